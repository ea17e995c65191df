/*
 * Lets the user pick one free-shipping area, either from a fixed list of region names or the
 * separate "none" row, and returns the chosen name to the caller. The list goes into an adapter
 * that is given the handler. A handler message whose what is an array index sets areaName and
 * clears the none check mark. Tapping the none row sets areaName to the nonvalue string, shows its
 * check mark and clears the adapter's selection. The confirm button returns areaName with
 * RESULT_OK under INTENT_FREE_AREA_NAME, or shows a toast and stays open if the name is blank.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.PostageFreeAreaSelectionAdapter;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.Arrays;

public class PostageFreeAreaSelectionActivity extends BaseActivity {
	protected final static String	TAG					 = "PostageFreeAreaSelectionActivity";

	/**
	 * The adapter receives this array in this order, so a list position and a handler index both
	 * point into it.
	 */
	private final static String[]	constantArea		 = { "北京", "上海", "广州",
			"深圳", "杭州", "海外", "江浙沪", "珠三角", "京津冀", "东三省", "港澳台", "江浙沪皖", "长沙",
			"长春", "成都", "重庆", "大连", "东莞", "佛山", "福州", "贵阳", "合肥", "金华", "济南", "嘉兴",
			"昆明", "宁波", "南昌", "南京", "青岛", "泉州", "沈阳", "苏州", "天津", "温州", "无锡", "武汉",
			"西安", "厦门", "郑州", "中山", "石家庄", "哈尔滨", "安徽", "福建", "甘肃", "广东", "广西",
			"贵州", "海南", "河北", "河南", "湖北", "湖南", "江苏", "江西", "吉林", "辽宁", "宁夏", "青海",
			"山东", "山西", "陕西", "云南", "四川", "西藏", "新疆", "浙江", "澳门", "香港", "台湾", "内蒙古",
			"黑龙江" };

	/**
	 * Extra key for the chosen name; PostageSettingActivity reads it when the result comes back
	 * under request code 2.
	 */
	public final static String		INTENT_FREE_AREA_NAME = "free_area_name";

	/**
	 * Only an index in [0, length) is used: what 2 selects the third name and hides the none mark.
	 * An out-of-range index is ignored and leaves areaName unchanged.
	 */
	private final Handler			handler				 = new Handler() {
															 @Override
															 public void handleMessage(
																	 Message msg) {
																 if (constantArea != null
																		 && msg.what >= 0
																		 && msg.what < constantArea.length) {
																	 areaName = constantArea[msg.what];
																	 resetFreeAreaNone();
																 }
															 }
														 };

	private ImageView				freeAreaNoneChecked;
	private ListView				listview;

	private PostageFreeAreaSelectionAdapter	adapter;
	/**
	 * Current choice; it holds the nonvalue string until a valid list message replaces it.
	 */
	private String							areaName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_postage_free_area_selection);
	}

	@Override
	protected void initView() {
		RelativeLayout rlFreeAreaNone = (RelativeLayout) findViewById(R.id.layout_postage_free_area_none);
		rlFreeAreaNone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectFreeAreaNone();
			}
		});

		freeAreaNoneChecked = (ImageView) findViewById(R.id.postage_free_area_none_checked);

		listview = (ListView) findViewById(R.id.listview);
		adapter = new PostageFreeAreaSelectionAdapter(this);
		// Arrays.asList keeps the array order, so adapter positions equal constantArea indexes.
		adapter.updateList(Arrays.asList(constantArea));
		adapter.setHandler(handler);
		listview.setAdapter(adapter);

		// Starts in the none state. This has to run after the adapter is created because
		// selectFreeAreaNone calls adapter.unselect().
		selectFreeAreaNone();
	}

	@Override
	protected void initTop() {
		enableNormalTitle(true, getString(R.string.setting_postage_free_area));
		enableBack(true);

		enableLeftNav(true, R.drawable.ic_bar_setting);
		setOnNavLeftListener(new OnNavLeftListener() {
			@Override
			public void onNavLeft() {
				PostageFreeAreaSelectionActivity.this.finish();
			}
		});

		enableRightNav(true, R.string.common_ok);
		setOnNavRightListener(new OnNavRightListener() {
			@Override
			public void onNavRight() {

				// A blank name is never returned: the user gets a toast and the screen stays open.
				if (StringUtils.isBlank(areaName)) {
					AustriaUtil.toast(PostageFreeAreaSelectionActivity.this,
							R.string.setting_postage_area_no_data);
				} else {
					Intent intent = new Intent();
					intent.putExtra(INTENT_FREE_AREA_NAME, areaName);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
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
	 * Sets the stored name, the none check mark and the list selection together, so only the none
	 * row appears chosen.
	 */
	private void selectFreeAreaNone() {
		areaName = getString(R.string.nonvalue);
		freeAreaNoneChecked.setImageResource(R.drawable.btn_checked);
		adapter.unselect();
	}

	/**
	 * Hides the none mark by drawing it transparent; areaName is left alone because the handler
	 * sets it just before this call.
	 */
	private void resetFreeAreaNone() {
		freeAreaNoneChecked.setImageResource(R.color.common_transparent);
	}

}
