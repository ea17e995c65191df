package com.torbeno.android.hotshop.ui.components.albums.domain;

/**
 * 相册(bucket)或其中的一张图片
 */
public class AlbumItem {

	private int Id;
	private long mBulletId;
	private String mBulletName;
	private int mCount;
	private String mImagePath;
	private String ThumbPath;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public long getmBulletId() {
		return mBulletId;
	}

	public void setmBulletId(long mBulletId) {
		this.mBulletId = mBulletId;
	}

	public String getmBulletName() {
		return mBulletName;
	}

	public void setmBulletName(String mBulletName) {
		this.mBulletName = mBulletName;
	}

	public int getmCount() {
		return mCount;
	}

	public void setmCount(int mCount) {
		this.mCount = mCount;
	}

	public String getmImagePath() {
		return mImagePath;
	}

	public void setmImagePath(String mImagePath) {
		this.mImagePath = mImagePath;
	}

	public String getThumbPath() {
		return ThumbPath;
	}

	public void setThumbPath(String thumbPath) {
		ThumbPath = thumbPath;
	}
}
