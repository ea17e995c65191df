/*
 * Shows a password dialog with two modes chosen by isFirst. When isFirst is true it asks for the
 * old password, a new one and a confirmation. When false it hides the old password area and
 * retitles itself to set a password. checkInput validates the fields, then okListener MD5-hashes
 * the passwords into a ChangePwdReq and sends it through the application's NetworkClient. Both
 * network callbacks post to mHandler, re-enable the button, remove the dialog from the owning
 * Activity by dialogId, and report the outcome by toast. successRunnable runs only on a confirmed
 * change.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.domain.usr.ChangePwdReq;
import com.torbeno.android.hotshop.domain.usr.ChangePwdResp;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.NetworkClient;
import com.torbeno.android.hotshop.network.parser.IResponseParser;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;
import com.torbeno.android.hotshop.utils.MD5Utils;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class ModifyPwdDialog extends Dialog {
	private TextView mTitleTV;
	private Button mOkBtn, mCancelBtn;
	private EditText mOldPwdET, mNewPwdET, mNewConfirmET;
	private View oldPwdView;
	
	private View.OnClickListener onBackListener;
	private Runnable successRunnable;
	private Activity mActivity;
	private boolean isFirst;
	/**
	 * A Handler bound to the looper of the thread that builds the dialog. The network callbacks
	 * post here so views and toasts are touched on that thread.
	 */
	private Handler mHandler = new Handler();
	private AppApplication application;
	/**
	 * The id handed to Activity.removeDialog after each response, so it must match the id the
	 * dialog was shown under.
	 */
	private int dialogId;

	public ModifyPwdDialog(Activity mActivity, int dialogId,
			View.OnClickListener onBackListener, Runnable successRunnable,
			boolean isFrist) {
		super(mActivity, R.style.MyDialogStyle);
		this.mActivity = mActivity;
		this.onBackListener = onBackListener;
		this.successRunnable = successRunnable;
		this.isFirst = isFrist;
		this.dialogId = dialogId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// application must be set before okListener can run. The views must exist before
		// initActions attaches listeners to the buttons.
		inits();
		initViews();
		initActions();
	}

	void inits() {
		application = AppApplication.getInstance();
	}

	private void initViews() {
		setContentView(R.layout.layout_dialog_modifypwd);
		oldPwdView = (View) findViewById(R.id.dialog_modify_oldpwd_area);
		mTitleTV = (TextView) findViewById(R.id.dialog_modifypwd_title);
		mOkBtn = (Button) findViewById(R.id.dialog_modifywpd_btn_ok);
		mCancelBtn = (Button) findViewById(R.id.dialog_modifywpd_btn_cancel);
		// In this mode the old password is neither shown, validated nor sent.
		if (!isFirst) {
			oldPwdView.setVisibility(View.GONE);
			mTitleTV.setText("设置密码");
		}

		mOldPwdET = (EditText) findViewById(R.id.dialog_modify_oldpwd_et);
		mNewPwdET = (EditText) findViewById(R.id.dialog_modify_newpwd_et);
		mNewConfirmET = (EditText) findViewById(R.id.dialog_modify_newpwd_confirm_et);
	}

	private void initActions() {
		mOkBtn.setOnClickListener(okListener);
		mCancelBtn.setOnClickListener(onBackListener);
	}

	View.OnClickListener okListener = new View.OnClickListener() {
		public void onClick(final View v) {
			if (checkInput()) {
				// Disabling the button blocks a second submission while a request is pending. Both
				// callbacks enable it again.
				v.setEnabled(false);
				NetworkClient client = application.getClient();
				if (client != null) {
					String oldPwd = mOldPwdET.getText()
							.toString();
					String newPwd = mNewPwdET.getText()
							.toString();

					ChangePwdReq req = new ChangePwdReq();
					// The old password is hashed and sent only when the user must supply it.
					if (isFirst) {
						String omd5 = MD5Utils.md5(oldPwd);
						req.setOldPwd(omd5);
					}
					String md5 = MD5Utils.md5(newPwd);

					req.setNewPwd(md5);
					Log.d("ModifyPwdDialog", ">>>>>> modifypwd.req");
					client.modifyPwd(req, new AustriaAsynchResponseHandler(
							client) {

						@Override
						public void onSuccess(final int statusCode,
								Header[] headers, final byte[] body) {
							super.onSuccess(statusCode, headers, body);
							mHandler.post(new Runnable() {

								public void run() {
									v.setEnabled(true);
									// The dialog is removed before the body is read, so it closes
									// whatever the result.
									mActivity.removeDialog(dialogId);
									if (body != null && body.length > 0) {
										String json = new String(body);
										Log.d("ModifyPwdDialog",">>>>>> ModifyPwd.onSuccess.json=" + json);
										IResponseParser mGson = new JsonResponseParser();
										ChangePwdResp resp = (ChangePwdResp) mGson.fromJson(json, ChangePwdResp.class);
										if (resp != null) {
											// Success needs both errorCode 200 and data true. Code
											// 200 with data false, or any other code, shows the
											// server's moreInfo.
											switch (resp.getErrorCode()) {
											case 200:
												if (resp.getData() == true) {
													toast("修改密码成功");
													// Posted rather than run directly, so
													// successRunnable runs after this runnable has
													// finished.
													mHandler.post(successRunnable);
												} else {
													toast("修改密码失败:" + resp.getMoreInfo());
												}
												break;
											default:
												toast("修改密码失败:" + resp.getMoreInfo());
												break;
											}
										} else {
											toast("当前服务不可用");
										}
									} else {
										// An empty body, and a body that parses to null, are both
										// reported as service unavailable.
										toast("当前服务不可用");
									}
								}
							});
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								final byte[] body, Throwable error) {
							super.onFailure(statusCode, headers, body, error);
							mHandler.post(new Runnable() {

								public void run() {
									v.setEnabled(true);
									mActivity.removeDialog(dialogId);
									toast("当前服务不可用");
								}
							});
						}
					});
				}
			}
		}
	};

	/**
	 * Checks the fields in order: old password (only when isFirst), then new, then confirmation.
	 * The first failing field gets focus and the only toast. A length below 6 is rejected, so
	 * exactly 6 characters pass. Lengths count the untrimmed text.
	 */
	boolean checkInput() {
		String oldPwd = mOldPwdET.getText().toString();
		if (isFirst) {
			if (StringUtils.isBlank(oldPwd)) {
				mOldPwdET.requestFocus();
				toast("请输入旧密码");
				return false;
			} else if (oldPwd.length() < 6) {
				mOldPwdET.requestFocus();
				toast("密码长度必须大于6");
				return false;
			}
		}
		String newPwd = mNewPwdET.getText().toString();
		// 检查新密码的输入
		if (StringUtils.isBlank(newPwd)) {
			mNewPwdET.requestFocus();
			toast("请输入新的密码");
			return false;
		} else if (newPwd.length() < 6) {
			mNewPwdET.requestFocus();
			toast("密码长度必须大于6");
			return false;
		}

		String newConfirmPwd = mNewConfirmET.getText().toString();
		// 检查新密码确认的输入
		if (StringUtils.isBlank(newConfirmPwd)) {
			mNewConfirmET.requestFocus();
			toast("请输入确认密码");
			return false;
		} else if (newConfirmPwd.length() < 6) {
			mNewConfirmET.requestFocus();
			toast("密码长度必须大于6");
			return false;
		} else if (!newPwd.equals(newConfirmPwd)) {
			mNewConfirmET.requestFocus();
			toast("新的密码和确认密码不一致");
			return false;
		}
		return true;
	}

	void toast(String tip) {
		Toast.makeText(mActivity, tip, Toast.LENGTH_SHORT).show();
	}

}
