/*
 * Request object holding the values for sharing a goods item or an article: user and session
 * identity, client, the shared price, an end time, a limit count and a shop. Every setter only
 * assigns its field. None of them calls the inherited add method that VerifyAuthCodeReq uses, so
 * each value exists only in its field.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class ShareReq extends BaseRequest{

    private static final long serialVersionUID = 1L;
    private String uid;
    private String sessionId;
    private String client;
    private String shareGoodsId;
    private String shareArticleId;
    /**
     * Price and end time are kept as strings, so no numeric or date parsing or validation happens
     * in this class.
     */
    private String sharePrice;
    private String shareEndTime;
    /**
     * A primitive int, so a limit that was never set reads as 0 rather than null.
     */
    private int shareLimitNum;
    private String shop;
    
    
    
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    
    public String getSessionId() {
        return sessionId;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public String getClient() {
        return client;
    }
    public void setClient(String client) {
        this.client = client;
    }
    
    public String getShareGoodsId() {
        return shareGoodsId;
    }
    public void setShareGoodsId(String shareGoodsId) {
        this.shareGoodsId = shareGoodsId;
    }
    public String getShareArticleId() {
        return shareArticleId;
    }
    public void setShareArticleId(String shareArticleId) {
        this.shareArticleId = shareArticleId;
    }
    public String getSharePrice() {
        return sharePrice;
    }
    public void setSharePrice(String sharePrice) {
        this.sharePrice = sharePrice;
    }
    public String getShareEndTime() {
        return shareEndTime;
    }
    public void setShareEndTime(String shareEndTime) {
        this.shareEndTime = shareEndTime;
    }
    public int getShareLimitNum() {
        return shareLimitNum;
    }
    public void setShareLimitNum(int shareLimitNum) {
        this.shareLimitNum = shareLimitNum;
    }
    public String getShop() {
        return shop;
    }
    public void setShop(String shop) {
        this.shop = shop;
    }
    
    
    
    
}
