/*
 * Shows the third-party commission agreement page and lets the user agree, which opens the
 * commission rate screen for the same index, or decline, which just closes. The current shop and
 * an INDEX extra are read first. If the shop does not offer guarantee trading, a confirm dialog
 * naming the partner at that index is shown over the page. The page is loaded twice, first
 * preferring the cache and then after 200 ms with normal caching, so a cached copy can appear at
 * once before the network copy replaces it. Back steps through the WebView history before closing
 * the screen.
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
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.ui.activity.BaseWebActivity;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.garvetor.saleschampion.R;

public class ExtraCommisionAgreementActivity extends BaseWebActivity {

    /**
     * Appended to AConstants.getWebUrl() in initData to form the page address.
     */
    private static final String COMMISION_AGREEMENT = "/static/about/commission.html?131";
    
    //--------------------------------------------
    //  常量
    //--------------------------------------------

    private static final int DIALOG_ID_DANBAO_ENABLE = 1001;

    //--------------------------------------------
    // 成员
    //--------------------------------------------
    private WebView webView;
    /**
     * Position in the shop's third-party commission list; it is passed to the rate screen and used
     * to name the partner in the dialog.
     */
    private int index = 0;
    private ShopVO shop = null;
    
    //--------------------------------------------
    // method
    //--------------------------------------------
    @Override
    protected void initPreData() {
        // Read early because initView checks getDanbao and the dialog reads the commission list.
        this.shop = BizCoreDataManager.getInstance(this).getShop();       
        // A missing extra gives 0, the first commission entry.
        this.index = getIntent().getIntExtra("INDEX", 0);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_commission_agreement);
        
    }

    @SuppressLint("SetJavaScriptEnabled") 
    @Override
    protected void initView() {
        
        webView = (WebView) findViewById(R.id.webview);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new CommonWebViewClient());
        webView.setWebChromeClient(new CommonWebChromeClient());
        // The cache must be enabled for the first, cache-preferring load in initData to find
        // anything.
        webView.getSettings().setAppCacheEnabled(true);
        
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Focus moves to the WebView on touch so inputs in the page can take the keyboard;
                // returning false still lets the WebView handle the touch.
                webView.requestFocus();
                return false;
            }
        });
        
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 同意添加分佣率
                IntentManager.goExtraCommissionRateActivity(ExtraCommisionAgreementActivity.this, index);
                
                // Finishing after starting the rate screen means back from there does not return
                // to this agreement.
                finish();
            }
        });
        findViewById(R.id.btn_deagree).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 取消添加分佣率
                
                finish();
            }
        });
        
        //-------------------------------------------
        //检查该店铺是否选择提供担保交易
        //若店铺没有提供担保交易, 提供第三方分佣率后, 必须提供担保交易功能
        //-------------------------------------------
        if(!shop.getDanbao()){
            // The page is still loaded in initData; the dialog sits on top, and either of its
            // buttons closes this screen.
            showDialog(DIALOG_ID_DANBAO_ENABLE);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initTop() {
        enableBack(true);
        enableNormalTitle(true, getString(R.string.setting_commisionrate_extral_agree_title));
        enableLeftNav(true, R.drawable.ic_bar_setting);
    }

    @Override
    protected void initData() {
        
        String url = AConstants.getWebUrl() + COMMISION_AGREEMENT; //拼接url
        
        // Session cookies are copied for this URL before either load.
        synCookies(this, url);
        // load from cache first, then reload from the network shortly after
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(url);
        // The reload is skipped when webView is null, which onDestroy sets, so closing within 200
        // ms does no second load.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    webView.loadUrl(url);
                }
            }
        }, 200);
        webView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
    }

    @Override
    public void onBackPressed() {
        // A page followed from a link is stepped back first; only with no history does back close
        // the screen.
        if(webView != null && webView.canGoBack()){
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
        // The WebView is destroyed before super.onDestroy and then nulled, so the delayed reload
        // and onBackPressed see null and do nothing.
        if( webView != null ){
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
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_ID_DANBAO_ENABLE:
            // The message names the partner at index in getThirdCommissions(), so index must lie
            // within that list when the dialog is built.
            dialog = new ConfirmDialog(
                    this, 
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // removeDialog drops the cached dialog instead of only hiding it; this
                            // button then finishes with RESULT_OK and no data.
                            removeDialog(DIALOG_ID_DANBAO_ENABLE);
                            new Intent();
                            setResult(RESULT_OK, null);
                            finish();
                        }},
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeDialog(DIALOG_ID_DANBAO_ENABLE);  
                            // This button closes without setting a result, so the caller gets
                            // RESULT_CANCELED.
                            finish();
                        }},
                    getString(R.string.setting_commisionrate_tip_danbao,
                            ((ShopVO.ThirdCommission) shop.getThirdCommissions().get(index)).getThirdPartner())
            );
            break;
            
        default:
            // Any other ID falls back to the base implementation.
            dialog = super.onCreateDialog(id, args);
            break;
        }
        
        return dialog;
    }
    
    public class CommonWebViewClient extends WebViewClient {
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links open inside this WebView; the indicator stays on until progress reaches 100 or
            // an error arrives.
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
            enableProgress(false);
            super.onReceivedSslError(view, handler, error);
        }
            
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only logs; the indicator is hidden by the chrome client when progress reaches 100.
            Log.d("WebActivity", "loading done, url="+url);
        }
    }
    
    public class CommonWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Intermediate progress values leave the indicator showing.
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
