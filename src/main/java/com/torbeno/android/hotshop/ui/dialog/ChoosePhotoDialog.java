/*
 * Dialog offering three choices: take a photo, pick from the album, or cancel. Each choice is
 * wired to a listener supplied by the caller, and the dialog never dismisses itself, so those
 * listeners must do that.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garvetor.saleschampion.R;

/**
 * 选择图片对话框
 */
public class ChoosePhotoDialog extends Dialog {

    private Button mTakephotoBtn;

    private Button mChooseAlbumBtn;

    private Button mCancelBtn;

    private View.OnClickListener takePhotoListener;

    private View.OnClickListener mCancelBtnListener;

    private View.OnClickListener chooseAlbumListener;

    /**
     * The parameter named OkBtnListener is the take-photo handler; the order is take photo, choose
     * album, cancel.
     */
    public ChoosePhotoDialog(Context context, View.OnClickListener OkBtnListener, View.OnClickListener chooseAlbumListener,
            View.OnClickListener cancelBtnListener) {
        super(context, R.style.MyDialogStyleWithTitle);
        this.takePhotoListener = OkBtnListener;
        this.mCancelBtnListener = cancelBtnListener;
        this.chooseAlbumListener = chooseAlbumListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are built in onCreate, so the buttons exist only once the dialog is first shown.
        initViews();
        initActions();
    }

    private void initViews() {
        setContentView(R.layout.layout_myshop_change_headimg_dialog);
        mTakephotoBtn = (Button) findViewById(R.id.dialog_takephoto_ok);
        mChooseAlbumBtn = (Button) findViewById(R.id.dialog_choose_album);
        mCancelBtn = (Button) findViewById(R.id.dialog_cancel);
    }

    private void initActions() {
        // A null listener leaves its button visible but without a click handler, so tapping it
        // does nothing.
        if (takePhotoListener != null) {
            mTakephotoBtn.setOnClickListener(takePhotoListener);
        }
        if (chooseAlbumListener != null) {
            mChooseAlbumBtn.setOnClickListener(chooseAlbumListener);
        }
        if (mCancelBtnListener != null) {
            mCancelBtn.setOnClickListener(mCancelBtnListener);
        }
    }
}
