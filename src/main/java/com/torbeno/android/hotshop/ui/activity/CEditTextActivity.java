/*
 * Lets the user edit one line of text handed in by the caller and returns the result. initPreData
 * reads the title, the starting value and optional length limits from the launching Intent.
 * initView fills the EditText with that value and opens the soft keyboard. The right nav button
 * runs checkInput, and on success it returns RESULT_CANCELED if the text is unchanged, or
 * RESULT_OK with the new text under "VALUE". Back hides the keyboard and finishes without setting
 * a result here.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

/**
 * 单行文本输入Activity
 */
public class CEditTextActivity extends BaseActivity implements BaseActivity.OnNavRightListener {

    public static final String KEY_SUBMIT  = "BTN_SUBMIT";
    
    /**
     * Intent extra key for the maximum length; an absent or non-positive value means no upper
     * limit.
     */
    public static final String KEY_MAX_LEN = "MAX_LEN";
    
    /**
     * Intent extra key for the minimum length; an absent or non-positive value means no lower
     * limit.
     */
    public static final String KEY_MIN_LEN = "MIN_LEN";

    // =================================================================================================================================
    // menber fields
    // =================================================================================================================================
    private String   mTitle;
    private String   mValue;
    private int      mMaxLen;
    private int      mMinLen;
    private EditText mInputET;
    // =================================================================================================================================
    // override method
    // =================================================================================================================================
    /**
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取上一个Activity传递来的数据
     * 
     * @see com.torbeno.android.hotshop.ui.activity.BaseActivity#initPreData()
     */
    @Override
    protected void initPreData() {
        if (getIntent() != null) {
            mTitle = getIntent().getStringExtra("TITLE");
            mValue = getIntent().getStringExtra("VALUE");
            // A default of 0 switches the limit off, because checkInput only applies a limit
            // greater than 0.
            mMaxLen = getIntent().getIntExtra(KEY_MAX_LEN, 0);
            mMinLen = getIntent().getIntExtra(KEY_MIN_LEN, 0);
        }
    }

    @Override
    protected void initTop() {
        enableTop(true);
        enableBack(true);
        // mTitle comes from initPreData, so a blank or missing title leaves the normal title
        // disabled.
        if (!StringUtils.isBlank(mTitle)) {
            enableNormalTitle(true, mTitle);
        }
        if (getIntent() != null) {
            int resId = getIntent().getIntExtra("RESID", 0);
        }
        enableRightNav(true, R.string.common_finish);
        setOnNavRightListener(this);

        // The keyboard opened in initView is hidden before finishing, so it does not stay on
        // screen after the activity closes.
        setOnBackListener(new BaseActivity.OnBackListener() {

            @Override
            public void onBack() {
                AustriaUtil.hideSoftKeyPad(CEditTextActivity.this, mInputET);
                finish();
            }
        });

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_common_edittext);
    }

    @Override
    protected void initView() {
        mInputET = (EditText) findViewById(R.id.common_edittext_et);
        if (StringUtils.isNotBlank(mValue)) {
            mInputET.setText(mValue);
            // Puts the cursor after the existing text so typing appends to it.
            mInputET.setSelection(mValue.length());
        }
        AustriaUtil.showSoftKeyPad(this, mInputET);
    }
    // =================================================================================================================================
    // callback method
    // =================================================================================================================================
    /**
     * 按钮按钮的事件
     * 
     * @see com.torbeno.android.hotshop.ui.activity.BaseActivity.OnNavRightListener#onNavRight()
     */
    @Override
    public void onNavRight() {
        if (checkInput()) {
            AustriaUtil.hideSoftKeyPad(this, mInputET);
            // An unchanged value is reported as cancelled with no data. When mValue is null, any
            // valid input counts as a change and is returned.
            if (mValue != null && mValue.equals(mInputET.getText().toString())) {
                setResult(Activity.RESULT_CANCELED, null);
            } else {
                Intent data = new Intent();
                data.putExtra("VALUE", mInputET.getText().toString());
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        }
    }
    // =================================================================================================================================
    // help method
    // =================================================================================================================================
    /**
     * 检查输入的内容是否符合要求
     * 
     * @return
     */
    private boolean checkInput() {
        // Checks run in order: blank, then too short, then too long. The first failure focuses the
        // field, shows a toast and returns false. Lengths are measured on the untrimmed text, so
        // with mMinLen 4, "abc" fails, while " abc" passes.
        boolean isValid = false;
        String strInput = mInputET.getText().toString();
        if (StringUtils.isBlank(strInput)) {
            mInputET.requestFocus();
            AustriaUtil.toast(this, "不能为空");
        } else if (strInput.length() < mMinLen && mMinLen > 0) {
            mInputET.requestFocus();
            AustriaUtil.toast(this, "输入的内容小于最小字符长度[" + mMinLen + "]");
        } else if (strInput.length() > mMaxLen && mMaxLen > 0) {
            mInputET.requestFocus();
            AustriaUtil.toast(this, "输入的内容大于最大字符长度[" + mMaxLen + "]");
        } else {
            isValid = true;
        }
        return isValid;
    }
}
