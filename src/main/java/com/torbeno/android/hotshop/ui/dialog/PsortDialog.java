/*
 * Builds in code a bottom-aligned column with one button per sort type title and a final cancel
 * button, and reports which sort was chosen. A sort button passes its zero-based position to
 * OnSortConditionChangedListener.reqBySort and then cancels the dialog; the cancel button only
 * cancels. Touches outside the dialog do not close it.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torbeno.android.hotshop.domain.vo.HSortTypeVO;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.util.List;

public class PsortDialog extends Dialog {
	/**
	 * May be null, in which case only the cancel button is shown.
	 */
	private final List<HSortTypeVO> mPsorts;
	private final Activity mContext;
	/**
	 * May be null; a sort click then just closes the dialog.
	 */
	OnSortConditionChangedListener listener;

	public PsortDialog(Activity context, int theme, List<HSortTypeVO> pSorts, OnSortConditionChangedListener listener) {
		super(context, theme);
		this.mPsorts = pSorts;
		this.mContext = context;
		this.listener = listener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		// dp values are converted to pixels; contentPadding serves both as the horizontal padding
		// and as the height of every button.
		int padding = AustriaUtil.dip2px(mContext, 8);
		int contentPadding = AustriaUtil.dip2px(mContext, 40);

		LinearLayout content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(contentPadding, padding, contentPadding, padding);
		content.setBackgroundColor(Color.WHITE);
		root.addView(content, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// One LayoutParams object is shared by all buttons, so each gets the same height and top
		// margin.
		LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentPadding);
		cParams.topMargin = AustriaUtil.dip2px(mContext, padding);

		if (mPsorts != null) {
			int i = 0;
			for (HSortTypeVO og : mPsorts) {
				Button button = new Button(mContext);
				button.setText(og.getTitle());
				button.setBackgroundResource(R.drawable.btn_white_rect_normal);
				content.addView(button, cParams);
				// index is captured per button, so the first title reports 0, the second 1, and so
				// on, matching positions in mPsorts.
				final int index = i++;
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.reqBySort(index);
						}
						cancel();
					}
				});
			}
		}
		Button button = new Button(mContext);
		button.setText(R.string.common_cancel);
		button.setBackgroundResource(R.drawable.btn_gray_rect_normal);
		content.addView(button, cParams);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cancel();
			}
		});
		setContentView(root);
	}

	/**
	 * postion is the index into the list given to the constructor.
	 */
	public interface OnSortConditionChangedListener {
		public void reqBySort(int postion);
	}
}
