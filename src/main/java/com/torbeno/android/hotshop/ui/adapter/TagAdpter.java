/*
 * Tag list built on BaseTagCategoryAdapter. It fills the label and the edit box from each tag's
 * text, shows the "add tag" text on the trailing row, and forwards confirmed renames and new names
 * to the OnOperateTagListener. Two tags count as the same when their ids are equal.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.garvetor.saleschampion.R;

public class TagAdpter extends BaseTagCategoryAdapter<TagVO> {

	private final OnOperateTagListener onOperateTagListener;

	public TagAdpter(Activity activity, OnOperateTagListener onOperateTagListener) {
		super(activity);
		this.onOperateTagListener = onOperateTagListener; 
	}
	
	public interface OnOperateTagListener {
		void onModifyTag(TagVO vo, String newName);
		void onAddTag(String newName);
	}

	@Override
	protected void onFillContentItem(BaseTagCategoryAdapter<TagVO>.Holder holder, TagVO vo) {
		holder.mItemTv.setText(vo.getTag());
	}

	@Override
	protected void onFillEditItem(BaseTagCategoryAdapter<TagVO>.Holder holder, TagVO vo) {
		holder.mItemEdit.setText(vo.getTag());
		// Puts the cursor after the last character of the tag.
		holder.mItemEdit.setSelection(vo.getTag().length());
	}

	@Override
	protected void onFillLastItem(BaseTagCategoryAdapter<TagVO>.Holder holder) {
		holder.mItemTv.setText(R.string.tag_add);
	}

	@Override
	protected void onModify(TagVO vo, String newName) {
		onOperateTagListener.onModifyTag(vo, newName);
	}

	@Override
	protected void onAdd(String newName){
		onOperateTagListener.onAddTag(newName);
	}
	
	@Override
	protected boolean isEquls(TagVO oldVo, TagVO newVo) {
		// Compares by id only, so a renamed tag still matches its earlier entry.
		return oldVo.getId().equals(newVo.getId());
	}

	@Override
	protected void fillOtherView(View contentView, TagVO vo) {
	}
}
