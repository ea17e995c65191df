/*
 * Pairs a shop id with new bulletin text; each setter stores its value and passes it to the
 * inherited add under the key id or bulletin.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class ShopUpdateBulletinReq extends BaseRequest {
    private static final long serialVersionUID = 1L;

    private String id;
    private String bulletin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        add("id", id);
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
        add("bulletin", bulletin);
    }
}
