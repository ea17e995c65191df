/*
 * Lists areas grouped under category headers and returns the ones the user checks. The zone data
 * comes from the static postageZones cache, shared by every instance, or from a request whose
 * reply reaches onResponse. showZonesView turns the zones into rows in four steps: flatten, hide
 * areas used by other groups, re-show and check the current group's areas, then hide headers that
 * have no visible areas. The adapter reports check changes through the handler, which keeps
 * selectedAreas up to date; the OK button returns that list under CUSTOMERIZED_AREA.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.torbeno.android.hotshop.domain.vo.PostageAreaVO;
import com.torbeno.android.hotshop.domain.vo.PostageZoneVO;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.bizInterface.GetPostageZonesReq;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.PostageCustomerizedStep3Adapter;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostageCustomerizedStep3Activity extends BaseActivity
{
	/**
	 * These are the message codes the handler reads to add an area to selectedAreas or remove one
	 * from it.
	 */
	public static final int MSG_WHAT_ADD_AREA = 0;
	public static final int MSG_WHAT_DEL_AREA = 1;

	private ListView listview = null;
	private PostageCustomerizedStep3Adapter adapter = null;

	/**
	 * Format is "category:item,item;". initProvinceArea parses it and initStaticAreas rebuilds it
	 * from server zones.
	 */
	private static String constantArea = "东北:辽宁,吉林,黑龙江;华北:北京,天津,河北,山西,山东,内蒙古;华中:湖南,湖北,河南;华南:广东,广西,海南,福建;"
	        + "西南:重庆,四川,云南,贵州;疆藏:西藏,新疆;港澳台:香港,澳门,台湾;其他:海外;";

	private List<PostageAreaVO> hideAreas = null;

	/**
	 * Rows in display order: each category header is followed by its areas. These rows are what
	 * the adapter shows.
	 */
	private final List<PostageAreaVO> PostageAreas = new ArrayList<PostageAreaVO>();
	private final List<PostageAreaVO> selectedAreas = new ArrayList<PostageAreaVO>();
	/**
	 * Created on the main thread. Removal uses equals, so an equal object removes the stored
	 * entry.
	 */
	private final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == MSG_WHAT_ADD_AREA)
			{
				selectedAreas.add((PostageAreaVO)msg.obj);
			}
			else if (msg.what == MSG_WHAT_DEL_AREA)
			{
				selectedAreas.remove(msg.obj);
			}
		}
	};
	/**
	 * Set on each successful response and reused by initData, so later openings of this screen
	 * skip the request.
	 */
	public static List<PostageZoneVO> postageZones = null;
	public static final String INTENT_FREE_AREA_NAME= "free_area_name";
	
	@Override
	protected void initPreData()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout()
	{
		setContentView(R.layout.activity_postage_customerized_step3);
	}

	@Override
	protected void initView()
	{
		listview = (ListView)findViewById(R.id.listview);
		adapter = new PostageCustomerizedStep3Adapter(this);
		adapter.setHandler(handler);
		listview.setAdapter(adapter);

	}

	@Override
	protected void initData()
	{
		if(postageZones != null && postageZones.size() != 0){
			showZonesView(postageZones);
		}else{
			getPostageZones();
		}	
	}

	@Override
	protected void initTop()
	{
		enableNormalTitle(true, getString(R.string.setting_postage_set_area));
		enableBack(true);
		enableLeftNav(true, R.drawable.ic_bar_setting);
		setOnNavLeftListener(new OnNavLeftListener()
		{
			@Override
			public void onNavLeft()
			{
				finish();
			}
		});
		enableRightNav(true, R.string.common_ok);
		setOnNavRightListener(new OnNavRightListener()
		{
			@Override
			public void onNavRight()
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The concrete list is an ArrayList, which is Serializable, so the cast holds.
				bundle.putSerializable("CUSTOMERIZED_AREA", (Serializable)selectedAreas);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				PostageCustomerizedStep3Activity.this.finish();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResponse(int code, Object jsonObject, int reqCode, Object userData)
	{
		Log.i(TAG, "onResponse, code=" + code);
		// The log text names the codes: 0 start, 1 success, 2 done and 3 fail. Codes 2, 3 and 4
		// all end in showErrorView.
		switch (code)
		{
			case 0:
			{
				Log.v(TAG, "onResponse()::code=start, ...");
				showDialog(DIALOG_ID_LOADING);
			}
				break;

			case 1:
			{
				removeDialog(DIALOG_ID_LOADING);
				Log.v(TAG, "onResponse()::code=success, jsonObject=" + jsonObject.toString() + ",reqCode=" + reqCode
				        + ", userData=" + userData);

				// Cache the zones for later openings of this screen
				postageZones = (List<PostageZoneVO>)((BaseHttpResponse)jsonObject).getData();
				
				// An empty reply is treated as a failure, and the screen closes.
				if(postageZones == null || postageZones.size() == 0){
					showErrorView();
					return;
				}
				
				showZonesView(postageZones);

			}
				break;

			case 2:
			{
				Log.v(TAG, "onResponse()::code=done, jsonObject=" + jsonObject.toString() + ",reqCode=" + reqCode
				        + ", userData=" + userData);
				removeDialog(DIALOG_ID_LOADING);
				super.onResponse(code, jsonObject, reqCode, userData);

				showErrorView();
			}
				break;

			case 3:
			{
				Log.v(TAG, "onResponse()::code=fail,reqCode=" + reqCode + ", userData=" + userData);
				removeDialog(DIALOG_ID_LOADING);
				super.onResponse(code, jsonObject, reqCode, userData);
				showErrorView();
			}
				break;

			case 4:
			{
				super.onResponse(code, jsonObject, reqCode, userData);
                showErrorView();
			}
				break;
			default:
				super.onResponse(code, jsonObject, reqCode, userData);
				break;
		}
	}

	/**
	 * 获取邮费设置的区域
	 */
	private void getPostageZones()
	{
		GetPostageZonesReq req = new GetPostageZonesReq();
		// Sent with request code 0, this screen as the listener, and no user data.
		httpLoader.getPostageZones(req, 0, this, null);
	}
	
	private void showErrorView(){
		AustriaUtil.toast(this, R.string.setting_postage_zone_fail);
		// The screen finishes without calling setResult, so the caller gets RESULT_CANCELED and
		// step 2 ignores it.
		finish();
	}

	private void showZonesView(List<PostageZoneVO> postageZones){
		initAreas(postageZones);
		hideUsedArea();
		markSelectedArea();
		hideCategoryArea();
		adapter.updateList(PostageAreas);
	}
	
	private void initAreas(List<PostageZoneVO> postageZones){
		PostageAreaVO category = null;
		PostageAreaVO content = null;
		for (PostageZoneVO bigZone : postageZones)
		{
			// A zone group with no zones produces no header at all.
			if (bigZone.getZones() == null || bigZone.getZones().size() <= 0)
			{
				continue;
			}

			// 区域分类信息
			category = new PostageAreaVO();
			category.setCategory(true); // 区域分类
			category.setChecked(false);
			category.setVisable(true);
			category.setName(bigZone.getZoneTag());
			PostageAreas.add(category);

			for (ZoneVO smallZone : bigZone.getZones())
			{
				// 省份信息
				content = new PostageAreaVO();
				content.setCategory(false); // 省份信息
				content.setChecked(false);
				content.setVisable(true);
				// Only rows built here get a region id; rows from initProvinceArea carry only a
				// name.
				content.setId(smallZone.getRegion_id());
				content.setName(smallZone.getRegion_name());
				PostageAreas.add(content);
			}
		}
	}
	
	
	
	private void initStaticAreas(List<PostageZoneVO> postageZones)
	{
		StringBuilder sb = new StringBuilder("");
		for (PostageZoneVO bigZone : postageZones)
		{
			// For example, group "A" with zones x and y appends "A:x,y;".
			sb.append(bigZone.getZoneTag() + ":");

			if (bigZone.getZones() == null || bigZone.getZones().size() <= 0)
			{
				continue;
			}

			for (int i = 0; i < bigZone.getZones().size(); i++)
			{
				ZoneVO smallZone = bigZone.getZones().get(i);

				sb.append(smallZone.getRegion_name());

				if (i < bigZone.getZones().size() - 1)
				{
					sb.append(",");
				}
				else
				{
					sb.append(";");
				}
			}
		}
		
		constantArea = sb.toString();
	}

	private void initProvinceArea()
	{
		// The string is split three times: on ";" into groups, on ":" into name and list, and on
		// "," into items.
		String[] areas = constantArea.trim().split(";");

		PostageAreaVO category = null;
		PostageAreaVO content = null;
		for (String area : areas)
		{
			String[] zones = area.trim().split(":");
			if (zones.length < 2)
			{
				Log.w(TAG, "String Error : " + constantArea);
			}

			// 区域分类信息
			category = new PostageAreaVO();
			category.setCategory(true); // 区域分类
			category.setChecked(false);
			category.setVisable(true);
			category.setName(zones[0]);
			PostageAreas.add(category);

			String[] provinces = zones[1].trim().split(",");
			for (String province : provinces)
			{
				// 省份信息
				content = new PostageAreaVO();
				content.setCategory(false); // 省份信息
				content.setChecked(false);
				content.setVisable(true);
				content.setName(province);
				PostageAreas.add(content);
			}
		}
	}

	@SuppressWarnings("unchecked")
    private void hideUsedArea()
	{
		// Header rows are compared as well, so a hidden entry equal to a header hides that header.
		hideAreas = (List<PostageAreaVO>)getIntent().getExtras().get("LIST_POSTAGE_HIDEAREA");
		Log.d(TAG, "Hide these Areas : " + hideAreas);
		if (hideAreas != null && hideAreas.size() > 0)
		{
			for (PostageAreaVO vo : hideAreas)
			{
				for (PostageAreaVO posVo : PostageAreas)
				{
					if (vo.equals(posVo))
					{
						posVo.setVisable(false);
					}
				}
			}
		}
	}

	/**
	 * Runs after hideUsedArea, so areas of the current group that are also in the hide list become
	 * visible again and are checked. Each match is added to selectedAreas.
	 */
	@SuppressWarnings("unchecked")
    private void markSelectedArea()
	{
		List<PostageAreaVO> selAreas = (List<PostageAreaVO>)getIntent().getExtras().get(
		        "LIST_POSTAGE_SELAREA");
		Log.d(TAG, "sel these Areas : " + selAreas);
		if (selAreas != null && selAreas.size() > 0)
		{
			for (PostageAreaVO vo : selAreas)
			{
				for (PostageAreaVO posVo : PostageAreas)
				{
					if (vo.equals(posVo))
					{
						posVo.setVisable(true);
						posVo.setChecked(true);
						selectedAreas.add(posVo);
					}
				}
			}
		}
	}

	// Hide categories that have no visible areas below them
	private void hideCategoryArea()
	{
		PostageAreaVO item = null;
		int contentItemCount = 0;
		// The list is scanned backwards to count visible areas under each header. For example,
		// with [H1, a visible, b hidden, H2, c hidden]: H2 sees a count of 0 and is hidden, then
		// H1 sees 1 and is shown.
		for (int i = PostageAreas.size() - 1; i >= 0; i--)
		{
			item = PostageAreas.get(i);

			if (item.isCategory())
			{
				if (contentItemCount > 0)
				{
					item.setVisable(true);
				}
				else
				{
					item.setVisable(false);
				}
				contentItemCount = 0;
			}
			else
			{
				if (item.isVisable())
				{
					contentItemCount++;
				}
			}
		}
	}
}
