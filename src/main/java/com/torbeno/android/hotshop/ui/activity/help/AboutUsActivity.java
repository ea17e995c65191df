/*
 * Shows an about screen with the installed app's version name read from the package manager, and
 * closes when the title bar's back action fires.
 */
package com.torbeno.android.hotshop.ui.activity.help;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.garvetor.saleschampion.R;

public class AboutUsActivity extends BaseActivity implements BaseActivity.OnBackListener {

	private TextView mTextView;

	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true, getString(R.string.about_us));
		setOnBackListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void initView() {
		mTextView = (TextView) findViewById(R.id.about_text);
		try {
			// Flag 0 requests no extra package details; only versionName is read.
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			mTextView.setText("版本号" + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package can't be found, fixed fallback text is shown instead.
			mTextView.setText("版本号1.0.0");
		}
	}

	@Override
	public void onBack() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
