/*
 * Binds a list of ProductVO rows to a product list screen, where each row shows one of two
 * layouts: a background-upload layout with status, progress and retry, or a normal product layout
 * with price, sales, stock, tag, share button and an optional checkbox. getView picks the layout
 * from the product's status and task status and reuses view references cached in ItemHolder. A
 * batch mode keeps a per-product local selection flag on the ProductVO objects themselves. Every
 * notifyDataSetChanged first tells the selection listener whether all products are selected.
 * getOperateProductList then returns the selected ones.
 */
package com.torbeno.android.hotshop.ui.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.ProductShareDialog;
import com.torbeno.android.hotshop.utils.DateUtils;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductItemAdapter extends AbstractProductAdapter {

	/**
	 * Receives taps on finished or normal rows and retry requests for failed uploads.
	 */
	private final ProductOperateListener productOperateListener;
	
	/**
	 * When true, normal rows show a checkbox and hide the share button, and a tap on the row
	 * toggles the checkbox instead of opening the product.
	 */
	private boolean isBatchInstock = false;
	/**
	 * Controls whether the status tag text is shown on normal rows.
	 */
	private boolean isShowTag = false;
	
	/**
	 * May be null; selectedStateChanged checks for that before reporting.
	 */
	private final ProductSelectedStateChangedListener productSelectedStateChangedListener;
	
	public ProductItemAdapter(BaseActivity context, ProductOperateListener productOperateListener, ProductSelectedStateChangedListener productSelectedStateChangedListener) {
		super(context);
		
		this.productOperateListener = productOperateListener;
		this.productSelectedStateChangedListener = productSelectedStateChangedListener;
	}
	
	
	public boolean isShowTag() {
		return isShowTag;
	}

	/**
	 * Turning the tag off redraws at once; turning it on takes effect at the next redraw.
	 */
	public void setShowTag(boolean isShowTag) {
		this.isShowTag = isShowTag;
		if(isShowTag == false) {
			this.isShowTag = isShowTag;
			notifyDataSetChanged();
		}
	}


	@Override
	public void clearAll() {}
	
	/**
	 * Redraws only when the mode actually changes, so repeated calls with the same value cost
	 * nothing.
	 */
	public void setBatchInstock(boolean isBatchInstock) {
		if(isBatchInstock != this.isBatchInstock) {
			this.isBatchInstock = isBatchInstock;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears the local selection flag on every product; the redraw also reports "not all selected"
	 * through the listener, unless the list is empty.
	 */
	public void unselectedAllInstock() {
		List<ProductVO> list = this.getAllProducts();
		
		for (ProductVO vo : list) {
			vo.setLocalInstock(false);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Sets the flag on every product; the redraw that follows reports "all selected".
	 */
	public void selectedAllInstock() {
		List<ProductVO> list = this.getAllProducts();
		
		for (ProductVO vo : list) {
			vo.setLocalInstock(true);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Reports to the listener whether every product has its local selection flag set. It stops at
	 * the first unselected product. An empty list counts as all selected.
	 */
	private void selectedStateChanged(){
		if(productSelectedStateChangedListener != null) {
			List<ProductVO> list = this.getAllProducts();
			boolean isAllSelected = true;
			for (ProductVO productVO : list) {
				if(productVO.isLocalInstock() == false) {
					isAllSelected = false;
					break;
				}
			}
			if(isAllSelected) {
				productSelectedStateChangedListener.onInstockAllSelected();
			} else {
				productSelectedStateChangedListener.onInstockNotAllSelected();
			}
		}
	}
	
	/**
	 * Builds a new list of the products whose local selection flag is set, in adapter order. It
	 * returns an empty list when none are selected.
	 */
	public List<ProductVO> getOperateProductList() {
		List<ProductVO> instockList = new ArrayList<ProductVO>();
		
		List<ProductVO> list = this.getAllProducts();
		
		for (ProductVO productVO : list) {
			if(productVO.isLocalInstock()) {
				instockList.add(productVO);
			}
		}
		
		return instockList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ProductVO item = this.getItem(position);
		final ItemHolder holder;

		// Rows are inflated once; recycled rows reuse the holder stored in the view's tag, so
		// findViewById runs only for new rows.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_product_item, null);
			holder = new ItemHolder();
			holder.onlineLl = (LinearLayout) convertView.findViewById(R.id.online_ll);
			holder.mItemImage = (ImageView) convertView.findViewById(R.id.product_item_img);
			holder.mProductTagTv = (TextView) convertView.findViewById(R.id.product_tag_tv);
			holder.mItemName = (TextView) convertView.findViewById(R.id.product_item_desc);
			holder.mItemPrices = (TextView) convertView.findViewById(R.id.product_item_price);
			holder.mItemSold = (TextView) convertView.findViewById(R.id.product_item_sale);
			holder.mItemUpdatetime = (TextView) convertView.findViewById(R.id.product_item_date);
			holder.mItemStores = (TextView) convertView.findViewById(R.id.product_item_stock);
			holder.mShareRl = (RelativeLayout) convertView.findViewById(R.id.share_rl);
			holder.productCb = (CheckBox) convertView.findViewById(R.id.product_cb);
			holder.synchronousLl = (LinearLayout) convertView.findViewById(R.id.synchronous_ll);
			holder.synchronousXiangquTv = (TextView) convertView.findViewById(R.id.synchronous_xiangqu_tv);
			
			holder.bgItemImg = (ImageView) convertView.findViewById(R.id.bg_product_item_img);
			holder.bgLl = (LinearLayout) convertView.findViewById(R.id.background_ll);
			holder.bgSuccessTv = (TextView) convertView.findViewById(R.id.bg_upload_success_tv);
			holder.bgUploadingTv = (TextView) convertView.findViewById(R.id.bg_uploading_tv);
			holder.bgFailureTv = (TextView) convertView.findViewById(R.id.bg_upload_falure_tv);
			holder.bgRetryTv = (TextView) convertView.findViewById(R.id.bg_upload_retry_tv);
			holder.bgProgressBar = (ProgressBar) convertView.findViewById(R.id.bg_progressbar);
			
			holder.mItemSplitView = (View) convertView.findViewById(R.id.product_item_split_view);
			holder.mItemSplitView2 = (View) convertView.findViewById(R.id.product_item_split_view2);
			
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		if (item != null) {
			
			// The divider is hidden on the last row only; with 3 items, positions 0 and 1 show it
			// and position 2 hides it.
			if(position < this.getCount() - 1) {
				holder.mItemSplitView.setVisibility(View.VISIBLE);
				holder.mItemSplitView2.setVisibility(View.VISIBLE);
			} else {
				holder.mItemSplitView.setVisibility(View.GONE);
				holder.mItemSplitView2.setVisibility(View.GONE);
			}
			
			// task status: 100 processing, 200 success, 300 waiting, 400 failed
			if(item.getStatus().equals(ProductStatus.DRAFT.toString()) == false
					&& (item.getTaskStatus() == 400
							|| item.getTaskStatus() == 100
							|| item.getTaskStatus() == 300
							|| item.getTaskStatus() == 200)) {
				holder.bgLl.setVisibility(View.VISIBLE);
				holder.onlineLl.setVisibility(View.GONE);
				// Loads the thumbnail into the background layout's own image view.
				showThumbnail(holder.bgItemImg, item);
				
				if(item.getTaskStatus() == 200) {
					holder.bgSuccessTv.setVisibility(View.VISIBLE);
					holder.bgRetryTv.setVisibility(View.GONE);
					holder.bgFailureTv.setVisibility(View.GONE);
					holder.bgUploadingTv.setVisibility(View.GONE);
					holder.bgProgressBar.setVisibility(View.GONE);
				} else if(item.getTaskStatus() == 400){
					holder.bgRetryTv.setVisibility(View.VISIBLE);
					holder.bgFailureTv.setVisibility(View.VISIBLE);
					holder.bgSuccessTv.setVisibility(View.GONE);
					holder.bgUploadingTv.setVisibility(View.GONE);
					holder.bgProgressBar.setVisibility(View.GONE);
				} else if(item.getTaskStatus() == 100) {
					// While processing, the text comes from the product's task detail; while
					// waiting, a fixed string is used.
					holder.bgUploadingTv.setText(item.getTaskStatusDetail());
					holder.bgUploadingTv.setVisibility(View.VISIBLE);
					holder.bgProgressBar.setVisibility(View.VISIBLE);
					holder.bgSuccessTv.setVisibility(View.GONE);
					holder.bgRetryTv.setVisibility(View.GONE);
					holder.bgFailureTv.setVisibility(View.GONE);
				} else if(item.getTaskStatus() == 300) {
					holder.bgUploadingTv.setText(R.string.product_waiting_upload);
					holder.bgUploadingTv.setVisibility(View.VISIBLE);
					holder.bgProgressBar.setVisibility(View.VISIBLE);
					holder.bgSuccessTv.setVisibility(View.GONE);
					holder.bgRetryTv.setVisibility(View.GONE);
					holder.bgFailureTv.setVisibility(View.GONE);
				}
				
				// The listener is set again on every bind, so it always acts on the item currently
				// shown in the recycled row.
				holder.bgLl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(item.getTaskStatus() == 200) {
							productOperateListener.onProductVoSelected(item);
						} else if(item.getTaskStatus() == 300
								|| item.getTaskStatus() == 100){
							//not click event
						} else if(item.getTaskStatus() == 400) {
							// After asking for a retry, the row switches to the uploading look
							// right away without waiting for a redraw; the boolean returned by
							// retryUpload is not read.
							productOperateListener.retryUpload(item);
							holder.bgUploadingTv.setVisibility(View.VISIBLE);
							holder.bgProgressBar.setVisibility(View.VISIBLE);
							holder.bgSuccessTv.setVisibility(View.GONE);
							holder.bgRetryTv.setVisibility(View.GONE);
							holder.bgFailureTv.setVisibility(View.GONE);
						}
					}
				});
			} else {
				holder.onlineLl.setVisibility(View.VISIBLE);
				holder.bgLl.setVisibility(View.GONE);
				// The tag is hidden first and shown only when tags are enabled, so a recycled row
				// does not keep a tag from its earlier product.
				holder.mProductTagTv.setVisibility(View.GONE);
				if(isShowTag) {
					holder.mProductTagTv.setVisibility(View.VISIBLE);
					if(item.getStatus().equals(ProductStatus.ONSALE.toString())) {
						holder.mProductTagTv.setText(R.string.product_manager_tip_online_tag);
						holder.mProductTagTv.setTextColor(context.getResources().getColor(R.color.product_tag_online));
					} else if(item.getStatus().equals(ProductStatus.DRAFT.toString())) {
						holder.mProductTagTv.setText(R.string.product_manager_tip_draft_tag);
						holder.mProductTagTv.setTextColor(context.getResources().getColor(R.color.product_tag_other));
					} else if(item.getStatus().equals(ProductStatus.FORSALE.toString())) {
						holder.mProductTagTv.setText(R.string.product_manager_tip_plan_tag);
						holder.mProductTagTv.setTextColor(context.getResources().getColor(R.color.product_tag_other));
					} else if(item.getStatus().equals(ProductStatus.INSTOCK.toString())) {
						holder.mProductTagTv.setText(R.string.product_manager_tip_doldout_tag);
						holder.mProductTagTv.setTextColor(context.getResources().getColor(R.color.product_tag_other));
					}
				}
				
				// The synchronization bar appears only when the product has a non-blank
				// synchronization flag, and its inner label depends on isShareToXiangqu.
				if(StringUtils.isNotBlank(item.getSynchronousFlag())) {
					holder.synchronousLl.setVisibility(View.VISIBLE);
					if(item.isShareToXiangqu()) {
						holder.synchronousXiangquTv.setVisibility(View.VISIBLE);
					} else {
						holder.synchronousXiangquTv.setVisibility(View.GONE);
					}
				} else {
					holder.synchronousLl.setVisibility(View.GONE);
				}
				
				if(isBatchInstock) {
					holder.productCb.setVisibility(View.VISIBLE);
					// The old listener is removed before setChecked, otherwise a recycled row's
					// listener would write this product's state into the product it showed before.
					holder.productCb.setOnCheckedChangeListener(null);
					holder.productCb.setChecked(item.isLocalInstock());
					holder.productCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Stores the choice on the product itself, so it survives scrolling,
							// and then reports the new all-selected state.
							item.setLocalInstock(isChecked);
							selectedStateChanged();
						}
					});
				}
				else {
					holder.productCb.setVisibility(View.GONE);
				}
				
				holder.onlineLl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(isBatchInstock) {
							// Toggling the checkbox fires its change listener, which updates the
							// product and the listener just as a direct tap would.
							holder.productCb.setChecked(!holder.productCb.isChecked());
						} else {
							productOperateListener.onProductVoSelected(item);
						}
					}
				});
				holder.mShareRl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The share content is built at click time from the bound item and handed
						// to the shared dialog before showing it.
						ProductShareDialog.PoductShareContent shareContent = new ProductShareDialog.PoductShareContent();
						shareContent.productId = item.getId();
						shareContent.title = item.getName();
						shareContent.shareUrl = item.getProductUrl();
						shareContent.imageUrl = item.getImgUrl();
						shareContent.description = item.getDescription();
						shareDialog.setShareContent(shareContent);
						shareDialog.show();
					}
				});
				
				// Sharing is offered only for on-sale products outside batch mode.
				if(item.getStatus().equals(ProductStatus.ONSALE.toString())
						&& !isBatchInstock) {
					holder.mShareRl.setVisibility(View.VISIBLE);
				} else {
					holder.mShareRl.setVisibility(View.GONE);
				}
				
				showThumbnail(holder.mItemImage, item);

				if (!StringUtils.isBlank(item.getName())) {
					holder.mItemName.setText(item.getName());
				} else {
					holder.mItemName.setText("");
				}

				// The format always gives two decimals, for example 5 becomes "5.00" and 0.5
				// becomes "0.50".
				DecimalFormat df = new DecimalFormat("#0.00");
				holder.mItemPrices.setText("￥" + df.format(item.getPrice()));

				// A null sales count is shown as "0"; the stock count below follows the same rule.
				if (item.getSales() != null) {
					holder.mItemSold.setText(mActivity.getString(R.string.myshop_product_sale, String.valueOf(item.getSales())));
				} else {
					holder.mItemSold.setText(mActivity.getString(R.string.myshop_product_sale, "0"));
				}
				
				if(item.getAmount() != null) {
					holder.mItemStores.setText(mActivity.getString(R.string.myshop_product_stock, String.valueOf(item.getAmount())));
				} else {
					holder.mItemStores.setText(mActivity.getString(R.string.myshop_product_stock, "0"));
				}

				// The update time is formatted only when present.
				if (item.getUpdatedAt() != null) {
					String dt = DateUtils.getTimeShowString(item.getUpdatedAt());
					holder.mItemUpdatetime.setText(dt);
				}
			}
		}

		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Runs the selection check before each redraw, so every select-all, unselect-all or mode
		// change also refreshes the listener's all-selected state.
		selectedStateChanged();
		super.notifyDataSetChanged();
	};

	/**
	 * Holds the row's child views, kept in the row's tag, so that getView binds data without
	 * looking the views up again.
	 */
	public class ItemHolder {
		ImageView mItemImage;
		TextView mItemName;
		TextView mItemPrices;
		TextView mItemSold;
		TextView mProductTagTv;
		TextView mItemUpdatetime;
		TextView mItemStores;
		RelativeLayout mShareRl;
		LinearLayout onlineLl;
		CheckBox productCb;
		
		ImageView bgItemImg;
		LinearLayout bgLl;
		TextView bgSuccessTv;
		TextView bgFailureTv;
		TextView bgUploadingTv;
		TextView bgRetryTv;
		ProgressBar bgProgressBar;
		LinearLayout synchronousLl;
		TextView synchronousXiangquTv;
		
		View mItemSplitView;
		View mItemSplitView2;
	}
	
	/**
	 * onProductVoSelected is called for taps on finished uploads and on normal rows outside batch
	 * mode; retryUpload is called for taps on failed uploads.
	 */
	public interface ProductOperateListener {
		void onProductVoSelected(ProductVO productVO);
		boolean retryUpload(ProductVO productVO);
	}
	
	/**
	 * Exactly one of these methods is called each time selectedStateChanged runs with a listener
	 * present.
	 */
	public interface ProductSelectedStateChangedListener {
		void onInstockAllSelected();
		void onInstockNotAllSelected();
	}
}
