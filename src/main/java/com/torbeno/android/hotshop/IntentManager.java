/*
 * Collects the app's screen navigation in static helper methods. Each one builds an Intent, fills
 * extras under fixed string keys and starts the screen. Most Intents name a target activity class
 * directly. A method starts its screen either with startActivity or with startActivityForResult,
 * and in the second case the caller's onActivityResult receives the outcome under the given
 * request code. Every method does nothing when its Context, Activity or Fragment argument is null.
 * The public constants are extra keys, and a receiver finds an extra only under the identical
 * string, so the value, not the constant name, is what must match. The class holds no state, so
 * the methods can be called in any order.
 */
package com.torbeno.android.hotshop;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.google.zxing.client.android.CaptureActivity;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.PostageAreaDescVO;
import com.torbeno.android.hotshop.domain.vo.PostageAreaVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuMappingVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.ScanResultVo;
import com.torbeno.android.hotshop.ui.activity.AccountActivity;
import com.torbeno.android.hotshop.ui.activity.AreaActivity;
import com.torbeno.android.hotshop.ui.activity.ArticleActivity;
import com.torbeno.android.hotshop.ui.activity.BrandActivity;
import com.torbeno.android.hotshop.ui.activity.CEditTextActivity;
import com.torbeno.android.hotshop.ui.activity.Company2Activity;
import com.torbeno.android.hotshop.ui.activity.ExpiryDateActivity;
import com.torbeno.android.hotshop.ui.activity.FindPwdActivity;
import com.torbeno.android.hotshop.ui.activity.IdentityActivity;
import com.torbeno.android.hotshop.ui.activity.IncomeActivity;
import com.torbeno.android.hotshop.ui.activity.IndexGuideActivity;
import com.torbeno.android.hotshop.ui.activity.InfomationActivity;
import com.torbeno.android.hotshop.ui.activity.LoginActivity;
import com.torbeno.android.hotshop.ui.activity.MainActivity;
import com.torbeno.android.hotshop.ui.activity.MessageActivity;
import com.torbeno.android.hotshop.ui.activity.MessageAssistantActivity;
import com.torbeno.android.hotshop.ui.activity.MessageLeaveActivity;
import com.torbeno.android.hotshop.ui.activity.MessageOrderActivity;
import com.torbeno.android.hotshop.ui.activity.MessageRefundAgreeActivity;
import com.torbeno.android.hotshop.ui.activity.MessageRefundDetailActivity;
import com.torbeno.android.hotshop.ui.activity.MessageRefundDisagreeActivity;
import com.torbeno.android.hotshop.ui.activity.MessageRefundListActivity;
import com.torbeno.android.hotshop.ui.activity.MessageSystemActivity;
import com.torbeno.android.hotshop.ui.activity.ModelActivity;
import com.torbeno.android.hotshop.ui.activity.ModifyPwdActivity;
import com.torbeno.android.hotshop.ui.activity.MsgAssistWebActivity;
import com.torbeno.android.hotshop.ui.activity.OrderActivity;
import com.torbeno.android.hotshop.ui.activity.PhoneInformationActivity;
import com.torbeno.android.hotshop.ui.activity.PolicyActivity;
import com.torbeno.android.hotshop.ui.activity.ProductActivity;
import com.torbeno.android.hotshop.ui.activity.ProductDetail2Activity;
import com.torbeno.android.hotshop.ui.activity.ProductGodayouActivity;
import com.torbeno.android.hotshop.ui.activity.ProductGuideActivity;
import com.torbeno.android.hotshop.ui.activity.ProductHelpActivity;
import com.torbeno.android.hotshop.ui.activity.ProductShareActivity;
import com.torbeno.android.hotshop.ui.activity.ProductShareCfmActivity;
import com.torbeno.android.hotshop.ui.activity.ProductShareEditActivity;
import com.torbeno.android.hotshop.ui.activity.RegisterPasswordActivity;
import com.torbeno.android.hotshop.ui.activity.RegisterPhoneActivity;
import com.torbeno.android.hotshop.ui.activity.RegisterSuccessActivity;
import com.torbeno.android.hotshop.ui.activity.ScanCodeActivity;
import com.torbeno.android.hotshop.ui.activity.ScanCodeAddActivity;
import com.torbeno.android.hotshop.ui.activity.ScanDetailActivity;
import com.torbeno.android.hotshop.ui.activity.SettingActivity;
import com.torbeno.android.hotshop.ui.activity.UserInfoActivity;
import com.torbeno.android.hotshop.ui.activity.WebActivity;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityActivity;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityDetailActivity;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityEditActivity;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityPreferentialEditActivity;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityProductEditActivity;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityProductSelectActivity;
import com.torbeno.android.hotshop.ui.activity.guidle.GuidleActivity;
import com.torbeno.android.hotshop.ui.activity.help.AboutUsActivity;
import com.torbeno.android.hotshop.ui.activity.main.income.BankListActivity;
import com.torbeno.android.hotshop.ui.activity.main.income.IncomeListActivity;
import com.torbeno.android.hotshop.ui.activity.main.income.MyAccountSelectActivity;
import com.torbeno.android.hotshop.ui.activity.main.income.MyAlipayInfoActivity;
import com.torbeno.android.hotshop.ui.activity.main.income.MyAlipayModifyActivity;
import com.torbeno.android.hotshop.ui.activity.main.income.MyBankInfoActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.CategoryActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.CategoryProductActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductDetailActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductEditActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductEditSKUActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductEditSKUTypeActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductManagerActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductPhotoActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductPreviewSkuActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.TagActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ChangeShopPictureActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.CommisionRateActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.CustomerDetailActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.CustomerManagerActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.DanbaoWebActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ExpressSearchActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ExpressSelectionActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ExtraCommisionAgreementActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ExtraCommisionRateActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderChangePriceActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderDetailActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderDispatchActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderManagerActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderRefundActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.PostageCustomerizedStep1Activity;
import com.torbeno.android.hotshop.ui.activity.main.shop.PostageCustomerizedStep2Activity;
import com.torbeno.android.hotshop.ui.activity.main.shop.PostageCustomerizedStep3Activity;
import com.torbeno.android.hotshop.ui.activity.main.shop.PostageFreeAreaSelectionActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.PostageFreeProductsActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.PostageSettingActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.SearchActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDataActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDecorationActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopSettingActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopWebActivity;
import com.torbeno.android.hotshop.ui.activity.ouerfragment.FragmentListActivity;
import com.torbeno.android.hotshop.ui.activity.ouerfragment.FragmentPreviewActivity;
import com.torbeno.android.hotshop.ui.activity.ouerfragment.FragmentSaveActivity;
import com.torbeno.android.hotshop.ui.activity.ouerfragment.ProductFragmentListActivity;
import com.torbeno.android.hotshop.ui.activity.setting.FeedbackActivity;
import com.torbeno.android.hotshop.ui.activity.setting.ScreenLockManagerActivity;
import com.torbeno.android.hotshop.ui.activity.setting.ScreenLockSettingActivity;
import com.torbeno.android.hotshop.ui.activity.setting.ShareBuildActivity;
import com.torbeno.android.hotshop.ui.components.albums.AlbumActivity;
import com.torbeno.android.hotshop.ui.components.albums.PictureActivity;
import com.torbeno.android.tt.ui.activity.BuyerMessageActivity;
import com.garvetor.saleschampion.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * TargetApi only tells lint to accept calls above the minimum API level in this class. It adds no
 * runtime version check.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class IntentManager {
	/**
	 * Key for the int action type passed by goScreenLockSettingActivity.
	 */
	public static final String INTENT_SCREENLOCK_ACTION = "SCREENLOCK_ACTION";
	/**
	 * Key for an image URL string that the refund, change-price and dispatch helpers pass along.
	 */
	public static final String INTENT_TOPBAR_ICON = "TOPBAR_ICON";

	/**
	 * Refund screen inputs: the recipient as a String, and the two upper limits below as doubles.
	 */
	public static final String INTENT_REFUND_TO = "REFUND_TO";
	public static final String INTENT_REFUND_MAX_PRICE = "REFUND_MAX_PRICE";
	public static final String INTENT_REFUND_MAX_SHIPPINGFEE = "REFUND_MAX_SHIPPINGFEE";

	/**
	 * Order price keys. The original price and shipping fee go in as doubles from
	 * goOrderChangePriceActivity. The value of INTENT_CHANGED_PRICE is "CHANGE_PRICE", which does
	 * not follow its constant name, so copy the string itself when matching it elsewhere.
	 */
	public static final String INTENT_ORIGINAL_PRICE = "ORIGINAL_PRICE";
	public static final String INTENT_CHANGED_PRICE = "CHANGE_PRICE";
	public static final String INTENT_ORIGINAL_SHIPPINGFEE = "ORIGINAL_SHIPPINGFEE";
	public static final String INTENT_CHANGED_SHIPPINGFEE = "CHANGED_SHIPPINGFEE";

	/**
	 * Unlike most keys here, these values are lower camel case. A reader has to use exactly these
	 * strings.
	 */
	public static final String INTENT_UPGRADE_UPGRADE = "upgrade";
	public static final String INTENT_UPGRADE_ISNEWEST = "isNewest";
	public static final String INTENT_UPGRADE_CHECKALWAYS = "checkAlways";

	/**
	 * INTENT_INDEX holds "INDEX", the same literal that the two extra-commission helpers put
	 * directly.
	 */
	public static final String INTENT_ERRORCODE = "ERRORCODE";
	public static final String INTENT_INDEX = "INDEX";

	/**
	 * Keys for the refund message screens. INTENT_ORDERID is "orderId", which differs in case from
	 * the "orderid" key used by goOrderDetailActivity, so the two are separate extras.
	 */
	public static final String INTENT_REFUNDID = "REFUNDID";
	public static final String INTENT_REFUNDSTATUS = "REFUNDSTATUS";
	public static final String INTENT_REFUNDDETAILVO = "REFUND_DETAIL_VO";
	public static final String INTENT_REQUESTDATA = "REQUEST_DATA";
	public static final String INTENT_BUYERRECEIVED = "BUYER_RECEIVED";
	public static final String INTENT_BUYERREQUIRE = "BUYER_REQUIRE";
	public static final String INTENT_REFUND_GOODSFEE = "REFUND_GOODSFEE";
	public static final String INTENT_REFUND_SHIPPINGFEE = "REFUND_SHIPPINGFEE";
	public final static String INTENT_ORDERID = "orderId";

	/**
	 * Keys for the custom-postage steps. Lists are stored through Bundle.putSerializable by the
	 * step 1 to 3 helpers.
	 */
	public final static String INTENT_CUSTOMERIZED_AREA = "CUSTOMERIZED_AREA";
	public final static String INTENT_LIST_POSTAGEAREADESC = "LIST_POSTAGE_AREA_DESC";
	public final static String INTENT_LIST_HIDEAREA = "LIST_POSTAGE_HIDEAREA";
	public final static String INTENT_LIST_SELAREA = "LIST_POSTAGE_SELAREA";
	public final static String INTENT_POSTAGEAREADESC = "POSTAGE_AREA_DESC";
	public final static String INTENT_MODIFY_POSTAGEAREADESC = "MODIFY_POSTAGEAREADESC";
	public final static String INTENT_LIST_FREE_PRODUCT = "LIST_FREE_PRODUCT";
	public final static String INTENT_NEED_CANCEL_BUTTON = "NEED_CANCEL_BUTTON";
	public final static String INTENT_NEED_REFRESH = "NEED_REFRESH";

	/**
	 * Key for the int sequence number passed by goShopSettingActivity.
	 */
	public final static String INTENT_ACTIVITY_SEQ = "activitySeq";

	/**
	 * setFlags replaces any flags on the Intent instead of adding to them. Android requires
	 * FLAG_ACTIVITY_NEW_TASK when starting an activity from a Context that is not an Activity, so
	 * callers holding such a context must pass it here. The tab id goes under "MAIN_TABID" only
	 * when it is non-null.
	 */
	public static void goMainActivity(Context context, Integer flags,
			String tab) {
		if (context != null) {
			Intent intent = new Intent(context, MainActivity.class);
			if (flags != null) {
				intent.setFlags(flags);
			}
			if (tab != null) {
				intent.putExtra("MAIN_TABID", tab);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * The flag string is stored under "flag" even when it is null.
	 */
	public static void goMainActivity(Context context, String flag) {
		if (context != null) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("flag", flag);
			context.startActivity(intent);
		}
	}

	/**
	 * Same target as goMainActivity, but carries the string under "indexGuideFlag".
	 */
	public static void goMainActivityByIndexGuideFlag(Context context,
			String indexGuideFlag) {
		if (context != null) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("indexGuideFlag", indexGuideFlag);
			context.startActivity(intent);
		}
	}

	/**
	 * Sends an implicit broadcast with no extras. Every receiver registered for this action string
	 * gets it, and there is no target class.
	 */
	public static void sendLoginBroadcast(Context context) {
		if (context != null) {
			Intent intent = new Intent("com.vdlm.android.BROADCAST_ACTIONS.LOGIN_UPDATE_ACTION");
			context.sendBroadcast(intent);
		}
	}

	public static void goScreenLockManagerActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, ScreenLockManagerActivity.class);

			context.startActivity(intent);
		}
	}

	/**
	 * actionType is stored as an int under INTENT_SCREENLOCK_ACTION.
	 */
	public static void goScreenLockSettingActivity(Context context, int actionType) {
		if (context != null) {

			Intent intent = new Intent(context, ScreenLockSettingActivity.class);
			intent.putExtra(INTENT_SCREENLOCK_ACTION, actionType);

			context.startActivity(intent);
		}
	}

	/**
	 * Both limits are stored as doubles, so a reader must use getDoubleExtra to see them.
	 * requestCode is an Integer that is unboxed for startActivityForResult, so a null value throws
	 * NullPointerException instead of being skipped like a null activity.
	 */
	public static void goOrderRefundActivity(Activity activity,
			String refundTo, double maxPrice, double maxShippingFee,
			String iconImageUrl, Integer requestCode) {
		if (activity != null) {

			Intent intent = new Intent(activity, OrderRefundActivity.class);
			intent.putExtra(INTENT_REFUND_TO, refundTo);
			intent.putExtra(INTENT_REFUND_MAX_PRICE, maxPrice);
			intent.putExtra(INTENT_REFUND_MAX_SHIPPINGFEE, maxShippingFee);
			intent.putExtra(INTENT_TOPBAR_ICON, iconImageUrl);

			activity.startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * Passes only the original amounts as doubles, plus the icon URL. requestCode is unboxed, so
	 * null throws NullPointerException.
	 */
	public static void goOrderChangePriceActivity(Activity activity,
			double originalPrice, double originalShippingFee,
			String iconImageUrl, Integer requestCode) {
		if (activity != null) {

			Intent intent = new Intent(activity, OrderChangePriceActivity.class);
			intent.putExtra(INTENT_ORIGINAL_PRICE, originalPrice);
			intent.putExtra(INTENT_ORIGINAL_SHIPPINGFEE, originalShippingFee);
			intent.putExtra(INTENT_TOPBAR_ICON, iconImageUrl);

			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Flags replace existing ones through setFlags. exitCode is stored under "exitLogin" only when
	 * it is non-null, so a receiver can tell "not given" from any real code.
	 */
	public static void goLoginActivity(Context context, Integer flags,
			Integer exitCode) {
		if (context != null) {

			Intent intent = new Intent(context, LoginActivity.class);

			if (flags != null) {
				intent.setFlags(flags);
			}

			if (exitCode != null) {
				intent.putExtra("exitLogin", exitCode);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * The seven values are separate String extras. Six keys carry the "customer_" prefix and the
	 * date goes under plain "date". Null strings are stored as null.
	 */
	public static void goCustomerDetailActivity(Context context, String code, String model,
			String company, String state, String price, String reward, String date) {
		if (context != null) {
			Intent intent = new Intent(context, CustomerDetailActivity.class);
			intent.putExtra("customer_code", code);
			intent.putExtra("customer_model", model);
			intent.putExtra("customer_company", company);
			intent.putExtra("customer_state", state);
			intent.putExtra("customer_price", price);
			intent.putExtra("customer_reward", reward);
			intent.putExtra("date", date);
			context.startActivity(intent);
		}

	}

	/**
	 * Copies the fields of the result object into separate extras instead of passing the object
	 * itself. scanResultVo is read without a null check, so a null one throws NullPointerException
	 * even when context is valid. "ProductNo" takes the value from getProductNoForShow, not the
	 * raw number.
	 */
	public static void goScanDetailActivity(Context context, ScanResultVo scanResultVo) {
		if (context != null) {

			Intent intent = new Intent(context, ScanDetailActivity.class);
			intent.putExtra("appeal_id", scanResultVo.getAppeal_id());
			intent.putExtra("pname", scanResultVo.getPname());
			intent.putExtra("ProductNo", scanResultVo.getProductNoForShow());
			intent.putExtra("Price", scanResultVo.getPrice());
			intent.putExtra("sim", scanResultVo.getSim());
			intent.putExtra("money", scanResultVo.getMoney());
			intent.putExtra("add_time", scanResultVo.getAdd_time());
			intent.putExtra("remark", scanResultVo.getRemark());
			intent.putExtra("photo1", scanResultVo.getPhoto1());
			intent.putExtra("photo2", scanResultVo.getPhoto2());
			intent.putExtra("photo3", scanResultVo.getPhoto3());
			intent.putExtra("appeal_type", scanResultVo.getAppeal_type());
			intent.putExtra("appeal_status", scanResultVo.getAppeal_status());
			intent.putExtra("StoreName", scanResultVo.getStoreName());
			intent.putExtra("audit_remark", scanResultVo.getAudit_remark());
			intent.putExtra("audit_time", scanResultVo.getAudit_time());

			context.startActivity(intent);
		}
	}

	/**
	 * Delegates with icon resource 0, which the four-argument version skips, so no "RESID" extra
	 * is sent.
	 */
	public static void goWebActivity(Context context, String url, String title) {
		goWebActivity(context, url, title, 0);
	}

	/**
	 * The URL is always stored, even when null. The title is added only when non-null. The icon is
	 * added only when the resource id is positive, so 0 or a negative id leaves "RESID" absent.
	 */
	public static void goWebActivity(Context context, String url,
			String title, int iconImageResource) {
		if (context != null) {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("URL", url);
			if (title != null) {
				intent.putExtra("TITLE", title);
			}
			if (iconImageResource > 0) {
				intent.putExtra("RESID",
						iconImageResource);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Same URL and title rules as goWebActivity, but this version has no icon and a different
	 * target class.
	 */
	public static void goMsgAssistWebActivity(Context context, String url,
			String title) {
		if (context != null) {
			Intent intent = new Intent(context, MsgAssistWebActivity.class);
			intent.putExtra("URL", url);
			if (title != null) {
				intent.putExtra("TITLE", title);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Uses the fixed request code 99, so the caller's onActivityResult has to check for 99. The
	 * order id goes under the lowercase key "orderid".
	 */
	public static void goOrderDetailActivity(Activity activity, String orderId) {
		if (activity != null) {
			Intent intent = new Intent(activity, OrderDetailActivity.class);
			intent.putExtra("orderid", orderId);
			activity.startActivityForResult(intent, 99);
		}
	}

	/**
	 * Despite the method name, this starts UserInfoActivity with no extras.
	 */
	public static void goMyCardModifyActivityForResult(
			Activity context, int requestCode) {
		if (context != null) {
			Intent i = new Intent(context, UserInfoActivity.class);
			context.startActivityForResult(i, requestCode);
		}
	}

	/**
	 * Each of the four extras is added only when non-null, so the editor can tell an absent value
	 * from a real one. Passing ProductVO to putExtra compiles only because the class is
	 * Serializable or Parcelable.
	 */
	public static void goProductEditActivityForResult(
			Activity context, Boolean mode, String pid, Integer ptid,
			ProductVO currentProductVO, int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, ProductEditActivity.class);
			if (mode != null) {
				intent.putExtra("MODE", mode);
			}

			if (pid != null) {
				intent.putExtra("PID", pid);
			}

			if (ptid != null) {
				intent.putExtra("PTID", ptid);
			}

			if (currentProductVO != null) {
				intent.putExtra("PRODUCT", currentProductVO);
			}

			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The result is delivered to this fragment's onActivityResult rather than only to its host.
	 * The Intent is built from getActivity(), which is null while the fragment is detached, so
	 * call this only while it is attached.
	 */
	public static void goProductEditActivityForResult(Fragment fragment,
			Boolean mode, String pid, Integer ptid,
			ProductVO currentProductVO, int requestCode) {
		if (fragment != null) {
			Intent intent = new Intent(fragment.getActivity(),
					ProductEditActivity.class);
			if (mode != null) {
				intent.putExtra("MODE", mode);
			}

			if (pid != null) {
				intent.putExtra("PID", pid);
			}

			if (ptid != null) {
				intent.putExtra("PTID", ptid);
			}

			if (currentProductVO != null) {
				intent.putExtra("PRODUCT", currentProductVO);
			}

			fragment.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The casts to Serializable are checked at run time. A List implementation that is not
	 * Serializable throws ClassCastException here. A null list passes the cast and is stored as
	 * null. index is added only when non-null.
	 */
	public static void goProductEditSkuActivityForResult(
			Activity context, List<ProductSkuVO> currentSkus, Integer index,
			List<ProductSkuMappingVO> mappings, int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, ProductEditSKUActivity.class);

			intent.putExtra("skus", (Serializable) currentSkus);
			intent.putExtra("skumappings", (Serializable) mappings);

			if (index != null) {
				intent.putExtra("index", index);
			}

			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The mappings go in through a Bundle that putExtras merges into the Intent, which gives the
	 * same "skumappings" key as a direct putExtra. index is always stored.
	 */
	public static void goProductEditSkuTypeActivityForResult(Activity context,
			List<ProductSkuMappingVO> mappings, int index, int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, ProductEditSKUTypeActivity.class);
			intent.putExtra("index", index);
			Bundle b = new Bundle();
			b.putSerializable("skumappings", (Serializable) mappings);
			intent.putExtras(b);
			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Sends only the mapping list under "skumappings", with the same run-time Serializable cast as
	 * the editor helpers.
	 */
	public static void goProductPreviewSkuActivityForResult(Activity context,
			List<ProductSkuMappingVO> mappings, int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, ProductPreviewSkuActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("skumappings", (Serializable) mappings);
			intent.putExtras(b);
			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The product is stored under "PRODUCT" even when null.
	 */
	public static void goProductDetailActivityForResult(Activity context,
			ProductVO productVO, int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, ProductDetailActivity.class);
			intent.putExtra("PRODUCT", productVO);

			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Fragment form: the result goes to the fragment, and getActivity() must be non-null when this
	 * is called.
	 */
	public static void goProductDetailActivityForResult(Fragment fragment,
			ProductVO productVO, int requestCode) {
		if (fragment != null) {
			Intent intent = new Intent(fragment.getActivity(),
					ProductDetailActivity.class);
			intent.putExtra("PRODUCT", productVO);

			fragment.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Both extras are optional. A missing "hideTop" means the caller gave no choice, not false.
	 */
	public static void goTagActivityForResult(Activity context,
			Boolean hideTop, CategoryVO category, int requestCode) {
		if (context != null) {
			Intent i = new Intent(context, TagActivity.class);

			if (category != null) {
				i.putExtra("category", category);
			}

			if (hideTop != null) {
				i.putExtra("hideTop", hideTop);
			}

			context.startActivityForResult(i, requestCode);
		}
	}

	/**
	 * Implicit intent handled by whatever camera app is installed. When no app can handle it,
	 * startActivityForResult throws ActivityNotFoundException. Without EXTRA_OUTPUT, camera apps
	 * usually return only a small thumbnail in the result data instead of writing a full image to
	 * a URI.
	 */
	public static void goTakepictureForResult(Activity context,
			Uri outputPath, int requestCode) {
		if (context != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (outputPath != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputPath);
			}
			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The null data given to the constructor is replaced by setDataAndType. That limits picking to
	 * images in shared external storage, and the chosen item's content URI comes back in the
	 * result Intent.
	 */
	public static void goPickPictureForResult(Activity context,
			int requestCode) {
		if (context != null) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * "MAX_IMAGE" is sent only when a limit is given. Otherwise the picture screen uses its own
	 * default.
	 */
	public static void goPictureActivityForResult(Activity context,
			Integer maxFileAllow, int requestCode) {
		if (context != null) {
			Intent i = new Intent(context, PictureActivity.class);

			if (maxFileAllow != null) {
				i.putExtra("MAX_IMAGE", maxFileAllow);
			}

			context.startActivityForResult(i, requestCode);
		}
	}

	/**
	 * The search type is always stored. The order status is added only when non-null.
	 */
	public static void goSearchActivity(Context context, int type,
			String currentOrderStatus) {
		if (context != null) {
			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra("SEARCH_TYPE", type);

			if (currentOrderStatus != null) {
				intent.putExtra("ORDER_STATUS", currentOrderStatus);
			}

			context.startActivity(intent);
		}
	}

	public static void goPhoneInformationActivity(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, PhoneInformationActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Key spellings must be kept exactly, including "proviceId". recomCode comes before proviceId
	 * in the parameters but is stored under its own key, so their order does not matter to the
	 * receiver. All three strings are stored even when null.
	 */
	public static void goSearchForResult(Activity context, int type,
			String recomCode, String proviceId, String uid, int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra("SEARCH_TYPE", type);
			intent.putExtra("proviceId", proviceId);
			intent.putExtra("recomCode", recomCode);
			intent.putExtra("uid", uid);

			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Sends the search type only, with none of the filter strings.
	 */
	public static void goSearchForResult(Activity context, int type,
			int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra("SEARCH_TYPE", type);

			context.startActivityForResult(intent, requestCode);
		}
	}

	public static void goExpressSearchActivityForResult(Activity context,
			int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, ExpressSearchActivity.class);

			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Province and city ids and names are each stored, null or not, so the area screen can open on
	 * the current choice.
	 */
	public static void goAdminiAreaActivityForResult(Activity context,
			String provinceId, String provinceName, String cityId,
			String cityName, int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, AreaActivity.class);
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);

			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The request code comes second here, unlike most sibling helpers. Both strings are stored
	 * even when null.
	 */
	public static void goAdminiModelActivityForResult(Activity context,
			int requestCode, String recomCode, String modelId) {
		if (context != null) {
			Intent intent = new Intent(context, ModelActivity.class);

			intent.putExtra("modelId", modelId);
			intent.putExtra("recomCode", recomCode);
			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Uses the same "proviceId" and "recomCode" keys as goSearchForResult.
	 */
	public static void goAdminiCompanyActivityForResult(Activity context,
			String recomCode, String proviceId, int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, Company2Activity.class);

			intent.putExtra("proviceId", proviceId);
			intent.putExtra("recomCode", recomCode);

			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The key is the capitalised "IdentityId".
	 */
	public static void goAdminiIdentityActivityForResult(Activity context,
			int requestCode, String IdentityId) {
		if (context != null) {
			Intent intent = new Intent(context, IdentityActivity.class);
			intent.putExtra("IdentityId", IdentityId);
			context.startActivityForResult(intent, requestCode);
		}
	}

	public static void goPostageSettingActivity(Activity context,
			int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, PostageSettingActivity.class);

			context.startActivityForResult(intent, requestCode);
		}
	}

	public static void goCommisionRateActivity(Activity context, int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, CommisionRateActivity.class);

			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Delegates with resId 0. Unlike goWebActivity, the full version always stores "RESID", so the
	 * screen receives 0 here.
	 */
	public static void goCEditTextActivity(Activity context, String value,
			String title, int minLen, int maxLen, int requestCode) {
		goCEditTextActivity(context, value, title, minLen, maxLen, 0,
				requestCode);
	}

	/**
	 * All five extras are always stored, including null value or title. minLen and maxLen are
	 * passed on without any check that min is at most max.
	 */
	public static void goCEditTextActivity(Activity context, String value,
			String title, int minLen, int maxLen, int resId, int requestCode) {
		if (context != null) {
			Intent i = new Intent(context, CEditTextActivity.class);

			i.putExtra("TITLE", title);
			i.putExtra("VALUE", value);
			i.putExtra("MIN_LEN", minLen);
			i.putExtra("MAX_LEN", maxLen);
			i.putExtra("RESID", resId);

			context.startActivityForResult(i, requestCode);
		}
	}

	/**
	 * Only the top bar icon URL is sent.
	 */
	public static void goOrderDispatchActivityForResult(Activity context,
			String iconImageUrl, int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, OrderDispatchActivity.class);

			intent.putExtra(INTENT_TOPBAR_ICON, iconImageUrl);

			context.startActivityForResult(intent, requestCode);
		}
	}

	public static void goExpressSelectionActivityForResult(Activity context,
			int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, ExpressSelectionActivity.class);

			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Starts the same CaptureActivity as goCaptureActivityForResult, but without CLEAR_TOP, so a
	 * new instance is always stacked.
	 */
	public static void goMipcaActivityCaptureForResult(Activity context,
			int model, int requestCode) {
		if (context != null) {

			Intent intent = new Intent(context, CaptureActivity.class);
			context.startActivityForResult(intent, requestCode);
		}
	}

	public static void goPostageFreeAreaSelectionActivity(Activity context,
			int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context,
					PostageFreeAreaSelectionActivity.class);

			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Opens MyBankInfoActivity. "ADD_MODE" is present only when addMode is non-null.
	 */
	public static void goMyCardInfoActivityForResult(Activity context,
			Boolean addMode, int requestCode) {

		if (context != null) {
			Intent i = new Intent(context, MyBankInfoActivity.class);

			if (addMode != null) {
				i.putExtra("ADD_MODE", addMode);
			}
			context.startActivityForResult(i, requestCode);
		}
	}

	public static void goIncomeListActivity(Context context) {
		if (context != null) {
			Intent i = new Intent(context, IncomeListActivity.class);

			context.startActivity(i);
		}
	}

	public static void goModifyPwdActivity(Context context) {
		if (context != null) {
			Intent i = new Intent(context, ModifyPwdActivity.class);

			context.startActivity(i);
		}
	}

	/**
	 * The sequence number is always stored as an int under INTENT_ACTIVITY_SEQ.
	 */
	public static void goShopSettingActivity(Activity activity,
			int activitySeq, int requestCode) {
		if (activity != null) {
			Intent i = new Intent(activity, ShopSettingActivity.class);
			i.putExtra(INTENT_ACTIVITY_SEQ, activitySeq);
			activity.startActivityForResult(i, requestCode);
		}
	}

	public static void goRegisterPhoneActivity(Context context) {
		if (context != null) {
			Intent i = new Intent(context, RegisterPhoneActivity.class);

			context.startActivity(i);
		}
	}

	/**
	 * Both strings travel as plain extras under "phone" and "passwd" and are stored even when
	 * null.
	 */
	public static void goRegisterPasswordActivity(Context context,
			String phone, String passwd) {
		if (context != null) {
			Intent i = new Intent(context, RegisterPasswordActivity.class);

			i.putExtra("phone", phone);
			i.putExtra("passwd", passwd);

			context.startActivity(i);
		}
	}

	public static void goRegisterSuccessActivity(Context context) {
		if (context != null) {
			Intent i = new Intent(context, RegisterSuccessActivity.class);

			context.startActivity(i);
		}
	}

	public static void goFindPwdActivity(Context context) {
		if (context != null) {
			Intent i = new Intent(context, FindPwdActivity.class);
			context.startActivity(i);
		}
	}

	/**
	 * The feedback type string goes under "FeedBackType".
	 */
	public static void goFeedbackActivity(Context context, String type) {
		if (context != null) {
			Intent intent = new Intent(context, FeedbackActivity.class);
			intent.putExtra("FeedBackType", type);
			context.startActivity(intent);
		}
	}

	public static void goAccountActivity(Context context) {
		if (context != null) {
			Intent i = new Intent(context, AccountActivity.class);

			context.startActivity(i);
		}
	}

	public static void goReleaseTermActivity(Context context) {
		if (context != null) {
			Intent i = new Intent(context, WebActivity.class);
			/* 这种方式是读取assets文本文件 */
			i.putExtra("URL",
					"file:///android_asset/release_term.html");
			i.putExtra("TITLE",
					context.getString(R.string.help_version_release_term_title));
			i.putExtra("RESID", R.drawable.ic_bar_setting);

			context.startActivity(i);
		}
	}

	public static void goAboutUsActivity(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, AboutUsActivity.class);

			context.startActivity(intent);
		}
	}

	public static void goShopDecorationActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, ShopDecorationActivity.class);

			context.startActivity(intent);
		}
	}

	public static void goOrderActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, OrderActivity.class);

			context.startActivity(intent);
		}
	}

	/**
	 * The product id and shop are stored as strings, and the result comes back under the caller's
	 * requestCode.
	 */
	public static void goArticleActivity(Activity context, String productId,
			String shop, int requestCode) {
		if (context != null) {
			Intent i = new Intent(context, ArticleActivity.class);

			i.putExtra("productId", productId);
			i.putExtra("shop", shop);
			context.startActivityForResult(i, requestCode);
		}
	}

	/**
	 * The current expiry-date id is passed so the screen can open on that selection.
	 */
	public static void goExpiryDateActivity(Activity context, int requestCode,
			String expiryDateId) {
		if (context != null) {

			Intent i = new Intent(context, ExpiryDateActivity.class);

			i.putExtra("expiryDateId", expiryDateId);
			context.startActivityForResult(i, requestCode);
		}
	}

	public static void goBrandActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, BrandActivity.class);

			context.startActivity(intent);
		}
	}

	public static void goProductGodayouActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, ProductGodayouActivity.class);

			context.startActivity(intent);
		}
	}

	/**
	 * The brand name is stored under "brandName".
	 */
	public static void goProductActivity(Context context, String name) {
		if (context != null) {

			Intent intent = new Intent(context, ProductActivity.class);

			intent.putExtra("brandName", name);

			context.startActivity(intent);
		}
	}

	public static void goProductShareActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, ProductShareActivity.class);

			context.startActivity(intent);
		}
	}

	/**
	 * Starts ProductDetail2Activity, not the ProductDetailActivity used by
	 * goProductDetailActivityForResult. The product is passed as separate extras: the price fields
	 * as doubles and everything else as strings, each stored even when null.
	 */
	public static void goProductDetailActivity(Context context, String productId,
			String productName, double productPrice, String productImg, String category,
			String sale, String color, String stock, double minPrice, double maxPrice,
			double limitPrice, String shop) {
		if (context != null) {

			Intent intent = new Intent(context, ProductDetail2Activity.class);

			intent.putExtra("productId", productId);
			intent.putExtra("productName", productName);
			intent.putExtra("productPrice", productPrice);
			intent.putExtra("productImg", productImg);
			intent.putExtra("category", category);
			intent.putExtra("sale", sale);
			intent.putExtra("color", color);
			intent.putExtra("stock", stock);
			intent.putExtra("minPrice", minPrice);
			intent.putExtra("maxPrice", maxPrice);
			intent.putExtra("limitPrice", limitPrice);
			intent.putExtra("shop", shop);

			context.startActivity(intent);
		}
	}

	/**
	 * Uses the same keys and types as goProductDetailActivity but without "category", and starts
	 * the screen for a result.
	 */
	public static void goProductShareEditActivity(Activity context,
											  String productId, String productName, double productPrice, String productImg,
											  String sale, String color, String stock, double minPrice, double maxPrice, double limitPrice, String shop,
											  int requestCode) {
		if (context != null) {

			Intent intent = new Intent(context, ProductShareEditActivity.class);

			intent.putExtra("productId", productId);
			intent.putExtra("productName", productName);
			intent.putExtra("productPrice", productPrice);
			intent.putExtra("productImg", productImg);
			intent.putExtra("sale", sale);
			intent.putExtra("color", color);
			intent.putExtra("stock", stock);
			intent.putExtra("minPrice", minPrice);
			intent.putExtra("maxPrice", maxPrice);
			intent.putExtra("limitPrice", limitPrice);
			intent.putExtra("shop", shop);
			context.startActivityForResult(intent, requestCode);
		}
	}

	public static void goOrderManagerActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, OrderManagerActivity.class);

			context.startActivity(intent);
		}
	}

	public static void goCustomerManagerActivity(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, CustomerManagerActivity.class);
			context.startActivity(intent);
		}
	}

	public static void goChangeShopPictureActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, ChangeShopPictureActivity.class);

			context.startActivity(intent);
		}
	}

	public static void goIncomeActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, IncomeActivity.class);

			context.startActivity(intent);
		}
	}

	public static void goMessageActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, MessageActivity.class);

			context.startActivity(intent);
		}
	}

	public static void goSettingActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, SettingActivity.class);

			context.startActivity(intent);
		}
	}

	/**
	 * The image path string goes in through a Bundle under "IMAGE_PRE_PATH". That is equivalent to
	 * putExtra with the same key.
	 */
	public static void goProductPhotoActivity(Context context, String imgs) {
		if (context != null) {

			Intent intent = new Intent(context, ProductPhotoActivity.class);
			Bundle b = new Bundle();
			b.putString("IMAGE_PRE_PATH", imgs);
			intent.putExtras(b);
			context.startActivity(intent);
		}
	}

	public static void goAlbumActivityForResult(Activity context,
			int requestCode) {
		if (context != null) {
			Intent intent = new Intent(context, AlbumActivity.class);
			context.startActivityForResult(intent, requestCode);
		}
	}

	public static void goShopWebActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, ShopWebActivity.class);

			context.startActivity(intent);
		}
	}

	/**
	 * A null isDanBao becomes false, so the extra is always a primitive boolean and never absent.
	 * The last parameter is the request code.
	 */
	public static void goDanbaoWebActivityForResult(Activity context,
			Boolean isDanBao, int activityForResult) {
		if (context != null) {

			Intent intent = new Intent(context, DanbaoWebActivity.class);

			intent.putExtra("isDanBao", isDanBao == null ? false : isDanBao);

			context.startActivityForResult(intent, activityForResult);
		}
	}

	/**
	 * The resource id list is stored as one extra under "guidle_list". A null list is stored as
	 * null.
	 */
	public static void goGuidleActivityForResult(Activity context,
			ArrayList<Integer> resourceList, int requestCode) {

		if (context != null) {

			Intent intent = new Intent(context, GuidleActivity.class);
			intent.putExtra("guidle_list", resourceList);
			context.startActivityForResult(intent, requestCode);

		}
	}

	/**
	 * Same asset-page pattern as goReleaseTermActivity, here for the help page and help title.
	 */
	public static void goHelpActivity(Context context) {
		if (context != null) {
			Intent i = new Intent(context, WebActivity.class);

			/* 这种方式是读取assets文本文件 */
			i.putExtra("URL",
					"file:///android_asset/help.html");
			i.putExtra("TITLE",
					context.getString(R.string.help_title));
			i.putExtra("RESID", R.drawable.ic_bar_setting);
			context.startActivity(i);
		}
	}

	public static void goInformationActivity(Context context) {
		if (context != null) {
			Intent i = new Intent(context, InfomationActivity.class);
			context.startActivity(i);
		}
	}

	public static void goMyAccountSelectActivityForResult(Activity context,
			int requestCode) {
		if (context != null) {
			Intent i = new Intent(context, MyAccountSelectActivity.class);
			context.startActivityForResult(i, requestCode);
		}
	}

	public static void goMyAlipayInfoActivityForResult(Activity context,
			int requestCode) {
		if (context != null) {
			Intent i = new Intent(context, MyAlipayInfoActivity.class);
			context.startActivityForResult(i, requestCode);
		}
	}

	/**
	 * Starts for a result even though the name has no ForResult suffix.
	 */
	public static void goMyAlipayModifyActivity(Activity context,
			int requestCode) {
		if (context != null) {
			Intent i = new Intent(context, MyAlipayModifyActivity.class);
			context.startActivityForResult(i, requestCode);
		}
	}

	/**
	 * Opens ScanCodeActivity with two strings and no result expected.
	 */
	public static void goProductCodeActivity(Activity context,
			String mScanImei, String method) {
		if (context != null) {

			Intent intent = new Intent(context, ScanCodeActivity.class);
			intent.putExtra("mScanImei", mScanImei);
			intent.putExtra("method", method);
			context.startActivity(intent);
		}
	}

	/**
	 * The CLEAR_TOP choice in the block below applies only to this helper.
	 * goMipcaActivityCaptureForResult starts the same class without flags.
	 */
	public static void goCaptureActivityForResult(Activity context, int requestCode) {
		if (context != null) {

			Intent intent = new Intent(context, CaptureActivity.class);

			// CLEAR_TOP means that if a CaptureActivity is already in this task, the activities
			// above it are finished and that instance receives the intent instead of a new one
			// being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivityForResult(intent, requestCode);
		}
	}

	public static void goProductManagerActivity(Activity context) {
		if (context != null) {

			Intent intent = new Intent(context, ProductManagerActivity.class);

			context.startActivity(intent);
		}
	}

	/**
	 * Opens ScanCodeAddActivity without extras.
	 */
	public static void goManualBarCodeActivity(Activity context) {
		if (context != null) {

			Intent intent = new Intent(context, ScanCodeAddActivity.class);

			context.startActivity(intent);
		}
	}

	public static void goShopDataActivity(Activity context) {
		if (context != null) {

			Intent intent = new Intent(context, ShopDataActivity.class);

			context.startActivity(intent);
		}
	}

	public static void goCategoryActivity(Activity context) {
		if (context != null) {
			Intent intent = new Intent(context, CategoryActivity.class);

			context.startActivity(intent);
		}
	}

	public static void goMessageAssistantActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, MessageAssistantActivity.class);

			context.startActivity(intent);
		}
	}

	public static void goMessagePolicyActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, PolicyActivity.class);

			context.startActivity(intent);
		}
	}

	public static void goMessageSystemActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, MessageSystemActivity.class);

			context.startActivity(intent);
		}

	}

	public static void goMessageOrderActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, MessageOrderActivity.class);

			context.startActivity(intent);
		}
	}

	public static void goMessageOrderRefundsActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, MessageRefundListActivity.class);

			context.startActivity(intent);
		}
	}

	/**
	 * Uses the fixed request code 0, so callers that also start other screens with code 0 cannot
	 * tell the two results apart by code.
	 */
	public static void goMessageOrderRefundDetailActivity(Activity activity,
			String refundId, String orderId) {
		if (activity != null) {
			Intent intent = new Intent(activity,
					MessageRefundDetailActivity.class);
			intent.putExtra(INTENT_REFUNDID, refundId);
			intent.putExtra(INTENT_ORDERID, orderId);
			activity.startActivityForResult(intent, 0);
		}
	}

	/**
	 * The refund id and the opaque request data string are passed through unchanged.
	 */
	public static void goMessageOrderRefundAgreeActivity(Activity activity,
			String refundId, String requestData, int requestCode) {
		if (activity != null) {
			Intent intent = new Intent(activity,
					MessageRefundAgreeActivity.class);
			intent.putExtra(INTENT_REFUNDID, refundId);
			intent.putExtra(INTENT_REQUESTDATA, requestData);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The buyer-received and buyer-require values are ints and are always stored.
	 */
	public static void goMessageOrderRefundDisagreeActivity(Activity activity,
			String refundId, String requestData, int buyerReceived,
			int buyerRequire, int requestCode) {
		if (activity != null) {
			Intent intent = new Intent(activity,
					MessageRefundDisagreeActivity.class);
			intent.putExtra(INTENT_REFUNDID, refundId);
			intent.putExtra(INTENT_REQUESTDATA, requestData);
			intent.putExtra(INTENT_BUYERRECEIVED, buyerReceived);
			intent.putExtra(INTENT_BUYERREQUIRE, buyerRequire);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	public static void goCategoryProductActivity(Activity activity,
			CategoryVO category, int requestCode) {
		if (activity != null) {
			Intent intent = new Intent(activity, CategoryProductActivity.class);
			intent.putExtra("category", category);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The literal "orderId" equals the value of INTENT_ORDERID, so readers can use either.
	 */
	public static void goOrderMessageLeaveActivity(Context context,
			String orderId) {
		if (context != null) {

			Intent intent = new Intent(context, MessageLeaveActivity.class);
			intent.putExtra("orderId", orderId);
			context.startActivity(intent);
		}
	}

	public static void goShareBuildActivity(Context context) {
		if (context != null) {

			Intent intent = new Intent(context, ShareBuildActivity.class);

			context.startActivity(intent);
		}
	}

	/**
	 * The activity object is optional, but "isCreate" is always stored as a primitive boolean.
	 */
	public static void goActivityEditActivityForResult(Activity act,
			int requestCode, ActivityVO activityVO, boolean isCreate) {
		if (act != null) {
			Intent intent = new Intent(act, ActivityEditActivity.class);
			if (activityVO != null) {
				intent.putExtra("activityVO", activityVO);
			}
			intent.putExtra("isCreate", isCreate);
			act.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * "isLook" is always stored. "activityVO" is present only when it is non-null.
	 */
	public static void goActivityDetailActivityForResult(Activity act,
			int requestCode, ActivityVO activityVO, boolean isLook) {
		if (act != null) {
			Intent intent = new Intent(act, ActivityDetailActivity.class);
			if (activityVO != null) {
				intent.putExtra("activityVO", activityVO);
			}
			intent.putExtra("isLook", isLook);
			act.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * "reason" is stored only together with a non-null activityVO. With a null activityVO the
	 * reason is dropped even when it is set.
	 */
	public static void goActivityPreferentialEditActivityForResult(
			Activity act, int requestCode, ActivityVO activityVO, String reason) {
		if (act != null) {
			Intent intent = new Intent(act,
					ActivityPreferentialEditActivity.class);
			if (activityVO != null) {
				intent.putExtra("activityVO", activityVO);
				intent.putExtra("reason", reason);
			}
			act.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * As with the preferential editor, "firstEdit" is added only when activityVO is non-null, so a
	 * null VO means neither extra is present.
	 */
	public static void goActivityProductActivityForResult(Activity act,
			int requestCode, ActivityVO activityVO, boolean firstEdit) {
		if (act != null) {
			Intent intent = new Intent(act, ActivityProductEditActivity.class);
			if (activityVO != null) {
				intent.putExtra("activityVO", activityVO);
				intent.putExtra("firstEdit", firstEdit);
			}
			act.startActivityForResult(intent, requestCode);
		}
	}

	public static void goActivityProductSelectActivityForResult(Activity act,
			int requestCode, ActivityVO activityVO) {
		if (act != null) {
			Intent intent = new Intent(act, ActivityProductSelectActivity.class);
			if (activityVO != null) {
				intent.putExtra("activityVO", activityVO);
			}
			act.startActivityForResult(intent, requestCode);
		}
	}

	public static void goActivityActivity(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, ActivityActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Uses the fixed request code 1. "INDEX" matches the value of INTENT_INDEX.
	 */
	public static void goExtraCommissionAgreementActivity(Activity activity,
			int index) {
		if (activity != null) {
			Intent intent = new Intent(activity,
					ExtraCommisionAgreementActivity.class);
			intent.putExtra("INDEX", index);
			activity.startActivityForResult(intent,
					1);
		}
	}

	/**
	 * Same "INDEX" key as the agreement helper, but started without a result.
	 */
	public static void goExtraCommissionRateActivity(Context context, int index) {
		if (context != null) {
			Intent intent = new Intent(context,
					ExtraCommisionRateActivity.class);
			intent.putExtra("INDEX", index);
			context.startActivity(intent);
		}
	}

	/**
	 * The list is added only when non-null, and the same run-time Serializable cast applies.
	 */
	public static void goPostageCustomerizedStep1Activity(Activity activity,
			List<PostageAreaDescVO> postageAreaDescs, int reqCode) {
		if (activity != null) {
			Intent intent = new Intent(activity,
					PostageCustomerizedStep1Activity.class);
			Bundle b = new Bundle();
			if (postageAreaDescs != null) {
				b.putSerializable(INTENT_LIST_POSTAGEAREADESC,
						(Serializable) postageAreaDescs);
			}
			intent.putExtras(b);
			activity.startActivityForResult(intent, reqCode);
		}
	}

	/**
	 * Uses the fixed request code 0. The area description to modify is sent only when it has at
	 * least one area. One with a null or empty area list is left out exactly as a null one would
	 * be.
	 */
	public static void goPostageCustomerizedStep2Activity(Activity activity,
			List<PostageAreaDescVO> postageAreaDescs,
			PostageAreaDescVO modifyAreaDesc) {
		if (activity != null) {
			Intent intent = new Intent(activity,
					PostageCustomerizedStep2Activity.class);
			Bundle b = new Bundle();
			if (postageAreaDescs != null) {
				b.putSerializable(INTENT_LIST_POSTAGEAREADESC,
						(Serializable) postageAreaDescs);
			}

			if (modifyAreaDesc != null && modifyAreaDesc.getAreas() != null
					&& modifyAreaDesc.getAreas().size() > 0) {
				b.putSerializable(INTENT_MODIFY_POSTAGEAREADESC,
						modifyAreaDesc);
			}
			intent.putExtras(b);
			activity.startActivityForResult(intent, 0);
		}
	}

	/**
	 * Both lists are sent only when non-empty, so the screen cannot tell an empty list from a
	 * missing one. The fixed request code is 0.
	 */
	public static void goPostageCustomerizedStep3Activity(Activity activity,
			List<PostageAreaVO> hideAreas, List<PostageAreaVO> areas) {
		if (activity != null) {
			Intent intent = new Intent(activity,
					PostageCustomerizedStep3Activity.class);
			Bundle b = new Bundle();
			if (hideAreas != null && hideAreas.size() > 0) {
				b.putSerializable(INTENT_LIST_HIDEAREA,
						(Serializable) hideAreas);
			}

			if (areas != null && areas.size() > 0) {
				b.putSerializable(INTENT_LIST_SELAREA, (Serializable) areas);
			}
			intent.putExtras(b);
			activity.startActivityForResult(intent, 0);
		}
	}

	/**
	 * The empty Bundle adds no extras, so the screen starts with none.
	 */
	public static void goPostageFreeProductsActivity(Activity activity,
			int reqCode) {
		if (activity != null) {
			Intent intent = new Intent(activity,
					PostageFreeProductsActivity.class);
			Bundle b = new Bundle();
			intent.putExtras(b);
			activity.startActivityForResult(intent, reqCode);
		}
	}

	public static void goFragmentListActivity(Activity act, int requestCode) {
		if (act != null) {
			Intent intent = new Intent(act, FragmentListActivity.class);
			act.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The cast to raw ArrayList succeeds only for an ArrayList. Any other List implementation
	 * throws ClassCastException. The list is stored only when non-null.
	 */
	public static void goProductFragmentListActivity(Activity act,
			List<OuerFragment> fragments, int requestCode) {
		if (act != null) {
			Intent intent = new Intent(act, ProductFragmentListActivity.class);
			if (fragments != null) {
				intent.putParcelableArrayListExtra("fragments",
						(ArrayList) fragments);
			}

			act.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The fragment object is cast to Parcelable here. goFragmentPreviewActivity casts the same
	 * type to Serializable. Each cast throws ClassCastException at run time if OuerFragment lacks
	 * that interface.
	 */
	public static void goFragmentSaveActivity(Activity act, int leftDrawable,
			OuerFragment fragment, int requestCode) {
		if (act != null) {
			Intent intent = new Intent(act, FragmentSaveActivity.class);
			intent.putExtra("leftDrawable", leftDrawable);
			if (fragment != null) {
				intent.putExtra("fragment", (Parcelable) fragment);
			}
			act.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The Serializable cast picks the putExtra(String, Serializable) overload. "leftDrawable" is
	 * always stored.
	 */
	public static void goFragmentPreviewActivity(Context act, int leftDrawable,
			OuerFragment fragment) {
		if (act != null) {
			Intent intent = new Intent(act, FragmentPreviewActivity.class);
			intent.putExtra("leftDrawable", leftDrawable);
			if (fragment != null) {
				intent.putExtra("fragment", (Serializable) fragment);
			}
			act.startActivity(intent);
		}
	}

	public static void goBankListActivityForResult(Activity act, int requestCode) {
		if (act != null) {
			Intent intent = new Intent(act, BankListActivity.class);
			act.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Opens the buyer chat screen with the session id string and an int session type.
	 */
	public static void goChatActivity(Activity act, String sessionId, int sessionType) {
		if (act != null) {
			Intent intent = new Intent(act, BuyerMessageActivity.class);
			intent.putExtra("session_id", sessionId);
			intent.putExtra("session_type", sessionType);
			act.startActivity(intent);
		}
	}

	public static void goIndexGuideActivity(Activity act) {
		if (act != null) {
			Intent intent = new Intent(act, IndexGuideActivity.class);
			act.startActivity(intent);
		}
	}

	public static void goProductGuideActivity(Activity act) {
		if (act != null) {
			Intent intent = new Intent(act, ProductGuideActivity.class);
			act.startActivity(intent);
		}
	}

	/**
	 * Parameter names differ from the keys: id goes to "articleId", price to "sharePrice", icon to
	 * "productImg", and maxPrice to "productPrice". Prices are Strings here, while
	 * goProductShareEditActivity stores "productPrice" as a double. A reader calling
	 * getDoubleExtra on these gets its default value.
	 */
	public static void goProductShareCfmActivity(Activity act,
			String productId, String name, String id, String price,
			String maxPrice, String endTime, int limitNum, String icon,
			String shareUrl, String shop, int requestCode) {
		if (act != null) {
			Intent intent = new Intent(act, ProductShareCfmActivity.class);
			intent.putExtra("productId", productId);
			intent.putExtra("productName", name);
			intent.putExtra("articleId", id);
			intent.putExtra("sharePrice", price);
			intent.putExtra("endTime", endTime);
			intent.putExtra("limitNum", limitNum);
			intent.putExtra("productImg", icon);
			intent.putExtra("shareUrl", shareUrl);
			intent.putExtra("productPrice", maxPrice);
			intent.putExtra("shop", shop);
			act.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The rate is stored as a double under "taxRate".
	 */
	public static void goProductHelpActivity(Activity act, double rate) {
		if (act != null) {
			Intent intent = new Intent(act, ProductHelpActivity.class);
			intent.putExtra("taxRate", rate);
			act.startActivity(intent);
		}
	}
}
