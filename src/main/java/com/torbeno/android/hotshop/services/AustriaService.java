/*
 * Background service that, when created, reads a push key from manifest metadata, starts Baidu
 * push work and starts a CrashUploadManager. When destroyed, it stops push work.
 */
package com.torbeno.android.hotshop.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.baidu.android.pushservice.PushManager;
import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.log.CrashUploadManager;
import com.torbeno.android.hotshop.utils.LogUtil;

public class AustriaService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i("AustriaService onCreate");
        
        // Runs before push work starts so the metadata key is stored first.
        initPushKey();
        
        // 开启百度推送
        PushManager.startWork(getApplicationContext(),
                0, AConstants.BAIDU_PUSH_API_KEY);
        
        // 开启CrashUpload
        crashUploadManager = new CrashUploadManager(this);
        crashUploadManager.start();
    }
    
    private void initPushKey(){
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // Reads the integer metadata entry "online-config". Any exception is printed and
            // swallowed, leaving AConstants unchanged while onCreate carries on.
            int key = appInfo.metaData.getInt("online-config");
            
            AConstants.setBaiduPushKey(key);
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("AustriaService onDestroy");

        // 关闭百度推送
        PushManager.stopWork(getApplicationContext());
    }

    /**
     * Created and started in onCreate.
     */
    CrashUploadManager crashUploadManager;
}
