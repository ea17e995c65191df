/*
 * Runs a four-digit screen-lock password flow whose mode (enable, modify, disable or protect)
 * comes from the SCREENLOCK_ACTION intent extra. Each time the field reaches four characters,
 * gotoNextStep stores the entry for the current step, calls checkPasswd where verification is due,
 * and then either advances step, marks it as an error, or finishes. The new prompt is drawn by
 * updateViews through a Handler message 300 ms later. Passwords are compared and stored as MD5
 * digests in SettingsPreferences. A static failure counter, shared across instances, ends the flow
 * after five wrong entries and clears the saved key through the inherited preferences.
 */
package com.torbeno.android.hotshop.ui.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.MD5Utils;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: ScreenLockSettingActivity
 * @Description: 屏幕密码界面
 */
public class ScreenLockSettingActivity extends BaseActivity {
	private static final String TAG = ScreenLockSettingActivity.class
			.getSimpleName();

	/**
	 * Modes passed in the SCREENLOCK_ACTION extra; initPreData falls back to ENABLE when the extra
	 * is absent.
	 */
	public static final int ACTION_ENABLE = 0;
	public static final int ACTION_MODIFY = 1;
	public static final int ACTION_DISABLE = 2;
	public static final int ACTION_PROTECT = 3;

	/**
	 * ERR marks the state after a failed check, and gotoNextStep treats it like the step that
	 * takes each mode's first checked entry, so the next entry retries that step.
	 */
	private static final int STEP_INPUT_PASSWD_OLD = 0;
	private static final int STEP_INPUT_PASSWD = 1;
	private static final int STEP_INPUT_PASSWD_CONFIRM = 2;
	private static final int STEP_INPUT_PASSWD_ERR = -1;

	/**
	 * For UPDATE_VIEW, arg1 and arg2 carry actionType and step.
	 */
	private static final int MSG_WHAT_UPDATE_VIEW = 0;
	private static final int MSG_WHAT_CLOSE_ACTIVITY = 1;

	// 密码错误累计上限
	private static final int COUNT_ERROR_MAX = 5;
	// 密码错误累计
	private static int errorCount = 0;

	// 界面传入参数
	private int actionType;

	// 原有密码
	private String passwdOld;
	// 保存密码
	private String passwdSaved;
	// 新密码
	private String passwd;
	// 确认新密码
	private String passwdConfirm;
	// 密码步骤
	private int step;

	// 设置文档
	private SettingsPreferences preference;

	// 页面元素
	private TextView tvTip;
	/**
	 * Kept invisible until a check fails; in every mode but ENABLE the error text is formatted
	 * with errorCount.
	 */
	private TextView tvErrorTip;
	private EditText etPasswd;
	/**
	 * One indicator per digit; afterTextChanged shows the pressed image on the first N images for
	 * an N-character entry.
	 */
	private ImageView ivKey1;
	private ImageView ivKey2;
	private ImageView ivKey3;
	private ImageView ivKey4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initPreData() {
		actionType = getIntent().getIntExtra(
				"SCREENLOCK_ACTION", ACTION_ENABLE);
		preference = AppApplication.getInstance().getmPreferences();
		// Digest read once here; all later checks compare against this snapshot, not a fresh
		// preference read.
		passwdSaved = preference.getScreenLockKey();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_screenlock_setting);
	}

	@Override
	protected void initView() {
		tvTip = (TextView) findViewById(R.id.screenlock_tip);
		tvErrorTip = (TextView) findViewById(R.id.screenlock_error_tip);
		etPasswd = (EditText) findViewById(R.id.screenlock_passwd);
		ivKey1 = (ImageView) findViewById(R.id.screenlock_key_1);
		ivKey2 = (ImageView) findViewById(R.id.screenlock_key_2);
		ivKey3 = (ImageView) findViewById(R.id.screenlock_key_3);
		ivKey4 = (ImageView) findViewById(R.id.screenlock_key_4);

		// Needs the views bound above, because gotoStepOne draws the first prompt immediately.
		gotoStepOne(actionType);
	}

	@Override
	protected void initData() {

	}

	/**
	 * 
	 * @Title: gotoStepOne
	 * @Description: 进入第一步
	 * @return void
	 */
	private void gotoStepOne(int actionType) {
		this.actionType = actionType;

		// ENABLE, DISABLE and PROTECT begin by taking a password; only MODIFY first asks for the
		// old one.
		if (actionType == ACTION_ENABLE) {
			// 启动屏幕密码
			step = STEP_INPUT_PASSWD;
		} else if (actionType == ACTION_MODIFY) {
			// 修改屏幕密码
			step = STEP_INPUT_PASSWD_OLD;
		} else if (actionType == ACTION_DISABLE) {
			// 禁用屏幕密码
			step = STEP_INPUT_PASSWD;
		} else if (actionType == ACTION_PROTECT) {
			// 屏幕密码保护
			step = STEP_INPUT_PASSWD;
		}

		// Drawn synchronously here, unlike gotoNextStep, which posts its redraw.
		updateViews(actionType, step);

	}

	/**
	 * @Title: gotoNextStep
	 * @Description: 进入下一步
	 * @return void
	 */
	private void gotoNextStep() {

		// Set once the mode's final step succeeds, which makes the method finish the activity
		// below.
		boolean stepEnd = false;

		if (actionType == ACTION_ENABLE) {
			// 启动屏幕密码
			if (step == STEP_INPUT_PASSWD || step == STEP_INPUT_PASSWD_ERR) {
				// 第1步设置密码
				passwd = etPasswd.getText().toString();
				// The first entry is kept unchecked and is compared only at the confirmation step.
				step = STEP_INPUT_PASSWD_CONFIRM;
			} else if (step == STEP_INPUT_PASSWD_CONFIRM) {
				// 第2步密码确认
				passwdConfirm = etPasswd.getText().toString();
				// On success the MD5 of the confirmed entry replaces the saved key; a mismatch
				// returns to the first entry with the error line shown.
				if (checkPasswd()) {
					preference.setScreenLockKey(
							MD5Utils.md5(passwdConfirm));
					stepEnd = true;
				} else {
					// 密码出错
					step = STEP_INPUT_PASSWD_ERR;
				}
			}
		} else if (actionType == ACTION_MODIFY) {
			// 修改屏幕密码
			if (step == STEP_INPUT_PASSWD_OLD || step == STEP_INPUT_PASSWD_ERR) {
				// 第1步原密码输入
				passwdOld = etPasswd.getText().toString();
				// The old password must hash to the saved digest; success resets errorCount and
				// moves on to choosing the new password.
				if (checkPasswd()) {
					step = STEP_INPUT_PASSWD;
				} else {
					// 密码出错
					step = STEP_INPUT_PASSWD_ERR;
				}
			} else if (step == STEP_INPUT_PASSWD) {
				// 第2步设置密码
				passwd = etPasswd.getText().toString();
				step = STEP_INPUT_PASSWD_CONFIRM;

			} else if (step == STEP_INPUT_PASSWD_CONFIRM) {
				// 第3步密码确认
				passwdConfirm = etPasswd.getText().toString();
				// A mismatch sets ERR, which the old-password branch above handles, so the user
				// restarts from the old password, matching the ERR prompt in updateViews.
				if (checkPasswd()) {
					preference.setScreenLockKey(
							MD5Utils.md5(passwdConfirm));
					stepEnd = true;
				} else {
					// 密码出错
					step = STEP_INPUT_PASSWD_ERR;
				}
			}
		} else if (actionType == ACTION_DISABLE) {
			// 禁用屏幕密码
			if (step == STEP_INPUT_PASSWD || step == STEP_INPUT_PASSWD_ERR) {
				// 第1步原密码输入
				passwd = etPasswd.getText().toString();
				if (checkPasswd()) {
					// A correct password clears the stored key, which switches the lock off.
					preference.setScreenLockKey(null);
					stepEnd = true;
				} else {
					// 密码出错
					step = STEP_INPUT_PASSWD_ERR;
				}
			}
		} else if (actionType == ACTION_PROTECT) {
			// 屏幕密码保护
			if (step == STEP_INPUT_PASSWD || step == STEP_INPUT_PASSWD_ERR) {
				// 第1步原密码输入
				passwd = etPasswd.getText().toString();
				// PROTECT only verifies the password; nothing is written.
				if (checkPasswd()) {
					stepEnd = true;
				} else {
					// 密码出错
					step = STEP_INPUT_PASSWD_ERR;
				}
			}
		}

		// errorCount rises only in checks against the saved digest (MODIFY's old password,
		// DISABLE, PROTECT); on the fifth wrong entry, for example, the keypad closes, the key is
		// cleared and the activity finishes.
		if (errorCount >= COUNT_ERROR_MAX) {
			// 密码错误超过上限
			AustriaUtil.hideSoftKeyPad(this, etPasswd);
			// 取消屏幕密码设置
			mSettingPreferences.setScreenLockKey(null);
			// In PROTECT mode, reaching the limit also broadcasts a need-login action for
			// receivers elsewhere.
			if (actionType == ACTION_PROTECT) {
				// 屏幕保护输错超限须重新登录
				sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION"));
			}
			finish();
		}

		if(stepEnd){
			AustriaUtil.hideSoftKeyPad(this, etPasswd);
			finish();
		}

		// TimerTask runs off the main thread, so the redraw, which also clears the field, goes
		// through handler; actionType and step are read when run() executes, 300 ms later.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.obtainMessage(MSG_WHAT_UPDATE_VIEW, actionType, step)
						.sendToTarget();
			}
		}, 300);

	}

	/**
	 * @Title: checkPasswd
	 * @Description: 检验密码
	 * @return boolean
	 */
	private boolean checkPasswd() {
		// The result depends on actionType and, for MODIFY, on step; modes that compare with the
		// saved digest also update the static errorCount.
		boolean result = false;
		if (actionType == ACTION_ENABLE) {
			// 启动屏幕密码
			if (StringUtils.isNotBlank(passwd) && passwd.endsWith(passwdConfirm)) {
				result = true;
			}
		} else if (actionType == ACTION_MODIFY) {
			// 修改屏幕密码
			if ((step == STEP_INPUT_PASSWD_OLD || step == STEP_INPUT_PASSWD_ERR)
					&& StringUtils.isNotBlank(passwdSaved) && StringUtils.isNotBlank(passwdOld)
					&& passwdSaved.equals(MD5Utils.md5(
									passwdOld))) {
				errorCount = 0;
				result = true;
			} else if (step != STEP_INPUT_PASSWD_CONFIRM) {
				errorCount++;
			}

			// Both entries are four characters, so endsWith matches only identical strings: 1234
			// matches 1234 but not 0234.
			if (step == STEP_INPUT_PASSWD_CONFIRM
					&& StringUtils.isNotBlank(passwd) && passwd.endsWith(passwdConfirm)) {
				result = true;
			}
		} else if (actionType == ACTION_DISABLE) {
			// 禁用屏幕密码
			if (StringUtils.isNotBlank(passwd) && StringUtils.isNotBlank(passwdSaved)
					&& passwdSaved.equals(MD5Utils.md5(
									passwd))) {
				errorCount = 0;
				result = true;
			} else {
				errorCount++;
			}
		} else if (actionType == ACTION_PROTECT) {
			// 屏幕密码保护
			if (StringUtils.isNotBlank(passwd) && StringUtils.isNotBlank(passwdSaved)
					&& passwdSaved.equals(MD5Utils.md5(
									passwd))) {
				errorCount = 0;
				result = true;
			} else {
				errorCount++;
			}
		}

		return result;
	}

	/**
	 * @Title: updateViews
	 * @Description: 更新界面
	 * @return void
	 */
	private void updateViews(int actionType, int step) {
		// Every handled step clears the field and sets the prompt; ERR also shows the error line.
		// A step value not listed for the mode leaves the views unchanged.
		switch (actionType) {
		case ACTION_ENABLE:
			if (step == STEP_INPUT_PASSWD) {
				tvTip.setText(R.string.setting_screenlock_tip_input_passwd);
				etPasswd.setText("");
				tvErrorTip.setVisibility(View.INVISIBLE);
			} else if (step == STEP_INPUT_PASSWD_CONFIRM) {
				tvTip.setText(R.string.setting_screenlock_tip_input_passwd_confirm);
				etPasswd.setText("");
				tvErrorTip.setVisibility(View.INVISIBLE);
			} else if (step == STEP_INPUT_PASSWD_ERR) {
				tvTip.setText(R.string.setting_screenlock_tip_input_passwd);
				etPasswd.setText("");
				tvErrorTip.setVisibility(View.VISIBLE);
				// ENABLE shows a fixed error text because its mismatches are not counted.
				tvErrorTip.setText(getString(R.string.setting_screenlock_error_tip_set));
			}
			break;
		case ACTION_MODIFY:
			if (step == STEP_INPUT_PASSWD_OLD) {
				tvTip.setText(R.string.setting_screenlock_tip_input_passwd_old);
				etPasswd.setText("");
				tvErrorTip.setVisibility(View.INVISIBLE);
			} else if (step == STEP_INPUT_PASSWD) {
				tvTip.setText(R.string.setting_screenlock_tip_input_passwd);
				etPasswd.setText("");
				tvErrorTip.setVisibility(View.INVISIBLE);
			} else if (step == STEP_INPUT_PASSWD_CONFIRM) {
				tvTip.setText(R.string.setting_screenlock_tip_input_passwd_confirm);
				etPasswd.setText("");
				tvErrorTip.setVisibility(View.INVISIBLE);
			} else if (step == STEP_INPUT_PASSWD_ERR) {
				tvTip.setText(R.string.setting_screenlock_tip_input_passwd_old);
				etPasswd.setText("");
				tvErrorTip.setVisibility(View.VISIBLE);
				tvErrorTip.setText(getString(
						R.string.setting_screenlock_error_tip, errorCount));
			}
			break;
		case ACTION_DISABLE:
			if (step == STEP_INPUT_PASSWD) {
				tvTip.setText(R.string.setting_screenlock_tip_input_passwd);
				etPasswd.setText("");
				tvErrorTip.setVisibility(View.INVISIBLE);
			} else if (step == STEP_INPUT_PASSWD_ERR) {
				tvTip.setText(R.string.setting_screenlock_tip_input_passwd);
				etPasswd.setText("");
				tvErrorTip.setVisibility(View.VISIBLE);
				tvErrorTip.setText(getString(
						R.string.setting_screenlock_error_tip, errorCount));
			}
			break;
		case ACTION_PROTECT:
			if (step == STEP_INPUT_PASSWD) {
				tvTip.setText(R.string.setting_screenlock_auth_tip);
				etPasswd.setText("");
				tvErrorTip.setVisibility(View.INVISIBLE);
			} else if (step == STEP_INPUT_PASSWD_ERR) {
				tvTip.setText(R.string.setting_screenlock_auth_tip);
				etPasswd.setText("");
				tvErrorTip.setVisibility(View.VISIBLE);
				tvErrorTip.setText(getString(
						R.string.setting_screenlock_error_tip, errorCount));
			}
			break;
		}
	}

	@Override
	protected void initTop() {
		// PROTECT shows no top bar at all, and onKeyDown also blocks Back in that mode.
		if (actionType == ACTION_PROTECT) {
			// 屏幕保护不显示
			enableTop(false);
			// 标题
			enableNormalTitle(false, -1);
		} else {
			// 显示顶条
			enableTop(true);

			int titleResId = R.string.setting_screenlock_set_passwd;
			switch (actionType) {
			case ACTION_ENABLE:
				titleResId = R.string.setting_screenlock_set_passwd;
				break;
			case ACTION_MODIFY:
				titleResId = R.string.setting_screenlock_modify_passwd;
				break;
			case ACTION_DISABLE:
				titleResId = R.string.setting_screenlock_disable_passwd;
				break;
			case ACTION_PROTECT:
				titleResId = -1;
				break;
			default:
				titleResId = R.string.setting_screenlock_set_passwd;
				break;
			}

			// 标题
			enableNormalTitle(true, titleResId);
			// 顶条返回
			enableBack(true);
			// 顶条左导航
			enableLeftNav(true, R.drawable.ic_bar_passwd);
			// The left nav button also leaves the flow, hiding the keypad first.
			setOnNavLeftListener(new OnNavLeftListener() {
				@Override
				public void onNavLeft() {
					// 左导航点击事件
					AustriaUtil
							.hideSoftKeyPad(ScreenLockSettingActivity.this, etPasswd);
					finish();
				}
			});
		}
	}

	@Override
	protected void initListener() {
		etPasswd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edt) {
				// Clearing the field, as updateViews does, lands in the else branch and resets
				// every indicator; text longer than four matches no case.
				String passwd = etPasswd.getText().toString();
				Log.v(TAG, "passwd length=" + passwd.length());
				if (StringUtils.isNotBlank(passwd)) {
					switch (passwd.length()) {
					case 1:
						ivKey1.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						ivKey2.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
						ivKey3.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
						ivKey4.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
						break;
					case 2:
						ivKey1.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						ivKey2.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						ivKey3.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
						ivKey4.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
						break;
					case 3:
						ivKey1.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						ivKey2.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						ivKey3.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						ivKey4.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
						break;
					case 4:
						ivKey1.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						ivKey2.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						ivKey3.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						ivKey4.setImageResource(R.drawable.ic_screen_lock_passwd_pressed);
						// Runs while the field still holds four characters; the field is cleared
						// only by the delayed redraw.
						gotoNextStep();
						break;
					}
				} else {
					ivKey1.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
					ivKey2.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
					ivKey3.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
					ivKey4.setImageResource(R.drawable.ic_screen_lock_passwd_normal);
				}
			}
		});
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the keypad is shown whenever the screen is active and hidden
		// when it pauses.
		AustriaUtil.hideSoftKeyPad(this, etPasswd);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AustriaUtil.showSoftKeyPad(this, etPasswd);
	}

	@Override
	protected void onDestroy() {
		Log.i("TAG", "onDestroy()");

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	// 界面事件处理句柄
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_UPDATE_VIEW:
				// Values captured by the timer task in gotoNextStep.
				updateViews(msg.arg1, msg.arg2);
				break;
			case MSG_WHAT_CLOSE_ACTIVITY:
				AustriaUtil.hideSoftKeyPad(ScreenLockSettingActivity.this, etPasswd);
				finish();
				break;
			default:
				break;
			}
		}
	};

	// 按键事件处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed in every mode; in PROTECT it does nothing, so it can't dismiss the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 响应返回按键
			if (actionType == ACTION_PROTECT) {
				// 屏幕保护期间不允许输入返回键
			} else {
				AustriaUtil.hideSoftKeyPad(ScreenLockSettingActivity.this, etPasswd);
				finish();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The counter is static, so it survives across launches of this activity until this call or a
	 * correct check resets it.
	 */
	public static void resetErrorCount() {
		errorCount = 0;
	}

}
