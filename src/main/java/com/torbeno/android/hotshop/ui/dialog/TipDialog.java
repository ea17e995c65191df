/*
 * ProgressDialog with its own layout: a message next to an image that runs a rotate animation.
 * onCreate inflates the layout and attaches the animation, and onStop cancels the animation and
 * drops it. The static show builds a cancelable instance with the given message and shows it at
 * once.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.saleschampion.R;

public class TipDialog extends ProgressDialog {
	private static final String TAG = "TipDialog";
	private ImageView mImageView;
	private TextView mTextView;
	private Animation mAnimation;
	/**
	 * Defaults to empty, so the one-argument constructor shows no text.
	 */
	private String tips = "";
	private Context ctx;

	public TipDialog(Context context) {
		super(context, R.style.dialog_tip_style);
		ctx = context;
	}

	public TipDialog(Context context, String message) {
		super(context, R.style.dialog_tip_style);
		ctx = context;
		tips = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	void initViews() {
		this.setContentView(R.layout.layout_tip_dialog);
		mImageView = (ImageView) findViewById(R.id.tip_loading_img);
		mTextView = (TextView) findViewById(R.id.tip_dialog_desc);
		mTextView.setText(tips);
		mAnimation = AnimationUtils.loadAnimation(ctx, R.anim.anim_rotate);
		if (mAnimation != null) {
			mImageView.setAnimation(mAnimation);
		}
	}

	public void show() {
		super.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The null check makes a second stop harmless after the animation has been dropped.
		if (mAnimation != null) {
			mAnimation.cancel();
			mAnimation = null;
		}
	}

	public static TipDialog show(Context context, String message) {
		TipDialog tp = new TipDialog(context, message);
		tp.setCancelable(true);
		tp.show();
		return tp;

	}
}
