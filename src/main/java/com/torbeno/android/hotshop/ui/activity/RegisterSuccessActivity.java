/*
 * Shows the registration-complete screen. Back just closes it, while the complete button opens the
 * main activity with null arguments and then closes this one, so Back from the main screen does
 * not return here.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torbeno.android.hotshop.IntentManager;
import com.garvetor.saleschampion.R;

public class RegisterSuccessActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.login_title);
		setOnBackListener(new OnBackListener() {
			@Override
			public void onBack() {
				finish();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_register_success);
	}

	@Override
	protected void initView() {
		Button btnOk = (Button) findViewById(R.id.btn_register_complete);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				IntentManager.goMainActivity(RegisterSuccessActivity.this, null,null);

				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
