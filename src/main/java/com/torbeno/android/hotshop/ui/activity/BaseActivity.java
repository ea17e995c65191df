/*
 * Serves as the base screen for the app's activities. It wraps each subclass's content in a shared
 * root layout with a configurable top bar, and it wires the app-wide services: preferences,
 * network client, HTTP loader, DAO factory and image loader. onCreate runs a fixed chain of setup
 * hooks and calls the subclass's initTop, initLayout and initView only after the root layout
 * exists, so setContentView can add the subclass view into the content frame. Every top-bar click
 * arrives at the one onClick, which dispatches by view id to private handlers; each handler calls
 * a registered listener or falls back to going back. The class also reacts to connectivity
 * broadcasts and HTTP result codes, and on login it writes the user into preferences, database
 * tables and the core data manager.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.db.DaoFactory;
import com.torbeno.android.hotshop.db.dao.LoginDao;
import com.torbeno.android.hotshop.db.dao.UserDao;
import com.torbeno.android.hotshop.domain.vo.DownloadVO;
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
import com.torbeno.android.hotshop.ui.activity.setting.ScreenLockSettingActivity;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.BitmapUtils;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends FragmentActivity implements IHttpRespCode, IHttpRespListener, View.OnClickListener{

    /**
     * Dialog id that onCreateDialog builds as a loading TipDialog.
     */
    public static final int DIALOG_ID_LOADING = 1;

    /**
     * Longest title enableNormalTitle shows uncut; a 14-character title becomes its first 10
     * characters plus "...", 13 in all.
     */
    public static final int MAX_TITLE_LEN = 10;

    /**
     * Evaluated per instance, so each subclass logs under its own simple class name.
     */
    protected String TAG = getClass().getSimpleName();

	/*--------------------------------------------
	 *                数据声明
	 * ------------------------------------------*/
	
    /**应用程序*/
    protected AppApplication mApplication;
    
    /**设置信息*/
    protected SettingsPreferences mSettingPreferences;
    
    /**网络客户端*/
    protected NetworkClient mClient;
    
    /**HTTP加载器*/
    protected HttpLoader httpLoader;
    
    /**Dao工厂*/
    protected DaoFactory daoFactory;
    
    /**数据解析*/
    protected IResponseParser mGson = new JsonResponseParser();
    
    /**图片加载器*/
    protected ImageLoader mImageLoader;
    
    /**图片选项*/
    protected DisplayImageOptions mOptions;
    
    /**网络是否可用*/
	protected boolean isConnected = true;
	
	/**系统广播接收器*/
	protected BroadcastReceiver	mSystemBroadcastReceiver;
	
	/*--------------------------------------------
     *                控件声明
     * ------------------------------------------*/
    
    /**布局：顶部*/
    private RelativeLayout layoutTop;
    
    /**布局：内容*/
    private FrameLayout layoutContent;
    /**
     * Each group of title views below is filled only by the enable...Title variant whose layout
     * was inflated into mStubTitle; the groups of the other variants stay null.
     */
    private TextView mTxtNormalName;
    private TextView mTxtNumberName, mTxtNumberNumber;
    private TextView mTxtSubMainTitle, mTxtSubTitle;
    private TextView mTxtImageName, mTxtImageImage;

    /**副标题*/
    private TextView mFancySubTitle;
    
    /**布局：菜单栏*/
    protected ImageView mIvRightNav,mIvRight2Nav;
    private ImageButton mImageSearch;
    private ImageView mImgMenu;
    private ImageView mTxtBack;
    private TextView mTxtRightNav;
    private TextView mTxtLeftNav;
    protected Spinner mSpinnerRight;
    private ProgressBar mPbProgress;
    /**
     * The stub can be inflated at most once; after that, calls only update the inflated views.
     */
    private ViewStub mStubTitle;
    /**
     * Shared by all title variants: once any one has inflated the stub, the others skip inflation,
     * find their own view fields null and set nothing.
     */
    private boolean mIsInflate;
    
	/*--------------------------------------------
	 *                界面声明
	 * ------------------------------------------*/
    private RelativeLayout layoutTopBarBack; 

	/*--------------------------------------------
	 *                监听声明
	 * ------------------------------------------*/
	private OnMenuListener mOnMenuListener;
	/**
	 * Each listener stays null until its setter runs; the matching handler then does nothing,
	 * except back, which finishes the activity.
	 */
	private OnSearchListener mOnSearchListener;
	private OnTitleListener mOnTitleListener;
	private OnSubTitleListener mOnSubTitleListener;
	private OnBackListener mOnBackListener;
	private OnNavLeftListener mOnNavLeftListener;
	private OnNavRightListener mOnNavRightListener;
	private OnNavRightIvListener mOnNavRightIvListener;  
	private OnNavRight2IvListener mOnNavRight2IvListener; 
	
	/*--------------------------------------------
	 *                通用声明
	 * ------------------------------------------*/
	
	/**首对话框ID*/
	protected static final int DIALOG_ID_FIRST = 1000;
	
	/**消息处理器*/
	protected MyHandler		mHandler = new MyHandler(this);
	
	/**
	 * Any message delivered here, whatever its what value, opens the screen-lock setting screen in
	 * protect mode; onResume hands this handler to AustriaUtil.lockScreen.
	 */
	protected final Handler handler = new Handler() {
	    @Override
        public void handleMessage(Message msg) {
	        IntentManager.goScreenLockSettingActivity(BaseActivity.this, ScreenLockSettingActivity.ACTION_PROTECT);
        }
	};
	
	/*--------------------------------------------
     *                 工具方法
     * ------------------------------------------*/
	
	public String getIdCardNumForShow(String idCard){
		
		// Returned unchanged for blank input and whenever slicing throws.
		String showName = "";
		try {
			if(StringUtils.isBlank(idCard)){
				return showName;
			}
			
			int len = idCard.length();
			
			// Keeps the first six and last four characters around a fixed "****":
			// "123456789012345678" gives "123456****5678", and "1234567" gives "123456****4567".
			// Input shorter than six characters makes substring throw, and the catch leaves the
			// result empty.
			String start = idCard.substring(0,6);
			String end = idCard.substring(len-4);
			String center = "****";
			
			showName = start + center + end;
				
			return showName;
		} catch (Exception e) {
		}
		
		return showName;
	}
	
	public String getNameForShow(String name) {
		String showName = "";

		try {
			if (StringUtils.isBlank(name)) {
				return showName;
			}

			int len = name.length();
			// Keeps the first character and writes one '*' for each remaining one, so "abcd"
			// becomes "a***". A one-character name fails this check and yields the empty string.
			if (len - 1 > 0) {
				StringBuffer sb = new StringBuffer();
				sb.append(name.charAt(0));
				for (int i = 0; i < len - 1; i++) {
					sb.append("*");
				}
				showName = sb.toString();
			}

			return showName;

		} catch (Exception e) {

		}
		return showName;
	}
	
    //--------------------------------- LIFECYCLE FUNCTION ----------------------------------//

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The receiver is registered before any other setup, so connectivity changes are seen from
        // the start until onDestroy unregisters it.
        initBroadcastReceiver();
        
        initBaseData();
        // Hook that runs after the base services exist but before the root layout is set, so it
        // may use services but no views.
        initPreData();
        // Must run before initTop, initLayout and initView: it sets the root layout and looks up
        // the top-bar views and the content frame that those hooks and the overridden
        // setContentView use. Before this call those fields are null.
        initBaseView();
        initTop();
        initLayout();
        initView();
        initListener();
        initData();
        
        AppApplication application = (AppApplication) getApplication();
        // Registers this activity with the application's activity manager; it is popped again in
        // onBackPressed or onDestroy.
        application.getActivityManager().pushActivity(this);
    }   

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	
    	AppApplication application = (AppApplication) getApplication();
        // The hardware back key pops here. Finishing through onBack or finish() pops in onDestroy.
        application.getActivityManager().popActivity(this);
    }
    
    @Override
    protected void onStart() {
    	
    	// Logs use the literal tag "TAG", not the per-class TAG field.
    	Log.i("TAG", "onStart - this=" + this);
    	
    	super.onStart();
    }
    
    @Override
    protected void onResume() {
    	
    	Log.i("TAG", "onResume - this=" + this);
    	
        // Marks this activity as the application's current one before the screen-lock check runs.
        mApplication.setCurrentActivity(this);
        super.onResume();
        // Gets the settings and the lock handler defined above; any message sent to that handler
        // opens the screen-lock setting screen.
        AustriaUtil.lockScreen(mSettingPreferences,handler);
        
    	// Pairs with StatService.onPause in onPause for the statistics service's page tracking.
    	StatService.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	
    	Log.i("TAG", "onPause - this=" + this);
    	
    	super.onPause();
    	
    	StatService.onPause(this);
    }
    
    @Override
    protected void onStop() {
    	
    	Log.i("TAG", "onStop - this=" + this);
    	
    	super.onStop();
    	// Runs after super.onStop, with the same preferences that onResume passes to the lock
    	// check.
    	AustriaUtil.checkTopScreen(this,mSettingPreferences,false);
    }
        
    @Override
    protected void onDestroy() {
    	
    	super.onDestroy();
    	((AppApplication) getApplication()).getActivityManager().popActivity(this);
    	
    	// Balances the registration done in onCreate; the helper's null check makes a second call
    	// harmless.
    	unRegisterSystemBroadcastReceiver();
    }
    
    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets subclasses add their own state after the framework has saved view state; onRestore
		// is the matching hook.
		onSave(outState);
	}
    
    @Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		onRestore(savedInstanceState);
	}
    
    /**
     * Empty hook; override it to write extra fields into outState.
     */
    protected void onSave(Bundle outState) {
    }
    
    /**
     * Empty hook, called after the framework restores views, so an override sees the restored
     * widget state.
     */
    protected void onRestore(Bundle savedInstanceState) {
	}
    
    //--------------------------------- SETUP FUNCTION ---------------------------------------//
    
    private void initBroadcastReceiver(){
    	
    	registerSystemBroadcastReceiver();
    }
    
    private void initBaseData() {

        // Taken from the application singleton; these fields are ready before any subclass hook
        // runs.
        mApplication = (AppApplication)AppApplication.getInstance();
        mSettingPreferences = mApplication.getmPreferences();
        mClient = mApplication.getClient();
        httpLoader = HttpLoader.getDefault(this);
        daoFactory = DaoFactory.getInstance(this);
        mImageLoader = ImageLoader.getInstance();
        // Display options used by showThumbnail: images are cached in memory and on disk and EXIF
        // orientation is applied. The default image shows while loading and on failure, the target
        // view is cleared before each load, and bitmaps are decoded with power-of-two sampling in
        // ARGB_8888.
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
        		.cacheInMemory(true).considerExifParams(true).showImageOnFail(R.drawable.defult_img)
                .showImageOnLoading(R.drawable.defult_img).resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }
    
    /**
     * 初始化父页面
     */
    private void initBaseView() {
        
        // Calls the superclass version directly because this class overrides setContentView to add
        // into layoutContent, which does not exist until this root layout is set.
        super.setContentView(R.layout.layout_root_page);
        
        layoutTop = (RelativeLayout) findViewById(R.id.layout_root_top);
        layoutContent = (FrameLayout) findViewById(R.id.layout_root_content);
        // The root layout may lack layout_top_back; its absence is exactly what isComonTopbar
        // tests.
        layoutTopBarBack = (RelativeLayout) findViewById(R.id.layout_top_back);
        if(layoutTopBarBack!=null)
        layoutTopBarBack.setOnClickListener(this);
        mFancySubTitle    =(TextView) findViewById(R.id.top_id_sub_title);
        mImgMenu        = (ImageView) findViewById(R.id.top_id_menu);
        mImgMenu.setOnClickListener(this);
        mTxtBack        = (ImageView) findViewById(R.id.top_id_back);
        mTxtBack.setOnClickListener(this);
        mTxtLeftNav     = (TextView) findViewById(R.id.top_id_left_nav);
        mTxtLeftNav.setOnClickListener(this);
        mStubTitle      = (ViewStub) findViewById(R.id.top_id_title);
        mTxtRightNav    = (TextView) findViewById(R.id.top_id_right_nav);
        mTxtRightNav.setOnClickListener(this);
        mIvRightNav     = (ImageView) findViewById(R.id.top_id_right_nav_iv);
        mIvRightNav.setOnClickListener(this);
        mIvRight2Nav    = (ImageView) findViewById(R.id.top_id_right2_nav_iv);
        mIvRight2Nav.setOnClickListener(this);
        mImageSearch    = (ImageButton) findViewById(R.id.top_id_search_ibtn);
        mImageSearch.setOnClickListener(this);
        mSpinnerRight   = (Spinner) findViewById(R.id.top_id_right_spi);
        mPbProgress     = (ProgressBar) findViewById(R.id.top_id_progress);
        
        // When layout_top_back exists, the back button is shown by default.
        if(!isComonTopbar()){
        	 enableBack(true);
        }
    }
   

    protected void initPreData() {
    	
    }
    
    /**
     * Hook that runs after initView, for attaching listeners to the views the subclass looked up.
     */
    protected void initListener() {
    	
    }
    
    protected void initErrorView(){
    	
    }
    
    /**
     * Last setup hook, run once views and listeners exist.
     */
    protected void initData() {
        
    }
    
    protected void refreshView(){
    }
    
    /**
     * Subclasses call setContentView here; it adds their view into the content frame below the top
     * bar.
     */
    protected abstract void initLayout();

    /**
     * Runs after initLayout, so the subclass's own content views can be found.
     */
    protected abstract void initView();
    
    /**
     * Runs before initLayout and works on top-bar views that come from the root layout.
     */
    protected abstract void initTop();
    
    //---------------------------------- UI ---------------------------------------//
    
    @Override
    public void setContentView(int layoutResID) {
        
        // Inflated with a null parent, so the resource root's layout_ attributes are dropped;
        // addView then uses the FrameLayout's default match_parent params.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        layoutContent.addView(view);
    }
    
    @Override
    public void setContentView(View view) {
        // Repeated calls stack views in the frame instead of replacing the earlier one.
        layoutContent.addView(view);
    }
    
    public void enableTop(boolean enabled) {
        if (enabled) {
            layoutTop.setVisibility(View.VISIBLE);
        } else {
            layoutTop.setVisibility(View.GONE);
        }
    }
    
    /**
     * 是否是公用Topbar
     * @return false是其他ui界面自己实现的Topbar
     */
    private boolean isComonTopbar(){
    	
    	// True when the root layout lacks layout_top_back. In that case left-nav and title clicks
    	// go to their listeners and left-nav ids are read as text; otherwise those clicks act as
    	// back and ids are read as drawables.
    	return layoutTopBarBack==null;
    }

    /**
     * 普通标题
     * @param enabled
     * @param resId
     */
    public void enableNormalTitle(boolean enabled, int resId) {
        if (enabled) {
            if (!mIsInflate) {
                // A ViewStub can be inflated only once, so whichever title variant is called first
                // fixes the title layout for the life of the activity.
                mStubTitle.setLayoutResource(R.layout.layout_content_top_title_normal);
                mTxtNormalName = (TextView) mStubTitle.inflate();
                mTxtNormalName.setOnClickListener(this);
                mIsInflate = true;
            }
            // An id of 0 or below leaves the current text; a later call with a positive id
            // replaces it.
            if (resId > 0) {
            	if(mTxtNormalName != null){
            		String t = getString(resId);
            		if(t.length()>MAX_TITLE_LEN){
                		t = t.substring(0,MAX_TITLE_LEN)+"...";
                	}
                    mTxtNormalName.setText(t);
            	}
            }
        } else {
            // Once the stub has been inflated, it passes this visibility on to the inflated view,
            // so the title disappears either way.
            mStubTitle.setVisibility(View.GONE);
        }
    }
    
    public void enableNormalTitle(boolean enabled,String title) {
        if (enabled) {
            if (!mIsInflate) {
                mStubTitle.setLayoutResource(R.layout.layout_content_top_title_normal);
                mTxtNormalName = (TextView) mStubTitle.inflate();
                mTxtNormalName.setOnClickListener(this);
                mIsInflate = true;
            }
            if(mTxtNormalName != null){
            	// A null title shows as empty text; truncation follows the same rule as the
            	// resource-id version.
            	String t = StringUtils.nullToEmpty(title);
        		if(t.length()>MAX_TITLE_LEN){
            		t = t.substring(0,MAX_TITLE_LEN)+"...";
            	}
                mTxtNormalName.setText(t);
            }
        } else {
            mStubTitle.setVisibility(View.GONE);
        }
    }
    
    /**
     * 带有数字的标题
     * @param enabled
     * @param resId
     * @param number
     */
    public void enableNumberTitle(boolean enabled, int resId, int number) {
        if (enabled) {
            if (!mIsInflate) {
                mStubTitle.setLayoutResource(R.layout.layout_content_top_title_number);
                View view = mStubTitle.inflate();
                view.setOnClickListener(this);
                mTxtNumberName = (TextView) view.findViewById(R.id.content_top_id_title_number_name);
                mTxtNumberNumber = (TextView) view.findViewById(R.id.content_top_id_title_number_number);
                mIsInflate = true;
            }
            if(mTxtNumberName != null){
            	
            	if (resId > 0) {
                  mTxtNumberName.setText(resId);
                }
              
                // The number is always set, formatted through common_brackets, even when resId is
                // 0 and the name is left alone.
                mTxtNumberNumber.setText(getString(R.string.common_brackets,number));
            }
        } else {
            mStubTitle.setVisibility(View.GONE);
        }
    }
    
    /**
     * 带有图片的标题
     * @param enabled
     * @param resId
     * @param resImage
     */
    public void enableImageTitle(boolean enabled, int resId, int resImage) {
        if (enabled) {
            if (!mIsInflate) {
                mStubTitle.setLayoutResource(R.layout.layout_content_top_title_image);
                View view = mStubTitle.inflate();
                view.setOnClickListener(this);
                mTxtImageName = (TextView) view.findViewById(R.id.content_top_id_title_image_name);
                mTxtImageImage = (TextView) view.findViewById(R.id.content_top_id_title_image_image);
                mIsInflate = true;
            }
            
            if(mTxtImageName != null){
            	// An id of 0 or below hides the matching text view instead of leaving stale text
            	// in it.
            	if (resId > 0) {
                    mTxtImageName.setText(resId);
                    mTxtImageName.setVisibility(View.VISIBLE);
                } else {
                    mTxtImageName.setVisibility(View.GONE);
                }
                
                if (resImage > 0) {
                    // resImage is a string resource shown as text on a TextView, not a drawable.
                    mTxtImageImage.setText(resImage);
                    mTxtImageImage.setVisibility(View.VISIBLE);
                } else {
                    mTxtImageImage.setVisibility(View.GONE);
                }
            }
        } else {
            mStubTitle.setVisibility(View.GONE);
        }
    }
    
    /**
     * 带有图片的标题
     * @param enabled
     * @param resId
     * @param image
     */
    public void enableImageTitle(boolean enabled, int resId, String image) {
        if (enabled) {
            if (!mIsInflate) {
                mStubTitle.setLayoutResource(R.layout.layout_content_top_title_image);
                View view = mStubTitle.inflate();
                view.setOnClickListener(this);
                mTxtImageName = (TextView) view.findViewById(R.id.content_top_id_title_image_name);
                mTxtImageImage = (TextView) view.findViewById(R.id.content_top_id_title_image_image);
                mIsInflate = true;
            }
            
            if(mTxtImageName != null){
            	if (resId > 0) {
                    mTxtImageName.setText(resId);
                    mTxtImageName.setVisibility(View.VISIBLE);
                } else {
                    mTxtImageName.setVisibility(View.GONE);
                }
                
                // An empty string hides the image text; a non-empty one is shown as given.
                if (!StringUtils.isEmpty(image)) {
                    mTxtImageImage.setText(image);
                    mTxtImageImage.setVisibility(View.VISIBLE);
                } else {
                    mTxtImageImage.setVisibility(View.GONE);
                }
            }
        } else {
            mStubTitle.setVisibility(View.GONE);
        }
    }
    
    /**
     * 带有副标题的标题
     * @param enabled
     * @param resMainTitle
     * @param resSubTitle
     */
    public void enableSubTitle(boolean enabled, int resMainTitle, int resSubTitle) {
        if (enabled) {
            if (!mIsInflate) {
                mStubTitle.setLayoutResource(R.layout.layout_content_top_title_sub);
                View view = mStubTitle.inflate();
                view.setOnClickListener(this);
                mTxtSubMainTitle = (TextView) view.findViewById(R.id.content_top_id_title_sub_main_id);
                mTxtSubTitle = (TextView) view.findViewById(R.id.content_top_id_title_sub_sub_id);
                mIsInflate = true;
            }
            
            if(mTxtSubMainTitle != null){
            	// With resMainTitle 0 the main title keeps its earlier text, while resSubTitle 0
            	// hides the sub-title line.
            	if(resMainTitle > 0) {
                    mTxtSubMainTitle.setText(resMainTitle);
                }
            }
            if(mTxtSubTitle != null){
            	if (resSubTitle > 0) {
                    mTxtSubTitle.setVisibility(View.VISIBLE);
                    mTxtSubTitle.setText(resSubTitle);
                } else {
                    mTxtSubTitle.setVisibility(View.GONE);
                }
            	
            	// The separate top-bar sub-title view is shown and made clickable only with a
            	// custom top bar, that is, when layout_top_back is present; otherwise it is
            	// hidden.
            	if(!isComonTopbar()&&mFancySubTitle!=null){
            		 mFancySubTitle.setVisibility(View.VISIBLE);
            		 mFancySubTitle.setOnClickListener(this);
                 }else{
                     mFancySubTitle.setVisibility(View.GONE);
                 }
            }
        } else {
            mStubTitle.setVisibility(View.GONE);
        }
    }
    
    /**
     * 带有副标题的标题
     * @param enabled
     * @param main
     * @param sub
     */
    public void enableSubTitle(boolean enabled, String main, String sub) {
        if (enabled) {
            if (!mIsInflate) {
                mStubTitle.setLayoutResource(R.layout.layout_content_top_title_sub);
                View view = mStubTitle.inflate();
                view.setOnClickListener(this);
                mTxtSubMainTitle = (TextView) view.findViewById(R.id.content_top_id_title_sub_main_id);
                mTxtSubTitle = (TextView) view.findViewById(R.id.content_top_id_title_sub_sub_id);
                mIsInflate = true;
            }
            if(mTxtSubMainTitle != null){
            	  // Blank main text leaves the main title unchanged; blank sub text hides the
            	  // sub-title line.
            	  if (!StringUtils.isBlank(main)) {
                      mTxtSubMainTitle.setText(main);
                  } 
            }
            if(mTxtSubTitle != null){
            	if (!StringUtils.isBlank(sub)) {
                	
                    mTxtSubTitle.setVisibility(View.VISIBLE);
                    mTxtSubTitle.setText(sub);
                } else {
                    mTxtSubTitle.setVisibility(View.GONE);
                }
            	 if(!isComonTopbar()&&mFancySubTitle!=null){
            		 mFancySubTitle.setVisibility(View.VISIBLE);
            		 mFancySubTitle.setOnClickListener(this);
                 }else{
                     mFancySubTitle.setVisibility(View.GONE);
                 }
            }
        } else {
            mStubTitle.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * 菜单按钮
     * @param enabled
     */
    public void enableMenu(boolean enabled) {
        if (enabled) {
            mImgMenu.setVisibility(View.VISIBLE);
        } else {
            mImgMenu.setVisibility(View.GONE);
        }
    }
    
    /**
     * 后退按钮
     * @param enabled
     */
    public void enableBack(boolean enabled) {
        if (enabled) {
            mTxtBack.setVisibility(View.VISIBLE);
        } else {
            mTxtBack.setVisibility(View.GONE);
        }
    }
    
    /*--------------------------------------------
     *        导航图标或者名称,接口重载
     * ------------------------------------------*/
    public void enableLeftNav(boolean enabled, int resId) {
        
    	// With the common top bar the id is read as a string and shown as text; otherwise it is
    	// read as a drawable for the button background, and a missing resource is only logged.
    	if(isComonTopbar()){
    		if (resId > 0) {
                mTxtLeftNav.setText(resId);
            }
    	}else{
    		if (resId > 0) {
                try {
                    mTxtLeftNav.setBackgroundResource(resId);
                } catch (Resources.NotFoundException e) {
                    Log.e(TAG, "ICON is unFOUND");
                }
            }
    	}

        // Visibility follows enabled in both cases, even when resId is 0 and nothing was set.
        if (enabled) {
            mTxtLeftNav.setVisibility(View.VISIBLE);
        } else {
            mTxtLeftNav.setVisibility(View.GONE);
        }
    }
    
    public void enableLeftNav(boolean enabled, String leftNav){
    	
    	// Only this branch honours enabled. In the other branch the view is made visible when the
    	// image load starts and again when it ends, whatever enabled says.
    	if(isComonTopbar()){
    		mTxtLeftNav.setText(StringUtils.nullToEmpty(leftNav));

            if (enabled) {
                mTxtLeftNav.setVisibility(View.VISIBLE);
            } else {
                mTxtLeftNav.setVisibility(View.GONE);
            }
    	}else{
            // leftNav is treated as an image URL here and loaded without a target view; on success
            // the bitmap becomes the button background.
            mImageLoader.loadImage(leftNav, new ImageLoadingListener(){

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                 
                    mTxtLeftNav.setVisibility(View.VISIBLE);
                    
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    mTxtLeftNav.setVisibility(View.VISIBLE);
                    
                }

                @SuppressWarnings("deprecation")
                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                    BitmapDrawable bma = new BitmapDrawable(getResources(),bitmap);
                    mTxtLeftNav.setBackgroundDrawable(bma);
                    mTxtLeftNav.setVisibility(View.VISIBLE);
                    
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                    mTxtLeftNav.setVisibility(View.VISIBLE);
                    
                }
                
            });
    	}
    }
    
    /**
     * @param enabled
     * @param adpater
     * @param listener
     */
    public void enableRightSpi(boolean enabled, BaseAdapter adpater, AdapterView.OnItemSelectedListener listener) {
        if (enabled) {
            mSpinnerRight.setVisibility(View.VISIBLE);
            // Adapter and listener are replaced only when enabling; disabling just hides the
            // spinner and keeps them.
            mSpinnerRight.setAdapter(adpater);
            mSpinnerRight.setOnItemSelectedListener(listener);
        } else {
            mSpinnerRight.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes the right text button itself, so subclasses can change it beyond what the enable
     * methods offer.
     */
    protected View getRightNav(){
      return mTxtRightNav;
    }
    
    public void enableRightNav(boolean enabled, int resId) {
        if (resId > 0) {
            try {
                // Tries the id as a background drawable first; if no such drawable exists, the
                // same id is used as a string resource for the text.
                mTxtRightNav.setBackgroundResource(resId);
            } catch (Resources.NotFoundException e) {
                Log.w(TAG, "设置导航-ICON-失败，改成设置文字");
                mTxtRightNav.setText(resId);
            }
        }

        if (enabled) {
            mTxtRightNav.setVisibility(View.VISIBLE);
        } else {
            mTxtRightNav.setVisibility(View.GONE);
        }
    }
    
    /**
     * 右边的按钮为图片
     * @param enabled
     * @param resId
     */
    public void enableRightIvNav(boolean enabled, int resId) {
        if (resId > 0) {
            try {
                // A missing drawable is ignored, leaving the old background in place.
                mIvRightNav.setBackgroundResource(resId);
            } catch (Resources.NotFoundException e) {
            }
        }

        if (enabled) {
            mIvRightNav.setVisibility(View.VISIBLE);
        } else {
            mIvRightNav.setVisibility(View.GONE);
        }
    }

    /**
     * 右边的按钮为图片
     * @param enabled
     * @param resId
     */
    public void enableRight2IvNav(boolean enabled, int resId) {
        if (resId > 0) {
            try {
                mIvRight2Nav.setBackgroundResource(resId);
            } catch (Resources.NotFoundException e) {
            }
        }
        
        if (enabled) {
            mIvRight2Nav.setVisibility(View.VISIBLE);
        } else {
            mIvRight2Nav.setVisibility(View.GONE);
        }
    }


    public void enableRightNav(boolean enabled, String rightNav){
    	
    	// Setting text does not clear a background set by the resource-id overload; null becomes
    	// empty text.
    	mTxtRightNav.setText(StringUtils.nullToEmpty(rightNav));

        if (enabled) {
            mTxtRightNav.setVisibility(View.VISIBLE);
        } else {
            mTxtRightNav.setVisibility(View.GONE);
        }
    }
    
    /**
     * 搜索按钮
     * @param enabled
     */
    public void enableSearch(boolean enabled) {
        if (enabled) {
            mImageSearch.setVisibility(View.VISIBLE);
        } else {
            mImageSearch.setVisibility(View.GONE);
        }
    }
    
    /**
     * 禁止导航按钮
     * @param forbidden
     */
    public void forbidRightNav(boolean forbidden) {
        if (forbidden) {
            // Only clickability and text colour change; visibility and the registered listener
            // stay as they are. Clearing the flag always sets white, whatever the colour was
            // before.
            mTxtRightNav.setClickable(false);
            mTxtRightNav.setTextColor(Color.GRAY);
        } else {
            mTxtRightNav.setClickable(true);
            mTxtRightNav.setTextColor(Color.WHITE);
        }
    }

    /**
     * 进度浮标
     * @param enabled
     */
    public void enableProgress(boolean enabled) {
        if (enabled) {
            mPbProgress.setVisibility(View.VISIBLE);
        } else {
            mPbProgress.setVisibility(View.GONE);
        }
    }

    //----------------------------------------- SET LISTENER -----------------------------------//

    public void setOnBackListener(OnBackListener listener) {
        // With no back listener set, onBack finishes the activity.
        mOnBackListener = listener;
    }
    
    public void setOnOpenMenuListener(OnMenuListener listener) {
        mOnMenuListener = listener;
    }
    
    public void setOnNavLeftListener(OnNavLeftListener listener) {
    	
    	// Kept only with the common top bar. With a custom top bar the left button always acts as
    	// back, so the listener is dropped.
    	if(isComonTopbar())
        mOnNavLeftListener = listener;
    }
    
    public void setOnNavRightListener(OnNavRightListener listener) {
        mOnNavRightListener = listener;
    }
    
    public void setOnNavRightIvListener(OnNavRightIvListener listener) {
        mOnNavRightIvListener = listener;
    }
    
    public void setOnNavRight2IvListener(OnNavRight2IvListener listener) {
        mOnNavRight2IvListener = listener;
    }
    
    public void setOnTitleListener(OnTitleListener listener) {
        mOnTitleListener = listener;
    }
    
    public void setOnSubTitleListener(OnSubTitleListener listener) {
        // Also reveals the sub-title view and routes its clicks through onClick to this listener.
        mFancySubTitle.setVisibility(View.VISIBLE);
        mFancySubTitle.setOnClickListener(this);
        mOnSubTitleListener = listener;
    }
    
    public void setOnSearchListener(OnSearchListener listener) {
        // Registers onClick on the sub-title view, not on the search button. The search button got
        // its click handler in initBaseView, and each view's click is routed by its id.
        mFancySubTitle.setOnClickListener(this);
        mOnSearchListener = listener;
    }

    //----------------------------------------- EVENT PROCESS ----------------------------------//
    
    private void onMenu() {
        if (mOnMenuListener != null) {
            mOnMenuListener.onOpen();
        }
    }
    
    private void onBack() {
        // A registered listener replaces the default finish() and has to close the screen itself
        // if that is wanted.
        if (mOnBackListener == null) {
            finish();
        } else {
            mOnBackListener.onBack();
        }
    }
    
    private void onNavLeft() {
    	
    	// A custom top bar makes the left button behave as back.
    	if(!isComonTopbar()){
    		onBack();
    	}else{
    		if (mOnNavLeftListener != null) {
                mOnNavLeftListener.onNavLeft();
            }
    	}
    }
    
    private void onNavRight() {
        if (mOnNavRightListener != null) {
            mOnNavRightListener.onNavRight();
        }
    }
    
    private void onNavRightIv() {
        if (mOnNavRightIvListener != null) {
            mOnNavRightIvListener.onNavRightIv();
        }
    }
    
    private void onNavRight2Iv() {
        if (mOnNavRight2IvListener != null) {
            mOnNavRight2IvListener.onNavRight2Iv();
        }
    }
    
    private void onSearch() {
        if (mOnSearchListener != null) {
            mOnSearchListener.onSearch();
        }
    }
    
    private void onTitle() {
    	
    	// The same rule holds for title clicks: with a custom top bar the title acts as back.
    	if(!isComonTopbar()){
        	onBack();
        }else{
        	if (mOnTitleListener != null) {
                mOnTitleListener.onTitle();
            }
        }
    }
    
    private void onSubTitle() {
        if (mOnSubTitleListener != null) {
            mOnSubTitleListener.onSubTitle();
        }
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for every view that registered this as its click listener; ids not
        // listed fall to default and are ignored.
        switch (v.getId()) {
            case R.id.top_id_menu: {
                onMenu();
                break;
            }
            
            case R.id.top_id_back:
            // The back icon and the whole back area both lead to onBack.
            case R.id.layout_top_back:{
                onBack();
                break;
            }
            
            case R.id.top_id_left_nav: {
                onNavLeft();
                break;
            }
                
            case R.id.top_id_right_nav: {
                onNavRight();
                break;
            }
                
            case R.id.top_id_search_ibtn: {
                onSearch();
                break;
            }
                
            // Clicks on the root views of the number, image and sub-title layouts count as title
            // clicks.
            case R.id.content_top_id_title_number_root:
            case R.id.content_top_id_title_image_root:
            case R.id.content_top_id_title_sub_root: {
                onTitle();
                break;
            }

            case R.id.top_id_sub_title: 
                onSubTitle();
            	break;	
                
            case R.id.top_id_right_nav_iv: 
                onNavRightIv();
            	break;
            	
            case R.id.top_id_right2_nav_iv: 
                onNavRight2Iv();
            	break;	
            default:break;
        }
    }
    
    //--------------------------------------- INTERFACE --------------------------------------//
    
    public interface OnBackListener {
        /**
         * Called instead of finish() when the top-bar back control is clicked.
         */
        public void onBack();
    }
    
    public interface OnMenuListener {
        /**
         * Called when the menu icon is clicked.
         */
        public void onOpen();
    }
    
    public interface OnNavLeftListener {
        /**
         * Called on left-nav clicks, and only while the common top bar is in use.
         */
        public void onNavLeft();
    }
    
    public interface OnNavRightListener {
        /**
         * Called when the right text button is clicked, unless forbidRightNav made it unclickable.
         */
        public void onNavRight();
    }
    
    public interface OnNavRightIvListener {
        /**
         * Called when the first right image button is clicked.
         */
        public void onNavRightIv();
    }
    
    public interface OnNavRight2IvListener {
        /**
         * Called when the second right image button is clicked.
         */
        public void onNavRight2Iv();
    }
    
    
    public interface OnNavAddListener {
        public void onNavAdd();
    }
    
    public interface OnSearchListener {
        /**
         * Called when the search button is clicked.
         */
        public void onSearch();
    }
    
    public interface OnTitleListener {
        /**
         * Called on title clicks while the common top bar is in use.
         */
        public void onTitle();
    }
    
    public interface OnSubTitleListener {
        /**
         * Called when the top-bar sub-title view is clicked.
         */
        public void onSubTitle();
    }

    //--------------------------------------- HTTP RESPONSE ----------------------------------//

    @Override
    public void onResponse(int what, Object response, int key, Object tag) {
    	
        Log.v(TAG, "onResponse(), code=" + what);

        // Result codes are matched as literal values. 3 checks a BaseHttpResponse for error code
        // 401 and broadcasts the need-login action, 4 shows the network-unavailable toast, and
        // every other code is ignored. Subclasses that override this should call super to keep
        // these reactions.
        switch (what) {

            case 3: {
            	if(response instanceof BaseHttpResponse){
            		int code = ((BaseHttpResponse)response).getErrorCode();
            		// For example, what 3 with error code 500 does nothing; only 401 sends the
            		// broadcast, and a response that is not a BaseHttpResponse is skipped.
            		if(code==401){
            			// 需要登录
            	    	sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION"));
            		}
            	}
                
                break;
            }
            
            case 4: {
                Log.e(TAG, "onResponse()::code=netowrk error");
                
                AustriaUtil.toast(BaseActivity.this, R.string.common_network_unavaiable);
                
                break;
            }

            default: {
                break;
            }
        }
    }

    //--------------------------------------- DIALOG -----------------------------------------//

    @SuppressWarnings("rawtypes")
	@Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;

        switch (id) {
	        // Only id 1 is built here; every other id goes to the superclass, which returns null
	        // for ids it does not know.
	        case DIALOG_ID_LOADING: {
	        	
	            dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
	        }
	
	            break;
	        default: {
	            dialog = super.onCreateDialog(id, args);
	        }
	            break;
        }
        return dialog;
    }

    //--------------------------------------- COMMON FUNCTION --------------------------------//
 
    
    protected void registerSystemBroadcastReceiver(){
    	
		// The null check makes registration happen once; unRegisterSystemBroadcastReceiver resets
		// the field so a later call can register again.
		if (mSystemBroadcastReceiver == null) {
			mSystemBroadcastReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					
					String action = intent.getAction();
					
					Log.d(TAG, ">>>>>> action=" + action);
					
					// 网络变化
					if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
						
						processNetstate();
					}
				}
			};
			// Only the connectivity action passes this filter. Because that broadcast is sticky,
			// registering also delivers the current state, so processNetstate runs once soon after
			// onCreate.
			IntentFilter filter = new IntentFilter();
    		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(mSystemBroadcastReceiver, filter);
		}
    }
    
    protected void unRegisterSystemBroadcastReceiver(){
		if (mSystemBroadcastReceiver != null) {
			// Nulling the field lets a later register call create and register a fresh receiver.
			unregisterReceiver(mSystemBroadcastReceiver);
			mSystemBroadcastReceiver = null;
		}
	}

    /**
     * 提交任务操作
     *
     * @param r
     */
    protected void submit(Runnable r) {
        // Same as a delay of 0: the task runs on the next turn of the handler's looper.
        submit(r, 0);
    }

    /**
     * 提交任务操作
     *
     * @param r
     * @param delayMillis
     */
    protected void submit(Runnable r, long delayMillis) {

        // Zero or negative delays post at once. mHandler was created along with the activity, so
        // the runnables run on the thread that created the activity.
        if (delayMillis > 0) {
            mHandler.postDelayed(r, delayMillis);
        } else {
            mHandler.post(r);
        }
    }

    /**
     * 取消已经提交的任务操作
     *
     * @param r
     */
    protected void cancelSumbit(Runnable r) {
        // Removes only pending posts of this same Runnable instance; a run already in progress is
        // not stopped.
        mHandler.removeCallbacks(r);
    }
    
    protected void processNetstate(){
		

			// The Wi-Fi and mobile flags are only logged; the decision uses the other two.
			boolean isWifi = AustriaUtil.isWifiConnected(this);
			boolean isNet = AustriaUtil.isMobileConnected(this);
			boolean isNetConnected = AustriaUtil.isNetworkConnected(this);
			boolean isNetworkAvailable = AustriaUtil.isNetworkAvailable(this);
			Log.d(TAG, ">>>> 处理网络状态[isWifi=" + isWifi + "],[isMobile=" + isNet
					+ "],[isNetConnected=" + isNetConnected + "],[isNetworkAvailable=" + isNetworkAvailable + "]");

			// isConnected becomes true only when both checks pass. Any failure sets it false and
			// shows a toast, once for each such broadcast.
			if (isNetworkAvailable&&isNetConnected) {
				isConnected = true;
			} else {
				isConnected = false;
				AustriaUtil.toast(this, getString(R.string.common_network_unavaiable));
			}

			Log.d(TAG, ">>>>>> isConnected=" + isConnected);
		
	}
    
    /**
     * 获取应用主进程Application
     *
     * @return
     */
    protected AppApplication getAppApplication() {
        
        // Fetched lazily, so callers get the application even before initBaseData has run.
        if (mApplication == null) {
            mApplication = (AppApplication)AppApplication.getInstance();
        }

        return mApplication;
    }
    
	public boolean isConnected() {
		// Starts true and changes only in processNetstate.
		return isConnected;
	}
	
	public NetworkClient getmClient() {
        return mClient;
    }
	
	protected void setLoginState(UserInfoVO user) {
        // Order: user id, local user row, account phone, in-memory user, screen-lock error count
        // reset, then the login statistics event.
        mSettingPreferences.setUserId(user.getId());
        UserDao dao = new UserDao(getBaseContext());
        dao.addUser(user);
        mSettingPreferences.storeAccount(user.getPhone());
        BizCoreDataManager.getInstance(this).setUserInfo(user);
        ScreenLockSettingActivity.resetErrorCount();
        AustriaUtil.trackCustomEvent(this, EStatEvent.STAT_EVENT_ONKDLOGIN);
    }
	
	protected void setLoginState(LoginVO login) {
        // The user comes from the login's promoters field; the login record is stored under that
        // user's id, which is set just before saving.
        UserInfoVO user = login.getPromoters();
        mSettingPreferences.setUserId(user.getId());
        mSettingPreferences.storeAccount(user.getPhone());
        UserDao dao = new UserDao(getBaseContext());
        dao.addUser(user);
        LoginDao loginDao = new LoginDao(getBaseContext());
        login.setId(user.getId());
        loginDao.addLogin(login);
        BizCoreDataManager.getInstance(this).setUserInfo(user);
        BizCoreDataManager.getInstance(this).setLogin(login);
        // Unlike the UserInfoVO overload, this one also stores the login record, keeps it in the
        // core data manager and asks that manager for the shop.
        BizCoreDataManager.getInstance(this).getMyShop();
        ScreenLockSettingActivity.resetErrorCount();
        AustriaUtil.trackCustomEvent(this, EStatEvent.STAT_EVENT_ONKDLOGIN);
    }
	
	protected void showThumbnail(ImageView bgItemImg, String url) {
        if (!StringUtils.isBlank(url)) {
            // The URL is rewritten with the IMAGE_WIDTH_DOUBLE_HALF width and -1 as the last
            // argument, then loaded with the shared options; blank URLs show the default image
            // directly.
            url = AustriaUtil.replaceQiNiuUrl(url, SizeCst.IMAGE_WIDTH_DOUBLE_HALF, -1L);
            mImageLoader.displayImage(url, bgItemImg,mOptions);
        } else {
            bgItemImg.setImageResource(R.drawable.defult_img);
        }
    }
    
    public final ImageLoadingListener mImageLoadListener = new ImageLoadingListener(){

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            // Assumes the loader was given an ImageView target.
            ImageView img = (ImageView) view;
            if(StringUtils.isBlank(imageUri)){
                return;
            }
            // Rounds the corners with radius 8; if rounding returns null, the unrounded bitmap is
            // shown instead. A blank URI leaves the view untouched.
            Bitmap getBitmap = BitmapUtils.toRoundCorner(loadedImage,8.0F);
                if (getBitmap != null) {
                    img.setImageBitmap(getBitmap);
                }else{
                    img.setImageBitmap(loadedImage);
                }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason) {
            
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            
        }};
    
    
	// ------------------------------- globle ------------------------------------------------ //
	
    protected DownloadVO mDownloadVO;
    	 
	// ------------------------------ innerClass definition
    public class MyHandler extends Handler {

        /**
         * Holds the activity only weakly. Posted runnables run on the thread that created this
         * handler, and since no handleMessage is overridden, plain messages have no effect.
         */
        WeakReference<BaseActivity> mActivitys;

        MyHandler(BaseActivity activity) {
            mActivitys = new WeakReference<BaseActivity>(activity);
        }
    }

}
