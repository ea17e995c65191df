/*
 * Category list variant that shows each category's product count next to a right arrow. It ends
 * with an "add category" row whose count and arrow are hidden. setCanNew switches that trailing
 * row on or off and redraws the list.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.garvetor.saleschampion.R;

/**
 * 店铺展示分类(默认).
 */
public class ShopCategoryAdapter extends CategoryAdpter {

	/**
	 * Read by the base class through canAddNew, and starts enabled.
	 */
	private boolean canNew = true;

	public ShopCategoryAdapter(Activity activity,
			CategoryAdpter.OnOperateCategoryListener onOperateCategoryListener) {
		super(activity, onOperateCategoryListener);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_shop_category_item;
	}

	@Override
	protected void fillOtherView(View convertView, CategoryVO vo) {
		TextView productNumTv = (TextView) convertView
				.findViewById(R.id.product_num_tv);
		productNumTv.setText(String.valueOf(vo.getProductCount()));
		// Both views are shown again here because onFillLastItem hides them, and a reused row view
		// may still carry that hidden state.
		convertView.findViewById(R.id.arrow_right_iv).setVisibility(
				View.VISIBLE);
		convertView.findViewById(R.id.product_num_tv).setVisibility(
				View.VISIBLE);
	}

	@Override
	protected void onFillLastItem(BaseTagCategoryAdapter<CategoryVO>.Holder holder) {
		holder.mItemTv.setText(R.string.category_add);
		holder.contentView.findViewById(R.id.arrow_right_iv).setVisibility(
				View.GONE);
		holder.contentView.findViewById(R.id.product_num_tv).setVisibility(
				View.GONE);
	}

	@Override
	protected boolean canAddNew() {
		return canNew;
	}
	
	/**
	 * Redraws at once so the trailing add row appears or disappears right away.
	 */
	public void setCanNew(boolean canNew){
		this.canNew = canNew;
		notifyDataSetChanged();
	}
}
