/*
 * Robolectric tests of the buyer chat screen talk to the server that AppTestSupport.server() runs.
 * The buyer's side is played by POSTing forms straight to its /im/send and /im/recv paths, while
 * the screen is opened through IntentManager.goChatActivity and read back through its list
 * adapter. Each test builds its own session id from System.nanoTime(), so messages other tests
 * left on the server don't show up. The screen's controller is kept in chat so @After can run the
 * screen down after every test. A last test checks that TTManager's image uploader reports failure
 * for a file that does not exist.
 */
package com.torbeno.android.tt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivazo.tt.TTManager;
import com.brivazo.tt.upload.IImUploadImageResult;
import com.garvetor.saleschampion.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.ui.components.albums.PictureActivity;

/** 与买家聊天：消息经替身服务器在卖家与买家之间往来。 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	/**
	 * Set by open(); it stays null when a test never opens the screen, which close() allows for.
	 */
	private ActivityController<BuyerMessageActivity> chat;

	@After
	public void close() {
		if (chat != null) {
			// Runs the screen through the rest of its lifecycle so it doesn't outlive the test.
			chat.pause().stop().destroy();
		}
	}

	/** 买家一方经服务器发消息或取消息。 */
	private static JsonElement im(String path, String form) throws Exception {
		// The buyer's side goes past the app: a POST to the server's port on localhost, which
		// returns the reply's data field.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTestSupport.server().getPort() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes next() return the whole body as one token.
			return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject().get("data");
		}
	}

	private static void buyerSays(String session, String text, long created) throws Exception {
		// The sender id equals the session id, which is what marks a message as the buyer's when
		// the chat screen's IM polling receives it; created is in seconds, and 0 leaves it out of
		// the form.
		im("/im/send", "session_id=" + session + "&from_id=" + session + "&msg_type=1&content=" + URLEncoder.encode(text, "UTF-8")
				+ (created > 0 ? "&created=" + created : ""));
	}

	private static String serverHolds(String session) throws Exception {
		StringBuilder sb = new StringBuilder();
		// since=0 asks for every message the server holds; only this session's contents are kept,
		// each followed by a newline.
		for (JsonElement e : im("/im/recv", "since=0").getAsJsonArray()) {
			if (e.getAsJsonObject().get("sessionId").getAsString().equals(session)) {
				sb.append(e.getAsJsonObject().get("content").getAsString()).append('\n');
			}
		}
		return sb.toString();
	}

	/** 经 IntentManager.goChatActivity 打开与该买家的聊天，等到连上 IM。 */
	private BuyerMessageActivity open(String session) {
		// A bare Activity is the host, so the intent goChatActivity starts can be taken from its
		// shadow.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		IntentManager.goChatActivity(host, session, 1);
		Intent i = shadowOf(host).getNextStartedActivity();
		assertEquals(BuyerMessageActivity.class.getName(), i.getComponent().getClassName());
		chat = Robolectric.buildActivity(BuyerMessageActivity.class, i).setup();
		final BuyerMessageActivity a = chat.get();
		// Rows are only read once imService is set, that is, once the screen has connected.
		AppTestSupport.waitFor("IM connected", () -> a.imService != null);
		return a;
	}

	private static ListView list(Activity a) {
		// Rows are read through the adapter's getView, and each row view is expected to be a
		// TextView.
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	private static String row(Activity a, int i) {
		ListView lv = list(a);
		return ((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString();
	}

	private static int rows(Activity a) {
		return list(a).getAdapter().getCount();
	}

	@Test
	public void openChatShowsHistoryAndOnePullLoadsOnePageOfOlder() throws Exception {
		String session = "buyer" + System.nanoTime();
		// Fifty buyer messages one minute apart, starting an hour ago, are all in the past and in
		// a fixed order: 消息0 is the oldest and 消息49 the newest.
		long start = System.currentTimeMillis() / 1000 - 3600;
		for (int i = 0; i < 50; i++) {
			buyerSays(session, "消息" + i, start + i * 60);
		}
		final BuyerMessageActivity a = open(session);
		// Opening shows the newest 20, from 消息30 to 消息49, oldest at the top.
		assertEquals(20, rows(a));
		assertEquals("消息30", row(a, 0));
		assertEquals("消息49", row(a, 19));

		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.listview);
		// The list must be scrolled to its top before a pull-down can start a refresh.
		list(a).setSelection(0);
		ShadowLooper.idleMainLooper();
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
		// A drag from y 10 to 800 followed by a release pulls the list far enough to refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 800, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 800, 0));
		// Idling the looper for two seconds lets the refresh finish.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		// One pull adds one page of 20 older messages: 40 rows, the first now 消息10.
		assertEquals(40, rows(a));
		assertEquals("消息10", row(a, 0));
	}

	@Test
	public void sendTextAndPictureThenBuyerReplyArrives() throws Exception {
		final String session = "buyer" + System.nanoTime();
		final BuyerMessageActivity a = open(session);
		// The input bar is the first child of bottom_layout; its children 0, 1 and 2 are used as
		// the picture button, the text field and the send button.
		ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.bottom_layout)).getChildAt(0);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bar.getLayoutParams().width);
		((EditText) bar.getChildAt(1)).setText("你好&$#@~^@[{:a.jpg:}]&$~@#@再见");
		bar.getChildAt(2).performClick();
		assertEquals(3, rows(a));
		assertEquals("你好", row(a, 0));
		assertEquals("[图片]", row(a, 1));
		AppTestSupport.waitFor("the text on the server", () -> serverHolds(session).contains("你好&$#@~^@[{:a.jpg:}]&$~@#@再见"));

		bar.getChildAt(0).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(PictureActivity.class.getName(), pick.getComponent().getClassName());
		// AppTestSupport builds the result for a 1000×600 JPEG, and it is handed back as if
		// PictureActivity had returned it.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, AppTestSupport.picked(AppTestSupport.jpeg(1000, 600)));
		// The picture adds a fourth row; on the server it is a message of its own that starts with
		// the image tag around a product_ name, which the newline before it in serverHolds' output
		// shows.
		AppTestSupport.waitFor("the picture sent", () -> rows(a) == 4 && serverHolds(session).contains("\n&$#@~^@[{:product_"));
		assertEquals("[图片]", row(a, 3));

		// With created 0 the server sets the time; the reply must arrive through the screen's IM
		// polling as the fifth row.
		buyerSays(session, "收到，谢谢", 0);
		AppTestSupport.waitFor("the buyer's reply", () -> rows(a) == 5);
		assertEquals("收到，谢谢", row(a, 4));
	}

	@Test
	public void uploadOfMissingFileReportsFailure() {
		final boolean[] failed = new boolean[1];
		// The missing file must be reported before this call returns, because failed is checked
		// with no wait.
		TTManager.getInstance().getImUploadImageGenerate().generateUploadImageExecute(new IImUploadImageResult() {
			public void onUploadImageStart() {
			}

			public void onUploadImageProgress(int percent) {
			}

			public void onUploadImageSuccess(String urlPath) {
			}

			public void onUploadImageFailure() {
				failed[0] = true;
			}
		}).startUploadImage(new File("/nonexistent/photo.jpg").getAbsolutePath());
		assertTrue(failed[0]);
	}
}
