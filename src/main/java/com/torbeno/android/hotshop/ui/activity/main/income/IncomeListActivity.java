package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.torbeno.android.hotshop.domain.vo.IncomeTotalVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.MyIncomeAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the income list; the rows come from loadMyIncomeList, which initData calls.
 */
public class IncomeListActivity extends BaseActivity {
	
	/**
	 * Id of the loading TipDialog built in onCreateDialog; any other id goes to the base class.
	 */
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
			dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
			break;

		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}
	
	/**
	 * Builds two income entries in memory and puts them in the adapter; no request is made here.
	 */
	private void loadMyIncomeList(){
		
		List<IncomeTotalVO> li = new ArrayList<IncomeTotalVO>();
		
		IncomeTotalVO vo = new IncomeTotalVO();
		vo.setName("HAIWEI P7");
		vo.setPrice(2500);
		vo.setSprice(120);
		vo.setFprice(2300);
		vo.setNumber("1");
		vo.setUpdatedAt("2016-07-28 12:34");
		li.add(vo);
		
		IncomeTotalVO vo1 = new IncomeTotalVO();
		vo1.setName("HAIWEI P7");
		vo1.setPrice(2500);
		vo1.setSprice(100);
		vo1.setFprice(2200);
		vo1.setNumber("1");
		vo1.setUpdatedAt("2016-07-30 12:34");
		li.add(vo1);
		
		// Cleared first so earlier rows are dropped before the new list goes in.
		mAdapter.clearAll();
		mAdapter.updateLits(li);
		
	}
}
