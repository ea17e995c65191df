/*
 * Shows a three-tab screen of scan records over a date range, and fetches each tab's list from the
 * server through the shared http loader. A tab click switches the highlighted tab and visible list
 * with setCurrentTab, then calls getScans, which rebuilds all three adapters and sends a paged
 * request tagged with the tab id. onResponse receives that id back as userData, fills the matching
 * adapter and, only while that tab is still current, shows its list or the no-data tip. The date
 * range defaults to the last month, is kept in static fields so the static date listeners can
 * update the two date labels, and is read back from those labels when a request is built. Static
 * entry points let other code set an order id before dialog 1005 or reload the second tab.
 */
package com.torbeno.android.hotshop.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.usr.GetScanListReq;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.ScanResultLstVo;
import com.torbeno.android.hotshop.domain.vo.ScanResultVo;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.ScanManagerAdapter;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class ScanManagerFragment extends BaseMainFragment{
	public static final String SCAN_STATUS1 = "SCAN1";
	public static final String SCAN_STATUS2 = "SCAN2";
	public static final String SCAN_STATUS3 = "SCAN3";

	public static final int FRAGMENT_SCAN1 = 0;
	public static final int FRAGMENT_SCAN2 = 1;
	public static final int FRAGMENT_SCAN3 = 2;
	
	/**
	 * currentId and currentScanStatus are always changed together by the tab listeners; currentId
	 * travels with each request as userData, while currentScanStatus decides the request type and
	 * whether totals are shown.
	 */
	private int currentId = FRAGMENT_SCAN1;
	private String currentScanStatus = SCAN_STATUS1;
	
	private TextView scan1Tv;
	/**
	 * Static, unlike the other tab labels, so the static refreshView can click it; it holds the
	 * view from the last initViews call.
	 */
	private static TextView scan2Tv;
	private TextView scan3Tv;
	
	private View scan1View;
	private View scan2View;
	private View scan3View;
	
	/**
	 * Static so the static date listeners and update methods can write to them; getScans reads the
	 * request's start and end dates straight from their text.
	 */
	public static TextView startdateTv;
	public static TextView enddateTv;
	public static String mOrderId;
	private Button queryTv = null;
	
	private LinearLayout topTotalLl;
	private TextView scanTotalTv;
	private TextView scanSubTotal3Tv;
	private TextView scanSubTotal4Tv;
	
	private ListView scan1ListView;
	private ListView scan2ListView;
	private ListView scan3ListView;
	
	/**
	 * Month fields are 0-based as in Calendar and DatePicker; only the display methods add one.
	 */
	public static int mStartYear;
	public static int mStartMonth;
	public static int mStartDay;
	
	public static int mEndYear;
	public static int mEndMonth;
	public static int mEndDay;
	
	private LoginVO mLogin;
	
	private TextView noDataTip;
	
	private ScanManagerAdapter scan1Adapter;
	private ScanManagerAdapter scan2Adapter;
	private ScanManagerAdapter scan3Adapter;
	
	/**
	 * Formats with at least one integer digit and exactly two decimals, so zero shows as "0.00".
	 */
	DecimalFormat df = new DecimalFormat("#0.00");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected View initLayout(LayoutInflater layoutInflater) {
		return layoutInflater.inflate(R.layout.layout_scan_manager, null);
	}

	@Override
	protected void initViews() {
		scan1Tv = (TextView) findViewById(R.id.scan1_tv);//扫码识别
		scan2Tv = (TextView) findViewById(R.id.scan2_tv);//扫码付款
		scan3Tv = (TextView) findViewById(R.id.scan3_tv);//扫码管理 
		
		scan1View = (View) findViewById(R.id.scan1_view);//扫码识别
		scan2View = (View) findViewById(R.id.scan2_view);//扫码付款
		scan3View = (View) findViewById(R.id.scan3_view);//扫码管理 
		
		startdateTv = (TextView) findViewById(R.id.startdate);
		enddateTv = (TextView) findViewById(R.id.enddate);
		
		queryTv = (Button) findViewById(R.id.query);//查询按钮
		
		topTotalLl = (LinearLayout) findViewById(R.id.top_total);
		scanTotalTv = (TextView) findViewById(R.id.scan_total);
		scanSubTotal3Tv = (TextView) findViewById(R.id.scan_subtotal3);
		scanSubTotal4Tv = (TextView) findViewById(R.id.scan_subtotal4);
		
		scan1ListView = (ListView) findViewById(R.id.scan1_list);//识别list
		scan2ListView = (ListView) findViewById(R.id.scan2_list);//付款list
		scan3ListView = (ListView) findViewById(R.id.scan3_list);//管理list
		
		noDataTip = (TextView) findViewById(R.id.no_content);//"暂无数据"
		
		// These adapters only serve until the first getScans call, which replaces all three.
		scan1Adapter = new ScanManagerAdapter(getActivity(), this);
		scan2Adapter = new ScanManagerAdapter(getActivity(), this);
		scan3Adapter = new ScanManagerAdapter(getActivity(), this);
		
		scan1ListView.setAdapter(scan1Adapter);
		scan2ListView.setAdapter(scan2Adapter);
		scan3ListView.setAdapter(scan3Adapter);
		
		scan1Adapter.setStatus(SCAN_STATUS1);
		scan2Adapter.setStatus(SCAN_STATUS2);
		scan3Adapter.setStatus(SCAN_STATUS3);
		
		startdateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(1003);
			}
        });
		enddateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(1004);
			}
        });
		queryTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getScans(currentScanStatus);
			}
        });
	}
	
	@Override
	protected void initListeners() {
		scan1Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				currentId = FRAGMENT_SCAN1;
				currentScanStatus = SCAN_STATUS1;
				setCurrentTab(currentId);
				getScans(currentScanStatus);
			}
        });
		
		scan2Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				currentId = FRAGMENT_SCAN2;
				currentScanStatus = SCAN_STATUS2;
				setCurrentTab(currentId);
				getScans(currentScanStatus);
			}
        });
		
		scan3Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				currentId = FRAGMENT_SCAN3;
				currentScanStatus = SCAN_STATUS3;
				setCurrentTab(currentId);
				getScans(currentScanStatus);
			}
        });
	}

	@Override
	protected void initPreData() {
		// mLogin stays null while no user info is stored, and getScans then sends nothing.
		if (BizCoreDataManager.getInstance(getActivity()).getUserInfo() != null) {
			mLogin = BizCoreDataManager.getInstance(getActivity()).getLogin();
		}
	}

	@Override
	protected void initData() {
		// The dates must be set before the first request, because getScans copies them from the
		// labels.
		setDateTime();
		// currentId still holds its default FRAGMENT_SCAN1 here, so the response is routed to the
		// first tab.
		getScans(SCAN_STATUS1);
	}

	@Override
	public void onResponse(int code, Object jsonObject, int reqCode,
			Object userData) {
		// userData is unboxed for every response code, so each request must pass an Integer tab
		// id.
		Log.i(TAG, "onResponse, code="+code+",curentId="+((Integer)userData).intValue());
		switch (code) {
		case 0:
			Log.v(TAG,"onResponse()::code=start, ...");
			// Code 0 only opens the loading dialog; the later codes close it, except code 4 and
			// the default case.
			showDialog(BaseActivity.DIALOG_ID_LOADING);
			break;
		case 1:
			removeDialog(BaseActivity.DIALOG_ID_LOADING);
			Log.v(TAG,"onResponse()::code=success, jsonObject="
						+ (jsonObject == null ? "null" : jsonObject
								.toString()) + ",reqCode=" + reqCode
								+ ", userData=" + userData);
			@SuppressWarnings("unchecked")
			ScanResultLstVo vo = ((BaseHttpResponse<ScanResultLstVo>) jsonObject).getData();
			List<ScanResultVo> scanResultrs = vo.getList();
			
			//设置total数据
			scanSubTotal3Tv.setText(df.format(Double.valueOf("0")));
			scanSubTotal4Tv.setText(df.format(Double.valueOf("0")));
			scanTotalTv.setText(df.format(Double.valueOf("0")));
			
			if(scanResultrs!=null && scanResultrs.size()!=0){
				// The totals check uses the tab current now, not the tab that sent the request,
				// and all three totals are written only when both subtotals are non-null.
				if (currentScanStatus.equals(SCAN_STATUS2)) {
					if(vo.getMoneySubTotal3()!=null && vo.getMoneySubTotal4()!=null){
						scanSubTotal3Tv.setText(vo.getMoneySubTotal3() + "");
						scanSubTotal4Tv.setText(vo.getMoneySubTotal4() + "");
						scanTotalTv.setText(vo.getMoneyTotal() + "");
					}
				}
				showListView(scanResultrs, (Integer)userData);
			}else{//显示"暂无数据"
				showErrorView((Integer)userData);
			}
			
			break;
		case 2:
			Log.v(TAG,"onResponse()::code=done, jsonObject="
						+ (jsonObject == null ? "null" : jsonObject
								.toString()) + ",reqCode=" + reqCode
								+ ", userData=" + userData);
			@SuppressWarnings("unchecked")
			BaseHttpResponse<ScanResultLstVo> resp = (BaseHttpResponse<ScanResultLstVo>) jsonObject;
			removeDialog(BaseActivity.DIALOG_ID_LOADING);
			if(resp!=null){
				// Error code 2 ends the session: the cookie is cleared and the host activity
				// finished; the no-data view below is still applied.
				if(resp.getErrorCode() == 2){
					AustriaUtil.toast(getActivity(), "登陆用户已过期，请重新登陆");
					getAppApplication().clearCookie(getActivity());
					getActivity().finish();
				}
			}
			//显示"暂无数据"
			showErrorView((Integer)userData);
			break;
		case 3:
			Log.v(TAG,"onResponse()::code=fail, jsonObject="
						+ (jsonObject == null ? "null" : jsonObject
								.toString()) + ",reqCode=" + reqCode
								+ ", userData=" + userData);
			removeDialog(BaseActivity.DIALOG_ID_LOADING);
			// For codes 3, 4 and others the base class handles the response first; 3 and 4 then
			// also fall back to the no-data view.
			super.onResponse(code, jsonObject, reqCode, userData);
			//显示"暂无数据"
			showErrorView((Integer)userData);
			break;
		case 4:
			super.onResponse(code, jsonObject, reqCode, userData);
			//显示"暂无数据"
			showErrorView((Integer)userData);
			break;
		default:
			super.onResponse(code, jsonObject, reqCode, userData);
			break;

		}
	}

	/**
	 * Runs for every tab change, query click and refreshView call; each run discards the old
	 * adapters, so lists already loaded for other tabs are emptied too.
	 */
	private void getScans(String status){
		scan1Adapter = new ScanManagerAdapter(getActivity(), this);
		scan2Adapter = new ScanManagerAdapter(getActivity(), this);
		scan3Adapter = new ScanManagerAdapter(getActivity(), this);
		
		scan1ListView.setAdapter(scan1Adapter);
		scan2ListView.setAdapter(scan2Adapter);
		scan3ListView.setAdapter(scan3Adapter);
		
		scan1Adapter.setStatus(SCAN_STATUS1);
		scan2Adapter.setStatus(SCAN_STATUS2);
		scan3Adapter.setStatus(SCAN_STATUS3);
		
		Log.i(TAG, "getScans, curentId=" + currentId);
		
		// Returning here still leaves the fresh, empty adapters in place, and no loading dialog or
		// response follows.
		if (mLogin == null) {
			return;
		}
		GetScanListReq req = new GetScanListReq();
		req.setUid(mLogin.getPromoters().getId());
		req.setSessionId(mLogin.getSessionId());
		req.setClient(mLogin.getClient());

		req.setStartDate(startdateTv.getText().toString());
		req.setEndDate(enddateTv.getText().toString());

		//把查询条件设置到adapter供后续使用
		scan1Adapter.setReq(req);
		scan2Adapter.setReq(req);
		scan3Adapter.setReq(req);
		
		// Always asks for the first page of 20 items.
		req.setPage(1);
		req.setSize(20);
		// Any status other than SCAN_STATUS1 or SCAN_STATUS2 goes to getScanList2 and sets no
		// type.
		if (status.equals(SCAN_STATUS1)) {
			req.setType("orders");
			httpLoader.getScanList(req, 0, this, new Integer(currentId));
		} else if (status.equals(SCAN_STATUS2)) {
			req.setType("pay");
			httpLoader.getScanList(req, 0, this, new Integer(currentId));
		} else {
			httpLoader.getScanList2(req, 0, this, new Integer(currentId));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the login on each resume, so a login made after creation is picked up by the
		// next request.
		if (BizCoreDataManager.getInstance(getActivity()).getUserInfo() != null) {
			mLogin = BizCoreDataManager.getInstance(getActivity()).getLogin();
		}
	};
	
	/**
	 * Ignores responses whose tab id no longer matches the current tab, so a late reply cannot
	 * hide the list the user switched to.
	 */
	public void showErrorView(int currentId){
		if(this.currentId == currentId){
			scan1ListView.setVisibility(View.GONE);
			scan2ListView.setVisibility(View.GONE);
			scan3ListView.setVisibility(View.GONE);
			noDataTip.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The adapter for the response's tab is always updated, but visibility changes only if that
	 * tab is still current; an unknown id changes nothing.
	 */
	public void showListView(List<ScanResultVo> list, int currentId){
		Log.i(TAG, "showListView, curentId=" + currentId);
		switch (currentId) {
		case FRAGMENT_SCAN1://识别
			if(this.currentId == currentId){
				scan1ListView.setVisibility(View.VISIBLE);
				scan2ListView.setVisibility(View.GONE);
				scan3ListView.setVisibility(View.GONE);
				noDataTip.setVisibility(View.GONE);
			}
			scan1Adapter.updateList(list);
			break;
		case FRAGMENT_SCAN2://付款
			if(this.currentId == currentId){
				scan1ListView.setVisibility(View.GONE);
				scan2ListView.setVisibility(View.VISIBLE);
				scan3ListView.setVisibility(View.GONE);
				noDataTip.setVisibility(View.GONE);
			}
			scan2Adapter.updateList(list);
			break;
		case FRAGMENT_SCAN3://管理
			if(this.currentId == currentId){
				scan1ListView.setVisibility(View.GONE);
				scan2ListView.setVisibility(View.GONE);
				scan3ListView.setVisibility(View.VISIBLE);
				noDataTip.setVisibility(View.GONE);
			}
			scan3Adapter.updateList(list);
			break;

		default:
			break;
		}
	}

	/**
	 * Also controls the totals bar, which only the second tab shows, and always hides the no-data
	 * tip so a new tab starts without it.
	 */
	private void setCurrentTab(int currentId) {
		Log.i(TAG, "setCurrentTab, currentId=" + currentId);
		switch (currentId) {
		case FRAGMENT_SCAN1:
			scan1Tv.setTextColor(getResources().getColor(R.color.common_tab_selected));
			scan2Tv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			scan3Tv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			scan1View.setVisibility(View.VISIBLE);
			scan2View.setVisibility(View.GONE);
			scan3View.setVisibility(View.GONE);
			
			scan1ListView.setVisibility(View.VISIBLE);
			scan2ListView.setVisibility(View.GONE);
			scan3ListView.setVisibility(View.GONE);
			topTotalLl.setVisibility(View.GONE);
			break;
		case FRAGMENT_SCAN2:
			scan1Tv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			scan2Tv.setTextColor(getResources().getColor(R.color.common_tab_selected));
			scan3Tv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			scan1View.setVisibility(View.GONE);
			scan2View.setVisibility(View.VISIBLE);
			scan3View.setVisibility(View.GONE);
			
			scan1ListView.setVisibility(View.GONE);
			scan2ListView.setVisibility(View.VISIBLE);
			scan3ListView.setVisibility(View.GONE);
			topTotalLl.setVisibility(View.VISIBLE);
			break;
		case FRAGMENT_SCAN3:
			scan1Tv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			scan2Tv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			scan3Tv.setTextColor(getResources().getColor(R.color.common_tab_selected));
			scan1View.setVisibility(View.GONE);
			scan2View.setVisibility(View.GONE);
			scan3View.setVisibility(View.VISIBLE);
			
			scan1ListView.setVisibility(View.GONE);
			scan2ListView.setVisibility(View.GONE);
			scan3ListView.setVisibility(View.VISIBLE);
			topTotalLl.setVisibility(View.GONE);
			break;
		default:
			break;

		}
		noDataTip.setVisibility(View.GONE);
	}

	/**
	 * Public access to the selected tab, FRAGMENT_SCAN1 to FRAGMENT_SCAN3.
	 */
	public int getCurrentId() {
		return currentId;
	}

	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mEndYear = c.get(Calendar.YEAR);
		mEndMonth = c.get(Calendar.MONTH);
		mEndDay = c.get(Calendar.DAY_OF_MONTH);
		
		// Field 2 is Calendar.MONTH, so the start date is one calendar month before today;
		// Calendar clamps the day to the shorter month's last day.
		c.add(2, -1);
		mStartYear = c.get(Calendar.YEAR);
		mStartMonth = c.get(Calendar.MONTH);
		mStartDay = c.get(Calendar.DAY_OF_MONTH);

		//显示默认时间,最近一个月
		updateStartDateDisplay();
		updateEndDateDisplay();
	}

	/**
	 * Static so it holds no fragment reference; it only updates the static start fields and label,
	 * and the new range is sent on the next getScans.
	 */
	public static DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mStartYear = year;
			mStartMonth = monthOfYear;
			mStartDay = dayOfMonth;
			updateStartDateDisplay();
		}
	};

	public static DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mEndYear = year;
			mEndMonth = monthOfYear;
			mEndDay = dayOfMonth;
			updateEndDateDisplay();

		}
	};

	/**
	 * Builds year-month-day with month shifted from 0-based and zero-padded: month index 8 and day
	 * 5 become "09" and "05".
	 */
	private static void updateStartDateDisplay() {
		startdateTv.setText(new StringBuilder().append(mStartYear).append("-")
				.append(((mStartMonth + 1) < 10) ? "0" + (mStartMonth + 1) : (mStartMonth + 1)).append("-")
				.append((mStartDay < 10) ? "0" + mStartDay : mStartDay));
	}

	private static void updateEndDateDisplay() {
		enddateTv.setText(new StringBuilder().append(mEndYear).append("-")
				.append(((mEndMonth + 1) < 10) ? "0" + (mEndMonth + 1) : (mEndMonth + 1)).append("-")
				.append((mEndDay < 10) ? "0" + mEndDay : mEndDay));
	}
	
	/**
	 * Creates its own formatter on each call rather than using the shared df; 3.5 becomes "3.50".
	 */
	public String formatPriceData(double price){
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(price);
	}
	
	/**
	 * The order id is stored in a static field before dialog 1005 opens, so the code handling that
	 * dialog can read it.
	 */
	public void scanPay(String orderId){
		mOrderId = orderId;
		showDialog(1005);
	}
	
	/**
	 * Simulates a tap on the second tab, which selects it and reloads its list; it needs initViews
	 * to have run first.
	 */
	public static void refreshView() {
		scan2Tv.performClick();	
	}
	
}
