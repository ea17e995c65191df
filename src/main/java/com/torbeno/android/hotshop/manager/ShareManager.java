/*
 * Sends a piece of content (title, text, image and link) to one of several social platforms
 * through each platform's SDK, from one lazily created singleton. Callers fill a ShareContent and
 * call share, which first validates and patches the content, then routes on ShareType to a private
 * sender for WeChat, QQ, Qzone or Sina. Image loading and platform callbacks arrive
 * asynchronously, so result toasts and statistics events are raised from listeners rather than
 * from share itself. Sina login state lives in SettingsPreferences under the keys uid,
 * access_token and expires_in, and the token read, write and clear methods must agree on them.
 */
package com.torbeno.android.hotshop.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.huewu.pla.sample.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.ui.activity.main.product.WeiboShareActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.BitmapUtils;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ShareManager {

	/**
	 * Fetched once when the singleton is built and used by share to set the share dialog flag.
	 */
	protected SettingsPreferences	settingPreferences	= AppApplication.getInstance().getmPreferences();
	/**
	 * Created on the first share call with that call's Activity and reused by every later QQ and
	 * Qzone share.
	 */
	protected Tencent				mTencent;
	/**
	 * Edge length in pixels of the square WeChat thumbnail.
	 */
	private final int				THUMB_SIZE			= 150;
	private final ImageLoader		mImageLoader		= ImageLoader.getInstance();
	/**
	 * Holder for the lazily created singleton; getInstance is synchronized so two threads cannot
	 * each build one.
	 */
	private static ShareManager		instance;
	/**
	 * Mutable bag of share inputs; checkShareContent may overwrite localImagePath, icon and
	 * description in place, so the caller's object changes.
	 */
	public static class ShareContent {
		public ShareContent() {
		}
		/**
		 * latitude and longitude have no constructor parameter and must be set as fields; only the
		 * Sina path reads them.
		 */
		public ShareContent(Bitmap icon, String title, String description, String localImagePath, String imagePath, String shareUrl) {
			super();
			this.icon = icon;
			this.title = title;
			this.description = description;
			this.localImagePath = localImagePath;
			this.imageUrl = imagePath;
			this.shareUrl = shareUrl;
		}
		public Bitmap	icon;
		public String	title;
		public String	description;
		public String	localImagePath;
		public String	imageUrl;
		public String	shareUrl;
		/**
		 * Passed through only on the SINA route.
		 */
		public String	latitude;
		public String	longitude;
	}
	public static enum ShareType {
		WEI_XIN, WEI_XIN_FRIEND, SINA, QQ, QZONG, FACEBOOK
	}
	private ShareManager() {
		// 私有构造函数
	}
	public static synchronized ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}
	/**
	 * Returns false for null content or a blank title, and true otherwise unless the fallback logo
	 * cannot be put on disk. When both image fields are blank, the launcher icon is saved once as
	 * logo.png and reused on later calls. It also becomes icon, so WeChat shares without an image
	 * skip the download path. A blank description is replaced by the title.
	 */
	private boolean checkShareContent(Context context, ShareContent shareContent) {
		boolean result = false;
		if (shareContent != null) {
			if (StringUtils.isBlank(shareContent.localImagePath)
					&& StringUtils.isBlank(shareContent.imageUrl)) {
				String logoName = "logo.png";
				String logoPath = StorageUtil.createFileDir(context, 6) + File.separator + logoName;
				BitmapDrawable logoDrawable = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher));
				Bitmap logoBitmap = logoDrawable.getBitmap();
				File file = new File(logoPath);
				// An existing logo.png is reused without being rewritten.
				if (!file.exists()) {
					try {
						file.createNewFile();
						try (OutputStream opt = new FileOutputStream(file)) {
							logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, opt);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (file.exists()) {
					shareContent.localImagePath = logoPath;
					shareContent.icon = logoBitmap;
				} else {
					// With no image and no logo file, content is rejected even if the title is
					// valid.
					return result;
				}
			}
			if (!StringUtils.isBlank(shareContent.title)) {
				if (StringUtils.isBlank(shareContent.description)) {
					shareContent.description = shareContent.title;
				}
				result = true;
			}
		}
		return result;
	}
	/**
	 * Returns true once the content passes checkShareContent, whatever the platform later reports.
	 * Delivery outcome shows up only in toasts from the listeners. The FACEBOOK case does nothing
	 * but still returns true and sets the dialog flag.
	 */
	public boolean share(Activity mActivity, ShareContent mShareContent, ShareType shareType) {
		boolean result = false;
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
		}
		if (checkShareContent(mActivity, mShareContent)) {
			switch (shareType) {
			case FACEBOOK:
				break;
			case QZONG:
				shareToQzone(mActivity, mShareContent.title, mShareContent.localImagePath, mShareContent.imageUrl,
						mShareContent.shareUrl, mShareContent.description, mActivity.getString(R.string.app_name), mActivity
								.getString(R.string.app_name) + "YOUR_QQ_APP_ID", mTencent);
				break;
			case QQ:
				shareToQQ(mActivity, mShareContent.title, mShareContent.localImagePath, mShareContent.imageUrl,
						mShareContent.shareUrl, mShareContent.description, mActivity.getString(R.string.app_name), mActivity
								.getString(R.string.app_name) + "YOUR_QQ_APP_ID", mTencent);
				break;
			case SINA:
				// Sina gets one text built from description, a space and the link, e.g. "Big sale"
				// and "u" give "Big sale u".
				sinaSharePre(mActivity, mShareContent.description + " " + mShareContent.shareUrl, mShareContent.localImagePath,
						mShareContent.imageUrl, mShareContent.latitude, mShareContent.longitude);
				break;
			case WEI_XIN:
				// A ready bitmap is sent directly; otherwise the image is downloaded first. Scene
				// code 0 means chat session, 1 means timeline, matching shareToWeChat.
				if (mShareContent.icon != null) {
					shareToWeChat(mActivity, mShareContent.title, mShareContent.description, mShareContent.icon, mShareContent.shareUrl,
							0);
				} else {
					wechatShare(mActivity, mShareContent.title, mShareContent.description, mShareContent.imageUrl, mShareContent.shareUrl,
							0);
				}
				break;
			case WEI_XIN_FRIEND:
				if (mShareContent.icon != null) {
					shareToWeChat(mActivity, mShareContent.title, mShareContent.description, mShareContent.icon, mShareContent.shareUrl,
							1);
				} else {
					wechatShare(mActivity, mShareContent.title, mShareContent.description, mShareContent.imageUrl, mShareContent.shareUrl,
							1);
				}
				break;
			default:
				break;
			}
			// 设置分享对话框标志为true
			settingPreferences.setShareDialogFlag(true);
			result = true;
		}
		return result;
	}
	/**
	 * 分享到微信，先下载图片，然后分享。
	 * 
	 * @param act
	 * @param title
	 * @param text
	 * @param imageUrl
	 * @param url
	 * @param shareWhere
	 */
	private void wechatShare(final Context act, final String title, final String text, final String imageUrl, final String url,
			final int shareWhere) {
		// The URL is rewritten by AustriaUtil.replaceQiNiuUrl with SizeCst.IMAGE_WIDTH_DOUBLE_HALF
		// and -1L before loading. The share happens later inside the loader callback, not before
		// this method returns.
		String s = imageUrl;
		// 1.图片转化成七牛支持的格式
		s = AustriaUtil.replaceQiNiuUrl(s, SizeCst.IMAGE_WIDTH_DOUBLE_HALF, -1L);
		// 2.加载图片
		mImageLoader.loadImage(s, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			// Failure, cancel and a null result each fall back to the bundled default image, so a
			// failed download still produces a share, just with the default picture.
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// 获取默认图片
				Bitmap bmp = BitmapFactory.decodeResource(act.getResources(), com.garvetor.saleschampion.R.drawable.defult_img);
				shareToWeChat(act, title, text, bmp, url, shareWhere);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {

				if (bmp == null) {
					// 获取默认图片
					bmp = BitmapFactory.decodeResource(act.getResources(), com.garvetor.saleschampion.R.drawable.defult_img);
				}
				shareToWeChat(act, title, text, bmp, url, shareWhere);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Bitmap bmp = BitmapFactory.decodeResource(act.getResources(), com.garvetor.saleschampion.R.drawable.defult_img);
				shareToWeChat(act, title, text, bmp, url, shareWhere);
			}
		});
	}
	/**
	 * 将图片转成Bitmap对象传进来，然后分享
	 * 
	 * @param act
	 * @param text
	 * @param bmp
	 * @param url
	 * @param shareWhere
	 */
	@SuppressWarnings("deprecation")
	private void shareToWeChat(Context act, String title, String text, Bitmap bmp, String url, int shareWhere) {
		// A new API object is created on each call. If WeChat is missing or does not support the
		// API, the user gets a toast and nothing is sent.
		IWXAPI wxApi = WXAPIFactory.createWXAPI(act, "YOUR_WEIXIN_APP_ID");
		boolean sIsWXAppInstalledAndSupported = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
		if (!sIsWXAppInstalledAndSupported) {
			AustriaUtil.toast(act, com.garvetor.saleschampion.R.string.share_weixin_not_install);
		} else {
			WXWebpageObject webObj = new WXWebpageObject();
			webObj.webpageUrl = url;
			WXMediaMessage mediaMsg = new WXMediaMessage();
			mediaMsg.mediaObject = webObj;
			mediaMsg.title = title;
			mediaMsg.description = text;
			// The thumbnail is optional. The bitmap goes through BitmapUtils.compressImage with 30
			// * 1024 (30720) as its limit, then is scaled to THUMB_SIZE by THUMB_SIZE before being
			// turned into bytes.
			if (bmp != null) {
				Bitmap bitemapTemp = BitmapUtils.compressImage(bmp, Bitmap.CompressFormat.JPEG, 30 * 1024);
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bitemapTemp, THUMB_SIZE, THUMB_SIZE, true);

				bitemapTemp.recycle();
				mediaMsg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, Bitmap.CompressFormat.JPEG, true);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction(text);
			req.message = mediaMsg;
			// Only 0 and 1 set a scene and log a statistics event; any other value sends the
			// request with the SDK's default scene and no event.
			if (shareWhere == 0) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
				AustriaUtil.trackCustomEvent(act, EStatEvent.STAT_EVENT_ONWXFRIENDSSHARE);
			}
			if (shareWhere == 1) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				AustriaUtil.trackCustomEvent(act, EStatEvent.STAT_EVENT_ONWXMOMENTSSHARE);
			}
			wxApi.sendReq(req);
		}
	}
	private String buildTransaction(String type) {
		// Appends the current time in milliseconds to the text, e.g. "Hi" at 1700000000000 becomes
		// "Hi1700000000000". A null text gives the bare timestamp. Two calls with the same text
		// differ unless they land in the same millisecond.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	private void sinaSharePre(final Context context, final String text, String imagePath, String imageUrl, String latitude,
			String longitude) {
		// The intent is built before the token check so both the logged-in and the just-authorized
		// branches open the same compose screen with the same extras.
		final Intent intent = new Intent(context, WeiboShareActivity.class);
		// 放入文本
		intent.putExtra("text", text);
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("imageUrl", imageUrl);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		Oauth2AccessToken token = getAccessToken();
		if (token.isSessionValid()) {
			// 信息发送页面
			context.startActivity(intent);
		} else {
			// With no valid stored session, the user is sent through authorization first and the
			// compose screen opens only after a valid token has been saved.
			WeiboAuth mWeiboAuth = new WeiboAuth(context, "YOUR_SINA_APP_KEY", "http://www.shop.example/sina/callback", "all");
			mWeiboAuth.anthorize(new WeiboAuthListener() {

				@Override
				public void onWeiboException(WeiboException arg0) {
					Log.d("WeiboAuthListener", arg0.getMessage());
					AustriaUtil.toast(context, com.garvetor.saleschampion.R.string.common_anthorize_fail);
				}

				@Override
				public void onComplete(Bundle values) {
					// A token that parses but is not session-valid counts as failure and is not
					// stored.
					Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
					if (mAccessToken.isSessionValid()) {
						writeSinaAccessToken(mAccessToken);
						context.startActivity(intent);
						AustriaUtil.toast(context, com.garvetor.saleschampion.R.string.common_anthorize_ok);
					} else {
						AustriaUtil.toast(context, com.garvetor.saleschampion.R.string.common_anthorize_fail);
					}
				}

				@Override
				public void onCancel() {
					AustriaUtil.toast(context, com.garvetor.saleschampion.R.string.common_anthorize_cancel);
				}
			});
		}
	}
	public void sinaWeiboShare(Context context, String text, String imagePath, String imageUrl, String latitude, String longitude) {
		// The event is tracked before the token check, so attempts without a session are counted
		// too.
		AustriaUtil.trackCustomEvent(context, EStatEvent.STAT_EVENT_ONSINAWEIBOSHARE);

		Oauth2AccessToken token = getAccessToken();
		if (token.isSessionValid()) {
			StatusesAPI mStatusesAPI = new StatusesAPI(token);
			// If both imagePath and imageUrl are set, two separate posts are made, each with its
			// own listener and toast.
			if (StringUtils.isNotBlank(imagePath)) {
				mStatusesAPI.upload(text, BitmapFactory.decodeFile(imagePath), latitude, longitude, new SinaRequestListener(context));
			}
			if (StringUtils.isNotBlank(imageUrl)) {
				mStatusesAPI.uploadUrlText(text, imageUrl, null, latitude, longitude, new SinaRequestListener(context));
			}
		} else {
			AustriaUtil.toast(context, com.garvetor.saleschampion.R.string.common_share_fail);
		}
	}
	/**
	 * Turns the outcome of a Sina request into a success or failure toast on the given context.
	 */
	class SinaRequestListener implements RequestListener {
		private final Context	context;
		public SinaRequestListener(Context context) {
			this.context = context;
		}
		@Override
		public void onComplete(String arg0) {
			AustriaUtil.toast(context, com.garvetor.saleschampion.R.string.common_share_ok);
		}
		@Override
		public void onWeiboException(WeiboException arg0) {
			Log.d(SinaRequestListener.class.getSimpleName(), arg0.getMessage());
			AustriaUtil.toast(context, com.garvetor.saleschampion.R.string.common_share_fail);
		}
	}
	/**
	 * A null token is ignored. The three keys written here are the ones getAccessToken reads and
	 * cleanSinaToken removes.
	 */
	public void writeSinaAccessToken(Oauth2AccessToken token) {
		if (null == token) {
			return;
		}
		SettingsPreferences spf = AppApplication.getInstance().getmPreferences();
		spf.saveData("uid", token.getUid());
		spf.saveData("access_token", token.getToken());
		spf.saveData("expires_in", token.getExpiresTime());
	}
	/**
	 * Rebuilds the token from preferences on each call, with defaults of empty strings and an
	 * expiry of 0. The casts assume the stored values have the types writeSinaAccessToken saves.
	 */
	private Oauth2AccessToken getAccessToken() {
		SettingsPreferences spf = AppApplication.getInstance().getmPreferences();
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid((String) spf.getData("uid", ""));
		token.setToken((String) spf.getData("access_token", ""));
		token.setExpiresTime((Long) spf.getData("expires_in", (long) 0));
		return token;
	}
	/**
	 * Its listener only logs the result and shows the user nothing. authorize and share are called
	 * back to back on the same platform object.
	 */
	private void facebookShare(Context context, String text, String imagePath, PlatformActionListener listener) {
		Platform facebook = ShareSDK.getPlatform(context, Facebook.NAME);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(text);
		facebook.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Log.i("aaa", arg2.getMessage());
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				Log.i("aaa", "suceess  " + arg2.toString());
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Log.i("aaa", "cancel  " + arg1);
			}
		});
		facebook.SSOSetting(true); // 设置为true表示不使用SSO方式授权
		facebook.authorize();
		facebook.share(sp);
	}
	private void shareToQQ(final Activity act, String title, String localPath, String imageUrl, String url, String summary, String appName,
			String site, Tencent tencent) {
		// The event is tracked before the SDK call, so cancelled or failed shares are counted as
		// well.
		AustriaUtil.trackCustomEvent(act, EStatEvent.STAT_EVENT_ONQQ);

		Bundle bundle = new Bundle();
		bundle.putString("targetUrl", url);
		bundle.putString("title", title);
		// A remote imageUrl takes priority; the local path is sent only when no URL is given, and
		// never both.
		if (!StringUtils.isBlank(imageUrl)) {
			bundle.putString("imageUrl", imageUrl);
		} else if (!StringUtils.isBlank(localPath)) {
			bundle.putString("imageLocalUrl", localPath);
		}
		bundle.putString("summary", summary);
		// 标识该消息的来源应用，值为应用名称+AppId。
		bundle.putString("appName", appName);
		// site is the app name with the QQ app id string appended, as built in share.
		bundle.putString("site", site);
		tencent.shareToQQ(act, bundle, new IUiListener() {

			@Override
			public void onError(UiError arg0) {

				AustriaUtil.toast(act, com.garvetor.saleschampion.R.string.common_share_fail);
			}

			@Override
			public void onComplete(Object arg0) {

				AustriaUtil.toast(act, com.garvetor.saleschampion.R.string.common_share_ok);
			}

			@Override
			public void onCancel() {

				AustriaUtil.toast(act, com.garvetor.saleschampion.R.string.common_share_cancel);
			}
		});
	}
	private void shareToQzone(final Activity act, String title, String localPath, String imageUrl, String url, String summary, String appName,
			String site, Tencent tencent) {
		AustriaUtil.trackCustomEvent(act, EStatEvent.STAT_EVENT_ONWQZONE);

		Bundle bundle = new Bundle();
		bundle.putString("targetUrl", url);
		bundle.putString("title", title);
		// Qzone takes a list of images under the same "imageUrl" key. It holds at most one entry,
		// the remote URL if present, otherwise the local path, and is empty when neither is set.
		ArrayList<String> imageUrlList = new ArrayList<String>();
		if (!StringUtils.isBlank(imageUrl)) {
			imageUrlList.add(imageUrl);
		} else if (!StringUtils.isBlank(localPath)) {
			imageUrlList.add(localPath);
		}
		bundle.putStringArrayList("imageUrl", imageUrlList);

		bundle.putString("summary", summary);
		// 标识该消息的来源应用，值为应用名称+AppId。
		bundle.putString("appName", appName);
		bundle.putString("site", site);
		tencent.shareToQzone(act, bundle, new IUiListener() {

			@Override
			public void onError(UiError arg0) {

				AustriaUtil.toast(act, com.garvetor.saleschampion.R.string.common_share_fail);
			}

			@Override
			public void onComplete(Object arg0) {

				AustriaUtil.toast(act, com.garvetor.saleschampion.R.string.common_share_ok);
			}

			@Override
			public void onCancel() {

				AustriaUtil.toast(act, com.garvetor.saleschampion.R.string.common_share_cancel);
			}
		});
	}
	/**
	 * Reports whether the stored Sina token is currently valid by rebuilding it from preferences.
	 */
	public boolean isSinaAnthorize() {
		Oauth2AccessToken token = getAccessToken();
		return token.isSessionValid();
	}
	/**
	 * Removes the same three keys writeSinaAccessToken saves, so the next Sina share goes through
	 * authorization again.
	 */
	public void cleanSinaToken() {
		SettingsPreferences spf = AppApplication.getInstance().getmPreferences();
		spf.removeKEY("uid");
		spf.removeKEY("access_token");
		spf.removeKEY("expires_in");
	}
}
