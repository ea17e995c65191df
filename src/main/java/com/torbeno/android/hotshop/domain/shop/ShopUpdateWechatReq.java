/*
 * Pairs a shop id with a wechat value; each setter stores it and forwards it to the inherited add
 * under id or wechat.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class ShopUpdateWechatReq extends BaseRequest {
    private static final long serialVersionUID = 1L;

    private String id;
    private String wechat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        add("id", id);
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
        add("wechat", wechat);
    }
}
