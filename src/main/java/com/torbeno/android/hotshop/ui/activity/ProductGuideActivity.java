/*
 * Runs a three-page swipe guide and records that the current user has finished it. onCreate calls
 * initViews, initListeners and initValues in that order. The start button and views must exist
 * before a listener is attached or the adapter is built. The start button sits only on the third
 * page. Tapping it stores a per-user flag in SettingsPreferences keyed by the login id, opens the
 * brand screen and closes the guide.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.ui.adapter.ProductGuideViewPagerAdapter;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;

/**
 * @Description:  new guide UI for the product apk
 */
public class ProductGuideActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Start button found inside the third page's inflated layout, not in the activity's own
	 * layout.
	 */
	private ImageView guide_start_btn;
	private ViewPager guide_viewpager;
	
	/**
	 * The ordered pages handed to the pager adapter; list order is swipe order.
	 */
	private ArrayList<View> guideViews;
	private View guideView1;
	private View guideView2;
	private View guideView3;
	
	private LoginVO mLogin;
	private SettingsPreferences mPreferences;
	
	private ProductGuideViewPagerAdapter guideViewPagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product_guide);
		
		initViews();
		initListeners();
		initValues();
	}
	
	private void initViews() {
		
		// The login is read without a null check, and onClick later uses its id as the preference
		// key.
		mLogin = BizCoreDataManager.getInstance(this).getLogin();
		mPreferences = new SettingsPreferences(this);
		
		guide_viewpager = (ViewPager) findViewById(R.id.guide_product_viewpager);

		// Pages are inflated with no parent, so the pager adapter decides where they are attached.
		guideView1 = LayoutInflater.from(this).inflate(R.layout.activity_product_guide_view1, null);
		guideView2 = LayoutInflater.from(this).inflate(R.layout.activity_product_guide_view2, null);
		guideView3 = LayoutInflater.from(this).inflate(R.layout.activity_product_guide_view3, null);
		// Because the button lives in page three, it can only be reached after swiping to the last
		// page.
		guide_start_btn = (ImageView) guideView3.findViewById(R.id.guide_start_btn);

	}

	private void initListeners() {
		guide_start_btn.setOnClickListener(this);

		// The listener's callbacks are empty, so page changes trigger no action.
		guide_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private void initValues() {
		guideViews = new ArrayList<View>();
		guideViews.add(guideView1);
		guideViews.add(guideView2);
		guideViews.add(guideView3);
		
		guideViewPagerAdapter = new ProductGuideViewPagerAdapter(guideViews);
		guide_viewpager.setAdapter(guideViewPagerAdapter);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_start_btn:
			// Saves the guide flag as true for this login id before navigating, then finishes so
			// back does not return to the guide.
			mPreferences.setProductMaskState(mLogin.getId(), true);
			IntentManager.goBrandActivity(this);
			finish();
			break;
		}
	}
}
