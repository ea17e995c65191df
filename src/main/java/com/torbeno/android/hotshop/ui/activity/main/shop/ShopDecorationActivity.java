/*
 * Lets a logged-in user restyle their shop page and preview each change live. The shop URL is
 * loaded into a WebView, and the option grids are filled with preset banner pictures, word
 * colours, avatar styles and list layouts. Startup needs a set order: getShopPicFromServer shows
 * the loading dialog, then 300 ms after the pictures arrive getShopDataFromServer fetches the
 * saved decoration, and if either step fails the activity finishes. mDefaultReq holds the user's
 * current choices, and mDefaultAvatarPic and mDefaultShopPic keep the server defaults so that
 * changed images can be detected. Picked or photographed images come back through onActivityResult
 * and are compressed into new local files. On the right nav button, any local images are uploaded
 * first, and then the request is saved.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.domain.shop.GetDefaultShopPicResp;
import com.torbeno.android.hotshop.domain.shop.ShopDecDefaultResp;
import com.torbeno.android.hotshop.domain.shop.ShopDecorationReq;
import com.torbeno.android.hotshop.domain.shop.ShopDecorationResp;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageResp;
import com.torbeno.android.hotshop.domain.vo.AvatarVO;
import com.torbeno.android.hotshop.domain.vo.ColorVO;
import com.torbeno.android.hotshop.domain.vo.ComposingVO;
import com.torbeno.android.hotshop.domain.vo.FontVO;
import com.torbeno.android.hotshop.domain.vo.ShopPicVO;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.AvatarSelectAdapter;
import com.torbeno.android.hotshop.ui.adapter.ColorSelectAdapter;
import com.torbeno.android.hotshop.ui.adapter.ComposingSelectAdapter;
import com.torbeno.android.hotshop.ui.adapter.ShopPicAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.BitmapUtils;
import com.torbeno.android.hotshop.utils.FileUtil;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as its own back, right-nav and click listener; initView wires the four bottom buttons, two
 * title texts and the angle icon to onClick.
 */
public class ShopDecorationActivity extends BaseActivity implements BaseActivity.OnBackListener,
		BaseActivity.OnNavRightListener, View.OnClickListener {
	/**
	 * Preview of the live shop page; previews are applied by loading a javascript: URL built by
	 * getExecuteJsStr, and the view is torn down in onDestroy.
	 */
	public WebView mWvShop;
	private LinearLayout mLlTop;
	private LinearLayout mLlMid;
	private Button mBtnBg;
	private Button mBtnWord;
	private Button mBtnComposing;
	private Button mBtnAvatar;
	private ImageView mIvAngle;
	private GridView mGvBgPic;
	private GridView mGvAvatarSource;
	private GridView mGvWordColor;
	private GridView mGvComposingStyle;
	private TextView mTvBgTitlePicture;
	private TextView mTvWordTitleColor;
	private LinearLayout mLlBgTitle;
	private LinearLayout mLlWordTitle;

	/**
	 * Preset banner pictures from the server, with a blank ShopPicVO inserted at index 4; it is
	 * saved and restored across recreation, and getShopPicPath reads it to tell preset banners
	 * from local ones.
	 */
	private ArrayList<ShopPicVO> mShopPicVOs;
	private ShopPicAdapter mShopPicAdapter;

	/**
	 * Created in initWordColor, initAvatars and initComposings, then told which item to mark once
	 * getShopDataFromServer receives the saved decoration.
	 */
	private ColorSelectAdapter mWordColorSelectAdapter;
	private AvatarSelectAdapter mAvatarSelectAdapter;
	private ComposingSelectAdapter mComposingSelectAdapter;

	// 上传图片对话框常量
	public static final int DIALOG_UPLOAD = 1001;

	/**
	 * Each request code also names the temporary JPEG used by getImageURI, for example 769 gives
	 * "769.jpg", so camera and crop output can be found again from the code alone.
	 */
	public static final int AVATAR_FROM_ALBUM_REQUEST_CODE = 768;
	public static final int AVATAR_FROM_TAKEPICTURE_REQUEST_CODE = 769;
	public static final int SHOP_BACKGROUND_FROM_ALBUM_REQUEST_CODE = 770;
	public static final int AVATAR_FROM_ALBUM_PROCESS_WIDTH_HEIGHT_REQUEST_CODE = 771;
	public static final int SHOP_BACKGROUND_ALBUM_PROCESS_WIDTH_HEIGHT_REQUEST_CODE = 772;

	/**
	 * Bundle keys used by onSave and onRestore.
	 */
	public static final String KEY_DEFAULT_REQ = "default_req";
	public static final String KEY_SHOPPICVO_LIST = "shoppicvo_list";

	/**
	 * Prefix put in front of every compressed local path; getAvatarPath checks for it to spot a
	 * local image, and uploadImage cuts it off to recover the file path. onActivityResult spells
	 * out the same prefix literally, so the two must stay identical.
	 */
	public String FILE_DIR = "content://com.torbeno.android.hotshop.localfile"
			+ File.separator;
	/**
	 * The user's current choices; getShopDataFromServer replaces it wholesale with the server
	 * copy, and saveShopDeccoration sends it.
	 */
	public ShopDecorationReq mDefaultReq = new ShopDecorationReq();

	/**
	 * Server default images; they stay empty until the server returns non-blank values, and are
	 * compared with mDefaultReq to decide whether an image changed.
	 */
	private String mDefaultAvatarPic = "";
    private String mDefaultShopPic = "";
    
	/**
	 * Only the request and the picture list survive recreation; the default image strings and
	 * adapters are rebuilt from scratch.
	 */
	@Override
	protected void onSave(Bundle outState) {
		super.onSave(outState);
		if (outState != null) {
			outState.putSerializable(KEY_DEFAULT_REQ, mDefaultReq);
			outState.putParcelableArrayList(KEY_SHOPPICVO_LIST, mShopPicVOs);
		}
	}

	/**
	 * Restores the two values written by onSave; a missing key leaves the field null rather than
	 * keeping its initial value.
	 */
	@Override
	protected void onRestore(Bundle outState) {
		super.onRestore(outState);
		if (outState != null) {
			mDefaultReq = (ShopDecorationReq) outState
					.getSerializable(KEY_DEFAULT_REQ);
			mShopPicVOs = outState.getParcelableArrayList(KEY_SHOPPICVO_LIST);
		}
	}

	/**
	 * DIALOG_UPLOAD builds a fresh TipDialog with the uploading text; uploadImage pairs showDialog
	 * with removeDialog, so each upload gets a new dialog instance.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_UPLOAD:
			TipDialog progressDialog = new TipDialog(ShopDecorationActivity.this,
					getString(R.string.common_dialog_uploading));
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * A user who is not logged in is sent to login and the page is never loaded; showOriginalShop
	 * needs mWvShop already assigned by initView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getAppApplication() != null && getAppApplication().getIsLogin()) {
			showOriginalShop();
		} else {
			IntentManager.goLoginActivity(this, null, null);
		}
	}

	/**
	 * Detaches children and destroys the WebView after the base teardown, so its resources are
	 * freed with the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mWvShop != null) {
			mWvShop.removeAllViews();
			mWvShop.clearView();
			mWvShop.destroy();
		}
	}

	/**
	 * JavaScript is enabled because every preview is a call to the page's shopStyle function, and
	 * caching is disabled so the page always reflects the latest saved style.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void showOriginalShop() {
		String shopUrl = BizCoreDataManager.getInstance(this).getShop()
				.getShopUrl();
		WebSettings mWebSettings = mWvShop.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWvShop.loadUrl(shopUrl);

		mWvShop.setWebChromeClient(new WebChromeClient());
		mWvShop.setWebViewClient(new WebViewClient() {

			// Returning true makes the WebView ignore links and redirects, so the preview stays on
			// the shop page.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

		});
	}

	/**
	 * prepare() is called on the request right before sending. The callbacks hand their work to
	 * submit. A reply whose data is non-null counts as success and closes the screen; an empty
	 * body shows nothing, and a network failure shows a failure toast.
	 */
	private void saveShopDeccoration() {
		mDefaultReq.prepare();
		mClient.saveShopDec(mDefaultReq, new AustriaAsynchResponseHandler(
				mClient) {
			@Override
			public void onSuccess(int status, Header[] headers, final byte[] body) {
				super.onSuccess(status, headers, body);
				Runnable r = new Runnable() {
					@Override
					public void run() {
						if (body != null && body.length > 0) {
							String json = new String(body);
							ShopDecorationResp resp = mGson.fromJson(json,
									ShopDecorationResp.class);
							if (resp != null && resp.getData() != null) {
								AustriaUtil.toast(ShopDecorationActivity.this,getString(R.string.shop_decoration_shop_set_success));
								finish();
							} else {
								AustriaUtil.toast(ShopDecorationActivity.this,getString(R.string.shop_decoration_shop_set_fail));
							}
						}
					}
				};
				submit(r);
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				Runnable r = new Runnable() {
					@Override
					public void run() {
						AustriaUtil.toast(ShopDecorationActivity.this, "店铺设置失败");
					}
				};
				submit(r);
			}
		});
	}

	/**
	 * With no local banner and no local avatar the request is saved at once; otherwise the upload
	 * runs first, and its success callback calls saveShopDeccoration. getShopPicPath may also
	 * change mDefaultReq, as described there.
	 */
	@Override
	public void onNavRight() {
		if(StringUtils.isBlank(getShopPicPath()) && StringUtils.isBlank(getAvatarPath())){
			saveShopDeccoration();
		}else{
			uploadImage(getShopPicPath(),getAvatarPath());	
		}
	}
    /**
     * Returns a local banner path only when the current banner is neither a preset nor the server
     * default. If bannerImgId matches a preset imgKey or mDefaultShopPic, the result is null; if
     * both banner fields are null, the default id is written back and the result is null. For
     * example, after a gallery pick bannerImg is FILE_DIR plus the file and bannerImgId is null,
     * nothing matches, and that path is returned. While the preset list is null the result is
     * null.
     */
    private String getShopPicPath(){
    	if(mShopPicVOs != null){
    		for(int i = 0; i <mShopPicVOs.size(); i++){
    			if(mShopPicVOs.get(i).getImgKey() != null && mShopPicVOs.get(i).getImgKey().equals(mDefaultReq.getBannerImgId())){
    				return null;
    			}
    		}
    		if(mDefaultShopPic != null && mDefaultShopPic.equals(mDefaultReq.getBannerImgId())){
    			return null;	
    		}else if(mDefaultReq.getBannerImg() == null && mDefaultReq.getBannerImgId() == null){
    			mDefaultReq.setBannerImgId(mDefaultShopPic);
    			return null;
    		}
    		
    		return mDefaultReq.getBannerImg();
    	}else{
    		return null;
    	}
    }
	/**
	 * True while the top and middle panels are shown; the angle icon flips it.
	 */
	private boolean mShrinkFlag = true;
    /**
     * The avatar counts as a new local image only when it is non-blank, differs from the server
     * default and starts with FILE_DIR. For example, FILE_DIR plus "/x/123.jpg" is returned, while
     * a server filename with no prefix gives null.
     */
    private String getAvatarPath(){
    	boolean value = StringUtils.isBlank(mDefaultReq.getAvatar()) || "".equals(mDefaultReq.getAvatar()) || mDefaultAvatarPic.equals(mDefaultReq.getAvatar()) || mDefaultReq.getAvatar().length() < FILE_DIR.length() || !FILE_DIR.equals(mDefaultReq.getAvatar().substring(0,FILE_DIR.length()));
    	if(!value){
    		return mDefaultReq.getAvatar();
    	}else{
    		return null;
    	}
    }
	@Override
	public void onBack() {
		finish();
	}

	/**
	 * Sets the back button, left icon, title and the right "finish" action that triggers
	 * onNavRight.
	 */
	@Override
	protected void initTop() {
		enableBack(true);
		enableLeftNav(true,R.drawable.ic_bar_decoration);
		enableNormalTitle(true, R.string.shop_decoration_title);
		enableRightNav(true, R.string.shop_decoration_finish);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_shop_decoration);
	}
	/**
	 * Loading dialog created in initPreData. It must exist before initView calls
	 * getShopPicFromServer, which shows it; it is dismissed once the defaults arrive or when a
	 * request fails, and onKeyUp checks whether it is showing.
	 */
	TipDialog tipDialog1;
	@Override
	protected void initPreData() {
		super.initPreData();
		
		tipDialog1 = new TipDialog(ShopDecorationActivity.this,
				getString(R.string.common_dialog_loading));
		
	}

	/**
	 * The adapters are built before the network request starts, because getShopDataFromServer's
	 * callback calls update methods on them.
	 */
	@Override
	protected void initView() {
		mWvShop = (WebView) findViewById(R.id.shop_decoration_id_webview);
		mLlMid = (LinearLayout) findViewById(R.id.shop_decoration_id_mid);
		mLlTop = (LinearLayout) findViewById(R.id.shop_decoration_id_top);
		mBtnBg = (Button) findViewById(R.id.shop_decoration_id_setting_background);
		mBtnAvatar = (Button) findViewById(R.id.shop_decoration_id_setting_avatar);
		mBtnWord = (Button) findViewById(R.id.shop_decoration_id_setting_word);
		mBtnComposing = (Button) findViewById(R.id.shop_decoration_id_setting_composing);
		mGvBgPic = (GridView) findViewById(R.id.shop_decoration_id_bg_picture);
		mGvAvatarSource = (GridView) findViewById(R.id.shop_decoration_id_avatar_source);
		mGvWordColor = (GridView) findViewById(R.id.shop_decoration_id_word_color);
		mGvComposingStyle = (GridView) findViewById(R.id.shop_decoration_id_composing_style);
		mLlBgTitle = (LinearLayout) findViewById(R.id.shop_decoration_id_bg_title);
		mLlWordTitle = (LinearLayout) findViewById(R.id.shop_decoration_id_word_title);
		mTvBgTitlePicture = (TextView) findViewById(R.id.shop_decoration_id_bg_title_picture);
		mTvWordTitleColor = (TextView) findViewById(R.id.shop_decoration_id_word_title_color);
		mIvAngle = (ImageView) findViewById(R.id.shop_decoration_id_angle);

		initBgColor();
		initFonts();
		initWordColor();
		initAvatars();
		initComposings();

		getShopPicFromServer();
		// 点击事件
		mBtnBg.setOnClickListener(this);
		mBtnAvatar.setOnClickListener(this);
		mBtnWord.setOnClickListener(this);
		mBtnComposing.setOnClickListener(this);

		mTvBgTitlePicture.setOnClickListener(this);
		mTvWordTitleColor.setOnClickListener(this);

		mIvAngle.setOnClickListener(this);

		// 右键
		setOnNavRightListener(this);
	}

	/**
	 * Builds eleven keyed background colours plus a final entry with a null key that stands for
	 * "no colour".
	 */
	private void initBgColor() {
		List<ColorVO> mColors = new ArrayList<ColorVO>();
		mColors.add(new ColorVO("bgcolor1",
				R.drawable.shop_bg_color1, R.drawable.shop_bg_color1_select,
				false));
		mColors.add(new ColorVO("bgcolor2",
				R.drawable.shop_bg_color2, R.drawable.shop_bg_color2_select,
				false));
		mColors.add(new ColorVO("bgcolor3",
				R.drawable.shop_bg_color3, R.drawable.shop_bg_color3_select,
				false));
		mColors.add(new ColorVO("bgcolor4",
				R.drawable.shop_bg_color4, R.drawable.shop_bg_color4_select,
				false));
		mColors.add(new ColorVO("bgcolor5",
				R.drawable.shop_bg_color5, R.drawable.shop_bg_color5_select,
				false));
		mColors.add(new ColorVO("bgcolor6",
				R.drawable.shop_bg_color6, R.drawable.shop_bg_color6_select,
				false));
		mColors.add(new ColorVO("bgcolor7",
				R.drawable.shop_bg_color7, R.drawable.shop_bg_color7_select,
				false));
		mColors.add(new ColorVO("bgcolor8",
				R.drawable.shop_bg_color8, R.drawable.shop_bg_color8_select,
				false));
		mColors.add(new ColorVO("bgcolor9",
				R.drawable.shop_bg_color9, R.drawable.shop_bg_color9_select,
				false));
		mColors.add(new ColorVO("bgcolor10",
				R.drawable.shop_bg_color10, R.drawable.shop_bg_color10_select,
				false));
		mColors.add(new ColorVO("bgcolor11",
				R.drawable.shop_bg_color11, R.drawable.shop_bg_color11_select,
				false));
		//默认的为空
		mColors.add(new ColorVO(null,
				R.drawable.shop_decoration_color_default, R.drawable.shop_decoration_color_default_select,
				false));
	}

	/**
	 * Eleven keyed word colours plus a null-key default entry; the adapter later marks the entry
	 * that matches the saved fontColor.
	 */
	private void initWordColor() {
		List<ColorVO> mColors = new ArrayList<ColorVO>();
		mColors.add(new ColorVO("color1", R.drawable.shop_word_color1,
				R.drawable.shop_word_color1_select, false));
		mColors.add(new ColorVO("color2", R.drawable.shop_word_color2,
				R.drawable.shop_word_color2_select, false));
		mColors.add(new ColorVO("color3", R.drawable.shop_word_color3,
				R.drawable.shop_word_color3_select, false));
		mColors.add(new ColorVO("color4", R.drawable.shop_word_color4,
				R.drawable.shop_word_color4_select, false));
		mColors.add(new ColorVO("color5", R.drawable.shop_word_color5,
				R.drawable.shop_word_color5_select, false));
		mColors.add(new ColorVO("color6", R.drawable.shop_word_color6,
				R.drawable.shop_word_color6_select, false));
		mColors.add(new ColorVO("color7", R.drawable.shop_word_color7,
				R.drawable.shop_word_color7_select, false));
		mColors.add(new ColorVO("color8", R.drawable.shop_word_color8,
				R.drawable.shop_word_color8_select, false));
		mColors.add(new ColorVO("color9", R.drawable.shop_word_color9,
				R.drawable.shop_word_color9_select, false));
		mColors.add(new ColorVO("color10", R.drawable.shop_word_color10,
				R.drawable.shop_word_color10_select, false));
		mColors.add(new ColorVO("color11", R.drawable.shop_word_color11,
				R.drawable.shop_word_color11_select, false));
		//默认的为空
		mColors.add(new ColorVO(null,
				R.drawable.shop_decoration_color_default, R.drawable.shop_decoration_color_default_select,
				false));
		mWordColorSelectAdapter = new ColorSelectAdapter(
				ShopDecorationActivity.this, mColors, true, false);
		mGvWordColor.setAdapter(mWordColorSelectAdapter);
	}
	
	/**
	 * On errorCode 200 the server copy replaces mDefaultReq. Non-blank avatar and banner values
	 * are recorded as defaults, and bannerImg is cleared so the banner is tracked by bannerImgId
	 * from then on. Each selection grid is then synced. onFinish reads the success flag: on
	 * success the loading dialog is dismissed; otherwise, with any other code, an empty body or a
	 * failure, the activity finishes.
	 */
	private void getShopDataFromServer() {
		mClient.getShopDecDefault(new AustriaAsynchResponseHandler(
				mClient) {
			private boolean success = false;
			@Override
			public void onSuccess(int status, Header[] headers, final byte[] body) {
				super.onSuccess(status, headers, body);
				
				if(body != null && body.length > 0){
					String json = new String(body);
					ShopDecDefaultResp resp = mGson.fromJson(json, ShopDecDefaultResp.class);
					
					switch(resp.getErrorCode()){
					case 200:
						mDefaultReq = resp.getData();
						if(StringUtils.isNotBlank(mDefaultReq.getAvatar())){
							mDefaultAvatarPic = mDefaultReq.getAvatar();
						}
						if(StringUtils.isNotBlank(mDefaultReq.getBannerImg())){
							mDefaultShopPic = mDefaultReq.getBannerImg();
						}
						mDefaultReq.setBannerImg(null);
						mWordColorSelectAdapter.updateColorSelectState(mDefaultReq.getFontColor());
						mAvatarSelectAdapter.updateAvatarState(mDefaultReq.getAvatarStyle());
						mComposingSelectAdapter.updateComposingState(mDefaultReq.getListView());
						success = true;
						break;
					default:
						AustriaUtil.toast(ShopDecorationActivity.this, getResources().getString(R.string.shop_decoration_get_default_fail));
						break;
					}
				}else{
					AustriaUtil.toast(ShopDecorationActivity.this, getResources().getString(R.string.shop_decoration_get_default_fail));
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				AustriaUtil.toast(ShopDecorationActivity.this, getResources().getString(R.string.shop_decoration_get_default_fail));
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if(success){
					tipDialog1.dismiss();
				}else{
					finish();
				}
			}
		});
	}
	/**
	 * Shows the loading dialog and fetches the preset banners. On code 200 with data, a blank
	 * ShopPicVO is inserted at index 4, which needs at least four server items. The grid adapter
	 * is then set, and getShopDataFromServer is scheduled 300 ms later; the dialog stays up until
	 * that call finishes. With no data, another code or a failure, onFinish dismisses the dialog
	 * and closes the screen.
	 */
	private void getShopPicFromServer() {
		tipDialog1.show();
		mClient.getDefaultShopPics(new AustriaAsynchResponseHandler(
				mClient) {
			private boolean success = false;
			@Override
			public void onSuccess(int status, Header[] headers, final byte[] body) {
				super.onSuccess(status, headers, body);
				
				if(body != null && body.length > 0){
					String json = new String(body);
					GetDefaultShopPicResp resp = mGson.fromJson(json, GetDefaultShopPicResp.class);
					
					switch(resp.getErrorCode()){
					case 200:
						 if (resp.getData() != null && resp.getData().size() > 0) {
							// The cast needs the parsed list to be an ArrayList, which Gson
							// produces for a List field.
							mShopPicVOs = (ArrayList<ShopPicVO>) resp.getData();
							mShopPicVOs.add(4,new ShopPicVO());
							mShopPicAdapter = new ShopPicAdapter(
									ShopDecorationActivity.this, mShopPicVOs);
							mGvBgPic.setAdapter(mShopPicAdapter);
							success = true;
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									getShopDataFromServer();
								}
							}, 300);
						} else {
							AustriaUtil.toast(ShopDecorationActivity.this, getResources().getString(R.string.shop_decoration_get_default_shoppic_fail));
						}
						break;
					default:
						AustriaUtil.toast(ShopDecorationActivity.this, getResources().getString(R.string.shop_decoration_get_default_shoppic_fail));
						break;
					}
				}else{
					AustriaUtil.toast(ShopDecorationActivity.this, getResources().getString(R.string.shop_decoration_get_default_shoppic_fail));
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				AustriaUtil.toast(ShopDecorationActivity.this, getResources().getString(R.string.shop_decoration_get_default_shoppic_fail));
			}
			@Override
			public void onFinish() {
				super.onFinish();
			 	if(!success){
					tipDialog1.dismiss();
					finish();
				}
			}
		});
	}

	/**
	 * Three keyed font families plus a null-key default.
	 */
	private void initFonts() {
		List<FontVO> mFonts = new ArrayList<FontVO>();
		mFonts.add(new FontVO("ff1",
				R.drawable.shop_decoration_font_1,
				R.drawable.shop_decoration_font_1_select, false));
		mFonts.add(new FontVO("ff2",
				R.drawable.shop_decoration_font_2,
				R.drawable.shop_decoration_font_2_select, false));
		mFonts.add(new FontVO("ff3",
				R.drawable.shop_decoration_font_3,
				R.drawable.shop_decoration_font_3_select, false));
		//默认字体为空值
		mFonts.add(new FontVO(null,
				R.drawable.shop_decoration_font_default, R.drawable.shop_decoration_font_default_select,
				false));
	}

	/**
	 * The first two entries are image sources ("takephoto", "fromphoto"), the next two are frame
	 * styles matched against avatarStyle, and the last has a null key as the default.
	 */
	private void initAvatars() {
		List<AvatarVO> mAvatars = new ArrayList<AvatarVO>();
		mAvatars.add(new AvatarVO(
				R.drawable.shop_decoration_avatar_takephoto,
				R.drawable.shop_decoration_avatar_select_takephoto, "拍摄头像","takephoto" ,false));
		mAvatars.add(new AvatarVO(
				R.drawable.shop_decoration_avatar_ablums,
				R.drawable.shop_decoration_avatar_select_ablums, "来自相册", "fromphoto",false));
		mAvatars.add(new AvatarVO(
				R.drawable.shop_decoration_avatar_circle,
				R.drawable.shop_decoration_avatar_select_circle, "圆形头像", "imagestyle2",false));
		mAvatars.add(new AvatarVO(
				R.drawable.shop_decoration_avatar_rect,
				R.drawable.shop_decoration_avatar_select_rect, "矩形头像", "imagestyle1",false));
		mAvatars.add(new AvatarVO(
				R.drawable.shop_decoration_avatar_default,
				R.drawable.shop_decoration_avatar_select_default, "默认头像", null,false));
		mAvatarSelectAdapter = new AvatarSelectAdapter(
				ShopDecorationActivity.this, mAvatars);
		mGvAvatarSource.setAdapter(mAvatarSelectAdapter);
	}

	/**
	 * The three keys are list layouts matched against listView; getExecuteJsStr lower-cases
	 * listView before passing it to the page.
	 */
	private void initComposings() {
		List<ComposingVO> mComposings = new ArrayList<ComposingVO>();
		mComposings.add(new ComposingVO(
				R.drawable.shop_decoration_composing_small,
				R.drawable.shop_decoration_composing_select_small, "小图显示","smallimg" ,
				false));
		mComposings.add(new ComposingVO(
				R.drawable.shop_decoration_composing_big,
				R.drawable.shop_decoration_composing_select_big, "大图显示" , "bigimg",
				false));
		mComposings.add(new ComposingVO(
				R.drawable.shop_decoration_composing_waterfall,
				R.drawable.shop_decoration_composing_select_waterfall, "瀑布流"  , "waterfall",
				false));
		mComposingSelectAdapter = new ComposingSelectAdapter(
				ShopDecorationActivity.this, mComposings);
		mGvComposingStyle.setAdapter(mComposingSelectAdapter);
	}

	/**
	 * Builds a JavaScript object literal from the non-blank fields, adding a comma after each
	 * entry and cutting the last comma off. For example, backgroundColor "bgcolor3" and fontColor
	 * "color2" give javascript: shopStyle({'bgcolor':'bgcolor3','fontcolor':'color2'}); and with
	 * nothing set the result is javascript: shopStyle();. An avatar or banner is included only
	 * when it differs from a non-empty server default.
	 */
	public String getExecuteJsStr(ShopDecorationReq req) {
		
		String jsStrTemp = "";
		if (StringUtils.isNotBlank(req.getBackgroundColor())) {
			String bgcolor = "'bgcolor':'" + req.getBackgroundColor() + "'";
			jsStrTemp = jsStrTemp + bgcolor + ",";
		}
		if (StringUtils.isNotBlank(req.getFontFamily())) {
			String fontfamily = "'fontfamily':'" + req.getFontFamily() + "'";
			jsStrTemp = jsStrTemp + fontfamily + ",";
		}
		if (StringUtils.isNotBlank(req.getFontColor())) {
			String fontcolor = "'fontcolor':'" + req.getFontColor() + "'";
			jsStrTemp = jsStrTemp + fontcolor + ",";
		}
		if (StringUtils.isNotBlank(req.getAvatarStyle())) {
			String imagestyle = "'imagestyle':'" + req.getAvatarStyle() + "'";
			jsStrTemp = jsStrTemp + imagestyle + ",";
		}
		if (StringUtils.isNotBlank(req.getListView())) {
			String imgstyle = "'imgstyle':'" + req.getListView().toLowerCase()
					+ "'";
			jsStrTemp = jsStrTemp + imgstyle + ",";
		}
		if (StringUtils.isNotBlank(req.getAvatar()) && !mDefaultAvatarPic.equals(req.getAvatar())
				&& !"".equals(req.getAvatar()) && !"".equals(mDefaultAvatarPic)) {
			String imageimg = "'imageimg':'" + req.getAvatar() + "'";
			jsStrTemp = jsStrTemp + imageimg + ",";
		}
		if (StringUtils.isNotBlank(req.getBannerImg()) && !mDefaultShopPic.equals(req.getBannerImg())
				&& !"".equals(req.getBannerImg()) && !"".equals(mDefaultShopPic)) {
			String bgimg = "'bgimg':'" + req.getBannerImg() + "'";
			jsStrTemp = jsStrTemp + bgimg + ",";
		}

		if (StringUtils.isBlank(jsStrTemp) || "".equals(jsStrTemp)) {
			jsStrTemp = "javascript: shopStyle();";
		} else {
			jsStrTemp = jsStrTemp.substring(0, jsStrTemp.length() - 1);
			jsStrTemp = "javascript: shopStyle({" + jsStrTemp + "});";
		}
		return jsStrTemp;
	}

	/**
	 * Each bottom button shows only its own grid and highlights itself; only the background and
	 * word buttons also show their title rows. The angle icon hides or restores the top and middle
	 * panels together.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shop_decoration_id_setting_background:
			showSetting(true, false, false, false, true, false);
			changeBottomState(true, false, false, false);
			break;
		case R.id.shop_decoration_id_setting_avatar:
			showSetting(false, true, false, false, false, false);
			changeBottomState(false, true, false, false);
			break;
		case R.id.shop_decoration_id_setting_word:
			showSetting(false, false, true, false, false, true);
			changeBottomState(false, false, true, false);
			break;
		case R.id.shop_decoration_id_setting_composing:
			showSetting(false, false, false, true, false, false);
			changeBottomState(false, false, false, true);
			break;
		case R.id.shop_decoration_id_angle:
			if(mShrinkFlag){
				mIvAngle.setBackgroundResource(R.drawable.shop_decoration_angle_up);
				mShrinkFlag = false;
				mLlMid.setVisibility(View.GONE);
				mLlTop.setVisibility(View.GONE);
			}else{
				mIvAngle.setBackgroundResource(R.drawable.shop_decoration_angle_down);
				mShrinkFlag = true;
				mLlMid.setVisibility(View.VISIBLE);
				mLlTop.setVisibility(View.VISIBLE);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * onClick passes exactly one true flag, so one button gets the pressed icon, text colour and
	 * background, and the other three get the default look.
	 */
	private void changeBottomState(boolean bgPressFlag,
			boolean avatarPressFlag, boolean wordPressFlag,
			boolean composingPressFlag) {
		if (bgPressFlag) {
			mBtnBg.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(
							R.drawable.shop_decoration_menu_select_bg), null,
					null);
			mBtnBg.setTextColor(
					getResources().getColor(
							R.color.font_shop_decoration_bottom_color));
			mBtnBg.setBackgroundColor(getResources().getColor(
					R.color.common_shop_decoration_bottom_bg_press));
		} else {
			mBtnBg.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(
							R.drawable.shop_decoration_menu_default_bg), null,
					null);
			mBtnBg.setTextColor(getResources().getColor(R.color.common_white));
			mBtnBg.setBackgroundColor(getResources().getColor(
					R.color.common_shop_decoration_bottom_bg));
		}

		if (avatarPressFlag) {
			mBtnAvatar
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources()
									.getDrawable(
											R.drawable.shop_decoration_menu_select_avatar),
							null, null);
			mBtnAvatar.setTextColor(getResources().getColor(
					R.color.font_shop_decoration_bottom_color));
			mBtnAvatar.setBackgroundColor(getResources().getColor(
					R.color.common_shop_decoration_bottom_bg_press));
		} else {
			mBtnAvatar.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(
							R.drawable.shop_decoration_menu_default_avatar),
					null, null);
			mBtnAvatar.setTextColor(getResources().getColor(R.color.common_white));
			mBtnAvatar.setBackgroundColor(getResources().getColor(
					R.color.common_shop_decoration_bottom_bg));
		
		}

		if (wordPressFlag) {
			mBtnWord.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(
							R.drawable.shop_decoration_menu_select_word), null,
					null);
			mBtnWord.setTextColor(getResources().getColor(
					R.color.font_shop_decoration_bottom_color));
			mBtnWord.setBackgroundColor(getResources().getColor(
					R.color.common_shop_decoration_bottom_bg_press));
		} else {
			mBtnWord.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources()
							.getDrawable(
									R.drawable.shop_decoration_menu_default_word),
					null, null);
			mBtnWord.setTextColor(getResources().getColor(R.color.common_white));
			mBtnWord.setBackgroundColor(getResources().getColor(R.color.common_shop_decoration_bottom_bg));
		}

		if (composingPressFlag) {
			mBtnComposing
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources()
									.getDrawable(
											R.drawable.shop_decoration_menu_select_composing),
							null, null);
			mBtnComposing.setTextColor(getResources().getColor(
					R.color.font_shop_decoration_bottom_color));
			mBtnComposing.setBackgroundColor(getResources().getColor(
					R.color.common_shop_decoration_bottom_bg_press));
		} else {
			mBtnComposing.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources()
							.getDrawable(
									R.drawable.shop_decoration_menu_default_composing),
					null, null);
			mBtnComposing.setTextColor(getResources().getColor(R.color.common_white));
			mBtnComposing.setBackgroundColor(getResources().getColor(
					R.color.common_shop_decoration_bottom_bg));
		}
	}

	/**
	 * Each flag shows or hides one grid or title row; the angle icon is made visible on every call
	 * so the panel can be collapsed afterwards.
	 */
	private void showSetting(boolean bgPictureFlag, boolean avatarSourceFlag,
			boolean wordColorFlag, boolean composingStyleFlag,
			boolean bgTitleFlag, boolean wordTitleFlag) {
		if (bgPictureFlag) {
			mGvBgPic.setVisibility(View.VISIBLE);
		} else {
			mGvBgPic.setVisibility(View.GONE);
		}

		if (avatarSourceFlag) {
			mGvAvatarSource.setVisibility(View.VISIBLE);
		} else {
			mGvAvatarSource.setVisibility(View.GONE);
		}

		if (wordColorFlag) {
			mGvWordColor.setVisibility(View.VISIBLE);
		} else {
			mGvWordColor.setVisibility(View.GONE);
		}

		if (composingStyleFlag) {
			mGvComposingStyle.setVisibility(View.VISIBLE);
		} else {
			mGvComposingStyle.setVisibility(View.GONE);
		}

		if (bgTitleFlag) {
			mLlBgTitle.setVisibility(View.VISIBLE);
		} else {
			mLlBgTitle.setVisibility(View.GONE);
		}

		if (wordTitleFlag) {
			mLlWordTitle.setVisibility(View.VISIBLE);
		} else {
			mLlWordTitle.setVisibility(View.GONE);
		}
		mIvAngle.setVisibility(View.VISIBLE);
	}

	/**
	 * The picker's result comes back to onActivityResult with the chosen paths in the "FILE_LIST"
	 * extra; only the first entry is used.
	 */
	public void startPicturePicker(int requestCode) {
		IntentManager.goPictureActivityForResult(ShopDecorationActivity.this, 1,
				requestCode);
	}

	/**
	 * The file name depends only on the code, so the same code always gives the same path, and
	 * each use overwrites the last image stored there.
	 */
	private Uri getImageURI(int type) {
		String fileName = type + ".jpg";
		File file = new File(StorageUtil.getFilePath(
				ShopDecorationActivity.this, fileName));
		StorageUtil.createFileDir(ShopDecorationActivity.this, fileName);
		Uri oUrl = Uri.fromFile(file);
		return oUrl;
	}

	/**
	 * The camera writes to the URI for this request code, and onActivityResult rebuilds that URI
	 * from the code to read the photo back.
	 */
	public void takePhoto(int requestCode) {
		Uri oUrl = getImageURI(requestCode);
		IntentManager.goTakepictureForResult(ShopDecorationActivity.this, oUrl,
				requestCode);
	}

	/**
	 * Square avatars and banners with width/height equal to 2 are compressed and previewed at
	 * once; other images are sent to a crop step whose output comes back under codes 771 or 772.
	 * The ratio test uses integer division: 1300x600 gives 2 and passes, while 1000x600 gives 1
	 * and is cropped to 2:1. Each accepted image is stored in mDefaultReq with the FILE_DIR
	 * prefix, and the preview script is reloaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 店铺头像 相册获取 因为有 ("FILE_LIST")特有
		case AVATAR_FROM_ALBUM_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<String> fileList = data
						.getStringArrayListExtra("FILE_LIST");
				if (fileList != null && fileList.size() > 0) {

					String path = fileList.get(0);
					int[] infos = BitmapUtils.getImageInfo(path);
					// Only an exactly square image skips cropping; the crop asks for a 1:1 aspect
					// and writes to 771.jpg.
					if (infos != null && infos[0] == infos[1]) {
						String oPath = compressShopImg(path);
						if (!StringUtils.isBlank(oPath)) {
							String cpath = "content://com.torbeno.android.hotshop.localfile"
									+ File.separator + oPath;
							mDefaultReq.setAvatar(cpath);
			                mWvShop.loadUrl(getExecuteJsStr(mDefaultReq));
						}
					} else {

						AustriaUtil.startPhotoZoom(
								ShopDecorationActivity.this,
								Uri.fromFile(new File(path)), 1, 1, -1, -1,
								getImageURI(AVATAR_FROM_ALBUM_PROCESS_WIDTH_HEIGHT_REQUEST_CODE),
								AVATAR_FROM_ALBUM_PROCESS_WIDTH_HEIGHT_REQUEST_CODE);
					}

				}
			}
			break;

		// 店铺头像 拍摄
		case AVATAR_FROM_TAKEPICTURE_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				String path = getImageURI(AVATAR_FROM_TAKEPICTURE_REQUEST_CODE)
						.getPath();
				if (!StringUtils.isBlank(path)) {
					int[] infos = BitmapUtils.getImageInfo(path);
					if (infos != null && infos[0] == infos[1]) {
						String oPath = compressShopImg(path);
						if (!StringUtils.isBlank(oPath)) {
							Log.d(TAG, "------> avatar takepicture path="
									+ oPath);

							String cpath = "content://com.torbeno.android.hotshop.localfile"
									+ File.separator + oPath;
							mDefaultReq.setAvatar(cpath);
			                mWvShop.loadUrl(getExecuteJsStr(mDefaultReq));
						}
					} else {

						// Camera photos that are not square use the same 771 crop code as gallery
						// avatars, so both end up in the same case below.
						AustriaUtil.startPhotoZoom(
								ShopDecorationActivity.this,
								Uri.fromFile(new File(path)), 1, 1, -1, -1,
								getImageURI(AVATAR_FROM_ALBUM_PROCESS_WIDTH_HEIGHT_REQUEST_CODE),
								AVATAR_FROM_ALBUM_PROCESS_WIDTH_HEIGHT_REQUEST_CODE);
					}
				}
			}
			break;

		// 店铺背景图片
		case SHOP_BACKGROUND_FROM_ALBUM_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<String> fileList = data
						.getStringArrayListExtra("FILE_LIST");
				if (fileList != null && fileList.size() > 0) {

					String path = fileList.get(0);
					int[] infos = BitmapUtils.getImageInfo(path);
					if (infos != null && infos[0] / infos[1] == 2) {
						String oPath = compressShopBannerImg(path);
						if (!StringUtils.isBlank(oPath)) {
							Log.d(TAG, "------> shop background path=" + oPath);
							String cpath = "content://com.torbeno.android.hotshop.localfile"
									+ File.separator + oPath;
							// Clearing bannerImgId makes getShopPicPath treat the banner as local,
							// so it gets uploaded.
							mDefaultReq.setBannerImg(cpath);
		                    mDefaultReq.setBannerImgId(null);
							mWvShop.loadUrl(getExecuteJsStr(mDefaultReq));
						}
					} else {

						AustriaUtil.startPhotoZoom(
								ShopDecorationActivity.this,
								Uri.fromFile(new File(path)), 2, 1, -1, -1,
								getImageURI(SHOP_BACKGROUND_ALBUM_PROCESS_WIDTH_HEIGHT_REQUEST_CODE),
								SHOP_BACKGROUND_ALBUM_PROCESS_WIDTH_HEIGHT_REQUEST_CODE);
					}
				}
			}
			break;

		case AVATAR_FROM_ALBUM_PROCESS_WIDTH_HEIGHT_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				String path = getImageURI(
						AVATAR_FROM_ALBUM_PROCESS_WIDTH_HEIGHT_REQUEST_CODE)
						.getPath();
				if (!StringUtils.isBlank(path)) {
					String oPath = compressShopImg(path);
					if (!StringUtils.isBlank(oPath)) {
						Log.d(TAG, "------> shop background path=" + oPath);
						String cpath = "content://com.torbeno.android.hotshop.localfile"
								+ File.separator + oPath;
						mDefaultReq.setAvatar(cpath);
		                mWvShop.loadUrl(getExecuteJsStr(mDefaultReq));
					}
				}
			}
			break;

		case SHOP_BACKGROUND_ALBUM_PROCESS_WIDTH_HEIGHT_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				String path = getImageURI(
						SHOP_BACKGROUND_ALBUM_PROCESS_WIDTH_HEIGHT_REQUEST_CODE)
						.getPath();
				if (!StringUtils.isBlank(path)) {
					String oPath = compressShopBannerImg(path);
					if (!StringUtils.isBlank(oPath)) {
						Log.d(TAG, "------> shop background path=" + oPath);
						String cpath = "content://com.torbeno.android.hotshop.localfile"
								+ File.separator + oPath;
						mDefaultReq.setBannerImg(cpath);
	                    mDefaultReq.setBannerImgId(null);
						mWvShop.loadUrl(getExecuteJsStr(mDefaultReq));
					}
				}
			}
			break;
		default:
			break;
		}
		// The base class still sees every result after these cases.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 压缩图片
	 */
	private String compressShopImg(String path) {
		if (!StringUtils.isBlank(path)) {
			int[] values = BitmapUtils.getImageInfo(path);
			Log.d(TAG, ">>>>>> 压缩前的图片宽=" + values[0]);
			Log.d(TAG, ">>>>>> 压缩前的图片高＝" + values[1]);
			Log.d(TAG, ">>>>>> 压缩前的图片大小=" + values[2]);
			try {
				int degree = BitmapUtils.getBitmapDegree(path);
				File outFile = new File(StorageUtil.createFilePath(this,
						System.currentTimeMillis() + ".jpg"));

				BitmapFactory.Options opts = new BitmapFactory.Options();
				int width = values[0];
				int height = values[1];

				// Android rounds inSampleSize down to a power of two and treats values below 1 as
				// 1, so images under 500 pixels decode at full size.
				if (width > height) {
					opts.inSampleSize = width / 500;
				} else {
					opts.inSampleSize = height / 500;
				}

				Bitmap bm = BitmapFactory.decodeFile(path, opts);

				if (degree > 0) {
					bm = BitmapUtils.rotateBitmapByDegree(bm, degree);
				}
				width = bm.getWidth();
				height = bm.getHeight();
				double dstWidth = 500;
				double dstHeight = 500;
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				double rate = 0.0d;
				if (width > dstWidth) {
					rate = width / dstWidth;
					dstHeight = height / rate;
				} else {
					dstWidth = width;
				}
				if (height > dstHeight) {
					rate = height / dstHeight;
					dstWidth = width / rate;
				} else {
					dstHeight = height;
				}
				Bitmap bmp = Bitmap.createScaledBitmap(bm, (int) dstWidth,
						(int) dstHeight, true);
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
				FileOutputStream fos = new FileOutputStream(outFile, false);
				fos.write(stream.toByteArray());
				fos.flush();
				stream.close();
				fos.close();

				System.gc();
				values = BitmapUtils.getImageInfo(outFile.getAbsolutePath());
				Log.d(TAG, ">>>>>> 压缩后的图片宽=" + values[0]);
				Log.d(TAG, ">>>>>> 压缩后的图片高＝" + values[1]);
				Log.d(TAG, ">>>>>> 压缩后的图片大小=" + values[2]);

				// Both bitmaps are recycled only after the bytes are on disk, because bmp is
				// scaled from bm.
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
				System.gc();

				return outFile.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, " compress exception=" + e.getLocalizedMessage());
			}
		}
		return null;

	}

	/**
	 * 压缩图片
	 */
	private String compressShopBannerImg(String path) {
		if (!StringUtils.isBlank(path)) {
			File file = new File(path);
			Log.d(TAG, ">>>>>> file.length=" + file.length());
			int[] infos = BitmapUtils.getImageInfo(file.getAbsolutePath());

			File outFile = new File(StorageUtil.createFilePath(this,
					System.currentTimeMillis() + ".jpg"));

			BitmapFactory.Options opts = new BitmapFactory.Options();
			int width = infos[0];
			int height = infos[1];
			if (width > height) {
				opts.inSampleSize = width / 1000;
			} else {
				opts.inSampleSize = height / 1000;
			}
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			try {
				Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(),
						opts);
				bm.compress(Bitmap.CompressFormat.JPEG, 90, stream);
				FileOutputStream fos = new FileOutputStream(outFile, false);
				fos.write(stream.toByteArray());
				fos.close();
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
				System.gc();
				return outFile.getAbsolutePath();
			} catch (Exception e) {
				Log.d(TAG, " compress exception=" + e.getLocalizedMessage());
			}
		}
		return null;
	}
	
	/**
	 * Does nothing while isConnected is false. The banner goes first and the avatar second, each
	 * with FILE_DIR removed, and the server's filenames are read back in that same order through
	 * the counter n. If only an avatar is sent, it takes index 0. After code 200 the local files
	 * are deleted and the decoration is saved; any other code or a network failure closes the
	 * screen. An empty body or unparsable reply only removes the dialog.
	 */
	public void uploadImage(String shopPicPath,String avatarPicPath){
		// 本地图片路径
				if (isConnected) {

					UploadImageReq req = new UploadImageReq();
					List<String> files = new ArrayList<String>();

					if (StringUtils.isNotBlank(shopPicPath)
							&& shopPicPath.length() > FILE_DIR.length()) {
						String Path = shopPicPath.substring(FILE_DIR.length());
						files.add(Path);

					}
					if (StringUtils.isNotBlank(avatarPicPath)
							&& avatarPicPath.length() > FILE_DIR.length()) {
						String Path = avatarPicPath.substring(FILE_DIR.length());
						files.add(Path);

					}
					req.setBelong(FileBelong.SHOP);
					req.setFileList(files);
					req.prepare();
					showDialog(DIALOG_UPLOAD);
					mClient.upoadImage(req,
							new AustriaAsynchResponseHandler(mClient) {
								@Override
								public void onSuccess(int status,
										Header[] headers, final byte[] body) {
									super.onSuccess(status, headers, body);
									Runnable r = new Runnable() {
										@Override
										public void run() {
											removeDialog(DIALOG_UPLOAD);
											if (body != null && body.length > 0) {
												String json = new String(body);
												Log.d(TAG,
														">>>>>> upoadImageReq.onSuccess.json="
																+ json);
												UploadImageResp resp = mGson
														.fromJson(
																json,
																UploadImageResp.class);
												if (resp != null) {
													switch (resp
															.getErrorCode()) {

													case 200:
														// 上传成功后删除本地临时图片
														List<UploadImageVO> list = resp
																.getData();
														if (list != null
																&& list.size() > 0) {
															// 保存时使用服务端返回的文件名，顺序同上传
															int n = 0;
															if (StringUtils.isNotBlank(shopPicPath)) {
																mDefaultReq.setBannerImg(list.get(n++).getFilename());
															}
															if (StringUtils.isNotBlank(avatarPicPath)) {
																mDefaultReq.setAvatar(list.get(n).getFilename());
															}
															// The three branches together delete whichever of
															// the two local files was uploaded.
															if (StringUtils
																	.isNotBlank(shopPicPath) && StringUtils.isNotBlank(avatarPicPath)) {
																FileUtil.deleteFile(shopPicPath.substring(FILE_DIR
																		.length()));
																FileUtil.deleteFile(avatarPicPath.substring(FILE_DIR
																		.length()));
															}
															if(StringUtils.isNotBlank(shopPicPath) && StringUtils.isBlank(avatarPicPath)){
															    FileUtil.deleteFile(shopPicPath.substring(FILE_DIR
																		.length()));
															}
															if(StringUtils.isBlank(shopPicPath) && StringUtils.isNotBlank(avatarPicPath)){
																FileUtil.deleteFile(avatarPicPath.substring(FILE_DIR
																		.length()));
															}
														}
														saveShopDeccoration();
														
														break;

													default:
														AustriaUtil.toast(ShopDecorationActivity.this,getResources().getString(R.string.shop_decoration_shop_set_fail));
														finish();
														break;
													}
												}
											}
										}
									};
									submit(r);
								}

								@Override
								public void onFailure(int status,
										Header[] headers, byte[] body,
										Throwable e) {
									super.onFailure(status, headers, body, e);
									Runnable r = new Runnable() {
										@Override
										public void run() {
											finish();
											AustriaUtil.toast(ShopDecorationActivity.this, "上传图片失败");
										}
									};
									submit(r);
								}
							});
				}
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
	
	/**
	 * Pressing back while the loading dialog is up closes the activity, so the user can leave
	 * during the initial fetch; the base handling still runs afterwards.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&tipDialog1.isShowing()) {
			finish();
		}

		return super.onKeyUp(keyCode, event);
	}
}
