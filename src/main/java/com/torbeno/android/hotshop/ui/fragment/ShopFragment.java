/*
 * Shows the signed-in promoter's shop page (name, avatar, verification icon, two WeChat medal
 * buttons and the product rush-buy panel) and sends taps on its buttons to other screens. Login
 * data comes from BizCoreDataManager. initViews and refreshMessage call checkLogin, whose server
 * reply updates the cached login, stores checkLoginVO and redraws the page. refreshMessage is
 * triggered by a MessageReceiver registered in initPreDataForActivityCreate and unregistered in
 * onDestroy. onResume redraws through refreshView after 500 ms. The feature buttons first pass
 * checkLoginAndConnect and then branch on the isValidated code: "0" means pending, "1" means
 * approved, and any other non-null value is treated as rejected.
 */
package com.torbeno.android.hotshop.ui.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.broadcasts.MessageReceiver;
import com.torbeno.android.hotshop.domain.usr.CheckLoginResp;
import com.torbeno.android.hotshop.domain.vo.CheckLoginVO;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.views.CircleImageView;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

/**
 * 店铺信息
 */
public class ShopFragment extends BaseMainFragment implements MessageReceiver.OnMessageListener {

	private AlertDialog agreementDialog;

	/**
	 * Cached login snapshot. refreshView sets it to null when no login is stored, and the feature
	 * handlers read getPromoters() from it after checkLoginAndConnect passes.
	 */
	private LoginVO mLogin;

	private CircleImageView mShopImage;
	private TextView mShopName;
	private TextView mWeChat1; //微信维吧
	private TextView mWeChat2; //微信支付
	private ImageView iconIv;
	
	private LinearLayout productShareLl ;//商品抢购功能开启
	private LinearLayout productNotShareLl ;//商品抢购功能未开启
	private	TextView productNotShareTv;
	
	/**
	 * Stays null until checkLogin gets an errorCode 0 reply with data, so the two WeChat buttons
	 * do nothing before then.
	 */
	private CheckLoginVO checkLoginVO;
	/**
	 * The four medal drawables get explicit bounds in initViews because setCompoundDrawables draws
	 * them using those bounds rather than their intrinsic size.
	 */
	private Drawable medalNor1Db;
	private Drawable medalHover1Db;
	
	private Drawable medalNor2Db;
	private Drawable medalHover2Db;
	
	
	
	/**
	 * Reset to false on each refreshView and set to true there when a login exists;
	 * checkLoginAndConnect also sets it after opening the login screen.
	 */
	private boolean isShowLoginAcitivty = false;

	private MessageReceiver mMsgReceiver;

	@Override
	protected View initLayout(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_shop, null);
		return view;
	}

	/**
	 * 刷新页面信息
	 */
	public void refreshView() {
		// Skips the whole redraw while the fragment has no activity, for example when the delayed
		// onResume callback runs after detaching.
		if (getActivity() != null) {
			if (BizCoreDataManager.getInstance(getActivity()).getLogin() != null) {
				mLogin = BizCoreDataManager.getInstance(getActivity()).getLogin();
			} else {
				mLogin = null;
			}

			isShowLoginAcitivty = false;
			if (mLogin != null) {
				if (!isShowLoginAcitivty) {
					isShowLoginAcitivty = true;
				}
				// 显示默认头像
				
				mShopImage.setImageResource(R.drawable.shop_default_avatar_ic);

				
				mShopName.setText(mLogin.getPromoters().getName());
				
				
				//设置认证大图标的状态
				if("1".equals(mLogin.getPromoters().getIsValidated())){
					iconIv.setImageDrawable(getResources().getDrawable(R.drawable.head_icon_hover));
				}else{
					iconIv.setImageDrawable(getResources().getDrawable(R.drawable.head_icon_nor));
				}
				
				// Only switches to the hover medal; the not-yet-followed medal is applied in
				// checkLogin's reply, which runs after this method and overrides it.
				if("1".equals(mLogin.getPromoters().getWxMaiba())){
					mWeChat1.setCompoundDrawables(null, medalHover1Db, null, null);
				}
				
				if("1".equals(mLogin.getPromoters().getWxPay())){
					mWeChat2.setCompoundDrawables(null, medalHover2Db, null, null);
				}
				
				//判断商品抢购是否开通
				if("0".equals(mLogin.getPromoters().getEnableGodayou())){
					productShareLl.setVisibility(View.GONE);
					productNotShareLl.setVisibility(View.VISIBLE);
					productNotShareTv.setText("尽请期待");
				}else if("1".equals(mLogin.getPromoters().getEnableGodayou())){
					productNotShareTv.setText("立即开通");
					productShareLl.setVisibility(View.GONE);
					productNotShareLl.setVisibility(View.VISIBLE);
				}else{
					productShareLl.setVisibility(View.VISIBLE);
					productNotShareLl.setVisibility(View.GONE);
				}
			} else {
				// Without a login only the avatar and name are reset; the icon, medals and panels
				// keep whatever state they had.
				mShopImage.setImageResource(R.drawable.shop_default_avatar_ic);
				mShopName.setText(R.string.common_not_login);
			}
		}
	}

	@Override
	protected void initViews() {

		mShopImage = (CircleImageView) findViewById(R.id.myshop_img);
		mShopName = (TextView) findViewById(R.id.myshop_name);
		mWeChat1 = (TextView) findViewById(R.id.weChat1);
		mWeChat2 = (TextView) findViewById(R.id.weChat2);
		
		iconIv = (ImageView)findViewById(R.id.widget_title_icon);
		
		productShareLl = (LinearLayout)findViewById(R.id.myshop_shop_product_godayou_ll);
		
		productNotShareLl = (LinearLayout)findViewById(R.id.myshop_shop_product_nogodayou_ll);
		productNotShareTv = (TextView)findViewById(R.id.myshop_shop_product_notshare_tv);

		// 获得自定义背景图
		medalNor1Db = getResources().getDrawable(R.drawable.medal_nor1);
		// 画出背景图的范围
		medalNor1Db.setBounds(0, 0, medalNor1Db.getMinimumWidth(), medalNor1Db.getMinimumHeight());
		
		medalHover1Db = getResources().getDrawable(R.drawable.medal_hover1);
		medalHover1Db.setBounds(0, 0, medalHover1Db.getMinimumWidth(), medalHover1Db.getMinimumHeight());
		
		medalNor2Db = getResources().getDrawable(R.drawable.medal_nor);
		medalNor2Db.setBounds(0, 0, medalNor2Db.getMinimumWidth(), medalNor2Db.getMinimumHeight());
		
		medalHover2Db = getResources().getDrawable(R.drawable.medal_hov);
		medalHover2Db.setBounds(0, 0, medalHover2Db.getMinimumWidth(), medalHover2Db.getMinimumHeight());

		// The server check runs only if a login is already stored when the views are created;
		// otherwise refreshMessage triggers it later.
		if (BizCoreDataManager.getInstance(getActivity()).getLogin() != null) {
			mLogin = BizCoreDataManager.getInstance(getActivity()).getLogin();
			checkLogin();// 查看是否关注维吧
		}

	}

	@Override
	protected void initListeners() {
		findViewById(R.id.myshop_shop_product_notshare_btn).setOnClickListener(this);
		findViewById(R.id.myshop_shop_information_btn).setOnClickListener(this);
		findViewById(R.id.myshop_shop_scan_info_btn).setOnClickListener(this);
		findViewById(R.id.weChat1).setOnClickListener(this);
		findViewById(R.id.weChat2).setOnClickListener(this);
		findViewById(R.id.myshop_shop_product_share_btn).setOnClickListener(this);
		findViewById(R.id.myshop_shop_income_mgr_btn).setOnClickListener(this);
		findViewById(R.id.myshop_message_iv).setOnClickListener(this);
		mShopImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.myshop_message_iv://设置
			onSetting();
			break;
		case R.id.myshop_img:
			onUserInfo();
			break;
		case R.id.weChat2: //微信支付
			// "0" means not yet followed. An empty URL shows the server's tip instead of opening a
			// page, and any other value reports that the account is already followed.
			if (checkLoginVO != null) {
				if (checkLoginVO.getWxPay().equals("0")) {
					if(checkLoginVO.getWxPayUrl().equals("")){
						Toast.makeText(getActivity(), checkLoginVO.getWxPayTip(), Toast.LENGTH_SHORT).show();
					}else{
						onWeChat2();
					}
				} else {
					toast("已关注");
				}
			}

			break;
		case R.id.weChat1: //微信维吧

			if (checkLoginVO != null) {

				if (checkLoginVO.getWxMaiba().equals("0")) {
					if(checkLoginVO.getWxMaibaUrl().equals("")){
						Toast.makeText(getActivity(), checkLoginVO.getWxPayTip(), Toast.LENGTH_SHORT).show();
					}else{
						onWeChat1();
					}
				} else {
					toast("已关注");
				}
			}

			break;

		case R.id.myshop_shop_income_mgr_btn: //我的收益
			onIncomeMgr();
			break;
		case R.id.myshop_shop_scan_info_btn: //扫描订单信息
			onScanInfo();
			break;
		case R.id.myshop_shop_information_btn://商家资讯
			onInformation();
			break;
		case R.id.myshop_shop_product_share_btn://商品抢购
			onBrandMgr();
			break;
		case R.id.myshop_shop_product_notshare_btn://商品抢购
			// Only enableGodayou "1" leads anywhere from the closed panel; with "0" the tap is
			// ignored.
			if(mLogin != null && "1".equals(mLogin.getPromoters().getEnableGodayou())){
				onBrandMgr();
			}
			break;

		default:
			break;
		}
		// Runs after the switch, so the base class also sees every click, including ids handled
		// here.
		super.onClick(v);
	}

	/**
	 * 跳转微信维吧链接
	 */
	private void onWeChat1() {
		IntentManager.goWebActivity(getActivity(), checkLoginVO.getWxMaibaUrl(),
				"关注公众号", R.drawable.ic_bar_setting);
	}
	
	/**
	 * 跳转微信支付链接
	 */
	private void onWeChat2() {
		IntentManager.goWebActivity(getActivity(), checkLoginVO.getWxPayUrl(),
				"关注公众号", R.drawable.ic_bar_setting);
	}
	

	/**
	 * 校验user
	 */
	private void checkLogin() {
		// Dialog 1006 is removed in onFinish, which covers both the success and the failure path.
		showDialog(1006);
		mClient.checkLoginJson(mLogin.getId(), mLogin.getSessionId(), mLogin.getClient(),
				new AustriaAsynchResponseHandler(mClient) {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						super.onSuccess(statusCode, headers, response);
						// An empty or null body is ignored, leaving checkLoginVO and the view
						// unchanged.
						if (response != null && response.length > 0) {
							String result = new String(response);
							CheckLoginResp resp = mGson.fromJson(result,
									CheckLoginResp.class);
							// 查询成功后
							if (resp != null) {
								// errorCode 0 applies the data. errorCode 2 means the session
								// expired: the cookie is cleared and the host activity finished.
								// Every other code is ignored.
								switch (resp.getErrorCode()) {
								case 0:
									if (resp.getData() != null) {
										checkLoginVO = resp.getData();

										// Server values are copied into the cached login before
										// setLoginState and refreshView, so the redraw and later
										// gate checks use the fresh isValidated and enableGodayou.
										mLogin.getPromoters().setIsValidated(checkLoginVO.getIsValidated());
										
										mLogin.getPromoters().setEnableGodayou(checkLoginVO.getEnableGodayou());
										
										setLoginState(mLogin);
										refreshView();
										
										// Set after refreshView so these labels and medals win
										// over refreshView's choice. A "0" flag gives the plain
										// medal, and any other value gives the hover medal.
										mWeChat1.setText(checkLoginVO.getWxMaibaName());
										mWeChat2.setText(checkLoginVO.getWxPayName());

										if (checkLoginVO.getWxMaiba().equals("0")) {
											mWeChat1.setCompoundDrawables(null,
													medalNor1Db, null, null);
										} else {
											mWeChat1.setCompoundDrawables(null,
													medalHover1Db, null, null);
										}
										
										if (checkLoginVO.getWxPay().equals("0")) {
											mWeChat2.setCompoundDrawables(null,
													medalNor2Db, null, null);
										} else {
											mWeChat2.setCompoundDrawables(null,
													medalHover2Db, null, null);
										}
									}

									break;
								case 2:
									// 登录已过期
									AustriaUtil.toast(getActivity(), "登陆用户已过期，请重新登陆");
									getAppApplication().clearCookie(getActivity());
									getActivity().finish();
									break;
								default:
									break;
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] response,
							Throwable throwable) {
						super.onFailure(statusCode, headers, response, throwable);
					}

					@Override
					public void onFinish() {
						removeDialog(1006);
						super.onFinish();
					}
				});
	}


	public void onUserInfo() {
		if (checkLoginAndConnect(true)) {
			Log.d(TAG, ">>>>>> this" + this);
			// Opens the card editor only when user info is stored and the network flag is still
			// set.
			if (BizCoreDataManager.getInstance(getActivity()).getUserInfo() != null && isConnected) {
				IntentManager.goMyCardModifyActivityForResult(getActivity(), 0);
			}
		}
	}

	public void onScanInfo() {
		if (checkLoginAndConnect(true)) {
			// A null isValidated makes the tap do nothing; the same holds for the other gated
			// handlers below.
			if(mLogin.getPromoters().getIsValidated()!=null){
				if(mLogin.getPromoters().getIsValidated().equals("0")){ //待审核
					toast("个人信息待审核中");
				}else if(mLogin.getPromoters().getIsValidated().equals("1")){ //审核通过
					IntentManager.goOrderActivity(getActivity());
				}else{ //审核不通过或者待完善
					toast("个人信息审核不通过，请重新修改个人信息");
				}
			}
		}
	}
	
	/**
	 * For example, isValidated "1" with enableGodayou "1" opens the rush-buy screen, "0" only
	 * shows a toast, and any other value such as null opens the brand screen.
	 */
	public void onBrandMgr() {
		if (checkLoginAndConnect(true)) {
			if(mLogin.getPromoters().getIsValidated()!=null){
				if(mLogin.getPromoters().getIsValidated().equals("0")){ //待审核
					toast("个人信息待审核中");
				}else if(mLogin.getPromoters().getIsValidated().equals("1")){ //审核通过
					
					if("0".equals(mLogin.getPromoters().getEnableGodayou())){
						toast("尚未开通商品抢购模块");
					}else if("1".equals(mLogin.getPromoters().getEnableGodayou())){
						IntentManager.goProductGodayouActivity(getActivity());
					}else{
						IntentManager.goBrandActivity(getActivity());
					}
					
				}else{ //审核不通过或者待完善
					toast("个人信息审核不通过，请重新修改个人信息");
				}
			}
		}
	}

	public void onIncomeMgr() {
		if (checkLoginAndConnect(true)) {
			if(mLogin.getPromoters().getIsValidated()!=null){
				if(mLogin.getPromoters().getIsValidated().equals("0")){ //待审核
					toast("个人信息待审核中");
				}else if(mLogin.getPromoters().getIsValidated().equals("1")){ //审核通过
					IntentManager.goIncomeActivity(getActivity());
				}else{ //审核不通过或者待完善
					toast("个人信息审核不通过，请重新修改个人信息");
				}
			}
		}
	}

	public void onInformation() {
		if (checkLoginAndConnect(true)) {
			if(mLogin.getPromoters().getIsValidated()!=null){
				if(mLogin.getPromoters().getIsValidated().equals("0")){ //待审核
					toast("个人信息待审核中");
				}else if(mLogin.getPromoters().getIsValidated().equals("1")){ //审核通过
					// Approved users only get a no-news toast here; no screen is opened.
					toast("所属区域暂无相关资讯");
				}else{ //审核不通过或者待完善
					toast("个人信息审核不通过，请重新修改个人信息");
				}
			}
		}
	}

	public void onSetting() {
		IntentManager.goSettingActivity(getActivity());
	}

	// 判断网络和登录
	private boolean checkLoginAndConnect(boolean needLogin) {
		boolean result = false;
		if (!isConnected) {
			if (this != null) {
				toast(getString(R.string.common_network_unavaiable));
			}
		} else if (getAppApplication() != null && getAppApplication().getIsLogin()) {
			result = true;
		} else {
			if ((!isShowLoginAcitivty) || needLogin) {
				IntentManager.goLoginActivity(getActivity(), null, null);
				isShowLoginAcitivty = true;
			}
		}

		return result;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onResume() {
		super.onResume();
		// Delays the redraw by 500 ms instead of drawing immediately on resume.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshView();
			}
		}, 500);// 设置延迟的时间
	}

	/** 接收到更新user界面消息 */
	@Override
	public void refreshMessage() {
		// Called through MessageReceiver.OnMessageListener; it re-reads the stored login and
		// repeats the server check so the medals and gates follow the latest state.
		if (BizCoreDataManager.getInstance(getActivity()).getLogin() != null) {
			mLogin = BizCoreDataManager.getInstance(getActivity()).getLogin();
			checkLogin();// 查看是否关注维吧
		}
	}

	@Override
	protected void initPreDataForActivityCreate() {
		// Registered here and unregistered in onDestroy, so the receiver's lifetime matches the
		// fragment's.
		registerMessageReceiver();
	}

	@Override
	public void onDestroy() {
		unRegisterMessageReceiver();
		super.onDestroy();
	}

	private void registerMessageReceiver() {

		mMsgReceiver = new MessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this exact action reach refreshMessage.
		filter.addAction("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_ACTION");
		getActivity().registerReceiver(mMsgReceiver, filter);
	}

	public void unRegisterMessageReceiver() {
		// The null check and the reset below make a second call a no-op instead of unregistering
		// twice.
		if (mMsgReceiver != null) {
			getActivity().unregisterReceiver(mMsgReceiver);
			mMsgReceiver = null;
		}
	}
}
