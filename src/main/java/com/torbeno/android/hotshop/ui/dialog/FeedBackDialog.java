/*
 * Shows a two-choice feedback dialog, one row for usage feedback and one for error reports. The
 * caller supplies both click handlers, and onCreate attaches them to the two text rows, so the
 * dialog decides nothing about what a click does.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvetor.saleschampion.R;

public class FeedBackDialog extends Dialog{

	private TextView mUseFeedBackTv,mErrorTv;//反馈功能使用情况，错误报告;
	private View.OnClickListener errorOnClickListener;//点击错误时的处理事件；
	private View.OnClickListener userFeedbackOnClickListener;//点击使用反馈的事件；
	public FeedBackDialog(Context context,View.OnClickListener errorOnClickListener,View.OnClickListener userFeedbackOnClickListener) {
		super(context,R.style.MyDialogStyle);
		this.errorOnClickListener=errorOnClickListener;
		this.userFeedbackOnClickListener=userFeedbackOnClickListener;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback_dialog);
		mUseFeedBackTv=(TextView)findViewById(R.id.setting_feedback_use);
		mErrorTv=(TextView)findViewById(R.id.setting_feedback_error);
		
		// The listeners wait in fields from the constructor until here, because the views only
		// exist after setContentView.
		mUseFeedBackTv.setOnClickListener(userFeedbackOnClickListener);
		mErrorTv.setOnClickListener(errorOnClickListener);
	}
	
	
}
