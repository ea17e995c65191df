/*
 * Shows a category's candidate products as rows with a thumbnail, name, price, stock and a
 * checkbox, and records each product's selection on the product itself. getView binds each row
 * through a cached ItemHolder and calls showThumbnail to pick an image source. Checking a row sets
 * the product's temporary category to the category given at construction, and unchecking clears it
 * to null. That temporary category is read again on every bind, so it is the only selection state
 * and it survives row recycling.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 分类下商品选择列表适配器
 * 
 */
public class CategoryProductListAdapter extends BaseListAdapter<ProductVO> {

	/**
	 * The category written into a product's temporary category when its checkbox is checked; it is
	 * fixed for the adapter's lifetime.
	 */
	private final CategoryVO category;
	
	public CategoryProductListAdapter(Context context, CategoryVO category) {
		super(context);
		this.category = category;
	}
	
	/**
	 * Chooses one image source in a fixed order: an existing local file of the first product
	 * image, then that image's remote URL, then the product's own URL, and otherwise the default
	 * drawable.
	 */
	protected void showThumbnail(final ImageView bgItemImg, final ProductVO item) {
		ProductImageVO image = null;
		// Only the first element of the product image collection is used; the loop breaks after
		// one pass, and a null or empty collection leaves image null.
		if(item.getProductImages() != null) {
			for(ProductImageVO piv : item.getProductImages()) {
				image = piv;
				break;
			}
		}
		if(image != null) {
			if(!StringUtils.isBlank(image.getPath())) {
				String path = image.getPath();
				File f = new File(path);
				if(f.exists()) {
					if(!path.startsWith("file://")) {
						path = "file://" + image.getPath();
					}
					mImageLoader.displayImage(path, bgItemImg, options);
				} else {
					// The local path is set but the file is gone, so the image's remote URL is
					// loaded exactly as stored, without the size rewrite used when no path is set.
					if(!StringUtils.isBlank(image.getImgUrl())) {
						mImageLoader.displayImage(image.getImgUrl(), bgItemImg, options);
					} else {
						bgItemImg.setImageResource(R.drawable.defult_img);
					}
				}
			} else {
				if(!StringUtils.isBlank(image.getImgUrl())) {
					// With no local path, the remote URL is first rewritten by
					// AustriaUtil.replaceQiNiuUrl using SizeCst.IMAGE_WIDTH_DOUBLE_HALF and -1L.
					String imgUrl = AustriaUtil.replaceQiNiuUrl(image.getImgUrl(), SizeCst.IMAGE_WIDTH_DOUBLE_HALF, -1L);
					mImageLoader.displayImage(imgUrl, bgItemImg, options);
				} else {
					bgItemImg.setImageResource(R.drawable.defult_img);
				}
			}
		} else {
			if(!StringUtils.isBlank(item.getImgUrl())) {
				String imgUrl = item.getImgUrl();
				ImageViewAware iva = new ImageViewAware(bgItemImg);
				// Twice the view's width replaces every "480" in the URL; for example, a width of
				// 180 gives 360, so ".../480/..." becomes ".../360/...". If the view reports no
				// positive width, the URL is left unchanged.
				int width = iva.getWidth() * 2;
				Log.d(TAG, "------> width=" + width);
				if(width > 0) {
					imgUrl = imgUrl.replace("480", String.valueOf(width));
				}
				mImageLoader.displayImage(imgUrl, bgItemImg, options);
				
			} else {
				bgItemImg.setImageResource(R.drawable.defult_img);
			}
		}
		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		final ProductVO item = getItem(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_category_product_item, null);
			holder = new ItemHolder();
			holder.mItemImage = (ImageView) convertView.findViewById(R.id.product_item_img);
			holder.mItemName = (TextView) convertView.findViewById(R.id.product_item_desc);
			holder.mItemPrices = (TextView) convertView.findViewById(R.id.product_item_price);
			holder.mItemStores = (TextView) convertView.findViewById(R.id.product_item_stock);
			holder.productCb = (CheckBox) convertView.findViewById(R.id.product_cb);
			holder.mItemSplitView = (View) convertView.findViewById(R.id.product_item_split_view);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		if (item != null) {
			// Every row except the last shows the divider.
			if(position < getCount() - 1)
				holder.mItemSplitView .setVisibility(View.VISIBLE);
			else
				holder.mItemSplitView .setVisibility(View.GONE);
			showThumbnail(holder.mItemImage, item);
			if (!StringUtils.isBlank(item.getName())) {
				holder.mItemName.setText(item.getName());
			} else {
				holder.mItemName.setText("");
			}
			// Prices always show two decimals, so 5 is shown as "5.00" and 0.5 as "0.50".
			DecimalFormat df = new DecimalFormat("#0.00");
			holder.mItemPrices.setText("￥" + df.format(item.getPrice()));
			// A null amount is shown as a stock of "0".
			if (null != item.getAmount()) {
				holder.mItemStores.setText(context.getString(R.string.myshop_product_stock, String.valueOf(item.getAmount())));
			} else {
				holder.mItemStores.setText(context.getString(R.string.myshop_product_stock, "0"));
			}
			
			// The old listener is removed first because a recycled row still holds a listener
			// bound to its previous product, and setChecked would otherwise write this row's state
			// into that product.
			holder.productCb.setOnCheckedChangeListener(null);
			// The checkbox state comes from whether the product has a temporary category.
			holder.productCb.setChecked(item.getTempCategory() != null);
			
			holder.productCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean flag) {
					item.setTempCategory(flag ? category : null);
				}
			});
		}

		return convertView;
	}
	
	public class ItemHolder {
		ImageView mItemImage;
		TextView mItemName;
		View mItemSplitView;
		TextView mItemPrices;
		TextView mItemStores;
		CheckBox productCb;
	}

}
