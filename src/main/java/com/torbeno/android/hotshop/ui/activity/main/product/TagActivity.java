/*
 * Lets the user pick product tags, typed as space-separated words in mTagET, and a product
 * category, and also manages the shop's tag and category lists on the server. One MyDeleteListView
 * switches between a TagAdpter and a CategoryAdpter through changeListener, and each list is
 * fetched when its tab is shown with no data. Tapping a tag toggles it in the text field, and the
 * TextWatcher rebuilds `result` from that text, so the field is the source of the selection. Add,
 * edit and delete actions from the adapters and the list popup become requests on mClient; each
 * shows DIALOG_LOADING until the reply and changes the adapter only on error code 200. Finish
 * returns the tags and the category, while back returns only the category.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.biz.STagBiz;
import com.torbeno.android.hotshop.domain.shop.GetCategoryListReq;
import com.torbeno.android.hotshop.domain.shop.GetCategoryListResp;
import com.torbeno.android.hotshop.domain.shop.GetTagListReq;
import com.torbeno.android.hotshop.domain.shop.GetTagListResp;
import com.torbeno.android.hotshop.domain.shop.RemoveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.RemoveCategoryResp;
import com.torbeno.android.hotshop.domain.shop.RemoveTagReq;
import com.torbeno.android.hotshop.domain.shop.RemoveTagResp;
import com.torbeno.android.hotshop.domain.shop.SaveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.SaveCategoryResp;
import com.torbeno.android.hotshop.domain.shop.SaveTagReq;
import com.torbeno.android.hotshop.domain.shop.SaveTagResp;
import com.torbeno.android.hotshop.domain.shop.UpdateCategoryReq;
import com.torbeno.android.hotshop.domain.shop.UpdateCategoryResp;
import com.torbeno.android.hotshop.domain.shop.UpdateTagReq;
import com.torbeno.android.hotshop.domain.shop.UpdateTagResp;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.BaseTagCategoryAdapter;
import com.torbeno.android.hotshop.ui.adapter.CategoryAdpter;
import com.torbeno.android.hotshop.ui.adapter.TagAdpter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.ui.views.MyDeleteListView;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class TagActivity extends BaseActivity implements BaseActivity.OnNavRightListener,BaseActivity.OnBackListener,MyDeleteListView.OnDeleteCallback,MyDeleteListView.GetConfigCallback,AdapterView.OnItemClickListener,CategoryAdpter.OnOperateCategoryListener,TagAdpter.OnOperateTagListener{

    /**
     * Shop loaded in initPreData; every request method returns without doing anything when it is
     * null or its id is blank.
     */
    private ShopVO mShopVO;

    /**
     * Dialog id for the TipDialog shown before each request; every success and failure handler
     * removes it again.
     */
    private static final int DIALOG_LOADING = 1000;
    
    /**
     * Created in initPreData only if not already set.
     */
    private STagBiz sTagBiz;
    
    /**
     * Tags currently chosen, kept in step with mTagET's text; onNavRight hands this same list back
     * under "RESULT".
     */
    private final ArrayList<String> result =  new ArrayList<String>();

    private EditText mTagET;
    private TagAdpter mTagAdpter;
    private CategoryAdpter mCategoryAdpter;

    /**
     * Read from the "hideTop" intent extra; when true, initView hides the tab bar in topLl.
     */
    private boolean hideTop = false;
    
    /**
     * Category currently chosen, returned under "category" by both onBack and onNavRight; compared
     * by reference when a category is removed or renamed.
     */
    private CategoryVO currentCategoryVo;
    
    /**
     * Initial category passed in the "category" extra; initView applies it through
     * setCurrentProductCategoryVo.
     */
    private CategoryVO categoryVO = null;

    /** current show adapter */
    private BaseTagCategoryAdapter currentShowAdapter;
    
    /** tag list view */
    private MyDeleteListView mListview;

    private LinearLayout topLl;
    
    /**
     * productCategoryTv shows the name of currentCategoryVo and is hidden while none is chosen.
     */
    private TextView mTypeTv , mTagTv  , productCategoryTv ;
    
    /** menu change listener */
    View.OnClickListener changeListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Closes any inline edit in the list being left, so its keyboard does not stay open
            // over the other list.
            hideSoftInput();
            int id = v.getId();
            switch (id) {
                case R.id.type_tv:
                    // The fetch is asynchronous: the empty adapter is swapped in below straight
                    // away and fills when the reply arrives. An empty reply leaves it empty, so
                    // the next tap fetches again.
                    if(mCategoryAdpter.getDatas() == null || mCategoryAdpter.getDatas().size() == 0){
                        loadCategoryList();
                    }
                    // Only switches when categories are not already shown, so tapping the active
                    // tab keeps the current adapter. The chosen tab gets white text and the other
                    // gets common_tab_selected.
                    if(!(mListview.getAdapter() instanceof CategoryAdpter)){
                        mListview.setAdapter(mCategoryAdpter);
                        currentShowAdapter = mCategoryAdpter;
                        mTypeTv.setSelected(true);
                        mTypeTv.setTextColor(getResources().getColor(R.color.common_white));
                        mTagTv.setSelected(false);
                        mTagTv.setTextColor(getResources().getColor(R.color.common_tab_selected));
                    }
                    break;
                case R.id.tag_tv:
                    // Same lazy load as for categories, for the shop's tag list.
                    if(mTagAdpter.getDatas() == null || mTagAdpter.getDatas().size() == 0){
                        loadTagList();
                    }
                    if(!(mListview.getAdapter() instanceof TagAdpter)){
                        mListview.setAdapter(mTagAdpter);
                        currentShowAdapter = mTagAdpter;
                        mTagTv.setSelected(true);
                        mTagTv.setTextColor(getResources().getColor(R.color.common_white));
                        mTypeTv.setSelected(false);
                        mTypeTv.setTextColor(getResources().getColor(R.color.common_tab_selected));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Most tags onNavRight accepts; with 6 entries in result it shows a toast and the screen stays
     * open.
     */
    public static final int MAX_LIMIT = 5;
    
    /**
     * Nothing beyond the base class; setup runs through the init* hooks overridden below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Maps DIALOG_LOADING to a TipDialog showing the loading text. Because the handlers call
     * removeDialog, not dismissDialog, a new dialog is built on each showDialog.
     */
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
        // Reads the shop from BizCoreDataManager; all network methods depend on this value.
        mShopVO = BizCoreDataManager.getInstance(this).getShop();
        if(getIntent() != null){
            // "CONTENT" carries the tags chosen earlier as one space-separated string. mTagET must
            // already be bound when this runs.
            String content =  getIntent().getStringExtra("CONTENT");
            if(!StringUtils.isBlank(content)){
                StringBuilder sb = new StringBuilder();
                // Each space-separated piece goes into result; the whole string is then put into
                // the field with the cursor at its end.
                String sts[] = content.split(" ");
                for (String string : sts) {
                    result.add(string);
                    sb.append(string);
                }
                mTagET.setText(content);
                mTagET.setSelection(content.length());
            }
        }
        if(sTagBiz == null){
            sTagBiz = new STagBiz(this);
        }
        
        categoryVO = (CategoryVO) getIntent().getSerializableExtra("category");
        // Defaults to false, so the tab bar is shown unless the caller asks otherwise.
        hideTop = getIntent().getBooleanExtra("hideTop", false);
    }

    @Override
    protected void initTop() {
        // Title bar with a back button and a "finish" right button, routed to onBack and
        // onNavRight.
        enableTop(true);
        enableBack(true);
        enableNormalTitle(true,R.string.tag_activity_title);
        enableRightNav(true, R.string.common_finish);
        setOnNavRightListener(this);
        setOnBackListener(this);
    }

    @Override
    protected void initListener() {
        mTypeTv.setOnClickListener(changeListener);
        mTagTv.setOnClickListener(changeListener);
        mListview.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down, if a row is being edited inline, the keyboard is closed and true
                // consumes the touch so it does not also act as an item click. Otherwise false
                // lets the list handle it.
                if(event.getAction() == MotionEvent.ACTION_DOWN) { 
                    return hideSoftInput();
                }
               return false;
            }
        });
        mTagET.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds result from scratch on every change, including the setText calls in
                // onItemClick and initPreData. Example: "red  big" splits into "red", "", "big",
                // the blank is dropped and result becomes [red, big]. Duplicates are kept, so "red
                // red" gives two entries, and both count toward MAX_LIMIT.
                String[] tags = mTagET.getText().toString().split(" ");
                result.clear();
                for (int i = 0; i < tags.length; i++) {
                    String tag = tags[i];
                    if(!StringUtils.isBlank(tag)){
                        result.add(tag);
                    }
                }
            }
        });
    }

    @Override
    protected void initLayout() {
        // Inflates activity_tag, which holds every view initView looks up.
        setContentView(R.layout.activity_tag);
    }
    

    @Override
    protected void initView() {
        // Binds the views, creates both adapters with this activity as their operate listener, and
        // registers the list's click, delete and popup-config callbacks.
        mListview = (MyDeleteListView) findViewById(R.id.tag_list);
        mListview.setOnItemDeleteCallback(this);
        mTagET = (EditText) findViewById(R.id.tag_text);
        
        productCategoryTv = (TextView) findViewById(R.id.product_category_tv);
        // Hidden until a category is chosen; setCurrentProductCategoryVo shows it again.
        productCategoryTv.setVisibility(View.GONE);
        
        topLl = (LinearLayout) findViewById(R.id.top_ll);
        
        mTypeTv = (TextView) findViewById(R.id.type_tv);
        mTagTv = (TextView) findViewById(R.id.tag_tv);
        // Starts with the category tab marked; the call on changeListener below switches it to
        // tags.
        mTypeTv.setSelected(true);
        mTagAdpter = new TagAdpter(this,this);
        mCategoryAdpter = new CategoryAdpter(this,this);
        mListview.setOnItemClickListener(this);
        mListview.setGetConfigCallback(this);
        if(hideTop){
            topLl.setVisibility(View.GONE);
        }
        // hideTop and categoryVO are read here, so they only take effect if initPreData has
        // already set them.
        if(categoryVO!=null){
            setCurrentProductCategoryVo(categoryVO);
        }
        // Opens on the tag list. Since the list has no adapter yet, the tag branch runs: it sets
        // mTagAdpter, flips the tab highlighting and starts loadTagList while the adapter is
        // empty.
        changeListener.onClick(mTagTv);
    }
    
    /**
     * Single place that changes the chosen category; null hides the label, and anything else shows
     * its name.
     */
    public void setCurrentProductCategoryVo(CategoryVO vo){
        currentCategoryVo = vo;
        if(vo == null){
            productCategoryTv.setVisibility(View.GONE);
        }else{
            productCategoryTv.setText(vo.getName());
            productCategoryTv.setVisibility(View.VISIBLE);
        }
        
    }

    /**
     * Returns RESULT_OK with only the category, so a category change survives leaving by back. The
     * tag edits are not returned, because no "RESULT" extra is set.
     */
    @Override
    public void onBack() {
        Intent i = new Intent();
        i.putExtra("category", currentCategoryVo);
        setResult(RESULT_OK, i);
        finish();
    }
    

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same path as the title bar back button.
        onBack();
    }

    @Override
    public void onNavRight() {
        // Checks the count after blank pieces are removed; duplicates still count. Example: "a b c
        // d e f" gives 6 entries, which is over 5, so a toast is shown instead of finishing.
        if(result.size() > MAX_LIMIT){
            AustriaUtil.toast(this, getString(R.string.shop_product_tag_choose_limit_tip,MAX_LIMIT));
        }else{
            Intent i = new Intent();
            i.putStringArrayListExtra("RESULT", result);
            i.putExtra("category", currentCategoryVo);
            setResult(RESULT_OK, i);
            finish();
        }
        
    }
    
    private void saveTag(String tag){
        
        // Returns silently, with no toast, when there is no shop, no client or no connection.
        if(mShopVO == null || StringUtils.isBlank(mShopVO.getId())  || mClient == null || !isConnected){
            return ;
        }
                
        SaveTagReq req = new SaveTagReq();
        req.setTag(tag);
        showDialog(DIALOG_LOADING);
        mClient.saveTag(req, new  AustriaAsynchResponseHandler(mClient){
            
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                
                // The dialog is removed before parsing, so it goes away even when the body turns
                // out to be unusable.
                removeDialog(DIALOG_LOADING);
                if(body != null && body.length > 0){
                    String json = new String(body);
                    SaveTagResp resp = mGson.fromJson(json, SaveTagResp.class);
                    if(resp != null){
                        // 200 means success, and the new TagVO returned by the server is added to
                        // the tag list. Any other code shows the server's moreInfo text.
                        switch (resp.getErrorCode()) {
                            case 200:
                                TagVO vo = resp.getData();
                                mTagAdpter.add(vo);
                                break;
                            default:
                                toast(resp.getMoreInfo());
                                break;
                        }
                    }else{
                        // A body that Gson parses to null is reported the same way as an empty
                        // body.
                        toast( getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                    }
                }else{
                    toast( getString(R.string.common_error_info_tip,getString(R.string.server_no_response)));
                }
                
            }
            
            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                removeDialog(DIALOG_LOADING);
                // Transport or HTTP failure shows the status code only; the adapter is left
                // unchanged.
                toast(getString(R.string.common_error_code_tip,status));
            }
        });
    
    }
    
    /**
     * Deletes a tag by its text; tagvo is final so the same object can be removed from the adapter
     * when the reply arrives.
     */
    private void removeTag(final TagVO tagvo){
        if(mShopVO == null || StringUtils.isBlank(mShopVO.getId())  || mClient == null || !isConnected){
            return ;
        }
        RemoveTagReq req = new RemoveTagReq();
        req.setTag(tagvo.getTag());
        showDialog(DIALOG_LOADING);
        mClient.removeTag(req, new  AustriaAsynchResponseHandler(mClient){
            
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                
                removeDialog(DIALOG_LOADING);
                if(body != null && body.length > 0){
                    String json = new String(body);
                    RemoveTagResp resp = mGson.fromJson(json, RemoveTagResp.class);
                    if(resp != null){
                        switch (resp.getErrorCode()) {
                            case 200:
                                // The row is removed only after the server confirms, so a failed
                                // delete leaves it in the list.
                                mTagAdpter.remove(tagvo);
                                break;
                            default:
                                toast(resp.getMoreInfo());
                                break;
                        }
                    }else{
                        toast( getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                    }
                }else{
                    toast( getString(R.string.common_error_info_tip,getString(R.string.server_no_response)));
                }
                
            }
            
            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                removeDialog(DIALOG_LOADING);
                toast(getString(R.string.common_error_code_tip,status));
            }
        });
    }
    
    /**
     * Sends the tag's id with the new text; on success the adapter's entry is replaced by the
     * object the server returns.
     */
    private void modifyTag(final TagVO tagVO, String tag){
        if(mShopVO == null || StringUtils.isBlank(mShopVO.getId())  || mClient == null || !isConnected){
            return ;
        }
        UpdateTagReq req = new UpdateTagReq();
        req.setId(tagVO.getId());
        req.setTag(tag);
        showDialog(DIALOG_LOADING);
        mClient.updateTag(req, new  AustriaAsynchResponseHandler(mClient){
            
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                
                removeDialog(DIALOG_LOADING);
                if(body != null && body.length > 0){
                    String json = new String(body);
                    UpdateTagResp resp = mGson.fromJson(json, UpdateTagResp.class);
                    if(resp != null){
                        switch (resp.getErrorCode()) {
                            case 200:
                                TagVO vo = resp.getData();
                                mTagAdpter.update(vo);
                                break;
                            default:
                                toast(resp.getMoreInfo());
                                break;
                        }
                    }else{
                        toast( getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                    }
                }else{
                    toast( getString(R.string.common_error_info_tip,getString(R.string.server_no_response)));
                }
                
            }
            
            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                removeDialog(DIALOG_LOADING);
                toast(getString(R.string.common_error_code_tip,status));
            }
        });
        
    }
    
    /**
     * Fetches the tags for the current shop id and replaces the adapter's list with them.
     */
    private void loadTagList(){
        if(mShopVO == null || StringUtils.isBlank(mShopVO.getId())  || mClient == null || !isConnected){
            return ;
        }
        GetTagListReq req = new GetTagListReq();
        req.setShopId(mShopVO.getId());
        showDialog(DIALOG_LOADING);
        mClient.getShopTagList(req, new  AustriaAsynchResponseHandler(mClient){
            
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                
                removeDialog(DIALOG_LOADING);
                if(body != null && body.length > 0){
                    String json = new String(body);
                    GetTagListResp resp = mGson.fromJson(json, GetTagListResp.class);
                    if(resp != null){
                        switch (resp.getErrorCode()) {
                            case 200:
                                List<TagVO> list =  resp.getData();
                                // Only a non-empty list replaces the data and enables the text
                                // field. An empty list leaves the adapter empty, so the next
                                // switch to the tag tab fetches again.
                                if(list != null && list.size() > 0){
                                    mTagET.setEnabled(true);
                                    mTagAdpter.updateList(list);
                                }
                                break;
                            default:
                                toast(resp.getMoreInfo());
                                break;
                        }
                    }else{
                        toast( getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                    }
                }else{
                    toast( getString(R.string.common_error_info_tip,getString(R.string.server_no_response)));
                }
                
            }
            
            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                removeDialog(DIALOG_LOADING);
                toast(getString(R.string.common_error_code_tip,status));
            }
        });
    }
    
    /**
     * Deletes a category by id; getConfig only allows this for categories whose product count is
     * 0.
     */
    private void removeCategory(final CategoryVO categoryVo){
        if(mShopVO == null || StringUtils.isBlank(mShopVO.getId())  || mClient == null || !isConnected){
            return ;
        }
        RemoveCategoryReq req = new RemoveCategoryReq();
        req.setId(categoryVo.getId());
        showDialog(DIALOG_LOADING);
        mClient.removeCategory(req, new  AustriaAsynchResponseHandler(mClient){
            
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                
                removeDialog(DIALOG_LOADING);
                if(body != null && body.length > 0){
                    String json = new String(body);
                    RemoveCategoryResp resp = mGson.fromJson(json, RemoveCategoryResp.class);
                    if(resp != null){
                        switch (resp.getErrorCode()) {
                            case 200:
                                mCategoryAdpter.remove(categoryVo);
                                // Reference comparison: if the deleted object is the chosen
                                // category, the choice is cleared and its label hidden.
                                if(currentCategoryVo == categoryVo){
                                    setCurrentProductCategoryVo(null);
                                }
                                break;
                            default:
                                toast(resp.getMoreInfo());
                                break;
                        }
                    }else{
                        toast( getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                    }
                }else{
                    toast( getString(R.string.common_error_info_tip,getString(R.string.server_no_response)));
                }
                
            }
            
            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                removeDialog(DIALOG_LOADING);
                toast(getString(R.string.common_error_code_tip,status));
            }
        });
    }
    
    /**
     * Sends the category id with the new name; on success the adapter entry is replaced by the
     * server's copy.
     */
    private void modifyCategory(final CategoryVO categoryVo, String categoryName){
        if(mShopVO == null || StringUtils.isBlank(mShopVO.getId())  || mClient == null || !isConnected){
            return ;
        }
        UpdateCategoryReq req = new UpdateCategoryReq();
        req.setId(categoryVo.getId());
        req.setName(categoryName);
        showDialog(DIALOG_LOADING);
        mClient.updateCategory(req, new  AustriaAsynchResponseHandler(mClient){
            
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                
                removeDialog(DIALOG_LOADING);
                if(body != null && body.length > 0){
                    String json = new String(body);
                    UpdateCategoryResp resp = mGson.fromJson(json, UpdateCategoryResp.class);
                    if(resp != null){
                        switch (resp.getErrorCode()) {
                            case 200:
                                CategoryVO vo = resp.getData();
                                mCategoryAdpter.update(vo);
                                // When the renamed category is the chosen one, the choice moves to
                                // the returned object, so the label and the returned "category"
                                // show the new name.
                                if(currentCategoryVo == categoryVo){
                                    setCurrentProductCategoryVo(vo);
                                }
                                break;
                            default:
                                toast(resp.getMoreInfo());
                                break;
                        }
                    }else{
                        toast( getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                    }
                }else{
                    toast( getString(R.string.common_error_info_tip,getString(R.string.server_no_response)));
                }
                
            }
            
            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                removeDialog(DIALOG_LOADING);
                toast(getString(R.string.common_error_code_tip,status));
            }
        });
        
    }
    
    /**
     * Creates a category from the name typed in the adapter and appends the server's CategoryVO on
     * success.
     */
    private void saveCategory(String category){
        
        if(mShopVO == null || StringUtils.isBlank(mShopVO.getId())  || mClient == null || !isConnected){
            return ;
        }
        SaveCategoryReq req = new SaveCategoryReq();
        req.setName(category);
        showDialog(DIALOG_LOADING);
        mClient.saveCategory(req, new  AustriaAsynchResponseHandler(mClient){
            
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                
                removeDialog(DIALOG_LOADING);
                if(body != null && body.length > 0){
                    String json = new String(body);
                    SaveCategoryResp resp = mGson.fromJson(json, SaveCategoryResp.class);
                    if(resp != null){
                        switch (resp.getErrorCode()) {
                            case 200:
                                CategoryVO item =  resp.getData();
                                mCategoryAdpter.add(item);
                                break;
                            default:
                                toast(resp.getMoreInfo());
                                break;
                        }
                    }else{
                        // Unlike the other handlers, this shows the bare server_no_response text,
                        // not common_error_info_tip.
                        toast(getString(R.string.server_no_response));
                    }
                }else{
                    toast(getString(R.string.server_no_response));
                }
                
            }
            
            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                removeDialog(DIALOG_LOADING);
                toast(getString(R.string.common_error_code_tip,status));
            }
        });
    
    }
    
    /**
     * The request is sent with no shop id set, unlike loadTagList.
     */
    private void loadCategoryList(){
        if(mShopVO == null || StringUtils.isBlank(mShopVO.getId())  || mClient == null || !isConnected){
            return ;
        }
        GetCategoryListReq req = new GetCategoryListReq();
        showDialog(DIALOG_LOADING);
        mClient.getCategoryList(req, new  AustriaAsynchResponseHandler(mClient){
            
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                
                removeDialog(DIALOG_LOADING);
                if(body != null && body.length > 0){
                    String json = new String(body);
                    GetCategoryListResp resp = mGson.fromJson(json, GetCategoryListResp.class);
                    if(resp != null){
                        switch (resp.getErrorCode()) {
                            case 200:
                                List<CategoryVO> list =  resp.getData();
                                if(list != null && list.size() > 0){
                                    // As with tags, an empty reply leaves the adapter empty, so
                                    // opening the category tab again fetches again.
                                    mCategoryAdpter.updateList(list);
                                }
                                break;
                            default:
                                toast(resp.getMoreInfo());
                                break;
                        }
                    }else{
                        toast( getString(R.string.common_error_info_tip, getString(R.string.server_no_response)));
                    }
                }else{
                    toast( getString(R.string.common_error_info_tip,getString(R.string.server_no_response)));
                }
                
            }
            
            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                removeDialog(DIALOG_LOADING);
                toast(getString(R.string.common_error_code_tip,status));
            }
        });
    }
    
    private void toast(String tip){
        // Shorthand used by every response handler to show a message.
        AustriaUtil.toast(this,tip);
    }

    private boolean isShowTagAdapter(){
        // Anything that is not a CategoryAdpter counts as the tag list, including a list with no
        // adapter yet.
        return !(mListview.getAdapter() instanceof CategoryAdpter);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean isTagAdapter = isShowTagAdapter();
        // The last position of the visible adapter is ignored here; canShowPopupwindow excludes it
        // too.
        if(currentShowAdapter.getCount()-1 == position){
            return ;
        }
        if(isTagAdapter){
            TagVO item = mTagAdpter.getItem(position);
            if(item != null){
                String tag = item.getTag();
                String oldValue = mTagET.getText().toString();
                if(!StringUtils.isBlank(tag)){
                    oldValue = oldValue.trim();
                    // Toggles the tag. Example: field "red big", tapping "blue" gives "red blue".
                    // Tapping "big" removes it from result and from the text, giving "red ".
                    if(!result.contains(tag)){
                        result.add(tag);
                        if(!StringUtils.isBlank(oldValue)){
                            oldValue += " " + tag;
                        }else{
                            oldValue = tag;
                        }
                    }else{
                        result.remove(tag);
                        // Pattern.quote matches the tag text literally. The lookarounds only match
                        // where the tag sits between spaces or the string ends, so removing "big"
                        // leaves "bigger" alone.
                        oldValue = oldValue.replaceAll("(?<![^ ])" + Pattern.quote(tag) + "(?![^ ])", "");
                        oldValue = oldValue.trim();
                        // After a removal a trailing space is added so the user can type the next
                        // tag at once. An empty field therefore becomes a single space.
                        oldValue = oldValue + " " ;
                    }
                }
                // setText fires afterTextChanged, which rebuilds result from this text, so the
                // text decides the final selection.
                mTagET.setText(oldValue);
                mTagET.setSelection(oldValue.length());
            }
        }else{
            CategoryVO item = mCategoryAdpter.getItem(position);
            if(item != null){
                // Tapping a category row makes it the chosen category and shows its name in the
                // label.
                setCurrentProductCategoryVo(item);
            }
        }
    }
    
    /**
     * hide soft input <br>
     * if has inputing item then hide the soft input before
     * 
     * @return is has inputing item<br>
     * 
     *         true -- :has inputing item and hide finish<br>
     *         false -- :hasn't inputing item
     */
    private boolean hideSoftInput(){
        // Called before tab switches and on list touch-down, so an open inline edit is closed
        // first.
        boolean hasInputingItem = false;
        if(currentShowAdapter != null && currentShowAdapter.isInputing()){
            currentShowAdapter.hideSoftInput();
            hasInputingItem = true;
        }
        return hasInputingItem;
    }

    @Override
    public boolean canShowPopupwindow(int position) {
        // No edit/delete popup for the last row, for the row being edited, or while any row has
        // inline input open.
        return !(position == currentShowAdapter.getCount()-1 ||  position == currentShowAdapter.getEditPosition() || (currentShowAdapter != null && currentShowAdapter.isInputing())) ;
    }

    @Override
    public MyDeleteListView.PopupwindowShowConfig getConfig(int position) {
        MyDeleteListView.PopupwindowShowConfig config = new MyDeleteListView.PopupwindowShowConfig();
        // Editing is always offered. For categories, delete is offered only when the item's
        // product count is 0; tags keep whatever delete setting the new config starts with.
        config.setCanModify(true);
        if(!isShowTagAdapter()){
              CategoryVO item = mCategoryAdpter.getItem(position);
              config.setCanDelete(item.getProductCount() == 0);
        }
        return config;
    }

    @Override
    public void onDelete(AdapterView<?> parent, int position) {
        // Sends the delete for the row at this position in whichever list is shown; the row
        // disappears only after the server's 200 reply.
        boolean isTag = isShowTagAdapter();
        if(isTag){
            TagVO tagVo = mTagAdpter.getItem(position);
            removeTag(tagVo);
        }else{
            CategoryVO categoryVo = mCategoryAdpter.getItem(position);
            removeCategory(categoryVo);
        }
    }

    @Override
    public void onModify(AdapterView<?> parent, int position) {
        // Puts the row into inline edit mode by recording its position in the visible adapter;
        // canShowPopupwindow reads this through getEditPosition.
        currentShowAdapter.setEditPosition(position);
    }

    @Override
    public void onAddCategory(String category) {
        // Called by CategoryAdpter with a typed name; goes straight to the server request.
        saveCategory(category);
    }

    @Override
    public void onModifyCategory(CategoryVO vo,String categoryName) {
        // Called by CategoryAdpter when an inline edit is submitted.
        modifyCategory(vo, categoryName);
    }

    @Override
    public void onAddTag(String tag) {
        // Called by TagAdpter with a typed tag; the new tag is only added to the list, not
        // selected.
        saveTag(tag);
    }

    @Override
    public void onModifyTag(TagVO vo,String tag) {
        // Called by TagAdpter when an inline tag edit is submitted.
        modifyTag(vo, tag);
    }
}
