/*
 * Confirmation dialog with an icon, a tip, a description and OK and cancel buttons, whose click
 * handling is left to the caller's listeners. Texts and icon are applied in initViews when the
 * dialog is first created. The buttons fall back to the common OK and cancel strings when no label
 * is given.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

/**
 * 带图标、提示和描述的确认对话框
 */
public class ConfirmDialog3 extends Dialog {

    private final Context mContext;

    private Button mOkBtn;

    private Button mCancelBtn;

    private final View.OnClickListener mOkBtnListener;

    private final View.OnClickListener mCancelBtnListener;

    private final String mDesc;

    private final String mTip;
    
    private TextView mTipTV;
    
    private TextView mDescTV;
    
    private ImageView mIconIV;
    
    /**
     * A drawable resource id. Values of zero or below leave the layout's own image, so 0 means no
     * custom icon.
     */
    private final int mIconId;

    private String mOkBtnTip;

    private String mCancelBtnTip;

    public ConfirmDialog3(Context context, View.OnClickListener okBtnListener,View.OnClickListener cancelBtnListener,
            int id, String tip, String desc) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        mOkBtnListener = okBtnListener;
        mCancelBtnListener = cancelBtnListener;
        mIconId = id;
        mTip = tip;
        mDesc = desc;
    }
    
    /**
     * leftBtnTxt labels the OK button and rightBtnTxt the cancel button. The other constructor
     * leaves both labels null, so the defaults apply.
     */
    public ConfirmDialog3(Context context,String leftBtnTxt, View.OnClickListener okBtnListener, String rightBtnTxt,
            View.OnClickListener cancelBtnListener, int id, String tip, String desc) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        mOkBtnTip = leftBtnTxt;
        mOkBtnListener = okBtnListener;
        mCancelBtnTip = rightBtnTxt;
        mCancelBtnListener = cancelBtnListener;
        mIconId = id;
        mTip = tip;
        mDesc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initActions();
    }

    private void initViews() {
        setContentView(R.layout.layout_confirm_dialog_style3);
        mDescTV = (TextView)findViewById(R.id.confirm_dialog_style3_desc_tv);
        mTipTV = (TextView)findViewById(R.id.confirm_dialog_style3_tip_tv);
        mIconIV = (ImageView)findViewById(R.id.confirm_dialog_style3_icon_iv);
        mOkBtn = (Button)findViewById(R.id.confirm_dialog_style3_btn_ok);
        mCancelBtn = (Button)findViewById(R.id.confirm_dialog_style3_btn_cancel);
        if(!StringUtils.isBlank(mTip)){
            mTipTV.setText(mTip);
        }
        if(!StringUtils.isBlank(mDesc)){
            mDescTV.setText(mDesc);
        }
        
        if(mIconId  > 0){
            mIconIV.setImageResource(mIconId);
        }
        // Unlike the tip and description, button labels always get a value: a blank label such as
        // "" yields the common_ok or common_cancel string.
        if(!StringUtils.isBlank(mOkBtnTip)){
            mOkBtn.setText(mOkBtnTip);
        }else{
            mOkBtn.setText(mContext.getString(R.string.common_ok));
        }
        if(!StringUtils.isBlank(mCancelBtnTip)){
            mCancelBtn.setText(mCancelBtnTip);
        }else{
            mCancelBtn.setText(mContext.getString(R.string.common_cancel));
        }
    }

    private void initActions() {
        // Null listeners leave the buttons visible and labelled but without click handlers, so
        // they do nothing when tapped. Neither button dismisses the dialog by itself.
        if(mOkBtnListener != null){
            mOkBtn.setOnClickListener(mOkBtnListener);
        }
        if(mCancelBtnListener != null) {
            mCancelBtn.setOnClickListener(mCancelBtnListener);
        }
    }
}
