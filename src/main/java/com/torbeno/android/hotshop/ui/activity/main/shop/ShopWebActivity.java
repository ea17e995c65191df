/*
 * Shows the current shop's web page in a WebView and lets the user share the shop. The shop and a
 * Tencent instance are fetched once in the constructor. initData syncs cookies and loads the page
 * from cache. A delayed task on the shared handler then reloads the same URL from the network. The
 * two nested clients keep every link inside this WebView and switch the progress indicator on and
 * off. onDestroy nulls the WebView, and the delayed reload and back handling check for that.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.ui.activity.BaseWebActivity;
import com.torbeno.android.hotshop.ui.dialog.ShareDialog;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;
import com.tencent.tauth.Tencent;

public class ShopWebActivity extends BaseWebActivity {
	private static final String AUTH_TOKEN = "authToken";
	private final static int DIALOG_SHARE = 1001;
    private final ShopVO shopVO;
	private WebView webView;
    private final Tencent tencent;
	
	private static final int REQUEST_CODE = 2000;
	
	/**
	 * Both final fields are resolved here, before onCreate, so shopVO reflects whatever shop the
	 * data manager holds when the activity is instantiated.
	 */
	public ShopWebActivity() {
		super();
		this.shopVO = BizCoreDataManager.getInstance(this).getShop();
		this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getAppApplication());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    /**
     * Only DIALOG_SHARE produces a dialog; any other id returns null, and DIALOG_SHARE itself
     * yields null when there is no shop.
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_SHARE:
            dialog = getShareDialog();
            break;
        default:
            break;
        }
        return dialog;
    }
	
	@Override
	protected void initLayout() {
	    setContentView(R.layout.activity_shopwebview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
        webView = (WebView) this.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new CommonWebViewClient());
        webView.setWebChromeClient(new CommonWebChromeClient());
        webView.getSettings().setAppCacheEnabled(true);

        // Requesting focus on every touch lets page input fields take keyboard focus; returning
        // false leaves the event to the WebView's own handling, so scrolling and taps still work.
        webView.setOnTouchListener(new View.OnTouchListener(){
        
           @Override
           public boolean onTouch(View v, MotionEvent event) {
              webView.requestFocus();
              return false;
           }
        });
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initTop() {
        enableBack(true);
        enableNormalTitle(true, this.getString(R.string.shop_main_shop_preview_title));
        enableLeftNav(true, R.drawable.ic_bar_shop_preview);
	}

	@Override
	protected void initData() {
		final String url = shopVO.getShopUrl();
		
		// Cookies are synced before the first loadUrl so the initial request already carries them.
		synCookies(this, url);
		
		// Show the cached page first, then reload from the network shortly after
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	    webView.loadUrl(url);
	    
	    // After 200 ms the cache mode switches to LOAD_DEFAULT and the URL is loaded again, so any
	    // later navigation also uses the normal cache policy.
	    handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                // onDestroy sets webView to null, so a reload still pending after the activity is
                // destroyed does nothing.
                if (webView != null) {
                    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    webView.loadUrl(url);
                }
            }
        }, 200);
	  
	    webView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
	}
	
   @Override
   public void onClick(View v) {
       super.onClick(v);
   }
	
    /**
     * Walks back through the page history first and finishes only when there is nothing left to go
     * back to.
     */
    @Override
    public void onBackPressed() {

        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.clearView();
            webView.destroy();
            // Clearing the reference after destroy() is what the null checks in the delayed reload
            // and onBackPressed rely on.
            webView = null;
        }
        super.onDestroy();
    }

    private ShareDialog getShareDialog() {
        ShareDialog shareDialog = null;
        if (shopVO != null) {
            String description = shopVO.getDescription();
            // A blank description becomes a single space, so the share content never carries a
            // blank text.
            if (StringUtils.isBlank(description)) {
                description = " ";
            } 
            // Descriptions over 250 characters keep the first 250 and gain "...", so a
            // 300-character text becomes 253 characters.
            if (description.length() > 250) {
                description = new StringBuilder(description.substring(0, 250)).append("...").toString();
            }

            ShareManager.ShareContent shareContent = new ShareManager.ShareContent(null,
                                                         shopVO.getName(),
                                                         description,
                                                         "",
                                                         shopVO.getImgUrl(),
                                                         shopVO.getShopUrl());
            shareDialog = new ShareDialog(this, shareContent);
        }
        return shareDialog;
    }
	
	public class CommonWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ShopWebActivity.this.enableProgress(true);
            view.loadUrl(url);
            // Returning true after loading the URL in the same view keeps navigation inside this
            // WebView instead of handing the link to another app.
            return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {			
			// The progress indicator is hidden on load errors, because onProgressChanged may never
			// reach 100 in that case.
			enableProgress(false);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			enableProgress(false);
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("WebActivity", "loading done, url=" + url);
		}
	}

	public class CommonWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The indicator turned on in shouldOverrideUrlLoading is turned off only once the page
			// reports full progress.
			if (newProgress == 100) {
				enableProgress(false);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}
	
    /**
     * Results for REQUEST_CODE reload the page, but only on RESULT_OK. Every other request code
     * goes to the Tencent instance so its share or login callbacks complete.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                webView.reload();
            }

        } else {
            if (tencent != null) {
                tencent.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
