/*
 * Shows the release-terms string rendered as HTML under a titled top bar, and finishes when back
 * is pressed.
 */
package com.torbeno.android.hotshop.ui.activity.help;

import android.text.Html;
import android.widget.TextView;

import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.garvetor.saleschampion.R;

public class ReleaseTermActivity extends BaseActivity implements BaseActivity.OnBackListener {

	private TextView mTextView;

	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true, getString(R.string.help_version_release_term_title));
		setOnBackListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_help_about_release_term);
	}

	@Override
	protected void initView() {
		mTextView = (TextView) findViewById(R.id.release_text);
		// The string resource is parsed as HTML, so its markup is applied as formatting instead of
		// shown as raw text.
		mTextView.setText(Html.fromHtml(getString(R.string.app_release)));
	}

	@Override
	public void onBack() {
		finish();
	}

}
