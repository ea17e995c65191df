/*
 * Offers a full-screen popup menu of release options and translates between localized menu labels
 * and ProductStatus values. The constructor fills the labels and builds the popup once, and
 * showMenu and dismissMenu then toggle it. Taps on the menu's text items go to the caller's
 * listener. That listener can then map a label with getReleaseType or test it with isDelayRelease.
 */
package com.torbeno.android.hotshop.ui.activity.help;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class ReleaseTypeHelper {
	private final Context context;
	private final View.OnClickListener menuClickListener;
	/**
	 * Labels in the order now, draft, plan, delay; getMenuText searches them in this order.
	 */
	List<String> menuItems = new ArrayList<String>();
	PopupWindow popwindow;

	public ReleaseTypeHelper(Context context, View.OnClickListener menuClickListener) {
		super();
		this.context = context;
		this.menuClickListener = menuClickListener;
		initData();
		initPopWindow();
	}

	/**
	 * Reverse mapping from status to label, where the first label whose mapped status equals
	 * releaseType wins. For example, DRAFT returns the second label. ONSALE returns the "now"
	 * label rather than "delay", even though both map to ONSALE. Unmatched types fall back to the
	 * "now" label. releaseType must be non-null, since equals is called on it.
	 */
	public String getMenuText(String releaseType) {
		String menuStr;
		for (int i = 0; i < menuItems.size(); i++) {
			menuStr = getReleaseType(menuItems.get(i));
			if (releaseType.equals(menuStr)) {
				menuStr = menuItems.get(i);
				return menuStr;
			}
		}

		menuStr = context.getString(R.string.shop_product_release_type_now);
		return menuStr;
	}

	public boolean isDelayRelease(String menuStr) {
		boolean flag = false;
		// Blank or null labels give false before any comparison is made.
		if (!StringUtils.isBlank(menuStr) && menuStr.equals(context.getString(R.string.shop_product_release_delay))) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Blank, null and unrecognised labels map to ONSALE, and so does the delay label, since it
	 * matches none of the three named labels.
	 */
	public String getReleaseType(String menuStr) {
		String type;
		if (StringUtils.isBlank(menuStr)) {
			type = ProductStatus.ONSALE.toString();
		} else if (menuStr.equals(context.getString(R.string.shop_product_release_type_now))) {
			type = ProductStatus.ONSALE.toString();
		} else if (menuStr.equals(context.getString(R.string.shop_product_release_type_save2draft))) {
			type = ProductStatus.DRAFT.toString();
		} else if (menuStr.equals(context.getString(R.string.shop_product_release_type_plan))) {
			type = ProductStatus.FORSALE.toString();
		} else {
			type = ProductStatus.ONSALE.toString();
		}
		return type;
	}

	private void initData() {
		menuItems.add(context.getString(R.string.shop_product_release_type_now));
		menuItems.add(context.getString(R.string.shop_product_release_type_save2draft));
		menuItems.add(context.getString(R.string.shop_product_release_type_plan));
		menuItems.add(context.getString(R.string.shop_product_release_delay));
	}

	private void initPopWindow() {
		View popView = LayoutInflater.from(context).inflate(R.layout.popupwindow_release_type, null);
		// The popup covers the whole screen, so the root-view listener below dismisses it when
		// anything other than a menu item is tapped.
		popwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popwindow.setOutsideTouchable(true);
		popwindow.setBackgroundDrawable(new ColorDrawable(0));

		popView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popwindow.dismiss();
			}
		});

		LinearLayout menuLl = (LinearLayout) popView.findViewById(R.id.menu_ll);
		int count = menuLl.getChildCount();
		// Only TextView children of menu_ll get the caller's listener; any other children are
		// skipped.
		for (int i = 0; i < count; i++) {
			View tv = menuLl.getChildAt(i);
			if (tv instanceof TextView) {
				tv.setOnClickListener(menuClickListener);
			}
		}
	}

	public void showMenu(View anchor) {
		popwindow.showAsDropDown(anchor);
	}
	
	public void dismissMenu() {
		popwindow.dismiss();
	}
}
