/*
 * Main screen of the app: it holds a shop page and a message page in a ViewPager and keeps the
 * bottom tab highlight in step with the current page, whether the user taps a tab or swipes. Setup
 * runs in the initPreData, initView, initData and initListener hooks. initView uses the adapter
 * and tabMap built in initPreData, and initListener uses the views found in initView. Setup starts
 * push registration, a one-time location lookup whose point is sent to the server, and an upgrade
 * check whose result broadcast opens the confirm and download dialogs. refreshMessage adds unread
 * messages to the pending policy count to show or hide a dot on the message tab.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.baseinfo.AppInfo;
import com.torbeno.android.hotshop.broadcasts.LoginUpdateReceiver;
import com.torbeno.android.hotshop.broadcasts.MessageReceiver;
import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.usr.BaseResp;
import com.torbeno.android.hotshop.domain.usr.NewPolicyNumResp;
import com.torbeno.android.hotshop.domain.vo.DownloadVO;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.NewPolicyNumVO;
import com.torbeno.android.hotshop.domain.vo.UpgradeVO;
import com.torbeno.android.hotshop.download.DownloadDialog;
import com.torbeno.android.hotshop.download.DownloadNotification;
import com.torbeno.android.hotshop.download.DownloadTask;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.thread.UpgradeThread;
import com.torbeno.android.hotshop.ui.adapter.MainFragmentPageAdapter;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.ui.fragment.MessageFragment;
import com.torbeno.android.hotshop.ui.fragment.ShopFragment;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.LogUtil;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.torbeno.android.tt.ui.activity.BaseIMActivity;
import com.garvetor.saleschampion.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class MainActivity extends BaseIMActivity implements MessageReceiver.OnMessageListener {
	/**
	 * Ids passed to showDialog and removeDialog; onCreateDialog switches on them to build each
	 * dialog.
	 */
	public static final int DIALOG_PROCESSING = 1001;
	public static final int DIALOG_UPDATE_NEWEST = 1002;
	public static final int DIALOG_DOWNLOAD_UPDATE = 1003;
	public static final int DIALOG_DOWNLOADING = 1004;
	public static final int DIALOG_LOADING = 1006;
	public static final String TAG = MainActivity.class.getSimpleName();

	public static final String SHARE_KEY = "HPRODUCT";
	/**
	 * Tab tags are set as view tags on the tab layouts and looked up in viewpagerMap. Only
	 * TAB_SHOP and TAB_MESSAGE have entries, so a lookup with TAB_SALES or TAB_SETTING returns
	 * null and the pager does not move.
	 */
	public static final String TAB_MESSAGE = "MessageTab";
	public static final String TAB_SHOP = "ShopTab";
	public static final String TAB_SALES = "SalesTab";
	public static final String TAB_SETTING = "SettingTab";

	/**
	 * Maps a pager index to its tab layout so onPageSelected can highlight the tab that matches a
	 * swiped page. Its keys must match the indices in viewpagerMap.
	 */
	private Map<Integer, RelativeLayout> tabMap;
	private ViewPager contentViewPager;
	private MainFragmentPageAdapter fragmentPageAdapter;
	private Map<String, Integer> viewpagerMap; // 页面的索引
	private RelativeLayout homeRl;
	private RelativeLayout messageRl;
	private LinearLayout mainRl;
	private RelativeLayout codeRl;// 扫描条形码
	/**
	 * The tab that is highlighted now; setTabSelected clears it before it records a new one, so
	 * only one tab stays selected.
	 */
	private RelativeLayout currentTabRl;
	private BroadcastReceiver mDownloadUpdateReceiver;
	private MessageReceiver mMsgReceiver;
	/**
	 * Set by the upgrade broadcast receiver; onCreateDialog returns null for both download dialogs
	 * while it is null.
	 */
	private DownloadVO mDownloadVO;
	private LoginVO mLogin;
	/**
	 * Built in initPreData to read the per-user guide state; mSettingPreferences comes from the
	 * application and stores the day of the last upgrade check.
	 */
	private SettingsPreferences mPreferences;
	protected SettingsPreferences mSettingPreferences;
	private AppApplication mApplistion;
	// 定位相关
	private LocationClient locClient;
	/**
	 * Number of back presses inside the two-second window; the second press exits.
	 */
	protected int pressCount = 0;
	/**
	 * Taken from the launching intent's "flag" extra; the value "yes" skips the upgrade receiver
	 * and the upgrade check in initData.
	 */
	private String flag = "";

	/**
	 * 
	 * @Title: setTabSelected
	 * @Description: 设置选中的tabrl
	 * @param @param tabRl
	 * @param @param flag
	 * @return void
	 * @throws
	 */
	private void setTabSelected(RelativeLayout tabRl, boolean flag) {
		// A null layout is ignored, so the recursive call is a no-op on the first selection while
		// currentTabRl is still null. On select, the old tab is cleared first and then every child
		// and the layout itself are set selected, so the icon and text selectors follow the tab.
		// For example, tapping the message tab while home is current clears home and its children,
		// then selects message.
		if (tabRl != null) {
			if (flag) {
				setTabSelected(currentTabRl, false);
				currentTabRl = tabRl;
			}
			int count = tabRl.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = tabRl.getChildAt(i);
				v.setSelected(flag);
			}
			tabRl.setSelected(flag);
		}
	}

	@Override
	protected void initPreData() {
		// The login is read only when user info exists, so mLogin stays null for a signed-out user
		// and every server call guarded by mLogin is skipped.
		if (BizCoreDataManager.getInstance(this).getUserInfo() != null) {
			mLogin = BizCoreDataManager.getInstance(this).getLogin();
		}

		mPreferences = new SettingsPreferences(this);
		// 如果没有新手指引，跳转到新手指引
		if (mLogin != null && !mPreferences.getIndexMaskState(mLogin.getId())) {
			IntentManager.goIndexGuideActivity(this);
			finish();
		}
		if (getIntent().getStringExtra("flag") != null) {
			flag = getIntent().getStringExtra("flag");
		}
		if (getIntent().getStringExtra("indexGuideFlag") != null) {
			IntentManager.goMyCardModifyActivityForResult(this, 0);
		}
		// Page indices must match the order of the fragment list below: shop at 0, message at 1.
		// refreshMessage casts page 0 to ShopFragment.
		viewpagerMap = new HashMap<String, Integer>();
		viewpagerMap.put(TAB_SHOP, 0);
		viewpagerMap.put(TAB_MESSAGE, 1);

		List<Fragment> list = new ArrayList<Fragment>();
		list.add(new ShopFragment());
		list.add(new MessageFragment());

		fragmentPageAdapter = new MainFragmentPageAdapter(
				getSupportFragmentManager(), list);

		// Filled in initView once the tab views exist.
		tabMap = new HashMap<Integer, RelativeLayout>();
	}

	/**
	 * 
	 * @Title: initBaiduParam
	 * @param @param point 经纬度
	 * @param @param baiduUserId
	 * @param @param baiduChannelId
	 * @return void
	 * @throws
	 */
	private void initBaiduParam(String point, String baiduUserId,
			String baiduChannelId) {
		// Runs only with a login. It sends the user id, session, client, the "lon,lat" point and
		// the push user and channel ids. A successful non-empty body is parsed as BaseResp.
		if (mLogin != null) {
			mClient.initBaiduParam(mLogin.getId(), mLogin.getSessionId(),
					mLogin.getClient(), point, baiduUserId, baiduChannelId,
					new AustriaAsynchResponseHandler(mClient) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] data) {
							super.onSuccess(statusCode, headers, data);
							if (data != null && data.length > 0) {
								String content = new String(data);
								BaseResp resp = mGson.fromJson(content,
										BaseResp.class);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] data, Throwable e) {
							super.onFailure(statusCode, headers, data, e);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						};
					});
		}
	}

	/**
	 * 
	 * @Title: newPolicyNum
	 * @param
	 * @return void
	 * @throws
	 */
	private void newPolicyNum() {
		// Needs a login with non-null promoters, because the request carries the promoters' audit
		// time.
		if (mLogin != null) {
			mClient.newPolicyNumJson(mLogin.getId(), mLogin.getSessionId(),
					mLogin.getClient(), mLogin.getPromoters().getAuditTime(),
					new AustriaAsynchResponseHandler(mClient) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] data) {
							super.onSuccess(statusCode, headers, data);
							if (data != null && data.length > 0) {
								String content = new String(data);
								NewPolicyNumResp resp = mGson.fromJson(content,
										NewPolicyNumResp.class);
								// Only errorCode 0 with data counts as success. A non-empty audit
								// time is kept as the temporary audit time, the category total
								// becomes the policy count, and refreshMessage then updates the
								// message dot.
								if (resp != null && resp.getErrorCode() == 0) {
									if (null != resp.getData()) {
										NewPolicyNumVO newPolicyNumVO = resp
												.getData();
										if (!newPolicyNumVO.getAuditTime()
												.equals("")) {
											mLogin.getPromoters()
													.setTmpAuditTime(
															newPolicyNumVO
																	.getAuditTime());
										}
										mLogin.getPromoters().setPolicyCount(
												newPolicyNumVO
														.getCategoryTotal());
										refreshMessage();
									}
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] data, Throwable e) {
							super.onFailure(statusCode, headers, data, e);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						};
					});
		}
	}

	@Override
	protected void initTop() {
		// 不显示TOP
		this.enableTop(false);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_main_tab);
	}

	@Override
	protected void initView() {
		// These lookups need the layout set in initLayout, and tabMap and the adapter created in
		// initPreData.
		homeRl = (RelativeLayout) findViewById(R.id.home_rl);
		mainRl = (LinearLayout) findViewById(R.id.main_rl);

		homeRl.setTag(TAB_SHOP);

		codeRl = (RelativeLayout) findViewById(R.id.code_rl);
		codeRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View farg0) {
				// Request code 500 is the scan result that onActivityResult handles.
				IntentManager.goCaptureActivityForResult(MainActivity.this, 500);
			}
		});

		messageRl = (RelativeLayout) findViewById(R.id.message_rl);

		messageRl.setTag(TAB_MESSAGE);

		// Keys match the page indices in viewpagerMap so swipes and taps pick the same tab.
		tabMap.put(0, homeRl);
		tabMap.put(1, messageRl);

		contentViewPager = (ViewPager) findViewById(R.id.content_viewpager);
		contentViewPager.setAdapter(fragmentPageAdapter);

		// Home is highlighted first to match the pager's first page, index 0.
		setTabSelected(homeRl, true);

		// 获取未完成保单数量
		newPolicyNum();
	}

	/**
	 * 
	 * 转换为百度坐标(bd09)
	 * 
	 * @param ggLat
	 * 
	 * @param ggLon
	 * 
	 * @return [纬度, 经度]
	 */

	public static float[] bd09Encrypt(double ggLat, double ggLon) {
		// Treats longitude as x and latitude as y, takes the polar radius and angle with small
		// sine and cosine terms added, then converts back with fixed offsets. Traced for (0, 0): z
		// is 0 and theta is 0.000003, so the result is latitude 0.006 and longitude 0.0065.
		float[] bdLatLon = new float[2];
		double x = ggLon;
		double y = ggLat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
		// Index 1 holds longitude and index 0 latitude, matching the [lat, lon] order in the
		// Javadoc.
		bdLatLon[1] = (float) (z * Math.cos(theta) + 0.0065);
		bdLatLon[0] = (float) (z * Math.sin(theta) + 0.006);
		return bdLatLon;
	}

	/**
	 * Creates a new client on each call and starts it; the listener stops it after the first
	 * non-null fix.
	 */
	public void setLoc() {
		// 定位检索
		locClient = new LocationClient(this);
		locClient.setAccessKey("YOUR_BAIDU_LOCATION_ACCESS_KEY");
		locClient.registerLocationListener(new LocationListenner());

		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");// 返回的百度定位数据
		// Requests full address data, GPS collection and bd09ll coordinates, so the listener can
		// log province, city and address text.
		option.setOpenGps(true);// LocationClientOption中openGps改成true，
												// 才会启动android gps数据搜集模块及时采集数据
		option.setCoorType("bd09ll");// 设置坐标类型
		locClient.setLocOption(option);
		locClient.start();
	}

	@Override
	protected void initData() {
		// Depends on the application instance for preferences and for the current-activity setting
		// used again in onResume.
		mApplistion = AppApplication.getInstance();
		mSettingPreferences = mApplistion.getmPreferences();
		// 判断是否已经启动-未启动则启动百度推送
		if (StringUtils.isBlank(AppInfo.getBaiduUserId())) {
			// Push is started only when no push user id is stored yet, so a later launch with an
			// id in place does not start it again.
			PushManager.startWork(getApplicationContext(),
					0,
					AConstants.BAIDU_PUSH_API_KEY);
		}

		// 定位检索
		setLoc();

		registerMessageReceiver();

		// The receiver is registered before the upgrade thread starts, so it is in place before
		// the check runs.
		if (!flag.equals("yes")) {
			registerDownloadUpdateReceiver();

			UpgradeThread thread = new UpgradeThread(false, "0");
			thread.start();
		}

		// 通过WXAPIFactory工厂生成IWXAPI实例
		final IWXAPI api = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", true);
		// 将应用的appId注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");

		// 注册登录更新广播
		LoginUpdateReceiver.getInstance().register(this);

		SizeCst.initWidth(this);
	}

	@Override
	protected void initListener() {
		// Taps on the current tab do nothing. Otherwise the tag picks the page index and the tab
		// is highlighted. onPageSelected also highlights it, and in either order the tapped tab
		// ends up selected alone.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelativeLayout tabRl = (RelativeLayout) v;
				if (tabRl != currentTabRl) {
					String tag = (String) v.getTag();
					Integer index = viewpagerMap.get(tag);
					if (index != null) {
						contentViewPager.setCurrentItem(index);
					}

					setTabSelected(tabRl, true);
				}
			}
		};
		homeRl.setOnClickListener(listener);
		messageRl.setOnClickListener(listener);
		contentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				// Swiping is handled here. An index with no entry in tabMap gives null, which
				// setTabSelected ignores.
				RelativeLayout tabRl = tabMap.get(index);
				setTabSelected(tabRl, true);
			}

		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A "MAIN_TABID" extra holding a tab tag switches to that page. A blank or unknown tag
		// leaves the current page as it is.
		if (null != intent) {
			String tabId = intent.getStringExtra("MAIN_TABID");
			if (!StringUtils.isBlank(tabId)) {
				Integer index = viewpagerMap.get(tabId);
				if (index != null) {
					contentViewPager.setCurrentItem(index);
				}
			}
		} else {
			contentViewPager.setCurrentItem(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// The login is read again here so counts changed elsewhere show up. The activity is also
		// registered with the application before the message dot is refreshed.
		super.onResume();
		if (BizCoreDataManager.getInstance(this).getUserInfo() != null) {
			mLogin = BizCoreDataManager.getInstance(this).getLogin();
		}
		mApplistion.setCurrentActivity(MainActivity.this);
		this.refreshMessage();
	}

	@Override
	protected void onDestroy() {
		// Both unregister methods check for null, so they do nothing for a receiver that was never
		// registered, as when flag was "yes".
		super.onDestroy();
		unRegisterDownloadUpdateReceiver();
		unRegisterMessageReceiver();
		// 注销登录更新广播
		LoginUpdateReceiver.getInstance().unregister(this);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		// Both download dialogs read mDownloadVO, so they are not built without it; the other ids
		// still go through the switch.
		if (mDownloadVO == null && (id == DIALOG_DOWNLOAD_UPDATE || id == DIALOG_DOWNLOADING)) {
			return null;
		}
		switch (id) {
		case DIALOG_DOWNLOADING:
			// The file name is built from the new version code, and the confirm click checks the
			// same path for an apk that is already there.
			String savePath = StorageUtil.getFilePath(this,
					"com.garvetor.saleschampion." + mDownloadVO.getNewVersionCode()
							+ ".apk");
			DownloadDialog downloadDialog = new DownloadDialog(this,
					mDownloadVO, savePath, DIALOG_DOWNLOADING);
			downloadDialog.show();
			downloadDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			downloadDialog.setCancelable(false);// 点击返回键时不隐藏对话框
			DownloadNotification notification = new DownloadNotification(this);
			DownloadTask task = new DownloadTask(mDownloadVO.getMd5(),
					mDownloadVO.getFileSize(), savePath);
			task.addListener(downloadDialog);
			task.addListener(notification);
			task.execute(mDownloadVO.getUrl());
			dialog = downloadDialog;
			break;
		case DIALOG_DOWNLOAD_UPDATE:
			// Text is the update tip with the version name. A non-blank message is appended on a
			// new line, with any literal backslash-n pairs turned into real line breaks.
			String content = StringUtils.isBlank(mDownloadVO.getMsg()) ? this
					.getString(R.string.update_tip,
							mDownloadVO.getNewVersionName()) : this.getString(
					R.string.update_tip, mDownloadVO.getNewVersionName())
					+ "\n" + mDownloadVO.getMsg().replace("\\n", "\n");
			ConfirmDialog confirmDialog = new ConfirmDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// 去掉对话框
							MainActivity.this
									.removeDialog(MainActivity.DIALOG_DOWNLOAD_UPDATE);
							// Storing the check day happens before the install or download branch,
							// so it is saved whichever path follows.
							mSettingPreferences
									.setCheckUpgradeDay(new Date().toGMTString());
							// 点击升级按钮
							if (mDownloadVO != null) {
								File apkFile = new File(
										StorageUtil
												.getFilePath(
														MainActivity.this,
														"com.garvetor.saleschampion."
																+ mDownloadVO
																		.getNewVersionCode()
																+ ".apk"));
								// 显示下载
								if (apkFile.exists()) {
									// 获取文件大小
									int currentSize = (int) apkFile.length();
									// Reinstalls without downloading only when the saved file
									// exists and its length equals the expected size. For example,
									// 5,000,000 bytes on disk against a fileSize of 5,000,000
									// installs now, while a partial 3,000,000 bytes opens the
									// download dialog again.
									int totalSize = mDownloadVO.getFileSize();
									// 判断大小是否一致
									if (currentSize == totalSize) {
										// 表单安装对应的apk
										AustriaUtil.installApk(
												MainActivity.this,
												apkFile.getAbsolutePath());
										return;
									}
								}

								// 显示下载对话框
								MainActivity.this
										.showDialog(MainActivity.DIALOG_DOWNLOADING);
							}
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							removeDialog(DIALOG_DOWNLOAD_UPDATE);
						}
					}, content);
			// 如果是强制升级
			if (mDownloadVO.getForceUpgrade() == 1) {
				confirmDialog.disableCancel();
			}
			confirmDialog.setCancelable(false);// 点击返回键时不隐藏对话框
			dialog = confirmDialog;
			break;
		case DIALOG_UPDATE_NEWEST:
			// Only a confirm button is given, and cancel is disabled, so the dialog closes only by
			// confirming.
			ConfirmDialog dlg = new ConfirmDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 去掉对话框
					removeDialog(DIALOG_UPDATE_NEWEST);
				}
			}, null, "该版本已经是最新版本！");
			dlg.disableCancel();
			dialog = dlg;
			break;
		case DIALOG_PROCESSING:
			dialog = new TipDialog(this,
					getString(R.string.common_dialog_process));
			break;
		case DIALOG_LOADING:
			dialog = new TipDialog(this,
					getString(R.string.common_dialog_loading));
			break;
		default:
			// Ids not listed here go to the framework, which builds the base dialog or returns
			// null.
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	/*
	 * 注册升级广播
	 */
	public void registerDownloadUpdateReceiver() {
		// The null check keeps the receiver from being registered twice;
		// unRegisterDownloadUpdateReceiver resets the field so it can be registered again.
		if (mDownloadUpdateReceiver == null) {
			mDownloadUpdateReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent != null) {
						String flag = intent.getStringExtra("flag");
						// Only flag "0" is handled. mDownloadVO is cleared first, so a stale
						// upgrade from an earlier broadcast is never shown.
						if ("0".equals(flag)) {
							mDownloadVO = null;
							boolean isNewest = intent.getBooleanExtra(
									"isNewest", false);
							boolean checkAlways = intent.getBooleanExtra(
									"checkAlways", true);
							UpgradeVO upgrade = (UpgradeVO) intent
									.getSerializableExtra("upgrade");
							if (upgrade != null) {
								// A DownloadVO is built only with a non-blank URL and a client
								// version above 0. Any forceUpdate value other than 1 becomes 0.
								if (!StringUtils.isBlank(upgrade.getUrl())
										&& upgrade.getClientVersion() > 0) {
									int forceUpdate = 0;
									int currentVersion = Build.VERSION.SDK_INT;
									if (upgrade.getForceUpdate() == 1) {
										forceUpdate = 1;
									}
									DownloadVO downloadVO = new DownloadVO(
											upgrade.getMd5(), upgrade.getUrl(),
											upgrade.getFileSize(),
											upgrade.getClientVersion(),
											upgrade.getName(), upgrade.getMsg(),
											forceUpdate);
									mDownloadVO = downloadVO;
								}

								// If an upgrade arrived but failed the checks above, no dialog is
								// shown. With no upgrade at all, the "newest" dialog appears only
								// when both isNewest and checkAlways hold; checkAlways defaults to
								// true.
								if (mDownloadVO != null) {
									MainActivity.this
											.showDialog(DIALOG_DOWNLOAD_UPDATE);
								}
							} else if (checkAlways && isNewest) {
								MainActivity.this
										.showDialog(DIALOG_UPDATE_NEWEST);
							}
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.vdlm.android.BROADCAST_ACTIONS.DOWNLOAD_UPDATE_ACTION");
			// From API 33 the receiver is registered not exported. Earlier versions require the
			// sender to hold the package's DOWNLOAD_UPDATE permission.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mDownloadUpdateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mDownloadUpdateReceiver, filter, getPackageName() + ".permission.DOWNLOAD_UPDATE", null);
			}
		}
	}

	/*
	 * 取消升级广播
	 */
	private void unRegisterDownloadUpdateReceiver() {
		if (mDownloadUpdateReceiver != null) {
			unregisterReceiver(mDownloadUpdateReceiver);
			mDownloadUpdateReceiver = null;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down event is consumed, so each press counts once; all other keys
		// and the up event go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.i(TAG, "main back key");
			onBackKeyPressed();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	protected void onBackKeyPressed() {
		// First press: count 1, a toast, and a timer that sets the count back to 0 after 2000 ms.
		// A second press within that time makes the count 2, records the exit event and finishes.
		// A slower second press starts again at 1.
		++pressCount;

		// 底部提示连续点击返回
		if (pressCount >= 2) {
			// 退出应用
			AustriaUtil.trackCustomEvent(this,
					EStatEvent.STAT_EVENT_ONEXITAPP);

			finish();
		} else {
			AustriaUtil.toast(this, R.string.double_press, 3000);
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					pressCount = 0;
				}
			}, 2000);
		}
	}

	private void registerMessageReceiver() {
		// This activity is handed in as the OnMessageListener, so the receiver can call
		// refreshMessage.
		mMsgReceiver = new MessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_ACTION");
		registerReceiver(mMsgReceiver, filter);
	}

	public void unRegisterMessageReceiver() {
		if (mMsgReceiver != null) {
			unregisterReceiver(mMsgReceiver);
			mMsgReceiver = null;
		}
	}

	@Override
	public void refreshMessage() {
		// Returns early without a login. Unread counts of four message types are summed for the
		// promoter id, then the policy count is added. For example, 0 unread plus 3 policies gives
		// 3, which shows the dot, and 0 plus 0 hides it. The shop page is refreshed as well.
		MessageDao msgDao = new MessageDao(this);

		LoginVO login = BizCoreDataManager.getInstance(this).getLogin();
		if (login == null) {
			return;
		}
		long count = 0;
		if (login.getPromoters() != null) {
			// 获取未读消息
			count += msgDao.getUnreadMessageCount(login.getPromoters().getId(),
					EMessageType.MESSAGE_TYPE_OPERATION,
					EMessageType.MESSAGE_TYPE_OPERATION_ACTIVITY,
					EMessageType.MESSAGE_TYPE_SYSTEM_ORDER,
					EMessageType.MESSAGE_TYPE_SYSTEM_INCOME);
		}
		ImageView msgIndictor = (ImageView) messageRl
				.findViewById(R.id.main_tab_indicator_id_point);

		ShopFragment shopFragment = (ShopFragment) fragmentPageAdapter
				.getItem(0);
		shopFragment.refreshView();
		if (count + login.getPromoters().getPolicyCount() > 0) {
			msgIndictor.setVisibility(View.VISIBLE);
		} else {
			msgIndictor.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is passed to the Tencent SDK first so its login and share callbacks are
		// delivered, then scan results are handled below.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}

		switch (requestCode) {
		// 条形码/二维码
		case 500:
			if (!AustriaUtil.isNetworkAvailable(this)) {
				AustriaUtil.toast(this, R.string.common_network_unavaiable);
			} else {
				if (resultCode == RESULT_OK) {
					String mScanImei = data.getExtras().getString("imei");
					IntentManager.goProductCodeActivity(this, mScanImei, "1");
				} else {
					if (resultCode == 1000) {
						IntentManager.goManualBarCodeActivity(this);
					}
				}
			}
			break;
		}
	}

	/**
	 * On the first non-null fix it logs the address parts and sends "longitude,latitude" to the
	 * server, such as "120.5,30.25" for longitude 120.5 and latitude 30.25. It then stops the
	 * client, so each setLoc call reports at most one point.
	 */
	public class LocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location != null) {
				String province = location.getProvince();
				String city = location.getCity();
				String addr = location.getAddrStr();
				String longitude = String.valueOf(location.getLongitude());
				String latitude = String.valueOf(location.getLatitude());

				LogUtil.i("province:" + province);
				LogUtil.i("city:" + city);
				LogUtil.i("addr:" + addr);
				LogUtil.i("longitude:" + longitude);
				LogUtil.i("latitude:" + latitude);

				String point = longitude + "," + latitude;
				
				initBaiduParam(point, AppInfo.getBaiduUserId(),
						AppInfo.getBaiduChannelId());
				if (locClient != null) {
					locClient.stop();
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
