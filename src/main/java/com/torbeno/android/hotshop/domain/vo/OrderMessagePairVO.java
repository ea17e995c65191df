/*
 * Groups one buyer message with a list of seller messages, each an OrderMessage holding an id,
 * content and a boxed creation time.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class OrderMessagePairVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	public static class OrderMessage extends BaseVO {
		private static final long serialVersionUID = 1L;
		private String id;
		private String content;
		/**
		 * This is a boxed Long, so it can be null, and unboxing it without a check throws
		 * NullPointerException.
		 */
		private Long createdAt;

		public String getId() {
			return id;
		}

		public String getContent() {
			return content;
		}

		public Long getCreatedAt() {
			return createdAt;
		}
	}

	private OrderMessage buyerMsg;
	private List<OrderMessage> sellerMsg;

	public OrderMessage getBuyerMsg() {
		return buyerMsg;
	}

	public List<OrderMessage> getSellerMsg() {
		return sellerMsg;
	}
}
