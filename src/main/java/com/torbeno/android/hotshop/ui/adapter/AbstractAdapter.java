/*
 * Base list adapter that keeps its rows in a shared list, pages them with a load-status flag and
 * reacts to HTTP replies. A caller starts a page with asynLoadItems, which runs only from the idle
 * state and passes the next page number to the onItemsLoadBegin hook for subclasses to fill.
 * onResponse puts a loading adapter back to idle when a reply arrives, and setItemsLoadDone moves
 * it to the finished state. The mutation methods edit datas in place and refresh the view, so
 * datas must be assigned before they are used. Two image option sets and two date helpers are
 * shared with subclasses.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.IHttpRespCode;
import com.torbeno.android.hotshop.http.IHttpRespListener;
import com.torbeno.android.hotshop.http.bizInterface.HttpLoader;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class AbstractAdapter<T> extends BaseAdapter implements IHttpRespCode, IHttpRespListener {
	/**
	 * Only logged in each response; callers pass their own pageSize to asynLoadItems.
	 */
	public final static int PAGESIZE = 20;
	protected final String TAG = this.getClass().getSimpleName();
	
	protected Context context;
	protected ImageLoader mImageLoader;
	protected HttpLoader httpLoader;
	
	/**
	 * Last page number requested; asynLoadItems advances it and updateList sets it back to 1.
	 */
	protected int pageNo = 1;
	protected int total = 0;
	protected List<T> datas = null;
	protected DisplayImageOptions options;
	protected DisplayImageOptions opts4PictureComponents;
	
	protected SettingsPreferences settingPreferences;
	
	protected final static int STATUS_LOADITEMS_IDLE = 0;
	protected final static int STATUS_LOADITEMS_LOADING = 1;
	protected final static int STATUS_LOADITEMS_FINISHED = 2;
	protected final static int STATUS_LOADITEMS_ERROR = 3;
	/**
	 * Starts at 0, the idle state, because int fields default to zero.
	 */
	protected int loadItemsStatus;
	
	protected AbstractAdapter(Context context) {
		this.context = context;
		
		// Later builder calls replace earlier ones, so this set caches only in memory and ignores
		// EXIF data. It also blanks the view before each load, which suits recycled rows.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.showImageOnFail(R.drawable.defult_img)
				.showImageOnLoading(R.drawable.defult_img)
				.cacheInMemory(true)
				.cacheOnDisc(false)
				.considerExifParams(false)
				.resetViewBeforeLoading(true)
				.handler(new Handler())
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		
		// Same as options, except the view keeps its old picture while the new one loads.
		opts4PictureComponents = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.defult_img)
			.showImageOnLoading(R.drawable.defult_img)
			.cacheInMemory(true)
			.cacheOnDisc(false)
			.considerExifParams(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.resetViewBeforeLoading(false)
			.handler(new Handler())
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();
		
		mImageLoader = ImageLoader.getInstance();
		httpLoader = HttpLoader.getDefault(context);
		
		settingPreferences = AppApplication.getInstance().getmPreferences();
	}
	
	@Override
	public int getCount() {
		return (datas != null ? datas.size() : 0);
	}
	
	@Override
	public T getItem(int pos) {
		// A null list or a position at or past the end gives null instead of an exception.
		return ((datas != null)
				&& (datas.size() > pos) ? datas.get(pos) : null);
	}
	
	public void updateItem(int pos, T item){
		if (datas.size() > pos) {
			datas.set(pos, item);
		}
	}
	
	public List<T> getData(){
		return datas;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	public void removeItem(T item) {
		if (item != null) {
			datas.remove(item);
			this.notifyDataSetChanged();
		}
	}
	
	public void addItem(T item) {
		if (item != null) {
			datas.add(item);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * A null or empty list is ignored and leaves the current rows in place; otherwise the rows are
	 * replaced and paging restarts at page 1.
	 */
	public void updateList(List<T> items){
		if (items != null && items.size() > 0) {
			datas.clear();
			datas.addAll(items);
			pageNo = 1;
			this.notifyDataSetChanged();
		}
	}
	
	public void addItems(List<T> items){
		if (items != null && items.size() > 0) {
			for (T item : items) {
				datas.add(item);
			}
			this.notifyDataSetChanged();
		}
	}
	
	public void clearAll(){
		datas.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Runs only from the idle state, so overlapping triggers start one request. The position
	 * argument is only logged. Example: pageNo 1 sets this.pageNo to 2 and calls
	 * onItemsLoadBegin(2, pageSize).
	 */
	public void asynLoadItems(int position, int pageNo, int pageSize) {
		Log.i(TAG, "asynLoadItems, begin , loadItemsStatus=" + loadItemsStatus + ", count=" + getCount());
		if (loadItemsStatus == STATUS_LOADITEMS_IDLE) {
			loadItemsStatus = STATUS_LOADITEMS_LOADING;
			
			this.pageNo = pageNo;
			Log.i(TAG, "asynLoadItems, position=" + position + ", pageNo=" + pageNo + ",loadItemsStatus=" + loadItemsStatus);
			onItemsLoadBegin(++this.pageNo, pageSize);
		}
		
		Log.i(TAG, "asynLoadItems, end, loadItemsStatus=" + loadItemsStatus);
	}
	
	/**
	 * Hook for subclasses to send the request for the given page; it does nothing here.
	 */
	protected void onItemsLoadBegin(int pageNo, int pageSize) {
		
	}
	
	/**
	 * onResponse only resets the loading state, so once this is called asynLoadItems no longer
	 * starts requests.
	 */
	protected void setItemsLoadDone() {
		loadItemsStatus = STATUS_LOADITEMS_FINISHED;
	}
	
	//处理下云端的消息结果
	@Override
	public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
		Log.v(TAG, "pageNo= " + pageNo + ", pageSize=" + PAGESIZE + ", onResponse(), code=" + code + ",loadItemsStatus=" + loadItemsStatus);
		switch (code) {
		case 3:
			// Only a BaseHttpResponse body with error code 401 sends the need-login broadcast;
			// other bodies are left alone.
			if (jsonObject instanceof BaseHttpResponse) {
				BaseHttpResponse resp = (BaseHttpResponse) jsonObject;
				// 401: the login has expired
				if(resp.getErrorCode() == 401) {
				    context.sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION"));
				}
			}
			break;
			
		case 4:
				Log.e(TAG, "onResponse()::code=netowrk error");
				AustriaUtil.toast(context, R.string.common_network_unavaiable);
			break;

		default:
			break;
		}

		// Any of these codes ends the in-flight load and returns to idle so the next page can be
		// requested; a finished state is kept.
		if (code == 1 || code == 2 || code == 3 || code == 4) {
			if (loadItemsStatus == STATUS_LOADITEMS_LOADING) {
				loadItemsStatus = STATUS_LOADITEMS_IDLE;
			}
		}
	}
	
	/**
	 * 格式化日期，格式"yy/MM/dd HH:mm"
	 */
	@SuppressLint("SimpleDateFormat")
	public String formatDate(Date date) {
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
		return sdf.format(date); 
	}
	
	/**
	 * 把String转换成时间格式的Date，格式"yyyy-MM-dd HH:mm"
	 */
	@SuppressLint("SimpleDateFormat")
	public Date getDate(String dateString) {
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		// Returns null when the text does not match. This pattern uses a four-digit year and
		// dashes, unlike formatDate, so formatDate output does not parse back here.
		try {
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
