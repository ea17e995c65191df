/*
 * Shows the products of one activity and lets the user add and remove them before sending the
 * changes to the server. At startup it reads the activity from the intent, fetches one page of its
 * products and sorts them into four tabbed lists by review state; private activities put every
 * product in the last list and hide the tabs. That list is rebuilt from the static selectedMap
 * plus the fetched products, minus ids in unselectedMap. Finishing validates the list, sends an
 * add request and then a remove request, and returns the activity to the caller.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.activity.AddActivityProductReq;
import com.torbeno.android.hotshop.domain.activity.GetActivityProductListReq;
import com.torbeno.android.hotshop.domain.activity.RemoveActivityProductReq;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.IHttpRespListener;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.ActivityProductEditAdapter;
import com.torbeno.android.hotshop.ui.components.slidelistview.DeleteAndDragAndDropListView;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.views.CircleImageView;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as its own right-nav, back and adapter-delete listener, and overrides onClick and
 * onResponse from BaseActivity to handle clicks and the product-list request.
 */
public class ActivityProductEditActivity extends BaseActivity implements
		com.torbeno.android.hotshop.ui.activity.BaseActivity.OnNavRightListener,
		BaseActivity.OnBackListener, ActivityProductEditAdapter.OnDeleteActivityProductListener {

	private LinearLayout timeLl;
	private TextView nameTv;
	private TextView timeTv;
	private TextView stateTv;
	private CircleImageView avatraCiv;
	private ImageView bannerIv;
	private RelativeLayout addLl;

	private Button operationBtn;

	private TextView passTv;
	private TextView operateTv;
	private TextView notPassTv;
	private TextView noneTv;

	private DeleteAndDragAndDropListView passListview;
	private DeleteAndDragAndDropListView operateListview;
	private DeleteAndDragAndDropListView notPassListview;
	private DeleteAndDragAndDropListView noneListview;

	private ActivityProductEditAdapter passAdapter;
	private ActivityProductEditAdapter operateAdapter;
	private ActivityProductEditAdapter notPassAdapter;
	private ActivityProductEditAdapter noneAdapter;

	private ConfirmDialog backDialog;

	/**
	 * Request codes that let onActivityResult tell the edit screen's result from the product
	 * selection screen's result.
	 */
	private final int REQUEST_EDIT = 1;
	private final int REQUEST_SELECT_PRODUCT = 2;

	private ActivityVO activityVO;
	/**
	 * When true, the product selection screen is opened at once from initPreData, before the user
	 * sees this screen.
	 */
	private boolean firstEdit;
	/**
	 * Page sent with the product-list request; it is incremented after each successful response.
	 */
	protected int mCurrentPageIndex = 0;
	/**
	 * Set once the edit screen returns OK with data; it decides whether confirming the exit dialog
	 * saves or only finishes.
	 */
	private boolean isEditOk = false;
	/**
	 * Fetched products that fall in the none list; refreshView merges them with selectedMap on
	 * every refresh.
	 */
	private final List<ActivityProductVO> serverList = new ArrayList<ActivityProductVO>();

	/*
	 * 新选产品
	 */
	private AddActivityProductReq addActivityProductReq;

	/*
	 * 删除不想参加的产品
	 */
	private RemoveActivityProductReq removeActivityProductReq;

	/**
	 * Products keyed by id that refreshView shows ahead of the fetched ones; this class only reads
	 * it and removes entries, and it is static, so it outlives the screen until onDestroy clears
	 * it.
	 */
	public static Map<String, ActivityProductVO> selectedMap = new HashMap<String, ActivityProductVO>();
	/**
	 * Products keyed by id that had already joined (isJoin 1) and were deleted here; they are
	 * hidden from the list and sent in the remove request.
	 */
	public static Map<String, ActivityProductVO> unselectedMap = new HashMap<String, ActivityProductVO>();

	@Override
	protected void initTop() {
		// Title and right button follow type and phase: private activities are editable only
		// before they start, public ones only while applying, and PUBLIC_FOREVER ones always.
		enableBack(true);
		enableLeftNav(true, R.drawable.ic_bar_activity);
		if (activityVO.getType().equals(EActivityType.PRIVATE.toString())) {
			if (activityVO.isNotStart()) {
				enableNormalTitle(true, R.string.activity_product_edit);
				enableRightNav(true, R.string.common_finish);
			} else if (activityVO.isStarting() || activityVO.isEnd()) {
				enableNormalTitle(true, R.string.activity_product_look);
				enableRightNav(false, R.string.common_finish);
			}
		} else if (activityVO.getType().equals(EActivityType.PUBLIC.toString())) {
			if (activityVO.isApplyNotStart() || activityVO.isApplyEnd()) {
				enableNormalTitle(true, R.string.activity_product_look);
				enableRightNav(false, R.string.common_finish);
			} else if (activityVO.isApplyStarting()) {
				enableNormalTitle(true, R.string.activity_product_edit);
				enableRightNav(true, R.string.common_finish);
			}
		} else if (activityVO.getType().equals(
				EActivityType.PUBLIC_FOREVER.toString())) {
			enableNormalTitle(true, R.string.activity_product_edit);
			enableRightNav(true, R.string.common_finish);
		}
		setOnNavRightListener(this);
		setOnBackListener(this);
	}

	@Override
	protected void initPreData() {
		super.initPreData();
		// The activity extra is required; every later step reads activityVO, so it must be set
		// here before initTop, initView and initData use it.
		activityVO = (ActivityVO) getIntent().getSerializableExtra("activityVO");
		firstEdit = getIntent().getBooleanExtra("firstEdit", false);
		if (firstEdit) {
			IntentManager.goActivityProductSelectActivityForResult(this,
					REQUEST_SELECT_PRODUCT, activityVO);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_activity_product_edit);
	}

	@Override
	protected void initView() {
		// The lists and adapters are built before refreshView, which fills noneAdapter.
		initPassListview();
		initOperateListview();
		initNotPassListview();
		initNoneListview();
		addLl = (RelativeLayout) findViewById(R.id.add_rl);
		nameTv = (TextView) findViewById(R.id.name_tv);
		timeLl = (LinearLayout) findViewById(R.id.time_ll);
		timeTv = (TextView) findViewById(R.id.time_tv);
		stateTv = (TextView) findViewById(R.id.state_tv);
		avatraCiv = (CircleImageView) findViewById(R.id.avatra_civ);
		bannerIv = (ImageView) findViewById(R.id.banner_iv);
		operationBtn = (Button) findViewById(R.id.operation_btn);
		refreshView();
	}

	private void initPassListview() {
		passTv = (TextView) findViewById(R.id.pass_tv);
		passListview = (DeleteAndDragAndDropListView) findViewById(R.id.pass_listview);
		// Each adapter gets this activity as its delete listener so deletions land in
		// onDeleteActivityProduct.
		passAdapter = new ActivityProductEditAdapter(this, activityVO, this);
		passListview.setAdapter(passAdapter);
		passListview.disableLeftScool();
	}

	private void initOperateListview() {
		operateTv = (TextView) findViewById(R.id.operate_tv);
		operateListview = (DeleteAndDragAndDropListView) findViewById(R.id.operate_listview);
		operateAdapter = new ActivityProductEditAdapter(this, activityVO, this);
		operateListview.setAdapter(operateAdapter);
		operateListview.disableLeftScool();
	}

	private void initNotPassListview() {
		notPassTv = (TextView) findViewById(R.id.not_pass_tv);
		notPassListview = (DeleteAndDragAndDropListView) findViewById(R.id.not_pass_listview);
		notPassAdapter = new ActivityProductEditAdapter(this, activityVO, this);
		notPassListview.setAdapter(notPassAdapter);
		notPassListview.disableLeftScool();
	}

	private void initNoneListview() {
		noneTv = (TextView) findViewById(R.id.none_tv);
		noneListview = (DeleteAndDragAndDropListView) findViewById(R.id.none_listview);
		noneAdapter = new ActivityProductEditAdapter(this, activityVO, this);
		noneListview.setAdapter(noneAdapter);
		// Swipe actions are turned on only for the none list and only when the activity has not
		// started; the other three lists are read-only.
		if (activityVO.isNotStart()) {
			noneListview.enableLeftScool();
		} else {
			noneListview.disableLeftScool();
		}
	}

	/**
	 * Tab switch: resets all four titles and hides all four lists, then highlights the given title
	 * and shows its list; a view that is not one of the four leaves every list hidden.
	 */
	private void changeList(TextView tagView) {
		passTv.setTextColor(getResources().getColor(R.color.font_title));
		operateTv.setTextColor(getResources().getColor(R.color.font_title));
		notPassTv.setTextColor(getResources().getColor(R.color.font_title));
		noneTv.setTextColor(getResources().getColor(R.color.font_title));
		passListview.setVisibility(View.GONE);
		operateListview.setVisibility(View.GONE);
		notPassListview.setVisibility(View.GONE);
		noneListview.setVisibility(View.GONE);
		tagView.setTextColor(getResources().getColor(
				R.color.font_activity_select_color));
		if (tagView == passTv) {
			passListview.setVisibility(View.VISIBLE);
		}
		if (tagView == operateTv) {
			operateListview.setVisibility(View.VISIBLE);
		}
		if (tagView == notPassTv) {
			notPassListview.setVisibility(View.VISIBLE);
		}
		if (tagView == noneTv) {
			noneListview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		// Private activities put all products in the none list, so the tab bar is hidden and only
		// that list is shown.
		getActivityProductListFromServer();
		if (activityVO.getType().equals(EActivityType.PRIVATE.toString())) {
			findViewById(R.id.tag_ll).setVisibility(View.GONE);
			changeList(noneTv);
		} else {
			changeList(passTv);
		}
	}

	@Override
	protected void initListener() {
		// Clicks on these views are dispatched by id in onClick.
		addLl.setOnClickListener(this);
		operationBtn.setOnClickListener(this);
		passTv.setOnClickListener(this);
		operateTv.setOnClickListener(this);
		notPassTv.setOnClickListener(this);
		noneTv.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful product selection switches to the none tab and refreshes, so refreshView
		// picks up the products in selectedMap.
		if (requestCode == REQUEST_SELECT_PRODUCT) {
			if (resultCode == RESULT_OK) {
				changeList(noneTv);
				// 执行加载动作,
				refreshView();
			}
		} else if (requestCode == REQUEST_EDIT) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// The edit screen hands back a possibly changed activity, which replaces the
					// current one before any save or refresh.
					activityVO = (ActivityVO) data.getSerializableExtra("activityVO");
					boolean isDelete = data.getBooleanExtra("isDelete", false);
					isEditOk = true;
					// A deleted activity ends this screen at once with isDelete true, without
					// sending product changes.
					if (isDelete) {
						saveAndBack(true);
						return;
					}
					// 检查活动类型,如果是折扣活动的只要确认后,执行保存动作
					if (activityVO.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value) {
						saveAndBack(false);
						return;
					}
				}
				// Reached with data null as well, in which case the old activity is shown again
				// and isEditOk stays as it was.
				refreshView();
			}
		}
	}

	@Override
	protected void refreshView() {
		nameTv.setText(activityVO.getName());
		// Time line is the start string, a separator character and the end string; String.valueOf
		// turns a null start into the text "null".
		timeTv.setText(new StringBuilder(String.valueOf(activityVO.getStartTimeString()))
				.append("\u5230").append(activityVO.getEndTimeString()).toString());
		/*
		 * 私有活动
		 */
		if (activityVO.getType().equals(EActivityType.PRIVATE.toString())) {
			// Private activity: the add row and continue-editing button appear only before the
			// start; once started or ended a state label and a look button are shown.
			if (activityVO.isNotStart()) {
				stateTv.setVisibility(View.GONE);
				addLl.setVisibility(View.VISIBLE);
				operationBtn.setText(R.string.activity_edit_continue);
				operationBtn.setVisibility(View.VISIBLE);
			} else if (activityVO.isStarting()) {
				stateTv.setText(R.string.activity_time_state_start);
				addLl.setVisibility(View.GONE);
				stateTv.setVisibility(View.VISIBLE);
				operationBtn.setText(R.string.activity_look);
				operationBtn.setVisibility(View.VISIBLE);
			} else if (activityVO.isEnd()) {
				stateTv.setText(R.string.activity_time_state_end);
				addLl.setVisibility(View.GONE);
				operationBtn.setText(R.string.activity_look);
				operationBtn.setVisibility(View.VISIBLE);
				stateTv.setVisibility(View.VISIBLE);
			}
			/*
			 * 公有区活动
			 */
		} else if (activityVO.getType().equals(EActivityType.PUBLIC.toString())) {
			operationBtn.setVisibility(View.VISIBLE);
			operationBtn.setText(R.string.activity_look_rule);
			stateTv.setVisibility(View.GONE);
			// For public activities the add row is hidden only after applying ends; otherwise its
			// visibility is left as the layout set it.
			if (activityVO.isApplyEnd()) {
				addLl.setVisibility(View.GONE);
			}
			/*
			 * 公有区长期活动
			 */
		} else if (activityVO.getType().equals(EActivityType.PUBLIC_FOREVER.toString())) {
			operationBtn.setVisibility(View.VISIBLE);
			operationBtn.setText(R.string.activity_look_rule);
			stateTv.setVisibility(View.GONE);
			// Long-running public activities have no time range, so the time row is hidden and
			// adding stays open.
			timeLl.setVisibility(View.GONE);
			addLl.setVisibility(View.VISIBLE);
		}
		mImageLoader.displayImage(activityVO.getBannerUrl(), bannerIv, mOptions);
		mImageLoader.displayImage(activityVO.getImgUrl(), avatraCiv, mOptions);
		// 重新检查下选择的要参加的产品列表
		final List<ActivityProductVO> allDataList = new ArrayList<ActivityProductVO>();
		Set<Map.Entry<String, ActivityProductVO>> set = selectedMap.entrySet();
		for (Map.Entry<String, ActivityProductVO> entry : set) {
			allDataList.add(entry.getValue());
		}
		allDataList.addAll(serverList);

		// 最终显示的
		final List<ActivityProductVO> adapterList = new ArrayList<ActivityProductVO>();
		for (ActivityProductVO activityProductVO : allDataList) {
			if (!unselectedMap.containsKey(activityProductVO.getId())) {
				adapterList.add(activityProductVO);
			}
		}
		noneAdapter.setDatas(adapterList);
		noneAdapter.setActivityVO(activityVO);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retValue = false;
		// Back is consumed here and routed to onBack so the exit rules and confirm dialog apply to
		// the hardware key too.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			retValue = true;
		} else {
			retValue = super.onKeyUp(keyCode, event);
		}
		return retValue;
	}

	@Override
	public void onBack() {
		// Leaves without asking when nothing can be changed: private activities that started or
		// ended, or public and PUBLIC_FOREVER activities outside the apply window or applying with
		// an empty list.
		if (activityVO.getType().equals(EActivityType.PRIVATE.toString())) {
			if (activityVO.isStarting() || activityVO.isEnd()) {
				finish();
				return;
			}
		} else if (activityVO.getType().equals(EActivityType.PUBLIC.toString())
				|| activityVO.getType().equals(EActivityType.PUBLIC_FOREVER.toString())) {
			if (activityVO.isApplyNotStart() || activityVO.isApplyEnd()
					|| (activityVO.isApplyStarting() && noneAdapter.getData().size() == 0)) {
				finish();
				return;
			}
		}

		// Confirming saves only when an edit came back OK; saveAndBack returns the activity but
		// sends no product requests. Cancelling just closes the dialog.
		backDialog = new ConfirmDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEditOk) {
					// 执行保存已经编辑后的内容.
					saveAndBack(false);
				} else {
					finish();
				}
				backDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backDialog.dismiss();
			}
		}, getString(R.string.activity_exit_edit));
		backDialog.setCanceledOnTouchOutside(false);
		backDialog.show();
	}

	@Override
	public void onNavRight() {
		// Private and PUBLIC_FOREVER activities always submit; public ones submit only while
		// applying and otherwise just close.
		if (activityVO.getType().equals(EActivityType.PRIVATE.toString())) {
			apply();
		} else if (activityVO.getType().equals(EActivityType.PUBLIC_FOREVER.toString())) {
			apply();
		} else if (activityVO.getType().equals(EActivityType.PUBLIC.toString())) {
			if (activityVO.isApplyNotStart() || activityVO.isApplyEnd()) {
				finish();
			} else if (activityVO.isApplyStarting()) {
				apply();
			}
		}
	}

	/**
	 * Submit: validates, builds both requests and sends add first; the add callback starts the
	 * remove request, so remove runs only after add succeeds. With nothing to add but something to
	 * remove, remove runs alone; with neither, a hint is shown.
	 */
	private void apply() {
		if (checkInput()) {
			// 添加商品活动
			addActivityProductReq = new AddActivityProductReq();
			addActivityProductReq.setActivityVO(activityVO);
			addActivityProductReq.setId(activityVO.getId());
			// The add request carries the whole displayed list, fetched products included, not
			// only new picks.
			addActivityProductReq.setProducts(noneAdapter.getData());

			// 删除不参加的商品活动
			removeActivityProductReq = new RemoveActivityProductReq();
			removeActivityProductReq.setId(activityVO.getId());
			removeActivityProductReq.setActivityVO(activityVO);
			// The remove request carries every product deleted from the list that had already
			// joined.
			final Set<Map.Entry<String, ActivityProductVO>> unSelectSet = unselectedMap.entrySet();
			final List<ActivityProductVO> unSelectedList = new ArrayList<ActivityProductVO>();
			for (Map.Entry<String, ActivityProductVO> entry : unSelectSet) {
				unSelectedList.add(entry.getValue());
			}
			removeActivityProductReq.setProducts(unSelectedList);

			// 检查添加的产品列表或者删除的产品列表是否为空
			if (addActivityProductReq.hasRequestData()) {
				addActivityProductToServer();
			} else if (removeActivityProductReq.hasRequestData()) {
				removeActivityProductToServer();
			} else {
				AustriaUtil.toast(this, R.string.activity_add_product_hint);
			}
		}
	}

	/**
	 * 新选产品活动
	 */
	private void addActivityProductToServer() {
		// prepare is called before each send, after all fields are set.
		addActivityProductReq.prepare();
		httpLoader.addActvityProduct(addActivityProductReq, 0,
				new IHttpRespListener() {
					@Override
					public void onResponse(int code, Object jsonObject,
							int reqCode, Object userData) {
						// The loading dialog opens on code 0 and stays up on code 1, so a chained
						// remove request keeps it open; every other code closes it.
						if (code != 0 && code != 1) {
							removeDialog(DIALOG_ID_LOADING);
						}
						switch (code) {
						case 0:
							Log.v(TAG, "onResponse()::code=start, ...");
							showDialog(DIALOG_ID_LOADING);
							break;
						case 1:
							Log.v(TAG, new StringBuilder("onResponse()::code=success, jsonObject=")
									.append(jsonObject == null ? "null" : jsonObject.toString())
									.append(",reqCode=").append(reqCode)
									.append(", userData=").append(userData).toString());
							//添加完之后,执行保存
							if(removeActivityProductReq.hasRequestData()){
								removeActivityProductToServer();
							}else{
								removeDialog(DIALOG_ID_LOADING);
								saveAndBack(false);
							}
							break;
						case 2:
							Log.v(TAG, new StringBuilder("onResponse()::code=done, jsonObject=")
									.append(jsonObject == null ? "null" : jsonObject.toString())
									.append(",reqCode=").append(reqCode)
									.append(", userData=").append(userData).toString());
							AustriaUtil.toast(ActivityProductEditActivity.this,
									R.string.common_failure);
							break;
						case 3:
							Log.v(TAG, new StringBuilder("onResponse()::code=fail, jsonObject=")
									.append(jsonObject == null ? "null" : jsonObject.toString())
									.append(",reqCode=").append(reqCode)
									.append(", userData=").append(userData).toString());
							AustriaUtil.toast(ActivityProductEditActivity.this,
									R.string.common_failure);
							break;
						// Code 4 only shows the failure toast, without logging.
						case 4:
							AustriaUtil.toast(ActivityProductEditActivity.this,
									R.string.common_failure);
							break;
						}
					}
				}, 0);
	}

	/**
	 * 删除产品活动
	 */
	private void removeActivityProductToServer() {
		// The remove request ends every successful path by closing the loading dialog and
		// returning the activity with isDelete false.
		removeActivityProductReq.prepare();
		httpLoader.removeActvityProduct(removeActivityProductReq, 0,
				new IHttpRespListener() {
					@Override
					public void onResponse(int code, Object jsonObject,
							int reqCode, Object userData) {
						if (code != 0 && code != 1) {
							removeDialog(DIALOG_ID_LOADING);
						}
						switch (code) {
						case 0:
							Log.v(TAG, "onResponse()::code=start, ...");
							showDialog(DIALOG_ID_LOADING);
							break;
						case 1:
							Log.v(TAG, new StringBuilder("onResponse()::code=success, jsonObject=")
									.append(jsonObject == null ? "null" : jsonObject.toString())
									.append(",reqCode=").append(reqCode)
									.append(", userData=").append(userData).toString());
							removeDialog(DIALOG_ID_LOADING);
							saveAndBack(false);
							break;
						case 2:
							Log.v(TAG, new StringBuilder("onResponse()::code=done, jsonObject=")
									.append(jsonObject == null ? "null" : jsonObject.toString())
									.append(",reqCode=").append(reqCode)
									.append(", userData=").append(userData).toString());
							AustriaUtil.toast(ActivityProductEditActivity.this,
									R.string.common_failure);
							break;
						case 3:
							Log.v(TAG, new StringBuilder("onResponse()::code=fail, jsonObject=")
									.append(jsonObject == null ? "null" : jsonObject.toString())
									.append(",reqCode=").append(reqCode)
									.append(", userData=").append(userData).toString());
							AustriaUtil.toast(ActivityProductEditActivity.this,
									R.string.common_failure);
							break;
						case 4:
							AustriaUtil.toast(ActivityProductEditActivity.this,
									R.string.common_failure);
							break;
						}
					}
				}, 0);
	}

	/**
	 * Only for PRODUCT_REDUCTION_PRICE activities: each listed product needs a reduction above
	 * zero. The loop stops at the first bad one with one toast. Example: reductions [5, 0] give
	 * false; an empty list passes.
	 */
	private boolean checkInput() {
		boolean retValue = true;
		List<ActivityProductVO> list = noneAdapter.getData();
		for (ActivityProductVO activityProductVO : list) {
			if (activityVO.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value
					&& activityProductVO.getReduction() <= 0) {
				AustriaUtil.toast(this, R.string.activity_input_right_reduction_tip);
				retValue = false;
				break;
			}
		}
		return retValue;
	}

	@Override
	protected void onDestroy() {
		// The maps are static, so they are cleared here to keep the next opening of this screen
		// from seeing old picks.
		super.onDestroy();
		selectedMap.clear();
		unselectedMap.clear();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.add_rl:
			IntentManager.goActivityProductSelectActivityForResult(this,
					REQUEST_SELECT_PRODUCT, activityVO);
			break;
		case R.id.operation_btn:
			// Private activities open the edit screen with REQUEST_EDIT in all three phases with
			// the same arguments; other types open the detail screen with code 0, which
			// onActivityResult ignores.
			if (activityVO.getType().equals(EActivityType.PRIVATE.toString())) {
				if (activityVO.isEnd()) {
					IntentManager.goActivityEditActivityForResult(this, REQUEST_EDIT,
							activityVO, false); // 查看
				} else if (activityVO.isStarting()) {
					IntentManager.goActivityEditActivityForResult(this, REQUEST_EDIT,
							activityVO, false); // 查看
				} else if (activityVO.isNotStart()) {
					IntentManager.goActivityEditActivityForResult(this, REQUEST_EDIT,
							activityVO, false); // 继续编辑
				}
			} else {
				IntentManager.goActivityDetailActivityForResult(this, 0, activityVO,
						true); // 活动规则
			}
			break;
		case R.id.pass_tv:
		case R.id.operate_tv:
		case R.id.not_pass_tv:
		case R.id.none_tv:
			changeList((TextView) v);
			break;
		}
	}

	// 获取活动中已有的商品
	private void getActivityProductListFromServer() {
		// Requests one page of 20 products for this activity; the response comes back to
		// onResponse below.
		GetActivityProductListReq req = new GetActivityProductListReq();
		req.setPage(mCurrentPageIndex);
		req.setSize(20);
		req.setId(activityVO.getId());
		req.setGetAll(false);
		httpLoader.getActvityProductList(req, 0, this, 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {

		// Any code except start closes the loading dialog; code 1 then sorts the page, and codes
		// 2, 3, 4 and others go to BaseActivity.
		if (code != 0) {
			removeDialog(DIALOG_ID_LOADING);
		}
		switch (code) {
		case 0:
			Log.v(TAG, "onResponse()::code=start, ...");
			showDialog(DIALOG_ID_LOADING);
			break;
		case 1:
			Log.v(TAG, new StringBuilder("onResponse()::code=success, jsonObject=")
					.append(jsonObject == null ? "null" : jsonObject.toString())
					.append(",reqCode=").append(reqCode)
					.append(", userData=").append(userData).toString());
			// The page index advances before the data check, so an empty page still moves it on.
			mCurrentPageIndex++;
			BaseHttpResponse baseHttpResp = (BaseHttpResponse) jsonObject;
			List<ActivityProductVO> list = (List<ActivityProductVO>) baseHttpResp.getData();
			if (list != null && list.size() > 0) {
				final List<ActivityProductVO> passList = new ArrayList<ActivityProductVO>();
				final List<ActivityProductVO> operationList = new ArrayList<ActivityProductVO>();
				final List<ActivityProductVO> notPassList = new ArrayList<ActivityProductVO>();
				final List<ActivityProductVO> noneList = new ArrayList<ActivityProductVO>();
				// Private products all go to the none list; others are checked as pass, not pass,
				// operation, then none, and a product matching none of these is left out of every
				// list.
				for (ActivityProductVO activityProductVO : list) {
					activityProductVO.setActivityId(activityProductVO.getActivityId());
					if (activityVO.getType().equals(EActivityType.PRIVATE.toString())) {
						noneList.add(activityProductVO);
					} else {
						if (activityProductVO.isPass()) {
							passList.add(activityProductVO);
						} else if (activityProductVO.isNotPass()) {
							notPassList.add(activityProductVO);
						} else if (activityProductVO.isOperation()) {
							operationList.add(activityProductVO);
						} else if (activityProductVO.isNoneState()) {
							noneList.add(activityProductVO);
						}
					}
				}
				// Only none-list products are kept in serverList; the other three adapters are
				// replaced with this page's lists.
				serverList.addAll(noneList);
				passAdapter.setDatas(passList);
				operateAdapter.setDatas(operationList);
				notPassAdapter.setDatas(notPassList);
				// For private activities the fetched products go straight into the live adapter
				// list, minus ids already marked for removal. For other types the none list is
				// rebuilt through refreshView.
				if (activityVO.getType().equals(EActivityType.PRIVATE.toString())) {
					List<ActivityProductVO> adapterList = noneAdapter.getDatas();
					for (ActivityProductVO activityProductVO : noneList) {
						if (!unselectedMap.containsKey(activityProductVO.getId())) {
							adapterList.add(activityProductVO);
						}
					}
					noneAdapter.notifyDataSetChanged();
				} else {
					refreshView();
				}
			}
			break;
		case 2:
			Log.v(TAG, new StringBuilder("onResponse()::code=done, jsonObject=")
					.append(jsonObject == null ? "null" : jsonObject.toString())
					.append(",reqCode=").append(reqCode)
					.append(", userData=").append(userData).toString());
			super.onResponse(code, jsonObject, reqCode, userData);
			break;
		case 3:
			Log.v(TAG, new StringBuilder("onResponse()::code=fail, jsonObject=")
					.append(jsonObject == null ? "null" : jsonObject.toString())
					.append(",reqCode=").append(reqCode)
					.append(", userData=").append(userData).toString());
			super.onResponse(code, jsonObject, reqCode, userData);
			break;
		case 4:
			super.onResponse(code, jsonObject, reqCode, userData);
			break;
		default:
			super.onResponse(code, jsonObject, reqCode, userData);
			break;
		}
	}

	/**
	 * Reports success, returns the activity and the delete flag with RESULT_OK, and closes the
	 * screen.
	 */
	private void saveAndBack(boolean isDelete) {
		AustriaUtil.toast(ActivityProductEditActivity.this, R.string.common_success);
		Intent intent = new Intent();
		intent.putExtra("activityVO", activityVO);
		intent.putExtra("isDelete", isDelete);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onDeleteActivityProduct(ActivityProductVO activityProductVO) {
		// The list view is refreshed first; then a product with isJoin 1 is queued for the remove
		// request, while one with isJoin 0 is dropped from selectedMap so refreshView does not
		// show it again. Other isJoin values change neither map.
		noneAdapter.notifyDataSetChanged();
		if (activityProductVO.getIsJoin() == 1) {
			unselectedMap.put(activityProductVO.getId(), activityProductVO);
		} else if (activityProductVO.getIsJoin() == 0) {
			selectedMap.remove(activityProductVO.getId());
		}
	}

}
