/*
 * Shows a fixed web page in a WebView after copying the name=value cookies from the HTTP client's
 * persistent store into the WebView's cookie manager, so the page loads with the same session. A
 * boolean intent extra decides whether an in-progress banner is shown and whether a confirm button
 * is offered; confirming finishes with RESULT_OK, and back finishes without setting a result. The
 * code needs initPreData to run before initView and initTop, which read the flag, and needs
 * initData to run after initView, because it loads into the WebView that initView finds.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.loopj.android.http.PersistentCookieStore;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class DanbaoWebActivity extends BaseActivity implements BaseActivity.OnBackListener,
        BaseActivity.OnNavRightListener {

    private WebView mWebView;
    private LinearLayout danbaoingLl;
    private boolean isDanBao;
    private String mTitle;

    //--------------------------------------------
    // method
    //--------------------------------------------
    public void synCookies(Context context, String url) {
        // Without a client there is nothing to copy, so the WebView's cookie store is left as it
        // was.
        if (mClient != null) {
            // createInstance must come before the CookieSyncManager.getInstance() call further
            // down, which fails if no instance was ever created.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // Clearing first means the WebView ends up holding only the client's cookies, not ones
            // left from an earlier page or session.
            cookieManager.removeAllCookie();
            cookieManager.setAcceptCookie(true);
            
            PersistentCookieStore cookieStore = mClient.getCookie();
            if (cookieStore != null) {
                List<Cookie> cookies = cookieStore.getCookies();
                for (Cookie c : cookies) {
                    // A cookie with a blank name or value is skipped, so an entry like "sid=" is
                    // never written.
                    if (!StringUtils.isBlank(c.getName()) && !StringUtils.isBlank(c.getValue())) {
                        // Only name and value are copied; the stored domain, path and expiry are
                        // dropped, and the cookie is tied to the given url instead.
                        String cookie = c.getName() + "=" + c.getValue();
                        Log.d(TAG, ">>>>>> cookie=" + c.getName());
                        cookieManager.setCookie(url, cookie);
                    }
                }
            }
            // Flushes the cookies so they are in place before initData calls loadUrl.
            CookieSyncManager.getInstance().sync();
        }
    }

    //--------------------------------------------
    // override
    //--------------------------------------------
    @Override
    protected void initPreData() {
        // A missing extra gives false, which hides the banner and offers the confirm button.
        isDanBao = getIntent().getBooleanExtra("isDanBao", false);
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_danbaowebview);
    }

    @SuppressLint("SetJavaScriptEnabled") 
    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebViewClient(new CommonWebViewClient());
        mWebView.setWebChromeClient(new CommonWebChromeClient());
        
        danbaoingLl = (LinearLayout)findViewById(R.id.danbaoing_ll);
        // GONE rather than INVISIBLE, so the hidden banner takes no space in the layout.
        danbaoingLl.setVisibility(isDanBao ? View.VISIBLE : View.GONE);  
    }

    @Override
    protected void initTop() {
        enableBack(true);
        enableLeftNav(true, R.drawable.ic_bar_setting);
        
        mTitle = getString(R.string.shop_setting_danbao_protocol);
        if( StringUtils.isNotBlank(mTitle) ){
            enableNormalTitle(true, mTitle);
        }
        // The confirm button is only added outside danbao mode; tapping it reaches onNavRight.
        if (!isDanBao) {
            enableRightNav(true, R.string.common_ok);
            setOnNavRightListener(this);
        }
        setOnBackListener(this);
    }

    @Override
    protected void initData() {
        String url = "https://www.webshop.example//about/danbao.html";
        // Cookies are synced for this exact url before loading, so the first request carries them.
        synCookies(this, url);
        mWebView.loadUrl(url);
        mWebView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
    }
    
    @Override
    public void onBack() {
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the activity being destroyed before initView assigned the WebView.
        if( mWebView != null ){
            mWebView.removeAllViews();
            mWebView.clearView();
            mWebView.destroy();
        }
    }

    @Override
    public void onNavRight() {
        setResult(RESULT_OK);
        finish();
    }
    
    public class CommonWebViewClient extends WebViewClient {
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this same WebView, and returning true tells WebView the
            // app handled it; the progress indicator stays on until progress reaches 100 or an
            // error arrives.
            enableProgress(true);
            view.loadUrl(url);
            return true;
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            enableProgress(false);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The indicator is hidden, then the superclass default handling of the certificate
            // error is kept.
            enableProgress(false);
            super.onReceivedSslError(view, handler, error);
        }
    }
    
    public class CommonWebChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the final value hides the indicator; intermediate values such as 40 leave it
            // showing.
            if( newProgress == 100 ){
                enableProgress(false);
            }
        }
        
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }
}
