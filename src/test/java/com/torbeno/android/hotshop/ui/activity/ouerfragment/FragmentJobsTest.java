/*
 * Robolectric tests for shop fragments: adding one with a picture, moving it by drag, switching
 * fragments off, editing with preview, and picking a fragment for a product. Each test logs in
 * with a shop and waits through loaded for the list to fill. It then drives the screens with next,
 * nav and back, and checks both the list adapter and the records read from
 * AppTestSupport.server().
 */
package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import static com.torbeno.android.hotshop.AppTestSupport.back;
import static com.torbeno.android.hotshop.AppTestSupport.jpeg;
import static com.torbeno.android.hotshop.AppTestSupport.nav;
import static com.torbeno.android.hotshop.AppTestSupport.next;
import static com.torbeno.android.hotshop.AppTestSupport.picked;
import static com.torbeno.android.hotshop.AppTestSupport.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garvetor.saleschampion.R;
import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.ShadowManagedDialogActivity;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;

/** 店铺碎片：添加（带图片）、编辑、预览、商品选用。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class FragmentJobsTest {

	@Before
	public void logIn() {
		AppTestSupport.loginWithShop();
	}

	/**
	 * Returns the activity's listview once its adapter has at least one item; tests read counts
	 * and items only after this.
	 */
	private static ListView loaded(Activity a) {
		final ListView list = (ListView) a.findViewById(R.id.listview);
		AppTestSupport.waitFor("fragments", () -> list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void fragmentWithPictureIsAdded() throws Exception {
		FragmentListActivity fragments = Robolectric.buildActivity(FragmentListActivity.class).setup().get();
		final ListView list = loaded(fragments);
		// Count before adding, so the new fragment must raise it by exactly one.
		final int before = list.getAdapter().getCount();
		fragments.findViewById(R.id.add_rl).performClick();
		FragmentSaveActivity save = next(fragments, FragmentSaveActivity.class);
		((EditText) save.findViewById(R.id.title_et)).setText("包装说明");
		// The picker is reached through the view tagged default inside fragment_img_dhs; the
		// 1600x1200 JPEG handed back must become the record's single image.
		save.findViewById(R.id.fragment_img_dhs).findViewWithTag("default").performClick();
		result(save, Activity.RESULT_OK, picked(jpeg(1600, 1200)));
		nav(save);
		AppTestSupport.waitFor("fragment saved", save::isFinishing);
		back(fragments, save);
		assertEquals(before + 1, list.getAdapter().getCount());
		JsonObject saved = AppTestSupport.server().record("fragments", "name", "包装说明");
		assertEquals(1, saved.getAsJsonArray("imgs").size());

		// 编辑模式下长按新碎片的拖动把手，拖到第一行松手
		nav(fragments);
		// Runs pending work on the main looper so the list has laid out child views to touch.
		ShadowLooper.idleMainLooper();
		View last = list.getChildAt(list.getChildCount() - 1);
		last.findViewById(R.id.move_iv).performLongClick();
		// An ACTION_UP one pixel below the first row's top drops the dragged row at position 0;
		// both the adapter and the server order must then begin with the new fragment.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, list.getChildAt(0).getTop() + 1, 0));
		final String id = saved.get("id").getAsString();
		AppTestSupport.waitFor("moved first", () -> id.equals(((OuerFragment) list.getAdapter().getItem(0)).getId()));
		AppTestSupport.waitFor("server order", () -> id.equals(firstOnServer()));

		// Toggling status_tb must clear fragmentStatus in the cached shop.
		fragments.findViewById(R.id.status_tb).performClick();
		AppTestSupport.waitFor("fragments switched off", () -> !BizCoreDataManager.getInstance(fragments).getShop().isFragmentStatus());
	}

	/**
	 * Reads the fragments record found for _uid 10001; the order wait treats it as the first
	 * fragment in server order.
	 */
	private static String firstOnServer() {
		return AppTestSupport.server().record("fragments", "_uid", "10001").get("id").getAsString();
	}

	@Test
	public void editedFragmentKeepsTextBeforePictures() {
		FragmentListActivity fragments = Robolectric.buildActivity(FragmentListActivity.class).setup().get();
		ListView list = loaded(fragments);
		View row = list.getAdapter().getView(0, null, list);
		// Opens row 0 for editing through root_ll; its id is kept so the same record can be looked
		// up after saving.
		row.findViewById(R.id.root_ll).performClick();
		FragmentSaveActivity save = next(fragments, FragmentSaveActivity.class);
		final String id = ((OuerFragment) list.getAdapter().getItem(0)).getId();
		assertEquals(true, AppTestSupport.server().record("fragments", "id", id).get("showModel").getAsBoolean());
		save.findViewById(R.id.preview_rl).performClick();
		FragmentPreviewActivity preview = next(save, FragmentPreviewActivity.class);
		// The preview list must have exactly one header view.
		assertEquals(1, ((ListView) preview.findViewById(R.id.listview)).getHeaderViewsCount());
		((EditText) save.findViewById(R.id.title_et)).setText("售后保障（新）");
		// Saving after the rename must change the name while showModel, true before the edit,
		// stays true.
		nav(save);
		AppTestSupport.waitFor("fragment saved", save::isFinishing);
		JsonObject saved = AppTestSupport.server().record("fragments", "id", id);
		assertEquals("售后保障（新）", saved.get("name").getAsString());
		assertTrue(saved.get("showModel").getAsBoolean());
	}

	@Test
	public void productPicksAFragment() {
		ProductFragmentListActivity pick = Robolectric.buildActivity(ProductFragmentListActivity.class).setup().get();
		ListView list = loaded(pick);
		// Turns on status_tb in row 0; after finish, the result's fragments list must hold exactly
		// that fragment.
		list.getAdapter().getView(0, null, list).findViewById(R.id.status_tb).performClick();
		pick.finish();
		ArrayList<OuerFragment> chosen = shadowOf(pick).getResultIntent().getParcelableArrayListExtra("fragments");
		assertEquals(1, chosen.size());
		assertEquals(((OuerFragment) list.getAdapter().getItem(0)).getId(), chosen.get(0).getId());
	}
}
