/*
 * Lets the shop owner switch one third-party partner's extra commission on or off, enter its rate
 * as a percentage and submit it after a confirmation dialog. initPreData takes the cached shop and
 * the partner's position from the "INDEX" intent extra; the view, top bar and listener setup then
 * all reach that partner through shop.getThirdCommissions().get(index), so the extra must point at
 * an existing entry. The OK button validates the text, stores the rate as a fraction in
 * commisionRate and opens a confirmation dialog whose confirm button calls updateShopSetting. The
 * server reply arrives in onResponse, which replaces the cached shop and calls refreshView to
 * apply the audit state, where "AUDITTING" and "PASS" lock the controls.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.shop.ShopSettingUpdateReq;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

/**
 * 第三方跳单
 */
public class ExtraCommisionRateActivity extends BaseActivity {

	/**
	 * Tag for the log lines written in onResponse and updateShopSetting.
	 */
	protected final String TAG = getClass().getSimpleName();
	private EditText etCommisioRateCharge;
	private ToggleButton commisionrateSelector;
	/**
	 * Dialog ids passed to showDialog and built in onCreateDialog; any other id, such as
	 * DIALOG_ID_LOADING, goes to the superclass there.
	 */
	private static final int DIALOG_EXTRAL_COMMISION_ENABLE =1001;
	private static final int DIALOG_EXTRAL_COMMISION_SETTING =1002;
	public static final String INTENT_COMMISIONRATE = "commisionrate";
	/**
	 * Mirrors the toggle state; the OK handler validates and submits only while this is true, and
	 * otherwise just closes the screen.
	 */
	private boolean needCommisionRate = true;
	private TextView tvResult;
	/**
	 * Position of the partner in the shop's third-commission list, taken from the "INDEX" extra
	 * and defaulting to 0.
	 */
	private int index=0;
	private ShopVO shop=null;
	/**
	 * Holds the validated rate as a fraction between the OK press and the dialog confirmation; for
	 * example, input "12.5" is stored as 0.125.
	 */
	private double commisionRate=0.0;
	
	@Override
	protected void initPreData() {
		// shop and index are read here and used by every later handler to reach the same
		// commission entry.
		shop = BizCoreDataManager.getInstance(this).getShop();
		index = getIntent().getIntExtra("INDEX", 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_commisionrate_extral_setting);
	}

	@Override
	protected void initView() {
		commisionrateSelector=(ToggleButton) findViewById(R.id.selector_commisionrate_free_area);
		etCommisioRateCharge= (EditText) findViewById(R.id.commisionrate_charge);
		tvResult= (TextView) findViewById(R.id.result);
		
		((TextView) findViewById(R.id.label_commisionrate_enable)).setText(getString(R.string.setting_commisionrate_extral_item_title,shop.getThirdCommissions().get(index).getThirdPartner()));
		((TextView) findViewById(R.id.label_commisionrate_rate)).setText(getString(R.string.setting_commisionrate_extral_item_rate,shop.getThirdCommissions().get(index).getThirdPartner()));
		ShopVO shop = BizCoreDataManager.getInstance(this).getShop();

		// The toggle starts off and the rate row is hidden when the entry is missing or still
		// "UNAUDIT"; otherwise the stored rate is shown and the keypad opened for editing.
		if(shop == null || shop.getThirdCommissions()==null ||shop.getThirdCommissions().size()<=index||shop.getThirdCommissions().get(index).getAuditSts().equalsIgnoreCase("UNAUDIT")) {
			commisionrateSelector.setChecked(false);
	    	needCommisionRate=false;
	        setVisibility(needCommisionRate);
	        AustriaUtil.hideSoftKeyPad(this, etCommisioRateCharge);
		}else {
			// The stored fraction is shown as a percentage, e.g. 0.1 becomes "10.0".
			etCommisioRateCharge.setText(String.valueOf(shop.getThirdCommissions().get(index).getCommissionRate()*100));
			// Puts the cursor after the last character so typing appends to the shown rate.
			etCommisioRateCharge.setSelection(etCommisioRateCharge.getText().toString().length());
			commisionrateSelector.setChecked(true);
	    	needCommisionRate=true;
	        setVisibility(needCommisionRate);
			AustriaUtil.showSoftKeyPad(this, etCommisioRateCharge);
		}
	}

	@Override
	public void finish() {
		// Hides the keypad before closing so it does not stay open over the previous screen.
		AustriaUtil.hideSoftKeyPad(this, etCommisioRateCharge);
		super.finish();
	}

	@Override
	protected void initListener() {
    	commisionrateSelector.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
    	commisionrateSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The enable notice appears only the first time a given commission id is switched
				// on, because the id is marked as read right after the dialog is shown.
				if(isChecked){
					// 弹出第三方跳单提示框
					if(!mSettingPreferences.isReadCommissionExtralId(shop.getThirdCommissions().get(index).getId())){
						showDialog(DIALOG_EXTRAL_COMMISION_ENABLE);
						mSettingPreferences.setAsReadCommissionExtralId(shop.getThirdCommissions().get(index).getId());
					}
				}
				// Also runs when the toggle is unchecked, hiding the rate row and clearing
				// needCommisionRate.
				enableCommissionRate(isChecked);
			}
		});
    	
		etCommisioRateCharge.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable edt) {
				// Limits the percentage text to at most two digits without a dot, or two decimals
				// with one: "123" loses its third character and becomes "12", and "5.678" (dot at
				// 1, three decimals) loses index 4 and becomes "5.67". Each delete edits the
				// Editable and re-enters this method, which stops once the text fits.
				String value = edt.toString();
				int posDot = value.indexOf(".");
				if (posDot < 0) {
					if (value.length() > 2) {
						edt.delete(2, 3);
					}
				}  else if (value.length() - 1 - posDot > 2) {
					edt.delete(posDot + 3, posDot + 4);
				}
			}

		});
		
		etCommisioRateCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(shop.getThirdCommissions().get(index).getAuditSts().equalsIgnoreCase("AUDITTING")||shop.getThirdCommissions().get(index).getAuditSts().equalsIgnoreCase("PASS")){
					return;
				}
			}
		});
	}

	@Override
	protected void initTop() {
		enableNormalTitle(true, getString(R.string.setting_commisionrate_extral_title,shop.getThirdCommissions().get(index).getThirdPartner()));
		enableBack(true);
		enableLeftNav(true, R.drawable.ic_bar_setting);
		setOnNavLeftListener(new OnNavLeftListener() {

			@Override
			public void onNavLeft() {
				finish();
			}
		});
		enableRightNav(true, R.string.common_ok);
		setOnNavRightListener(new OnNavRightListener() {

			@Override
			public void onNavRight() {
				// Checks run in order: an entry under audit only shows a toast, an approved entry
				// just closes, and a switched-off toggle closes without submitting.
				if(shop.getThirdCommissions().get(index).getAuditSts().equalsIgnoreCase("AUDITTING")){
					AustriaUtil.toast(ExtraCommisionRateActivity.this,
							R.string.setting_commisionrate_tip_extral_tip_submitting);
					return;
				}
				if(shop.getThirdCommissions().get(index).getAuditSts().equalsIgnoreCase("PASS")){
					finish();
					return;
				}
				if (!needCommisionRate) {
					finish();
				} else{
					String input=etCommisioRateCharge.getText().toString().trim();
					// Blank, unparsable and out-of-range input all show the same tip toast and
					// keep the screen open.
					if(StringUtils.isBlank(input)){
						AustriaUtil.toast(ExtraCommisionRateActivity.this,
								R.string.setting_commisionrate_extral_tip);
						return;	
					}
					try {
						commisionRate = Double.valueOf(input);
					} catch (NumberFormatException e) {
						AustriaUtil.toast(ExtraCommisionRateActivity.this,
								R.string.setting_commisionrate_extral_tip);
						return;
					}
					// Accepts 5 to 100 percent inclusive; "4.99" is rejected, "5" passes and
					// becomes 0.05 below.
					if(commisionRate<5 || commisionRate>100 ){
						AustriaUtil.toast(ExtraCommisionRateActivity.this,
								R.string.setting_commisionrate_extral_tip);
						return;
					}
					commisionRate=commisionRate/100; //转为比率
					// The keypad is hidden before the confirmation dialog opens.
					AustriaUtil.hideSoftKeyPad(ExtraCommisionRateActivity.this,etCommisioRateCharge);
					showDialog(DIALOG_EXTRAL_COMMISION_SETTING);
				}
			}
		});
	}
   @Override
public void onResume() {
	super.onResume();
	// Re-applies the audit-state locks and result text every time the screen returns to the
	// foreground.
	refreshView();
}
    
   /*
	 * 显示或隐藏设置项
	 */
	private void setVisibility(boolean b) {
		// INVISIBLE hides the rate row but keeps its space in the layout.
		if (b) {
			((LinearLayout) findViewById(R.id.set_commisionrate_ll))
					.setVisibility(View.VISIBLE);
		} else {
			((LinearLayout) findViewById(R.id.set_commisionrate_ll))
					.setVisibility(View.INVISIBLE);
		}
	}
	/*
	 * 设置佣金接单
	 */
	private void enableCommissionRate(boolean isChecked) {
		if (isChecked) {
			needCommisionRate = true;
			// CompoundButton notifies its change listener only when the checked state actually
			// changes, so setting the state it already has does not call back into
			// onCheckedChanged.
			commisionrateSelector.setChecked(true);
		} else {
			needCommisionRate=false;
			commisionrateSelector.setChecked(false);
		}
		setVisibility(needCommisionRate);
    }
    
    
	/**
	 * 刷新界面
	 */
    @Override
    protected void refreshView() {
		// "AUDITTING" and "PASS" disable the toggle and field, "DENY" re-enables them and shows
		// the server's failure reason, and any other state re-enables them without changing the
		// result text.
		if(shop.getThirdCommissions().get(index).getAuditSts().equalsIgnoreCase("AUDITTING")){
			commisionrateSelector.setClickable(false);
			etCommisioRateCharge.setEnabled(false);
    	    tvResult.setText(getString(R.string.setting_commisionrate_tip_extral_tip_submitted));
		} else if(shop.getThirdCommissions().get(index).getAuditSts().equalsIgnoreCase("PASS")){
			commisionrateSelector.setClickable(false);
			etCommisioRateCharge.setEnabled(false);
    	    tvResult.setText(getString(R.string.setting_commisionrate_tip_extral_tip_pass));
		} else if(shop.getThirdCommissions().get(index).getAuditSts().equalsIgnoreCase("DENY")){
			commisionrateSelector.setClickable(true);
			etCommisioRateCharge.setEnabled(true);
    	    tvResult.setText(getString(R.string.setting_commisionrate_tip_extral_tip_deny,shop.getThirdCommissions().get(index).getFailedReason()));
		} else {
			commisionrateSelector.setClickable(true);
			etCommisioRateCharge.setEnabled(true);
		}
    	
	}

	@Override
	public void onResponse(int code, Object jsonObject, int reqCode,
			Object userData) {
		Log.i(TAG, "onResponse, code=" + code);
		// The codes follow the log messages: 0 start shows the loading dialog, 1 success, 2 done
		// with a server error, 3 failure; the other codes go to the superclass.
		switch (code) {
		case 0:
			Log.v(TAG, "onResponse()::code=start, ...");
			showDialog(DIALOG_ID_LOADING);
			break;
		case 1:
			removeDialog(DIALOG_ID_LOADING);
			Log.v(TAG,
					"onResponse()::code=success, jsonObject="
							+ jsonObject.toString() + ",reqCode=" + reqCode
							+ ", userData=" + userData);

			// Replaces both the cached shop and this activity's field, so later lookups by index
			// read the new audit state before refreshView redraws it.
			ShopVO shopVo = (ShopVO) ((BaseHttpResponse) jsonObject).getData();
			if (shopVo != null) {
				BizCoreDataManager.getInstance(this).setShop(shopVo);
				shop = shopVo;
				refreshView();
			}

			break;
		case 2:
			Log.v(TAG, "onResponse()::code=done, jsonObject="
					+ jsonObject.toString() + ",reqCode=" + reqCode
					+ ", userData=" + userData);
			removeDialog(DIALOG_ID_LOADING);
			super.onResponse(code, jsonObject, reqCode, userData);
			// Shows the error text carried in the response.
			AustriaUtil.toast(this, ((BaseHttpResponse) jsonObject).getError());
			break;
		case 3:
			Log.v(TAG, "onResponse()::code=fail, jsonObject="
					+ jsonObject.toString() + ",reqCode=" + reqCode
					+ ", userData=" + userData);
			removeDialog(DIALOG_ID_LOADING);
			super.onResponse(code, jsonObject, reqCode, userData);
			AustriaUtil.toast(this, R.string.common_network_unavaiable);
			break;
		case 4:
			super.onResponse(code, jsonObject, reqCode, userData);
			break;
		default:
			super.onResponse(code, jsonObject, reqCode, userData);
			break;
		}
	}

    
    /**
	 * 提交第三方佣金比例
	 * 
	 * @param r
	 */
	private void updateShopSetting(double r) {
		double rate=r;
		Log.i(TAG, "setCommissionRate, id=" + shop.getThirdCommissions().get(index).getId() + ",rate=" + rate);
		ShopSettingUpdateReq req = new ShopSettingUpdateReq();
		// The new rate is written into the cached entry, and that same entry object is put into
		// the request.
		shop.getThirdCommissions().get(index).setCommissionRate(rate);
		req.setThirdCommission(shop.getThirdCommissions().get(index));
		// The request code is 0 and this activity is the callback, so the reply comes back through
		// onResponse.
		httpLoader.updateShopSetting(req, 0, this);
	}
	
	@Override
	protected Dialog onCreateDialog(final int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		// /////////////////////////////////////////////////////////////
		// 开启第三方佣金
		// /////////////////////////////////////////////////////////////
		case DIALOG_EXTRAL_COMMISION_ENABLE:
			// Both buttons of the enable notice only dismiss it and reopen the keypad so the rate
			// can be typed.
			dialog = new ConfirmDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(DIALOG_EXTRAL_COMMISION_ENABLE);
					AustriaUtil.showSoftKeyPad(ExtraCommisionRateActivity.this, etCommisioRateCharge);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(DIALOG_EXTRAL_COMMISION_ENABLE);
	    			AustriaUtil.showSoftKeyPad(ExtraCommisionRateActivity.this, etCommisioRateCharge);
				}
			}, getString(R.string.setting_commisionrate_tip_extral_enable,shop.getThirdCommissions().get(index).getThirdPartner()));
			break;
		// /////////////////////////////////////////////////////////////
		// 修改第三方佣金
		// /////////////////////////////////////////////////////////////
		case DIALOG_EXTRAL_COMMISION_SETTING:
			// Confirm submits the rate prepared by the OK handler; cancel only dismisses, leaving
			// the entry unchanged.
			dialog = new ConfirmDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(DIALOG_EXTRAL_COMMISION_SETTING);
					updateShopSetting(commisionRate);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(DIALOG_EXTRAL_COMMISION_SETTING);
				}
			}, getString(R.string.setting_commisionrate_tip_extral_setting));
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

}
