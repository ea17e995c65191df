/*
 * Help screen that shows the app_help string rendered as HTML, with a back action that finishes
 * it.
 */
package com.torbeno.android.hotshop.ui.activity.help;

import android.text.Html;
import android.widget.TextView;

import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.garvetor.saleschampion.R;

public class HelpActivity extends BaseActivity implements BaseActivity.OnBackListener{

	private TextView mTextView;

	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true, getString(R.string.help_title));
		setOnBackListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_help);
	}

	@Override
	protected void initView() {
		mTextView = (TextView) findViewById(R.id.help_text);
		// Html.fromHtml lets the string resource carry formatting tags such as line breaks and
		// bold.
		mTextView.setText(Html.fromHtml(getString(R.string.app_help)));
	}

	@Override
	public void onBack() {
		finish();
	}

}
