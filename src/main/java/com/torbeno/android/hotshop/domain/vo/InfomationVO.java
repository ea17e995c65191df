/*
 * Information item of four text fields, each set through its own setter and null until then.
 */
package com.torbeno.android.hotshop.domain.vo;

public class InfomationVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String author;
	private String imgUrl;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
