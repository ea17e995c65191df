package com.torbeno.android.hotshop.commons;

/**
 * 活动相关，已报名商品的审核相关状态
 */
public class ActivityProductAuditStatus {

	/**
	 * APPROVED-已审核通过,
	 */
	public static final String CHECK_FLAG_APPROVED = "APPROVED";

	/**
	 * SUBMITTED-审核中,
	 */
	public static final String CHECK_FLAG_AUDITING = "SUBMITTED";

	/**
	 * REJECTED-审核被拒绝,
	 */
	public static final String CHECK_FLAG_REJECTED = "REJECTED";

	/**
	 * NONE-未参加活动,
	 */
	public static final String CHECK_FLAG_UNJOINED = "NONE";

}
