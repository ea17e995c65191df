/*
 * A plain holder with no logic for a bucket's id, name and count, plus an image path and thumbnail
 * path; it carries only what callers set.
 */
package com.torbeno.android.hotshop.ui.components.albums.domain;

/**
 * 相册(bucket)或其中的一张图片
 */
public class AlbumItem {

	private int Id;
	private long mBucketId;
	private String mBucketName;
	private int mCount;
	private String mImagePath;
	private String ThumbPath;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public long getmBucketId() {
		return mBucketId;
	}

	public void setmBucketId(long mBucketId) {
		this.mBucketId = mBucketId;
	}

	public String getmBucketName() {
		return mBucketName;
	}

	public void setmBucketName(String mBucketName) {
		this.mBucketName = mBucketName;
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
