/*
 * Shows whether a screen lock password is set and routes the user to the screen that enables,
 * disables or changes it. The state comes from the stored screen lock key in the app preferences:
 * a blank key means unset. The toggle mirrors that state, and the modify entry is visible only
 * when a key exists. Toggling or tapping modify opens ScreenLockSettingActivity with the matching
 * action. onResume re-reads the key, so changes made there show up on return.
 */
package com.torbeno.android.hotshop.ui.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

/**
 * 锁屏密码 管理类
 */
public class ScreenLockManagerActivity extends BaseActivity {

	private static final String TAG = ScreenLockManagerActivity.class.getSimpleName();

	private SettingsPreferences preference;
	private ToggleButton rbPasswdSwitch;
	private TextView tvSwitchPassewd;
	private TextView tvModifyPassewd;

	/**
	 * Derived only by readKey from the stored key.
	 */
	private static final int STATE_UNSETTED = 0;
	private static final int STATE_SETTED = 1;

	private int passwdState;
	private String key;

	@Override
	protected void initPreData() {
		preference = AppApplication.getInstance().getmPreferences();
		readKey();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_screenlock_manager);
	}

	@Override
	protected void initView() {
		tvSwitchPassewd = (TextView) findViewById(R.id.passwd_switch);
		rbPasswdSwitch = (ToggleButton) findViewById(R.id.passwd_switch_rb);
		tvModifyPassewd = (TextView) findViewById(R.id.passwd_modify);
		refreshView();
	}

	@Override
	protected void initTop() {
		enableTop(true);
		enableNormalTitle(true, R.string.setting_screenlock_title);
		enableLeftNav(true, R.drawable.ic_bar_passwd);
		enableBack(true);
	}

	private void refreshListener() {
		rbPasswdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					IntentManager.goScreenLockSettingActivity(ScreenLockManagerActivity.this, ScreenLockSettingActivity.ACTION_ENABLE);
				} else {
					IntentManager.goScreenLockSettingActivity(ScreenLockManagerActivity.this, ScreenLockSettingActivity.ACTION_DISABLE);
				}
			}
		});
		tvModifyPassewd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentManager.goScreenLockSettingActivity(ScreenLockManagerActivity.this, ScreenLockSettingActivity.ACTION_MODIFY);
			}
		});
	}

	@Override
	protected void initData() {

	}

	private void readKey() {
		key = preference.getScreenLockKey();
		if (StringUtils.isBlank(key)) {
			passwdState = STATE_UNSETTED;
		} else {
			passwdState = STATE_SETTED;
		}
	}

	@Override
	protected void refreshView() {
		// The listener is detached while the toggle is set from code, so restoring the state does
		// not open the settings screen. It is reattached afterwards.
		rbPasswdSwitch.setOnCheckedChangeListener(null);
		if (passwdState == STATE_UNSETTED) {
			rbPasswdSwitch.setChecked(false);
			tvModifyPassewd.setVisibility(View.GONE);
		} else {
			rbPasswdSwitch.setChecked(true);
			tvModifyPassewd.setVisibility(View.VISIBLE);
		}
		refreshListener();
	}

	@Override
	public Dialog onCreateDialog(final int id, final Bundle args) {
		// This screen creates no dialogs; every id yields null.
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the key so a password set or cleared in the settings screen updates the toggle
		// on return.
		readKey();
		refreshView();
		refreshListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
