// Stand-in for the old WeChat SDK's BaseResp: WeChat's answer, handed to the app's WXEntryActivity.
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -1;
		int ERR_AUTH_DENIED = -2;
	}

	public int errCode;
}
