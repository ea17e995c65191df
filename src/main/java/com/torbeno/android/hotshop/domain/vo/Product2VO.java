/*
 * Holds one product record read from JSON through Gson, where each @SerializedName string names
 * the snake_case key that fills the field below it. Text fields, three int fields and five double
 * price fields are kept as plain properties with paired getters and setters; no method computes
 * anything or checks a value. A key missing from the JSON leaves its field at the Java default:
 * null for the Strings, 0 for the ints and 0.0 for the doubles.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.google.gson.annotations.SerializedName;

public class Product2VO extends BaseVO{
	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key comes from the annotation string, not the field name, so renaming goodsId in
	 * Java keeps deserialization working, while editing the string changes which key is read.
	 */
	@SerializedName("goods_id")
	private String goodsId;
	@SerializedName("goods_name")
	private String goodsName;
	@SerializedName("goods_type")
	private String goodsType;
	@SerializedName("goods_color")
	private String goodsColor;
	/**
	 * click_count and goods_number are held as String, so a numeric JSON value arrives as text and
	 * any arithmetic on it needs parsing by the caller.
	 */
	@SerializedName("click_count")
	private String clickCount;
	@SerializedName("goods_number")
	private String goodsNumber;
	@SerializedName("goods_thumb")
	private String goodsThumb;
	@SerializedName("goods_img")
	private String goodsImg;
	@SerializedName("add_time")
	private String addTime;
	@SerializedName("last_update")
	private String lastUpdate;
	/**
	 * These flags are int rather than boolean, so callers compare numbers, and an absent key
	 * leaves 0.
	 */
	@SerializedName("is_godayou")
	private int isGodayou;
	@SerializedName("is_share")
	private int isShare;
	@SerializedName("is_promoter")
	private int isPromoter;
	/**
	 * Prices are double; an absent key leaves 0.0, which cannot be told apart from a price that
	 * really is zero.
	 */
	@SerializedName("shop_price")
	private double shopPrice;
	@SerializedName("share_min_price")
	private double shareMinPrice;
	@SerializedName("share_max_price")
	private double shareMaxPrice;
	@SerializedName("promoter_price")
	private double promoterPrice;
	@SerializedName("share_limit_price")
	private double shareLimitPrice;
	/**
	 * shop is read as a single string value under the key "shop".
	 */
	@SerializedName("shop")
	private String shop;
	
	
	/**
	 * Each accessor pair below only reads or writes its field, with no null or range check, so
	 * whatever Gson or a caller stored is returned unchanged.
	 */
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public String getGoodsColor() {
		return goodsColor;
	}
	public void setGoodsColor(String goodsColor) {
		this.goodsColor = goodsColor;
	}
	public String getClickCount() {
		return clickCount;
	}
	public void setClickCount(String clickCount) {
		this.clickCount = clickCount;
	}
	public String getGoodsNumber() {
		return goodsNumber;
	}
	public void setGoodsNumber(String goodsNumber) {
		this.goodsNumber = goodsNumber;
	}
	public String getGoodsThumb() {
		return goodsThumb;
	}
	public void setGoodsThumb(String goodsThumb) {
		this.goodsThumb = goodsThumb;
	}
	public String getGoodsImg() {
		return goodsImg;
	}
	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public int getIsGodayou() {
		return isGodayou;
	}
	public void setIsGodayou(int isGodayou) {
		this.isGodayou = isGodayou;
	}
	public int getIsShare() {
		return isShare;
	}
	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}
	public int getIsPromoter() {
		return isPromoter;
	}
	public void setIsPromoter(int isPromoter) {
		this.isPromoter = isPromoter;
	}
	public double getShopPrice() {
		return shopPrice;
	}
	public void setShopPrice(double shopPrice) {
		this.shopPrice = shopPrice;
	}
	public double getShareMinPrice() {
		return shareMinPrice;
	}
	public void setShareMinPrice(double shareMinPrice) {
		this.shareMinPrice = shareMinPrice;
	}
	public double getShareMaxPrice() {
		return shareMaxPrice;
	}
	public void setShareMaxPrice(double shareMaxPrice) {
		this.shareMaxPrice = shareMaxPrice;
	}
	public double getPromoterPrice() {
		return promoterPrice;
	}
	public void setPromoterPrice(double promoterPrice) {
		this.promoterPrice = promoterPrice;
	}
	public double getShareLimitPrice() {
		return shareLimitPrice;
	}
	public void setShareLimitPrice(double shareLimitPrice) {
		this.shareLimitPrice = shareLimitPrice;
	}
	public String getShop() {
		return shop;
	}
	public void setShop(String shop) {
		this.shop = shop;
	}
	
	
}
