/*
 * Manages a shop's product categories. It loads them from the server and shows them in one of two
 * lists: a delete list in normal mode and a drag-and-drop list in edit mode. It sends add, rename,
 * delete and reorder requests for them. Both adapters are fed from the shared categoryList and are
 * refreshed together after every change, so they keep the same order. Each request method returns
 * without sending when there is no shop id, no client or no connection, so initPreData must have
 * set mShopVO before initData loads the list. Drag reordering changes the list at once and
 * restores a backup unless the server confirms with code 200.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.shop.GetCategoryListReq;
import com.torbeno.android.hotshop.domain.shop.GetCategoryListResp;
import com.torbeno.android.hotshop.domain.shop.MoveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.MoveCategoryResp;
import com.torbeno.android.hotshop.domain.shop.RemoveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.RemoveCategoryResp;
import com.torbeno.android.hotshop.domain.shop.SaveCategoryReq;
import com.torbeno.android.hotshop.domain.shop.SaveCategoryResp;
import com.torbeno.android.hotshop.domain.shop.UpdateCategoryReq;
import com.torbeno.android.hotshop.domain.shop.UpdateCategoryResp;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.CategoryAdpter;
import com.torbeno.android.hotshop.ui.adapter.ShopCategoryAdapter;
import com.torbeno.android.hotshop.ui.adapter.ShopCategoryEditAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.ui.views.DragAndDropListView;
import com.torbeno.android.hotshop.ui.views.MyDeleteListView;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CategoryActivity extends BaseActivity implements
		BaseActivity.OnNavRightListener, AdapterView.OnItemClickListener,
		CategoryAdpter.OnOperateCategoryListener,
		ShopCategoryEditAdapter.OnOperateCategoryListener2,
		BaseActivity.OnBackListener {
	public static final int MAX_LIMIT = 5;

	/**
	 * Id passed to showDialog and removeDialog; onCreateDialog turns it into a TipDialog with the
	 * loading text.
	 */
	private static final int DIALOG_LOADING = 1000;

	/**
	 * Shop taken from BizCoreDataManager; every request method returns without sending when it is
	 * null or its id is blank.
	 */
	private ShopVO mShopVO;

	/**
	 * List shown outside edit mode, fed by categoryAdpter; tapping a row opens that category's
	 * products.
	 */
	private MyDeleteListView deleteListview;

	private ShopCategoryAdapter categoryAdpter;
	private ShopCategoryEditAdapter categoryEditAdapter;
	/**
	 * List shown in edit mode, fed by categoryEditAdapter; drops on it reorder the categories.
	 */
	private DragAndDropListView dragAndDropListView;

	/**
	 * Shared source for both adapters; every change is pushed to both. onLoadCategorySuccess
	 * replaces it with the loaded list.
	 */
	List<CategoryVO> categoryList = new ArrayList<CategoryVO>();

	/**
	 * True while the drag list is shown; the right nav button toggles it, and it is forced false
	 * when the last category is removed.
	 */
	private boolean isEdit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the loading dialog for DIALOG_LOADING and passes other ids to the base class.
	 * Callbacks use removeDialog rather than dismissing, so each showDialog builds a fresh
	 * TipDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOADING:
			dialog = new TipDialog(this,
					getString(R.string.common_dialog_loading));
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}

		return dialog;
	}

	@Override
	protected void initPreData() {
		mShopVO = BizCoreDataManager.getInstance(this).getShop();
	}

	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true, R.string.category_title);
		enableLeftNav(true, R.drawable.ic_bar_category);
		setOnNavRightListener(this);
		setOnBackListener(this);
	}

	@Override
	protected void initListener() {
		// On touch-down while a row's text input is active, hides the keyboard and returns true to
		// consume the event, so the first tap only closes the input. Otherwise the list handles
		// the touch as usual.
		deleteListview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					return hideSoftInput();
				}
				return false;
			}
		});

		// Same first-tap rule as above, but for the edit adapter's input in the drag list.
		dragAndDropListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					return hideSoftInput2();
				}
				return false;
			}
		});

		// Reorders in three steps: take a snapshot, move the dragged item locally and refresh both
		// adapters, then ask the server. Example: dropping from 3 to 1 removes index 3 and inserts
		// it at 1; since from > to, the request places it before the item that was at 1.
		dragAndDropListView.setDropListener(new DragAndDropListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				// Dropping in place needs neither a local change nor a request.
				if (from == to) {
					return;
				}
				// Copy taken before the list is changed, so a failed move can restore the previous
				// order.
				ArrayList<CategoryVO> backupList = new ArrayList<CategoryVO>();
				backupList.addAll(categoryList);

				CategoryVO fromVo = categoryList.get(from);
				// Read before the removal shifts indices, so desId names the item the dragged one
				// now sits next to: after it when moving down, before it when moving up.
				CategoryVO toVo = categoryList.get(to);
				categoryList.remove(from);
				categoryList.add(to, fromVo);
				categoryAdpter.updateList(categoryList);
				categoryEditAdapter.setDatas(categoryList);

				String srcId = String.valueOf(fromVo.getId());
				String desId = String.valueOf(toVo.getId());
				if (from > to) {
					beforCategory(srcId, desId, backupList);
				} else if (from < to) {
					afterCategory(srcId, desId, backupList);
				}
			}
		});

	}

	/**
	 * Asks the server to place srcId right after desId. If the guard returns early, nothing is
	 * sent and the local reorder stays as it is.
	 */
	private void afterCategory(String srcId, String desId,
			final ArrayList<CategoryVO> backupList) {
		if (mShopVO == null || StringUtils.isBlank(mShopVO.getId())
				|| mClient == null || !isConnected) {
			return;
		}
		final MoveCategoryReq req = new MoveCategoryReq();
		req.setSrcId(srcId);
		req.setDesId(desId);
		mClient.moveAfterCategory(req, new AustriaAsynchResponseHandler(
				mClient) {
			// Lives in this handler instance, so onFinish can see whether onSuccess got code 200.
			boolean isSuccess = false;

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				if (body == null || body.length <= 0) {
					toast(getString(R.string.common_error_info_tip,
							getString(R.string.server_no_response)));
				} else {
					String json = new String(body);
					MoveCategoryResp resp = mGson.fromJson(json,
							MoveCategoryResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							isSuccess = true;
							break;
						default:
							toast(resp.getMoreInfo());
							break;
						}
					} else {
						toast(getString(R.string.common_error_info_tip,
								getString(R.string.server_no_response)));
					}
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				toast(getString(R.string.common_error_code_tip, status));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure. This one check therefore reverts the
				// list for an empty body, a null response, a non-200 code or an HTTP failure.
				if (!isSuccess) {
					categoryList.clear();
					categoryList.addAll(backupList);
					categoryEditAdapter.setDatas(categoryList);
					categoryAdpter.updateList(categoryList);
				}
			}
		});
	}

	/**
	 * Same flow as afterCategory, but places srcId before desId; drop uses it when the item moved
	 * up.
	 */
	private void beforCategory(String srcId, String desId,
			final ArrayList<CategoryVO> backupList) {

		if (mShopVO == null || StringUtils.isBlank(mShopVO.getId())
				|| mClient == null || !isConnected) {
			return;
		}
		final MoveCategoryReq req = new MoveCategoryReq();
		req.setSrcId(srcId);
		req.setDesId(desId);
		mClient.moveBeforeCategory(req, new AustriaAsynchResponseHandler(
				mClient) {
			boolean isSuccess = false;

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				if (body == null || body.length <= 0) {
					toast(getString(R.string.common_error_info_tip,
							getString(R.string.server_no_response)));
				} else {
					String json = new String(body);
					MoveCategoryResp resp = mGson.fromJson(json,
							MoveCategoryResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							isSuccess = true;
							break;
						default:
							toast(resp.getMoreInfo());
							break;
						}
					} else {
						toast(getString(R.string.common_error_info_tip,
								getString(R.string.server_no_response)));
					}
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				toast(getString(R.string.common_error_code_tip, status));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (!isSuccess) {
					categoryList.clear();
					categoryList.addAll(backupList);
					categoryEditAdapter.setDatas(categoryList);
					categoryAdpter.updateList(categoryList);
				}
			}
		});

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_category);
	}

	@Override
	protected void initView() {
		deleteListview = (MyDeleteListView) findViewById(R.id.tag_list);
		categoryAdpter = new ShopCategoryAdapter(this, this);
		deleteListview.setAdapter(categoryAdpter);
		deleteListview.setOnItemClickListener(this);

		dragAndDropListView = (DragAndDropListView) findViewById(R.id.tag_drag_list);
		categoryEditAdapter = new ShopCategoryEditAdapter(this, this,
				dragAndDropListView);
		dragAndDropListView.setAdapter(categoryEditAdapter);

	}

	@Override
	protected void initData() {
		loadCategoryList();
	}

	@Override
	public void onNavRight() {
		isEdit = !isEdit;
		onEditStateChanged();
	}

	/**
	 * Shows exactly one of the two lists and scrolls it to the top. Outside edit mode the right
	 * button is disabled when there are no categories, so edit mode cannot be entered on an empty
	 * list.
	 */
	private void onEditStateChanged() {
		if (isEdit) {
			enableRightNav(true, R.string.common_finish);
			deleteListview.setVisibility(View.GONE);
			dragAndDropListView.setVisibility(View.VISIBLE);
			dragAndDropListView.scrollTo(0, 0);
		} else {
			if (categoryList.size() > 0) {
				enableRightNav(true, R.string.common_edit);
			} else {
				enableRightNav(false, R.string.common_edit);
			}
			deleteListview.setVisibility(View.VISIBLE);
			dragAndDropListView.setVisibility(View.GONE);
			deleteListview.scrollTo(0, 0);
		}
	}

	/**
	 * The local list loses the item only after the server answers 200, unlike reordering, which
	 * changes the list first.
	 */
	private void removeCategory(final CategoryVO categoryVo) {
		if (mShopVO == null || StringUtils.isBlank(mShopVO.getId())
				|| mClient == null || !isConnected) {
			return;
		}
		RemoveCategoryReq req = new RemoveCategoryReq();
		req.setId(categoryVo.getId());
		showDialog(DIALOG_LOADING);
		mClient.removeCategory(req, new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				// Removed first in each callback, so the loading dialog closes whatever the body
				// holds.
				removeDialog(DIALOG_LOADING);
				if (body == null || body.length <= 0) {
					toast(getString(R.string.common_error_info_tip,
							getString(R.string.server_no_response)));
				} else {
					String json = new String(body);
					RemoveCategoryResp resp = mGson.fromJson(json,
							RemoveCategoryResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							onRemoveSuccess(categoryVo);
							break;
						default:
							toast(resp.getMoreInfo());
							break;
						}
					} else {
						toast(getString(R.string.common_error_info_tip,
								getString(R.string.server_no_response)));
					}
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				removeDialog(DIALOG_LOADING);
				toast(getString(R.string.common_error_code_tip, status));
			}
		});
	}

	/**
	 * Sends the new name. On 200, the category the server returns replaces the matching local item
	 * through onUpdateOSuccess.
	 */
	private void modifyCategory(final CategoryVO categoryVo, String categoryName) {
		if (mShopVO == null || StringUtils.isBlank(mShopVO.getId())
				|| mClient == null || !isConnected) {
			return;
		}
		UpdateCategoryReq req = new UpdateCategoryReq();
		req.setId(categoryVo.getId());
		req.setName(categoryName);
		showDialog(DIALOG_LOADING);
		mClient.updateCategory(req, new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				removeDialog(DIALOG_LOADING);
				if (body == null || body.length <= 0) {
					toast(getString(R.string.common_error_info_tip,
							getString(R.string.server_no_response)));
				} else {
					String json = new String(body);
					UpdateCategoryResp resp = mGson.fromJson(json,
							UpdateCategoryResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							CategoryVO vo = resp.getData();
							onUpdateOSuccess(vo);
							break;
						default:
							toast(resp.getMoreInfo());
							break;
						}
					} else {
						toast(getString(R.string.common_error_info_tip,
								getString(R.string.server_no_response)));
					}
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				removeDialog(DIALOG_LOADING);
				toast(getString(R.string.common_error_code_tip, status));
			}
		});
	}

	/**
	 * Creates a category with the given name and appends the returned item on 200. An empty or
	 * null response shows server_no_response on its own, without the common_error_info_tip wrapper
	 * the other requests use.
	 */
	private void saveCategory(String category) {
		if (mShopVO == null || StringUtils.isBlank(mShopVO.getId())
				|| mClient == null || !isConnected) {
			return;
		}
		SaveCategoryReq req = new SaveCategoryReq();
		req.setName(category);
		showDialog(DIALOG_LOADING);
		mClient.saveCategory(req, new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				removeDialog(DIALOG_LOADING);
				if (body == null || body.length <= 0) {
					toast(getString(R.string.server_no_response));
				} else {
					String json = new String(body);
					SaveCategoryResp resp = mGson.fromJson(json,
							SaveCategoryResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							CategoryVO item = resp.getData();
							onSaveSuccess(item);
							break;
						default:
							toast(resp.getMoreInfo());
							break;
						}
					} else {
						toast(getString(R.string.server_no_response));
					}
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				removeDialog(DIALOG_LOADING);
				toast(getString(R.string.common_error_code_tip, status));
			}
		});
	}

	/**
	 * Fetches all categories, started from initData. An empty or null result leaves categoryList,
	 * the adapters and the edit button unchanged.
	 */
	private void loadCategoryList() {
		if (mShopVO == null || StringUtils.isBlank(mShopVO.getId())
				|| mClient == null || !isConnected) {
			return;
		}
		GetCategoryListReq req = new GetCategoryListReq();
		showDialog(DIALOG_LOADING);
		mClient.getCategoryList(req, new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				removeDialog(DIALOG_LOADING);
				if (body == null || body.length <= 0) {
					toast(getString(R.string.common_error_info_tip,
							getString(R.string.server_no_response)));
				} else {
					String json = new String(body);
					GetCategoryListResp resp = mGson.fromJson(json,
							GetCategoryListResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							List<CategoryVO> list = resp.getData();
							onLoadCategorySuccess(list);
							break;
						default:
							toast(resp.getMoreInfo());
							break;
						}
					} else {
						toast(getString(R.string.common_error_info_tip,
								getString(R.string.server_no_response)));
					}
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				removeDialog(DIALOG_LOADING);
				toast(getString(R.string.common_error_code_tip, status));
			}
		});
	}

	private void toast(String tip) {
		AustriaUtil.toast(this, tip);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the non-edit adapter, so this only serves taps on deleteListview;
		// null items open nothing.
		CategoryVO item = categoryAdpter.getItem(position);
		if (item != null) {
			IntentManager.goCategoryProductActivity(this, item, 0);
		}
	}

	/**
	 * Returns whether an open input was closed; the touch listener uses this as its consumed flag.
	 */
	private boolean hideSoftInput() {
		if (categoryAdpter != null && categoryAdpter.isInputing()) {
			categoryAdpter.hideSoftInput();
			return true;
		} else {
			return false;
		}
	}

	private boolean hideSoftInput2() {
		if (categoryEditAdapter != null && categoryEditAdapter.isInputing()) {
			categoryEditAdapter.hideSoftInput();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Null items are ignored; otherwise deletion goes through the server request.
	 */
	@Override
	public void onCategoryDelete(CategoryVO vo) {
		if (vo != null) {
			removeCategory(vo);
		}
	}

	@Override
	public void onAddCategory(String category) {
		saveCategory(category);
	}

	@Override
	public void onModifyCategory(CategoryVO vo, String categoryName) {
	}

	/**
	 * Any RESULT_OK is read as carrying an edited category under the "category" extra, which is
	 * merged the same way as a server rename.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			CategoryVO category = (CategoryVO) data
					.getSerializableExtra("category");
			onUpdateOSuccess(category);
		}
	}

	/**
	 * Finds the first item with the same id and puts vo at that index, so the order is kept. Both
	 * adapters are refreshed even when no id matches. Example: with ids [4, 7, 9], a vo with id 7
	 * replaces index 1.
	 */
	private void onUpdateOSuccess(CategoryVO vo) {
		if (vo != null) {
			int position = -1;
			for (int i = 0; i < categoryList.size(); i++) {
				if (categoryList.get(i).getId() == vo.getId()) {
					position = i;
					break;
				}
			}
			if (position != -1) {
				categoryList.remove(position);
				categoryList.add(position, vo);
			}
			categoryEditAdapter.setDatas(categoryList);
			categoryAdpter.updateList(categoryList);
		}
	}

	/**
	 * Appends at the end and re-enables the edit button, which is disabled while the list is
	 * empty.
	 */
	private void onSaveSuccess(CategoryVO item) {
		if (item != null) {
			enableRightNav(true, R.string.common_edit);
			categoryList.add(item);
			categoryEditAdapter.setDatas(categoryList);
			categoryAdpter.updateList(categoryList);
		}
	}

	/**
	 * Removes the object that was passed to removeCategory, found by the list's equals lookup.
	 * Emptying the list leaves edit mode, which also disables the edit button.
	 */
	private void onRemoveSuccess(CategoryVO categoryVo) {
		if (categoryVo != null) {
			categoryList.remove(categoryVo);
			categoryEditAdapter.setDatas(categoryList);
			categoryAdpter.updateList(categoryList);
			if (categoryList.size() == 0) {
				isEdit = false;
				onEditStateChanged();
			}
		}
	}

	/**
	 * Uses the server's list object itself as categoryList, so later edits change that list.
	 */
	private void onLoadCategorySuccess(List<CategoryVO> list) {
		if (list != null && list.size() > 0) {
			enableRightNav(true, R.string.common_edit);
			categoryList = list;
			categoryAdpter.updateList(list);
			categoryEditAdapter.setDatas(categoryList);
		}
	}

	@Override
	public void onCategoryModify(CategoryVO vo, String category) {
		modifyCategory(vo, category);
	}

	/**
	 * Closes any open input in either adapter before finishing.
	 */
	@Override
	public void onBack() {
		hideSoftInput();
		hideSoftInput2();
		finish();
	}

}
