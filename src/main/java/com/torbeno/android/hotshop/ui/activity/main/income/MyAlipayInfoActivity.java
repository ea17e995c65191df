/*
 * Creates or changes the user's Alipay payout account. The account comes from the cached income
 * record, and isAdd decides between create and modify mode, which sets both the right-nav label
 * and the confirmation dialog onNavRight shows. In create mode, confirming calls changeAliPay,
 * which validates the two fields, sends SaveAlipayInfoReq and closes with RESULT_OK once an
 * account is saved. In modify mode, confirming opens a separate modify screen; a result arriving
 * in onActivityResult is forwarded to the caller and, on success, reloads the record and refills
 * the fields.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.income.SaveAlipayInfoReq;
import com.torbeno.android.hotshop.domain.income.SaveAlipayInfoResp;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.domain.vo.UserAliPayVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

/**
 * 我的支付宝
 */
public class MyAlipayInfoActivity extends BaseActivity implements BaseActivity.OnNavRightListener {
	
	private static final int DIALOG_LOADING = 1001;
	private static final int DIALOG_CONFIRM = 1002;
	private static final int DIALOG_MODIFY = 1003;
	
	private EditText accountEt;
	private EditText nameEt;
	
	/**
	 * Both stay null when the cache has no income record, which puts the screen in create mode.
	 */
	private IncomeMainVO incomeMainVO = null;
	private UserAliPayVO userAliPayVO = null;
	
	/**
	 * Trimmed field values that checkInput sets and changeAliPay reads.
	 */
	private String alipayAccount;
	private String alipayName;

	@Override
	protected void initPreData() {
		incomeMainVO = BizCoreDataManager.getInstance(this).getIncome();
		if(incomeMainVO != null){
			userAliPayVO = incomeMainVO.getMineAlipay();
		}
	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.myincome_account_alipay);
		if(isAdd()){
			// 没有账户，创建
			enableRightNav(true, R.string.common_ok);
		}else{
			// 有账户信息，修改
			enableRightNav(true, R.string.common_modify);
		}
		enableLeftNav(true, R.drawable.ic_bar_alipay);
		
		setOnNavRightListener(this);
	}
	
	/**
	 * Create mode holds unless an account exists with both name and account non-blank; an account
	 * with a name but a blank account string still counts as create.
	 */
	private boolean isAdd(){
		return !(userAliPayVO != null && !StringUtils.isBlank(userAliPayVO.getName()) && !StringUtils.isBlank(userAliPayVO.getAccount()));
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_myincome_alipay);

	}

	@Override
	protected void initView() {
		accountEt = (EditText)findViewById(R.id.account_et);
		nameEt = (EditText)findViewById(R.id.name_et);
		
		// A non-null stored value fills and locks its field, and null leaves the field editable,
		// so an existing account is changed through the modify screen rather than in place.
		if(userAliPayVO != null && userAliPayVO.getAccount() != null){
			accountEt.setText(userAliPayVO.getAccount());
			accountEt.setEnabled(false);
		}
		if(userAliPayVO != null && userAliPayVO.getName() != null){
			nameEt.setText(userAliPayVO.getName());
			nameEt.setEnabled(false);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		// Every dialog here is closed with removeDialog, so each showDialog builds its dialog anew
		// through this method.
		case DIALOG_LOADING: {
			dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
		} break;
		case DIALOG_CONFIRM: {
			dialog = new ConfirmDialog(this, new View.OnClickListener() { 
				@Override
				public void onClick(View arg0) {
					removeDialog(DIALOG_CONFIRM);
					changeAliPay();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(DIALOG_CONFIRM);
				}
			}, getString(R.string.myincome_confirm_add_alipay));
		} break;
		case DIALOG_MODIFY: {
			dialog = new ConfirmDialog(this, new View.OnClickListener() { 
				@Override
				public void onClick(View arg0) {
					removeDialog(DIALOG_MODIFY);
					// Confirming only opens the modify screen; nothing is saved from this screen
					// on this path.
					IntentManager.goMyAlipayModifyActivity(MyAlipayInfoActivity.this, 0);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(DIALOG_MODIFY);
				}
			}, getString(R.string.myincome_confirm_modify_alipay));
		} break;

		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}
	
	private boolean checkInput(){
		boolean result = false;
		// Both values are trimmed, so whitespace-only input counts as blank; the account is
		// checked first, so only one message shows per attempt.
		alipayAccount = accountEt.getText().toString().trim();
		alipayName = nameEt.getText().toString().trim();
		if(StringUtils.isBlank(alipayAccount)){
			AustriaUtil.toast(this, R.string.myincome_alipay_input);
		}else if(StringUtils.isBlank(alipayName)){
			AustriaUtil.toast(this, R.string.income_bankcard_account_null_tip);
		}else{
			result = true;
		}
		return result;
	}
	
	protected void changeAliPay() {
		if(checkInput()){
			SaveAlipayInfoReq req = new SaveAlipayInfoReq();
			// The existing id is sent whenever an account object exists, including a partial one
			// in create mode.
			if(userAliPayVO != null)
				req.setId(userAliPayVO.getId());
			req.setAccount(alipayAccount);
			req.setName(alipayName);
			// After validation passes, the request is skipped with no message when there is no
			// client or connection.
			if(mClient != null && isConnected){
				showDialog(DIALOG_LOADING);
				mClient.saveAlipayInfo(req, new AustriaAsynchResponseHandler(mClient){
					@Override
					public void onSuccess(int status, Header[] headers,
							byte[] body) {
						super.onSuccess(status, headers, body);
						// The loading dialog is removed before the body is checked, so every path
						// out of this handler closes it.
						removeDialog(DIALOG_LOADING);
						if(body != null && body.length > 0){
							String json = new String(body);
							SaveAlipayInfoResp resp = mGson.fromJson(json, SaveAlipayInfoResp.class);
							if(resp != null && resp.getData() != null){
								// The saved account replaces the one on incomeMainVO, when present, before the
								// screen closes with RESULT_OK, so the income record now holds it.
								userAliPayVO = resp.getData();
								if(incomeMainVO != null)
									incomeMainVO.setMineAlipay(userAliPayVO);
								changeOk();
							}else{
								AustriaUtil.toast(MyAlipayInfoActivity.this, getString(R.string.common_failure));
							}
						}else{
							AustriaUtil.toast(MyAlipayInfoActivity.this, getString(R.string.common_failure));
						}
					}
					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable e) {
						super.onFailure(status, headers, body, e);
						removeDialog(DIALOG_LOADING);
						AustriaUtil.toast(MyAlipayInfoActivity.this, getString(R.string.common_failure));
					}
				});
			}
		}
	}

	private void changeOk() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onNavRight() {
		if(isAdd()){
			// 没有账户，创建
			showDialog(DIALOG_CONFIRM);
		}else{
			// 有账户信息，修改
			showDialog(DIALOG_MODIFY);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The modify screen's result code is passed on to this screen's caller, whatever its
		// value.
		setResult(resultCode);
		if(resultCode == RESULT_OK){
			// On success the record is read again from BizCoreDataManager instead of reusing the
			// held one, and initView then refills and locks the fields.
			incomeMainVO = BizCoreDataManager.getInstance(this).getIncome();
			userAliPayVO = incomeMainVO.getMineAlipay();
			initView();
		}
	}

	
}
