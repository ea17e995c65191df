/*
 * Base for web screens that need the HTTP client's session: synCookies copies cookies from the
 * client's persistent store into the WebView cookie manager, so pages loaded there send the same
 * cookies.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.loopj.android.http.PersistentCookieStore;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.cookie.Cookie;

public abstract class BaseWebActivity extends BaseActivity {

	protected static final String TAG = "WebActivity";

	/**
	 * 同步Cookie
	 */
	protected void synCookies(Context context, String url) {
		URL uri;
		try {
			// A malformed url falls back to a fixed base address. Only its host is used below, so
			// the cookies are set for that host.
			uri = new URL(url);
		} catch (MalformedURLException e) {
			try {
				uri = new URL("http://www.shop.example/app/");
			} catch (MalformedURLException e1) {
				return;
			}
		}
		// With no client, nothing is copied or synced.
		if (mClient != null) {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			PersistentCookieStore cookieStore = mClient.getCookie();
			if (cookieStore != null) {
				List<Cookie> cookies = cookieStore.getCookies();
				for (Cookie c : cookies) {
					// Cookies with a blank name or a blank value are skipped.
					if (StringUtils.isBlank(c.getName())
							|| StringUtils.isBlank(c.getValue())) {
						continue;
					}
					StringBuilder cookie = new StringBuilder();
					// Only the name=value pair is copied; for example, name sid and value abc
					// become "sid=abc". Path, domain and expiry from the store are not passed on.
					cookie.append(c.getName()).append("=").append(c.getValue());
					cookieManager.setCookie(uri.getHost(), cookie.toString());
				}
			}
			// Flushes the cookie manager's in-memory cookies to storage.
			CookieSyncManager.getInstance().sync();
		}

	}

}
