/*
 * Declares a screen that takes the nav-right and preferential-selection callbacks, but every
 * override has an empty body, so it sets no layout or title and ignores both callbacks.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.PreferentialDialog;

public class ActivityDetailEditActivity extends BaseActivity implements BaseActivity.OnNavRightListener, PreferentialDialog.OnPreferentialSelectedListener {

    @Override
    protected void initTop() {

    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onNavRight() {

    }

    @Override
    public void onPreferentialSelected(int preferentialType) {

    }

}
