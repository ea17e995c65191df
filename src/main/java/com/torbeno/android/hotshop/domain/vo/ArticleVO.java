/*
 * Read-only article value of six text fields, including addTime kept as a String, exposed through
 * getters with no setters or constructor in this class.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ArticleVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String articleId;
	private String title;
	private String author;
	private String addTime;
	private String description;
	private String url;

	public String getArticleId() {
		return articleId;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}
}
