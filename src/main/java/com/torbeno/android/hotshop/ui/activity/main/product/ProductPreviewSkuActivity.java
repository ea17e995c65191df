/*
 * Lets the user review and rename the two specs of a product's SKU setup and hands the edited list
 * back to the calling screen. initPreData reads the mapping list from the "skumappings" extra.
 * initView binds entries 0 and 1 to a name field and a value grid each, and hides any spec that
 * has no real values. Focusing either name field switches both grids into or out of edit mode. The
 * finish button validates the names, writes them into the same mapping objects and returns the
 * list as the activity result.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.ProductSkuMappingVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.product.ProductPreviewSkuAdapter;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductPreviewSkuActivity extends BaseActivity implements
		BaseActivity.OnNavRightListener {

	private List<ProductSkuMappingVO> skuMappings;
	
	private TextView emptyTv;
	private EditText spec1Et;
	private EditText spec2Et;
	private GridView spec1Gv;
	private GridView spec2Gv;
	private ProductPreviewSkuAdapter spec1Adapter;
	private ProductPreviewSkuAdapter spec2Adapter;
	
	@Override
	protected void initPreData() {
		super.initPreData();
		// The list is read at indices 0 and 1 later, so the caller must pass at least two mappings
		// under this key.
		skuMappings = (ArrayList<ProductSkuMappingVO>)getIntent().getSerializableExtra("skumappings");
	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.shop_product_sku_preview);
		enableLeftNav(true, R.drawable.ic_bar_add_sku);
		enableRightNav(true, R.string.common_finish);
		setOnNavRightListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_preview_sku);
	}
	
	@Override
	protected void initView() {
		emptyTv = (TextView)findViewById(R.id.empty_tv);
		spec1Et = (EditText)findViewById(R.id.spec1_et);
		spec2Et = (EditText)findViewById(R.id.spec2_et);
		spec1Gv = (GridView)findViewById(R.id.spec1_gv);
		spec2Gv = (GridView)findViewById(R.id.spec2_gv);
		spec1Adapter = new ProductPreviewSkuAdapter(this);
		spec2Adapter = new ProductPreviewSkuAdapter(this);
		spec1Gv.setAdapter(spec1Adapter);
		spec2Gv.setAdapter(spec2Adapter);
		// Entry 0 always fills the spec 1 widgets and entry 1 the spec 2 widgets; the names are
		// shown even if the section is hidden below.
		spec1Et.setText(skuMappings.get(0).getSpecName());
		spec1Adapter.setDatas(skuMappings.get(0).getMappingValues());
		spec2Et.setText(skuMappings.get(1).getSpecName());
		spec2Adapter.setDatas(skuMappings.get(1).getMappingValues());
		boolean hideSpec1 = false;
		boolean hideSpec2 = false;
		
		List<String> spec1list = skuMappings.get(0).getMappingValues();
		// Spec 1 counts as empty when it has no values or only the single literal value compared
		// here. For example, values of one placeholder entry hide the spec 1 section, while two
		// values keep it visible.
		if(spec1list.size() == 0 || (spec1list.size() == 1 && spec1list.get(0).equals("无"))) {
			hideSpec1 = true;
		}
		List<String> spec2list = skuMappings.get(1).getMappingValues();
		// Spec 2 also counts as empty when its list is null, or when its one value is blank or
		// equals the shop_sku_type string.
		if(spec2list == null
				|| spec2list.size() == 0
				|| (spec2list.size() == 1 && (StringUtils.isBlank(spec2list.get(0))
												|| spec2list.get(0).equals(getString(R.string.shop_sku_type))))) {
			hideSpec2 = true;
		}
		
		if(hideSpec1) {
			spec1Et.setVisibility(View.GONE);
			spec1Gv.setVisibility(View.GONE);
		}
		if(hideSpec2) {
			spec2Et.setVisibility(View.GONE);
			spec2Gv.setVisibility(View.GONE);
		}
		// The empty message appears only when both sections are hidden.
		if(hideSpec1 && hideSpec2){
			emptyTv.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		spec1Et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Both adapters get the same flag, so gaining or losing focus in either name field
				// switches edit mode for both grids together.
				spec1Adapter.setEdit(hasFocus);
				spec2Adapter.setEdit(hasFocus);
			}
		});
		spec2Et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				spec1Adapter.setEdit(hasFocus);
				spec2Adapter.setEdit(hasFocus);
			}
		});
	}

	@Override
	public void onNavRight() {
		if(checkInput()) {
			// The trimmed names replace the spec names on the received mapping objects; the
			// mapping values are left as they are here.
			skuMappings.get(0).setSpecName(spec1Et.getText().toString().trim());
			skuMappings.get(1).setSpecName(spec2Et.getText().toString().trim());
			saveAndExit();
		}
	}
	
	private void saveAndExit() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The cast holds because the list came from getSerializableExtra as an ArrayList, which is
		// Serializable.
		bundle.putSerializable("skumappings", (Serializable)skuMappings);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Spec 1 is checked first. Only the first blank name gets a toast and focus. The spec 1 name is
	 * checked even when hidden; the spec 2 name only when its field is visible.
	 */
	private boolean checkInput() {
		boolean valid = false;
		
		String spec1name = spec1Et.getText().toString().trim();
		String spec2name = spec2Et.getText().toString().trim();
		
		if(StringUtils.isBlank(spec1name)) {
			AustriaUtil.toast(this, "请输入数据");
			spec1Et.requestFocus();
		} else if(spec2Et.getVisibility() == View.VISIBLE && StringUtils.isBlank(spec2name)) {
			AustriaUtil.toast(this, "请输入数据");
			spec2Et.requestFocus();
		} else {
			valid = true;
		}
		
		return valid;
	}
	
}
