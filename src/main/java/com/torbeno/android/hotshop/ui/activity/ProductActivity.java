/*
 * Shows one brand's products in a sortable list, headed by an auto-scrolling banner of brand ads.
 * initView inflates three list headers (title bar, ad pager, sort bar) and finds a second copy of
 * the sort bar in the activity layout, which is shown once the list scrolls the first two headers
 * away. Every sort button, in either bar, resets the adapter, updates both bars through
 * setCurrentTab and setCurrentTab2, which set orderBy and sortType, and calls loadProductList. The
 * response arrives in onResponse, which passes it to showListView or showErrorView; both drop
 * results whose tag no longer matches currentId. The banner loads separately in loadBrandAdList,
 * after which a Handler moves the pager every five seconds while isRunning holds.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.usr.GetProduct2ListReq;
import com.torbeno.android.hotshop.domain.usr.GodayouBrandAdResp;
import com.torbeno.android.hotshop.domain.vo.GodayouBrandAdLstVO;
import com.torbeno.android.hotshop.domain.vo.GodayouBrandAdVO;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.Product2LstVO;
import com.torbeno.android.hotshop.domain.vo.Product2VO;
import com.torbeno.android.hotshop.domain.vo.ScanResultLstVo;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.adapter.ProductAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class ProductActivity extends BaseActivity {

	/**
	 * Read from the "brandName" intent extra. It is sent as a request filter and used in the
	 * title; when it is null, String.valueOf turns it into the text "null".
	 */
	private String brandName;

	// 商品列表
	private ListView listView;
	/**
	 * Replaced by a fresh adapter on every sort click, so old rows vanish before the new load
	 * answers.
	 */
	private ProductAdapter mAdapter;

	/**
	 * Only the banner load shows and removes this dialog; the product request's start and end
	 * callbacks use DIALOG_ID_LOADING instead.
	 */
	private static final int DIALOG_LOADING = 1001;

	/**
	 * Shown in place of the list when a load fails or returns no products.
	 */
	private TextView noDataTip;

	//子页面
	private ViewPager viewPager;
	/**
	 * Holds one dot per banner image; the enabled dot marks the page on show.
	 */
	private LinearLayout pointGroup;
	/**
	 * Stays null until a successful ad response builds it; the timer Handler and the page listener
	 * both read it.
	 */
	private ArrayList<ImageView> imageList;
	/**
	 * Pager page index, written by user scrolling (onPageScrolled) and by each timer tick.
	 */
	private int currentItem = 0;
	/**
	 * Set true once the banner is built and false in onDestroy; the Handler only re-queues itself
	 * while it is true.
	 */
	private boolean isRunning = false;

	/**
	 * Both stay null when no user info is stored, and then loadProductList and loadBrandAdList
	 * return without sending anything.
	 */
	private UserInfoVO mUserInfo;
	private LoginVO mLogin;

	// 排序状态 0：销量 1:人气 2：价格
	private int currentId = 0;
	/**
	 * These are the only values currentId takes; loadProductList also sends the value as the
	 * request tag.
	 */
	public static final int FRAGMENT_SCAN1 = 0;
	public static final int FRAGMENT_SCAN2 = 1;
	public static final int FRAGMENT_SCAN3 = 2;

	// 销量升序
	private LinearLayout saleLl;
	// 人气升序
	private LinearLayout popularityLl;
	// 价格升序
	private LinearLayout priceLl;
	// 销量tv
	private TextView saleTv;
	// 人气tv
	private TextView popularityTv;
	// 价格tv
	private TextView priceTv;
	// 向上
	private ImageView upIv;
	// 向下
	private ImageView downIv;

	/**
	 * Container of the second sort bar in the activity layout, made visible only while the header
	 * sort bar is at or past the top of the list.
	 */
	private LinearLayout invis;

	//折叠
	// 销量升序
	private LinearLayout saleLl2;
	// 人气升序
	private LinearLayout popularityLl2;
	// 价格升序
	private LinearLayout priceLl2;
	// 销量tv
	private TextView saleTv2;
	// 人气tv
	private TextView popularityTv2;
	// 价格tv
	private TextView priceTv2;
	// 向上
	private ImageView upIv2;
	// 向下
	private ImageView downIv2;

	//上面的
	private ImageView up2Iv;
	private ImageView down2Iv;
	/**
	 * Index of the dot enabled before the latest page change. It starts at 0 to match dot 0, which
	 * is enabled first.
	 */
	protected int lastPosition;

	/**
	 * Tag true means the next popularity click on the second bar sorts ascending; false means
	 * descending.
	 */
	private ImageView up2Iv2;
	private ImageView down2Iv2;

	/**
	 * Sent unchanged with every product request.
	 */
	private String shop = "";
	/**
	 * Both bars' tab methods write these two fields. setCurrentTab2 runs last, so its values are
	 * sent; both bars' tags start true and always change together, so the two methods compute the
	 * same values.
	 */
	private String orderBy;
	private String sortType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * DIALOG_LOADING gets a TipDialog with the loading text; any other id goes to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(final int id, final Bundle args) {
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

	/**
	 * Must run before any load, because both loads return early when mLogin is still null.
	 */
	@Override
	protected void initPreData() {
		brandName = getIntent().getStringExtra("brandName");
		if (BizCoreDataManager.getInstance(this).getUserInfo() != null) {
			mUserInfo = BizCoreDataManager.getInstance(this).getUserInfo();
			mLogin = BizCoreDataManager.getInstance(this).getLogin();
		}
	}

	@Override
	protected void initTop() {
		enableTop(false);
		enableBack(false);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_list);
	}

	/**
	 * Uses views assigned in initView, so it must run after it. All six handlers follow the same
	 * steps: new adapter, set currentId, update both bars, reload.
	 */
	@Override
	protected void initListener() {
		saleLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// currentId must change before loadProductList, which tags the request with it.
				mAdapter=new ProductAdapter(ProductActivity.this);
				listView.setAdapter(mAdapter);
				currentId = FRAGMENT_SCAN1;
				setCurrentTab(currentId);
				setCurrentTab2(currentId);
				loadProductList();
			}
		});
		popularityLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAdapter=new ProductAdapter(ProductActivity.this);
				listView.setAdapter(mAdapter);
				currentId = FRAGMENT_SCAN2;
				setCurrentTab(currentId);
				setCurrentTab2(currentId);
				loadProductList();
			}
		});
		priceLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAdapter=new ProductAdapter(ProductActivity.this);
				listView.setAdapter(mAdapter);
				currentId = FRAGMENT_SCAN3;
				setCurrentTab(currentId);
				setCurrentTab2(currentId);
				loadProductList();
			}
		});
		//折叠
		saleLl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAdapter=new ProductAdapter(ProductActivity.this);
				listView.setAdapter(mAdapter);
				currentId = FRAGMENT_SCAN1;
				setCurrentTab(currentId);
				setCurrentTab2(currentId);
				loadProductList();
			}
		});
		popularityLl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAdapter=new ProductAdapter(ProductActivity.this);
				listView.setAdapter(mAdapter);
				currentId = FRAGMENT_SCAN2;
				setCurrentTab(currentId);
				setCurrentTab2(currentId);
				loadProductList();
			}
		});
		priceLl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAdapter=new ProductAdapter(ProductActivity.this);
				listView.setAdapter(mAdapter);
				currentId = FRAGMENT_SCAN3;
				setCurrentTab(currentId);
				setCurrentTab2(currentId);
				loadProductList();
			}
		});

	}

	/** 切换tab */
	private void setCurrentTab(int currentId) {
		Log.i(TAG, "setCurrentTab, currentId=" + currentId);
		switch (currentId) {
		case FRAGMENT_SCAN1:
			saleTv.setTextColor(getResources().getColor(R.color.common_tab_selected));
			popularityTv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			priceTv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			upIv.setImageResource(R.drawable.up);
			downIv.setImageResource(R.drawable.down);
			// Tag true here means the next price click starts ascending again.
			upIv.setTag(true);
			up2Iv.setImageResource(R.drawable.up);
			down2Iv.setImageResource(R.drawable.down);
			up2Iv.setTag(true);

			orderBy = "last_update";
			sortType = "desc";
			break;
		case FRAGMENT_SCAN2:
			saleTv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			popularityTv.setTextColor(getResources().getColor(R.color.common_tab_selected));
			priceTv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			upIv.setImageResource(R.drawable.up);
			downIv.setImageResource(R.drawable.down);
			upIv.setTag(true);
			orderBy = "click_count";
			// Resetting the price arrows above means a later switch back to price starts again at
			// ascending.
			if(up2Iv.getTag().equals(true)){
				up2Iv.setImageResource(R.drawable.up_hover);
				down2Iv.setImageResource(R.drawable.down);
				up2Iv.setTag(false);
				sortType = "asc";
			}else{
				up2Iv.setImageResource(R.drawable.up);
				down2Iv.setImageResource(R.drawable.down_hover);
				up2Iv.setTag(true);
				sortType = "desc";
			}
			break;
		case FRAGMENT_SCAN3:
			saleTv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			popularityTv.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			priceTv.setTextColor(getResources().getColor(R.color.common_tab_selected));
			orderBy = "price";
			// The popularity arrows are reset for the same reason, so a later popularity click
			// starts at ascending.
			up2Iv.setImageResource(R.drawable.up);
			down2Iv.setImageResource(R.drawable.down);
			up2Iv.setTag(true);
			if(upIv.getTag().equals(true)){
				upIv.setImageResource(R.drawable.up_hover);
				downIv.setImageResource(R.drawable.down);
				upIv.setTag(false);
				sortType = "asc";
			}else{
				upIv.setImageResource(R.drawable.up);
				downIv.setImageResource(R.drawable.down_hover);
				upIv.setTag(true);
				sortType = "desc";
			}
			break;
		}
	}

	/**
	 * 切换tab2
	 * @param currentId
	 */
	private void setCurrentTab2(int currentId) {
		Log.i(TAG, "setCurrentTab, currentId=" + currentId);
		switch (currentId) {
		case FRAGMENT_SCAN1:
			saleTv2.setTextColor(getResources().getColor(R.color.common_tab_selected));
			popularityTv2.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			priceTv2.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			upIv2.setImageResource(R.drawable.up);
			downIv2.setImageResource(R.drawable.down);
			upIv2.setTag(true);
			up2Iv2.setImageResource(R.drawable.up);
			down2Iv2.setImageResource(R.drawable.down);
			up2Iv2.setTag(true);

			orderBy = "last_update";
			sortType = "desc";
			break;
		case FRAGMENT_SCAN2:
			saleTv2.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			popularityTv2.setTextColor(getResources().getColor(R.color.common_tab_selected));
			priceTv2.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			upIv2.setImageResource(R.drawable.up);
			downIv2.setImageResource(R.drawable.down);
			upIv2.setTag(true);
			orderBy = "click_count";
			if(up2Iv2.getTag().equals(true)){
				up2Iv2.setImageResource(R.drawable.up_hover);
				down2Iv2.setImageResource(R.drawable.down);
				up2Iv2.setTag(false);
				sortType = "asc";
			}else{
				up2Iv2.setImageResource(R.drawable.up);
				down2Iv2.setImageResource(R.drawable.down_hover);
				up2Iv2.setTag(true);
				sortType = "desc";
			}
			break;
		case FRAGMENT_SCAN3:
			saleTv2.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			popularityTv2.setTextColor(getResources().getColor(R.color.common_tab_unselected));
			priceTv2.setTextColor(getResources().getColor(R.color.common_tab_selected));
			orderBy = "price";
			up2Iv2.setImageResource(R.drawable.up);
			down2Iv2.setImageResource(R.drawable.down);
			up2Iv2.setTag(true);
			if(upIv2.getTag().equals(true)){
				upIv2.setImageResource(R.drawable.up_hover);
				downIv2.setImageResource(R.drawable.down);
				upIv2.setTag(false);
				sortType = "asc";
			}else{
				upIv2.setImageResource(R.drawable.up);
				downIv2.setImageResource(R.drawable.down_hover);
				upIv2.setTag(true);
				sortType = "desc";
			}
			break;
		}
	}

	@Override
	protected void initView() {
		noDataTip = (TextView) findViewById(R.id.no_content);

		listView = (ListView) findViewById(R.id.product_list);

		//折叠
		saleLl2 = (LinearLayout) findViewById(R.id.sale_ll);
		popularityLl2 = (LinearLayout) findViewById(R.id.popularity_ll);
		priceLl2 = (LinearLayout) findViewById(R.id.price_ll);
		saleTv2 = (TextView) findViewById(R.id.sale_tv);
		popularityTv2 = (TextView) findViewById(R.id.popularity_tv);
		priceTv2 = (TextView) findViewById(R.id.price_tv);

		upIv2 = (ImageView) findViewById(R.id.up_iv);
		// The tags need a starting value because the tab methods call getTag().equals(), which
		// would throw on a null tag.
		upIv2.setTag(true);
		downIv2 = (ImageView) findViewById(R.id.down_iv);

		up2Iv2 = (ImageView) findViewById(R.id.up2_iv);
		up2Iv2.setTag(true);
		down2Iv2 = (ImageView) findViewById(R.id.down2_iv);

		// Starting adapter, used for the first load before any sort click replaces it.
		mAdapter = new ProductAdapter(this);

		invis = (LinearLayout) findViewById(R.id.invis);
		//---------本部分内容，实现滑动冻结，和固定标题
		View top = View.inflate(this, R.layout.stick_top, null);
		ImageView ivTopBack = (ImageView) top.findViewById(R.id.top_back);
		TextView tvTopTitle = (TextView) top.findViewById(R.id.top_title);
		// The title is the brand name followed by a fixed suffix.
		tvTopTitle.setText(new StringBuilder(String.valueOf(brandName)).append("专区").toString());
		ivTopBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Header holding the ad pager, which becomes list position 1.
		View header = View.inflate(this, R.layout.stick_header, null);
		viewPager = (ViewPager) header.findViewById(R.id.viewpager);
		// Header holding the in-list sort bar, which becomes list position 2.
		View header2 = View.inflate(this, R.layout.stick_action, null);

		// 销量

		saleLl = (LinearLayout) header2.findViewById(R.id.sale_ll);
		popularityLl = (LinearLayout) header2.findViewById(R.id.popularity_ll);
		priceLl = (LinearLayout) header2.findViewById(R.id.price_ll);
		saleTv = (TextView) header2.findViewById(R.id.sale_tv);
		popularityTv = (TextView) header2.findViewById(R.id.popularity_tv);
		priceTv = (TextView) header2.findViewById(R.id.price_tv);
		upIv = (ImageView) header2.findViewById(R.id.up_iv);
		upIv.setTag(true);
		downIv = (ImageView) header2.findViewById(R.id.down_iv);

		up2Iv = (ImageView) header2.findViewById(R.id.up2_iv);
		up2Iv.setTag(true);
		down2Iv = (ImageView) header2.findViewById(R.id.down2_iv);
		// The order of these calls fixes header positions 0, 1 and 2, which the scroll listener's
		// threshold depends on.
		listView.addHeaderView(top);
		listView.addHeaderView(header);
		listView.addHeaderView(header2);
		//添加适配器
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 排序条滚出屏幕后显示固定的排序条
				if(firstVisibleItem >= 2){ 
					invis.setVisibility(View.VISIBLE);
				}else{
					invis.setVisibility(View.GONE);
				}
			}
		});

		pointGroup = (LinearLayout) findViewById(R.id.point_group);
	}

	public int getCurrentId() {
		return currentId;
	}

	/**
	 * The default orderBy and sortType match the sales tab's starting state, so the first list
	 * agrees with the highlighted tab.
	 */
	@Override
	protected void initData() {			
		loadBrandAdList();
		//设置默认排序
		orderBy = "last_update";
		sortType = "desc";
		loadProductList();
	}

	/**
	 * Ignores a failure tagged for a tab the user has already left.
	 */
	public void showErrorView(int currentId) {
		if(this.currentId == currentId) {
			listView.setVisibility(View.GONE);
			noDataTip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Drops results tagged with an older tab, so a slow response cannot overwrite the list for the
	 * tab now selected.
	 */
	public void showListView(List<Product2VO> list, int currentId) {
		Log.i(TAG, "showListView, curentId=" + currentId);
		if(this.currentId != currentId) {
			return;
		}
		listView.setVisibility(View.VISIBLE);
		noDataTip.setVisibility(View.GONE);
		mAdapter.updateList(list);
	}

	/**
	 * userData is the Integer tag set in loadProductList; the log line casts it before the switch,
	 * so every call must carry one. Codes 0 to 4 are start, success, done, fail and another error.
	 */
	@Override
	public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
		Log.i(TAG, "onResponse, code="+code + ",curentId=" + ((Integer)userData).intValue());
		switch (code) {
		case 1: // success
			removeDialog(DIALOG_ID_LOADING);
			Log.v(TAG, "onResponse()::code=success, jsonObject=" + (jsonObject==null?"null":jsonObject.toString()) + ",reqCode=" + reqCode+ ", userData=" + userData);

			// Assumes the data is a Product2LstVO; a null or empty list goes to the error view
			// instead.
			Product2LstVO vo = (Product2LstVO) ((BaseHttpResponse<?>) jsonObject).getData();

			List<Product2VO> scanResultrs = vo.getList();
			if(scanResultrs == null || scanResultrs.size() == 0) {
				showErrorView((Integer) userData);
				break;
			}
			showListView(scanResultrs, (Integer) userData);
			break;

		case 2: // done
			Log.v(TAG, "onResponse()::code=done, jsonObject=" + (jsonObject==null?"null":jsonObject.toString()) + ",reqCode=" + reqCode+ ", userData=" + userData);
			BaseHttpResponse<ScanResultLstVo> resp = (BaseHttpResponse<ScanResultLstVo>)jsonObject;
			removeDialog(DIALOG_ID_LOADING);
			// Error code 2 means the login has expired: the cookie is cleared and the activity
			// closes, though the error view is still set afterwards.
			if (resp != null && resp.getErrorCode()==2) {
				AustriaUtil.toast(getBaseContext(), "登陆用户已过期，请重新登陆");
				getAppApplication().clearCookie(this);
				finish();
			}

			showErrorView((Integer) userData);
			break;

		case 3: // fail
			Log.v(TAG, "onResponse()::code=fail, jsonObject=" + (jsonObject==null?"null":jsonObject.toString()) + ",reqCode=" + reqCode+ ", userData=" + userData);
			removeDialog(DIALOG_ID_LOADING);
			// The base class handles the fail case itself before the error view is shown.
			super.onResponse(code, jsonObject, reqCode, userData);

			showErrorView((Integer) userData);
			break;

		case 0: // start
			Log.v(TAG, "onResponse()::code=start, ...");
			showDialog(DIALOG_ID_LOADING);
			break;

		case 4:
			super.onResponse(code, jsonObject, reqCode, userData);
			showErrorView((Integer) userData);
			break;
		default:
			super.onResponse(code, jsonObject, reqCode, userData);
			break;
		}
	}

	/**
	 * Always asks for page 1 with 20 items, using the current orderBy and sortType. The adapter is
	 * given the request object through setReq.
	 */
	private void loadProductList() {
		if (mLogin == null) {
			return;
		}
		GetProduct2ListReq req = new GetProduct2ListReq();
		req.setUid(mLogin.getPromoters().getId());
		req.setSessionId(mLogin.getSessionId());
		req.setClient(mLogin.getClient());
		req.setGoodsChannel("");
		req.setOrderBy(orderBy);
		req.setSortType(sortType);
		req.setShop(shop);
		req.setBrandName(brandName);

		mAdapter.setReq(req);
		req.setPage(1);
		req.setSize(20);
		// The boxed currentId goes back as userData, so each response can be matched to the tab
		// that was active when it was sent.
		httpLoader.getProductList(req, 0, this, new Integer(currentId));
	}

	/**
	 * Needs both mLogin and mUserInfo; the dialog shown here is removed in onFinish on every
	 * outcome.
	 */
	private void loadBrandAdList() {
		if (mLogin == null) {
			return;
		}
		showDialog(DIALOG_LOADING);
		mClient.godayouBrandAdJson(mUserInfo.getId(), mLogin.getSessionId(), mLogin.getClient(), new AustriaAsynchResponseHandler(mClient) {

			@Override
			public void onSuccess(int errorCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(errorCode, headers, responseBody);
				// An empty or missing body is ignored, leaving the banner unset and the timer
				// unstarted.
				if(responseBody != null && responseBody.length > 0){
					final String json = new String(responseBody);
					GodayouBrandAdResp resp = mGson.fromJson(json, GodayouBrandAdResp.class);
					// 0 builds the banner, 1 shows the server's message and closes, 2 reports an
					// expired login and closes; any other code does nothing.
					switch(resp.getErrorCode()) {
					case 0:
						if(resp.getData() != null) {
							final GodayouBrandAdLstVO vo = resp.getData();
							//设置image和小圆点
							imageList = new ArrayList<ImageView>();
							for (int i = 0; i < vo.getList().size(); i++) {
								//添加图片
								ImageView image = new ImageView(ProductActivity.this);
								mImageLoader.displayImage(((GodayouBrandAdVO) vo.getList().get(i)).getAdImg(), image, mOptions);
								final String url = ((GodayouBrandAdVO) vo.getList().get(i)).getAdLink();
								image.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										IntentManager.goWebActivity(ProductActivity.this, url ,"详情", R.drawable.ic_bar_setting);
									}
								});
								imageList.add(image);

								//添加小圆点
								ImageView point = new ImageView(ProductActivity.this);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								params.rightMargin = 20;
								point.setLayoutParams(params);
								point.setBackgroundResource(R.drawable.point_bg);
								// Only dot 0 starts enabled, matching lastPosition 0 and the
								// starting page.
								if(i == 0){
									point.setEnabled(true);
								}else{
									point.setEnabled(false);
								}
								pointGroup.addView(point);
							}
							viewPager.setAdapter(new MyPagerAdapter(imageList));
							viewPager.setCurrentItem(currentItem);
							viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
								@Override
								public void onPageSelected(int position) {
									// Keeps the index within the image count before it is used as
									// a dot child index.
									position = position % imageList.size();
									pointGroup.getChildAt(position).setEnabled(true);
									pointGroup.getChildAt(lastPosition).setEnabled(false);
									lastPosition = position;
								}

								@Override
								public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
									// Recording the dragged position lets the timer go on from the
									// page the user chose.
									currentItem = position;
								}

								@Override
								public void onPageScrollStateChanged(int state) {
								}
							});
							// Starts the timer; each later tick is queued by the Handler itself.
							isRunning = true;
							handler.sendEmptyMessageDelayed(0,5000);
						}
						break;
					case 1:
						AustriaUtil.toast(getBaseContext(), resp.getMoreInfo());
						finish();
						break;
					case 2:

						AustriaUtil.toast(getBaseContext(), "登陆用户已过期，请重新登陆");
						getAppApplication().clearCookie(ProductActivity.this);
						finish();
						break;
					}
				}
			}

			@Override
			public void onFailure(int errorCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(errorCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeDialog(DIALOG_LOADING);
			}
		});

	}

	/**
	 * Each message moves the pager one page, wrapping at the end. Example: with 3 images and
	 * currentItem 2, it rises to 3, equals the size and resets to 0.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			currentItem++;
			if(imageList.size() == currentItem){
				currentItem = 0;
			}
			viewPager.setCurrentItem(currentItem);

			// After onDestroy clears isRunning, a message already queued still runs once, but it
			// queues no further ones.
			if(isRunning){
				//每隔五秒发送消息
				handler.sendEmptyMessageDelayed(0, 5000);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the banner timer from re-queueing after this point.
		isRunning = false;
	}

	/**
	 * Pages are the prebuilt ImageViews themselves, so each page's view also serves as its key
	 * object.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		private List<ImageView> imageList;

		public MyPagerAdapter(ArrayList<ImageView> imageList){
			this.imageList = imageList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager)container).addView(imageList.get(position));
			return imageList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check works because instantiateItem returns the very view it added.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView(imageList.get(position));
		}
	}
}
