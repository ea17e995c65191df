/*
 * Holds the session's in-memory business data as one process-wide instance: the logged-in user,
 * the customer list, the shop, income and refund details, and lookup lists for zones, companies,
 * identities and products. Most members are plain getters and setters that hand out the live
 * fields, so a change made by one caller is seen by every other caller. setLoc starts a one-shot
 * location request whose listener saves the address through UserDao and then stops the client.
 * getMyShop fetches the shop on a background thread, stores it with setShop, and then queues a
 * ProductTask.
 */
package com.torbeno.android.hotshop;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torbeno.android.hotshop.db.dao.UserDao;
import com.torbeno.android.hotshop.domain.shop.AddShopResp;
import com.torbeno.android.hotshop.domain.vo.CheckLoginVO;
import com.torbeno.android.hotshop.domain.vo.CompanyVO;
import com.torbeno.android.hotshop.domain.vo.CustomerInfoVO;
import com.torbeno.android.hotshop.domain.vo.IdentityVO;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.ModelVO;
import com.torbeno.android.hotshop.domain.vo.RefundDetailVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.parser.IResponseParser;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;
import com.torbeno.android.hotshop.task.impl.ProductTask;
import com.torbeno.android.hotshop.task.service.TaskManager;
import com.torbeno.android.hotshop.utils.LogUtil;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class BizCoreDataManager {
	/**
	 * Kept from the first getInstance call and used to build the location client and the UserDao,
	 * and to send broadcasts.
	 */
	private final Context context;
	/** 单实例模式 */
	private static BizCoreDataManager instance = null;
	/** 登录用户信息 */
	private UserInfoVO userInfo;
	/** 买家列表 */
	private List<CustomerInfoVO> customerInfoLst = new ArrayList<CustomerInfoVO>();
	/** 店铺信息 */
	private ShopVO shop;
	/** 店铺收入信息 */
	private IncomeMainVO income;
	/** 退款详情对象 */
	private RefundDetailVO refundDetailvo;
	/** 登录的临时对象 */
	private LoginVO login;
	/** 百度定位 */
	private LocationClient locClient;

	/** 省份集合 */
	private List<ZoneVO> proviceList = new ArrayList<ZoneVO>();
	/** 城市集合 */
	private final Map<String, List<ZoneVO>> cityMap = new HashMap<String, List<ZoneVO>>();
	/** 厂家集合 */
	private List<CompanyVO> companyList = new ArrayList<CompanyVO>();
	/** 身份集合 */
	private List<IdentityVO> identityList = new ArrayList<IdentityVO>();
	/** 产品集合 */
	private List<ModelVO> productList = new ArrayList<ModelVO>();
	/** 登录检查对象 */
	private CheckLoginVO checkLoginVO;

	/**
	 * 构造函数
	 */
	private BizCoreDataManager(Context context) {
		this.context = context;
	}

	/**
	 * 返回持有的单实例对象
	 * 
	 * @param context
	 *            上下文
	 * @return 单实例对象
	 */
	public static BizCoreDataManager getInstance(Context context) {
		// Only the first call creates the instance, so the context passed on later calls is
		// ignored. The second check, made under the class lock, stops two threads that both saw
		// null from each creating an instance.
		if (instance == null) {
			synchronized (BizCoreDataManager.class) {
				if (instance == null) {
					instance = new BizCoreDataManager(context);
				}
			}
		}

		return instance;
	}

	public UserInfoVO getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoVO userInfo) {
		this.userInfo = userInfo;
	}

	
	/**
	 * Returns the live list rather than a copy, so items added through addCustomerInfoLst are
	 * visible to anyone holding an earlier reference, until setCustomerInfoLst swaps in another
	 * list.
	 */
	public List<CustomerInfoVO> getCustomerInfoLst() {
		return customerInfoLst;
	}

	public void setCustomerInfoLst(List<CustomerInfoVO> customerInfoLst) {
		this.customerInfoLst = customerInfoLst;
	}

	public void addCustomerInfoLst(CustomerInfoVO customerInfo){
		customerInfoLst.add(customerInfo);
	}


	public ShopVO getShop() {
		return shop;
	}

	public void setShop(ShopVO shop) {
		this.shop = shop;
	}

	public IncomeMainVO getIncome() {
		return income;
	}

	public void setIncome(IncomeMainVO income) {
		this.income = income;
	}

	public RefundDetailVO getRefundDetailvo() {
		return refundDetailvo;
	}

	public void setRefundDetailvo(RefundDetailVO refundDetailvo) {
		this.refundDetailvo = refundDetailvo;
	}

	/**
	 * 设置定位的监听
	 */
	public void setLoc() {
		UserInfoVO userInfo = getUserInfo();
		// Location is only requested when a user is set and that user's province is blank.
		// Otherwise nothing happens and locClient keeps its earlier value.
		if (userInfo != null) {
			if (StringUtils.isBlank(userInfo.getProvince())) {
				locClient = new LocationClient(context);
				locClient.setAccessKey("YOUR_BAIDU_LOCATION_KEY");
				locClient.registerLocationListener(new LocationListenner());
				LocationClientOption option = new LocationClientOption();
				option.setAddrType("all");// 返回的定位结果包含地址信息
				locClient.setLocOption(option);
				// Fixes are delivered to LocationListenner. The listener stops the client after
				// the first non-null fix, so each call stores at most one address.
				locClient.start();
			}

		}
	}

	/**
	 * Receives fixes from the client started by setLoc, and reads the current user and the context
	 * from the enclosing instance.
	 */
	public class LocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, and the client keeps running until a real fix arrives.
			if (location != null) {
				String province = location.getProvince();// 省
				String city = location.getCity();// 城市
				String addr = location.getAddrStr();// 详细地址
				// The coordinates are passed to addAddr as strings, made with String.valueOf on
				// the double values.
				String longitude = String.valueOf(location.getLongitude());// 经度
				String latitude = String.valueOf(location.getLatitude());// 纬度
				LogUtil.i("province:" + province);
				LogUtil.i("city:" + city);
				LogUtil.i("addr:" + addr);
				LogUtil.i("longitude:" + longitude);
				LogUtil.i("latitude:" + latitude);
				UserInfoVO userInfo = getUserInfo();
				if (userInfo != null) {
					// The address is saved under the current user's id. If the user has been
					// cleared since setLoc ran, nothing is saved, but the client is still stopped.
					UserDao userDao = new UserDao(context);
					userDao.addAddr(userInfo.getId(), province, city, addr,
							longitude, latitude);
				}
				if (locClient != null) {
					locClient.stop();
				}
			}

		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}

	}

	/**
	 * 获取店铺信息
	 */
	public void getMyShop() {
		// The request is made from a new thread, so this method returns before the shop is known.
		// Results arrive later through the handler callbacks.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// With no client from AppApplication, nothing is requested and the stored shop
				// stays as it was.
				if (AppApplication.getInstance().getClient() != null) {
					AppApplication.getInstance().getClient()
							.myshop(new AustriaAsynchResponseHandler(AppApplication.getInstance().getClient()) {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] response) {
									super.onSuccess(statusCode, headers,
											response);
									if (response != null && response.length > 0) {
										// The body is decoded with the platform default charset
										// before it is parsed as JSON.
										String resp = new String(response);
										IResponseParser mGson = new JsonResponseParser();
										AddShopResp mAddShopResp = (AddShopResp) mGson
												.fromJson(resp,
														AddShopResp.class);
										if (mAddShopResp != null) {
											// Only errorCode 200 with a non-null data object
											// changes state. Any other code, a null parse result
											// or an empty body leaves the shop untouched.
											switch (mAddShopResp.getErrorCode()) {
											case 200:
												if (mAddShopResp.getData() != null) {
													ShopVO shopVO = mAddShopResp
															.getData();
													// setShop runs before the broadcast is sent and the
													// product task is queued, so code started by either
													// can read the new shop through getShop.
													setShop(shopVO);

													// 通知广播
													if (shopVO.getCountOfOrderPaid() > 0) {
														Intent intent = new Intent(
																"com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_ACTION");
														context.sendBroadcast(intent);
													}

													// 执行获取商品列表
													TaskManager
															.getInstance(
																	context)
															.getTaskBind()
															.add(new ProductTask(
																	AppApplication
																			.getInstance(),
																	AppApplication
																			.getInstance()
																			.getClient()));

												}
												break;
											default:
												break;
											}
										}
									}
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] errorResponse,
										Throwable e) {
									// A failure is only passed to the base handler, and the stored
									// shop is not changed.
									super.onFailure(statusCode, headers,
											errorResponse, e);

								}
							});
				}

			}
		}).start();

	}

	/**
	 * 获取省份集合
	 * 
	 * @return
	 */
	public List<ZoneVO> getmProviceList() {
		return proviceList;
	}

	/**
	 * 设置省份集合
	 * 
	 * @param mProviceList
	 */
	public void setmProviceList(List<ZoneVO> mProviceList) {
		proviceList = mProviceList;
	}

	/**
	 * 获取城市集合
	 * 
	 * @return
	 */
	public Map<String, List<ZoneVO>> getmCityMap() {
		// Returns the live final map, so entries put in through it skip the non-empty check in
		// setmCityMap.
		return cityMap;
	}

	/**
	 * 获取对应省份的城市集合
	 * 
	 * @param pid
	 * @return
	 */
	public List<ZoneVO> getCityList(String pid) {
		// An empty map yields this new empty list. Once the map has any entry, the result is
		// whatever is stored for pid, which is null when pid has no entry.
		List<ZoneVO> hList = new ArrayList<ZoneVO>();
		if (cityMap != null && cityMap.size() > 0) {
			hList = cityMap.get(pid);
		}
		return hList;
	}

	/**
	 * 设置城市集合
	 * 
	 * @param pid
	 * @param mCityList
	 */
	public void setmCityMap(String pid, List<ZoneVO> mCityList) {
		// A null or empty list is not stored, so an earlier list for the same pid stays in place.
		// A non-empty list replaces the earlier one.
		if (mCityList != null && mCityList.size() > 0) {
			cityMap.put(pid, mCityList);
		}

	}

	/**
	 * 获取厂家集合
	 * 
	 * @return
	 */
	public List<CompanyVO> getmCompanyList() {
		return companyList;
	}

	/**
	 * 设置厂家集合
	 * 
	 * @param mCompanyList
	 */
	public void setmCompanyList(List<CompanyVO> mCompanyList) {
		companyList = mCompanyList;
	}

	/**
	 * 获取身份集合
	 * 
	 * @return
	 */
	public List<IdentityVO> getmIdentityList() {
		return identityList;
	}

	/**
	 * 设置身份集合
	 * 
	 * @param mIdentityList
	 */
	public void setmIdentityList(List<IdentityVO> mIdentityList) {
		identityList = mIdentityList;
	}

	/**
	 * 获取登录对象
	 * 
	 * @return
	 */
	public LoginVO getLogin() {
		return login;
	}

	/**
	 * 设置登录对象
	 * 
	 * @param login
	 */
	public void setLogin(LoginVO login) {
		this.login = login;
	}

	/**
	 * 获取产品集合
	 * 
	 * @return
	 */
	public List<ModelVO> getmProductList() {
		return productList;
	}

	/**
	 * 设置产品集合
	 * 
	 * @param mProductList
	 */
	public void setmProductList(List<ModelVO> mProductList) {
		productList = mProductList;
	}

	/**
	 * 获取登录检查对象
	 * 
	 * @return
	 */
	public CheckLoginVO getCheckLoginVO() {
		return checkLoginVO;
	}

	/**
	 * 设置登录检查对象
	 * 
	 * @param mCheckLoginVO
	 */
	public void setCheckLoginVO(CheckLoginVO mCheckLoginVO) {
		checkLoginVO = mCheckLoginVO;
	}

}
