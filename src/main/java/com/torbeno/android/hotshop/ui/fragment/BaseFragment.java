/*
 * Shared base for the app's fragments. In onCreate it first takes the client, preferences, HTTP
 * loader and image options from the application singleton, then calls the initPreData hook, then
 * registers a connectivity receiver that keeps isConnected current. Subclasses fill in the empty
 * init hooks and post work to the fragment's handler through submit; toast also goes through that
 * handler. They guard requests with checkLoginAndConnect, which reads isConnected. HTTP callbacks
 * arrive at onResponse, where an expired session sends a need-login broadcast and a network error
 * shows a toast. The connectivity receiver lives from onCreate until onDestroy.
 */
package com.torbeno.android.hotshop.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.db.dao.LoginDao;
import com.torbeno.android.hotshop.db.dao.UserDao;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.IHttpRespCode;
import com.torbeno.android.hotshop.http.IHttpRespListener;
import com.torbeno.android.hotshop.http.bizInterface.HttpLoader;
import com.torbeno.android.hotshop.network.NetworkClient;
import com.torbeno.android.hotshop.network.parser.IResponseParser;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, IHttpRespListener, IHttpRespCode {

    public static final int MAX_TITLE_LEN = 10;

    /**
     * Uses the runtime class, so a subclass logs under its own simple name, e.g. Fragment1 rather
     * than BaseFragment.
     */
    protected String TAG = this.getClass().getSimpleName();

    protected IResponseParser mGson = new JsonResponseParser();

    /**
     * Starts true, so checkLoginAndConnect passes the network check until a connectivity broadcast
     * has run processNetstate and found the network down.
     */
    protected boolean isConnected = true;

    protected NetworkClient mClient;
    protected SettingsPreferences mSettingPreferences;
    protected AppApplication mApplication;
    protected HttpLoader httpLoader;
    protected DisplayImageOptions mOptions;
    protected ImageLoader mImageLoader;

    // handler base on thread
    protected MyHandler mHandler = new MyHandler(this);

    // 返回按钮点击后
    public interface OnBackListener {
        void onBack();
    }

    // 标题的事件
    public interface OnTitleListener {
        void onTitle();
    }

    // 标题的事件
    public interface OnNavLeftListener {
        void onNavLeft();
    }

    // 标题的事件
    public interface OnNavRightListener {
        void onNavRight();
    }

    public interface OnOpenMenuListener {
        void onOpen();
    }

    private BroadcastReceiver mSystemBroadcastReceiver;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // baseInit must run first so that initPreData overrides can already use mClient,
        // mApplication and the other fields. Registering the receiver needs getActivity(), which
        // is attached by the time onCreate runs.
        baseInit();
        initPreData();
        registerSystemBroadcastReceiver();
    }

    protected void initPreData() {
    }

    @Override
    public void onClick(final View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initViews() {
    }

    protected void initErrorView() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    /**
     * 注册网络监听广播
     */
    protected void registerSystemBroadcastReceiver() {
        // The null check stops a second call from registering another receiver.
        // unRegisterSystemBroadcastReceiver resets the field, so the receiver can be registered
        // again later.
        if (mSystemBroadcastReceiver == null) {
            mSystemBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(final Context context, final Intent intent) {
                    final String action = intent.getAction();
                    Log.d(TAG, ">>>>>> action=" + action);
                    // The activity check matters because the receiver can fire after the fragment
                    // is detached, and processNetstate needs the activity for its toast.
                    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && getActivity() != null) {
                        processNetstate();
                    }
                }
            };
            final IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(mSystemBroadcastReceiver, filter);
        }
    }

    protected void unRegisterSystemBroadcastReceiver() {
        if (mSystemBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mSystemBroadcastReceiver);
            // Clearing the field turns repeated calls into no-ops, so the same receiver is never
            // unregistered twice.
            mSystemBroadcastReceiver = null;
        }
    }

    /**
     * handler
     */

    protected void submit(final Runnable r) {
        submit(r, 0L);
    }

    protected void submit(final Runnable r, final long delay) {
        // A delay of zero or less posts for the next turn of the loop; submit(r), for example,
        // passes 0L and so goes through post.
        if (delay > 0L) {
            mHandler.postDelayed(r, delay);
        } else {
            mHandler.post(r);
        }
    }

    /**
     * Removes only pending posts of this exact Runnable instance, so callers must keep the object
     * they submitted.
     */
    protected void cancelSumbit(final Runnable r) {
        mHandler.removeCallbacks(r);
    }

    protected void processNetstate() {
        if (getActivity() == null) {
            Log.d(TAG, "processNetstate#activity is null");
        } else {
            Log.d(TAG,
                    ">>>> 处理网络状态" + "[" + "isWifi=" + AustriaUtil.isWifiConnected(getActivity()) + "]" + ",[isMobile="
                            + AustriaUtil.isMobileConnected(getActivity()) + "]" + ",[isNetConnected="
                            + AustriaUtil.isNetworkConnected(getActivity()) + "]" + ",[isNetworkAvailable="
                            + AustriaUtil.isNetworkAvailable(getActivity()) + "]");
            // isConnected is true only when both checks pass. Any failure sets it false and shows
            // the network-unavailable toast, so each broadcast that finds the network down toasts
            // again.
            if (AustriaUtil.isNetworkConnected(getActivity()) && AustriaUtil.isNetworkAvailable(getActivity())) {
                isConnected = true;
            } else {
                isConnected = false;
                AustriaUtil.toast(getActivity(), getActivity().getString(R.string.common_network_unavaiable));
            }

            Log.d(TAG, ">>>>>> isConnected=" + isConnected);
        }
    }

    /**
     * Has no handleMessage override, so it only runs posted Runnables. The fragment is held
     * through a WeakReference, so the handler itself does not keep it strongly reachable.
     */
    protected class MyHandler extends Handler {

        WeakReference<BaseFragment> mActivitys;

        MyHandler(final BaseFragment activity) {
            mActivitys = new WeakReference<BaseFragment>(activity);
        }
    }

    protected AppApplication getAppApplication() {
        // Lazy fallback in case baseInit has not run yet.
        if (mApplication == null)
            mApplication = AppApplication.getInstance();
        return mApplication;
    }

    private void baseInit() {
        mApplication = AppApplication.getInstance();
        mSettingPreferences = mApplication.getmPreferences();
        mClient = mApplication.getClient();
        httpLoader = HttpLoader.getDefault(mApplication);
        // Images are cached in memory and on disk, show the same default drawable while loading
        // and on failure, clear the view before each load, and are stretched to the exact view
        // size in ARGB_8888.
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).considerExifParams(true)
                .showImageOnFail(R.drawable.defult_img).showImageOnLoading(R.drawable.defult_img)
                .resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * The offline check comes first: offline returns false with a toast, while a logged-in check
     * failure returns false silently. So an offline, logged-out user sees only the network
     * message.
     */
    protected boolean checkLoginAndConnect() {
        if (!isConnected) {
            if (this != null) {
                toast(getString(R.string.common_network_unavaiable));
            }
            return false;
        } else if (getAppApplication() == null || !getAppApplication().getIsLogin()) {
            return false;
        }
        return true;
    }

    protected void toast(final String tip) {
        // Posting through submit lets callers toast from any thread. The null check runs at
        // delivery time because the fragment may lose its activity while the Runnable waits in the
        // queue.
        submit(new Runnable() {

            @Override
            public void run() {
                if (BaseFragment.this.getActivity() == null)
                    return;
                AustriaUtil.toast(getActivity(), tip);
            }
        });
    }

    protected void toast(final int tip, final Object... objs) {
        submit(new Runnable() {

            @Override
            public void run() {
                if (BaseFragment.this.getActivity() == null)
                    return;
                // getString formats tip with objs only when the Runnable runs, e.g. a resource
                // containing %d with objs {3} shows 3.
                AustriaUtil.toast(getActivity(), getString(tip, objs));
            }
        });
    }

    protected void showDialog(final int id) {
        // Nothing is shown while the fragment is hidden or detached. removeDialog below checks
        // only for the activity, so it still removes a dialog while the fragment is hidden.
        if (getActivity() == null || isHidden()) {
        } else {
            getActivity().showDialog(id);
        }
    }

    public void removeDialog(final int id) {
        Log.e("back", "----------remove");
        if (getActivity() == null) {
        } else {
            getActivity().removeDialog(id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() is still set during onDestroy, so the receiver can be unregistered from
        // the activity it was registered on.
        unRegisterSystemBroadcastReceiver();
    }

    @Override
    public void onResponse(final int code, final Object jsonObject, final int extra, final Object userData) {
        Log.v(TAG, "onResponse(), code=" + code);
        // For code 3 the need-login broadcast goes out only when the response's error code is 401.
        // Code 4 is logged and toasted, and any other code is only logged.
        switch (code) {
            case 3:
                if (jsonObject instanceof BaseHttpResponse) {
                    BaseHttpResponse b = (BaseHttpResponse) jsonObject;
                    if (b.getErrorCode() == 401) {
                        //过期，重新登陆
                        mApplication.sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION"));
                    }
                }
                break;
            case 4:
                Log.e(TAG, "onResponse()::code=netowrk error");
                toast(R.string.common_network_unavaiable);
                break;
        }
    }

    protected void setLoginState(LoginVO loginVO) {
        UserInfoVO userInfoVO = loginVO.getPromoters();
        UserDao userDao = new UserDao(getActivity());
        LoginDao loginDao = new LoginDao(getActivity());
        userDao.addUser(userInfoVO);
        // The login record takes the user's id before it is stored, so the stored login and user
        // share one id. After that, the in-memory copies in BizCoreDataManager are replaced.
        loginVO.setId(userInfoVO.getId());
        loginDao.addLogin(loginVO);

        BizCoreDataManager.getInstance(getActivity()).setUserInfo(userInfoVO);
        BizCoreDataManager.getInstance(getActivity()).setLogin(loginVO);
    }

}
