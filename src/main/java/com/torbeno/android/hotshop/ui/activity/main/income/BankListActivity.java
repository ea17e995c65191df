/*
 * Shows a list of banks fetched from the server and hands the tapped bank's name back to the
 * screen that started it. initData sends one GetBankListReq through httpLoader, and the listener
 * puts the result into the BankListAdapter created in initView. The item click handler reads that
 * same adapter by position, and saveAndExit returns the chosen name as the activity result.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbeno.android.hotshop.domain.vo.BankInfo;
import com.torbeno.android.hotshop.http.SimpleHttpRespListener;
import com.torbeno.android.hotshop.http.bizInterface.GetBankListReq;
import com.torbeno.android.hotshop.http.bizInterface.GetBankListResp;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.BankListAdapter;
import com.garvetor.saleschampion.R;

public class BankListActivity extends BaseActivity {
	
	private ListView listView;
	private BankListAdapter adapter;
	
	@Override
	protected void initTop() {
		enableTop(true);
		enableNormalTitle(true, R.string.myincome_bank_create);
		enableBack(true);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_bank_list);
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.listview);
		adapter = new BankListAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		super.initData();
		GetBankListReq req = new GetBankListReq();
		// Request code 0 and null user data are passed through, and the listener's dialog hooks
		// show and remove the loading dialog around the request.
		httpLoader.getBankList(req, 0, new SimpleHttpRespListener(BankListActivity.this) {
			@Override
			protected void onShowDialog(int reqCode, Object userData) {
				showDialog(DIALOG_ID_LOADING);
			}
			@Override
			protected void onDismissDialog(int reqCode, Object userData) {
				removeDialog(DIALOG_ID_LOADING);
				// The empty view is attached only once loading ends, so the empty text does not
				// appear while the request is still pending.
				listView.setEmptyView(findViewById(R.id.empty_tv));
			}

			@Override
			public void onResponse(int code, Object jsonObject, int reqCode,
					Object userData) {
				super.onResponse(code, jsonObject, reqCode, userData);
				switch (code) {
				// Only code 1 with non-null data replaces the adapter's items; any other code, or
				// a response without data, leaves the list as it was.
				case 1: {
					GetBankListResp response = (GetBankListResp)jsonObject;
					if(response != null && response.getData() != null){
						adapter.setDatas(response.getData());
					}
				}	break;

				default:
					break;
				}
			}
		}, null);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BankInfo bankInfo = (BankInfo)adapter.getItem(position);
				saveAndExit(bankInfo);
			}
		});
	}
	
	/**
	 * Returns only the bank name, under the key "bank", with RESULT_OK; no other BankInfo field
	 * goes back to the caller.
	 */
	protected void saveAndExit(BankInfo bankInfo) {
		Intent data = new Intent();
    	data.putExtra("bank", bankInfo.getBankName());
    	this.setResult(RESULT_OK, data);
		this.finish();
	}

	
}
