/*
 * Generic BaseResponse subclass for this package; it adds no fields or behaviour.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;

public class BaseResp<T> extends BaseResponse<T> {

    private static final long serialVersionUID = 1L;

}
