/*
 * Shows the settings screen with the account phone, the app version and the combined size of the
 * image and apk cache folders, and routes each row's click to navigation, a share dialog, an
 * update check or a cache-clear confirmation. A broadcast receiver registered in initView handles
 * update broadcasts carrying flag "1": it stores a DownloadVO in mDownloadVO and opens managed
 * dialogs built by onCreateDialog. The download offer either installs an apk already on disk whose
 * size matches the server's or opens the downloading dialog, which runs a DownloadTask reporting
 * to both that dialog and a notification. onDestroy unregisters the receiver.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.domain.vo.DownloadVO;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.UpgradeVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.download.DownloadDialog;
import com.torbeno.android.hotshop.download.DownloadNotification;
import com.torbeno.android.hotshop.download.DownloadTask;
import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.thread.UpgradeThread;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.ShareDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.FileRwUtil;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.File;
import java.util.Date;

public class SettingActivity extends BaseActivity {
	/** 正在处理 */
	public static final int DIALOG_PROCESSING = 1001;

	/** 已经是最新版本 */
	public static final int DIALOG_UPDATE_NEWEST = 1002;

	/** 下载升级 */
	public static final int DIALOG_DOWNLOAD_UPDATE = 1003;

	/** 正在下载升级 */
	public static final int DIALOG_DOWNLOADING = 1004;

	/**
	 * Private id for the loading TipDialog; like the public ids above, it is the key passed to
	 * showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_LOADING = 1006;

	/**
	 * Set from the measured folder sizes in initView and reset to "0kb" by onDelete.
	 */
	private TextView mCacheNameTV;
	private TextView mUseAccountTV;
	private TextView mVersionTV;

	private UserInfoVO mUserInfo;
	/**
	 * Null means not registered; register and unregister both test this, so neither acts twice.
	 */
	private BroadcastReceiver mDownloadUpdateReceiver;

	/**
	 * Filled by the receiver from an upgrade broadcast; while null, onCreateDialog returns null
	 * for the download dialogs.
	 */
	private DownloadVO mDownloadVO;

	/**
	 * Only loaded when user info exists; its id keys the mask flags that onDelete resets.
	 */
	private LoginVO mLogin;

	private SettingsPreferences mPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check inside makes this a no-op if the receiver was never registered.
		unRegisterDownloadUpdateReceiver();
	}

	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true, "设置");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.fragment_setting);

	}

	@Override
	protected void initPreData() {
		// A user without stored info leaves mLogin null, so onDelete skips the preference reset.
		if (BizCoreDataManager.getInstance(this).getUserInfo() != null) {
			mLogin = BizCoreDataManager.getInstance(this).getLogin();
		}
	}

	@Override
	protected void initView() {
		// Created before any click can reach onDelete, which writes through it.
		mPreferences = new SettingsPreferences(this);
		registerDownloadUpdateReceiver();

		mUseAccountTV = (TextView) findViewById(R.id.setting_account_name);
		mVersionTV = (TextView) findViewById(R.id.setting_version_name);
		mCacheNameTV = (TextView) findViewById(R.id.setting_cache_name);

		findViewById(R.id.setting_account_btn).setOnClickListener(this);
		findViewById(R.id.setting_about_btn).setOnClickListener(this);
		findViewById(R.id.setting_copyright_btn).setOnClickListener(this);
		findViewById(R.id.setting_version_btn).setOnClickListener(this);
		findViewById(R.id.setting_phone_btn).setOnClickListener(this);
		findViewById(R.id.setting_share_btn).setOnClickListener(this);
		findViewById(R.id.setting_version_btn).setOnClickListener(this);
		findViewById(R.id.setting_help_btn).setOnClickListener(this);
		findViewById(R.id.setting_cache_clear).setOnClickListener(this);

		// onDelete builds these same two paths, so a change here must be made there too.
		String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "com.garvetor.saleschampion" + File.separator + "image";
		String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "com.garvetor.saleschampion" + File.separator + "apk";

		File fileImgData = new File(imgPath);
		File fileApkData = new File(apkPath);

		Long fileSizeImgData = FileRwUtil.getFileSize(fileImgData);
		Long fileSizeApkData = FileRwUtil.getFileSize(fileApkData);

		// Sizes are summed and divided by 1024 with integer division: 3,000,000 + 1,200,000 bytes
		// gives 4101 and shows "4101kb"; under 1024 bytes in total shows "0kb".
		mCacheNameTV.setText(((fileSizeImgData.intValue() + fileSizeApkData.intValue()) / 1024) + "kb");

		refreshView();

	}

	@Override
	protected void refreshView() {
		if (this != null) {
			// User info is re-read on every call, so the account label follows login changes; no
			// user gives an empty label.
			if (BizCoreDataManager.getInstance(this).getUserInfo() != null) {
				mUserInfo = BizCoreDataManager.getInstance(this).getUserInfo();
			} else {
				mUserInfo = null;
			}
			if (mUserInfo == null) {
				mUseAccountTV.setText("");
			} else {
				String phone = mUserInfo.getPhoneForShow();
				mUseAccountTV.setText(phone);
			}
			setAppVer();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_account_btn:
			onAccount();
			break;
		case R.id.setting_phone_btn:
			onPhoneInformation();
			break;
		case R.id.setting_help_btn:
			onHelp();
			break;
		case R.id.setting_copyright_btn:
			onReleaseTerm();
			break;
		case R.id.setting_version_btn:
			onCheckupdate();
			break;
		case R.id.setting_cache_clear:
			onCacheClear();
			break;
		case R.id.setting_about_btn:
			onAboutUs();
			break;
		case R.id.setting_share_btn:
			onShareShop();
			break;
		default:
			break;
		}
		// Every click is also handed to the base class handler after the switch.
		super.onClick(v);
	}

	private void onShareBuild() {
		// Network is checked before login, so an offline user gets a toast and no login screen.
		if (checkLoginAndConnect(true)) {
			IntentManager.goShareBuildActivity(SettingActivity.this);
		}
	}

	private void onHelp() {

		IntentManager.goHelpActivity(SettingActivity.this);
	}

	private void onAccount() {
		if (checkLoginAndConnect(true)) {
			IntentManager.goAccountActivity(SettingActivity.this);
		}
	}

	private void onScreenLock() {
		// Only login is required here, with no network check.
		if (checkLogin(false)) {
			IntentManager.goScreenLockManagerActivity(SettingActivity.this);
		}
	}

	private void onReleaseTerm() {

		IntentManager.goReleaseTermActivity(SettingActivity.this);
	}

	private void onPhoneInformation() {

		IntentManager.goPhoneInformationActivity(SettingActivity.this);
	}

	private void onAboutUs() {
		IntentManager.goAboutUsActivity(SettingActivity.this);
	}

	private void onShareShop() {
		if (checkLoginAndConnect(true)) {
			Dialog dialog = getShareDialog();
			dialog.show();
		}
	}

	private ShareDialog getShareDialog() {
		String title = getResources().getString(com.huewu.pla.sample.R.string.app_name);
		String content = getResources().getString(R.string.setting_share_title);
		String url = "http://www.retail-app.example/app/";
		String picUrl = null;
		// The shared content has no picture URL; only title, text and link are filled.
		ShareManager.ShareContent shareContent = new ShareManager.ShareContent(null, title, content, picUrl, null, url);

		ShareDialog dialog = new ShareDialog(SettingActivity.this, shareContent);
		dialog.show();
		return dialog;
	}

	private void setAppVer() {
		// Kept as the shown version if the package lookup throws.
		String ver = "1.0.0";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Off the online server the version is prefixed with the test_version label.
			if (AConstants.isOnlineServer) {
				ver = String.valueOf(pi.versionName);
			} else {
				ver = getString(R.string.test_version) + " " + String.valueOf(pi.versionName);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		mVersionTV.setText(ver);
	}

	private boolean checkLoginAndConnect(boolean syncTask) {
		// The && short-circuits: when offline checkLogin never runs, so no login screen is opened.
		return checkConnect() && checkLogin(syncTask);
	}

	private boolean checkConnect() {
		if (!isConnected) {
			Toast.makeText(this, R.string.common_network_unavaiable, Toast.LENGTH_LONG).show();
		}
		return isConnected;
	}

	private boolean checkLogin(boolean syncTask) {
		boolean isLogin = false;
		// When not logged in, the login activity is opened and false is returned, so the caller
		// drops its action and the user must tap again.
		if (getAppApplication() != null && getAppApplication().getIsLogin()) {
			isLogin = true;
		} else {
			IntentManager.goLoginActivity(this, null, null);
		}
		return isLogin;
	}

	private void onCheckupdate() {
		// The receiver below acts only on broadcasts whose flag extra is "1".
		new UpgradeThread(true, "1").start();
	}

	private void onCacheClear() {
		showDeleteDialog();
	}

	private void onDelete() {

		String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "com.garvetor.saleschampion" + File.separator + "image";
		String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "com.garvetor.saleschampion" + File.separator + "apk";

		// The label is set to "0kb" without re-measuring the folders.
		FileRwUtil.delAllFile(imgPath);
		FileRwUtil.delAllFile(apkPath);
		mCacheNameTV.setText("0kb");
		// Clears the index and product mask flags stored under this user's id.
		if (mLogin != null) {
			mPreferences.setIndexMaskState(mLogin.getId(), false);
			mPreferences.setProductMaskState(mLogin.getId(), false);
		}

	}

	/**
	 * Built once on first use and reused on later taps.
	 */
	ConfirmDialog deleteDialog;

	private void showDeleteDialog() {
		if (deleteDialog != null) {
			deleteDialog.show();
		} else {
			// Confirm deletes the cache then dismisses; cancel only dismisses.
			deleteDialog = new ConfirmDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDelete();
					deleteDialog.dismiss();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDialog.dismiss();
				}
			}, "确定清除缓存么？");
			// Not cancelable, so only the two buttons close it.
			deleteDialog.setCancelable(false);
			deleteDialog.show();
		}
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		// Guards the download ids so a showDialog call without an offer returns null instead of
		// dereferencing mDownloadVO.
		if (mDownloadVO == null && (id == DIALOG_DOWNLOAD_UPDATE || id == DIALOG_DOWNLOADING)) {
			return null;
		}
		switch (id) {
		case DIALOG_UPDATE_NEWEST:
			ConfirmDialog updateNewestDialog = new ConfirmDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(DIALOG_UPDATE_NEWEST);
				}
			}, null, "该版本已经是最新版本！");
			updateNewestDialog.disableCancel();
			dialog = updateNewestDialog;
			break;
		case DIALOG_DOWNLOAD_UPDATE:
			// The update_tip text is formatted with the new version name; a non-blank server
			// message is appended on a new line, with literal backslash-n sequences turned into
			// real line breaks.
			String text = StringUtils.isBlank(mDownloadVO.getMsg()) ? getString(R.string.update_tip,
					mDownloadVO.getNewVersionName()) : getString(R.string.update_tip, mDownloadVO.getNewVersionName())
					+ "\n" + mDownloadVO.getMsg().replace("\\n", "\n");
			ConfirmDialog downloadUpdateDialog = new ConfirmDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(DIALOG_DOWNLOAD_UPDATE);
					// The check date is saved before either installing or downloading.
					mSettingPreferences.setCheckUpgradeDay(new Date().toGMTString());
					if (mDownloadVO != null) {
						// Install an already downloaded package if it is complete
						File file = new File(StorageUtil.getFilePath(SettingActivity.this, "com.garvetor.saleschampion" + "." + mDownloadVO
								.getNewVersionCode() + ".apk"));
						if (file.exists()) {
							int localFileSize = (int) file.length();
							int serverFileSize = mDownloadVO.getFileSize();
							// Only an exact byte-size match installs; a partial or different file
							// falls through to DIALOG_DOWNLOADING, which downloads to this same
							// path.
							if (localFileSize == serverFileSize) {
								AustriaUtil.installApk(SettingActivity.this, file.getAbsolutePath());
								return;
							}
						}
						showDialog(DIALOG_DOWNLOADING);
					}

				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(DIALOG_DOWNLOAD_UPDATE);
				}
			}, text);
			// A forced upgrade disables the cancel button; back is blocked for every offer below.
			if (mDownloadVO.getForceUpgrade() == 1) {
				downloadUpdateDialog.disableCancel();
			}
			downloadUpdateDialog.setCancelable(false);
			dialog = downloadUpdateDialog;
			break;
		case DIALOG_DOWNLOADING:
			// Same path as the install check, so a finished download is found the next time the
			// offer is accepted.
			String filePath = StorageUtil.getFilePath(this, "com.garvetor.saleschampion" + "." + mDownloadVO.getNewVersionCode() + ".apk");
			DownloadDialog downloadDialog = new DownloadDialog(this, mDownloadVO, filePath, DIALOG_DOWNLOADING);
			downloadDialog.show();
			// The layout is set after show so the window exists; the dialog fills the screen.
			downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			downloadDialog.setCancelable(false);

			DownloadNotification downloadNotification = new DownloadNotification(this);
			// Both listeners are added before execute so each receives progress from the start.
			DownloadTask downloadTask = new DownloadTask(mDownloadVO.getMd5(), mDownloadVO.getFileSize(), filePath);
			downloadTask.addListener(downloadDialog);
			downloadTask.addListener(downloadNotification);
			downloadTask.execute(mDownloadVO.getUrl());

			dialog = downloadDialog;
			break;

		case DIALOG_PROCESSING:
			TipDialog loginDialogs = new TipDialog(this, getString(R.string.common_dialog_process));
			dialog = loginDialogs;
			break;

		case DIALOG_LOADING:
			dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
			break;
		default:
			// Ids not handled here are delegated to the base class.
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	public void registerDownloadUpdateReceiver() {
		if (mDownloadUpdateReceiver == null) {
			mDownloadUpdateReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// mDownloadVO is cleared on every matching broadcast so an earlier offer is
					// never reused.
					if (intent != null && "1".equals(intent.getStringExtra("flag"))) {
						mDownloadVO = null;
						boolean isNewest = intent.getBooleanExtra("isNewest", false);
						// checkAlways defaults to true when the extra is missing.
						boolean checkAlways = intent.getBooleanExtra("checkAlways", true);
						UpgradeVO upgradeVo = (UpgradeVO) intent.getSerializableExtra("upgrade");
						if (upgradeVo != null) {
							// An offer is built only with a non-blank URL and a client version
							// above 0; any force value other than 1 becomes 0.
							if (StringUtils.isBlank(upgradeVo.getUrl()) == false && upgradeVo.getClientVersion() > 0) {
								int forceUpdate = 0;
								int sdkVersionCode = Build.VERSION.SDK_INT;
								if (upgradeVo.getForceUpdate() == 1) {
									forceUpdate = 1;
								}
								DownloadVO dv = new DownloadVO(upgradeVo.getMd5(), upgradeVo.getUrl(), upgradeVo.getFileSize(), upgradeVo
										.getClientVersion(), upgradeVo.getName(), upgradeVo.getMsg(), forceUpdate);
								mDownloadVO = dv;
							}
							if (mDownloadVO != null) {
								showDialog(DIALOG_DOWNLOAD_UPDATE);
							}
						} else if (checkAlways && isNewest) {
							showDialog(DIALOG_UPDATE_NEWEST);
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.vdlm.android.BROADCAST_ACTIONS.DOWNLOAD_UPDATE_ACTION");
			// On Android 13 and later the receiver is not exported; earlier, senders must hold the
			// app's DOWNLOAD_UPDATE permission.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mDownloadUpdateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mDownloadUpdateReceiver, filter, getPackageName() + ".permission.DOWNLOAD_UPDATE", null);
			}
		}
	}

	private void unRegisterDownloadUpdateReceiver() {
		if (mDownloadUpdateReceiver != null) {
			unregisterReceiver(mDownloadUpdateReceiver);
			// Cleared so a later registration creates a new receiver and a repeat call does
			// nothing.
			mDownloadUpdateReceiver = null;
		}
	}

}
