/*
 * Lets the user choose whether income goes to a bank card or an Alipay account, and saves that
 * choice on the server. The income record comes from BizCoreDataManager or, when it is missing
 * there, from a fetch in initData, and initView uses it to mark the current type. A tap calls
 * changeAccountType, which sends SetAccountTypeReq when the chosen account already exists on the
 * record and otherwise opens the matching info screen for a result. onActivityResult then retries
 * changeAccountType with the type mapped from the request code. A confirmed change writes the type
 * onto the record and closes with RESULT_OK.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.income.GetIncomeReq;
import com.torbeno.android.hotshop.domain.income.GetIncomeResp;
import com.torbeno.android.hotshop.domain.income.SetAccountTypeReq;
import com.torbeno.android.hotshop.domain.income.SetAccountTypeResp;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class MyAccountSelectActivity extends BaseActivity {
	
	/**
	 * Request codes for the info screens; onActivityResult maps REQUESTCODE_ALIPAY to type 2 and
	 * REQUESTCODE_BANK to type 1.
	 */
	private static final int REQUESTCODE_ALIPAY = 1;
	private static final int REQUESTCODE_BANK = 2;

	private static final int DIALOG_LOADING = 1001;
	
	private RelativeLayout bankRl;
	private TextView bankTv;
	private ImageView bankIv;
	private RelativeLayout alipayRl;
	private TextView alipayTv;
	private ImageView alipayIv;
	
	private IncomeMainVO incomeMainVO;
	
	/**
	 * 0:没选择
	 * 1:银行卡
	 * 2:支付宝
	 */
	private int selectedType;

	@Override
	protected void initPreData() {
		super.initPreData();
		incomeMainVO = BizCoreDataManager.getInstance(this).getIncome();
	}

	/**
	 * 没有收入信息时先读取，再按已存的类型显示选中
	 */
	@Override
	protected void initData() {
		// A cached record skips the request entirely; after a fetch, the record is stored back in
		// BizCoreDataManager and initView runs again so the check marks match the loaded type.
		if (incomeMainVO == null) {
			mClient.getIncomeMain(new GetIncomeReq(), new AustriaAsynchResponseHandler(mClient) {
				@Override
				public void onSuccess(int status, Header[] headers, byte[] body) {
					GetIncomeResp resp = mGson.fromJson(new String(body), GetIncomeResp.class);
					if (resp != null && resp.getData() != null) {
						incomeMainVO = resp.getData();
						BizCoreDataManager.getInstance(MyAccountSelectActivity.this).setIncome(incomeMainVO);
						initView();
					}
				}
			});
		}
	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.myincome_account_select_title);
		enableLeftNav(true, R.drawable.ic_bar_income);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_myincome_account_select);

	}
	
	@Override
	protected void initView() {
		bankRl = (RelativeLayout)findViewById(R.id.bank_rl);
		alipayRl = (RelativeLayout)findViewById(R.id.alipay_rl);
		alipayTv = (TextView)findViewById(R.id.alipay_tv);
		bankTv = (TextView)findViewById(R.id.bank_tv);
		bankIv = (ImageView)findViewById(R.id.bank_iv);
		// These checks only make an icon visible; hiding the other icon happens only in onClick.
		if(incomeMainVO != null && incomeMainVO.getType() == 1){
			bankIv.setVisibility(View.VISIBLE);
		}
		alipayIv = (ImageView)findViewById(R.id.alipay_iv);
		if(incomeMainVO != null && incomeMainVO.getType() == 2){
			alipayIv.setVisibility(View.VISIBLE);
		}
		// Because listeners are set here, calling initView again after the fetch registers them
		// again on the same rows.
		initListener();
	}
	
	@Override
	protected void initListener() {
		bankRl.setOnClickListener(this);
		alipayRl.setOnClickListener(this);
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
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.bank_rl: {
			// The check marks move as soon as the row is tapped, before the server answers.
			int type = 1;
			bankIv.setVisibility(View.VISIBLE);
			alipayIv.setVisibility(View.GONE);
			changeAccountType(type);
		} break;

		case R.id.alipay_rl: {
			int type = 2;
			alipayIv.setVisibility(View.VISIBLE);
			bankIv.setVisibility(View.GONE);
			changeAccountType(type);
		} break;
			
		default:
			break;
		}
	}
	
	/**
	 * Since && binds tighter than ||, the request goes out only when the chosen type's account is
	 * on the record; for example, type 2 with getMineAlipay() null opens the Alipay info screen
	 * instead. Any other type, such as 0, matches neither branch below and does nothing. Without a
	 * client or a connection, nothing is sent and no message is shown.
	 */
	private void changeAccountType(int type){
		// 1:银行卡
		// 2:支付宝
		if(type == 1 && incomeMainVO != null && incomeMainVO.getMineBank() != null
				|| type == 2 && incomeMainVO != null && incomeMainVO.getMineAlipay() != null){
			// Captured for the handler, which sets selectedType only once the server answers true.
			final int newType = type;
			SetAccountTypeReq req = new SetAccountTypeReq();
			req.setType(type);
			if(mClient != null && isConnected){
				showDialog(DIALOG_LOADING);
				mClient.setIncomeAccountType(req, new AustriaAsynchResponseHandler(mClient){
					@Override
					public void onSuccess(int status, Header[] headers, byte[] body) {
						super.onSuccess(status, headers, body);
						removeDialog(DIALOG_LOADING);
						if(body != null && body.length > 0){
							String json = new String(body);
							SetAccountTypeResp resp = mGson.fromJson(json, SetAccountTypeResp.class);
							// getData() is a Boolean here, so both null and false count as
							// failure.
							if(resp != null && resp.getData() != null && resp.getData()){
								selectedType = newType;
								changeTypeOk();
							}else{
								AustriaUtil.toast(MyAccountSelectActivity.this, getString(R.string.common_failure));
							}
						}else{
							AustriaUtil.toast(MyAccountSelectActivity.this, getString(R.string.common_failure));
						}
					}
					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable e) {
						super.onFailure(status, headers, body, e);
						removeDialog(DIALOG_LOADING);
						AustriaUtil.toast(MyAccountSelectActivity.this, getString(R.string.common_failure));
					}
				});
			}
		}else{
			if(type == 1){
				// 银行卡
				IntentManager.goMyCardInfoActivityForResult(this, true, REQUESTCODE_BANK);
			}
			if(type == 2){
				// 支付宝
				IntentManager.goMyAlipayInfoActivityForResult(this, REQUESTCODE_ALIPAY);
			}
		}
		
	}
	
	private void changeTypeOk() {
		// Writes the confirmed type onto the record this screen holds, then reports success to the
		// caller and closes.
		incomeMainVO.setType(selectedType);
		AustriaUtil.toast(MyAccountSelectActivity.this, R.string.common_success);
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the request code picks the type and changeAccountType runs again against
		// the record this screen holds; any other result closes this screen as well.
		if(resultCode == RESULT_OK){
			int type = 0;
			if(requestCode == REQUESTCODE_ALIPAY){
				type = 2;
			}else if(requestCode == REQUESTCODE_BANK){
				type = 1;
			}
			changeAccountType(type);
		}else{
			finish();
		}
	}

	
}
