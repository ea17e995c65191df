/*
 * Specialises the editable tag/category adapter for CategoryVO, keeping the base add row. Content
 * rows show the category name, the edit box starts with the name and the cursor at its end, and
 * the add row shows the category_add string. Renames and additions are passed on to the listener
 * given to the constructor, and update matches entries by id.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.garvetor.saleschampion.R;

public class CategoryAdpter extends BaseTagCategoryAdapter<CategoryVO> {

    private final OnOperateCategoryListener onOperateCategoryListener;

    public CategoryAdpter(Activity activity, OnOperateCategoryListener onOperateCategoryListener) {
        super(activity);
        this.onOperateCategoryListener = onOperateCategoryListener;
    }

    public interface OnOperateCategoryListener {
        void onModifyCategory(CategoryVO vo, String name);

        void onAddCategory(String name);
    }

    @Override
    protected void onFillContentItem(Holder holder, CategoryVO vo) {
        holder.mItemTv.setText(vo.getName());
    }

    @Override
    protected void onFillEditItem(Holder holder, CategoryVO vo) {
        holder.mItemEdit.setText(vo.getName());
        // Puts the cursor after the last character; a null name would throw here.
        holder.mItemEdit.setSelection(vo.getName().length());
    }

    @Override
    protected void onFillLastItem(Holder holder) {
        holder.mItemTv.setText(R.string.category_add);
    }

    @Override
    protected void onModify(CategoryVO vo, String name) {
        onOperateCategoryListener.onModifyCategory(vo, name);
    }

    @Override
    protected void onAdd(String name) {
        onOperateCategoryListener.onAddCategory(name);
    }

    @Override
    protected boolean isEquls(CategoryVO oldVo, CategoryVO newVo) {
        // Two entries count as the same category when their ids are equal; update uses this to
        // replace an entry in place.
        return oldVo.getId() == newVo.getId();
    }

    /**
     * Category rows need no extra view work.
     */
    @Override
    protected void fillOtherView(View convertView, CategoryVO vo) {

    }

}
