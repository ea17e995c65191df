/*
 * Shows one OuerFragment passed in the intent: its images in a list and its description as a
 * single text row. isShowModel decides whether that row sits above or below the images. The
 * optional "leftDrawable" extra sets the left nav icon.
 */
package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.OuerFragmentPreviewAdapter;
import com.garvetor.saleschampion.R;

public class FragmentPreviewActivity extends BaseActivity {
    private OuerFragment fragment;
    private int leftDrawable;
    private ListView listview;
    private OuerFragmentPreviewAdapter adapter;
    private TextView textview;
    
    @Override
    protected void initPreData() {
        fragment = (OuerFragment) getIntent().getSerializableExtra("fragment");
        // -1 is the default when the extra is missing, and initTop then shows no left nav icon.
        leftDrawable = getIntent().getIntExtra("leftDrawable", -1);
    }

    @Override
    protected void initTop() {
        enableBack(true);
        if (leftDrawable != -1) {
            enableLeftNav(true, leftDrawable);
        }
        enableNormalTitle(true, R.string.ouerfragment_preview);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_fragment_preview);        
    }

    @Override
    protected void initView() {
        listview = (ListView) findViewById(R.id.listview);
        adapter = new OuerFragmentPreviewAdapter(this);
        adapter.updateList(fragment.getImgs());
        textview = (TextView) findViewById(R.id.textview);
        // The text view is detached from its layout parent and given list layout params so the
        // ListView can host it as a header or footer row.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        ((ViewGroup) textview.getParent()).removeView(textview);
        textview.setLayoutParams(params);
        textview.setText(fragment.getDescription());
        // A true isShowModel puts the description above the images; false puts it below them. This
        // must happen before setAdapter, on which older ListView versions require headers and
        // footers to be added.
        if (fragment.isShowModel()) {
            listview.addHeaderView(textview);            
        } else {
            listview.addFooterView(textview);
        }
        
        listview.setAdapter(adapter);
    }
}
