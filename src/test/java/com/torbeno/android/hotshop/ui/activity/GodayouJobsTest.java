/*
 * Exercises the rush-sale (godayou) flows end to end against AppTestSupport's test server: opening
 * the module through the agreement, brand and goods lists with sorting and paging, the goods page,
 * creating a priced share link, sending it to WeChat, QQ, Weibo and the clipboard, share history,
 * and orders. Helpers chain screens by polling the intents an activity started (started, next,
 * sent) and pass results back with receiveResult. Most tests begin with seller(), which logs in
 * the default account and marks its product guide as seen.
 */
package com.torbeno.android.hotshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.garvetor.saleschampion.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.vo.Product2VO;
import com.torbeno.android.hotshop.domain.vo.ProductOrderVo;
import com.torbeno.android.hotshop.domain.vo.ProductShareVO;
import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.ui.activity.main.product.WeiboShareActivity;
import com.torbeno.android.hotshop.ui.dialog.ProductShareDialog;

/** 商品抢购：开通协议、品牌与商品、商品页、定价分享链接、分享到各渠道、分享记录、抢购订单。 */
@RunWith(RobolectricTestRunner.class)
public class GodayouJobsTest {

	/** 等到 a 打开了 c 页面（跳过登录时打开过的页面），返回带请求码的 Intent。 */
	static ShadowActivity.IntentForResult started(Activity a, Class<?> c) {
		// A one-element array lets the lambda hand the matched result out to the caller.
		final ShadowActivity.IntentForResult[] n = new ShadowActivity.IntentForResult[1];
		AppTestSupport.waitFor(a.getClass().getSimpleName() + " opens " + c.getSimpleName(), () -> {
			// Each poll drains the shadow's queue of started-for-result activities; entries for
			// other classes are consumed and dropped.
			for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null;) {
				if (r.intent.getComponent() != null && c.getName().equals(r.intent.getComponent().getClassName())) {
					n[0] = r;
					return true;
				}
			}
			// No match yet, so waitFor polls again and later starts are still seen.
			return false;
		});
		return n[0];
	}

	static Intent next(Activity a, Class<?> c) {
		return started(a, c).intent;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** 加一个审核通过的账号（若还没有）并登录；返回登录后打开的页面。 */
	static Intent user(String id, String phone, String enableGodayou) {
		// The account is added only once per phone, so a second call with the same phone just logs
		// in the existing record; the password is always 123456 and isValidated is "1".
		if (AppTestSupport.server().record("users", "phone", phone) == null) {
			AppTestSupport.server().add("users", "{\"id\":\"" + id + "\",\"_password\":\"123456\",\"phone\":\"" + phone
					+ "\",\"name\":\"新促销员\",\"isValidated\":\"1\",\"enableGodayou\":\"" + enableGodayou
					+ "\",\"policyCount\":0,\"auditTime\":\"\",\"tmpAuditTime\":\"\",\"wxMaiba\":\"0\",\"wxPay\":\"0\"}");
		}
		return AppTestSupport.login(phone);
	}

	/** 登录的账号已看过抢购指引。 */
	static Application guideSeen() {
		Application app = RuntimeEnvironment.getApplication();
		// Keyed by the logged-in user's id, so this must run after login.
		new SettingsPreferences(app).setProductMaskState(BizCoreDataManager.getInstance(app).getLogin().getId(), true);
		return app;
	}

	static Application seller() {
		AppTestSupport.login();
		return guideSeen();
	}

	@Test
	public void acceptAgreementFromShopCardThenBrandList() throws Exception {
		// 尚未开通抢购的新账号
		String phone = "13800138010";
		// enableGodayou "1" makes the shop card offer activation; after agreeing, both the server
		// and the cached login hold "2".
		Intent toMain = user("10010", phone, "1");
		Application app = RuntimeEnvironment.getApplication();
		// Marks the index guide as seen for this id, so MainActivity does not open
		// IndexGuideActivity first.
		new SettingsPreferences(app).setIndexMaskState("10010", true);
		MainActivity main = open(MainActivity.class, toMain);
		AppTestSupport.waitFor("check_login", () -> "立即开通".equals(text(main, R.id.myshop_shop_product_notshare_tv)));
		AppTestSupport.settle();
		main.findViewById(R.id.myshop_shop_product_notshare_btn).performClick();

		ProductGodayouActivity agreement = open(ProductGodayouActivity.class, next(main, ProductGodayouActivity.class));
		// The agreement is a bundled asset, checked through the WebView shadow's last loaded URL.
		assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
		agreement.findViewById(R.id.btn_agree).performClick();
		Intent brand = next(agreement, BrandActivity.class);
		assertEquals("商品抢购已开通", ShadowToast.getTextOfLatestToast());
		assertEquals("2", AppTestSupport.server().record("users", "phone", phone).get("enableGodayou").getAsString());
		assertEquals("2", BizCoreDataManager.getInstance(app).getLogin().getPromoters().getEnableGodayou());

		// 第一次进入先看抢购指引，点“开始”后是品牌列表
		BrandActivity first = open(BrandActivity.class, brand);
		// The product guide has not been seen yet, so BrandActivity forwards to the guide and
		// finishes itself.
		ProductGuideActivity guide = open(ProductGuideActivity.class, next(first, ProductGuideActivity.class));
		assertTrue(first.isFinishing());
		((ViewPager) guide.findViewById(R.id.guide_product_viewpager)).setCurrentItem(2);
		// The start button exists only once the pager has reached the last page, hence the wait.
		AppTestSupport.waitFor("the last guide page", () -> guide.findViewById(R.id.guide_start_btn) != null);
		guide.findViewById(R.id.guide_start_btn).performClick();
		BrandActivity brands = open(BrandActivity.class, next(guide, BrandActivity.class));
		ListView list = (ListView) brands.findViewById(R.id.brand_list);
		AppTestSupport.waitFor("godayou_brand_list", () -> list.getAdapter().getCount() == 3);
	}

	static String goodsOf(ListView list, int row) {
		// The adapter holds three leading items before the goods, so row 0 is position 3 and a
		// list of n goods has count 3 + n; for example, two goods give 5.
		return ((Product2VO) list.getAdapter().getItem(3 + row)).getGoodsName();
	}

	/** 点固定在顶部的那条排序栏的一项，等新的一页。 */
	static void sort(ProductActivity p, ListView list, int id, String first) {
		p.findViewById(R.id.invis).findViewById(id).performClick();
		// A sort counts as loaded when the list again holds two goods (count 5) and the expected
		// item comes first.
		AppTestSupport.waitFor("godayou_goods_list sorted", () -> list.getAdapter().getCount() == 5 && first.equals(goodsOf(list, 0)));
	}

	@Test
	public void browseBrandsAndABrandsGoodsWithBannerAndSorts() {
		Application app = seller();
		BrandActivity brands = open(BrandActivity.class, new Intent(app, BrandActivity.class));
		ListView bl = (ListView) brands.findViewById(R.id.brand_list);
		AppTestSupport.waitFor("godayou_brand_list", () -> bl.getAdapter().getCount() == 3);
		// Clicking the view the adapter builds for row 0 taps the first brand, which opens
		// ProductActivity with that brand's name.
		bl.getAdapter().getView(0, null, bl).performClick();
		Intent goods = next(brands, ProductActivity.class);
		assertEquals("星耀", goods.getStringExtra("brandName"));

		ProductActivity p = open(ProductActivity.class, goods);
		ViewPager banner = (ViewPager) p.findViewById(R.id.viewpager);
		// The banner's adapter exists only after the ad reply, so it is null-checked before
		// counting.
		AppTestSupport.waitFor("godayou_brand_ad", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);
		ListView list = (ListView) p.findViewById(R.id.product_list);
		// 销量：最近更新在前
		AppTestSupport.waitFor("godayou_goods_list", () -> list.getAdapter().getCount() == 5);
		assertEquals("星耀 X2 Pro 手机", goodsOf(list, 0));
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("自采", ((TextView) row.findViewById(R.id.product_item_category)).getText().toString());
		assertEquals("￥2699.00", ((TextView) row.findViewById(R.id.product_item_price)).getText().toString());
		// 价格：先升序，再点降序；人气：升序
		sort(p, list, R.id.price_ll, "星耀 X1 手机");
		sort(p, list, R.id.price_ll, "星耀 X2 Pro 手机");
		sort(p, list, R.id.popularity_ll, "星耀 X2 Pro 手机");
		sort(p, list, R.id.popularity_ll, "星耀 X1 手机");

		// 分享商品按最低分享价标价，点进商品页
		row = list.getAdapter().getView(3, null, list);
		assertEquals("分享", ((TextView) row.findViewById(R.id.product_item_category)).getText().toString());
		assertEquals("￥1899.00", ((TextView) row.findViewById(R.id.product_item_price)).getText().toString());
		row.performClick();
		// The detail intent carries the item's id and its maximum share price as maxPrice.
		Intent detail = next(p, ProductDetail2Activity.class);
		assertEquals("201", detail.getStringExtra("productId"));
		assertEquals(2199, detail.getDoubleExtra("maxPrice", 0), 0);
	}

	@Test
	public void goodsListLoadsTheNextPageWhileScrolling() {
		Application app = seller();
		// 23 goods under their own brand are more than one page holds, so a second page has to be
		// fetched.
		for (int i = 0; i < 23; i++) {
			AppTestSupport.server().add("goods", "{\"goods_id\":\"9" + i + "\",\"goods_name\":\"长列表 " + i
					+ "\",\"click_count\":\"1\",\"last_update\":\"@D-3\",\"is_share\":1,\"share_min_price\":10,\"share_max_price\":20,\"shop\":\"\",\"_brand\":\"长列表\"}");
		}
		ProductActivity p = open(ProductActivity.class, new Intent(app, ProductActivity.class).putExtra("brandName", "长列表"));
		ListView list = (ListView) p.findViewById(R.id.product_list);
		// 第一页 20 条画出来时接着取第二页
		AppTestSupport.waitFor("both pages", () -> list.getAdapter().getCount() == 3 + 23);
		// Index 22, the last item, can only be present if the second page was appended.
		assertEquals("长列表 22", goodsOf(list, 22));
	}

	@Test
	public void goodsPageLoadsItsLinkAndItsShareButtonOpensTheShareEditor() {
		Application app = seller();
		// limitPrice 1899 is expected to be passed on unchanged to the share editor.
		Intent i = new Intent(app, ProductDetail2Activity.class).putExtra("productId", "201").putExtra("productName", "星耀 X1 手机")
				.putExtra("productPrice", 1999d).putExtra("minPrice", 1899d).putExtra("maxPrice", 2199d).putExtra("limitPrice", 1899d)
				.putExtra("sale", "120").putExtra("color", "黑色").putExtra("stock", "50").putExtra("shop", "");
		ProductDetail2Activity detail = open(ProductDetail2Activity.class, i);
		WebView web = (WebView) detail.findViewById(R.id.webview);
		// The goods page is served next to app.php under page/goods/ followed by the id.
		AppTestSupport.waitFor("godayou_goods_link", () -> (AppTestSupport.apiUrl().replace("app.php", "page/goods/201")).equals(shadowOf(web).getLastLoadedUrl()));
		// The WebView's user agent gains an app-identifying suffix, checked by its ending.
		assertTrue(web.getSettings().getUserAgentString().endsWith("; saleschampion/android"));
		// 页面里的分享按钮调用 saleschampion.doShare()
		detail.doShare();
		ShadowActivity.IntentForResult edit = started(detail, ProductShareEditActivity.class);
		// The editor is started with request code 100; createShare expects the same code for the
		// confirmation page.
		assertEquals(100, edit.requestCode);
		assertEquals(1899, edit.intent.getDoubleExtra("limitPrice", 0), 0);
		// 右上角“更多”：分享记录
		detail.findViewById(R.id.top_id_right_nav_iv).performClick();
		PopupWindow more = shadowOf(app).getLatestPopupWindow();
		assertTrue(more.isShowing());
		// Popup entries are found by tag; tag "1" opens the share history and dismisses the popup.
		more.getContentView().findViewWithTag("1").performClick();
		next(detail, ProductShareActivity.class);
		assertFalse(more.isShowing());
	}

	/** 商品页打开分享编辑页时带的数据（IntentManager.goProductShareEditActivity）。 */
	static Intent editor(Application app, String id, double min, double max, double limit) {
		// Only the price extras vary between calls; min, max and limit decide the editor's allowed
		// range.
		return new Intent(app, ProductShareEditActivity.class).putExtra("productId", id).putExtra("productName", "星耀 X1 手机")
				.putExtra("productPrice", 1999d).putExtra("productImg", AppTestSupport.apiUrl().replace("app.php", "pic/goods_201.png"))
				.putExtra("sale", "120").putExtra("color", "黑色").putExtra("stock", "50").putExtra("minPrice", min)
				.putExtra("maxPrice", max).putExtra("limitPrice", limit).putExtra("shop", "");
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 建一个分享链接：编辑页定价 → 确认页显示收益并向服务器登记；编辑页收到链接后弹出分享框。返回编辑页。 */
	static ProductShareEditActivity createShare(Application app, String price, boolean article) {
		// With minimum 1899, maximum 2199 and limit 1899, the accepted price range is 1899 to
		// 2199.
		ProductShareEditActivity edit = open(ProductShareEditActivity.class, editor(app, "201", 1899, 2199, 1899));
		type(edit, R.id.product_item_fprice, price);
		if (article) {
			// scan_sim turns on the article option; with it on, the article row opens
			// ArticleActivity for a result with request code 200.
			edit.findViewById(R.id.scan_sim).performClick();
			edit.findViewById(R.id.product_item_article_rl).performClick();
			ShadowActivity.IntentForResult pick = started(edit, ArticleActivity.class);
			assertEquals(200, pick.requestCode);
			ArticleActivity articles = open(ArticleActivity.class, pick.intent);
			ListView al = (ListView) articles.findViewById(R.id.article_list);
			AppTestSupport.waitFor("godayou_goods_article", () -> al.getAdapter().getCount() == 1);
			al.getAdapter().getView(0, null, al).findViewById(R.id.save_btn).performClick();
			assertTrue(articles.isFinishing());
			// Separately built activities are not linked, so the picker's result code and intent
			// are handed to the editor explicitly.
			shadowOf(edit).receiveResult(pick.intent, shadowOf(articles).getResultCode(), shadowOf(articles).getResultIntent());
			assertEquals("星耀 X1 评测：续航一整天", text(edit, R.id.product_item_article));
		}
		edit.findViewById(R.id.share_sub_btn).performClick();
		ShadowActivity.IntentForResult cfm = started(edit, ProductShareCfmActivity.class);
		assertEquals(100, cfm.requestCode);
		// The use count is left empty, and it reaches the confirmation page as 5.
		assertEquals(5, cfm.intent.getIntExtra("limitNum", 0));
		ProductShareCfmActivity confirm = open(ProductShareCfmActivity.class, cfm.intent);
		// 收益 = (分享价 − 最低价) × (1 − 税率 0.2)
		String income = String.format("￥%.2f", (Double.parseDouble(price) - 1899) * 0.8);
		AppTestSupport.waitFor("godayou_tax_rate", () -> income.equals(text(confirm, R.id.product_income_tv)));
		confirm.findViewById(R.id.help_iv).performClick();
		// The help page receives the same tax rate, 0.2.
		assertEquals(0.2, next(confirm, ProductHelpActivity.class).getDoubleExtra("taxRate", 0), 1e-9);
		confirm.findViewById(R.id.sure_btn).performClick();
		// sure_btn registers the share on the server; the page finishes with RESULT_OK only after
		// that reply arrives.
		AppTestSupport.waitFor("godayou_goods_share", confirm::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
		// Passing RESULT_OK back makes the editor show ProductShareDialog with the new link.
		shadowOf(edit).receiveResult(cfm.intent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
		return edit;
	}

	static String shareUrlOf(Dialog d) {
		// Copying puts the link on the system clipboard, where it is read back as the share URL.
		d.findViewById(R.id.dialog_copy_url_btn).performClick();
		return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	@Test
	public void createAPricedShareLinkWithAnArticle() {
		Application app = seller();
		createShare(app, "2000", true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProductShareDialog && dialog.isShowing());
		// 复制链接：服务器登记的分享
		String url = shareUrlOf(dialog);
		String base = AppTestSupport.apiUrl().replace("/app.php", "");
		assertTrue(url, url.startsWith(base + "/page/share/"));
		// Server records store the URL relative to base with a leading "~", so the lookup rebuilds
		// that form.
		JsonObject share = AppTestSupport.server().record("shares", "shareUrl", "~" + url.substring(base.length()));
		assertEquals("2000.00", share.get("sharePrice").getAsString());
		assertEquals("301", share.get("shareArticleId").getAsString());
		assertEquals(5, share.get("shareLimitNum").getAsInt());
		assertEquals(2, share.get("shareType").getAsInt());
	}

	@Test
	public void sharePriceMustLieWithinTheBoundsAndTheUseCountMustBeAPositiveNumber() {
		Application app = seller();
		ProductShareEditActivity edit = open(ProductShareEditActivity.class, editor(app, "201", 1799, 2199, 1899));
		assertEquals("价格区间：￥1899.00-￥2199.00", text(edit, R.id.product_item_maxprice));
		// Each row holds the price input, the use-count input and the expected toast. Prices just
		// outside 1899 to 2199 fail, an empty or lone "." price counts as missing, and counts of
		// 0, with letters or negative are refused; because the limit of 1899 is above the minimum
		// of 1799, the lower bound is the limit.
		String[][] refused = { { "", "", "请输入分享价格" }, { ".", "", "请输入分享价格" }, { "1898.99", "", "分享价格范围必须在1899.0~2199.0区间" },
				{ "2199.01", "", "分享价格范围必须在1899.0~2199.0区间" }, { "1899", "0", "链接使用次数不能为0" },
				{ "2199", "3次", "链接使用次数必须为数字" }, { "2199", "-3", "链接使用次数必须为数字" } };
		for (String[] r : refused) {
			type(edit, R.id.product_item_fprice, r[0]);
			type(edit, R.id.product_item_number, r[1]);
			edit.findViewById(R.id.share_sub_btn).performClick();
			assertEquals(r[2], ShadowToast.getTextOfLatestToast());
			// Drains every started intent to show that none reached the confirmation page.
			for (Intent n; (n = shadowOf(edit).getNextStartedActivity()) != null;) {
				assertFalse(ProductShareCfmActivity.class.getName().equals(n.getComponent().getClassName()));
			}
		}
		// 打开文章开关就要选文章
		edit.findViewById(R.id.scan_sim).performClick();
		edit.findViewById(R.id.share_sub_btn).performClick();
		assertEquals("请选择文章", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.scan_sim).performClick();
		// 两端都可取
		type(edit, R.id.product_item_fprice, "1899");
		type(edit, R.id.product_item_number, "3");
		edit.findViewById(R.id.share_sub_btn).performClick();
		ShadowActivity.IntentForResult cfm = started(edit, ProductShareCfmActivity.class);
		assertEquals("1899", cfm.intent.getStringExtra("sharePrice"));
		assertEquals(3, cfm.intent.getIntExtra("limitNum", 0));
		// productPrice is passed on as the min extra in string form, 1799.0, not as the list
		// price.
		assertEquals("1799.0", cfm.intent.getStringExtra("productPrice"));

		// 没有限价时下限是最低分享价
		ProductShareEditActivity noLimit = open(ProductShareEditActivity.class, editor(app, "202", 2899, 3299, 0));
		assertEquals("价格区间：￥2899.00-￥3299.00", text(noLimit, R.id.product_item_maxprice));
		type(noLimit, R.id.product_item_fprice, "2898");
		noLimit.findViewById(R.id.share_sub_btn).performClick();
		assertEquals("分享价格范围必须在2899.0~3299.0区间", ShadowToast.getTextOfLatestToast());

		// 服务器同样按商品的价格区间拒绝
		Intent i = new Intent(app, ProductShareCfmActivity.class).putExtra("productId", "201").putExtra("productName", "星耀 X1 手机")
				.putExtra("articleId", "").putExtra("sharePrice", "2500").putExtra("productPrice", "1899.0").putExtra("endTime", "2099-01-01 00:00:00")
				.putExtra("limitNum", 5).putExtra("shareUrl", "").putExtra("shop", "");
		// The confirmation page is opened directly with sharePrice 2500, above the maximum of
		// 2199, so only the server's check can refuse it.
		ProductShareCfmActivity confirm = open(ProductShareCfmActivity.class, i);
		confirm.findViewById(R.id.sure_btn).performClick();
		AppTestSupport.waitFor("godayou_goods_share refused", () -> "分享价格须在1899.00到2199.00之间".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(confirm.isFinishing());
	}

	/** 下一个交给系统发送（ACTION_SEND）的分享。 */
	static Intent sent(Activity a) {
		final Intent[] n = new Intent[1];
		AppTestSupport.waitFor("a send intent", () -> {
			// Other started intents are consumed and skipped while searching.
			for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
				if (Intent.ACTION_SEND.equals(i.getAction())) {
					n[0] = i;
					return true;
				}
			}
			return false;
		});
		return n[0];
	}

	@Test
	public void sendTheLinkToWeChatQQWeiboAndTheClipboard() {
		Application app = seller();
		ProductShareEditActivity edit = createShare(app, "2100", false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String url = shareUrlOf(dialog);
		assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		String description = "我在大有网发现了一个不错的商品，赶快来看看吧。";

		// 微信好友：交给系统发送，微信的回调页报告结果
		dialog.show();
		dialog.findViewById(R.id.dialog_share_webchat_session_btn).performClick();
		// WeChat first starts WXEntryActivity, then sends an ACTION_SEND whose subject is the
		// goods name and whose text is the description, a space and the link.
		next(edit, WXEntryActivity.class);
		Intent send = sent(edit);
		assertEquals("星耀 X1 手机", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(description + " " + url, send.getStringExtra(Intent.EXTRA_TEXT));

		dialog.show();
		dialog.findViewById(R.id.dialog_share_qq_btn).performClick();
		assertEquals(description + " " + url, sent(edit).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// 新浪微博：先授权，再到微博分享页编辑后发出
		dialog.show();
		dialog.findViewById(R.id.dialog_share_sina_btn).performClick();
		WeiboShareActivity weibo = open(WeiboShareActivity.class, next(edit, WeiboShareActivity.class));
		// The editor shows only the description; the link is kept out of the editable text.
		assertEquals(description, text(weibo, R.id.weibo_share_content));
		// POSTED collects the statuses sent, and its size before the click is the index of the new
		// one.
		int posted = StatusesAPI.POSTED.size();
		weibo.findViewById(R.id.top_id_right_nav).performClick();
		// The posted text appends the link after the edited description, followed by a source
		// suffix.
		assertTrue(StatusesAPI.POSTED.get(posted).startsWith(description + " " + url + "（分享自"));
		assertTrue(weibo.isFinishing());
	}

	@Test
	public void weiboKeepsTheLinkWhenTheDescriptionHasSpaces() {
		Application app = seller();
		// A token valid for an hour is saved first, so WeiboShareActivity opens without going
		// through authorisation.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken("t");
		token.setExpiresTime(System.currentTimeMillis() + 3600000);
		ShareManager.getInstance().writeSinaAccessToken(token);
		String url = AppTestSupport.apiUrl().replace("app.php", "page/share/1");
		WeiboShareActivity weibo = open(WeiboShareActivity.class, new Intent(app, WeiboShareActivity.class).putExtra("text", "星耀 X1 限时 抢购 " + url)
				.putExtra("imageUrl", AppTestSupport.apiUrl().replace("app.php", "pic/goods_201.png")));
		// Only the trailing link is removed; spaces inside the description stay.
		assertEquals("星耀 X1 限时 抢购", text(weibo, R.id.weibo_share_content));
		int posted = StatusesAPI.POSTED.size();
		weibo.findViewById(R.id.top_id_right_nav).performClick();
		assertTrue(StatusesAPI.POSTED.get(posted), StatusesAPI.POSTED.get(posted).startsWith("星耀 X1 限时 抢购 " + url + "（分享自"));
	}

	/** 分享记录页某条记录所在的行。 */
	static View shareRow(ListView list, String url) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (url.equals(((ProductShareVO) list.getAdapter().getItem(i)).getShareUrl())) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row for " + url);
	}

	@Test
	public void shareHistoryReSharesALiveLinkAndRefusesAnExpiredOne() {
		Application app = seller();
		String base = AppTestSupport.apiUrl().replace("/app.php", "");
		// Two records: a live share with end time "0" and limit 0, shown as permanent, and a
		// status-0 share with limit 5 that the history later refuses to re-share.
		AppTestSupport.server().add("shares", "{\"_uid\":\"10001\",\"status\":1,\"shareType\":2,\"shareGoodsId\":\"201\",\"goodsName\":\"星耀 X1 手机\",\"goodsThumb\":\"~/pic/goods_201.png\",\"sharePrice\":\"2100.00\",\"shareMinPrice\":\"1899.00\",\"shareEndTime\":\"0\",\"shareLimitNum\":0,\"shareAddTime\":\"@D-1\",\"shareArticleId\":\"301\",\"articleTitle\":\"星耀 X1 评测：续航一整天\",\"shareUrl\":\"~/page/share/live\",\"shop\":\"\"}");
		AppTestSupport.server().add("shares", "{\"_uid\":\"10001\",\"status\":0,\"shareType\":1,\"shareGoodsId\":\"203\",\"goodsName\":\"云帆 Note 5 手机\",\"goodsThumb\":\"~/pic/goods_203.png\",\"sharePrice\":\"1500.00\",\"shareMinPrice\":\"1499.00\",\"shareEndTime\":\"@D-2\",\"shareLimitNum\":5,\"shareAddTime\":\"@D-3\",\"shareArticleId\":\"\",\"articleTitle\":\"\",\"shareUrl\":\"~/page/share/old\",\"shop\":\"\"}");
		BrandActivity brands = open(BrandActivity.class, new Intent(app, BrandActivity.class));
		brands.findViewById(R.id.top_id_right_nav_iv).performClick();
		ProductShareActivity history = open(ProductShareActivity.class, next(brands, ProductShareActivity.class));
		ListView list = (ListView) history.findViewById(R.id.product_share_list);
		// At least two, since the list may also hold the account's other shares.
		AppTestSupport.waitFor("godayou_share_list", () -> list.getAdapter().getCount() >= 2);

		View live = shareRow(list, base + "/page/share/live");
		assertEquals("分享价：￥2100.00", ((TextView) live.findViewById(R.id.product_item_fprice)).getText().toString());
		assertEquals("有效期：永久", ((TextView) live.findViewById(R.id.product_item_expiryDate)).getText().toString());
		assertEquals("限量：永久", ((TextView) live.findViewById(R.id.product_item_number)).getText().toString());
		assertEquals("文章：星耀 X1 评测：续航一整天", ((TextView) live.findViewById(R.id.product_item_article)).getText().toString());
		live.findViewById(R.id.view_btn).performClick();
		assertEquals(base + "/page/share/live", next(history, WebActivity.class).getStringExtra("URL"));

		// 重新分享：确认页直接带回原链接，不再登记
		live.findViewById(R.id.share_btn).performClick();
		ShadowActivity.IntentForResult cfm = started(history, ProductShareCfmActivity.class);
		ProductShareCfmActivity confirm = open(ProductShareCfmActivity.class, cfm.intent);
		confirm.findViewById(R.id.sure_btn).performClick();
		assertTrue(confirm.isFinishing());
		// Delivering the confirmation's result to the history page makes it open the share dialog
		// with the original URL.
		shadowOf(history).receiveResult(cfm.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		assertEquals(base + "/page/share/live", shareUrlOf(ShadowDialog.getLatestDialog()));

		View old = shareRow(list, base + "/page/share/old");
		// A share without an article hides the article line.
		assertEquals(View.GONE, old.findViewById(R.id.product_item_article).getVisibility());
		assertEquals("限量：5", ((TextView) old.findViewById(R.id.product_item_number)).getText().toString());
		old.findViewById(R.id.share_btn).performClick();
		assertEquals("分享链接已失效", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyShareHistoryShowsTheNoContentView() {
		// A fresh account with the module already enabled ("2") and no shares.
		user("10011", "13800138011", "2");
		Application app = guideSeen();
		ProductShareActivity history = open(ProductShareActivity.class, new Intent(app, ProductShareActivity.class));
		AppTestSupport.waitFor("the empty view", () -> history.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, history.findViewById(R.id.product_share_list).getVisibility());
	}

	@Test
	public void brandListRefusalShowsTheServerMessageWithoutLoggingOut() {
		// enableGodayou "0" makes the server refuse the brand list.
		user("10012", "13800138012", "0");
		Application app = guideSeen();
		BrandActivity brands = open(BrandActivity.class, new Intent(app, BrandActivity.class));
		AppTestSupport.waitFor("godayou_brand_list refused", () -> "尚未开通商品抢购模块".equals(ShadowToast.getTextOfLatestToast()));
		// Draining the main looper afterwards shows that no later toast replaces the refusal and
		// nothing finishes the page.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("尚未开通商品抢购模块", ShadowToast.getTextOfLatestToast());
		assertFalse(brands.isFinishing());
	}

	@Test
	public void godayouOrdersAndCommissionByDateRange() {
		Application app = seller();
		OrderActivity orders = open(OrderActivity.class, new Intent(app, OrderActivity.class));
		// The orders tab is a fragment tagged "call"; the looper is idled so the transaction
		// commits before its view is read.
		orders.findViewById(R.id.btn_call).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View tab = orders.getSupportFragmentManager().findFragmentByTag("call").getView();
		ListView list = (ListView) tab.findViewById(R.id.product_order_list);
		// 默认近一个月：种子里的两单
		AppTestSupport.waitFor("godayou_order_list", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("GD20240001", ((TextView) row.findViewById(R.id.order_code)).getText().toString());
		assertEquals("星耀 X1 手机", ((TextView) row.findViewById(R.id.order_model)).getText().toString());
		assertEquals("80.00", ((TextView) row.findViewById(R.id.order_reward)).getText().toString());
		assertEquals("待结算", ((TextView) row.findViewById(R.id.share_state_name)).getText().toString());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.order_reward).getVisibility());

		// 起始日改为 10 天前，再查询：只剩 6 天前那一单
		tab.findViewById(R.id.startdate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -10);
		// The start date is set 10 days back and confirmed with the picker's own positive button.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The start field shows the chosen date in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), ((TextView) tab.findViewById(R.id.startdate)).getText().toString());
		tab.findViewById(R.id.query).performClick();
		ListView again = (ListView) tab.findViewById(R.id.product_order_list);
		AppTestSupport.waitFor("the orders since then", () -> again.getAdapter().getCount() == 1);
		// The one order left is the same order that headed the default range.
		assertEquals("GD20240001", ((ProductOrderVo) again.getAdapter().getItem(0)).getOrderSn());
	}
}
