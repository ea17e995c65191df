/*
 * Dialog for entering or editing a reason for an ActivityVO. The text field is prefilled with any
 * existing reason. OK checks the input and hands the text to an ActivityReasonEditListener, while
 * cancel closes without a callback.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

public class ActivityReasonDialog extends BaseDialog {

    private final Context context;
    private final ActivityVO activityVO;
    private Button okBtn;
    private Button cancelBtn;
    private EditText reasonEt;
    /**
     * Receives the entered reason and is called before the dialog dismisses, so it must be
     * non-null when OK is pressed with valid input.
     */
    private final ActivityReasonEditListener listener;

    public ActivityReasonDialog(Context context,ActivityReasonEditListener listener,ActivityVO activityVO) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.activityVO = activityVO;
        this.listener = listener;
    }

    @Override
    public void initLayouts() {
        setContentView(R.layout.layout_dialog_activity_reason);
    }

    @Override
    public void initViews() {
        okBtn = (Button) findViewById(R.id.ok_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        reasonEt = (EditText) findViewById(R.id.reason_et);
        if(StringUtils.isNotEmpty(activityVO.getReason())){
            reasonEt.setText(activityVO.getReason());
        }
    }

    @Override
    public void initListeners() {
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    // The text passed on is untrimmed: an input of "  late " passes the check and
                    // reaches the listener with its spaces.
                    listener.onActivityReasonEdit(reasonEt.getText().toString());
                    ActivityReasonDialog.this.dismiss();
                }
            }
        });
        
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ActivityReasonDialog.this.dismiss();
            }
        });
    }
    
    /**
     * Trims before testing, so whitespace-only input fails. On failure it shows the hint string as
     * a toast and keeps the dialog open; subclasses may override it.
     */
    protected boolean checkInput(){
        if(StringUtils.isBlank(reasonEt.getText().toString().trim())){
            AustriaUtil.toast(context, R.string.activity_reason_hint);
            return false;
        }
        return true;
    }

    public interface ActivityReasonEditListener {
        public void onActivityReasonEdit(String reason);
    }
}
