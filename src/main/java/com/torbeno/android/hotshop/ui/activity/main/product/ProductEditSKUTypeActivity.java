/*
 * Lets the user edit the list of model-type names for one SKU mapping, with one editable row per
 * name. The second entry of the incoming "skumappings" list supplies the rows. refreshView builds
 * the rows from that mapping, and addSkuTypeView appends empty ones. Shared listeners handle
 * focus, the keyboard's action key and row deletion, and they coordinate through the row's
 * selected flag and currentEt. checkAndGenerateMapping validates the rows, writes them back into
 * the mapping and records renamed values in spec2Map. The results go either to a preview screen,
 * which can return a replacement list, or back to the caller on confirm.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.vo.ProductSkuMappingVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.BaseActivity.OnBackListener;
import com.torbeno.android.hotshop.ui.activity.BaseActivity.OnNavRightListener;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductEditSKUTypeActivity extends BaseActivity implements
		OnNavRightListener, OnBackListener {

	/**
	 * Request code for the preview screen; onActivityResult only accepts a result carrying this
	 * code.
	 */
	private final int RESULT_PREVIEW = 10;

	private final Handler handler = new Handler();
	private InputMethodManager imm;
	private LayoutInflater inflater;
	private LinearLayout layoutContent;
	private ScrollView scrollView;
	/**
	 * The field whose row is currently marked selected. showKeyPad swaps it, and hideKeyPad uses
	 * its window token.
	 */
	private EditText currentEt;

	/**
	 * Set only when the list holds exactly two entries, in which case it is the second one;
	 * otherwise it stays null and refreshView shows a single empty row.
	 */
	private ProductSkuMappingVO skuMapping = null;
	private List<ProductSkuMappingVO> mappings;
	private TextView tvAddSkuType;
	/**
	 * Row position that refreshView focuses after rebuilding; the default -1 matches no row.
	 */
	private int editIndex = -1;

	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableLeftNav(true, R.drawable.ic_bar_add_sku);
		enableRightNav(true, R.string.common_ok);
		enableNormalTitle(true, R.string.shop_edit_sku_type);

		setOnNavRightListener(this);
		setOnBackListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_edit_sku_type);
	}

	@Override
	protected void initPreData() {
		Bundle b = getIntent().getExtras();
		mappings = (List<ProductSkuMappingVO>) b.get("skumappings");
		if (mappings != null) {
			if (mappings.size() == 2) {
				skuMapping = mappings.get(1);
			}
		}

		editIndex = getIntent().getIntExtra("index", -1);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void initView() {
		scrollView = (ScrollView) findViewById(R.id.content_sv);
		layoutContent = (LinearLayout) findViewById(R.id.layout_sku_types);
		tvAddSkuType = (TextView) findViewById(R.id.add_tv);
	}

	@Override
	protected void initData() {
		refreshView();
	}

	@Override
	protected void initListener() {
		tvAddSkuType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addSkuTypeView();
			}
		});
		findViewById(R.id.preview_rl).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs first so the preview receives mappings that already hold the
				// rows' current values.
				if (checkAndGenerateMapping()) {

					IntentManager.goProductPreviewSkuActivityForResult(
							ProductEditSKUTypeActivity.this, mappings,
							RESULT_PREVIEW);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_PREVIEW && resultCode == RESULT_OK) {
			// The preview returns a replacement list; a null list or one not of size two keeps the
			// old skuMapping and rows.
			mappings = (ArrayList<ProductSkuMappingVO>) data
					.getSerializableExtra("skumappings");
			if (mappings != null) {
				if (mappings.size() == 2) {
					skuMapping = mappings.get(1);
					refreshView();
				}
			}
		}
	}

	@Override
	public void onBack() {
		hideKeyPad();
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onNavRight() {
		// Returns both the updated list and spec2Map, whose keys are the values the rows were
		// loaded with.
		if (checkAndGenerateMapping()) {
			Log.d(TAG, String.valueOf(skuMapping));
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("skumappings", (Serializable) mappings);
			b.putSerializable("spec2Map", spec2Map);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Returns true only when no row is blank, at least one row exists and no two trimmed values
	 * are equal; each failure shows a toast and returns false.
	 */
	private boolean checkAndGenerateMapping() {
		boolean result = false;

		if (!checkValue()) {
			AustriaUtil.toast(this,"请输入型号类型");
			return result;
		} else {

			int count = layoutContent.getChildCount();
			if (count == 0) {
				AustriaUtil.toast(this,"请至少输入一个型号类型");
			} else {
				List<String> values = new ArrayList<String>();
				EditText type;
				// Collects trimmed values in row order. A loaded row tagged "Red" and edited to
				// "Crimson" adds "Red"->"Crimson" to spec2Map; rows added by addSkuTypeView have a
				// null tag and add nothing.
				for (int i = 0; i < count; i++) {
					type = (EditText) layoutContent.getChildAt(i).findViewById(
							R.id.product_sku_type_et);
					String typeStr = type.getText().toString().trim();
					String tagStr = (String) type.getTag();

					values.add(typeStr);

					if (tagStr != null) {
						spec2Map.put(tagStr, typeStr);
					}
				}

				// Pairwise comparison: for ["S","M","S"], i=0 and j=2 match, so the method fails.
				// Matching is exact and case-sensitive on the trimmed text.
				for (int i = 0; i < values.size(); i++) {
					String value = values.get(i);

					for (int j = i + 1; j < values.size(); j++) {
						String value2 = values.get(j);

						if (value.equals(value2)) {
							AustriaUtil.toast(this, "数据有重复，请重新编辑");
							
							return false;
						}
					}

				}
				

				hideKeyPad();
				if (skuMapping != null) {
					// skuMapping is the same object held inside mappings, so this write also
					// updates the list handed to the preview or returned to the caller.
					skuMapping.setMappingValues(values);
				}
				return true;
			}
		}
		return result;
	}

	@Override
	protected void refreshView() {
		// The rows are always rebuilt from skuMapping, so any unsaved edits in the current rows
		// are discarded.
		layoutContent.removeAllViews();
		if (skuMapping == null || skuMapping.getMappingValues() == null || skuMapping.getMappingValues().size() == 0) {
			addSkuTypeView();
		} else {
			List<String> values = skuMapping.getMappingValues();
			for (int i = 0; i < values.size(); i++) {
				String value = values.get(i);
				
				View view = inflater.inflate(
						R.layout.layout_product_sku_type_edit_item, null);
				ImageView deleteIv = (ImageView) view
						.findViewById(R.id.product_sku_type_del);
				deleteIv.setOnClickListener(deleteOnClickListener);

				EditText skuType = (EditText) view
						.findViewById(R.id.product_sku_type_et);
				// The tag keeps the loaded value so checkAndGenerateMapping can key spec2Map by it
				// after the text changes.
				skuType.setTag(value);
				skuType.setOnFocusChangeListener(inputFocusChangeListener);
				skuType.setOnEditorActionListener(lastOnEditorActionListener);
				// A value equal to the shop_sku_type string is shown as an empty field, and
				// checkValue then rejects it if it is left blank.
				if (value.equals(getString(R.string.shop_sku_type))) {
					skuType.setText("");
				} else {
					skuType.setText(value);
				}
				layoutContent.addView(view);
				
				if(editIndex==i){
					skuType.requestFocus();
					showKeyPad(skuType);
				}
			}
		}
	}

	private void addSkuTypeView() {
		View view = inflater.inflate(R.layout.layout_product_sku_type_edit_item, null);
		final ImageView deleteIv = (ImageView) view
				.findViewById(R.id.product_sku_type_del);
		final EditText skuType = (EditText) view
				.findViewById(R.id.product_sku_type_et);
		// A null tag marks a row that was not loaded from the mapping.
		skuType.setTag(null);
		skuType.setOnFocusChangeListener(inputFocusChangeListener);
		skuType.setOnEditorActionListener(lastOnEditorActionListener);
		deleteIv.setOnClickListener(deleteOnClickListener);
		layoutContent.addView(view);

		// Posted so the scroll and focus run after the new row has been laid out; scrolling
		// immediately would stop short of it.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				if (skuType != null) {
					skuType.requestFocus();
					showKeyPad(skuType);
				}
			}
		});

	}

	/**
	 * Opens the keyboard on the first blank field and returns false. With no rows it returns true,
	 * leaving the empty case to the caller's count check.
	 */
	private boolean checkValue() {
		boolean result = true;

		int count = layoutContent.getChildCount();
		EditText type;
		for (int i = 0; i < count; i++) {
			type = (EditText) layoutContent.getChildAt(i).findViewById(
					R.id.product_sku_type_et);
			if (StringUtils.isBlank(type.getText().toString())) {
				result = false;

				showKeyPad(type);

				break;
			}
		}

		return result;
	}

	private void showKeyPad(EditText view) {
		if (view == null) {
			return;
		}
		// Refocusing the current field changes nothing, so the method returns early.
		if (currentEt == view) {
			return;
		}
		// The field's grandparent is the row root, the same view the delete listener removes. Its
		// selected flag decides where focus moves when that row is deleted.
		if (currentEt != null) {
			((ViewGroup) currentEt.getParent().getParent()).setSelected(false);
		}
		((ViewGroup) view.getParent().getParent()).setSelected(true);

		this.currentEt = view;
		// Places the cursor after the existing text.
		this.currentEt.setSelection(view.length());
		imm.showSoftInput(view, 0);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 0);
	}

	private void hideKeyPad() {
		if (currentEt != null) {
			imm.hideSoftInputFromWindow(currentEt.getWindowToken(), 0);
		}
	}

	/**
	 * Maps loaded values to their edited values. Entries are only ever put, so they accumulate
	 * across checks.
	 */
	HashMap<String, String> spec2Map = new HashMap<String, String>();
	OnFocusChangeListener inputFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (v instanceof EditText)
					showKeyPad((EditText) v);
			}
		}
	};
	/**
	 * The keyboard action moves focus to the next row's field. On the last row it appends a new
	 * row, which then takes focus. Returning true consumes the action.
	 */
	TextView.OnEditorActionListener lastOnEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			View view = (View) v.getParent().getParent();
			final int index = layoutContent.indexOfChild(view);
			final int count = layoutContent.getChildCount();

			// With three rows, the action on index 1 focuses index 2, and the action on index 2
			// adds a fourth row.
			if (index != count - 1) {
				EditText nextEt = (EditText) layoutContent.getChildAt(index + 1)
						.findViewById(R.id.product_sku_type_et);
				nextEt.requestFocus();
			} else {
				addSkuTypeView();
			}
			return true;
		}
	};
	OnClickListener deleteOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			View deletingview = (View) v.getParent().getParent();
			final int index = layoutContent.indexOfChild(deletingview);
			final int count = layoutContent.getChildCount();

			View newFocusView = null;
			// The focus target is chosen before removal because the child indices shift
			// afterwards. Only a selected row passes focus on.
			if (deletingview.isSelected()) {
				// With three rows, deleting selected index 2 focuses index 1, and deleting index 0
				// focuses the old index 1. A lone selected row gives getChildAt(1) == null, so
				// nothing gets focus.
				if (index == count - 1 && count > 1) {
					newFocusView = layoutContent.getChildAt(index - 1);
				} else {
					newFocusView = layoutContent.getChildAt(index + 1);
				}
			}

			layoutContent.removeView(deletingview);

			if (newFocusView != null) {
				EditText et = (EditText) newFocusView
						.findViewById(R.id.product_sku_type_et);
				et.requestFocus();
			}
		}
	};
};
