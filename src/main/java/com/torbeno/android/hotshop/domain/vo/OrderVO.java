/*
 * Order record that groups header data, a typed status and kind, monetary amounts as BigDecimal,
 * nullable timestamps, an address, line items and fee entries. Callers read nearly everything
 * through getters. Only status, refundAt and shippedAt can be changed after the object is filled,
 * which lets a caller update the order's state and its refund or shipping time in place.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;
import java.util.List;

public class OrderVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	public enum OrderStatus {
		/**
		 * The status field can only hold one of these seven constants or null.
		 */
		SUBMITTED, CANCELLED, PAID, SHIPPED, SUCCESS, REFUNDING, CLOSED
	}

	public enum OrderType {
		DIRECT, DANBAO, PREORDER, COD
	}

	public static class OrderFee extends BaseVO {
		private static final long serialVersionUID = 1L;
		private String type;
		private String code;
		private String name;
		/**
		 * Amount is a BigDecimal, so fee sums stay exact.
		 */
		private BigDecimal amount;

		public String getType() {
			return type;
		}

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		public BigDecimal getAmount() {
			return amount;
		}
	}

	private String id;
	private String orderNo;
	private OrderType type;
	private OrderStatus status;
	private String imgUrl;
	private int seq;
	private BigDecimal totalFee;
	private BigDecimal logisticsFee;
	private BigDecimal refundableFee;
	private OrderAddressVO orderAddress;
	private String addressDetails;
	private String remark;
	/**
	 * These are boxed Longs, so each time can be null, and unboxing one without a null check
	 * throws NullPointerException.
	 */
	private Long createdAt;
	private Long paidAt;
	private Long refundAt;
	private Long shippedAt;
	private String logisticsCompany;
	private String logisticsOrderNo;
	/**
	 * Both list getters return the stored lists themselves, so changes made through them show in
	 * this order, and either list may be null.
	 */
	private List<OrderItemVO> orderItems;
	private List<OrderFee> orderFees;

	public String getId() {
		return id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public OrderType getType() {
		return type;
	}

	public OrderStatus getStatus() {
		return status;
	}

	public void setStatus(OrderStatus status) {
		this.status = status;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getSeq() {
		return seq;
	}

	public BigDecimal getTotalFee() {
		return totalFee;
	}

	public BigDecimal getLogisticsFee() {
		return logisticsFee;
	}

	public BigDecimal getRefundableFee() {
		return refundableFee;
	}

	public OrderAddressVO getOrderAddress() {
		return orderAddress;
	}

	public String getAddressDetails() {
		return addressDetails;
	}

	public String getRemark() {
		return remark;
	}

	public Long getCreatedAt() {
		return createdAt;
	}

	public Long getPaidAt() {
		return paidAt;
	}

	public Long getRefundAt() {
		return refundAt;
	}

	public void setRefundAt(Long refundAt) {
		this.refundAt = refundAt;
	}

	public Long getShippedAt() {
		return shippedAt;
	}

	public void setShippedAt(Long shippedAt) {
		this.shippedAt = shippedAt;
	}

	public String getLogisticsCompany() {
		return logisticsCompany;
	}

	public String getLogisticsOrderNo() {
		return logisticsOrderNo;
	}

	public List<OrderItemVO> getOrderItems() {
		return orderItems;
	}

	public List<OrderFee> getOrderFees() {
		return orderFees;
	}
}
