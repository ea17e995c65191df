/*
 * Edits a list of per-area postage entries before handing it back to the caller. It starts from
 * the list passed in under "LIST_POSTAGE_AREA_DESC" and shows one row per entry. Tapping a row, or
 * the add row, opens step 2; the entry step 2 returns is merged into the list and all rows are
 * rebuilt. postageAreaDescs is the single source for both the rows and the result.
 * selPostageAreaDesc records which entry is being edited, so the merge replaces that entry instead
 * of duplicating it.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PostageCustomerizedStep1Activity extends BaseActivity {

	protected final String TAG = getClass().getSimpleName();

	/**
	 * Its order is the display order. The final instance is the one passed to step 2 and returned
	 * on confirm.
	 */
	private final List<PostageAreaDescVO> postageAreaDescs = new ArrayList<PostageAreaDescVO>();
	/**
	 * Set when a row is tapped and cleared by the add row. addPostageAreaDesc removes this entry
	 * before adding the one returned.
	 */
	private PostageAreaDescVO selPostageAreaDesc = null;

	private LinearLayout layout = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_postage_customerized_step1);
		
		// Tapping the page background hides any delete button currently revealed.
		findViewById(R.id.page_content).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideDelButton();
			}
		});
	}

	@Override
	protected void initView() {

		BizCoreDataManager bizCoreDataManager = BizCoreDataManager.getInstance(this);
		bizCoreDataManager.getShop();

		layout = (LinearLayout) findViewById(R.id.layout_area_price_set);
		
		RelativeLayout item = (RelativeLayout) findViewById(R.id.layout_postage_area_price);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selPostageAreaDesc = null;
				IntentManager.goPostageCustomerizedStep2Activity(PostageCustomerizedStep1Activity.this, postageAreaDescs, null);
			}
		});

		// The launching Intent must carry extras; an absent list key just shows no rows.
		Bundle b = this.getIntent().getExtras();
		@SuppressWarnings("unchecked")
		List<PostageAreaDescVO> descs = (List<PostageAreaDescVO>) b.get("LIST_POSTAGE_AREA_DESC");
		if (descs != null && descs.size() > 0) {

			postageAreaDescs.addAll(descs);

			Log.d(TAG, "Has setted postageAreaDescs :  "+postageAreaDescs.toString());
			
			// Each entry is already in the list, so the merge finds it by its own area names and
			// moves it to the end. Doing this in order keeps the original order, but the rows are
			// rebuilt once per entry.
			for (PostageAreaDescVO postageAreaDescVO : descs) {
				showPostageAreaDescView(postageAreaDescVO);
			}

		}

	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, this.getString(R.string.setting_postage_switcher));

		enableLeftNav(true, R.drawable.ic_bar_setting);
		this.setOnNavLeftListener(new OnNavLeftListener() {
			@Override
			public void onNavLeft() {
				finish();
			}
		});

		enableRightNav(true, R.string.common_ok);
		this.setOnNavRightListener(new OnNavRightListener() {
			@Override
			public void onNavRight() {

				Bundle b = new Bundle();
				// The cast holds because the backing list is an ArrayList, which is Serializable.
				b.putSerializable("LIST_POSTAGE_AREA_DESC", (Serializable) postageAreaDescs);
				PostageCustomerizedStep1Activity.this.setResult(RESULT_OK, new Intent().putExtras(b));
				PostageCustomerizedStep1Activity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is taken to be the step 2 launch. The returned entry arrives under
		// "POSTAGE_AREA_DESC".
		if (requestCode == 0 && resultCode == RESULT_OK) {

			PostageAreaDescVO postageDesc = (PostageAreaDescVO) data.getExtras().get("POSTAGE_AREA_DESC");
			showPostageAreaDescView(postageDesc);
		}
	}

	private void showPostageAreaDescView(PostageAreaDescVO postageDesc) {

		addPostageAreaDesc(postageDesc);
		removeDescsView();
		addDescsView();
	}

	/**
	 * Drops the first stored entry that shares an area name with the new one, then drops the entry
	 * being edited. It appends the new entry only if it has areas. Example: [X{north}, Y{south}]
	 * plus Z{south, east} gives [X, Z]. An edited entry returned with no areas is simply removed.
	 */
	private void addPostageAreaDesc(PostageAreaDescVO postageDesc) {

		PostageAreaDescVO desc = contains(postageDesc);

		if (desc != null) {
			postageAreaDescs.remove(desc);
		}

		if (selPostageAreaDesc != null) {
			postageAreaDescs.remove(selPostageAreaDesc);
		}

		if (postageDesc != null && postageDesc.getAreas() != null && postageDesc.getAreas().size() > 0) {

			postageAreaDescs.add(postageDesc);
		}
	}

	/**
	 * Returns the first stored entry sharing any non-blank area name with desc, or null. If desc
	 * overlaps two stored entries, only the first is reported.
	 */
	private PostageAreaDescVO contains(PostageAreaDescVO desc) {

		if (desc == null || desc.getAreas() == null || desc.getAreas().size() == 0) {
			return null;
		}

		List<PostageAreaVO> areas = desc.getAreas();

		if (postageAreaDescs == null || postageAreaDescs.size() == 0) {
			return null;
		}

		for (PostageAreaDescVO postageDesc : postageAreaDescs) {

			for (PostageAreaVO a : areas) {

				for (PostageAreaVO A : postageDesc.getAreas()) {

					if (StringUtils.isNotBlank(a.getName()) && a.getName().equals(A.getName())) {

						return postageDesc;
					}
				}
			}
		}
		return null;
	}

	private void addDescsView() {

		if (postageAreaDescs != null && postageAreaDescs.size() > 0) {

			int i = 0;
			for (PostageAreaDescVO desc : postageAreaDescs) {
				addDescView(desc, i++);
			}
		}

	}

	private void removeDescsView() {

		layout.removeAllViews();
	}

	@SuppressWarnings("unused")
	private void removeDescView(int index) {

		layout.removeViewAt(index);

	}

	private void addDescView(final PostageAreaDescVO postageDesc, int index) {

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.activity_postage_customerized_step1_item, null);

		// Each row has a fixed 96-pixel height and zero margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96 / 1);
		params.setMargins(0 / 1, 0 / 1, 0 / 1, 0 / 1);
		view.setLayoutParams(params);

		TextView tvArea = (TextView) view.findViewById(R.id.postage_area);
		TextView tvMoney = (TextView) view.findViewById(R.id.postage_value);
		TextView tvDelBtn = (TextView) view.findViewById(R.id.postage_value);
		
		tvArea.setText(postageDesc.toString());

		tvMoney.setText(AustriaUtil.formatPriceData(new BigDecimal(postageDesc.getPostage())));

		view.setTag(postageDesc);
		
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks this row's entry as the one being edited, so the result from step 2
				// replaces it.
				selPostageAreaDesc = postageDesc;
				IntentManager.goPostageCustomerizedStep2Activity(PostageCustomerizedStep1Activity.this, postageAreaDescs, postageDesc);
			}
		});

		layout.addView(view);
	}

	private float xDown, xUp, yDown, yUp;
	/**
	 * Tracks the row whose delete button is currently revealed, so hideDelButton can revert it.
	 */
	private View lastSlideView = null;
	
	/**
	 * Restores the value text and hides delete on the tracked row. Does nothing when no row is
	 * tracked.
	 */
	private void hideDelButton(){
		
		if (lastSlideView != null) {
			lastSlideView.findViewById(R.id.postage_value).setVisibility(View.VISIBLE);
			lastSlideView.findViewById(R.id.delete).setVisibility(View.INVISIBLE);
			lastSlideView = null;
		}
	}
	
	private void showDelButton(View v){
		
		if (v != null) {
			v.findViewById(R.id.postage_value).setVisibility(View.INVISIBLE);
			v.findViewById(R.id.delete).setVisibility(View.VISIBLE);
			lastSlideView = v;
		}
	}

	private final Handler hander = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}
	};

}
