/*
 * Shows a prompt after the first order that offers sharing. The share button and the no-share text
 * each run a listener supplied by the caller, and the dialog never dismisses itself, so those
 * listeners must close it.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvetor.saleschampion.R;

public class FirstOrderDialog extends Dialog {
	
	private Button mFirstOrderShare;//第一笔订单分享
    private TextView mNoShare;//不分享
    private View.OnClickListener shareOnClickListener;//分享按钮的事件监听；
    private View.OnClickListener noShareOnClickListener;//不分享的事件；
    
	public FirstOrderDialog(Context context,View.OnClickListener shareOnClickListener,View.OnClickListener noShareOnClickListener) {
		super(context,R.style.MyDialogStyle);
		this.shareOnClickListener=shareOnClickListener;
		this.noShareOnClickListener=noShareOnClickListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_first_order);
		// The layout must be set before initView, because findViewById searches the content view.
		initView();
	}

	private void initView() {
		mFirstOrderShare=(Button)findViewById(R.id.first_order_share);
		mNoShare=(TextView)findViewById(R.id.first_order_no_share);
		
		mFirstOrderShare.setOnClickListener(shareOnClickListener);
		mNoShare.setOnClickListener(noShareOnClickListener);
		
	}
	

}
