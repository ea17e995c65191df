/*
 * Share dialog that only supplies its layout to BaseShareDialog and uses MyDialogStyle instead of
 * the bottom style of the product share sheet.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Activity;

import com.torbeno.android.hotshop.manager.ShareManager;
import com.garvetor.saleschampion.R;

public class ShareDialog extends BaseShareDialog {

	public ShareDialog(Activity activity, ShareManager.ShareContent shareContent) {
		super(activity, R.style.MyDialogStyle, shareContent);
	}
	
	@Override
	public void initLayouts() {
		this.setContentView(R.layout.layout_dialog_share);
	}
	
}
