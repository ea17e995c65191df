/*
 * Hosts four product-list fragments (online, draft, plan, sold out) in a tab host, switched by
 * four header rows that share the tabs' string tags. A single click listener restyles the chosen
 * row, updates the right nav button and switches the fragment. The right nav button toggles a
 * batch-operation mode, available only on the online and sold-out tabs. That mode is reported to a
 * listener registered from outside and blocks tab switching until finished. Results from child
 * screens pick the tab matching the returned product's status and replay a click on it.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.BaseActivity.OnNavRightListener;
import com.torbeno.android.hotshop.ui.activity.BaseActivity.OnSearchListener;
import com.torbeno.android.hotshop.ui.activity.main.shop.SearchActivity;
import com.torbeno.android.hotshop.ui.fragment.BaseProductFragment;
import com.torbeno.android.hotshop.ui.fragment.ProductSoldoutFragment;
import com.torbeno.android.hotshop.ui.views.MyFragmentTabHost;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

public class ProductManagerActivity extends BaseActivity implements OnNavRightListener {

	/**
	 * Intent extra naming the initial tab; a blank or missing value falls back to TAG_ONLINE.
	 */
	public static final String CURRENT_TAG = "current_tag";

	public static final String TAG_ONLINE = "online";
	public static final String TAG_DRAFT = "draft";
	public static final String TAG_PLAN = "plan";
	public static final String TAG_SOLDOUT = "soldout";

	private String currentTag;
	
	private MyFragmentTabHost mTabhost;
	private RelativeLayout onlineRl, draftRl, planRl, soldoutRl, currentTagRl;

	@Override
	protected void initPreData() {
		currentTag = getIntent().getStringExtra(CURRENT_TAG);
		if (StringUtils.isBlank(currentTag)) {
			currentTag = TAG_ONLINE;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, getString(R.string.product_manager_title));
		enableLeftNav(true, R.drawable.ic_bar_product);
		enableSearch(true);
		enableRightNav(true, R.string.common_edit);

		setOnNavRightListener(this);
		setOnSearchListener(new OnSearchListener() {
			
			@Override
			public void onSearch() {
				IntentManager.goSearchActivity(ProductManagerActivity.this, SearchActivity.SEARCHTYPE_PRODUCT, null);
			}
		});

	}

	/**
	 * True while batch mode is on; tab clicks are refused, and back ends the mode instead of
	 * leaving.
	 */
	private boolean isOpearateBatchProduct;
	/**
	 * Only one listener is held, so each call to the setter replaces the previous one. Without a
	 * listener, the right nav button only shows a toast.
	 */
	private OnOperateBatchProductListener onOperateBatchInstockListener;

	public void setOnOperateBatchInstockListener(OnOperateBatchProductListener onOperateBatchInstockListener) {
		this.onOperateBatchInstockListener = onOperateBatchInstockListener;
	}
	
	/**
	 * Leaves batch mode, restores the edit label and notifies the listener if one is set.
	 */
	public void operateProductFinished(){
		isOpearateBatchProduct = false;
		enableRightNav(true, R.string.common_edit);
		
		if (onOperateBatchInstockListener != null) {
			onOperateBatchInstockListener.operateBatchProductFinished();
		}
	}

	@Override
	public void onNavRight() {
		if (onOperateBatchInstockListener == null) {
			AustriaUtil.toast(this,"无操作");
		} else {
			// Batch mode toggles only on the online and sold-out tabs; the other tabs get a toast.
			if (currentTag.equals(TAG_ONLINE) || currentTag.equals(TAG_SOLDOUT)) {
				if (isOpearateBatchProduct) {
					operateProductFinished();
				} else {
					isOpearateBatchProduct = true;
					enableRightNav(true, R.string.common_finish);
					onOperateBatchInstockListener.showOperateBatchProduct();
				}
			} else {
				AustriaUtil.toast(this,"无操作");
			}

		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_manager);
	}

	@Override
	protected void initView() {
		onlineRl = (RelativeLayout) findViewById(R.id.online_rl);
		onlineRl.setTag(TAG_ONLINE);

		draftRl = (RelativeLayout) findViewById(R.id.draft_rl);
		draftRl.setTag(TAG_DRAFT);

		planRl = (RelativeLayout) findViewById(R.id.plan_rl);
		planRl.setTag(TAG_PLAN);

		soldoutRl = (RelativeLayout) findViewById(R.id.soldout_rl);
		soldoutRl.setTag(TAG_SOLDOUT);

		mTabhost = (MyFragmentTabHost) findViewById(R.id.product_tab);

		setupTabView();

		initListener();
	}

	/**
	 * Tab specs use the same tags as the header rows, so a row's tag can be passed straight to
	 * setCurrentTabByTag.
	 */
	private void setupTabView() {
		mTabhost.setup(this, getSupportFragmentManager(), R.id.fragment_fl);
		mTabhost.addTab(
				mTabhost.newTabSpec(TAG_ONLINE).setIndicator(LayoutInflater.from(this).inflate(R.layout.layout_main_tab_indicator, null)),
				ProductOnlineFragment.class, null);
		mTabhost.addTab(
				mTabhost.newTabSpec(TAG_DRAFT).setIndicator(LayoutInflater.from(this).inflate(R.layout.layout_main_tab_indicator, null)),
				ProductDraftFragment.class, null);
		mTabhost.addTab(
				mTabhost.newTabSpec(TAG_PLAN).setIndicator(LayoutInflater.from(this).inflate(R.layout.layout_main_tab_indicator, null)),
				ProductPlanFragment.class, null);
		mTabhost.addTab(
				mTabhost.newTabSpec(TAG_SOLDOUT).setIndicator(LayoutInflater.from(this).inflate(R.layout.layout_main_tab_indicator, null)),
				ProductSoldoutFragment.class, null);
		mTabhost.setCurrentTabByTag(currentTag);

		if (currentTag.equals(TAG_ONLINE)) {
			currentTagRl = onlineRl;
		} else if (currentTag.equals(TAG_DRAFT)) {
			currentTagRl = draftRl;
		} else if (currentTag.equals(TAG_PLAN)) {
			currentTagRl = planRl;
		} else if (currentTag.equals(TAG_SOLDOUT)) {
			currentTagRl = soldoutRl;
		}

		// currentTagRl is the argument here, so the call only applies the selected style to the
		// initial row.
		changeTagStyle(currentTagRl);
	}

	@SuppressWarnings("deprecation")
	private void changeTagStyle(RelativeLayout view) {
		currentTagRl.findViewById(R.id.title_view).setVisibility(View.INVISIBLE);
		((TextView) currentTagRl.findViewById(R.id.title_tv)).setTextColor(getResources().getColor(R.color.common_black));

		currentTagRl = view;
		currentTagRl.findViewById(R.id.title_view).setVisibility(View.VISIBLE);
		((TextView) currentTagRl.findViewById(R.id.title_tv)).setTextColor(getResources().getColor(R.color.common_tab_selected));
	}

	private OnClickListener tabClickListener;

	@Override
	protected void initListener() {
		tabClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicking the current tab does nothing.
				if (currentTagRl == view) {
					return;
				} 
				
				if (isOpearateBatchProduct) {
					AustriaUtil.toast(ProductManagerActivity.this, R.string.product_please_finish_current_operate_tip);
					return;
				}
				
				changeTagStyle((RelativeLayout) view);

				// Reads the tag after changeTagStyle has replaced currentTagRl with the clicked
				// row.
				currentTag = (String) currentTagRl.getTag();
				// The edit button is shown only on tabs that support batch mode, and its label is
				// reset.
				enableRightNav((currentTag.equals(TAG_ONLINE) || currentTag.equals(TAG_SOLDOUT)), R.string.common_edit);
				mTabhost.setCurrentTabByTag(currentTag);
			}
		};

		onlineRl.setOnClickListener(tabClickListener);
		draftRl.setOnClickListener(tabClickListener);
		planRl.setOnClickListener(tabClickListener);
		soldoutRl.setOnClickListener(tabClickListener);
	}
	
	@Override
	protected void onDestroy() {
		// Clears the shared fragment state before the activity is torn down.
		BaseProductFragment.resetState();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		
		if (isOpearateBatchProduct) {
			operateProductFinished();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Maps the returned product's status to a tab and marks lists to refresh. A status other
		// than draft, for-sale or on-sale goes to the sold-out tab.
		if (resultCode == RESULT_OK) {
			ProductVO resultProductVO = (ProductVO)data.getSerializableExtra("PRODUCT");
			if (resultProductVO != null) {
				View clickView = null;
				
				if (resultProductVO.getStatus().equals(ProductStatus.DRAFT.toString())) {
					// 草稿
					clickView = draftRl;
				} else if (resultProductVO.getStatus().equals(ProductStatus.FORSALE.toString())) {
					// 计划
					clickView = planRl;
					// These refresh flags are static, so they are set on the fragment classes
					// rather than on instances.
					ProductPlanFragment.forcedBackgroundRefresh = true;
				} else if (resultProductVO.getStatus().equals(ProductStatus.ONSALE.toString())) {
					// 在售
					clickView = onlineRl;
					BaseProductFragment.forcedBackgroundRefresh = true;
				} else {
					// 下架
					clickView = soldoutRl;
					BaseProductFragment.forcedBackgroundRefresh = true;
				}
				
				// Replays a click, so the switch is skipped when the target is already the current
				// tab or batch mode is on.
				tabClickListener.onClick(clickView);
			}
		}
	}

	public interface OnOperateBatchProductListener {
		void showOperateBatchProduct();
		void operateBatchProductFinished();
	}

}
