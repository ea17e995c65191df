/*
 * Edits the shop's postage settings (charge, free-shipping threshold, free area, postage-free
 * products, customized area postage) and hands them back to the caller. initData fetches the
 * current settings through httpLoader. onResponse fills the form from the returned PostageVO, or
 * shows a toast and closes on failure. Three child screens are started with request codes 0, 1 and
 * 2, and onActivityResult stores their product ids, area descriptions or area name. The confirm
 * button packs every value into a Bundle with RESULT_OK, but refuses a blank charge while
 * needPostage is true.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.vo.PostageAreaDescVO;
import com.torbeno.android.hotshop.domain.vo.PostageVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.bizInterface.GetPostageReq;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class PostageSettingActivity extends BaseActivity {

	/**
	 * Result keys. The two lists use the literal keys "LIST_FREE_PRODUCT" and
	 * "LIST_POSTAGE_AREA_DESC", which must match the keys the child screens return.
	 */
	public final static String					INTENT_NEEDPOSTAGE			 = "need_postage";
	public final static String					INTENT_POSTAGE_CHARGE		 = "postage_charge";
	public final static String					INTENT_POSTAGEFREE_AREA		 = "postage_free_area";
	public final static String					INTENT_POSTAGEFREE_PRICE	 = "postage_free_price";

	protected final String						TAG							 = getClass()
																					  .getSimpleName();

	private TextView							tvPostageFreeArea;
	private EditText							etPostageCharge;
	private EditText							etPostageFreePrice;

	/**
	 * Changed only by the toggle listener; while true, confirming requires a charge.
	 */
	private boolean								needPostage					 = true;
	/**
	 * These lists are first filled by showPostageView from the server data, then replaced by
	 * child-screen results. They may still be null when packed into the result.
	 */
	private List<PostageAreaDescVO>				postageAreaDescs			 = null;
	private List<String>						productIds					 = null;
	private PostageVO							postageVo					 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_postage_setting);
	}

	@Override
	protected void initView() {
		// The free zone is shown only when the cached shop's postage status is TRUE; a null status
		// counts as off.
		ShopVO vo = BizCoreDataManager.getInstance(this).getShop();
		tvPostageFreeArea = (TextView) findViewById(R.id.postage_free_area);
		etPostageCharge = (EditText) findViewById(R.id.postage_charge);
		etPostageFreePrice = (EditText) findViewById(R.id.freeship_price_value);

		if (vo != null && vo.getPostageStatus() != null
				&& vo.getPostageStatus()) {
			tvPostageFreeArea.setText(vo.getFreeZone());
		}

		ToggleButton postageFreeAreaTogger = (ToggleButton) findViewById(R.id.selector_postage_free_area);
		postageFreeAreaTogger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		postageFreeAreaTogger
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							needPostage = true;
						} else {
							needPostage = false;
						}

						// Keeps the visible rows in step with the toggle each time it changes.
						setVisibility(needPostage);
					}
				});

		etPostageCharge.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable edt) {
				// Each edit trims at most one character. Without a dot, "1234567" loses its
				// seventh character and becomes "123456". With a dot, "12.345" has posDot 2 and
				// three decimals, so delete(5, 6) gives "12.34".
				String value = edt.toString();
				int posDot = value.indexOf(".");
				if (posDot < 0) {
					if (value.length() > 6) {
						edt.delete(6, 7);
					}
				} else {
					if (value.length() - 1 - posDot > 2) {
						edt.delete(posDot + 3, posDot + 4);
					}
				}
			}
		});

		findViewById(R.id.layout_postage_free_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 2 matches the branch of onActivityResult that reads the area name.
				IntentManager.goPostageFreeAreaSelectionActivity(PostageSettingActivity.this, 2);
			}
		});

		RelativeLayout productLayout = (RelativeLayout) findViewById(R.id.layout_postagefree_product);
		productLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0 matches the branch of onActivityResult that reads the product
				// list.
				IntentManager.goPostageFreeProductsActivity(
						PostageSettingActivity.this, 0);
			}
		});

		etPostageFreePrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable edt) {
				// Same limit as the charge field: six characters without a dot, or two decimals.
				String value = edt.toString();
				int posDot = value.indexOf(".");
				if (posDot < 0) {
					if (value.length() > 6) {
						edt.delete(6, 7);
					}
				} else {
					if (value.length() - 1 - posDot > 2) {
						edt.delete(posDot + 3, posDot + 4);
					}
				}
			}
		});

		RelativeLayout cstPostageLayout = (RelativeLayout) findViewById(R.id.layout_customerized_postage);
		cstPostageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 matches the area branch of onActivityResult, which reads the
				// area description list.
				IntentManager.goPostageCustomerizedStep1Activity(
						PostageSettingActivity.this, postageAreaDescs, 1);
			}
		});
	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, getString(R.string.setting_postage_switcher));
		enableLeftNav(true, R.drawable.ic_bar_setting);
		setOnNavLeftListener(new OnNavLeftListener() {
			@Override
			public void onNavLeft() {
				// The keypad is hidden before closing so it does not stay over the caller.
				AustriaUtil.hideSoftKeyPad(PostageSettingActivity.this,
						etPostageCharge);
				PostageSettingActivity.this.finish();
			}
		});

		enableRightNav(true, R.string.common_ok);
		setOnNavRightListener(new OnNavRightListener() {
			@Override
			public void onNavRight() {
				// Only the charge is required. The threshold and area may go back as empty
				// strings, and the lists as null.
				if (needPostage
						&& StringUtils.isBlank(etPostageCharge.getText()
								.toString())) {
					AustriaUtil.toast(PostageSettingActivity.this,
							R.string.setting_postage_charge_no_data);
				} else {
					AustriaUtil.hideSoftKeyPad(PostageSettingActivity.this,
							etPostageCharge);
					Intent intent = new Intent();
					Bundle b = new Bundle();
					// The boolean is autoboxed to a Serializable Boolean.
					b.putSerializable(INTENT_NEEDPOSTAGE, needPostage);
					b.putSerializable(INTENT_POSTAGE_CHARGE, etPostageCharge
							.getText().toString());
					b.putSerializable(INTENT_POSTAGEFREE_PRICE,
							etPostageFreePrice.getText().toString());
					b.putSerializable(INTENT_POSTAGEFREE_AREA,
							tvPostageFreeArea.getText().toString());
					b.putSerializable("LIST_FREE_PRODUCT",
							(Serializable) productIds);
					b.putSerializable("LIST_POSTAGE_AREA_DESC",
							(Serializable) postageAreaDescs);
					intent.putExtras(b);
					setResult(RESULT_OK, intent);
					PostageSettingActivity.this.finish();
				}
			}
		});
	}

	@Override
	protected void initData() {
		getPostage();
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
	 * The parameter shadows the field. When it is true, the charge, product, threshold and
	 * customized rows show, while the free-area row is GONE and takes no space. When it is false,
	 * all five rows are INVISIBLE and keep their space.
	 */
	private void setVisibility(boolean needPostage) {
		if (needPostage) {
			((RelativeLayout) findViewById(R.id.layout_postage_charge))
					.setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.layout_postage_free_area))
					.setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.layout_postagefree_product))
					.setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.layout_freeship_price))
					.setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.layout_customerized_postage))
					.setVisibility(View.VISIBLE);
		} else {
			((RelativeLayout) findViewById(R.id.layout_postage_charge))
					.setVisibility(View.INVISIBLE);
			((RelativeLayout) findViewById(R.id.layout_postage_free_area))
					.setVisibility(View.INVISIBLE);
			((RelativeLayout) findViewById(R.id.layout_postagefree_product))
					.setVisibility(View.INVISIBLE);
			((RelativeLayout) findViewById(R.id.layout_freeship_price))
					.setVisibility(View.INVISIBLE);
			((RelativeLayout) findViewById(R.id.layout_customerized_postage))
					.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * "#0.00" always gives at least one integer digit and exactly two decimals: 5 gives "5.00" and
	 * 0.5 gives "0.50". A null price is passed on as null to the String overload.
	 */
	public String formatPriceData(BigDecimal price) {
		// 格式化金额
		DecimalFormat df = new DecimalFormat("#0.00");
		return formatPriceData(price == null ? null : df.format(price)
				.toString());
	}

	public String formatPriceData(String price) {
		// A blank value becomes an empty string; any other text is returned unchanged.
		if (StringUtils.isBlank(price)) {
			return "";
		} else {
			return price;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A blank name from the area screen keeps the current text.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK && data != null) {
				String postageFressArea = data
						.getStringExtra(PostageFreeAreaSelectionActivity.INTENT_FREE_AREA_NAME);
				if (StringUtils.isNotBlank(postageFressArea)) {
					tvPostageFreeArea.setText(postageFressArea);
				}
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK && data != null) {
				// An unchecked cast of the extra. A missing key gives null, which replaces any
				// list loaded from the server.
				postageAreaDescs = (List<PostageAreaDescVO>) data.getExtras()
						.get("LIST_POSTAGE_AREA_DESC");
				Log.d(TAG, "postageAreaDescs="
						+ (postageAreaDescs == null ? "null" : postageAreaDescs
						.toString()));
			}
		} else if (requestCode == 0) {
			if (resultCode == RESULT_OK && data != null) {
				// Same replacement rule for the product ids, including null when the key is
				// missing.
				productIds = (List<String>) data.getExtras().get(
						"LIST_FREE_PRODUCT");
				Log.d(TAG, "productIds="
						+ (productIds == null ? "null" : productIds.toString()));
			}
		}
	}

	@Override
	public void onResponse(int code, Object jsonObject, int reqCode,
			Object userData) {
		Log.i(TAG, "onResponse, code=" + code);

		// Code 0 shows the loading dialog, and code 1 carries the response. Codes 2 and 3 close
		// the dialog, let the base class act, then report failure. Code 4 skips closing the
		// dialog.
		switch (code) {

		case 0:
			Log.v(TAG, "onResponse()::code=start, ...");
			showDialog(DIALOG_ID_LOADING);
			break;

		case 1:
			removeDialog(DIALOG_ID_LOADING);
			Log.v(TAG, "onResponse()::code=success, jsonObject="
					+ jsonObject.toString() + ",reqCode=" + reqCode
					+ ", userData=" + userData);
			// The response data is cast to PostageVO; null data is treated the same as a failed
			// request.
			postageVo = (PostageVO) ((BaseHttpResponse) jsonObject).getData();
			if (postageVo == null) {
				showErrorView();
			} else {
				showPostageView(postageVo);
			}
			break;

		case 2:
			Log.v(TAG, "onResponse()::code=done, jsonObject="
					+ jsonObject.toString() + ",reqCode=" + reqCode
					+ ", userData=" + userData);
			removeDialog(DIALOG_ID_LOADING);
			super.onResponse(code, jsonObject, reqCode, userData);
			showErrorView();
			break;

		case 3:
			Log.v(TAG, "onResponse()::code=fail, jsonObject="
					+ jsonObject.toString() + ",reqCode=" + reqCode
					+ ", userData=" + userData);
			removeDialog(DIALOG_ID_LOADING);
			super.onResponse(code, jsonObject, reqCode, userData);
			showErrorView();
			break;

		case 4:
			super.onResponse(code, jsonObject, reqCode, userData);
			showErrorView();
			break;

		default:
			super.onResponse(code, jsonObject, reqCode, userData);
			break;
		}
	}

	/**
	 * Request code 0 with no user data; every stage of the reply arrives back in onResponse
	 * because this activity is the listener.
	 */
	private void getPostage() {
		Log.i(TAG, "getPostage()");
		GetPostageReq getPostageReq = new GetPostageReq();
		httpLoader.getPostage(getPostageReq, 0, this, null);
	}

	/**
	 * Any failure shows a toast and closes the screen, so the user goes back to the caller without
	 * an editable form.
	 */
	private void showErrorView() {
		AustriaUtil.toast(this, R.string.setting_postage_getting_fail);
		finish();
	}

	private void showPostageView(PostageVO postageVo) {
		if (postageVo.getPostage() != null) {
			// The charge is shown whenever it is present, even zero, and the cursor is moved to
			// the end of the text.
			etPostageCharge.setText(formatPriceData(postageVo.getPostage()));
			etPostageCharge.setSelection(etPostageCharge.getText().toString()
					.length());
		}
		// The threshold is shown only when above zero, so a zero threshold leaves the field empty
		// and it goes back as an empty string.
		if (postageVo.getFreeShippingPrice() != null
				&& postageVo.getFreeShippingPrice().doubleValue() > 0) {
			etPostageFreePrice.setText(formatPriceData(postageVo
					.getFreeShippingPrice()));
			etPostageFreePrice.setSelection(etPostageFreePrice.getText()
					.toString().length());
		}

		// These overwrite both lists with the server's values, which may be null, until a child
		// screen replaces them.
		productIds = postageVo.getFreeShippingGoods();
		postageAreaDescs = postageVo.getCustomizedPostage();
	}

}
