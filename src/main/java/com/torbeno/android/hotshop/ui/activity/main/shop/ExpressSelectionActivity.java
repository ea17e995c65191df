/*
 * Offers a short list of common courier names taken from string resources, plus an "other" row
 * that opens the search screen. A chosen name can come from either place. A list tap sends the row
 * index to the handler, which takes the name from the array and resets the other row. A result
 * from the search screen stores the returned name, shows it in the other row with a check mark and
 * clears the list selection. The right nav button returns the current name under
 * INTENT_EXPRESSNAME with RESULT_OK, or shows a tip when no name has been chosen yet.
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
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.ExpressSelectionAdapter;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.Arrays;

public class ExpressSelectionActivity  extends BaseActivity {
    protected static final String TAG = ExpressSelectionActivity.class.getSimpleName();
    
    public static final String INTENT_EXPRESSNAME = "expressname";
    
    /**
     * Built in initPreData and read by index in the handler, so its order must match the rows the
     * adapter builds from it in initView.
     */
    private String[] StrExpresses;
    
    private ListView listview;
    private TextView otherExpress;
    private ImageView otherExpressChecked;
    
    private ExpressSelectionAdapter adapter;
    
    /**
     * Last chosen name from either the list or the search screen; it stays null until one of them
     * sets it.
     */
    private String expressName;
    
    private final Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            // msg.what is taken as the row index; with ten names, what = 10 or -1 is dropped, as
            // is any message arriving before the array exists.
            if(StrExpresses != null && msg.what >=0 && msg.what < StrExpresses.length){
                expressName = StrExpresses[msg.what];
                // Only one of the list and the other row should look selected, so a list pick
                // clears the other row's check mark and text.
                resetOtherExpress();
            }
        };
    };

    //----------------------------------------
    //   method
    //----------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    //----------------------------------------
    //   override
    //----------------------------------------
    @Override
    protected void initPreData() {
        // Ten names; index 0 is the first row shown.
        StrExpresses  = new String[]{getString(R.string.order_handle_expresscompany_sfexpress),
                getString(R.string.order_handle_expresscompany_yto),
                getString(R.string.order_handle_expresscompany_sto),
                getString(R.string.order_handle_expresscompany_zto),
                getString(R.string.order_handle_expresscompany_bestex),
                getString(R.string.order_handle_expresscompany_yundaex),
                getString(R.string.order_handle_expresscompany_ZJS),
                getString(R.string.order_handle_expresscompany_ems),
                getString(R.string.order_handle_expresscompany_qfkd),
                getString(R.string.order_handle_expresscompany_ttkd)
            };
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_express_selection);
    }

    @Override
    protected void initView() {
        
        ((RelativeLayout)findViewById(R.id.layout_express)).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Request code 0 is the one onActivityResult checks for.
                IntentManager.goExpressSearchActivityForResult(ExpressSelectionActivity.this, 0);
            }
        });
        otherExpress = (TextView)findViewById(R.id.other_express);
        otherExpressChecked = (ImageView) findViewById(R.id.other_express_checked);
        
        listview = (ListView) findViewById(R.id.listview);
        
        adapter = new ExpressSelectionAdapter(this);
        
        // Arrays.asList gives the adapter a fixed-size list backed by the array.
        adapter.updateList(Arrays.asList(StrExpresses));
        adapter.setHandler(handler);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initTop() {
        enableNormalTitle(true, getString(R.string.order_detail_handle_expresscompany));
        enableLeftNav(true, R.drawable.ic_bar_express);
        setOnNavLeftListener(new OnNavLeftListener() {
            
            @Override
            public void onNavLeft() {
                finish();
            }
        });
        enableRightNav(true, R.string.common_ok);
        setOnNavRightListener(new OnNavRightListener() {
            
            @Override
            public void onNavRight() {
                
                // Blank or null means neither a row nor a search result has been chosen.
                if( StringUtils.isBlank(expressName) ){
                    AustriaUtil.toast(ExpressSelectionActivity.this, R.string.order_handle_select_express_info_tip);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_EXPRESSNAME, expressName);
                    ExpressSelectionActivity.this.setResult(RESULT_OK, intent);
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled search leaves expressName and both displays unchanged.
        if(requestCode == 0 && resultCode == RESULT_OK){
            // The name is stored before being shown, so the right button returns it.
            expressName = data.getStringExtra(INTENT_EXPRESSNAME);
            selectOtherExpress(expressName);
        }
    }
    
    private void selectOtherExpress(String expressName){
        // A blank name leaves the other row and the list selection as they were.
        if(StringUtils.isNotBlank(expressName)){
            otherExpress.setText(expressName);
            otherExpressChecked.setImageResource(R.drawable.btn_checked);
            // Clears the list highlight so only the other row looks checked.
            adapter.unselect();
        }
    }
    
    private void resetOtherExpress(){
        
        // A transparent colour is set as the image, which hides the check mark while the view
        // keeps its place in the layout.
        otherExpressChecked.setImageResource(R.color.common_transparent);
        otherExpress.setText(R.string.order_handle_expresscompany_other_tip);
    }
}
