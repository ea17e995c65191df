/*
 * Shows a bottom-styled action sheet for one product and shows or hides its edit, sale, off and
 * delete buttons from the product's violation flag and status string. The constructor stores the
 * product and five caller-supplied click listeners. onCreate then inflates the layout and sets
 * button visibility, attaches the listeners, and makes the dismiss area close the dialog, in that
 * order. The buttons do nothing here beyond calling the supplied listeners.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

public class ProductOperDialog extends Dialog {

	/**
	 * Required: the constructor throws a RuntimeException when it is null, so initViews reads it
	 * without checks.
	 */
	private final ProductVO mValue;
	/**
	 * Any of the five listeners may be null; initActions then leaves that button without a click
	 * handler from this class.
	 */
	private final View.OnClickListener mEditBtnListener;
	private final View.OnClickListener mSaleBtnListener;
	private final View.OnClickListener mOffBtnListener;
	private final View.OnClickListener mDelBtnListener;
	private final View.OnClickListener mCancelBtnListener;

	private View mDialogClickDismissView;
	private Button mEditBtn;
	private Button mSaleBtn;
	private Button mOffBtn;
	private Button mDelBtn;
	private Button mCancelBtn;

	public ProductOperDialog(Context context, ProductVO value,
			View.OnClickListener mEditBtnListener, View.OnClickListener mSaleBtnListener,
			View.OnClickListener mOffBtnListener, View.OnClickListener mDelBtnListener,
			View.OnClickListener mCancelBtnListener) {
		super(context, R.style.MyDialogStyleBottom);
		this.mValue = value;
		// The check has to follow super, because the Dialog constructor call must be the first
		// statement; a null product fails here rather than later in onCreate.
		if (mValue == null) {
			throw new RuntimeException("ProductVO can not null");
		}
		this.mEditBtnListener = mEditBtnListener;
		this.mSaleBtnListener = mSaleBtnListener;
		this.mOffBtnListener = mOffBtnListener;
		this.mDelBtnListener = mDelBtnListener;
		this.mCancelBtnListener = mCancelBtnListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initActions and initListener use the button and view fields that
		// initViews fills in.
		initViews();
		initActions();
		initListener();
	}

	private void initViews() {
		this.setContentView(R.layout.layout_myshop_product_oper_dialog);
		mDialogClickDismissView = findViewById(R.id.dialog_click_dismiss_view);
		mEditBtn = (Button) findViewById(R.id.dialog_product_edit);
		mSaleBtn = (Button) findViewById(R.id.dialog_product_sale);
		mOffBtn = (Button) findViewById(R.id.dialog_product_off);
		mDelBtn = (Button) findViewById(R.id.dialog_product_del);
		mCancelBtn = (Button) findViewById(R.id.dialog_cancel);

		// A flagged product wins over any status: delete is shown and off is hidden, and sale
		// keeps its layout visibility. A blank or unmatched status changes nothing, so every
		// button stays as the layout defines it.
		if (mValue.isViolations()) {
			mDelBtn.setVisibility(View.VISIBLE);
			mOffBtn.setVisibility(View.GONE);
		} else if (!StringUtils.isBlank(mValue.getStatus())) {
			// Statuses are compared with each enum constant's toString; for example an ONSALE
			// product hides sale and shows off, while an INSTOCK one shows sale and delete.
			if (mValue.getStatus().equals(ProductStatus.ONSALE.toString())) {
				mSaleBtn.setVisibility(View.GONE);
				mOffBtn.setVisibility(View.VISIBLE);
			} else if (mValue.getStatus().equals(ProductStatus.DRAFT.toString())) {
				mDelBtn.setVisibility(View.VISIBLE);
				mSaleBtn.setVisibility(View.GONE);
				mOffBtn.setVisibility(View.GONE);
			} else if (mValue.getStatus().equals(ProductStatus.FORSALE.toString())) {
				mSaleBtn.setVisibility(View.GONE);
				mOffBtn.setVisibility(View.GONE);
			} else if (mValue.getStatus().equals(ProductStatus.INSTOCK.toString())) {
				mSaleBtn.setVisibility(View.VISIBLE);
				mOffBtn.setVisibility(View.GONE);
				// 此时可删除
				mDelBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Each button gets a handler only when its listener was passed; the dialog is not dismissed by
	 * these clicks unless the listener does so.
	 */
	private void initActions(){
		if(mEditBtnListener!=null){
			mEditBtn.setOnClickListener(mEditBtnListener);
		}
		
		if(mSaleBtnListener!=null){
			mSaleBtn.setOnClickListener(mSaleBtnListener);
		}
		
		if(mOffBtnListener!=null){
			mOffBtn.setOnClickListener(mOffBtnListener);
		}
		
		if(mDelBtnListener!=null){
			mDelBtn.setOnClickListener(mDelBtnListener);
		}
		
		if(mCancelBtnListener!=null){
			mCancelBtn.setOnClickListener(mCancelBtnListener);
		}
	}

	private void initListener() {
		// Tapping this area only dismisses and does not call the cancel button's listener.
		mDialogClickDismissView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductOperDialog.this.dismiss();
			}
		});
	}
}
