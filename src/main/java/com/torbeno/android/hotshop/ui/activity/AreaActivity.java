/*
 * A two-tab picker for province and then city, built on a ViewPager whose pages and tab titles
 * live in the pages list and the titles array. The first page lists provinces; picking one calls
 * chooseP, which rebuilds both pages and jumps to the city tab. Picking a city calls chooseC,
 * which returns the chosen province and city as ZoneVO extras and closes the screen. Each choose
 * method builds a new adapter from pages and titles so the tab strip shows the updated names.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.ui.activity.custom.PagerSlidingTabStrip;
import com.torbeno.android.hotshop.ui.adapter.MyFragmentPagerAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.ui.fragment.Fragment1;
import com.torbeno.android.hotshop.ui.fragment.Fragment2;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class AreaActivity extends BaseActivity {

	/**
	 * Always two titles, even when only the province page exists. Index 0 names the province tab
	 * and index 1 the city tab.
	 */
	private String[] titles = new String[2];
	private List<Fragment> pages = new ArrayList<Fragment>();

	private DisplayMetrics dm;
	private Fragment f1;
	private Fragment f2;
	private String provinceId;
	private String cityId;
	private String provinceName;
	private String cityName;

	private ViewPager viewpager;
	private PagerSlidingTabStrip tabs;
	public static final String LIST_TYPE_PROVICE = "0";
	public static final String LIST_TYPE_CITY = "1";
	private ImageView ivTopBack;
	private View mDialogClickDismissView;
	 public static final int DIALOG_LOADING = 1001;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Titles are filled before super.onCreate so they hold the placeholder text ahead of any
		// setup hook it runs.
		titles[0] = "请选择";
		titles[1] = "请选择";
		super.onCreate(savedInstanceState);
	}

	 @Override
	protected void initPreData(){
		 // Any of these extras may be absent. A blank provinceId means there is no prior
		 // selection, so only the province page is built.
		 provinceId = getIntent().getStringExtra("provinceId");
		 cityId = getIntent().getStringExtra("cityId");
		 provinceName = getIntent().getStringExtra("provinceName");
		 cityName = getIntent().getStringExtra("cityName");
		
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args){
		Dialog dialog = null;
		switch(id){
        case DIALOG_LOADING:
            dialog = new TipDialog(this,getString(R.string.common_dialog_loading));
            break;
        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }
		return dialog;
	}
	
	private void initPagers() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		f1 = new Fragment1(this, provinceId);
		pages.add(f1);
		// With a preselected province the city page is added up front and both tabs show the
		// stored names. For example, a set provinceId opens with two tabs titled provinceName and
		// cityName.
		if (StringUtils.isNotBlank(provinceId)) {
			f2 = new Fragment2(this, provinceId, provinceName, cityId);
			pages.add(f2);
			titles[0] = provinceName;
			titles[1] = cityName;
		}
		viewpager
				.setAdapter(new MyFragmentPagerAdapter(
						getSupportFragmentManager(), pages, titles));
		// Starts on the province tab even when a city page exists.
		viewpager.setCurrentItem(0);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(viewpager);
	}

	@Override
	protected void initTop() {
		enableTop(false);
		enableNormalTitle(true, "地区选择");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_area);
	}

	@Override
	protected void initView() {
		ivTopBack = (ImageView) findViewById(R.id.top_back);
		ivTopBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// This view gets its listener in initListener, which reads this field, so initView has to
		// run first.
		mDialogClickDismissView = (View) findViewById(R.id.dialog_click_dismiss_view);
		initPagers();
	}
	
	@Override
	public void initListener() {
		mDialogClickDismissView.setOnClickListener(this);
	}

	public void chooseP(String id, String name) {
		// Rebuilds from an empty list. With [f1, f2], index 1 is removed first and then index 0,
		// leaving [] before the new pair is added. Removing index 0 needs at least one page, and
		// initPagers always adds f1.
		if (pages.size() == 2) {
			pages.remove(1);
		}
		pages.remove(0);
		f1 = new Fragment1(this, id);
		pages.add(f1);
		// The city page gets the cityId from the starting intent, not one from an earlier pick.
		f2 = new Fragment2(this, id, name, cityId);
		pages.add(f2);

		titles[0] = name;
		titles[1] = "请选择";
		viewpager
				.setAdapter(new MyFragmentPagerAdapter(
						getSupportFragmentManager(), pages, titles));
		// Jumps to the city tab so the user picks a city next.
		viewpager.setCurrentItem(1);
		tabs.setViewPager(viewpager);
	}

	public void chooseC(String id, String name, String parentId,
			String parentName) {
		titles[1] = name;
		viewpager
				.setAdapter(new MyFragmentPagerAdapter(
						getSupportFragmentManager(), pages, titles));
		viewpager.setCurrentItem(1);
		tabs.setViewPager(viewpager);

		Intent i = new Intent();
		ZoneVO mProvinceVO = new ZoneVO();
		mProvinceVO.setRegion_id(parentId);
		mProvinceVO.setRegion_name(parentName);

		ZoneVO mCityVO = new ZoneVO();
		mCityVO.setRegion_id(id);
		mCityVO.setRegion_name(name);

		// VALUE joins the names with no separator. For example, parentName "Zhejiang" and name
		// "Hangzhou" give "ZhejiangHangzhou".
		i.putExtra("VALUE", parentName + name);
		i.putExtra("PROVICE_VO", mProvinceVO);
		i.putExtra("CITY_VO", mCityVO);
		// The caller receives RESULT_OK with three extras: VALUE, PROVICE_VO and CITY_VO.
		setResult(RESULT_OK, i);

		finish();
	}

}
