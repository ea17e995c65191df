/*
 * Lets the user pick a province and then a city-level zone from a single list, and returns the
 * choice to the caller. mListType records which level the list shows, so the same row tap either
 * opens a province's cities or records a city. Each level's list comes from BizCoreDataManager's
 * cache when that cache holds it, and otherwise from mClient; successful results are written back
 * to the cache. The header rows and their close icons step back to a level. Save composes one text
 * value and returns it with the selected ZoneVO entries.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.shop.GetCityZoneReq;
import com.torbeno.android.hotshop.domain.shop.GetProviceZoneReq;
import com.torbeno.android.hotshop.domain.shop.GetZoneResp;
import com.torbeno.android.hotshop.domain.vo.ZoneLstVO;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.adapter.AdminiAreaAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ShopAreaActivity extends BaseActivity implements BaseActivity.OnNavRightListener {

	/**
	 * One adapter serves both levels; its rows are cleared and replaced whenever the shown level
	 * changes.
	 */
	private AdminiAreaAdapter mAdapter;
	
	private LinearLayout mLlProvinceRoot;
	private TextView mTxtProvinceName;
	private ImageView mImgPorivnceClosed;
	private LinearLayout mLlCityRoot;
	private TextView mTxtCityName;
	private ImageView mImgCityClosed;
	
	/**
	 * City-level names that onNavRight leaves out of the composed value, along with a city name
	 * equal to the province name.
	 */
	private static final String CITY_FILTER_NAME = "市辖区";
	private static final String DOWNTOWN_FILTER_NAME = "县";
	/**
	 * Names of the chosen entries; null means not chosen yet, and onNavRight refuses to save while
	 * either is blank.
	 */
	private String mProvince = null;
	private String mCity = null;
	private String mArea;

	/**
	 * The chosen entries are returned as extras; mProvinceVO also supplies the region id when the
	 * city list is reloaded.
	 */
	private ZoneVO mProvinceVO;
	private ZoneVO mCityVO;
	
	private static final int DIALOG_LOADING = 1001;
	
	private static final int LIST_TYPE_PROVICE = 0;
	private static final int LIST_TYPE_CITY = 1;
	
	/**
	 * Decides what a tap on a list row means: province level opens that province's cities, city
	 * level records the city.
	 */
	private int mListType ;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Built on demand for showDialog(DIALOG_LOADING); each network load shows it, and its
		// onFinish removes it.
		Dialog dialog = null;
		switch (id) {
	        case DIALOG_LOADING:
	        	dialog = new TipDialog(this, this.getString(R.string.common_dialog_loading));
	            break;
	        default:
	        	dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	@Override
	protected void initPreData() {
		// Start at province level before initData fills the list with provinces.
		mListType = LIST_TYPE_PROVICE;
	}

	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true ,"地区选择");
		// The right nav button saves; the listener routes its tap to onNavRight.
		enableRightNav(true, R.string.common_save);
		setOnNavRightListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_admini_area);
	}

	@Override
	protected void initView() {
		mLlProvinceRoot = (LinearLayout)findViewById(R.id.admini_area_id_province_root);
		mTxtProvinceName = (TextView)findViewById(R.id.admini_area_id_province_name);
		mImgPorivnceClosed = (ImageView)findViewById(R.id.admini_area_id_province_closed);
		mLlCityRoot = (LinearLayout)findViewById(R.id.admini_area_id_city_root);
		mTxtCityName = (TextView)findViewById(R.id.admini_area_id_city_name);
		mImgCityClosed = (ImageView)findViewById(R.id.admini_area_id_city_closed);
		
		ListView list = (ListView)findViewById(R.id.admini_area_id_list);
		mAdapter = new AdminiAreaAdapter(this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long id) {
				Log.d(TAG,"------> position="+arg2+",id="+id);
				// The level switches to city before the load starts, because the city response
				// handler never sets mListType itself.
				if(mListType == LIST_TYPE_PROVICE){
					mListType = LIST_TYPE_CITY;
					mProvinceVO = (ZoneVO) mAdapter.getDatas().get(arg2);
					if(mProvinceVO != null){
						loadCityList(mProvinceVO.getRegion_id());
						mLlProvinceRoot.setVisibility(View.VISIBLE);
						mLlCityRoot.setVisibility(View.GONE);
						mTxtProvinceName.setText(mProvinceVO.getRegion_name());
						mProvince = mProvinceVO.getRegion_name();
					}
				}else if(mListType == LIST_TYPE_CITY){
					// The city is recorded and the list emptied, so the choice is complete; the
					// header rows reopen a level if needed.
					mCityVO = (ZoneVO) mAdapter.getDatas().get(arg2);
					if(mCityVO != null){
						mLlProvinceRoot.setVisibility(View.VISIBLE);
						mLlCityRoot.setVisibility(View.VISIBLE);
						mTxtCityName.setText(mCityVO.getRegion_name());
						mCity = mCityVO.getRegion_name();
					}
					mAdapter.clear();
				}
			}
		});
		
		
		// Header rows and close icons all dispatch to this activity's onClick.
		mLlProvinceRoot.setOnClickListener(this);
		mImgPorivnceClosed.setOnClickListener(this);
		mLlCityRoot.setOnClickListener(this);
		mImgCityClosed.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Uses the cached province list when it is non-empty; otherwise it requests the list from
		// the network.
		loadProviceList();
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initErrorView() {

	}

	@Override
	public void onClick(View v) {
		// The base class handles its own ids first; the switch covers only this screen's area
		// controls.
		super.onClick(v);
		switch(v.getId()){
			case R.id.admini_area_id_province_root:
				// Reopens the current province's cities without clearing the chosen city.
				mListType = LIST_TYPE_CITY;
				loadCityList(mProvinceVO.getRegion_id());
				mLlProvinceRoot.setVisibility(View.VISIBLE);
				mLlCityRoot.setVisibility(View.GONE);
				break;
			case R.id.admini_area_id_province_closed:
				// Clears both levels and returns to the province list with both header rows
				// hidden.
				mListType = LIST_TYPE_PROVICE;
				mProvince = null;
				mProvinceVO = null;
				mCityVO = null;
				mCity = null;
				loadProviceList();
				mLlProvinceRoot.setVisibility(View.GONE);
				mLlCityRoot.setVisibility(View.GONE);
				break;
			case R.id.admini_area_id_city_root:
				// Only makes both rows visible; the list and the selection stay as they are.
				mLlProvinceRoot.setVisibility(View.VISIBLE);
				mLlCityRoot.setVisibility(View.VISIBLE);
				break;
			case R.id.admini_area_id_city_closed:
				// Clears only the city and reloads the same province's cities; with no province
				// chosen it stops after setting the level.
				mListType = LIST_TYPE_CITY;
				if(null == mProvinceVO){
					return;
				}
				mCity = null;
				mCityVO = null;
				loadCityList(mProvinceVO.getRegion_id());
				mLlProvinceRoot.setVisibility(View.VISIBLE);
				mLlCityRoot.setVisibility(View.GONE);
				break;
				
			default:
				break;
		}
	}

	@Override
	public void onNavRight() {
		// Both levels must be chosen before saving; each missing level gets its own toast.
		if(StringUtils.isBlank(mProvince)){
			AustriaUtil.toast(this, R.string.shop_setting_city_need);
			return;
		}
		if(StringUtils.isBlank(mCity)){
			AustriaUtil.toast(this, "请选择二级区域!");
			return;
		}
		StringBuilder builder = new StringBuilder();
		if(StringUtils.isNotBlank(mProvince)){
			builder.append(mProvince);
			// Example: province P and city P give "P"; province P and the city CITY_FILTER_NAME
			// give "P"; province P and city C give "PC".
			if(StringUtils.isNotBlank(mCity)){
				//市辖区
				//县
				if(!mCity.equals(mProvince) && !mCity.equals(CITY_FILTER_NAME) && !mCity.equals(DOWNTOWN_FILTER_NAME)){
					builder.append(mCity);
				}
				if(StringUtils.isNotBlank(mArea) && !mArea.equals(mCity)){
					builder.append(mArea);
				}
			}
		}
		
		Intent i = new Intent();
		// The result carries the composed text under VALUE and both entries under PROVICE_VO and
		// CITY_VO, with RESULT_OK.
		i.putExtra("VALUE", builder.toString());
		i.putExtra("PROVICE_VO", mProvinceVO);
		i.putExtra("CITY_VO", mCityVO);
		setResult(RESULT_OK,i);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	private void loadProviceList(){
		List<ZoneVO> list = new ArrayList<ZoneVO>();
		// A cache hit fills the adapter and returns early, with no dialog and no request; an empty
		// cached list falls through to the network.
		if((getAppApplication() != null) && (BizCoreDataManager.getInstance(this).getmProviceList() != null)){
			list = BizCoreDataManager.getInstance(this).getmProviceList();
			if(list != null && list.size() > 0){
				mAdapter.clear();
				mAdapter.update(list);
				return;
			}
		}
		
		GetProviceZoneReq req = new GetProviceZoneReq();
		// The dialog is shown before the request, and onFinish removes it on both success and
		// failure.
		showDialog(DIALOG_LOADING);
		mClient.getProviceListJson(req, new AustriaAsynchResponseHandler(mClient){
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// An empty body, a non-zero error code or missing data leaves the list unchanged.
				if(null != responseBody && responseBody.length > 0){
					String json = new String(responseBody);
					GetZoneResp resp = mGson.fromJson(json, GetZoneResp.class);
					if(resp != null && resp.getErrorCode() == 0 && resp.getData() != null){
						// The level is reset to province, and the fetched list replaces the cached
						// one.
						mListType = LIST_TYPE_PROVICE;
						ZoneLstVO zoVo = resp.getData();
						BizCoreDataManager.getInstance(ShopAreaActivity.this).setmProviceList(zoVo.getList());
						mAdapter.clear();
						mAdapter.update(zoVo.getList());
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeDialog(DIALOG_LOADING);
			}
		});
	}
	
	private void loadCityList(String id){
		List<ZoneVO> list = new ArrayList<ZoneVO>();
		// City lists are cached per province id, so each province is requested at most until a
		// non-empty list is cached for it.
		if((getAppApplication() != null) && (BizCoreDataManager.getInstance(this).getmCityMap() != null)){
			list = BizCoreDataManager.getInstance(this).getmCityMap().get(id);
			if(list != null && list.size() > 0){
				mAdapter.clear();
				mAdapter.update(list);
				return;
			}
		}
		
		GetCityZoneReq req = new GetCityZoneReq();
		req.setId(id);
		showDialog(DIALOG_LOADING);
		mClient.getCityListJson(req, new AustriaAsynchResponseHandler(mClient){
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				if(null != responseBody && responseBody.length > 0){
					String json = new String(responseBody);
					GetZoneResp resp = mGson.fromJson(json, GetZoneResp.class);
					if(resp != null && resp.getErrorCode() == 0 && resp.getData() != null){
						ZoneLstVO zoVo = resp.getData();
						// Only a non-empty list is cached, so an empty result is requested again
						// next time; the adapter is still cleared and updated.
						if(zoVo.getList() != null && zoVo.getList().size() > 0){
							BizCoreDataManager.getInstance(ShopAreaActivity.this).setmCityMap(id, zoVo.getList());
							for(ZoneVO zv : zoVo.getList()){
								Log.d(TAG,"------> "+zv.getRegion_id()+","+zv.getParent_id()+","+zv.getRegion_name());
							}
						}
						mAdapter.clear();
						mAdapter.update(zoVo.getList());
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeDialog(DIALOG_LOADING);
			}
		});
	}

}
