/*
 * Lists the device's image albums from the external MediaStore and returns the chosen one to the
 * caller. initData queries every image newest first and folds the rows into one entry per bucket
 * with a running count. It then puts an "all images" entry, with bucket id 0 and the total image
 * count, at the top. Tapping an entry finishes with RESULT_OK and the bucket id, name and count in
 * the extras, and PictureActivity treats bucket id 0 as every image.
 */
package com.torbeno.android.hotshop.ui.components.albums;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.components.albums.adapter.AlbumAdapter;
import com.torbeno.android.hotshop.ui.components.albums.domain.AlbumItem;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumActivity extends BaseActivity {
	/**
	 * Path of the first image met for the last new bucket in getAlbums. initData uses it as the
	 * cover of the "all" entry, so getAlbums must run before that check.
	 */
	private String mLastImagePath = null;

	private ListView mListView;
	
	private AlbumAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initLayout() {
		setContentView(R.layout.components_activity_album);
	}

	@Override
	public void initView() {
		mListView = (ListView) findViewById(R.id.cp_list);
		mAdapter = new AlbumAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int pos, long id) {
				// A null item leaves the screen open. Otherwise the three keys below are the ones
				// PictureActivity reads back in its request-200 result.
				AlbumItem it = mAdapter.getItem(pos);
				if (it != null) {
					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putLong("LAST_BUCKET_ID", it.getmBucketId());
					b.putInt("LAST_ALBUM_ITEM_COUNT", it.getmCount());
					b.putString("LAST_BUCKET_NAME", it.getmBucketName());
					i.putExtras(b);
					setResult(Activity.RESULT_OK, i);
					finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initData() {
		// The list is built fresh, so a null or empty album list still yields the single "all"
		// entry.
		List<AlbumItem> list = new ArrayList<AlbumItem>();
		List<AlbumItem> al = getAlbums(this);
		if (al != null && al.size() > 0) {
			list.addAll(al);
		}
		// Synthetic entry for every image, with id and bucket id 0 and its count from getCount. It
		// is inserted at index 0 so it always heads the list.
		AlbumItem item = new AlbumItem();
		item.setId(0);
		item.setmBucketName(getString(R.string.common_album_all_tip));
		item.setmBucketId(0L);
		item.setmCount(getCount(this));
	
		if (!StringUtils.isBlank(mLastImagePath)) {
			item.setmImagePath(mLastImagePath);
		}
		list.add(0, item);
		mAdapter.update(list);
	}

	/**
	 * Runs a COUNT(1) query over all external images and keeps the value of the last row read. Any
	 * exception, including a null cursor, leaves the result at 0.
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

	public List<AlbumItem> getAlbums(Activity context) {
		List<AlbumItem> galleryList = new ArrayList<AlbumItem>();
		ContentResolver cr = context.getContentResolver();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// Rows are grouped per bucket while reading the cursor below
		String selection = null;
		// Maps a bucket id to its entry, so later rows of a known bucket only bump the count. For
		// example, three images in bucket 7 give one entry with count 3.
		Map<Long, AlbumItem> buckets = new HashMap<Long, AlbumItem>();
		// Newest first, so the path stored for each bucket is its most recently modified image.
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				selection, null, sortOrder);
		if (cur.moveToFirst()) {
			int id_column = cur.getColumnIndex(MediaStore.Images.Media._ID);
			int image_id_column = cur.getColumnIndex(MediaStore.Images.Media.DATA);
			int bucket_id_column = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			int bucket_name_column = cur
					.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			do {
				long bucket_id = cur.getLong(bucket_id_column);
				AlbumItem existing = buckets.get(bucket_id);
				if (existing != null) {
					existing.setmCount(existing.getmCount() + 1);
					// A continue inside a do-while still evaluates cur.moveToNext(), so the cursor
					// advances.
					continue;
				}
				int id = cur.getInt(id_column);
				String image_path = cur.getString(image_id_column);
				String bucket_name = cur.getString(bucket_name_column);
				int count = 1;
				AlbumItem item = new AlbumItem();
				item.setId(id);
				mLastImagePath = image_path;
				item.setmImagePath(image_path);
				item.setmBucketId(bucket_id);
				item.setmBucketName(bucket_name);
				item.setmCount(count);
				galleryList.add(item);
				buckets.put(bucket_id, item);
			} while (cur.moveToNext());
		}
		cur.close();
		return galleryList;
	}
	
	public void onClose(View view){
		finish();
	}
	
	@Override
	protected void initTop() {
		// The top bar is turned off for this screen.
		enableTop(false);
	}
}
