/*
 * Covers a logged-in shop's own products: editing and publishing, the manager's tabs, detail
 * actions, tags and categories, SKUs and the photo picker. Publishing runs through an upload task.
 * published() waits both for the record on the test server and for a local copy with the same id
 * and task status 200, so the following steps see a settled product. Names carry
 * System.nanoTime(), so records left by other tests on the shared server never match. follow()
 * stores the parent's request in the request field for giveBack, and a later follow() overwrites
 * it, so callers copy it before opening another screen.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.ShadowManagedDialogActivity;
import com.torbeno.android.hotshop.biz.ProductBiz;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.ProductPlanVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.task.impl.ProductTask;
import com.torbeno.android.hotshop.ui.activity.CEditTextActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.SearchActivity;
import com.torbeno.android.hotshop.ui.components.albums.AlbumActivity;
import com.torbeno.android.hotshop.ui.components.albums.PictureActivity;
import com.torbeno.android.hotshop.ui.fragment.BaseProductFragment;
import com.torbeno.android.hotshop.ui.views.DragAndDropListView;
import com.torbeno.android.hotshop.ui.views.WheelView;
import com.torbeno.android.hotshop.ui.views.drag.DragHorizontalScrollView;

/** 店铺自己的商品管理。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class ProductJobsTest {

	/**
	 * The running application, set before each test and used for files, product queries and the
	 * data manager.
	 */
	private AppApplication app;
	/** 媒体库里的照片。 */
	private File photo;

	@Before
	public void logInWithShop() {
		// 每个测试像新进程一样开始：商品列表的静态刷新标志复位
		BaseProductFragment.resetState();
		// Logs in first; the task service binding and the shop load below come after it.
		AppTestSupport.login();
		app = (AppApplication) RuntimeEnvironment.getApplication();
		// Binds the task service, so the upload tasks that publishing queues actually run.
		AppTestSupport.bindTaskService();
		BizCoreDataManager.getInstance(app).getMyShop();
		// getMyShop loads in the background, so the test waits until the shop is stored before any
		// editor opens.
		AppTestSupport.waitFor("the shop", () -> BizCoreDataManager.getInstance(app).getShop() != null);
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Matches a product by name, either as a ProductVO row or inside a ProductPlanVO's list. Other
	 * rows and a missing adapter give false.
	 */
	private static boolean listShows(ListView l, String name) {
		Adapter ad = l.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			Object o = ad.getItem(i);
			if (o instanceof ProductVO && name.equals(((ProductVO) o).getName())) {
				return true;
			}
			// Rows that are not plans iterate an empty list, so they add no matches.
			for (ProductVO p : o instanceof ProductPlanVO ? ((ProductPlanVO) o).getList() : new ArrayList<ProductVO>()) {
				if (name.equals(p.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	private File photo() throws Exception {
		// nanoTime keeps every photo file name unique. The picture is a 1200x900 bitmap written as
		// JPEG at quality 90.
		File f = new File(app.getFilesDir(), "photo" + System.nanoTime() + ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** startedBy 最近一次为结果打开页面的请求。 */
	private ShadowActivity.IntentForResult request;

	/** 打开 startedBy 刚为结果启动的页面。 */
	private <T extends Activity> T follow(Activity startedBy, Class<T> c) {
		// Takes the request and keeps it in request for giveBack. Any earlier value is
		// overwritten.
		request = shadowOf(startedBy).getNextStartedActivityForResult();
		assertEquals(c.getName(), request.intent.getComponent().getClassName());
		return start(c, request.intent);
	}

	/** 点编辑页的“+”，打开选图页。 */
	private PictureActivity openPicker(ProductEditActivity edit) throws Exception {
		// Registers a fresh photo with the test gallery and keeps it in photo, so the preview test
		// can compare paths.
		AppTestSupport.Gallery.show(photo = photo());
		// The "+" cell is the child tagged "default" in the image strip.
		edit.findViewById(R.id.product_img_dhs).findViewWithTag("default").performClick();
		PictureActivity pa = follow(edit, PictureActivity.class);
		final GridView grid = (GridView) pa.findViewById(R.id.picture_grid);
		// More than one cell means at least one photo has loaded besides cell 0, which the camera
		// test taps to start the camera.
		AppTestSupport.waitFor("the media rows", () -> grid.getAdapter().getCount() > 1);
		return pa;
	}

	/** 把 from 的结果交回用 request 打开它的 to。 */
	private static void giveBack(Activity to, ShadowActivity.IntentForResult request, Activity from) {
		shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** 从媒体库选一张照片交给编辑页。 */
	private void pickPhoto(ProductEditActivity edit) throws Exception {
		final PictureActivity pa = openPicker(edit);
		// Copied before the picker can start other screens, since follow() would replace request.
		ShadowActivity.IntentForResult pick = request;
		final GridView grid = (GridView) pa.findViewById(R.id.picture_grid);
		// Position 1 is the first photo after cell 0.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.components_picture_image_check_container).performClick();
		pa.findViewById(R.id.next_ll).performClick();
		AppTestSupport.waitFor("the picked photos", () -> pa.isFinishing());
		giveBack(edit, pick, pa);
		// Discards the next plain intent the editor recorded, so the tests' own
		// getNextStartedActivity calls read what comes after it.
		shadowOf(edit).getNextStartedActivity();
	}

	private ProductEditActivity newProduct(String name, String price) throws Exception {
		// MODE true opens the editor for a new product.
		ProductEditActivity edit = start(ProductEditActivity.class, new Intent().putExtra("MODE", true));
		pickPhoto(edit);
		type(edit, R.id.product_item_title_et, name);
		type(edit, R.id.product_item_desc_et, "纯棉，好穿");
		type(edit, R.id.product_item_prices_et, price);
		type(edit, R.id.product_item_stock_et, "10");
		return edit;
	}

	/** 等到服务器有这件商品、本地的上传任务也已完成，返回服务器的记录。 */
	private JsonObject published(final String name) {
		final JsonObject[] saved = new JsonObject[1];
		// The lambda stores the record as it looks it up, so the record found by the last poll is
		// the one returned.
		AppTestSupport.waitFor(name + " on the server", () -> (saved[0] = AppTestSupport.server().record("products", "name", name)) != null);
		final String id = saved[0].get("id").getAsString();
		AppTestSupport.waitFor(name + " synchronised", () -> {
			// Searches the local products with status 200 for this user and stops when the
			// server's id appears.
			for (ProductVO p : new ProductBiz(app).query4Status(200, BizCoreDataManager.getInstance(app).getUserInfo().getId())) {
				if (id.equals(p.getId())) {
					return true;
				}
			}
			return false;
		});
		return saved[0];
	}

	@Test
	public void publishUploadsPhotoAndProductThenListsIt() throws Exception {
		final String name = "T恤" + System.nanoTime();
		ProductEditActivity edit = newProduct(name, "59.00");
		edit.findViewById(R.id.release_btn).performClick();

		Intent next = shadowOf(edit).getNextStartedActivity();
		assertEquals(ProductManagerActivity.class.getName(), next.getComponent().getClassName());
		// Publishing opens the manager on the "online" tab.
		assertEquals("online", next.getStringExtra("current_tag"));
		JsonObject saved = published(name);
		// One photo was picked, so the server record must hold one image and the typed price 59.
		assertEquals(1, saved.getAsJsonArray("imgs").size());
		assertEquals(59.0, saved.get("price").getAsDouble(), 0.001);

		ProductManagerActivity manager = start(ProductManagerActivity.class, next);
		final ListView list = (ListView) manager.findViewById(R.id.product_list);
		AppTestSupport.waitFor("the product in the online list", () -> listShows(list, name));
	}

	/** 列表里这件商品所在的位置（含表头），没有时 -1。 */
	private static int position(ListView l, String id) {
		Adapter ad = l.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			Object o = ad.getItem(i);
			// Matches only ProductVO rows, by id. Group or header rows never match.
			if (o instanceof ProductVO && id.equals(((ProductVO) o).getId())) {
				return i;
			}
		}
		return -1;
	}

	private static String status(String id) {
		JsonObject p = AppTestSupport.server().record("products", "id", id);
		// Gives null when the server has no such record, which the delete checks rely on.
		return p == null ? null : p.get("status").getAsString();
	}

	private static void onDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void releaseRulesKeepSinglePriceModeAfterARejectedSave() throws Exception {
		final String name = "规则" + System.nanoTime();
		ProductEditActivity edit = newProduct(name, "20");
		// Six space-separated tags are refused with the tag tip, and no screen is started.
		type(edit, R.id.product_tag_et, "a b c d e f");
		edit.findViewById(R.id.release_btn).performClick();
		AppTestSupport.waitFor("the tag tip", () -> edit.getString(R.string.shop_product_tag_input_warning)
				.equals(((TextView) edit.findViewById(R.id.tip_tv)).getText().toString()));
		assertEquals(null, shadowOf(edit).getNextStartedActivity());

		// 库存清空：仍按单价模式检查，提示库存
		type(edit, R.id.product_tag_et, "a");
		// With the stock emptied, the check still runs in single-price mode and shows the stock
		// tip.
		type(edit, R.id.product_item_stock_et, "");
		edit.findViewById(R.id.release_btn).performClick();
		AppTestSupport.waitFor("the stock tip", () -> edit.getString(R.string.shop_product_save_stock_null)
				.equals(((TextView) edit.findViewById(R.id.tip_tv)).getText().toString()));
		type(edit, R.id.product_item_stock_et, "3");
		type(edit, R.id.product_item_prices_et, "3500");
		edit.findViewById(R.id.release_btn).performClick();
		// 超过 3000 先提示手续费，确认后才保存
		assertEquals(null, shadowOf(edit).getNextStartedActivity());
		// Nothing is started until OK on the fee dialog. Only then is the 3500 product saved.
		onDialog(R.id.confirm_dialog_btn_ok);
		JsonObject saved = published(name);
		// A single-price product is stored as one SKU carrying the price and the stock of 3.
		assertEquals(1, saved.getAsJsonArray("skus").size());
		assertEquals(3500.0, saved.get("price").getAsDouble(), 0.001);
		assertEquals(3, saved.get("amount").getAsInt());
	}

	@Test
	public void detailTakesOffPutsOnSaleEditsAndDeletes() throws Exception {
		final String name = "详情" + System.nanoTime();
		newProduct(name, "18").findViewById(R.id.release_btn).performClick();
		final String id = published(name).get("id").getAsString();
		// Builds the ProductVO from the server's JSON with Gson, in the form the detail screen
		// takes in its extra.
		ProductVO vo = new Gson().fromJson(AppTestSupport.server().record("products", "id", id), ProductVO.class);
		ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("PRODUCT", vo));

		// The right nav opens the action dialog. Off moves the product to INSTOCK, and sale moves
		// it back to ONSALE.
		detail.findViewById(R.id.top_id_right_nav).performClick();
		onDialog(R.id.dialog_product_off);
		AppTestSupport.waitFor("off the shelf", () -> "INSTOCK".equals(status(id)));
		detail.findViewById(R.id.top_id_right_nav).performClick();
		onDialog(R.id.dialog_product_sale);
		AppTestSupport.waitFor("on sale again", () -> "ONSALE".equals(status(id)));

		detail.findViewById(R.id.top_id_right_nav).performClick();
		onDialog(R.id.dialog_product_edit);
		Intent editIntent = shadowOf(detail).getNextStartedActivity();
		// The edit intent carries only the PID. The editor loads the details itself, so the test
		// waits for the title.
		assertEquals(id, editIntent.getStringExtra("PID"));
		final ProductEditActivity edit = start(ProductEditActivity.class, editIntent);
		AppTestSupport.waitFor("the detail in the editor", () -> name.equals(((EditText) edit.findViewById(R.id.product_item_title_et)).getText().toString()));
		type(edit, R.id.product_item_title_et, name + "改");
		edit.findViewById(R.id.release_btn).performClick();
		// Releasing an edited product sets RESULT_OK at once, before the server shows the new
		// title.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		AppTestSupport.waitFor("the new title on the server", () -> (name + "改").equals(AppTestSupport.server().record("products", "id", id).get("name").getAsString()));
		// The edit keeps the one image instead of adding or dropping photos.
		assertEquals(1, AppTestSupport.server().record("products", "id", id).getAsJsonArray("imgs").size());

		detail.findViewById(R.id.top_id_right_nav).performClick();
		onDialog(R.id.dialog_product_del);
		onDialog(R.id.confirm_dialog_btn_ok);
		AppTestSupport.waitFor("deleted", () -> detail.isFinishing());
		assertEquals(null, AppTestSupport.server().record("products", "id", id));
		// Deleting finishes the detail screen with PRODUCT_DELETE true, and the server record is
		// gone.
		assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("PRODUCT_DELETE", false));
	}

	@Test
	public void managerTakesSelectedOffAndBackOnTheShelfAndSearches() throws Exception {
		final String name = "批量" + System.nanoTime();
		newProduct(name, "9").findViewById(R.id.release_btn).performClick();
		final String id = published(name).get("id").getAsString();

		ProductManagerActivity manager = start(ProductManagerActivity.class, new Intent().putExtra("current_tag", "online"));
		final ListView list = (ListView) manager.findViewById(R.id.product_list);
		AppTestSupport.waitFor("the product in the list", () -> position(list, id) >= 0);
		// Tapping online_ll on the product's row opens its detail screen.
		list.getAdapter().getView(position(list, id), null, list).findViewById(R.id.online_ll).performClick();
		assertEquals(ProductDetailActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
		// The right nav switches the list into batch mode, which shows the row checkboxes.
		manager.findViewById(R.id.top_id_right_nav).performClick();
		list.getAdapter().getView(position(list, id), null, list).findViewById(R.id.product_cb).performClick();
		manager.findViewById(R.id.betch_operate_btn).performClick();
		// Done only when the server says INSTOCK and the row has left the online list.
		AppTestSupport.waitFor("off the shelf", () -> "INSTOCK".equals(status(id)) && position(list, id) < 0);

		manager.findViewById(R.id.soldout_rl).performClick();
		// list() first runs the pending tab switch, so it returns the sold-out tab's list.
		final ListView soldout = list(manager);
		AppTestSupport.waitFor("the product among the sold out", () -> position(soldout, id) >= 0);
		manager.findViewById(R.id.top_id_right_nav).performClick();
		soldout.getAdapter().getView(position(soldout, id), null, soldout).findViewById(R.id.product_cb).performClick();
		manager.findViewById(R.id.betch_operate_btn).performClick();
		AppTestSupport.waitFor("on sale again", () -> "ONSALE".equals(status(id)) && position(soldout, id) < 0);

		manager.findViewById(R.id.top_id_search_ibtn).performClick();
		Intent next = shadowOf(manager).getNextStartedActivity();
		// The manager starts the search with SEARCH_TYPE 2.
		assertEquals(2, next.getIntExtra("SEARCH_TYPE", -1));
		SearchActivity search = start(SearchActivity.class, next);
		EditText word = (EditText) search.findViewById(R.id.search_word);
		word.setText(name);
		// The Enter key runs the search for the typed name.
		word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		final ListView found = (ListView) search.findViewById(R.id.listview);
		AppTestSupport.waitFor("the search result", () -> listShows(found, name));
	}

	/** 列表最后一行“添加”：点开、输入、完成。 */
	private static void addRow(ListView l, String text) {
		// The last row is the "add" row. Tapping its text turns it into an editor.
		View row = l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
		row.findViewById(R.id.product_tag_item_text_tv).performClick();
		EditText e = (EditText) row.findViewById(R.id.product_tag_item_text_edit);
		e.setText(text);
		// The done action commits the new tag or category.
		e.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	private static int row(ListView l, String text) {
		// Skips the last row, the add row, and compares a category's name or a tag's text,
		// depending on the row's type.
		for (int i = 0; i < l.getAdapter().getCount() - 1; i++) {
			Object o = l.getAdapter().getItem(i);
			if (text.equals(o instanceof CategoryVO ? ((CategoryVO) o).getName() : ((TagVO) o).getTag())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void tagsAndCategoryArePickedAndAddedForTheShop() {
		// The modulo 10000 keeps the names short while still varying between runs.
		final String tag = "新款" + System.nanoTime() % 10000, cat = "上衣" + System.nanoTime() % 10000;
		final TagActivity tags = start(TagActivity.class, new Intent().putExtra("hideTop", false));
		final ListView l = (ListView) tags.findViewById(R.id.tag_list);
		AppTestSupport.waitFor("the shop's tags", () -> l.getAdapter() != null && l.getAdapter().getCount() > 1);
		addRow(l, tag);
		AppTestSupport.waitFor("the new tag", () -> row(l, tag) >= 0);
		assertNotNull(AppTestSupport.server().record("tags", "tag", tag));
		l.performItemClick(null, row(l, tag), 0);

		// type_tv switches the same list to categories, so l now shows categories.
		tags.findViewById(R.id.type_tv).performClick();
		AppTestSupport.waitFor("the categories", () -> l.getAdapter().getCount() > 1);
		addRow(l, cat);
		AppTestSupport.waitFor("the new category", () -> row(l, cat) >= 0);
		l.performItemClick(null, row(l, cat), 0);

		tags.findViewById(R.id.top_id_right_nav).performClick();
		Intent result = shadowOf(tags).getResultIntent();
		// The result carries the chosen tags under "RESULT" and the chosen category under
		// "category".
		assertEquals(tag, result.getStringArrayListExtra("RESULT").get(0));
		assertEquals(cat, ((CategoryVO) result.getSerializableExtra("category")).getName());
	}

	@Test
	public void oneLineOfTextIsCheckedAndReturned() {
		CEditTextActivity edit = start(CEditTextActivity.class, new Intent().putExtra("TITLE", "店铺名称")
				.putExtra("VALUE", "老店").putExtra("MIN_LEN", 2).putExtra("MAX_LEN", 6));
		type(edit, R.id.common_edittext_et, "新");
		edit.findViewById(R.id.top_id_right_nav).performClick();
		// "新" is one character, below MIN_LEN 2, so saving is refused with a toast naming the
		// minimum.
		assertEquals("输入的内容小于最小字符长度[2]", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.common_edittext_et, "星辰新店");
		edit.findViewById(R.id.top_id_right_nav).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// Four characters fit between 2 and 6, so the text comes back under "VALUE" with
		// RESULT_OK.
		assertEquals("星辰新店", shadowOf(edit).getResultIntent().getStringExtra("VALUE"));
	}
	/** SKU 页第 g 组第 r 行。 */
	private static View skuRow(Activity sku, int g, int r) {
		// g indexes a group in layout_skutypes, and r a row inside that group's layout_skus.
		LinearLayout groups = (LinearLayout) sku.findViewById(R.id.layout_skutypes);
		return ((LinearLayout) groups.getChildAt(g).findViewById(R.id.layout_skus)).getChildAt(r);
	}

	private static void typeIn(View row, int id, String text) {
		((EditText) row.findViewById(id)).setText(text);
	}


	@Test
	public void skusWithTypeNamesArePublished() throws Exception {
		final String name = "衬衫" + System.nanoTime();
		ProductEditActivity edit = newProduct(name, "30");
		edit.findViewById(R.id.add_sku_tv).performClick();
		ProductEditSKUActivity sku = follow(edit, ProductEditSKUActivity.class);
		ShadowActivity.IntentForResult toSku = request;
		// Row 0 of group 0 gets the size "S" before any type names exist.
		typeIn(skuRow(sku, 0, 0), R.id.product_sku_type_et, "S");

		// 款式名：“红色”“蓝色”
		((LinearLayout) sku.findViewById(R.id.layout_skutypes)).getChildAt(0).findViewById(R.id.layout_add_sku_type).performClick();
		ProductEditSKUTypeActivity types = follow(sku, ProductEditSKUTypeActivity.class);
		LinearLayout rows = (LinearLayout) types.findViewById(R.id.layout_sku_types);
		typeIn(rows.getChildAt(0), R.id.product_sku_type_et, "红色");
		types.findViewById(R.id.add_tv).performClick();
		typeIn(rows.getChildAt(1), R.id.product_sku_type_et, "蓝色");
		types.findViewById(R.id.top_id_right_nav).performClick();
		giveBack(sku, request, types);
		// After the type names come back the page has a second group, and its first row carries
		// the "S" typed earlier.
		assertEquals("S", ((EditText) skuRow(sku, 1, 0).findViewById(R.id.product_sku_type_et)).getText().toString());
		typeIn(skuRow(sku, 1, 0), R.id.product_sku_price_et, "32");

		// 规格名改成“尺码”
		sku.findViewById(R.id.preview_rl).performClick();
		ProductPreviewSkuActivity preview = follow(sku, ProductPreviewSkuActivity.class);
		type(preview, R.id.spec1_et, "尺码");
		preview.findViewById(R.id.top_id_right_nav).performClick();
		// The preview's spec name "尺码" goes back to the SKU page, to be saved as the product's
		// first skuMapping.
		giveBack(sku, request, preview);

		sku.findViewById(R.id.top_id_right_nav).performClick();
		giveBack(edit, toSku, sku);
		// Once SKUs are returned, the editor hides its own price and stock area.
		assertEquals(View.GONE, edit.findViewById(R.id.product_item_prices_stock_area).getVisibility());
		edit.findViewById(R.id.release_btn).performClick();
		JsonObject saved = published(name);
		assertEquals(2, saved.getAsJsonArray("skus").size());
		// Two SKUs are saved, while the product's price stays the 30 typed in the editor.
		assertEquals(30.0, saved.get("price").getAsDouble(), 0.001);
		assertEquals("尺码", saved.getAsJsonArray("skuMappings").get(0).getAsJsonObject().get("specName").getAsString());
		assertTrue(saved.getAsJsonArray("skus").toString().contains("蓝色"));
	}

	@Test
	public void skuRulesRejectZeroPriceRepeatsAndBlankOrRepeatedTypeNames() throws Exception {
		// No photo is picked, because these rules are checked on the SKU pages before any release.
		ProductEditActivity edit = start(ProductEditActivity.class, new Intent().putExtra("MODE", true));
		type(edit, R.id.product_item_prices_et, "10");
		edit.findViewById(R.id.add_sku_tv).performClick();
		ProductEditSKUActivity sku = follow(edit, ProductEditSKUActivity.class);
		View first = skuRow(sku, 0, 0);
		typeIn(first, R.id.product_sku_type_et, "M");
		((EditText) first.findViewById(R.id.product_sku_stock_et)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
		// The IME next action on the first row's stock field added a second row to group 0.
		View second = skuRow(sku, 0, 1);
		typeIn(second, R.id.product_sku_type_et, "M");
		typeIn(second, R.id.product_sku_price_et, "0");
		sku.findViewById(R.id.top_id_right_nav).performClick();
		// A zero price is reported before the repeated "M". Once the price is fixed, the repeat
		// tip shows and the page stays open.
		assertEquals(sku.getString(R.string.shop_product_save_price_not_zero), ShadowToast.getTextOfLatestToast());
		typeIn(second, R.id.product_sku_price_et, "12");
		sku.findViewById(R.id.top_id_right_nav).performClick();
		assertEquals(sku.getString(R.string.shop_product_tip_input_repeat), ShadowToast.getTextOfLatestToast());
		assertTrue(!sku.isFinishing());

		((LinearLayout) sku.findViewById(R.id.layout_skutypes)).getChildAt(0).findViewById(R.id.layout_add_sku_type).performClick();
		ProductEditSKUTypeActivity types = follow(sku, ProductEditSKUTypeActivity.class);
		LinearLayout rows = (LinearLayout) types.findViewById(R.id.layout_sku_types);
		types.findViewById(R.id.top_id_right_nav).performClick();
		// Saving the type page with its only row blank is refused.
		assertEquals("请输入型号类型", ShadowToast.getTextOfLatestToast());
		typeIn(rows.getChildAt(0), R.id.product_sku_type_et, "红色");
		types.findViewById(R.id.add_tv).performClick();
		// " 红色 " with spaces counts as a repeat of "红色", so the names are compared without the
		// surrounding spaces.
		typeIn(rows.getChildAt(1), R.id.product_sku_type_et, " 红色 ");
		types.findViewById(R.id.top_id_right_nav).performClick();
		assertEquals("数据有重复，请重新编辑", ShadowToast.getTextOfLatestToast());
		assertTrue(!types.isFinishing());
	}
	/** 右上角的发布方式菜单里选一项。 */
	private static void releaseAs(ProductEditActivity edit, String menu) {
		edit.findViewById(R.id.top_id_right_nav).performClick();
		// The popup menu item is found by its tag, which equals the label the caller passes.
		shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(menu).performClick();
	}

	/** 当前标签页的列表（切换标签的事务执行之后再找）。 */
	private static ListView list(Activity a) {
		// Idling the main looper lets a pending tab switch commit, so the lookup finds the current
		// tab's list.
		ShadowLooper.idleMainLooper();
		return (ListView) a.findViewById(R.id.product_list);
	}

	private static void tab(ProductManagerActivity manager, String name) {
		// Polls through list() each time, because a tab switch can replace the list view.
		AppTestSupport.waitFor(name + " in the tab", () -> listShows(list(manager), name));
	}

	@Test
	public void draftPlannedAndDelayedReleasesLandInTheirTabs() throws Exception {
		final String draft = "草稿" + System.nanoTime(), plan = "计划" + System.nanoTime(), delay = "延时" + System.nanoTime();
		ProductEditActivity edit = newProduct(draft, "5");
		releaseAs(edit, "存为草稿");
		edit.findViewById(R.id.release_btn).performClick();
		Intent next = shadowOf(edit).getNextStartedActivity();
		// Saving as draft opens the manager on the "draft" tab.
		assertEquals("draft", next.getStringExtra("current_tag"));
		ProductManagerActivity drafts = start(ProductManagerActivity.class, next);
		tab(drafts, draft);
		// A draft stays on the device and is never sent to the server.
		assertEquals(null, AppTestSupport.server().record("products", "name", draft));
		// 草稿只在本机：点它，删除
		ListView l = list(drafts);
		int row = 0;
		// Walks the rows until the draft's name. tab() above has already shown that the row
		// exists.
		while (!draft.equals(((ProductVO) l.getAdapter().getItem(row)).getName())) {
			row++;
		}
		l.getAdapter().getView(row, null, l).findViewById(R.id.online_ll).performClick();
		onDialog(R.id.dialog_product_edit);
		ProductEditActivity again = start(ProductEditActivity.class, shadowOf(drafts).getNextStartedActivity());
		assertEquals(draft, ((EditText) again.findViewById(R.id.product_item_title_et)).getText().toString());
		l.getAdapter().getView(row, null, l).findViewById(R.id.online_ll).performClick();
		onDialog(R.id.dialog_product_del);
		// After the delete action the list no longer shows the draft.
		assertTrue(!listShows(l, draft));

		edit = newProduct(plan, "6");
		releaseAs(edit, "定时发布");
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// 年份滚到明年（默认的“一小时后”在 23 点时会绕回当天 0 点）
		((WheelView) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0)).setCurrentItem(1);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		edit.findViewById(R.id.release_btn).performClick();
		next = shadowOf(edit).getNextStartedActivity();
		assertEquals("plan", next.getStringExtra("current_tag"));
		// A planned release reaches the server with status FORSALE and is listed under the "plan"
		// tab.
		assertEquals("FORSALE", published(plan).get("status").getAsString());
		tab(start(ProductManagerActivity.class, next), plan);

		edit = newProduct(delay, "7");
		releaseAs(edit, "延时发货");
		// Closing the delay dialog keeps its default, which the server record shows as a delayAt
		// of 7.
		ShadowDialog.getLatestDialog().dismiss();
		edit.findViewById(R.id.release_btn).performClick();
		assertEquals(7, published(delay).get("delayAt").getAsInt());
		ProductManagerActivity manager = start(ProductManagerActivity.class, shadowOf(edit).getNextStartedActivity());
		// The delayed product is listed under the tab behind product_delay_btn.
		manager.findViewById(R.id.product_delay_btn).performClick();
		tab(manager, delay);
	}
	private static String firstCategory(ListView l) {
		// Name of the category in the list's first row.
		return ((CategoryVO) l.getAdapter().getItem(0)).getName();
	}

	@Test
	public void categoryGetsProductsAndIsDraggedToTheTop() throws Exception {
		final String name = "分类品" + System.nanoTime(), cat = "新品区" + System.nanoTime() % 100000;
		newProduct(name, "8").findViewById(R.id.release_btn).performClick();
		final String id = published(name).get("id").getAsString();

		final CategoryActivity categories = start(CategoryActivity.class, new Intent());
		final ListView l = (ListView) categories.findViewById(R.id.tag_list);
		AppTestSupport.waitFor("the categories", () -> l.getAdapter().getCount() > 1);
		// The drag list stays hidden until edit mode.
		assertEquals(View.GONE, categories.findViewById(R.id.tag_drag_list).getVisibility());
		addRow(l, cat);
		AppTestSupport.waitFor("the new category", () -> row(l, cat) >= 0);

		// 给新分类挑商品
		l.performItemClick(null, row(l, cat), 0);
		final CategoryProductActivity pick = follow(categories, CategoryProductActivity.class);
		final ListView products = (ListView) pick.findViewById(R.id.product_list);
		// The newly published product, not yet in any category, is offered for the new category.
		AppTestSupport.waitFor("the uncategorized products", () -> position(products, id) >= 0);
		((CheckBox) products.getAdapter().getView(position(products, id), null, products).findViewById(R.id.product_cb)).setChecked(true);
		pick.findViewById(R.id.top_id_right_nav).performClick();
		AppTestSupport.waitFor("the product in the category", () -> pick.isFinishing());
		JsonObject category = AppTestSupport.server().record("products", "id", id).getAsJsonObject("category");
		assertEquals(cat, category.get("name").getAsString());
		// The server's category now counts one product, and the returned CategoryVO carries the
		// same count.
		assertEquals(1, category.get("productCount").getAsInt());
		assertEquals(1, ((CategoryVO) shadowOf(pick).getResultIntent().getSerializableExtra("category")).getProductCount());

		// 编辑模式里把新分类（最后一行）拖到最上面
		categories.findViewById(R.id.top_id_right_nav).performClick();
		// Runs the switch to edit mode, so the drag list is laid out before its children are read.
		ShadowLooper.idleMainLooper();
		DragAndDropListView drag = (DragAndDropListView) categories.findViewById(R.id.tag_drag_list);
		// The last visible child must be the new category, which was added at the end.
		View last = drag.getChildAt(drag.getChildCount() - 1);
		assertEquals(cat, ((CategoryVO) drag.getItemAtPosition(drag.getPositionForView(last))).getName());
		last.findViewById(R.id.category_move_iv).performLongClick();
		drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 2, 0));
		// A long press on the move handle starts the drag. The move and then the release just
		// below the first child's top drop it in the first place.
		drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, drag.getChildAt(0).getTop() + 2, 0));
		AppTestSupport.waitFor("the new order shown", () -> cat.equals(firstCategory(l)));
		// The server's order must put the new category before "手机".
		AppTestSupport.waitFor("the move on the server", () -> AppTestSupport.server().indexOf("categories", "name", cat)
				< AppTestSupport.server().indexOf("categories", "name", "手机"));
		// A fresh screen reads the order back from the server, so the move must have been stored
		// there.
		final ListView again = (ListView) start(CategoryActivity.class, new Intent()).findViewById(R.id.tag_list);
		AppTestSupport.waitFor("the order kept by the server", () -> again.getAdapter().getCount() > 1 && cat.equals(firstCategory(again)));
	}
	private static int failedRow(ListView l, String description) {
		Adapter ad = l.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			Object o = ad.getItem(i);
			// Task status 400 marks a row whose upload failed, matched by its description because
			// the product has no name.
			if (o instanceof ProductVO && description.equals(((ProductVO) o).getDescription()) && ((ProductVO) o).getTaskStatus() == 400) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aRejectedUploadIsShownAndQueuedAgainOnRetry() throws Exception {
		final String description = "无名" + System.nanoTime();
		final int[] failures = new int[1];
		// Counts progress -1 reports for this test's product only. The listener is removed in
		// finally.
		ProductTask.ProductReleaseResultListener counter = (vo, progress) -> {
			if (progress == -1 && description.equals(vo.getDescription())) {
				failures[0]++;
			}
		};
		ProductTask.addListener(counter);
		try {
			// 服务器拒收没有名称的商品
			ProductEditActivity edit = newProduct("", "4");
			type(edit, R.id.product_item_desc_et, description);
			edit.findViewById(R.id.release_btn).performClick();
			ProductManagerActivity manager = start(ProductManagerActivity.class, shadowOf(edit).getNextStartedActivity());
			AppTestSupport.waitFor("the failed upload row", () -> failedRow(list(manager), description) >= 0);
			// Exactly one failure is counted before the retry.
			assertEquals(1, failures[0]);

			ListView l = list(manager);
			// Tapping the failed row's background queues the upload again.
			l.getAdapter().getView(failedRow(l, description), null, l).findViewById(R.id.background_ll).performClick();
			// Moves the main looper one second ahead, so work posted with a delay of up to one
			// second runs.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			AppTestSupport.waitFor("the second attempt", () -> failures[0] == 2);
		} finally {
			ProductTask.removeListener(counter);
		}
	}
	@Test
	public void photosComeFromAnAlbumOrTheCameraAndArePreviewed() throws Exception {
		ProductEditActivity edit = start(ProductEditActivity.class, new Intent().putExtra("MODE", true));
		final PictureActivity pa = openPicker(edit);
		ShadowActivity.IntentForResult pick = request;
		final GridView grid = (GridView) pa.findViewById(R.id.picture_grid);

		// 换相册
		pa.findViewById(R.id.top_id_right_nav).performClick();
		AlbumActivity albums = follow(pa, AlbumActivity.class);
		final ListView buckets = (ListView) albums.findViewById(R.id.cp_list);
		AppTestSupport.waitFor("the albums", () -> buckets.getAdapter().getCount() > 0);
		// Picks the first album. Its result makes the picker reload the grid.
		buckets.performItemClick(null, 0, 0);
		giveBack(pa, request, albums);
		AppTestSupport.waitFor("the album's photos", () -> grid.getAdapter().getCount() > 1);

		// 看大图
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.components_picture_image).performClick();
		Intent big = shadowOf(pa).getNextStartedActivity();
		// The large view receives the photo's path in IMAGE_PRE_PATH.
		assertEquals(photo.getAbsolutePath(), big.getStringExtra("IMAGE_PRE_PATH"));
		start(ProductPhotoActivity.class, big);

		// 拍照：相机把照片写到给它的位置
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.components_picture_image).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(pa).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is told to write to a content URI.
		assertEquals("content", out.getScheme());
		FileOutputStream shot = new FileOutputStream(AppTestSupport.Gallery.shot);
		// Writes a 1600x1200 JPEG to AppTestSupport.Gallery.shot, as the camera would, before
		// RESULT_OK is reported.
		Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
		shot.close();
		shadowOf(pa).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The camera result alone finishes the picker and hands the photo back.
		assertTrue(pa.isFinishing());
		giveBack(edit, pick, pa);
		// The editor's image strip then holds two entries to operate on.
		assertEquals(2, ((DragHorizontalScrollView) edit.findViewById(R.id.product_img_dhs)).getPostOperateDatas().size());
	}
}
