/*
 * Single-button confirmation dialog showing a tip text and a button tip text. The caller's
 * listener handles OK, and the dialog does not dismiss itself. Both texts are applied in initViews
 * when the dialog is first created.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

/**
 * 带提示文字和按钮提示的确认对话框
 */
public class ConfirmDialog2 extends Dialog {

    private Context mContext;

    private Button mOkBtn;

    private View.OnClickListener mOkBtnListener;

    private String mTip;

    private String mBtnTip;
    
    private TextView mTipTV;
    
    private TextView mBtnTipTV;

    public ConfirmDialog2(Context context, View.OnClickListener okBtnListener, String tip, String btnTip) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        mOkBtnListener = okBtnListener;
        mTip = tip;
        mBtnTip = btnTip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initActions();
    }

    private void initViews() {
        setContentView(R.layout.layout_confirm_dialog_style2);
        mTipTV = (TextView)findViewById(R.id.dialog_confirm_style2_tip_tv);
        mBtnTipTV = (TextView)findViewById(R.id.dialog_confirm_style2_btn_tip_tv);
        mOkBtn = (Button)findViewById(R.id.dialog_confirm_style2_btn);
        // Blank tip or button-tip strings leave the layout's default text in place.
        if(!StringUtils.isBlank(mTip)){
            mTipTV.setText(mTip);
        }
        if(!StringUtils.isBlank(mBtnTip)){
            mBtnTipTV.setText(mBtnTip);
        }
    }

    private void initActions() {
        // With a null listener the button gets no click handler, so tapping it does nothing.
        if(mOkBtnListener != null){
            mOkBtn.setOnClickListener(mOkBtnListener);
        }
    }
}
