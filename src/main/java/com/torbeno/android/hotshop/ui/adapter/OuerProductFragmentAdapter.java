/*
 * Binds OuerFragment items to rows showing an image, name and description, in one of two modes set
 * by isMove. With the flag off, each row shows a toggle that writes its checked state straight
 * back into the item. With it on, the toggle is hidden and a handle is shown; a long press on the
 * handle passes the row view to the OnMoveListener. setMove switches the mode and redraws, and
 * getView resets each recycled row before binding it.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.ui.views.listener.OnMoveListener;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class OuerProductFragmentAdapter extends AbstractAdapter<OuerFragment> {

    private final Activity act;
    private final OnMoveListener onMoveListener;
    /**
     * Starts false, so rows open in toggle mode until setMove(true) is called.
     */
    private boolean isMove = false;

    public OuerProductFragmentAdapter(Activity act, OnMoveListener onMoveListener) {
        super(act);
        this.act = act;
        this.onMoveListener = onMoveListener;
        this.datas = new ArrayList<OuerFragment>();
    }

    public boolean isMove() {
        return isMove;
    }

    public void setMove(boolean isMove) {
        this.isMove = isMove;
        // Rows already on screen only change mode when they are bound again, which this redraw
        // forces.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View finalConvertView;
        ViewHolder holder;
        Log.i(TAG, "position=" + position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_ouerfragment_product_item, null);
            holder = new ViewHolder();
            holder.rootLl = (LinearLayout) convertView.findViewById(R.id.root_ll);
            holder.fragmentIv = (ImageView) convertView.findViewById(R.id.fragment_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.descriptionTv = (TextView) convertView.findViewById(R.id.description_tv);
            holder.statusTb = (ToggleButton) convertView.findViewById(R.id.status_tb);
            holder.moveIv = (ImageView) convertView.findViewById(R.id.move_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // convertView may come from a row bound in the other mode or to another item, so both
        // controls and the toggle listener are reset first. The listener must be cleared before
        // setChecked below, or the old listener would copy this item's state into the previous
        // item.
        holder.moveIv.setVisibility(View.GONE);
        holder.statusTb.setVisibility(View.GONE);
        holder.statusTb.setOnCheckedChangeListener(null);
        final OuerFragment ouerFragment = this.getItem(position);
        mImageLoader.displayImage(ouerFragment.getFirstImgUrl(), holder.fragmentIv, options);
        holder.nameTv.setText(ouerFragment.getName());
        holder.descriptionTv.setText(ouerFragment.getDescription());
        holder.statusTb.setChecked(ouerFragment.isChoose());

        if (isMove()) {
            holder.moveIv.setVisibility(View.VISIBLE);
            finalConvertView = convertView;
            holder.moveIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Hands over the whole row rather than the handle; returning false leaves the
                    // long press unconsumed.
                    onMoveListener.onMove(finalConvertView);
                    return false;
                }
            });
        } else {
            holder.statusTb.setVisibility(View.VISIBLE);
            // Clears a handle listener left from move mode.
            holder.moveIv.setOnLongClickListener(null);
            holder.statusTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes into the list's own item object, so setChecked reads the choice back
                    // on the next bind after scrolling.
                    ouerFragment.setChoose(isChecked);
                }
            });
        }
        return convertView;
    }

    public interface OnDeleteFragmentListener {
        /**
         * Receives a list of fragments together with a single one of them.
         */
        void onDeleteFragment(List<OuerFragment> ouerProducts, OuerFragment ouerProduct);
    }

    class ViewHolder {
        LinearLayout rootLl;
        ImageView fragmentIv;
        TextView nameTv;
        TextView descriptionTv;
        ToggleButton statusTb;
        ImageView moveIv;
    }
}
