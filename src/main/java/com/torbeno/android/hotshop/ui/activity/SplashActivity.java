/*
 * A splash screen that starts the statistics service, waits a fixed delay on a background thread,
 * then opens the main screen if a login is cached or the login screen otherwise, and finishes
 * itself. The login is read in initPreData, and the later decision in mRunnable uses that value.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.os.Bundle;
import android.os.SystemClock;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.LogUtil;
import com.garvetor.saleschampion.R;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

public class SplashActivity extends BaseActivity {

    private LoginVO mLogin;
    private UserInfoVO mUserInfo;

    private Runnable mRunnable;
    /**
     * Splash delay in milliseconds, passed to SystemClock.sleep.
     */
    private static final int DELAY = 2000;//时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initPreData() {
        // Read once at start; a login stored later does not change where the splash goes.
        if (BizCoreDataManager.getInstance(this).getLogin() != null) {
            mLogin = BizCoreDataManager.getInstance(this).getLogin();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Statistics settings are set before the service starts below.
        StatConfig.setAutoExceptionCaught(true);
        StatConfig.setDebugEnable(true);
        // Any exception from size setup or the statistics start is only logged, so the delay and
        // navigation are still scheduled.
        try {
        	//初始化尺寸相关
        	SizeCst.initWidth(this);
        	//启动statics服务
            StatService.startStatService(this, "YOUR_MTA_APP_KEY", "1.0.0");
            AustriaUtil.trackCustomEvent(this, EStatEvent.STAT_EVENT_ONLAUNCH);
        } catch (Exception e) {
            LogUtil.e("MTA start failed.");
        }

        mRunnable = new Runnable() {
            @Override
            public void run() {
                // The main screen is chosen only when a login was cached; both branches then
                // finish the splash so Back does not return to it.
                if (mLogin != null) {
                    //进入首页
                    IntentManager.goMainActivity(SplashActivity.this, null, null);
                } else {
                    //进入登录
                    IntentManager.goLoginActivity(SplashActivity.this, null, null);
                }
                finish();
            }
        };

        // The sleep runs off the UI thread, and the thread hands mRunnable to submit once DELAY
        // has passed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(DELAY);

                SplashActivity.this.submit(mRunnable);

            }
        }).start();

    }

    @Override
    protected void initTop() {
        enableTop(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the navigation task reference when the activity is destroyed.
        mRunnable = null;
    }

}
