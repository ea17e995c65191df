/*
 * Summary of an order's message thread; every field is read-only here except the read flag, which
 * setHasRead changes.
 */
package com.torbeno.android.hotshop.domain.vo;

public class OrderMessageVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String orderId;
	private String productImg;
	private String avatar;
	private String buyerNick;
	/**
	 * The lastMsgTime field is a boxed Long and may be null, so check it before unboxing.
	 */
	private Long lastMsgTime;
	private String lastMsgCont;
	private boolean hasRead;

	public String getOrderId() {
		return orderId;
	}

	public String getProductImg() {
		return productImg;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBuyerNick() {
		return buyerNick;
	}

	public Long getLastMsgTime() {
		return lastMsgTime;
	}

	public String getLastMsgCont() {
		return lastMsgCont;
	}

	public boolean hasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}
}
