/*
 * Shows a bottom-style dialog for switching the display template between "before" and "after". The
 * dialog is the click listener for four views. It reports a choice through
 * OnShowModelChangedListener and closes in every handled case.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.content.Context;
import android.view.View;

import com.garvetor.saleschampion.R;

public class OuerFragmentShowMolderDialog extends BaseDialog implements View.OnClickListener{

	public interface OnShowModelChangedListener{
		/**
		 * 切換展示模板
		 * @param isBefore true：切換成“以前”；false：切换成“之后”
		 */
		public void onShowModelChanged(boolean isBefore);
	}
	
	private final OnShowModelChangedListener listener;
	
	public OuerFragmentShowMolderDialog(Context context,OnShowModelChangedListener listener) {
		super(context, R.style.MyDialogStyleBottom);
		this.listener = listener;
	}

	@Override
	public void initLayouts() {
		setContentView(R.layout.layout_ouerfragment_showmolder_dialog);
	}

	/**
	 * Nothing to prepare; every view is wired by id in initListeners.
	 */
	@Override
	public void initViews() {
		
	}

	@Override
	public void initListeners() {
		findViewById(R.id.dialog_click_dismiss_view).setOnClickListener(this);
		findViewById(R.id.befor_btn).setOnClickListener(this);
		findViewById(R.id.after_btn).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The backdrop view and the cancel button both close without notifying the listener.
		case R.id.dialog_click_dismiss_view:
		case R.id.dialog_cancel:
			this.dismiss();
			break;
		case R.id.befor_btn:
			// The listener hears the choice before the dialog closes.
			listener.onShowModelChanged(true);
			this.dismiss();
			break;

		case R.id.after_btn:
			listener.onShowModelChanged(false);
			this.dismiss();
			break;
		default:
			break;
		}
		
	}


}
