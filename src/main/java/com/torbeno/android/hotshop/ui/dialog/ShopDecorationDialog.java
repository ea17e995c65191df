/*
 * Dialog subclass that adds nothing: each of its three constructors passes its arguments to the
 * matching Dialog constructor, and content and behaviour are left to its creator.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class ShopDecorationDialog extends Dialog {

	public ShopDecorationDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {

		super(context, cancelable, cancelListener);
	}

	public ShopDecorationDialog(Context context, int theme) {

		super(context, theme);
	}

	public ShopDecorationDialog(Context context) {

		super(context);
	}

}
