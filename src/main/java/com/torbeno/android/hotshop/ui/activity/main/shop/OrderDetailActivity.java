/*
 * Shows one shop order loaded from the server and lets the seller change its price, ship it or
 * refund it. initPreData reads the order id from the launching intent, and initData sends
 * getOrderDetail with it. The response is handed to submit, and showOrderDetailInfo then fills the
 * views, stores the order in orderVo and chooses which action buttons to show from the order's
 * type and status. Each button opens a child screen with one of the ACTION_TYPE request codes, and
 * onActivityResult turns the returned values into a dispatch, refund or price-change request. On
 * success the page is patched by refreshOrderState or fully redrawn, and leaving the screen
 * returns needRefresh and the order id to the caller.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.product.ChangeOrderPriceResp;
import com.torbeno.android.hotshop.domain.product.DispatchResp;
import com.torbeno.android.hotshop.domain.product.GetOrderDetailInfoReq;
import com.torbeno.android.hotshop.domain.product.GetOrderDetailInfoResp;
import com.torbeno.android.hotshop.domain.vo.OrderAddressVO;
import com.torbeno.android.hotshop.domain.vo.OrderItemVO;
import com.torbeno.android.hotshop.domain.vo.OrderVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.OrderDetailAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

/**
 * initData uses the orderId that initPreData reads, so the base class must call initPreData before
 * initData for any request to be sent.
 */
public class OrderDetailActivity extends BaseActivity {

    protected static final String TAG = "OrderDetailActivity";

    /**
     * Each of the four requests shows this dialog once it is online, and every success and failure
     * runnable removes it as its first step.
     */
    private static final int DIALOG_LOADING = 1001;
    private static final int DIALOG_CONFIRM_REFUND = DIALOG_LOADING + 1;

    /**
     * Intent extra key for the order id; when the extra is missing or blank no request is made and
     * the page keeps its layout defaults.
     */
    public static final String INTENT_ORDERID = "orderid";

    /**
     * These are used both as request codes for the child screens and as the action in
     * refreshOrderState.
     */
    private static final int ACTION_TYPE_DISPATCH = 0;
    private static final int ACTION_TYPE_REFUND = 1;
    private static final int ACTION_TYPE_CHANGEPRICE = 2;
    private ListView lvProductsListview;
    private TextView tvOrderType;
    private TextView tvOrderStstus;
    private TextView tvOrderCustomerName;
    private TextView tvOrderCustomerPhone;
    private TextView tvOrderCustomerWechat;
    private TextView tvOrderCustomerAddress;
    private TextView tvOrderCustomerMemo;

    private TextView tvProductNum;
    private TextView tvProductFee;
    private LinearLayout llOrderFees;

    private TextView tvOrderNumber;
    private TextView tvOrderTimePlaced;
    private TextView tvOrderTimePaied;
    private TextView tvOrderTimeRefund;
    private TextView tvOrderTimeDispatched;
    private TextView tvOrderExpressName;
    private TextView tvOrderTrackingId;
    private TextView tvOrderTotalFee;

    private LinearLayout llPageContent;
    private TextView tvLoadingFail;
    private OrderDetailAdapter adapter;

    private RelativeLayout reButtomContainer;
    private Button btnChangePrice;
    private Button btnDispatch;
    private Button btnRefund;

    /**
     * Null until the first successful load. The three button handlers and onActivityResult
     * dereference it, so they rely on a load having finished.
     */
    private OrderVO orderVo;
    private String orderId;
    /**
     * Set in showOrderDetailInfo from type and status; refreshOrderState clears only
     * showBtnDispatch and hides the buttons directly.
     */
    private boolean showBtnChangePrice;
    private boolean showBtnDispatch;
    private boolean showBtnRefund;
    /**
     * Set to true after a successful dispatch or refund and sent back as NEED_REFRESH when the
     * screen is left by the title bar back or the back key.
     */
    private boolean needRefresh = false;
    /**
     * Filled from the dispatch screen's result. expressName and trackingId are only overwritten
     * when needExpress is true, so after a dispatch without express they keep earlier values but
     * are sent with needExpress false.
     */
    private boolean needExpress;
    private String expressName;
    private String trackingId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPreData() {
        // Null when the extra is absent; initData's blank check then skips loading.
        orderId = getIntent().getStringExtra(INTENT_ORDERID);
    }

    @Override
    protected void initData() {
        if (StringUtils.isNotBlank(orderId))
            getOrderDetail(orderId);
    }

    @Override
    protected void initLayout() {
        // The layout must contain every id that initView looks up, or findViewById returns null
        // and the later casts or calls fail.
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void initView() {
        tvOrderType = (TextView) findViewById(R.id.order_type);
        tvOrderStstus = (TextView) findViewById(R.id.order_status);
        tvOrderCustomerName = (TextView) findViewById(R.id.order_customer_name);
        tvOrderCustomerPhone = (TextView) findViewById(R.id.order_customer_phone);
        tvOrderCustomerWechat = (TextView) findViewById(R.id.order_customer_wechat);
        tvOrderCustomerAddress = (TextView) findViewById(R.id.order_customer_address);
        tvOrderCustomerMemo = (TextView) findViewById(R.id.order_customer_memo);

        lvProductsListview = (ListView) findViewById(R.id.order_products_listview);
        // The adapter is given the handler below, so it can post messages whose what value resets
        // the list height.
        adapter = new OrderDetailAdapter(this);
        lvProductsListview.setAdapter(adapter);
        adapter.setHandler(handler);

        tvProductNum = (TextView) findViewById(R.id.order_total_num);
        tvProductFee = (TextView) findViewById(R.id.order_total_fee);
        // Holds one inflated row per order fee; showOrderDetailInfo clears and refills it on each
        // draw.
        llOrderFees = (LinearLayout) findViewById(R.id.orderFees);

        tvOrderNumber = (TextView) findViewById(R.id.order_info_number);
        tvOrderTimePlaced = (TextView) findViewById(R.id.order_info_time_placed);
        tvOrderTimePaied = (TextView) findViewById(R.id.order_info_time_paied);
        tvOrderTimeDispatched = (TextView) findViewById(R.id.order_info_time_dispatched);
        tvOrderTimeRefund = (TextView) findViewById(R.id.order_info_time_refund);
        tvOrderExpressName = (TextView) findViewById(R.id.order_info_express_company);
        tvOrderTrackingId = (TextView) findViewById(R.id.order_info_trackingid);
        tvOrderTotalFee = (TextView) findViewById(R.id.order_operation_total);
        // These two are always switched in opposite ways: content visible with the error hidden
        // after a good load, and the reverse on any failure.
        llPageContent = (LinearLayout) findViewById(R.id.page_content);
        tvLoadingFail = (TextView) findViewById(R.id.loading_fail);

        btnChangePrice = (Button) findViewById(R.id.changePrice);
        btnDispatch = (Button) findViewById(R.id.dispatch);
        btnRefund = (Button) findViewById(R.id.refund);
        reButtomContainer = (RelativeLayout) findViewById(R.id.order_buttom_container);

        // Needs a loaded orderVo with a total fee, a logistics fee and at least one order item,
        // because all three are read here without checks.
        btnChangePrice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //改价
                IntentManager.goOrderChangePriceActivity(
                        OrderDetailActivity.this,
                        formatDoublePriceData(orderVo.getTotalFee().subtract(
                                orderVo.getLogisticsFee())),
                        formatDoublePriceData(orderVo.getLogisticsFee()),
                        orderVo.getOrderItems().get(0).getProductImgUrl(),
                        ACTION_TYPE_CHANGEPRICE);
            }
        });

        btnDispatch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started for a result under ACTION_TYPE_DISPATCH; onActivityResult reads the
                // express choice from the returned intent.
                IntentManager.goOrderDispatchActivityForResult(
                        OrderDetailActivity.this,
                        orderVo.getOrderItems().get(0).getProductImgUrl(),
                        ACTION_TYPE_DISPATCH);
            }
        });

        btnRefund.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the consignee, or an empty string when the order has no address, the
                // refundable and logistics fees as doubles, and the first item's image; the result
                // comes back under ACTION_TYPE_REFUND.
                IntentManager.goOrderRefundActivity(
                        OrderDetailActivity.this,
                        orderVo.getOrderAddress() == null ? ""
                                : orderVo.getOrderAddress().getConsignee(),
                        formatDoublePriceData(orderVo.getRefundableFee()),
                        formatDoublePriceData(orderVo.getLogisticsFee()),
                        orderVo.getOrderItems().get(0).getProductImgUrl(),
                        ACTION_TYPE_REFUND);
            }
        });
    }

    @Override
    protected void initTop() {
        enableNormalTitle(true, getString(R.string.order_detail_title));
        enableBack(true);
        enableLeftNav(true, R.drawable.ic_bar_orderdetail);
        // The title bar back returns the same result as the hardware back key, so the caller sees
        // NEED_REFRESH and orderId either way.
        setOnBackListener(new BaseActivity.OnBackListener() {
            @Override
            public void onBack() {
                Intent data = new Intent();
                // The caller reads the keys "NEED_REFRESH" and "orderId"; the id is the one from
                // the intent, not orderVo's id.
                data.putExtra("NEED_REFRESH", needRefresh);
                data.putExtra("orderId", orderId);
                setResult(RESULT_OK, data);
                finish();
            }

        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        int keyCode = event.getKeyCode();

        // Only the back key's ACTION_DOWN is intercepted, and it finishes with RESULT_OK.
        // Returning true consumes it, while every other key event, including back's ACTION_UP,
        // goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent data = new Intent();
            data.putExtra("NEED_REFRESH", needRefresh);
            data.putExtra("orderId", orderId);
            setResult(RESULT_OK, data);
            finish();
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only DIALOG_LOADING is built here, as a TipDialog with the loading text; any other id goes
     * to the base class. Because the requests call removeDialog rather than dismissDialog, each
     * showDialog builds a fresh TipDialog.
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {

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

    private void getOrderDetail(String id) {
        // Without a client or a connection it returns before the dialog is shown, so the page
        // stays as the layout left it and no toast appears.
        if (mClient == null || !isConnected)
            return; // 断网处理
        showDialog(DIALOG_LOADING);

        GetOrderDetailInfoReq req = new GetOrderDetailInfoReq();
        req.setOrderId(id);
        Log.d(TAG, ">>>>>> getorderDetail() start, orderId=" + id);

        // The handler's onSuccess and onFailure call super first and then pass their view work to
        // submit as a Runnable, so the parsing and all view updates happen inside those runnables.
        mClient.getOrderDetailInfo(req, new AustriaAsynchResponseHandler(mClient) {

            @Override
            public void onSuccess(final int status, final Header[] headers,
                    final byte[] body) {
                super.onSuccess(status, headers, body);

                submit(new Runnable() {

                    @Override
                    public void run() {

                        removeDialog(DIALOG_LOADING);
                        // A null or empty body counts as a failed load and shows the same error
                        // text as a network failure.
                        if (body != null && body.length > 0) {
                            // new String(body) decodes the bytes with the platform default charset
                            // before Gson parses them.
                            String json = new String(body);
                            Log.d(TAG, ">>>>>> getorderDetail().json=" + json);
                            GetOrderDetailInfoResp resp = mGson.fromJson(json,
                                    GetOrderDetailInfoResp.class);
                            if (resp != null) {
                                // Error code 200 with non-null data draws the page. Code 200 with
                                // null data matches neither branch, so it only closes the dialog,
                                // with no toast and no change of visibility.
                                switch (resp.getErrorCode()) {
                                    case 200:
                                        if (resp.getData() != null) {
                                            // This local shadows the field; the field is set
                                            // inside showOrderDetailInfo.
                                            OrderVO orderVo = resp.getData();
                                            if (orderVo != null) {
                                                tvLoadingFail
                                                        .setVisibility(View.GONE);
                                                llPageContent
                                                        .setVisibility(View.VISIBLE);
                                                showOrderDetailInfo(orderVo);
                                            } else {
                                                tvLoadingFail
                                                        .setVisibility(View.VISIBLE);
                                                llPageContent
                                                        .setVisibility(View.GONE);
                                                // The failure toast formats common_load_failure with
                                                // the number 500 on this path.
                                                AustriaUtil
                                                        .toast(OrderDetailActivity.this,
                                                                getString(
                                                                        R.string.common_load_failure,
                                                                        500));
                                            }
                                        }
                                        break;

                                    // Any error code other than 200 shows the failure text, hides
                                    // the content and toasts.
                                    default:
                                        tvLoadingFail.setVisibility(View.VISIBLE);
                                        llPageContent.setVisibility(View.GONE);
                                        Log.w(TAG,
                                                "获取列表失败,错误码: "
                                                        + 500);
                                        AustriaUtil
                                                .toast(OrderDetailActivity.this,
                                                        getString(
                                                                R.string.common_load_failure,
                                                                500));
                                        break;
                                }
                            } else {
                                // Reached when Gson returns null, for example when the body is the
                                // JSON literal null.
                                Log.w(TAG, "获取列表失败,错误码: " + 500);
                                tvLoadingFail.setVisibility(View.VISIBLE);
                                llPageContent.setVisibility(View.GONE);
                                AustriaUtil.toast(
                                        OrderDetailActivity.this,
                                        getString(R.string.common_load_failure,
                                                500));
                            }
                        } else {
                            Log.w(TAG, "获取列表失败,错误码: " + 500);
                            tvLoadingFail.setVisibility(View.VISIBLE);
                            llPageContent.setVisibility(View.GONE);
                            AustriaUtil.toast(
                                    OrderDetailActivity.this,
                                    getString(R.string.common_load_failure,
                                            500));
                        }

                    }
                });
            }

            // Transport-level failure: the HTTP status is logged, and the view gets the same
            // failure state as a bad body.
            @Override
            public void onFailure(final int status, final Header[] headers,
                    final byte[] body, final Throwable e) {
                super.onFailure(status, headers, body, e);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        removeDialog(DIALOG_LOADING);
                        Log.w(TAG, "获取列表失败,错误码:" + status);
                        tvLoadingFail.setVisibility(View.VISIBLE);
                        llPageContent.setVisibility(View.GONE);
                        AustriaUtil.toast(
                                OrderDetailActivity.this,
                                getString(R.string.common_load_failure,
                                        500));
                    }
                };
                submit(r);
            }
        });
    }

    // 订单详情界面数填充
    private void showOrderDetailInfo(OrderVO orderVo) {
        // Stored first so the button handlers, onActivityResult and refreshOrderState act on the
        // order that is drawn here.
        this.orderVo = orderVo;
        // 基本信息
        String orderType = "";
        // Switching on an enum needs a non-null type, or Java throws NullPointerException; a type
        // with no case leaves the label empty.
        switch (orderVo.getType()) {
            case DIRECT:
                orderType = getString(R.string.order_detail_type_direct);
                break;
            case DANBAO:
                orderType = getString(R.string.order_detail_type_danbao);
                break;
            case PREORDER:
                orderType = getString(R.string.order_detail_type_preorder);
                break;
            case COD:
                orderType = getString(R.string.order_detail_type_cod);
                break;
        }
        tvOrderType.setText(getString(R.string.order_detail_type) + orderType);

        String orderStatus = "";
        // Statuses without a case leave the label empty, and the same non-null rule applies as for
        // the type.
        switch (orderVo.getStatus()) {
            case SUBMITTED:
                orderStatus = getString(R.string.order_detail_status_submitted);
                break;
            case CANCELLED:
                orderStatus = getString(R.string.order_detail_status_cancelled);
                break;
            case PAID:
                orderStatus = getString(R.string.order_detail_status_paied);
                break;
            case SHIPPED:
                orderStatus = getString(R.string.order_detail_status_shipped);
                break;
            case SUCCESS:
                orderStatus = getString(R.string.order_detail_status_success);
                break;
            case REFUNDING:
                orderStatus = getString(R.string.order_detail_status_refunding);
                break;
            case CLOSED:
                orderStatus = getString(R.string.order_detail_status_close);
                break;
        }
        // The status resource is formatted with the label and parsed as HTML, so any markup in
        // that resource is rendered in the view.
        tvOrderStstus.setText(Html.fromHtml(
                getString(R.string.order_detail_status, orderStatus)));

        OrderAddressVO orderAddress = orderVo.getOrderAddress();
        // The customer block is written only when there is an address with a non-blank consignee;
        // otherwise these views keep whatever text they already hold.
        if (orderAddress != null
                && StringUtils.isNotBlank(orderAddress.getConsignee())) {
            tvOrderCustomerName.setText(orderAddress.getConsignee());
            // Blank phone, WeChat id, address details or remark are shown through the fallback
            // formatters instead of as empty text.
            tvOrderCustomerPhone.setText(formatCommonData(orderAddress
                    .getPhone()));
            tvOrderCustomerWechat.setText(getString(R.string.order_detail_customer_wechat) + formatCommonData(orderAddress.getWeixinId()));
            tvOrderCustomerAddress.setText(formatCommonData(orderVo
                    .getAddressDetails()));

            // A blank remark shows the unleaved string, not the generic unavailable text.
            tvOrderCustomerMemo.setText(formatCommonData(
                    orderVo.getRemark(), getString(R.string.unleaved)));
        }

        List<OrderItemVO> orderItems = orderVo.getOrderItems();
        // The item list, totals and fee rows are only filled when there is at least one item.
        if (orderItems != null && orderItems.size() > 0) {
            lvProductsListview.setVisibility(View.VISIBLE);

            // 设置ListView的高度（处理一个ListView在ScrollView里显示）
            int totalHeight = orderItems.size()
                    * AustriaUtil.dip2px(getApplicationContext(), lvProductsListview.getDividerHeight() + 120);
            // The height is item count times dip2px of the divider height plus 120. For 3 items
            // and a divider of 2 that is 3 × dip2px(ctx, 122).
            ViewGroup.LayoutParams params = lvProductsListview
                    .getLayoutParams();
            params.height = totalHeight;
            lvProductsListview.setLayoutParams(params);

            adapter.updateList(orderItems);

            // Sums the quantity of each item: items with amounts 2 and 3 show "5".
            int amount = 0;
            for (int i = 0; i < orderItems.size(); i++) {
                amount += orderItems.get(i).getAmount();
            }
            tvProductNum.setText(amount + "");
            // Shows the order's totalFee here as well, so this number matches the total line
            // below.
            tvProductFee.setText(formatPriceData(orderVo.getTotalFee()));
            tvProductFee.setTextColor(Color.RED);

            tvOrderTotalFee.setText(Html.fromHtml(getString(
                    R.string.order_detail_products_order_total,
                    formatPriceData(orderVo.getTotalFee()))));

            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Cleared first so a redraw after a price change does not append a second set of fee
            // rows.
            llOrderFees.removeAllViews();
            if (orderVo.getOrderFees() != null) {
                for (OrderVO.OrderFee orderFee : orderVo.getOrderFees()) {
                    // Fees whose type is "c" get no row. equals is called on getType and getCode,
                    // so both must be non-null for every fee.
                    if (!orderFee.getType().equals("c")) {
                        View view = inflater.inflate(
                                R.layout.layout_order_detail_priceinfo, null);
                        TextView tvName = (TextView) view
                                .findViewById(R.id.name);
                        TextView tvAmount = (TextView) view
                                .findViewById(R.id.amount);
                        tvName.setText(orderFee.getName());
                        tvAmount.setText(formatPriceData(orderFee.getAmount()));
                        // Only the fee whose code is "goods" gets a red amount.
                        if (orderFee.getCode().equals("goods")) {
                            tvAmount.setTextColor(Color.RED);
                        }
                        llOrderFees.addView(view);
                    }
                }
            }
        }

        // 订单信息
        if (StringUtils.isNotBlank(orderVo.getOrderNo())) {
            tvOrderNumber.setText(getString(R.string.order_number)
                    + orderVo.getOrderNo());
        } else {
            tvOrderNumber.setVisibility(View.GONE);
        }

        // String.valueOf of a non-null Long is its digits, so after the null check the blank check
        // passes for every value that reaches it. The same holds for the paid, refund and shipped
        // times.
        if (orderVo.getCreatedAt() != null
                && StringUtils.isNotBlank(String.valueOf(orderVo
                        .getCreatedAt()))) {
            // Times are epoch milliseconds shown as yyyy-MM-dd through formatDate(Long).
            tvOrderTimePlaced.setText(getString(R.string.order_time_placed)
                    + formatDate(orderVo.getCreatedAt()));
        } else {
            tvOrderTimePlaced.setVisibility(View.GONE);
        }

        if (orderVo.getPaidAt() != null
                && StringUtils.isNotBlank(String.valueOf(orderVo.getPaidAt()))) {
            tvOrderTimePaied.setText(getString(R.string.order_time_paied)
                    + formatDate(orderVo.getPaidAt()));
        } else {
            tvOrderTimePaied.setVisibility(View.GONE);
        }

        if (orderVo.getRefundAt() != null
                && StringUtils.isNotBlank(String.valueOf(orderVo.getRefundAt()))) {
            tvOrderTimeRefund.setText(getString(R.string.order_time_refund)
                    + formatDate(orderVo.getRefundAt()));
        } else {
            tvOrderTimeRefund.setVisibility(View.GONE);
        }

        if (orderVo.getShippedAt() != null
                && StringUtils.isNotBlank(String.valueOf(orderVo.getShippedAt()))) {
            tvOrderTimeDispatched
                    .setText(getString(R.string.order_time_dispatched)
                            + formatDate(orderVo.getShippedAt()));
        } else {
            tvOrderTimeDispatched.setVisibility(View.GONE);
        }

        // Only null hides the company row; a blank company name is shown as the unavailable text
        // by formatShippingData.
        if (orderVo.getLogisticsCompany() != null) {
            tvOrderExpressName.setText(getString(R.string.order_express_name)
                    + formatShippingData(orderVo.getLogisticsCompany()));
        } else {
            tvOrderExpressName.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(orderVo.getLogisticsOrderNo())) {
            tvOrderTrackingId.setText(getString(R.string.order_trackingid)
                    + formatCommonData(orderVo.getLogisticsOrderNo()));
        } else {
            tvOrderTrackingId.setVisibility(View.GONE);
        }

        // 操作隐藏按钮的条件，根据orderVo的字段来
        reButtomContainer.setVisibility(View.VISIBLE);

        // Refund is offered only for DANBAO orders that are PAID or SHIPPED. A DANBAO order that
        // is SHIPPED shows it, and a DIRECT order that is PAID does not.
        showBtnRefund = (orderVo.getType() == OrderVO.OrderType.DANBAO
                && (orderVo.getStatus() == OrderVO.OrderStatus.PAID || orderVo
                        .getStatus() == OrderVO.OrderStatus.SHIPPED));
        // 退款
        if (showBtnRefund) {
            btnRefund.setVisibility(View.VISIBLE);
        } else {
            btnRefund.setVisibility(View.GONE);
        }
        // 发货
        showBtnDispatch = (orderVo.getStatus() == OrderVO.OrderStatus.PAID);
        // Dispatch is offered for any PAID order, whatever its type.
        if (showBtnDispatch) {
            btnDispatch.setVisibility(View.VISIBLE);
        } else {
            btnDispatch.setVisibility(View.GONE);
        }
        // 改价
        showBtnChangePrice = (orderVo.getStatus() == OrderVO.OrderStatus.SUBMITTED);
        // Price change is offered only while the order is SUBMITTED.
        if (showBtnChangePrice) {
            btnChangePrice.setVisibility(View.VISIBLE);
        } else {
            btnChangePrice.setVisibility(View.GONE);
        }
    }

    private String formatDate(Long date) {
        // Wraps the millisecond value in a Date; the null branch returns the unavailable text.
        return date == null ? getString(R.string.unavailable) : formatDate(new Date(date));
    }

    @SuppressLint("SimpleDateFormat")
    public String formatDate(Date date) {
        // A new formatter per call, using the default locale and time zone and showing only the
        // date part.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return date == null ? getString(R.string.unavailable) : format.format(date);
    }

    public String formatPriceData(BigDecimal price) {
        // "#0.00" rounds to two places with DecimalFormat's HALF_EVEN mode and the default
        // locale's separator, so 12.5 gives "12.50" and 2.345 gives "2.34". A null price falls
        // through to the currency symbol plus "0.00".
        DecimalFormat df = new DecimalFormat("#0.00");
        return formatPriceData(price == null ? null : df.format(price).toString());
    }

    public double formatDoublePriceData(BigDecimal price) {
        // Locale.US fixes the decimal point as '.', so Double.parseDouble can read the result even
        // where the default locale would write a comma.
        DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
        Double value = null;
        if (price != null) {
            // Rounds to cents before converting: 19.999 becomes "20.00" and then 20.0. A null
            // price returns 0.0.
            value = Double.parseDouble(df.format(price));
        }
        if (value == null) {
            value = 0d;
        }
        return value;
    }

    public String formatPriceData(String price) {
        // A blank or null string shows the currency symbol plus "0.00"; anything else gets the
        // symbol prepended unchanged.
        return StringUtils.isBlank(price) ?
                (getString(R.string.currency_symbol) + "0.00") :
                (getString(R.string.currency_symbol) + price);
    }

    public String formatShippingData(String expressName) {
        // A blank or null name gives the unavailable string.
        return StringUtils.isBlank(expressName) ? getString(R.string.unavailable) : expressName;
    }

    public String formatCommonData(String str) {
        return StringUtils.isBlank(str) ? getString(R.string.unavailable) : str;
    }

    public String formatCommonData(String str, String tip) {
        // A blank value falls back to tip, and a blank tip falls back to the unavailable string.
        return StringUtils.isBlank(str) ? (StringUtils.isNotBlank(tip) ? tip : getString(R.string.unavailable)) : str;
    }

    public SpannableString formatStringColor(String str, int begin, int end, int colorValue) {
        // Wraps the text and colours the range from begin up to end, which must lie within the
        // string or setSpan throws.
        SpannableString ss = new SpannableString(str);
        return formatStringColor(ss, begin, end, colorValue);
    }

    public SpannableString formatStringColor(
            SpannableString ss, int begin, int end, int colorValue) {
        // SPAN_EXCLUSIVE_EXCLUSIVE covers begin up to but not including end.
        ss.setSpan(new ForegroundColorSpan(colorValue), begin, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The price change case changes nothing here, because a successful price change redraws the
     * whole page from the order the server returns.
     */
    private void refreshOrderState(int actionType) {
        switch (actionType) {
            case ACTION_TYPE_DISPATCH:
                // A shipped DANBAO order becomes SHIPPED, while any other type becomes SUCCESS,
                // each with its matching label.
                if (orderVo.getType() == OrderVO.OrderType.DANBAO) {
                    orderVo.setStatus(OrderVO.OrderStatus.SHIPPED);
                    tvOrderStstus.setText(Html.fromHtml(
                            getString(R.string.order_detail_status,
                                    getString(R.string.ordermgr_label_shipped))));
                } else {
                    orderVo.setStatus(OrderVO.OrderStatus.SUCCESS);
                    tvOrderStstus.setText(Html.fromHtml(
                            getString(R.string.order_detail_status,
                                    getString(R.string.ordermgr_label_completed))));
                }
                // The ship time is taken from the device clock, not from the server.
                orderVo.setShippedAt(System.currentTimeMillis());
                tvOrderTimeDispatched.setText(
                        getString(R.string.order_time_dispatched)
                                + formatDate(orderVo.getShippedAt()));
                showBtnDispatch = false;
                btnDispatch.setVisibility(View.GONE);
                // The refund button is hidden directly here; showBtnRefund keeps its old value.
                btnRefund.setVisibility(View.GONE);
                // 刷新自己shop数据
                BizCoreDataManager.getInstance(OrderDetailActivity.this).getMyShop();
                // Makes the back result ask the caller to reload.
                needRefresh = true;
                break;
            case ACTION_TYPE_REFUND:
                // A refunded order is marked CANCELLED locally and labelled with
                // ordermgr_label_close, with the device time as its refund time.
                orderVo.setStatus(OrderVO.OrderStatus.CANCELLED);
                tvOrderStstus.setText(Html.fromHtml(
                        getString(R.string.order_detail_status,
                                getString(R.string.ordermgr_label_close))));
                orderVo.setRefundAt(System.currentTimeMillis());
                tvOrderTimeRefund.setText(getString(R.string.order_time_refund)
                        + formatDate(orderVo.getRefundAt()));
                // Only showBtnDispatch is reset; both buttons are hidden, and the price-change
                // button is left as it was.
                showBtnDispatch = false;
                btnDispatch.setVisibility(View.GONE);
                btnRefund.setVisibility(View.GONE);
                needRefresh = true;
                break;
            case ACTION_TYPE_CHANGEPRICE:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child screen, or any result other than RESULT_OK, sends no request. The
        // dispatch branch reads data without a null check.
        if (requestCode == ACTION_TYPE_DISPATCH && resultCode == RESULT_OK) {
            // needexpress defaults to false when the screen does not set it.
            needExpress = data.getBooleanExtra("needexpress", false);
            if (needExpress) {
                expressName = data.getStringExtra("expressname");
                trackingId = data.getStringExtra("trackingid");
            }
            // 执行发货操作
            changeOrderShipped(orderVo.getId(), needExpress, expressName, trackingId);
        } else if (requestCode == ACTION_TYPE_CHANGEPRICE && resultCode == RESULT_OK) {
            //执行改价格操作
            if (data != null) {
                // -1 means the extra is missing, and then no request is sent. A real value of 0,
                // such as free shipping, passes: price 45.0 with shipping 0.0 is sent.
                double price = data.getDoubleExtra("CHANGE_PRICE", -1d);
                double shippingfee = data.getDoubleExtra("CHANGED_SHIPPINGFEE",  -1d);
                Log.i("TAG", "ChangePriceDone");
                if(price != -1 && shippingfee != -1)
                    changeOrderPrice(orderVo.getId(),price , shippingfee);
            }
        } else if (requestCode == ACTION_TYPE_REFUND && resultCode == RESULT_OK) {
            //执行退款操作
            double goodsFee = data.getDoubleExtra("REFUND_GOODSFEE", -1d);
            // Same rule for refunds: both amounts must be present, and either being exactly -1
            // skips the call.
            double shippingfee = data.getDoubleExtra("REFUND_SHIPPINGFEE", -1d);
            Log.i("TAG", "refundDone");
            if (goodsFee != -1 && shippingfee != -1)
                refund(orderVo.getId(), goodsFee, shippingfee);
        }
    }

    /**
     * msg.what is taken as the row count, and 0 is ignored. It uses 180 dp per row instead of the
     * 120 used in showOrderDetailInfo, so a message from the adapter replaces that earlier height.
     * With what 2 and divider 1 the height is 2 × dip2px(ctx, 181).
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.what == 0)
                return;
            // 设置ListView的高度（处理一个ListView在ScrollView里显示）
            int totalHeight = msg.what
                    * AustriaUtil.dip2px(getApplicationContext(),
                            lvProductsListview.getDividerHeight() + 180);
            ViewGroup.LayoutParams params = lvProductsListview
                    .getLayoutParams();
            params.height = totalHeight;
            lvProductsListview.setLayoutParams(params);
        }

    };

    /**
     * Sent only when online with a client. On success the order moves to SHIPPED or SUCCESS
     * through refreshOrderState(ACTION_TYPE_DISPATCH).
     */
    private void changeOrderShipped(String id, boolean needExpress,
            String expressName, String trackingId) {
        // Offline or without a client it returns without a dialog or toast, so the seller gets no
        // feedback.
        if (mClient == null || !isConnected)
            return; // 断网处理
        Log.d(TAG, ">>>>>> dispatch() start, orderId=" + id);
        showDialog(DIALOG_LOADING);
        // The express name and tracking id are passed through as given, even when needExpress is
        // false.
        mClient.dispatch(id, needExpress, expressName, trackingId, new AustriaAsynchResponseHandler(mClient) {

            @Override
            public void onSuccess(final int status, final Header[] headers,
                    final byte[] body) {
                super.onSuccess(status, headers, body);

                submit(new Runnable() {

                    @Override
                    public void run() {

                        removeDialog(DIALOG_LOADING);
                        if (body != null && body.length > 0) {
                            String json = new String(body);
                            Log.d(TAG, ">>>>>> dispatch(), done.json=" + json);
                            DispatchResp resp = mGson.fromJson(json,
                                    DispatchResp.class);
                            if (resp != null) {
                                switch (resp.getErrorCode()) {
                                    case 200:
                                        if (resp.getData() != null) {
                                            // The response data is a Boolean. Only true updates
                                            // the order through refreshOrderState; false, null
                                            // data and any other error code show the dispatch
                                            // failure toast.
                                            Boolean success = resp.getData();
                                            Log.w(TAG, "dispatch(), success=" + success);
                                            if (success) {
                                                refreshOrderState(ACTION_TYPE_DISPATCH);
                                                AustriaUtil.toast(
                                                        OrderDetailActivity.this,
                                                        R.string.order_dispatch_success_tip);
                                            } else {
                                                AustriaUtil.toast(
                                                        OrderDetailActivity.this,
                                                        R.string.order_dispatch_fail_tip);
                                            }
                                        } else {
                                            AustriaUtil
                                                    .toast(OrderDetailActivity.this,
                                                            R.string.order_dispatch_fail_tip);
                                        }
                                        break;

                                    default:
                                        AustriaUtil.toast(
                                                OrderDetailActivity.this,
                                                R.string.order_dispatch_fail_tip);
                                        // This path logs the number 500 rather than the response's
                                        // code.
                                        Log.v(TAG, "dispatch, fail, erroeCode= "
                                                + 500);
                                        break;
                                }
                            } else {
                                AustriaUtil.toast(OrderDetailActivity.this,
                                        R.string.order_dispatch_fail_tip);
                                Log.w(TAG, "dispatch, fail, erroeCode= "
                                        + 500);
                            }
                        } else {
                            AustriaUtil.toast(OrderDetailActivity.this,
                                    R.string.order_dispatch_fail_tip);
                            Log.w(TAG, "dispatch, fail, erroeCode= " + 500);
                        }

                    }
                });
            }

            @Override
            public void onFailure(final int status, final Header[] headers,
                    final byte[] body, final Throwable e) {
                super.onFailure(status, headers, body, e);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        removeDialog(DIALOG_LOADING);
                        AustriaUtil.toast(OrderDetailActivity.this,
                                R.string.order_dispatch_fail_tip);
                        // The HTTP status is logged; the user only sees the generic failure toast.
                        Log.w(TAG, "dispatch, fail, status=" + status);
                    }
                };
                submit(r);
            }
        });
    }

    /**
     * Sends the goods and logistics amounts chosen on the refund screen. On success the order
     * becomes CANCELLED through refreshOrderState(ACTION_TYPE_REFUND).
     */
    private void refund(String id, double goodsFee, double logisticsFee) {
        // Same offline rule as the other requests: nothing is sent and nothing is shown.
        if (mClient == null || !isConnected)
            return; // 断网处理
        Log.d(TAG, ">>>>>> refund() start, orderId=" + id);
        showDialog(DIALOG_LOADING);
        mClient.refund(id, goodsFee, logisticsFee, new AustriaAsynchResponseHandler(mClient) {

            @Override
            public void onSuccess(final int status, final Header[] headers,
                    final byte[] body) {
                super.onSuccess(status, headers, body);

                submit(new Runnable() {

                    @Override
                    public void run() {

                        removeDialog(DIALOG_LOADING);
                        if (body != null && body.length > 0) {
                            String json = new String(body);
                            Log.d(TAG, ">>>>>> refund(), done.json=" + json);
                            // Refund responses are parsed with the dispatch response type, as both
                            // carry a Boolean in their data.
                            DispatchResp resp = mGson.fromJson(json,
                                    DispatchResp.class);
                            if (resp != null) {
                                switch (resp.getErrorCode()) {
                                    case 200:
                                        if (resp.getData() != null) {
                                            Boolean success = resp.getData();
                                            Log.w(TAG, "refund, success=" + success);
                                            // Only a true result marks the order CANCELLED; false
                                            // or null data gives the failure toast.
                                            if (success) {
                                                refreshOrderState(ACTION_TYPE_REFUND);
                                                AustriaUtil.toast(OrderDetailActivity.this,
                                                        R.string.order_refund_success_tip);
                                            } else {
                                                AustriaUtil
                                                        .toast(OrderDetailActivity.this,
                                                                R.string.order_refund_fail_tip);
                                            }
                                        } else {
                                            AustriaUtil
                                                    .toast(OrderDetailActivity.this,
                                                            R.string.order_refund_fail_tip);
                                        }
                                        break;

                                    default:
                                        // 11001时显示服务端返回的信息
                                        if (resp.getErrorCode() == 11001
                                                && StringUtils.isNotBlank(resp
                                                        .getMoreInfo())) {
                                            AustriaUtil.toast(OrderDetailActivity.this,
                                                    resp.getMoreInfo());
                                        } else {
                                            AustriaUtil.toast(OrderDetailActivity.this,
                                                    R.string.order_refund_fail_tip);
                                        }
                                        Log.v(TAG, "refund, fail, erroeCode="
                                                + resp.getErrorCode());
                                        break;
                                }
                            } else {
                                AustriaUtil.toast(OrderDetailActivity.this,
                                        R.string.order_refund_fail_tip);
                                Log.w(TAG, "refund, fail, erroeCode= " + 500);
                            }
                        } else {
                            AustriaUtil.toast(OrderDetailActivity.this,
                                    R.string.order_refund_fail_tip);
                            Log.w(TAG, "refund, fail, erroeCode= " + 500);
                        }

                    }
                });
            }

            @Override
            public void onFailure(final int status, final Header[] headers,
                    final byte[] body, final Throwable e) {
                super.onFailure(status, headers, body, e);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        removeDialog(DIALOG_LOADING);
                        AustriaUtil.toast(OrderDetailActivity.this,
                                R.string.order_refund_fail_tip);
                        Log.w(TAG, "refund, fail, status=" + status);
                    }
                };
                submit(r);
            }
        });
    }

    /**
     * Sends the new goods price and shipping fee. Unlike dispatch and refund, success returns a
     * full order, and needRefresh is not set by this path.
     */
    private void changeOrderPrice(String orderId, double price, double shippingfee) {
        if (mClient == null || !isConnected)
            return; // 断网处理
        Log.d(TAG, ">>>>>> changeOrderPrice() start, orderId=" + orderId);
        showDialog(DIALOG_LOADING);
        mClient.changeOrderPrice(orderId, price, shippingfee, new AustriaAsynchResponseHandler(mClient) {

            @Override
            public void onSuccess(final int status, final Header[] headers,
                    final byte[] body) {
                super.onSuccess(status, headers, body);

                submit(new Runnable() {

                    @Override
                    public void run() {

                        removeDialog(DIALOG_LOADING);
                        if (body != null && body.length > 0) {
                            String json = new String(body);
                            Log.d(TAG, ">>>>>> changeOrderPrice(), done.json=" + json);
                            ChangeOrderPriceResp resp = mGson.fromJson(json,
                                    ChangeOrderPriceResp.class);
                            if (resp != null) {
                                switch (resp.getErrorCode()) {
                                    case 200:
                                        if (resp.getData() != null) {
                                            // The returned order replaces the page.
                                            // refreshOrderState does nothing for this action, and
                                            // showOrderDetailInfo stores the new order and
                                            // recomputes the buttons.
                                            OrderVO order = resp.getData();
                                            if (order != null) {
                                                AustriaUtil.toast(OrderDetailActivity.this,
                                                        R.string.order_change_price_success_tip);
                                                refreshOrderState(ACTION_TYPE_CHANGEPRICE);
                                                showOrderDetailInfo(order);
                                            } else {
                                                AustriaUtil.toast(OrderDetailActivity.this,
                                                        R.string.order_change_price_fail_tip);
                                            }
                                        } else {
                                            AustriaUtil.toast(OrderDetailActivity.this,
                                                    R.string.order_change_price_fail_tip);
                                        }
                                        break;
                                    default:
                                        // Any error code other than 200 shows the price-change
                                        // failure toast and logs the number 500.
                                        AustriaUtil.toast(OrderDetailActivity.this,
                                                R.string.order_change_price_fail_tip);
                                        Log.v(TAG, "changePrice, fail, erroeCode= "
                                                + 500);
                                        break;
                                }
                            } else {
                                AustriaUtil.toast(OrderDetailActivity.this,
                                        R.string.order_change_price_fail_tip);
                                Log.w(TAG, "changePrice, fail, erroeCode= " + 500);
                            }
                        } else {
                            AustriaUtil.toast(OrderDetailActivity.this,
                                    R.string.order_change_price_fail_tip);
                            Log.w(TAG, "changePrice, fail, erroeCode= " + 500);
                        }

                    }
                });
            }

            @Override
            public void onFailure(final int status, final Header[] headers,
                    final byte[] body, final Throwable e) {
                super.onFailure(status, headers, body, e);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Network failure closes the dialog and shows the same failure toast as a
                        // bad response.
                        removeDialog(DIALOG_LOADING);
                        AustriaUtil.toast(OrderDetailActivity.this,
                                R.string.order_change_price_fail_tip);
                        Log.w(TAG, "changePrice, fail, status=" + status);
                    }
                };
                submit(r);
            }
        });
    }
}
