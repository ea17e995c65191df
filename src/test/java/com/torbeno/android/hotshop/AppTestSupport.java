/*
 * Shared Robolectric test helpers built around one local stub server that starts on first use.
 * settle and waitFor drive the main looper in 20 ms steps until the server goes quiet or a
 * condition holds. login fills in and submits LoginActivity; next waits for the started screen or
 * builds it; back and result deliver activity results to the parent. Gallery answers media-store
 * queries with a single camera photo.
 */
package com.torbeno.android.hotshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.task.service.TaskBind;
import com.torbeno.android.hotshop.task.service.TaskManager;
import com.torbeno.android.hotshop.task.service.TaskService;
import com.torbeno.android.hotshop.ui.activity.LoginActivity;

import com.torbeno.android.hotshop.stubserver.StubServer;

/** 测试共用：本机替身服务器（每个 JVM 一个）与等待主线程回调。 */
public final class AppTestSupport {

	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "123456";

	private static StubServer server;

	private AppTestSupport() {
	}

	/**
	 * synchronized so that concurrent first calls start only one server. Port 0 is passed in, and
	 * the real port is read back later through getPort.
	 */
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

	/** 等已发出的请求都答完、主线程回调都跑完（最多约 3 秒）。 */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 150; i++) {
			ShadowLooper.idleMainLooper();
			// Settled means more than 300 ms since the server's last traffic and an idle main
			// looper. If that never happens within 150 rounds of 20 ms, the method returns without
			// failing.
			if (server().quietMillis() > 300 && ShadowLooper.shadowMainLooper().isIdle()) {
				return;
			}
			Thread.sleep(20);
		}
	}

	/** 让主线程消息与网络回调跑起来，直到条件成立（最多约 10 秒）。 */
	public static void waitFor(String what, Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 500; i++) {
				ShadowLooper.idleMainLooper();
				// Exceptions from the condition become an AssertionError carrying the label. After
				// 500 rounds of 20 ms, the fail below reports the timeout.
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

	/** Robolectric 不创建被绑定的服务：像系统一样建 TaskService，把它 onBind 交回的 binder 交给 TaskManager。 */
	public static void bindTaskService() {
		TaskManager.getInstance(RuntimeEnvironment.getApplication())
				.setTaskBind((TaskBind) Robolectric.setupService(TaskService.class).onBind(null));
	}

	/** 在登录页输入种子账号并登录，等到登录保存、下一个页面被打开；返回打开它的 Intent。 */
	public static Intent login() {
		return login(PHONE);
	}

	/** 同上，用另一个账号（密码同为 PASSWORD）。 */
	public static Intent login(String phone) {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		final LoginActivity login = c.get();
		((EditText) login.findViewById(R.id.login_id_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_id_pwd)).setText(PASSWORD);
		login.findViewById(R.id.login_sub_btn).performClick();
		Intent main = next(login);
		if (login.isFinishing()) {
			c.destroy(); // 如系统销毁已结束的登录页
		}
		return main;
	}

	/** 等 a 打开下一个页面，取走并返回打开它的 Intent。 */
	public static Intent next(Activity a) {
		final Intent[] next = new Intent[1];
		// The array lets the lambda store the intent, because a lambda may only capture
		// effectively final locals. getNextStartedActivity also removes the intent from the queue.
		waitFor("next screen of " + a, () -> (next[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** 清掉上次的店铺再登录，等到店铺取回；返回它。 */
	public static ShopVO loginWithShop() {
		final BizCoreDataManager biz = BizCoreDataManager.getInstance(RuntimeEnvironment.getApplication());
		// Clearing first means the wait below cannot be satisfied by a shop left over from an
		// earlier login.
		biz.setShop(null);
		login();
		waitFor("the shop after login", () -> biz.getShop() != null);
		return biz.getShop();
	}

	/** 打开 parent 启动的下一个页面（带 IntentManager 传的 extras）。 */
	public static <T extends Activity> T next(Activity parent, Class<T> type) {
		// peek leaves the intent queued, unlike the one-argument next.
		Intent i = Shadows.shadowOf(parent).peekNextStartedActivity();
		assertNotNull("no screen started", i);
		assertEquals(type.getName(), i.getComponent().getClassName());
		// resolveActivity returns null for an activity that is not in the manifest, so that case
		// fails here.
		assertNotNull("not declared: " + type.getName(), parent.getPackageManager().resolveActivity(i, 0));
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** 把 child 的结果交回启动它的 parent。 */
	public static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		ShadowActivity sc = Shadows.shadowOf(child);
		result(parent, sc.getResultCode(), sc.getResultIntent());
	}

	/** 以 parent 最近启动的页面的名义交回结果（相册、裁剪等系统页面）。 */
	public static void result(Activity parent, int code, Intent data) {
		// Takes the next started-for-result record, then delivers code and data to the parent's
		// onActivityResult with that record's intent. If nothing was started for result, started
		// is null and this throws.
		ShadowActivity.IntentForResult started = Shadows.shadowOf(parent).getNextStartedActivityForResult();
		Shadows.shadowOf(parent).receiveResult(started.intent, code, data);
	}

	public static void nav(Activity a) {
		// Idling first runs any pending main-thread work before the right-hand top button is
		// clicked.
		ShadowLooper.idleMainLooper();
		a.findViewById(R.id.top_id_right_nav).performClick();
	}

	public static String jpeg(int w, int h) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".jpg");
		FileOutputStream o = new FileOutputStream(f);
		// A blank w by h ARGB bitmap is saved as a JPEG at quality 90, which gives a real,
		// decodable image of the given size.
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		o.close();
		return f.getAbsolutePath();
	}

	public static Intent picked(String path) {
		ArrayList<String> l = new ArrayList<String>();
		l.add(path);
		// Shaped like a picker result: the path list sits under FILE_LIST, ready to pass as result
		// data.
		return new Intent().putStringArrayListExtra("FILE_LIST", l);
	}

	/** 设备的媒体库，相册“相机”里只有一张照片、没有缩略图（PictureActivity、AlbumActivity 从这里列出）。 */
	public static class Gallery extends ContentProvider {
		private static String path;
		/** 拍照前媒体扫描登记的位置：相机替身把照片写进这个文件。 */
		public static String shot;

		public static void show(File photo) {
			path = photo.getAbsolutePath();
			// Registers this provider under the media store authority so that media queries reach
			// it.
			Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			String[] names = new String[cols.length];
			Object[] row = new Object[cols.length];
			for (int i = 0; i < cols.length; i++) {
				// Strips an alias prefix, so "COUNT(*) AS count" names its column "count". The
				// single row holds the photo path, the bucket name, a count of 1, and one fixed
				// value for every other column.
				names[i] = cols[i].replaceAll(".* AS ", "");
				row[i] = names[i].equals(MediaStore.Images.Media.DATA) ? path
						: names[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "相机" : names[i].equals("count") ? 1 : 7;
			}
			MatrixCursor c = new MatrixCursor(names);
			// Thumbnail URIs get the columns but no rows, so callers see no thumbnails.
			if (!uri.toString().contains("thumbnails")) {
				c.addRow(row);
			}
			return c;
		}

		/** 媒体扫描（拍照前）：给这个位置一个 content: 地址。 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Records the location passed in so the camera helper can write its photo there, and
			// always answers with the same content URI.
			shot = arg;
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return b;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
