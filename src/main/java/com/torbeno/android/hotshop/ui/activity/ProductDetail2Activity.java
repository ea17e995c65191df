/*
 * Shows a product's web page in a WebView and lets that page trigger sharing through a JavaScript
 * bridge. initPreData copies the product fields from the launching Intent. initData then asks the
 * server for the goods link, records it as the trusted page, syncs cookies and loads it. The
 * bridge method doShare opens the share editor only when the WebView's current URL has the same
 * scheme and host as that recorded link. A toolbar icon toggles a full-screen popup menu, and both
 * the system back key and the title-bar back action step back through web history before closing
 * the screen.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.usr.DayouGoodsLinkResp;
import com.torbeno.android.hotshop.domain.vo.DayouGoodsLinkVO;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.dialog.ProductShareDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;

import org.apache.http.Header;

public class ProductDetail2Activity extends BaseWebActivity implements BaseActivity.OnNavRightIvListener,BaseActivity.OnBackListener{
	
	private static final int    DIALOG_LOADING           = 1001;
	
	/**
	 * Null when no user info is stored; refreshProductDetailPage then loads nothing.
	 */
	private LoginVO mLogin;
	
	/**
	 * Product fields copied from the Intent, which doShare passes unchanged to the share editor.
	 */
	private String  productId;
	private String  productName;
	private double  productPrice;
	private String  productImg;	
	private String  category;
	private String  sale;
	private String  color;
	private String  stock;
	private double  minPrice;
	private double  maxPrice;
	private double  limitPrice;
	private String  shop;
	
	private WebView  webView;
	
	/**
	 * Source of the scheme and host for isTrustedPage. It is set only after the goods-link
	 * response arrives, so until then doShare does nothing.
	 */
	private Uri      trustedPage;
	
	/**
	 * Built once in initView and reused; onNavRightIv shows or dismisses it.
	 */
	private PopupWindow popwindow;
			
	@Override
	public void finish() {
		super.finish();		
	}


	@Override
	protected void initPreData() {
		// A missing double extra defaults to 0 and a missing string extra to null.
		productId = this.getIntent().getStringExtra("productId");
		productName = this.getIntent().getStringExtra("productName");
		productPrice = this.getIntent().getDoubleExtra("productPrice",0);
		productImg = this.getIntent().getStringExtra("productImg");
		category = this.getIntent().getStringExtra("category");
		sale = this.getIntent().getStringExtra("sale");
		color = this.getIntent().getStringExtra("color");
		stock = this.getIntent().getStringExtra("stock");
		minPrice = this.getIntent().getDoubleExtra("minPrice",0);
		maxPrice = this.getIntent().getDoubleExtra("maxPrice",0);
		limitPrice = this.getIntent().getDoubleExtra("limitPrice",0);
		shop = this.getIntent().getStringExtra("shop");
		
		if(BizCoreDataManager.getInstance(this).getUserInfo() != null){
			mLogin = BizCoreDataManager.getInstance(this).getLogin( );
		}		
		
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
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
	protected void initTop() {
		enableTop(true);
		// The right icon opens the popup menu through onNavRightIv, and the title-bar back action
		// is routed to onBack.
		enableRightIvNav(true, R.drawable.more);
		setOnNavRightIvListener(this);
		setOnBackListener(this);
		
	}
	@Override
	public void onNavRightIv() {
		// Acts as a toggle: the menu is dismissed only while it is showing, and otherwise it is
		// shown under the right nav icon.
		if (popwindow == null || !popwindow.isShowing()) {
			showPopWindow(mIvRightNav);
		}else {
			hidePopWindow();
		}		
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_detail);
	}
	
	protected ProductShareDialog shareDialog;
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void initView() {
		initPopWindow(R.layout.popupwindow_produce_detail);
		
		shareDialog = new ProductShareDialog(this);
		
		webView = (WebView) findViewById(R.id.webview);
		
		// 页面中有Javascript，WebView需设置支持Javascript
		webView.getSettings().setJavaScriptEnabled(true);
        
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        
        webView.setWebViewClient(new CommonWebViewClient());
        webView.setWebChromeClient(new CommonWebChromeClient());
        // Page scripts can call this activity's @JavascriptInterface methods, namely doShare,
        // through the name saleschampion.
        webView.addJavascriptInterface(this, "saleschampion");
        
        // Requests from this WebView carry the default user agent plus an app marker appended to
        // it.
        String agent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(agent+"; saleschampion/android");
        
        webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch moves focus to the WebView; returning false lets the touch still
				// reach the WebView's normal handling.
				webView.requestFocus();
				return false;
			}
        	
		});
	}
	
	@JavascriptInterface
	public void doShare(){
		// The bridge calls this off the UI thread, so the work is posted to the UI thread, where
		// WebView methods such as getUrl must run. The share editor is started with request code
		// 100.
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				if (!isTrustedPage()) {
					return;
				}
				IntentManager.goProductShareEditActivity(ProductDetail2Activity.this,productId,productName,productPrice,productImg,sale,color,stock,minPrice,maxPrice,limitPrice,shop,100);
			}
		});
		
	}
	/**
	 * Compares only scheme and host, ignoring case. A current page with the same host and scheme
	 * but a different path passes, while a different scheme or host fails. Any null returns false:
	 * no loaded link yet, no current URL, or a trusted link without a host or scheme.
	 */
	private boolean isTrustedPage(){
		String current = webView.getUrl();
		if (trustedPage == null || current == null) {
			return false;
		}
		Uri page = Uri.parse(current);
		return trustedPage.getHost() != null
				&& trustedPage.getHost().equalsIgnoreCase(page.getHost())
				&& trustedPage.getScheme() != null
				&& trustedPage.getScheme().equalsIgnoreCase(page.getScheme());
	}
	@Override
	protected void initData() {
		refreshProductDetailPage();
	}
	
	private void refreshProductDetailPage(){
		// Without a login nothing is requested and the WebView stays blank.
		if (mLogin == null) {
			return;
		}
		mClient.getDayouGoodsLinkJson(mLogin.getId(),mLogin.getSessionId(),mLogin.getClient(),productId,shop,new  AustriaAsynchResponseHandler(mClient){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				
				if(responseBody != null && responseBody.length > 0){
					String data = new String(responseBody);
					DayouGoodsLinkResp obj = mGson.fromJson(data, DayouGoodsLinkResp.class);
					if(obj != null){
						switch(obj.getErrorCode()){
							case 0:{
								
								if(obj.getData () != null){
									DayouGoodsLinkVO vo = obj.getData ();
									String url = vo.getGoodsUrl();
									// A blank goods URL falls back to a fixed address, which then
									// also becomes the trusted page.
									if(StringUtils.isBlank(url)){
										url = "http://www.shop.example/app/";
									}						
									
									// Recorded before the load, so doShare calls made from the
									// page being loaded can pass the check.
									trustedPage = Uri.parse(url);
									
									// synCookies runs before loadUrl, so whatever it sets is
									// already in place for the first page request.
									synCookies(ProductDetail2Activity.this, url);
									
									// The dialog is removed by CommonWebChromeClient at 100%
									// progress, or by CommonWebViewClient on a load or SSL error.
									showDialog(DIALOG_LOADING);
									
									webView.loadUrl(url);
									webView.startAnimation(AnimationUtils.loadAnimation(ProductDetail2Activity.this,R.anim.fade_in));
								}
							}
							break;
							// Code 1 shows the server's message. Other codes and failed requests
							// leave the page unloaded without any notice.
							case 1:{
								AustriaUtil.toast(getBaseContext(), obj.getMoreInfo());
							}
							break;
						}
					}						
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}			
		});
	}
	@Override
	public void onBackPressed() {
		// Steps back through web history first; the activity closes only when there is no earlier
		// page.
		if (webView != null && webView.canGoBack()) {
            webView.goBack();
            webView.canGoBack();
        } else {
            finish();
        }
	}
	DecimalFormat df = new DecimalFormat("#0.00"); // 保留两位小数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);    
        
    }
    public class CommonWebChromeClient extends WebChromeClient {
    	/**
    	 * Removes the loading dialog once progress reaches 100.
    	 */
    	@Override
    	public void onProgressChanged(WebView view, int newProgress) {
    		super.onProgressChanged(view, newProgress);
    		if(newProgress == 100){
    			removeDialog(DIALOG_LOADING);
    		}
    	}    	
    
    	@Override
    	public void onReceivedTitle(WebView view, String title) {
    		// Each page's title replaces the top-bar title as soon as it is received.
    		enableNormalTitle(true, title);
    		super.onReceivedTitle(view, title);
    	}
    }
    public class CommonWebViewClient extends WebViewClient{
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		showDialog(DIALOG_LOADING);
            view.loadUrl(url);
    		return true;
    	}
    	@Override
    	public void onReceivedError(WebView view, int errorCode,
    			String description, String failingUrl) {
    		removeDialog(DIALOG_LOADING);
    		super.onReceivedError(view, errorCode, description, failingUrl);
    	}
    
    	@Override
    	public void onReceivedSslError(WebView view, SslErrorHandler handler,
    			SslError error) {
    		// Hides the dialog and then defers to the default handling, which cancels the load.
    		removeDialog(DIALOG_LOADING);
    		super.onReceivedSslError(view, handler, error);
    	}
    
    }
    //popwindow
    private void initPopWindow(int resid){		
    	// The popup is full screen and focusable, and a background drawable is set so that outside
    	// touches can dismiss it. A tap anywhere on its root view also dismisses it.
    	View view = LayoutInflater.from(this).inflate(resid, null);
    	popwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    	popwindow.setFocusable(true);
    	popwindow.setOutsideTouchable(true);
    	popwindow.setBackgroundDrawable(new ColorDrawable(00000));
    	view.setOnClickListener(new View.OnClickListener() {	
    		@Override
    		public void onClick(View v) {
    			hidePopWindow();
    		}
    	});   
    	// Each LinearLayout child of layout_selection is a menu item whose String tag picks the
    	// action. Tag 0 closes this screen and opens the main screen, 1 opens product sharing and
    	// 2 opens orders; other tags do nothing. The popup is dismissed after any item is tapped.
    	LinearLayout menuGroup = (LinearLayout) view.findViewById(R.id.layout_selection);  
    	int count = menuGroup.getChildCount(); 
    	for(int i=0;i<count;i++){ 
    	   View tv = menuGroup.getChildAt(i);  
    	   if(tv instanceof LinearLayout){
    		   tv.setOnClickListener(new View.OnClickListener() {  			
    			@Override
    			public void onClick(View v) {
    				switch (Integer.valueOf((String)v.getTag())) {
					case 0:
						finish();
						IntentManager.goMainActivity(ProductDetail2Activity.this,null,null);
						break;
					case 1:
						IntentManager.goProductShareActivity(ProductDetail2Activity.this);
						break;
					case 2:
						IntentManager.goOrderActivity(ProductDetail2Activity.this);
						break;
					default:
						break;
					}
    				hidePopWindow();
    			}
    		});     
    	   }
      }
    		
    }
    
    /**
     * Anchors the popup below the given view, which onNavRightIv passes as the right nav icon.
     */
    public void showPopWindow(View parent) {
    	popwindow.showAsDropDown(parent);
    }
    
    public void hidePopWindow() {
    	popwindow.dismiss();
    }


	@Override
	public void onBack() {
		// Same behaviour as onBackPressed, applied to the title-bar back action.
		if (webView != null && webView.canGoBack()) {
            webView.goBack();
            webView.canGoBack();
        } else {
            finish();
        }		
	}
}
