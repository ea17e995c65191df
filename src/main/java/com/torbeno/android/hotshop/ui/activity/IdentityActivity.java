/*
 * Lists the available identities for selection, with the current choice read from the "IdentityId"
 * extra and passed to the adapter. loadIdentityList first tries the identity list cached in
 * BizCoreDataManager and shows it directly if it is non-empty. Otherwise it shows a loading
 * dialog, fetches the list from the server, stores it in the same manager and fills the adapter.
 * The dialog is removed in onFinish, so it is removed for both outcomes.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.shop.GetIdentityResp;
import com.torbeno.android.hotshop.domain.vo.IdentityLstVO;
import com.torbeno.android.hotshop.domain.vo.IdentityVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.adapter.AdminiIdentityAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 身份选择
 */
public class IdentityActivity extends BaseActivity{
    
    /**
     * Dialog id handled by onCreateDialog, which builds a loading TipDialog for it.
     */
    private static final int   DIALOG_LOADING = 1001;
    // 身份Adapter
    private AdminiIdentityAdapter  mAdapter;
    /**
     * Replaced in initPreData by the Intent extra, which is null if the caller did not supply one.
     */
    private String             IdentityId   = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_LOADING:
                dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }
    
    @Override
    protected void initTop() {
        enableTop(true);
        enableBack(true);
        enableNormalTitle(true, "身份选择");
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_admini_identity);
    }
    
    @Override
    protected void initView() {
        ListView listView = (ListView) findViewById(R.id.admini_identity_id_list);
        // Uses the id read in initPreData, so initPreData must already have run.
        mAdapter = new AdminiIdentityAdapter(this, IdentityId);
        listView.setAdapter(mAdapter);
    }
    
    @Override
    protected void initPreData() {
        IdentityId = getIntent().getStringExtra("IdentityId");
    }
    
    @Override
    protected void initData() {
        loadIdentityList();
    }
    
    @Override
    protected void initListener() {
    }
    
    @Override
    protected void initErrorView() {
    }
    
    private void loadIdentityList() {
        List<IdentityVO> list = new ArrayList<IdentityVO>();
        // The cache is read only when getAppApplication and the manager's province list are both
        // non-null. A null or empty identity list falls through to the network request.
        if (getAppApplication() != null && BizCoreDataManager.getInstance(this).getmProviceList() != null) {
            List<IdentityVO> companyList = BizCoreDataManager
                    .getInstance(this).getmIdentityList();
            if (companyList != null && companyList.size() > 0) {
                mAdapter.clear();
                mAdapter.update(companyList);
                // Returning here skips the loading dialog and the request entirely.
                return;
            }
        }
        // Shown only on the network path; onFinish removes it.
        showDialog(DIALOG_LOADING);
        mClient.getIdentityListJson(new AustriaAsynchResponseHandler(mClient) {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                if (bytes != null && bytes.length > 0) {
                    String strJson = new String(bytes);
                    GetIdentityResp req = mGson.fromJson(strJson, GetIdentityResp.class);
                    // Only a response with error code 0 and non-null data is cached and shown.
                    // Anything else leaves the list unchanged.
                    if (req != null && req.getErrorCode() == 0 && req.getData() != null) {
                        IdentityLstVO prvLst = req.getData();
                        // Caching the list lets a later visit fill the adapter without another
                        // request, provided the province-list check above also passes.
                        BizCoreDataManager
                                .getInstance(IdentityActivity.this).setmIdentityList(prvLst.getList());
                        mAdapter.clear();
                        mAdapter.update(prvLst.getList());
                        
                    }
                    
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // No message is shown on failure; the list stays empty and onFinish closes the
                // dialog.
                super.onFailure(statusCode, headers, bytes, throwable);
                
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                // Removing the dialog here covers both success and failure, because onFinish is
                // where both paths end.
                removeDialog(DIALOG_LOADING);
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
}
