/*
 * Shows one appeal record read-only, and every value it shows arrives as a string extra on the
 * launching Intent. initPreData copies the extras into fields, and initView then finds the views,
 * sets the text and starts loading the three photos. initView reads those fields, so the base
 * class must call initPreData before initView, or every view gets null. The formatting helpers at
 * the end are public, take their fallback text from string resources and do not touch the fields.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScanDetailActivity extends BaseActivity {

	protected static final String TAG = "ScanDetailActivity";

	public static final String INTENT_APPEAL_ID = "appeal_id";

	public static final String INTENT_PNAME = "pname";

	public static final String INTENT_PRODUCTNO = "ProductNo";

	public static final String INTENT_PRICE = "Price";

	public static final String INTENT_SIM = "sim";

	public static final String INTENT_MONEY = "money";

	public static final String INTENT_ADD_TIME = "add_time";

	public static final String INTENT_REMARK = "remark";

	public static final String INTENT_PHOTO1 = "photo1";

	public static final String INTENT_PHOTO2 = "photo2";

	public static final String INTENT_PHOTO3 = "photo3";

	public static final String INTENT_APPEAL_TYPE = "appeal_type";

	public static final String INTENT_APPEAL_STATUS = "appeal_status";

	public static final String INTENT_STORENAME = "StoreName";

	public static final String INTENT_AUDIT_REMARK = "audit_remark";

	public static final String INTENT_AUDIT_TIME = "audit_time";

	/**
	 * Each of these fields holds the Intent extra under the matching INTENT_ key, or null if the
	 * launcher did not supply it.
	 */
	private String appeal_id = null;

	private String pname = null;

	private String ProductNo = null;

	private String Price = null;

	private String sim = null;

	private String money = null;

	private String add_time = null;

	private String remark = null;

	private String photo1 = null;

	private String photo2 = null;

	private String photo3 = null;

	private String appeal_type = null;

	private String appeal_status = null;

	private String StoreName = null;

	private String audit_remark = null;

	private String audit_time = null;

	/**
	 * Dialog id handled in onCreateDialog below and kept apart from the ids the base class
	 * handles.
	 */
	private static final int DIALOG_LOADING = 1001;

	private TextView tvScanImei;

	private TextView tvScanPname;

	private TextView tvScanAppealType;

	private TextView tvScanAppealStatus;

	private TextView tvScanRemark;

	private TextView tvScanPrice;

	private TextView tvScanStoreName;

	private TextView tvScanAddTime;

	private TextView tvScanAuditTime;

	private ImageView mScanPic1;

	private ImageView mScanPic2;

	private ImageView mScanPic3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	@Override
	protected void initPreData() {
		// Every extra is read as a string, so a caller that put a number or other type under one
		// of these keys gets null here rather than a converted value.
		appeal_id = getIntent().getStringExtra(INTENT_APPEAL_ID);
		pname = getIntent().getStringExtra(INTENT_PNAME);
		ProductNo = getIntent().getStringExtra(INTENT_PRODUCTNO);
		Price = getIntent().getStringExtra(INTENT_PRICE);
		sim = getIntent().getStringExtra(INTENT_SIM);
		money = getIntent().getStringExtra(INTENT_MONEY);
		add_time = getIntent().getStringExtra(INTENT_ADD_TIME);
		remark = getIntent().getStringExtra(INTENT_REMARK);
		photo1 = getIntent().getStringExtra(INTENT_PHOTO1);
		photo2 = getIntent().getStringExtra(INTENT_PHOTO2);
		photo3 = getIntent().getStringExtra(INTENT_PHOTO3);
		appeal_type = getIntent().getStringExtra(INTENT_APPEAL_TYPE);
		appeal_status = getIntent().getStringExtra(INTENT_APPEAL_STATUS);
		StoreName = getIntent().getStringExtra(INTENT_STORENAME);
		audit_remark = getIntent().getStringExtra(INTENT_AUDIT_REMARK);
		audit_time = getIntent().getStringExtra(INTENT_AUDIT_TIME);

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_scan_detail);
	}

	@Override
	protected void initView() {
		tvScanImei = (TextView) findViewById(R.id.scan_imei);
		tvScanPname = (TextView) findViewById(R.id.scan_pname);
		tvScanAppealType = (TextView) findViewById(R.id.scan_appeal_type);
		tvScanAppealStatus = (TextView) findViewById(R.id.scan_appeal_status);
		tvScanRemark = (TextView) findViewById(R.id.scan_remark);
		tvScanPrice = (TextView) findViewById(R.id.scan_price);
		tvScanStoreName = (TextView) findViewById(R.id.scan_store_name);
		tvScanAddTime = (TextView) findViewById(R.id.scan_add_time);
		tvScanAuditTime = (TextView) findViewById(R.id.scan_audit_time);

		mScanPic1 = (ImageView) findViewById(R.id.scan_pc1);
		mScanPic2 = (ImageView) findViewById(R.id.scan_pc2);
		mScanPic3 = (ImageView) findViewById(R.id.scan_pc3);

		// The ProductNo extra is shown in the view with the scan_imei id.
		tvScanImei.setText(ProductNo);
		tvScanPname.setText(pname);
		tvScanAppealType.setText(appeal_type);
		tvScanAppealStatus.setText(appeal_status);
		tvScanRemark.setText(remark);
		tvScanPrice.setText(Price);
		tvScanStoreName.setText(StoreName);
		tvScanAddTime.setText(add_time);
		tvScanAuditTime.setText(audit_time);

		// Each photo URL is the shared PIC_URL prefix followed by the stored photo value, and all
		// three use the base class's loader, display options and listener.
		mImageLoader.displayImage(AConstants.PIC_URL+photo1, mScanPic1, mOptions, mImageLoadListener);
		mImageLoader.displayImage(AConstants.PIC_URL+photo2, mScanPic2, mOptions, mImageLoadListener);
		mImageLoader.displayImage(AConstants.PIC_URL+photo3, mScanPic3, mOptions, mImageLoadListener);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTop() {
		// Enables the plain title and the back control, and the back listener simply closes this
		// screen.
		enableNormalTitle(true, "申诉详情");
		enableBack(true);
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
		Dialog dialog;
		switch (id) {
		case DIALOG_LOADING:
			dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
			break;
		default:
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	@SuppressLint("SimpleDateFormat")
	public String formatDate(Date date) {
		SimpleDateFormat dfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return date == null ? getString(R.string.unavailable) : dfSource.format(date);
	}

	public String formatPriceData(BigDecimal price) {
		// Converts the value with toString so that the String overload applies one formatting
		// rule, e.g. new BigDecimal("12.5") becomes the currency symbol followed by "12.5"; null
		// is passed on as null and shown as zero.
		return formatPriceData(price == null ? null : price.toString());
	}

	public String formatPriceData(String price) {
		// Null or blank input becomes the currency symbol plus "0.00"; any other text is appended
		// as it is, with no rounding or padding, so "12.5" stays "12.5".
		return StringUtils.isBlank(price) ? getString(R.string.currency_symbol) + "0.00"
				: getString(R.string.currency_symbol) + price;
	}

	public String formatCommonData(String data) {
		return data == null ? getString(R.string.unavailable) : data;
	}

	public String formatCommonData(String data, boolean isEmpty) {
		// With isEmpty true, null still gives the "unavailable" text but any non-null value gives
		// an empty string; with isEmpty false this is the one-argument version, which returns the
		// data itself or "unavailable" for null.
		return isEmpty ? data == null ? getString(R.string.unavailable) : "" : formatCommonData(data);
	}

	public SpannableString formatStringColor(String str, int start, int end, int color) {
		SpannableString spanString = new SpannableString(str);
		// Wraps the plain string in a new span container and reuses the overload below to add the
		// colour.
		return formatStringColor(spanString, start, end, color);
	}

	public SpannableString formatStringColor(SpannableString spanString, int start, int end, int color) {
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		// Colours the half-open range [start, end): for "Total 100" with start 6 and end 9 only
		// "100" is coloured. EXCLUSIVE_EXCLUSIVE means text inserted later at either edge stays
		// uncoloured, and out-of-range indices make setSpan throw. The same instance is changed
		// and returned.
		spanString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}
}
