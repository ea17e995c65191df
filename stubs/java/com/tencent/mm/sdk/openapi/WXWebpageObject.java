// Stand-in for the old WeChat SDK's WXWebpageObject: the link a shared message carries.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}
