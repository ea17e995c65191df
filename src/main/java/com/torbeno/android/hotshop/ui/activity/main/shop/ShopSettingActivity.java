/*
 * Runs the shop settings screen: it loads the cached shop record into mShopVO, fills each settings
 * row from it, and turns a tap on a row into a sub-screen started with its own request code (200
 * for the picture, 300 to 308 for the rest). onActivityResult sends each returned value to an
 * update method. That method shows the saving dialog and sends the change through mClient. On a
 * successful reply it writes the new value into mShopVO, stores it back through
 * BizCoreDataManager.setShop and refreshes the row. A picked picture is cropped to a square when
 * needed (request 204), scaled to at most 500 pixels a side, saved as JPEG and uploaded; its
 * returned file name is then saved as the shop image. mShopVO is the state every method shares, so
 * most paths expect it to be loaded before they run.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.domain.product.SetPostageResp;
import com.torbeno.android.hotshop.domain.shop.OpenDanbaoResp;
import com.torbeno.android.hotshop.domain.shop.ShopOldUpdateResp;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateBulletinReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateDescReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateImageReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateLocationReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateNameReq;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateResp;
import com.torbeno.android.hotshop.domain.shop.ShopUpdateWechatReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageResp;
import com.torbeno.android.hotshop.domain.vo.PostageAreaDescVO;
import com.torbeno.android.hotshop.domain.vo.PostageSettingVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.http.bizInterface.UpdatePostageReq;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.ChoosePhotoDialog;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.BitmapUtils;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as its own left-nav listener, registered in initTop, so the left bar button closes the
 * screen through onNavLeft.
 */
public class ShopSettingActivity extends BaseActivity implements BaseActivity.OnNavLeftListener {

    private TextView mShopNameTV;
    private TextView mShopWeixinTV;
    private TextView mShopDescriptionTV;
    private TextView mShopBulletTV;
    private TextView mShopLocationTV;
    private TextView mShopDanbaoTV;
    private TextView mShopCatalogTV;
    private TextView mShopPostfeeTV;
    private TextView mShopCommissionTv;
    private TextView mShopFragmentTv;
    
    private ImageView mShopImageView;
    
    /**
     * Shared shop record. It is read by refreshView and the click handler, changed by each
     * successful update and stored back through BizCoreDataManager.setShop. setCommosionRate
     * replaces it with the copy the server returns.
     */
    private ShopVO mShopVO;
    boolean isLoadShop = false;
    
    /**
     * Fixed file name behind getImageURI, so the step that writes the camera or crop output and
     * the 204 branch that reads it resolve the same file.
     */
    private static final String HEAD_IMG_NAME = "my_head_image.jpg";
    /**
     * Path of the picture being processed. It is set to the picked file under request 200, cleared
     * when a crop is started, then set to the crop output and finally to the compressed file under
     * request 204.
     */
    private String mImagePath;

    /**
     * Dialog ids passed to showDialog and removeDialog and built by onCreateDialog. Each update
     * request shows DIALOG_SAVE and removes it in its onFinish callback.
     */
    private static final int DIALOG_CHANGE_HEADIMG = 1001;
    private static final int DIALOG_UPLOAD_PIC = 1002;
    private static final int DIALOG_SAVE = 1003;
    private static final int DIALOG_LOADING = 1004;
    private static final int DIALOG_OPEN_DANBAO_CONFIRM = 1005;
    
    
    /**子页、子界面、子菜单的序号定义   开始 */
    public static final int ACTIVITY_SEQ_INVALID = -1;
    /**
     * Value of the activitySeq intent extra that makes the screen open the postage settings at
     * once. Any other value, including the default -1, opens nothing extra.
     */
    public static final int ACTIVITY_SEQ_POSTAGE_SETTING = 0;
    private int activitySeq = ACTIVITY_SEQ_INVALID;
    /**子页、子界面、子菜单的序号定义   结束 */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initPreData() {
        // Takes the cached shop. When none is cached, mShopVO stays null and refreshView changes
        // no row, while the update paths that call mShopVO.getId() need it set.
        mShopVO = BizCoreDataManager.getInstance(this).getShop();
        // Falls back to ACTIVITY_SEQ_INVALID when the starting intent carries no activitySeq
        // extra.
        this.activitySeq = getIntent().getIntExtra("activitySeq" ,ACTIVITY_SEQ_INVALID);  
        // A postage screen started here reports back under request 306 exactly like a tap on the
        // postage row, so its result still goes through updatePostage.
        showSubActivity(this.activitySeq);
    }
    
    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // Every row routes to onClick, which dispatches on the view id. A row left out of this
        // list would not react to taps.
        this.findViewById(R.id.myshop_setting_shop_icon_rl).setOnClickListener(this);
        this.findViewById(R.id.myshop_setting_shop_name_rl).setOnClickListener(this);
        this.findViewById(R.id.myshop_setting_shop_weixin_rl).setOnClickListener(this);
        this.findViewById(R.id.myshop_setting_shop_description_rl).setOnClickListener(this);
        this.findViewById(R.id.myshop_setting_shop_bullet_rl).setOnClickListener(this);
        this.findViewById(R.id.myshop_setting_shop_location_rl).setOnClickListener(this);
        this.findViewById(R.id.myshop_setting_shop_catalog_rl).setOnClickListener(this);
        this.findViewById(R.id.myshop_setting_shop_postfee_rl).setOnClickListener(this);
        this.findViewById(R.id.myshop_setting_shop_commission_rl).setOnClickListener(this);
        this.findViewById(R.id.myshop_setting_shop_danbao_rl).setOnClickListener(this);
        this.findViewById(R.id.myshop_setting_shop_fragment_rl).setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_myshop_setting);
    }

    @Override
    protected void initView() {
    	mShopImageView = (ImageView)this.findViewById(R.id.myshop_setting_shop_icon_iv);
    	mShopNameTV = (TextView)this.findViewById(R.id.myshop_setting_shopname_tv);
    	mShopWeixinTV = (TextView)this.findViewById(R.id.myshop_setting_weixin_tv);
    	mShopDescriptionTV = (TextView)this.findViewById(R.id.myshop_setting_shop_description_tv);
    	mShopBulletTV = (TextView)this.findViewById(R.id.myshop_setting_shopbullet_tv);
    	mShopLocationTV = (TextView)this.findViewById(R.id.myshop_setting_shoplocation_tv);
    	mShopDanbaoTV = (TextView)this.findViewById(R.id.myshop_setting_shop_danbao_tv);  
    	mShopCatalogTV = (TextView)this.findViewById(R.id.myshop_setting_shop_catalog_tv);
    	mShopPostfeeTV = (TextView)this.findViewById(R.id.myshop_setting_shop_postfee_tv);
    	mShopCommissionTv = (TextView) findViewById(R.id.myshop_setting_shop_commission_tv);
    	mShopFragmentTv = (TextView) findViewById(R.id.myshop_setting_shop_fragment_tv);
        // Filling the rows needs both the views looked up just above and mShopVO loaded by
        // initPreData.
        refreshView();
    }

    @Override
    protected void initTop() {
        this.enableTop(true);
        this.enableBack(true);
        this.enableNormalTitle(true, R.string.shop_main_shop_setting);
        this.enableLeftNav(true, R.drawable.ic_bar_setting);
        this.enableRightNav(false, 0);
        this.setOnNavLeftListener(this);

    }

    /**
     * 更新界面的显示
     */
    @Override
    protected void refreshView() {
    	// A text row is overwritten only when the shop value is non-blank, so a blank name,
    	// WeChat, description or bulletin keeps the text the layout supplies.
    	if (mShopVO != null) {
            if (!StringUtils.isBlank(mShopVO.getName())) {
            	mShopNameTV.setText(mShopVO.getName());
            }
            if (!StringUtils.isBlank(mShopVO.getWechat())) {
            	mShopWeixinTV.setText(mShopVO.getWechat());
            }
            if (!StringUtils.isBlank(mShopVO.getDescription())) {
            	mShopDescriptionTV.setText(mShopVO.getDescription());
            }
            if (!StringUtils.isBlank(mShopVO.getBulletin())) {
            	mShopBulletTV.setText(mShopVO.getBulletin());
            }
            // The remote icon loads through mImageLoadListener, which rounds its corners with a
            // radius of 8 once the bitmap arrives.
            final String url = mShopVO.getImgUrl();
            if (!StringUtils.isBlank(url)) {
                mImageLoader.displayImage(url, mShopImageView, mOptions, mImageLoadListener);
            }
            // Copies the server-side image id of the current icon. updateImg later stores a new id
            // into mShopVO itself, not into this field.
            if (!StringUtils.isBlank(mShopVO.getImg())) {
               mShopImageID = mShopVO.getImg();
            }
            // Location is the only text row with an explicit fallback. With no local name it shows
            // the nonvalue string instead of leaving the layout text.
            if(mShopVO != null && !StringUtils.isBlank(mShopVO.getLocalName())) {
            	mShopLocationTV.setText(mShopVO.getLocalName());
            } else {
            	mShopLocationTV.setText(getString(R.string.nonvalue));
            }
            // Each status row works out its own text from mShopVO, so it can also be re-rendered
            // alone after a single change, as the postage, commission and fragment paths do.
            refreshDanBaoView();
            refreshPostageView();
            refreshCommissionView();
            refreshFragmentView();
        }
    }

    /**
     * 根据子界面、子菜单的序号，来显示相应的子界面、子菜单
     * @param activitySeq 子界面、子菜单的序号，在类 ShopSettingActivity 里面定义
     */
    private void showSubActivity(final int activitySeq) {
    	// Only ACTIVITY_SEQ_POSTAGE_SETTING maps to a sub-screen. The switch has no default, so
    	// any other number leaves this settings screen as the only one shown.
    	switch(activitySeq) {
    	case ACTIVITY_SEQ_POSTAGE_SETTING:
    		IntentManager.goPostageSettingActivity(this, 306);
    		break;
    	}
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        switch (id) {
            case DIALOG_CHANGE_HEADIMG:
                // The chooser gets the three listeners defined at the end of the class. Each of
                // them removes this dialog first, so it is built fresh the next time it is
                // requested.
                ChoosePhotoDialog choosePhotoDialog = new ChoosePhotoDialog(this, takePhotoClick, pickPhotoClick, cancelClick);
                choosePhotoDialog.setCancelable(true);
                choosePhotoDialog.show();
                // The window is resized after show so that the chooser fills the whole screen
                // instead of keeping the default dialog size.
                choosePhotoDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                dialog = choosePhotoDialog;
                break;
                
            case DIALOG_UPLOAD_PIC:
                // The uploading, saving and loading dialogs are plain tip dialogs carrying only a
                // message. The request callbacks remove them with removeDialog once the work ends.
                TipDialog uploadImgTip = new TipDialog(this, getString(R.string.common_dialog_uploading_images));
                dialog = uploadImgTip;
                break;
            case DIALOG_SAVE:
                TipDialog saveTip = new TipDialog(this, getString(R.string.common_dialog_saveing));
                dialog = saveTip;
                break;
            case DIALOG_LOADING:
                dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
                break;    
            
            case DIALOG_OPEN_DANBAO_CONFIRM:
                ConfirmDialog confirmOpenDanbaoDialog = new ConfirmDialog(this, new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // removeDialog drops the cached instance so the question is built again on
                        // the next showDialog. The opening request then runs with its own saving
                        // dialog.
                        removeDialog(DIALOG_OPEN_DANBAO_CONFIRM);
                        openDanBao();
                    }
                }, new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        removeDialog(DIALOG_OPEN_DANBAO_CONFIRM);
                    }
                }, getString(R.string.shop_setting_askfor_danbao));
                dialog = confirmOpenDanbaoDialog;
                break;
            default:
                // Ids other than the five handled above are left to the base implementation.
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }
    
    
    
    /**
     * 点击更换店铺图标
     * @param view
     */
    public void onChangeShopPicture(final View view) {
    	// Launches the picture picker under request 200. The first path of its FILE_LIST result
    	// drives the crop, compress and upload chain in onActivityResult.
    	IntentManager.goPictureActivityForResult(this, 1, 200);
    }
    
    /**
     * 选择相册,在手机相册中选择图片返回
     */
    public void onChangeHeadImage(View v) {
    	
    	// Same launch as onChangeShopPicture, so both entry points share the request 200 handling.
    	IntentManager.goPictureActivityForResult(this,1, 200);
	
    }
    
    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
    	// Every tap first passes checkLoginAndConnect. Offline, a toast appears; a logged-out user
    	// is sent to the login screen. In both cases the tap is dropped, including the
    	// super.onClick call at the end.
    	if (!checkLoginAndConnect(true)) {
            return;
        }
        final int id = v.getId();
        switch (id) {
        case R.id.myshop_setting_shop_icon_rl:
        	onChangeShopPicture(v);
        	break;
        case R.id.myshop_setting_shop_name_rl:
        	// Text rows open the shared editor with the current value, a title and a minimum and
        	// maximum length. Name and WeChat use 2 and 20, description and bulletin 4 and 200.
        	// Request codes 300 to 303 tell onActivityResult which field came back.
        	if (mShopVO != null) start4EditTextActivity(300, mShopVO.getName(),getString(R.string.myshop_name_tip), 2, 20);
        	break;
        case R.id.myshop_setting_shop_weixin_rl:
        	if (mShopVO != null) start4EditTextActivity(301,mShopVO.getWechat(),getString(R.string.myshop_weixin_tip), 2, 20);
        	break;
        case R.id.myshop_setting_shop_description_rl:
        	if (mShopVO != null) start4EditTextActivity(302,mShopVO.getDescription(),getString(R.string.myshop_description_tip), 4, 200);
        	break;
        case R.id.myshop_setting_shop_bullet_rl:
        	if (mShopVO != null) start4EditTextActivity(303,mShopVO.getBulletin(),getString(R.string.myshop_bulletin_tip), 4, 200);
        	break;
        case R.id.myshop_setting_shop_location_rl:
        	// The area picker gets four empty strings as its starting selection. It answers under
        	// 304 with a VALUE name plus province and city ZoneVO extras.
        	IntentManager.goAdminiAreaActivityForResult(this,"" ,"" ,"" ,"" , 304);
        	break;
        case R.id.myshop_setting_shop_danbao_rl:
        	// The guarantee page gets the current danbao flag. A RESULT_OK under 305 means the
        	// agreement was accepted and leads to the opening confirmation.
        	if (mShopVO != null) IntentManager.goDanbaoWebActivityForResult(this,mShopVO.getDanbao() ,305);
        	break;
        case R.id.myshop_setting_shop_catalog_rl:
            // The tag screen is started with request code -1, which no case of onActivityResult
            // handles.
            IntentManager.goTagActivityForResult(this, true, null, -1);
            break;
        case R.id.myshop_setting_shop_postfee_rl:
        	IntentManager.goPostageSettingActivity(this, 306);
        	break;
        case R.id.myshop_setting_shop_commission_rl:
            IntentManager.goCommisionRateActivity(this,307);
            break;
        case R.id.myshop_setting_shop_fragment_rl:
            IntentManager.goFragmentListActivity(this, 308);
        default:
        	break;
        }
        // Reached only when the login and network check passed, after the row-specific action has
        // been started.
        super.onClick(v);
    }
    
    /**
     * 跳转至输入框界面
     * @param type 请求码
     * @param VALUE
     * @param TITLE
     * @param MIN_LENGTH
     * @param MAX_LENGTH
     */
    private void start4EditTextActivity(int type,String VALUE,String TITLE,int MIN_LENGTH,int MAX_LENGTH) {
    	// Only reorders arguments: the request code moves to the end, where
    	// IntentManager.goCEditTextActivity takes it.
    	IntentManager.goCEditTextActivity(this, VALUE, TITLE, MIN_LENGTH, MAX_LENGTH, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Any successful sub-screen also sets this screen's own result to RESULT_OK, so whatever
    	// started the settings screen learns that something may have changed.
    	if(RESULT_OK == resultCode){
    		setResult(RESULT_OK);
    	}
        switch (requestCode) {
            case 200:
                if (resultCode == RESULT_OK && data != null) {
                    // The picker returns its choice as a string list under FILE_LIST. A null or
                    // empty list leaves this branch without doing anything.
                    List<String> pathList = data.getStringArrayListExtra("FILE_LIST");
                    if (pathList != null && pathList.size() > 0) {
                        // 只取第一张图片
                        Iterator<String> iterator = pathList.iterator();
                        // Only the first path is used, so picking several images still changes the
                        // icon once.
                        if (iterator.hasNext()) {
                            String path = iterator.next();
                            Log.d(TAG,">>>>>> path="+path);
                            File f = new File(path);
                            if (f.exists()) {
                                Log.d(TAG,">>>>>> fileName="+f.getName()+",size="+f.length());
                            }
                            mImagePath = f.getAbsolutePath();
                        }
                        
                        // getImageInfo yields width, height and size in that order. Only width and
                        // height decide between cropping and direct compression.
                        int[] imageInfo = BitmapUtils.getImageInfo(mImagePath);
                        Log.d(TAG,">>>>>> 宽:"+imageInfo[0]+",高:"+imageInfo[1]);
                        
                        // A non-square image goes to AustriaUtil.startPhotoZoom with aspect 1:1
                        // and output size -1, -1, writing to the fixed getImageURI file, and
                        // processing resumes under request 204. mImagePath is cleared because the
                        // 204 branch reads the crop file instead.
                        if (imageInfo[0] != imageInfo[1]) {
                            AustriaUtil.startPhotoZoom(this,
                                    Uri.fromFile(new File(mImagePath)), 1, 1, -1, -1,
                                    getImageURI(), 204);
                            mImagePath = null;
                        } else {
                            // Square images skip cropping and are compressed straight into a new
                            // .jpg named by the current time in milliseconds, so each output gets
                            // a fresh name.
                            File outFile = new File(StorageUtil.createFilePath(
                                    this, System.currentTimeMillis() + ".jpg"));
                            if (!outFile.exists()) {
                                try {
                                    outFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            int[] srcImageInfo = BitmapUtils.getImageInfo(mImagePath);//宽，高，单位（字节）

                            BitmapFactory.Options options = new BitmapFactory.Options();

                            // The sample size is the longer side integer-divided by 500. A
                            // 1200x1200 image gives 2 and decodes at about 600x600, while anything
                            // under 1000 pixels gives 0 or 1, both of which decode without
                            // subsampling.
                            int max = srcImageInfo[0] > srcImageInfo[1] ? srcImageInfo[0]
                                    : srcImageInfo[1];

                            options.inSampleSize = max / 500;

                            Bitmap srcBitmap = BitmapFactory.decodeFile(mImagePath, options);
                            // A file that cannot be decoded ends this branch silently: nothing is
                            // written or uploaded, and no toast appears.
                            if (srcBitmap == null) {
                                break;
                            }
                            int imageWidth = srcBitmap.getWidth();
                            int imageHeight = srcBitmap.getHeight();
                            // The two passes cap both sides at 500 while keeping the aspect ratio.
                            // For a decoded 600x600 bitmap, width 600 > 500 gives rate 1.2 and
                            // height 500. Then height 600 > 500 gives rate 1.2 and width 500, so
                            // the result is 500x500. A 400x400 bitmap stays 400x400, because each
                            // else branch copies the real side.
                            double newImageWidth = 500;
                            double newImageHeight = 500;
                            ByteArrayOutputStream byteArrayOutputStream = new java.io.ByteArrayOutputStream();
                            double rate;
                            if (imageWidth > newImageWidth) {
                                rate = imageWidth / newImageWidth;
                                Log.d(TAG, "------> rate=" + rate);
                                newImageHeight = imageHeight / rate;
                                Log.d(TAG, "------> dstWidth=" + newImageWidth + ",dstHeight="
                                        + newImageHeight);
                            } else {
                                newImageWidth = imageWidth;
                            }

                            if (imageHeight > newImageHeight) {
                                rate = imageHeight / newImageHeight;
                                Log.d(TAG, "------> rate=" + rate);
                                newImageWidth = imageWidth / rate;
                                Log.d(TAG, "------> dstWidth=" + newImageWidth + ",dstHeight="
                                        + newImageHeight);
                            } else {
                                newImageHeight = imageHeight;
                            }

                            // The int casts drop fractions, so 333.33 becomes 333. Filtering is on
                            // for a smoother downscale.
                            Bitmap dst = Bitmap.createScaledBitmap(
                                    srcBitmap, (int) newImageWidth, (int) newImageHeight, true);

                            // The bitmap is encoded as quality 90 JPEG into memory first, then
                            // written to outFile in one call. Append is false, so any earlier
                            // content of the file is replaced.
                            dst.compress(Bitmap.CompressFormat.JPEG, 90,
                                    byteArrayOutputStream);

                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(
                                        outFile, false);
                                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                                fileOutputStream.close();
                            } catch (FileNotFoundException e1) {
                                e1.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Both bitmaps are recycled once the bytes are written, so their pixel
                            // memory is released before the upload starts. System.gc below only
                            // requests a collection.
                            if (dst != null
                                    && !dst.isRecycled()) {
                                dst.recycle();
                            }

                            if (srcBitmap != null
                                    && !srcBitmap.isRecycled()) {
                                srcBitmap.recycle();
                            }
                            System.gc();
                            String imagePath = outFile.getAbsolutePath();
                            if (!imagePath.startsWith("file://")) {
                                imagePath = "file://" + imagePath;
                            }
                            
                            uploadImages(outFile.getAbsolutePath());
                        }
                    }
                }
                break;
            case 204:
                if (resultCode == RESULT_OK && data != null) {
                    // The crop writes to the fixed getImageURI file, so the path comes from there
                    // and not from the returned intent, which only has to be non-null.
                    mImagePath = getImageURI().getPath();
                    Log.d(TAG,">>>>>> 204.path="+mImagePath);
                    
                    if (!StringUtils.isBlank(mImagePath)) {
                        File file = new File(mImagePath);
                        // A missing crop file shows a failure toast and returns at once, which
                        // also skips the super.onActivityResult call at the end of the method.
                        if (!file.exists()) {
                            toast(getString(R.string.common_upload_image_failure_with_reason, getString(R.string.common_error_info_tip, "文件不存在")));
                            return;
                        }
                        long imageSize = file.length();
                        Log.d(TAG,">>>>>> file.length="+imageSize);
                        // An empty crop output ends the branch without any message.
                        if (imageSize <= 0) {
                            break;
                        }
                        // Unlike the square branch, no file is created here in advance; the
                        // FileOutputStream below creates it when it opens.
                        File outFile = new File(StorageUtil.getFilePath(this, System.currentTimeMillis() + ".jpg"));
                        
                        int[] iamgeInfo = BitmapUtils.getImageInfo(mImagePath);//宽，高，单位（字节）
                        Log.d(TAG,">>>>>> 压缩前的图片宽="+iamgeInfo[0]);
                        Log.d(TAG,">>>>>> 压缩前的图片高＝"+iamgeInfo[1]);
                        Log.d(TAG,">>>>>> 压缩前的图片大小="+iamgeInfo[2]);
                        int width = iamgeInfo[0];
                        int height = iamgeInfo[1];
                        
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        
                        int max = width > height ? width : height;
                        
                        // Same sampling rule as under request 200: the longer side integer-divided
                        // by 500.
                        options.inSampleSize = max / 500;
                        
                        Bitmap srcBitmap = BitmapFactory.decodeFile(mImagePath, options);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        if (srcBitmap != null) {
                            int imageWidth = srcBitmap.getWidth();
                            int imageHeight = srcBitmap.getHeight();
                            double newImageWidth = 500;
                            double newImageHeight = 500;
                            double rate;
                            // Same two-pass cap at 500 as the square branch. For a 400x600 bitmap,
                            // the width is not over 500 so it stays 400. The height 600 exceeds
                            // 500, so with rate 1.2 the width becomes 400/1.2 = 333.3, giving
                            // 333x500. For 800x600, rate 1.6 gives 500x375, and the second pass
                            // recomputes the same width of 500.
                            if (imageWidth > newImageWidth) {
                                rate = imageWidth / newImageWidth;
                                Log.d(TAG, "------> rate=" + rate);
                                newImageHeight = imageHeight / rate;
                                Log.d(TAG, "------> dstWidth=" + newImageWidth + ",dstHeight="
                                        + newImageHeight);
                            } else {
                                newImageWidth = imageWidth;
                            }
                            
                            if (imageHeight > newImageHeight) {
                                rate = imageHeight / newImageHeight;
                                newImageWidth = imageWidth / rate;
                            } else {
                                newImageHeight = imageHeight;
                            }
                            
                            Bitmap dst = Bitmap.createScaledBitmap(srcBitmap, 
                                    (int) newImageWidth, (int) newImageHeight, true);
                            
                            dst.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                            
                            try {
                                // Any failure while writing is only logged. The code still
                                // recycles the bitmaps, logs the output size and uploads the file.
                                FileOutputStream fileOutputStream = new FileOutputStream(outFile, false);
                                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                                fileOutputStream.flush();
                                byteArrayOutputStream.close();
                                fileOutputStream.close();
                            } catch (Exception e) {
                                Log.d(TAG," compress exception="+e.getLocalizedMessage());
                            }
                            
                            if (dst != null && !dst.isRecycled()) {
                                dst.recycle();
                            }
                            
                            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                                srcBitmap.recycle();
                            }
                            
                            System.gc();
                            
                            iamgeInfo = BitmapUtils.getImageInfo(outFile.getAbsolutePath());
                            Log.d(TAG,">>>>>> 压缩后的图片宽="+iamgeInfo[0]);
                            Log.d(TAG,">>>>>> 压缩后的图片高＝"+iamgeInfo[1]);
                            Log.d(TAG,">>>>>> 压缩后的图片大小="+iamgeInfo[2]);
                            
                            // mImagePath now points at the compressed file handed to the upload.
                            mImagePath = outFile.getAbsolutePath();
                            
                            uploadImages(mImagePath);
                        }
                    }
                }
                break;
            case 300:
            	 if (resultCode == RESULT_OK && data != null) {
            		 // Each editor result arrives under VALUE and goes to the matching update
            		 // method, which changes the row only after the server confirms.
            		 String value =data.getStringExtra("VALUE");
            		 Log.d(TAG, "------> value="+value);
            		 updateName(value);
                 }
            	break;
            case 301:
            	if (resultCode == RESULT_OK && data != null) {
           		 String value =data.getStringExtra("VALUE");
           		 Log.d(TAG, "------> value="+value);
           		 // The WeChat row differs: it shows the new value before the request is sent, and
           		 // updateWeixin sets it again on success.
           		 mShopWeixinTV.setText(value);
           		 updateWeixin(value);
                }
           	break;
            case 302:
            	if (resultCode == RESULT_OK && data != null) {
           		 String value =data.getStringExtra("VALUE");
           		 Log.d(TAG, "------> value="+value);
           		 updateDescripton(value);
                }
           	break;
            case 303:
            	if (resultCode == RESULT_OK && data != null) {
           		 String value =data.getStringExtra("VALUE");
           		 Log.d(TAG, "------> value="+value);
           		 updateBulletin(value);
                }
           	break;
            case 304:
            	if (resultCode == RESULT_OK) {
            		Log.d(TAG, "-----> 地区选择");
            		if (data != null) {
            			// The name shown on the row comes from VALUE, while the province and city
            			// objects supply the region ids the server receives.
            			String value =data.getStringExtra("VALUE");
            			ZoneVO proviceVO = (ZoneVO) data.getSerializableExtra("PROVICE_VO");
            			ZoneVO cityVO = (ZoneVO) data.getSerializableExtra("CITY_VO");
            			Log.d(TAG, "------> value="+value);
            			updateLocation(value, proviceVO, cityVO);
            		}
                }
            	break;
            case 305:
            	if (resultCode == RESULT_OK) {
            		// Accepting the agreement is not enough on its own. The confirmation dialog
            		// must also be approved before openDanBao sends the request.
            		Log.d(TAG, "-----> 同意担保交易协议");
            		//开通担保
            		showDialog(DIALOG_OPEN_DANBAO_CONFIRM);
            	}
            	break;
            case 306:
                if (resultCode == RESULT_OK && data != null) {
                    // The postage screen returns its choices as bundle extras. Blank or empty
                    // values are replaced below by marker values before the request is built.
                    Bundle b = data.getExtras();
                    if (b != null) {
                        // 是否需要邮费
                        boolean needPostage = b.getBoolean("need_postage");
                        // 包邮区域
                        String postageFreeArea = (String) b.get("postage_free_area");
                        // 运费
                        String postage = (String) b.get("postage_charge");
                        // 包邮价格
                        String freeShippingPrice = (String) b.get("postage_free_price");
                        // 特殊邮费设置
                        @SuppressWarnings("unchecked")
                        List<PostageAreaDescVO> postageAreaDescs = (List<PostageAreaDescVO>) b
                                .get("LIST_POSTAGE_AREA_DESC");
                        // 包邮宝贝列表
                        @SuppressWarnings("unchecked")
                        List<String> productIds = (List<String>) b.get("LIST_FREE_PRODUCT");
                        Log.d(TAG,
                                "-----> 邮费设置， needPostage=" + needPostage + ", freeArea="
                                        + postageFreeArea
                                        + ", postage=" + postage
                                        + ",freeShippingPrice=" + freeShippingPrice
                                        + ", productIds = " + (productIds!=null?productIds.toString():"null")
                                        + ", postageAreaDescs = "
                                        + (postageAreaDescs != null ? postageAreaDescs.toString()
                                                : "null"));
                        UpdatePostageReq req = new UpdatePostageReq();
                        req.setEnable(needPostage);
                        // Reads mShopVO.getId(), so this branch relies on the shop having been
                        // loaded in initPreData.
                        req.setShopId(mShopVO.getId());
                        req.setPostageFreeArea(postageFreeArea);
                        // A blank postage is sent as "0" and a blank free-shipping price as "-1".
                        if (StringUtils.isBlank(postage)) {
                            postage = "0";
                        }
                        req.setPostage(postage);
                        if (StringUtils.isBlank(freeShippingPrice)) {
                            freeShippingPrice = "-1";
                        }
                        req.setFreeShippingPrice(freeShippingPrice);
                        // A missing or empty product list is sent as the single entry "delete",
                        // the marker this code uses for removing every free-shipping product.
                        if (productIds == null || productIds.size() == 0)
                        {
                            // 删除全部
                            productIds = new ArrayList<String>();
                            productIds.add("delete");
                        }
                        req.setFreeShippingGoods(productIds);

                        // In the same way, an empty area list becomes one PostageAreaDescVO with
                        // postage -1, the record that stands for removing every special rate.
                        if(postageAreaDescs == null|| postageAreaDescs.size() ==0)
                        {
                            // 删除全部，以postage=-1的一条记录表示
                            postageAreaDescs = new ArrayList<PostageAreaDescVO>();
                            PostageAreaDescVO postageAreaDesc = new PostageAreaDescVO();
                            postageAreaDesc.setPostage(-1d);
                            postageAreaDescs.add(postageAreaDesc);
                        }
                        req.setCustomizedPostage(postageAreaDescs);
                        updatePostage(req);
                    }
                }
                break;
            case 307: {
                if (resultCode == RESULT_OK && data != null) {
                    final Intent dataIntent = data;
                    final boolean enableDanbao = dataIntent.getBooleanExtra("enabledanbao", false);
                    // Asking to enable the guarantee routes to the same agreement page as the
                    // guarantee row (request 305) and skips the rate update.
                    if (enableDanbao) {
                        IntentManager.goDanbaoWebActivityForResult(this, mShopVO.getDanbao(),
                                305);
                    } else {
                        double commisionRate = dataIntent.getDoubleExtra("commisionrate", 0d);
                        Log.d(TAG, "-----> 佣金设置， " + commisionRate);
                        // The rate comes back as a percentage and is sent as a fraction, so 15
                        // becomes 0.15.
                        setCommosionRate(commisionRate / 100d);
                    }
                }
            }
                break;
            case 308:
                // Only the fragment row is re-rendered, using mShopVO as it is now.
                if (resultCode == RESULT_OK) {
                    // To change status of fragment button
                    refreshFragmentView();
                }
                break;
            default:
                break;
        }
        // The base handler runs after every case, except when the 204 branch returns early.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private Uri getImageURI() {
        // Builds the URI of the fixed HEAD_IMG_NAME file after making sure its directory exists,
        // so every call yields the same location.
        File file = new File(StorageUtil.getFilePath(this, HEAD_IMG_NAME));
        StorageUtil.createFileDir(this, HEAD_IMG_NAME);
        Uri imageUri = Uri.fromFile(file);
        return imageUri;
    }
    
    /**
     * 开通担保
     */
    private void openDanBao() {
    	// Repeats the login and network check because this runs from a dialog button, later than
    	// the tap that was checked.
    	if(!checkLoginAndConnect(true)){
    		return;
    	}
    	showDialog (DIALOG_SAVE);
    	mClient.openDanbao(new AustriaAsynchResponseHandler(mClient){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// Success needs a non-empty body whose data is true. Only then is the flag set on
				// mShopVO, stored and the label switched. A false result changes nothing, and this
				// handler adds no message.
				if(responseBody!=null&&responseBody.length>0){
					final String json = new String(responseBody);
					OpenDanbaoResp resp =mGson.fromJson(json,OpenDanbaoResp.class);
					if(resp!=null&&resp.getData()!=null&&resp.getData()){
			        	// 开通担保成功后,需要将本地的shopvo变化为true
			        	mShopVO.setDanbao(true);
			        	BizCoreDataManager.getInstance(ShopSettingActivity.this).setShop(mShopVO);
			        	mShopDanbaoTV.setText(getString(R.string.shop_setting_shop_danbao_on));
					}
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
                super.onFinish();
                // This is where the saving dialog opened above is removed; the success and failure
                // callbacks leave it open.
                removeDialog(DIALOG_SAVE);
			}
    		
    	});
    }
    
    
    /**
     * 上传图片
     */
    private void uploadImages(final String filePath) {
        // Without a connection the method returns without any message or upload.
        if(isConnected){
            Log.d(TAG, ">>>>>>>>>> uploadImages");
            UploadImageReq req = new UploadImageReq();
            req.setFile(filePath);
            req.setBelong(FileBelong.SHOP);
            // prepare is called after the file and owner fields are set and before the request is
            // sent.
            req.prepare();
            Log.d(TAG,">>>>>> req:"+req.toString());
            showDialog(DIALOG_UPLOAD_PIC);
            mClient.upoadImage(req, new AustriaAsynchResponseHandler(mClient){
                
                @Override
                public void onSuccess(final int statusCode,final Header[] headers,final byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    // Both upload callbacks put their work in a Runnable handed to submit instead
                    // of touching the views directly.
                    Runnable r = new Runnable() {
                        
                        @Override
                        public void run() {
                        	removeDialog(DIALOG_UPLOAD_PIC);
                            if(responseBody != null && responseBody.length > 0) {
                                
                                final String json = new String(responseBody);
                                Log.d(TAG,">>>>>> upoadImageReq.onSuccess.json="+json);
                                UploadImageResp resp = mGson.fromJson(json, UploadImageResp.class);
                                if (resp != null) {
                                	// Any error code other than 200 shows the server's moreInfo.
                                	// The default label comes first in the source, but case 200 is
                                	// still matched by value.
                                	switch (resp.getErrorCode()) {
                                		default:
                                        	toast(getString(R.string.common_upload_image_failure_with_reason, getString(R.string.common_error_info_tip, resp.getMoreInfo())));
                                			break;
                                		case 200:

                                			// Only the first returned UploadImageVO is used. An
                                			// empty list dismisses the dialog with no toast and no
                                			// shop update.
                                			List<UploadImageVO> list = (List<UploadImageVO>) resp.getData();

		                                    if (list != null && list.size() > 0) {
		                                        UploadImageVO uivo = list.get(0);
		                                        if (uivo != null) {
		                                            // 使用本地图片
		                                            Log.d(TAG,">>>>>> url="+uivo.getFilename());
		                                        	if (!StringUtils.isBlank(filePath)) {
		                                            	
		                                            	String imagePath = filePath;
		                                                if (!imagePath.startsWith("file://")) {
		                                                    imagePath = "file://" + imagePath;
		                                                }
		                                                mImageLoader.displayImage(imagePath, mShopImageView);
		                                            } else if (!StringUtils.isBlank(uivo.getFilename())) {
		                                            	mImageLoader.displayImage(uivo.getFilename(), mShopImageView);
		                                            } else {
		                                            	mShopImageView.setImageResource(com.huewu.pla.sample.R.drawable.ic_launcher);
		                                            }
		                                            toast(getString(R.string.common_upload_image_success));
		                                            // The returned file name is what gets saved as the
		                                            // shop image, through a second request in updateImg.
		                                            updateImg(uivo.getFilename());
		                                        }
		                                    }
                               	
                                            break;
                                	}
                                    
                                } else {
                                    toast(getString(R.string.common_upload_image_failure_with_reason, getString(R.string.common_error_info_tip, getString(R.string.server_no_response))));
                                }
                            } else {
                                toast(getString(R.string.common_upload_image_failure_with_reason, getString(R.string.common_error_info_tip, getString(R.string.server_no_response))));
                            }
                        }
                    };
                    submit(r);
                }
                
                @Override
                public void onFailure(final int statusCode,Header[] headers,byte[] responseBody,Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    Runnable r = new Runnable() {
                        
                        @Override
                        public void run() {
                        	removeDialog(DIALOG_UPLOAD_PIC);
                            // The failure toast carries the HTTP status code.
                            toast(getString(R.string.common_upload_image_failure_with_reason, getString(R.string.common_error_code_tip, statusCode)));
                        }
                    };
                    submit(r);
                }
            });
        }
    }
    
    private void toast(String tip){
        AustriaUtil.toast(ShopSettingActivity.this, tip);
    }
    
    @Override
    public void onNavLeft() {
    	finish();
    }
    
    private boolean checkLoginAndConnect(boolean needLogin) {
        boolean flag = false;
        // The network is checked first. When offline, the login state is not consulted and no
        // login screen opens.
        if(!isConnected){
            AustriaUtil.toast(this, getString(R.string.common_network_unavaiable), Toast.LENGTH_SHORT);
            return flag;
        }    
        // Logged in means the application object exists and reports getIsLogin. Otherwise
        // needLogin decides whether the login screen opens, and the result is false either way.
        if(getAppApplication() != null && getAppApplication().getIsLogin()) {
        	flag = true;
        } else if (needLogin) {
            IntentManager.goLoginActivity(this,null, null);
        }
        return flag;
    }
    
    /**
     * Assigned only in refreshView, from the shop's img value.
     */
    private String mShopImageID;
    // 店铺图标的加载监听
    private final ImageLoadingListener mImageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        // Only completed loads are handled. Start, failure and cancel leave the view as the loader
        // left it.
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView iv = (ImageView) view;
            if (!StringUtils.isBlank(imageUri)) {
                // The corner-rounded copy replaces the loaded bitmap. If rounding returns null,
                // the original bitmap is shown instead.
                Bitmap roundBitmap = BitmapUtils.toRoundCorner(loadedImage, 8f);
                if (roundBitmap != null) {
                    iv.setImageBitmap(roundBitmap);
                } else {
                    iv.setImageBitmap(loadedImage);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
    
    /**
     * 更新店铺 图标
     * @param imgId 服务端图标ID
     */
    private void updateImg(final String imgId) {
        // Runs after a successful upload and stores the returned file name as the shop image. The
        // icon itself was already updated by uploadImages.
        if (!checkLoginAndConnect(true)) {
            return;
        }
        
        final ShopUpdateImageReq req = new ShopUpdateImageReq();
        req.setImg(imgId);
        req.setId(mShopVO.getId());
        showDialog(DIALOG_SAVE); 
        mClient.updateImg(req, new AustriaAsynchResponseHandler(mClient) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (responseBody != null && responseBody.length > 0) {
                    final String json = new String(responseBody);
                    final ShopOldUpdateResp resp = mGson.fromJson(json, ShopOldUpdateResp.class);
                    // Success needs error code 200 and data true. On any other reply the local
                    // image id stays as it was, and no message is shown here.
                    if (resp != null && resp.getErrorCode() == 200 && resp.getData() != null 
                            && resp.getData()) {
                        // 修改成功后，更新本地保存的数据
                        if (mShopVO != null) {
                            mShopVO.setImg(imgId);
                            BizCoreDataManager.getInstance(ShopSettingActivity.this).setShop(mShopVO);
                        } 
                    }
                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
                    final Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                removeDialog(DIALOG_SAVE);
            }
        });
        
    }
    
    /**
     * 更新店铺 名称
     * @param name 店铺名称
     */
    private void updateName(String name) {
        if (!checkLoginAndConnect(true)) {
            return;
        }
        
        final ShopUpdateNameReq req = new ShopUpdateNameReq();
        req.setName(name);
        req.setId(mShopVO.getId());
        showDialog(DIALOG_SAVE); 
        mClient.updateName(req, new AustriaAsynchResponseHandler(mClient) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (responseBody != null && responseBody.length > 0) {
                    final String json = new String(responseBody);
                    final ShopOldUpdateResp resp = mGson.fromJson(json, ShopOldUpdateResp.class);
                    // Same success test as the other field updates: a non-empty body, error code
                    // 200 and data true. Only then do the row, mShopVO and the stored shop change.
                    // A failed reply that parses shows its moreInfo; an empty or unparsable one
                    // shows the generic failure text.
                    if (resp != null && resp.getErrorCode() == 200 && resp.getData() != null 
                            && resp.getData()) {
                        // 修改成功后，更新本地保存的数据
                        mShopNameTV.setText(name);
                        if (mShopVO != null) {
                            mShopVO.setName(name);
                            BizCoreDataManager.getInstance(ShopSettingActivity.this).setShop(mShopVO);
                        } 
                    } else if (resp != null){
                        toast(getString(R.string.shop_setting_save_failure_tip_with_reason,getString(R.string.myshop_name_tip), resp.getMoreInfo()));
                    } else {
                        toast(getString(R.string.shop_setting_save_failure_tip,getString(R.string.myshop_name_tip)));
                    }
                } else {
                    toast(getString(R.string.shop_setting_save_failure_tip,getString(R.string.myshop_name_tip)));
                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
                    final Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // On a transport failure, the status code fills the reason slot of the same
                // message.
                toast(getString(R.string.shop_setting_save_failure_tip_with_reason,getString(R.string.myshop_name_tip), statusCode));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                removeDialog(DIALOG_SAVE);
            }
        });
        
    }
    
    /**
     * 更新店铺 描述
     * @param desc 店铺描述
     */
    private void updateDescripton(String desc) {
        if (!checkLoginAndConnect(true)) {
            return;
        }
        
        final ShopUpdateDescReq req = new ShopUpdateDescReq();
        req.setId(mShopVO.getId());
        req.setDescription(desc);
        showDialog(DIALOG_SAVE); 
        mClient.updateDescription(req, new AustriaAsynchResponseHandler(mClient) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (responseBody != null && responseBody.length > 0) {
                    final String json = new String(responseBody);
                    final ShopOldUpdateResp resp = mGson.fromJson(json, ShopOldUpdateResp.class);
                    if (resp != null && resp.getErrorCode() == 200 && resp.getData() != null 
                            && resp.getData()) {
                        // 修改成功后，更新本地保存的数据
                        mShopDescriptionTV.setText(desc);

                        if (mShopVO != null) {
                            mShopVO.setDescription(desc);
                            BizCoreDataManager.getInstance(ShopSettingActivity.this).setShop(mShopVO);
                        } 
                    } else if (resp != null) {
                        // Description failures are labelled with the settings screen title instead
                        // of a field-specific label.
                        toast(getString(R.string.shop_setting_save_failure_tip_with_reason,getString(R.string.shop_main_shop_setting), resp.getMoreInfo()));
                    } else {
                        toast(getString(R.string.shop_setting_save_failure_tip,getString(R.string.shop_main_shop_setting)));
                    }
                } else {
                    toast(getString(R.string.shop_setting_save_failure_tip,getString(R.string.shop_main_shop_setting)));
                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
                    final Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                toast(getString(R.string.shop_setting_save_failure_tip_with_reason,getString(R.string.shop_main_shop_setting), statusCode));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                removeDialog(DIALOG_SAVE);
            }
        });
    }
    
    /**
     * 更新店铺 微信
     * @param weixin 微信号
     */
    private void updateWeixin(String weixin) {
        if (!checkLoginAndConnect(true)) {
            return;
        }
        
        final ShopUpdateWechatReq req = new ShopUpdateWechatReq();
        req.setId(mShopVO.getId());
        req.setWechat(weixin);
        showDialog(DIALOG_SAVE); 
        mClient.updateWechat(req, new AustriaAsynchResponseHandler(mClient) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (responseBody != null && responseBody.length > 0) {
                    final String json = new String(responseBody);
                    final ShopOldUpdateResp resp = mGson.fromJson(json, ShopOldUpdateResp.class);
                    if (resp != null && resp.getErrorCode() == 200 && resp.getData() != null 
                            && resp.getData()) {
                        // 修改成功后，更新本地保存的数据
                        mShopWeixinTV.setText(weixin);
                        if (mShopVO != null) {
                            mShopVO.setWechat(weixin);
                            BizCoreDataManager.getInstance(ShopSettingActivity.this).setShop(mShopVO);
                        } 
                    } else if (resp != null) {
                        toast(getString(R.string.shop_setting_save_failure_tip_with_reason,getString(R.string.myshop_weixin_tip), resp.getMoreInfo()));
                    } else {
                        toast(getString(R.string.shop_setting_save_failure_tip,getString(R.string.myshop_weixin_tip)));
                    }
                } else {
                    toast(getString(R.string.shop_setting_save_failure_tip,getString(R.string.myshop_weixin_tip)));
                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
                    final Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                toast(getString(R.string.shop_setting_save_failure_tip_with_reason,getString(R.string.myshop_weixin_tip), statusCode));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                removeDialog(DIALOG_SAVE);
            }
        });
    }
    
    /**
     * 更新店铺 公告
     * @param bulletin 店铺公告
     */
    private void updateBulletin(String bulletin) {
        if (!checkLoginAndConnect(true)) {
            return;
        }
        
        final ShopUpdateBulletinReq req = new ShopUpdateBulletinReq();
        req.setId(mShopVO.getId());
        req.setBulletin(bulletin);
        showDialog(DIALOG_SAVE); 
        mClient.updateBulletin(req, new AustriaAsynchResponseHandler(mClient) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (responseBody != null && responseBody.length > 0) {
                    final String json = new String(responseBody);
                    final ShopOldUpdateResp resp = mGson.fromJson(json, ShopOldUpdateResp.class);
                    if (resp != null && resp.getErrorCode() == 200 && resp.getData() != null 
                            && resp.getData()) {
                        // 修改成功后，更新本地保存的数据
                        mShopBulletTV.setText(bulletin);
                        if (mShopVO != null) {
                            mShopVO.setBulletin(bulletin);
                            BizCoreDataManager.getInstance(ShopSettingActivity.this).setShop(mShopVO);
                        } 
                    } else if (resp != null) {
                        toast(getString(R.string.shop_setting_save_failure_tip_with_reason,getString(R.string.myshop_bulletin_tip), resp.getMoreInfo()));
                    } else {
                        toast(getString(R.string.shop_setting_save_failure_tip,getString(R.string.myshop_bulletin_tip)));
                    }
                } else {
                    toast(getString(R.string.shop_setting_save_failure_tip,getString(R.string.myshop_bulletin_tip)));
                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
                    final Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                toast(getString(R.string.shop_setting_save_failure_tip_with_reason,getString(R.string.myshop_bulletin_tip), statusCode));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                removeDialog(DIALOG_SAVE);
            }
        });
    }
    
    /**
     * 更新店铺 地址
     * @param location 地区名称
     * @param province 省份
     * @param city 城市
     */
    private void updateLocation(String location, ZoneVO province, ZoneVO city) {
        if (!checkLoginAndConnect(true)) {
            return;
        }

        final ShopUpdateLocationReq req = new ShopUpdateLocationReq();
        req.setId(mShopVO.getId());
        // Province and city ids are set only when their ZoneVO is present. The location name is
        // not part of the request and is kept only locally on success.
        if(province != null) {
        	req.setProvinceId(province.getRegion_id());
        }
        if(city != null) {
        	req.setCityId(city.getRegion_id());
        }
        showDialog(DIALOG_SAVE); 
        mClient.updateShopLocation(req, new AustriaAsynchResponseHandler(mClient) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (responseBody != null && responseBody.length > 0) {
                    final String json = new String(responseBody);
                    final ShopOldUpdateResp resp = mGson.fromJson(json, ShopOldUpdateResp.class);
                    if (resp != null && resp.getErrorCode() == 200 && resp.getData() != null 
                            && resp.getData()) {
                        // 修改成功后，更新本地保存的数据
                        mShopLocationTV.setText(location);
                        if (mShopVO != null) {
                        	mShopVO.setLocalName(location);
                        	// A missing province or city sets the stored id to null instead of
                        	// keeping the old value.
                        	mShopVO.setProvinceId(province != null ? Long.valueOf(province.getRegion_id()) : null);
                        	mShopVO.setCityId(city != null ? Long.valueOf(city.getRegion_id()) : null);
                            BizCoreDataManager.getInstance(ShopSettingActivity.this).setShop(mShopVO);
                        } 
                    } else if (resp != null) {
                        toast(getString(R.string.shop_setting_save_failure_tip_with_reason,getString(R.string.shop_setting_shop_location_tip), resp.getMoreInfo()));
                    } else {
                        toast(getString(R.string.shop_setting_save_failure_tip,getString(R.string.shop_setting_shop_location_tip)));
                    }
                } else {
                    toast(getString(R.string.shop_setting_save_failure_tip,getString(R.string.shop_setting_shop_location_tip)));
                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
                    final Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                toast(getString(R.string.shop_setting_save_failure_tip_with_reason,getString(R.string.shop_setting_shop_location_tip), statusCode));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                removeDialog(DIALOG_SAVE);
            }
        });
    }
    
    /**
     * 更新店铺的邮费设置
     * @param req
     *            请求
     */
    private void updatePostage(final UpdatePostageReq req) {
        // Sends the request exactly as the 306 branch assembled it. On success, only the enabled
        // flag, the free area and the postage are copied back into mShopVO.
        if (!checkLoginAndConnect(true)) {
            return;
        }
        showDialog(DIALOG_SAVE);
        mClient.updatePostage(req, new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (responseBody != null && responseBody.length > 0) {
                    final String json = new String(responseBody);
                    final SetPostageResp resp = mGson.fromJson(json, SetPostageResp.class);
                    // Postage success checks only that data is true, not the error code. The local
                    // copy is built from the request that was sent, not from the reply.
                    if (resp != null && resp.getData() != null && resp.getData()) {
                        // 修改成功后，更新本地保存的数据
                        if (mShopVO != null) {
                            PostageSettingVO postageSetting = new PostageSettingVO();
                            postageSetting.setEnable(req.isEnable());
                            postageSetting.setPostageFreeArea(req.getPostageFreeArea());
                            // Postage is parsed into a BigDecimal only when it is not blank. From
                            // the 306 branch it is never blank, because a blank value was replaced
                            // with "0".
                            if (StringUtils.isNotBlank(req.getPostage())) {
                                postageSetting.setPostage(BigDecimal.valueOf(Double.parseDouble(req
                                        .getPostage())));
                            }
                            mShopVO.setPostageStatus(postageSetting.isEnable());
                            mShopVO.setFreeZone(postageSetting.getPostageFreeArea());
                            mShopVO.setPostage(postageSetting.getPostage());
                            BizCoreDataManager.getInstance(ShopSettingActivity.this).setShop(mShopVO);
                        }
                        // The postage row is refreshed even when mShopVO is null, and then reads
                        // as unset.
                        refreshPostageView();
                    } else {
                        AustriaUtil.toast(ShopSettingActivity.this, R.string.setting_postage_fail);
                    }
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                AustriaUtil.toast(ShopSettingActivity.this, R.string.setting_postage_fail);
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                removeDialog(DIALOG_SAVE);
            }
        });
    } 
    
    /**
     * 设置佣金
     * @param commisionRate
     */
    private void setCommosionRate(double commisionRate) {
        // Expects a fraction, not a percentage; the 307 branch divides the returned value by 100.
        if (!checkLoginAndConnect(true)) {
            return;
        }
        showDialog(DIALOG_SAVE);
        // The shop id comes from mShopVO, and no request is sent while it is null.
        if(mShopVO != null) {
            String shopId = mShopVO.getId();
            mClient.setCommisionRate(shopId, commisionRate, new AustriaAsynchResponseHandler(mClient) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    if (responseBody != null && responseBody.length > 0) {
                        final String json = new String(responseBody);
                        final ShopUpdateResp resp = mGson.fromJson(json, ShopUpdateResp.class);
                        // Any reply carrying a shop counts as success. The returned shop replaces
                        // the stored one and mShopVO is reloaded from BizCoreDataManager, so later
                        // edits work on the server's version.
                        if (resp != null && resp.getData() != null) {
                            // 修改成功后，更新本地保存的数据
                            if (mShopVO != null) {
                                BizCoreDataManager.getInstance(ShopSettingActivity.this).setShop(
                                        resp.getData());
                                mShopVO = BizCoreDataManager.getInstance(ShopSettingActivity.this).getShop();
                                refreshCommissionView();
                            }
                        } else {
                            // With no data, the toast shows moreInfo, or the generic failure text
                            // when the reply could not be parsed.
                            AustriaUtil.toast(ShopSettingActivity.this, resp != null ? resp
                                    .getMoreInfo() : getString(R.string.setting_commisionrate_fail));
                        }
                    }
                }
                
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                        Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    AustriaUtil.toast(ShopSettingActivity.this, R.string.setting_commisionrate_fail);
                }
                
                @Override
                public void onFinish() {
                    super.onFinish();
                    removeDialog(DIALOG_SAVE);
                }
            });
        }
    } 
    
    //配送内容切换刷新界面
    private void refreshPostageView() {
    	// The postage status is a nullable Boolean; null and false both read as unset.
    	if(mShopVO != null && mShopVO.getPostageStatus() != null && mShopVO.getPostageStatus()) {
    		mShopPostfeeTV.setText(getString(R.string.common_setted));
    	} else {
    		mShopPostfeeTV.setText(getString(R.string.common_unset));
    	}
    }
    
    //佣金内容切换刷新界面
    private void refreshCommissionView() {
        if (mShopVO != null) {
            // Counts as set when the rate is non-zero, or when the first third-party commission
            // entry has audit status AUDITTING or PASS in any letter case. With rate 0 and first
            // status "pass", the row reads as set. With rate 0 and only a later entry in PASS, it
            // reads as unset, since only index 0 is checked.
            if (mShopVO.getCommisionRate() != 0.0) {
                mShopCommissionTv.setText(getString(R.string.common_setted));
            } else if ((mShopVO.getThirdCommissions() != null
                    && mShopVO.getThirdCommissions().size() > 0 && mShopVO.getThirdCommissions().get(0)
                    .getAuditSts().equalsIgnoreCase("AUDITTING"))
                    || (mShopVO.getThirdCommissions() != null
                            && mShopVO.getThirdCommissions().size() > 0 && mShopVO
                            .getThirdCommissions().get(0).getAuditSts()
                            .equalsIgnoreCase("PASS"))) {
                mShopCommissionTv.setText(getString(R.string.common_setted));
            } else {
                mShopCommissionTv.setText(getString(R.string.common_unset));
            }
        } else {
            mShopCommissionTv.setText(getString(R.string.common_unset));
        }
    }
    
    //碎片功能状态切换刷新界面
    private void refreshFragmentView() {
        if (mShopVO != null) {
            // A null shop reads as closed, the same as a disabled fragment status.
            if (mShopVO.isFragmentStatus()) {
                mShopFragmentTv.setText(getString(R.string.common_enable));
            } else {
                mShopFragmentTv.setText(getString(R.string.common_close));
            }
        } else {
            mShopFragmentTv.setText(getString(R.string.common_close));
        }
    }
    
    //担保交易状态切换刷新界面
    private void refreshDanBaoView() {
    	// danbao is a nullable Boolean; only true shows the on label.
    	if(mShopVO != null && mShopVO.getDanbao() != null && mShopVO.getDanbao() ) {
    		mShopDanbaoTV.setText(getString(R.string.shop_setting_shop_danbao_on));
    	} else {
    		mShopDanbaoTV.setText(getString(R.string.shop_setting_shop_danbao_off));
    	}
    }
    
    /** 点击选择拍照 **/
    private final View.OnClickListener takePhotoClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes the chooser before launching the camera, which is given the fixed getImageURI
            // file as output and request code 2.
            removeDialog(DIALOG_CHANGE_HEADIMG);
            Uri oUrl = getImageURI();
            IntentManager.goTakepictureForResult(ShopSettingActivity.this, oUrl,
                    2);
        }
    };

    /** 点击从相册中选择**/
    private final View.OnClickListener pickPhotoClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            removeDialog(DIALOG_CHANGE_HEADIMG);
            // Closes the chooser and opens the gallery picker under request code 1.
            IntentManager.goPickPictureForResult(ShopSettingActivity.this,
                    1);
        }
    };

    /** 点击取消 **/
    private final View.OnClickListener cancelClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Cancel only removes the chooser; nothing is launched.
            removeDialog(DIALOG_CHANGE_HEADIMG);
        }
    };
    
}
