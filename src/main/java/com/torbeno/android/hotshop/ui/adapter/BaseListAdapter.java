/*
 * Generic BaseAdapter backed by a List of items. It sets up the shared ImageLoader and one set of
 * display options for subclasses' image rows. Every mutator calls notifyDataSetChanged, so the
 * attached list refreshes.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 持有数据列表和图片加载器, 子类只写getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected final String TAG = getClass().getSimpleName();
	protected Context context;
	/**
	 * setDatas can set this to null; getCount then returns 0, and add or addList start a fresh
	 * list.
	 */
	protected List<T> datas = new ArrayList<T>();
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions options;

	public BaseListAdapter(Context context) {
		this.context = context;
		mImageLoader = ImageLoader.getInstance();
		// 复用的行先清空图片再加载
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.showImageOnLoading(R.drawable.defult_img).showImageOnFail(R.drawable.defult_img)
				.resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	public List<T> getDatas() {
		return datas;
	}

	/**
	 * getData and getDatas return the same live list; changing it directly does not notify the
	 * view.
	 */
	public List<T> getData() {
		return datas;
	}

	public void setDatas(List<T> datas) {
		// The caller's list is kept as is, not copied, so later outside changes show up on the
		// next redraw.
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void addList(List<T> list) {
		if (datas == null) {
			datas = new ArrayList<T>();
		}
		datas.addAll(list);
		notifyDataSetChanged();
	}

	public void add(T item) {
		if (datas == null) {
			datas = new ArrayList<T>();
		}
		datas.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}
}
