/*
 * Sends a shop id with a province id and a city id; each setter stores its value and forwards it
 * to the inherited add under the field's own name.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class ShopUpdateLocationReq extends BaseRequest {
    private static final long serialVersionUID = 1L;

    private String id;
    private String provinceId;
    private String cityId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        add("id", id);
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
        add("provinceId", provinceId);
    }

    public String getCityId() {
        return cityId;
    }

    /**
     * Nothing here ties the city to the province; both are passed on as given.
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
        add("cityId", cityId);
    }
}
