/*
 * Typed BaseHttpResponse carrying a ProductShareLstVO payload; the class only fixes the generic
 * type parameter.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.vo.ProductShareLstVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class GetProductShareListResp extends BaseHttpResponse<ProductShareLstVO>{
    private static final long serialVersionUID = 1L;

}
