/*
 * Shows each string in its own freshly inflated text view and routes clicks to one shared
 * listener. The listener can tell the rows apart by the position stored as the text view's tag.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.saleschampion.R;

public class MenuAdapter extends BaseListAdapter<String> {
    
    private final View.OnClickListener clickListener;
    
    public MenuAdapter(final Context context,final View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, final View convertView,final ViewGroup parent) {
        final String menuStr = (String) getDatas().get(position);
        // convertView is not reused, so every bind inflates a new view.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_menu_text, null);
        final TextView tv = (TextView) view.findViewById(R.id.menu_tv);
        // With no listener, no tag is set and the text is not clickable.
        if (clickListener != null) {
            tv.setTag(position);
            tv.setOnClickListener(clickListener);
        }
        tv.setText(menuStr);
        return view;
    }

}
