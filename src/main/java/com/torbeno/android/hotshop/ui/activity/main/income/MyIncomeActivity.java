/*
 * Shows the user's income summary. initData fetches the income data, caches it in
 * BizCoreDataManager and fills three amount views. MyBankInfoActivity reads this cached object in
 * initPreData, so that screen has bank data only after this fetch has succeeded. Tapping the total
 * row opens the income list.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.income.GetIncomeReq;
import com.torbeno.android.hotshop.domain.income.GetIncomeResp;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.MoneyUtils;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class MyIncomeActivity extends BaseActivity {

    /**
     * The only dialog ID handled here. Any other ID goes to BaseActivity.
     */
    private static final int DIALOG_LOADING = 1001;
    
    private TextView lastMoneyTV, notMoneyTV,totalTV;
    
    private RelativeLayout totalLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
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
    protected void initLayout() {
        setContentView(R.layout.activity_myincome);
    }

    @Override
    protected void initView() {
        lastMoneyTV = (TextView) findViewById(R.id.last_money_tv);
        totalTV = (TextView) findViewById(R.id.total_money_tv);
        notMoneyTV = (TextView) findViewById(R.id.not_money_tv);
        totalLl = (RelativeLayout) findViewById(R.id.total_money_rl);
        
        totalLl.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                IntentManager.goIncomeListActivity(MyIncomeActivity.this);
            }
        });
    }

    /**
     * 读取收入信息，显示并缓存（收款账户页面也用它）
     */
    @Override
    protected void initData() {
        // The loading dialog is shown before the request starts and removed in onFinish rather
        // than onSuccess.
        showDialog(DIALOG_LOADING);
        mClient.getIncomeMain(new GetIncomeReq(), new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                GetIncomeResp resp = mGson.fromJson(new String(body), GetIncomeResp.class);
                // The cache and the views change only when both the response and its data are
                // present. Otherwise the previous text and cached value stay as they were.
                if (resp != null && resp.getData() != null) {
                    IncomeMainVO vo = resp.getData();
                    BizCoreDataManager.getInstance(MyIncomeActivity.this).setIncome(vo);
                    // Each amount is turned into a plain string with toPlainString, then formatted
                    // by MoneyUtils.formateMoney before display.
                    lastMoneyTV.setText(MoneyUtils.formateMoney(vo.getBalance().toPlainString()));
                    notMoneyTV.setText(MoneyUtils.formateMoney(vo.getWarrant().toPlainString()));
                    totalTV.setText(MoneyUtils.formateMoney(vo.getAddUpIncome().toPlainString()));
                }
            }

            @Override
            public void onFinish() {
                // Removing the dialog here also closes it on paths that skip the view updates,
                // such as a response without data.
                removeDialog(DIALOG_LOADING);
            }
        });
    }

    @Override
    protected void initTop() {
        enableTop(true);
        enableBack(true);
        enableNormalTitle(true, "我的收入");
    }

}
