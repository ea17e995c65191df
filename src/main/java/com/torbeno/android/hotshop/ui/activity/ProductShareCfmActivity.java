/*
 * Shows a confirmation screen for sharing a product at a chosen price and returns share data to
 * the caller. initPreData reads the intent extras and the stored login, and initView fills the
 * price views from those fields; it must therefore run after initPreData, and its last step starts
 * the tax-rate request that fills in the net income. The confirm button takes one of two paths. If
 * a share URL came with the intent, the data goes straight back as the result. If it came empty,
 * save() posts a share request and returns the URL from the server response. Both network
 * callbacks report a session-expired code by clearing the cookie and closing the screen.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.usr.GetTaxRateResp;
import com.torbeno.android.hotshop.domain.usr.ShareReq;
import com.torbeno.android.hotshop.domain.usr.ShareResp;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.TaxRateVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;

import org.apache.http.Header;

public class ProductShareCfmActivity extends BaseActivity {
    protected static final String TAG = "ProductShareCfmActivity";
    
    private TextView mTvSharePrice;
    private ImageView mIvShow;
    private TextView  mTvShow;
    private LinearLayout mLlButtom;
    private TextView mTvIncome;
    private TextView mTvProductName;
    private TextView mTvProductPrice;
    private String productPrice;
    private String productId;
    private String productName;
    private String articleId;
    private String sharePrice;
    private String endTime;
    /**
     * Falls back to 0 when the intent carries no "limitNum" extra; it is sent unchanged as the
     * share limit in save().
     */
    private int    limitNum=0;
    private String productImg;
    private String shareUrl;
    private String shop;
    /**
     * Stays 0 until getTaxRate succeeds; the help button passes whatever value it holds at the
     * time of the click.
     */
    private double taxRate=0;
    /**
     * Set only when user info is stored; getTaxRate and save read the session id, client and ids
     * from it.
     */
    private LoginVO mLogin;
    /**
     * These ids go to showDialog/removeDialog; onCreateDialog maps each one to a TipDialog with
     * its own message.
     */
    private static final int DIALOG_LOADING = 1005;
    private static final int DIALOG_SAVING = 1006;
    
    /**
     * Always prints two decimals, for example 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    protected DecimalFormat df = new DecimalFormat("#0.00");
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this call comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        switch (id) {
        case DIALOG_LOADING:
            dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
            break;
        case DIALOG_SAVING:
            dialog = new TipDialog(this, getString(R.string.common_dialog_saveing));
            break;
        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }
    @Override
    protected void initTop() {
        enableTop(false);
    }

    @Override
    protected void initPreData() {
        // productPrice and sharePrice arrive as strings and are parsed with Double.valueOf in
        // initView and getTaxRate, so they must hold numeric text.
        productPrice=getIntent().getStringExtra("productPrice");
        productId=getIntent().getStringExtra("productId");
        productName=getIntent().getStringExtra("productName");
        articleId=getIntent().getStringExtra("articleId");
        sharePrice=getIntent().getStringExtra("sharePrice");
        endTime=getIntent().getStringExtra("endTime");
        limitNum=getIntent().getIntExtra("limitNum", 0);
        productImg=getIntent().getStringExtra("productImg");
        shareUrl=getIntent().getStringExtra("shareUrl");
        shop=getIntent().getStringExtra("shop");
        if(BizCoreDataManager.getInstance(this).getUserInfo()!=null){
            mLogin=BizCoreDataManager.getInstance(this).getLogin();
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_share);
    }

    @Override
    protected void initData() {
    }
    /**
     * Fetches the shop's tax rate and computes the sharer's net income from it, writing the result
     * into mTvIncome. That view must already be bound, which is why initView calls this method
     * last.
     */
    private void getTaxRate(){
        showDialog(DIALOG_LOADING);
        mClient.getTaxRateJson(mLogin.getId(), mLogin.getSessionId(), mLogin.getClient(), shop, new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                super.onSuccess(statusCode, headers, body);
                if (body != null && body.length > 0) {
                    String json = new String(body);
                    GetTaxRateResp resp = mGson.fromJson(json, GetTaxRateResp.class);
                    if (resp != null) {
                        switch (resp.getErrorCode()) {
                        case 0:
                            if(resp.getData()!=null){
                                TaxRateVO taxRateVO=resp.getData();
                                taxRate=taxRateVO.getTaxRate();
                                // Income is the share price minus the product price, less tax. For
                                // example, sharePrice "120", productPrice "100" and a rate of 0.2
                                // give income 20 and taxIncome 20*0.8=16, shown as "￥16.00".
                                double income=Double.valueOf(sharePrice)-Double.valueOf(productPrice);
                                double taxIncome=income*(1-taxRateVO.getTaxRate());
                                mTvIncome.setText("￥"+df.format(taxIncome));
                            }
                            break;
                        // The session-expired code clears the cookie and closes the screen. Any
                        // other error code leaves the income text as it was.
                        case 2:
                            //登录用户已过期
                            AustriaUtil.toast(ProductShareCfmActivity.this, "登陆用户已过期，请重新登陆");
                            getAppApplication().clearCookie(ProductShareCfmActivity.this);
                            finish();
                            break;
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode,Header[] headers,byte[] responseBody,Throwable error) {
                super.onFailure(statusCode,headers,responseBody,error);
            }
            @Override
            public void onFinish() {
                // onFinish removes the loading dialog, so it closes whether the request succeeded
                // or failed.
                removeDialog(DIALOG_LOADING);
                super.onFinish();
            }
        });
    }
    @Override
    protected void initView() {
        mTvSharePrice=(TextView) findViewById(R.id.share_price_tv);
        mTvSharePrice.setText("￥"+df.format(Double.valueOf(sharePrice)));
        mIvShow=(ImageView) findViewById(R.id.show_iv);
        mTvShow=(TextView) findViewById(R.id.show_tv);
        mLlButtom=(LinearLayout) findViewById(R.id.buttom_ll);
        mTvIncome=(TextView) findViewById(R.id.product_income_tv);
        mTvProductName=(TextView) findViewById(R.id.product_name_tv);
        mTvProductName.setText(productName);
        mTvProductPrice=(TextView) findViewById(R.id.product_price_tv);
        mTvProductPrice.setText("￥"+df.format(Double.valueOf(productPrice)));
        // The tag holds the expanded state as a Boolean, and the click handler compares it with
        // equals(true).
        mTvShow.setTag(false);
        findViewById(R.id.help_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goProductHelpActivity(ProductShareCfmActivity.this,taxRate);
            }
        });
        findViewById(R.id.show_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click flips the state: an expanded panel collapses and hides mLlButtom, while
                // a collapsed one expands and shows it.
                if(mTvShow.getTag().equals(true)){
                    mIvShow.setBackgroundResource(R.drawable.zhankai);
                    mTvShow.setText("详情");
                    mTvShow.setTag(false);
                    mLlButtom.setVisibility(View.GONE);
                }else{
                    mIvShow.setBackgroundResource(R.drawable.xiala);
                    mTvShow.setText("收起");
                    mTvShow.setTag(true);
                    mLlButtom.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.sure_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty shareUrl means no link exists yet, so save() asks the server for one;
                // ProductShareEditActivity always passes "" here.
                if(shareUrl.equals("")){
                    save();
                }else{
                    Intent i = new Intent();
                    i.putExtra("productId", productId);
                    i.putExtra("title", productName);
                    i.putExtra("shareUrl", shareUrl);
                    i.putExtra("imageUrl", productImg);
                    // The result uses the same extra keys as a successful save();
                    // ProductShareEditActivity reads them under request code 100.
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
        findViewById(R.id.sure_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTaxRate();
    }
    /**
     * Does nothing but show a toast when there is no network. Otherwise it shows the saving dialog
     * and posts a ShareReq built from the login and intent fields.
     */
    private void save() {
        if (AustriaUtil.isNetworkAvailable(this)) {
            showDialog(DIALOG_SAVING);
            if (mClient != null) {
                ShareReq req=new ShareReq();
                req.setSessionId(mLogin.getSessionId());
                req.setClient(mLogin.getClient());
                // The uid sent is the promoter id from the login, not the login's own id.
                req.setUid(mLogin.getPromoters().getId());
                req.setShareGoodsId(productId);
                req.setShareArticleId(articleId);
                req.setSharePrice(sharePrice);
                req.setShareEndTime(endTime);
                req.setShareLimitNum(limitNum);
                req.setShop(shop);
                // This handler has no onFinish override, so the success and failure paths each
                // remove the saving dialog themselves.
                mClient.shareJson(req, new AustriaAsynchResponseHandler(mClient) {
                            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                                super.onSuccess(statusCode, headers, body);
                                removeDialog(DIALOG_SAVING);
                                if (body != null && body.length > 0) {
                                    String json = new String(body);
                                    ShareResp resp;
                                    // Malformed JSON is caught and treated as a null response,
                                    // which falls through to the generic failure toast with the
                                    // HTTP status code.
                                    try {
                                        resp = mGson.fromJson(json, ShareResp.class);
                                    } catch (RuntimeException e) {
                                        resp = null;
                                    }
                                    if (resp != null) {
                                        switch (resp.getErrorCode()) {
                                        case 0:
                                            //分享成功
                                            Intent i = new Intent();
                                            i.putExtra("productId", productId);
                                            i.putExtra("title", productName);
                                            // The URL returned to the caller comes from the server
                                            // response, not from the empty shareUrl field.
                                            i.putExtra("shareUrl", resp.getData().getShareUrl());
                                            i.putExtra("imageUrl", productImg);
                                            setResult(RESULT_OK, i);
                                            finish();
                                            break;
                                        case 1:
                                            //其他
                                            AustriaUtil.toast(getBaseContext(), resp.getMoreInfo());
                                            break;
                                        case 2:
                                            //登录用户已过期
                                            AustriaUtil.toast(getBaseContext(), "登陆用户已过期，请重新登陆");
                                            getAppApplication().clearCookie(ProductShareCfmActivity.this);
                                            finish();
                                            break;
                                        }
                                    } else {
                                        // Reached when the body parses to null; an empty body goes
                                        // to the same message in the branch below.
                                        AustriaUtil.toast(getBaseContext(), getString(R.string.save_failure_with_reason,
                                                getString(R.string.common_error_code_tip, statusCode)));
                                    }
                                } else {
                                    AustriaUtil.toast(getBaseContext(), getString(R.string.save_failure_with_reason,
                                            getString(R.string.common_error_code_tip, statusCode)));
                                }
                            }
                            @Override
                            public void onFailure(int statusCode, Header[] headers,byte[] responseBody,Throwable error) {
                                super.onFailure(statusCode, headers, responseBody, error);
                                removeDialog(DIALOG_SAVING);
                                AustriaUtil.toast(getBaseContext(), getString(R.string.save_failure_with_reason,
                                                getString(R.string.common_error_code_tip,statusCode)));
                            }
                        });
            }
        } else {
            AustriaUtil.toast(this, R.string.common_network_unavaiable);
        }
    }
}
