/*
 * One-button dialog in the Anim_style3 style. Its layout comes from a resource, and the single
 * button found in initViews only closes it.
 */
package com.torbeno.android.hotshop.ui.components.albums.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.torbeno.android.hotshop.ui.dialog.BaseDialog;
import com.garvetor.saleschampion.R;

public class FirstUseDialog extends BaseDialog {

    private Button mButton;
    
    public FirstUseDialog(Context context) {
        super(context, R.style.Anim_style3);
    }
    
    @Override
    public void initLayouts() {
        setContentView(R.layout.layout_dialog_picture_component_firstuse);
    }

    @Override
    public void initViews() {
        mButton = (Button)findViewById(R.id.component_dialog_firstuse_btn);
    }

    @Override
    public void initListeners() {
        // Relies on initViews having run first, since mButton is null until then. The click just
        // dismisses, with no callback to the caller.
        mButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                FirstUseDialog.this.dismiss();
            }
        });
    }

}
