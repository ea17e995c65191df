/*
 * Shows a help screen explaining after-tax income, using a tax rate passed in as the "taxRate"
 * intent extra, with 0.00 when absent.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;

public class ProductHelpActivity extends BaseActivity {
	
	/**
	 * Log tag string as given, shared by this class and its subclasses.
	 */
	protected static final String TAG = "ProductShareCfmActivity";
	
	private TextView tv2;
	private TextView tv3;
	private TextView tv7;
	
	/**
	 * Rate taken from the intent in initPreData, before initView builds the texts that print it.
	 */
	private double taxRate = 0.00;

	/**
	 * Formats money with at least one integer digit and exactly two decimals.
	 */
	protected DecimalFormat df = new DecimalFormat("#0.00");
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before any content view is set, so it runs ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTop() {
		enableTop(false);
	}

	@Override
	protected void initPreData() {
		taxRate = getIntent().getDoubleExtra("taxRate", 0.00);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_help);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		
		findViewById(R.id.close_sub_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv7 = (TextView) findViewById(R.id.tv7);
		
		// The rate is joined as a raw double, so 0.2 prints as "0.2", not as a percentage.
		tv2.setText("2 . 差价*（1-"+taxRate+"）=税后实际收入");
		tv3.setText("（注：其中扣除"+taxRate+"税率费用是由大有网代扣代缴的综合税费，详情可咨询：4000-000-000）");
		
		// Worked example: with taxRate 0.2, 801 × 0.8 = 640.8, which df shows as "¥640.80"; with
		// the default 0.0 it shows "¥801.00".
		double d7 = 801 * (1-taxRate);
		tv7.setText( "¥801*（1-"+taxRate+"）=¥" + df.format(d7));
	}
}
