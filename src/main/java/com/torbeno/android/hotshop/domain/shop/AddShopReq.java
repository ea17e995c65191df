/*
 * Holds the fields for a new shop: every setter keeps its value for the getter and also passes it
 * to the inherited add under a key named like the field, so a value reaches add only when its
 * setter is called.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class AddShopReq extends BaseRequest{
    private static final long  serialVersionUID = 1L;

    private String name;//店名
    private String bulletin;
    private String img;
    private String description;
    private String wechat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Runs on every call, null included; calling a setter twice calls add twice with the same
        // key.
        add("name", name);
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
        add("bulletin", bulletin);
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
        add("img", img);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        add("description", description);
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
        add("wechat", wechat);
    }
}
