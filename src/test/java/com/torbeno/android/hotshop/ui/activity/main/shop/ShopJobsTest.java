/*
 * Checks the shop screens for a user logged in with a shop. It covers saving a decoration with an
 * uploaded banner and the default avatar, uploading and saving a banner from the album, handing a
 * camera photo to the crop action, showing visitor statistics, and previewing the shop page in a
 * WebView. The ShopVO from loginWithShop supplies the expected shop id and page URL. Image picks
 * are fed back with AppTestSupport's result and picked helpers using generated JPEG files. The
 * tests read the server's saved records to confirm what the screens sent.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import static com.torbeno.android.hotshop.AppTestSupport.jpeg;
import static com.torbeno.android.hotshop.AppTestSupport.nav;
import static com.torbeno.android.hotshop.AppTestSupport.picked;
import static com.torbeno.android.hotshop.AppTestSupport.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.ShadowManagedDialogActivity;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.utils.StorageUtil;

/** 店铺装修、店标、店铺统计与预览。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class ShopJobsTest {

	/**
	 * The logged-in user's shop, set again before each test.
	 */
	private ShopVO shop;

	@Before
	public void logIn() {
		shop = AppTestSupport.loginWithShop();
	}

	@Test
	public void decorationUploadsTheNewBannerAndSavesItsName() throws Exception {
		final ShopDecorationActivity deco = Robolectric.buildActivity(ShopDecorationActivity.class).setup().get();
		final GridView pics = (GridView) deco.findViewById(R.id.shop_decoration_id_bg_picture);
		// 默认设置在图片列表到后 300 ms 才请求：让时钟走动
		AppTestSupport.waitFor("defaults loaded", () -> {
			// Each poll advances the main looper by 100 ms, so the delayed request runs within a
			// few polls. The wait also needs tipDialog1 to be closed.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return pics.getAdapter() != null && !deco.tipDialog1.isShowing();
		});
		assertFalse(deco.isFinishing());
		View tabs = deco.findViewById(R.id.shop_decoration_id_top);
		Rect seen = new Rect();
		// The tab bar must be fully visible: its visible rectangle's height equals its own height.
		assertTrue("tab bar on screen", tabs.getGlobalVisibleRect(seen) && seen.height() == tabs.getHeight());
		deco.findViewById(R.id.shop_decoration_id_setting_background).performClick();
		// Choosing the background setting shows the picture grid.
		assertTrue(pics.isShown());
		// The fifth cell starts an image pick, and an 800 by 400 JPEG is returned to it as the
		// result.
		pics.getAdapter().getView(4, null, pics).performClick();
		result(deco, Activity.RESULT_OK, picked(jpeg(800, 400)));
		// 默认头像：存下空样式，而不是圆形头像的样式
		deco.findViewById(R.id.shop_decoration_id_setting_avatar).performClick();
		GridView avatars = (GridView) deco.findViewById(R.id.shop_decoration_id_avatar_source);
		avatars.getAdapter().getView(4, null, avatars).performClick();
		nav(deco);
		// Success is confirmed by the toast before the server record for user 10001 is read.
		AppTestSupport.waitFor("decoration saved", () -> deco.getString(R.string.shop_decoration_shop_set_success).equals(ShadowToast.getTextOfLatestToast()));
		JsonObject saved = AppTestSupport.server().record("decorations", "_uid", "10001");
		String banner = saved.get("bannerImg").getAsString();
		// The uploaded banner is saved under a name starting with shop_.
		assertTrue(banner, banner.startsWith("shop_"));
		assertEquals("", saved.get("avatarStyle").getAsString());
	}

	@Test
	public void bannerIsUploadedAndSaved() throws Exception {
		final ChangeShopPictureActivity change = Robolectric.buildActivity(ChangeShopPictureActivity.class).setup().get();
		// onAlbum is called directly with a null view, and the picked image comes back through
		// result.
		change.onAlbum(null);
		result(change, Activity.RESULT_OK, picked(jpeg(800, 400)));
		// The upload must finish before saving, and the save then finishes the screen.
		AppTestSupport.waitFor("banner uploaded", () -> change.getString(R.string.common_upload_image_success).equals(ShadowToast.getTextOfLatestToast()));
		nav(change);
		AppTestSupport.waitFor("banner saved", change::isFinishing);
		// The shop record is looked up by the id from loginWithShop.
		String banner = AppTestSupport.server().record("shops", "id", shop.getId()).get("banner").getAsString();
		assertTrue(banner, banner.startsWith("shop_"));
	}

	@Test
	public void cameraPhotoIsCroppedFromThePhoto() throws Exception {
		ChangeShopPictureActivity change = Robolectric.buildActivity(ChangeShopPictureActivity.class).setup().get();
		// 相机（请求 201）把照片写进固定文件 shop_picture.jpg；宿主的 MediaStore 不能处理 file:// 输出，这里直接交回结果
		StorageUtil.createFileDir(change, "shop_picture.jpg");
		Uri out = Uri.fromFile(new File(StorageUtil.getFilePath(change, "shop_picture.jpg")));
		// A 900 by 600 JPEG is copied into that file so the crop source is not empty.
		Files.copy(new File(jpeg(900, 600)).toPath(), new File(out.getPath()).toPath());
		// onActivityResult is called by reflection with request 201, RESULT_OK and no data intent.
		ReflectionHelpers.callInstanceMethod(change, "onActivityResult", ClassParameter.from(int.class, 201),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
		// peek leaves the crop intent queued. Its data and its output extra must both be the same
		// file URI, so the crop writes over the photo.
		Intent crop = shadowOf(change).peekNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(out, crop.getData());
		assertTrue(new File(crop.getData().getPath()).length() > 0);
		assertEquals(out, crop.getParcelableExtra("output"));
	}

	@Test
	public void statisticsAreShown() {
		final ShopDataActivity data = Robolectric.buildActivity(ShopDataActivity.class).setup().get();
		final TextView visitors = (TextView) data.findViewById(R.id.today_session_num);
		// Waits for the statistics to arrive. 36 and 52 are the expected today and yesterday
		// values.
		AppTestSupport.waitFor("statistics", () -> "36".equals(visitors.getText().toString()));
		assertEquals("52", ((TextView) data.findViewById(R.id.yesterday_session_num)).getText().toString());
	}

	@Test
	public void previewLoadsTheShopPage() {
		ShopWebActivity web = Robolectric.buildActivity(ShopWebActivity.class).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		// The WebView's last loaded URL must be the shop page URL from loginWithShop.
		assertEquals(shop.getShopUrl(), shadowOf(view).getLastLoadedUrl());
		assertFalse(web.isFinishing());
	}
}
