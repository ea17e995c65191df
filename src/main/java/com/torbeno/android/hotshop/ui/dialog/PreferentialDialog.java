/*
 * Shows a wheel for choosing an activity's preferential type, with choices that depend on the
 * activity type. Private activities offer three: shop discount, product reduction price and
 * activity product discount. Public and permanent public activities offer only the last two. Wheel
 * positions map to type values twice, once when initViews preselects the current type and once
 * when the wheel changes. The current choice lives in preferentialType and is handed to the
 * listener on every dismiss.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.content.Context;
import android.view.View;

import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.ui.components.datetime.adapter.ArrayWheelAdapter;
import com.torbeno.android.hotshop.ui.components.datetime.listener.OnWheelChangedListener;
import com.torbeno.android.hotshop.ui.views.WheelView;
import com.garvetor.saleschampion.R;

public class PreferentialDialog extends BaseDialog {
	private WheelView dateTimeView;
	
	public interface OnPreferentialSelectedListener{
		public void onPreferentialSelected(int preferentialType);
	}
	
	private final Context context;
	private int preferentialType;
	private final ActivityVO activityVO;
	private final OnPreferentialSelectedListener listener;
	
	public PreferentialDialog(Context context,ActivityVO activityVO,OnPreferentialSelectedListener listener) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.activityVO = activityVO;
		// Starts from the VO's type, so closing without moving the wheel reports the original
		// value.
		this.preferentialType = activityVO.getPreferentialType();
		this.listener = listener;
	}

	@Override
	public void initLayouts() {
		setContentView(R.layout.layout_dialog_preferentia);
	}

	@Override
	public void initViews() {
		dateTimeView = (WheelView)findViewById(R.id.preferentia_dv);
		
		String[] strs = null;
		if(activityVO.getType().equals(EActivityType.PRIVATE.toString())){
			strs = new String[]{this.context.getString(R.string.activity_type_1)
					,this.context.getString(R.string.activity_type_2)
					,this.context.getString(R.string.activity_type_3)};
		}else if(activityVO.getType().equals(EActivityType.PUBLIC.toString())
				|| activityVO.getType().equals(EActivityType.PUBLIC_FOREVER.toString())){
			strs = new String[]{this.context.getString(R.string.activity_type_2)
					,this.context.getString(R.string.activity_type_3)};
		}
		// The label order here must match the index mapping in initViews and in onChanged.
		// Reordering one means changing all three.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(strs);
		dateTimeView.setAdapter(adapter);
		dateTimeView.setCyclic(false);
		
		// If the current type is not offered for this activity type, setCurrentItem is never
		// called and the wheel keeps its default position.
		if(activityVO.getType().equals(EActivityType.PRIVATE.toString())){
			if(this.preferentialType == EActivityPreferentialType.SHOP_DISCOUNT.value){
				dateTimeView.setCurrentItem(0);
			}else if(this.preferentialType == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value){
				dateTimeView.setCurrentItem(1);
			}else if(this.preferentialType == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value){
				dateTimeView.setCurrentItem(2);
			}
		}else if(activityVO.getType().equals(EActivityType.PUBLIC.toString())
				|| activityVO.getType().equals(EActivityType.PUBLIC_FOREVER.toString())){
			// Public indices sit one lower because shop discount is not offered. Product reduction
			// price is index 1 for a private activity but index 0 here.
			if(this.preferentialType == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value){
				dateTimeView.setCurrentItem(0);
			}else if(this.preferentialType == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value){
				dateTimeView.setCurrentItem(1);
			}
		}
	}
	

	/**
	 * Dialog.cancel also ends in dismiss, so every way of closing reports the current choice, even
	 * if it was never changed.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		this.listener.onPreferentialSelected(this.preferentialType);
	}

	@Override
	public void initListeners() {
		dateTimeView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(View wheel, int oldValue, int newValue) {
				// Indices outside the mapped cases leave preferentialType unchanged.
				if(activityVO.getType().equals(EActivityType.PRIVATE.toString())){
					switch (newValue) {
					case 0:
						PreferentialDialog.this.preferentialType = EActivityPreferentialType.SHOP_DISCOUNT.value;
						break;
					case 1:
						PreferentialDialog.this.preferentialType = EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value;
						break;
					case 2:
						PreferentialDialog.this.preferentialType = EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value;
						break;
					default:
						
						break;
					}
				}else if(activityVO.getType().equals(EActivityType.PUBLIC.toString())
						|| activityVO.getType().equals(EActivityType.PUBLIC_FOREVER.toString())){
					switch (newValue) {
					case 0:
						PreferentialDialog.this.preferentialType = EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value;
						break;
					case 1:
						PreferentialDialog.this.preferentialType = EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value;
						break;
					default:
						
						break;
					}
				}
			}
		});
	}

}
