/*
 * Receives WeChat callbacks. onCreate builds the API client and hands it the launching intent, and
 * the client then calls onReq or onResp on this activity. onResp maps the result code to a toast
 * message and closes the screen.
 */
package com.garvetor.saleschampion.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.garvetor.saleschampion.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 接收微信请求和结果的类
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI WXapi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WXapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		// Needs the client created just above; this activity is passed in as the handler.
		WXapi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, "aaa", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onResp(BaseResp response) {
		String result ="";
		switch (response.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = getString(R.string.common_share_ok);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = getString(R.string.common_share_cancel);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = getString(R.string.common_anthorize_fail);
			break;
		// Any code other than success, user cancel or auth denied gets the generic failure
		// message.
		default:
			result = getString(R.string.common_share_fail);
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// Ends the activity once the result has been shown.
		finish();
	}
	
}
