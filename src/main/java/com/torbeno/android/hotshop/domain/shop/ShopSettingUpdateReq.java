/*
 * Request to the SHOP_API.UPDATE URL, declaring ShopSettingUpdateResp as its response, that sends
 * one ShopVO.ThirdCommission flattened into two dotted keys.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "ShopSettingUpdateResp")
public class ShopSettingUpdateReq extends BaseHttpRequest {
    private static final long serialVersionUID = 1L;
    private ShopVO.ThirdCommission thirdCommission;

    public ShopVO.ThirdCommission getThirdCommission() {
        return thirdCommission;
    }

    public void setThirdCommission(ShopVO.ThirdCommission thirdCommission) {
        this.thirdCommission = thirdCommission;
        // A null argument clears the field and adds nothing.
        if(thirdCommission != null) {
            // The commission's id goes out under thirdCommission.thirdId, and its rate follows as
            // String.valueOf text.
            add("thirdCommission.thirdId",thirdCommission.getId());
            add("thirdCommission.commissionRate", String.valueOf(thirdCommission.getCommissionRate()));
        }
    }

    @Override
	public String getUrl() {
        return AConstants.REQUEST_API.SHOP_API.UPDATE;
    }
}
