/*
 * Shows a pull-to-refresh list of activities loaded from the server, and opens a detail, edit or
 * product screen for a tapped item depending on its type, check flag and preferential type.
 * initData and each pull request the first page. onResponse turns the result code into a refresh
 * spinner, a new list in the adapter, or a toast. Child screens return an ActivityVO under
 * "activityVO", which onActivityResult adds to or replaces in the adapter. The adapter is
 * registered with the ActivityHelper singleton from initView until onDestroy clears it.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.aenum.EActivityCheckFlag;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.activity.GetActivityListReq;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.help.ActivityHelper;
import com.torbeno.android.hotshop.ui.adapter.ActivityAdapter;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.util.List;

public class ActivityActivity extends BaseActivity implements
        BaseActivity.OnNavRightListener {

    private PullToRefreshListView listView;
    private ActivityAdapter adapter;

    /**
     * Request codes passed to the IntentManager launchers and matched again in onActivityResult to
     * decide whether to add or replace the returned item.
     */
    private final int REQUEST_ADD = 1;
    private final int REQUEST_EDIT = 2;
    private final int REQUEST_JOIN = 3;

    @Override
    protected void initTop() {
        enableBack(true);
        enableLeftNav(true, R.drawable.ic_bar_activity);
        enableNormalTitle(true, R.string.activity_title);
        enableRightNav(true, R.string.activity_create);
        setOnNavRightListener(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_activity);
    }

    @Override
    protected void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        adapter = new ActivityAdapter(this);
        // Shares this adapter through the ActivityHelper singleton; onDestroy sets it back to null
        // so the singleton does not keep it after the screen is gone.
        ActivityHelper.getInstance().setAdapter(adapter);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        getActivityListFromServer();
    }

    @Override
    protected void initListener() {
        super.initListener();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getActivityListFromServer();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Click positions count the ListView's header views, so the header count is
                // subtracted to index the adapter data; with one header, tapping position 1 reads
                // item 0.
                ActivityVO vo = (ActivityVO) adapter
                        .getDatas()
                        .get(position
                                - ((ListView) listView.getRefreshableView())
                                        .getHeaderViewsCount());
                goAddAcivityActivity(vo);
            }
        });
    }

    /**
     * 从服务器获取活动列表
     * 
     */
    private void getActivityListFromServer() {
        GetActivityListReq req = new GetActivityListReq();
        // Every load, including a pull-to-refresh, asks for page 0 with 20 items, so only the
        // first 20 activities are requested.
        req.setPage(0);
        req.setSize(20);
        // This activity is the listener, so progress and results come back through onResponse
        // below.
        httpLoader.getActvityList(req, 0, this, 0);
    }

    @Override
    public void onResponse(int code, Object jsonObject, int reqCode,
            Object userData) {
        // Every code except 0 ends the pull-to-refresh animation, so the spinner stops after both
        // success and failure.
        if (code != 0) {
            listView.onRefreshComplete();
        }
        switch (code) {
        case 0: {
            // Code 0 shows the refreshing state while the request runs.
            listView.setRefreshing();
            break;
        }
        case 1: {
            Log.v(TAG, "onResponse()::code=success, jsonObject="
                    + (jsonObject == null ? "null" : jsonObject.toString())
                    + ",reqCode=" + reqCode + ", userData=" + userData);
            // On code 1, which the log calls success, the response is cast to BaseHttpResponse and
            // its data to a list of ActivityVO.
            List<ActivityVO> activityList = (List<ActivityVO>) ((BaseHttpResponse) jsonObject)
                    .getData();
            onActivityListGeted(activityList);
            break;
        }
        case 2: {
            // Shows the server's message when the response is a BaseHttpResponse, and the generic
            // failure text otherwise.
            if (jsonObject != null
                    && (jsonObject instanceof BaseHttpResponse)) {
                BaseHttpResponse base = (BaseHttpResponse) jsonObject;
                AustriaUtil.toast(this, base.getMoreInfo());
            } else {
                AustriaUtil.toast(this, R.string.common_failure);
            }
            super.onResponse(code, jsonObject, reqCode, userData);
            break;
        }
        case 3: {
            Log.v(TAG,
                    "onResponse()::code=fail, jsonObject="
                            + (jsonObject == null ? "null" : jsonObject
                                    .toString()) + ",reqCode=" + reqCode
                            + ", userData=" + userData);
            AustriaUtil.toast(this, R.string.common_failure);
            super.onResponse(code, jsonObject, reqCode, userData);
            break;
        }
        case 4: {
            super.onResponse(code, jsonObject, reqCode, userData);
            break;
        }
        default:
            super.onResponse(code, jsonObject, reqCode, userData);
            break;
        }
    }

    private void onActivityListGeted(List<ActivityVO> activityList) {
        adapter.setDatas(activityList);
        showOrHideEmptyView();
    }

    /**
     * The empty view is shown when the adapter's data is null or has zero items, and hidden
     * otherwise.
     */
    private void showOrHideEmptyView() {
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        }
    }
    
    private void goAddAcivityActivity(ActivityVO vo) {
        // A null vo means creating a new activity, so the edit screen opens with REQUEST_ADD and
        // the new item is later appended.
        if(vo == null) {
            IntentManager.goActivityEditActivityForResult(this, REQUEST_ADD, null, true);
        } else {
            // Public or permanent-public activities with check flag NONE open the detail screen to
            // join. A private activity with the shop-discount preferential type opens the edit
            // screen. Every other case opens the product screen, also under REQUEST_EDIT.
            if((vo.getType().equals(EActivityType.PUBLIC.toString())
                    || vo.getType().equals(EActivityType.PUBLIC_FOREVER.toString()))
                    && vo.getCheckFlag() == EActivityCheckFlag.NONE.value) {
                IntentManager.goActivityDetailActivityForResult(this, REQUEST_JOIN, vo, false);
            } else if(vo.getType().equals(EActivityType.PRIVATE.toString()) &&
                    vo.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value) {
                IntentManager.goActivityEditActivityForResult(this, REQUEST_EDIT, vo, false);
            } else {
                IntentManager.goActivityProductActivityForResult(this, REQUEST_EDIT, vo, false);
            }
        }
    }

    @Override
    public void onNavRight() {
        //创建私有活动
        goAddAcivityActivity(null);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results marked OK that carry an intent are applied; the updated item is read from
        // the "activityVO" extra.
        if(resultCode == RESULT_OK && data != null) {
            ActivityVO vo = (ActivityVO) data.getSerializableExtra("activityVO");
            if(requestCode == REQUEST_ADD) {
                adapter.add(vo);
            } else if (requestCode == REQUEST_EDIT){
                // The edit screen can flag a deletion; without that extra the item is replaced
                // instead.
                boolean isDelete = data.getBooleanExtra("isDelete", false);
                adapter.replace(vo,isDelete);
            } else if(requestCode == REQUEST_JOIN) {
                adapter.replace(vo,false);
            }
            // Adding or removing an item can change whether the list is empty, so the empty view
            // is checked again.
            showOrHideEmptyView();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.getInstance().setAdapter(null);
    }
}
