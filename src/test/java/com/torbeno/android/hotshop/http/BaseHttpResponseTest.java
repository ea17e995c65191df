/*
 * Feeds raw JSON bodies straight into BaseHttpHandler.onSuccess with HTTP status 200 and
 * GetPostageResp as the target class, and records the result code and parsed object that the
 * handler passes to its listener. The tests fix how the body's errorCode maps to IHttpRespCode:
 * 200 and 0 give RESPONSE_SUCCESS, and any other value gives RESPONSE_DONE with errorCode and
 * moreInfo kept in the reply.
 */
package com.torbeno.android.hotshop.http;

import static org.junit.Assert.assertEquals;

import com.torbeno.android.hotshop.http.bizInterface.GetPostageResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** HttpLoader 的回复经 BaseHttpHandler 解析：REST 200 与 act 0 为成功，其余（如401）为 DONE */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseHttpResponseTest {

	/**
	 * Last values reported by the listener; -1 until the first reply, overwritten by each receive
	 * call.
	 */
	private int code = -1;
	private Object reply;

	private void receive(String json) {
		BaseHttpHandler handler = new BaseHttpHandler(new IHttpRespListener() {
			@Override
			public void onResponse(int c, Object jsonObj, int reqCode, Object userData) {
				code = c;
				reply = jsonObj;
			}
		}, 0, null);
		handler.setResponseClazz(GetPostageResp.class);
		handler.onSuccess(200, null, json.getBytes());
	}

	@Test
	public void restAndActOkAreSuccess() {
		receive("{\"errorCode\":200,\"moreInfo\":\"\",\"data\":{}}");
		assertEquals(IHttpRespCode.RESPONSE_SUCCESS, code);
		receive("{\"errorCode\":0,\"moreInfo\":\"\",\"data\":{}}");
		assertEquals(IHttpRespCode.RESPONSE_SUCCESS, code);
	}

	@Test
	public void otherCodesAreDoneWithServerText() {
		receive("{\"errorCode\":401,\"moreInfo\":\"请重新登录\"}");
		assertEquals(IHttpRespCode.RESPONSE_DONE, code);
		assertEquals(401, ((BaseHttpResponse<?>) reply).getErrorCode());
		assertEquals("请重新登录", ((BaseHttpResponse<?>) reply).getMoreInfo());
		receive("{\"errorCode\":2,\"moreInfo\":\"会话过期\"}");
		assertEquals(IHttpRespCode.RESPONSE_DONE, code);
	}
}
