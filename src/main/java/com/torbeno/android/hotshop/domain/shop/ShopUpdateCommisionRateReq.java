/*
 * Pairs a shop id with a commission rate, forwarding each to the inherited add under id or
 * commisionRate as its setter runs.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class ShopUpdateCommisionRateReq extends BaseRequest {
    private String id;
    private double commisionRate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        add("id", id);
    }

    public double getCommisionRate() {
        return commisionRate;
    }

    public void setCommisionRate(double commisionRate) {
        this.commisionRate = commisionRate;
        // String.valueOf on a double gives "5.0" for 5 and "0.15" for 0.15.
        add("commisionRate", String.valueOf(commisionRate));
    }
}
