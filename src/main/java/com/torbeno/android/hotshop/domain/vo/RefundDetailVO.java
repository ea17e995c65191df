/*
 * Holds the detail of one refund, filled from outside because the class has only getters, with its
 * history as a list of OperateDetail entries. Each entry carries two text pairs side by side,
 * title/content and defaultTitle/defaultContent.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;
import java.util.List;

public class RefundDetailVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * One step in the refund history. from, type and time are kept as raw numbers with no
	 * conversion here.
	 */
	public static class OperateDetail extends BaseVO {
		private static final long serialVersionUID = 1L;
		private int from;
		private int type;
		private long time;
		private String title;
		private String content;
		private String defaultTitle;
		private String defaultContent;

		public int getFrom() {
			return from;
		}

		public int getType() {
			return type;
		}

		public long getTime() {
			return time;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getDefaultTitle() {
			return defaultTitle;
		}

		public String getDefaultContent() {
			return defaultContent;
		}
	}

	private String id;
	private String status;
	private String statusName;
	private String productName;
	private String img;
	private String orderStatusName;
	/**
	 * BigDecimal keeps the refund amount exact, unlike the double prices used in the product
	 * classes.
	 */
	private BigDecimal refundFee;
	private String buyerPhone;
	private String requestData;
	private int buyerReceived;
	private int buyerRequire;
	/**
	 * Stays null until it is filled from outside, so code that walks the history needs a null
	 * check.
	 */
	private List<OperateDetail> opDetails;

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getProductName() {
		return productName;
	}

	public String getImg() {
		return img;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public BigDecimal getRefundFee() {
		return refundFee;
	}

	public String getBuyerPhone() {
		return buyerPhone;
	}

	public String getRequestData() {
		return requestData;
	}

	public int getBuyerReceived() {
		return buyerReceived;
	}

	public int getBuyerRequire() {
		return buyerRequire;
	}

	public List<OperateDetail> getOpDetails() {
		return opDetails;
	}
}
