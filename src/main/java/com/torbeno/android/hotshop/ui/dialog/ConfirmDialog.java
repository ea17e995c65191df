/*
 * Confirmation dialog with a message and OK and cancel buttons whose click handling belongs
 * entirely to the caller's listeners. The message comes from a plain String, a SpannableString or
 * a string resource, chosen in initViews by precedence. Calling disableCancel before the dialog is
 * first shown hides the cancel button and divider and makes the back key do nothing, which leaves
 * OK as the only way out.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

/**
 * 确认对话框
 */
public class ConfirmDialog extends Dialog {

    private final Context mContext;

    private Button mOkBtn;

    private Button mCancelBtn;

    private final View.OnClickListener mOkBtnListener;

    private final View.OnClickListener mCancelBtnListener;

    private TextView mDescTextView;

    private String desc;
    private SpannableString desc2;

    private String mOk;

    private String mCancel;

    private int resID;
    private Object[] params;

    /**
     * Set only in initViews when the cancel button is disabled; while true, onKeyDown swallows the
     * back key.
     */
    private boolean interapter;

    private boolean disableCancelBtn = false;
    
    private View mLine;

    /**
     * Message from a string resource, formatted with formatArgs when it is non-empty and parsed as
     * HTML.
     */
    public ConfirmDialog(Context context, View.OnClickListener OkBtnListener,
            View.OnClickListener cancelBtnListener, int id,  Object[] formatArgs) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        mOkBtnListener = OkBtnListener;
        mCancelBtnListener = cancelBtnListener;
        resID = id;
        params = formatArgs;
        interapter = false;
    }

    public ConfirmDialog(Context context, View.OnClickListener OkBtnListener,
            View.OnClickListener cancelBtnListener, SpannableString desc) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        mOkBtnListener = OkBtnListener;
        mCancelBtnListener = cancelBtnListener;
        this.desc2 = desc;
        interapter = false;
    }
    
    public ConfirmDialog(Context context, View.OnClickListener OkBtnListener,
            View.OnClickListener cancelBtnListener, String desc) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        mOkBtnListener = OkBtnListener;
        mCancelBtnListener = cancelBtnListener;
        this.desc = desc;
        interapter = false;
    }

    public ConfirmDialog(Context context, String ok,
            View.OnClickListener OkBtnListener, String cancel,
            View.OnClickListener cancelBtnListener, String desc) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        mOk = ok;
        mOkBtnListener = OkBtnListener;
        mCancel = cancel;
        mCancelBtnListener = cancelBtnListener;
        this.desc = desc;
        interapter = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initActions();
    }

    private void initViews() {
        setContentView(R.layout.layout_confirm_dialog);
        mDescTextView = (TextView) findViewById(R.id.confirm_dialog_desc);
        // Precedence: a non-blank desc wins, then desc2, then a blank but non-null desc, and the
        // resource resID only when both are null. A String-constructor dialog with desc "  "
        // therefore shows the spaces rather than falling through. The resource branches rely on
        // resID, which only the int constructor sets.
        if(!StringUtils.isBlank(desc)){
            mDescTextView.setText(desc);
        }else if(desc2 != null){
            mDescTextView.setText(desc2);
        }else if(desc != null){
            mDescTextView.setText(desc);
        }else if(params != null && params.length > 0){
            mDescTextView.setText(Html.fromHtml(mContext.getString(resID, params)));
        }else{
            mDescTextView.setText(Html.fromHtml(mContext.getString(resID)));    
        }
        mOkBtn = (Button) findViewById(R.id.confirm_dialog_btn_ok);
        mCancelBtn = (Button)findViewById(R.id.confirm_dialog_btn_cancel);
        mLine = (View)findViewById(R.id.line);
        // Custom labels from the six-argument constructor replace the layout's text only when
        // non-blank.
        if(!StringUtils.isBlank(mCancel)){
            mCancelBtn.setText(mCancel);
        }
        if(!StringUtils.isBlank(mOk)){
            mOkBtn.setText(mOk);
        }
        if(disableCancelBtn){
            mCancelBtn.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            interapter = true;
        }
    }
    
    /**
     * Takes effect only if called before onCreate runs, because initViews reads the flag just
     * once.
     */
    public void disableCancel(){
        disableCancelBtn = true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(interapter && keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A null listener hides its button entirely. A null cancel listener hides the button but not
     * the divider, and back still works because interapter stays false.
     */
    private void initActions() {
        if(mOkBtnListener != null){
            mOkBtn.setOnClickListener(mOkBtnListener);
        }else{
            mOkBtn.setVisibility(View.GONE);
        }
        if(mCancelBtnListener != null){
            mCancelBtn.setOnClickListener(mCancelBtnListener);    
        }else{
            mCancelBtn.setVisibility(View.GONE);
        }
    }
}
