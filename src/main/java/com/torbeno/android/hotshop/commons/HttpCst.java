/*
 * Shared HTTP settings: 10-second connect and read timeouts in milliseconds, method names and a
 * header name.
 */
package com.torbeno.android.hotshop.commons;

/**
 * 
 * 网络访问的常量
 * 
 */
public interface HttpCst {

	int CONNECTION_TIMEOUT = 10 * 1000;// 链接超时时间
	int READ_TIMEOUT = 10 * 1000;// 读取超时时间
	String POST = "POST";
	String GET = "GET";
	String ACCEPT_ENCODING = "Accept-Encoding";
}
