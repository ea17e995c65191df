/*
 * Lets the user pick how a joined activity is discounted, then submits the join request. The
 * ActivityVO and reason come from the launching intent. Both initView and the type dialog go
 * through onPreferentialSelected, which writes the type into vo and updates the screen. The right
 * nav button runs checkInput, which stores the discount on vo, and then joinActivity builds the
 * request from vo. On success the product screen opens for result, and whatever it returns, vo
 * goes back to the caller with RESULT_OK.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.aenum.EActivityCheckFlag;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.domain.activity.JoinActivityReq;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.IHttpRespListener;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.PreferentialDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.math.BigDecimal;

/**
 * @title：活动设置优惠
 */
public class ActivityPreferentialEditActivity extends BaseActivity
		implements BaseActivity.OnNavRightListener, PreferentialDialog.OnPreferentialSelectedListener {

	/**
	 * Shared with the dialog and the request. Its type, discount and check flag are changed in
	 * place, and it is the object saveAndExit hands back.
	 */
	private ActivityVO vo;
	private String reason;

	private TextView preferentialTypeTv;
	private LinearLayout shopDiscountLl;
	private EditText shopDiscountEt;
	
	private PreferentialDialog preferentialDialog;
	
	private JoinActivityReq joinActivityReq;
	
	@Override
	protected void initTop() {
		enableBack(true);
		enableLeftNav(true, R.drawable.ic_bar_activity);
		enableNormalTitle(true, R.string.activity_preferential_type);
		enableRightNav(true, R.string.common_nextstep);
		setOnNavRightListener(this);
	}

	@Override
	protected void initPreData() {
		// The activityVO key is the same one saveAndExit uses to return the object.
		vo = (ActivityVO) getIntent().getSerializableExtra("activityVO");
		reason = getIntent().getStringExtra("reason");
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_activity_preferential);
	}

	@Override
	protected void initView() {
		preferentialTypeTv = (TextView) findViewById(R.id.preferential_type_tv);
		shopDiscountLl = (LinearLayout) findViewById(R.id.shop_discount_ll);
		shopDiscountEt = (EditText) findViewById(R.id.shop_discount_et);
		
		// Runs after the views are looked up, because it writes to preferentialTypeTv and
		// shopDiscountLl. It syncs the screen with the type vo arrived with.
		onPreferentialSelected(vo.getPreferentialType());
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		preferentialTypeTv.setOnClickListener(this);
	}

	/**
	 * A type that matches none of the three branches, such as 0, leaves the label and the input
	 * visibility as they were.
	 */
	@Override
	public void onPreferentialSelected(int preferentialType) {
		vo.setPreferentialType(preferentialType);
		if (vo.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value){
			preferentialTypeTv.setText(R.string.activity_shop_discount);
			shopDiscountLl.setVisibility(View.VISIBLE);
		}else if (vo.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value){
			preferentialTypeTv.setText(R.string.activity_activity_product_discount);
			shopDiscountLl.setVisibility(View.VISIBLE);
		}else if (vo.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value){
			preferentialTypeTv.setText(R.string.activity_reduction_price);
			shopDiscountLl.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNavRight() {
		if(checkInput()){
			joinActivity();
		}
	}

	/**
	 * Returns true when the input may be submitted; otherwise it shows a toast and focuses the
	 * field. Type 0 means nothing is chosen. For the two discount types, the trimmed text must
	 * parse and lie strictly between 0 and 10, so 0 and 10 are rejected and 9.5 is accepted. Any
	 * other nonzero type passes without reading the field.
	 */
	private boolean checkInput(){
		boolean result = false;
		BigDecimal decimal = null;
		if(vo.getPreferentialType() == 0){
			AustriaUtil.toast(this, R.string.activity_preferential_hint);
		}else{
			if(vo.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value
					|| vo.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value){
				if(!StringUtils.isBlank(shopDiscountEt.getText().toString().trim())){
					try{
						// Text such as "8a" makes the constructor throw. It becomes null and gets
						// the same toast as an out-of-range value.
						decimal = new BigDecimal(shopDiscountEt.getText().toString().trim());
					}catch(NumberFormatException e){
						decimal = null;
					}
					if(decimal != null && decimal.doubleValue() < 10 && decimal.doubleValue() > 0){
						result = true;
					}else{
						AustriaUtil.toast(this, R.string.activity_input_right_discount_tip);
						shopDiscountEt.requestFocus();
					}
				}else{
					AustriaUtil.toast(this, R.string.activity_input_discount_tip);
					shopDiscountEt.requestFocus();
				}
			}else{
				result = true;
			}
		}
		// decimal is set only on the discount path, so other types leave vo's discount untouched.
		// The entry is divided by ten, so 8.5 is stored as 0.85.
		if(result && decimal != null){
			vo.setDiscount((double)decimal.doubleValue()/10);
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int i = v.getId();
		switch (i) {
		case R.id.preferential_type_tv:
			showPreferentialDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Created once and reused, so later clicks reopen the same dialog bound to this vo.
	 */
	private void showPreferentialDialog() {
		if (preferentialDialog == null){
			preferentialDialog = new PreferentialDialog(this, vo, this);
		}
		preferentialDialog.show();
	}
	
	private void joinActivity() {
		joinActivityReq = new JoinActivityReq();
		joinActivityReq.setId(vo.getId());
		joinActivityReq.setReason(reason);
		joinActivityReq.setPreferentialType(vo.getPreferentialType());
		// The discount is sent only for the two discount types, as checkInput wrote it to vo.
		if(vo.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value
				|| vo.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value){
			joinActivityReq.setDiscount(vo.getDiscount());
		}
		httpLoader.joinActvityProduct(joinActivityReq, 0, new IHttpRespListener() {
			@Override
			public void onResponse(int ec, Object jsonObject, int reqCode, Object userData) {
				// Code 0 opens the loading dialog, and every other code closes it before it is
				// handled.
				if (ec != 0) {
					ActivityPreferentialEditActivity.this.removeDialog(DIALOG_ID_LOADING);
				}

				switch (ec) {
				case 0:
					Log.v(TAG, "onResponse()::code=start, ...");
					ActivityPreferentialEditActivity.this.showDialog(DIALOG_ID_LOADING);
					break;
				case 1:
					Log.v(TAG, "onResponse()::code=success"
							+", jsonObject="+(jsonObject == null ? "null" : jsonObject.toString())
							+",reqCode="+reqCode+", userData="+userData);
					AustriaUtil.toast(ActivityPreferentialEditActivity.this, R.string.common_success);
					// The flag is set before vo is passed on, so both the next screen and the
					// eventual caller see it.
					vo.setCheckFlag(EActivityCheckFlag.JOIN.value);
					// 跳转到下一个界面，它返回后再带着报名结果返回
					IntentManager.goActivityProductActivityForResult(ActivityPreferentialEditActivity.this, 0, vo, true);
					break;
				// Codes 2, 3 and 4 all show the failure toast, and only 2 and 3 log. Any other
				// code only closes the loading dialog.
				case 2:
					Log.v(TAG, "onResponse()::code=done"
							+", jsonObject="+(jsonObject == null ? "null" : jsonObject.toString())
							+",reqCode="+reqCode+", userData="+userData);
					AustriaUtil.toast(ActivityPreferentialEditActivity.this, R.string.common_failure);
					break;
				case 3:
					Log.v(TAG, "onResponse()::code=fail"
							+", jsonObject="+(jsonObject == null ? "null" : jsonObject.toString())
							+",reqCode="+reqCode+", userData="+userData);
					AustriaUtil.toast(ActivityPreferentialEditActivity.this, R.string.common_failure);
					break;
				case 4:
					AustriaUtil.toast(ActivityPreferentialEditActivity.this, R.string.common_failure);
					break;
				default:
					break;
				}
			}
		}, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		saveAndExit();
	}

	/**
	 * Returns the modified vo, always with RESULT_OK.
	 */
	private void saveAndExit(){
		Intent intent = new Intent();
		intent.putExtra("activityVO", vo);
		setResult(RESULT_OK, intent);
		finish();
	}
}
