/*
 * Base for product list screens: it shows one page at a time of server products for a type the
 * subclass supplies, with locally stored products put in front as adapter header items, and it
 * runs batch instock or onsale on selected rows. Static bit flags are shared by every instance so
 * that one list can mark the other lists as stale. A list clears its own bit once it has reloaded.
 * onCreateView inflates the view once and keeps it, onActivityCreated builds the adapter and
 * ProductBiz, and onResume calls changeSort, which reloads only when a flag bit is set or the sort
 * direction changes. Subclasses supply getProductType, getMyFlag and isDelay.
 */
package com.torbeno.android.hotshop.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.biz.ProductBiz;
import com.torbeno.android.hotshop.commons.ProductTypeCst;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.product.BetchInstockReq;
import com.torbeno.android.hotshop.domain.product.BetchInstockResp;
import com.torbeno.android.hotshop.domain.product.BetchOnsaleReq;
import com.torbeno.android.hotshop.domain.product.BetchOnsaleResp;
import com.torbeno.android.hotshop.domain.product.GetProductListReq;
import com.torbeno.android.hotshop.domain.product.GetProductListResp;
import com.torbeno.android.hotshop.domain.vo.BetchInstockErrorVO;
import com.torbeno.android.hotshop.domain.vo.BetchOperateVO;
import com.torbeno.android.hotshop.domain.vo.ProductListVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuMappingVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.http.SimpleHttpRespListener;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.FragmentAsynchResponseHandler;
import com.torbeno.android.hotshop.task.impl.ProductTask;
import com.torbeno.android.hotshop.task.service.TaskBind;
import com.torbeno.android.hotshop.task.service.TaskManager;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductManagerActivity;
import com.torbeno.android.hotshop.ui.adapter.product.ProductItemAdapter;
import com.torbeno.android.hotshop.ui.views.RefreshListView;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 商品列表界面基类（其他子类都继承该类）
 */
public abstract class BaseProductFragment extends BaseFragment implements
		ProductTask.ProductReleaseResultListener, ProductItemAdapter.ProductOperateListener,
		GestureDetector.OnGestureListener, ProductManagerActivity.OnOperateBatchProductListener,
		ProductItemAdapter.ProductSelectedStateChangedListener {
	
	/* 刷新标志位 */
	/** 自动刷新售罄列表标志位. */
	protected final static int FLAG_REFRESH_SOLDOUT = 1 << 0;
	/** 自动刷新出售中列表标志位. */
	protected final static int FLAG_REFRESH_ONSALEAT = 1 << 12;
	/** 自动刷新在售列表标志位. */
	protected final static int FLAG_REFRESH_SALES = 1 << 8;
	/** 自动刷新库存列表标志位. */
	protected final static int FLAG_REFRESH_AMOUNT = 1 << 4;
	/** 自动刷新发布中列表标志位. */
	protected final static int FLAG_REFRESH_DELAY = 1 << 16;
	/** 需要刷新的标志位掩码. */
	protected final static int FLAG_MUST_REFRESH_MASK = FLAG_REFRESH_AMOUNT
			| FLAG_REFRESH_SOLDOUT | FLAG_REFRESH_SALES | FLAG_REFRESH_DELAY
			| FLAG_REFRESH_ONSALEAT;
	/** 某个Fragment的当前联网后台自动刷新标志位. */
	protected static int onLineFlagRefresh = FLAG_MUST_REFRESH_MASK;
	/** 某个Fragment的当前本地后台自动刷新标志位. */
	protected static int backgroundFlagRefresh = FLAG_MUST_REFRESH_MASK;
	/*** 是否强制本地后台自动刷新. */
	public static boolean forcedBackgroundRefresh = false;
	
	/**外部调用的时候用于刷新初始化*/
	public static void resetState(){
		// Setting both flags to the full mask makes every list reload from the server and from
		// local storage the next time its changeSort runs.
		onLineFlagRefresh = FLAG_MUST_REFRESH_MASK;
		backgroundFlagRefresh = FLAG_MUST_REFRESH_MASK;
	}
	
	/**
	 * Used only to parse the raw product-list response bodies in loadData.
	 */
	protected final Gson mGson = new Gson();
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the fragment; onResult and retryUpload use it to defer work.
	 */
	private final Handler handler = new Handler();

	/**
	 * Guards the one-time inflation, adapter and ProductBiz setup so that all three survive when
	 * the fragment's view is destroyed and recreated; it is set only in onActivityCreated.
	 */
	private boolean isInit = false;
	/**当前的view*/
	private View view;
	private ProductItemAdapter mAdapter;
	private RefreshListView refreshListView;
	/**一次加载的最大条数*/
	protected final int MAX_ROWS = 10;
	/**下一次加载的页码*/
	protected int mCurrentPageIndex = 0;

	/**是否为降序（true代表降序，false代表升序）*/
	boolean isSortDesc = true;
	/**降序或升序*/
	String lastLoadDesc = isSortDesc ? "desc" :"asc";
	/**最后一次创建View的时候设置的type*/
	String lastLoadType;
	
	/**
	 * Stops overlapping page requests: it is set before a request is sent and cleared in onFinish.
	 */
	private boolean isLoadingData = false;

	private OnMoveDownListener onMoveDownListener;
	private ProductBiz mProductBiz;
	/**当前操作的商品*/
	protected ProductVO currentProductVO;

	private Button selectedBtn, instockBtn;
	private RelativeLayout instockRl;
	/**商铺*/
	protected ShopVO mShopVO;
	
	/**
	 * Receives touches forwarded from refreshListView; of its callbacks, only onFling does
	 * anything.
	 */
	private final GestureDetector gt = new GestureDetector(this);
	/**
	 * Down position recorded by the root layout's touch listener; -1 means no press has been
	 * recorded yet.
	 */
	private float x1 = -1, y1 = -1;
	/**
	 * Kept in step with the adapter through onInstockAllSelected and onInstockNotAllSelected, and
	 * decides whether selectedBtn selects all rows or clears them.
	 */
	private boolean isAllSelected = false;
	/**
	 * Minimum vertical fling distance, in MotionEvent coordinates, that counts as a move-down
	 * gesture.
	 */
	private final int MINLEN = 80;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls reuse the same view, which must first be detached from its old parent
		// because a View can belong to only one parent.
		if (!isInit) {
			view = inflater.inflate(R.layout.fragment_product, null);
			lastLoadType = getProductType();
			initViews();
		} else if (view.getParent() != null) { // 防止重复引用View冲突
			((ViewGroup) view.getParent()).removeView(view);
		}
		// Paired with the removal in onDestroyView, so upload results are delivered only while
		// this view exists.
		ProductTask.addListener(this);
		return view;
	}

	protected abstract String getProductType();
	
	@Override
	public void onDestroyView() {
		ProductTask.removeListener(this);
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is built here and not in onCreateView; initViews has already found
		// refreshListView by then, and initAdapter attaches the adapter to it.
		if (!isInit) {
			mShopVO = BizCoreDataManager.getInstance(mApplication).getShop();
			initAdapter();
			onInit();
		}
		isInit = true;
	}
	/**进行初始化工作*/
	protected void onInit() {
		// A subclass that overrides onInit must call super: findBgProductVOList and retryUpload
		// both use mProductBiz.
		mProductBiz = new ProductBiz(getActivity());
	}

	@Override
	public void onInstockAllSelected() {
		// The label switches to the unselect text, so the next click on selectedBtn clears the
		// selection.
		isAllSelected = true;
		selectedBtn.setText(R.string.product_instock_unselect);
	}

	@Override
	public void onInstockNotAllSelected() {
		isAllSelected = false;
		selectedBtn.setText(R.string.product_instock_allselect);
	}

	private void cancelAllSelected() {
		mAdapter.unselectedAllInstock();
	}

	private void allSelected() {
		mAdapter.selectedAllInstock();
	}

	private void batchOperate() {
		// With nothing selected, betchOperateOK(null) simply ends batch mode without sending a
		// request.
		List<ProductVO> list = mAdapter.getOperateProductList();
		if (list == null || list.size() == 0) {
			betchOperateOK(null);
			return;
		}
		List<String> ids = new ArrayList<String>();

		for (ProductVO productVO : list) {
			ids.add(productVO.getId());
		}

		// The onsale list sends a batch instock request and the soldout list sends a batch onsale
		// request; any other type sends nothing, and batch mode stays open.
		if (lastLoadType.equals(ProductTypeCst.TYPE_ONSALEAT)) {
			BetchInstockReq req = new BetchInstockReq();
			req.setIds(ids);
			req.prepare();
			httpLoader.betchInstockProduct(req, 0, new SimpleHttpRespListener(getActivity()) {
				@Override
				protected void onShowDialog(int reqCode, Object userData) {
					showDialog(BaseActivity.DIALOG_ID_LOADING);
				};
				@Override
				protected void onDismissDialog(int reqCode, Object userData) {
					removeDialog(BaseActivity.DIALOG_ID_LOADING);
				};
				
				@Override
				public void onResponse(int code, Object jsonObject,
						int reqCode, Object userData) {
					// super runs first, then only code 1 is handled; a null response or null data
					// shows the failure toast.
					super.onResponse(code, jsonObject, reqCode, userData);
					switch (code) {
					case 1:
						BetchInstockResp resp = (BetchInstockResp) jsonObject;
						if (resp != null && resp.getData() != null) {
							BetchOperateVO betchInstockVO = resp.getData();
							betchOperateOK(betchInstockVO);
						} else {
							toast(R.string.product_instock_failury);
						}
						break;
					default:
						break;
					}
				}
			}, null);
		} else if (lastLoadType.equals(ProductTypeCst.TYPE_SOLDOUT)) {
			BetchOnsaleReq req = new BetchOnsaleReq();
			req.setIds(ids);
			req.prepare();
			httpLoader.betchOnsaleProduct(req, 0, new SimpleHttpRespListener(getActivity()) {
				@Override
				protected void onShowDialog(int reqCode, Object userData) {
					showDialog(BaseActivity.DIALOG_ID_LOADING);
				};
				@Override
				protected void onDismissDialog(int reqCode, Object userData) {
					removeDialog(BaseActivity.DIALOG_ID_LOADING);
				};
				
				@Override
				public void onResponse(int code, Object jsonObject,
						int reqCode, Object userData) {
					super.onResponse(code, jsonObject, reqCode, userData);
					switch (code) {
					case 1:
						BetchOnsaleResp resp = (BetchOnsaleResp) jsonObject;
						if (resp != null && resp.getData() != null) {
							BetchOperateVO betchOperateVO = resp.getData();
							betchOperateOK(betchOperateVO);
						} else {
							toast(R.string.product_onsale_failury);
						}
						break;
					default:
						break;
					}
				}
			}, null);
		}
	}

	private void betchOperateOK(BetchOperateVO betchOperateVO) {
		// Example: if getMyFlag returns FLAG_REFRESH_SALES (256), then ~256 & 69905 = 69649, which
		// marks every other list and not this one; plain assignment also drops any bits that were
		// set before.
		if(betchOperateVO != null){
			// 设置刷新除自己外的其他列表
			onLineFlagRefresh = (~getMyFlag()) & FLAG_MUST_REFRESH_MASK;
			//将批量操作中的商品从列表中删除
			Map<String, String> idMap = new HashMap<String, String>();
			// Successful ids go into a map so that each displayed product is checked in constant
			// time; matching rows are dropped, the rest are kept in their order.
			List<String> successIds = betchOperateVO.getSuccessList();
			for (String id : successIds) {
				idMap.put(id, id);
			}
			List<ProductVO> contentDatas = mAdapter.getContentDatas();
			List<ProductVO> newContentDatas = new ArrayList<ProductVO>();
			for (ProductVO productVO : contentDatas) {
				if(!idMap.containsKey(productVO.getId())){
					newContentDatas.add(productVO);
				}
			}
			mAdapter.setContentDatas(newContentDatas);
			
			// On partial success batch mode stays open, so the user can retry the remaining rows
			// after reading the failure toast.
			if(betchOperateVO.isAllSuccess()){
				//如果全部操作成功就结束批量操作
				((ProductManagerActivity)getActivity()).operateProductFinished();
			}else{
				// Built from the remaining rows so that failed ids can be shown by product name;
				// an id not found falls back to the raw id.
				Map<String, ProductVO> productMap = new HashMap<String, ProductVO>();
				for (ProductVO productVO : newContentDatas) {
					productMap.put(productVO.getId(), productVO);
				}
				
				if (lastLoadType.equals(ProductTypeCst.TYPE_ONSALEAT)) {
				}else if(lastLoadType.equals(ProductTypeCst.TYPE_SOLDOUT)){
					
				}
				
				// 获取商品失败消息列表并显示
				StringBuffer toastStr = new StringBuffer();
				// Each failure adds one line of the form name plus reason, and all of them are
				// shown in a single toast.
				List<BetchInstockErrorVO> errorList = betchOperateVO.getFailList();
				for (BetchInstockErrorVO betchInstockErrorVO : errorList) {
					ProductVO productVO = productMap.get(betchInstockErrorVO.getId());
					toastStr.append("商品：" + (productVO == null ? betchInstockErrorVO.getId() : productVO.getName()) + " 原因:"+betchInstockErrorVO.getMessage()+"\n");
				}
				toast(toastStr.toString());
			}
		}else{
			((ProductManagerActivity)getActivity()).operateProductFinished();
		}
	}

	@Override
	public void showOperateBatchProduct() {
		// Called by ProductManagerActivity; it shows the batch bar and puts the adapter into
		// selection mode, and operateBatchProductFinished reverses both.
		instockRl.setVisibility(View.VISIBLE);
		mAdapter.setBatchInstock(true);
	}

	@Override
	public void operateBatchProductFinished() {
		instockRl.setVisibility(View.GONE);
		mAdapter.setBatchInstock(false);
	}

	@Override
	public void initViews() {
		// findViewById here is the private helper over the inflated view, so this has to run after
		// onCreateView has assigned view.
		refreshListView = (RefreshListView) findViewById(R.id.product_list);
		selectedBtn = (Button) findViewById(R.id.selected_btn);
		instockBtn = (Button) findViewById(R.id.betch_operate_btn);
		
		// The batch button label follows the list type; other types keep the label from the
		// layout.
		if(lastLoadType.equals(ProductTypeCst.TYPE_ONSALEAT)){
			instockBtn.setText(R.string.product_betch_instock);
		}else if(lastLoadType.equals(ProductTypeCst.TYPE_SOLDOUT)){
			instockBtn.setText(R.string.product_betch_onsale);
		}
		
		instockRl = (RelativeLayout) findViewById(R.id.instock_rl);
		initListeners();
	}

	@Override
	protected void initListeners() {
		selectedBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isAllSelected){
					cancelAllSelected();
				}else{
					allSelected();
				}
			}
		});
		instockBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				batchOperate();
			}
		});

		refreshListView
				.setOnDownRefreshListener(new RefreshListView.OnDownRefreshListener() {
					@Override
					public void onDownRefresh() {
						// Load-down passes false, so the page index is kept and the next page is
						// appended without the blocking dialog.
						loadData(false);
					}
				});
		
		
		// Records only the ACTION_DOWN position and returns false, so the event still reaches the
		// child views; onFling measures from this point.
		view.findViewById(R.id.root_rl).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					x1 = event.getX();
					y1 = event.getY();
				}
				return false;
			}
		});
		
		// Feeds the gesture detector but returns false so that the list still scrolls and handles
		// its own touches.
		refreshListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gt.onTouchEvent(event);
				return false;
			}
		});
		
		//空列表视图被按下时通知下移
		findViewById(R.id.product_list_no_product).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(onMoveDownListener != null){
						onMoveDownListener.onMoveDown();
					}
				}
				return false;
			}
		});
	}

	private void initAdapter() {
		// The fragment is passed for both listener parameters, since it implements the operate and
		// selection-change listener interfaces.
		mAdapter = new ProductItemAdapter((BaseActivity) getActivity(),
				BaseProductFragment.this,this);
		refreshListView.setAdapter(mAdapter);
	}

	private View findViewById(int id) {
		return view.findViewById(id);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 257 marks every local-refresh bit and reloads this list's local items at
		// once; findBgProductVOList then clears this list's own bit, so the other lists reload
		// theirs on resume.
		if (requestCode == 257) { // 直接选择上架后
			if (resultCode == Activity.RESULT_OK) {
				// 都设置刷新
				backgroundFlagRefresh |= FLAG_MUST_REFRESH_MASK;
				findBgProductVOList();
			}
		} else if (requestCode == 256) {//修改
			if (resultCode == Activity.RESULT_OK) {
				// Request code 256 is the one used by onProductVoSelected, so currentProductVO is
				// the row that was opened.
				boolean isDeleted = data.getBooleanExtra("PRODUCT_DELETE",
						false);

				ProductVO resultProductVO = (ProductVO) data.getSerializableExtra("PRODUCT");

				if (isDeleted) { // 修改后，已经删除
					mAdapter.removeContent(currentProductVO);
					if (lastLoadType.equals(ProductTypeCst.TYPE_SOLDOUT)) {
						// 售罄中不需要刷新
					} else {
						// 设置除自己和售罄外的列表刷新
						onLineFlagRefresh |= ((~getMyFlag()) & (FLAG_MUST_REFRESH_MASK & ~FLAG_REFRESH_SOLDOUT));
					}
					return;
				} else { // 修改后没删除， 那么更新所在状态的列表表示
					if(currentProductVO == null || resultProductVO == null){
						return;
					}
					
					// 如果状态为FORSALE，从当前列表移除
					if (resultProductVO.getStatus().equals(ProductStatus.FORSALE.toString())) {
						mAdapter.removeContent(currentProductVO);
						return;
					} else {
						// 移到发布中列表
						if (resultProductVO.getTaskStatus() == 300 ||
								resultProductVO.getTaskStatus() == 100) {
							// For task status 300 or 100 the row leaves this list; all
							// local-refresh bits are set and this list's local items reload now.
							mAdapter.removeContent(currentProductVO);
							
							backgroundFlagRefresh |= FLAG_MUST_REFRESH_MASK;
							findBgProductVOList();
							// From the onsale list the other lists apart from soldout are marked;
							// from the soldout list every bit except soldout is marked, including
							// this list's own.
							if (lastLoadType != ProductTypeCst.TYPE_SOLDOUT) {
								onLineFlagRefresh |= ((~getMyFlag()) & (FLAG_MUST_REFRESH_MASK & ~FLAG_REFRESH_SOLDOUT));
							} else {
								onLineFlagRefresh |= (FLAG_MUST_REFRESH_MASK & ~FLAG_REFRESH_SOLDOUT);
							}
						} else { // 如果是其他状态的修改
							// 如果不是当前列表，并且需要刷新，那么移到该页面去
							if (lastLoadType == ProductTypeCst.TYPE_SOLDOUT
									&& !resultProductVO.getStatus().equals(
											ProductStatus.INSTOCK.toString())) {
								// 同时刷新出售中、在售、发布中、库存
								onLineFlagRefresh |= FLAG_REFRESH_ONSALEAT
										| FLAG_REFRESH_SALES
										| FLAG_REFRESH_AMOUNT
										| FLAG_REFRESH_DELAY;
								// A soldout-list row whose new status is not INSTOCK moves to
								// another list, so it is removed here and the four other lists are
								// marked.
								mAdapter.removeContent(currentProductVO); // 删除
							}
							// 如果不是售罄列表，并且状态是不可售的那么需要刷新
							if (lastLoadType != ProductTypeCst.TYPE_SOLDOUT
									&& resultProductVO.getStatus().equals(
											ProductStatus.INSTOCK.toString())) {
								// 刷新除自己外的所有列表
								onLineFlagRefresh |= ((~getMyFlag()) & (FLAG_MUST_REFRESH_MASK));
								// A non-soldout row whose new status is INSTOCK leaves this list,
								// and every other list is marked.
								mAdapter.removeContent(currentProductVO); // 删除
							}
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**切换排序方式，并按刷新标志位刷新本地和联网列表*/
	public void changeSort(boolean isDesc) {
		// Local header items reload when this list's background bit is set or the static forced
		// flag is on.
		if ((backgroundFlagRefresh & getMyFlag()) != 0 || forcedBackgroundRefresh) {
			findBgProductVOList();
		}
		// 联网刷新，或者联网&&显示发生改变
		if ((onLineFlagRefresh & getMyFlag()) != 0 || (isSortDesc != isDesc)) {
			// A server reload happens when this list's online bit is set or the direction differs;
			// onResume passes the current direction, so there only the bit can trigger it.
			isSortDesc = isDesc;
			resetData();
			resetAndLoad();
		}
	}

	private void resetData() {
		mCurrentPageIndex = 0;
		if(mAdapter != null){
			// Only online items are cleared, so the local header items loaded just before stay
			// visible.
			mAdapter.clearAllOnline();
		}
	}

	private void resetAndLoad() {
		// Recomputed here because the field initializer ran only once, with the initial descending
		// value.
		lastLoadDesc = isSortDesc ? "desc" : "asc";
		mCurrentPageIndex = 0;
		// Load-down stays disabled until a full page arrives; the success handler re-enables it.
		refreshListView.disableLoadDown();
		loadData(true);
	}

	@Override
	public void onResume () {
		super.onResume();
		// The sort is unchanged, so whether to reload is decided only by the refresh flags.
		changeSort(isSortDesc);
	};
	
	/** 获取本地未上传成功以及上传失败的产品项. */
	private void findBgProductVOList() {
		// The bit and the forced flag are cleared before the query, so each request is consumed
		// once even for list types that load no local items.
		backgroundFlagRefresh &= (~getMyFlag());
		forcedBackgroundRefresh = false;
		if (lastLoadType
				.equals(ProductTypeCst.TYPE_ONSALEAT) || lastLoadType.equals(ProductTypeCst.TYPE_SOLDOUT)) {
			synchronized (mAdapter) {
				if (AppApplication.getInstance().getIsLogin()) {
					String s;
					// The soldout list shows local INSTOCK items and the onsale list shows local
					// ONSALE items, for the logged-in user only.
					if(lastLoadType.equals(ProductTypeCst.TYPE_SOLDOUT)){
						s = ProductStatus.INSTOCK.toString();
					}else{
						s = ProductStatus.ONSALE.toString();
					}
					List<ProductVO> backgroundList = mProductBiz.query4RunningOrFailure(
							BizCoreDataManager.getInstance(mApplication).getUserInfo().getId(), s);
					mAdapter.updateHeaderItems(backgroundList);
				}
			}
		}
	}
	
	private synchronized void loadData(final boolean isTop) {
		// If any precondition fails the call does nothing and leaves isLoadingData unchanged.
		if (mShopVO != null && mClient != null && !isLoadingData && this.isConnected) {
			isLoadingData = true;
			String shopId = mShopVO.getId();
			if (!StringUtils.isBlank(shopId)) {
				if (isTop) {
					// A top load shows the blocking dialog; a load-down relies on the list footer,
					// which onFinish completes.
					showDialog(BaseActivity.DIALOG_ID_LOADING);
				}

				AustriaAsynchResponseHandler austriaAsynchResponseHandler = new FragmentAsynchResponseHandler(mClient, this) {

				    @Override
					public void onSuccess(int status, Header[] headers, byte[] body) {
						super.onSuccess(status, headers, body);
						String json = body != null ? new String(body) : null;
						
						if(body != null && body.length > 0){
							GetProductListResp resp = mGson.fromJson(json, GetProductListResp.class);
							if (resp != null) {
								switch (resp.getErrorCode()) {
								case 200:
									// Only a successful page clears this list's online bit, so a
									// failed load is retried on the next resume.
									onLineFlagRefresh &= (~getMyFlag());
									ProductListVO list = resp.getData();
									if (list != null &&list.getList().size() > 0) {
										// A full page of MAX_ROWS (10) enables load-down; for
										// example, 7 items leave it disabled. The page index
										// advances only when items arrive, so an empty page is
										// requested again next time.
										if (list.getList().size() == MAX_ROWS) {
											refreshListView.enableLoadDown();
										}
										mAdapter.appendItems(list.getList());
										mCurrentPageIndex++;
									} else {
										toast("暂无数据");
									}
									break;
								default:
									toast(R.string.common_load_failure, resp.getMoreInfo());
									break;
								}
							} else if(getActivity() != null) {
								toast(R.string.common_load_failure, getString(R.string.server_no_response));
							}
						}else if(getActivity() != null) {
							toast(R.string.common_load_failure, getString(R.string.server_no_response));
						}
					}

					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable e) {
						super.onFailure(status, headers, body, e);
						toast(R.string.common_load_failure, status);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Ends whichever indicator this request started, then frees the loading
						// guard. The empty view is attached only after a load, so the placeholder
						// does not show before any data arrives.
						if (isTop) {
							removeDialog(BaseActivity.DIALOG_ID_LOADING);
						} else {
							refreshListView.onLoadDownComplete();
						}
						isLoadingData = false;
						refreshListView.setEmptyView(findViewById(R.id.product_list_no_product));
					}
				};
				GetProductListReq req = new GetProductListReq();
				req.setPage(mCurrentPageIndex);
				req.setSize(MAX_ROWS);
				// The delay list uses its own endpoint and sends neither type nor sort; the other
				// lists send both.
				if (isDelay()) {
					//获取发布中列表
					mClient.getProductDelayList(req,
							austriaAsynchResponseHandler);
				} else {
					req.setType(lastLoadType);
					req.setSort(lastLoadDesc);
					mClient.getProductList(req, austriaAsynchResponseHandler);
				}
			}
		}
	}
	
	protected abstract int getMyFlag();
	protected abstract boolean isDelay();

	@Override
	public void onResult(final ProductVO productVO, final int process) {
		// Posted through handler so that the adapter is always changed on the handler's thread,
		// whatever thread the task reports from.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mAdapter.update(productVO, false);
				backgroundFlagRefresh |= FLAG_MUST_REFRESH_MASK; //发布完成后，未上传完成的也要更新（如删除）
				// At process 100 every list is marked for a server reload, and after 1000 ms the
				// adapter moves the product from the local header items to the online items.
				if (100 == process) { // 如果发布完成
					onLineFlagRefresh |= FLAG_MUST_REFRESH_MASK;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mAdapter.bg2Online(productVO);
						}
					}, 1000);
				}
			}
		});
	}

	@Override
	public boolean retryUpload(ProductVO product) {
		boolean res = false;
		// The status is set before saving and becomes 400 if the save fails; the caller gets the
		// boolean result at once.
		product.setTaskStatus(300); // 更新本地任务状态
		// Each product list field is copied into a new ArrayList and passed to its matching setter
		// before the product is saved.
		if(product.getProductSkus() != null){
			List<ProductSkuVO> skus = new ArrayList<ProductSkuVO>();
			for (ProductSkuVO sku : product.getProductSkus()) {
				skus.add(sku);
			}
			product.setSkus(skus);
		}
		if(product.getProductSkuMappings() != null){
			List<ProductSkuMappingVO> skuMappings = new ArrayList<ProductSkuMappingVO>();
			for (ProductSkuMappingVO skuMapping : product.getProductSkuMappings()) {
				skuMappings.add(skuMapping);
			}
			product.setSkuMappings(skuMappings);
		}
		if(product.getProductTags() != null){
			List<TagVO> tags = new ArrayList<TagVO>();
			for (TagVO tag : product.getProductTags()) {
				tags.add(tag);
			}
			product.setTags(tags);
		}
		if (mProductBiz.save(product)) {
			// After a successful save a new ProductTask is queued one second later with the
			// application's client; the method returns true without waiting for it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AppApplication application = AppApplication.getInstance();
					TaskBind taskBind = TaskManager.getInstance(application).getTaskBind();
					taskBind.add(new ProductTask(application, application.getClient()));
				}
			}, 1000);
			res = true;
		} else {
			product.setTaskStatus(400); // 更新本地任务状态
		}
		return res;
	}

	@Override
	public void onProductVoSelected(ProductVO productVO) {
		this.currentProductVO = productVO;
		// Request code 256 returns through onActivityResult, which uses currentProductVO to remove
		// or keep this row.
		IntentManager.goProductDetailActivityForResult(this, productVO, 256);
	}

	public void setOnMoveDownListener(OnMoveDownListener onMoveDownListener){
		this.onMoveDownListener = onMoveDownListener;
	}
	
	/**
	 * Notified when a downward fling starts at the top of the list or the empty placeholder is
	 * pressed.
	 */
	public interface OnMoveDownListener{
		void onMoveDown();
	}

	/**
	 * The detector's other callbacks do nothing and return false, so they consume no events.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	private static final int INVALIDE_VALUE = -1;
	private static final String TAG = "tag";
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if(e2 != null){
			// The start point comes from the root layout's ACTION_DOWN coordinates and not from
			// e1.
			if (x1 != INVALIDE_VALUE || y1 != INVALIDE_VALUE) {// 已记录按下位置
				float x2 = e2.getX();
				float y2 = e2.getY();
				float xx = x1>x2?x1-x2:x2-x1;
				float yy = y1>y2?y1-y2:y2-y1;
				
				// 列表在顶部或为空时，纵向向下滑动超过最小距离则通知下移
				if(refreshListView.getFirstVisiblePosition() == 0 || mAdapter.getCount() == 0){
					if (yy > xx && y2 > y1) {
						if(yy > MINLEN){
							if(onMoveDownListener != null){
								onMoveDownListener.onMoveDown();
							}
						}
					}
				}
			}
		}

		// Always returns false, so the list keeps receiving the gesture.
		return false;
	}
}
