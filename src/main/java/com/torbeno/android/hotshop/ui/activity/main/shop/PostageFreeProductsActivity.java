/*
 * Shows a product list through an adapter that loads its items asynchronously, and collects the
 * ids of products the user marks as postage-free. The adapter is given the handler. A
 * MSG_WHAT_ADD_PRODUCT message adds msg.obj (expected to be a String id) unless it is already
 * present, and MSG_WHAT_DEL_PRODUCT removes it. The finish button returns the collected ids under
 * "LIST_FREE_PRODUCT", which PostageSettingActivity reads for request code 0.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.PostageFreeProductsAdapter;
import com.garvetor.saleschampion.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostageFreeProductsActivity extends BaseActivity {

	/**
	 * Values of Message.what that the handler acts on; any other value is ignored.
	 */
	public static final int					MSG_WHAT_ADD_PRODUCT	= 0;
	public static final int					MSG_WHAT_DEL_PRODUCT	= 1;

	/**
	 * Ids in the order they were picked, with no duplicates because adding first checks contains.
	 * Nothing here fills it from the incoming intent, so every visit starts empty.
	 */
	private final List<String>				productIds				= new ArrayList<String>();

	private final Handler					handler					= new Handler() {

																		 @Override
																		 public void handleMessage(
																				 Message msg) {
																			 if (msg.what == MSG_WHAT_ADD_PRODUCT) {
																				 if (!productIds
																						 .contains(msg.obj)) {
																					 productIds
																							 .add((String) msg.obj);
																					 Log.v(TAG,
																							 "add productId="
																									 + (String) msg.obj);
																				 }
																			 } else if (msg.what == MSG_WHAT_DEL_PRODUCT) {
																				 // remove(Object) drops the matching id if present;
																				 // an absent id changes nothing but is still logged.
																				 productIds
																						 .remove(msg.obj);
																				 Log.v(TAG,
																						 "del productId="
																								 + (String) msg.obj);
																			 }
																		 }
																	 };

	private ListView						listview;
	private PostageFreeProductsAdapter		adapter;

	@Override
	protected void initPreData() {

	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.setting_postage_set_product);
		enableRightNav(true, R.string.common_finish);
		enableLeftNav(true, R.drawable.ic_bar_product);

		setOnNavRightListener(new OnNavRightListener() {
			@Override
			public void onNavRight() {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				// An ArrayList is Serializable, so this cast holds; the key must match what the
				// caller reads back.
				b.putSerializable("LIST_FREE_PRODUCT",
						(Serializable) productIds);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_postage_free_product);
	}

	@Override
	protected void initView() {
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		adapter = new PostageFreeProductsAdapter(this);
		adapter.setHandler(handler);
		listview.setAdapter(adapter);
		// Loading starts only after the adapter has the handler and is attached, so selection
		// messages always have somewhere to go.
		adapter.asynLoadItems(0, 0, 20);
	}
}
