/*
 * Collects a return name, phone and address, plus an optional memo, to approve a refund identified
 * by the REFUNDID and REQUEST_DATA intent extras, and reports the outcome to the launching
 * activity. Tapping the right nav button validates the fields and sends the confirm request. The
 * reply arrives in onResponse. Two replies schedule refreshView: a success whose refund detail has
 * at least one op detail, and a done reply with error code 11002. After 500 ms refreshView stores
 * the detail in BizCoreDataManager and finishes with RESULT_OK and an ERRORCODE extra. Other
 * errors show the server's moreInfo text as a toast and leave the page open.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.product.ConfirmOrderRefundReq;
import com.torbeno.android.hotshop.domain.vo.RefundDetailVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

/**
 * 退货需要同意跳转页面
 */
public class MessageRefundAgreeActivity extends BaseActivity {
	private EditText etReturnName;
	private EditText etReturnPhone;
	private EditText etReturnAddress;
	private EditText etReturnMemo;

	/**
	 * Both values are read from the launching intent in initPreData and passed into the request
	 * unchanged; each is null if its extra is absent.
	 */
	private String refundId = null;
	private String requestData = null;

	// ================================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initPreData() {
		refundId = getIntent().getStringExtra("REFUNDID");
		requestData = getIntent().getStringExtra("REQUEST_DATA");
	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.refund_process_title);
		enableLeftNav(true, R.drawable.ic_bar_msg_order_message);
		enableRightNav(true, R.string.common_ok);
		setOnNavRightListener(new OnNavRightListener() {

			@Override
			public void onNavRight() {
				agreeOrderRefund();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_refund_agree);
	}

	@Override
	protected void initView() {
		etReturnName = (EditText) findViewById(R.id.return_name);
		etReturnPhone = (EditText) findViewById(R.id.return_phone);
		etReturnAddress = (EditText) findViewById(R.id.return_adress);
		etReturnMemo = (EditText) findViewById(R.id.return_memo);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// ================================================================================


	private void destroyActivity(final RefundDetailVO refundDetailvo,
			final int errorCode) {
		// Only the error code travels in the result bundle. The detail is handed over through the
		// BizCoreDataManager singleton, so the caller has to read it there, and for code 11002 the
		// stored detail is null.
		Intent intent = new Intent();
		Bundle b = new Bundle();
		BizCoreDataManager.getInstance(this).setRefundDetailvo(refundDetailvo);
		b.putInt("ERRORCODE", errorCode);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 刷新界面
	 * @param refundDetailvo
	 * @param errorCode
	 */
	protected void refreshView(final RefundDetailVO refundDetailvo,
			final int errorCode) {
		// Runs on mHandler after 500 ms, so the activity finishes shortly after the reply rather
		// than inside onResponse.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				destroyActivity(refundDetailvo, errorCode);
			}
		}, 500);
	}

	/**
	 * 显示错误信息
	 */
	private void showErrorView(String errorInfo) {
		AustriaUtil.toast(this, errorInfo);
	}

	/**
	 * 同意订单退款退货
	 */
	private void agreeOrderRefund() {
		String returnName = etReturnName.getText().toString();
		String returnPhone = etReturnPhone.getText().toString();
		String returnAddress = etReturnAddress.getText().toString();
		// Only name, phone and address are required; the memo may be blank. For example, a phone
		// of "12345" passes this check but fails the next one, because it has fewer than 6
		// characters, and tip3 is shown.
		if (StringUtils.isBlank(returnName) || StringUtils.isBlank(returnPhone)
				|| StringUtils.isBlank(returnAddress)) {

			AustriaUtil.toast(this, R.string.refund_process_error_tip1);
		} else {

			if (returnPhone.length() < 6) {
				AustriaUtil.toast(this, R.string.refund_process_error_tip3);
			} else {
				ConfirmOrderRefundReq req = new ConfirmOrderRefundReq();
				req.setId(refundId);
				// agree is always 1 here, because this screen only approves the refund.
				req.setAgree(1);
				req.setReturnName(returnName);
				req.setReturnPhone(returnPhone);
				req.setReturnAddress(returnAddress);
				req.setReturnMemo(etReturnMemo.getText().toString());
				req.setRequestData(requestData);
				httpLoader.confirmOrderRefund(req, 0, this);
			}
		}
	}

	// ================================================================================
	@Override
	public void onResponse(int code, Object jsonObject, final int reqCode,
			final Object userData) {
		Log.v(TAG, "onResponse() code=" + code);
		switch (code) {
		case 0:
			Log.v(TAG, "onResponse()::code=start, ...");
			showDialog(DIALOG_ID_LOADING);
			break;

		case 1: {
			removeDialog(DIALOG_ID_LOADING);
			Log.v(TAG, "onResponse()::code=success, " + "jsonObject="
					+ jsonObject.toString() + "," + "reqCode=" + reqCode + ", "
					+ "userData=" + userData);
			BaseHttpResponse resp = (BaseHttpResponse) jsonObject;
			RefundDetailVO refundDetailvo = (RefundDetailVO) resp
					.getData();

			// A success code alone is not enough: the detail must carry at least one op detail,
			// otherwise the server's moreInfo text is shown and the page stays open.
			if (refundDetailvo == null
					|| refundDetailvo.getOpDetails() == null
					|| refundDetailvo.getOpDetails().size() == 0) {
				String errorInfo = resp.getMoreInfo();
				showErrorView(errorInfo);
			} else {
				// 200 is the ERRORCODE returned to the caller for a successful approval.
				refreshView(refundDetailvo, 200);
			}
			break;
		}

		case 2:
			removeDialog(DIALOG_ID_LOADING);
			Log.v(TAG, "onResponse()::code=done, " + "jsonObject="
					+ jsonObject.toString() + "," + "reqCode=" + reqCode + ", "
					+ "userData=" + userData);
			super.onResponse(code, jsonObject, reqCode, userData);
			String errorInfo = ((BaseHttpResponse) jsonObject).getMoreInfo();
			showErrorView(errorInfo);
			// 错误码11002时同样返回结果并关闭页面
			int errorCode = ((BaseHttpResponse) jsonObject).getErrorCode();
			// Any other error code leaves the page open so the user can edit the fields and retry.
			// For 11002 the toast above is shown and the delayed close follows.
			if (errorCode == 11002) {
				refreshView(null, errorCode);
			}
			break;

		case 3:
			removeDialog(DIALOG_ID_LOADING);
			// A fail reply with no body only closes the loading dialog: no message is shown and
			// the base handler is not called.
			if (jsonObject != null) {
				Log.v(TAG, "onResponse()::code=fail, " + "jsonObject="
						+ jsonObject.toString() + "," + "reqCode=" + reqCode
						+ ", " + "userData=" + userData);
				super.onResponse(code, jsonObject, reqCode, userData);
				// errorInfo is the variable declared in case 2; all cases of a switch share one
				// scope, so here it is reassigned, not redeclared.
				errorInfo = ((BaseHttpResponse) jsonObject).getMoreInfo();
				showErrorView(errorInfo);
			}
			break;

		case 4:
			// 断网：基类已提示网络不可用
			super.onResponse(code, jsonObject, reqCode, userData);
			break;
		default:
			super.onResponse(code, jsonObject, reqCode, userData);
			break;
		}
	}
}
