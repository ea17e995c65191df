/*
 * Hosts two fragments in one container and swaps between them with show and hide, and builds the
 * date-picker and payment-confirmation dialogs those fragments ask for by id. The two tab buttons
 * call switchFragment, which hands off to loadFragment. loadFragment adds a fragment under a tag
 * the first time, afterwards only shows or hides it, and records the visible one in
 * currentFragmentType. That type is saved in onSaveInstanceState, and on recreation onCreate finds
 * the fragments by tag and shows the saved one. onCreateDialog reads static fields on
 * ScanManagerFragment and ProductOrderFragment, so those must be set before the matching
 * showDialog call.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.usr.BaseResp;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.ui.fragment.ProductOrderFragment;
import com.torbeno.android.hotshop.ui.fragment.ScanManagerFragment;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.LogUtil;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class OrderActivity extends BaseActivity {

    /**
     * Ids passed to showDialog; onCreateDialog switches on them to decide which dialog to build.
     */
    public static final int DIALOG_FIRST_ORDER = 1001;

    public static final int DIALOG_SHARE_FIRST_ORDER = 1002;

    public static final int STARTDATE_DIALOG_ID = 1003;
    public static final int ENDDATE_DIALOG_ID = 1004;

    public static final int DIALOG_FINISH = 1005;

    public static final int DIALOG_LOADING = 1006;

    /**
     * This second pair of date ids serves ProductOrderFragment, while the first pair (1003, 1004)
     * serves ScanManagerFragment.
     */
    public static final int STARTDATE_DIALOG2_ID = 1007;
    public static final int ENDDATE_DIALOG2_ID = 1008;

    /**
     * Supplies the id, session and client sent with the payment confirmation; while it is null
     * that request is not sent.
     */
    private LoginVO mLogin;

    private Button btn_message,btn_call;
    private ImageView tv_back;

    /**
     * After recreation these are found again only through the tags "message" and "call" that
     * loadFragment gives them.
     */
    private ScanManagerFragment scanFragment;
    private ProductOrderFragment callFragment;

    public static final int MESSAGE_FRAGMENT_TYPE = 1;
    public static final int CALL_FRAGMENT_TYPE = 2;
    /**
     * Holds the type loadFragment last showed; it stays -1 until the first load, and onCreate
     * restores only values above 0.
     */
    public int currentFragmentType = -1;


    @Override
    protected void initPreData() {
        // mLogin stays null when getUserInfo() returns null. The confirm dialog checks it before
        // use.
        if(null!=BizCoreDataManager.getInstance(this).getUserInfo()){
            mLogin = BizCoreDataManager.getInstance(this).getLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups need the content view that initLayout sets to already be in place.
        btn_message=(Button) findViewById(R.id.btn_message);
        btn_call=(Button) findViewById(R.id.btn_call);
        tv_back=(ImageView) findViewById(R.id.top_back);
        btn_message.setOnClickListener(onClicker);
        btn_call.setOnClickListener(onClicker);
        tv_back.setOnClickListener(onClicker);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // On recreation the fragments are looked up by tag rather than created again; e.g. a saved
        // type 2 finds both, and loadFragment(2) shows callFragment and hides scanFragment.
        if (savedInstanceState != null) {
            int type = savedInstanceState.getInt("currentFragmentType");

            scanFragment = (ScanManagerFragment) fragmentManager.findFragmentByTag("message");
            callFragment = (ProductOrderFragment) fragmentManager.findFragmentByTag("call");

            if(type> 0){
                loadFragment(type);
            }
        }else{
            // If no fragment is tagged "message", loadFragment creates the scan fragment as the
            // first screen; otherwise the existing one replaces the container's content.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment mainFragment = fragmentManager.findFragmentByTag("message");
            if(mainFragment != null){
                transaction.replace(R.id.fl_content, mainFragment);
                transaction.commit();
            }else {
                loadFragment(MESSAGE_FRAGMENT_TYPE);
            }
        }
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onCreate show the same tab after recreation; -1 is written if nothing has been
		// loaded yet.
		outState.putInt("currentFragmentType", currentFragmentType);
	}
	
	private View.OnClickListener onClicker = new View.OnClickListener() {
	    
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.top_back:
                OrderActivity.this.finish();
            	break;
            case R.id.btn_message:
            	// Both buttons are set together, so the pair always shows the same tab state: the
            	// ...1 drawables for the message tab and the ...2 drawables for the call tab.
            	btn_message.setBackgroundResource(R.drawable.order_left1);
                btn_call.setBackgroundResource(R.drawable.order_right1);
                switchFragment(MESSAGE_FRAGMENT_TYPE);
                break;
            case R.id.btn_call:
            	btn_message.setBackgroundResource(R.drawable.order_left2);
                btn_call.setBackgroundResource(R.drawable.order_right2);
                switchFragment(CALL_FRAGMENT_TYPE);
                break;
            default:
                break;
            }
        }
    };
    /**
     * Only types 1 and 2 reach loadFragment and any other value does nothing here, whereas
     * loadFragment itself treats every value other than 2 as the message type.
     */
    private void switchFragment(int fragmentType) {
        switch (fragmentType) {
            case MESSAGE_FRAGMENT_TYPE:
                loadFragment(MESSAGE_FRAGMENT_TYPE);

                break;
            case CALL_FRAGMENT_TYPE:
                loadFragment(CALL_FRAGMENT_TYPE);

                break;
            default:
                break;
        }

    }

    /**
     * Builds one transaction that adds or shows the requested fragment and hides the other, so
     * both stay attached and keep their state while only one is visible.
     */
    private void loadFragment(int fragmentType) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentType == CALL_FRAGMENT_TYPE) {
            // On first use the fragment is added with a tag; later calls only show it, so its view
            // is not rebuilt.
            if (callFragment == null) {
                callFragment = new ProductOrderFragment();
                transaction.add(R.id.fl_content, callFragment, "call");
            } else {
                transaction.show(callFragment);
            }

            if (scanFragment != null) {
                transaction.hide(scanFragment);
            }

            currentFragmentType = CALL_FRAGMENT_TYPE;
        } else {
            if (scanFragment == null) {
                scanFragment = new ScanManagerFragment();
                transaction.add(R.id.fl_content, scanFragment, "message");
            } else {
                transaction.show(scanFragment);
            }

            if (callFragment != null) {
                transaction.hide(callFragment);
            }

            currentFragmentType = MESSAGE_FRAGMENT_TYPE;
        }
        // commitAllowingStateLoss lets this run even after state has been saved; a change made
        // then may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

	
	@Override
	protected void initTop() {
		// The shared title bar is turned off, because this layout has its own back button and tab
		// buttons.
		enableTop(false);

	}
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_order);

	}
	@Override
	protected void initView() {

	}

    @Override
    public Dialog onCreateDialog(int id, Bundle bundle) {
        switch (id) {
        case DIALOG_FINISH:
            return new ConfirmDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Removed rather than dismissed, so a later showDialog(DIALOG_FINISH) builds a
                    // new ConfirmDialog.
                    removeDialog(DIALOG_FINISH);

                    if (AustriaUtil.isNetworkAvailable(OrderActivity.this)) {
                        // Without a client or a login, the tap only closes the dialog and sends
                        // nothing.
                        if(mClient!=null && mLogin!=null){
                            showDialog(DIALOG_LOADING);
                            // The order id comes from the static field on ScanManagerFragment, so
                            // it must hold the chosen order when the user confirms.
                            mClient.scanPayedJson(mLogin.getId(), mLogin.getSessionId(), mLogin.getClient(),ScanManagerFragment.mOrderId , new AustriaAsynchResponseHandler(mClient) {
                                @Override
                                public void onFailure(int statusCode, Header[] headers,
                                                      byte[] responseBody, Throwable error) {
                                    super.onFailure(statusCode, headers, responseBody, error);
                                    removeDialog(DIALOG_LOADING);
                                    LogUtil.e("------------------login response error");
                                    AustriaUtil.toast(getBaseContext(), "确定收款失败");
                                }
                                @Override
                                public void onSuccess(int statusCode, Header[] headers,
                                                      byte[] responseBody) {
                                    super.onSuccess(statusCode, headers, responseBody);
                                    removeDialog(DIALOG_LOADING);
                                    // A null or empty body only closes the loading dialog and
                                    // shows no message.
                                    if (responseBody != null && responseBody.length > 0) {
                                        String jsonRaw = new String(responseBody);
                                        BaseResp resp = mGson.fromJson(jsonRaw,BaseResp.class);
                                        if (resp != null) {
                                            // Error code 0 shows success and calls
                                            // ScanManagerFragment.refreshView, code 1 shows the
                                            // server's moreInfo text, and any other code shows
                                            // nothing.
                                            switch (resp.getErrorCode()) {
                                                case 0:
                                                    AustriaUtil.toast(getBaseContext(), "确定收款成功");
                                                    ScanManagerFragment.refreshView();
                                                    break;
                                                case 1:
                                                    AustriaUtil.toast(getBaseContext(), resp.getMoreInfo());
                                                    break;
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }else{
                        AustriaUtil.toast(OrderActivity.this, R.string.common_network_unavaiable);
                    }
        
                }
            },new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeDialog(DIALOG_FINISH);
                }
            },
                    "是否确定收款？");

        case DIALOG_LOADING:
            return new TipDialog(this, getString(R.string.common_dialog_loading));
        case STARTDATE_DIALOG_ID:
            // The starting date is read from ScanManagerFragment's static start fields;
            // DatePickerDialog takes the month as zero-based.
            return new DatePickerDialog(this,3,
                    ScanManagerFragment.mStartDateSetListener,
                    ScanManagerFragment.mStartYear,
                    ScanManagerFragment.mStartMonth,
                    ScanManagerFragment.mStartDay);
        case ENDDATE_DIALOG_ID:
            return new DatePickerDialog(this,3,
                    ScanManagerFragment.mEndDateSetListener,
                    ScanManagerFragment.mEndYear,
                    ScanManagerFragment.mEndMonth,
                    ScanManagerFragment.mEndDay);
        // The same pickers for ProductOrderFragment, which keeps its own static date fields and
        // listeners.
        case STARTDATE_DIALOG2_ID:
            return new DatePickerDialog(this,3,
                    ProductOrderFragment.mStartDateSetListener,
                    ProductOrderFragment.mStartYear,
                    ProductOrderFragment.mStartMonth,
                    ProductOrderFragment.mStartDay);
        case ENDDATE_DIALOG2_ID:
            return new DatePickerDialog(this,3,
                    ProductOrderFragment.mEndDateSetListener,
                    ProductOrderFragment.mEndYear,
                    ProductOrderFragment.mEndMonth,
                    ProductOrderFragment.mEndDay);
        }
        // Ids without a case here go to the superclass.
        return super.onCreateDialog(id,bundle);
    }

}
