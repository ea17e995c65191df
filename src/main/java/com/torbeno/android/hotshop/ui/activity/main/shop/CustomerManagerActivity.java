/*
 * Lists the shop's customers in one of three sort orders picked by tabs. A tab click changes the
 * highlighted tab text and underline, then getCustomerList asks mClient for the list with that
 * tab's sort string. A non-empty reply is cached in BizCoreDataManager and shown, while a failure
 * or empty reply shows the no-data tip and clears the adapter. Without a client or connection the
 * cached list is shown instead and no request is sent. The selected tab lives in currentTabTv and
 * currentTabBg, which start on the time-sorted tab that initData loads first.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.customer.CustomerListResp;
import com.torbeno.android.hotshop.domain.vo.CustomerInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.CustomerManagerAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.garvetor.saleschampion.R;

import java.util.List;

import org.apache.http.Header;

/**
 * 功能描述：我的客户管理
 */

public class CustomerManagerActivity extends BaseActivity {

    /**
     * Dialog id for the loading TipDialog shown while a request is in flight.
     */
    private static final int DIALOG_LOADING = 1001;

    private ListView mListView;
    private CustomerManagerAdapter mAdapter;
    private TextView mNoDataTip, custonDefaultTv, customOrderTv, customSumTv;
    /**
     * currentTabBg is the underline of the selected tab; a click hides it before the new tab's
     * underline is shown.
     */
    private View custonDefaultView, customOrderView, customSumView, currentTabBg;
    /**
     * Clicks compare the tapped view with this field, so tapping the tab already selected sends no
     * request.
     */
    private TextView currentTabTv;

    /**
     * Sort strings are "field,direction" and go to mClient unchanged; this one sorts by last
     * payment time, newest first.
     */
    public static final String SORT_TIME = "last_paid_at,desc";
    // 按照订单总数排序
    public static final String SORT_COUNT = "order_count,desc";
    // 按照订单总金额排序
    public static final String SORT_SUNM = "sum_consumption,desc";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_customer_manager);
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.mycustomer_list);
        mNoDataTip = (TextView) findViewById(R.id.mycustomer_noitems);

        custonDefaultTv = (TextView) findViewById(R.id.custom_default_tv);
        custonDefaultView = findViewById(R.id.custom_default_view);
        customOrderTv = (TextView) findViewById(R.id.custom_order_tv);
        customOrderView = findViewById(R.id.custom_order_view);
        customSumTv = (TextView) findViewById(R.id.custom_sum_tv);
        customSumView = findViewById(R.id.custom_sum_view);

        // Starts on the default tab, matching the SORT_TIME request made in initData.
        currentTabBg = custonDefaultView;
        currentTabTv = custonDefaultTv;
        mAdapter = new CustomerManagerAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        custonDefaultTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, tapping the order tab while the time tab is selected greys the time
                // tab, highlights the order tab, moves the underline and requests SORT_COUNT.
                if (v == currentTabTv) {
                    return;
                } else {
                    currentTabTv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
                    currentTabTv = (TextView) v;
                    currentTabTv.setTextColor(getResources().getColor(R.color.common_tab_selected));
                    currentTabBg.setVisibility(View.INVISIBLE);
                    currentTabBg = custonDefaultView;
                    currentTabBg.setVisibility(View.VISIBLE);
                    getCustomerList(SORT_TIME);
                }
            }
        });
        customOrderTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == currentTabTv) {
                    return;
                } else {
                    currentTabTv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
                    currentTabTv = (TextView) v;
                    currentTabTv.setTextColor(getResources().getColor(R.color.common_tab_selected));
                    currentTabBg.setVisibility(View.INVISIBLE);
                    currentTabBg = customOrderView;
                    currentTabBg.setVisibility(View.VISIBLE);
                    getCustomerList(SORT_COUNT);
                }
            }
        });
        customSumTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == currentTabTv) {
                    return;
                } else {
                    currentTabTv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
                    currentTabTv = (TextView) v;
                    currentTabTv.setTextColor(getResources().getColor(R.color.common_tab_selected));
                    currentTabBg.setVisibility(View.INVISIBLE);
                    currentTabBg = customSumView;
                    currentTabBg.setVisibility(View.VISIBLE);
                    getCustomerList(SORT_SUNM);
                }
            }
        });
    }

    @Override
    protected void initTop() {
        enableNormalTitle(true, R.string.main_mycustomer_tip);
        enableLeftNav(true, R.drawable.ic_bar_customer);
        enableBack(true);
        setOnBackListener(new OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        getCustomerList(SORT_TIME);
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
    protected void onResume() {
        super.onResume();
    }

    /** 获取客户列表 */
    private void getCustomerList(String sortType) {
        // Offline, the list stored by the last successful load is shown in that load's order,
        // whatever sortType was asked for.
        if (mClient == null || !isConnected) {
            showListView(BizCoreDataManager.getInstance(this).getCustomerInfoLst());
            return; // 断网时显示缓存的客户
        }
        // Both callbacks remove this dialog, so it closes on success and on failure.
        showDialog(DIALOG_LOADING);
        mClient.getCustomerList(sortType, new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onSuccess(int status, Header[] headers, final byte[] body) {
                super.onSuccess(status, headers, body);
                // View updates run inside a Runnable handed to submit rather than directly in the
                // callback.
                submit(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog(DIALOG_LOADING);
                        // An empty body becomes a null response and takes the error path.
                        CustomerListResp resp = body == null ? null : mGson.fromJson(new String(body), CustomerListResp.class);
                        // The body's own error code must be 200; an empty or missing list is
                        // treated like an error and shows the no-data tip.
                        if (resp == null || resp.getErrorCode() != 200 || resp.getData() == null || resp.getData().size() == 0) {
                            showErrorView();
                        } else {
                            // The cache is replaced only by a non-empty success, so an offline
                            // view keeps the last list that had customers.
                            BizCoreDataManager.getInstance(CustomerManagerActivity.this).setCustomerInfoLst(resp.getData());
                            showListView(resp.getData());
                        }
                    }
                });
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                submit(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog(DIALOG_LOADING);
                        // A network failure leaves the cache untouched but clears what the adapter
                        // is showing.
                        showErrorView();
                    }
                });
            }
        });
    }

    /**
     * Hides the list, shows the no-data tip and empties the adapter so old rows do not return when
     * the list is shown again.
     */
    public void showErrorView() {
        mListView.setVisibility(View.GONE);
        mNoDataTip.setVisibility(View.VISIBLE);
        mAdapter.clearAll();
    }

    /**
     * Shows the list and hands it to the adapter, used for both fresh and cached data.
     */
    public void showListView(List<CustomerInfoVO> list) {
        mListView.setVisibility(View.VISIBLE);
        mNoDataTip.setVisibility(View.GONE);
        mAdapter.updateList(list);
    }
}
