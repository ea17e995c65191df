/*
 * Covers the scan flow started from the main screen. The scan button starts CaptureActivity for a
 * result, and the test answers the way the scanner would. Main then starts ScanCodeActivity for a
 * scanned imei, or ScanCodeAddActivity when the result code is 1000, which leads to manual entry.
 * openScan feeds in a location fix and waits for the scan check to fill the page. photo walks
 * through PictureActivity's camera path and returns the picture to the scan page. Submit
 * validations are checked through toasts, and saved scans or appeals are read back from the test
 * server by ProductNo.
 */
package com.torbeno.android.hotshop.ui.activity;

import static com.torbeno.android.hotshop.ui.activity.MainScreenJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.garvetor.saleschampion.R;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureActivity;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.ui.components.albums.PictureActivity;

/** 扫码领奖励或申诉：扫描按钮 → 相机替身 → 扫码页（定位、照片、提交），以及手动输入编码。 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

	/** 主页点扫描，相机替身按给定结果返回；返回主页接着打开的页面。 */
	static Intent scanFromMain(MainActivity main, int resultCode, Intent result) {
		main.findViewById(R.id.code_rl).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
		assertEquals(500, capture.requestCode);
		// Robolectric also queues the capture start among the plain started activities. Draining
		// it here means the call below returns only what main starts in answer to the result,
		// which is null when main starts nothing.
		shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(capture.intent, resultCode, result);
		return shadowOf(main).getNextStartedActivity();
	}

	/** 打开扫码页，给出一次定位，等 scan_check 填好页面。 */
	static ScanCodeActivity openScan(Intent intent) {
		ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, intent).setup().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		// The fixed coordinates come back in the saved record as "116.4,39.9", longitude first.
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		shadowOf(scan.getSystemService(LocationManager.class)).simulateLocation(fix);
		// An already-scanned code closes the page instead of filling scan_type, so either outcome
		// ends the wait.
		AppTestSupport.waitFor("scan_check", () -> text(scan, R.id.scan_type).length() > 0 || scan.isFinishing());
		return scan;
	}

	/** 点照片格 → 图片页点“拍照” → 相机写入图片 → 图片页返回 → 扫码页压缩并 upload_img。 */
	static void photo(ScanCodeActivity scan, int slot) throws Exception {
		scan.findViewById(slot).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
		assertEquals(PictureActivity.class.getName(), pick.intent.getComponent().getClassName());
		// 相册里没有照片（登记的文件不存在）；媒体库替身只回答拍照前的媒体扫描
		AppTestSupport.Gallery.show(new File(scan.getCacheDir(), "none.jpg"));
		PictureActivity picture = Robolectric.buildActivity(PictureActivity.class, pick.intent).setup().get();
		GridView grid = (GridView) picture.findViewById(R.id.picture_grid);
		// Cell 0 is the camera cell. Clicking its image starts an ACTION_IMAGE_CAPTURE request.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.components_picture_image).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(picture).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera returns RESULT_OK with null data, so the picture page has to read the image
		// from Gallery.shot. The file is therefore filled before the result is delivered.
		try (FileOutputStream f = new FileOutputStream(AppTestSupport.Gallery.shot)) {
			Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(picture).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(picture.isFinishing());
		// Clears earlier toasts so the wait below sees this upload's success message and not one
		// left over from a previous photo.
		ShadowToast.reset();
		shadowOf(scan).receiveResult(pick.intent, shadowOf(picture).getResultCode(), shadowOf(picture).getResultIntent());
		AppTestSupport.waitFor("upload_img", () -> scan.getString(R.string.common_upload_image_success).equals(ShadowToast.getTextOfLatestToast()));
	}

	static void submit(ScanCodeActivity scan) {
		scan.findViewById(R.id.code_sub_btn).performClick();
	}

	@Test
	public void scanACodeForAReward() {
		MainActivity main = MainScreenJobsTest.openMain();
		Intent next = scanFromMain(main, Activity.RESULT_OK, new Intent().putExtra("imei", "860000000000001"));
		assertEquals(ScanCodeActivity.class.getName(), next.getComponent().getClassName());
		// Method "1" marks a scanned code. The manual-entry path passes "2".
		assertEquals("1", next.getStringExtra("method"));
		ScanCodeActivity scan = openScan(next);
		assertTrue(MainScreenJobsTest.shows(scan, "获取奖励"));
		assertEquals("扫码成功，可获取奖励", text(scan, R.id.scan_info));
		assertEquals("星耀 X1", text(scan, R.id.scan_pname2));

		((EditText) scan.findViewById(R.id.scan_price)).setText("1999");
		submit(scan);
		AppTestSupport.waitFor("scan_save", scan::isFinishing);
		JsonObject saved = AppTestSupport.server().record("scans", "ProductNo", "860000000000001");
		assertEquals("1999", saved.get("Price").getAsString());
		// The price is the one typed in, while the reward money is decided by the server.
		assertEquals("20.00", saved.get("money").getAsString());
		assertTrue(saved.get("_location").getAsString().endsWith(" 116.4,39.9"));
	}

	@Test
	public void aRewardThatNeedsPhotosTakesTwoAndTheSimCheck() throws Exception {
		Intent next = scanFromMain(MainScreenJobsTest.openMain(), Activity.RESULT_OK, new Intent().putExtra("imei", "860000000000002"));
		ScanCodeActivity scan = openScan(next);
		assertEquals(View.VISIBLE, scan.findViewById(R.id.scan_sim_rl).getVisibility());
		assertEquals("含SIM卡", text(scan, R.id.scan_sim_tv));
		((EditText) scan.findViewById(R.id.scan_price)).setText("2999");
		// 第一张从相册选：图片目录还不存在
		scan.findViewById(R.id.scan_pc1).performClick();
		// The first photo comes through the gallery path: the picker request is answered with a
		// picked 120×90 JPEG.
		AppTestSupport.result(scan, Activity.RESULT_OK, AppTestSupport.picked(AppTestSupport.jpeg(120, 90)));
		AppTestSupport.waitFor("upload_img", () -> scan.getString(R.string.common_upload_image_success).equals(ShadowToast.getTextOfLatestToast()));
		submit(scan);
		// One photo is not enough, and the page stays open.
		assertEquals("必须上传至少2张照片", ShadowToast.getTextOfLatestToast());
		assertFalse(scan.isFinishing());

		// The photo goes into slot 3 and slot 2 is left empty. The saved record shows photo2 as
		// "", so photos are stored by slot position and not moved together.
		photo(scan, R.id.scan_pc3);
		((ToggleButton) scan.findViewById(R.id.scan_sim)).setChecked(true);
		submit(scan);
		AppTestSupport.waitFor("scan_save", scan::isFinishing);
		JsonObject saved = AppTestSupport.server().record("scans", "ProductNo", "860000000000002");
		assertEquals("1", saved.get("sim").getAsString());
		assertTrue(saved.get("photo1").getAsString().startsWith("appeal_"));
		assertEquals("", saved.get("photo2").getAsString());
		assertTrue(saved.get("photo3").getAsString().startsWith("appeal_"));
	}

	@Test
	public void enterACodeByHandAndFileAnAppeal() throws Exception {
		// Result code 1000 makes main open manual entry instead of the scan page.
		Intent next = scanFromMain(MainScreenJobsTest.openMain(), 1000, null);
		assertEquals(ScanCodeAddActivity.class.getName(), next.getComponent().getClassName());
		ScanCodeAddActivity add = Robolectric.buildActivity(ScanCodeAddActivity.class, next).setup().get();
		EditText code = (EditText) add.findViewById(R.id.scan_imei);
		code.setText("12345");
		add.findViewById(R.id.scan_save).performClick();
		assertEquals("不是有效的编码", ShadowToast.getTextOfLatestToast());
		// "12345" was rejected above. This millisecond-stamped code is accepted and is unique per
		// run, so the appeal lookup below finds this record.
		String no = "AP" + System.currentTimeMillis();
		code.setText(no);
		add.findViewById(R.id.scan_save).performClick();
		assertTrue(add.isFinishing());
		Intent scanIntent = shadowOf(add).getNextStartedActivity();
		assertEquals("2", scanIntent.getStringExtra("method"));

		ScanCodeActivity scan = openScan(scanIntent);
		assertTrue(MainScreenJobsTest.shows(scan, "提交申诉"));
		assertEquals(View.VISIBLE, scan.findViewById(R.id.scan_pname_rl).getVisibility());
		((EditText) scan.findViewById(R.id.scan_price)).setText("1599");
		// Each submit reports only the first failing check, in this order: model, then remark,
		// then photos.
		submit(scan);
		assertEquals("请选择产品型号", ShadowToast.getTextOfLatestToast());

		// 型号页从 get_product 取型号，点一行带回 PRODUCT_VO
		scan.findViewById(R.id.scan_pname_rl).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
		assertEquals(ModelActivity.class.getName(), pick.intent.getComponent().getClassName());
		ModelActivity models = Robolectric.buildActivity(ModelActivity.class, pick.intent).setup().get();
		ListView list = (ListView) models.findViewById(R.id.admini_product_id_list);
		// Waits until at least 3 models have loaded, because row 2 is picked.
		AppTestSupport.waitFor("get_product", () -> list.getAdapter().getCount() >= 3);
		list.getAdapter().getView(2, null, list).performClick();
		assertTrue(models.isFinishing());
		shadowOf(scan).receiveResult(pick.intent, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
		assertEquals("云帆 Note 5", text(scan, R.id.scan_pname));

		submit(scan);
		assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());
		((EditText) scan.findViewById(R.id.scan_remark)).setText("顾客在本店购买");
		photo(scan, R.id.scan_pc1);
		photo(scan, R.id.scan_pc2);
		submit(scan);
		// Two photos in slots 1 and 2 are not enough for an appeal; slot 3 must be filled too.
		assertEquals("保卡不能为空", ShadowToast.getTextOfLatestToast());
		photo(scan, R.id.scan_pc3);
		submit(scan);
		AppTestSupport.waitFor("scan_save", scan::isFinishing);
		JsonObject appeal = AppTestSupport.server().record("appeals", "ProductNo", no);
		// The test never chooses an appeal type, so "条码未识别" is the one this manual-entry path
		// submits.
		assertEquals("条码未识别", appeal.get("appeal_type").getAsString());
		assertEquals("云帆 Note 5", appeal.get("pname").getAsString());
		assertEquals("顾客在本店购买", appeal.get("remark").getAsString());
		assertTrue(appeal.get("photo3").getAsString().startsWith("appeal_"));
	}

	@Test
	public void aCodeAlreadyScannedIsRefusedAndClosesTheScanScreen() {
		// The server already holds this code as scanned, so the page refuses it and closes.
		Intent next = scanFromMain(MainScreenJobsTest.openMain(), Activity.RESULT_OK, new Intent().putExtra("imei", "860000000000101"));
		ScanCodeActivity scan = openScan(next);
		assertTrue(scan.isFinishing());
		assertEquals("该条码已扫描或已申诉", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheScannerKeepsTheHomeScreen() {
		MainActivity main = MainScreenJobsTest.openMain();
		// A cancelled scanner leads to no further page, and main stays open.
		assertNull(scanFromMain(main, Activity.RESULT_CANCELED, null));
		assertFalse(main.isFinishing());
	}
}
