/*
 * Collects a name, contact and message and submits them as feedback when the right nav button is
 * pressed. The "FeedBackType" extra decides which call is used: "ERROR" goes to feedbackError and
 * "USE" goes to feedbackUse, and any other value is refused. Each response handler wraps its UI
 * work in a Runnable passed to submit. That Runnable dismisses the submitting dialog and parses
 * the body with mGson. Error code 200 with true data shows success and finishes the screen; other
 * outcomes toast a failure or, on the "USE" path, may show nothing.
 */
package com.torbeno.android.hotshop.ui.activity.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.torbeno.android.hotshop.domain.feedback.FeedBackReq;
import com.torbeno.android.hotshop.domain.feedback.FeedBackResp;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

/**
 * 意见反馈UI界面
 */
public class FeedbackActivity extends BaseActivity implements BaseActivity.OnNavRightListener {
	
	/**
	 * Id of the "submitting" TipDialog; it is shown before a request starts and removed by each
	 * response Runnable.
	 */
	public static final int DIALOG_ID_SUBMIT_FEEDBACK = 1001;
    
	private EditText mNameEt;
	private EditText mContactEt;
	private EditText mContentEt;
	/** 反馈类型     ERROR/USE */
	private String feedbackType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initPreData() {
		feedbackType = getIntent().getStringExtra("FeedBackType");
	}
	
	@Override
	protected Dialog onCreateDialog(final int id, final Bundle args) {
		Dialog dialog = null;
		switch (id) {
		
		case DIALOG_ID_SUBMIT_FEEDBACK:
			dialog = new TipDialog(this, getString(R.string.common_dialog_submitting));
			break;

		// Ids this screen does not know are passed to the base class.
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_setting_feedback);
	}

	@Override
	protected void initView() {
		mNameEt = (EditText) findViewById(R.id.setting_feedback_name);
		mContactEt = (EditText) findViewById(R.id.setting_feedback_contact);
		mContentEt = (EditText) findViewById(R.id.setting_feedback_content);
	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.setting_feedback);
		enableRightNav(true, R.string.feedback_commit);
		enableLeftNav(true, R.drawable.ic_bar_setting);
		setOnNavRightListener(this);
	}

	@Override
	public void onNavRight() {// 提交反馈
		// Network availability is checked before any field is validated.
		if (AustriaUtil.isNetworkAvailable(this)) {
			feedback();
		} else {
			AustriaUtil.toast(this, R.string.common_network_unavaiable);
		}
	}
	
	/**
	 * 提交反馈
	 */
	private void feedback() {
		// Fields are checked in the order name, contact, content. The first blank one gets focus
		// and its own tip, and submission stops there.
		String name = mNameEt.getText().toString();
		if (StringUtils.isBlank(name)) {
			mNameEt.requestFocus();
			AustriaUtil.toast(this, R.string.feedback_name_tip);
			return;
		}
		String contact = mContactEt.getText().toString();
		if (StringUtils.isBlank(contact)) {
			mContactEt.requestFocus();
			AustriaUtil.toast(this, R.string.feedback_contact_tip);
			return;
		}
		String content = mContentEt.getText().toString();
		if (StringUtils.isBlank(content)) {
			mContentEt.requestFocus();
			AustriaUtil.toast(this, R.string.feedback_content_tip);
			return;
		}
		// These are the same conditions the send methods check, so the dialog is only shown when
		// one of them is about to issue a request.
		if (mClient == null || !isConnected || !("ERROR".equals(feedbackType) || "USE".equals(feedbackType))) {
			AustriaUtil.toast(this, R.string.feedback_failure);
			return;
		}
		showDialog(DIALOG_ID_SUBMIT_FEEDBACK);
		FeedBackReq req = new FeedBackReq();
		req.setName(name);
		req.setContact(contact);
		req.setContent(content);
		// The two types are exclusive, so at most one request is sent.
		if ("ERROR".equals(feedbackType)) {
			sendError(req);
		}
		if ("USE".equals(feedbackType)) {
			sendUseFeedback(req);
		}
	}
	
	private void sendUseFeedback(FeedBackReq req) {
		if (mClient != null && isConnected) {
			mClient.feedbackUse(req, new AustriaAsynchResponseHandler(mClient) {

				@Override
				public void onSuccess(int status, Header[] headers, byte[] body) {
					super.onSuccess(status, headers, body);
					Runnable r = new Runnable() {
						
						@Override
						public void run() {
							removeDialog(DIALOG_ID_SUBMIT_FEEDBACK);
							// An empty body or unparsable response just removes the dialog, with
							// no toast, and leaves the screen open.
							if (body != null && body.length > 0) {
								String json = new String(body);
								FeedBackResp resp = mGson.fromJson(json, FeedBackResp.class);
								if (resp != null) {
									switch (resp.getErrorCode()) {
									case 200:
										boolean flag = resp.getData();

										// Code 200 with false data also ends silently on this
										// path.
										if (flag) {
											AustriaUtil.toast(FeedbackActivity.this, R.string.feedback_success);
											FeedbackActivity.this.finish();
										}
										break;
									default:
										AustriaUtil.toast(FeedbackActivity.this, R.string.feedback_failure);
										break;
									}
								}
							}
						}
					};
					submit(r);
				}

				@Override
				public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
					// Any transport failure removes the dialog and shows the failure toast.
					super.onFailure(status, headers, body, e);
					Runnable r = new Runnable() {
						
						@Override
						public void run() {
							removeDialog(DIALOG_ID_SUBMIT_FEEDBACK);
							AustriaUtil.toast(FeedbackActivity.this, R.string.feedback_failure);
						}
					};
					submit(r);
				}
			});
		}
	}
	
	private void sendError(FeedBackReq req) {
		if (mClient != null && isConnected) {
			mClient.feedbackError(req, new AustriaAsynchResponseHandler(mClient) {

				@Override
				public void onSuccess(int status, Header[] headers, byte[] body) {
					super.onSuccess(status, headers, body);
					Runnable r = new Runnable() {
						
						@Override
						public void run() {
							removeDialog(DIALOG_ID_SUBMIT_FEEDBACK);
							// Unlike the "USE" path, every outcome here except success falls
							// through to the failure toast below.
							if (body != null && body.length > 0) {
								String json = new String(body);
								FeedBackResp resp = mGson.fromJson(json, FeedBackResp.class);
								if (resp != null) {
									switch (resp.getErrorCode()) {
									case 200:
										boolean flag = resp.getData();

										if (flag) {
											AustriaUtil.toast(FeedbackActivity.this, R.string.feedback_success);
											FeedbackActivity.this.finish();
											// Returns so the trailing failure toast is skipped
											// after success.
											return;
										}
										break;
									default:
										AustriaUtil.toast(FeedbackActivity.this, R.string.feedback_failure);
										break;
									}
								}
							}
							// Reached for an empty body, a null response, false data, and after
							// the default branch's own toast.
							AustriaUtil.toast(FeedbackActivity.this, R.string.feedback_failure);
						}
					};
					submit(r);
				}

				@Override
				public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
					super.onFailure(status, headers, body, e);
					Runnable r = new Runnable() {
						
						@Override
						public void run() {
							removeDialog(DIALOG_ID_SUBMIT_FEEDBACK);
							AustriaUtil.toast(FeedbackActivity.this, R.string.feedback_failure);
						}
					};
					submit(r);
				}
			});
		}
	}
}
