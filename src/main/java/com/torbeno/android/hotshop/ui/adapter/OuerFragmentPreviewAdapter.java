/*
 * Shows each image in a vertical list as a full-width ImageView. It prefers the local file path
 * when that file exists and otherwise falls back to the image URL. Loading goes through the shared
 * ImageLoader and the options from the base adapter.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 片段预览: 每行一张图, 本地文件优先, 否则用网络地址
 */
public class OuerFragmentPreviewAdapter extends AbstractAdapter<OuerFragmentImageVO> {

	public OuerFragmentPreviewAdapter(Activity act) {
		super(act);
		datas = new ArrayList<OuerFragmentImageVO>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// With a wrap_content height, adjustViewBounds lets the height follow the image's
			// aspect ratio.
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		OuerFragmentImageVO image = getItem(position);
		String path = image.getPath();
		if (!StringUtils.isBlank(path) && new File(path).exists()) {
			path = path.startsWith("file://") ? path : "file://" + path;
		} else {
			// This covers a blank path or a file that no longer exists.
			path = image.getImgUrl();
		}
		mImageLoader.displayImage(path, imageView, options);
		return imageView;
	}
}
