/*
 * Read-only dialog that shows an ActivityVO's feedback text and closes when its OK button is
 * pressed.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

public class ActivityFeedbackDialog extends BaseDialog {

    private final Context context;
    private final ActivityVO activityVO;
    private Button okBtn;
    private TextView feedbackTv;

    public ActivityFeedbackDialog(Context context,ActivityVO activityVO) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.activityVO = activityVO;
    }

    @Override
    public void initLayouts() {
        setContentView(R.layout.layout_dialog_activity_feedback);
    }

    @Override
    public void initViews() {
        okBtn = (Button) findViewById(R.id.ok_btn);
        feedbackTv = (TextView) findViewById(R.id.feedback_tv);
        // Empty feedback leaves the layout's own text in place. activityVO is dereferenced here,
        // so it must be non-null by the time the views are set up.
        if(StringUtils.isNotEmpty(activityVO.getFeedback())){
            feedbackTv.setText(activityVO.getFeedback());
        }
    }

    @Override
    public void initListeners() {
        // OK only dismisses; no result is passed back to the caller.
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityFeedbackDialog.this.dismiss();
            }
        });
    }
}
