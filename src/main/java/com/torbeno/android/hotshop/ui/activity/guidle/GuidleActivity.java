/*
 * Builds a full-screen swipeable guide from drawable resource IDs passed in the launching Intent,
 * with a row of dot indicators at the bottom. The pager is built first, and the dot row is then
 * sized from its adapter. Both keep one entry per resource ID, so page positions match dot
 * positions. A page change re-colours the dots through the shared imageViewList. Tapping a page
 * moves to the next one, and tapping the last page returns RESULT_OK and closes the screen.
 */
package com.torbeno.android.hotshop.ui.activity.guidle;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.ViewPagerAdapter;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description: 启动页
 */
public class GuidleActivity extends BaseActivity {
	/**
	 * Root container that fills the window; the pager is added first and the dot row after it, so
	 * the dots are drawn on top of the pages.
	 */
	private RelativeLayout guideView;
	private ViewPager viewPager;
	private LinearLayout imageViewContainer;
	private ViewPagerAdapter adapter;
	private List<ImageView> imageViewList;
	protected final String SEARCH_TAG = "flash";
	protected final String DEF_TYPE = "drawable";

	@Override
	protected void initTop() {
		enableTop(false);
	}

	@Override
	protected void initLayout() {
		guideView = new RelativeLayout(this);
		guideView.setLayoutParams(getFillParentLayoutParams());
		setContentView(guideView);
	}

	@Override
	protected void initView() {
		// The pager must be built first, because the dot row takes its count from the adapter
		// created there.
		addViewPagerView();
		addImageViewContainerView();
	}

	private void addViewPagerView() {
		viewPager = new ViewPager(this);
		viewPager.setLayoutParams(getFillParentLayoutParams());

		adapter = new ViewPagerAdapter(getPagerViewList());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Makes the dot at the selected position solid and all others hollow. This relies
				// on imageViewList already existing, which addImageViewContainerView ensures
				// before any swipe can happen.
				setDotImageViewBackground(imageViewList, arg0);
				adapter.getCount();
			}
		});
		guideView.addView(viewPager);
	}

	private void addImageViewContainerView() {
		// One dot per page, since the count comes from the same adapter.
		imageViewList = initImageViewList(adapter.getCount());
		imageViewContainer = new LinearLayout(this);
		imageViewContainer.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < adapter.getCount(); i++) {
			imageViewContainer.addView(imageViewList.get(i),
					getImageViewLayoutParams());
		}
		guideView.addView(imageViewContainer, getImageViewContainerLayoutParams());
	}

	private ViewGroup.LayoutParams getFillParentLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return params;
	}

	private ViewGroup.LayoutParams getImageViewContainerLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Pins the dot row to the bottom centre, 50 px above the bottom edge because setMargins
		// takes pixels.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, 0, 0, 50);
		return params;
	}

	private ViewGroup.LayoutParams getImageViewLayoutParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gives 10 px on each side, so neighbouring dots sit 20 px apart.
		params.setMargins(10, 0, 10, 0);
		return params;
	}

	private List<Integer> getResourceIdList() {
		// Precondition: the launching Intent must carry this list, because getPagerViewList calls
		// size() on the result directly.
		List<Integer> resourceArray = getIntent().getIntegerArrayListExtra(
				"guidle_list");
		return resourceArray;
	}

	private List<View> getPagerViewList() {
		List<View> viewList = new ArrayList<View>();
		List<Integer> resIdList = getResourceIdList();
		int count = resIdList.size();
		for (int i = 0, m = count; i < m; i++) {
			// 创建一个布局对象
			RelativeLayout view = new RelativeLayout(this);
			view.setLayoutParams(getFillParentLayoutParams());
			// 创建一个显示图片的对象
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(getFillParentLayoutParams());
			// Each resource ID becomes the background of one page, in list order.
			imageView.setBackgroundDrawable(getResources().getDrawable(resIdList.get(i)));
			view.addView(imageView);  
			viewList.add(view);  
			// 最后一页点击后返回结果并关闭，其余页点击翻到下一页
			final int index = i;
			// With a one-element list the only page is also the last, so a tap finishes at once.
			if (i == m - 1) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(RESULT_OK);
						finish();
					}
				});
			} else {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(index + 1);
					}
				});
			}
		}
		return viewList;
	}

	private List<ImageView> initImageViewList(int count) {
		List<ImageView> imageViewList = new ArrayList<ImageView>();
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(this);
			// 设置第一张显示的是实心圆
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.guidle_dot1);
			} else {
				imageView.setBackgroundResource(R.drawable.guidle_dot2);
			}
			imageViewList.add(imageView);
		}
		return imageViewList;
	}

	private void setDotImageViewBackground(List<ImageView> imageViewList,
			int selectedViewPagerItem) {
		for (int i = 0; i < imageViewList.size(); i++) {
			// 选中的设置为实心圆，否则设置为空心圆
			if (i == selectedViewPagerItem) {
				imageViewList.get(i).setBackgroundResource(R.drawable.guidle_dot1);
			} else {
				imageViewList.get(i).setBackgroundResource(R.drawable.guidle_dot2);
			}
		}
	}
}
