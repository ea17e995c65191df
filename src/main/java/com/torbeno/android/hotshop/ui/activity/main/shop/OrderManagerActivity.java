/*
 * Shows a shop's orders in three tabs: paid, shipped and submitted. Each tab has its own ListView
 * and an adapter fixed to one status. A tab click sets currentId and currentOrderStatus, restyles
 * the tabs through setCurrentTab, and fetches page 1 only when that tab's adapter is empty, or for
 * the shipped tab when needRefresh is set. getOrders sends currentId with each request, and
 * onResponse uses it to fill the matching adapter and to show the empty tip only if that tab is
 * still current. A RESULT_OK activity result carrying NEED_REFRESH removes the returned orderId
 * from the current list. A paid first order with seq 1 brings up a one-time dialog that can lead
 * on to a share dialog.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.product.GetOrderListReq;
import com.torbeno.android.hotshop.domain.vo.OrderVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.OrderManagerAdapter;
import com.torbeno.android.hotshop.ui.dialog.FirstOrderDialog;
import com.torbeno.android.hotshop.ui.dialog.ShareDialog;
import com.garvetor.saleschampion.R;

import java.util.List;

public class OrderManagerActivity extends BaseActivity {

	private TextView unshippedTv, shippedTv, unpaiedTv;
	private View unshippedView, shippedView, unpaiedView;
	private ListView unshippedListView, shippedListView, unpaiedListView;

	private OrderManagerAdapter unshippedAdapter, shippedAdapter, unpaiedAdapter;

	/**
	 * Starts at PAID to match currentId 0; the status constant below is a compile-time constant,
	 * so using it before its declaration is allowed.
	 */
	private String currentOrderStatus = ORDER_STATUS_PAIED;
	private static final String ORDER_STATUS_PAIED = "PAID";
	private static final String ORDER_STATUS_SHIPPED = "SHIPPED";
	private static final String ORDER_STATUS_SUBMITTED = "SUBMITTED";
	/**
	 * These indices serve as the user data on each order request, and showListView and
	 * showErrorView use them to pick a tab.
	 */
	public static final int FRAGMENT_PAIED = 0; // 待处理订单
	public static final int FRAGMENT_SHIPPED = 1; // 已发货订单
	public static final int FRAGMENT_SUBMITTED = 2; // 待付款订单

	private int currentId = 0; // 当前列表index
	private TextView noDataTip;
	/**
	 * Static, so once cleared it stays false for the rest of the process, across new instances of
	 * this screen.
	 */
	public static boolean SHOW_FIRST_ORDER = true;
	public static final int DIALOG_FIRST_ORDER = 1001;
	public static final int DIALOG_SHARE_FIRST_ORDER = 1002;
	/**
	 * Set from the first order's total just before the first-order dialog, and formatted into the
	 * share text.
	 */
	private String shareTotalFee = "0.00";

	/**
	 * Set only by onActivityResult and cleared only on the shipped-tab click path.
	 */
	private boolean needRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_order_manager);
	}

	@Override
	protected void initView() {
		unshippedTv = (TextView) findViewById(R.id.unshipped_tv);
		shippedTv = (TextView) findViewById(R.id.shipped_tv);
		unpaiedTv = (TextView) findViewById(R.id.unpaied_tv);

		unshippedView = findViewById(R.id.unshipped_view);
		shippedView = findViewById(R.id.shipped_view);
		unpaiedView = findViewById(R.id.unpaied_view);

		unshippedListView = (ListView) findViewById(R.id.unshipped_order_list);
		shippedListView = (ListView) findViewById(R.id.shipped_order_list);
		unpaiedListView = (ListView) findViewById(R.id.unpaied_order_list);

		noDataTip = (TextView) findViewById(R.id.no_content);

		unshippedAdapter = new OrderManagerAdapter(this);
		shippedAdapter = new OrderManagerAdapter(this);
		unpaiedAdapter = new OrderManagerAdapter(this);
		unshippedListView.setAdapter(unshippedAdapter);
		shippedListView.setAdapter(shippedAdapter);
		unpaiedListView.setAdapter(unpaiedAdapter);

		unshippedAdapter.setStatus(ORDER_STATUS_PAIED);
		shippedAdapter.setStatus(ORDER_STATUS_SHIPPED);
		unpaiedAdapter.setStatus(ORDER_STATUS_SUBMITTED);

	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableLeftNav(true, R.drawable.ic_bar_msg_order_paied);
		enableNormalTitle(true, "订单");

		setOnBackListener(new OnBackListener() {
			@Override
			public void onBack() {
				finish();
			}
		});

	}

	@Override
	protected void initListener() {
		unshippedTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				currentId = FRAGMENT_PAIED;
				currentOrderStatus = ORDER_STATUS_PAIED;
				setCurrentTab(currentId);
				// A tab that already has orders is not fetched again on a click.
				if (unshippedAdapter.getCount() == 0) {
					getOrders(currentOrderStatus);
				}
			}
		});

		shippedTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				currentId = FRAGMENT_SHIPPED;
				currentOrderStatus = ORDER_STATUS_SHIPPED;
				setCurrentTab(currentId);
				// needRefresh forces a reload of the shipped tab even if it already has rows; the
				// flag is reset right after the request is sent.
				if (needRefresh || shippedAdapter.getCount() == 0) {
					getOrders(currentOrderStatus);
					needRefresh = false;
				}
			}
		});

		unpaiedTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				currentId = FRAGMENT_SUBMITTED;
				currentOrderStatus = ORDER_STATUS_SUBMITTED;
				setCurrentTab(currentId);
				if (unpaiedAdapter.getCount() == 0) {
					getOrders(currentOrderStatus);
				}
			}
		});

	}

	@Override
	protected void initData() {
		// Loads the paid tab first, which matches the initial currentId of 0.
		getOrders(ORDER_STATUS_PAIED);
	}

	@Override
	public void onResponse(int errCode, Object obj, int requestType,
			Object request) {
		// request is the Integer tab index passed by getOrders; every cast below assumes the
		// response came from that call.
		Log.i(TAG, "onResponse, code=" + errCode + ",curentId="
				+ ((Integer) request).intValue());
		// Codes 2, 3 and 4 end with the no-content tip for the request's tab. Code 0 shows the
		// loading dialog and code 1 fills the list.
		switch (errCode) {
		case 0: // start
			Log.v(TAG, "onResponse()::code=start, ...");
			showDialog(DIALOG_ID_LOADING);
			break;

		case 1: { // success
			removeDialog(DIALOG_ID_LOADING);
			Log.v(TAG, "onResponse()::code=success, jsonObject="
					+ (obj == null ? "null" : obj.toString()) + ",reqCode="
					+ requestType + ", userData=" + request);
			@SuppressWarnings("unchecked")
			final List<OrderVO> data = (List<OrderVO>) ((BaseHttpResponse) obj)
					.getData();
			// An empty or null page leaves the adapter as it was and shows the no-content tip
			// instead.
			if (data == null || data.size() == 0) {
				showErrorView(((Integer) request).intValue());
				return;
			}
			showListView(data, ((Integer) request).intValue());
			// Runs after the list update and for a response on any tab; it looks only at the first
			// order of this page, which the check above guarantees exists.
			showFirstOrderDialog(data);
		}
			break;

		case 2: // done
			Log.v(TAG, "onResponse()::code=done, jsonObject="
					+ (obj == null ? "null" : obj.toString()) + ",reqCode="
					+ requestType + ", userData=" + request);
			removeDialog(DIALOG_ID_LOADING);
			// BaseActivity handles the code first, then the tip is shown for this request's tab.
			super.onResponse(errCode, obj, requestType, request);
			showErrorView(((Integer) request).intValue());
			break;

		case 3: // fail
			Log.v(TAG, "onResponse()::code=fail, jsonObject="
					+ (obj == null ? "null" : obj.toString()) + ",reqCode="
					+ requestType + ", userData=" + request);
			removeDialog(DIALOG_ID_LOADING);
			super.onResponse(errCode, obj, requestType, request);
			showErrorView(((Integer) request).intValue());
			break;

		case 4:
			super.onResponse(errCode, obj, requestType, request);
			showErrorView(((Integer) request).intValue());
			break;

		default:
			super.onResponse(errCode, obj, requestType, request);
			break;
		}
	}

	private void getOrders(String status) {
		Log.i(TAG, "getOrders, curentId=" + currentId);
		GetOrderListReq params = new GetOrderListReq();
		params.getUrl();
		params.setStatus(status);
		params.setPage(1);
		params.setSize(20);
		// The tab index is sent as user data and comes back as `request` in onResponse. That is
		// how a response is matched to its tab after the user switches tabs. Page 1 (up to 20
		// orders) is fetched here; the adapter asks for page 2 on.
		httpLoader.getOrderList(params, 0, this,
				new Integer(currentId));
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void refreshView() {
		// Unlike a tab click, this refetches the current tab even when its adapter has rows; an
		// unknown index falls back to the paid tab.
		setCurrentTab(currentId);
		switch (currentId) {
		case FRAGMENT_PAIED:
			getOrders(ORDER_STATUS_PAIED);
			break;
		case FRAGMENT_SHIPPED:
			getOrders(ORDER_STATUS_SHIPPED);
			break;
		case FRAGMENT_SUBMITTED:
			getOrders(ORDER_STATUS_SUBMITTED);
			break;
		default:
			getOrders(ORDER_STATUS_PAIED);
			break;
		}
	}

	public void showErrorView(int id) {
		// A late response for a tab the user has left is ignored here, so it cannot hide the list
		// being viewed.
		if (currentId != id) {
			return;
		}
		unshippedListView.setVisibility(View.GONE);
		shippedListView.setVisibility(View.GONE);
		unpaiedListView.setVisibility(View.GONE);

		noDataTip.setVisibility(View.VISIBLE);
	}

	public void showListView(final List<OrderVO> data, final int id) {
		Log.i(TAG, "showListView, curentId=" + id);
		// The adapter is filled even when its tab is not current. Example: the user opens shipped,
		// then switches to paid before the reply arrives. The shipped adapter still gets the
		// orders while its list stays GONE, and a later shipped click skips the fetch because the
		// count is no longer 0.
		switch (id) {
		case FRAGMENT_PAIED:
			if (currentId == id) {
				unshippedListView.setVisibility(View.VISIBLE);
				shippedListView.setVisibility(View.GONE);
				unpaiedListView.setVisibility(View.GONE);
				noDataTip.setVisibility(View.GONE);
			}
			unshippedAdapter.updateList(data);
			break;
		case FRAGMENT_SHIPPED:
			if (currentId == id) {
				unshippedListView.setVisibility(View.GONE);
				shippedListView.setVisibility(View.VISIBLE);
				unpaiedListView.setVisibility(View.GONE);
				noDataTip.setVisibility(View.GONE);
			}
			shippedAdapter.updateList(data);
			break;
		case FRAGMENT_SUBMITTED:
			if (currentId == id) {
				unshippedListView.setVisibility(View.GONE);
				shippedListView.setVisibility(View.GONE);
				unpaiedListView.setVisibility(View.VISIBLE);
				noDataTip.setVisibility(View.GONE);
			}
			unpaiedAdapter.updateList(data);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String id = null;
		// needRefresh is reassigned only on RESULT_OK. If it is still true from an earlier result,
		// id stays null here and no order matches it.
		if (Activity.RESULT_OK == resultCode) {
			needRefresh = data.getBooleanExtra(
					"NEED_REFRESH", false);
			id = data.getStringExtra("orderId");
		}
		if (needRefresh) {
			switch (currentId) {
			case FRAGMENT_PAIED:
				List<OrderVO> datas = unshippedAdapter.getData();
				// Breaking right after the removal stops the for-each from going on over a
				// modified list, which for an ArrayList would throw
				// ConcurrentModificationException.
				for (OrderVO order : datas) {
					if (order.getId().equals(id)) {
						datas.remove(order);
						break;
					}
				}
				unshippedAdapter.notifyDataSetChanged();
				break;
			case FRAGMENT_SHIPPED:
				datas = shippedAdapter.getData();
				for (OrderVO order : datas) {
					if (order.getId().equals(id)) {
						datas.remove(order);
						break;
					}
				}
				shippedAdapter.notifyDataSetChanged();
				break;
			// The submitted tab's list is never trimmed by a result.
			case FRAGMENT_SUBMITTED:
				break;
			default:
				break;
			}
		}
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		// The first click listener replaces this dialog with the share dialog, and the second only
		// closes it.
		case DIALOG_FIRST_ORDER:
			return new FirstOrderDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(DIALOG_FIRST_ORDER);
					showDialog(DIALOG_SHARE_FIRST_ORDER);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(DIALOG_FIRST_ORDER);
				}
			});
		case DIALOG_SHARE_FIRST_ORDER:
			// shareTotalFee must already hold the order's total; showFirstOrderDialog sets it
			// before showing DIALOG_FIRST_ORDER, the only path shown here to this dialog.
			ShareManager.ShareContent content = new ShareManager.ShareContent(null,
					getString(R.string.first_order_title),
					getString(R.string.first_order_content, shareTotalFee), "",
					BizCoreDataManager.getInstance(this).getShop().getImgUrl(),
					BizCoreDataManager.getInstance(this).getShop().getShopUrl());
			return new ShareDialog(this, content);
		default:
			return super.onCreateDialog(id, args);
		}
	}

	/**
	 * Besides styling the tabs and choosing the left-nav icon, this always hides the no-content
	 * tip. After a switch, the tab's list is shown, even if empty, until a response says
	 * otherwise.
	 */
	private void setCurrentTab(final int id) {
		Log.i(TAG, "setCurrentTab, currentId=" + id);
		switch (id) {
		case FRAGMENT_PAIED:
			enableLeftNav(true, R.drawable.ic_bar_msg_order_paied);
			unshippedTv.setTextColor(getResources().getColor(
					R.color.common_tab_selected));
			shippedTv.setTextColor(getResources().getColor(
					R.color.common_tab_unselected));
			unpaiedTv.setTextColor(getResources().getColor(
					R.color.common_tab_unselected));

			unshippedView.setVisibility(View.VISIBLE);
			shippedView.setVisibility(View.GONE);
			unpaiedView.setVisibility(View.GONE);

			unshippedListView.setVisibility(View.VISIBLE);
			shippedListView.setVisibility(View.GONE);
			unpaiedListView.setVisibility(View.GONE);
			break;

		case FRAGMENT_SHIPPED:
			enableLeftNav(true, R.drawable.ic_bar_orderdetail);
			unshippedTv.setTextColor(getResources().getColor(
					R.color.common_tab_unselected));
			shippedTv.setTextColor(getResources().getColor(
					R.color.common_tab_selected));
			unpaiedTv.setTextColor(getResources().getColor(
					R.color.common_tab_unselected));

			unshippedView.setVisibility(View.GONE);
			shippedView.setVisibility(View.VISIBLE);
			unpaiedView.setVisibility(View.GONE);

			unshippedListView.setVisibility(View.GONE);
			shippedListView.setVisibility(View.VISIBLE);
			unpaiedListView.setVisibility(View.GONE);
			break;

		case FRAGMENT_SUBMITTED:
			enableLeftNav(true, R.drawable.ic_bar_orderdetail);
			unshippedTv.setTextColor(getResources().getColor(
					R.color.common_tab_unselected));
			shippedTv.setTextColor(getResources().getColor(
					R.color.common_tab_unselected));
			unpaiedTv.setTextColor(getResources().getColor(
					R.color.common_tab_selected));

			unshippedView.setVisibility(View.GONE);
			shippedView.setVisibility(View.GONE);
			unpaiedView.setVisibility(View.VISIBLE);

			unshippedListView.setVisibility(View.GONE);
			shippedListView.setVisibility(View.GONE);
			unpaiedListView.setVisibility(View.VISIBLE);
			break;

		default:
			enableLeftNav(true, R.drawable.ic_bar_msg_order_paied);
			unshippedTv.setTextColor(getResources().getColor(
					R.color.common_tab_selected));
			unpaiedTv.setTextColor(getResources().getColor(
					R.color.common_tab_unselected));

			unshippedView.setVisibility(View.VISIBLE);
			unpaiedView.setVisibility(View.GONE);

			unshippedListView.setVisibility(View.VISIBLE);
			shippedListView.setVisibility(View.GONE);
			unpaiedListView.setVisibility(View.GONE);
			break;
		}
		noDataTip.setVisibility(View.GONE);
	}

	public void showFirstOrderDialog(final List<OrderVO> data) {
		// Example: if the first order is PAID with seq 1 and the flag is still true, its total is
		// stored, the dialog opens, and the flag is cleared so later pages skip this step.
		String status = data.get(0).getStatus().name();
		if (SHOW_FIRST_ORDER && status.equals(ORDER_STATUS_PAIED)
				&& data.get(0).getSeq() == 1) {
			shareTotalFee = data.get(0).getTotalFee().toString();
			showDialog(DIALOG_FIRST_ORDER);
			SHOW_FIRST_ORDER = false;
		}
	}

	/**
	 * Returns one of the FRAGMENT_ indices for the tab currently selected.
	 */
	public int getCurrentId() {
		return currentId;
	}

}
