/*
 * Lists the signed-in user's product orders for a date range that starts one month ago and ends
 * today, and lets the user change either date and query again. On setup, initPreData reads the
 * login, initViews binds the views and click handlers, and initData fills in the default dates and
 * loads the first page. loadOrderList builds a request from the login and the displayed dates and
 * passes it to httpLoader. onResponse then gets loading, success and failure callbacks and
 * switches between the list and a no-content tip. The dates, their text views and the picker
 * listeners are static, so every instance shares them.
 */
package com.torbeno.android.hotshop.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.usr.GetOrder2ListReq;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.ProductOrderLstVo;
import com.torbeno.android.hotshop.domain.vo.ProductOrderVo;
import com.torbeno.android.hotshop.domain.vo.ScanResultLstVo;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.ProductOrderAdapter;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class ProductOrderFragment extends BaseMainFragment {

	private TextView noDataTip;

	private LoginVO mLogin;

	private ListView mListView;
	private ProductOrderAdapter mAdapter;

	/**
	 * Static so the static date listeners and display methods can write to them; initViews must
	 * assign them before any date is set or shown.
	 */
	public static TextView startdateTv;
	public static TextView enddateTv;
	private Button queryTv = null;

	/**
	 * Stays empty here and is sent as the shop filter of every request.
	 */
	private String shop = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View initLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_product_order_manager, null);
	}

	@Override
	protected void initPreData() {
		// mLogin is set only when user info exists; loadOrderList skips the request while it
		// is null.
		if (BizCoreDataManager.getInstance(getActivity()).getUserInfo() != null) {
			mLogin = BizCoreDataManager.getInstance(getActivity()).getLogin();
		}
	}

	@Override
	protected void initData() {
		setDateTime();
		loadOrderList();
	}

	protected void loadOrderList() {
		if (mLogin == null) {
			return;
		}

		// A fresh empty adapter clears the previous results as soon as a query starts.
		mAdapter = new ProductOrderAdapter(getActivity());
		this.mListView.setAdapter(mAdapter);

		GetOrder2ListReq req = new GetOrder2ListReq();
		req.setUid(mLogin.getPromoters().getId());
		req.setSessionId(mLogin.getSessionId());
		req.setClient(mLogin.getClient());
		req.setDateType("");
		req.setOrderType("");
		req.setShop(shop);
		// The dates are read back from the text views, in the yyyy-MM-dd form written by the
		// display methods.
		req.setStartDate(startdateTv.getText().toString());
		req.setEndDate(enddateTv.getText().toString());
		mAdapter.setReq(req);
		// Only the first page of 20 orders is requested.
		req.setPage(1);
		req.setSize(20);
		// onResponse casts userData to Integer on every path, so it must stay an Integer.
		httpLoader.getOrderList(req, 0, this, new Integer(0));
	}

	/**
	 * Used both for an empty result and for the done, fail and code-4 callbacks.
	 */
	public void showErrorView(int curentId) {
		this.mListView.setVisibility(View.GONE);
		this.noDataTip.setVisibility(View.VISIBLE);
	}

	public void showListView(List<ProductOrderVo> orders, int curentId) {
		Log.i(TAG, "showListView, curentId=" + curentId);
		this.mListView.setVisibility(View.VISIBLE);
		this.noDataTip.setVisibility(View.GONE);

		mAdapter.updateList(orders);
	}

	@Override
	public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
		Log.i(TAG, "onResponse, code=" + code + ",curentId=" + ((Integer) userData).intValue());
		switch (code) {
		// Code 0 marks the request start; codes 1, 2 and 3 each remove this loading dialog.
		case 0:
			Log.v(TAG, "onResponse()::code=start, ...");
			showDialog(BaseActivity.DIALOG_ID_LOADING);
			break;
		case 1:

			removeDialog(BaseActivity.DIALOG_ID_LOADING);
			Log.v(TAG, "onResponse()::code=success, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode="
					+ reqCode + ", userData=" + userData);
			// A null list and an empty list both show the no-content tip instead of the list.
			ProductOrderLstVo resp = (ProductOrderLstVo) ((BaseHttpResponse<?>) jsonObject).getData();
			List<ProductOrderVo> scanResultrs = resp.getList();
			if (scanResultrs != null && scanResultrs.size() != 0) {
				showListView(scanResultrs, (Integer) userData);
			} else {
				showErrorView((Integer) userData);
			}

			break;
		case 2:
			Log.v(TAG,
					"onResponse()::code=done, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode
							+ ", userData=" + userData);
			// Only getErrorCode is read here, and a null response skips the session check.
			BaseHttpResponse<ScanResultLstVo> respDone = (BaseHttpResponse<ScanResultLstVo>) jsonObject;
			removeDialog(BaseActivity.DIALOG_ID_LOADING);
			// error code 2: the login session has expired
			if (respDone != null && respDone.getErrorCode() == 2) {
				AustriaUtil.toast(getActivity(), "登陆用户已过期，请重新登陆");
				getAppApplication().clearCookie(getActivity());
				getActivity().finish();
			}
			// Runs even after the activity has been told to finish.
			showErrorView((Integer) userData);
			break;
		case 3:
			Log.v(TAG,
					"onResponse()::code=fail, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode
							+ ", userData=" + userData);
			removeDialog(BaseActivity.DIALOG_ID_LOADING);
			super.onResponse(code, jsonObject, reqCode, userData);
			showErrorView((Integer) userData);
			break;
		// Code 4 goes to the base handler and then shows the no-content tip, without touching the
		// loading dialog here.
		case 4:
			super.onResponse(code, jsonObject, reqCode, userData);
			showErrorView((Integer) userData);
			break;
		default:
			super.onResponse(code, jsonObject, reqCode, userData);
			break;
		}
	}

	@Override
	protected void initViews() {
		startdateTv = (TextView) findViewById(R.id.startdate);
		enddateTv = (TextView) findViewById(R.id.enddate);
		queryTv = (Button) findViewById(R.id.query);

		noDataTip = (TextView) findViewById(R.id.no_content);
		mListView = (ListView) findViewById(R.id.product_order_list);

		// Gives the list an empty adapter before the first query replaces it.
		mAdapter = new ProductOrderAdapter(getActivity());

		this.mListView.setAdapter(mAdapter);

		startdateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID_START);
			}
		});

		enddateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID_END);
			}
		});
		// The query button reruns loadOrderList with whichever dates are currently shown; choosing
		// a date alone sends no request.
		queryTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadOrderList();
			}
		});

	}

	private static final int DATE_DIALOG_ID_START = 1007;
	private static final int DATE_DIALOG_ID_END = 1008;

	/**
	 * Months use Calendar's 0-based numbering (0 is January), and the display methods add 1.
	 */
	public static int mStartYear;
	public static int mStartMonth;
	public static int mStartDay;

	public static int mEndYear;
	public static int mEndMonth;
	public static int mEndDay;

	/**
	 * Calendar.add clamps the day to the earlier month, so on the 31st after a 30-day month the
	 * start day becomes the 30th, and from January the start rolls back to December of the
	 * previous year.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mEndYear = c.get(Calendar.YEAR);
		mEndMonth = c.get(Calendar.MONTH);
		mEndDay = c.get(Calendar.DAY_OF_MONTH);

		c.add(Calendar.MONTH, -1);
		mStartYear = c.get(Calendar.YEAR);
		mStartMonth = c.get(Calendar.MONTH);
		mStartDay = c.get(Calendar.DAY_OF_MONTH);

		updateStartDateDisplay();
		updateEndDateDisplay();
	}

	/*
	 * 更新日期显示
	 */
	private static void updateStartDateDisplay() {
		// Pads the month and day to two digits, so year Y with mStartMonth 2 and mStartDay 5 shows
		// as Y-03-05.
		startdateTv.setText(new StringBuilder().append(mStartYear).append("-")
				.append((mStartMonth + 1) < 10 ? "0" + (mStartMonth + 1) : (mStartMonth + 1)).append("-")
				.append((mStartDay < 10) ? "0" + mStartDay : mStartDay));
	}

	private static void updateEndDateDisplay() {
		enddateTv.setText(new StringBuilder().append(mEndYear).append("-")
				.append((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)).append("-")
				.append((mEndDay < 10) ? "0" + mEndDay : mEndDay));
	}

	/**
	 * 日期控件的事件
	 */
	public static DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// The picker also reports a 0-based month, so it is stored as is, matching setDateTime.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mStartYear = year;
			mStartMonth = monthOfYear;
			mStartDay = dayOfMonth;
			updateStartDateDisplay();
		}
	};

	/**
	 * 日期控件的事件
	 */
	public static DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Same as the start listener, but it updates the end date fields and their text view.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mEndYear = year;
			mEndMonth = monthOfYear;
			mEndDay = dayOfMonth;
			updateEndDateDisplay();
		}
	};

	/**
	 * Always gives two decimals and at least one integer digit, so 3.5 becomes "3.50" and 0.5
	 * becomes "0.50".
	 */
	public String formatPriceData(double price) {
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(price);
	}
}
