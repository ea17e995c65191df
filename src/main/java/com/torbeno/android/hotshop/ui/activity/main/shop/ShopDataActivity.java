/*
 * Loads shop statistics with one request in initData and fills eight text views from the result.
 * httpLoader reports each stage back through this activity's onResponse: code 0 opens the loading
 * dialog and any later code closes it. Code 1 stores the returned ShopDataVO and calls
 * refreshView, while codes 2 and 3 show a failure toast before delegating to the base class.
 * refreshView reads only the stored shopDataVO, so it draws nothing until a successful response
 * has arrived.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.shop.GetShopDataReq;
import com.torbeno.android.hotshop.domain.shop.GetShopDataResp;
import com.torbeno.android.hotshop.domain.vo.ShopDataVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

/**
 * Activity of Shop Data
 * ------------------------------
 *
 * */

public class ShopDataActivity extends BaseActivity {

    /**
     * Filled only by refreshView: dispatch and payment-pending counts, then order, visitor and
     * deal figures for today and yesterday.
     */
    private TextView dipatchNumTv,paymentPendingTv,todayOrderTv,todaySessionTv,todayIncomeTv,
            yesterdayOrderTv,yesterdaySessionTv,yesterdayIncomeTv;

    /**
     * Data from the last successful response. It stays null until code 1 arrives with data, and
     * refreshView draws nothing while it is null.
     */
    private ShopDataVO shopDataVO;

    /**
     * Id of the loading TipDialog. removeDialog discards the dialog, so each code 0 builds a new
     * one in onCreateDialog.
     */
    private final int DIALOG_LOADING = 1001;

    @Override
    protected void initTop() {
        enableBack(true);
        enableLeftNav(true,R.drawable.ic_bar_statistic);
        enableNormalTitle(true,getString(R.string.shop_data_title));
    }

    @Override
    protected void initLayout() {
    	setContentView(R.layout.activity_shop_data2);
    }

    @Override
    protected void initView() {
        dipatchNumTv = (TextView) findViewById(R.id.num_dispatch);
        paymentPendingTv = (TextView) findViewById(R.id.num_payment_pending);
        todayOrderTv = (TextView) findViewById(R.id.today_order_num);
        todaySessionTv = (TextView) findViewById(R.id.today_session_num);
        todayIncomeTv = (TextView) findViewById(R.id.today_income_amount);

        yesterdayOrderTv = (TextView) findViewById(R.id.yesterday_order_num);
        yesterdaySessionTv = (TextView) findViewById(R.id.yesterday_session_num);
        yesterdayIncomeTv = (TextView) findViewById(R.id.yesterday_income_amount);
    }

    @Override
    protected void initData() {
        /**
         * 付款待确认 & 待发货
         * 昨日成交/访问 & 今日成交/访问
         */
        GetShopDataReq req = new GetShopDataReq();
        // The activity itself is the listener, so every stage of this request arrives in
        // onResponse below.
        httpLoader.getShopData(req,this);
    }

    @Override
    public Dialog onCreateDialog(int id,Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_LOADING:
                dialog = new TipDialog(ShopDataActivity.this,
                        getString(R.string.common_dialog_loading));
                break;
            default:
                // Unknown ids go to the superclass, whereas SearchActivity returns null for them.
                dialog = super.onCreateDialog(id,args);
        }
        return dialog;
    }

    @Override
    public void onResponse(int code,Object jsonObject,int reqCode,
            Object userData) {
        Log.v(TAG,"onResponse() code=" + code);
        // Any code other than 0 closes the dialog first, so it closes on every outcome, including
        // codes only the superclass handles.
        if (code == 0) {
            showDialog(DIALOG_LOADING);
        } else {
            removeDialog(DIALOG_LOADING);
        }
        GetShopDataResp resp;
        switch (code) {
            case 0:
                Log.v(TAG,"onResponse()::code=start, ...");
                break;

            case 1:
                resp = (GetShopDataResp) jsonObject;
                // A code 1 response without data counts as a failure and keeps the previous
                // shopDataVO and views.
                if(resp != null && resp.getData() != null) {
                    shopDataVO = resp.getData();
                    refreshView();
                } else {
                    AustriaUtil.toast(ShopDataActivity.this,R.string.common_failure);
                }
                break;

            // Codes 2 and 3 both show the failure toast and then delegate. Code 4 and every other
            // code delegate without a toast.
            case 2:
                AustriaUtil.toast(ShopDataActivity.this,R.string.common_failure);
                super.onResponse(code,jsonObject,reqCode,userData);
                break;

            case 3:
                AustriaUtil.toast(ShopDataActivity.this,R.string.common_failure);
                super.onResponse(code,jsonObject,reqCode,userData);
                break;

            case 4:
                super.onResponse(code,jsonObject,reqCode,userData);
                break;
            default:
                super.onResponse(code,jsonObject,reqCode,userData);
                break;
        }
    }

    @Override
    protected void refreshView() {
        if(shopDataVO != null) {
            // The shipped count goes to the dispatch view and the submitted count to the
            // payment-pending view. Each value is turned into text with String.valueOf.
            dipatchNumTv.setText(String.valueOf(shopDataVO.getOrderShipped()));
            paymentPendingTv.setText(String.valueOf(shopDataVO.getOrderSubmitted()));

            todayOrderTv.setText(String.valueOf(shopDataVO.getToday().getOrder()));
            todaySessionTv.setText(String.valueOf(shopDataVO.getToday().getVisitors()));
            todayIncomeTv.setText(String.valueOf(shopDataVO.getToday().getDeal()));

            yesterdayOrderTv.setText(String.valueOf(shopDataVO.getYesterday().getOrder()));
            yesterdaySessionTv.setText(String.valueOf(shopDataVO.getYesterday().getVisitors()));
            yesterdayIncomeTv.setText(String.valueOf(shopDataVO.getYesterday().getDeal()));

        }
    }
}
