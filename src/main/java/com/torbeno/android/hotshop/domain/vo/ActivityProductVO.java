/*
 * Describes one product in relation to a promotional activity: prices, stock, sales, discount,
 * reduction, audit state and activity times. Several setters cascade. setActivityId derives isJoin
 * from whether the id is blank, and setIsJoin copies that value into isCustomJoin, which can then
 * be changed on its own. setPrice snapshots the earlier price into marketPrice, which
 * getYuanJiaPrice returns. Equality depends only on the id, and the audit helpers compare
 * auditStatus against fixed strings.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.torbeno.android.hotshop.utils.DateUtils;
import com.torbeno.android.hotshop.utils.StringUtils;

public class ActivityProductVO extends BaseVO{
	private String id;
	private String name;
	private String imgUrl;
	private String activityId;
	private int isJoin;
	private int isCustomJoin;
	private double price;
	private Double marketPrice;
	private int sales; // 销量
	private int amount; // 库存
	private int activityAmount;// 参与活动商品数量
	private double discount;// 折扣价
	private double reduction;// 立减
	private String activityStatus;// 商品在新活动中的状态
	/**
	 * Starts as NONE, so isNoneState is true until another status is set.
	 */
	private String auditStatus = "NONE";//审核状态 
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
    public int getIsJoin() {
        return isJoin;
    }
    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
        // Keeps isCustomJoin in step with isJoin; a later direct setIsCustomJoin call is the only
        // way to make the two differ.
        setIsCustomJoin(isJoin);
    }
    
    public int getIsCustomJoin() {
        return isCustomJoin;
    }
    public void setIsCustomJoin(int isCustomJoin) {
        this.isCustomJoin = isCustomJoin;
    }
    
    /**
     * Returns marketPrice once it has been captured, and falls back to the current price only
     * while marketPrice is still null, that is, before any setPrice call.
     */
    public double getYuanJiaPrice() {
        return marketPrice == null ? price : marketPrice.doubleValue();
    }
    
	public double getPrice() {
	    // Clamps the reported price to at least 0.01. A stored 0 or any negative value reads as
	    // 0.01, while 0.5 passes through unchanged; the raw field is not altered.
	    return price < 0.01 ? 0.01 : price;
	}
	public void setPrice(double price) {
	    // On the first setPrice call only, the price held before the call is copied into
	    // marketPrice; later calls leave marketPrice as it is.
	    if (marketPrice == null) {
	        marketPrice = this.price;
        }
		this.price = price;
	}
	public int getSales() {
		return sales;
	}
	public void setSales(int sales) {
		this.sales = sales;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public double getReduction() {
		return reduction;
	}
	public void setReduction(double reduction) {
		this.reduction = reduction;
	}
	
	/**
	 * Two products are equal only when both ids are non-blank and equal strings. An object with a
	 * blank id is therefore not equal even to itself, and lookups such as List.contains never
	 * match it.
	 */
	public boolean equals(Object object)
    {
        if (object == null) {
            return false;
        }
        
        if (object instanceof ActivityProductVO) {
            if (StringUtils.isBlank(getId()) || StringUtils.isBlank(((ActivityProductVO)object).getId())) {
                return false;
            }
            return getId().equals(((ActivityProductVO)object).getId());
        }
        return false;
    }
	
	public int getActivityAmount() {
		return activityAmount;
	}
	public void setActivityAmount(int activityAmount) {
		this.activityAmount = activityAmount;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
		// A non-blank activity id marks the product as joined (1) and a blank one as not joined
		// (0), which also overwrites isCustomJoin through setIsJoin.
		setIsJoin(StringUtils.isBlank(activityId) ? 0 : 1);
	}
	public String getActivityStatus() {
		return activityStatus;
	}
	public void setActivityStatus(String activityStatus) {
		this.activityStatus = activityStatus;
	}
	public String getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

    public long getActivityStartTime() {
        return activityStartTime;
    }
    /**
     * Formats the start timestamp with the yy-MM-dd HH:mm pattern via DateUtils.getActivityTime;
     * the end-time method below does the same for activityEndTime.
     */
    public String getStartTimeString(){
        return DateUtils.getActivityTime(activityStartTime,"yy-MM-dd HH:mm");
    }
    public String getEndTimeString(){
        return DateUtils.getActivityTime(activityEndTime,"yy-MM-dd HH:mm");
    }
    public void setActivityStartTime(long activityStartTime) {
        this.activityStartTime = activityStartTime;
    }
    public long getActivityEndTime() {
        return activityEndTime;
    }
    public void setActivityEndTime(long activityEndTime) {
        this.activityEndTime = activityEndTime;
    }
    /**
     * Activity start and end timestamps, both 0 until set.
     */
    private long activityStartTime;
    private long activityEndTime;
    
    
    /* 用于查询商品列表状态 */
    public boolean isPass() {
        // Each audit helper compares against one fixed status string. For a null status only
        // isNoneState is true, and for NONE, APPROVED, REJECTED or SUBMITTED exactly one helper is
        // true. Any other value makes all four false.
        return auditStatus != null && auditStatus.equals("APPROVED");
    }
    
    public boolean isNotPass() {
        return auditStatus != null && auditStatus.equals("REJECTED");
    }
    
    public boolean isNoneState() {
        // Treats null like NONE, which matches the field's initial value.
        return auditStatus == null || auditStatus.equals("NONE");
    }
    
    public boolean isOperation() {
        return auditStatus != null && auditStatus.equals("SUBMITTED");
    }
    

    /* 商品的审核说明/驳回原因 */
    private String feedback;

    /**
     * Holds the audit explanation or rejection reason; nothing in this class ties it to
     * auditStatus.
     */
    public String getFeedback() {
        return feedback;
    }

    public void setFeedback (String feedback){
        this.feedback = feedback;
    }
}
