/*
 * Manages the shop's list of OuerFragment items: loads them from the server, reorders them by drag
 * and drop, deletes them, adds new ones and toggles their shared status. Reorders change the
 * adapter at once and then send one move request naming the moved item and the item it landed on.
 * Deletes and status changes touch local state only when the server answers code 1. Results from
 * the save screen are merged into the adapter by id. The right nav button flips the adapter
 * between normal and move mode and switches the list's left-swipe behaviour to match.
 */
package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.ouerfragment.DeleteFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListReq;
import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListResp;
import com.torbeno.android.hotshop.domain.ouerfragment.MoveAfterFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.MoveBeforFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.SetFragmentStatusReq;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.http.SimpleHttpRespListener;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.OuerFragmentAdapter;
import com.torbeno.android.hotshop.ui.components.slidelistview.DeleteAndDragAndDropListView;
import com.torbeno.android.hotshop.ui.views.DragAndDropListView;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentListActivity extends BaseActivity implements BaseActivity.OnNavRightListener,
                                                                  OuerFragmentAdapter.OnDeleteFragmentListener {
    private ShopVO shopVO;
    private ToggleButton statusTb;
    private DeleteAndDragAndDropListView listview;
    private OuerFragmentAdapter adapter;
    private RelativeLayout addRl;
    
    @Override
    protected void initPreData() {
        super.initPreData();
        shopVO = BizCoreDataManager.getInstance(this).getShop();
    }

    @Override
    protected void initTop() {
        enableBack(true);
        enableNormalTitle(true, R.string.ouerfragment);
        enableLeftNav(true, R.drawable.ic_bar_setting);
        enableRightNav(true, R.string.common_edit);
        setOnNavRightListener(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_fragment_list);
    }

    @Override
    protected void initView() {
        statusTb = (ToggleButton) findViewById(R.id.status_tb);
        // The toggle's initial state is set here, while its change listener is attached only in
        // initListener.
        statusTb.setChecked(shopVO.isFragmentStatus());
        listview = (DeleteAndDragAndDropListView) findViewById(R.id.listview);
        listview.disableLeftScool();
        adapter = new OuerFragmentAdapter(this, this, listview);
        listview.setAdapter(adapter);
        addRl = (RelativeLayout) findViewById(R.id.add_rl);
    }

    @Override
    protected void initListener() {
        // Opens the save screen with no fragment. Whatever it returns is handled in
        // onActivityResult.
        addRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goFragmentSaveActivity(FragmentListActivity.this,
                                                     R.drawable.ic_bar_setting,
                                                     null, 
                                                     0);
            }
        });
        
        // drop works on a copy of the adapter data and then replaces the list. For A,B,C,D,
        // dragging from 3 to 1 gives A,D,B,C and sends beforFragment(D, B). Dragging from 0 to 2
        // gives B,C,A,D and sends afterFragment(A, C).
        listview.setDropListener(new DragAndDropListView.DropListener() {
            
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    List<OuerFragment> list = new ArrayList<OuerFragment>();
                    list.addAll(adapter.getData());
                    final OuerFragment fromVo = list.get(from);
                    // toVo is read before the list is changed, so it is the item that originally
                    // held the target position.
                    final OuerFragment toVo = list.get(to);
                    list.remove(from);
                    list.add(to, fromVo);
                    adapter.updateList(list);
                    
                    final String srcId = String.valueOf(fromVo.getId());
                    final String desId = String.valueOf(toVo.getId());
                    // The direction decides the request: moving up places the item before toVo,
                    // moving down places it after toVo.
                    if (from > to) {
                        beforFragment(srcId, desId);
                    } else if (from < to) {
                        afterFragment(srcId, desId);
                    }
                }
            }
        });
        
        statusTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setFragmentStatus(isChecked);
            }
        });
    }
    
    /**
     * Only code 1 updates the cached shop and sets RESULT_OK, so the calling screen can tell that
     * the status changed.
     */
    protected void setFragmentStatus(final boolean enable) {
        SetFragmentStatusReq req = new SetFragmentStatusReq();
        req.setEnable(enable);
        httpLoader.setFragmentStatus(req, 0, new SimpleHttpRespListener(this) {
            @Override
            public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
                super.onResponse(code, jsonObject, reqCode, userData);
                switch (code) {
                case 1:
                    shopVO.setFragmentStatus(enable);
                    FragmentListActivity.this.setResult(RESULT_OK);
                    break;
                default:
                    break;
                }
            }
        }, null);
    }
    
    /**
     * The move requests pass only the plain listener and do not touch the list, which was already
     * reordered locally in drop.
     */
    protected void beforFragment(String srcId, String desId) {
        MoveBeforFragmentReq req = new MoveBeforFragmentReq();
        req.setSrcId(srcId);
        req.setDesId(desId);
        httpLoader.moveBeforFragment(req, 0, new SimpleHttpRespListener(this), null);
    }
    
    protected void afterFragment(String srcId, String desId) {
        MoveAfterFragmentReq req = new MoveAfterFragmentReq();
        req.setSrcId(srcId);
        req.setDesId(desId);
        httpLoader.moveAfterFragment(req, 0, new SimpleHttpRespListener(this), null);
    }

    @Override
    protected void initData() {
        getFragmentFromServer();
    }
    
    private void test() {
        List<OuerFragment> list = new ArrayList<OuerFragment>();
        for (int i = 0; i < 5; i++) {
            OuerFragment fragment = new OuerFragment();
            fragment.setId(new StringBuilder().append(i).toString());
            fragment.setName("片段名字" + i);
            fragment.setDescription("片段描述" + i);
            list.add(fragment); 
        }
        adapter.updateList(list);
    }
    
    /**
     * Shows the loading dialog while the request runs. The item is removed from the adapter's
     * list, followed by a refresh, only after code 1.
     */
    @Override
    public void onDeleteFragment(final List<OuerFragment> datas, final OuerFragment ouerFragment) {
        DeleteFragmentReq req = new DeleteFragmentReq();
        req.setId(ouerFragment.getId());
        httpLoader.deleteFragment(req, 0, new SimpleHttpRespListener(this) {
            @Override
            protected void onShowDialog(int reqCode, Object userData) {
                FragmentListActivity.this.showDialog(DIALOG_ID_LOADING);
            }
            
            @Override
            protected void onDismissDialog(int reqCode, Object userData) {
                FragmentListActivity.this.removeDialog(DIALOG_ID_LOADING);
            }
            
            public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
                super.onResponse(code, jsonObject, reqCode, userData);
                switch (code) {
                case 1:
                    datas.remove(ouerFragment);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
                }
            }
        }, null);
    }
    
    /**
     * Only code 1 with a non-null body and data replaces the adapter contents. Any other answer
     * leaves the current list as it is.
     */
    private void getFragmentFromServer() {
        GetFragmentListReq req = new GetFragmentListReq();
        httpLoader.getFragmentList(req, 0, new SimpleHttpRespListener(this) {
            @Override
            protected void onShowDialog(int reqCode, Object userData) {
                FragmentListActivity.this.showDialog(DIALOG_ID_LOADING);
            }
            
            @Override
            protected void onDismissDialog(int reqCode, Object userData) {
                FragmentListActivity.this.removeDialog(DIALOG_ID_LOADING);
            }
            
            public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
                super.onResponse(code, jsonObject, reqCode, userData);
                switch (code) {
                case 1:
                    final GetFragmentListResp response = (GetFragmentListResp) jsonObject;
                    if (response != null && response.getData() != null) {
                        adapter.updateList(response.getData());
                    }
                    break;
                default:
                    break;
                }
            }
        }, null);
    }
    
    /**
     * The result is handled for any request code when it is RESULT_OK. A missing "state" extra
     * defaults to 0, which adds the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        if (responseCode == RESULT_OK) {
            OuerFragment fragment = (OuerFragment) data.getSerializableExtra("fragment");
            int state = data.getIntExtra("state", 0);
            onOperateFragmentResult(fragment, state);
        }
    }
    
    /**
     * State 0 appends the fragment. States 1 and 2 look up the existing item by id on a copy of
     * the data: 1 removes it, 2 replaces it in the same position. If no item has that id, or the
     * fragment is null, the list stays unchanged.
     */
    private void onOperateFragmentResult(OuerFragment fragment, int state) {
        if (fragment != null) {
            switch (state) {
            case 0: // 添加
                this.adapter.addItem(fragment);
                break;
            case 1: // 删除
            case 2: // 修改
                List<OuerFragment> list = new ArrayList<OuerFragment>();
                list.addAll(adapter.getData());
                int position = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().equals(fragment.getId())) {
                        position = i;
                        break;
                    }
                }
                
                if (position != -1) {
                    if (state == 1) { // 删除
                        list.remove(position);
                        
                    } else if (state == 2) { // 修改
                        list.remove(position);
                        list.add(position, fragment);
                    }
                    adapter.updateList(list);
                }
                
                break;
            default:
                break;
            }
        }
    }

    
    /**
     * While move mode is on, the button reads "finish" and left scroll is enabled. Pressing it
     * again restores "edit", disables left scroll and clears move mode.
     */
    @Override
    public void onNavRight() {
        if (adapter.isMove()) {
            enableRightNav(true, R.string.common_edit);
            listview.disableLeftScool();
            
        } else {
            enableRightNav(true, R.string.common_finish);
            listview.enableLeftScool();
        }
        adapter.setMove(adapter.isMove() ? false : true);
    }
}
