/*
 * Typed BaseHttpResponse whose payload is a Product2LstVO; the class adds nothing beyond that type
 * binding.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.vo.Product2LstVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class GetProduct2ListResp extends BaseHttpResponse<Product2LstVO>{
    private static final long serialVersionUID = 1L;

}
