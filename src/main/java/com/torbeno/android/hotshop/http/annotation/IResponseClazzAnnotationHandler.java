/*
 * Declares how a request object is sent with a response handler and how its fields are packed into
 * RequestParams. makeRequest can fail with NoResponseClazzException, the exception whose message
 * says a ResponseClazz annotation is required.
 */
package com.torbeno.android.hotshop.http.annotation;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public interface IResponseClazzAnnotationHandler {

	/**
	 * 提供默认通用的处理，具体的业务对象可根据需要来覆盖默认处理，适应不同的业务场景
	 */
	public RequestHandle makeRequest(Object request, ResponseHandlerInterface handler) throws NoResponseClazzException;

	/**
	 * 提供默认通用的处理，具体的业务对象可根据需要来覆盖默认处理，适应不同的业务场景
	 */
	public void makeRequestParams(RequestParams params, Object object);
}
