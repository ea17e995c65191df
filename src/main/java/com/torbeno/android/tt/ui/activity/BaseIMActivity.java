/*
 * Base screen for IM pages: subclasses connect imServiceHelper with this activity as the listener,
 * and imService is set only when onIMServiceConnected fires. onDestroy disconnects before the base
 * teardown. checkIMService lets callers log an error and skip work while the service is still
 * null.
 */
package com.torbeno.android.tt.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.brivazo.tt.imlib.service.IMService;
import com.brivazo.tt.imlib.service.IMServiceHelper;
import com.brivazo.tt.imlib.utils.IMUIHelper;
import com.brivazo.tt.log.Logger;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;

/**
 * 连接IM服务的界面基类: 子类用imServiceHelper.connect(..., this)连接, 连上后imService可用
 */
public abstract class BaseIMActivity extends BaseActivity implements IMServiceHelper.OnIMServiceListner {

	/**
	 * getClass() names the concrete subclass, so log lines carry that subclass's name.
	 */
	protected Logger logger = Logger.getLogger(getClass());

	protected IMServiceHelper imServiceHelper = new IMServiceHelper();

	protected IMService imService;

	/** 当前会话 */
	protected IMUIHelper.SessionInfo session = new IMUIHelper.SessionInfo("", 0);

	@Override
	public void onIMServiceConnected() {
		imService = imServiceHelper.getIMService();
	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {
	}

	protected boolean checkIMService() {
		if (imService == null) {
			logger.e("im service is not connected");
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		imServiceHelper.disconnect(this);
		super.onDestroy();
	}
}
