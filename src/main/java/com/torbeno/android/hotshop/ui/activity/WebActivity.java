/*
 * Shows a web page in a WebView, using the URL from the "URL" extra or a default address when that
 * extra is blank. A loading dialog is shown when the first load starts and on each link the page
 * opens. It is removed when progress reaches 100 or a load or SSL error is reported. The page's
 * title becomes the top bar title. Both the system back key and the top bar back button step back
 * through web history before closing the screen.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

public class WebActivity extends BaseWebActivity implements BaseActivity.OnBackListener {

	private String title = null;
	/**
	 * Filled from the TITLE and RESID extras in initTop; resId stays 0 when the extra is absent.
	 */
	private int resId = 0;
	
	private WebView webView;
	
	private static final int DIALOG_LOADING = 1001;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
	        case DIALOG_LOADING:
	        	dialog = new TipDialog(this, this.getString(R.string.common_dialog_loading));
	            break;
	        default:
	        	dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	@Override
	protected void initTop() {
		enableBack(true);
		if (getIntent() != null) {
			title = getIntent().getStringExtra("TITLE");
			resId = getIntent().getIntExtra("RESID", 0);
		}
		// Routes the top bar back button to onBack.
		setOnBackListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		webView = (WebView)findViewById(R.id.webview);
		// JavaScript is enabled for the loaded pages; the annotation only silences the lint
		// warning about it.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new CommonWebViewClient());
		webView.setWebChromeClient(new CommonWebChromeClient());
		webView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				// Returning false lets the WebView still handle the touch after focus is
				// requested.
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		String url = null;
		if (getIntent() != null) {
			url = getIntent().getStringExtra("URL");
		}
		// A missing or blank extra falls back to the default home page.
		if(StringUtils.isBlank(url)){
			url = "http://www.shop.example/app/";
		}
		Log.i("WebActivity", "loading="+url);
		// The dialog goes up before loading starts; CommonWebChromeClient removes it at 100%
		// progress, and CommonWebViewClient removes it on errors.
		showDialog(DIALOG_LOADING);
		webView.loadUrl(url);
		webView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
	}

	@Override
	public void onBackPressed() {
		// Steps back through page history first and closes the screen only when no earlier page
		// exists.
		if(webView != null && webView.canGoBack()){
			webView.goBack();
	    	webView.canGoBack(); 
		}else{
			this.finish();
		}
	}

	@Override
	public void onBack() {
		// Same behaviour as the system back key, for the top bar back button.
		if(webView != null && webView.canGoBack()){
			webView.goBack();
	    	webView.canGoBack(); 
		}else{
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed and the page cleared before destroy releases the WebView.
		if(webView != null){
			webView.removeAllViews();
	        webView.clearView();
	        webView.destroy();
		}
	}

	public class CommonWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Opens every link in this same WebView and returns true so no other app handles it;
			// the dialog is shown for each such load.
			showDialog(DIALOG_LOADING);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			// Removes the dialog so it does not stay up over a page that failed to load.
			removeDialog(DIALOG_LOADING);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
			// Removes the dialog before the default handling, which decides on the SSL error.
			removeDialog(DIALOG_LOADING);
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("WebActivity","loading done, url="+url);
		}
	}
	
	public class CommonWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress 100 marks the end of a load, which is when the loading dialog is taken
			// down.
			if(newProgress == 100){
				WebActivity.this.removeDialog(DIALOG_LOADING);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Each page's reported title replaces the top bar title.
			WebActivity.this.enableNormalTitle(true, title);
			super.onReceivedTitle(view, title);
		}
	}

}
