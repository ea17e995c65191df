/*
 * Shows one product's page in a WebView and lets the seller edit it, put it on sale, take it off
 * sale or delete it from a dialog opened by the right nav button. The product arrives as the
 * serializable PRODUCT extra. Edit opens the edit screen for a result with request code 256. The
 * sale and delete actions each show a processing dialog, send an async request through mClient and
 * parse the Gson reply in the callback. A successful sale change updates productVo's status, marks
 * it changed and reloads the page; a successful delete or edit finishes the activity, and finish
 * reports PRODUCT_DELETE or the updated PRODUCT back to the caller.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.product.DeleteProductReq;
import com.torbeno.android.hotshop.domain.product.DeleteProductResp;
import com.torbeno.android.hotshop.domain.product.OnSaleProductReq;
import com.torbeno.android.hotshop.domain.product.OnSaleProductResp;
import com.torbeno.android.hotshop.domain.product.OutOfSaleProductReq;
import com.torbeno.android.hotshop.domain.product.OutOfSaleProductResp;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.BaseWebActivity;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.ProductOperDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class ProductDetailActivity extends BaseWebActivity implements
        BaseActivity.OnNavRightListener {

    /** 操作dialog */
    public static final int DIALOG_PRODUCT_OPER = 1001;
    /** Loading dialog */
    private static final int DIALOG_LOADING = 1002;
    /** Processing dialog */
    private static final int DIALOG_PROCESSING = 1003;

    /** 商品 */
    ProductVO productVo;
    String shopName;
    /** 定义WebView */
    private WebView webView;
    /**
     * Kept in a field so the confirm dialog's own click listeners can dismiss it; it is not a
     * managed dialog, so showDialog and removeDialog never touch it.
     */
    private ConfirmDialog deleteDialog;

    /**
     * Set after a successful on-sale or off-sale change or an edit; finish reads it to decide
     * whether to return the updated productVo.
     */
    private boolean isChanged = false;
    /**
     * Set only after a confirmed delete; in finish it takes precedence over isChanged.
     */
    private boolean isDeleted = false;
    
    private void setChanged() {
        isChanged = true;
    }
    
    private void setDeleted() {
        isDeleted = true;
    }
    
    /**
     * The result is set before super.finish so the caller receives it. Delete wins over change: a
     * product put on sale and then deleted reports only PRODUCT_DELETE. With neither flag set no
     * result is set, so the caller gets the default RESULT_CANCELED.
     */
    @Override
    public void finish() {
        if(isDeleted) {
            Intent data = new Intent();
            data.putExtra("PRODUCT_DELETE", true);
            setResult(RESULT_OK, data);      
        }else if (isChanged) {
            Intent data = new Intent();
            data.putExtra("PRODUCT", productVo);
            setResult(RESULT_OK, data);        
        }
        super.finish();
    }

    @Override
    protected void initPreData() {
        // The caller must supply PRODUCT, since onNavRight and refreshProductDetailPage read
        // productVo without a null check.
        productVo = (ProductVO) this.getIntent().getSerializableExtra(
                "PRODUCT");
        shopName = BizCoreDataManager.getInstance(this).getShop().getName();
    }

    @Override
    protected void initTop() {
        enableTop(true);
        enableBack(true);
        enableLeftNav(true, R.drawable.ic_bar_product);
        // 商品操作
        enableRightNav(true, R.string.shop_product_detail_operate);
        enableNormalTitle(true, R.string.common_preview);
        setOnNavRightListener(this);
    }

    @Override
    public void onNavRight() {
        // A locked product gets a toast instead of the operations dialog.
        if(productVo.isUpdateLock()) {
            AustriaUtil.toast(this, R.string.product_is_locked);
            return;
        }
        // showDialog caches one dialog per id; every button in that dialog calls removeDialog, so
        // the next tap builds a fresh dialog bound to the current productVo and its status.
        showDialog(DIALOG_PRODUCT_OPER);
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_product_detail);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        webView = (WebView) this.findViewById(R.id.webview);
        // 设置使WebView能够执行JavaScript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置滚动条
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // 设置WebViewClient
        webView.setWebViewClient(new CommonWebViewClient());
        webView.setWebChromeClient(new CommonWebChromeClient());

        // Requesting focus on touch lets the page take keyboard input; returning false leaves the
        // touch for the WebView to handle as usual.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                webView.requestFocus();
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Loads the page once at start; the sale actions call refreshProductDetailPage again after
        // a status change.
        refreshProductDetailPage();
    }

    private void refreshProductDetailPage() {
        String url = productVo.getProductUrl();
        // A null or blank product URL falls back to a fixed default page.
        if (StringUtils.isBlank(url)) {
            url = "http://www.shop.example/app/";
        }
        // Runs before loadUrl so whatever synCookies prepares for this url is in place for the
        // first request.
        synCookies(this, url);
        webView.loadUrl(url);
        // The fade-in replays on every refresh, including the reload after a sale status change.
        webView.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.fade_in));
    }

    /**
     * 展示Dialog
     * 
     * @param id
     * @return
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Called by showDialog only when no dialog with this id is cached. The loading and
        // processing ids return plain TipDialogs that showDialog then displays, and any other id
        // goes to super.
        Dialog dialog = null;
        switch (id) {
        case DIALOG_PRODUCT_OPER:
            // The five listeners are, in order, edit, on sale, off sale, delete and cancel; each
            // removes the dialog first so it is rebuilt on the next open.
            ProductOperDialog productOperDialog = new ProductOperDialog(this,
                    productVo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeDialog(DIALOG_PRODUCT_OPER);
                            if (productVo != null) {
                                edit(productVo.getId());
                            }
                        }
                    }, new View.OnClickListener() { // 上架
                        @Override
                        public void onClick(View v) {
                            removeDialog(DIALOG_PRODUCT_OPER);
                            Log.d("WebActivity", "上架" + productVo.getId());
                            if (productVo != null) {
                                onSale(productVo.getId());
                            }
                        }
                    }, new View.OnClickListener() { // 下架
                        @Override
                        public void onClick(View v) {
                            removeDialog(DIALOG_PRODUCT_OPER);
                            Log.d("WebActivity", "下架" + productVo.getId());
                            if (productVo != null) {
                                outOfSale(productVo.getId());
                            }
                        }
                    }, new View.OnClickListener() { // 删除
                        @Override
                        public void onClick(View v) {
                            removeDialog(DIALOG_PRODUCT_OPER);
                            confirmDeleteProduct();
                        }
                    }, new View.OnClickListener() { // 取消
                        @Override
                        public void onClick(View v) {
                            removeDialog(DIALOG_PRODUCT_OPER);
                        }
                    });
            dialog = productOperDialog;
            // The dialog is shown here so its window can be stretched to fill the screen right
            // after; showDialog also shows the returned dialog.
            productOperDialog.show();
            productOperDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                    WindowManager.LayoutParams.FILL_PARENT);
            break;
        // 加载中
        case DIALOG_LOADING:
            TipDialog loading = new TipDialog(this, getString(R.string.common_dialog_loading));
            dialog = loading;
            break;
        // 处理中
        case DIALOG_PROCESSING:
            TipDialog processDialog = new TipDialog(this,
                    getString(R.string.common_dialog_process));
            dialog = processDialog;
            break;
        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }

    /**
     * 删除
     */
    private void confirmDeleteProduct() {
        // Confirm sends the delete request and then dismisses at once; the request is async, so
        // the processing dialog carries on after this one closes.
        deleteDialog = new ConfirmDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(productVo != null) {
                    delProduct(productVo.getId());
                }
                deleteDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        }, getResources().getString(R.string.common_confirm_delete));
        deleteDialog.show();
    }

    private void edit(String productID) {
        // If the login check fails, the method returns without opening the edit screen.
        if (!AustriaUtil.checkLogin(this)) {
            return;
        }
        // Request code 256 is the one onActivityResult matches.
        IntentManager.goProductEditActivityForResult(this, false, productID,
                null, null, 256);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 256 counts. The edited product from the PRODUCT extra
        // replaces productVo, and the activity finishes at once, so finish hands that edited
        // product to this screen's caller instead of reloading the page.
        if (requestCode == 256
                && resultCode == RESULT_OK) {           
            setChanged();   
            productVo = (ProductVO)data.getSerializableExtra("PRODUCT");
            finish();         
        }
    }

    private void delProduct(String productID) {
        // With no client or no connection the method returns silently, with no dialog or toast;
        // onSale and outOfSale use the same guard.
        if ((mClient == null) || (!isConnected)) {
            return;
        }
        // Removed by removeDialog in both the success and the failure callback.
        showDialog(DIALOG_PROCESSING);

        DeleteProductReq req = new DeleteProductReq();
        req.setId(productID);
        mClient.deleteProduct(req,
                new AustriaAsynchResponseHandler(mClient) {
                    @Override
                    public void onSuccess(final int status, Header[] headers,
                            final byte[] body) {
                        super.onSuccess(status, headers, body);
                        // The UI work is wrapped in a Runnable and handed to submit instead of
                        // running directly in the network callback.
                        Runnable r = new Runnable() {
                            public void run() {
                                removeDialog(DIALOG_PROCESSING);
                                // An empty or missing body counts as failure.
                                if (body == null || body.length <= 0) {
                                    toast(R.string.product_delete_failure_and_tip);
                                    return;
                                }
                                // Decoded with the platform's default charset.
                                String content = new String(body);
                                Log.d("WebActivity", ">>>>>> delete.product.json:" + content);
                                DeleteProductResp resp = mGson.fromJson(
                                        content, DeleteProductResp.class);
                                if (resp != null) {
                                    // Success needs both errorCode 200 and data true. For example,
                                    // errorCode 200 with data false or null, or errorCode 500,
                                    // each shows the failure text followed by moreInfo.
                                    switch (resp.getErrorCode()) {
                                    case 200:// 删除商品成功
                                        if (resp.getData() != null && resp.getData()) {
                                            toast(R.string.product_delete_ok);                                                                                     
                                            // Marked before finish so finish returns
                                            // PRODUCT_DELETE rather than the product.
                                            setDeleted();
                                            finish();
                                        } else {
                                            toast(getString(R.string.product_delete_failure) + resp.getMoreInfo());
                                        }
                                        break;
                                    default:
                                        // 更多的错误信息
                                        toast(getString(R.string.product_delete_failure) + resp.getMoreInfo());
                                        break;
                                    }
                                } else {
                                    // Gson returns null for content such as the literal null,
                                    // which gets the generic failure tip.
                                    toast(R.string.product_delete_failure_and_tip);
                                }
                            }
                        };
                        submit(r);
                    }

                    @Override
                    public void onFailure(final int status, Header[] headers,
                            byte[] body, Throwable e) {
                        super.onFailure(status, headers, body, e);
                        Runnable r = new Runnable() {
                            public void run() {
                                removeDialog(DIALOG_PROCESSING);
                                // The HTTP status is formatted into the server failure message.
                                toast(getString(
                                        R.string.product_delete_failure_server_tip,
                                        status));
                            }
                        };
                        submit(r);
                    }
                });
    }

    /**
     * Follows the same steps as delProduct, but on success it stays on this screen and reloads the
     * page instead of finishing.
     */
    private void onSale(String productID) {
        if ((mClient == null) || (!isConnected)) {
            return;
        }
        showDialog(DIALOG_PROCESSING);
        OnSaleProductReq req = new OnSaleProductReq();
        req.setId(productID);
        mClient.onSale(req, new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onSuccess(final int status, Header[] headers,
                    final byte[] body) {
                super.onSuccess(status, headers, body);
                Runnable r = new Runnable() {
                    public void run() {
                        removeDialog(DIALOG_PROCESSING);
                        if (body == null || body.length <= 0) {
                            toast(R.string.product_onsale_failue_and_tip);
                            return;
                        }
                        String content = new String(body);
                        Log.d("WebActivity", ">>>>>> onsale.product.json:" + content);
                        OnSaleProductResp resp = mGson.fromJson(
                                content, OnSaleProductResp.class);
                        if (resp != null) {
                            switch (resp.getErrorCode()) {
                            case 200:// 上架成功
                                if (resp.getData() != null && resp.getData()) {
                                    toast(R.string.product_onsale_ok);
                                    // Updating the local copy means the next operations dialog and
                                    // the result returned by finish both see ONSALE.
                                    productVo.setStatus(ProductStatus.ONSALE.toString());
                                    setChanged();
                                    refreshProductDetailPage();
                                } else {
                                    toast(getString(R.string.product_onsale_failue) + resp.getMoreInfo());
                                }
                                break;
                            default:
                                // 更多的错误信息
                                toast(getString(R.string.product_onsale_failue) + resp.getMoreInfo());
                                break;
                            }
                        } else {
                            toast(R.string.product_onsale_failue_and_tip);
                        }
                    }
                };
                submit(r);
            }

            @Override
            public void onFailure(final int status, Header[] headers,
                    byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                Runnable r = new Runnable() {
                    public void run() {
                        removeDialog(DIALOG_PROCESSING);
                        toast(getString(
                                R.string.product_onsale_failue_server_tip,
                                status));
                    }
                };
                submit(r);
            }
        });
    }

    /**
     * Mirror of onSale, with the product set to INSTOCK on success.
     */
    private void outOfSale(String productID) {
        if ((mClient == null) || (!isConnected)) {
            return;
        }
        showDialog(DIALOG_PROCESSING);
        OutOfSaleProductReq req = new OutOfSaleProductReq();
        req.setId(productID);
        mClient.outOfSale(req, new AustriaAsynchResponseHandler(
                mClient) {
            @Override
            public void onSuccess(final int status, Header[] headers,
                    final byte[] body) {
                super.onSuccess(status, headers, body);
                Runnable r = new Runnable() {
                    public void run() {
                        removeDialog(DIALOG_PROCESSING);
                        if (body == null || body.length <= 0) {
                            toast(R.string.product_outsale_failue_and_tip);
                            return;
                        }
                        String content = new String(body);
                        Log.d("WebActivity", ">>>>>> outofsale.product.json:" + content);
                        OutOfSaleProductResp resp = mGson.fromJson(
                                content, OutOfSaleProductResp.class);
                        if (resp != null) {
                            switch (resp.getErrorCode()) {
                            case 200:// 下架成功
                                if (resp.getData() != null && resp.getData()) {
                                    toast(R.string.product_outsale_ok);
                                    // Marks the local product INSTOCK so finish returns it with
                                    // the new status.
                                    productVo.setStatus(ProductStatus.INSTOCK.toString());
                                    setChanged();
                                    refreshProductDetailPage();
                                }else {
                                    toast(getString(R.string.product_outsale_failue) + resp.getMoreInfo());
                                }
                                break;
                            default:
                                // 更多的错误信息
                                toast(getString(R.string.product_outsale_failue) + resp.getMoreInfo());
                                break;
                            }
                        } else {
                            toast(R.string.product_outsale_failue_and_tip);
                        }
                    }
                };
                submit(r);
            }

            @Override
            public void onFailure(final int status, Header[] headers,
                    byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                Runnable r = new Runnable() {
                    public void run() {
                        removeDialog(DIALOG_PROCESSING);
                        toast(getString(
                                R.string.product_outsale_failue_and_tip,
                                status));
                    }
                };
                submit(r);
            }
        });
    }

    /**
     * 消息提示
     * 
     * @param tip
     */
    private void toast(String tip) {
        // Shows a toast from a text; the overload below takes a string resource id.
        AustriaUtil.toast(this, tip);
    }

    private void toast(int tip) {
        AustriaUtil.toast(this, tip);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and closes the screen only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            // Checked after goBack: once no history is left the product page is showing again, so
            // the operations button hidden by shouldOverrideUrlLoading comes back.
            if (webView.canGoBack() == false) {
                // 将右上角换成商品操作
                enableRightNav(true, R.string.shop_product_detail_operate);
            }
        } else {
            finish();
        }
    }

    public class CommonWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The progress indicator is hidden only when loading reaches 100.
            if (newProgress == 100) {
                // 网页加载完成
                enableProgress(false);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Keeps link navigation inside this WebView and hides the product operations while away from
     * the product page.
     */
    public class CommonWebViewClient extends WebViewClient {
        @Override
        // 在webView中打开网页
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            enableProgress(true);
            // The link loads in this view, and returning true stops the system from opening it
            // elsewhere.
            view.loadUrl(url);
            // 浏览下一页时隐藏商品操作
            enableRightNav(false, R.string.shop_product_detail_operate);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides the indicator so it does not stay visible after a failed load.
            enableProgress(false);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
     
            // Hides progress, then keeps the default SSL error handling from super.
            enableProgress(false);
            super.onReceivedSslError(view, handler, error);
        }
    }
}
