/*
 * Sends the app's user, shop, product, order, customer, home and income requests to its backend
 * through one shared loopj AsyncHttpClient, which the constructor builds with a persistent cookie
 * store, a locale header, timeouts, retries and a five-connection limit. Requests take one of two
 * shapes. One group hands a request object to client.get or client.post, where it becomes query or
 * form parameters for a per-operation path from AConstants.REQUEST_API. The *Json group builds a
 * JSONObject whose "act" field names the operation and POSTs it as UTF-8 application/json to the
 * single AConstants.API_URL. All calls are asynchronous and report back only through the supplied
 * AustriaAsynchResponseHandler, while headerMap keeps the user-agent base that addUAHeader extends
 * and shutdown discards.
 */
package com.torbeno.android.hotshop.network;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.baseinfo.AppInfo;
import com.torbeno.android.hotshop.baseinfo.PhoneInfo;
import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.domain.BaseRequest;
import com.torbeno.android.hotshop.domain.feedback.FeedBackReq;
import com.torbeno.android.hotshop.domain.home.GetHomeActivityReq;
import com.torbeno.android.hotshop.domain.home.GetHomeProductsReq;
import com.torbeno.android.hotshop.domain.income.CheckBindBankcardReq;
import com.torbeno.android.hotshop.domain.income.GetIncomeReq;
import com.torbeno.android.hotshop.domain.income.GetTotalIncomeListReq;
import com.torbeno.android.hotshop.domain.income.SaveAlipayInfoReq;
import com.torbeno.android.hotshop.domain.income.SaveBankcardReq;
import com.torbeno.android.hotshop.domain.income.SetAccountTypeReq;
import com.torbeno.android.hotshop.domain.product.AddProductReq;
import com.torbeno.android.hotshop.domain.product.ChangeOrderPriceReq;
import com.torbeno.android.hotshop.domain.product.DeleteProductReq;
import com.torbeno.android.hotshop.domain.product.DispatchReq;
import com.torbeno.android.hotshop.domain.product.GetCategoryProductReq;
import com.torbeno.android.hotshop.domain.product.GetCustomerDetailInfoReq;
import com.torbeno.android.hotshop.domain.product.GetCustomerListReq;
import com.torbeno.android.hotshop.domain.product.GetLogisticsListReq;
import com.torbeno.android.hotshop.domain.product.GetOrderDetailInfoReq;
import com.torbeno.android.hotshop.domain.product.GetOrderListReq;
import com.torbeno.android.hotshop.domain.product.GetProductDetailReq;
import com.torbeno.android.hotshop.domain.product.GetProductListReq;
import com.torbeno.android.hotshop.domain.product.GetProductPlanListReq;
import com.torbeno.android.hotshop.domain.product.OnSaleProductReq;
import com.torbeno.android.hotshop.domain.product.OutOfSaleProductReq;
import com.torbeno.android.hotshop.domain.product.RefundReq;
import com.torbeno.android.hotshop.domain.product.SearchCustomersReq;
import com.torbeno.android.hotshop.domain.product.SearchOrdersReq;
import com.torbeno.android.hotshop.domain.product.SetPostageReq;
import com.torbeno.android.hotshop.domain.shop.AddShopReq;
import com.torbeno.android.hotshop.domain.shop.GetCategoryListReq;
import com.torbeno.android.hotshop.domain.shop.GetCityZoneReq;
import com.torbeno.android.hotshop.domain.shop.GetProductIndexReq;
import com.torbeno.android.hotshop.domain.shop.GetProviceZoneReq;
import com.torbeno.android.hotshop.domain.shop.GetTagListReq;
import com.torbeno.android.hotshop.domain.shop.MoveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.RemoveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.RemoveTagReq;
import com.torbeno.android.hotshop.domain.shop.SaveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.SaveTagReq;
import com.torbeno.android.hotshop.domain.shop.ShopDecorationReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateBulletinReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateCommisionRateReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateDescReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateImageReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateLocationReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateNameReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateWechatReq;
import com.torbeno.android.hotshop.domain.shop.UpdateCategoryReq;
import com.torbeno.android.hotshop.domain.shop.UpdateShopBannerReq;
import com.torbeno.android.hotshop.domain.shop.UpdateShopReq;
import com.torbeno.android.hotshop.domain.shop.UpdateTagReq;
import com.torbeno.android.hotshop.domain.update.CheckUpdateReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.upload.UploadLogReq;
import com.torbeno.android.hotshop.domain.usr.ChangePwdReq;
import com.torbeno.android.hotshop.domain.usr.GetAuthCodeReq;
import com.torbeno.android.hotshop.domain.usr.GetScanListReq;
import com.torbeno.android.hotshop.domain.usr.LoginReq;
import com.torbeno.android.hotshop.domain.usr.MobifyReq;
import com.torbeno.android.hotshop.domain.usr.PolicyReq;
import com.torbeno.android.hotshop.domain.usr.RegisterCheckReq;
import com.torbeno.android.hotshop.domain.usr.RegisterReq;
import com.torbeno.android.hotshop.domain.usr.ScanReq;
import com.torbeno.android.hotshop.domain.usr.SendFindPwdSmsReq;
import com.torbeno.android.hotshop.domain.usr.ShareReq;
import com.torbeno.android.hotshop.domain.usr.VerifyAuthCodeReq;
import com.torbeno.android.hotshop.http.bizInterface.UpdatePostageReq;
import com.torbeno.android.hotshop.utils.DeviceUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.torbeno.android.hotshop.utils.SystemUtils;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.params.ClientPNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all eight INetworkAPI sub-interfaces, so a single instance serves every API group,
 * and all callers share its cookies, headers and connection pool.
 */
public class NetworkClient implements INetworkAPI.COMMONAPI, INetworkAPI.USRAPI, INetworkAPI.SHOPAPI,
		INetworkAPI.PRODUCTAPI, INetworkAPI.ORDERAPI, INetworkAPI.CUSTOMERAPI, INetworkAPI.HOME_API,
		INetworkAPI.INCOMEAPI {

	private static final String TAG = "NetworkClient";

	/**
	 * Application context used to build the cookie store, read the WebView user agent and device
	 * ids, and returned by getContext.
	 */
	private final AppApplication application;
	/**
	 * Not final because shutdown sets it to null; it is also null when initHttpClient was given no
	 * application.
	 */
	private AsyncHttpClient client = null;
	/**
	 * PersistentCookieStore keeps cookies in SharedPreferences, so a server session outlives an
	 * app restart; the same instance is exposed through getCookie and clearCookie.
	 */
	private final PersistentCookieStore cookieStore;
	private final static String KEY_USERAGENT = "User-Agent";
	/**
	 * Holds only one entry, the user-agent base under KEY_USERAGENT, which initUserAgent writes
	 * and addUAHeader reads.
	 */
	private final Map<String, String> headerMap = new HashMap<String, String>();

	public NetworkClient(AppApplication application) {
		this.application = application;
		// Must be assigned before initHttpClient runs, because that method installs
		// this.cookieStore on the new client; swapping the two lines would attach a null store.
		this.cookieStore = new PersistentCookieStore(application);
		// Ports 80 and 443 are the standard HTTP and HTTPS ports the library registers for its
		// plain and secure schemes.
		client = initHttpClient(80, 443);
	}

	/**
	 * Builds and configures the shared client in one pass; with no application it logs an error
	 * and returns null without building anything.
	 */
	private AsyncHttpClient initHttpClient(int httpPort, int httpsPort) {
		if (application == null) {
			Log.e(TAG, "NetworkClient Initialized fail..., context is null");
			return null;
		}

		// This is the library's fixNoHttpResponseException flag; false keeps the library's default
		// socket factory for HTTPS.
		boolean paramBoolean = false;
		AsyncHttpClient client = new AsyncHttpClient(paramBoolean, httpPort,
				httpsPort);
		client.setCookieStore(this.cookieStore);
		// Every request carries the device locale from SystemUtils.getLocales as Accept-Language.
		client.addHeader("Accept-Language", SystemUtils.getLocales());
		// Lets a redirect chain revisit a URL it has already followed instead of aborting with a
		// circular-redirect error.
		client.getHttpClient()
				.getParams()
				.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS,
						Boolean.valueOf(true));
		// Checks a pooled connection before reusing it, so a connection the server has already
		// closed is not handed to a new request.
		client.getHttpClient().getParams()
				.setParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, true);

		// setTimeout sets both the connect and response timeouts to 10 s; the next line then
		// raises only the response timeout, so connecting gives up after 10 s while a slow reply
		// may take up to 60 s.
		client.setTimeout(10000);
		client.setResponseTimeout(60000);
		// No more than five connections are open at once; a sixth concurrent request waits for one
		// to free up.
		client.setMaxConnections(5);
		// A failed request is retried up to three times, 1500 ms apart, before the handler is told
		// of the failure.
		client.setMaxRetriesAndTimeout(3, 1500);

		// The cast depends on the library's getHttpClient returning a DefaultHttpClient.
		DefaultHttpClient defaultClient = (DefaultHttpClient) client
				.getHttpClient();
		HttpParams httpParams = defaultClient.getParams();
		// Turns off Expect: 100-continue, so a POST body is sent at once rather than after an
		// interim reply from the server.
		HttpProtocolParams.setUseExpectContinue(httpParams, false);

		return client;
	}

	@SuppressWarnings("unused")
	private AsyncHttpClient initUserAgent(AsyncHttpClient client) {
		if ((this.application == null) || (client == null)) {
			return null;
		}

		// String.valueOf turns a null WebView user agent into the text "null" instead of throwing.
		StringBuilder UA = new StringBuilder(String.valueOf(this.getUserAgent(this.application)));
		UA.append(" (Hotshop; Client/").append(PhoneInfo.getOsVersion())
				.append(" V/").append(AppInfo.getVersionCode()).append("|")
				.append(AppInfo.getVersionName());
		UA.append(" channel/").append(AppInfo.getChannelId());
		// The serial is IMEI and Android ID joined by "|" and Base64-encoded with Base64.DEFAULT;
		// a missing IMEI appears as "null|" plus the Android ID before encoding.
		UA.append(" deviceSN/").append(
				Base64.encodeToString(new StringBuilder(String.valueOf(DeviceUtil.getImei(this.application)))
						.append("|").append(DeviceUtil.getAndroidID(this.application)).toString().getBytes(),
						Base64.DEFAULT));

		// stored without the closing parenthesis so addUAHeader can append the user id
		headerMap.put(KEY_USERAGENT, UA.toString());

		UA.append(")");
		// Only the client's copy gets the closing parenthesis; headerMap keeps the open form.
		client.setUserAgent(UA.toString());

		String userAgent = UA.toString();
		Log.i(TAG, "UserAgent=" + userAgent);
		return client;
	}
	
	/**
	 * Rebuilds the client's user agent from the stored base on every call, so calling it again
	 * replaces the user id instead of adding a second one. Example: base "... deviceSN/<sn>" with
	 * sid "42" gives "... deviceSN/<sn> UID/42)", while a blank or null sid gives "...
	 * deviceSN/<sn>)".
	 */
	public void addUAHeader(String sid){
		// With no stored base, because initUserAgent has not run or shutdown has cleared the map,
		// the client's user agent is left as it is.
		if (headerMap.get(KEY_USERAGENT) == null) {
			return;
		}
		StringBuilder UA = new StringBuilder(String.valueOf(headerMap.get(KEY_USERAGENT)));
		// The UID part is added only when both the base and sid are non-blank; otherwise the base
		// is just closed with a parenthesis.
		if(StringUtils.isNotBlank(headerMap.get(KEY_USERAGENT)) && StringUtils.isNotBlank(sid)){
			UA.append(" UID/").append(sid);
			UA.append(")");
			client.setUserAgent(UA.toString());
		} else {
			UA.append(")");
			client.setUserAgent(UA.toString());
		}
		String userAgent = UA.toString();
		Log.i(TAG, "ua="+userAgent);
	}

	/**
	 * Creates a throwaway WebView only to read the platform's default user-agent string.
	 */
	private String getUserAgent(Context context) {
		return new WebView(context).getSettings().getUserAgentString();
	}

	/**
	 * The interface requires this method; it sends nothing.
	 */
	@Override
	public void ua() {
	}

	/**
	 * GET with no parameters, so the server can go only on the stored cookies and the client's
	 * default headers.
	 */
	@Override
	public void checkLogin(Context ctx,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.USR_API.CHECK_LOGIN, responseHandler);
	}

	/**
	 * Wraps the phone number in a RegisterCheckReq, which the library sends as GET query
	 * parameters.
	 */
	@Override
	public void checkPhone(String phoneNumber,
			AustriaAsynchResponseHandler responseHandler) {
		RegisterCheckReq req = new RegisterCheckReq();
		req.setMobile(phoneNumber);
		this.client.get(AConstants.REQUEST_API.USR_API.REGISTER_CHECK, req, responseHandler);
	}

	/**
	 * JSON counterpart of checkPhone, and the pattern every *Json method below repeats: put the
	 * "act" operation name and its fields into a JSONObject, wrap it in a UTF-8 StringEntity, and
	 * POST it as application/json to AConstants.API_URL.
	 */
	@Override
	public void checkPhoneJson(String phoneNumber,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "check_mobile");
			jsonObject.put("mobile", phoneNumber);

			// The explicit "utf-8" charset makes non-ASCII values such as names and addresses
			// encode correctly; a charset name the platform did not know would raise
			// UnsupportedEncodingException.
			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			// With a null Context the request is not registered under any Context, so
			// cancelRequests for a Context will not cancel it.
			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void register(String phoneNumber, String passwd, String smsAuthCode,
			String baiduChannelId, String baiduUserId,
			AustriaAsynchResponseHandler responseHandler) {
	}

	@Override
	public void registerJson(RegisterReq req,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "register");
			jsonObject.put("password", req.getPassword());

			jsonObject.put("recom_code", req.getRecomCode());

			jsonObject.put("truename", req.getTruename());
			jsonObject.put("mobile", req.getMobile());
			jsonObject.put("email", req.getEmail());
			jsonObject.put("idcard", req.getIdcard());
			jsonObject.put("idcard_scan_p", req.getIdcardScanP());
			jsonObject.put("idcard_scan_n", req.getIdcardScanN());
			jsonObject.put("province", req.getProvince());
			jsonObject.put("city", req.getCity());
			jsonObject.put("area", req.getArea());
			jsonObject.put("identity", req.getIdentity());
			jsonObject.put("company_id", req.getCompanyId());
			jsonObject.put("store", req.getStore());

			jsonObject.put("bank", req.getBank());
			jsonObject.put("bank_account", req.getBankAccount());
			jsonObject.put("alipay", req.getAlipayNo());
			// reg_sources is always the literal "2", whatever req holds.
			jsonObject.put("reg_sources", "2");

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void modifyJson(MobifyReq req,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "modify");
			jsonObject.put("uid", req.getUid());
			jsonObject.put("session_id", req.getSessionId());
			jsonObject.put("client", req.getClient());

			jsonObject.put("recom_code", req.getRecomCode());

			jsonObject.put("truename", req.getTruename());
			jsonObject.put("mobile", req.getMobile());
			jsonObject.put("email", req.getEmail());
			jsonObject.put("idcard", req.getIdcard());
			jsonObject.put("idcard_scan_p", req.getIdcardScanP());
			jsonObject.put("idcard_scan_n", req.getIdcardScanN());
			jsonObject.put("province", req.getProvince());
			jsonObject.put("city", req.getCity());
			jsonObject.put("area", req.getArea());
			jsonObject.put("identity", req.getIdentity());
			jsonObject.put("company_id", req.getCompanyId());
			jsonObject.put("store", req.getStore());

			jsonObject.put("bank", req.getBank());
			jsonObject.put("bank_account", req.getBankAccount());
			jsonObject.put("alipay", req.getAlipayNo());
			jsonObject.put("reg_sources", "2");

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void shareJson(ShareReq req,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "godayou_goods_share");
			jsonObject.put("uid", req.getUid());
			jsonObject.put("session_id", req.getSessionId());
			jsonObject.put("client", req.getClient());

			jsonObject.put("share_goods_id", req.getShareGoodsId());
			jsonObject.put("share_article_id", req.getShareArticleId());
			jsonObject.put("share_price", req.getSharePrice());
			jsonObject.put("share_end_time", req.getShareEndTime());
			jsonObject.put("share_limit_num", req.getShareLimitNum());
			jsonObject.put("share_sources", "2");
			jsonObject.put("shop", req.getShop());

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void scanSaveJson(ScanReq req,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "scan_save");
			jsonObject.put("uid", req.getUid());
			jsonObject.put("session_id", req.getSessionId());
			jsonObject.put("client", req.getClient());

			jsonObject.put("ProductNo", req.getProductNo());
			jsonObject.put("Price", req.getPrice());
			jsonObject.put("sim", req.getSim());
			// point is longitude then latitude joined by a comma and sent as one string; for
			// example 121.5 and 31.2 give "121.5,31.2".
			jsonObject
					.put("point", req.getLongitude() + "," + req.getLatitude());
			jsonObject.put("location", req.getLocation());

			// req.getType() must not be null, because equals would throw a NullPointerException
			// out of this method before anything is sent. Only the type "can_appeal" adds
			// appeal_type, ProductID and remark; for any other type those keys are absent.
			if (req.getType().equals("can_appeal")) {
				jsonObject.put("appeal_type", req.getAppealType());
				jsonObject.put("ProductID", req.getProductId());
				jsonObject.put("remark", req.getRemark());
			}

			jsonObject.put("photo1", req.getPhoto1());
			jsonObject.put("photo2", req.getPhoto2());
			jsonObject.put("photo3", req.getPhoto3());
			jsonObject.put("scan_sources", "2");
			jsonObject.put("scan_method", req.getMethod());

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void login(String name, String password,
			AustriaAsynchResponseHandler responseHandler) {
		LoginReq req = new LoginReq();
		req.setUsername(name);
		req.setPassword(password);
		this.client.post(AConstants.REQUEST_API.USR_API.LOGIN, req, responseHandler);
	}
	
	@Override
	public void scanPayedJson(String uid, String session_id, String clientType,
			String order_id, AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "scan_payed");
			jsonObject.put("uid", uid);
			jsonObject.put("session_id", session_id);
			jsonObject.put("client", clientType);
			jsonObject.put("order_id", order_id);

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void loginJson(String name, String password, String model, String os, 
			String verison,String imei,AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "signin");
			jsonObject.put("mobile", name);
			jsonObject.put("password", password);
			jsonObject.put("client_model", model);
			jsonObject.put("client_os", os);
			jsonObject.put("client_ver", verison);
			jsonObject.put("client_imei", imei);

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getTaxRateJson(String uid, String session_id, String clientType, String shop, 
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "godayou_tax_rate");
			jsonObject.put("uid", uid);
			jsonObject.put("session_id", session_id);
			jsonObject.put("client", clientType);
			jsonObject.put("shop", shop);

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void getPolicyList(PolicyReq req,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "policy_list");
			jsonObject.put("uid", req.getUid());
			jsonObject.put("session_id", req.getSessionId());
			jsonObject.put("client", req.getClient());
			jsonObject.put("pageSize", req.getSize());
			jsonObject.put("page", req.getPage());

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void logoutJson(String uid, String session_id, String clientType, 
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "logout");
			jsonObject.put("uid", uid);
			jsonObject.put("session_id", session_id);
			jsonObject.put("client", clientType);

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void godayouCashTotalJson(String uid, String session_id, String clientType, String startDate,
			String endDate, AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "godayou_cash_total");
			jsonObject.put("uid", uid);
			jsonObject.put("session_id", session_id);
			jsonObject.put("client", clientType);
			jsonObject.put("start_date", startDate);
			jsonObject.put("end_date", endDate);

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void godayouBrandAdJson(String uid, String session_id, String clientType,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "godayou_brand_ad");
			jsonObject.put("uid", uid);
			jsonObject.put("session_id", session_id);
			jsonObject.put("client", clientType);
		

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void logout(AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.USR_API.LOGOUT, responseHandler);
	}

	@Override
	public void getRegisterAuthCode(GetAuthCodeReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.USR_API.SMS_AUTH, req, responseHandler);
	}

	@Override
	public void getRegisterAuthCodeJson(GetAuthCodeReq req,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "send_sms");
			jsonObject.put("mobile", req.getMobile());
			jsonObject.put("type", req.getType());

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void verifyRegisterAuthCode(VerifyAuthCodeReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.USR_API.VERIFY_SMS_CODE, req, responseHandler);
	}

	@Override
	public void verifyRegisterAuthCodeJson(VerifyAuthCodeReq req,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "check_sms");
			jsonObject.put("mobile", req.getMobile());
			jsonObject.put("code", req.getAuthcode());
			jsonObject.put("type", "register");

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void sendFindPwdSms(SendFindPwdSmsReq req,
			AustriaAsynchResponseHandler responseHandler) {

		this.client.get(AConstants.REQUEST_API.USR_API.FINDPWD_SMS_AUTH, req, responseHandler);

	}

	@Override
	public void validateFindPwdSms(RegisterReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.USR_API.VALIDATE_FINDPWD_SMS, req, responseHandler);
	}

	@Override
	public void resetPwd(RegisterReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.USR_API.RESET_PWD, req, responseHandler);
	}
	
	
	@Override
	public void resetPwdJson(RegisterReq req,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "check_sms");
			jsonObject.put("mobile", req.getMobile());
			jsonObject.put("code", req.getAuthCode());
			jsonObject.put("type", "reset");

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void modifyPwd(ChangePwdReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.USR_API.MODIFY_PWD, req, responseHandler);
	}
	
	@Override
	public void modifyPwdJson(ChangePwdReq req,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "edit_password");
			jsonObject.put("uid", req.getUid());
			jsonObject.put("session_id", req.getSession_id());
			jsonObject.put("client", req.getClient());
			jsonObject.put("old_password", req.getOldPwd());
			jsonObject.put("new_password", req.getNewPwd());
			

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void upoadImage(UploadImageReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.FILE_UPLOAD_API.UPLOAD_IMAGE, req, responseHandler);
	}

	@Override
	public void upoadImageJson(UploadImageReq req,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "upload_img");
			jsonObject.put("img_file", UploadImageReq.encodeBase64File(req.getFile()));
			jsonObject.put("img_folder", req.getFolder());
			jsonObject.put("img_old", "");

			StringEntity stringEntity = new StringEntity(jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getScanLstJson(GetScanListReq req,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "scan_list");
			jsonObject.put("uid", req.getUid());
			jsonObject.put("session_id", req.getSessionId());
			jsonObject.put("client", req.getClient());
			jsonObject.put("type", req.getType());
			jsonObject.put("start_date", req.getStartDate());
			jsonObject.put("end_date", req.getEndDate());
			jsonObject.put("pageSize", req.getSize());
			jsonObject.put("page", req.getPage());

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void upoadLog(UploadLogReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.FILE_UPLOAD_API.UPLOAD_LOG, req, responseHandler);
	}

	@Override
	public void checkupdate(CheckUpdateReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.CHECK_UPDATE, req, responseHandler);
	}

	@Override
	public void checkupdateJson(CheckUpdateReq req,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "upgrade");
			jsonObject.put("version", req.getClientVersion());
			jsonObject.put("app_sources", req.getOsType());

			StringEntity stringEntity = new StringEntity(jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity, "application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void feedbackError(FeedBackReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.FEEDBACK_ERROR, req, responseHandler);
	}

	@Override
	public void feedbackUse(FeedBackReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.FEEDBACK_USE, req, responseHandler);
	}

	@Override
	public void addShop(AddShopReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.SHOP_API.SAVE, req, responseHandler);
	}

	@Override
	public void updateShop(UpdateShopReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.SHOP_API.UPDATE, req, responseHandler);
	}

	@Override
	public void myshop(AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.SHOP_API.MY_SHOP, responseHandler);
	}

	@Override
	public void addProducts(AddProductReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.PRODUCT_API.SAVE_UPDATE, req, responseHandler);
	}

	@Override
	public void getProductList(GetProductListReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.PRODUCT_API.LIST, req, responseHandler);
	}

	@Override
	public void getCategoryProductList(GetCategoryProductReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.CATEGORY_API.CATEGORY_PRODUCT_LIST, req, responseHandler);
	}

	@Override
	public void getProductDelayList(BaseRequest req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.PRODUCT_API.DELAY_LIST, req, responseHandler);
	}

	@Override
	public void getProductDetail(GetProductDetailReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.PRODUCT_API.DETAIL + req.getProductId(), responseHandler);
	}

	@Override
	public void deleteProduct(DeleteProductReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.PRODUCT_API.DELETE + req.getId(), responseHandler);
	}

	@Override
	public void onSale(OnSaleProductReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.PRODUCT_API.ON_SALE + req.getId(), responseHandler);
	}

	@Override
	public void outOfSale(OutOfSaleProductReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.PRODUCT_API.OUT_OF_SALE + req.getId(), responseHandler);
	}

	@Override
	public void getOrderList(GetOrderListReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.ORDER_API.LIST + req.getStatus(), responseHandler);
	}

	@Override
	public void searchOrders(SearchOrdersReq req,
			AustriaAsynchResponseHandler responseHandler) {
		String url = "";
		if (req.getStatus().equals("CLOSED")) {
			url = AConstants.REQUEST_API.ORDER_API.LISTBYCLOSED;
		} else {
			url = AConstants.REQUEST_API.ORDER_API.LISTBYKEY;
		}
		this.client.post(url + req.getStatus(), req, responseHandler);
	}

	@Override
	public void getOrderDetailInfo(GetOrderDetailInfoReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.ORDER_API.DETAIL + req.getOrderId(), req, responseHandler);
	}

	@Override
	public void getLogisticsList(AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.ORDER_API.LOGISTICSES, new GetLogisticsListReq(), responseHandler);
	}

	@Override
	public void dispatch(String orderId, boolean needExpress,
			String expressName, String trackingId,
			AustriaAsynchResponseHandler responseHandler) {
		DispatchReq req = new DispatchReq();

		req.setOrderId(orderId);
		if (needExpress) {
			req.setLogisticsCompany(expressName);
			req.setLogisticsOrderNo(trackingId);
		}

		this.client.get(AConstants.REQUEST_API.ORDER_API.SHIP, req, responseHandler);
	}

	@Override
	public void changeOrderPrice(String orderId, double goodsFee,
			double logisticsFee, AustriaAsynchResponseHandler responseHandler) {
		ChangeOrderPriceReq req = new ChangeOrderPriceReq();

		req.setOrderId(orderId);
		req.setGoodsFee(goodsFee);
		req.setLogisticsFee(logisticsFee);
		this.client.get(AConstants.REQUEST_API.ORDER_API.CHANGEPRICE, req, responseHandler);
	}

	@Override
	public void setPostage(String shopId, boolean enable,
			String postageFreeArea, String postage,
			AustriaAsynchResponseHandler responseHandler) {
		SetPostageReq req = new SetPostageReq();

		req.setShopId(shopId);
		req.setEnable(enable);
		req.setPostageFreeArea(postageFreeArea);
		req.setPostage(postage);

		this.client.get(AConstants.REQUEST_API.SHOP_API.SHOP_SET_POSTAGE, req, responseHandler);
	}
	

	@Override
	public void updatePostage(UpdatePostageReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.SHOP_API.SHOP_UPDATE_POSTAGE, req, responseHandler);
	}

	@Override
	public void setCommisionRate(String shopId, double commisionRate,
			AustriaAsynchResponseHandler responseHandler) {
		ShopUpdateCommisionRateReq req = new ShopUpdateCommisionRateReq();

		req.setId(shopId);
		req.setCommisionRate(commisionRate);

		this.client.get(AConstants.REQUEST_API.SHOP_API.UPDATE, req, responseHandler);
	}

	@Override
	public void refund(String orderId, double goodsFee, double logisticsFee,
			AustriaAsynchResponseHandler responseHandler) {
		RefundReq req = new RefundReq();

		req.setOrderId(orderId);
		req.setGoodsFee(goodsFee);
		req.setLogisticsFee(logisticsFee);
		this.client.get(AConstants.REQUEST_API.ORDER_API.REFUND, req, responseHandler);
	}

	@Override
	public void getCustomerList(String sortType,
			AustriaAsynchResponseHandler responseHandler) {
		GetCustomerListReq req = new GetCustomerListReq();

		req.setSort(sortType);

		this.client.get(AConstants.REQUEST_API.CUSTOMER_API.LIST, req, responseHandler);
	}

	@Override
	public void searchCustomer(SearchCustomersReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.CUSTOMER_API.LISTBYKEY, req, responseHandler);
	}

	@Override
	public void getCustomerDetailInfo(GetCustomerDetailInfoReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.CUSTOMER_API.DETAIL, req, responseHandler);
	}

	@Override
	public void changeShopSign(UpdateShopBannerReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.SHOP_API.UPDATE_SHOP_BANNER
				+ req.getId(), req, responseHandler);
	}

	@Override
	public void productIndex(GetProductIndexReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.PRODUCT_API.PRODUCT_INDEX + req.getShopId(), responseHandler);
	}

	@Override
	public void saveTag(SaveTagReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.SHOP_API.TAG_SAVE, req, responseHandler);
	}

	@Override
	public void removeTag(RemoveTagReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.SHOP_API.TAG_REMOVE, req, responseHandler);
	}

	@Override
	public void updateTag(UpdateTagReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.SHOP_API.TAG_UPDATE, req, responseHandler);
	}

	@Override
	public void getShopTagList(GetTagListReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.SHOP_API.TAG_LIST, req, responseHandler);
	}

	@Override
	public void getCategoryList(GetCategoryListReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.SHOP_API.SHOP_CATEGORY_LIST, req, responseHandler);
	}

	@Override
	public void saveCategory(SaveCategoryReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.SHOP_API.SHOP_CATEGORY_SAVE, req, responseHandler);
	}

	@Override
	public void updateCategory(UpdateCategoryReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.SHOP_API.SHOP_CATEGORY_UPDATE, req, responseHandler);
	}

	@Override
	public void removeCategory(RemoveCategoryReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.SHOP_API.SHOP_CATEGORY_REMOVE, req, responseHandler);
	}

	@Override
	public void moveAfterCategory(MoveCategoryReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.SHOP_API.SHOP_CATEGORY_MOVE_AFTER, req, responseHandler);
	}

	@Override
	public void moveBeforeCategory(MoveCategoryReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.SHOP_API.SHOP_CATEGORY_MOVE_BEFORE, req, responseHandler);
	}

	@Override
	public void sendSmsAuthCode(AustriaAsynchResponseHandler responseHandler) {
		this.client.get(
				AConstants.REQUEST_API.INCOME_API.SEND_MODIFY_BANKCARD_SMS_AUTHCODE,
				responseHandler);
	}

	/**
	 * Drops the client reference and clears the user-agent base, so a later addUAHeader returns
	 * early; the cookie store is kept, and persisted cookies stay until clearCookie.
	 */
	public void shutdown() {
		if (this.client != null) {
			this.client = null;
		}
		headerMap.clear();
	}

	/**
	 * Returns the store shared with the client, so any cookie it reads reflects every response the
	 * client has processed.
	 */
	public PersistentCookieStore getCookie() {
		if (this.cookieStore != null) {
			return this.cookieStore;
		}
		return null;
	}

	/**
	 * PersistentCookieStore.clear empties both the in-memory cookies and the persisted ones, so
	 * the next request goes out with no cookies.
	 */
	public void clearCookie() {
		if (this.cookieStore != null) {
			this.cookieStore.clear();
		}
	}

	@Override
	public void getIncomeMain(GetIncomeReq req,
			final AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.INCOME_API.INCOME_MAIN,
				responseHandler);
	}

	@Override
	public void checkBindBankcard(CheckBindBankcardReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.INCOME_API.CHECK_BIND_BANK, req,
				responseHandler);
	}

	@Override
	public void saveBankcard(SaveBankcardReq req,
			AustriaAsynchResponseHandler responseHandler) {
		// Logs the target URL at debug level under the tag "bankinfo" before the form POST.
		Log.d("bankinfo", AConstants.REQUEST_API.INCOME_API.SAVE_BANKCARD);
		this.client.post(AConstants.REQUEST_API.INCOME_API.SAVE_BANKCARD, req,
				responseHandler);
	}

	@Override
	public void getTotalIncomeHistory(GetTotalIncomeListReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.INCOME_API.INCOME_TOTAL_LIST,
				req, responseHandler);
	}

	@Override
	public void setIncomeAccountType(SetAccountTypeReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.INCOME_API.SET_ACCOUNT_TYPE,
				req, responseHandler);
	}

	@Override
	public void saveAlipayInfo(SaveAlipayInfoReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.INCOME_API.SET_ALIPAY_ACCOUNT,
				req, responseHandler);
	}

	@Override
	public void getProductPlanList(GetProductPlanListReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.PRODUCT_API.PRODUCT_PLAN_LIST,
				req, responseHandler);
	}

	@Override
	public void getHomeActivityReq(GetHomeActivityReq req,
			AustriaAsynchResponseHandler responseHandler) {
		this.client.get(AConstants.REQUEST_API.HOME_API.HOME_ACTIVITY2, req,
				responseHandler);
	}

	@Override
	public RequestHandle getHomeProductsReq(GetHomeProductsReq req,
			AustriaAsynchResponseHandler responseHandler) {
		return this.client.get(AConstants.REQUEST_API.HOME_API.HOME_PRODUCTS2,
				req, responseHandler);
	}

	public Context getContext() {
		// Returns the application passed to the constructor.
		return application;
	}

	@Override
	public RequestHandle openDanbao(
			AustriaAsynchResponseHandler responseHandler) {
		return this.client.get(AConstants.REQUEST_API.SHOP_API.SHOP_DANBAO,responseHandler);
	}

	@Override
	public RequestHandle updateImg(ShopUpdateImageReq req,
			AustriaAsynchResponseHandler responseHandler) {
		return this.client.post(AConstants.REQUEST_API.SHOP_API.SHOP_UPDATE_IMG, req, responseHandler);
	}

	@Override
	public RequestHandle updateName(ShopUpdateNameReq req,
			AustriaAsynchResponseHandler responseHandler) {
		return this.client.post(AConstants.REQUEST_API.SHOP_API.SHOP_UPDATE_NAME, req, responseHandler);
	}

	@Override
	public RequestHandle updateWechat(ShopUpdateWechatReq req,
			AustriaAsynchResponseHandler responseHandler) {
		return this.client.post(AConstants.REQUEST_API.SHOP_API.SHOP_UPDATE_WECHAT, req, responseHandler);
	}

	@Override
	public RequestHandle updateDescription(ShopUpdateDescReq req,
			AustriaAsynchResponseHandler responseHandler) {
		return this.client.post(AConstants.REQUEST_API.SHOP_API.SHOP_UPDATE_DESC, req, responseHandler);
	}

	@Override
	public RequestHandle updateBulletin(ShopUpdateBulletinReq req,
			AustriaAsynchResponseHandler responseHandler) {
		return this.client.post(AConstants.REQUEST_API.SHOP_API.SHOP_UPDATE_BULLETIN, req, responseHandler);
	}

	@Override
	public RequestHandle getProviceList(GetProviceZoneReq req,
			AustriaAsynchResponseHandler responseHandler) {
		return this.client.get(AConstants.REQUEST_API.PROVICE_LIST,responseHandler);
	}
	
	
	@Override
	public void getProviceListJson(GetProviceZoneReq req,
								   AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "get_region");
			jsonObject.put("type", "province");

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getCityListJson(GetCityZoneReq req,
								   AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "get_region");
			jsonObject.put("type", "city");
			// req.getId() is sent as the province whose cities are wanted.
			jsonObject.put("province", req.getId());
			
			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void getCompanyListJson(String recomCode, String regionId,
								   String key,
								   AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "get_company");
			jsonObject.put("recom_code", recomCode);
			jsonObject.put("region_id", regionId);
			jsonObject.put("keyword", key);
			
			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void getIdentityListJson(
								   AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "get_identity");
			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void getProductListJson(String recomCode,String keyword,
								   AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "get_product");
			jsonObject.put("uid", recomCode);
			jsonObject.put("keyword", keyword);
			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	 @Override
	 public void getUserInfoJson(String id, String sessinId, String clientType,
								 AustriaAsynchResponseHandler responseHandler){
		 JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "profile");
			jsonObject.put("uid", id);
			jsonObject.put("session_id", sessinId);
			jsonObject.put("client", clientType);
			

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 
		 
		 
	 }


	@Override
	public void godayouEnable(String uid, String sessinId, String clientType,
			AustriaAsynchResponseHandler responseHandler) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "godayou_enable");
			jsonObject.put("uid", uid);
			jsonObject.put("session_id", sessinId);
			jsonObject.put("client", clientType);
			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void checkLoginJson(String uid, String sessinId, String clientType,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "check_login");
			jsonObject.put("uid", uid);
			jsonObject.put("session_id", sessinId);
			jsonObject.put("client", clientType);
			
			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void initBaiduParam(String uid, String sessinId, String clientType,
			String point, String push_user_id, String push_channel_id,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "external_param");
			jsonObject.put("uid", uid);
			jsonObject.put("session_id", sessinId);
			jsonObject.put("client", clientType);
			jsonObject.put("point", point);
			jsonObject.put("push_device_type", "2");
			jsonObject.put("push_user_id", push_user_id);
			jsonObject.put("push_channel_id", push_channel_id);
			
			
			
			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void newPolicyNumJson(String uid, String sessinId,
			String clientType, String auditTime,
			AustriaAsynchResponseHandler responseHandler) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "new_policy_num");
			jsonObject.put("uid", uid);
			jsonObject.put("session_id", sessinId);
			jsonObject.put("client", clientType);
			jsonObject.put("audit_time", auditTime);
			
			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
		
	}


	@Override
	public void getScanInfoJson(String uid, String sessinId, String clientType,
			String imei, String method,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "scan_check");
			jsonObject.put("uid", uid);
			jsonObject.put("session_id", sessinId);
			jsonObject.put("client", clientType);
			jsonObject.put("imei", imei);
			jsonObject.put("method", method);
			
			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}


	@Override
	public void getBrandListJson(String uid, String sessinId,
			String clientType, AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "godayou_brand_list");
			jsonObject.put("uid", uid);
			jsonObject.put("session_id", sessinId);
			jsonObject.put("client", clientType);
			
			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}


	@Override
	public void getArticleListJson(String uid, String sessinId,
			String clientType, String goodsId, String shopName,
			AustriaAsynchResponseHandler responseHandler) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "godayou_goods_article");
			jsonObject.put("uid", uid);
			jsonObject.put("session_id", sessinId);
			jsonObject.put("client", clientType);
			jsonObject.put("goods_id", goodsId);
			jsonObject.put("shop", shopName);
			
			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
	}


	@Override
	public void getDayouGoodsLinkJson(String uid, String sessinId,
			String clientType, String goodsId, String name,
			AustriaAsynchResponseHandler responseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", "godayou_goods_link");
			jsonObject.put("uid", uid);
			jsonObject.put("session_id", sessinId);
			jsonObject.put("client", clientType);
			jsonObject.put("goods_id", goodsId);
			jsonObject.put("shop", name);
			
			StringEntity stringEntity = new StringEntity(
					jsonObject.toString(), "utf-8");

			this.client.post(null, AConstants.API_URL, stringEntity,
					"application/json", responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public RequestHandle getCityList(GetCityZoneReq req,
			AustriaAsynchResponseHandler responseHandler) {
		String url = AConstants.REQUEST_API.CITY_LIST
				.replace("{id}", req.getId());
		Log.d(TAG, "------> getCityList url " + url);
		return this.client.get(url, responseHandler);
	}

	@Override
	public RequestHandle updateShopLocation(ShopUpdateLocationReq req,
			AustriaAsynchResponseHandler responseHandler) {
		return this.client.post(AConstants.REQUEST_API.SHOP_API.SHOP_UPDATE_LOCATION,req,responseHandler);
	}

	@Override
	public void getShopDecDefault(
			AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.SHOP_API.SHOP_GET_DEFAULT, responseHandler);
	}

	@Override
	public void saveShopDec(ShopDecorationReq req, AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.SHOP_API.SAVE_SHOP_SET,req, responseHandler);
	}

	@Override
	public void getDefaultShopPics(AustriaAsynchResponseHandler responseHandler) {
		this.client.post(AConstants.REQUEST_API.SHOP_API.GET_DEFAULT_SHOP_PIC, responseHandler);
	}

}
