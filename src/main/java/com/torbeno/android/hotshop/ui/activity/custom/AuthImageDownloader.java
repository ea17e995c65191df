/*
 * Extends the Universal Image Loader downloader so image requests carry the session cookies stored
 * by the async HTTP client. For each connection it builds one Cookie header from the stored
 * cookies whose domain matches the URL's host.
 */
package com.torbeno.android.hotshop.ui.activity.custom;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.cookie.Cookie;

/**
 * 下载本服务器的图片时带上登录会话的cookie
 */
public class AuthImageDownloader extends BaseImageDownloader {

	public AuthImageDownloader(Context context) {
		super(context);
	}

	@Override
	protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
		HttpURLConnection conn = super.createConnection(url, extra);
		String host = new URL(url).getHost();
		StringBuilder sb = new StringBuilder();
		// A fresh PersistentCookieStore is made per connection, so cookies saved since the last
		// download are picked up.
		for (Cookie cookie : new PersistentCookieStore(context).getCookies()) {
			// 只带给发出该cookie的主机
			if (cookie.getDomain() == null || !domainMatches(host, cookie.getDomain())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(cookie.getName()).append('=').append(cookie.getValue());
		}
		if (sb.length() > 0) {
			// The header is set only when at least one cookie matched, so other hosts get no
			// Cookie header.
			conn.setRequestProperty("Cookie", sb.toString());
		}
		return conn;
	}

	private static boolean domainMatches(String host, String domain) {
		// Example: domain ".a.b" becomes "a.b". Host "a.b" or "x.a.b" matches, while "xa.b" does
		// not, because the suffix must begin with a dot.
		String d = domain.startsWith(".") ? domain.substring(1) : domain;
		return host.equals(d) || host.endsWith("." + d);
	}
}
