// Stand-in for the Sina Weibo SDK's WeiboException: a failed sign-in or post (the stand-ins report none).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
