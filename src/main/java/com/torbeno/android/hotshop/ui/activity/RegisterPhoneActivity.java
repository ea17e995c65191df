/*
 * Runs the phone registration screen, where the user enters a phone number, an SMS code and a
 * password. Tapping the countdown button asks the server for a code and, if the request succeeds,
 * starts a one-second ticker that keeps the button disabled until it resets. Submitting, by click
 * or Enter, checks the agreement box, the phone, the code and the password in that order, then
 * asks the server to verify the code. A match opens the password step with the phone and password
 * and closes this screen. mPhone carries the number from input to both requests.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.usr.BaseResp;
import com.torbeno.android.hotshop.domain.usr.GetAuthCodeReq;
import com.torbeno.android.hotshop.domain.usr.VerifyAuthCodeReq;
import com.torbeno.android.hotshop.domain.usr.VerifyAuthCodeResp;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class RegisterPhoneActivity extends BaseActivity {

	/**
	 * Ids passed to showDialog/removeDialog; onCreateDialog maps each to a TipDialog message.
	 */
	private static final int DIALOG_REGISTER_PHONE = 1001;
	private static final int DIALOG_VERIFY_AUTHCODE = 1002;
	private static final int DIALOG_LOADING = 1003;
	private EditText mEdtPhone,mEtAuthCode,etPassword;
	private CheckBox mCbRegister;
	private Button mRegSubBtn;
	/**
	 * Set from the phone field by getAuthCode and gotoNextStep; verifyAuthCode sends this value,
	 * not the field.
	 */
	private String mPhone;
	private Button mCountTimeTextView;
	/**
	 * Seconds left on the SMS countdown; it is static, so every instance of this activity shares
	 * it, and resetCountDown puts it back to 60.
	 */
	private static int mEndTimes = 60;
	private ImageView mShowPwd;
	/**
	 * True while the password is shown as plain text; it starts false to match the masking set in
	 * initView.
	 */
	private boolean isChanged = false;

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.login_free_register);
		setOnBackListener(new OnBackListener() {
			@Override
			public void onBack() {
				// The keypad is hidden before finish so it does not stay open after this screen
				// closes.
				AustriaUtil.hideSoftKeyPad(RegisterPhoneActivity.this,mEdtPhone);
				finish();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_register_input_phone);
	}

	@Override
	protected void initView() {
		mEdtPhone = (EditText) findViewById(R.id.register_id_phone);
		mEtAuthCode = (EditText) findViewById(R.id.register_authcode);
		mCbRegister = (CheckBox) findViewById(R.id.register_cb);
		mCountTimeTextView = (Button) findViewById(R.id.register_authcode_countdown);
		etPassword = (EditText) findViewById(R.id.register_id_pwd);
		mRegSubBtn = (Button) findViewById(R.id.register_sub_btn);
		mShowPwd = (ImageView) findViewById(R.id.show_pwd);
		etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		String str = "我已阅读并同意卖霸信息技术平台免责声明";
		SpannableString spanStr = new SpannableString(str);
		ForegroundColorSpan blackStr = new ForegroundColorSpan(Color.parseColor("#3f3f3f"));
		ForegroundColorSpan blueStr = new ForegroundColorSpan(Color.parseColor("#00a0e9"));
		// the text after the first 7 characters links to the disclaimer
		spanStr.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				IntentManager.goReleaseTermActivity(RegisterPhoneActivity.this);
			}
		}, 7, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(blackStr, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(blueStr, 7, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mCbRegister.setText(spanStr);
		// Without LinkMovementMethod the ClickableSpan gets no taps, so the disclaimer link would
		// not open.
		mCbRegister.setMovementMethod(LinkMovementMethod.getInstance());
		// Checked by default, so the agreement check in gotoNextStep passes unless the user
		// unchecks it.
		mCbRegister.setChecked(true);
		mRegSubBtn.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter sends both a down and an up event; acting only on ACTION_DOWN submits once
				// per press.
				if(KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN){
					gotoNextStep();
					return true;
				}
				return false;
			}
		});
		mRegSubBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoNextStep();
			}
		});
		findViewById(R.id.show_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//显示隐藏密码
				if(v == mShowPwd){
					// Each tap flips between masked and plain text, and the eye icon changes to
					// match.
					if(isChanged){
						mShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.pass_hidden));
						etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}else {
						mShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.pass_show));
						etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
					isChanged = !isChanged;
				}
			}
		});

		mCountTimeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAuthCode();
			}
		});
	}

	/**
	 * 验证验证码
	 * 
	 * @param authCode
	 * @return
	 */
	private boolean valideAuthCode(String authCode) {

		// Blank input and input shorter than 6 characters each show their own toast and focus the
		// code field; for example "12345" returns false, while "123456" returns true.
		boolean isValide = false;

		if (StringUtils.isBlank(authCode)) {

			AustriaUtil.toast(this, R.string.register_authcode_empty);
			mEtAuthCode.requestFocus();
		} else if (authCode.length() < 6) {
			mEtAuthCode.requestFocus();
			AustriaUtil.toast(RegisterPhoneActivity.this, R.string.register_authcode_error);
		} else {
			isValide = true;
		}

		return isValide;
	}

	/**
	 * Requests a registration SMS code for the number in the phone field, if it is valid and the
	 * network is up. The countdown button is disabled before the request so it cannot be sent
	 * twice while one is in flight.
	 */
	private void getAuthCode() {

		mPhone = mEdtPhone.getText().toString();
		if (isValidePhone(mPhone)) {
			
			if(AustriaUtil.isNetworkAvailable(this)){
				// With no client, nothing is sent and no message is shown.
				if (null != mClient) {
					showDialog(DIALOG_LOADING);
					mCountTimeTextView.setEnabled(false);
					GetAuthCodeReq req = new GetAuthCodeReq();
					req.setMobile(mPhone);
					req.setType("register");
					mClient.getRegisterAuthCodeJson(req, new AustriaAsynchResponseHandler(mClient) {
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							removeDialog(DIALOG_LOADING);
							if (null != responseBody && responseBody.length > 0) {
								String resultJson = new String(responseBody);
								BaseResp resp = mGson.fromJson(resultJson,BaseResp.class);
								if (null != resp) {
									int errorCode = resp.getErrorCode();
									switch (errorCode) {
									// On success the countdown starts, and the button stays
									// disabled until resetCountDown runs.
									case 0:

										AustriaUtil.toast(getBaseContext(),R.string.register_authcode_success);
										startCountDown();
										break;
									// Error code 1 shows the server's message and re-enables the
									// button so the user can retry.
									case 1:

										AustriaUtil.toast(getBaseContext(),resp.getMoreInfo());
										mCountTimeTextView.setEnabled(true);
										break;
									default:
										break;
									}
								}
							}
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
							super.onFailure(statusCode, headers, responseBody, error);
							removeDialog(DIALOG_LOADING);
							// A network or HTTP failure re-enables the button at once.
							mCountTimeTextView.setEnabled(true);
						}
					});
				}
			}else{
				AustriaUtil.toast(this, R.string.common_network_unavaiable);
			}
		}
	}

	/**
	 * Sends only the phone and the code for checking; the password is kept and passed on to the
	 * next screen on a match. It returns with no message if any of the three values is blank.
	 */
	private void verifyAuthCode(String authcode, final String passwd) {
		
		if(AustriaUtil.isNetworkAvailable(this)){
			if (StringUtils.isBlank(mPhone) || StringUtils.isBlank(authcode)|| StringUtils.isBlank(passwd)) {
				return;
			}
			showDialog(DIALOG_VERIFY_AUTHCODE);
			if (null != mClient) {
				VerifyAuthCodeReq req = new VerifyAuthCodeReq();
				req.setMobile(mPhone);
				req.setAuthcode(authcode);
				mClient.verifyRegisterAuthCodeJson(req,new AustriaAsynchResponseHandler(mClient) {
					
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						removeDialog(DIALOG_VERIFY_AUTHCODE);
						AustriaUtil.toast(getBaseContext(),R.string.register_authcode_unmatch);
						
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						
						removeDialog(DIALOG_VERIFY_AUTHCODE);
						if (null != responseBody && responseBody.length > 0) {
							String resultJson = new String(responseBody);
							VerifyAuthCodeResp resp = mGson.fromJson(resultJson,VerifyAuthCodeResp.class);
							if (null != resp) {
								int errorCode = resp.getErrorCode();
								switch (errorCode) {
								case 0:
									
									// On a match, the stored phone and the password go to the
									// password activity, and this screen closes so Back does not
									// return to it.
									IntentManager.goRegisterPasswordActivity(RegisterPhoneActivity.this,RegisterPhoneActivity.this.mPhone,passwd);
									finish();
									return;
								case 1:
									// Error code 1 formats the mismatch message with the phone
									// number.
									AustriaUtil.toast(getBaseContext(),getString(R.string.register_authcode_unmatch,mPhone));
									return;
								default:
									break;
								}
							}
						}
						
						// Reached for an empty body, a response that does not parse, or any error
						// code other than 0 or 1.
						AustriaUtil.toast(getBaseContext(),R.string.register_authcode_unmatch);
					}
				});
			}
		}else{
			AustriaUtil.toast(this, R.string.common_network_unavaiable);
		}
	}


	/**
	 * The first tick runs through submit with no delay; each later tick schedules itself one
	 * second apart.
	 */
	void startCountDown(){
		submit(mCountDown);
	}
	
	/**
	 * Restores 60 seconds, the button label and its enabled state, and cancels any pending tick,
	 * so the next request starts fresh.
	 */
	void resetCountDown(){
		mEndTimes = 60;
		mCountTimeTextView.setText(R.string.common_get_sms_code);
		mCountTimeTextView.setEnabled(true);
		cancelSumbit(mCountDown);
	}
	
	private final Runnable mCountDown = new Runnable() {

		@Override
		public void run() {
			
			if(mEndTimes > 0){
				// Single digits get a leading zero, so 9 shows as "09". Starting from 60, the
				// ticks show 60 down to 1, and the run after that resets.
				mCountTimeTextView.setText(getString(R.string.common_get_sms_code_time,mEndTimes < 10 ? ("0"+mEndTimes):mEndTimes));
				mEndTimes--;
				submit(this,1000L);
			}else{
				resetCountDown();
			}
		}
	};
	
	//进入下一步
	private void gotoNextStep() {
		
		// The checks run in order: agreement, phone, code, then password. The first one that fails
		// shows a toast and stops the submit.
		mPhone = mEdtPhone.getText().toString();
		if (!mCbRegister.isChecked()) {
			AustriaUtil.toast(this, "请先同意卖霸协议");
			return;
		}
		if (isValidePhone(mPhone)) {

				String authcode = mEtAuthCode.getText().toString();
				String passwd = etPassword.getText().toString();

				// 判断验证码是否正确
				if (valideAuthCode(authcode)) {

					// The length limits are inclusive: 5 characters are rejected, while 6 and 18
					// are accepted.
					if (StringUtils.isBlank(passwd) || passwd.length() < 6 || passwd.length() > 18) {
						etPassword.requestFocus();
						AustriaUtil.toast(this, R.string.register_pwd_error);
						return;
					}

					verifyAuthCode(authcode, passwd);

				}
		}

	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Unknown ids go to the superclass. Because callers use removeDialog rather than dismiss,
		// the dialog is built again on its next showDialog.
		Dialog dialog = null;		
		switch (id) {
		case DIALOG_REGISTER_PHONE:
			dialog = new TipDialog(this,getString(R.string.register_check_waiting));
			break;
		case DIALOG_VERIFY_AUTHCODE:

			dialog = new TipDialog(this,getString(R.string.register_verify_auth_waiting));
			break;
		case DIALOG_LOADING:

			dialog = new TipDialog(this,getString(R.string.common_dialog_loading));
			break;
		default:
			dialog = super.onCreateDialog(id, args);
		}

		return dialog;
	}
	/**
	 * Checks the trimmed text of mEdtPhone, which must be exactly 11 characters; for example, 10
	 * digits gives the phone-error toast, and a blank field gives the empty-phone toast.
	 */
	private boolean isValidePhone(String str) {

		String email = mEdtPhone.getText().toString().trim();
		if (StringUtils.isNotBlank(email)) {

			if (email.length() != 11) {

				mEdtPhone.requestFocus();
				AustriaUtil.toast(this, R.string.login_phone_error);
			} else {
				return true;
			}
		} else {
			mEdtPhone.requestFocus();
			AustriaUtil.toast(this, R.string.login_phone_empty);
		}
		return false;
	}
}
