/*
 * Runs a keyword search against one of five backends, chosen by an integer search type from the
 * launching intent, and shows the results in a list or a no-data tip. The type read in initPreData
 * decides which list adapter initView creates, and the Enter key listener sends the typed keyword
 * to the matching search method. Four searches go through mClient and parse the raw response body
 * with mGson inside a Runnable handed to submit. Product search instead uses httpLoader with a
 * listener that shows and removes the loading dialog. Parsed lists go to showListView and most
 * empty or failed results go to showErrorView; both switch the result views, fill or clear the
 * shared adapter and hide the keyboard.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.biz.ProductBiz;
import com.torbeno.android.hotshop.domain.customer.CustomerListResp;
import com.torbeno.android.hotshop.domain.product.GetOrderListResp;
import com.torbeno.android.hotshop.domain.product.SearchCustomersReq;
import com.torbeno.android.hotshop.domain.product.SearchOrdersReq;
import com.torbeno.android.hotshop.domain.product.SearchProductReq;
import com.torbeno.android.hotshop.domain.product.SearchProductResp;
import com.torbeno.android.hotshop.domain.shop.GetCompanyResp;
import com.torbeno.android.hotshop.domain.shop.GetProductResp;
import com.torbeno.android.hotshop.domain.vo.CompanyLstVO;
import com.torbeno.android.hotshop.domain.vo.CustomerInfoVO;
import com.torbeno.android.hotshop.domain.vo.ModelLstVO;
import com.torbeno.android.hotshop.domain.vo.ModelVO;
import com.torbeno.android.hotshop.domain.vo.OrderVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.http.SimpleHttpRespListener;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.AbstractAdapter;
import com.torbeno.android.hotshop.ui.adapter.AdminiModelAdapter;
import com.torbeno.android.hotshop.ui.adapter.CustomerManagerAdapter;
import com.torbeno.android.hotshop.ui.adapter.OrderManagerAdapter;
import com.torbeno.android.hotshop.ui.adapter.product.ProductItemAdapter;
import com.torbeno.android.hotshop.ui.dialog.ProductOperDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;
import com.google.gson.JsonParseException;

import java.util.List;

import org.apache.http.Header;

/**
 * Activity for searching orders, customers, products and companies
 * 
 * -----------------
 * */

public class SearchActivity extends BaseActivity {

    private static final String TAG = "SearchActivity";

    /**
     * Search type codes read from the INTENT_SEARCHTYPE extra. Each code selects both the adapter
     * built in initView and the search method the Enter key calls. Types 0, 1, 2 and 4 get an
     * adapter; type 3 (company) does not.
     */
    public static final int SEARCHTYPE_ORDER = 0;
    public static final int SEARCHTYPE_CUSTOMER = 1;
    public static final int SEARCHTYPE_PRODUCT = 2;
    public static final int SEARCHTYPE_COMPANY = 3;
    public static final int SEARCHTYPE_PRODUCT2 = 4;

    /**
     * Default when the launching intent carries no search type. It matches no branch, so no
     * adapter is made and Enter only consumes the key.
     */
    private static final int SEARCHTYPE_INVALID = -1;

    /**
     * Extra keys read in initPreData. An order search only runs when the ORDER_STATUS extra is
     * non-blank.
     */
    public static final String INTENT_ORDERSTATUS = "ORDER_STATUS";
    public static final String INTENT_SEARCHTYPE = "SEARCH_TYPE";
    
    /**
     * Parameters for the company search (recomCode, proviceId) and the product2 search (uid).
     * initPreData overwrites the empty-string defaults, and getStringExtra returns null for an
     * absent extra, so these can be null at search time.
     */
    private String proviceId = "";
	private String recomCode = "";
	private String uid = "";

    /**
     * Shared by initView, showListView and showErrorView. Holds the adapter for the current search
     * type, or null for the company and invalid types, so the code here checks it for null or
     * tests it with instanceof before use.
     */
    private AbstractAdapter mAdapter;

    // UI
    public EditText etSearchWord;

    public LinearLayout btnClear;
    public Button btnCancel;
    private TextView mNoDataTip;
    private ListView mListView;
    private RelativeLayout layoutContent;

    /**
     * Status filter sent with order searches. searchType stays fixed for the activity's life once
     * initPreData has read it.
     */
    private String orderStatus;
    private int searchType;

    private ProductOperDialog productOperDialog;
    private ProductBiz productBiz;

    /**
     * Id of the managed loading dialog built in onCreateDialog. removeDialog discards the
     * instance, so each showDialog call builds a fresh TipDialog.
     */
    public static final int DIALOG_LOADING = 1001;

    /**
     * Must run before initView, because the adapter choice there reads the searchType set here.
     */
    @Override
    protected void initPreData() {
        // init intent data
        searchType = getIntent().getIntExtra(INTENT_SEARCHTYPE,SEARCHTYPE_INVALID);
        orderStatus = getIntent().getStringExtra(INTENT_ORDERSTATUS);
        proviceId = getIntent().getStringExtra("proviceId");
        recomCode = getIntent().getStringExtra("recomCode");
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initView() {
        etSearchWord = (EditText) findViewById(R.id.search_word);
        btnClear = (LinearLayout) findViewById(R.id.search_clear);
        btnCancel = (Button) findViewById(R.id.search_cancel);
        mNoDataTip = (TextView) findViewById(R.id.no_items_tip);

        layoutContent = (RelativeLayout) findViewById(R.id.layout_content);

        mListView = (ListView) findViewById(R.id.listview);

        // Only the order, customer, PRODUCT and PRODUCT2 types get an adapter. For the company and
        // invalid types, mAdapter stays null, and setAdapter then receives null.
        if (searchType == SEARCHTYPE_ORDER) {
            mAdapter = new OrderManagerAdapter(this);
        } else if (searchType == SEARCHTYPE_CUSTOMER) {
            mAdapter = new CustomerManagerAdapter(this);
        } else if (searchType == SEARCHTYPE_PRODUCT) {
            // The product adapter is built with two null arguments. showListView clears its online
            // items before it adds new ones.
            mAdapter = new ProductItemAdapter(this, null, null);
        } else if(searchType == SEARCHTYPE_PRODUCT2){
        	mAdapter = new AdminiModelAdapter(this);
        }

        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void initTop() {
        enableTop(false);
    }

    /**
	 * ----------------------------------------------
	 * 
	 * @see 初始化监听
	 *      ----------------------------------------
	 *      -------
	 */
    @Override
    protected void initListener() {
        // Clearing the text also fires the TextWatcher below. Because the text is now blank, that
        // watcher hides the clear button and all result views.
        btnClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etSearchWord.setText("");
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finish() closes the screen.
                AustriaUtil.hideSoftKeyPad(SearchActivity.this,etSearchWord);
                finish();
            }
        });
        // 监听搜索的键盘的回车事件
        etSearchWord.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v,int keyCode,KeyEvent event) {
                // Returns true only for a key-down Enter with non-blank text, which consumes that
                // event. Every other key, the key-up of Enter and Enter on blank text fall through
                // to default handling.
                boolean ret = false;
                // The ACTION_DOWN check stops one Enter press from running the search twice, since
                // the listener also receives the ACTION_UP event.
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && KeyEvent.ACTION_DOWN == event.getAction()
                        && StringUtils.isNotBlank(etSearchWord.getText()
                                .toString())) {

                    // An order search with a blank status does nothing, but the Enter is still
                    // consumed, as it is for SEARCHTYPE_INVALID.
                    if (searchType == SEARCHTYPE_ORDER
                            && StringUtils.isNotBlank(orderStatus)) {
                         searchOrders(orderStatus,etSearchWord.getText()
                         .toString());
                    } else if (searchType == SEARCHTYPE_CUSTOMER) {
                        searchCustomes(etSearchWord.getText().toString());
                    } else if (searchType == SEARCHTYPE_PRODUCT) {
                        searchProduct(etSearchWord.getText().toString());
                    }else if (searchType == SEARCHTYPE_COMPANY) {
                        searchCompanys(etSearchWord.getText().toString());
                    }else if(searchType == SEARCHTYPE_PRODUCT2){
                    	searchProduct2(etSearchWord.getText().toString());
                    }

                    ret = true;
                }
                return ret;
            }
        });
        //监听文字编辑改变事件
        etSearchWord.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s,int start,int before,int count) {
                // Reads the field rather than s. Whenever the text becomes blank, including after
                // btnClear, the results area, list and no-data tip are all hidden. Non-blank text
                // only reveals the clear button and leaves old results on screen until the next
                // search finishes.
                String content = etSearchWord.getText().toString();
                if (StringUtils.isBlank(content)) {
                    btnClear.setVisibility(View.INVISIBLE);
                    layoutContent.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    mNoDataTip.setVisibility(View.GONE);
                } else {
                    btnClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s,int start,
                    int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Focus and keyboard are requested at the end of initListener so typing can start at once.
        etSearchWord.requestFocus();
        AustriaUtil.showSoftKeyPad(this,etSearchWord);

    }

    @Override
    public Dialog onCreateDialog(int id,Bundle args) {
        Dialog dialog;
        // Only DIALOG_LOADING is built here. Any other id returns null without asking the
        // superclass.
        switch (id) {
            case DIALOG_LOADING:
                dialog = new TipDialog(this,
                        getString(R.string.common_dialog_loading));
                break;

            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    /**
     * ---------------------------------------- 订单查询
     * ----------------------------------------
     */
    private void searchOrders(String status,String key) {
        // With no client or no connection, the method returns at once: no dialog, no request and
        // no error view, so the screen does not change.
        if (mClient == null || !isConnected) {
            return;
        }
        // Shown before the request is sent. Both callbacks below remove it, so the dialog closes
        // on success and on failure.
        showDialog(DIALOG_LOADING);
        Log.d(TAG,">>>>>> SearchOrders(), start");
        SearchOrdersReq searchOrdersReq = new SearchOrdersReq();
        searchOrdersReq.setStatus(status);
        searchOrdersReq.setKey(key);

        // Both callbacks call the superclass first, then pass their view work as a Runnable to
        // submit. The Runnable removes the dialog before it inspects the body.
        mClient.searchOrders(searchOrdersReq,new AustriaAsynchResponseHandler(
                mClient) {
            @Override
            public void onSuccess(final int status,final Header[] headers,
                    final byte[] body) {
                super.onSuccess(status,headers,body);
                submit(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog(DIALOG_LOADING);
                        // An empty or missing body is treated the same as a search with no hits.
                        if (body == null || body.length == 0) {
                            showErrorView();
                            return;
                        } else {
                            String json = new String(body);
                            Log.d(TAG,
                                    ">>>>>> SearchOrders().json="
                                            + json);

                            // dataList is assigned inside the condition below, so the else branch
                            // receives the parsed list. A response passes only with errorCode 200
                            // and a non-empty data list; for example, errorCode 200 with zero
                            // orders still shows the no-data tip.
                            List<OrderVO> dataList = null;
                            GetOrderListResp resp = mGson.fromJson(json,
                                    GetOrderListResp.class);
                            if (resp == null || resp.getErrorCode() != 200
                                    || resp.getData() == null
                                    || (dataList = resp.getData()) == null
                                    || dataList.size() == 0) {
                                showErrorView();
                                return;
                            } else {
                                showListView(dataList);
                            }
                        }
                    }

                });
            }

            @Override
            public void onFailure(final int status,final Header[] headers,
                    final byte[] body,final Throwable e) {
                super.onFailure(status,headers,body,e);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG,">>>>>> SearchOrders(), fail, status = "
                                + status);
                        removeDialog(DIALOG_LOADING);
                        showErrorView();
                    }
                };
                submit(r);
            }

        });
    }
    
    /**
	 * 查询产品列表
	 */
	private void searchProduct(String key) {
		// Unlike the other searches, this one has no client or connection check. The request goes
		// through httpLoader, and the listener's onShowDialog and onDismissDialog callbacks open
		// and close the loading dialog instead of explicit calls.
		SearchProductReq req = new SearchProductReq();
		req.setKey(key);
		
		httpLoader.searchProduct(req,0,
				new SimpleHttpRespListener(this) {

					@Override
					protected void onShowDialog(int reqCode,Object userData) {
						SearchActivity.this.showDialog(DIALOG_LOADING);
					}

					@Override
					protected void onDismissDialog(int reqCode,Object userData) {
						SearchActivity.this.removeDialog(DIALOG_LOADING);
					}

					@Override
					public void onResponse(int code,Object jsonObject,
							int reqCode,Object userData) {
						// super.onResponse runs first for every code. Only code 1 with isSuccess()
						// fills the list; any other outcome leaves the current views as they are
						// and does not show the no-data tip.
						super.onResponse(code,jsonObject,reqCode,userData);
						switch (code) {
						case 1:
							SearchProductResp resp = (SearchProductResp) jsonObject;
							// A successful response goes to showListView without an emptiness
							// check, so zero products shows an empty list view rather than the
							// no-data tip.
							if(resp.isSuccess()){
								List<ProductVO> list = resp.getData();
								SearchActivity.this.showListView(list);
							}

							break;

						default:
							break;
						}
					}

				},0);

	}

    /**
     * ---------------------------------------- 客户查询
     * ----------------------------------------
     */
    private void searchCustomes(String key) {
        // Same guard as the order search: nothing happens without a client and a connection.
        if (mClient == null || !isConnected) {
            return;
        }
        showDialog(DIALOG_LOADING);
        SearchCustomersReq req = new SearchCustomersReq();
        req.setKey(key);
        Log.d(TAG,">>>>>> searchCustomer(), start");

        mClient.searchCustomer(req,new AustriaAsynchResponseHandler(
                mClient) {

            @Override
            public void onSuccess(final int status,final Header[] headers,
                    final byte[] body) {
                super.onSuccess(status,headers,body);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        removeDialog(DIALOG_LOADING);
                        if (body == null || body.length == 0) {
                            showErrorView();
                            return;
                        } else {
                            String json = new String(body);
                            Log.d(TAG,
                                    ">>>>>> SearchCustomes().json="
                                            + json);

                            CustomerListResp resp = mGson.fromJson(json,
                                    CustomerListResp.class);
                            // Success needs errorCode 200, the same code the order search expects,
                            // and at least one customer in data.
                            if (resp == null || resp.getErrorCode() != 200
                                    || resp.getData() == null
                                    || resp.getData().size() == 0) {
                                showErrorView();
                                return;
                            } else {
                                List<CustomerInfoVO> dataList = resp.getData();
                                if (dataList == null || dataList.size() == 0) {
                                    showErrorView();
                                    return;
                                } else {
                                    showListView(dataList);
                                }
                            }
                        }
                    }

                };
                submit(r);
            }

            @Override
            public void onFailure(final int status,final Header[] headers,
                    final byte[] body,final Throwable e) {
                super.onFailure(status,headers,body,e);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG,">>>>>> SearchOrders(), fail, status = "
                                + status);
                        removeDialog(DIALOG_LOADING);
                        showErrorView();
                    }
                };
                submit(r);
            }

        });

    }
    
  //查询商家
    private void searchCompanys(String key) {
    	// Same guard as the other mClient searches, so without a connection Enter only consumes
    	// the key.
    	if (mClient == null || !isConnected) {
            return;
        }
        showDialog(DIALOG_LOADING);
        Log.d(TAG,">>>>>> searchCustomer(), start");
        
        // recomCode and proviceId come from the intent and are null when the launcher did not
        // supply them.
        mClient.getCompanyListJson(recomCode,proviceId, key, new AustriaAsynchResponseHandler(mClient) {
        	
            @Override
            public void onSuccess(final int status,final Header[] headers,
                    final byte[] body) {
                super.onSuccess(status,headers,body);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        removeDialog(DIALOG_LOADING);
                        if (body == null || body.length == 0) {
                            showErrorView();
                            return;
                        } else {
                            String json = new String(body);
                            Log.d(TAG,
                                    ">>>>>> SearchCustomes().json="
                                            + json);

                            GetCompanyResp resp;
                            // Malformed JSON is caught here and shown as no data. Among the
                            // mClient searches, only this one catches parse errors.
                            try {
                                resp = mGson.fromJson(json,
                                        GetCompanyResp.class);
                            } catch (JsonParseException ex) {
                                showErrorView();
                                return;
                            }
                            // The company and product2 searches treat errorCode 0 as success,
                            // while the order and customer searches require 200. A company
                            // response passes only with errorCode 0 and a non-empty data.list.
                            if (resp == null || resp.getErrorCode() != 0
                                    || resp.getData() == null
                                    || resp.getData().getList() == null
                                    || resp.getData().getList().size() == 0) {
                                showErrorView();
                                return;
                            } else {
                                CompanyLstVO cyVo = resp.getData();
                                if (cyVo.getList() == null || cyVo.getList().size() == 0) {
                                    showErrorView();
                                    return;
                                } else {
                                    // Passes the inner list, not the CompanyLstVO wrapper.
                                    showListView(cyVo.getList());
                                }
                            }
                        }
                    }

                };
                submit(r);
            }

            @Override
            public void onFailure(final int status,final Header[] headers,
                    final byte[] body,final Throwable e) {
                super.onFailure(status,headers,body,e);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG,">>>>>> SearchOrders(), fail, status = "
                                + status);
                        removeDialog(DIALOG_LOADING);
                        showErrorView();
                    }
                };
                submit(r);
            }

        });
	}
    
    //查询产品
    private void searchProduct2(String key){
    	if (mClient == null || !isConnected) {
            return;
        }
        showDialog(DIALOG_LOADING);
        Log.d(TAG,">>>>>> searchCustomer(), start");
        // uid from the intent is sent with the keyword to fetch the product list.
        mClient.getProductListJson(uid,key, new AustriaAsynchResponseHandler(mClient) {
        	
            @Override
            public void onSuccess(final int status,final Header[] headers,
                    final byte[] body) {
                super.onSuccess(status,headers,body);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        removeDialog(DIALOG_LOADING);
                        if (body == null || body.length == 0) {
                            showErrorView();
                            return;
                        } else {
                            String json = new String(body);
                            Log.d(TAG,
                                    ">>>>>> SearchCustomes().json="
                                            + json);

                            GetProductResp resp = mGson.fromJson(json,
                                    GetProductResp.class);
                            // Success needs errorCode 0 and a non-empty data.plist. Those ModelVO
                            // items feed the AdminiModelAdapter built for SEARCHTYPE_PRODUCT2.
                            if (resp == null || resp.getErrorCode() != 0
                                    || resp.getData() == null
                                    || resp.getData().getPlist() == null
                                    || resp.getData().getPlist().size() == 0) {
                                showErrorView();
                                return;
                            } else {
                                ModelLstVO cyVo = resp.getData();
                                if (cyVo.getPlist() == null || cyVo.getPlist().size() == 0) {
                                    showErrorView();
                                    return;
                                } else {
                                    // showListView also installs the item click listener that
                                    // returns a chosen ModelVO.
                                    showListView(cyVo.getPlist());
                                }
                            }
                        }
                    }

                };
                submit(r);
            }

            @Override
            public void onFailure(final int status,final Header[] headers,
                    final byte[] body,final Throwable e) {
                super.onFailure(status,headers,body,e);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG,">>>>>> SearchOrders(), fail, status = "
                                + status);
                        removeDialog(DIALOG_LOADING);
                        showErrorView();
                    }
                };
                submit(r);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Used for empty, unparsable and failed responses. It reveals the content area with the
     * no-data tip, hides the list, empties the adapter when one exists and hides the keyboard.
     */
    public void showErrorView() {
        this.layoutContent.setVisibility(View.VISIBLE);
        this.mListView.setVisibility(View.GONE);
        this.mNoDataTip.setVisibility(View.VISIBLE);
        // some search types have no adapter
        if (mAdapter != null) {
            mAdapter.clearAll();
        }
        AustriaUtil.hideSoftKeyPad(this,etSearchWord);
    }

    /**
     * Takes an untyped list and casts it by adapter type, so the element type must match the
     * search that produced it: CustomerInfoVO for customers, OrderVO for orders, ProductVO for
     * products and ModelVO for product2. For products, the online items are cleared before the new
     * ones are added. With a null adapter, no branch runs and only the views change.
     */
    public void showListView(List<?> list) {
        layoutContent.setVisibility(View.VISIBLE);
        this.mListView.setVisibility(View.VISIBLE);
        this.mNoDataTip.setVisibility(View.GONE);

        if (mAdapter instanceof CustomerManagerAdapter) {
            ((CustomerManagerAdapter) mAdapter).updateList((List<CustomerInfoVO>) list);
        } else if (mAdapter instanceof OrderManagerAdapter) {
            ((OrderManagerAdapter) mAdapter).updateList((List<OrderVO>) list);
        } else if (mAdapter instanceof ProductItemAdapter) {
            ((ProductItemAdapter) mAdapter).clearAllOnline();
            ((ProductItemAdapter) mAdapter).updateItems((List<ProductVO>) list);
        }else if (mAdapter instanceof AdminiModelAdapter) {
        	// A new click listener replaces the old one on each product2 result. It takes the item
        	// at the clicked position from the adapter's current data, returns it as the
        	// PRODUCT_VO extra with RESULT_OK and closes the screen. That result reaches an
        	// activity that started this one for a result.
        	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                 @Override
                 public void onItemClick(AdapterView<?> parent,View view,int position,
                         long id) {
                     Log.d(TAG,"------> position=" + position + ",id=" + id);
                    ModelVO mProduct2VO = (ModelVO) mAdapter.getData().get(position);

                     Intent data = new Intent();
                     data.putExtra("PRODUCT_VO",mProduct2VO);

                     setResult(RESULT_OK,data);
                     finish();
                 }
             };
             mListView.setOnItemClickListener(listener);
        	((AdminiModelAdapter) mAdapter).updateList((List<ModelVO>) list);
        }
        AustriaUtil.hideSoftKeyPad(this,etSearchWord);
    }
}
