/*
 * Serializable base for image records whose three text fields each map to a named database column
 * and are read and written through plain getter and setter pairs.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 图片文件公共列：image_id、image_url、_path，子类表继承这些列。
 */
public class BaseImageFileVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	/**
	 * Fields are protected so subclasses can use them directly.
	 */
	@DatabaseField(columnName = "image_id")
	protected String img;
	@DatabaseField(columnName = "image_url")
	protected String imgUrl;
	@DatabaseField(columnName = "_path")
	protected String path;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
