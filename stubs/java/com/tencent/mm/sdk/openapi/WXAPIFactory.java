// Stand-in for the old WeChat SDK's WXAPIFactory. Its IWXAPI plays WeChat: a shared message is handed
// on to Android as a send intent, then answered like WeChat answers, by starting the app's
// <package>.wxapi.WXEntryActivity with the result, which handleIntent reads back.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;

public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public void registerApp(String appId) {
			}

			/** Android's send intent stands in for WeChat, and it is always there. */
			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public void sendReq(BaseReq req) {
				WXMediaMessage msg = ((SendMessageToWX.Req) req).message;
				String url = msg.mediaObject instanceof WXWebpageObject ? ((WXWebpageObject) msg.mediaObject).webpageUrl : null;
				ShareSDK.sendText(context, msg.title, msg.description + " " + url);
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
						.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				if (!(context instanceof Activity)) {
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(answer);
			}

			@Override
			public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.hasExtra(EXTRA_ERR_CODE)) {
					BaseResp resp = new BaseResp();
					resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
					handler.onResp(resp);
				}
			}
		};
	}
}
