/*
 * Static screen showing the release-description layout under a titled top bar; the back action
 * closes it.
 */
package com.torbeno.android.hotshop.ui.activity.help;

import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.garvetor.saleschampion.R;

public class ReleaseDescActivity extends BaseActivity implements BaseActivity.OnBackListener {

	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true, getString(R.string.help_version_check_title));
		setOnBackListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_help_about_release_desc);
	}

	/**
	 * Left empty because all content comes from the layout itself, with no views to bind.
	 */
	@Override
	protected void initView() {
	}

	@Override
	public void onBack() {
		finish();
	}

}
