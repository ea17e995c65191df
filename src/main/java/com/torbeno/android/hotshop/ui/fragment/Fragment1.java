/*
 * Lists provinces. On first activity creation it reads areaId from its arguments, initViews builds
 * a ProvinceAdapter with it, and initData requests the province list and fills the adapter from
 * the parsed reply while a loading dialog is shown. The constructor that takes areaId also stores
 * the id in the arguments, so the value survives when the page is recreated through the
 * no-argument constructor.
 */
package com.torbeno.android.hotshop.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.torbeno.android.hotshop.domain.shop.GetProviceZoneReq;
import com.torbeno.android.hotshop.domain.shop.GetZoneResp;
import com.torbeno.android.hotshop.domain.vo.ZoneLstVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.AreaActivity;
import com.torbeno.android.hotshop.ui.adapter.ProvinceAdapter;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class Fragment1 extends BaseMainFragment {

    private String areaId = "";

    private ListView lv1;

    private AreaActivity activity;

    /** Used when the system recreates the page; areaId then comes from the arguments. */
    public Fragment1() {
    }

    public Fragment1(AreaActivity activity, String areaId) {
        this.activity = activity;
        this.areaId = areaId;
        Bundle args = new Bundle();
        // Stored in the arguments as well as the field, because initPreDataForActivityCreate
        // overwrites the field from the arguments.
        args.putString("areaId", areaId);
        setArguments(args);
    }

    @Override
    protected void initPreDataForActivityCreate() {
        areaId = getArguments().getString("areaId");
    }

    private ProvinceAdapter mAdapter;

    @Override
    protected void initData() {
        loadProviceList();
    }

    private void loadProviceList() {
        GetProviceZoneReq req = new GetProviceZoneReq();
        // The dialog shown here is removed in onFinish, which runs after success or failure.
        showDialog(AreaActivity.DIALOG_LOADING);
        mClient.getProviceListJson(req, new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                // The adapter is cleared and refilled only when the body is non-empty and the
                // parsed reply has error code 0 and data; any other reply leaves the list as it
                // was. mAdapter exists by now because initViews runs before initData.
                if (body != null && body.length > 0) {
                    String json = new String(body);
                    GetZoneResp resp = mGson.fromJson(json, GetZoneResp.class);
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
        // Inflating with a null root ignores the layout params set on the XML root element.
        return inflater.inflate(R.layout.tab1, null);
    }

    @Override
    protected void initViews() {
        lv1 = (ListView) findViewById(R.id.lv_1);
        mAdapter = new ProvinceAdapter(getActivity(), areaId);
        lv1.setAdapter(mAdapter);

    }

}
