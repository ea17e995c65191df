/*
 * Hosts a row of four tab buttons above a container and swaps one of four product-list child
 * fragments into that container, looked up by the TYPE_ constants. initPreData fills the map,
 * onCreateView inflates the layout once and registers with ProductManagerActivity, and the first
 * onActivityCreated shows the ONSALEAT child. While a batch operation is running (flag set by
 * showOperateBatchProduct, cleared by operateBatchProductFinished), every tab click is refused
 * with a toast. Children report downward moves through onMoveDown, which brings the tab row back
 * into view with an animation.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.torbeno.android.hotshop.ui.fragment.BaseFragment;
import com.torbeno.android.hotshop.ui.fragment.BaseProductFragment;
import com.torbeno.android.hotshop.ui.fragment.ProductAmountFragment;
import com.torbeno.android.hotshop.ui.fragment.ProductOnsaleatFragment;
import com.torbeno.android.hotshop.ui.fragment.ProductSalesFragment;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.util.HashMap;
import java.util.Map;

public class ProductOnlineFragment extends BaseFragment implements BaseProductFragment.OnMoveDownListener, ProductManagerActivity.OnOperateBatchProductListener {
	
	public static final String TYPE_ONSALEAT = "ONSALEAT";//最新加入
	public static final String TYPE_SALES = "SALES";//销量
	public static final String TYPE_AMOUNT = "AMOUNT";//销售额
	public static final String	TYPE_DELAY = "delay";//超期滞销
	
	/**
	 * Holds one instance per tab type, created in initPreData and reused, so switching back to a
	 * tab re-attaches the same fragment object; replace() ignores any key not in this map.
	 */
	private final Map<String, BaseProductFragment> map = new HashMap<String, BaseProductFragment>();
	
	/**
	 * Child fragment now in the container; it stays null until the first replace call made from
	 * onActivityCreated.
	 */
	BaseProductFragment currentFragment;
	
	private View view;
	private boolean isInit = false;
	
	/**
	 * currentTabBtn is the highlighted tab: each switch resets the old one to the description
	 * color and sets the new one to black.
	 */
	private TextView currentTabBtn, mLeftBtn, mCenterBtn, mRightBtn, mOutDelayBtn;
	
	/**
	 * True between showOperateBatchProduct and operateBatchProductFinished; each tab click handler
	 * checks it first and returns early.
	 */
	private boolean isOpearateBatchProduct;

	@Override
	public void operateBatchProductFinished() {
		// Clears the guard before forwarding the callback, so tab clicks work again as soon as the
		// child is told.
		isOpearateBatchProduct = false;
		currentFragment.operateBatchProductFinished();
	}

	@Override
	public void showOperateBatchProduct() {
		isOpearateBatchProduct = true;
		currentFragment.showOperateBatchProduct();
	}

	@Override
	protected void initPreData() {
		map.put(TYPE_ONSALEAT, new ProductOnsaleatFragment());
		map.put(TYPE_SALES, new ProductSalesFragment());
		map.put(TYPE_AMOUNT, new ProductAmountFragment());
		map.put(TYPE_DELAY, new ProductDelayFragment());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once. When onCreateView runs again, the view is detached from
		// its old parent first if it still has one, because Android refuses to add a view that
		// already has a parent.
		if (!isInit) {
			view = inflater.inflate(R.layout.activity_product_list_onsale, null);
			initViews();
		} else {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			// On re-creation the child keeps its state, but the sort direction is re-applied from
			// the selected state of the highlighted tab button.
			currentFragment.changeSort(currentTabBtn.isSelected());
		}
		((ProductManagerActivity) getActivity()).setOnOperateBatchInstockListener(this);
		return view;
	}
	
	/**
	 * 加载视图
	 */
	@Override
	protected void initViews() {
		mLeftBtn = (TextView) view.findViewById(R.id.product_onsale_btn_left);
		mCenterBtn = (TextView) view.findViewById(R.id.product_onsale_btn_center);
		mRightBtn = (TextView) view.findViewById(R.id.product_onsale_btn_right);
		mOutDelayBtn = (TextView) view.findViewById(R.id.product_delay_btn);
		
		// All four buttons start selected; for the center and right tabs this flag is the sort
		// direction that repeat clicks toggle and pass to changeSort.
		mLeftBtn.setSelected(true);
		mOutDelayBtn.setSelected(true);
		mCenterBtn.setSelected(true);
		mRightBtn.setSelected(true);
		
		currentTabBtn = mLeftBtn;
		
		initListeners();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first child is shown only on first creation; isInit then stays true, so later
		// re-creations keep whichever child was current.
		if(!isInit){
			setupTabView();
		}
		isInit = true;
	}

	/**
	 * 替换界面
	 * @param tag
	 */
	private void replace(String tag){
		BaseProductFragment fragment = map.get(tag);
		// Re-selecting the current fragment is skipped to avoid a redundant transaction, and the
		// move-down listener is attached each time a fragment becomes current.
		if(fragment != null && currentFragment != fragment){
			currentFragment = fragment;
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			// The activity's fragment manager is used, so the transaction targets the container id
			// in the activity's view hierarchy.
			ft.replace(R.id.fragment_online_fl, currentFragment);
			ft.commit();
			currentFragment.setOnMoveDownListener(this);
		}
	}
	
	/**
	 * 初始化顶部导航视图
	 */
	private void setupTabView(){
		replace(TYPE_ONSALEAT);
	}
	
	/**
	 * 初始化界面事件监听器
	 */
	@Override
	protected void initListeners() {
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toast asks the user to finish the take-down operation first.
				if(isOpearateBatchProduct == true){
					AustriaUtil.toast(getActivity(), "请先完成下架操作");
					return;
				}
					// The left tab has no sort toggle: a click on the already current tab does
					// nothing.
					if(currentTabBtn != v){
					
					currentTabBtn.setTextColor(getResources().getColor(R.color.font_description));
					currentTabBtn = mLeftBtn;
					currentTabBtn.setTextColor(getResources().getColor(R.color.common_black));
					replace(TYPE_ONSALEAT);
				}
				
			}
		});
		
		mCenterBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isOpearateBatchProduct == true){
					AustriaUtil.toast(getActivity(), "请先完成下架操作");
					return;
				}
				currentTabBtn.setTextColor(getResources().getColor(R.color.font_description));
				currentTabBtn = mCenterBtn;
				currentTabBtn.setTextColor(getResources().getColor(R.color.common_black));
				// A repeat click while the sales child is shown toggles the sort, e.g. selected
				// true becomes false and changeSort(false) is called; otherwise it switches to the
				// sales child.
				if(currentFragment instanceof ProductSalesFragment){
					mCenterBtn.setSelected(!mCenterBtn.isSelected());
					currentFragment.changeSort(mCenterBtn.isSelected());
				}else {
					replace(TYPE_SALES);					
				}
			}
		});
		
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isOpearateBatchProduct == true){
					AustriaUtil.toast(getActivity(), "请先完成下架操作");
					return;
				}
				currentTabBtn.setTextColor(getResources().getColor(R.color.font_description));
				currentTabBtn = mRightBtn;
				currentTabBtn.setTextColor(getResources().getColor(R.color.common_black));
				// Same toggle-or-switch rule as the center tab, applied to the amount child.
				if(currentFragment instanceof ProductAmountFragment){
					mRightBtn.setSelected(!mRightBtn.isSelected());
					currentFragment.changeSort(mRightBtn.isSelected());
				}else {
					replace(TYPE_AMOUNT);
				}
			}
		});
		
		mOutDelayBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isOpearateBatchProduct == true){
					AustriaUtil.toast(getActivity(), "请先完成下架操作");
					return;
				}
				// Like the left tab, the delay tab only switches and never toggles sorting.
				if(currentTabBtn != v){
					
					currentTabBtn.setTextColor(getResources().getColor(R.color.font_description));
					currentTabBtn = mOutDelayBtn;
					currentTabBtn.setTextColor(getResources().getColor(R.color.common_black));
					replace(TYPE_DELAY);
				}
			}
		});
	}
	
	/**
	 * 回调滑动事件
	 */
	@Override
	public void onMoveDown() {
		final View tabLl = view.findViewById(R.id.tab_ll);
		// The animation runs only when the tab row is hidden, so repeated move-down events while
		// it is visible do nothing.
		if (tabLl.getVisibility() != View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_push_top_in2);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					tabLl.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {}
			});
			tabLl.startAnimation(animation);
			// Visibility is also set right away, so the row is shown even before onAnimationStart
			// fires.
			tabLl.setVisibility(View.VISIBLE);
		}
	}

	

	
	
}
