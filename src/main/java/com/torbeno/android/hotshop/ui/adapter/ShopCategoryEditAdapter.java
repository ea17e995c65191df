/*
 * Edit-mode list of categories in which each row can be renamed in place, deleted, or dragged by
 * its move icon. Tapping a name hides the label, shows an EditText with the keyboard, and records
 * that row in currentHolder. The editor action passes a trimmed, non-blank name to
 * onCategoryModify. hideSoftInput then closes the keyboard and restores the label. Only one row is
 * edited at a time, because each tap first ends the previous edit.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.ui.views.listener.OnMoveListener;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

/**
 * 用户自已编辑的.
 */
public class ShopCategoryEditAdapter extends BaseListAdapter<CategoryVO> {

	private final OnOperateCategoryListener2 onCategoryDeleteListener;
	private final OnMoveListener onMoveListener;

	public ShopCategoryEditAdapter(Context context,
			OnOperateCategoryListener2 onCategoryDeleteListener,
			OnMoveListener onMoveListener) {
		super(context);
		this.onCategoryDeleteListener = onCategoryDeleteListener;
		// A null delete listener is rejected when the adapter is built.
		if (onCategoryDeleteListener == null)
			throw new RuntimeException(
					"onCategoryDeleteListener must be not null!");
		this.onMoveListener = onMoveListener;
		this.imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		Holder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.layout_shop_category_edit_item, null);
			holder = new Holder();
			holder.contentView = convertView;
			holder.itemEdit = (EditText) convertView
					.findViewById(R.id.product_tag_item_text_edit);
			holder.itemTv = (TextView) convertView
					.findViewById(R.id.product_tag_item_text_tv);
			holder.numTv = (TextView) convertView
					.findViewById(R.id.product_num_tv);
			holder.categoryDeleteIv = (ImageView) convertView
					.findViewById(R.id.category_delete_iv);
			holder.categoryMoveIv = (ImageView) convertView
					.findViewById(R.id.category_move_iv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final CategoryVO vo = getItem(pos);
		// If a holder still in edit mode is rebound to a different category, the edit ends first,
		// so typed text is not left on the wrong item.
		if (holder == currentHolder && holder.vo != vo) {
			hideSoftInput();
		}
		// holder.vo tracks the item currently bound to the row. The editor listener reads it
		// instead of the captured vo, so a rename goes to whatever the row shows.
		holder.vo = vo;
		holder.numTv.setText(String.valueOf(vo.getProductCount()));
		holder.itemEdit.setText(vo.getName());
		holder.itemTv.setText(vo.getName());
		holder.categoryDeleteIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				hideSoftInput();
				onCategoryDeleteListener.onCategoryDelete(vo);
			}
		});

		final View finalConvertView = convertView;
		holder.categoryMoveIv
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View view) {
						onMoveListener.onMove(finalConvertView);
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});

		final Holder finalHolder = holder;
		holder.itemTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				finalHolder.itemEdit.setEnabled(true);
				finalHolder.itemEdit.setVisibility(View.VISIBLE);
				finalHolder.itemEdit.requestFocus();
				finalHolder.itemEdit.setSelection(finalHolder.itemEdit
						.getText().toString().length());
				imm.showSoftInput(finalHolder.itemEdit, 2); // 2: SHOW_FORCED
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						imm.showSoftInput(finalHolder.itemEdit, 2);
					}
				}, 100);
				// Set after the hideSoftInput call at the start of the tap, which cleared the
				// previous editing row.
				currentHolder = finalHolder;

				finalHolder.itemTv.setVisibility(View.GONE);
				finalHolder.itemEdit
						.setOnEditorActionListener(new TextView.OnEditorActionListener() {

							@Override
							public boolean onEditorAction(TextView arg0,
									int arg1, KeyEvent arg2) {
								String name = finalHolder.itemEdit.getText()
										.toString().trim();
								// Blank or whitespace-only input changes nothing but still ends
								// editing, and the action is always reported as handled.
								if (!StringUtils.isBlank(name)) {
									onChange(name, finalHolder.vo);
								}
								hideSoftInput();
								return true;
							}
						});
			}
		});
		return convertView;
	}

	private void onChange(String name, CategoryVO vo) {
		if (onCategoryDeleteListener != null) {
			onCategoryDeleteListener.onCategoryModify(vo, name);
		}
	}
	
	/**
	 * The row currently in edit mode, or null. isInputing reads it and hideSoftInput clears it.
	 */
	private Holder currentHolder;
	private final Handler handler = new Handler();
	InputMethodManager imm;

	class Holder {
		View contentView;
		CategoryVO vo;
		EditText itemEdit;
		TextView itemTv;
		TextView numTv;
		ImageView categoryDeleteIv;
		ImageView categoryMoveIv;
	}

	/**
	 * Callbacks for deleting a row and for a confirmed rename. Both receive the CategoryVO bound
	 * to the row.
	 */
	public interface OnOperateCategoryListener2 {
		void onCategoryDelete(CategoryVO vo);

		void onCategoryModify(CategoryVO vo, String newName);
	}

	public boolean isInputing() {
		return currentHolder != null;
	}

	public void hideSoftInput() {
		if (currentHolder != null) {
			imm.hideSoftInputFromWindow(currentHolder.itemEdit.getWindowToken(), 0);
			currentHolder.itemTv.setVisibility(View.VISIBLE);
			currentHolder.itemEdit.setVisibility(View.GONE);
			currentHolder.itemEdit.setEnabled(false);
			currentHolder.itemEdit.setClickable(false);
			// Resets the edit box to the label text, dropping any input that was not confirmed.
			currentHolder.itemEdit.setText(currentHolder.itemTv.getText());
			currentHolder = null;
		}
	}
}
