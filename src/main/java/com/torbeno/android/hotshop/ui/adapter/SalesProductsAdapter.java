/*
 * Shows sales products as rows with an image, name, price, commission, sales count and a share
 * button. Each image URL is rewritten by AustriaUtil and fetched through the inherited
 * mImageLoader. The row's ImageView is tagged with that URL so a late result for another request
 * is dropped. Tapping share opens a ProductShareDialog built from the product, and tapping the row
 * opens the product URL in a web page. update appends to the list instead of replacing it.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.vo.HProductVO;
import com.torbeno.android.hotshop.ui.dialog.ProductShareDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.DeviceUtil;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SalesProductsAdapter extends AbstractAdapter<HProductVO> {
	private final LayoutInflater mInflater;
	private final Activity mContext;
	private final DisplayImageOptions mOptions;

	public SalesProductsAdapter(Activity context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(context);

		// Images are cached on disk and in memory and decoded as RGB_565, two bytes per pixel
		// instead of four. The same default image covers the stub, empty URI, loading and failure
		// cases.
		mOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.defult_img)
				.showImageForEmptyUri(R.drawable.defult_img)
				.showImageOnLoading(R.drawable.defult_img)
				.showImageOnFail(R.drawable.defult_img).build();

		DeviceUtil.getDevice(mContext);

		datas = new ArrayList<HProductVO>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_sales_list_product_item, null);
			holder = new ViewHolder();
			holder.mLlRoot = (LinearLayout) convertView.findViewById(R.id.home_product_id_root);
			holder.mImgImage = (ImageView) convertView.findViewById(R.id.home_product_id_image);
			holder.mTxtName = (TextView) convertView.findViewById(R.id.home_product_id_name);
			holder.mTxtPrice = (TextView) convertView.findViewById(R.id.home_product_id_price);
			holder.mTxtCommission = (TextView) convertView.findViewById(R.id.home_product_id_commission);
			holder.mTxtSales = (TextView) convertView.findViewById(R.id.home_product_id_sales);
			holder.mBtnShare = (Button) convertView.findViewById(R.id.home_product_id_share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HProductVO product = datas.get(position);
		if (product != null) {
		
			// The size constant and -1L are passed unchanged to AustriaUtil; only the rewritten
			// URL is loaded and tagged. The share dialog uses the raw URL.
			final String imgUrl = AustriaUtil.replaceQiNiuUrl(product.getImgUrl(),SizeCst.IMAGE_WIDTH_HALF,-1L);
			Log.d(TAG, "------> "+imgUrl);
			final ViewHolder viewHolder = holder;
			// Marks which request this row currently shows, so a late result for an earlier one is dropped.
			viewHolder.mImgImage.setTag(imgUrl);
			// loadImage does not bind to a view, so the listener below sets the bitmap on the
			// row's ImageView itself.
			mImageLoader.loadImage(imgUrl, mOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The placeholder goes up at once so a recycled row does not keep
							// showing the previous product's picture while loading.
							viewHolder.mImgImage.setImageResource(R.drawable.defult_img);
						}

						// Nothing is done on failure, so the placeholder set when loading started
						// stays.
						@Override
						public void onLoadingFailed(String imageUri,	View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// This compares object identity, not text: the callback goes ahead
							// only if the tag is still the same String instance set during this
							// bind.
							if (viewHolder.mImgImage.getTag() != imgUrl) {
								return;
							}
							if (loadedImage != null) {
								viewHolder.mImgImage.setImageBitmap(loadedImage);
							} else {
								viewHolder.mImgImage.setImageResource(R.drawable.defult_img);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}

					});
			
			holder.mTxtName.setText(product.getName());
			DecimalFormat df = new DecimalFormat("#0.00");  
			holder.mTxtPrice.setText(mContext.getString(R.string.home_product_price, df.format(product.getPrice())));
			// Commission is rate times price, then formatted, so a price of 100 with a rate of
			// 0.15 shows "15.00".
			holder.mTxtCommission.setText(mContext.getString(R.string.home_product_commission, df.format(product.getCommissionRate()*product.getPrice())));
			holder.mTxtSales.setText(mContext.getString(R.string.home_product_sales, product.getSales()));
            

			holder.mBtnShare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ProductShareDialog.PoductShareContent shareContent = new ProductShareDialog.PoductShareContent();
						shareContent.productId = product.getId();
						shareContent.title = product.getName();
						shareContent.description = product.getDescription();
						shareContent.imageUrl = product.getImgUrl();
						shareContent.shareUrl = product.getUrl();
						// showTurnTo is false for shares started from this list.
						shareContent.showTurnTo = false;
						new ProductShareDialog(mContext,shareContent).show();
				    }

			        });

			holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null title is passed for the product page; only the URL and the icon are
					// given.
					IntentManager.goWebActivity(mContext,
							product.getUrl(), null,
							R.drawable.ic_bar_product);
				}
			});

		}

		return convertView;
	}

	/**
	 * Appends instead of replacing. A null or empty list adds nothing but still notifies the view.
	 */
	public void update(List<HProductVO> products) {
		
		if (products != null && products.size() > 0) {
			datas.addAll(products);
		}

		notifyDataSetChanged();
	}

	private class ViewHolder {
		public LinearLayout mLlRoot;
		public TextView mTxtName;
		public ImageView mImgImage;
		public TextView mTxtPrice;
		public TextView mTxtSales;
		public TextView mTxtCommission;
		public Button mBtnShare;
	}
}
