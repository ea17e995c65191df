package com.torbeno.android.hotshop;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.widget.EditText;

import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.ui.activity.LoginActivity;

import com.torbeno.android.hotshop.stubserver.StubServer;

/** 测试共用：本机替身服务器（每个 JVM 一个）与等待主线程回调。 */
public final class AppTestSupport {

	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "123456";

	private static StubServer server;

	private AppTestSupport() {
	}

	public static synchronized StubServer server() {
		if (server == null) {
			try {
				server = StubServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	public static String apiUrl() {
		return "http://127.0.0.1:" + server().getPort() + "/app.php";
	}

	/** 让主线程消息与网络回调跑起来，直到条件成立（最多约 10 秒）。 */
	public static void waitFor(String what, Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 500; i++) {
				ShadowLooper.idleMainLooper();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for " + what);
	}

	/** 在登录页输入种子账号并登录，等到登录保存、下一个页面被打开；返回打开它的 Intent。 */
	public static Intent login() {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_id_phone)).setText(PHONE);
		((EditText) login.findViewById(R.id.login_id_pwd)).setText(PASSWORD);
		login.findViewById(R.id.login_sub_btn).performClick();
		final Intent[] next = new Intent[1];
		waitFor("the screen after login", () -> (next[0] = Shadows.shadowOf(login).getNextStartedActivity()) != null);
		return next[0];
	}
}
