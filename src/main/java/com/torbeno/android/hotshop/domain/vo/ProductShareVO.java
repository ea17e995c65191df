/*
 * Read-only share record of fourteen fields, with getters only and no setters or constructor in
 * this class.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ProductShareVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	/**
	 * The status and shareType fields are raw ints whose values this class does not name.
	 */
	private int status;
	private int shareType;
	private String shareGoodsId;
	private String goodsName;
	private String goodsThumb;
	/**
	 * Share prices are doubles, so decimal amounts can carry binary rounding.
	 */
	private double sharePrice;
	private double shareMinPrice;
	/**
	 * Times here are Strings, so comparing or formatting them needs parsing first.
	 */
	private String shareEndTime;
	private int shareLimitNum;
	private String shareAddTime;
	private String shareArticleId;
	private String articleTitle;
	private String shareUrl;
	private String shop;

	public int getStatus() {
		return status;
	}

	public int getShareType() {
		return shareType;
	}

	public String getShareGoodsId() {
		return shareGoodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsThumb() {
		return goodsThumb;
	}

	public double getSharePrice() {
		return sharePrice;
	}

	public double getShareMinPrice() {
		return shareMinPrice;
	}

	public String getShareEndTime() {
		return shareEndTime;
	}

	public int getShareLimitNum() {
		return shareLimitNum;
	}

	public String getShareAddTime() {
		return shareAddTime;
	}

	public String getShareArticleId() {
		return shareArticleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShop() {
		return shop;
	}
}
