/*
 * Shows a screen of device details (brand, model, OS version, device id, root state, CPU, memory,
 * camera, screen and sensors) plus live battery status. initView binds the text views and starts a
 * CheckPhoneInfo thread, which runs checkPhoneInfo off the main thread and fills mDate with
 * display strings. When it is done, the thread registers the battery receiver and posts message 0
 * to initHandler, which copies each mDate entry into its view on the main thread. The battery
 * receiver updates its own views on each battery broadcast until onDestroy unregisters it.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.utils.phone.DeviceUtil;
import com.garvetor.saleschampion.R;

import java.util.HashMap;
import java.util.Map;

/**
 * desc : 我的手机界面
 */
public class PhoneInformationActivity extends BaseActivity {

	// 手机信息
    private Map<String, String> mDate = new HashMap<String, String>();

    // 电量广播是否已注册
    private volatile boolean mBatReceiverRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature has to run before any content view is set, so it goes ahead of
    	// super.onCreate.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
    
    /**
     * initHandler fills these from mDate, except the battery level, voltage, temperature, health
     * and charging views, which mBatInfoReceiver fills.
     */
    private TextView phoneBrand,phoneModel,phoneSys,phoneImei,phoneRoot,phoneCpuModel,phoneCpuHs,phoneCpuHighHz,phoneCpuLowHz;
    private TextView phoneRunMaxMemory,phoneMaxMemory,phoneBatteryDl,phoneBatteryDy,phoneBatteryWd,phoneBatteryJk,phoneBatteryCd;
    private TextView phoneBatteryCamera,phoneFbl,phoneXs,phoneCm,phoneFx,phoneJsd,phoneWd,phoneCc,phoneLd,phoneYl;
    
    /**
     * Visible only for AC or USB charging; the receiver hides it for any other plugged value.
     */
    private LinearLayout phoneBatteryCdLayout;
	
    @Override
    protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true,  "我的手机");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_phone_layout);
    }

    @Override
    protected void initView() {

    	phoneBrand = (TextView) findViewById(R.id.phoneBrand);
    	phoneModel = (TextView) findViewById(R.id.phoneModel);
    	phoneSys = (TextView) findViewById(R.id.phoneSys);
    	phoneImei = (TextView) findViewById(R.id.phoneImei);
    	phoneRoot = (TextView) findViewById(R.id.phoneRoot);
    	phoneCpuModel = (TextView) findViewById(R.id.phoneCpuModel);
    	phoneCpuHs = (TextView) findViewById(R.id.phoneCpuHs);
    	phoneCpuHighHz = (TextView) findViewById(R.id.phoneCpuHighHz);
    	phoneCpuLowHz = (TextView) findViewById(R.id.phoneCpuLowHz);
    	phoneRunMaxMemory = (TextView) findViewById(R.id.phoneRunMaxMemory);
    	phoneMaxMemory = (TextView) findViewById(R.id.phoneMaxMemory);
    	phoneBatteryDl = (TextView) findViewById(R.id.phoneBatteryDl);
    	phoneBatteryDy = (TextView) findViewById(R.id.phoneBatteryDy);
    	phoneBatteryWd = (TextView) findViewById(R.id.phoneBatteryWd);
    	phoneBatteryJk = (TextView) findViewById(R.id.phoneBatteryJk);
    	phoneBatteryCd = (TextView) findViewById(R.id.phoneBatteryCd);
    	phoneBatteryCamera = (TextView) findViewById(R.id.phoneBatteryCamera);
    	phoneFbl = (TextView) findViewById(R.id.phoneFbl);
    	phoneXs = (TextView) findViewById(R.id.phoneXs);
    	phoneCm = (TextView) findViewById(R.id.phoneCm);
    	phoneFx = (TextView) findViewById(R.id.phoneFx);
    	phoneJsd = (TextView) findViewById(R.id.phoneJsd);
    	phoneWd = (TextView) findViewById(R.id.phoneWd);
    	phoneCc = (TextView) findViewById(R.id.phoneCc);
    	phoneLd = (TextView) findViewById(R.id.phoneLd);
    	phoneYl = (TextView) findViewById(R.id.phoneYl);
    	phoneBatteryCdLayout = (LinearLayout) findViewById(R.id.phoneBatteryCdLayout);
    	
		// The views above must be bound before this thread starts, because the handler it triggers
		// writes straight into them.
		CheckPhoneInfo checkPhoneInfo = new CheckPhoneInfo(PhoneInformationActivity.this);
		checkPhoneInfo.start();
    }
    
    /**
     * 检查手机信息线程类
     */
    
    public class CheckPhoneInfo extends Thread{
    	/**
    	 * Given the activity itself, so checkPhoneInfo can reach system services and register the
    	 * receiver on it.
    	 */
    	private Context context;
    	
    	public CheckPhoneInfo(Context context){
    		this.context = context;
    	}
    	
    	@Override
    	public void run() {
    		checkPhoneInfo(context);
    	}
    }
    
    /**
     * 检查手机信息
     */
    public void checkPhoneInfo(Context context){
		//品牌
		mDate.put("phoneBrand", DeviceUtil.SysInfo.getBrand());
		//型号
		mDate.put("phoneModel",DeviceUtil.SysInfo.getModel());
		//Android 版本
		mDate.put("phoneSys",DeviceUtil.SysInfo.getAndroidSDKVersion());
		//IMEI
		mDate.put("phoneImei",DeviceUtil.SysInfo.getPhoneDevice(context));
		
		//ROOT
		if(DeviceUtil.SysInfo.haveRoot()){
			mDate.put("phoneRoot", "已获取");
		}else{
			mDate.put("phoneRoot", "未获取");
		}
		
		// CPU型号
		mDate.put("phoneCpuModel",DeviceUtil.CpuInfo.getCpuName());
		// CPU核速
		mDate.put("phoneCpuHs", DeviceUtil.CpuInfo.getCpuNumCores()+"核");
		// CPU主频最高
		mDate.put("phoneCpuHighHz", (int)Math.rint(DeviceUtil.CpuInfo.getMaxCpuFreq()/1000.0)+"MHZ");
		// CPU主频最低
		mDate.put("phoneCpuLowHz", (int)Math.rint(DeviceUtil.CpuInfo.getMinCpuFreq()/1000.0)+"MHZ");
		
		// 运行内存
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		// totalMem is in bytes; dividing twice by 1024 and rounding gives whole megabytes, e.g.
		// 3,221,225,472 bytes shows as 3072MB.
		mDate.put("phoneRunMaxMemory",(int)Math.rint(memoryInfo.totalMem/1024.0/1024.0)+"MB");
		// 总内存
		if(DeviceUtil.MemorysInfo.externalMemoryAvailable()){
			// When external storage is available, its size is added to the internal size before
			// the same MB conversion, e.g. a sum of 68,719,476,736 shows as 65536MB.
			long maxMemory = DeviceUtil.MemorysInfo.getTotalInternalMemorySize()+DeviceUtil.MemorysInfo.getTotalExternalMemorySize();
			mDate.put("phoneMaxMemory", (int)Math.rint(maxMemory/1024.0/1024.0)+"MB");
		}else{
			mDate.put("phoneMaxMemory", (int)Math.rint(DeviceUtil.MemorysInfo.getTotalInternalMemorySize()/1024.0/1024.0)+"MB");
		}
		
		// 后置拍摄像头
		mDate.put("phoneBatteryCamera",DeviceUtil.CameraInfo.getBackCamera());
		
		// 分辨率
		mDate.put("phoneFbl",DeviceUtil.ScreenInfo.getScreenPixels(getWindowManager()));
		// 显示细腻
		mDate.put("phoneXs",DeviceUtil.ScreenInfo.getScreenDpi(getWindowManager()));
		// 屏幕触摸
		if(DeviceUtil.ScreenInfo.isSupportMultiTouch(context)){
			mDate.put("phoneCm", "支持");
		}else{
			mDate.put("phoneCm", "不支持");
		}
		
		// 姿态传感器-方向
		mDate.put("phoneFx",DeviceUtil.SensorInfo.getOrientation(context));
		// 姿态传感器-加速度
		mDate.put("phoneJsd",DeviceUtil.SensorInfo.getAccelerometer(context));
		// 温度传感器
		mDate.put("phoneWd",DeviceUtil.SensorInfo.getTemperature(context));
		// 磁场传感器
		mDate.put("phoneCc",DeviceUtil.SensorInfo.getMagnetic(context));
		// 光感传感器
		mDate.put("phoneLd",DeviceUtil.SensorInfo.getLight(context));
		// 压力传感器
		mDate.put("phoneYl",DeviceUtil.SensorInfo.getPressure(context));
		
		// The message is built here but sent only after every entry is in mDate and the receiver
		// is registered, so the handler reads the finished map.
		Message msg = new Message();
		msg.what = 0;
			
		// Registered from the worker thread, but onReceive runs on the main thread, so it can set
		// views directly; because the battery broadcast is sticky, the current state arrives right
		// after registration.
		context.registerReceiver(this.mBatInfoReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
		// Lets onDestroy unregister only a receiver that was actually registered; it is volatile
		// because this worker thread writes it and the main thread reads it.
		mBatReceiverRegistered = true;

		initHandler.sendMessage(msg);
	}
	
    /**
     * 初始化handler
     */
    private Handler initHandler = new Handler(){
    	@Override
		public synchronized void handleMessage(Message msg) {
			switch (msg.what)
			{
				case 0:
					//品牌
					phoneBrand.setText(mDate.get("phoneBrand"));
					//型号
					phoneModel.setText(mDate.get("phoneModel"));
					//Android 版本
					phoneSys.setText(mDate.get("phoneSys"));
					//IMEI
					phoneImei.setText(mDate.get("phoneImei"));
					//ROOT
					phoneRoot.setText(mDate.get("phoneRoot"));
					
					// CPU型号
					phoneCpuModel.setText(mDate.get("phoneCpuModel"));
					// CPU核速
					phoneCpuHs.setText(mDate.get("phoneCpuHs"));
					// CPU主频最高
					phoneCpuHighHz.setText(mDate.get("phoneCpuHighHz"));
					// CPU主频最低
					phoneCpuLowHz.setText(mDate.get("phoneCpuLowHz"));
					
					// 运行内存
					phoneRunMaxMemory.setText(mDate.get("phoneRunMaxMemory"));
					// 总内存
					phoneMaxMemory.setText(mDate.get("phoneMaxMemory"));
					
					// 后置拍摄像头
					phoneBatteryCamera.setText(mDate.get("phoneBatteryCamera"));
					
					// 分辨率
					phoneFbl.setText(mDate.get("phoneFbl"));
					// 显示细腻
					phoneXs.setText(mDate.get("phoneXs"));
					// 屏幕触摸
					phoneCm.setText(mDate.get("phoneCm"));
					
					// 姿态传感器-方向
					phoneFx.setText(mDate.get("phoneFx"));
					// 姿态传感器-加速度
					phoneJsd.setText(mDate.get("phoneJsd"));
					// 温度传感器
					phoneWd.setText(mDate.get("phoneWd"));
					// 磁场传感器
					phoneCc.setText(mDate.get("phoneCc"));
					// 光感传感器
					phoneLd.setText(mDate.get("phoneLd"));
					// 压力传感器
					phoneYl.setText(mDate.get("phoneYl"));
					
					break;
			}
		}
    };
    
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){  
        @Override  
        public void onReceive(Context arg0, Intent intent) {  
            String action = intent.getAction();  
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)){
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // level divided by scale gives the percentage, e.g. level 45 with scale 50 shows
                // 90%; if the extras are missing, the defaults 0 and 100 give 0%.
                int dl = (level * 100) / scale;
                // Voltage comes in millivolts and is divided by 1000, e.g. 4123 shows as 4.123V;
                // temperature comes in tenths of a degree and integer division drops the fraction,
                // e.g. 287 shows as 28°C.
                int dcdy = intent.getIntExtra("voltage", 0);
                int dcwd = ((intent.getIntExtra("temperature", 0))/10);
                
                phoneBatteryDl.setText(dl+"%");
                phoneBatteryDy.setText((float)dcdy/1000+"V");
                phoneBatteryWd.setText(dcwd+"°C");
                
                // Values 1 and 2 are BatteryManager's AC and USB constants; 0 (on battery) or any
                // other value hides the charging row, and a missing extra defaults to 1 and shows
                // as AC.
                switch (intent.getIntExtra("plugged", 1)) {
                case 1:
                	phoneBatteryCdLayout.setVisibility(View.VISIBLE);
                	phoneBatteryCd.setText("AC充电");  
                	break;
                case 2:
                	phoneBatteryCdLayout.setVisibility(View.VISIBLE);
                	phoneBatteryCd.setText("USB充电");  
                	break;
                default:
                	phoneBatteryCdLayout.setVisibility(View.GONE);
                	break;
                } 
                
                // Codes 1 to 5 are BatteryManager's unknown, good, overheat, dead and over-voltage
                // health constants; any other code leaves the previous text in place.
                switch (intent.getIntExtra("health", 1)) {
                case 1:
                	phoneBatteryJk.setText("未知错误");  
                	break;
                case 2:
                	phoneBatteryJk.setText("状态良好");
                	break;
                case 3:
                	phoneBatteryJk.setText("电池过热");
                	break;
                case 4:
                	phoneBatteryJk.setText("电池没有电");
                	break;
                case 5:
                	phoneBatteryJk.setText("电池电压过高");
                	break;
                } 
            }  
        }
    };
    
    // 注销电量广播
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag skips unregistering when onDestroy runs before the worker thread has registered
        // the receiver.
        if (mBatReceiverRegistered) {
            unregisterReceiver(mBatInfoReceiver);
            mBatReceiverRegistered = false;
        }
    }
}
