/*
 * Grid of shop banner backgrounds for the decoration screen, keeping a single selection in each
 * item's select flag. Positions 4 and 5 are special: 4 is an album tile that opens the picture
 * picker, 5 is the default background, and neither ever shows the tick icon. A click updates the
 * flags, writes the chosen image url and key into the activity's mDefaultReq, and reloads the shop
 * preview in the activity's web view with the script string the activity builds.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbeno.android.hotshop.domain.vo.ShopPicVO;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDecorationActivity;
import com.garvetor.saleschampion.R;

import java.util.List;

public class ShopPicAdapter extends AbstractAdapter<ShopPicVO> {
	private final ShopDecorationActivity mAct;
	private final LayoutInflater mInflater;

	public ShopPicAdapter(ShopDecorationActivity act, List<ShopPicVO> shopPics) {
		super(act);
		mAct = act;
		mInflater = LayoutInflater.from(mAct);
		// Keeps the caller's list object, so the selection flags set here are seen by the caller
		// too.
		datas = shopPics;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup root) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_shop_decoration_shop_pic_item, null);
			holder.mIvShopPic = (ImageView) convertView
					.findViewById(R.id.shop_decoration_bg_picture);
			holder.mIvSelectIcon = (ImageView) convertView
					.findViewById(R.id.shop_decoration_bg_picture_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (datas.get(position).isSelectFlag()) {
			// Positions 4 and 5 show fixed drawables instead of loaded images, and only position 5
			// has a distinct selected look.
			if (position == 4) {
				holder.mIvShopPic.setImageResource(R.drawable.shop_bg_albums);
			} else if (position == 5) {
				holder.mIvShopPic.setImageResource(R.drawable.shop_bg_default_select);
			} else {
				mImageLoader.displayImage(datas.get(position).getImgUrl(), holder.mIvShopPic);
				holder.mIvSelectIcon.setVisibility(View.VISIBLE);
				// Remembers the selected row's tick so a later click can hide it.
				ViewHolder.selView = holder.mIvSelectIcon;
			}
		} else {
			if (position == 4) {
				holder.mIvShopPic.setImageResource(R.drawable.shop_bg_albums);
			} else if (position == 5) {
				holder.mIvShopPic.setImageResource(R.drawable.shop_bg_default);
			} else {
				mImageLoader.displayImage(datas.get(position).getImgUrl(), holder.mIvShopPic);
				holder.mIvSelectIcon.setVisibility(View.GONE);
			}
		}

		final View v = convertView;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				datas.get(position).setSelectFlag(true);
				switch (position) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 5:
					mAct.mDefaultReq.setBannerImg(datas.get(position).getImgUrl());
					mAct.mDefaultReq.setBannerImgId(datas.get(position).getImgKey());
					break;
				case 4:
					mAct.startPicturePicker(ShopDecorationActivity.SHOP_BACKGROUND_FROM_ALBUM_REQUEST_CODE);
					break;
				default:
					// 恢复默认
					mAct.mDefaultReq.setBannerImg(datas.get(5).getImgUrl());
					mAct.mDefaultReq.setBannerImgId(datas.get(5).getImgKey());
					break;
				}

				// Leaves exactly one item flagged. For example, with six items, clicking position
				// 2 clears the flags of 0, 1, 3, 4 and 5 and keeps 2.
				for (int i = 0; i < datas.size(); i++) {
					if (i != position) {
						datas.get(i).setSelectFlag(false);
					} else {
						datas.get(i).setSelectFlag(true);
					}
				}
				// The preview reloads on every click, including the album tile, which leaves the
				// banner fields unchanged here.
				mAct.mWvShop.loadUrl(mAct.getExecuteJsStr(mAct.mDefaultReq));

				if (v != null) {
					ViewHolder h = (ViewHolder) v.getTag();
					// Hides the previous tick before moving it. Tiles 4 and 5 take over the
					// reference but never show the icon.
					if (ViewHolder.selView != null) {
						ViewHolder.selView.setVisibility(View.GONE);
					}
					if(position != 4 && position != 5){
						h.mIvSelectIcon.setVisibility(View.VISIBLE);
					}
					ViewHolder.selView = h.mIvSelectIcon;
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		public ImageView mIvShopPic;
		public ImageView mIvSelectIcon;
		/**
		 * Static, so this single reference is shared by every ShopPicAdapter instance.
		 */
		public static View selView = null;
	}
}
