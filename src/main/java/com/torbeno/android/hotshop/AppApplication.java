/*
 * Application object that, only in the app's main process, configures shared state: server URLs
 * from manifest meta-data, the TT chat library, a network client, broadcast receivers, the image
 * loader and the cached login. onCreate stores the singleton and runs init, whose later steps read
 * what earlier ones set, so initNetworkEnv needs the preferences and initTT needs the URLs it
 * writes. Other classes reach this state through the static getInstance and the getters; logout
 * runs through clearCookie, full shutdown through the exit broadcast.
 */
package com.torbeno.android.hotshop;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;

import com.brivazo.tt.TTConfiguration;
import com.brivazo.tt.TTManager;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.torbeno.android.hotshop.baseinfo.AppInfo;
import com.torbeno.android.hotshop.baseinfo.PhoneInfo;
import com.torbeno.android.hotshop.biz.ProductBiz;
import com.torbeno.android.hotshop.broadcasts.NeedLoginReceiver;
import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.db.dao.LoginDao;
import com.torbeno.android.hotshop.db.dao.UserDao;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.im.ImUploadImageManager;
import com.torbeno.android.hotshop.log.CrashHandler;
import com.torbeno.android.hotshop.network.NetworkClient;
import com.torbeno.android.hotshop.network.parser.IResponseParser;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.task.service.TaskManager;
import com.torbeno.android.hotshop.ui.activity.ProductDetail2Activity;
import com.torbeno.android.hotshop.ui.activity.custom.AuthImageDownloader;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderDetailActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.LogUtil;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.tt.ui.activity.BuyerMessageActivity;

import java.io.File;
import java.io.IOException;

public class AppApplication extends Application {
	private static final String TAG = AppApplication.class.getSimpleName();
	/**
	 * Set only in the main process's onCreate, so getInstance returns null in any other process
	 * and before onCreate.
	 */
	private static AppApplication instance = null;
	// ui thread id
	private static long uiTid = -1;

	// 当前正在激活的Activity
	private Activity currentActivity = null;

	private NeedLoginReceiver mLoginingReceiver;
	private LoginUpdateReceiver mLoginUpdateReceiver;
	private BroadcastReceiver mExitReceiver;
	private BroadcastReceiver mCheckupdateReceiver;
	protected IResponseParser mGson = new JsonResponseParser();
	private UserDao userDao;
	private LoginDao loginDao;

	private NetworkClient client;

	private boolean mIsLogining = false;

	private ScreenBroadcastReceiver mScreenReceiver;

	private SettingsPreferences mPreferences;

	/**
	 * Set in every process by onCreate from ActivityManager.getScreenManager; clearCookie uses it
	 * to pop activities.
	 */
	private ActivityManager activityManager = null;

	public ActivityManager getActivityManager() {
		return activityManager;
	}

	public void setActivityManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	/*
	 * 最先被调用
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		String processName = AustriaUtil.getProcessName(this);
		 // Only the main process, whose name equals the package name, starts the task service;
		 // other processes of the app skip it.
		 if (processName != null && processName.equals(getPackageName())) {
			 TaskManager.getInstance(this).initizeService();
		 }
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 当前进程是否为主进程
		activityManager = ActivityManager.getScreenManager();
		String processName = AustriaUtil.getProcessName(this);
		// Same main-process check as attachBaseContext; the ActivityManager above is set in every
		// process, everything else only here.
		if (processName != null && processName.equals(getPackageName())) {
			instance = this;
			init();
		}
	}

	private void init() {

		AustriaUtil.optimizeDalvikVM(getClassLoader());

		PhoneInfo.init(this);
		AppInfo.init(this);

		loginDao = new LoginDao(this);
		userDao = new UserDao(this);

		// init runs from onCreate on the main thread, so this records the UI thread id returned by
		// getUiTid.
		uiTid = Thread.currentThread().getId();

		// Preferences must exist before initNetworkEnv, which reads the test server address from
		// them, and initNetworkEnv must precede initTT, which parses TT_SERVER_URL.
		mPreferences = new SettingsPreferences(this);
		initNetworkEnv();
		initTT();

		client = new NetworkClient(this);

		// 应用登陆更新的广播
		registerLoginUpdateReceiver();
		// 需要登录的广播
		registerLoginingReceiver();
		// 应用退出的广播
		registerExitBroadcastReceiver();

		initImageLoader(this);

		// 初始化用户
		initUserInfo(mPreferences.getUserId());
	}
	
	/**
	 * Restores a saved login for the stored user id: when a LoginVO exists its user info and login
	 * go into BizCoreDataManager and the shop is requested; otherwise the app starts logged out
	 * and getIsLogin is false.
	 */
	private void initUserInfo(String mobile) {
		LoginVO loginVO = loginDao.getLogin(mobile);
		if (loginVO != null) {
			UserInfoVO userInfoVO = loginVO.getPromoters();
			BizCoreDataManager.getInstance(this).setUserInfo(userInfoVO);
			BizCoreDataManager.getInstance(this).setLogin(loginVO);
			BizCoreDataManager.getInstance(this).getMyShop();
		}
	}

	private void resetProductData(Context ctx) {
		ProductBiz productBiz = new ProductBiz(ctx);
		int count = productBiz.changeProcessing2Unprocss();
		Log.d(TAG, "纠正了=" + count + "条数据");
	}

	private void initNetworkEnv() {
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);

			// Reads the integer meta-data "online-config"; a missing key reads as 0, the test
			// setting, while an app with no meta-data at all has a null bundle and the resulting
			// exception is caught below.
			int status = appInfo.metaData.getInt("online-config");

			// 0 points the API and TT chat at the address saved in preferences; 1 uses
			// ONLINE_SERVER and leaves TT_SERVER_URL empty; any other value changes neither, but
			// the picture URL and push key below are still set.
			if (status == 0) {
				AConstants.isOnlineServer = false;

				AConstants.TEST_SERVER = mPreferences.getIPAdress();
				AConstants.API_URL = AConstants.TEST_SERVER;
				AConstants.TT_SERVER_URL = AConstants.TEST_SERVER;
				Log.i(TAG, "TEST_SERVER=" + AConstants.TEST_SERVER);

			} else if (1 == status) {
				AConstants.isOnlineServer = true;

				AConstants.API_URL = AConstants.ONLINE_SERVER;
				AConstants.TT_SERVER_URL = "";
			}

			AConstants.PIC_URL = AConstants.getWebUrl() + "/pic/";

			// 设置push的Key值
			AConstants.setBaiduPushKey(status);

			Log.i(TAG, "status is " + status + ", PUSH_KEY="
					+ AConstants.BAIDU_PUSH_API_KEY);

		} catch (Exception e) {
			// Failures are only logged; startup continues with whatever constants were set before
			// the failure.
			Log.e(TAG, "can't find status or channelStr");
			e.printStackTrace();
		}
	}

	/**
	 * 初始化TT: 服务器取自TT_SERVER_URL, 聊天图片经ImUploadImageManager上传
	 */
	private void initTT() {
		// Uri.getHost is null and getPort is -1 when absent, so the empty online URL gives host ""
		// and port 0, while a URL with host h and port 8080 gives h and 8080.
		Uri tt = Uri.parse(AConstants.TT_SERVER_URL);
		TTManager.getInstance().init(new TTConfiguration.Builder()
				.productClass(ProductDetail2Activity.class)
				.orderClass(OrderDetailActivity.class)
				.chatActivityAction(BuyerMessageActivity.class.getName())
				.imUploadImageGenerate(ImUploadImageManager.getInstance())
				.loginServerIP(tt.getHost() == null ? "" : tt.getHost())
				.loginServerPort(Math.max(tt.getPort(), 0)).build());
	}

	private void initCrashHandle() {
		 CrashHandler cHandler = CrashHandler.getInstance();
		 cHandler.init(getApplicationContext());
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Each unregister helper checks for null and clears its field, so a second call, for
		// example after exit, does nothing.
		unRegisterExitBroadcastReceiver();
		unRegisterCheckupdateReceiver();
	}

	/**
	 * Kills the current process directly, without the cleanup exit performs; any exception is
	 * ignored.
	 */
	public static void forceExit() {
		Log.i(TAG, "Kill application selfly");
		try {
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		} catch (Exception e) {
		}
	}

	/**
	 * 返回单例对象
	 */
	public static AppApplication getInstance() {
		return instance;
	}

	public NetworkClient getClient() {
		return client;
	}

	/**
	 * 注册需要登录的Receiver
	 */
	public void registerLoginingReceiver() {
		mLoginingReceiver = new NeedLoginReceiver();
		IntentFilter loginFilter = new IntentFilter();
		loginFilter
				.addAction("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION");
		registerReceiver(mLoginingReceiver, loginFilter);
	}

	/**
	 * 注册登录更新Receiver
	 */
	public void registerLoginUpdateReceiver() {
		mLoginUpdateReceiver = new LoginUpdateReceiver();
		IntentFilter loginFilter = new IntentFilter();
		loginFilter.addAction("com.vdlm.android.BROADCAST_ACTIONS.LOGIN_UPDATE_ACTION");
		registerReceiver(mLoginUpdateReceiver, loginFilter);
	}

	public void registerExitBroadcastReceiver() {
		// The null check keeps repeated calls from registering a second exit receiver.
		if (mExitReceiver == null) {
			mExitReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Sends the activity self-destroy action, then tears down the process through
					// exit.
					sendBroadcast(new Intent(
							"com.vdlm.android.BROADCAST_ACTIONS.ACTIVITY_DESTORY_SELF_ACTION"));

					exit();
				}
			};
			IntentFilter filter = new IntentFilter(
					"com.vdlm.android.BROADCAST_ACTIONS.EXIT_ACTION");
			registerReceiver(mExitReceiver, filter);
		}
	}

	public void unRegisterExitBroadcastReceiver() {
		if (mExitReceiver != null) {
			unregisterReceiver(mExitReceiver);
			mExitReceiver = null;
		}
	}

	public void unRegisterCheckupdateReceiver() {
		if (mCheckupdateReceiver != null) {
			unregisterReceiver(mCheckupdateReceiver);
			mCheckupdateReceiver = null;
		}
	}

	/**
	 * Image loading uses 3 threads, serves the newest queued request first (LIFO), keeps one size
	 * per image in memory within 20 percent of app memory, and caps the disk cache at 52428800
	 * bytes, which is 50 MiB, in a "cache" folder under the StorageUtil directory.
	 */
	void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPoolSize(3)
				.threadPriority(4)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSizePercentage(20)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheSize(52428800)
				.discCache(
						createDiskCache(new File(StorageUtil.getFileDir(
								context, 6), "cache")))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new AuthImageDownloader(context)).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * On an IOException while opening the directory the error is logged and null is handed to the
	 * configuration builder.
	 */
	private static DiskCache createDiskCache(File dir) {
		try {
			return new LruDiskCache(dir, new HashCodeFileNameGenerator(), 52428800);
		} catch (IOException e) {
			Log.e(TAG, "disk cache init failed", e);
			return null;
		}
	}

	/**
	 * Clears network cookies, unregisters receivers and stops the task service before
	 * System.exit(0), so this cleanup runs while the process is still alive.
	 */
	private void exit() {
		if (this.client != null) {
			this.client.clearCookie();
		}

		this.unRegisterExitBroadcastReceiver();
		this.unRegisterCheckupdateReceiver();

		TaskManager.getInstance(this).finitizeService();


		System.exit(0);

		// 主动销毁掉进程
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	public SettingsPreferences getmPreferences() {
		return mPreferences;
	}

	public void setmPreferences(SettingsPreferences mPreferences) {
		this.mPreferences = mPreferences;
	}

	public long getUiTid() {
		return uiTid;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	/**
	 * Logged in means BizCoreDataManager holds user info; initUserInfo sets it and clearCookie
	 * clears it.
	 */
	public boolean getIsLogin() {
		return BizCoreDataManager.getInstance(this).getUserInfo() != null;
	}

	public void setIsLogining(boolean isLogining) {
		this.mIsLogining = isLogining;
	}

	public boolean getIsLogining() {
		return mIsLogining;
	}

	/**
	 * Logs the user out: records a stat event, clears the in-memory user and login, deletes the
	 * stored login and user rows, wipes the saved account and cookies, pops activities through the
	 * ActivityManager and opens the login screen.
	 */
	public void clearCookie(Context context) {
		AustriaUtil.trackCustomEvent(context,
				EStatEvent.STAT_EVENT_ONEXITACCOUNT);
		BizCoreDataManager.getInstance(this).setUserInfo(null);
		BizCoreDataManager.getInstance(this).setLogin(null);
		// Both deletes use the stored user id, so they must run before setUserId(null) below
		// clears it.
		loginDao.delLogin(mPreferences.getUserId());
		userDao.delUser(mPreferences.getUserId());
		
		mPreferences.storeAccount(null);
		mPreferences.setUserId(null);
		
		client.clearCookie();
		
		// Goes through the singleton rather than this; in the main process the two are the same
		// object.
		AppApplication.getInstance().getActivityManager()
				.popAllActivityExceptOne(AppApplication.class);
		IntentManager.goLoginActivity(context, null, null);
	}

	private void startScreenBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_ON"); // 开屏
		filter.addAction("android.intent.action.SCREEN_OFF"); // 锁屏
		filter.addAction("android.intent.action.USER_PRESENT"); // 解锁
		registerReceiver(mScreenReceiver, filter);
	}

	/**
	 * Records the last received action in its field; the three screen branches do nothing else.
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {

		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁

			}

		}

	}

	// 注册登陆更新
	private class LoginUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d("=========action:"+intent.getAction());
		}
	}
}
