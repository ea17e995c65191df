/*
 * Shows a fixed list of expiry periods to choose from in a ListView. initPreData reads the
 * currently selected id from the "expiryDateId" extra. initView passes that id to the adapter
 * together with the list. initData then fills the adapter with six locally built options, with no
 * network request.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.torbeno.android.hotshop.domain.vo.ExpiryDateVO;
import com.torbeno.android.hotshop.ui.adapter.ExpiryDateAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 有效期选择
 */
public class ExpiryDateActivity extends BaseActivity {
    
    /**
     * Dialog id handled by onCreateDialog, which builds a loading TipDialog for it.
     */
    private static final int   DIALOG_LOADING = 1001;
    // 有效期Adapter
    private ExpiryDateAdapter  mAdapter;
    /**
     * Replaced in initPreData by the Intent extra, which is null if the caller did not supply one.
     */
    private String             expiryDateId   = "";
    
    // ===========================================================
    // Override
    // ===========================================================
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
    protected void initPreData() {
        expiryDateId = getIntent().getStringExtra("expiryDateId");
    }
    
    @Override
    protected void initTop() {
        enableTop(true);
        enableBack(true);
        enableNormalTitle(true, "有效期选择");
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_expirydate);
    }
    
    @Override
    protected void initView() {
        ListView listView = (ListView) findViewById(R.id.expirydate_list);
        // The adapter receives the id read in initPreData, so initPreData must already have run.
        mAdapter = new ExpiryDateAdapter(this, expiryDateId);
        listView.setAdapter(mAdapter);
    }
    
    @Override
    protected void initListener() {
    }
    
    @Override
    protected void initData() {
        loadExpiryDateList();
    }
    
    // ===========================================================
    // Methods
    // ===========================================================
    /**
     * 获取有效期列表
     */
    
    private void loadExpiryDateList() {
        // Each option's id is its length in days as a string, with "0" for the permanent option,
        // and ids and names are kept in step by hand.
        List<ExpiryDateVO> dates = new ArrayList<ExpiryDateVO>();
        ExpiryDateVO expiry1 = new ExpiryDateVO();
        expiry1.setId("0");
        expiry1.setName("永久");
        dates.add(expiry1);
        
        ExpiryDateVO expiry2 = new ExpiryDateVO();
        expiry2.setId("1");
        expiry2.setName("1天");
        dates.add(expiry2);
        
        ExpiryDateVO expiry3 = new ExpiryDateVO();
        expiry3.setId("3");
        expiry3.setName("3天");
        dates.add(expiry3);
        
        ExpiryDateVO expiry4 = new ExpiryDateVO();
        expiry4.setId("7");
        expiry4.setName("7天");
        dates.add(expiry4);
        
        ExpiryDateVO expiry5 = new ExpiryDateVO();
        expiry5.setId("15");
        expiry5.setName("15天");
        dates.add(expiry5);
        
        ExpiryDateVO expiry6 = new ExpiryDateVO();
        expiry6.setId("30");
        expiry6.setName("30天");
        dates.add(expiry6);
        
        // Clearing first keeps a repeated load from adding the six options twice.
        mAdapter.clearAll();
        mAdapter.updateList(dates);
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
