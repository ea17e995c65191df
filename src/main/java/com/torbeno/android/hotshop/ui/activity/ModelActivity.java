/*
 * Lists product models through AdminiModelAdapter and hands a chosen model back to the caller. The
 * list comes from the product list cached in BizCoreDataManager when that list is non-empty.
 * Otherwise it comes from a network request, whose parsed result is both cached and shown. The top
 * bar's search button opens a product search for a result; when that search returns a model with
 * RESULT_OK, the model is passed back under "PRODUCT_VO" and this screen finishes. The login read
 * in initPreData supplies the promoter id used by both the search and the network request.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.shop.GetProductResp;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.ModelLstVO;
import com.torbeno.android.hotshop.domain.vo.ModelVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.main.shop.SearchActivity;
import com.torbeno.android.hotshop.ui.adapter.AdminiModelAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ModelActivity extends BaseActivity {
    /**
     * Id of the loading dialog, which is built in onCreateDialog and shown only while the network
     * request runs.
     */
    private static final int DIALOG_LOADING = 1001;
    private LoginVO            mLogin;
    private AdminiModelAdapter mAdapter;
    /**
     * Passed to the adapter in initView; initPreData replaces it with the "modelId" intent extra,
     * which is null when the extra is missing.
     */
    private String modelId="";


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a TipDialog with the loading text for DIALOG_LOADING; any other id falls through to
     * the base implementation.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args){
        Dialog ret = null;
        switch (id) {
        case DIALOG_LOADING:
            ret = new TipDialog(this, getString(R.string.common_dialog_loading));
            break;
        }
        return ret != null ? ret : super.onCreateDialog(id, args);
    }

    @Override
    protected void initTop(){
        enableTop(true);
        enableBack(true);
        enableNormalTitle(true, "产品型号选择");
        enableRightNav(true, R.string.common_search);
        setOnNavRightListener(new OnNavRightListener(){
            @Override
            public void onNavRight(){
                // The search result returns through onActivityResult under request code 100.
                IntentManager.goSearchForResult(ModelActivity.this, SearchActivity.SEARCHTYPE_PRODUCT2, "", "", mLogin.getPromoters().getId(), 100);
            }
        });
    }

    @Override
    protected void initLayout(){
        setContentView(R.layout.activity_admini_model);
    }

    @Override
    protected void initView(){
        ListView list = (ListView) findViewById(R.id.admini_product_id_list);
        mAdapter = new AdminiModelAdapter(this,modelId);
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initPreData(){
        // mLogin is set only when user info is stored; otherwise it stays null and the promoter id
        // cannot be read from it.
        if (BizCoreDataManager.getInstance(this).getUserInfo() != null) {
            mLogin = BizCoreDataManager.getInstance(this).getLogin();
        }
        modelId = getIntent().getStringExtra("modelId");
    }

    @Override
    protected void initData(){
        loadProductList();

    }

    @Override
    protected void initListener(){
    	
    }

    @Override
    protected void initErrorView(){

    }

    /**
     * Fills the adapter from the cache when it can, else from the server; a null or empty cached
     * list always leads to a request.
     */
    private void loadProductList(){
    	 String keyword = "";
         List<ModelVO> companyList = new ArrayList<ModelVO>();

         if (getAppApplication() != null  && BizCoreDataManager.getInstance(this).getmProviceList() != null) {
        	 List<ModelVO> list = BizCoreDataManager.getInstance(this).getmProductList();
        	 if(list!=null && list.size()>0){
        		 // Clearing first means the adapter holds only the cached list, not rows left from
        		 // an earlier fill.
        		 mAdapter.clear();
        		 mAdapter.update(list);
                 return;
        	 }
         }
    	// The dialog is removed in onFinish, which the handler reaches after either success or
    	// failure.
    	showDialog(DIALOG_LOADING);
    	mClient.getProductListJson(mLogin.getPromoters().getId(), keyword , new AustriaAsynchResponseHandler(mClient){
    		
    		@Override
    		public void onSuccess(int status, Header[] headers, byte[] body){
    			super.onSuccess(status, headers, body);
    			 // An empty or missing body leaves the list unchanged.
    			 if (body != null && body.length > 0) {
    	                String json = new String(body);
    					GetProductResp resp = (GetProductResp) mGson.fromJson(json, GetProductResp.class);
    					// Only errorCode 0 with non-null data updates the list; any other code
    					// leaves the adapter as it was.
    					if(resp!=null && resp.getErrorCode() == 0 &&resp.getData()!=null){
    						
    						ModelLstVO idVo= resp.getData();
    						// Caching before display lets the next load of this screen take the
    						// cache branch instead of a request.
    						BizCoreDataManager.getInstance(ModelActivity.this).setmProductList(idVo.getPlist());
    		    			mAdapter.clear();
    		    			mAdapter.update(idVo.getPlist());
    					}
    	           
    			 }
    		}

    		@Override
    		public void onFailure(int status, Header[] headers, byte[] body, Throwable e){
    			super.onFailure(status, headers, body, e);
    		}

    		@Override
    		public void onFinish(){
    			super.onFinish();
    			removeDialog(DIALOG_LOADING);
    		}
    	});
    
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // 100 is the request code that initTop passes to goSearchForResult.
        case 100:
            if (resultCode == RESULT_OK && data != null) {
                // The selected model is forwarded under the same "PRODUCT_VO" key; a cancelled
                // search or missing data leaves this screen open.
                ModelVO product2VO = (ModelVO) data.getSerializableExtra("PRODUCT_VO");
                Intent i = new Intent();
                i.putExtra("PRODUCT_VO", product2VO);
                setResult(RESULT_OK,i);
                finish();
            }
            break;
        }
        
    }
}
