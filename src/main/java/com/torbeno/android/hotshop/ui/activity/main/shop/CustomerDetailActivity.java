/*
 * Shows one customer's details from values passed in as string extras; nothing is fetched here.
 * initPreData reads the seven extras into fields, initView binds the views and shows the failure
 * text in place of the content when model or code is blank, and initData copies the fields into a
 * CustomerDetailInfoVO and writes each one into its TextView. The remaining helpers format dates,
 * prices and plain text, and color part of a string.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.domain.vo.CustomerDetailInfoVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomerDetailActivity extends BaseActivity {

    protected static final String TAG = "CustomerDetailActivity";

    /**
     * Dialog id for the loading TipDialog built in onCreateDialog.
     */
    private static final int DIALOG_LOADING = 1001;

    /**
     * Extra keys the opening screen must use; each value is read as a String, and a missing key
     * leaves the matching field null.
     */
    public static final String INTENT_CUSTOMER_MODEL = "customer_model";
    public static final String INTENT_CUSTOMER_CODE = "customer_code";
    public static final String INTENT_CUSTOMER_COMPANY = "customer_company";
    public static final String INTENT_CUSTOMER_STATE = "customer_state";
    public static final String INTENT_CUSTOMER_PRICE = "customer_price";
    public static final String INTENT_CUSTOMER_REWARD = "customer_reward";
    public static final String INTENT_DATE = "date";
    private String model = null;
    private String code = null;
    private String company = null;
    private String state = null;
    private String price = null;
    private String reward = null;
    private String date = null;

    private TextView tvCustomerCode;
    private TextView tvCustomerCompany;
    private TextView tvCustomerState;
    private TextView tvCustomerPrice;
    private TextView tvCustomerReward;
    private TextView tvCustomerDate;
    private TextView tvCustomerModel;

    private ToggleButton tbSim;

    private TextView tvLoadingFail;
    private LinearLayout llPageContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPreData() {
        // Runs before initView and initData, which both read these fields.
        model = getIntent().getStringExtra(INTENT_CUSTOMER_MODEL);
        code = getIntent().getStringExtra(INTENT_CUSTOMER_CODE);
        company = getIntent().getStringExtra(INTENT_CUSTOMER_COMPANY);
        state = getIntent().getStringExtra(INTENT_CUSTOMER_STATE);
        price = getIntent().getStringExtra(INTENT_CUSTOMER_PRICE);
        reward = getIntent().getStringExtra(INTENT_CUSTOMER_REWARD);
        date = getIntent().getStringExtra(INTENT_DATE);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_customer_detail);
    }

    @Override
    protected void initView() {
        tvCustomerCode = (TextView) findViewById(R.id.customer_code);
        tvCustomerModel = (TextView) findViewById(R.id.customer_model);
        tvCustomerCompany = (TextView) findViewById(R.id.customer_company);
        tvCustomerState = (TextView) findViewById(R.id.customer_state);
        tvCustomerPrice = (TextView) findViewById(R.id.customer_price);
        tvCustomerReward = (TextView) findViewById(R.id.customer_reward);
        tvCustomerDate = (TextView) findViewById(R.id.date);
        tbSim = (ToggleButton) findViewById(R.id.customer_sim);
        llPageContent = (LinearLayout) findViewById(R.id.page_content);
        tvLoadingFail = (TextView) findViewById(R.id.loading_fail);

        // Blank model or code means there is no customer to show, so the content is hidden and the
        // failure text shown.
        if (StringUtils.isBlank(model) || StringUtils.isBlank(code)) {
            tvLoadingFail.setVisibility(View.VISIBLE);
            llPageContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Passes the extras read in initPreData; no request is made.
        getCustomerDetail(code, model, company, state, price, reward, date);
    }

    @Override
    protected void initTop() {
        enableNormalTitle(true, getString(R.string.customer_manager_title));
        // 默认开启返回
        enableBack(true);

        enableLeftNav(true, R.drawable.ic_bar_customer);
        setOnBackListener(new OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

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

    private void getCustomerDetail(String code, String model, String company, String state,
            String price, String reward, String date) {
        // Switches to the content view before the values are written.
        tvLoadingFail.setVisibility(View.GONE);
        llPageContent.setVisibility(View.VISIBLE);

        CustomerDetailInfoVO customerDetailInfoVO = new CustomerDetailInfoVO();
        customerDetailInfoVO.setCode(code);
        customerDetailInfoVO.setModel(model);
        customerDetailInfoVO.setCompany(company);
        customerDetailInfoVO.setState(state);
        customerDetailInfoVO.setPrice(price);
        customerDetailInfoVO.setReward(reward);
        customerDetailInfoVO.setDate(date);
        showCustomerDetailInfo(customerDetailInfoVO);
    }

    private void showCustomerDetailInfo(CustomerDetailInfoVO customerDetailInfoVO) {
        // Each value is written as passed in, with no formatting helper applied.
        if (null != customerDetailInfoVO) {
            tvCustomerCode.setText(customerDetailInfoVO.getCode());
            tvCustomerModel.setText(customerDetailInfoVO.getModel());
            tvCustomerCompany.setText(customerDetailInfoVO.getCompany());
            tvCustomerState.setText(customerDetailInfoVO.getState());
            tvCustomerPrice.setText(customerDetailInfoVO.getPrice());
            tvCustomerReward.setText(customerDetailInfoVO.getReward());
            tvCustomerDate.setText(customerDetailInfoVO.getDate());
        }
    }

    /**
     * 描述：日期显示格式yyyy-MM-dd HH:mm:ss<br>
     */
    private String formatDate(Long date) {
        // Null gives the unavailable text; otherwise the value is taken as milliseconds since the
        // epoch.
        return date == null ? getString(R.string.unavailable) : formatDate(new Date(date));
    }

    /**
     * 描述：根据日期，生成yyyy-MM-dd HH:mm:ss字符串<br>
     *
     * @param date
     */
    @SuppressLint("SimpleDateFormat")
    public String formatDate(Date date) {
        // A new formatter per call, using the device's default locale and time zone, so the same
        // instant can print differently on devices in other zones.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return date == null ? getString(R.string.unavailable) : sf.format(date);
    }

    /**
     * 描述：格式化价格信息数据（￥"+金额）<br>
     *
     * @param price
     */
    public String formatPriceData(BigDecimal price) {

        // Null is passed on as null, which the String overload treats as blank and prints as the
        // currency symbol plus "0.00".
        return formatPriceData(price == null ? null : price.toString());
    }

    /**
     * 描述：格式化价格信息数据（￥"+金额）<br>
     *
     * @param price
     */
    public String formatPriceData(String price) {
        // The amount is appended as given, with no rounding: "12.5" gives the symbol plus "12.5",
        // while blank or null gives the symbol plus "0.00".
        return StringUtils.isBlank(price) ? new StringBuilder(
                getString(R.string.currency_symbol)).append("0.00").toString() : new StringBuilder(
                getString(R.string.currency_symbol)).append(price).toString();
    }

    /**
     * 描述：格式化通用信息数据<br>
     *
     * @param str
     */
    public String formatCommonData(String str) {
        // Null gives the unavailable text; an empty string is returned as is.
        return str == null ? getString(R.string.unavailable) : str;
    }

    /**
     * 描述：格式化通用信息数据(是否显示空)<br>
     *
     * @param str
     */
    public String formatCommonData(String str, boolean isShowNoInfo) {
        // With isShowNoInfo set, the text itself is never returned: null gives the unavailable
        // text and any other value, such as "abc", gives "".
        if (isShowNoInfo)
            return str == null ? getString(R.string.unavailable) : "";

        return formatCommonData(str);
    }

    /**
     * 描述：设置部分字符串显示颜色<br>
     *
     * @param text
     * @param start
     * @param end
     * @param color
     */
    public SpannableString formatStringColor(String text, int start, int end, int color) {
        // Wraps the text and delegates to the SpannableString overload.
        SpannableString span = new SpannableString(text); // 需要改变颜色的字符串
        return formatStringColor(span, start, end, color);
    }

    /**
     * 描述：设置部分字符串显示颜色<br>
     *
     * @param text
     * @param start
     * @param end
     * @param color
     */
    public SpannableString formatStringColor(SpannableString text, int start, int end, int color) {
        // start is inclusive and end exclusive: for "Total 50", start 6 and end 8 color "50";
        // indices outside the text make setSpan throw IndexOutOfBoundsException.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color); // 设置字体颜色
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncolored; the span is
        // added to the passed object, which is returned.
        text.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
