/*
 * Loads the user's total income history and shows it in a list. initView creates MyIncomeAdapter,
 * initData calls loadMyIncomeList, and that request's handler fills the same adapter, so the
 * adapter must exist before the response arrives. A loading dialog built in onCreateDialog covers
 * the request.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.torbeno.android.hotshop.domain.income.GetTotalIncomeListReq;
import com.torbeno.android.hotshop.domain.income.GetTotalIncomeListResp;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.MyIncomeAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class IncomeListActivity extends BaseActivity {
	
	private static final int DIALOG_LOADING = 1001;
	private MyIncomeAdapter mAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initPreData() {

	}
	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true, "收入列表");
	}
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_myincome_list);

	}
	
	@Override
	protected void initData() {
		loadMyIncomeList();
	}
	
	@Override
	protected void initView() {
		
		ListView orderlist = (ListView)findViewById(R.id.myincome_list);
		mAdapter = new MyIncomeAdapter(IncomeListActivity.this);
		orderlist.setAdapter(mAdapter);
		
	}
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		case DIALOG_LOADING:
			// removeDialog in loadMyIncomeList drops this dialog, so each showDialog builds a
			// fresh TipDialog here.
			dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
			break;

		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}
	
	/**
	 * 从服务器读取收入列表放进适配器
	 */
	private void loadMyIncomeList(){
		
		showDialog(DIALOG_LOADING);
		mClient.getTotalIncomeHistory(new GetTotalIncomeListReq(), new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				// The body is turned into a String with the platform default charset before Gson
				// maps it to the response class.
				GetTotalIncomeListResp resp = mGson.fromJson(new String(body), GetTotalIncomeListResp.class);
				if (resp != null && resp.getData() != null) {
					// Clearing first makes each successful load replace the rows rather than add
					// to them, while a response without data keeps the old rows.
					mAdapter.clearAll();
					mAdapter.updateLits(resp.getData());
				}
			}

			@Override
			public void onFinish() {
				// The dialog is closed here rather than in onSuccess, so it also closes when a
				// request ends without reaching onSuccess, provided onFinish is called.
				removeDialog(DIALOG_LOADING);
			}
		});
		
	}
}
