/*
 * Shows the product fragments fetched from the server, lets the user reorder, add, edit or remove
 * them, and returns the ones marked as chosen. The fragments passed in under the "fragments" extra
 * are held in productFragments. When the server list arrives, those fragments are marked chosen
 * and moved to the front before the adapter shows the list. Edits made in the save screen come
 * back through onActivityResult and are matched by id. On finish, productFragments is refilled
 * from the adapter's chosen items and returned as the result under the same key.
 */
package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListReq;
import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListResp;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.http.SimpleHttpRespListener;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.OuerProductFragmentAdapter;
import com.torbeno.android.hotshop.ui.components.slidelistview.DeleteAndDragAndDropListView;
import com.torbeno.android.hotshop.ui.views.DragAndDropListView;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class ProductFragmentListActivity extends BaseActivity implements
		BaseActivity.OnNavRightListener {
	private DeleteAndDragAndDropListView listview;
	private RelativeLayout addRl;
	private OuerProductFragmentAdapter adapter;
	private List<OuerFragment> productFragments;

	@Override
	protected void initPreData() {
		// May be null when the caller passed no extra; onOuerFragmentGeted and saveFragment both
		// handle null.
		productFragments = getIntent().getParcelableArrayListExtra("fragments");
	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.ouerfragment_product);
		enableLeftNav(true, R.drawable.ic_bar_addproduct);
		enableRightNav(true, R.string.common_edit);
		setOnNavRightListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_fragment_product_list);
	}

	@Override
	protected void initView() {
		listview = (DeleteAndDragAndDropListView) findViewById(R.id.listview);
		listview.disableLeftScool();
		adapter = new OuerProductFragmentAdapter(this, listview);
		listview.setAdapter(adapter);
		addRl = (RelativeLayout) findViewById(R.id.add_rl);
	}

	@Override
	protected void initListener() {
		addRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No fragment is passed here, and a result with state 0 (also the default when the
				// extra is absent) is appended as a new item.
				IntentManager.goFragmentSaveActivity(
						ProductFragmentListActivity.this,
						R.drawable.ic_bar_addproduct, null, 0);
			}
		});
		listview.setDropListener(new DragAndDropListView.DropListener() {

			@Override
			public void drop(int from, int to) {
				// Works on a copy and hands it to updateList. For example, with [A, B, C], from 0
				// to 2 removes A to give [B, C], then inserts it at 2, giving [B, C, A].
				if (from != to) {
					List<OuerFragment> list = new ArrayList<OuerFragment>();
					list.addAll(adapter.getData());
					OuerFragment fromVo = list.get(from);
					list.remove(from);
					list.add(to, fromVo);
					adapter.updateList(list);
				}
			}
		});
	}

	@Override
	protected void initData() {
		getFragmentFromServer();
	}

	@Override
	public void onNavRight() {
		// The label is chosen from the state before the flip: it shows "finish" while move mode is
		// on and "edit" once it is off.
		if (adapter.isMove()) {
			enableRightNav(true, R.string.common_edit);
		} else {
			enableRightNav(true, R.string.common_finish);
		}
		adapter.setMove(adapter.isMove() ? false : true);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// The data extras are read only on RESULT_OK; any other result leaves the list unchanged.
		if (responseCode == RESULT_OK) {
			OuerFragment fragment = (OuerFragment) data.getSerializableExtra("fragment");
			int state = data.getIntExtra("state", 0);
			onOperateFragmentResult(fragment, state);
		}
	}

	private void onOperateFragmentResult(OuerFragment fragment, int state) {
		if (fragment != null) {
			// State 0 appends, 1 deletes the item with the same id, and 2 replaces it in place.
			// Any other state is ignored.
			switch (state) {
			case 0:
				adapter.addItem(fragment);
				break;
			case 1:
			case 2:
				List<OuerFragment> list = new ArrayList<OuerFragment>();
				list.addAll(adapter.getData());
				int position = -1;
				for (int i = 0; i < list.size(); i++) {
					// Compares ids with equals, so each listed fragment needs a non-null id.
					if (list.get(i).getId().equals(fragment.getId())) {
						position = i;
						break;
					}
				}
				// If the id is not in the list, nothing changes, even for a replace.
				if(position != -1) {
					if (state == 1) {
						list.remove(position);
					} else if (state == 2) {
						list.remove(position);
						list.add(position, fragment);
					}
					adapter.updateList(list);
				}
				break;
			}
		}
	}

	/**
	 * 从服务器获取商品碎片
	 */
	private void getFragmentFromServer() {
		GetFragmentListReq req = new GetFragmentListReq();
		httpLoader.getFragmentList(req, 0, new SimpleHttpRespListener(this) {

			@Override
			protected void onShowDialog(int reqCode, Object userData) {
				showDialog(DIALOG_ID_LOADING);
			}

			@Override
			protected void onDismissDialog(int reqCode, Object userData) {
				removeDialog(DIALOG_ID_LOADING);
			}

			@Override
			public void onResponse(int code, Object jsonObject, int reqCode,
					Object userData) {
				super.onResponse(code, jsonObject, reqCode, userData);
				// Only code 1 fills the list; any other code leaves the adapter as it was.
				switch (code) {
				case 1:
					GetFragmentListResp response = (GetFragmentListResp) jsonObject;
					if (response != null) {
						if (response.getData() != null) {
							@SuppressWarnings("unchecked")
							List<OuerFragment> serverDatas = (List<OuerFragment>) response
									.getData();
							onOuerFragmentGeted(serverDatas);
						}
					}
					break;
				default:
					break;
				}
			}
		}, null);
	}

	@Override
	public void finish() {
		// The result must be set before super.finish() so the caller receives the chosen list.
		saveFragment();
		super.finish();
	}

	/**
	 * 保存选中的碎片信息
	 */
	private void saveFragment() {
		// Reuses the incoming list, so the selection passed in is replaced by the current chosen
		// items.
		if (productFragments == null) {
			productFragments = new ArrayList<OuerFragment>();
		} else {
			productFragments.clear();
		}
		List<OuerFragment> list = adapter.getData();
		for (OuerFragment ouerFragment : list) {
			if (ouerFragment.isChoose()) {
				productFragments.add(ouerFragment);
			}
		}
		Intent data = new Intent();
		data.putParcelableArrayListExtra("fragments",
				(ArrayList<OuerFragment>) productFragments);
		setResult(RESULT_OK, data);
	}

	/**
	 * 获取Ouer Fragment 完成之后进行相关处理
	 * 
	 * @param serverDatas
	 */
	private void onOuerFragmentGeted(List<OuerFragment> serverDatas) {
		// Chosen ids keep their incoming order at the top. For example, chosen [C, A] with server
		// [A, B, C] gives tempList [C, A] and leftover [B], so the result is [C, A, B]. Chosen ids
		// missing from the server list are dropped.
		if (productFragments != null && productFragments.size() != 0) {
			List<OuerFragment> tempList = new ArrayList<OuerFragment>();
			int size = productFragments.size();
			for (int i = 0; i < size; i++) {
				OuerFragment fragment = productFragments.get(i);
				for (OuerFragment ouerFragment : serverDatas) {
					if (ouerFragment.getId().equals(fragment.getId())) {
						ouerFragment.setChoose(true);
						tempList.add(ouerFragment);
						// Removing from the list being iterated is followed at once by break, so
						// the loop never continues over the changed list.
						serverDatas.remove(ouerFragment);
						break;
					}
				}
			}
			serverDatas.addAll(0, tempList);
			adapter.updateList(serverDatas);
		} else {
			adapter.updateList(serverDatas);
		}
	}
}
