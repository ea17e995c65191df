/*
 * Lets the user enter a new order price and shipping fee, shows the current values and returns the
 * new ones to the calling screen. initPreData reads "ORIGINAL_PRICE" and "ORIGINAL_SHIPPINGFEE"
 * (default 0) and an optional "TOPBAR_ICON"; initView prints the originals, and initListener puts
 * the same length and decimal limit on both fields. The submit button parses each field, keeps the
 * original value for a field that is empty or unparsable, and returns the two numbers with
 * RESULT_OK in the "CHANGE_PRICE" and "CHANGED_SHIPPINGFEE" extras before closing.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

public class OrderChangePriceActivity extends
		BaseActivity {

	private static final String TAG = OrderChangePriceActivity.class
			.getSimpleName();
	private EditText etPrice;
	private EditText etShippingFee;
	private TextView tvOriginalPrice;
	private TextView tvOriginalShippingFee;
	private Button btnSubmit;
	/**
	 * Original values shown in the labels and used as the fallback when a field cannot be parsed.
	 */
	private double originalPrice;
	private double originalShippingFee;
	/**
	 * The left navigation icon is shown only when this extra is non-blank.
	 */
	private String iconUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initPreData() {
		originalPrice = getIntent().getDoubleExtra("ORIGINAL_PRICE", 0);
		originalShippingFee = getIntent().getDoubleExtra("ORIGINAL_SHIPPINGFEE",0);
		iconUrl = getIntent().getStringExtra("TOPBAR_ICON");
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_order_change_price);
	}

	@Override
	protected void initView() {
		etPrice = (EditText) findViewById(R.id.price);
		etShippingFee = (EditText) findViewById(R.id.shippingfee);
		tvOriginalPrice = (TextView) findViewById(R.id.original_price);
		tvOriginalShippingFee = (TextView) findViewById(R.id.original_shippingfee);
		// The original amounts are formatted into the label text through string resource
		// arguments.
		tvOriginalPrice.setText(getString(R.string.order_change_price_original,originalPrice));
		tvOriginalShippingFee.setText(getString(R.string.order_change_shippingfee_original,originalShippingFee));
		btnSubmit = (Button) findViewById(R.id.submit);
	}

	@Override
	protected void initTop() {
		enableTop(true);
		enableNormalTitle(true,R.string.order_detail_menu_change_price);
		if(StringUtils.isNotBlank(iconUrl)){
			enableLeftNav(true, iconUrl);
		}
		enableBack(true);
	}

	@Override
	protected void initListener() {
		etPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable edt) {
				// Without a dot the text is cut to 7 characters by deleting the eighth; with a dot
				// at most two decimals are kept, so "19.999" becomes "19.99". Each delete
				// re-enters this method until the text fits.
				String value = edt.toString();
				int posDot = value.indexOf(".");
				if (posDot < 0) {
					if (value.length() > 7) {
						edt.delete(7, 8);
					}
				} else if (value.length() - 1 - posDot > 2) {
					edt.delete(posDot + 3, posDot + 4);
				}
			}
		});
		// Same limit as the price field.
		etShippingFee.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable edt) {
				String value = edt.toString();
				int posDot = value.indexOf(".");
				if (posDot < 0) {
					if (value.length() > 7) {
						edt.delete(7, 8);
					}
				} else if (value.length() - 1 - posDot > 2) {
					edt.delete(posDot + 3, posDot + 4);
				}
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starting from the originals means an empty field keeps its old value:
				// parseDouble("") throws NumberFormatException, the catch ignores it and the
				// fallback stays.
				double price = originalPrice;
				double shipping = originalShippingFee;
				try{
					 price=Double.parseDouble(etPrice.getText().toString());
				}catch(Exception ex){}
				try{
					shipping=Double.parseDouble(etShippingFee.getText().toString());
				}catch(Exception ex){}
				
				if(verifyPrice(price) && verifyPrice(shipping)){
					// The caller reads the result from these two extras when it gets RESULT_OK.
					Intent intent=new Intent();
					intent.putExtra("CHANGE_PRICE", price);
					intent.putExtra("CHANGED_SHIPPINGFEE", shipping);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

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
	
	private boolean verifyPrice(double price){
		return true;
	}

}
