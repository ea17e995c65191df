/*
 * Lists an activity's products page by page so the user can mark which ones join, and keeps those
 * marks in two maps shared with ActivityProductEditActivity. Each successful page response moves
 * the page index forward and applies marks already in the maps before the items reach the adapter.
 * The finish button folds the adapter's current marks back into the maps and closes with RESULT_OK
 * and no data, so the caller reads the maps.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.hotshop.domain.activity.GetActivityProductListReq;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.ActivityProductSelectAdapter;
import com.torbeno.android.hotshop.ui.views.RefreshListView;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 报名活动选择产品
 *
 */
public class ActivityProductSelectActivity extends BaseActivity 
		implements BaseActivity.OnNavRightListener {
	
	private ActivityVO vo;

	private RefreshListView listview;
	private ActivityProductSelectAdapter adapter;
	/**
	 * Advanced on every successful response, even an empty page, and never reset, so each fetch
	 * asks for the page after the last one.
	 */
	protected int mCurrentPageIndex = 0; // 当前页码
	
	/**
	 * These are the same map objects as the static fields, so each put or remove here is visible
	 * to ActivityProductEditActivity and outlives this screen. Keys are product ids.
	 */
	private final Map<String, ActivityProductVO> selectedMap = ActivityProductEditActivity.selectedMap;
	private final Map<String, ActivityProductVO> unselectedMap = ActivityProductEditActivity.unselectedMap;
	
	@Override
	protected void initTop() {
		enableBack(true);
		enableLeftNav(true, R.drawable.ic_bar_activity);
		enableNormalTitle(true, R.string.activity_product_select);
		enableRightNav(true, R.string.common_finish);
		setOnNavRightListener(this);
	}
	
	@Override
	protected void initPreData() {
		super.initPreData();
		vo = (ActivityVO) getIntent().getSerializableExtra("activityVO");
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_activity_product_select);
	}

	@Override
	protected void initView() {
		listview = (RefreshListView) findViewById(R.id.listview);
		
		adapter = new ActivityProductSelectAdapter(this);
		listview.setAdapter(adapter);
	}
	
	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void initListener() {
		// A pull-down calls the same fetch, so it requests the next page and appends it rather
		// than reloading page 0.
		listview.setOnDownRefreshListener(new RefreshListView.OnDownRefreshListener() {
			@Override
			public void onDownRefresh() {
				getActivityProductListFromServer();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 
			}
		});
	}

	protected void loadData() {
		listview.enableLoadDown();
		getActivityProductListFromServer();
	}

	private void getActivityProductListFromServer() {
		GetActivityProductListReq req = new GetActivityProductListReq();
		req.setPage(mCurrentPageIndex);
		req.setSize(20);
		req.setId(vo.getId());
		req.setGetAll(true);
		req.setChannel(vo.getChannel());
		httpLoader.getActvityProductList(req, 0, this, 0);
	}
	
	@Override
	public void onNavRight() {
		saveData();
		this.setResult(RESULT_OK);
		finish();
	}

	/**
	 * Records only changes from the server state. For a joined product (isJoin 1), isCustomJoin 0
	 * adds it to unselectedMap and 1 removes it. For an unjoined one (isJoin 0), 1 adds it to
	 * selectedMap and 0 removes it. Other isJoin values are skipped. The loop variable vo shadows
	 * the field.
	 */
	private void saveData() {
		List<ActivityProductVO> list = adapter.getDatas();
		if (list != null){
			for (ActivityProductVO vo : list) {
				// 更新被取消的商品
				if(vo.getIsJoin() == 1){
					if(vo.getIsCustomJoin() == 0){
						unselectedMap.put(vo.getId(), vo);
					}else if(vo.getIsCustomJoin() == 1){
						unselectedMap.remove(vo.getId());
					}
				}
				
				if(vo.getIsJoin() == 0){
					// 更新被选择的商品
					if(vo.getIsCustomJoin() == 1){
						selectedMap.put(vo.getId(), vo);
					}else if(vo.getIsCustomJoin() == 0){
						selectedMap.remove(vo.getId());
					}
				}
			}
		}
	}
	
	@Override
	public void onResponse(int ec, Object jsonObject, int reqCode, Object userData) {
		// Every code except 0, failures included, ends the loading indicator and re-enables
		// loading.
		if (ec != 0) {
			listview.onLoadDownComplete();
			listview.enableLoadDown();
		}

		switch (ec) {
		case 0:
			Log.v(TAG, "onResponse()::code=start, ...");
			break;
		case 1:
			Log.v(TAG, "onResponse()::code=success"
					+", jsonObject="+(jsonObject == null ? "null" : jsonObject.toString())
					+",reqCode="+reqCode+", userData="+userData);
			mCurrentPageIndex++;
			BaseHttpResponse response = (BaseHttpResponse) jsonObject;
			List<ActivityProductVO> list = (List<ActivityProductVO>) response.getData();
			if (list != null && list.size() > 0) {
				for(ActivityProductVO listVO : list){
					listVO.setActivityId(listVO.getActivityId());
				}
				List<ActivityProductVO> respList = new ArrayList<ActivityProductVO>();
				// Marks already in the maps override the server value, and selectedMap is checked
				// first. An id in neither map keeps isCustomJoin as received.
				for(ActivityProductVO listVO : list){
					if (selectedMap.containsKey(listVO.getId())){
						listVO.setIsCustomJoin(1);
					}else if (unselectedMap.containsKey(listVO.getId())){
						listVO.setIsCustomJoin(0);
					} 
					respList.add(listVO);
				}
				adapter.addList(respList);
			}
			break;
		case 2:
			Log.v(TAG, "onResponse()::code=done"
					+", jsonObject="+(jsonObject == null ? "null" : jsonObject.toString())
					+",reqCode="+reqCode+", userData="+userData);
			// Codes 2 to 4 and unknown codes go to BaseActivity's handling.
			super.onResponse(ec, jsonObject, reqCode, userData);
			break;
		case 3:
			Log.v(TAG, "onResponse()::code=fail"
					+", jsonObject="+(jsonObject == null ? "null" : jsonObject.toString())
					+",reqCode="+reqCode+", userData="+userData);
			super.onResponse(ec, jsonObject, reqCode, userData);
			break;
		case 4:
			super.onResponse(ec, jsonObject, reqCode, userData);
			break;
		default:
			super.onResponse(ec, jsonObject, reqCode, userData);
			break;
		}
	}
}
