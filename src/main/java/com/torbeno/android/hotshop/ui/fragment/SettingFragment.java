/*
 * Builds a settings screen that shows the cached user's phone number, the app version and the
 * combined size of two cache folders on external storage, and turns taps on its rows into
 * navigation or actions. Every tap arrives in onClick, which dispatches by view id. Account and
 * share actions first pass checkLoginAndConnect, which needs a network connection and then a
 * login, and opens the login screen when there is no login. Clearing the cache goes through one
 * confirmation dialog that is created on first use and reused afterwards.
 */
package com.torbeno.android.hotshop.ui.fragment;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.thread.UpgradeThread;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.ShareDialog;
import com.torbeno.android.hotshop.utils.FileRwUtil;
import com.garvetor.saleschampion.R;

import java.io.File;

public class SettingFragment extends BaseMainFragment {

	private TextView mUseAccountTV;
	private TextView mVersionTV;
	private TextView mCacheNameTV;
	private UserInfoVO 	mUserInfo;
	/**
	 * Created on the first cache-clear request and kept for reuse; its button listeners reach back
	 * through this field to dismiss it.
	 */
	ConfirmDialog deleteDialog;
	private static final int DIALOG_FINISH = 1000;
	@Override
	protected View initLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_setting, null);
	}

	@Override
	protected void initViews() {
		mUseAccountTV = (TextView) findViewById(R.id.setting_account_name);
		mVersionTV = (TextView) findViewById(R.id.setting_version_name);
		mCacheNameTV = (TextView) findViewById(R.id.setting_cache_name);
		findViewById(R.id.setting_account_btn).setOnClickListener(this);
		findViewById(R.id.setting_about_btn).setOnClickListener(this);
		findViewById(R.id.setting_copyright_btn).setOnClickListener(this);
		findViewById(R.id.setting_version_btn).setOnClickListener(this);
		findViewById(R.id.setting_share_btn).setOnClickListener(this);
		findViewById(R.id.setting_version_btn).setOnClickListener(this);
		findViewById(R.id.setting_help_btn).setOnClickListener(this);
		findViewById(R.id.setting_cache_clear).setOnClickListener(this);
		// These two folders are the cache whose size is shown here; onDelete builds the same two
		// paths, so the two places must change together.
		String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.garvetor.saleschampion" +File.separator +"image";
		String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.garvetor.saleschampion" +File.separator +"apk";
		File fileImgData = new File(imgPath);
		File fileApkData = new File(apkPath);
		// Both sizes are cut to int before they are summed, and the division by 1024 truncates, so
		// 3000 + 2000 bytes shows as "4kb".
		Long fileSizeImgData = FileRwUtil.getFileSize(fileImgData);
		Long fileSizeApkData = FileRwUtil.getFileSize(fileApkData);
		
		// Cache size shown in kilobytes (image + apk folders)
		mCacheNameTV.setText((fileSizeImgData.intValue() + fileSizeApkData.intValue())/1024+"kb");
		refreshView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Does nothing while the fragment is detached, because getActivity() is then null and both
	 * BizCoreDataManager and setAppVer need the activity.
	 */
	protected void refreshView() {
		if (getActivity() != null) {
			if (BizCoreDataManager.getInstance(getActivity()).getUserInfo() != null) {
				// 从缓存取个人信息
				mUserInfo = BizCoreDataManager.getInstance(getActivity()).getUserInfo();
			} else {
				// 个人信息为空
				mUserInfo = null;
			}
			
			// With no cached user the account row is left blank instead of keeping an older phone
			// number.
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
		// The base class is called after the local dispatch, so it also sees every click,
		// including ids this switch ignores.
		super.onClick(v);
	}

	private void onShareBuild() {
		if (checkLoginAndConnect(true)) {
			IntentManager.goShareBuildActivity(getActivity());
		}
	}
	private void onHelp() {
			IntentManager.goHelpActivity(getActivity());
		}

	private void onAccount() {
		if (checkLoginAndConnect(true)) {
			IntentManager.goAccountActivity(getActivity());
		}
	}
	
	private void onScreenLock() {
		if (checkLogin(false)) {
			IntentManager.goScreenLockManagerActivity(getActivity());
		}
	}

	private void onReleaseTerm() {
		IntentManager.goReleaseTermActivity(getActivity());
	}

	private void onAboutUs() {
		IntentManager.goAboutUsActivity(getActivity());
	}

	private void onShareShop() {
		if (checkLoginAndConnect(true)) {
			Dialog dialog = getShareDialog();
			dialog.show();
		}
	}

	private ShareDialog getShareDialog() {
		String title = getResources().getString(com.huewu.pla.sample.R.string.app_name);
		String description = getResources().getString(R.string.setting_share_title);
		String url = "http://www.shopapp.example/app/";
		ShareManager.ShareContent shareContent = new ShareManager.ShareContent(
				null, title,  description, null, null, url);
		ShareDialog shareDialog = new ShareDialog(getActivity(), shareContent);
		shareDialog.show();
		return shareDialog;
	}

	/**
	 * "1.0.0" stays as the text only when the package lookup throws; otherwise a non-online server
	 * build prefixes versionName with the test_version string.
	 */
	private void setAppVer() {
		String version = "1.0.0";
		try {
			PackageInfo pi = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			if(AConstants.isOnlineServer) {
				version = "" + pi.versionName;
			}else{
				version = getString(R.string.test_version) + " " + pi.versionName;
			}			
		} catch (PackageManager.NameNotFoundException nnfe) {
		}
		mVersionTV.setText(version);
	}
	
	/**
	 * The && short-circuits, so when offline only the network toast appears and the login screen
	 * is not opened.
	 */
	private boolean checkLoginAndConnect(boolean allowRegister) {
		return  checkConnect() && (checkLogin(allowRegister));
	}

	/**
	 * isConnected is inherited state; this method only reads it and shows a toast when it is
	 * false.
	 */
	private boolean checkConnect() {
		if(!isConnected) {
			toast(R.string.common_network_unavaiable);
		}
		return isConnected;
	}

	/**
	 * Opens the login screen as a side effect when the application object is missing or reports no
	 * login, and returns false in that case.
	 */
	private boolean checkLogin(boolean allowRegister) {
		boolean isLogon = false;

		if (getAppApplication() == null || !getAppApplication().getIsLogin()) {
			IntentManager.goLoginActivity(getActivity(), null, null);
		} else {
			isLogon = true;
		}

		return isLogon;
	}
	
	private void onCheckupdate() {
		// Each tap starts a new thread, so repeated taps run repeated checks.
		new UpgradeThread(true, "1").start();		
	}
	private void onCacheClear() {
		showDeleteDialog();
	}
	private void onDelete() {
		String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.garvetor.saleschampion" +File.separator +"image";
		String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.garvetor.saleschampion" +File.separator +"apk";
		FileRwUtil.delAllFile(imgPath);
		FileRwUtil.delAllFile(apkPath);
		// The label is set straight to zero without measuring the folders again.
		mCacheNameTV.setText("0kb");
	}
	/**
	 * Later calls show the same instance again, so its listeners and message are fixed when it is
	 * first built.
	 */
	private void showDeleteDialog() {
		if (deleteDialog != null) {
			deleteDialog.show();
		} else {
			deleteDialog = new ConfirmDialog(getActivity(),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onDelete();
							deleteDialog.dismiss();
						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteDialog.dismiss();
						}
					}, "确定清除缓存么？");
			// The dialog closes only through its two buttons, not through the back key.
			deleteDialog.setCancelable(false);
			deleteDialog.show();
		}
	}
}
