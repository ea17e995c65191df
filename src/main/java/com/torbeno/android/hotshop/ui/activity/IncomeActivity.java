/*
 * Shows the user's income for one of the last six calendar months: a request for that month's
 * totals fills a year-to-date figure and a two-slice pie chart of commission versus flash-sale
 * income. initView draws six month tabs, builds the chart and loads the current month, and a tab
 * click in onClick loads the month that tab stands for. Each request goes through loadIncomeInfo,
 * whose success handler passes the totals to loadView and then calls onIncomeMgr to slide the
 * cursor under the chosen tab and highlight it. The session from initPreData, the screen width and
 * the cursor offset are state shared across these steps.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.usr.GodayouCashTotalResp;
import com.torbeno.android.hotshop.domain.vo.GodayouCashTotalVO;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.custom.DisplayUtil;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.MoneyUtils;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class IncomeActivity extends BaseActivity {

	private PieChart mChart;
	
	/**
	 * Id given to showDialog and removeDialog for the loading TipDialog built in onCreateDialog.
	 */
	private static final int 	DIALOG_LOADING    				= 1001;
	
	/**
	 * Set by initPreData only when stored user info exists; loadIncomeInfo dereferences both
	 * without a check, so they must be set before the first load.
	 */
	private LoginVO    mLogin;
	private UserInfoVO mUserInfo;
	
    /**
     * These values are months back from now and also the cursor's position in sixths of the screen
     * width. MONTH_TAB_1 (0) is the current month, shown on month6Tv, the rightmost tab.
     */
    public static final int MONTH_TAB_1 = 0;  
    public static final int MONTH_TAB_2 = 1;  
    public static final int MONTH_TAB_3 = 2;  
    public static final int MONTH_TAB_4 = 3;  
    public static final int MONTH_TAB_5 = 4;  
    public static final int MONTH_TAB_6 = 5;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
	protected void initPreData() {
		if (BizCoreDataManager.getInstance(this).getUserInfo() != null) {
			mUserInfo = BizCoreDataManager.getInstance(this).getUserInfo();
			mLogin = BizCoreDataManager.getInstance(this).getLogin();
		}
	}
	
	/**
	 * Fills the year total and the pie from one month's totals; a null vo changes nothing. Empty
	 * strings count as "0" before parsing, and each share is its part over imeba plus godayou,
	 * e.g. 30 and 10 give 75.00% and 25.00%.
	 */
	private void loadView(GodayouCashTotalVO vo) {
		if (vo != null) {
			
			String thisYearStr = "";
			if (vo.getThisyear().equals("")) {
				thisYearStr = "0";
			} else {
				thisYearStr = vo.getThisyear();
			}
			
			// The headline figure comes from thisyear, independent of the two parts charted below.
			totalPriceTv.setText(MoneyUtils.formateMoney(thisYearStr));

			String imebaStr = "";
			if (vo.getImeba().equals("")) {
				imebaStr = "0";
			} else {
				imebaStr = vo.getImeba();
			}
			
			String godayouStr = "";
			if (vo.getGodayou().equals("")) {
				godayouStr = "0";
			} else {
				godayouStr = vo.getGodayou();
			}
			
			// Locale.US keeps '.' as the decimal separator, so Float.valueOf can parse the
			// formatted percentages again when the entries are built.
			DecimalFormat df2 = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US)); 
			Double sum = Double.valueOf(imebaStr) + Double.valueOf(godayouStr);
			
			// A zero sum would divide by zero, so that case gets empty lists and no center text
			// instead.
			if (sum != 0.0) {
				ArrayList<Entry> entry = new ArrayList<Entry>();
				ArrayList<String> name = new ArrayList<String>();

				float quarterly1=(float) (((Float.valueOf(imebaStr).floatValue())/sum)*100);  
				float quarterly2=(float) (((Float.valueOf(godayouStr).floatValue())/sum)*100);  
				
				// Slice text and values are switched off in initChart and setData, so these legend
				// labels, each holding its share and formatted amount, are where the numbers
				// appear; their order matches the entry x-indexes and the color order in setData.
				name.add("\t\t佣金收入\t\t" + df2.format(quarterly1) + "%\t\t￥" + MoneyUtils.formateMoney(imebaStr));
				name.add("\t\t抢购收入\t\t" + df2.format(quarterly2) + "%\t\t￥" + MoneyUtils.formateMoney(godayouStr));

				// Slices use the percentage rounded to two decimals, so they match the legend
				// text.
				entry.add(new Entry(Float.valueOf(df2.format(quarterly1)).floatValue(), 0));
				entry.add(new Entry(Float.valueOf(df2.format(quarterly2)).floatValue(), 1));
				
				// Characters 0-1 are the label, 2 the newline, 3 a space, 4 the currency sign and
				// 5 onward the amount; the spans below depend on these offsets, so changing the
				// prefix means shifting them. "" + sum uses Double.toString, so 40 becomes "40.0"
				// before formatting.
				final SpannableString s = new SpannableString("总计\n ￥" + MoneyUtils.formateMoney("" + sum));
				s.setSpan(new ForegroundColorSpan(Color.parseColor("#c0c0c0")), 0, 2,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				s.setSpan(new ForegroundColorSpan(Color.YELLOW), 2, 3,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				s.setSpan(new ForegroundColorSpan(Color.parseColor("#f26c4f")), 4, s.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				
				// Only the amount, from index 5, is bold and 18sp; the label is grey and 12sp.
				s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 5, s.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(this, 12)),		0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				s.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(this, 18)),		5, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				
				mChart.setCenterText(s);
				
				setData(name, entry);
			} else {
				ArrayList<Entry> entry = new ArrayList<Entry>();
				ArrayList<String> name = new ArrayList<String>();
				
				mChart.setCenterText("");
				
				setData(name, entry);
			}
		}
	}
	
	/**
	 * Formats today's date for the year-to-date caption in initView.
	 */
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
	
	/**
	 * Shows the loading dialog and requests totals for stateDate to endDate. flag is the month
	 * offset and is forwarded to onIncomeMgr, so the cursor moves only after a successful load
	 * that carries data and otherwise stays on the previous tab.
	 */
	private void loadIncomeInfo(String stateDate, String endDate, final int flag) {
		
		showDialog(DIALOG_LOADING);
		
		mClient.godayouCashTotalJson(mUserInfo.getId(),
									mLogin.getSessionId(),
									mLogin.getClient(),
									stateDate,
									endDate,
									new AustriaAsynchResponseHandler(mClient) {
								
										@Override
										public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
											super.onSuccess(statusCode, headers,
													responseBody);
											// An empty body does nothing, and error codes other
											// than 0, 1 and 2 are ignored as well.
											if(responseBody != null && responseBody.length > 0) {
												String json = new String(responseBody);
												GodayouCashTotalResp resp = mGson.fromJson(json, GodayouCashTotalResp.class);
												switch (resp.getErrorCode()) {
												case 0:
													if (resp.getData() != null) {
														GodayouCashTotalVO vo = resp.getData();
														loadView(vo);
														IncomeActivity.this.onIncomeMgr(flag);
													}
													break;
												case 1:
													AustriaUtil.toast(getBaseContext(), resp.getMoreInfo());
													break;
												// Code 2 is an expired session: the cookie is
												// cleared and the screen closes.
												case 2:
													AustriaUtil.toast(getBaseContext(), "登陆用户已过期，请重新登陆");
													getAppApplication().clearCookie(IncomeActivity.this);
													finish();
													break;
												}
											}
						
										}
						
										@Override
										public void onFailure(int statusCode, Header[] headers,
											byte[] responseBody, Throwable error) {
											super.onFailure(statusCode, headers, responseBody, error);
										}
										
										@Override
										public void onFinish() {
											super.onFinish();
											removeDialog(DIALOG_LOADING);
										}
									});
	}
	
	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true, "我的收入");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_income);
	}
	
	@Override
	protected void initListener() {
		findViewById(R.id.bill_month_1).setOnClickListener(this);
		findViewById(R.id.bill_month_2).setOnClickListener(this);
		findViewById(R.id.bill_month_3).setOnClickListener(this);
		findViewById(R.id.bill_month_4).setOnClickListener(this);
		findViewById(R.id.bill_month_5).setOnClickListener(this);
		findViewById(R.id.bill_month_6).setOnClickListener(this);
	}
	
	private TextView dateTv;
	private TextView totalPriceTv;
	
	private TextView month1Tv;
	private TextView month2Tv;
	private TextView month3Tv;
	private TextView month4Tv;
	private TextView month5Tv;
	private TextView month6Tv;
	
	/**
	 * The last requested month as yyyy-MM and its date range, written by both onClick and
	 * initView.
	 */
	String yearMonth = "";
	String startDate = "";
	String endDate = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bill_month_1:
			yearMonth = getDateTime(5);
			startDate = yearMonth + "-" + "01";
			endDate = yearMonth + "-" + "31";
			loadIncomeInfo(startDate, endDate, 5);
			break;
			
		case R.id.bill_month_2:
			yearMonth = getDateTime(4);
			startDate = yearMonth + "-" + "01";
			endDate = yearMonth + "-" + "31";
			loadIncomeInfo(startDate, endDate, 4);
			break;
			
		case R.id.bill_month_3:
			yearMonth = getDateTime(3);
			startDate = yearMonth + "-" + "01";
			endDate = yearMonth + "-" + "31";
			loadIncomeInfo(startDate, endDate, 3);
			break;
			
		case R.id.bill_month_4:
			yearMonth = getDateTime(2);
			startDate = yearMonth + "-" + "01";
			endDate = yearMonth + "-" + "31";
			loadIncomeInfo(startDate, endDate, 2);
			break;
			
		case R.id.bill_month_5:
			yearMonth = getDateTime(1);
			startDate = yearMonth + "-" + "01";
			endDate = yearMonth + "-" + "31";
			loadIncomeInfo(startDate, endDate, 1);
			break;
			
		case R.id.bill_month_6:
			yearMonth = getDateTime(0);
			startDate = yearMonth + "-" + "01";
			endDate = yearMonth + "-" + "31";
			loadIncomeInfo(startDate, endDate, 0);
			break;

		default:
			break;
		}
		
		super.onClick(v);
	}
	
    /**
     * currentWidth is the cursor's last translation in pixels and serves as the start of the next
     * animation; initView seeds it with screenWidth.
     */
    int screenWidth;
    int currentWidth = 0;
    private int currentId = 0;
    ImageView cursorIv;
    
    /**
     * Slides the cursor from its last offset to -screenWidth/6 * index and recolors the tabs: all
     * grey when the slide starts, the chosen one white when it ends. On a 1080-pixel screen, index
     * 5 moves it to -900 (the division happens first) and index 0 moves it to 0, under month6Tv.
     */
    public void onIncomeMgr(final int index) {
        Animation animation = new TranslateAnimation(currentWidth, -screenWidth/6 * index,  
                0, 0);  
        currentWidth = -screenWidth/6 * index;
        // Keeps the cursor at its end position after the 50 ms slide.
        animation.setFillAfter(true);  
        animation.setDuration(50);  
        cursorIv.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
				month1Tv.setTextColor(Color.parseColor("#3f3f3f"));
				month2Tv.setTextColor(Color.parseColor("#3f3f3f"));
				month3Tv.setTextColor(Color.parseColor("#3f3f3f"));
				month4Tv.setTextColor(Color.parseColor("#3f3f3f"));
				month5Tv.setTextColor(Color.parseColor("#3f3f3f"));
				month6Tv.setTextColor(Color.parseColor("#3f3f3f"));
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// index counts months back, so it maps to the tabs in reverse: 0 lights month6Tv
				// and 5 lights month1Tv.
				switch (index) {
				case MONTH_TAB_1:
					month6Tv.setTextColor(Color.parseColor("#ffffff"));
					break;
					
				case MONTH_TAB_2:
					month5Tv.setTextColor(Color.parseColor("#ffffff"));
					break;
	
				case MONTH_TAB_3:
					month4Tv.setTextColor(Color.parseColor("#ffffff"));
					break;
					
				case MONTH_TAB_4:
					month3Tv.setTextColor(Color.parseColor("#ffffff"));
					break;
					
				case MONTH_TAB_5:
					month2Tv.setTextColor(Color.parseColor("#ffffff"));
					break;

				case MONTH_TAB_6:
					month1Tv.setTextColor(Color.parseColor("#ffffff"));
					break;
				}
			}
		});
    }
	
	@Override
	protected void initView() {
		
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        screenWidth = dm.widthPixels;
        // The first onIncomeMgr call, from the initial load, therefore slides the cursor in from
        // one screen width away.
        currentWidth = screenWidth;
        
        cursorIv = (ImageView) findViewById(R.id.income_bill_tab_cursor);
        
        month1Tv = (TextView) findViewById(R.id.bill_month_1);
		month2Tv = (TextView) findViewById(R.id.bill_month_2);
		month3Tv = (TextView) findViewById(R.id.bill_month_3);
		month4Tv = (TextView) findViewById(R.id.bill_month_4);
		month5Tv = (TextView) findViewById(R.id.bill_month_5);
		month6Tv = (TextView) findViewById(R.id.bill_month_6);
		
		// Highlights the current month before any data arrives, since the cursor and tab colors
		// change only after a successful load.
		month6Tv.setTextColor(Color.parseColor("#ffffff"));
		
		// Labels run from oldest to newest, left to right, matching the offsets used in onClick.
		month1Tv.setText(getMonth(5));
		month2Tv.setText(getMonth(4));
		month3Tv.setText(getMonth(3));
		month4Tv.setText(getMonth(2));
		month5Tv.setText(getMonth(1));
		month6Tv.setText(getMonth(0));

		dateTv = (TextView)findViewById(R.id.income_date);
		dateTv.setText("截止到" + sf.format(new Date()) + "全年累计收入(元)");
		
		totalPriceTv = (TextView)findViewById(R.id.income_total_price);
		
		// The chart has to exist before loadIncomeInfo, because loadView writes to mChart.
		initChart();
		
		yearMonth = getDateTime(0);
		startDate = yearMonth + "-" + "01";
		endDate = yearMonth + "-" + "31";
		
		loadIncomeInfo(startDate, endDate, 0);
		
	}

	/**
	 * Sets up a ring-shaped pie, a 45% hole inside a 48% translucent circle, with its legend below
	 * on the left; setData supplies the data later.
	 */
	private void initChart() {
		mChart = (PieChart) findViewById(R.id.chart);
		
		mChart.setDescription("");
		
		mChart.setExtraOffsets(0f, 0f, 0f, 0f);
		mChart.setDrawSliceText(false);
		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColorTransparent(true);
		mChart.setTransparentCircleColor(Color.parseColor("#ffffff"));
		mChart.setTransparentCircleAlpha(110);
		mChart.setHoleRadius(45f);
		mChart.setTransparentCircleRadius(48f);
		mChart.setDrawCenterText(true);
		mChart.setNoDataText(getResources().getString(R.string.no_data));

		mChart.setUsePercentValues(true);
		
		mChart.setRotationAngle(0); 
		mChart.setRotationEnabled(true);
		mChart.setHighlightPerTapEnabled(true);
		mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
		
		Legend mLegend = mChart.getLegend();
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		mLegend.setFormSize(16f);
		mLegend.setXEntrySpace(2f);
		mLegend.setYEntrySpace(2f);
		mLegend.setTextSize(15f);
		
		mLegend.setWordWrapEnabled(true);
		mLegend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
		mLegend.setTextColor(Color.parseColor("#3f3f3f"));
		mLegend.setForm(Legend.LegendForm.SQUARE);
	}
	
	/**
	 * Replaces the chart's data with one data set, so an empty list gives an empty chart;
	 * highlightValues(null) clears any slice selected in the previous month before the redraw.
	 */
	private void setData(ArrayList<String> names, ArrayList<Entry> counts) {
		
		PieDataSet dataSet = new PieDataSet(counts, "");
		dataSet.setSliceSpace(2f);
		dataSet.setSelectionShift(5f);
		dataSet.setSliceSpace(0f);

		// The first color goes to entry 0 (commission income) and the second to entry 1
		// (flash-sale income).
		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(Color.parseColor("#f99d22")); // 佣金收入
		colors.add(Color.parseColor("#253c80")); // 抢购收入

		dataSet.setColors(colors);
		
		PieData data = new PieData(names, dataSet);
		
		data.setDrawValues(false);
		
		mChart.setData(data);
		mChart.highlightValues(null);
		mChart.invalidate();
		
	}
	
	/**
	 * Returns the month number i months back followed by the month suffix. Calendar.MONTH is
	 * zero-based, hence the +1, and going back crosses year boundaries, so i = 1 in January gives
	 * "12月".
	 */
	public String getMonth(int i) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -i);
		int month = 0;
		month = cal.get(Calendar.MONTH) + 1;
		return month + "月";
	}
	
	/**
	 * Returns the year and two-digit month i months back as "yyyy-MM". Months below 10 get a
	 * leading zero, e.g. 7 becomes "07", so the range strings built from it keep a fixed width.
	 */
	public String getDateTime(int i) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -i);
		
		int year= cal.get(Calendar.YEAR);
		int month = 0;
		month = cal.get(Calendar.MONTH) + 1;
		String dataTime = "";
		
		if ((month + "").length() == 1) {
			dataTime = year + "-" + "0" + month;
		} else {
			dataTime = year + "-" + month;
		}
		return dataTime;
	}
	
}
