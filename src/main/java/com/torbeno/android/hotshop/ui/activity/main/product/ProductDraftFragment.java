/*
 * Lists the signed-in user's draft products and offers edit and delete for each through a
 * ProductOperDialog. The view is inflated once and reused when the fragment's view is recreated,
 * with isInit as the guard. Each onResume clears the adapter and reloads drafts in a background
 * AsyncTask that copies the first SKU's amount and price onto each product. Selecting an item
 * stores it in currentProductVO, which the dialog's edit and delete listeners then act on.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.biz.ProductBiz;
import com.torbeno.android.hotshop.commons.ProductTypeCst;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.product.ProductItemAdapter;
import com.torbeno.android.hotshop.ui.dialog.ProductOperDialog;
import com.torbeno.android.hotshop.ui.fragment.BaseFragment;
import com.garvetor.saleschampion.R;

import java.util.List;

/**
 * 草稿商品列表。
 */
public class ProductDraftFragment extends BaseFragment implements
        ProductItemAdapter.ProductOperateListener {
    private static final String PRODUCT_TYPE = ProductTypeCst.TYPE_STATUSDRAFT;
    private static final String PRODUCT_SORT = "desc";

    private View view;
    /** 编辑列表 */
    private ListView mListView;
    /** 商品列表适配器 */
    private ProductItemAdapter mAdapter;
    /** 当前项 */
    ProductVO currentProductVO;
    /** 商品操作dialog */
    ProductOperDialog productOperDialog;
    /** 商品业务操作层 */
    private ProductBiz productBiz;

    /**
     * The listeners are built once and read currentProductVO at click time, so they act on the
     * latest selection.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            productOperDialog.dismiss();
        }
    };
    View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            productOperDialog.dismiss();
            // Opens the edit screen with request code 256, passing the draft's id, pid and the
            // product itself.
            IntentManager.goProductEditActivityForResult(ProductDraftFragment.this, false,
                    currentProductVO.getId(), currentProductVO.getPid(), currentProductVO, 256);
        }
    };
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            productOperDialog.dismiss();
            // The row is removed from the list only when productBiz reports the delete succeeded;
            // otherwise the list is unchanged.
            boolean b = productBiz.delete(currentProductVO);
            if (b) {
                mAdapter.removeContent(currentProductVO);
            }
        }
    };

    private boolean isInit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // 判断当前状态是否初始化过
        if (!isInit) {
            // On the first call only; later calls reuse this view after detaching it from its old
            // parent, because a view that still has a parent cannot be added to a new container.
            view = inflater.inflate(R.layout.fragment_product_draft, null);
            // Must run after view is assigned, since initViews looks up the list inside it.
            initViews();
        } else {
            // 去掉父容器中对当前view的引用
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * 首次创建时初始化商品业务操作层。
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView runs before this, so isInit is still false during the first inflate;
        // ProductBiz is created once per fragment instance.
        if (!isInit) {
            productBiz = new ProductBiz(getActivity());
        }
        isInit = true;
    }

    @Override
    protected void initViews() {
        mListView = (ListView) view.findViewById(R.id.product_list);
        mAdapter = new ProductItemAdapter((BaseActivity) getActivity(), this,
                null);
        mListView.setAdapter(mAdapter);
    }

    protected void refreshView() {
        resetAdapter();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears and reloads, so drafts edited or deleted elsewhere show up when the
        // user returns.
        refreshView();
    }

    /**
     * 读取草稿商品。
     */
    private void loadData() {
        AsyncTask<Void, Void, List<ProductVO>> task = new AsyncTask<Void, Void, List<ProductVO>>() {
            @Override
            protected List<ProductVO> doInBackground(Void... params) {
                // When not logged in the task returns null, and that null is passed to
                // updateItems.
                if (getAppApplication().getIsLogin()) {
                    // 仅草稿数据。
                    List<ProductVO> productVOs = productBiz.query4Draft(
                            BizCoreDataManager.getInstance(mApplication)
                                    .getUserInfo().getId());
                    // 设置价格和库存
                    for (ProductVO productVO : productVOs) {
                        // Only the first SKU is copied; a product with no SKUs keeps its own
                        // amount and price.
                        for (ProductSkuVO productSkuVO : productVO
                                .getProductSkus()) {
                            productVO.setAmount(productSkuVO.getAmount());
                            productVO.setPrice(productSkuVO.getPrice());
                            // 只取第一个SKU的数据，取完后退出循环。
                            break;
                        }
                    }
                    return productVOs;
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<ProductVO> result) {
                super.onPostExecute(result);
                mAdapter.updateItems(result);
                // The empty view is attached after the first load, so the no-product placeholder
                // does not show before data arrives.
                mListView.setEmptyView(view
                        .findViewById(R.id.product_list_no_product));
            }
        };
        task.execute();
    }

    private void resetAdapter() {
        if (mAdapter != null) {
            // Clears old rows before loadData fills the list again.
            mAdapter.clearAllOnline();
        }
    }

    @Override
    public void onProductVoSelected(ProductVO productVO) {
        // 赋值
        currentProductVO = productVO;
        // 商品操作Dialog。
        productOperDialog = new ProductOperDialog(getActivity(),
                currentProductVO, editClickListener, null, null,
                deleteClickListener, cancelClickListener);
        productOperDialog.show();
    }

    /**
     * 重试上传。 草稿数据不能进行上传操作。
     */
    @Override
    public boolean retryUpload(ProductVO productVO) {
        // Returns false for every draft, since drafts are never uploaded.
        return false;
    }

}
