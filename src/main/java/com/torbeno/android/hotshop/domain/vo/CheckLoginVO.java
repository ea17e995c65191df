/*
 * Login-check result whose fields each carry a Gson @SerializedName giving the snake_case JSON key
 * for the camelCase field. It holds a validation flag and two wx groups, maiba and pay, each with
 * its own flag, name and URL. The pay group also has a tip, and there is a Godayou enable flag.
 * Every value is a String, so flags arrive as text and have to be compared as strings rather than
 * tested as booleans.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.google.gson.annotations.SerializedName;

public class CheckLoginVO extends BaseVO {

    private static final long serialVersionUID = 1L;
    
    /**
     * A field can be renamed freely as long as its annotation keeps the key; editing an annotation
     * value changes which JSON key fills that field.
     */
    @SerializedName("is_validated")
    private String isValidated;
    @SerializedName("wx_maiba")
    private String wxMaiba;
    @SerializedName("wx_maiba_name")
    private String wxMaibaName;
    @SerializedName("wx_maiba_url")
    private String wxMaibaUrl;
    @SerializedName("wx_pay")
    private String wxPay;
    @SerializedName("wx_pay_name")
    private String wxPayName;
    /**
     * Only the pay group has a tip; maiba has no matching field.
     */
    @SerializedName("wx_pay_tip")
    private String wxPayTip;
    @SerializedName("wx_pay_url")
    private String wxPayUrl;
    /**
     * Gson leaves this field null when the key is missing from the JSON, so compare with the
     * literal on the left.
     */
    @SerializedName("enable_godayou")
    private String enableGodayou;
    
    public String getIsValidated() {
        return isValidated;
    }
    public void setIsValidated(String isValidated) {
        this.isValidated = isValidated;
    }
    public String getWxMaiba() {
        return wxMaiba;
    }
    public void setWxMaiba(String wxMaiba) {
        this.wxMaiba = wxMaiba;
    }
    public String getWxMaibaName() {
        return wxMaibaName;
    }
    public void setWxMaibaName(String wxMaibaName) {
        this.wxMaibaName = wxMaibaName;
    }
    public String getWxMaibaUrl() {
        return wxMaibaUrl;
    }
    public void setWxMaibaUrl(String wxMaibaUrl) {
        this.wxMaibaUrl = wxMaibaUrl;
    }
    public String getWxPay() {
        return wxPay;
    }
    public void setWxPay(String wxPay) {
        this.wxPay = wxPay;
    }
    public String getWxPayName() {
        return wxPayName;
    }
    public void setWxPayName(String wxPayName) {
        this.wxPayName = wxPayName;
    }
    public String getWxPayUrl() {
        return wxPayUrl;
    }
    public void setWxPayUrl(String wxPayUrl) {
        this.wxPayUrl = wxPayUrl;
    }
    public String getWxPayTip() {
        return wxPayTip;
    }
    public void setWxPayTip(String wxPayTip) {
        this.wxPayTip = wxPayTip;
    }
    public String getEnableGodayou() {
        return enableGodayou;
    }
    public void setEnableGodayou(String enableGodayou) {
        this.enableGodayou = enableGodayou;
    }
}
