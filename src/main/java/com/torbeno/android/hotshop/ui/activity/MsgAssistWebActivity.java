/*
 * Shows a web page in a WebView with JavaScript enabled, taking the page address and the bar title
 * from the intent extras "URL" and "TITLE". It turns links with the custom scheme "kkkd" into
 * native screens. CommonWebViewClient sees each navigation: a kkkd link opens a shop setting,
 * product edit, web or main screen chosen by its path, while other links load in the page.
 * CommonWebChromeClient hides the progress bar when loading completes and uses the page title only
 * when no TITLE extra was given, so the title field is shared with initTop. The hardware back key
 * walks web history first, but the top bar's back button closes the screen at once.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopSettingActivity;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.net.URI;
import java.net.URISyntaxException;

public class MsgAssistWebActivity extends BaseWebActivity implements BaseActivity.OnBackListener{
	private WebView			webView;
	/**
	 * Set from the TITLE extra in initTop; a non-blank value takes priority over any page title.
	 */
	private String title = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initLayout(){
		setContentView(R.layout.activity_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(){
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new CommonWebViewClient());
		webView.setWebChromeClient(new CommonWebChromeClient());
		// Each touch gives the WebView focus so the page can receive input; returning false lets
		// the WebView still handle the touch.
		webView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1){
				webView.requestFocus();
				return false;
			}
		});
	}

	@Override
	protected void initTop(){
		enableBack(true);
		enableLeftNav(true, R.drawable.ic_bar_msg_assistant);
		if (getIntent() != null) {
			title = getIntent().getStringExtra("TITLE");
        }
		// A blank title is not set here, leaving onReceivedTitle to fill it in from the page.
		if (StringUtils.isNotBlank(title)) {
            enableNormalTitle(true, title);
		}
        setOnBackListener(this);
	}

	@Override
	protected void initData(){
		
		String url = null;
		if (getIntent() != null) {
			url = getIntent().getStringExtra("URL");
		}
		// A missing or blank URL extra falls back to a fixed default address.
		if (StringUtils.isBlank(url)) {
			url = "http://www.shopapp.example/app/";
		}

		Log.i("WebActivity", "loading=" + url);
		// The same url is passed to synCookies before it is loaded.
		synCookies(this, url);
		webView.loadUrl(url);
		webView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
	}

	
	@Override
	  public void onBackPressed() {
	    // Back moves through the page history and closes the screen only when there is nothing
	    // left to go back to.
	    if (webView != null && webView.canGoBack()) {  
	    	webView.goBack();  
	    } else {  
	      finish();  
	    }  
	  }
	
	
	/**
	 * Top bar back ignores web history and closes the screen directly.
	 */
	@Override
	public void onBack() {
		this.finish();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The WebView is cleared and destroyed only if initView created it.
		if (webView != null) {
			webView.removeAllViews();
			webView.clearView();
			 webView.destroy();
		}
	}
	
	
	
	
	public class CommonWebChromeClient extends WebChromeClient{
		public void onProgressChanged(WebView view, int newProgress){
			super.onProgressChanged(view, newProgress);
			// At 100 the page has fully loaded and the progress indicator is turned off.
			if (newProgress == 100) {
				enableProgress(false);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title){
			super.onReceivedTitle(view, title);
			// Page titles are used only when no TITLE extra was given.
			if (StringUtils.isBlank(MsgAssistWebActivity.this.title)) {
		        if (StringUtils.isNotBlank(title)) {
		            enableNormalTitle(true, title);
				}else{
		            // A blank page title falls back to the app_name string from
		            // com.huewu.pla.sample.R.
		            enableNormalTitle(true, com.huewu.pla.sample.R.string.app_name);
				}
			}
			
		}
	}

	public class CommonWebViewClient extends WebViewClient{

		@SuppressLint("DefaultLocale")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			
			try{
			    URI uri = new URI(url);
			    // The scheme is lowercased, so "KKKD" matches as well.
			    String scheme = uri.getScheme().toLowerCase();
			    if (scheme.equals("kkkd")){
			        String host = uri.getPath().toLowerCase();
			        if (host.equals("/gotopostagesetting")){
			        	IntentManager.goShopSettingActivity(MsgAssistWebActivity.this,ShopSettingActivity.ACTIVITY_SEQ_POSTAGE_SETTING,0);
			        	MsgAssistWebActivity.this.finish();
			        }else if (host.equals("/gototimedrelease")){
			        	IntentManager.goProductEditActivityForResult(MsgAssistWebActivity.this,true,null,null,null,-1);
			        	MsgAssistWebActivity.this.finish();
			        }else if (host.equals("/gotomovehouse")){
			        	IntentManager.goWebActivity(MsgAssistWebActivity.this,AConstants.REQUEST_API.SHOP_API.SHOP_MOVE,MsgAssistWebActivity.this.getString(R.string.myshop_shop_move_tip),R.drawable.ic_bar_move);
			        	MsgAssistWebActivity.this.finish();
			        }else if (host.equals("/gotosubcommission")){
			        	IntentManager.goMainActivity(MsgAssistWebActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP, "SalesTab");
			        	MsgAssistWebActivity.this.finish();
			        }
			        // Every kkkd link returns true, so the WebView never loads one; a path
			        // matching none of the cases does nothing and leaves this screen open.
			        return true;
			    }
			} catch (URISyntaxException e){
				e.printStackTrace();
			}
			return false;
			
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
			// The progress indicator is turned off on an error so it does not stay on for a page
			// that will not finish.
			enableProgress(false);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
			// Progress is turned off before the base handler deals with the SSL error.
			enableProgress(false);
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onPageFinished(WebView view, String url){
			Log.d("WebActivity", "loading done, url=" + url);
		}
	}
}
