/*
 * Lets the user edit a product's SKUs (variants) grouped by a second specification (spec2), each
 * with a name, price and stock. It takes the SKU list and two mappings from intent extras: mapping
 * 1 lists the spec2 values, one section is drawn per value, and mapping 0 is rebuilt from the row
 * names. Each row view carries its ProductSkuVO as a tag, and collectSkus reads every row back
 * into VOs. Before any other screen is opened, and before the result is returned, the rows are
 * collected into skus. Results from the spec-type and preview screens replace mappings, then the
 * rows are collected and the sections redrawn; the OK button validates with checkInput and
 * checkRepeat before returning skus and mappings.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.vo.ProductSkuMappingVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.views.PriceEditText;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ProductEditSKUActivity extends BaseActivity implements
		BaseActivity.OnNavRightListener, BaseActivity.OnBackListener {

    /**
     * Expected to hold exactly two entries: index 0 is the list of spec1 names, which collectSkus
     * rebuilds, and index 1 is the list of spec2 values that decides which sections are drawn.
     */
    private List<ProductSkuMappingVO> mappings;
    /**
     * Current SKU list; it is replaced by collectSkus before another screen opens, and rows
     * removed by the delete button are taken out of it.
     */
    private List<ProductSkuVO> skus;
    private int editIndex;
    
	private ScrollView scrollView;
	/**
	 * Field most recently passed to showKeyPad; its row is the one marked selected, and hideKeyPad
	 * uses its window token.
	 */
	private EditText currentEt;
	private LayoutInflater inflater;
	private LinearLayout layoutSkuTypes;
	private InputMethodManager imm;
	private final Handler handler = new Handler();
	/**
	 * Request code for the preview screen; the spec-type screen is started with request code 0, so
	 * onActivityResult can tell the two apart.
	 */
	private final int RESULT_PREVIEW = 10;

	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableLeftNav(true, R.drawable.ic_bar_add_sku);
		enableRightNav(true, R.string.common_ok);
		enableNormalTitle(true, R.string.shop_add_sku);
		setOnNavRightListener(this);
		setOnBackListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_edit_sku);
	}
	
	@Override
	protected void initPreData() {
	    // The casts are unchecked; the caller is expected to put Serializable lists under "skus"
	    // and "skumappings", the same keys onNavRight uses for the result.
	    skus = (List<ProductSkuVO>)getIntent().getExtras().get("skus");
        editIndex = getIntent().getIntExtra("index", -1);
        mappings = (List<ProductSkuMappingVO>)getIntent().getExtras().get("skumappings");
        if (mappings != null && mappings.size() > 2) {
            AustriaUtil.toast(this, R.string.shop_product_tip_error_must_upgrade);
            // finish() only schedules the close, so the rest of this method and initView still
            // run; refreshView draws nothing unless there are exactly two mappings.
            finish();
        }
        
        if (mappings == null) {
            AustriaUtil.toast(this, R.string.shop_product_tip_error);
            finish();
        }
        
	    // The inflater and the input manager are needed by every later view-building and keypad
	    // method, so they must be set before initView.
	    inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	protected void initView() {
		scrollView = (ScrollView) findViewById(R.id.content_sv);

		layoutSkuTypes = (LinearLayout) findViewById(R.id.layout_skutypes);

        // The first draw uses editModel false, so data whose mapping 0 is empty while mapping 1
        // has values is rejected here.
        refreshView(false);
	}

	@Override
	protected void initData() {

	}
	
	/**
	 * Rebuilds all sections from mappings and skus. The first branch covers an empty mapping 0
	 * together with a non-empty mapping 1. collectSkus(..., true) always leaves mapping 0 empty,
	 * so this shape is normal after returning from another screen (editModel true) but is treated
	 * as a format error on the first load. Any other two-entry mapping is drawn directly.
	 */
	protected void refreshView(boolean editModel) {
	    Log.d(TAG, "refreshView=================, editModel=" + editModel);
	    if (layoutSkuTypes != null && mappings != null) {
	        layoutSkuTypes.removeAllViews();
	        if (mappings.size() == 2 && (mappings.get(0) == null || mappings.get(0).getMappingValues() == null || mappings.get(0).getMappingValues().size() == 0)
                    && (mappings.get(1) != null && mappings.get(1).getMappingValues() != null && mappings.get(1).getMappingValues().size() > 0)) {
                if (editModel) {
                    initSkuGroupView(mappings.get(1).getMappingValues(), skus, layoutSkuTypes);
                } else {
                    Log.e(TAG, "SKU DATA's FORMAT is ERROR 1");
                    AustriaUtil.toast(this, R.string.shop_product_tip_error_must_upgrade);
                    finish();
                }
            } else if (mappings.size() == 2) {
                //样式正常
                Log.v(TAG, "SKU NEW FORMAT DATA to PROCESS");
                initSkuGroupView(mappings.get(1).getMappingValues(), skus, layoutSkuTypes);
            }
	    }
	}

	/**
	 * 展示skuView
	 * */
	private void initSkuGroupView(List<String> spec2s, List<ProductSkuVO> skus, ViewGroup layoutSkuTypes) {
	    // If there are no spec2 values and no SKUs, one blank SKU (amount 0, price 0.0, empty
	    // specs) is seeded so the user gets one editable row; the list is local to this call and
	    // the field skus is left unchanged.
	    if (layoutSkuTypes != null) {
	        if ((spec2s == null || spec2s.size() == 0) && (skus == null || skus.size() == 0)) { //商品详情无具体sku信息
	            //初始化一条
	            skus = new ArrayList<ProductSkuVO>();
    	        ProductSkuVO sku = new ProductSkuVO();
    	        sku.setAmount(0);
    	        sku.setPrice(0.0);
    	        sku.setSpec1("");
    	        sku.setSpec2("");
    	        skus.add(sku);
            }
            
            if (spec2s == null) spec2s = new ArrayList<String>();
            
    	    // An empty spec2 list gets a single "" entry, so exactly one section is drawn under
    	    // the default title.
    	    if (spec2s.size() == 0) { //个性化进行修改
    	        spec2s.add("");
            }
    	    
    	    // Writes the list back so that mapping 1 always matches the sections on screen,
    	    // including the seeded "" entry.
    	    mappings.get(1).setMappingValues(spec2s);
    	    
    	    for (String spec2 : spec2s) {
    	        View view = inflater.inflate(R.layout.layout_product_sku_type, null);
    	        ImageView view1 = (ImageView)view.findViewById(R.id.del_sku_type);
    	        TextView skuType = (TextView)view.findViewById(R.id.sku_type_title);
    	        LinearLayout layoutSkus = (LinearLayout)view.findViewById(R.id.layout_skus);
    	        LinearLayout addSkuType = (LinearLayout)view.findViewById(R.id.layout_add_sku_type);
    	        TextView addSku = (TextView)view.findViewById(R.id.add_sku_tv);
    	        addSkuType.setOnClickListener(addSkuTypeOnClickListener);
    	        addSku.setOnClickListener(addSkuOnClickListener);
    	        // A blank spec2 shows the default title string; initSkuItemView, checkRepeat and
    	        // collectSkus all treat that string as meaning "no spec2".
    	        if (StringUtils.isBlank(spec2)) {
                    skuType.setText(R.string.shop_sku_type);
                } else {
                    skuType.setText(spec2);
                }
    	        // Rows are filled before this section is added to layoutSkuTypes, so the fallback
    	        // in initSkuItemView scans only the sections drawn earlier.
    	        initSkuItemView(spec2, skus, layoutSkus);
    	        layoutSkuTypes.addView(view);
            }
	    }
    }

	/**
	 * 展示skuitemView
	 * */
	private void initSkuItemView(String spec2, List<ProductSkuVO> skus, LinearLayout layoutSkus) {
	    ProductSkuVO tagProductSkuVO = null;
	    for (ProductSkuVO sku : skus) {
            // A SKU belongs to this section if its spec2 matches, is blank, or equals the default
            // title. For example, with spec2s Red and Blue, a SKU with spec2 "" shows up in both
            // sections.
            if (StringUtils.isBlank(sku.getSpec2()) || sku.getSpec2().equals(spec2) 
                    || sku.getSpec2().equals(getString(R.string.shop_sku_type))) {
                View view = inflater.inflate(R.layout.layout_product_sku, null);
                ImageView deleteIv = (ImageView)view.findViewById(R.id.product_sku_del);
                EditText type = (EditText)view.findViewById(R.id.product_sku_type_et);
                PriceEditText price = (PriceEditText)view.findViewById(R.id.product_sku_price_et);
                EditText stock = (EditText)view.findViewById(R.id.product_sku_stock_et);
                
                deleteIv.setOnClickListener(deleteOnClickListener);
                type.setOnFocusChangeListener(inputFocusChangeListener);
                price.setOnFocusChangeListener(inputFocusChangeListener);
                stock.setOnFocusChangeListener(inputFocusChangeListener);
                stock.setOnEditorActionListener(lastOnEditorActionListener);
                // An exact match tags the row with the same object, so collectSkus updates it in
                // place. Otherwise the row gets a copy whose id is set to "", so this section's
                // row does not reuse the original's id.
                if (spec2.equals(sku.getSpec2())) {
                    tagProductSkuVO = sku;
                } else {
                    tagProductSkuVO = ProductSkuVO.copy(sku);
                    tagProductSkuVO.setId("");
                }
                view.setTag(tagProductSkuVO);
                
                type.setText(sku.getSpec1());
                // Two decimals with US symbols keep "." as the separator whatever the device
                // locale; 5.5 becomes "5.50".
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                price.setText(df.format(sku.getPrice()) + "");
                stock.setText(sku.getAmount() + "");
                layoutSkus.addView(view);
            }
        }
	    
	    // No SKU matched this section. The earlier section with the most rows is found (on a tie
	    // the later one wins, because of >=), and its row names are repeated here without focus.
	    // For example, if Red has rows S and M, a new Blue section gets rows S and M.
	    if (layoutSkus.getChildCount() == 0) {
	        int max = 0;
            LinearLayout llMax = null;
            for (int i = 0; i < layoutSkuTypes.getChildCount(); i++) {
                ViewGroup viewGroup = (ViewGroup)layoutSkuTypes.getChildAt(i);
                LinearLayout ll = (LinearLayout)viewGroup.findViewById(R.id.layout_skus);
                if (ll.getChildCount() >= max) {
                    max = ll.getChildCount();
                    llMax = ll;
                }
            }
	        //当前添加的款式，规格有一个都不符合，则全部条目都添加条目
	        if (max > 0 && llMax != null) {
	            View skuTypeView;
	            EditText etSku;
	            for (int i = 0; i < llMax.getChildCount(); i++) {
	                skuTypeView = llMax.getChildAt(i);
	                etSku = (EditText)skuTypeView.findViewById(R.id.product_sku_type_et);
                    addSkuItemView(layoutSkus, etSku.getText() == null ? "" : etSku.getText().toString(), false);
                }
	        }
	    }
    }



	private View.OnClickListener addSkuTypeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mappings != null && mappings.size() == 2) {
                // The title is looked up in the spec2 list; if it is blank or not found, index
                // stays 0.
                String title = ((TextView)v.findViewById(R.id.sku_type_title)).getText().toString().trim();
                int index = 0;
                //查找mappings中的spec2,看title的位置
                if (StringUtils.isNotBlank(title) && mappings.get(1).getMappingValues() != null) {
                    for (int i = 0; i < mappings.get(1).getMappingValues().size(); i++) {
                        String value = (String)mappings.get(1).getMappingValues().get(i);
                        if (title.equals(value)) {
                            index = i;
                            break;
                        }
                    }
                }
                
                
                // Snapshots the rows (which also rebuilds mapping 0) before the mappings are
                // handed to the spec-type screen; the result comes back with request code 0.
                skus = collectSkus(layoutSkuTypes, false);
                IntentManager.goProductEditSkuTypeActivityForResult(ProductEditSKUActivity.this, mappings, index, 0);
            }
        }
    };

    private View.OnClickListener addSkuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Child 1 of the button's parent is taken as the section's row container;
            // addSkuItemViews compares it with the first section's container to decide where rows
            // are added.
            addSkuItemViews(layoutSkuTypes, (LinearLayout)((ViewGroup)v.getParent()).getChildAt(1));
        }
    };

    /**
     * On gaining focus, a price of "0.00" is cleared so the user can type at once; other fields
     * are marked through showKeyPad. On losing focus, the price is normalised and values are
     * propagated, as described below.
     */
    private View.OnFocusChangeListener inputFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (v instanceof PriceEditText) {
					PriceEditText view = (PriceEditText)v;
					if (view.getText().toString().equals("0.00")) view.setText("");
					
				} else if (v instanceof EditText) {
				    showKeyPad((EditText) v);
					//获焦时，复刻editText记录原始值
					if (isCopyEditText(v)) {
				        // The tag keeps the text the field had when it gained focus; the
				        // focus-loss branch copies only if this was blank.
				        v.setTag(((EditText)v).getText().toString().trim());
				    }
	                //只有最后一条记录的库存默认值为0时进行置空操作，其他默认为每次都为空
	                if (getLastView((ViewGroup)v.getParent()) == v && ((EditText) v).getText().toString().equals("0")) {
	                    ((EditText) v).setText("");
	                }
				}
			} else {
                // The price is normalised when focus leaves: an unparsable or empty value becomes
                // "0.00", and 12.3 becomes "12.30".
                if (v instanceof PriceEditText) {
                    PriceEditText view = (PriceEditText) v;
                    BigDecimal bd = view.getValue();
                    if (bd == null) bd = new BigDecimal(0);
                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    double d = bd.doubleValue();
                    view.setText(df.format(d));
                }
                
                if (v instanceof EditText) {
                    //如果焦点丢失之后如果最后一个edt的内容为空，则默认为0
                    if (getLastView((ViewGroup)v.getParent()) == v && StringUtils.isBlank(((EditText) v).getText().toString())) {
                        ((EditText) v).setText("0");
                    }
                }
                
                //如果失去焦点，且前面获焦的时候为空，并且当前复刻的编码有值
                if (isCopyEditText(v) && StringUtils.isBlank((String)v.getTag()) && StringUtils.isNotBlank(((EditText)v).getText().toString().trim())) {
                    //最后一个spec2的最后一个spec1的文本
                    EditText etSku;
                    LinearLayout layoutSkus;
                    //只要后续有一个为空，则赋值
                    for (int i = 1; i < layoutSkuTypes.getChildCount(); i++) {
                        layoutSkus = (LinearLayout)((ViewGroup)layoutSkuTypes.getChildAt(i)).findViewById(R.id.layout_skus);
                        if (layoutSkus != null && layoutSkus.getChildCount() > 0 && layoutSkus.getChildAt(layoutSkus.getChildCount() - 1) != null) { //存在
                            etSku = (EditText)((ViewGroup)layoutSkus.getChildAt(layoutSkus.getChildCount() - 1)).findViewById(R.id.product_sku_type_et);
                            if (etSku.getText() != null && StringUtils.isBlank(etSku.getText().toString().trim())) {
                                etSku.setText(((EditText)v).getText());
                            }
                        }
                    }
                }
			}
		}
	};
	
	//第一个款式组中最后一条sku的第二个输入框，其内容会复刻到其他款式组
	private boolean isCopyEditText(View v) {
	    // This depends on the view nesting in the row and section layouts: the field must be child
	    // 1 of its parent, there must be more than one section, the section four levels up must be
	    // the first one, and the row two levels up must be the last row. Changing those layouts
	    // breaks this check.
	    return v instanceof EditText && ((ViewGroup)v.getParent()).getChildAt(1) == v && layoutSkuTypes.getChildCount() > 1
                //并且是第一个类型组
                && layoutSkuTypes.indexOfChild((View)v.getParent().getParent().getParent().getParent()) == 0 //skuView > skus > layoutSkus >  layoutSkuType > mainLayoutSkuType
                //并且是最后一个sku
                && getLastView((ViewGroup)v.getParent().getParent().getParent()) == v.getParent().getParent();
    }
	
	private View getLastView(ViewGroup viewgroup) {
	    // ViewGroup.getChildAt returns null for an index out of range, so both a null group and an
	    // empty group give null.
	    return viewgroup == null ? null : viewgroup.getChildAt(viewgroup.getChildCount() - 1);
    }

    private TextView.OnEditorActionListener lastOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The row is two levels above the stock field, and the row's parent is the section's
            // row container.
            View skuItemView = (View) v.getParent().getParent();
            LinearLayout parentView = null;
            if (skuItemView != null) {
                parentView = (LinearLayout) skuItemView.getParent();
            }
            if (parentView == null) return false;
            
            int index = parentView.indexOfChild(skuItemView);
            int count = parentView.getChildCount();
            // The Done action on the last row adds a new row; on any other row it moves focus to
            // the next row's name field. Returning true consumes the action.
            if (index == count - 1) { //是否是最后一个
                addSkuItemViews(layoutSkuTypes, parentView);
            } else { //切换到下一个输入框
                EditText view = (EditText)parentView.getChildAt(index + 1).findViewById(R.id.product_sku_type_et);
                view.requestFocus();
            }
            return true;
        }
    };
    
    /**
     * 添加一条记录
     * group 最外层款式布局, skuTypeGroup 当前款式的sku列表
     * */
    private void addSkuItemViews(ViewGroup group, LinearLayout skuTypeGroup) {
        // The first section acts as the template. Adding there adds one row to every section and
        // focuses only the first section's new row, so 3 sections get 3 new rows. Adding in any
        // other section affects only that section.
        if (group.getChildCount() == 0) {
            Log.e(TAG, "layoutSkuType group View ERROR, only 1 children view!");
        } else {
            ViewGroup viewGroup = (ViewGroup) group.getChildAt(0);
            LinearLayout layoutSkus = (LinearLayout)viewGroup.findViewById(R.id.layout_skus);
            //第一个spec2时每个款式都添加一条，否则只在当前款式添加
            if (layoutSkus == skuTypeGroup) { //第一个spec2
                ViewGroup viewGroup2;
                LinearLayout layoutSkus2;
                for (int i = 0; i < group.getChildCount(); i++) {
                    viewGroup2 = (ViewGroup) group.getChildAt(i);
                    layoutSkus2 = (LinearLayout)viewGroup2.findViewById(R.id.layout_skus);
                    addSkuItemView(layoutSkus2, null, i == 0);
                }
            } else {
                addSkuItemView(skuTypeGroup, null, true);
            }
        }
    }

    private View.OnClickListener deleteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete icon sits two levels below the row, whose tag holds the ProductSkuVO to
            // drop from skus.
            View skuItemView = (View) v.getParent().getParent();
            ViewGroup parentView = null;
            if (skuItemView != null) {
                parentView = (ViewGroup) skuItemView.getParent();
            }
            
            if (parentView != null) {
                int index = parentView.indexOfChild(skuItemView);
                int count = parentView.getChildCount();
                View previousSkuItemView = null;
                
                skus.remove(skuItemView.getTag());
                // The selected flag is set by showKeyPad. The neighbour to focus is chosen before
                // removal: the previous row if this was the last of several, otherwise the next
                // row, which is null when this was the only row.
                if (skuItemView.isSelected()) {
                    if (index == count - 1 && count > 1) {
                        previousSkuItemView = parentView.getChildAt(index - 1);
                    } else { //调到下一个刚好相反，夺到聚焦权
                        previousSkuItemView = parentView.getChildAt(index + 1);
                    }
                }
                
                parentView.removeView(skuItemView);
                
                // An emptied section is removed along with every spec2 entry equal to its title;
                // i-- re-checks the index that the removal shifted.
                if (parentView.getChildCount() == 0) { //款式也需要删除一个
                    //已选款式remove
                    if (mappings != null && mappings.get(1) != null && mappings.get(1).getMappingValues() != null && mappings.get(1).getMappingValues().size() > 0) {
                        String spec2;
                        List<String> spec2s = mappings.get(1).getMappingValues();
                        for (int i = 0; i < spec2s.size(); i++) {
                            spec2 = spec2s.get(i);
                            if (spec2 != null && spec2.equals(((TextView)((View)parentView.getParent()).findViewById(R.id.sku_type_title)).getText().toString().trim())) {
                                spec2s.remove(spec2);
                                i--;
                            }
                        }
                    }
                    //删除一条款式规格信息
                    layoutSkuTypes.removeView((View)parentView.getParent());
                }
                
                //最后一个类别全被删除掉之后，重新初始化初最原始值
                if (layoutSkuTypes.getChildCount() == 0) {
                    initSkuGroupView(null, null, layoutSkuTypes);
                }
                
                if (previousSkuItemView != null) {
                    EditText view = (EditText) previousSkuItemView.findViewById(R.id.product_sku_type_et);
                    view.requestFocus();
                }
            }
        }
    };

    //整数部分最多6位，小数部分最多2位
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable edt) {
            String value = edt.toString();
            int posDot = value.indexOf(".");
            if (posDot < 0) {
                if (value.length() > 6) {
                    edt.delete(6, 7);
                }
            } else if (value.length() - 1 - posDot > 2) {
                edt.delete(posDot + 3, posDot + 4);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
	
	/**
	 * Builds one row with the same listeners as the rows from initSkuItemView. skuname fills the
	 * name when it is not blank, and focus asks for the name field to be focused.
	 */
	private void addSkuItemView(LinearLayout layoutSkus, String skuname, boolean focus) {
        View view = inflater.inflate(R.layout.layout_product_sku, null);
        ImageView deleteIv = (ImageView)view.findViewById(R.id.product_sku_del);
        final EditText type = (EditText)view.findViewById(R.id.product_sku_type_et);
        final PriceEditText ptPrice = (PriceEditText)view.findViewById(R.id.product_sku_price_et);
        EditText etStock = (EditText)view.findViewById(R.id.product_sku_stock_et);
        
        deleteIv.setOnClickListener(deleteOnClickListener);
        type.setOnFocusChangeListener(inputFocusChangeListener);
        ptPrice.setOnFocusChangeListener(inputFocusChangeListener);
        etStock.setOnFocusChangeListener(inputFocusChangeListener);
        etStock.setOnEditorActionListener(lastOnEditorActionListener);
        
        if (StringUtils.isNotBlank(skuname)) {
            type.setText(skuname);
        }
        
        //添加一条空白记录,如果存在,则直接复制价格，库存(库存为零的要注意)
        int count = layoutSkus.getChildCount();
        // A new row copies the price (formatted to two decimals, with null as 0) and the stock
        // (blank as "0") from the section's current last row; the first row of an empty section
        // keeps the layout defaults.
        if (count > 0) {
            View dupView = layoutSkus.getChildAt(count - 1);
            PriceEditText dupPriceView = (PriceEditText)dupView.findViewById(R.id.product_sku_price_et);
            EditText dupEtStock = (EditText)dupView.findViewById(R.id.product_sku_stock_et);
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            BigDecimal dupPrice = dupPriceView.getValue();
            ptPrice.setText(df.format(dupPrice == null ? 0 : dupPrice.doubleValue()));
            etStock.setText(StringUtils.isBlank(dupEtStock.getText().toString()) ? "0" : dupEtStock.getText().toString());
        }
        layoutSkus.addView(view);
        // Focus is requested through a post, so it runs after the new row has been added and laid
        // out.
        if (focus) scrollView.post(new Runnable() {
            @Override
            public void run() {
                type.requestFocus();
            }
        });
        
        
    }

	@Override
	protected void initListener() {
		
		// The preview screen receives the mappings after a fresh snapshot of the rows; it returns
		// with RESULT_PREVIEW.
		findViewById(R.id.preview_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyPad();
				skus = collectSkus(layoutSkuTypes, false);
				IntentManager.goProductPreviewSkuActivityForResult(ProductEditSKUActivity.this, mappings, RESULT_PREVIEW);
			}
		});
	}
	@Override
	public void onBack() {
		// Back returns RESULT_CANCELED with no data, so the caller keeps its own SKUs.
		hideKeyPad();
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onNavRight() {
		// The order matters: the views are checked first, collectSkus then builds skus and mapping
		// 0, duplicates are checked on the collected list, and only then are both lists returned
		// under the keys initPreData reads.
		if (checkInput(layoutSkuTypes)) {
			skus = collectSkus(layoutSkuTypes, false);
			if (checkRepeat()) {
				hideKeyPad();
				
				
				Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("skus", (Serializable)skus);
                b.putSerializable("skumappings", (Serializable)mappings);
                intent.putExtras(b);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}
	
	/**
	 * Counts each spec1 within its spec2, with a blank spec2 and the default title both counted as
	 * "". Any count above 1 shows a toast and fails. For example, Red/S twice fails, while Red/S
	 * plus Blue/S passes.
	 */
	private boolean checkRepeat() {
	    //验证
	    HashMap<String, HashMap<String, Integer>> skuSpec2Map = new HashMap<String, HashMap<String, Integer>>();
	    HashMap<String, Integer> skuSpec1Map;
	    Integer num;
	    for (ProductSkuVO vo : skus) {
	        String spec2 = vo.getSpec2();
	        if (StringUtils.isBlank(spec2) || spec2.equals(getString(R.string.shop_sku_type))) spec2 = "";
	        if (skuSpec2Map.containsKey(spec2)) {
	            skuSpec1Map = skuSpec2Map.get(spec2);
            } else {
                skuSpec1Map = new HashMap<String, Integer>();
                skuSpec2Map.put(spec2, skuSpec1Map);
            }
	        
            String spec1 = vo.getSpec1();
            num = 0;
            if (skuSpec1Map.containsKey(spec1)) {
                num = skuSpec1Map.get(spec1);
            }
            skuSpec1Map.put(spec1, num + 1);
	    }
	    
	    Set<Map.Entry<String, HashMap<String, Integer>>> spec2Set = skuSpec2Map.entrySet();
	    for (Map.Entry<String, HashMap<String, Integer>> spec2Entry : spec2Set) {
	        HashMap<String, Integer> spec1Map = spec2Entry.getValue();
	        Set<Map.Entry<String, Integer>> spec1Set = spec1Map.entrySet();
	        for (Map.Entry<String, Integer> spec1Entry : spec1Set) {
	            if (spec1Entry.getValue() > 1) {
	                AustriaUtil.toast(this, R.string.shop_product_tip_input_repeat);
                    return false;
                }
            }
        }
	    
		return true;
	}

	  /**
     * 收集输入完成的sku数据
     */
	private List<ProductSkuVO> collectSkus(ViewGroup layoutSkuTypes, boolean editModel) {
		// Walks every section and row in screen order. Each row's tag VO is reused, or a new one
		// is made, and name, price and stock are written into it. Returns null when there are no
		// rows.
		List<ProductSkuVO> skus = null;
		ViewGroup viewGroup;
		TextView skuType;
		LinearLayout layoutSkus;
	    View view;
	    EditText type;
        PriceEditText price;
        EditText stock;
        ProductSkuVO productSkuVO;

        if (mappings.get(0).getMappingValues() == null) {
            mappings.get(0).setMappingValues(new ArrayList<String>());
        }
        //预先清空
        mappings.get(0).getMappingValues().clear();
        boolean add;
        int childCount = layoutSkuTypes.getChildCount();
        
		for (int index = 0; index < childCount; index++) {
			viewGroup = (ViewGroup) layoutSkuTypes.getChildAt(index);
			
			//截取规格
			layoutSkus = (LinearLayout)viewGroup.findViewById(R.id.layout_skus);
			skuType = (TextView)viewGroup.findViewById(R.id.sku_type_title);
			int count = layoutSkus.getChildCount();
			
			for (int i = 0; i < count; i++) {
				view = layoutSkus.getChildAt(i);
				type = (EditText)view.findViewById(R.id.product_sku_type_et);
				price = (PriceEditText)view.findViewById(R.id.product_sku_price_et);
				stock = (EditText)view.findViewById(R.id.product_sku_stock_et);
				productSkuVO = (ProductSkuVO)view.getTag();
				if (productSkuVO == null) productSkuVO = new ProductSkuVO();
				productSkuVO.setSpec1(type.getText().toString().trim());
				// spec2 is taken from the section title except in one case: editModel is false and
				// the only section carries the default title. The VO then keeps whatever spec2 it
				// already had.
				if (editModel || childCount != 1 || !skuType.getText().toString().trim().equals(getString(R.string.shop_sku_type))) {
				    productSkuVO.setSpec2(StringUtils.isBlank(skuType.getText().toString()) ? "" : skuType.getText().toString().trim());
                }
				BigDecimal bd = price.getValue();
				productSkuVO.setPrice(bd == null ? 0 : bd.doubleValue());
				
				// Stock text is parsed as a BigDecimal and truncated by intValue: "12" gives 12
				// and blank gives 0. Text that BigDecimal cannot parse throws
				// NumberFormatException.
				BigDecimal bd1 = new BigDecimal(StringUtils.isBlank(stock.getText().toString()) ? "0" : stock.getText().toString());
				productSkuVO.setAmount(bd1.intValue());
				
				if (skus == null) skus = new ArrayList<ProductSkuVO>(); 
				skus.add(productSkuVO);
				
				//再添加一段逻辑，目的收集sku种类数
				add = true;
				// Mapping 0 collects each distinct non-blank name once, in the order first seen;
				// with rows S, M, S it becomes [S, M].
				if (!editModel && StringUtils.isNotBlank(type.getText().toString().trim())) {
    				for (int j = 0; j < mappings.get(0).getMappingValues().size(); j++) {
                        if (mappings.get(0).getMappingValues().get(j).equals(type.getText().toString().trim())) {
                            add = false;
                            break;
                        }
                    }
    				//添加
    				if (add) {
                        mappings.get(0).getMappingValues().add(type.getText().toString().trim());
                    }
				}
			}
		}    
		
		return skus;
	}

  	/**
  	 * Stops at the first bad row, across sections in order: a blank name, a null or zero price, or
  	 * a blank stock. It shows a toast, marks that field through showKeyPad and returns false. A
  	 * stock of "0" is accepted.
  	 */
  	private boolean checkInput(ViewGroup layoutSkuTypes) {
	    ViewGroup viewGroup;
        LinearLayout layoutSkus;
        View view;
        EditText type;
        PriceEditText price;
        EditText stock;
        
		for (int index = 0; index < layoutSkuTypes.getChildCount(); index++) {
			viewGroup = (ViewGroup) layoutSkuTypes.getChildAt(index);
			
			//截取规格
			layoutSkus = (LinearLayout)viewGroup.findViewById(R.id.layout_skus);
			int count = layoutSkus.getChildCount();
			
			for (int i = 0; i < count; i++) {
				view = layoutSkus.getChildAt(i);
				type = (EditText)view.findViewById(R.id.product_sku_type_et);
				price = (PriceEditText)view.findViewById(R.id.product_sku_price_et);
				stock = (EditText)view.findViewById(R.id.product_sku_stock_et);
				
				if (StringUtils.isBlank(type.getText().toString())) {
				    AustriaUtil.toast(ProductEditSKUActivity.this, R.string.shop_product_tip_input_info);
				    showKeyPad(type);
				    return false;
				}
				
				if (price.getValue() == null || price.getValue().doubleValue() == 0) {
				    AustriaUtil.toast(ProductEditSKUActivity.this, R.string.shop_product_save_price_not_zero);
                    showKeyPad(price);
                    return false;
				}
				
				if (StringUtils.isBlank(stock.getText().toString())) {
                    AustriaUtil.toast(ProductEditSKUActivity.this, R.string.shop_product_tip_input_info);
                    showKeyPad(stock);
                    return false;
                }
			}
		}
		return true;
	}
  	
  //使输入框为焦点
    private void showKeyPad(EditText view) {
		// Calling it again with the current field does nothing. Otherwise the old row (two levels
		// up) is unmarked and the new row marked, because deleteOnClickListener reads that
		// selected flag to move focus.
		if (view != null && currentEt != view) {
			if (currentEt != null) {
				((ViewGroup)currentEt.getParent().getParent()).setSelected(false);
			}
			((ViewGroup)view.getParent().getParent()).setSelected(true);
			currentEt = view;
			view.setSelection(view.length());
			imm.showSoftInput(view, 0);
			handler.postDelayed(new Runnable() {
				public void run() {
				}
			}, 0);
		}
	}
  	
  	//隐藏键盘
  	private void hideKeyPad() {
  	    // The keypad is hidden only if showKeyPad has recorded a field, since the window token
  	    // comes from that field.
  	    if (currentEt != null) {
            imm.hideSoftInputFromWindow(currentEt.getWindowToken(), 0); 
  	    }
  	}
  	
  	@Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  	    // Only RESULT_OK is handled. Both branches collect the rows into skus before
  	    // refreshView(true) clears the views, so edits on screen are not lost.
  	    if (resultCode == Activity.RESULT_OK) {
  	        if (requestCode == 0) {
  	            Bundle b = data.getExtras();
  	            if (b != null) {
  	                mappings = (List<ProductSkuMappingVO>)b.get("skumappings");
  	                // spec2Map maps old spec2 names to new ones, e.g. {Red: Crimson}; after
  	                // collectSkus has set spec2 from the old section titles, matching SKUs are
  	                // renamed so they land in the renamed section.
  	                HashMap<String, String> spec2Map = (HashMap<String, String>) b.get("spec2Map");
  	                skus = collectSkus(layoutSkuTypes, true);
  	                if (spec2Map != null) {
  	                    for (ProductSkuVO vo : skus) {
  	                        if (spec2Map.containsKey(vo.getSpec2())) vo.setSpec2(spec2Map.get(vo.getSpec2()));
                        }
                    }
        	        refreshView(true);
  	                
  	            }
            }
  	        if (requestCode == RESULT_PREVIEW) {
  	            Bundle b = data.getExtras();
                if (b != null) {
                    mappings = (List<ProductSkuMappingVO>)b.get("skumappings");
                    // The preview result only replaces mappings, so the rows are collected and
                    // redrawn without any renaming.
                    skus = collectSkus(layoutSkuTypes, true);
                    refreshView(true);
                    
                }
            }
        }
  	}
}
