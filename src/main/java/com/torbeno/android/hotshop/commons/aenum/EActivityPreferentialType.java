/*
 * Names the three preferential types of an activity, each holding an int code from 1 to 3 in its
 * value field.
 */
package com.torbeno.android.hotshop.commons.aenum;

public enum EActivityPreferentialType
{
    /** 全场N折 */
    SHOP_DISCOUNT(1),
    /** 活动商品N折 */
    ACTIVITY_PRODUCT_DISCOUNT(2),
    /** 商品减价 */
    PRODUCT_REDUCTION_PRICE(3);
    
    public int value;
    
    private EActivityPreferentialType(int value){
        this.value = value;
    }
}
