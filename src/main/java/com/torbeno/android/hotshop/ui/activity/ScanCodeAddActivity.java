/*
 * Lets the user type a product code by hand instead of scanning it. Save checks that the code is 6
 * to 20 characters, passes it with "2" to the product code activity, and closes this screen; Close
 * only finishes.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

public class ScanCodeAddActivity extends BaseActivity {
    protected static final String TAG = "ManualBarCodeActivity";

    private EditText tvScanImei;
    private Button tvScanSave,tvScanClose;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added to the window, so it comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
	}

    @Override
    protected void initTop() {
        enableTop(false);
    }

	
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_manual_bar_code);
    }

	@Override
	protected void initView() {
        tvScanImei = (EditText) findViewById(R.id.scan_imei);
        tvScanSave = (Button) findViewById(R.id.scan_save);
        tvScanClose= (Button) findViewById(R.id.scan_close);

        tvScanSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkInput()) {
                    return;
                }
                IntentManager.goProductCodeActivity(ScanCodeAddActivity.this,tvScanImei.getText().toString(), "2");
                ScanCodeAddActivity.this.finish();
            }
        });

		tvScanClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanCodeAddActivity.this.finish();
			}
		});
	}

    
    /**
     * Uses the untrimmed text, so spaces count toward the length. Blank input asks for a code;
     * other input outside 6 to 20 characters inclusive is rejected, so 5 characters fails and 20
     * passes.
     */
    private boolean checkInput(){
        
        boolean isValide = false;
        String tmpStr = this.tvScanImei.getText().toString();
        if(StringUtils.isBlank(tmpStr)){
            tvScanImei.requestFocus();
            AustriaUtil.toast(this, "请输入编码");
        }else if(tmpStr.length()>=6 && tmpStr.length() <=20){
            isValide = true;
        }else {
            tvScanImei.requestFocus();
            AustriaUtil.toast(this, "不是有效的编码");
        }
        
        return isValide;
    }
}
