/*
 * Shows a two-page swipe guide; tapping the start button on the second page stores a per-user flag
 * in SettingsPreferences, opens the main screen with the guide flag "yes" and closes this screen.
 * onCreate reads the login first, then inflates the pages, wires the listeners and attaches the
 * adapter, in that order because initListeners needs the button that initViews looks up.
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
import com.torbeno.android.hotshop.ui.adapter.IndexGuideViewPagerAdapter;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;

public class IndexGuideActivity extends Activity implements View.OnClickListener {

	private ViewPager 						guide_viewpager;
	private View 		 					guideView1;
	private View		 					guideView2;
	private ArrayList<View>					guideViews;
	private IndexGuideViewPagerAdapter 	    guideViewPagerAdapter;
	private ImageView     		 			guide_start_btn;

	/**
	 * Read once in onCreate; its id keys the stored flag, so it must be non-null when the button
	 * is tapped.
	 */
	private LoginVO												mLogin;
	private SettingsPreferences									mPreferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_guide);
		mLogin = BizCoreDataManager.getInstance(this).getLogin();
		initViews();
		initListeners();
		initValues();
	}

	private void initViews() {
		mPreferences = new SettingsPreferences(this);
		guide_viewpager = (ViewPager) findViewById(R.id.guide_index_viewpager);
		// Pages are inflated without a parent; the ViewPager adapter attaches them later.
		guideView1 = LayoutInflater.from(this).inflate(R.layout.activity_index_guide_view1, null);
		guideView2 = LayoutInflater.from(this).inflate(R.layout.activity_index_guide_view2, null);
		// The start button sits inside the second page's layout, so it is looked up there rather
		// than in the activity layout.
		guide_start_btn = (ImageView) guideView2.findViewById(R.id.guide_start_btn);
	}
	
	private void initListeners() {
		guide_start_btn.setOnClickListener(this);
		// This listener does nothing for any page event.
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
		
		guideViewPagerAdapter = new IndexGuideViewPagerAdapter(guideViews);
		guide_viewpager.setAdapter(guideViewPagerAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_start_btn:
			// Marks the guide as seen for this user before leaving; finish then removes the guide
			// screen so that back does not return to it.
			mPreferences.setIndexMaskState(mLogin.getId(), true);
			IntentManager.goMainActivityByIndexGuideFlag(IndexGuideActivity.this, "yes");
			IndexGuideActivity.this.finish();
			break;
		}
	}
}
