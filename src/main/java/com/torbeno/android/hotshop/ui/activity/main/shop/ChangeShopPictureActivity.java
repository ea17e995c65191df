/*
 * Lets the user replace the shop's banner image. A picture comes from the album (request 200) or
 * the camera (201) and goes to a crop (204) unless its integer width-to-height ratio is 2. It is
 * then downsampled, re-encoded as JPEG into a new timestamped file and uploaded. A successful
 * upload stores the returned file name in mShopBandID and mShopBannerURL and previews the local
 * copy. Nothing changes on the shop until the right nav button calls submit, which sends that
 * name, writes the updated ShopVO back through BizCoreDataManager and finishes. Camera and crop
 * share one working file from getImageURI, and uploaded copies are deleted in onDestroy.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.domain.shop.UpdateShopBannerReq;
import com.torbeno.android.hotshop.domain.shop.UpdateShopBannerResp;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageResp;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.BitmapUtils;
import com.torbeno.android.hotshop.utils.FileUtil;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 更换店标
 */
public class ChangeShopPictureActivity extends BaseActivity implements BaseActivity.OnNavRightListener,
        BaseActivity.OnNavLeftListener {

   
    private static final String SAVE_DIR            = "shop";
    private static final String SAVE_FILE_NAME      = "shop_picture.jpg";
    /**
     * Dialog ids passed to showDialog and removeDialog. onCreateDialog maps 512 to the uploading
     * tip and 513 to the saving tip, and sends any other id to the base class.
     */
    public static final int     DIALOG_UPLOAD       = 512;
    public static final int     DIALOG_SAVE         = 513;
    private ImageView           mImageShow;
    /**
     * Cached shop read in initPreData. It may be null, and initData and submit both check for that
     * before using it.
     */
    private ShopVO              mShopVO;
    /**
     * Server file name from the latest successful upload, later sent as the banner. submit does
     * nothing while this is blank, so saving needs a finished upload first.
     */
    private String              mShopBandID;
    /**
     * Holds the same file name as mShopBandID. After a successful save it is copied into the
     * shop's bannerUrl, but only when it is not blank.
     */
    private String              mShopBannerURL;
    private final long lastModify = 0;
    /**
     * Absolute paths of compressed JPEGs whose upload succeeded. The upload callback adds to it
     * and onDestroy empties it.
     */
    private final List<String> mUploadedFiles = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Only listed files are deleted. The shared working file from getImageURI is never added
        // to the list, so it is left in place.
        for (String uploaded : mUploadedFiles) {
            FileUtil.deleteFile(uploaded);
        }
        mUploadedFiles.clear();
        super.onDestroy();
    }

    @Override
    protected void initPreData() {
        mShopVO = BizCoreDataManager.getInstance(this).getShop();
    }

    @Override
    protected void initData() {
        // Needs mImageShow to be bound by initView before this runs. With no cached shop or a
        // blank banner URL, the view keeps whatever the layout gives it.
        if (mShopVO != null) {
            String bannerURL = mShopVO.getBannerUrl();
            if (!StringUtils.isBlank(bannerURL)) {
                mImageLoader.displayImage(bannerURL, mImageShow, mOptions);
            }
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_myshop_change_shoppicture);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Each id builds a fresh TipDialog. The callbacks close it with removeDialog, which
        // discards it, so the next showDialog call runs this method again.
        switch (id) {
            case DIALOG_UPLOAD:
                dialog = new TipDialog(this, getString(R.string.common_dialog_uploading));
                break;
            case DIALOG_SAVE:
                dialog = new TipDialog(this, getString(R.string.common_dialog_saveing));
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void initView() {
        // This view shows both the stored banner in initData and the local preview after an
        // upload.
        mImageShow = (ImageView) findViewById(R.id.myshop_picture_id);
    }

    /**
     * ***********************************************************************************************
     * Top
     * ***********************************************************************************************
     */
    View.OnClickListener topBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChangeShopPictureActivity.this.finish();
        }
    };

    /**
     * Logs the modification time of the shared working file when it exists, then closes the screen
     * without uploading or saving anything.
     */
    View.OnClickListener topNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            File file = new File(StorageUtil.getFilePath(ChangeShopPictureActivity.this,
                    SAVE_FILE_NAME));
            if (file.exists()) {
                long tLastModifyTime = file.lastModified();
                Log.d(TAG, ">>>>>>  topNext.图片最后修改时间" + tLastModifyTime);
            }
            ChangeShopPictureActivity.this.finish();
        }
    };

    /**
     * The camera writes its photo into the shared working file from getImageURI. The result comes
     * back to onActivityResult under request code 201.
     */
    public void onTakepicture(View view) {
        IntentManager.goTakepictureForResult(this, getImageURI(), 201);
    }

    /**
     * The album picker returns under request code 200, with paths in the FILE_LIST extra. Only the
     * first path is used.
     */
    public void onAlbum(View v) {
        IntentManager.goPictureActivityForResult(this, 1, 200);
    }

    /**
     * ***********************************************************************************************
     * onActivityResult
     * ***********************************************************************************************
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Three request codes meet here: 200 for the album, 201 for the camera and 204 for the
         // crop. Each branch either compresses to a new timestamped JPEG and calls uploadImage, or
         // starts a crop whose result returns as 204. A break inside any branch only leaves the
         // switch, so super.onActivityResult below still runs.
         switch (requestCode) {
            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> pictures = data
                            .getStringArrayListExtra("FILE_LIST");
                    if (pictures != null && pictures.size() > 0) {
                        String fpath = pictures.get(0);
                        File f = new File(fpath);
                        if (f.exists()) {
                        	// getImageInfo gives width at index 0 and height at index 1. The later
                        	// logs also read index 2 as the size.
                        	int[] infos = BitmapUtils.getImageInfo(f.getAbsolutePath());
                            Log.d(TAG, ">>>>>> infos[0]="+infos[0]+",infos[1]="+infos[1]);
                        	// only a 2:1 landscape image is uploaded directly, anything else is cropped first
                        	if(infos[0]  > infos[1]){
                        		// This uses integer division. 2000x1000 and 2900x1000 both give 2
                        		// and skip the crop, while 1900x1000 gives 1 and is cropped. The
                        		// empty branch falls through to the compression below.
                        		if (infos[0]  / infos[1] == 2) {
                        		} else {
                        			// The crop reads the picked file and writes its output into
                        			// the shared working file, which case 204 then reads back.
                        			AustriaUtil.startPhotoZoom(ChangeShopPictureActivity.this, Uri.fromFile(f), 2, 1, -1,
                        					-1, getImageURI(), 204);
                        			break;
                        		}
                        	} else {
                        		// Portrait and square pictures always take this path, since the
                        		// ratio test is only reached when the width exceeds the height.
                        		AustriaUtil.startPhotoZoom(ChangeShopPictureActivity.this, Uri.fromFile(f), 2, 1, -1,
                        				-1, getImageURI(), 204);
                        		break;
                        	}
                            
                            // Reached only for a picked picture that passed the ratio test. A new
                            // timestamped name keeps each upload apart from the working file and
                            // from earlier uploads. A failed createNewFile is only printed.
                            File outFile = new File(
                                    StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg"));
                            if (!outFile.exists()) {
                                try {
                                    outFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // inSampleSize is the longer side divided by 1000 in whole steps: 3000
                            // gives 3 and 900 gives 0. BitmapFactory treats values below 1 as 1
                            // and may round larger ones down to a power of two, so a 3000x1500
                            // source decodes at about 1500x750.
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            int width = infos[0];
                            int height = infos[1];
                            if(width > height){
                                opts.inSampleSize = width / 1000;
                            } else {
                                opts.inSampleSize = height / 1000;
                            }
                            try {
                                // The width is capped at 1000 and the height starts at the
                                // original height. For a 1500x750 decode, the width gives rate 1.5
                                // and dstHeight 500. The height 750 is then over 500, so dstWidth
                                // becomes 1000 and the output is 1000x500. A 900x450 decode keeps
                                // its own size.
                                double dstWidth = 1000;
                                double dstHeight = infos[1];
                                Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
                                // A failed decode leaves the switch here, so nothing is written
                                // and nothing is uploaded.
                                if (bm == null) {
                                    break;
                                }
                                width = bm.getWidth();
                                height = bm.getHeight();
                                if(width > dstWidth){
                                    double rate = (double) (width/dstWidth);
                                    dstHeight = height/rate;
                                    Log.d(TAG, "------> dstWidth="+dstWidth+",dstHeight="+dstHeight);
                                } else {
                                    dstWidth = width;
                                }
                                if(height > dstHeight){
                                    double rate = (double) (height/dstHeight);
                                    dstWidth = width/rate;
                                    Log.d(TAG, "------> dstWidth="+dstWidth+",dstHeight="+dstHeight);
                                } else {
                                    dstHeight = height;
                                }
                                // The double sizes are truncated to whole pixels, so 999.6 becomes
                                // 999.
                                Bitmap bmp = Bitmap.createScaledBitmap(bm, (int)dstWidth, (int)dstHeight, true);
                                // The JPEG is encoded at quality 90 into memory first, then
                                // written in one call that replaces any earlier contents of
                                // outFile.
                                bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream); 
                                FileOutputStream fos = new FileOutputStream(outFile, false);
                                fos.write(stream.toByteArray());
                                fos.close();
                                // Both bitmaps are recycled once the bytes are on disk.
                                // createScaledBitmap may return the source itself when no scaling
                                // is needed, and the isRecycled checks keep that shared object
                                // from being recycled twice.
                                if(bmp != null && !bmp.isRecycled()){
                                    bmp.recycle();
                                }
                                if (bm != null && !bm.isRecycled()) {  
                                    bm.recycle();  
                                }
                                System.gc();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            
                            // Runs after the try whether or not compression succeeded. The file is
                            // read back only for the logs.
                            infos = BitmapUtils.getImageInfo(outFile.getAbsolutePath());
                            Log.d(TAG, ">>>>>> 压缩后的图片宽="+infos[0]);
                            Log.d(TAG, ">>>>>> 压缩后的图片高＝"+infos[1]);
                            Log.d(TAG, ">>>>>> 压缩后的图片大小="+infos[2]);
                            uploadImage(outFile.getAbsolutePath());
                        }
                    }
                }
                break;
            case 201:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote into the working file, so its path is taken from
                    // getImageURI rather than from data.
                    String path = getImageURI().getPath();
                	File file = new File(path);
                    if (file.exists()) {
                        // This path comes from getFilePath and is not created ahead of time.
                        // FileOutputStream creates the file when the bitmap is written.
                        File outFile = new File(
                                StorageUtil.getFilePath(ChangeShopPictureActivity.this, System.currentTimeMillis() + ".jpg"));
                        
                        
                        if (file != null && file.exists()) {
                            int[] infos = BitmapUtils.getImageInfo(file.getAbsolutePath());
                        	// Same integer-ratio test as the album branch. Here the accepted case
                        	// compresses inline, and every other shape goes to the crop.
                        	if(infos[0]  > infos[1]){
                        		if (infos[0]  / infos[1] == 2) {
                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    int width = infos[0];
                                    int height = infos[1];
                                    if(width > height){
                                        opts.inSampleSize = width / 1000;
                                    } else {
                                        opts.inSampleSize = height / 1000;
                                    }
                                    try {
                                        double dstWidth = 1000;
                                        // Unlike the album branch, dstHeight starts at 1000. A
                                        // 2400x1200 photo samples at 2 to 1200x600. The width
                                        // gives rate 1.2 and dstHeight 500, then the height gives
                                        // dstWidth 1000, so the output is 1000x500. A 1000x500
                                        // decode passes both checks unchanged.
                                        double dstHeight = 1000;
                                        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                                        if (bm == null) {
                                            // Leaves the switch before uploadImage, so a failed
                                            // decode uploads nothing.
                                            break;
                                        }
                                        width = bm.getWidth();
                                        height = bm.getHeight();
                                        if(width > dstWidth){
                                            double rate = (double) (width/dstWidth);
                                            dstHeight = height/rate;
                                            Log.d(TAG, "------> dstWidth="+dstWidth+",dstHeight="+dstHeight);
                                        } else {
                                            dstWidth = width;
                                        }
                                        if(height > dstHeight){
                                            double rate = (double) (height/dstHeight);
                                            dstWidth = width/rate;
                                            Log.d(TAG, "------> dstWidth="+dstWidth+",dstHeight="+dstHeight);
                                        } else {
                                            dstHeight = height;
                                        }
                                        Bitmap bmp = Bitmap.createScaledBitmap(bm, (int)dstWidth, (int)dstHeight, true);
                                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream); 
                                        FileOutputStream fos = new FileOutputStream(outFile, false);
                                        fos.write(stream.toByteArray());
                                        fos.close();
                                        if(bmp != null && !bmp.isRecycled()){
                                            bmp.recycle();
                                        }
                                        if (bm != null && !bm.isRecycled()) {  
                                            bm.recycle();  
                                        }
                                        System.gc();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                        			// Runs after the try, so it is reached even when writing
                        			// outFile threw an exception.
                        			uploadImage(outFile.getAbsolutePath());
                        		} else {
                        			// The camera photo is cropped in place: the source and the
                        			// output are both the working file, which case 204 reads back.
                        			AustriaUtil.startPhotoZoom(ChangeShopPictureActivity.this, Uri.fromFile(file), 2, 1, -1,
                        					-1, Uri.fromFile(file), 204);
                        			break;
                        		}
                        	} else {
                        		AustriaUtil.startPhotoZoom(ChangeShopPictureActivity.this, Uri.fromFile(file), 2, 1, -1,
                        				-1, Uri.fromFile(file), 204);
                        		break;
                        	}
                        } else {
                            // Unlike the breaks, this leaves onActivityResult before
                            // super.onActivityResult is called.
                            return;
                        }
                    }
                    
                }
                break;
            case 204:
                if (resultCode == Activity.RESULT_OK) {
                    // Both crop starts write into the working file, so the crop result is always
                    // read from there.
                    String imagePath = getImageURI().getPath();
                    File file = new File(imagePath);
                    if(file.exists()){
                    	long length = file.length();
                        Log.d(TAG, ">>>>>> file.length="+length);
                        int[] infos = BitmapUtils.getImageInfo(imagePath);
                        File outFile = new File(
                                StorageUtil.getFilePath(this, System.currentTimeMillis() + ".jpg"));
                        
                        // Uses the same sample-size rule as the other branches. The cropped bitmap
                        // is not rescaled afterwards, so its size is the crop output reduced only
                        // by the effective sample size.
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        int width = infos[0];
                        int height = infos[1];
                        if(width > height){
                            opts.inSampleSize = width / 1000;
                        } else {
                            opts.inSampleSize = height / 1000;
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        try {
                            // Any exception from decoding, compressing or writing is only logged,
                            // and the upload below still runs.
                            Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                            bm.compress(Bitmap.CompressFormat.JPEG, 90, stream); 
                            FileOutputStream fos = new FileOutputStream(outFile, false);
                            fos.write(stream.toByteArray());
                            fos.close();
                            if (bm != null && !bm.isRecycled()) {  
                                bm.recycle();  
                            }
                            System.gc();
                        } catch (Exception e) {
                            Log.d(TAG, " compress exception="+e.getLocalizedMessage());
                        }
                        
                        // The file is read back only for the three logs that follow.
                        int[] values = BitmapUtils.getImageInfo(outFile.getAbsolutePath());
                        Log.d(TAG, ">>>>>> 压缩后的图片宽="+values[0]);
                        Log.d(TAG, ">>>>>> 压缩后的图片高＝"+values[1]);
                        Log.d(TAG, ">>>>>> 压缩后的图片大小="+values[2]);
                        
                        uploadImage(outFile.getAbsolutePath());
                    }
                    

                }
                break;
            default:
                break;
        } 
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every call points at the same SAVE_FILE_NAME file. Camera output, crop output and the crop
     * result read in 204 all share that one file, and each new photo or crop overwrites it.
     * createFileDir is called with the file name each time, before the URI is returned.
     */
    private Uri getImageURI() {
        File file = new File(StorageUtil.getFilePath(this, SAVE_FILE_NAME));
        StorageUtil.createFileDir(this, SAVE_FILE_NAME);
        return Uri.fromFile(file);
    }

    /**
     * Does nothing when offline: no dialog and no toast. Otherwise it sends the file tagged
     * FileBelong.SHOP, calling prepare() only after the fields are set, and shows the upload
     * dialog. Each result goes back through the base class submit(Runnable), which removes the
     * dialog and shows a toast.
     */
    public void uploadImage(final String filePath) {
        if (isConnected) {
            UploadImageReq req = new UploadImageReq();
            req.setFile(filePath);
            req.setBelong(FileBelong.SHOP);
            req.prepare();
            showDialog(DIALOG_UPLOAD);
            mClient.upoadImage(req, new AustriaAsynchResponseHandler(mClient) {
                @Override
                public void onSuccess(int status, Header[] headers, final byte[] body) {
                    super.onSuccess(status, headers, body);
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            removeDialog(DIALOG_UPLOAD);
                            // An empty body, a null parse, a non-200 errorCode or an empty data
                            // list each end in a failure toast. Only a 200 with at least one item
                            // changes any state.
                            if (body != null && body.length > 0) {
                                String json = new String(body);
                                Log.d(ChangeShopPictureActivity.this.TAG, ">>>>>> upoadImageReq.onSuccess.json=" + json);
                                UploadImageResp resp = mGson.fromJson(json, UploadImageResp.class);
                                if (resp != null) {
                                    switch (resp.getErrorCode()) {
                                        case 200:
                                            List<UploadImageVO> list = resp.getData();
                                            if (list != null && list.size() > 0) {
                                                UploadImageVO ui = list.get(0);
                                                // Only the first returned item is used. Its file
                                                // name fills both the banner id used by submit and
                                                // the URL stored on a successful save.
                                                mShopBannerURL = ui.getFilename();
                                                mShopBandID = ui.getFilename();
                                                String path = filePath;
                                                if (!path.startsWith("file://")) {
                                                    path = "file://" + path;
                                                }
                                                mImageLoader.displayImage(path, mImageShow,
                                                        mOptions);
                                                AustriaUtil.toast(
                                                        ChangeShopPictureActivity.this,
                                                        getString(R.string.common_upload_image_success));
                                                // The local compressed copy is kept for the preview
                                                // and removed at destroy; on failure it stays on disk.
                                                mUploadedFiles.add(filePath);
                                            } else {
                                                AustriaUtil.toast(
                                                        ChangeShopPictureActivity.this,
                                                        getString(
                                                                R.string.common_upload_image_failure_with_reason,
                                                                resp.getMoreInfo()));
                                            }
                                            break;
                                        default:
                                            AustriaUtil
                                                    .toast(ChangeShopPictureActivity.this,
                                                            getString(
                                                                    R.string.common_upload_image_failure_with_reason,
                                                                    resp.getMoreInfo()));
                                            break;
                                    }
                                } else {
                                    AustriaUtil
                                            .toast(ChangeShopPictureActivity.this,
                                                    getString(
                                                            R.string.common_upload_image_failure_with_reason,
                                                            getString(R.string.server_no_response)));
                                }
                            } else {
                                AustriaUtil
                                        .toast(ChangeShopPictureActivity.this,
                                                R.string.common_upload_image_failure);
                            }
                        }
                    };
                    ChangeShopPictureActivity.this.submit(r);
                }

                @Override
                public void onFailure(final int status, Header[] headers, byte[] body, Throwable throwable) {
                    super.onFailure(status, headers, body, throwable);
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            removeDialog(DIALOG_UPLOAD);
                            // The status appears in the message as text. mShopBandID keeps any
                            // earlier value, so a later save sends the previous successful upload.
                            AustriaUtil.toast(ChangeShopPictureActivity.this,
                                    getString(R.string.common_upload_image_failure_with_reason,
                                            String.valueOf(status)));
                        }
                    };
                    ChangeShopPictureActivity.this.submit(r);
                }

                @Override
                public void onRetry() {
                    Log.d(ChangeShopPictureActivity.this.TAG, ">>>>>> onRetry ");
                }
            });
        }
    }

    /**
     * ***********************************************************************************************
     * SubMit
     * ***********************************************************************************************
     */

    @Override
    public void onNavRight() {
        // This is the save button. Nothing is sent unless the guard in submit passes.
        submit();
    }

    private void submit() {
        // Does nothing, with no message, when offline, without a client, without a cached shop, or
        // before any upload has set mShopBandID.
        if (this.isConnected && this.mClient != null && mShopVO != null
                && !StringUtils.isBlank(mShopBandID)) {
            String sid = mShopVO.getId();
            // The banner is captured in a final local so the callback stores exactly the value
            // that was sent, even if a later upload changes mShopBandID in the meantime.
            final String banner = mShopBandID;
            UpdateShopBannerReq req = new UpdateShopBannerReq();
            req.setId(sid);
            req.setBanner(banner);
            showDialog(DIALOG_SAVE);
            // Unlike uploadImage, these callbacks remove the dialog and show toasts directly,
            // without going through submit(Runnable).
            mClient.changeShopSign(req, new AustriaAsynchResponseHandler(mClient) {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] body) {
                    super.onSuccess(status, headers, body);
                    removeDialog(DIALOG_SAVE);
                    if (body != null) {
                        String json = new String(body);
                        UpdateShopBannerResp resp = mGson.fromJson(json,
                                UpdateShopBannerResp.class);
                        if (resp != null) {
                            switch (resp.getErrorCode()) {
                                case 200:
                                    // errorCode 200 alone is not enough: data must also be true
                                    // before the cached shop changes.
                                    if (resp.getData()) {
                                        // The cached ShopVO is changed in place and written back
                                        // through BizCoreDataManager. The screen closes only on
                                        // this path.
                                        mShopVO.setBanner(banner);
                                        if (!StringUtils.isBlank(mShopBannerURL)) {
                                            mShopVO.setBannerUrl(mShopBannerURL);
                                        }
                                        BizCoreDataManager.getInstance(ChangeShopPictureActivity.this).setShop(mShopVO);
                                        AustriaUtil
                                                .toast(ChangeShopPictureActivity.this,
                                                        getString(R.string.shop_main_shop_change_shopsign_success));
                                        ChangeShopPictureActivity.this.finish();
                                    } else {
                                        AustriaUtil
                                                .toast(ChangeShopPictureActivity.this,
                                                        getString(
                                                                R.string.shop_main_shop_change_shopsign_failure_with_reason,
                                                                getString(
                                                                        R.string.common_error_info_tip,
                                                                        resp.getMoreInfo())));
                                    }
                                    break;
                                default:
                                    AustriaUtil
                                            .toast(ChangeShopPictureActivity.this,
                                                    getString(
                                                            R.string.shop_main_shop_change_shopsign_failure_with_reason,
                                                            getString(
                                                                    R.string.common_error_info_tip,
                                                                    resp.getMoreInfo())));
                                    break;

                            }
                        } else {
                            // A body that parses to null gives the generic failure message with no
                            // reason.
                            AustriaUtil.toast(ChangeShopPictureActivity.this,
                                    getString(R.string.shop_main_shop_change_shopsign_failure));
                        }
                    } else {
                        AustriaUtil
                                .toast(ChangeShopPictureActivity.this,
                                        getString(
                                                R.string.shop_main_shop_change_shopsign_failure_with_reason,
                                                getString(
                                                        R.string.common_error_info_tip,
                                                        getString(R.string.server_no_response))));
                    }
                }

                @Override
                public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                    super.onFailure(status, headers, body, e);
                    // The HTTP status is shown through the common_error_code_tip format.
                    removeDialog(DIALOG_SAVE);
                    AustriaUtil.toast(
                            ChangeShopPictureActivity.this,
                            getString(R.string.shop_main_shop_change_shopsign_failure_with_reason,
                                    getString(R.string.common_error_code_tip, status)));
                }
            });
        }
    }

    /**
     * ***********************************************************************************************
     * 顶部显示控制
     * ***********************************************************************************************
     */
    @Override
    protected void initTop() {
        // The top bar gets a back button, a title and a save button. Right taps go to onNavRight
        // and left taps to onNavLeft.
        enableTop(true);
        enableBack(true);
        enableNormalTitle(true, R.string.myshop_edit_change_shoppicture);
        enableRightNav(true, R.string.common_save);
        setOnNavRightListener(this);
        setOnNavLeftListener(this);
    }

    @Override
    public void onNavLeft() {
        // Returns RESULT_CANCELED even after a successful upload, because the banner is only saved
        // through onNavRight.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

}
