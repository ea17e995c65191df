/*
 * String keys for product list categories such as sold, stock, drafts, out-of-stock and delayed
 * sale. The fields are not final, so any code can reassign them.
 */
package com.torbeno.android.hotshop.commons;

public class ProductTypeCst {

	/**
	 * 已下架
	 */
	public static String TYPE_SOLDOUT = "soldout";
	public static String TYPE_ONSALEAT = "onsaleAt";
	/**
	 * 已售
	 */
	public static String TYPE_SALES = "sales";
	/**
	 * 库存
	 */
	public static String TYPE_AMOUNT = "amount";
	/**
	 * 草稿箱
	 */
	public static String TYPE_STATUSDRAFT = "statusDraft";
	/**
	 * 售罄
	 */
	public static String TYPE_OUTOFSTOCK = "outofstock";
	/**
	 * 待开售
	 */
	public static String TYPE_DELAY = "delay";
}
