/*
 * Holds the server addresses and builds every REST endpoint as a string from the host part of
 * API_URL. getWebUrl strips the path from API_URL, path() appends "/" plus a relative name, and
 * each nested group class evaluates its fields once, when the JVM first initialises that class.
 * All fields are plain, non-final public statics. Changing API_URL later therefore updates neither
 * PIC_URL nor any group that is already initialised; only groups first touched after the change
 * pick up the new host. API_URL has to hold its final value before any REQUEST_API class is used.
 */
package com.torbeno.android.hotshop.commons;

/**
 * 服务器地址及接口路径。API_URL 由 AppApplication.initNetworkEnv() 从 "ipadress" 设置取得，
 * REST 路径挂在同一主机下：主机/分组/名称（均小写），在各分组类首次加载时生成。
 */
public class AConstants extends BaseContants {

	/**
	 * TEST_SERVER and API_URL copy this reference when the class is initialised, so reassigning
	 * ONLINE_SERVER afterwards changes neither of them.
	 */
	public static String ONLINE_SERVER = "http://api.example/app.php";
	public static String TEST_SERVER = ONLINE_SERVER;
	public static String API_URL = ONLINE_SERVER;
	public static String TT_SERVER_URL = "";
	public static boolean isOnlineServer = false;

	/** 图片、文件地址前缀 */
	public static String PIC_URL = getWebUrl() + "/pic/";

	/** API_URL 去掉路径后的主机地址 */
	public static String getWebUrl() {
		// A null API_URL is treated as empty, so this returns "" and every path() result then
		// starts with "/".
		String url = API_URL == null ? "" : API_URL;
		int i = url.indexOf('/', url.indexOf("://") + 3);
		// If no slash follows the host, the whole string is returned unchanged.
		return i < 0 ? url : url.substring(0, i);
	}

	private static String path(String p) {
		// Adds exactly one slash, so p must not begin with '/' or the URL gets "//"; for example,
		// "usr/login" becomes host + "/usr/login".
		return getWebUrl() + "/" + p;
	}

	/**
	 * Top-level endpoints sit directly under the host, and the nested classes group the rest by
	 * their first path segment. Each group is initialised separately, on first access.
	 */
	public static class REQUEST_API {
		public static String CHECK_UPDATE = path("check_update");
		public static String FEEDBACK_ERROR = path("feedback_error");
		public static String FEEDBACK_USE = path("feedback_use");
		public static String PROVICE_LIST = path("provice_list");
		/**
		 * The literal "{id}" stays in the string; nothing in this class fills it in.
		 */
		public static String CITY_LIST = path("city_list/{id}");

		/**
		 * Each URL here is host + "/usr/" + action, fixed when USR_API is first accessed; for
		 * example, LOGIN ends in "/usr/login".
		 */
		public static class USR_API {
			public static String LOGIN = path("usr/login");
			public static String LOGOUT = path("usr/logout");
			public static String CHECK_LOGIN = path("usr/check_login");
			public static String REGISTER_CHECK = path("usr/register_check");
			public static String SMS_AUTH = path("usr/sms_auth");
			public static String VERIFY_SMS_CODE = path("usr/verify_sms_code");
			public static String FINDPWD_SMS_AUTH = path("usr/findpwd_sms_auth");
			public static String VALIDATE_FINDPWD_SMS = path("usr/validate_findpwd_sms");
			public static String RESET_PWD = path("usr/reset_pwd");
			public static String MODIFY_PWD = path("usr/modify_pwd");
		}

		/**
		 * Both upload URLs live under "/file_upload/" and are fixed at this class's first access,
		 * like every group.
		 */
		public static class FILE_UPLOAD_API {
			public static String UPLOAD_IMAGE = path("file_upload/upload_image");
			public static String UPLOAD_LOG = path("file_upload/upload_log");
		}

		/**
		 * Shop, postage, tag and shop-category endpoints all sit under the "/shop/" segment, so
		 * moving one elsewhere means editing its string here.
		 */
		public static class SHOP_API {
			public static String SAVE = path("shop/save");
			public static String UPDATE = path("shop/update");
			public static String MY_SHOP = path("shop/my_shop");
			public static String SAVE_SHOP_SET = path("shop/save_shop_set");
			public static String UPDATE_SHOP_BANNER = path("shop/update_shop_banner");
			public static String GET_DEFAULT_SHOP_PIC = path("shop/get_default_shop_pic");
			public static String SHOP_UPDATE_NAME = path("shop/shop_update_name");
			public static String SHOP_UPDATE_IMG = path("shop/shop_update_img");
			public static String SHOP_UPDATE_DESC = path("shop/shop_update_desc");
			public static String SHOP_UPDATE_BULLETIN = path("shop/shop_update_bulletin");
			public static String SHOP_UPDATE_WECHAT = path("shop/shop_update_wechat");
			public static String SHOP_UPDATE_LOCATION = path("shop/shop_update_location");
			public static String SHOP_UPDATE_POSTAGE = path("shop/shop_update_postage");
			public static String SHOP_SET_POSTAGE = path("shop/shop_set_postage");
			public static String SHOP_GET_POSTAGE = path("shop/shop_get_postage");
			public static String SHOP_GET_POSTAGEZONES = path("shop/shop_get_postagezones");
			public static String SHOP_GET_DEFAULT = path("shop/shop_get_default");
			public static String SHOP_STATISTICAL = path("shop/shop_statistical");
			public static String SHOP_DANBAO = path("shop/shop_danbao");
			public static String SHOP_MOVE = path("shop/shop_move");
			public static String TAG_LIST = path("shop/tag_list");
			public static String TAG_SAVE = path("shop/tag_save");
			public static String TAG_UPDATE = path("shop/tag_update");
			public static String TAG_REMOVE = path("shop/tag_remove");
			public static String SHOP_CATEGORY_LIST = path("shop/shop_category_list");
			public static String SHOP_CATEGORY_SAVE = path("shop/shop_category_save");
			public static String SHOP_CATEGORY_UPDATE = path("shop/shop_category_update");
			public static String SHOP_CATEGORY_REMOVE = path("shop/shop_category_remove");
			public static String SHOP_CATEGORY_MOVE_BEFORE = path("shop/shop_category_move_before");
			public static String SHOP_CATEGORY_MOVE_AFTER = path("shop/shop_category_move_after");
		}

		/**
		 * BETCH_INSTOCK and BETCH_ONSALE are what BetchInstockReq and BetchOnsaleReq return from
		 * getUrl, and both requests send the same indexed ids parameters.
		 */
		public static class PRODUCT_API {
			public static String LIST = path("product/list");
			public static String DETAIL = path("product/detail");
			public static String SAVE_UPDATE = path("product/save_update");
			public static String DELETE = path("product/delete");
			public static String ON_SALE = path("product/on_sale");
			public static String OUT_OF_SALE = path("product/out_of_sale");
			public static String DELAY_LIST = path("product/delay_list");
			public static String PRODUCT_INDEX = path("product/product_index");
			public static String PRODUCT_PLAN_LIST = path("product/product_plan_list");
			public static String BETCH_INSTOCK = path("product/betch_instock");
			public static String BETCH_ONSALE = path("product/betch_onsale");
			public static String SEARCH = path("product/search");
		}

		/**
		 * CATEGORY_PRODUCT_ADD is the URL that CategoryProductAddReq returns.
		 */
		public static class CATEGORY_API {
			public static String CATEGORY_PRODUCT_LIST = path("category/category_product_list");
			public static String CATEGORY_PRODUCT_REMOVE = path("category/category_product_remove");
			public static String CATEGORY_PRODUCT_ADD = path("category/category_product_add");
		}

		public static class ORDER_API {
			public static String LIST = path("order/list");
			public static String LISTBYKEY = path("order/listbykey");
			public static String LISTBYCLOSED = path("order/listbyclosed");
			public static String DETAIL = path("order/detail");
			public static String SHIP = path("order/ship");
			public static String REFUND = path("order/refund");
			public static String CHANGEPRICE = path("order/changeprice");
			public static String LOGISTICSES = path("order/logisticses");
		}

		public static class CUSTOMER_API {
			public static String LIST = path("customer/list");
			public static String LISTBYKEY = path("customer/listbykey");
			public static String DETAIL = path("customer/detail");
		}

		public static class INCOME_API {
			public static String INCOME_MAIN = path("income/income_main");
			public static String INCOME_TOTAL_LIST = path("income/income_total_list");
			public static String BANK_LIST = path("income/bank_list");
			public static String CHECK_BIND_BANK = path("income/check_bind_bank");
			public static String SAVE_BANKCARD = path("income/save_bankcard");
			public static String SEND_MODIFY_BANKCARD_SMS_AUTHCODE = path("income/send_modify_bankcard_sms_authcode");
			public static String SET_ALIPAY_ACCOUNT = path("income/set_alipay_account");
			public static String SET_ACCOUNT_TYPE = path("income/set_account_type");
		}

		public static class HOME_API {
			public static String HOME_PRODUCTS2 = path("home/home_products2");
			public static String HOME_ACTIVITY2 = path("home/home_activity2");
		}

		/**
		 * DELETE, DETAIL, PRODUCT_LIST and UNJOIN are returned by DeleteActivityReq,
		 * GetActivityDetailReq, GetActivityProductListReq and UnJoinActivityReq respectively.
		 */
		public static class ACTIVITY_API {
			public static String LIST = path("activity/list");
			public static String SAVE = path("activity/save");
			public static String UPDATE = path("activity/update");
			public static String JOIN = path("activity/join");
			public static String PRODUCT_ADD = path("activity/product_add");
			public static String PRODUCT_REMOVE = path("activity/product_remove");
			public static String PRODUCT_LIST = path("activity/product_list");
			public static String DETAIL = path("activity/detail");
			public static String DELETE = path("activity/delete");
			public static String UNJOIN = path("activity/unjoin");
		}

		/**
		 * DELETE and SET_STATUS are the URLs of DeleteFragmentReq and SetFragmentStatusReq.
		 */
		public static class FRAGMENT_API {
			public static String LIST = path("fragment/list");
			public static String SAVE = path("fragment/save");
			public static String MOVE_BEFORE = path("fragment/move_before");
			public static String MOVE_AFTER = path("fragment/move_after");
			public static String PRODUCT_FRAGMENT_SAVE = path("fragment/product_fragment_save");
			public static String DELETE = path("fragment/delete");
			public static String SET_STATUS = path("fragment/set_status");
		}

		/**
		 * Message endpoints, all under "/message/", resolved when this class is first accessed.
		 */
		public static class MESSAGE_API {
			public static String LIST_ORDERMESSAGES = path("message/list_ordermessages");
			public static String LEAVE_MESSAGE = path("message/leave_message");
			public static String LIST_ORDERREFUNDS = path("message/list_orderrefunds");
			public static String LIST_CONFIRMREFUND = path("message/list_confirmrefund");
			public static String LIST_CONFIRMREFUND_SIGN = path("message/list_confirmrefund_sign");
			public static String LIST_ASSISTANT_MSG = path("message/list_assistant_msg");
			public static String ORDERREFUND_DETAIL = path("message/orderrefund_detail");
			public static String ORDERMESSAGE_DETAIL = path("message/ordermessage_detail");
		}
	}
}
