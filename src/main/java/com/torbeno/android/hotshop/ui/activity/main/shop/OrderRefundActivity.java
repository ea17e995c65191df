/*
 * Collects a refund amount for an order and returns it to the caller. The caps for goods and
 * shipping come from the launching Intent. Two popup menus set a goods mode (full or partial) and
 * a shipping mode (refund shipping or goods only), and the submit button turns that pair into two
 * amounts. The two type fields are the shared state: popup item clicks write them and the submit
 * handler reads them. initView formats the caps and buyer name, so initPreData must have loaded
 * them first.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

public class OrderRefundActivity extends BaseActivity {

	private final static String TAG = OrderRefundActivity.class.getSimpleName();

	private TextView tvBuyerInfo;
	private TextView tvRefundGoodsFeeType;
	private TextView tvRefundTip;
	private TextView tvRefundPriceTip;
	private LinearLayout layoutRefundPriceAmount;

	private TextView tvRefundShippingFeeType;
	private LinearLayout layoutRefundGoodsFee;
	private LinearLayout layoutRefundShippingFee;
	private EditText etRefundGoodsFee;
	private Button btnRefund;

	/**
	 * Cap for the goods refund, read from "REFUND_MAX_PRICE". A missing extra leaves it at 0.0, so
	 * any positive goods amount then fails verifyPrice.
	 */
	private double maxGoodsFee;
	private double maxShippingFee;
	private String buyerName;

	/**
	 * Goods and shipping types share one tag space, 0 to 3, so a single switch in initPopWindow
	 * can route a tap from either menu.
	 */
	private int typeRefundGoodsFee; // 0:全款 ；1：部分
	private int typeRefundShippingFee; // 2：全款 ；3：仅商品款

	private String iconUrl;

	/**
	 * A new popup replaces this on every menu tap. It is null until the first tap, so
	 * showPopWindow and hidePopWindow only work after initPopWindow.
	 */
	private PopupWindow popwindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initPreData() {
		maxGoodsFee = getIntent().getDoubleExtra("REFUND_MAX_PRICE", 0.0);
		maxShippingFee = getIntent().getDoubleExtra("REFUND_MAX_SHIPPINGFEE", 0.0);
		buyerName = getIntent().getStringExtra("REFUND_TO");
		iconUrl = getIntent().getStringExtra("TOPBAR_ICON");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_order_refund);
	}

	@Override
	protected void initView() {

		tvBuyerInfo = (TextView) findViewById(R.id.buyerInfo);
		tvRefundTip = (TextView) findViewById(R.id.refund_tip);
		tvRefundPriceTip = (TextView) findViewById(R.id.refund_price_tip);

		layoutRefundPriceAmount = (LinearLayout) findViewById(R.id.layout_refund_price_amount);

		tvRefundGoodsFeeType = (TextView) findViewById(R.id.refund_type);
		tvRefundShippingFeeType = (TextView) findViewById(R.id.refund_shipppingfee_type);
		btnRefund = (Button) findViewById(R.id.submit);

		layoutRefundGoodsFee = (LinearLayout) findViewById(R.id.layout_refund_price);
		layoutRefundShippingFee = (LinearLayout) findViewById(R.id.layout_refund_shippingfee);

		etRefundGoodsFee = (EditText) findViewById(R.id.refund_price_amount);

		tvBuyerInfo.setText(getString(R.string.order_refund_to, buyerName));

		tvRefundGoodsFeeType.setText(R.string.order_refund_type_full);
		tvRefundShippingFeeType.setText(R.string.order_refund_shipppingfee_full);

		// The initial display matches the defaults from initData (full goods, full shipping). With
		// caps 100 and 10, the tip shows a total of 110 and shipping of 10.
		tvRefundTip.setVisibility(View.VISIBLE);
		layoutRefundPriceAmount.setVisibility(View.GONE);
		tvRefundTip.setText(getString(R.string.order_refund_max_amount_1, (maxGoodsFee + maxShippingFee), maxShippingFee));
	}

	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);

		// The left nav icon appears only when the caller passed a non-blank icon URL.
		if(StringUtils.isNotBlank(iconUrl)){
			enableLeftNav(true, iconUrl);
		}
		
		enableNormalTitle(true, R.string.order_detail_menu_refund);
	}

	@Override
	protected void initListener() {
		etRefundGoodsFee.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable edt) {
				String value = edt.toString();
				int posDot = value.indexOf(".");
				if(posDot < 0){
					if(value.length() > 7){
						edt.delete(7, 8);
					}
				} else {
					if(value.length() - 1 - posDot > 2){
						edt.delete(posDot + 3, posDot + 4);
					}
				}
			}
		});

		layoutRefundGoodsFee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is inflated fresh for each tap. Both menus use the same item handler
				// and are told apart only by their tags.
				initPopWindow(R.layout.popupwindow_refund_price_type);
				showPopWindow(layoutRefundGoodsFee);
			}
		});

		layoutRefundShippingFee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPopWindow(R.layout.popupwindow_refund_shippingfee_type);
				showPopWindow(layoutRefundShippingFee);
			}
		});

		btnRefund.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The text is parsed only in partial mode. Empty or non-numeric input shows a
				// toast and returns without setting a result.
				double particalGoodsFee = 0;
				if(typeRefundGoodsFee == 1){
					try{
						particalGoodsFee = Double.parseDouble(etRefundGoodsFee.getText().toString());
					}catch(Exception e){
						AustriaUtil.toast(OrderRefundActivity.this, R.string.order_refund_input_error_tip);
						return;
					}
				}

				double goodsFee = 0;
				double shippingFee = 0;
				// Goods and shipping start at 0 and stay 0 for a type pair outside these four
				// cases. Example: partial 30 with goods-only shipping gives goods 30 and shipping
				// 0.
				if (typeRefundGoodsFee == 0 && typeRefundShippingFee == 2) { // 商品金额±运费（全款）
					goodsFee = maxGoodsFee;
					shippingFee = maxShippingFee;

				} else if (typeRefundGoodsFee == 0 && typeRefundShippingFee == 3) { // 商品金额±运费（仅商品款）
					goodsFee = maxGoodsFee;
					shippingFee = 0;

				}

				if (typeRefundGoodsFee == 1 && typeRefundShippingFee == 2) { // 商品金额±运费（部分）
					goodsFee = particalGoodsFee;
					shippingFee = maxShippingFee;

				} else if (typeRefundGoodsFee == 1 && typeRefundShippingFee == 3) { // 商品金额±运费（仅商品款）
					goodsFee = particalGoodsFee;
					shippingFee = 0;

				}

				// Only amounts above their caps are rejected; an amount equal to its cap passes.
				// On success the keyboard is hidden and both amounts go back under
				// "REFUND_GOODSFEE" and "REFUND_SHIPPINGFEE" before finishing.
				if (verifyPrice(goodsFee) && verifyShippingFee(shippingFee)) {
					AustriaUtil.hideSoftKeyPad(OrderRefundActivity.this, etRefundGoodsFee);
					Intent intent = new Intent();
					intent.putExtra("REFUND_GOODSFEE", goodsFee);
					intent.putExtra("REFUND_SHIPPINGFEE", shippingFee);

					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// The defaults are full goods and full shipping, matching the labels and tip that initView
		// sets.
		this.typeRefundGoodsFee = 0;
		this.typeRefundShippingFee = 2;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a toast and returns false when the price exceeds the goods cap. With a cap of 50,
	 * 50.01 fails and 50 passes.
	 */
	private boolean verifyPrice(double price){

		if(price > maxGoodsFee){
			AustriaUtil.toast(this, R.string.order_refund_goodsfee_error_tip);
			return false;
		}
		return true;
	}


	private boolean verifyShippingFee(double shippingFee){

		if(shippingFee > maxShippingFee){
			AustriaUtil.toast(this, R.string.order_refund_shippingfee_error_tip);
			return false;
		}
		return true;
	}

	/**
	 * Builds a full-screen popup whose root dismisses it on tap. Each TextView child of
	 * layout_selection becomes a menu item.
	 */
	private void initPopWindow(int resource) {

		View view = LayoutInflater.from(this).inflate(resource, null);

		popwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popwindow.setOutsideTouchable(true);// 设置点击窗口外边窗口消失
		popwindow.setBackgroundDrawable(new ColorDrawable(0));

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popwindow.dismiss();
			}
		});

		LinearLayout menuGroup = (LinearLayout) view.findViewById(R.id.layout_selection);

		int count = menuGroup.getChildCount();
		for (int i = 0; i < count; i++) {

			View tv = menuGroup.getChildAt(i);
			if (tv instanceof TextView) {

				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Each item's tag must be a String holding an integer. Any other tag makes
						// the cast or the parse throw.
						int type = Integer.valueOf((String) v.getTag());
						switch (type) {
						case 0:
							tvRefundGoodsFeeType.setText(R.string.order_refund_type_full);
							OrderRefundActivity.this.typeRefundGoodsFee = 0;
							break;
						case 1:
							tvRefundGoodsFeeType.setText(R.string.order_refund_type_partial);
							OrderRefundActivity.this.typeRefundGoodsFee = 1;
							break;
						case 2:
							tvRefundShippingFeeType.setText(R.string.order_refund_shipppingfee_full);
							OrderRefundActivity.this.typeRefundShippingFee = 2;
							break;
						case 3:
							tvRefundShippingFeeType.setText(R.string.order_refund_shipppingfee_none);
							OrderRefundActivity.this.typeRefundShippingFee = 3;
							break;

						default:
							break;
						}

						// Only one axis changed above; the other keeps its earlier value, so the
						// display follows the combined pair. Full goods modes hide the amount
						// field and show a tip. Partial modes show the field and keyboard with a
						// cap prompt: with goods 100 and shipping 10, the prompt shows 110 when
						// shipping is refunded and 100 when it is not.
						if (typeRefundGoodsFee == 0 && typeRefundShippingFee == 2) { // 商品金额±运费（全款）

							tvRefundTip.setVisibility(View.VISIBLE);
							layoutRefundPriceAmount.setVisibility(View.GONE);
							tvRefundTip.setText(getString(R.string.order_refund_max_amount_1, (maxGoodsFee + maxShippingFee), maxShippingFee));
							AustriaUtil.hideSoftKeyPad(OrderRefundActivity.this, etRefundGoodsFee);

						} else if (typeRefundGoodsFee == 0 && typeRefundShippingFee == 3) { // 商品金额±运费（仅商品款）

							tvRefundTip.setVisibility(View.VISIBLE);
							layoutRefundPriceAmount.setVisibility(View.GONE);
							tvRefundTip.setText(getString(R.string.order_refund_max_amount_2, maxGoodsFee, maxShippingFee));
							AustriaUtil.hideSoftKeyPad(OrderRefundActivity.this, etRefundGoodsFee);
						}

						if (typeRefundGoodsFee == 1 && typeRefundShippingFee == 2) { // 商品金额±运费（部分）

							tvRefundTip.setVisibility(View.GONE);
							layoutRefundPriceAmount.setVisibility(View.VISIBLE);
							tvRefundPriceTip.setText(getString(R.string.order_refund_max_amount_3, (maxGoodsFee + maxShippingFee)));
							AustriaUtil.showSoftKeyPad(OrderRefundActivity.this, etRefundGoodsFee);

						} else if (typeRefundGoodsFee == 1 && typeRefundShippingFee == 3) { // 商品金额±运费（仅商品款）

							tvRefundTip.setVisibility(View.GONE);
							layoutRefundPriceAmount.setVisibility(View.VISIBLE);
							tvRefundPriceTip.setText(getString(R.string.order_refund_max_amount_3, maxGoodsFee));
							AustriaUtil.showSoftKeyPad(OrderRefundActivity.this, etRefundGoodsFee);
						}

						popwindow.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Drops the current popup down below the tapped row.
	 */
	public void showPopWindow(View anchor) {

		this.popwindow.showAsDropDown(anchor);
	}

	public void hidePopWindow() {

		this.popwindow.dismiss();
	}
}
