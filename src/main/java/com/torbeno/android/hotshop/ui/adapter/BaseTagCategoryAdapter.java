/*
 * Base adapter for editable tag or category lists, where each row shows either text or an inline
 * edit box, plus an optional trailing "add" row. getView picks one of three paths: the add row,
 * the row at editPosition in edit mode, or a plain content row. Subclasses supply texts, the
 * layout, identity checks and what to do on modify or add through the abstract hooks.
 * currentHolder marks the single row whose edit box is open. An editor action passes the non-blank
 * trimmed text to onModify or onAdd, then hideSoftInput closes the keyboard and turns the row back
 * into text.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTagCategoryAdapter<T> extends AbstractAdapter<T> {

    /**
     * -1 means no row is in edit mode.
     */
    private int                                    editPosition = -1;

    protected final Activity                       mActivity;

    /**
     * Row whose edit box is open; a non-null value is what isInputing reports as input in
     * progress.
     */
    private BaseTagCategoryAdapter<T>.Holder       currentHolder;

    /**
     * Created with no arguments, so it posts to the looper of the thread that builds the adapter.
     * It is used to repeat the keyboard request 100 ms after the first one.
     */
    Handler                                        handler      = new Handler();

    InputMethodManager                             imm;

    public BaseTagCategoryAdapter(Activity activity) {
        super(activity);
        this.mActivity = activity;
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.datas = new ArrayList<T>();
    }

    @Override
    public int getCount() {
        // Data rows plus the add row, so 3 entries give 4 rows and an empty list still gives 1.
        int count = 0;
        if (datas != null && datas.size() > 0) {
            count = datas.size();
        }
        if (canAddNew()) {
            count++;
        }
        return count;
    }

    /**
     * Subclasses return false to drop the trailing add row.
     */
    protected boolean canAddNew() {
        return true;
    }

    @Override
    public T getItem(int pos) {
        // Returns null for the add row, whose position equals datas.size().
        return datas != null && datas.size() > 0 && pos <= datas.size() - 1 ? datas.get(pos) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void updateList(List<T> list) {
        if (list != null) {
            datas.clear();
            datas.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the first entry that isEquls matches, keeping its position. If nothing matches, the
     * list and the display stay as they were.
     */
    public void update(T vo) {
        if (vo != null) {
            int position = -1;
            synchronized (datas) {
                for (int i = 0; i < datas.size(); i++) {
                    if (isEquls(datas.get(i), vo)) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    datas.remove(position);
                    datas.add(position, vo);
                    this.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Removal relies on T's equals and redraws only if an entry was removed.
     */
    public void remove(T item) {
        boolean success = datas.remove(item);
        if (success) {
            this.notifyDataSetChanged();
        }
    }

    public void add(T item) {
        datas.add(item);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes by the caller skip notifyDataSetChanged.
     */
    public List<T> getDatas() {
        return this.datas;
    }

    @Override
    public void clearAll() {
        datas.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Redraws only on a change; the redraw then puts the chosen row into edit mode through
     * getView.
     */
    public void setEditPosition(int editPosition) {
        if (this.editPosition != editPosition) {
            this.editPosition = editPosition;
            this.notifyDataSetChanged();
        }
    }

    public int getEditPosition() {
        return editPosition;
    }

    public boolean isInputing() {
        return currentHolder != null ? true : false;
    }

    class Holder {
        TextView mItemTv;
        EditText mItemEdit;
        View     contentView;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup group) {
        BaseTagCategoryAdapter<T>.Holder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int layoutId = getLayoutId();
            convertView = inflater.inflate(layoutId, null);
            holder = new Holder();
            holder.mItemTv = (TextView) convertView.findViewById(R.id.product_tag_item_text_tv);
            holder.mItemEdit = (EditText) convertView.findViewById(R.id.product_tag_item_text_edit);
            // Gives the keyboard a Done action, which the editor-action listeners treat as the end
            // of editing.
            holder.mItemEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            holder.contentView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (BaseTagCategoryAdapter<T>.Holder) convertView.getTag();
        }
        T vo = getItem(pos);
        // The add-row check comes first, so it wins even when editPosition points at that row.
        // fillOtherView is skipped there because that row has no item.
        if (canAddNew() && pos == getCount() - 1) {
            fillLastItem(holder);
        } else if (editPosition == pos) {
            fillEditItem(holder, vo);
            fillOtherView(convertView, vo);
        } else {
            fillCotentItem(holder, vo);
            fillOtherView(convertView, vo);
        }
        return convertView;
    }

    /**
     * 额外View操作
     * 
     * @param convertView
     * @param vo
     */
    protected abstract void fillOtherView(View convertView, T vo);

    protected int getLayoutId() {
        return R.layout.layout_product_tag_or_category_item;
    }

    /**
     * Resets the listener, visibility and enabled state, because a recycled row may have been an
     * add row or an edit row.
     */
    private void fillCotentItem(final Holder holder, final T vo) {
        holder.mItemTv.setOnClickListener(null);
        holder.mItemTv.setClickable(false);
        holder.mItemTv.setVisibility(View.VISIBLE);
        holder.mItemEdit.setVisibility(View.GONE);
        holder.mItemEdit.setEnabled(false);
        holder.mItemTv.setTextColor(mActivity.getResources().getColor(R.color.font_title));
        this.onFillContentItem(holder, vo);
    }

    private void fillEditItem(final Holder holder, final T vo) {
        // Remembered so that hideSoftInput can find this row and restore it.
        currentHolder = holder;
        holder.mItemTv.setOnClickListener(null);
        holder.mItemTv.setClickable(false);
        holder.mItemTv.setVisibility(View.GONE);
        holder.mItemEdit.setVisibility(View.VISIBLE);
        holder.mItemEdit.setEnabled(true);
        holder.mItemEdit.requestFocus();
        // The keyboard request is repeated 100 ms later through the handler, since one request
        // made during binding may not open it.
        imm.showSoftInput(holder.mItemEdit, 2);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                imm.showSoftInput(holder.mItemEdit, 2);
            }
        }, 100);
        holder.mItemTv.setTextColor(mActivity.getResources().getColor(R.color.font_title));
        holder.mItemEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action ends editing. Blank text is dropped, but the keyboard still
                // closes and the row still returns to text.
                String name = holder.mItemEdit.getText().toString().trim();
                if (!StringUtils.isBlank(name)) {
                    onModify(vo, name);
                }
                hideSoftInput();
                return true;
            }
        });
        this.onFillEditItem(holder, vo);
    }

    /**
     * The subclass sets the text before the color is applied. A tap turns this same row into an
     * edit box for a new entry.
     */
    private void fillLastItem(final Holder holder) {
        this.onFillLastItem(holder);
        holder.mItemTv.setTextColor(mActivity.getResources().getColor(R.color.common_tab_selected));
        holder.mItemTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes any other open edit box first, so that only one row is being edited.
                hideSoftInput();
                holder.mItemEdit.setEnabled(true);
                holder.mItemEdit.setVisibility(View.VISIBLE);
                holder.mItemEdit.requestFocus();
                imm.showSoftInput(holder.mItemEdit, 2);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        imm.showSoftInput(holder.mItemEdit, 2);
                    }
                }, 100);
                currentHolder = holder;
                holder.mItemTv.setVisibility(View.GONE);
                holder.mItemEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        String name = holder.mItemEdit.getText().toString().trim();
                        if (!StringUtils.isBlank(name)) {
                            onAdd(name);
                        }
                        hideSoftInput();
                        return true;
                    }
                });
            }
        });

    }

    /**
     * Resets editPosition without redrawing and restores the remembered row directly. Clearing its
     * text keeps a recycled row from showing old input.
     */
    public void hideSoftInput() {
        editPosition = -1;
        if (currentHolder != null) {
            imm.hideSoftInputFromWindow(currentHolder.mItemEdit.getWindowToken(), 0);
            currentHolder.mItemTv.setVisibility(View.VISIBLE);
            currentHolder.mItemEdit.setVisibility(View.GONE);
            currentHolder.mItemEdit.setEnabled(false);
            currentHolder.mItemEdit.setClickable(false);
            currentHolder.mItemEdit.setText("");
            currentHolder = null;
        }
    }

    protected abstract void onFillContentItem(Holder holder, T vo);

    protected abstract void onFillLastItem(Holder holder);

    protected abstract void onFillEditItem(Holder holder, T vo);

    protected abstract void onModify(T vo, String name);

    protected abstract void onAdd(String name);

    /**
     * Used only by update to find the entry to replace.
     */
    protected abstract boolean isEquls(T oldVo, T newVo);

}
