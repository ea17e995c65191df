/*
 * Edits one activity product: a reduction price, shown only when the activity's preferential type
 * is product reduction price, and a quantity. initViews fills both fields from the
 * ActivityProductVO. On OK, checkInput validates the price, the values are written back into that
 * same VO object, the listener is told, and the dialog closes. The InputMethodManager fetched in
 * the constructor shows the soft keyboard when the dialog opens and hides it on cancel.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class EditActivityProductDialog extends BaseDialog implements DialogInterface.OnShowListener, DialogInterface.OnCancelListener{
	private EditText priceEt,amountEt;
	private Button okBtn,cancelBtn;
	private LinearLayout priceLl;
	InputMethodManager imm;
	
	public interface ActivityProductSetOkListener{
		public void onActivityProductSetOk();
	}
	
	private final Context context;
	private final ActivityVO activityVO;
	private final ActivityProductVO activityProductVO;
	private final ActivityProductSetOkListener listener;
	
	public EditActivityProductDialog(Context context, ActivityVO activityVO,ActivityProductVO activityProductVO, ActivityProductSetOkListener listener) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.activityVO = activityVO;
		this.activityProductVO = activityProductVO;
		this.listener = listener;
		
		// Fetched once here so onShow and onCancel can both use it.
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// The dialog registers itself so its own onShow and onCancel run.
		this.setOnShowListener(this);
		this.setOnCancelListener(this);
	}

	@Override
	public void initLayouts() {
		setContentView(R.layout.layout_dialog_edit_activity_product);
	}

	@Override
	public void initViews() {
		okBtn = (Button)findViewById(R.id.ok_btn);
		cancelBtn = (Button)findViewById(R.id.cancel_btn);
		priceLl = (LinearLayout)findViewById(R.id.price_ll);
		priceEt = (EditText)findViewById(R.id.price_et);
		amountEt = (EditText)findViewById(R.id.amount_et);
		// The price row only matters for the reduction type. For any other type it is hidden, and
		// checkInput and the OK handler never read it, because they test the same type.
		if(activityVO.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value){
			DecimalFormat df = new DecimalFormat("#0.00");
			// A reduction of zero or less leaves the field empty rather than showing 0.00. A
			// reduction of 12.5 shows as "12.50".
			if(activityProductVO.getReduction() > 0.0){
				priceEt.setText(df.format(activityProductVO.getReduction()));
			}
			// Puts the cursor after any prefilled text.
			priceEt.setSelection(priceEt.getText().toString().length());
		}else{
			priceLl.setVisibility(View.GONE);
		}
		// An amount of 0 leaves the field empty.
		if(activityProductVO.getActivityAmount() > 0){
			amountEt.setText(String.valueOf(activityProductVO.getActivityAmount()));
		}
	}

	@Override
	public void initListeners() {
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(checkInput()){
					if(activityVO.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value){
						// checkInput has already proved this text is non-blank, parseable, above
						// zero and below the original price, so this parse cannot fail here.
						BigDecimal bd = new BigDecimal(priceEt.getText().toString().trim());
						activityProductVO.setReduction(bd.doubleValue());
					}
					// A blank amount keeps the amount already stored in the VO.
					if(!StringUtils.isBlank(amountEt.getText().toString().trim())){
						activityProductVO.setActivityAmount(Integer.parseInt(amountEt.getText().toString().trim()));
					}
					// The VO is changed in place, so the listener reads the new values from the
					// object it passed in. The listener runs before dismiss.
					listener.onActivityProductSetOk();
					dismiss();
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditActivityProductDialog.this.dismiss();
			}
		});
	}

	/**
	 * Checks only the price, and only for the reduction type. It rejects blank text, unparseable
	 * text, values of zero or less, and values not below getYuanJiaPrice. With an original price
	 * of 50, an input of 50 is rejected and 49.99 is accepted. Each failure shows its own toast
	 * and returns false; any other type passes straight through.
	 */
	protected boolean checkInput() {
		
		if(activityVO.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value
				&& StringUtils.isBlank(priceEt.getText().toString().trim())){
			AustriaUtil.toast(context, R.string.activity_reduction_price_input_tip);
			return false;
		}else{
			if(activityVO.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value){
				BigDecimal bd;
				try{
					bd = new BigDecimal(priceEt.getText().toString().trim());
				}catch(NumberFormatException e){
					AustriaUtil.toast(context, R.string.activity_reduction_price_input_tip);
					return false;
				}
				if(bd.doubleValue() <= 0.0){
					AustriaUtil.toast(context, R.string.activity_reduction_price_zero_tip);
					return false;
				}else if(bd.doubleValue() >= activityProductVO.getYuanJiaPrice()){
					AustriaUtil.toast(context, R.string.activity_reduction_price_max_tip);
					return false;
				}
			}
		}
		
		return true;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		priceEt.requestFocus();
		imm.showSoftInput(priceEt,0);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The window token of the price field is enough to close the keyboard for the whole dialog
		// window.
		imm.hideSoftInputFromWindow(priceEt.getWindowToken(),0);
	}
}
