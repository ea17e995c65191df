/*
 * Shows an agreement page loaded from a bundled HTML asset, with buttons to accept or decline it.
 * Accepting calls godayouEnable, which sends the stored login's id, session and client to the
 * server while a loading dialog is shown. The reply's error code decides whether the saved login
 * is updated and the user moves to the brand screen, sees a message, or is signed out. The WebView
 * is built in initView, loaded in initData and torn down in onDestroy. The delayed reload and the
 * back handling check the field for null because it can be cleared first.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.usr.GodayouResp;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class ProductGodayouActivity extends BaseWebActivity {
	/**
	 * Dialog id that onCreateDialog maps to a loading TipDialog. godayouEnable shows it, and the
	 * response handler's onFinish removes it.
	 */
	private static final int DIALOG_LOADING = 1001;
	
	/**
	 * Login record read in initPreData. Its id, session and client identify the enable request,
	 * and it is changed and saved again after a successful reply.
	 */
	private LoginVO mLogin;
	
	private WebView webView;

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;

		switch (id) {
			case DIALOG_LOADING:
				dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
			break;
			default:
				dialog = super.onCreateDialog(id, args);
			break;
		}

		return dialog;
	}

	@Override
	protected void initPreData() {
		// mLogin is read only when user info is stored; otherwise it stays null.
		if (BizCoreDataManager.getInstance(this).getUserInfo() != null) {
			mLogin = BizCoreDataManager.getInstance(this).getLogin();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_godayou);
	}
	
	/**
	 * Sends the enable request. Success, error and session-expiry handling all happen inside the
	 * anonymous response handler.
	 */
	private void godayouEnable() {
		showDialog(DIALOG_LOADING);
		
		mClient.godayouEnable(mLogin.getId(), mLogin.getSessionId(), mLogin.getClient(), new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				
				// A null or empty body produces no toast and no state change. The dialog is still
				// removed by onFinish.
				if (responseBody != null && responseBody.length > 0) {
					String result = new String(responseBody);
					GodayouResp resp = mGson.fromJson(result, GodayouResp.class);
					if (resp != null) {
						// Error code 0 means enabled, 1 means refused with a server message, and 2
						// means the session expired. Any other code is ignored.
						switch (resp.getErrorCode()) {
						case 0:

							AustriaUtil.toast(ProductGodayouActivity.this, resp.getData().getTips());
							
							// Sets the promoter's enable flag to "2" and saves it through
							// setLoginState before leaving, so later screens read the updated
							// login.
							mLogin.getPromoters().setEnableGodayou("2");
							setLoginState(mLogin);
							
							IntentManager.goBrandActivity(ProductGodayouActivity.this);
							
							ProductGodayouActivity.this.finish();

							break;
						case 1:
							
							AustriaUtil.toast(ProductGodayouActivity.this, resp.getMoreInfo());

							break;
						case 2:

							// 会话已过期
							AustriaUtil.toast(ProductGodayouActivity.this, "登陆用户已过期，请重新登陆");
							// Clears the stored cookie so the expired session is not reused, then
							// closes this screen.
							getAppApplication().clearCookie(ProductGodayouActivity.this);
							
							ProductGodayouActivity.this.finish();
							
							break;
						default:

							break;
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the loading dialog is removed
				// either way.
				removeDialog(DIALOG_LOADING);
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.webview);

		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new CommonWebViewClient());
		webView.setWebChromeClient(new CommonWebChromeClient());

		webView.getSettings().setAppCacheEnabled(true);
		
		// Gives the WebView focus on every touch. Returning false lets the WebView still handle
		// the scroll or tap itself.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				return false;
			}
		});
		
		// Agree starts the server request; decline only closes the screen without contacting the
		// server.
		findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				godayouEnable();
			}
		});
		findViewById(R.id.btn_deagree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, "大有网抢购开通协议");
	}

	@Override
	protected void initData() {
		// Syncs cookies for the asset URL before the first load. This needs initView to have
		// already set webView.
		synCookies(this, "file:///android_asset/agreement.html");

		// 第一次载入优先使用cache
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.loadUrl("file:///android_asset/agreement.html");
		// 稍后以默认cache模式重新载入
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
					webView.loadUrl("file:///android_asset/agreement.html");
				}
			}
		}, 200);

		Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		webView.startAnimation(fadeIn);
	}
	
	@Override
	public void onBackPressed() {
		// Back steps through the WebView's page history first and closes the screen only when
		// there is no earlier page.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Detaches child views, clears, and destroys the WebView, then nulls the field that the
		// delayed reload and onBackPressed test.
		if (webView != null) {
			webView.removeAllViews();
			webView.clearView();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	/**
	 * @描述: WebViewClient
	 * 
	 */
	public class CommonWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			enableProgress(true);
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Errors hide the progress indicator, because onProgressChanged may never reach 100
			// for a failed load.
			enableProgress(false);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			enableProgress(false);
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("WebActivity", "loading done, url=" + url);
		}
	}

	/**
	 * @描述: WebChromeClient
	 * 
	 */
	public class CommonWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The progress indicator set in shouldOverrideUrlLoading is hidden only when progress
			// reaches 100.
			if (newProgress == 100) {
				enableProgress(false);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}
}
