/*
 * Screen for refusing a refund request: the user picks a refusal reason from a popup, types
 * details and attaches up to three evidence images, then confirms. Intent extras supply the refund
 * id, opaque request data and two flags; the flags choose both the default reason and which popup
 * layout is offered. Each image slot opens a picker. A non-square pick is first sent to a square
 * crop. The image is then downsampled so neither side exceeds 500 px, re-encoded as JPEG and
 * uploaded. The returned server filename is stored at the slot's index and the next slot is
 * revealed. Confirming sends the reason, details and filenames; a successful reply is stored in
 * BizCoreDataManager and the screen finishes with RESULT_OK.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.domain.product.ConfirmOrderRefundReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageResp;
import com.torbeno.android.hotshop.domain.vo.RefundDetailVO;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MessageRefundDisagreeActivity extends BaseActivity {

    /**
     * Single fixed name used as the crop output file for every slot, so each crop overwrites the
     * previous crop's output.
     */
    private static final String EVDIENCE_IMG = "evdience_##.jpg";

    private TextView tvRefuseReason;
    private TextView tvRefuseDetail;
    private ImageView ivEvdience0;
    private ImageView ivEvdience1;
    private ImageView ivEvdience2;

    /**
     * Rebuilt by initPopWindow on every tap of the reason text; showPopWindow and hidePopWindow
     * need it to have been built first.
     */
    private PopupWindow popwindow;

    /**
     * Refund identifier from the REFUNDID extra, sent as the request id on confirm.
     */
    private String refundId = null;

    /**
     * Opaque REQUEST_DATA extra, passed through unchanged into the confirm request.
     */
    private String requestData = null;
    /**
     * Scratch path of the image being processed in onActivityResult; it is cleared when a crop is
     * started.
     */
    private String imagePath = null;
    /**
     * Server filenames for the three evidence slots, indexed 0 to 2; a blank entry means that slot
     * has no uploaded image yet.
     */
    private List<String> evdiences = null;
    /**
     * Together with buyerRequire, selects the default reason in initView and the popup layout in
     * initListener; 0 and 1 are the only values acted on.
     */
    private int buyerReceived = 0;
    private int buyerRequire = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPreData() {
        // Both int extras default to 0 when absent, which lands in the buyerReceived == 0 branch
        // used by initView and the reason popup.
        refundId = getIntent().getStringExtra("REFUNDID");
        requestData = getIntent().getStringExtra("REQUEST_DATA");
        buyerReceived = getIntent().getIntExtra("BUYER_RECEIVED", 0);
        buyerRequire = getIntent().getIntExtra("BUYER_REQUIRE", 0);
    }

    @Override
    protected void initTop() {
        enableBack(true);
        enableNormalTitle(true, R.string.refund_process_title);
        enableLeftNav(true, R.drawable.ic_bar_msg_order_message);
        // The right nav button is the confirm action; it runs the validation and request in
        // disagreeOrderRefund.
        enableRightNav(true, R.string.common_ok);
        setOnNavRightListener(new OnNavRightListener() {

            @Override
            public void onNavRight() {
                disagreeOrderRefund();
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_refund_disagree);
    }

    @Override
    protected void initView() {
        // Relies on initPreData having read the extras already, because the flag checks below use
        // buyerReceived and buyerRequire.
        tvRefuseReason = (TextView) findViewById(R.id.refuse_reason);
        tvRefuseDetail = (TextView) findViewById(R.id.refuse_detail);
        ivEvdience0 = (ImageView) findViewById(R.id.evdience_00);
        ivEvdience1 = (ImageView) findViewById(R.id.evdience_01);
        ivEvdience2 = (ImageView) findViewById(R.id.evdience_02);
        // Slots 1 and 2 stay hidden until the slot before them uploads successfully, so images are
        // added in order starting from slot 0.
        ivEvdience1.setVisibility(View.INVISIBLE);
        ivEvdience2.setVisibility(View.INVISIBLE);

        // Default reason per flag pair: received 0 gives selection 01, received 1 with require 1
        // gives 03, and received 1 with require 2 gives 05. Any other pair leaves the reason text
        // as the layout defines it.
        if (buyerReceived == 0) {
            tvRefuseReason.setText(R.string.refund_process_disagree_reason_selection_01);
        } else {
            if (buyerReceived == 1 && buyerRequire == 1) {
                tvRefuseReason.setText(R.string.refund_process_disagree_reason_selection_03);
            } else if (buyerReceived == 1 && buyerRequire == 2) {
                tvRefuseReason.setText(R.string.refund_process_disagree_reason_selection_05);
            }
        }
    }

    @Override
    protected void initListener() {
        tvRefuseReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "buyerReceived=" + buyerReceived + ", buyerRequire=" + buyerRequire);
                // Same flag pairs as initView choose popup layout type_01, type_02 or type_03; any
                // other pair makes the tap do nothing.
                if (buyerReceived == 0) {
                    initPopWindow(R.layout.popupwindow_buyer_refund_refuse_type_01);
                    showPopWindow(tvRefuseReason);
                } else {
                    if (buyerReceived == 1 && buyerRequire == 1) {
                        initPopWindow(R.layout.popupwindow_buyer_refund_refuse_type_02);
                        showPopWindow(tvRefuseReason);
                    } else if (buyerReceived == 1 && buyerRequire == 2) {
                        initPopWindow(R.layout.popupwindow_buyer_refund_refuse_type_03);
                        showPopWindow(tvRefuseReason);
                    }
                }
            }
        });
        // Each slot passes its index, which becomes the request code offset and later the index
        // into evdiences.
        ivEvdience0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectEvdience(0);
            }
        });
        ivEvdience1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectEvdience(1);
            }
        });
        ivEvdience2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectEvdience(2);
            }
        });
    }

    @Override
    protected void initData() {

        // Exactly three blank entries, so that evdiences.set(seq, ...) in the upload callback
        // always has an existing index to replace.
        evdiences = new ArrayList<String>(3);
        evdiences.add("");
        evdiences.add("");
        evdiences.add("");
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hands the returned detail over through BizCoreDataManager instead of through the Intent; the
     * result Intent only carries the ERRORCODE integer.
     */
    private void destroyActivity(RefundDetailVO refundDetailvo, int errorCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        BizCoreDataManager.getInstance(this).setRefundDetailvo(refundDetailvo);
        bundle.putInt("ERRORCODE", errorCode);
        intent.putExtras(bundle);

        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Finishes the screen 500 ms later through mHandler, so a toast shown just before can start
     * while the screen is still up; errorCode 200 marks success and 11002 a server error that also
     * closes the screen.
     */
    protected void refreshView(final RefundDetailVO refundDetailvo, final int errorCode) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                RefundDetailVO detailvo = refundDetailvo;
                destroyActivity(detailvo, errorCode);
            }
        }, 500);
    }

    private void showErrorView(String errorInfo) {
        AustriaUtil.toast(this, errorInfo);
    }

    /**
     * Both checks show the same tip: the details text must be non-blank and slot 0 must hold an
     * uploaded filename; slots 1 and 2 are optional.
     */
    private void disagreeOrderRefund() {
        if (StringUtils.isBlank(tvRefuseDetail.getText().toString())) {
            AustriaUtil.toast(this, R.string.refund_process_error_tip2);
        } else if (StringUtils.isBlank(evdiences.get(0))) {
            AustriaUtil.toast(this, R.string.refund_process_error_tip2);
        } else {
            ConfirmOrderRefundReq req = new ConfirmOrderRefundReq();
            req.setId(refundId);
            // Agree flag 0 marks this request as a refusal.
            req.setAgree(0);
            req.setRefuseReason(tvRefuseReason.getText().toString());
            req.setRefuseDetail(tvRefuseDetail.getText().toString());
            // The whole three-entry list is sent, including blank strings for slots that were
            // never filled.
            req.setRefuseEvidences(evdiences);
            req.setRequestData(requestData);

            // Request code 0; the outcome comes back through onResponse below.
            httpLoader.confirmOrderRefund(req, 0, this);
        }
    }

    /**
     * Receives each stage of the confirmOrderRefund call and drives the loading dialog, error
     * toasts and the delayed finish.
     */
    @Override
    public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
        Log.v(TAG, "onResponse() code=" + code);

        String errorInfo;

        // Codes as logged here: 0 is start, 1 is success, 2 is done with a server error, 3 is
        // fail, and 4 (offline) is left to the base. Dialog 1 opens on start and is
        // removed on 1, 2 and 3.
        switch (code) {
            case 0:
                Log.v(TAG, "onResponse()::code=start, ...");
                showDialog(DIALOG_ID_LOADING);
                break;

            case 1:
                removeDialog(DIALOG_ID_LOADING);

                Log.v(TAG, "onResponse()::code=success, jsonObject=" + jsonObject.toString() + ",reqCode=" + reqCode + ", userData=" + userData);
                // The success payload is expected to be a BaseHttpResponse whose data is a
                // RefundDetailVO.
                RefundDetailVO refundDetailvo = (RefundDetailVO) ((BaseHttpResponse) jsonObject).getData();
                // A successful call only counts when the detail has at least one op-details entry;
                // a missing or empty list is shown as an error using the response's moreInfo text.
                if (refundDetailvo != null && refundDetailvo.getOpDetails() != null && refundDetailvo.getOpDetails().size() != 0) {
                    refreshView(refundDetailvo, 200);
                } else {
                    errorInfo = ((BaseHttpResponse) jsonObject).getMoreInfo();
                    showErrorView(errorInfo);
                }

                break;

            case 2:
                removeDialog(DIALOG_ID_LOADING);
                Log.v(TAG, "onResponse()::code=done, jsonObject=" + jsonObject.toString() + ",reqCode=" + reqCode + ", userData=" + userData);
                // The base class handles the response first; the moreInfo toast is then shown by
                // this screen as well.
                super.onResponse(code, jsonObject, reqCode, userData);

                errorInfo = ((BaseHttpResponse) jsonObject).getMoreInfo();
                showErrorView(errorInfo);

                int errorCode = ((BaseHttpResponse) jsonObject).getErrorCode();
                // Only error code 11002 closes the screen, with a null detail and that code as the
                // result; other server errors keep the user here so they can retry.
                if (errorCode == 11002) {
                    refreshView(null, errorCode);
                }

                break;

            case 3:
                removeDialog(DIALOG_ID_LOADING);
                // A failure may arrive with no response object; in that case only the dialog is
                // removed and nothing is shown.
                if (jsonObject != null) {
                    Log.v(TAG, "onResponse()::code=fail, jsonObject=" + jsonObject.toString() + ",reqCode=" + reqCode + ", userData=" + userData);

                    super.onResponse(code, jsonObject, reqCode, userData);

                    errorInfo = ((BaseHttpResponse) jsonObject).getMoreInfo();
                    showErrorView(errorInfo);
                }
                break;

            case 4:
                // 断网：基类已提示网络不可用
                super.onResponse(code, jsonObject, reqCode, userData);
                break;

            default:
                super.onResponse(code, jsonObject, reqCode, userData);
                break;
        }
    }

    /**
     * Inflates the given layout as a full-screen popup whose layout_selection children act as
     * reason choices.
     */
    private void initPopWindow(int resource) {
        View view = LayoutInflater.from(this).inflate(resource, null);
        popwindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        popwindow.setOutsideTouchable(true);
        // ColorDrawable with 0x000000 has alpha 0, so the backdrop is fully transparent.
        popwindow.setBackgroundDrawable(new ColorDrawable(0x000000));

        // A tap on the root view, outside the choices, closes the popup without changing the
        // reason.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
            }
        });

        LinearLayout menuGroup = (LinearLayout) view.findViewById(R.id.layout_selection);
        int count = menuGroup.getChildCount();
        //设置每个组合键的事件    
        for (int i = 0; i < count; i++) {
            View v = menuGroup.getChildAt(i);
            // Only TextView children become choices; each one needs a numeric string tag, because
            // the tag is parsed with Integer.valueOf.
            if (v instanceof TextView) {
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tags 1 to 7 map to reason selections 01 to 07 and tag 99 maps to the
                        // "other" reason; any other number leaves the text unchanged.
                        switch (Integer.valueOf((String)v.getTag())) {
                        case 1:
                            tvRefuseReason.setText(R.string.refund_process_disagree_reason_selection_01);
                            break;
                        case 2:
                            tvRefuseReason.setText(R.string.refund_process_disagree_reason_selection_02);
                            break;
                        case 3:
                            tvRefuseReason.setText(R.string.refund_process_disagree_reason_selection_03);
                            break;
                        case 4:
                            tvRefuseReason.setText(R.string.refund_process_disagree_reason_selection_04);
                            break;
                        case 5:
                            tvRefuseReason.setText(R.string.refund_process_disagree_reason_selection_05);
                            break;
                        case 6:
                            tvRefuseReason.setText(R.string.refund_process_disagree_reason_selection_06);
                            break;
                        case 7:
                            tvRefuseReason.setText(R.string.refund_process_disagree_reason_selection_07);
                            break;
                        case 99:
                            tvRefuseReason.setText(R.string.refund_process_disagree_reason_selection_other);
                            break;
                        }
                        // The popup closes after every choice tap, whether or not the tag matched.
                        popwindow.dismiss();
                    }
                });
            }
        }
    }

    public void showPopWindow(View v) {
        popwindow.showAsDropDown(v);
    }

    public void hidePopWindow() {
        popwindow.dismiss();
    }

    /**
     * Request code is 100 plus the slot index, so slot 2 uses 102; onActivityResult recovers the
     * slot with requestCode % 100.
     */
    private void onSelectEvdience(int seq) {
        IntentManager.goPictureActivityForResult(this, 1, seq + 100);
    }

    /**
     * Request codes 100 to 102 return from the picker and 200 to 202 from the crop. The hundreds
     * digit picks the branch and the remainder is the slot. For example, slot 1 uses 101, then 201
     * if a crop is needed, and 201 % 100 gives 1 again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode / 100 == 1) {
            if (resultCode == RESULT_OK && data != null) {

                // Picker results arrive as a string list of file paths under FILE_LIST.
                List<String> list = data.getStringArrayListExtra("FILE_LIST");
                if (list != null && list.size() > 0) {
                    // Only the first path is used; the loop breaks right after recording it.
                    for (String f : list) {
                        String path = f;
                        Log.d(TAG, ">>>>>> path=" + path);
                        File imageFile = new File(path);
                        if (imageFile.exists()) {
                            Log.d(TAG, ">>>>>> fileName=" + imageFile.getName() + ",size=" + imageFile.length());
                        }

                        imagePath = imageFile.getAbsolutePath();
                        break;
                    }
                    /*
                     * 宽高不等时先调用剪裁
                     */
                    int[] infos2 = BitmapUtils.getImageInfo(imagePath);
                    Log.d(TAG, ">>>>>> 宽:" + infos2[0] + ",高:" + infos2[1]);
                    // A non-square image is not uploaded yet. It is sent to a crop with a 1:1
                    // aspect whose output goes to getImageURI. The result comes back with code 200
                    // plus the slot.
                    if (infos2[0] != infos2[1]) {
                        AustriaUtil.startPhotoZoom(this, Uri.fromFile(new File(imagePath)), 1, 1, -1, -1, getImageURI(), requestCode % 100 + 200);
                        // Cleared so the crop branch reads its path from getImageURI rather than
                        // from this pick.
                        imagePath = null;
                    } else {
                        // Output file named by the current time in milliseconds, so each processed
                        // image gets a new file instead of overwriting an earlier upload.
                        final File mFile = new File(StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg"));
                        if (!mFile.exists()) {
                            try {
                                mFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        Bitmap bitmap = null;
                        int[] infos = BitmapUtils.getImageInfo(imagePath);
                        BitmapFactory.Options bo = new BitmapFactory.Options();
                        int width = infos[0];
                        int height = infos[1];
                        // Sample size is the longer side divided by 500 using integer division: a
                        // 2000 px square gives 4 and decodes to 500 px. A side under 1000 px gives
                        // 0 or 1, which decodes at full size.
                        if (width > height) {
                            bo.inSampleSize = width / 500;
                        } else {
                            bo.inSampleSize = height / 500;
                        }
                        bitmap = BitmapFactory.decodeFile(imagePath, bo);
                        // An image the decoder cannot read ends processing silently: nothing is
                        // uploaded and no toast is shown.
                        if (bitmap == null) {
                            return;
                        }
                        int bmpWidth = bitmap.getWidth();
                        int bmpHeight = bitmap.getHeight();
                        double newWidth = 500;
                        double newHeight = 500;
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // Fits the decoded bitmap inside a 500 x 500 box while keeping its aspect
                        // ratio. For example, a decoded 800 x 800 image gives d = 1.6 and
                        // newHeight 500, then newWidth 500. A bitmap already within 500 on both
                        // sides keeps its size.
                        if (bmpWidth > newWidth) {
                            double d = bmpWidth / newWidth;
                            Log.d(TAG, "------> rate=" + d);
                            newHeight = bmpHeight / d;
                            Log.d(TAG, "------> dstWidth=" + newWidth + ",dstHeight=" + newHeight);
                        } else {
                            newWidth = bmpWidth;
                        }
                        if (bmpHeight > newHeight) {
                            double d = bmpHeight / newHeight;
                            Log.d(TAG, "------> rate=" + d);
                            newWidth = bmpWidth / d;
                            Log.d(TAG, "------> dstWidth=" + newWidth + ",dstHeight=" + newHeight);
                        } else {
                            newHeight = bmpHeight;
                        }
                        // Re-encoded as JPEG at quality 90 into memory, then written over mFile.
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
                        scaled.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        try {
                            FileOutputStream fops = new FileOutputStream(mFile, false);
                            fops.write(outputStream.toByteArray());
                            fops.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Both bitmaps are recycled once their bytes are written, before the
                        // upload starts.
                        if (scaled != null && !scaled.isRecycled()) {
                            scaled.recycle();
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        System.gc();
                        // The resized file is uploaded directly into the slot given by the
                        // request-code remainder.
                        uploadImages(mFile.getAbsolutePath(), requestCode % 100);
                    }
                }
            }
        } else if (requestCode / 100 == 2) {
            if (resultCode == RESULT_OK && data != null) {
                imagePath = getImageURI().getPath();
                Log.d(TAG, ">>>>>> 裁剪.path=" + imagePath);
                if (StringUtils.isBlank(imagePath)) {
                    return;
                } else {
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        // A missing crop output shows an upload-failure toast; a file that exists
                        // but is empty is skipped with no message.
                        toast(getString(R.string.common_upload_image_failure_with_reason, getString(R.string.common_error_info_tip, "文件不存在")));
                    } else {
                        Log.d(TAG, ">>>>>> file.length=" + file.length());
                        if (file.length() > 0) {
                            final File mFile = new File(StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg"));

                            int[] info2 = BitmapUtils.getImageInfo(imagePath);
                            Log.d(TAG, ">>>>>> 压缩前的图片宽=" + info2[0]);
                            Log.d(TAG, ">>>>>> 压缩前的图片高＝" + info2[1]);
                            Log.d(TAG, ">>>>>> 压缩前的图片大小=" + info2[2]);

                            int bmpWidth = info2[0];
                            int bmpHeight = info2[1];
                            BitmapFactory.Options bo = new BitmapFactory.Options();
                            // Same sampling rule as the picker path, using the longer side divided
                            // by 500.
                            if (bmpWidth > bmpHeight) {
                                bo.inSampleSize = bmpWidth / 500;
                            } else {
                                bo.inSampleSize = bmpHeight / 500;
                            }
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bo);
                            // 质量压缩
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            // If decoding fails, nothing is written or uploaded and no message is
                            // shown.
                            if (bitmap != null) {

                                bmpWidth = bitmap.getWidth();
                                bmpHeight = bitmap.getHeight();
                                double newWidth = 500;
                                double newHeight = 500;
                                // Same 500 px box fit as the picker path. For example, a decoded
                                // 600 x 450 crop gives d = 1.2 and newHeight 375. Then 450 > 375
                                // gives d = 1.2 and newWidth 500, for 500 x 375.
                                if (bmpWidth > newWidth) {
                                    double d = bmpWidth / newWidth;
                                    Log.d(TAG, "------> rate=" + d);
                                    newHeight = bmpHeight / d;
                                    Log.d(TAG, "------> dstWidth=" + newWidth + ",dstHeight=" + newHeight);
                                } else {
                                    newWidth = bmpWidth;
                                }
                                if (bmpHeight > newHeight) {
                                    double d = bmpHeight / newHeight;
                                    newWidth = bmpWidth / d;
                                } else {
                                    newHeight = bmpHeight;
                                }

                                int width = (int) newWidth;
                                int height = (int) newHeight;

                                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                scaled.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);// 质量压缩，压缩后的数据存放到outputStream中
                                try {
                                    FileOutputStream fops = new FileOutputStream(mFile, false);
                                    fops.write(outputStream.toByteArray());
                                    fops.flush();
                                    outputStream.close();
                                    fops.close();
                                } catch (Exception e) {
                                    Log.d(TAG, " compress exception=" + e.getLocalizedMessage());
                                }

                                if (scaled != null && !scaled.isRecycled()) {
                                    scaled.recycle();
                                }
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                System.gc();

                                // Index 2 of getImageInfo is logged as the size after compression.
                                int[] iit = BitmapUtils.getImageInfo(mFile.getAbsolutePath());
                                Log.d(TAG, ">>>>>> 压缩后的图片宽=" + iit[0]);
                                Log.d(TAG, ">>>>>> 压缩后的图片高＝" + iit[1]);
                                Log.d(TAG, ">>>>>> 压缩后的图片大小=" + iit[2]);
                                // imagePath now points at the compressed copy, not the shared crop
                                // file, and that copy is what gets uploaded.
                                imagePath = mFile.getAbsolutePath();

                                uploadImages(imagePath, requestCode % 100);
                            }
                        }
                    }
                }
            }
        }
    }

    /*****************************************************************
     * 获取图片URI
     *****************************************************************/
    private Uri getImageURI() {
        // Same path for every call, so each new crop output replaces the previous one; the storage
        // directory is created before the Uri is returned.
        File file = new File(StorageUtil.getFilePath(this, EVDIENCE_IMG));
        StorageUtil.createFileDir(this, EVDIENCE_IMG);
        return Uri.fromFile(file);
    }

    /**
     * Uploads one file and, on success, stores the server filename in evdiences at seq, shows the
     * image in that slot and reveals the next slot.
     */
    private void uploadImages(final String filePath, final int seq) {
        // When isConnected is false the upload is skipped with no message, and the slot stays
        // empty.
        if (isConnected) {
            Log.d(TAG, ">>>>>>>>>> uploadImages");
            UploadImageReq req = new UploadImageReq();
            req.setFile(filePath);
            req.setBelong(FileBelong.OTHER);
            // The request is marked as other-belonging and prepared before being sent.
            req.prepare();
            Log.d(TAG, ">>>>>> req:" + req.toString());
            showDialog(DIALOG_ID_LOADING);
            mClient.upoadImage(req, new AustriaAsynchResponseHandler(mClient) {

                @Override
                public void onSuccess(final int statusCode, final Header[] headers, final byte[] body) {
                    super.onSuccess(statusCode, headers, body);
                    // The response is handled in a Runnable passed to submit, which removes the
                    // loading dialog and updates the views.
                    Runnable task = new Runnable() {

                        @Override
                        public void run() {
                            removeDialog(DIALOG_ID_LOADING);
                            // An empty or missing body, or JSON that parses to null, is reported
                            // as no server response.
                            if (body != null && body.length > 0) {
                                String json = new String(body);
                                Log.d(TAG, ">>>>>> upoadImageReq.onSuccess.json=" + json);
                                UploadImageResp resp = mGson.fromJson(json, UploadImageResp.class);
                                if (resp != null) {
                                    int retCode = resp.getErrorCode();
                                    switch (retCode) {
                                    // Only error code 200 counts as success; any other code shows
                                    // the response's moreInfo text.
                                    case 200:
                                        List<UploadImageVO> list = (List<UploadImageVO>) resp.getData();
                                        if (list != null && list.size() > 0) {
                                            UploadImageVO uivo = list.get(0);
                                            if (uivo != null) {
                                                Log.d(TAG, ">>>>>> url=" + uivo.getFilename());
                                                // Replacing the entry at seq means re-uploading to a
                                                // filled slot overwrites its earlier filename rather
                                                // than adding a fourth.
                                                evdiences.set(seq, uivo.getFilename());
                                                ImageView iv = null;
                                                if (seq == 0) {
                                                    iv = ivEvdience0;
                                                } else if (seq == 1) {
                                                    iv = ivEvdience1;
                                                } else {
                                                    iv = ivEvdience2;
                                                }
                                                // A successful upload to slot 0 reveals slot 1, and
                                                // slot 1 reveals slot 2; slot 2 has no follower.
                                                if (seq == 0) {
                                                    ivEvdience1.setVisibility(View.VISIBLE);
                                                } else if (seq == 1) {
                                                    ivEvdience2.setVisibility(View.VISIBLE);
                                                }

                                                if (!StringUtils.isBlank(filePath)) {
                                                    String imgPath = filePath;
                                                    if (!imgPath.startsWith("file://")) {
                                                        imgPath = "file://" + imgPath;
                                                    }
                                                    mImageLoader.displayImage(imgPath, iv);
                                                } else if (!StringUtils.isBlank(uivo.getFilename())) {
                                                    mImageLoader.displayImage(uivo.getFilename(), iv);
                                                } else {
                                                    iv.setImageResource(com.huewu.pla.sample.R.drawable.ic_launcher);
                                                }
                                                toast(getString(R.string.common_upload_image_success));
                                            }
                                        }
                                        break;

                                    default:
                                        toast(getString(R.string.common_upload_image_failure_with_reason, getString(R.string.common_error_info_tip, resp.getMoreInfo())));
                                        break;
                                    }
                                } else {
                                    toast(getString(R.string.common_upload_image_failure_with_reason, getString(R.string.common_error_info_tip,
                                            getString(R.string.server_no_response))));
                                }
                            } else {
                                toast(getString(R.string.common_upload_image_failure_with_reason, getString(R.string.common_error_info_tip,
                                        getString(R.string.server_no_response))));
                            }
                        }
                    };
                    submit(task);
                }

                @Override
                public void onFailure(final int statusCode, final Header[] headers, final byte[] body, final Throwable arg3) {
                    super.onFailure(statusCode, headers, body, arg3);
                    Runnable task = new Runnable() {

                        @Override
                        public void run() {
                            removeDialog(DIALOG_ID_LOADING);
                            toast(getString(R.string.common_upload_image_failure_with_reason, getString(R.string.common_error_code_tip, statusCode)));
                        }
                    };
                    submit(task);
                }
            });
        }
    }

    private void toast(String tip) {
        AustriaUtil.toast(this, tip);
    }
}
