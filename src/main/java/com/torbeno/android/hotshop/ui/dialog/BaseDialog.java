/*
 * Base for dialogs that build themselves in three steps supplied by subclasses. onCreate runs them
 * in a fixed order, layouts, then views, then listeners, so listeners can refer to views that
 * already exist.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 对话框基类: 显示时依次调用initLayouts, initViews, initListeners
 */
public abstract class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayouts();
		initViews();
		initListeners();
	}

	public abstract void initLayouts();

	public abstract void initViews();

	public abstract void initListeners();
}
