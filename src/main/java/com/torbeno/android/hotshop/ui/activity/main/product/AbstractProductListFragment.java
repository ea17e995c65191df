/*
 * Base for product list fragments. It holds the shop, a loading flag and the current page index
 * for subclasses, which implement loadData and resetAdapter. It also registers as the list scroll
 * listener with no-op callbacks.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.widget.AbsListView;

import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.ui.fragment.BaseFragment;

/**
 * 商品列表Fragment基类: 店铺、加载状态和页码, 子类实现加载与重置
 */
public abstract class AbstractProductListFragment extends BaseFragment implements AbsListView.OnScrollListener {

	/** 是否正在加载 */
	protected boolean isLoadDataing = false;

	/** 当前页 */
	protected int mCurrentPageIndex = 0;

	/**
	 * The shop whose products are listed; subclasses read it when loading.
	 */
	protected ShopVO mShopVO;

	/** 加载数据 */
	public abstract void loadData();

	/** 清空列表, 从第一页重新加载 */
	public abstract void resetAdapter();

	// 计划商品一次全部返回, 滚动时不再加载
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Intentionally empty, so scrolling to the end never triggers another loadData.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
