/*
 * Lets the user set one postage price for one group of areas. initPreData reads two things from
 * the intent extras: the areas already used by every group (hideAreas), and the group being edited
 * (areas and price). initView draws that group's rows and fills in the price, so it relies on
 * initPreData having run first. The add-area row opens step 3 with both lists, and
 * onActivityResult replaces areas with the selection that comes back. The right nav button checks
 * the price and returns the group under POSTAGE_AREA_DESC.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.vo.PostageAreaDescVO;
import com.torbeno.android.hotshop.domain.vo.PostageAreaVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class PostageCustomerizedStep2Activity extends BaseActivity
{
	protected final String TAG = this.getClass().getSimpleName();

	private LinearLayout layout = null;
	private EditText etPostage = null;

	/**
	 * Stays null when the intent carries no list or an empty one; otherwise it holds the areas of
	 * every group, flattened.
	 */
	private List<PostageAreaVO> hideAreas = null; // All area which have be selected.
	/**
	 * Null until the edited group has areas or step 3 returns a selection.
	 */
	private List<PostageAreaVO> areas = null; // Current selected areas.
	/**
	 * Zero means the price field is left empty on start.
	 */
	private double price = 0; // Current editable price.

	@Override
	protected void initPreData()
	{
		// getExtras() is dereferenced directly, so this screen must be started with extras.
		List<PostageAreaDescVO> list = (List<PostageAreaDescVO>)getIntent().getExtras()
		        .get("LIST_POSTAGE_AREA_DESC");

		// Store Areas which have be used of this Shop
		if (list != null && list.size() > 0)
		{
			// Duplicates are kept, and the edited group's own areas may be in here as well; step 3
			// re-shows and checks those because it receives them through areas too.
			hideAreas = new ArrayList<PostageAreaVO>();
			for (PostageAreaDescVO desc : list)
			{
				if (desc.getAreas() != null && desc.getAreas().size() > 0)
				{
					for (PostageAreaVO vo : desc.getAreas())
					{
						hideAreas.add(vo);
					}
				}
			}
			Log.d(TAG, "Hide These Areas :  " + hideAreas.toString());
		}

		// store areas which current editing.
		PostageAreaDescVO postageAreaDescVO = (PostageAreaDescVO)getIntent().getExtras()
		        .get("MODIFY_POSTAGEAREADESC");
		if (postageAreaDescVO != null && postageAreaDescVO.getAreas() != null
		        && postageAreaDescVO.getAreas().size() > 0)
		{
			if (areas == null)
			{
				areas = new ArrayList<PostageAreaVO>();
			}
			// The price is taken only when the edited group has at least one area.
			price = postageAreaDescVO.getPostage();
			for (PostageAreaVO vo : postageAreaDescVO.getAreas())
			{
				areas.add(vo);
			}

			Log.d(TAG, "Current Selected Areas :  " + areas.toString());
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout()
	{
		setContentView(R.layout.activity_postage_customerized_step2);
	}

	@Override
	protected void initView()
	{
		BizCoreDataManager.getInstance(this).getShop();

		layout = (LinearLayout)findViewById(R.id.layout_areas);
		etPostage = (EditText)findViewById(R.id.postage_charge);

		// Added all previous areas in view
		if (areas != null && areas.size() > 0)
		{
			addAreasView(areas);
		}

		// For example, 12.5 becomes "12.5" and the cursor is placed at index 4, the end of the
		// text.
		if (price > 0)
		{
			String sprice = String.valueOf(price);
			etPostage.setText(sprice);
			etPostage.setSelection(sprice.length());
		}

	}

	@Override
	protected void initListener()
	{
		final RelativeLayout addNewArea = (RelativeLayout)findViewById(R.id.layout_postage_add_new_area);
		addNewArea.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Step 3 hides the areas in hideAreas, but it shows and checks any that are also
				// in areas.
				IntentManager.goPostageCustomerizedStep3Activity(PostageCustomerizedStep2Activity.this, hideAreas,
				        areas);
			}
		});

		etPostage.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable edt)
			{
				// Limit to six integer digits, or two digits after the decimal point
				String temp = edt.toString();
				// Changing the Editable here fires this watcher again, so each pass removes one
				// character until the text fits. For example, pasting "12345678" trims to
				// "1234567" and then "123456"; "3.456" has its dot at 1 with 3 decimals, so index
				// 4 is deleted, giving "3.45".
				int position = temp.indexOf(".");
				if (position < 0)
				{
					if (temp.length() > 6)
					{
						edt.delete(6, 7);
					}
				}
				else
				{
					if ((temp.length() - 1 - position) > 2)
					{
						edt.delete(position + 3, position + 4);
					}
				}
			}
		});

	}

	@Override
	protected void initTop()
	{
		enableBack(true);
		enableNormalTitle(true, getString(R.string.setting_postage_set_price));
		enableLeftNav(true, R.drawable.ic_bar_setting);
		setOnNavLeftListener(new OnNavLeftListener()
		{
			@Override
			public void onNavLeft()
			{
				finish();
			}
		});
		enableRightNav(true, R.string.common_ok);
		setOnNavRightListener(new OnNavRightListener()
		{
			@Override
			public void onNavRight()
			{
				/** Check */
				if (areas != null && areas.size() > 0 && StringUtils.isBlank(etPostage.getText().toString()))
				{
					AustriaUtil.toast(PostageCustomerizedStep2Activity.this, R.string.setting_postage_area_charge_no_data);
					return;
				}
				// With no areas, price stays 0.0 and areas, which may be null, is returned as is.
				double price = 0.0;
				try
				{
					if (areas != null && areas.size() > 0)
					{
						// Text such as "." passes the blank check but throws here, so the error
						// toast is shown instead.
						price = Double.parseDouble(etPostage.getText().toString());
					}
				}
				catch (Exception e)
				{
					AustriaUtil.toast(PostageCustomerizedStep2Activity.this,
					        R.string.setting_postage_area_charge_no_data);
					return;
				}
				/** Execute */
				AustriaUtil.hideSoftKeyPad(PostageCustomerizedStep2Activity.this, etPostage);

				Intent intent = new Intent();
				Bundle bundle = new Bundle();

				PostageAreaDescVO postageDesc = new PostageAreaDescVO();
				postageDesc.setAreas(areas);
				postageDesc.setPostage(price);

				bundle.putSerializable("POSTAGE_AREA_DESC", postageDesc);
				intent.putExtras(bundle);

				setResult(RESULT_OK, intent);
				PostageCustomerizedStep2Activity.this.finish();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a result with request code 0 and RESULT_OK is handled; data and its extras are
		// assumed non-null.
		if (requestCode == 0 && resultCode == RESULT_OK)
		{
			Bundle ex = data.getExtras();
			List<PostageAreaVO> selectedArea = (List<PostageAreaVO>)ex.get("CUSTOMERIZED_AREA");

			showAreaView(selectedArea);
			// The page is scrolled so the newly added rows and the price field are in view before
			// the keypad opens.
			scrollToBottom(findViewById(R.id.page_scroller), findViewById(R.id.page_content));
			AustriaUtil.showSoftKeyPad(this, etPostage);

		}
	}

	private void showAreaView(List<PostageAreaVO> selectedArea)
	{
		if (areas == null)
		{
			areas = new ArrayList<PostageAreaVO>();
		}
		// The list is cleared and refilled, not replaced, so the same list object stays in use.
		// selectedArea must be non-null for addAll.
		areas.clear();

		areas.addAll(selectedArea);

		removeAreasView();
		addAreasView(selectedArea);
	}

	/**
	 * The parameter shadows the field, so callers decide which list gets drawn.
	 */
	private void addAreasView(List<PostageAreaVO> areas)
	{
		if (areas == null || areas.size() == 0)
		{
			return;
		}

		for (PostageAreaVO vo : areas)
		{
			addAreaView(vo.getName());
		}

	}

	private static void scrollToBottom(final View scroll, final View inner)
	{
		// Posting defers the scroll until after the pending layout pass, so the measured height
		// includes the rows just added.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable()
		{
			public void run()
			{
				if (scroll == null || inner == null)
				{
					return;
				}

				// For example, with content 1200 px tall in an 800 px scroller, the offset is 400;
				// shorter content gives a negative value, which is clamped to 0.
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0)
				{
					offset = 0;
				}

				scroll.scrollTo(0, offset);
			}
		});
	}

	// 添加省份地区显示界面
	private void addAreaView(String areaStr)
	{
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// The row is inflated with no parent, so its layout params are set by hand: 96 px tall
		// with 40 px top and bottom margins.
		View view = inflater.inflate(R.layout.activity_postage_customerized_step2_item, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT, 96);
		params.setMargins(0, 40, 0, 40);
		view.setLayoutParams(params);

		TextView tvLabel = (TextView)view.findViewById(R.id.area_province);
		tvLabel.setText(areaStr);

		layout.addView(view);
	}

	// 删除添加显示的区域
	private void removeAreasView()
	{
		layout.removeAllViews();
	}
}
