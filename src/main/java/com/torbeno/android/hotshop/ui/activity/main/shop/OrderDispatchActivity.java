/*
 * Lets the user choose whether an order ships by express, pick a carrier and enter a tracking
 * number, then returns those values to the caller as a RESULT_OK intent. The carrier name starts
 * from the one stored in app preferences and is replaced by the result of the carrier screen
 * opened with request code 0. It is saved back to preferences on confirm. The toggle keeps
 * needExpress and the visibility of both express rows in step, and confirm checks the fields only
 * while needExpress is true.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

public class OrderDispatchActivity extends BaseActivity {

	protected static final String TAG = "OrderDispatchActivity";

	/**
	 * Extra keys under which onNavRight returns its result, so the calling screen must read the
	 * values by these names.
	 */
	public static final String INTENT_EXPRESSNAME = "expressname";
	public static final String INTENT_TRACKINGID  = "trackingid";
	public static final String INTENT_NEEDEXPRESS = "needexpress";

	private TextView tvExpressName;
	private EditText etTrackingId;
	/**
	 * While true, confirm requires both a tracking id and a carrier name; only the toggle's
	 * checked-change listener changes it.
	 */
	private boolean needExpress = true;
	private String iconUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initPreData() {
		// initTop reads this to decide whether to show a left-nav icon, so it must be set before
		// that runs; it is null when the extra is absent.
		iconUrl = getIntent().getStringExtra("TOPBAR_ICON");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_order_dispatch);
	}

	@Override
	protected void initView() {
		etTrackingId = (EditText)findViewById(R.id.tracking_id);

		tvExpressName = (TextView)findViewById(R.id.express_company);
		// Prefills the carrier name last saved by a confirmed dispatch.
		tvExpressName.setText(AppApplication.getInstance().getmPreferences().getExpressName());

		ToggleButton selector = (ToggleButton)findViewById(R.id.selector_express);

		selector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		((ToggleButton)findViewById(R.id.selector_express)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					needExpress = true;
				} else {
					needExpress = false;
				}
				// Keeps the rows in line with the flag, so hidden fields are also the ones confirm
				// does not check.
				setVisibility(needExpress);

			}
		});

		RelativeLayout rl = (RelativeLayout)findViewById(R.id.layout_express_company);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 0 is the only code onActivityResult accepts.
				IntentManager.goExpressSelectionActivityForResult(OrderDispatchActivity.this, 0);
			}
		});

		ImageView iv = (ImageView)findViewById(R.id.btn_capture);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

	}

	@Override
	protected void initTop() {
		enableNormalTitle(true, getString(R.string.order_detail_menu_dispatch));

		if(StringUtils.isNotBlank(iconUrl)) {
			enableLeftNav(true, iconUrl);
		}

		setOnNavLeftListener(new OnNavLeftListener(){
			@Override
			public void onNavLeft() {
				finish();
			}
		});

		enableRightNav(true, R.string.common_ok);
		setOnNavRightListener(new OnNavRightListener(){
			@Override
			public void onNavRight() {
				// Example: with the toggle off, blank fields pass, and the result carries
				// needExpress=false with whatever strings the fields hold, possibly empty.
				if(needExpress && (StringUtils.isBlank(etTrackingId.getText().toString()) ||StringUtils.isBlank(tvExpressName.getText().toString())))
				{
					AustriaUtil.toast(OrderDispatchActivity.this, R.string.order_handle_select_express_info_tip);
					return;
				}

				String expressName= tvExpressName.getText().toString();
				// Stored before returning so the next dispatch screen opens with this carrier.
				AppApplication.getInstance().getmPreferences().setExpressName(expressName);
				Intent i = new Intent();
				i.putExtra(INTENT_NEEDEXPRESS, needExpress);
				i.putExtra(INTENT_EXPRESSNAME, expressName);
				i.putExtra(INTENT_TRACKINGID, etTrackingId.getText().toString());
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or other result leaves the current carrier name in place.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			tvExpressName.setText(data.getStringExtra(ExpressSelectionActivity.INTENT_EXPRESSNAME));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * INVISIBLE rather than GONE keeps the rows' space, so the rest of the layout does not shift
	 * when express is turned off.
	 */
	private void setVisibility(boolean visible) {
		if(visible) {
			((RelativeLayout)findViewById(R.id.layout_tracking_id)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.layout_express_company)).setVisibility(View.VISIBLE);
		} else {
			((RelativeLayout)findViewById(R.id.layout_tracking_id)).setVisibility(View.INVISIBLE);
			((RelativeLayout)findViewById(R.id.layout_express_company)).setVisibility(View.INVISIBLE);
		}
	}

}
