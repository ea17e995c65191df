/*
 * Shows a paged product list for one chosen sort type, with a top bar that opens a dialog to
 * switch sort type. On start it first fills the list from files cached on disk. It then asks the
 * server for the sort types, and once they arrive the phase flag moves from activity to product
 * and the first page of products is requested. Pull-down and pull-up both go through reqByRefresh
 * and reqProducts, which share the page index and the paging flag; a short page turns paging off
 * until another sort type is chosen. The sort-type response and full product pages are written to
 * cache files for the next start.
 */
package com.torbeno.android.hotshop.ui.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.torbeno.android.hotshop.domain.home.GetHomeActivityReq;
import com.torbeno.android.hotshop.domain.home.GetHomeActivityResp;
import com.torbeno.android.hotshop.domain.home.GetHomeProductsReq;
import com.torbeno.android.hotshop.domain.home.GetHomeProductsResp;
import com.torbeno.android.hotshop.domain.vo.HProductVO;
import com.torbeno.android.hotshop.domain.vo.HSortTypeVO;
import com.torbeno.android.hotshop.domain.vo.HomeVO;
import com.torbeno.android.hotshop.network.FragmentAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.adapter.SalesProductsAdapter;
import com.torbeno.android.hotshop.ui.dialog.PsortDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.FileUtil;
import com.torbeno.android.hotshop.utils.LogUtil;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * Receives the list's refresh and load-more callbacks, clicks on the top bar, and the sort
 * dialog's listener calls.
 */
public class SalesFragment extends BaseMainFragment implements XListView.IXListViewListener, View.OnClickListener, PsortDialog.OnSortConditionChangedListener {
    private final static int REQUEST_ACTIVITY = 0;
    private final static int REQUEST_PRODUCT = 1;
    /**
     * Phase flag: REQUEST_ACTIVITY until a sort-type response with data arrives, then
     * REQUEST_PRODUCT, and it never goes back. Being static, it is shared by every instance and
     * keeps its value when the fragment is recreated in the same process.
     */
    private static int mRequest = REQUEST_ACTIVITY;

    /**
     * Handle of the latest products request. reqProducts cancels it while unfinished before
     * sending another, so an older products request is not left running beside a new one.
     */
    private RequestHandle mProductHandle;

    /**
     * Name of the cache file for the raw sort-type response.
     */
    private static final String ACTIVITY_FILE_NAME = "activities";
    /**
     * Product caches are kept per sort type, prefixed with the sort value; for a sort value "x"
     * the file is "x_products".
     */
    private static final String PRODUCT_FILE_NAME = "products";

    /**
     * Clickable top bar holding the title of the current sort type; a click opens the sort dialog.
     */
    private View mDefaultHiddenTopView;
    private XListView mList;
    private SalesProductsAdapter mProductsAdapter;

    /**
     * Sort types from the server or the cache, null until one of them loads; mSortIndex indexes
     * into this list.
     */
    private List<HSortTypeVO> mPsort;
    private int mSortIndex;

    private TextView mTxtPsort;

    /**
     * Zero-based number of the next page to request. It rises by one only after a full page, and
     * reqBySort resets it to 0.
     */
    private int mCurrentPageIndex = 0;

    /**
     * Used both as the requested page size and as the threshold that decides whether more pages
     * exist.
     */
    private final int mCurrentPageSize = 20;

    /**
     * Goes false after a page shorter than mCurrentPageSize; from then on refresh and load-more
     * only stop their indicators. Only reqBySort sets it back to true.
     */
    private boolean isAllow2Paged = true;
    private final int lastShowFirstPosition = 0;

    /**
     * Set before the activity request is sent. It goes back to false only when that request ends
     * without loading the activity list, so a later pull-down can try again.
     */
    private boolean initDataFromServer = false;

    @Override
    protected View initLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_sales, null);
        return view;
    }

    @Override
    protected void initData() {
        // The cached response is shown first so the list has content while the server answers.
        String body = getActivites();
        if (!StringUtils.isBlank(body)) {
            initActivites(body);
        }

        // Runs even when the cache was used, so the sort types and products get refreshed from the
        // server.
        getHomeActivity();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        mDefaultHiddenTopView = findViewById(R.id.sales_topbar_ll);
        // The title TextView sits inside the top bar, so it is looked up from that view.
        mTxtPsort = (TextView) mDefaultHiddenTopView.findViewById(R.id.sales_activity_title_tv);
        mDefaultHiddenTopView.setOnClickListener(this);

        mList = (XListView) findViewById(R.id.home_id_list);

        // Both pull directions are enabled and routed to onRefresh and onLoadMore below.
        mList.setPullLoadEnable(true);
        mList.setPullRefreshEnable(true);
        mList.setXListViewListener(this);

        mProductsAdapter = new SalesProductsAdapter(getActivity());
        mList.setAdapter(mProductsAdapter);
    }

    /**
     * 顶部刷新
     * 
     * 无论加载更多，还是顶部刷新，都需要判断是否允许2页请求
     */
    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            // Without the sort list no products request can be built, so while still in the
            // activity phase a pull-down retries the sort types instead.
            if (mRequest == REQUEST_ACTIVITY) {
                // 首次还未请求到活动信息，再次请求活动信息
                getHomeActivity();
                return;
            }
            else {
                if (isAllow2Paged) {
                    // The request uses mCurrentPageIndex as it stands, so the adapter is cleared
                    // only when that index is still 0.
                    reqByRefresh();
                }
                else {
                    mList.stopRefresh();
                    AustriaUtil.toast(getActivity(), "没有可以加载的数据了..");
                }
            }
        }
    }

    /**
     * 底部加载更多
     * 
     * 无论加载更多，还是顶部刷新，都需要判断是否允许2页请求
     */
    @Override
    public void onLoadMore() {
        // No phase check here; before the sort list loads, reqByRefresh just stops the indicators
        // and returns.
        if (getActivity() != null) {
            if (isAllow2Paged) {
                reqByRefresh();
            }
            else {
                mList.stopLoadMore();
                AustriaUtil.toast(getActivity(), "没有可以加载的数据了..");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.sales_topbar_ll: {
                // The dialog receives the current sort list, possibly null, and this fragment as
                // its listener.
                PsortDialog sortDialog = new PsortDialog(getActivity(), R.style.fullHalfTransDialog, mPsort, this);
                sortDialog.show();
                break;
            }
        }
    }

    /**
     * Shows the title of the current sort type; with a null list it returns, and with an empty
     * list the title text is left unchanged.
     */
    private void fillActivity() {
        if (mPsort == null) {
            return;
        }

        if (mPsort.size() > 0) {
            mTxtPsort.setText(mPsort.get(mSortIndex).getTitle());
        }
    }

    /**
     * Requests the sort types from the server, caches the response and starts the first products
     * request on success. Each request starts only while initDataFromServer is false.
     */
    private void getHomeActivity() {
        // Set before sending and cleared only by onFinish while still in the activity phase, so a
        // second request cannot start while one is pending or after one has succeeded.
        if (initDataFromServer) {
            return;
        }

        if (AustriaUtil.isNetworkAvailable(getActivity())) {
            initDataFromServer = true;
            final GetHomeActivityReq req = new GetHomeActivityReq();
            // The client call is made on a new thread; each callback hands its work to submit
            // before touching fields or views.
            new Thread(new Runnable() {

                @Override
                public void run() {

                    mClient.getHomeActivityReq(req, new FragmentAsynchResponseHandler(mClient, SalesFragment.this) {

                        @Override
                        public void onSuccess(int status, Header[] headers, final byte[] body) {
                            super.onSuccess(status, headers, body);
                            submit(new Runnable() {

                                @Override
                                public void run() {
                                    if ((body != null) && (body.length > 0)) {
                                        try {
                                            String str = new String(body);
                                            GetHomeActivityResp resp = mGson.fromJson(str, GetHomeActivityResp.class);
                                            if (resp != null) {
                                                final int errorCode = resp.getErrorCode();
                                                switch (errorCode) {
                                                    // HttpStatus.SC_OK is 200. It is compared with the
                                                    // error code inside the response body, not with the
                                                    // HTTP status.
                                                    case HttpStatus.SC_OK:
                                                        // 缓存数据
                                                        cacheActivity(str);

                                                        HomeVO vo = resp.getData();
                                                        if (vo != null) {
                                                            // Switching phase here makes onFinish keep
                                                            // initDataFromServer true and lets onRefresh request
                                                            // products.
                                                            mRequest = REQUEST_PRODUCT;

                                                            mPsort = vo.getSortTypes();
                                                            mSortIndex = 0;
                                                            fillActivity();

                                                            Log.d(TAG, "------> 该去请求商品数据了");
                                                            reqByRefresh();

                                                            return;
                                                        }
                                                    // A null data object falls through from the SC_OK
                                                    // case to here and ends with the failure toast.
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                        catch (Exception ex) {
                                            LogUtil.e(ex.getMessage());
                                        }
                                    }
                                    toast(R.string.home_get_activity_failure);
                                }

                            });
                        }

                        @Override
                        public void onFailure(int status, Header[] headers, byte[] body, Throwable throwable) {
                            super.onFailure(status, headers, body, throwable);
                            submit(new Runnable() {

                                @Override
                                public void run() {
                                    toast(R.string.home_get_activity_failure);
                                }

                            });
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                            submit(new Runnable() {

                                @Override
                                public void run() {
                                    // onFinish runs after both success and failure; the flag is
                                    // cleared only if no sort list was loaded, so a later
                                    // pull-down or network change can retry.
                                    if (mRequest == REQUEST_ACTIVITY) {
                                        initDataFromServer = false;
                                    }
                                    mList.stopRefresh();
                                    mList.stopLoadMore();
                                }

                            });
                        }

                    });

                }

            }).start();
        }
        else {
            // Offline the flag is left false, so the request can be retried later.
            mList.stopRefresh();
            mList.stopLoadMore();
            toast(R.string.common_network_unavaiable);
        }
    }

    @Override
    public void reqBySort(int index) {
        // Out-of-range indexes and a missing sort list are ignored.
        if (index < 0 || mPsort == null || index >= mPsort.size())
            return;

        // Choosing the current sort type again keeps the loaded list and page index.
        if (mSortIndex == index)
            return;

        // A new sort type restarts from an empty list at page 0, and paging is enabled again for
        // it.
        mProductsAdapter.clearAll();
        mCurrentPageIndex = 0;

        if (mSortIndex != index) {
            isAllow2Paged = true;
        }

        mSortIndex = index;
        // The choice is saved to preferences, but initActivites starts at index 0 whatever was
        // saved.
        mSettingPreferences.setPsortIndex(index);
        String showContent = mPsort.get(mSortIndex).getTitle();
        String value = mPsort.get(mSortIndex).getValue();
        mTxtPsort.setText(showContent);

        GetHomeProductsReq req = new GetHomeProductsReq();
        req.setSort(value);
        req.setPage(mCurrentPageIndex);
        req.setSize(mCurrentPageSize);
        reqProducts(req);
    }

    /**
     * 下拉刷新和上拉加载更多，都是这个方法
     */
    public void reqByRefresh() {
        // Stops the indicators and returns until the sort list has loaded and mSortIndex is within it.
        if (mPsort == null || mPsort.size() <= mSortIndex) {
            // Both indicators are stopped so the pull gesture does not stay in its loading state.
            mList.stopRefresh();
            mList.stopLoadMore();
            return;
        }

        // Sort value of the current type; page and size come from the shared paging state.
        String value = mPsort.get(mSortIndex).getValue();

        GetHomeProductsReq req = new GetHomeProductsReq();
        req.setSort(value);
        req.setPage(mCurrentPageIndex);
        req.setSize(mCurrentPageSize);
        reqProducts(req);
    }

    /**
     * Sends one products request and applies its page to the list. On success it clears the
     * adapter for page 0, caches full pages and advances the page index, or turns paging off after
     * a short page.
     */
    private void reqProducts(final GetHomeProductsReq req) {
        if (getActivity() == null) {
            return;
        }

        // cancel(true) allows a running request to be interrupted.
        if (mProductHandle != null && !mProductHandle.isFinished()) {
            mProductHandle.cancel(true);
        }

        // When paging is off, this else branch runs as well, stopping the indicators and showing
        // the network toast.
        if (AustriaUtil.isNetworkAvailable(getActivity()) && isAllow2Paged) {
            mProductHandle = mClient.getHomeProductsReq(req, new FragmentAsynchResponseHandler(mClient, this) {

                @Override
                public void onSuccess(final int status, Header[] headers, final byte[] body) {
                    super.onSuccess(status, headers, body);
                    submit(new Runnable() {

                        @Override
                        public void run() {
                            Log.d(TAG, "-------> reqProducts onSuccess " + status);
                            if ((body != null) && (body.length > 0)) {
                                try {
                                    final String str = new String(body);
                                    GetHomeProductsResp resp = mGson.fromJson(str, GetHomeProductsResp.class);
                                    if (resp != null) {
                                        final int errorCode = resp.getErrorCode();
                                        switch (errorCode) {
                                            case HttpStatus.SC_OK:
                                                List<HProductVO> data = resp.getData();

                                                // 如果是第一页
                                                if (mCurrentPageIndex == 0) {
                                                    mProductsAdapter.clearAll();
                                                }

                                                // 如果请求数据达到一页的条数，估计还有更多数据
                                                if (data.size() >= mCurrentPageSize) {
                                                    // 缓存数据
                                                    cacheProducts(req.getSort(), str);
                                                    mCurrentPageIndex++;
                                                }
                                                else {
                                                    // 否则，无更多数据可以加载，刷新的时候只能刷到这边了
                                                    isAllow2Paged = false;
                                                }
                                                // Items are passed to the adapter after the paging
                                                // state has been updated.
                                                mProductsAdapter.update(data);
                                                // The return skips the failure toast below, which
                                                // every other outcome reaches.
                                                return;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                catch (Exception ex) {
                                    // A null data list makes data.size() throw; that lands here
                                    // and then ends with the failure toast.
                                    LogUtil.e(ex.getMessage());
                                }
                            }
                            toast(R.string.home_get_products_failure);
                        }

                    });

                }

                @Override
                public void onFailure(int status, Header[] headers, byte[] body, Throwable throwable) {
                    super.onFailure(status, headers, body, throwable);
                    submit(new Runnable() {

                        @Override
                        public void run() {
                            toast(R.string.home_get_products_failure);
                        }

                    });
                }

                @Override
                public void onFinish() {
                    // onFinish stops both indicators whether the request succeeded or failed.
                    super.onFinish();
                    submit(new Runnable() {

                        @Override
                        public void run() {
                            mList.stopRefresh();
                            mList.stopLoadMore();
                        }

                    });
                }

            });
        }
        else {
            mList.stopRefresh();
            mList.stopLoadMore();
            toast(R.string.common_network_unavaiable);
        }
    }

    /**
     * Rebuilds the sort list from the cached response and, for the first sort type, shows its
     * cached products if any exist.
     */
    private void initActivites(String body) {
        GetHomeActivityResp resp = mGson.fromJson(body, GetHomeActivityResp.class);

        HomeVO vo = resp.getData();
        if (vo != null) {
            mPsort = vo.getSortTypes();

            mSortIndex = 0;
            fillActivity();

            // Without sort types there is no sort value to name a product cache, so nothing more
            // is loaded.
            if (mPsort == null || mPsort.isEmpty()) {
                return;
            }

            String sort = mPsort.get(mSortIndex).getValue();
            String products = getProducts(sort);
            if (!StringUtils.isBlank(products)) {
                initProducts(sort, products);
            }
        }
    }

    /**
     * Shows a cached product page through update without clearing the adapter first.
     */
    private void initProducts(String sort, String body) {
        GetHomeProductsResp resp = mGson.fromJson(body, GetHomeProductsResp.class);
        List<HProductVO> data = resp.getData();
        mProductsAdapter.update(data);
    }

    /**
     * Writes the sort-type response to its cache file. Returns false when no activity is attached
     * or when writing throws, which is only logged.
     */
    private boolean cacheActivity(String body) {
        boolean result = false;

        if (getActivity() == null) {
            return result;
        }

        try {
            result = FileUtil.writeFile(StorageUtil.createFilePath(getActivity(), ACTIVITY_FILE_NAME), body, false);
        }
        catch (Exception e) {
            Log.d(TAG, "cache activites exception", e);
        }

        return result;
    }

    /**
     * Returns null when no activity is attached or readFile returns null. If reading throws, the
     * empty builder yields an empty string, which the caller's isBlank check also skips.
     */
    private String getActivites() {
        String result = null;

        if (getActivity() == null) {
            return result;
        }

        StringBuilder body = new StringBuilder();
        try {
            body = FileUtil.readFile(StorageUtil.getFilePath(getActivity(), ACTIVITY_FILE_NAME), "UTF-8");
        }
        catch (Exception e) {
            Log.d(TAG, "get activites exception", e);
        }

        if (body != null) {
            result = body.toString();
        }

        return result;
    }

    /**
     * Writes a product response to the cache file of the given sort, using the same sort-prefixed
     * name that getProducts reads.
     */
    private boolean cacheProducts(String sort, String body) {
        boolean result = false;

        if (getActivity() == null) {
            return result;
        }

        try {
            result = FileUtil.writeFile(StorageUtil.createFilePath(getActivity(), sort + "_" + PRODUCT_FILE_NAME), body, false);
        }
        catch (Exception e) {
            Log.d(TAG, "cache products exception", e);
        }

        return result;
    }

    /**
     * Reads the product cache of one sort, with the same null and empty-string outcomes as
     * getActivites.
     */
    private String getProducts(String sort) {
        String result = null;

        if (getActivity() == null) {
            return result;
        }

        StringBuilder body = new StringBuilder();
        try {
            body = FileUtil.readFile(StorageUtil.getFilePath(getActivity(), sort + "_" + PRODUCT_FILE_NAME), "UTF-8");
        }
        catch (Exception e) {
            Log.d(TAG, "get activites exception", e);
        }

        if (body != null) {
            result = body.toString();
        }

        return result;
    }

    @Override
    protected void processNetstate() {
        super.processNetstate();

        // Requests the activities again when the network state changes. The request still goes out
        // only if none was started before.
        getHomeActivity();
    }

}
