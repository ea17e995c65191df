package com.torbeno.android.hotshop.network;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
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
import com.torbeno.android.hotshop.domain.product.DeleteProductReq;
import com.torbeno.android.hotshop.domain.product.GetCategoryProductReq;
import com.torbeno.android.hotshop.domain.product.GetCustomerDetailInfoReq;
import com.torbeno.android.hotshop.domain.product.GetOrderDetailInfoReq;
import com.torbeno.android.hotshop.domain.product.GetOrderListReq;
import com.torbeno.android.hotshop.domain.product.GetProductDetailReq;
import com.torbeno.android.hotshop.domain.product.GetProductListReq;
import com.torbeno.android.hotshop.domain.product.GetProductPlanListReq;
import com.torbeno.android.hotshop.domain.product.OnSaleProductReq;
import com.torbeno.android.hotshop.domain.product.OutOfSaleProductReq;
import com.torbeno.android.hotshop.domain.product.SearchCustomersReq;
import com.torbeno.android.hotshop.domain.product.SearchOrdersReq;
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
import com.torbeno.android.hotshop.domain.usr.MobifyReq;
import com.torbeno.android.hotshop.domain.usr.PolicyReq;
import com.torbeno.android.hotshop.domain.usr.RegisterReq;
import com.torbeno.android.hotshop.domain.usr.ScanReq;
import com.torbeno.android.hotshop.domain.usr.SendFindPwdSmsReq;
import com.torbeno.android.hotshop.domain.usr.ShareReq;
import com.torbeno.android.hotshop.domain.usr.VerifyAuthCodeReq;
import com.torbeno.android.hotshop.http.bizInterface.UpdatePostageReq;

/**
 * 
 * 描述:网络请求模块接口类
 * <p>
 * <p>
 */
public class INetworkAPI {

	
	/**
	 * 
	 * 描述:USR模块
	 * <p>
	 * <p>
	 */
	public interface USRAPI {

		/**
		 * 
		 * 描述:验证是否可以登录
		 * <p>
		 * <p>
		 * 
		 * @param context
		 * @param mHandler
		 */
		public void checkLogin(Context context, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述:登录请求
		 * <p>
		 * <p>
		 * 
		 * @param phone
		 * @param pwd
		 * @param mHandler
		 */
		public void login(String phone, String pwd, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 登录请求
		 * <p>
		 * <p> 
		 */
		public void loginJson(String name, String password, String model,String os, String verison,String imei,
				AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 登出请求
		 * <p>
		 * <p> 
		 */
		public void logoutJson(String uid,String session_id, String clientType,
				AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 修改密码
		 * <p>
		 * <p>
		 * 
		 * @param request
		 * @param mHandler
		 */
		void modifyPwdJson(ChangePwdReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 获取修改密码短信验证码
		 * <p>
		 * <p>
		 * 
		 * @param request
		 * @param mHandler
		 */
		void getRegisterAuthCodeJson(GetAuthCodeReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 验证验证码
		 * <p>
		 * <p>
		 * 
		 * @param request
		 * @param mHandler
		 */
		void verifyRegisterAuthCode(VerifyAuthCodeReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 验证验证码
		 * <p>
		 * <p>
		 * 
		 * @param request
		 * @param mHandler
		 */
		void verifyRegisterAuthCodeJson(VerifyAuthCodeReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述:注册
		 * <p>
		 * <p>
		 * 
		 * @param request
		 * @param mHandler
		 */
		void registerJson(RegisterReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 修改密码
		 * <p>
		 * <p>
		 * 
		 * @param request
		 * @param mHandler
		 */
		void modifyJson(MobifyReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 检测手机号是否已经注册
		 * <p>
		 * <p>
		 * 
		 * @param phone
		 * @param mHandler
		 */
		public void checkPhone(String phone, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 获取注册验证码
		 * <p>
		 * <p>
		 * 
		 * @param request
		 * @param mHandler
		 */
		void getRegisterAuthCode(GetAuthCodeReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 注册
		 * <p>
		 * <p>
		 * 
		 * @param phoneNumber
		 * @param passwd
		 * @param smsAuthCode
		 * @param baiduChannelId
		 * @param baiduUserId
		 * @param mHandler
		 */
		public void register(String phoneNumber, String passwd, String smsAuthCode,String baiduChannelId,
				String baiduUserId, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 登出以及更改标题栏按钮状态
		 * <p>
		 * <p>
		 * 
		 * @param mHandler
		 */
		public void logout(AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 检测手机号码是否可以注册
		 * <p>
		 * <p>
		 * 
		 * @param phone
		 * @param mHandler
		 */
		public void checkPhoneJson(String phone, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述:更新
		 * <p>
		 * <p>
		 * 
		 * @param uid
		 * @param session_id
		 * @param clientType
		 * @param order_id
		 * @param mHandler
		 */
		public void scanPayedJson(String uid, String session_id,String clientType, String order_id, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * @param request
		 * @param mHandler
		 */
		void sendFindPwdSms(SendFindPwdSmsReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * @param request
		 * @param mHandler
		 */
		void validateFindPwdSms(RegisterReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * @param request
		 * @param mHandler
		 */
		void resetPwd(RegisterReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * @param request
		 * @param mHandler
		 */
		void resetPwdJson(RegisterReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述:获取淘宝佣金
		 * <p>
		 * <p>
		 * 
		 * @param uid
		 * @param session_id
		 * @param clientType
		 * @param shop
		 * @param mHandler
		 */
		public void getTaxRateJson(String uid, String session_id, String clientType,
				String shop, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述:获取大有商品链接
		 * <p>
		 * <p>
		 * 
		 * @param uid
		 * @param session_id
		 * @param clientType
		 * @param mHandler
		 */
		public void godayouBrandAdJson(String uid, String session_id, String clientType,
				AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * @param uid
		 * @param session_id
		 * @param clientType
		 * @param startDate
		 * @param endDate
		 * @param mHandler
		 */
		void godayouCashTotalJson(String uid, String session_id, String clientType,
				String startDate, String endDate,
				AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 快速扫一扫保存接口
		 * <p>
		 * <p>
		 * 
		 * @param request
		 * @param mHandler
		 */
		public void scanSaveJson(ScanReq request, AustriaAsynchResponseHandler mHandler);
		
		/**
		 * 
		 *描述:查看协议列表
		 *<p>
		 *<p>
		 * @param request
		 * @param mHandler
		 */
		public void getPolicyList(PolicyReq request,AustriaAsynchResponseHandler mHandler);
		
		/**
		 * 
		 * 描述:修改密码
		 * <p>
		 * <p>
		 * @param request
		 * @param mHandler
		 */
		public void modifyPwd(ChangePwdReq request,AustriaAsynchResponseHandler mHandler);
		
		/**
		 * 
		 * 描述:分享成功后
		 * <p>
		 * <p>
		 * @param request
		 * @param mHandler
		 */
		public void shareJson(ShareReq request, AustriaAsynchResponseHandler mHandler);
		
	}

	/**
	 * 
	 * 描述:COMMONAPI 模块
	 * <p>
	 * <p>
	 */
	public interface COMMONAPI {

		/**
		 * 
		 * 描述: 用户畅享提交反馈意见
		 * <p>
		 * <p>
		 * 
		 * @param req
		 * @param handler
		 */
		public void feedbackUse(FeedBackReq req,AustriaAsynchResponseHandler handler);

		/**
		 * 
		 * 描述:用户错体验提交反馈意见
		 * <p>
		 * <p>
		 * 
		 * @param req
		 * @param handler
		 */
		public void feedbackError(FeedBackReq req,AustriaAsynchResponseHandler handler);

		/**
		 * 
		 * 描述:获取版本更新
		 * <p>
		 * <p>
		 * 
		 * @param baseRequest
		 * @param mHandler
		 */
		public void checkupdate(CheckUpdateReq baseRequest,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 获取静默更新
		 * <p>
		 * <p>
		 * 
		 * @param baseRequest
		 * @param mHandler
		 */
		public void checkupdateJson(CheckUpdateReq baseRequest, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述:上传图片文件
		 * <p>
		 * <p>
		 * 
		 * @param request
		 * @param mHandler
		 */
		public void upoadImage(UploadImageReq request,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述: 上传图片文件新的协议
		 * <p>
		 * <p>
		 * 
		 * @param request
		 * @param mHandler
		 */
		public void upoadImageJson(UploadImageReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * @param request
		 * @param mHandler
		 */
		void getScanLstJson(GetScanListReq request, AustriaAsynchResponseHandler mHandler);
		
		public void ua();
		
		/**
		 * 
		 *描述:上传日志
		 *<p>
		 *<p>
		 * @param request
		 * @param mHandler
		 */
		public void upoadLog(UploadLogReq request,AustriaAsynchResponseHandler mHandler);
		
	}
	
	/**
	 * 
	 * 描述:SHOPAPI
	 * <p>
	 * <p>
	 */
	public interface SHOPAPI {

		/**
		 * 
		 * 描述:获取闺蜜注册文章
		 * <p>
		 * <p>
		 * 
		 * @param uid
		 * @param sessinId
		 * @param clientType
		 * @param goodsId
		 * @param shopName
		 * @param mHandler
		 */
		public void getArticleListJson(String uid, String sessinId, String clientType,String goodsId,String shopName,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 描述:添加图片到相册
		 * <p>
		 * <p>
		 * 
		 * @param request
		 * @param mHandler
		 */
		public void changeShopSign(UpdateShopBannerReq request,AustriaAsynchResponseHandler mHandler);

		
		/**
		 * 获取品牌列表
		 * @param uid
		 * @param sessinId
		 * @param clientType
		 * @param mHandler
		 */
		public void getBrandListJson(String uid, String sessinId,String clientType,
				AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 获取运营商列表
		 * @param recomCode
		 * @param regionId
		 * @param key
		 * @param mHandler
		 */
		public void getCompanyListJson(String recomCode,String regionId,String key,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 获取身份证类型列表
		 * @param mHandler
		 */
		public void getIdentityListJson(AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 换新申请大有接口
		 * @param uid
		 * @param sessinId
		 * @param clientType
		 * @param auditTime
		 * @param mHandler
		 */
		public void newPolicyNumJson(String uid, String sessinId,
				String clientType, String auditTime, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 支持换新申请的手机类型
		 * @param recomCode
		 * @param keyword
		 * @param mHandler
		 */
		public void getProductListJson(String recomCode, String keyword,
				AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 获取闺蜜签名
		 * @param uid
		 * @param sessinId
		 * @param clientType
		 * @param goodsId
		 * @param name
		 * @param mHandler
		 */
		public void getDayouGoodsLinkJson(String uid, String sessinId,
										  String clientType, String goodsId,
										  String name,
										  AustriaAsynchResponseHandler mHandler);

		
		/**
		 * 
		 * 商品分享成功后回调 
		 * @param uid
		 * @param sessinId
		 * @param clientType
		 * @param mHandler
		 */
		public void godayouEnable(String uid,String sessinId,String clientType, AustriaAsynchResponseHandler mHandler);
		
		/**
		 * 
		 * 描述:修改商铺描述信息接口
		 * <p>
		 * <p>
		 *
		 * @param req
		 * @param handler
		 */
		public RequestHandle updateDescription(ShopUpdateDescReq req, AustriaAsynchResponseHandler handler);
		
		/**
		 * 
		 * getProviceListJson(请用异步方法getProviceList,速度快)
		 * @param request
		 * @param mHandler
		 */
		public void getProviceListJson(GetProviceZoneReq request,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * getCityListJson　(请用异步方法 getCityList,速度快)
		 * @param request
		 * @param mHandler
		 */
		public void getCityListJson(GetCityZoneReq request,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * @param uid
		 * @param sessinId
		 * @param clientType
		 * @param imei
		 * @param method
		 * @param mHandler
		 */
		public void getScanInfoJson(String uid, String sessinId,
				String clientType, String imei, String method,
				AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 更新商铺品牌标签
		 * @param request
		 * @param mHandler
		 */
		public void updateShop(UpdateShopReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 获取默认闺蜜商铺的图片
		 * @param mHandler
		 */
		public void getDefaultShopPics(AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 添加商铺
		 * @param req
		 * @param mHandler
		 */
		public void addShop(AddShopReq req, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 闺蜜类目接口
		 * @param request
		 * @param mHandler
		 */
		public void getCategoryList(GetCategoryListReq request,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 获取商铺商品索引
		 * @param request
		 * @param mHandler
		 */
		public void productIndex(GetProductIndexReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 获取商铺默认类目(默认为主营专区)
		 * @param mHandler
		 */
		public void getShopDecDefault(AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 装修商铺
		 * @param request
		 * @param mHandler
		 */
		public void saveShopDec(ShopDecorationReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 修改图片
		 * @param request
		 * @param handler
		 */
		public RequestHandle updateImg(ShopUpdateImageReq request,AustriaAsynchResponseHandler handler);

		/**
		 * 
		 * 修改商铺名称
		 * @param request
		 * @param handler
		 */
		public RequestHandle updateName(ShopUpdateNameReq request,AustriaAsynchResponseHandler handler);

		/**
		 * 
		 * 修改商铺微信号
		 * @param request
		 * @param handler
		 */
		public RequestHandle updateWechat(ShopUpdateWechatReq request,AustriaAsynchResponseHandler handler);

		/**
		 * 
		 * 修改商铺经纬度
		 * @param request
		 * @param handler
		 */
		public RequestHandle updateShopLocation(ShopUpdateLocationReq request,AustriaAsynchResponseHandler handler);

		/**
		 * 
		 * 修改商铺公告
		 * @param request
		 * @param handler
		 */
		public RequestHandle updateBulletin(ShopUpdateBulletinReq request,AustriaAsynchResponseHandler handler);

		/**
		 * 
		 * 设置默认运费
		 * @param request
		 * @param mHandler
		 */
		public void updatePostage(UpdatePostageReq request,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 修改商品类目(直接修改某类目下商品)
		 * @param request
		 * @param mHandler
		 */
		public void updateCategory(UpdateCategoryReq request,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 创建商品标签
		 * @param request
		 * @param mHandler
		 */
		public void saveTag(SaveTagReq request,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 创建商品类目
		 * @param request
		 * @param mHandler
		 */
		public void saveCategory(SaveCategoryReq request,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 平行移动类目
		 * @param request
		 * @param mHandler
		 */
		public void moveAfterCategory(MoveCategoryReq request,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 垂直移动类目
		 * @param request
		 * @param mHandler
		 */
		public void moveBeforeCategory(MoveCategoryReq request,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 * 更新商品标签
		 * @param request
		 * @param mHandler
		 */
		public void updateTag(UpdateTagReq request,AustriaAsynchResponseHandler mHandler);
		
		/**
		 * 
		 * 删除商品标签
		 * @param request
		 * @param mHandler
		 */
		public void removeTag(RemoveTagReq request,AustriaAsynchResponseHandler mHandler);
		
		/**
		 * 
		 * 删除商品类目
		 * @param request
		 * @param handler
		 */
		public void removeCategory(RemoveCategoryReq request,AustriaAsynchResponseHandler handler);

		/**
		 * 
		 * 查看商铺
		 * @param mHandler
		 */
		public void myshop(AustriaAsynchResponseHandler mHandler);
		
		/**
		 * 
		 *描述:获取省列表
		 *<p>
		 *<p>
		 * @param req
		 * @param mHandler
		 */
		public RequestHandle getProviceList(GetProviceZoneReq req,AustriaAsynchResponseHandler mHandler);
		/**
		 * 
		 *描述:获取城市列表
		 *<p>
		 *<p>
		 * @param req
		 * @param mHandler
		 */
		public RequestHandle getCityList(GetCityZoneReq req,AustriaAsynchResponseHandler mHandler);

		/**
		 * 
		 *描述:保证金授权
		 *<p>
		 *<p>
		 * @param mHandler
		 */
		public RequestHandle openDanbao(AustriaAsynchResponseHandler mHandler);
		
		/**
		 * 
		 *描述:setPostage
		 *<p>
		 *<p>
		 *
		 * @param shopId
		 * @param enable
		 * @param postageFreeArea
		 * @param postage
		 * @param mHandler
		 */
		public void setPostage(String shopId,boolean enable,String postageFreeArea,String postage,AustriaAsynchResponseHandler mHandler);
		
		/**
		 * 获取系统商品标签
		 * @param request
		 * @param mHandler
		 */
		public void getShopTagList(GetTagListReq request,AustriaAsynchResponseHandler mHandler);
		
		/**
		 * 设置佣金比例
		 * @param shopId
		 * @param commisionRate
		 * @param mHandler
		 */
		public void setCommisionRate(String shopId,double commisionRate,AustriaAsynchResponseHandler mHandler);
		
		/**
		 * 百度地图参数上传
		 * @param uid
		 * @param sessinId
		 * @param clientType
		 * @param point
		 * @param push_user_id
		 * @param push_channel_id
		 * @param mHandler
		 */
		public void initBaiduParam(String uid,String sessinId,String clientType,String point,String push_user_id,String push_channel_id,AustriaAsynchResponseHandler mHandler);

		/**
		 * 验证登录状态
		 * @param uid
		 * @param sessinId
		 * @param clientType
		 * @param mHandler
		 */
		public void checkLoginJson(String uid,String sessinId,String clientType,AustriaAsynchResponseHandler mHandler);

		/**
		 * 获取用户信息
		 * @param id
		 * @param sessinId
		 * @param clientType
		 * @param mHandler
		 */
		public void getUserInfoJson(String id,String sessinId,String clientType,AustriaAsynchResponseHandler mHandler);
	}

	/**
	 * 大有分钱
	 */
	public interface INCOMEAPI
	{
		/**
		 * 描述:获取总收益
		 * @param request
		 * @param mHandler
		 */
		public void getTotalIncomeHistory(GetTotalIncomeListReq request,AustriaAsynchResponseHandler mHandler);
		
		/**
		 * 描述:设置支付宝账户信息
		 * @param request
		 * @param mHandler
		 */
		public void saveAlipayInfo(SaveAlipayInfoReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 描述:保存银行卡信息
		 * @param request
		 * @param mHandler
		 */
		public void saveBankcard(SaveBankcardReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 描述:检查支付宝账户信息
		 * @param request
		 * @param mHandler
		 */
		public void checkBindBankcard(CheckBindBankcardReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 描述:发送验证码
		 * @param mHandler
		 */
		public void sendSmsAuthCode(AustriaAsynchResponseHandler mHandler);

		/**
		 * 描述:获取分钱首页数据
		 * @param req
		 * @param httpHandler
		 */
		public void getIncomeMain(GetIncomeReq req,AustriaAsynchResponseHandler httpHandler);

		/**
		 * 描述:设置账户类型
		 * @param setAccountTypeReq
		 * @param contentHttpHandler
		 */
        public void setIncomeAccountType(SetAccountTypeReq setAccountTypeReq, AustriaAsynchResponseHandler contentHttpHandler);
    }

	/**
	 * 订单模块
	 */
	public interface ORDERAPI
	{
		/**
		 * 描述:获取订单列表
		 * @param request
		 * @param handler
		 */
		public void getOrderList(GetOrderListReq request,AustriaAsynchResponseHandler handler);
		
		/**
		 * 描述:获取订单详情
		 * @param req
		 * @param mHandler
		 */
		public void getOrderDetailInfo(GetOrderDetailInfoReq req, AustriaAsynchResponseHandler mHandler);

		/**
		 * 描述:搜索订单
		 * @param searchOrdersReq
		 * @param handler
		 */
		public void searchOrders(SearchOrdersReq searchOrdersReq, AustriaAsynchResponseHandler handler);

		/**
		 * 描述:获取物流信息
		 * @param handler
		 */
		public void getLogisticsList(AustriaAsynchResponseHandler handler);

		/**
		 * 描述:订单发货
		 * @param orderId
		 * @param needExpress
		 * @param expressName
		 * @param trackingId
		 * @param handler
		 */
		public void dispatch(String orderId, boolean needExpress, String expressName, String trackingId, AustriaAsynchResponseHandler handler);

		/**
		 * 描述:退款操作
		 * @param orderId
		 * @param goodsFee
		 * @param logisticsFee
		 * @param handler
		 */
		public void refund(String orderId, double goodsFee,double logisticsFee, AustriaAsynchResponseHandler handler);
		
		/**
		 * 描述:调整订单金额(为负就是减免)
		 * @param orderId
		 * @param goodsFee
		 * @param logisticsFee
		 * @param handler
		 */
		public void changeOrderPrice(String orderId,double goodsFee,double logisticsFee,AustriaAsynchResponseHandler handler);
	}
	
	/**
	 * 
	 *描述:商品模块
	 *<p>
	 *<p>
	 */
	public interface PRODUCTAPI
	{
		/**
		 * 描述:上架商品
		 * @param request
		 * @param mHandler
		 */
		public void onSale(OnSaleProductReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 描述:下架商品
		 * @param req
		 * @param handler
		 */
		public void outOfSale(OutOfSaleProductReq req,AustriaAsynchResponseHandler handler);

		/**
		 * 描述:删除商品
		 * @param deleteProductReq
		 * @param handler
		 */
		public void deleteProduct(DeleteProductReq deleteProductReq,AustriaAsynchResponseHandler handler);

		/**
		 * 描述:获取商品详情信息
		 * @param request
		 * @param mHandler
		 */
		public void getProductDetail(GetProductDetailReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 描述:获取商品列表
		 * @param req
		 * @param handler
		 */
		public void getProductList(GetProductListReq req,AustriaAsynchResponseHandler handler);

		/**
		 * 描述:获取类目的商品列表信息
		 * @param request
		 * @param mHandler
		 */
		public void getCategoryProductList(GetCategoryProductReq request, AustriaAsynchResponseHandler mHandler);

		/**
		 * 描述:获取预备上架商品列表
		 * @param baseRequest
		 * @param mHandler
		 */
		public void getProductDelayList(BaseRequest baseRequest, AustriaAsynchResponseHandler mHandler);

		/**
		 * 描述:上传商品
		 * @param addReq
		 * @param handler
		 */
		public void addProducts(AddProductReq addReq, AustriaAsynchResponseHandler handler);

		/**
		 * 描述:获取计划商品列表
		 * @param getProductPlanListReq
		 * @param mHandler
		 */
		public void getProductPlanList(GetProductPlanListReq getProductPlanListReq,AustriaAsynchResponseHandler mHandler);
	}

	/**
	 * 
	 *描述:CUSTOMERAPI模块
	 *<p>
	 *<p>
	 */
	public interface CUSTOMERAPI
	{
		/**
		 * 描述:客户列表
		 * @param sortType
		 * @param handler
		 */
		public void getCustomerList(String sortType,AustriaAsynchResponseHandler handler);

		/**
		 * 描述:获取客户详情
		 * @param request
		 * @param handler
		 */
		public void getCustomerDetailInfo(GetCustomerDetailInfoReq request, AustriaAsynchResponseHandler handler);
		
		/**
		 * search custom
		 */
		public void searchCustomer(SearchCustomersReq request,AustriaAsynchResponseHandler handler);
	}

	/**
	 * Only getHomeProductsReq returns a RequestHandle, so a caller can keep it to cancel or query
	 * that request. getHomeActivityReq returns nothing, so its request can only be followed
	 * through the handler.
	 */
	public interface HOME_API
	{
		/**
		 * 获取活动信息
		 * @param req
		 * @param handler
		 */
		public void getHomeActivityReq(GetHomeActivityReq req,AustriaAsynchResponseHandler handler);

		/**
		 * 获取推荐商品
		 * @param req
		 * @param handler
		 */
		public RequestHandle getHomeProductsReq(GetHomeProductsReq req,AustriaAsynchResponseHandler handler);
	}
}
