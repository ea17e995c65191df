/*
 * Shows whether a Sina Weibo account is bound for sharing and lets the user bind or unbind it with
 * one button. initData reads the authorization state from ShareManager, and onSinaAnthorizeChange
 * sets the status label and button text from that state. A click clears the stored token when the
 * account is bound; otherwise it starts the Weibo OAuth flow. That flow's listener stores a valid
 * token, refreshes the labels and reports the outcome with a toast.
 */
package com.torbeno.android.hotshop.ui.activity.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class ShareBuildActivity extends BaseActivity {

	private LinearLayout sinaBuildLl;
	private TextView sinaBuildStateTv;
	private Button sinaBuildBtn;

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.share_build);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_share_build);
	}

	@Override
	protected void initView() {
		sinaBuildLl = (LinearLayout) findViewById(R.id.sina_build_ll);
		sinaBuildStateTv = (TextView) findViewById(R.id.sina_build_state_tv);
		sinaBuildBtn = (Button) findViewById(R.id.sina_build_btn);
	}

	@Override
	protected void initData() {
		// 新浪微博
		onSinaAnthorizeChange(ShareManager.getInstance().isSinaAnthorize());
	}

	/**
	 * Only sets text; callers pass the state they have just read or established.
	 */
	protected void onSinaAnthorizeChange(boolean isAnthorize) {
		if (isAnthorize) {
			sinaBuildStateTv.setText("已绑定");
			sinaBuildBtn.setText("清除");
		} else {
			sinaBuildStateTv.setText("未绑定");
			sinaBuildBtn.setText("绑定");
		}
	}

	@Override
	protected void initListener() {
		// 新浪微博操作
		sinaBuildBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click reads the state from ShareManager rather than from the label, so the
				// button acts on the stored token.
				if (ShareManager.getInstance().isSinaAnthorize()) {
					ShareManager.getInstance().cleanSinaToken();
					onSinaAnthorizeChange(false);
				} else {
					sinaAnthorize();
				}
			}
		});
	}

	private void sinaAnthorize() {
		// A new auth object is built on each bind attempt from the app key, redirect and scope
		// strings given here.
		WeiboAuth mWeiboAuth = new WeiboAuth(this, "YOUR_SINA_APP_KEY",
				"http://www.shop.example/sina/callback", "all");
		mWeiboAuth.anthorize(new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException exception) {
				Log.d("WeiboAuthListener", exception.getMessage());
				AustriaUtil.toast(ShareBuildActivity.this, R.string.common_anthorize_fail);
			}

			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
				// Only a session-valid token is written and marks the account as bound; otherwise
				// the labels stay unbound and a failure toast appears.
				if(mAccessToken.isSessionValid()){
					ShareManager.getInstance().writeSinaAccessToken(mAccessToken);
					onSinaAnthorizeChange(true);
					AustriaUtil.toast(ShareBuildActivity.this, R.string.common_anthorize_ok);
				}else{
					AustriaUtil.toast(ShareBuildActivity.this, R.string.common_anthorize_fail);
				}
			}

			@Override
			public void onCancel() {
				AustriaUtil.toast(ShareBuildActivity.this, R.string.common_anthorize_cancel);
			}
		});
	}
}
