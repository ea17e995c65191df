/*
 * Shows one activity's web page from the ActivityVO passed under "activityVO", plus at most one
 * status panel chosen from its type, check flag and application and run periods, unless "isLook"
 * is set. Tapping the sign panel opens a reason dialog. Its callback launches the preferential
 * edit screen, and an OK result from that screen is handed back to this screen's caller. The
 * cancel button sends an unjoin request, and on success the activity's check flag is reset to NONE
 * and the activity is returned as an OK result. initPreData must fill vo before initView and the
 * listeners use it.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.aenum.EActivityCheckFlag;
import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.activity.UnJoinActivityReq;
import com.torbeno.android.hotshop.domain.activity.UnJoinActivityResp;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.SimpleHttpRespListener;
import com.torbeno.android.hotshop.ui.activity.BaseWebActivity;
import com.torbeno.android.hotshop.ui.dialog.ActivityReasonDialog;
import com.garvetor.saleschampion.R;

public class ActivityDetailActivity extends BaseWebActivity implements ActivityReasonDialog.ActivityReasonEditListener {

    /**
     * Status panels; initView makes at most one of these five visible.
     */
    private RelativeLayout applyNotStartRl;
    
    private RelativeLayout applyIsEndRl;
    
    private RelativeLayout timeStartRl;
    
    private RelativeLayout timeEndRl;
    
    private RelativeLayout signRl;
    
    private WebView webView;
    
    private ActivityVO vo;
    
    /**
     * When true, no status panel is made visible, so the screen only displays the page.
     */
    private boolean isLook;

    /**
     * Both sign request codes are handled the same way in onActivityResult.
     */
    private final int REQUEST_SIGN = 0;
    
    private final int REQUEST_SIGN_AGAIN = 1;
    
    private ActivityReasonDialog activityReasonDialog;
    
    @Override
    protected void initTop() {
        enableBack(true);
        enableLeftNav(true, R.drawable.ic_bar_activity);
        enableNormalTitle(true, R.string.activity_detail);
    }
    
    @Override
    protected void initPreData() {
        super.initPreData();
        // vo is read before initView, which dereferences it right away to pick a panel and load
        // its URL.
        vo = (ActivityVO) getIntent().getSerializableExtra("activityVO");
        isLook = getIntent().getBooleanExtra("isLook", false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_activity_detail);
    }

    @Override
    protected void initView() {
        applyNotStartRl = (RelativeLayout) findViewById(R.id.apply_not_start_rl);
        applyIsEndRl = (RelativeLayout) findViewById(R.id.apply_is_end_rl);
        timeStartRl = (RelativeLayout) findViewById(R.id.time_start_rl);
        timeEndRl = (RelativeLayout) findViewById(R.id.time_end_rl);
        signRl = (RelativeLayout) findViewById(R.id.sign_rl);
        // A permanent-public activity always shows the sign panel. A public one with check flag
        // NONE picks a panel from its application period, then its run period. For example,
        // applications closed and the activity running shows timeStartRl.
        if(vo.getType().equals(EActivityType.PUBLIC_FOREVER.toString())) {
            if(!isLook) {
                signRl.setVisibility(View.VISIBLE);
            }
        } else if(vo.getType().equals(EActivityType.PUBLIC.toString()) && vo.getCheckFlag() == EActivityCheckFlag.NONE.value) {
            if(!isLook) {
                if(vo.isApplyNotStart()) {
                    applyNotStartRl.setVisibility(View.VISIBLE);    
                } else if(vo.isApplyStarting()) {
                    signRl.setVisibility(View.VISIBLE);
                } else if(vo.isApplyEnd()) {
                    if(vo.isNotStart()) {
                        applyIsEndRl.setVisibility(View.VISIBLE);
                    } else if (vo.isStarting()) {
                        timeStartRl.setVisibility(View.VISIBLE);
                    } else if(vo.isEnd()) {
                        timeEndRl.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new CommonWebViewClient());
        webView.setWebChromeClient(new CommonWebChromeClient());
        // Gives the WebView focus on every touch; returning false leaves the event to the
        // WebView's own handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                webView.requestFocus();
                return false;
            }
        });
        //synchronize cookies for the page url
        synCookies(this, vo.getUrl());
        // Cookies are synced just before loading, so the page request carries them.
        webView.loadUrl(vo.getUrl());
    }

    @Override
    protected void initListener() {
        // Both clicks go to onClick below, which tells them apart by view id.
        signRl.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }
    
    private void showReasonDialog() {
        // The dialog is built once with the current vo and reused on later taps.
        if(activityReasonDialog == null) {
            activityReasonDialog = new ActivityReasonDialog(this, this, vo);
        }
        activityReasonDialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
        case R.id.sign_rl:
            showReasonDialog();
            break;
        case R.id.cancel_btn:
            cancelActivity();
            break;
        }
    }

    private void cancelActivity() {
        UnJoinActivityReq req = new UnJoinActivityReq();
        req.setId(vo.getId());
        // The listener's overrides only delegate to SimpleHttpRespListener, which receives this
        // activity as its context.
        httpLoader.unjoinActvityProduct(req, 0, new SimpleHttpRespListener(this) {
            @Override
            protected void onShowDialog(int reqCode, Object userData) {
                super.onShowDialog(reqCode, userData);
            }
            @Override
            protected void onDismissDialog(int reqCode, Object userData) {
                super.onDismissDialog(reqCode, userData);
            }
            @Override
            public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
                // Only code 1 is handled here. The response's boolean data must be true before the
                // flag is reset and the screen closes.
                super.onResponse(code, jsonObject, reqCode, userData);
                switch (code) {
                case 1:
                    UnJoinActivityResp resp = (UnJoinActivityResp) jsonObject;
                    if(resp.getData()) {
                        vo.setCheckFlag(EActivityCheckFlag.NONE.value);
                        saveAndExit();
                    }
                    break;
                }
            }
        }, 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both sign codes pass the child's result intent through unchanged and close this screen;
        // results that are not OK leave it open.
        if(requestCode == REQUEST_SIGN) {
            if(resultCode == RESULT_OK) {
                setResult(resultCode, data);
                finish();
            }
        } else if (requestCode == REQUEST_SIGN_AGAIN) {
            if(resultCode == RESULT_OK) {
                setResult(resultCode, data);
                finish();
            }
        }
    }
    
    private void saveAndExit() {
        Intent intent = new Intent();
        // Uses the "activityVO" key that the list screen reads in onActivityResult.
        intent.putExtra("activityVO", vo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityReasonEdit(String reason) {
        // The reason typed in the dialog is forwarded with the activity to the preferential edit
        // screen under REQUEST_SIGN.
        IntentManager.goActivityPreferentialEditActivityForResult(this, REQUEST_SIGN, vo, reason);
    }

    public class CommonWebViewClient extends WebViewClient {

        /**
         * Loads every followed link inside this WebView and turns the progress indicator on;
         * returning true marks the navigation as handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            enableProgress(true);
            view.loadUrl(url);
            return true;
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            enableProgress(false);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
        @Override
        public void onReceivedSslError(WebView view,
                SslErrorHandler handler, SslError error) {
            // Hides the progress indicator; the default WebViewClient handling then cancels the
            // load.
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
            // The progress indicator is hidden only when loading reaches 100.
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
