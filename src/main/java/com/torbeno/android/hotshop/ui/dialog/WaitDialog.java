/*
 * Keeps one shared waiting dialog in a static field, with static methods to show it, dismiss it
 * and check it from any thread. showWaiting replaces any existing shared dialog with a new one
 * carrying the message and shows it on the UI thread. Callers on other threads post that work to
 * the current activity and block on the class monitor until init notifies. Unless a listener is
 * given, the dialog handles its own cancel, which sets the flag isCanceled reports; show clears
 * the flag.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.torbeno.android.hotshop.AppApplication;
import com.garvetor.saleschampion.R;

public class WaitDialog extends Dialog implements DialogInterface.OnCancelListener {
	private CharSequence text;
	private boolean isCanceled;
	/**
	 * The instance every static method acts on; init replaces it, and nothing else clears it.
	 */
	private static WaitDialog dialog;
	
	public WaitDialog(Context context) {
		super(context, R.style.dialog_tip_style);
	}
	private WaitDialog(Context context, CharSequence text){
		super(context, R.style.dialog_tip_style);
		this.text = text;
	}
	
	/**
	 * Any exception from dismiss is swallowed, and the field keeps the dismissed dialog.
	 */
	public static void dissmiss() {
		try {
			if (dialog != null)
				dialog.dismiss();
		} catch (Exception e) {

		}
	}
	/**
	 * False if no dialog was ever shown; otherwise true only after the shared dialog's own
	 * onCancel ran, which happens only when no custom listener took its place.
	 */
	public static boolean isCanceled(){
		return dialog != null ? dialog.isCanceled : false;
	}
	public static WaitDialog showWaiting(Context context, String message, DialogInterface.OnCancelListener cancel){
		// When no listener is given, init uses the newly created shared dialog as the listener.
		// The dialog is built on the UI thread. From any other thread the work is posted and the
		// caller blocks until it has run.
		if (Thread.currentThread().getId() == AppApplication.getInstance().getUiTid()) {
			init(context, message, cancel);
		} else {
			// The monitor is held while posting, so the notify in init cannot run until wait in
			// lock releases it, and the wake-up is not lost.
			synchronized (WaitDialog.class) {
				AppApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
					public void run() {
						init(context, message, cancel);
					}
				});
				// wait until the UI thread has shown the dialog
				lock();
			}
		}
		return dialog;
	}

	public static WaitDialog showWaiting(Context context, String message){
		return showWaiting(context, message, null);
	}
	private static void lock(){
		synchronized (WaitDialog.class) {
			try {
				// An interrupt ends the wait early and is swallowed.
				WaitDialog.class.wait();
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Always runs on the UI thread, either directly or through the posted Runnable.
	 */
	private static void init(Context context, String message, DialogInterface.OnCancelListener cancel){
		// Any earlier shared dialog is dismissed first, so this class has at most one on screen.
		if (dialog != null) {
				dialog.dismiss();
			dialog = null;
		}
		dialog = new WaitDialog(context, message);
		dialog.setOnCancelListener(cancel == null ? dialog : cancel);
		dialog.show();
		synchronized (WaitDialog.class) {
			// Wakes the one blocked caller, if any; on the UI-thread path nobody waits and this
			// has no effect.
			WaitDialog.class.notify();
		}
	}
	
	public static WaitDialog show(Context context){
		return showWaiting(context, null, null);
	}
	
	public static WaitDialog show(Context context, String message){
		return showWaiting(context, message, null);
	}
	
	public static WaitDialog show(Context context, String message, DialogInterface.OnCancelListener cancer){
		return showWaiting(context, message, cancer);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Called only when this dialog is its own cancel listener, that is, when init got no
		// listener.
		isCanceled = true;
	}
	
	public void show() {
		// Cleared on each showing, so isCanceled reports only the latest one.
		isCanceled = false;
		super.show();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tip_dialog);
		((TextView) findViewById(R.id.tip_dialog_desc)).setText(text);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window alpha 0.9 makes the whole dialog slightly transparent.
		lp.alpha = 0.9f;
		getWindow().setAttributes(lp);
	}
	
}
