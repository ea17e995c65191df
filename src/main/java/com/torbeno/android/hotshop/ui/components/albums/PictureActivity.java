/*
 * Shows the images of one album in a grid, lets the user pick one or more, and returns their file
 * paths in the FILE_LIST extra. Saved settings and intent extras decide the album (bucket id 0
 * means every image), whether multiple picks are allowed and the pick limit. Images are queried on
 * a background thread and handed to the adapter through submit. The title and right nav open
 * AlbumActivity with request 200; its result switches the album, is saved to preferences and
 * reloads the grid. Camera results under request 201 are downsampled, rotated and recompressed
 * into a new JPEG, which is returned the same way.
 */
package com.torbeno.android.hotshop.ui.components.albums;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.components.albums.adapter.PictureAdapter;
import com.torbeno.android.hotshop.ui.components.albums.domain.AlbumItem;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.BitmapUtils;
import com.torbeno.android.hotshop.utils.FileUtil;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.garvetor.saleschampion.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PictureActivity extends BaseActivity implements
		AbsListView.OnScrollListener, BaseActivity.OnNavLeftListener, BaseActivity.OnNavRightListener {
	/**
	 * Intent extra keys read in initPreData: the pick limit (default MAX_FILES) and whether
	 * several images may be chosen (default true).
	 */
	public static final String MAX_FILE_ALLOW = "MAX_IMAGE";
	public static final String MUTI_CHECK = "MUTI_CHECK";
	private static final int DIALOG_UPLOAD_PIC = 1002;
	private static final int DIALOG_PROCESS = 1003;
	private static final int DIALOG_LOADING = 1004;

	public static final int MAX_FILES = 9;
	public static final String TMP_TAKEPHOTO_NAME = "takephoto_name.jpg";
	public static final int PICTURE_COMPRESS_RATE = 90;


	/**
	 * Album shown in the grid, where 0 selects every image. It is restored from preferences and
	 * replaced by AlbumActivity's result.
	 */
	private long lastBucketId = 0;
	/**
	 * Image count of the current album. onScrollStateChanged compares it with the adapter size to
	 * decide whether to load more.
	 */
	private int lastBucketCount = 0;
	private String lastBucketName = "所有图片";

	private boolean isMutiCheck = true;
	private int maxImages = MAX_FILES;

	private GridView mGridView;

	private PictureAdapter mAdapter;

	protected int mScrollState;

	/**
	 * One past the last visible grid position, set in onScroll.
	 */
	protected int mLastVisibleIndex;

	protected final int MAX_ROWS = 100;

	protected int mCurrentPageIndex = 0;

	protected int mCurrentItemCount = 0;

	protected int mVisiableItemCount = 0;

	private View mLoadingView;

	Animation mAnimation = null;
	
	private LinearLayout nextLl;

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.common_add_images_tip);
		enableRightNav(true, R.drawable.bg_spinner_unselected);
		enableRightNav(true, R.string.common_album_tip);
		setOnNavRightListener(this);
	}

	/**
	 * Each id builds a non-cancelable TipDialog with its own message, and other ids go to the base
	 * class.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_UPLOAD_PIC:
			TipDialog tipdialog = new TipDialog(this,
					getString(R.string.common_dialog_uploading));
			tipdialog.setCancelable(false);
			dialog = tipdialog;
			break;
		case DIALOG_PROCESS:
			TipDialog processdialog = new TipDialog(this,
					getString(R.string.common_dialog_process));
			processdialog.setCancelable(false);
			dialog = processdialog;
			break;
		case DIALOG_LOADING:
			TipDialog loadingdialog = new TipDialog(this,
					getString(R.string.common_dialog_loading));
			loadingdialog.setCancelable(false);
			dialog = loadingdialog;
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.components_activity_picture);
	}

	@Override
	protected void initListener() {
		// nextLl is assigned in initView, so this needs initView to have run first.
		nextLl.setOnClickListener(this);		
	}
	
	@Override
	protected void initPreData() {
		if (getIntent() != null) {
			isMutiCheck = getIntent().getBooleanExtra(MUTI_CHECK, true);
			maxImages = getIntent().getIntExtra(MAX_FILE_ALLOW, MAX_FILES);
		}	
		// Loads the saved album id and name into lastBucketId and lastBucketName. lastBucketCount
		// is not restored here.
		getLastBucketId();
		// 设置首次使用标识为，false
		firstUse();
	}

	/**
	 * Clears the FIRST_USE_PICTURE_COMPONENTS flag the first time this screen opens. Later calls
	 * find it false and write nothing.
	 */
	private void firstUse() {
		AppApplication application = getAppApplication();
		if (application != null) {
			SettingsPreferences setting = application.getmPreferences();
			Boolean albums = (Boolean) setting.getData(
					"FIRST_USE_PICTURE_COMPONENTS", true);
			if (albums) {
				setting.saveData("FIRST_USE_PICTURE_COMPONENTS", false);
			}
		}
	}

	private void getLastBucketId() {
		// Without preferences the field defaults remain: bucket 0 and the hard-coded name.
		if (mSettingPreferences != null) {
			Long bucketId = (Long) mSettingPreferences.getData(
					"LAST_BUCKET_ID", 0L);
			lastBucketId = bucketId;
			String buckName = (String) mSettingPreferences.getData(
					"LAST_BUCKET_NAME",
					getString(R.string.common_album_all_tip));
			lastBucketName = buckName;
		}
	}

	@Override
	public void initView() {
		mLoadingView = findViewById(R.id.grid_bottom_loading);
		nextLl = (LinearLayout)findViewById(R.id.next_ll);
		mGridView = (GridView) findViewById(R.id.picture_grid);
		mAdapter = new PictureAdapter(this, isMutiCheck, maxImages);
		mGridView.setAdapter(mAdapter);
	}
	
	@Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.next_ll:
    		nextStep();
    		break;
    	case R.id.top_id_title:
    		IntentManager.goAlbumActivityForResult(this, 200);
    		break;
    	default:
    		break;
    	}
    	// The base class also receives every click after the local handling.
    	super.onClick(v);
    }
	
	private void nextStep(){
		// Adapter map from selected path to selection index. A TreeMap iterates by path, so the
		// entries are re-sorted by index below.
		final TreeMap<String, Integer> maps = mAdapter.getMaps();
		if(maps.size() == 0){
			AustriaUtil.toast(this, R.string.component_need_choose_picture_tip);
		}else{
			showDialog(DIALOG_PROCESS);
			new Thread(new Runnable() {

				@Override
				public void run() {
					List<Map.Entry<String, Integer>> l = new ArrayList<Map.Entry<String, Integer>>(
							maps.entrySet());
					// Order the chosen files by their selection index
					Collections
							.sort(l, new Comparator<Map.Entry<String, Integer>>() {

								@Override
								public int compare(Map.Entry<String, Integer> o1,
										Map.Entry<String, Integer> o2) {
									// Sorts by ascending selection index: {b.jpg=1, a.jpg=2}
									// yields [b.jpg, a.jpg] rather than the map's path order.
									return o1.getValue() - o2.getValue();
								}
							});
					final ArrayList<String> list = new ArrayList<String>();
					for (Map.Entry<String, Integer> e : l) {
						list.add(e.getKey());
					}
					// The dialog is removed, the result is set and the screen is finished inside
					// submit, after the sort thread has built the list.
					submit(new Runnable() {

						@Override
						public void run() {
							if (mAdapter != null) {
								mAdapter.clear();
							}
							removeDialog(DIALOG_PROCESS);
							Intent i = new Intent();
							i.putStringArrayListExtra("FILE_LIST", list);
							setResult(Activity.RESULT_OK, i);
							finish();
						}
					});
				}
			}).start();
		}
	}

	@Override
	public void onNavLeft() {
		// The left nav always reports RESULT_CANCELED and closes.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public void onNavRight() {
		IntentManager.goAlbumActivityForResult(this, 200);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the default result on every resume, so leaving without a selection reports
		// RESULT_CANCELED. nextStep and the camera handlers overwrite it.
		setResult(Activity.RESULT_CANCELED);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the adapter makes the null checks in the background callbacks skip work that
		// arrives after destroy.
		mAdapter.clear();
		mAdapter = null;
		mGridView = null;
	}

	@Override
	public void initData() {
		// For the all-images album the count comes from MediaStore. For a specific album it stays
		// as delivered by AlbumActivity, which is 0 after a fresh start.
		if (lastBucketId == 0) {
			lastBucketCount = getCount(this);
		}
		Log.d(TAG, "------> lastBucketCount=" + lastBucketCount);
		Log.d(TAG, "------> lastBucketName=" + lastBucketName);
		enableSubTitle(true, this.getString(R.string.common_choose_images),
				lastBucketName);
		List<AlbumItem> list = new ArrayList<AlbumItem>();
		// An item with id -1 always takes position 0 ahead of the queried images, and the scroll
		// check subtracts it from the adapter count.
		AlbumItem item = new AlbumItem();
		item.setId(-1);
		list.add(0, item);
		mAdapter.addItems(list);
		loadData();
	}

	private void loadData() {
		loading(true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread and queries the whole album at once, then adds the
				// result to the adapter via submit.
				final List<AlbumItem> list = lastBucketId == 0 ? getAlbums(PictureActivity.this)
						: getAlbums(PictureActivity.this, lastBucketId);
				submit(new Runnable() {
					@Override
					public void run() {
						if (list != null && list.size() > 0) {
							if (mAdapter != null) {
								mAdapter.addItems(list);
								// The page index only advances when images were added.
								mCurrentPageIndex++;
							}
						}
						loading(false);
					}
				});
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 3 expects the image at the fixed temp path from getImageURI. Its path becomes
		// the result, but the screen is not finished here.
		case 3:
			if (resultCode == RESULT_OK) {
				File file = new File(getImageURI().getPath());
				if (file.exists()) {
					Log.d(TAG, ">>>>>> 文件绝对路径＝"
							+ file.getAbsolutePath() + ",文件大小="
							+ file.length());
					ArrayList<String> fileList = new ArrayList<String>();
					fileList.add(file.getAbsolutePath());
					Intent i = new Intent();
					i.putStringArrayListExtra("FILE_LIST", fileList);
					setResult(RESULT_OK, i);
				} else {
					setResult(RESULT_CANCELED);
				}
			}
			break;
		// Request 200 is AlbumActivity's result. The new album is stored in the fields and in
		// preferences, then the grid is cleared and rebuilt by initData, which re-adds the
		// placeholder and reloads.
		case 200:
			if (resultCode == RESULT_OK) {
				mCurrentPageIndex = 0;
				if (data != null) {
					Bundle b = data.getExtras();
					if (b != null) {
						lastBucketId = b.getLong("LAST_BUCKET_ID");
						lastBucketCount = b.getInt("LAST_ALBUM_ITEM_COUNT");
						lastBucketName = b.getString("LAST_BUCKET_NAME");
						if (mSettingPreferences != null) {
							mSettingPreferences.saveData("LAST_BUCKET_ID",
									lastBucketId);
							mSettingPreferences.saveData(
									"LAST_ALBUM_ITEM_COUNT", lastBucketCount);
							mSettingPreferences.saveData("LAST_BUCKET_NAME",
									lastBucketName);
						}
						enableNormalTitle(true, lastBucketName);
						mAdapter.clear();
						initData();
					}
				}
			} else {
				Log.d("PictureActivity", ">>>>>>>  cancel ");
			}
			break;
		case 201:
			if (resultCode == RESULT_OK) {

				// Request 201 is the camera capture from takePhoto, written to the same temp path.
				File file = new File(getImageURI().getPath());
				if (file != null && file.exists()) {
					int degree = BitmapUtils.getBitmapDegree(file
							.getAbsolutePath());
					Log.d(TAG, "-------> 图片旋转角度:" + degree);
					File outFile = new File(StorageUtil.getFilePath(
							PictureActivity.this,
							System.currentTimeMillis() + ".jpg"));
					if (!outFile.exists()) {
						try {
							outFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					int[] values = BitmapUtils.getImageInfo(file
							.getAbsolutePath());
					// Sample size is the larger of width/800 and height/800 using integer
					// division. A 3264x2448 photo gives 4 and 3, so 4. An image under 800 px on
					// both sides gives 0, which the decoder treats as full size.
					int widthScale = values[0] / 800;
					int heightScale = values[1] / 800;
					opts.inSampleSize = (widthScale > heightScale ? widthScale
							: heightScale);
					Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(),
							opts);
					// Rotation uses the degree read from the file before decoding.
					if (degree > 0) {
						bm = BitmapUtils.rotateBitmapByDegree(bm, degree);
					}
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// The bitmap is recompressed at PICTURE_COMPRESS_RATE into memory, then
					// written over the timestamped output file.
					bm.compress(Bitmap.CompressFormat.JPEG, PICTURE_COMPRESS_RATE,
							stream);
					try {
						FileOutputStream fos = new FileOutputStream(outFile,
								false);
						fos.write(stream.toByteArray());
						fos.flush();
						stream.close();
						fos.close();
						if (outFile != null && outFile.exists()) {
							Log.d(TAG,
									">>>>>> startPhotoZoom file.length="
											+ outFile.length());
							Log.d(TAG, ">>>>>> 输出的文件绝对路径＝"
									+ outFile.getAbsolutePath() + ",文件大小="
									+ outFile.length());
							ArrayList<String> fileList = new ArrayList<String>();
							fileList.add(outFile.getAbsolutePath());
							Intent i = new Intent();
							i.putStringArrayListExtra("FILE_LIST",
									fileList);
							setResult(RESULT_OK, i);
						} else {
							FileUtil.deleteFile(file.getAbsolutePath());
							setResult(RESULT_CANCELED);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The decoded bitmap is recycled and the non-empty temp capture is deleted.
					// The screen then finishes with whatever result was last set.
					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
					}
					System.gc();

					if (file.exists() && file.length() > 0) {
						Log.d(TAG, "------> delete file from local="
								+ file.getAbsolutePath());
						FileUtil.deleteFile(file.getAbsolutePath());
					}
					finish();
				} else {
					return;
				}
			} else if (resultCode == RESULT_CANCELED) {
				// A cancelled capture deletes any non-empty temp file left at the shared path.
				Log.d(TAG, "------> delete from carme when cancel ");
				String f = getImageURI().getPath();
				File file = new File(f);
				if (file.exists() && file.length() > 0)
					FileUtil.deleteFile(f);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Selects the images of one bucket, newest first. Rows whose file no longer exists on disk are
	 * dropped, and any exception is logged and returns what was gathered so far.
	 */
	public List<AlbumItem> getAlbums(Activity context, long bucketId) {
		Log.d(TAG, "------> album.mCurrentPageIndex=" + mCurrentPageIndex);
		List<AlbumItem> galleryList = new ArrayList<AlbumItem>();
		try {
			ContentResolver cr = context.getContentResolver();
			String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
			String selection = MediaStore.Images.Media.BUCKET_ID + "="
					+ String.valueOf(bucketId);
			String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc ";
			Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					selection, null, sortOrder);
			if (cur.moveToFirst()) {
				int id_column = cur.getColumnIndex(MediaStore.Images.Media._ID);
				int image_id_column = cur.getColumnIndex(MediaStore.Images.Media.DATA);
				do {
					int id = cur.getInt(id_column);
					String image_path = cur.getString(image_id_column);
					AlbumItem item = new AlbumItem();
					item.setId(id);
					item.setmImagePath(image_path);
					File f = new File(image_path);
					if (f != null && f.exists()) {
						galleryList.add(item);
					}
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (Exception e) {
			Log.e(TAG, "------> getAlbums.exception=" + e.getMessage());
		}
		Log.d(TAG, "--------> album.list.size:" + galleryList.size());
		return galleryList;
	}

	/**
	 * Same as the bucket query but with no selection, so every external image is considered.
	 */
	public List<AlbumItem> getAlbums(Activity context) {
		Log.d(TAG, "------> album.mCurrentPageIndex=" + mCurrentPageIndex);
		List<AlbumItem> galleryList = new ArrayList<AlbumItem>();
		try {
			ContentResolver cr = context.getContentResolver();
			String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
			String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc ";
			Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					null, null, sortOrder);
			if (cur.moveToFirst()) {
				int id_column = cur.getColumnIndex(MediaStore.Images.Media._ID);
				int image_id_column = cur.getColumnIndex(MediaStore.Images.Media.DATA);
				do {
					int id = cur.getInt(id_column);
					String image_path = cur.getString(image_id_column);
					AlbumItem item = new AlbumItem();
					item.setId(id);
					item.setmImagePath(image_path);
					File f = new File(image_path);
					if (f != null && f.exists()) {
						galleryList.add(item);
					}
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (Exception e) {
			Log.e(TAG, "------> getAlbums.exception=" + e.getMessage());
		}
		Log.d(TAG, "--------> album.list.size:" + galleryList.size());
		return galleryList;
	}

	/**
	 * Same COUNT(1) query as in AlbumActivity: it returns the last row's value, or 0 on any
	 * exception.
	 */
	public int getCount(Activity context) {
		int count = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			String[] columns = { "COUNT(1) AS count" };
			Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					null, null, null);
			if (cur.moveToFirst()) {
				int ccount = cur.getColumnIndex("count");
				do {
					count = cur.getInt(ccount);
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Always uses the same file name, so takePhoto, the camera result handlers and the cancel
	 * cleanup all refer to one path. createFileDir is called so that path's directory can be
	 * written.
	 */
	private Uri getImageURI() {
		String fileName;
		File file;
		fileName = TMP_TAKEPHOTO_NAME;
		file = new File(StorageUtil.getFilePath(this, fileName));
		StorageUtil.createFileDir(this, fileName);
		return Uri.fromFile(file);
	}

	/**
	 * Starts the camera with request 201, which onActivityResult handles.
	 */
	public void takePhoto() {
		Uri oUrl = getImageURI();
		IntentManager.goTakepictureForResult(PictureActivity.this,
				oUrl, 201);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		int result = mAdapter.getCount();
		Log.d(TAG, "----------> album.mCurrentPageIndex=" + mCurrentPageIndex
				+ ",result=" + result + ",lastBucketCoun=" + lastBucketCount
				+ ",mLastVisibleIndex=" + mLastVisibleIndex);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// More is loaded only when the grid is idle and scrolled to its end, and the adapter,
			// less the -1 placeholder, holds fewer items than the album count. For example, 31
			// items with 11 visible from position 20 gives 31 == 31, and 30 < 50 triggers
			// loadData.
			if (mLastVisibleIndex == result
					&& mAdapter.getCount() - 1 < lastBucketCount) {
				loadData();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mVisiableItemCount = visibleItemCount;
		// One past the last visible position, compared with the adapter count to detect the
		// bottom.
		mLastVisibleIndex = firstVisibleItem + visibleItemCount;
		mCurrentItemCount = totalItemCount;
	}

	/**
	 * Shows the bottom loading view with a rotate animation. Hiding it cancels the animation and
	 * drops it, so the next show loads it again.
	 */
	private void loading(boolean isShow) {
		if (mLoadingView != null) {
			ImageView iv = (ImageView) PictureActivity.this
					.findViewById(R.id.grid_bottom_loading_iv);
			if (mAnimation == null) {
				mAnimation = AnimationUtils.loadAnimation(this,
						R.anim.anim_rotate);
			}
			if (isShow) {
				if (mLoadingView.getVisibility() != View.VISIBLE)
					mLoadingView.setVisibility(View.VISIBLE);
				if (mAnimation != null)
					iv.setAnimation(mAnimation);
			} else {
				mLoadingView.setVisibility(View.GONE);
				mAnimation.cancel();
				mAnimation = null;
			}
		}
	}
}
