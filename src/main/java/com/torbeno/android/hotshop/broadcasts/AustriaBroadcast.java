/*
 * Shows a toast when a product-release success broadcast arrives, reading the released ProductVO
 * from the "PRODUCT" extra. The label is the product name, or its description when the name is
 * blank, cut to 60 characters.
 */
package com.torbeno.android.hotshop.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;

public class AustriaBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("com.vdlm.android.PRODUCT_RELEASE_SUCCESS_ACTION")
                && intent != null) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                try {
                    // A missing extra gives null and is skipped below; an extra of another type
                    // throws ClassCastException, which the catch logs so the receiver does not
                    // crash.
                    ProductVO goods = (ProductVO) bundle.getSerializable("PRODUCT");

                    if (null != goods) {
                        String productName = "";
                        if (StringUtils.isBlank(goods.getName()))
                            productName = goods.getDescription();
                        else
                            productName = goods.getName();

                        // Example: a 75-character name keeps characters 0 to 59, and a
                        // 60-character name is left whole.
                        if (productName.length() > 60)
                            productName = productName.substring(0, 60);
                        String text = "商品 【%s】 发布成功!";
                        text = String.format(text, productName);
                        AustriaUtil.toast(context, text);
                    }
                } catch (Exception e) {
                    Log.e("AustriaBroadcast", "商品发布异常通知:", e);
                }
            }
        }
    }
}
