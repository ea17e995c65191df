/*
 * Lists the cities under one parent region and reports a tapped city to the hosting AreaActivity.
 * The ids come in through the constructor and are copied into the arguments;
 * initPreDataForActivityCreate reads them back along with the activity. initViews then builds the
 * CityAdapter with cityId, and initData requests the cities for parentId and refills the adapter
 * while a loading dialog is shown.
 */
package com.torbeno.android.hotshop.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbeno.android.hotshop.domain.shop.GetCityZoneReq;
import com.torbeno.android.hotshop.domain.shop.GetZoneResp;
import com.torbeno.android.hotshop.domain.vo.ZoneLstVO;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.AreaActivity;
import com.torbeno.android.hotshop.ui.adapter.CityAdapter;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class Fragment2 extends BaseMainFragment {

    private String parentId = "";
    private String parentName = "";
    private String cityId = "";

    private ListView lv2;

    private AreaActivity activity;

    /** Used when the system recreates the page; the ids then come from the arguments. */
    public Fragment2() {
    }

    public Fragment2(AreaActivity activity, String parentId, String parentName, String cityId) {
        this.activity = activity;
        this.parentId = parentId;
        this.parentName = parentName;
        this.cityId = cityId;
        Bundle args = new Bundle();
        args.putString("parentId", parentId);
        args.putString("parentName", parentName);
        args.putString("cityId", cityId);
        // Saved as arguments so the ids come back when the system rebuilds the page with the
        // no-argument constructor.
        setArguments(args);
    }

    @Override
    protected void initPreDataForActivityCreate() {
        // Taking the activity from getActivity covers the no-argument path, where the constructor
        // never set the field.
        activity = (AreaActivity) getActivity();
        parentId = getArguments().getString("parentId");
        parentName = getArguments().getString("parentName");
        cityId = getArguments().getString("cityId");
    }

    private CityAdapter mAdapter;

    @Override
    protected void initData() {
        loadCityList();
    }

    private void loadCityList() {
        GetCityZoneReq req = new GetCityZoneReq();
        // parentId is the only field set on the request.
        req.setId(parentId);
        // The dialog is removed in onFinish after success or failure.
        showDialog(AreaActivity.DIALOG_LOADING);
        mClient.getCityListJson(req, new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                if (body != null && body.length > 0) {
                    String json = new String(body);
                    GetZoneResp resp = mGson.fromJson(json, GetZoneResp.class);
                    // As with the province list, only a reply with error code 0 and data replaces
                    // the adapter contents; any other outcome leaves the old rows in place.
                    if (resp != null && resp.getErrorCode() == 0 && resp.getData() != null) {
                        ZoneLstVO zoVo = resp.getData();
                        mAdapter.clear();
                        mAdapter.update(zoVo.getList());
                    }
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                removeDialog(AreaActivity.DIALOG_LOADING);
            }
        });
    }

    @Override
    protected View initLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.tab2, null);
    }

    @Override
    protected void initViews() {
        lv2 = (ListView) findViewById(R.id.lv_2);
        mAdapter = new CityAdapter(getActivity(), cityId);
        lv2.setAdapter(mAdapter);
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's data list directly, so the tapped row maps to its
                // ZoneVO. The city's region id and name are passed along with the parent's id and
                // name.
                ZoneVO vo = mAdapter.getDatas().get(position);
                activity.chooseC(vo.getRegion_id(), vo.getRegion_name(), parentId, parentName);
            }
        });
    }

}
