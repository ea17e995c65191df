/*
 * Binds a list of system messages to rows of an Android list, one row per message showing its
 * title, time and description. Callers fill or replace the backing list through addItem,
 * updateList and clearAll, and each of these calls notifyDataSetChanged so the visible rows are
 * bound again. getView reads each row's message through getItem and reuses rows through a cached
 * ViewHolder kept in the view's tag.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class MessageSystemAdapter extends AbstractAdapter<MessageVO> {

    private final Context context;

    public MessageSystemAdapter(Context context) {
        super(context);
        this.context = context;
        // The list starts empty, so getCount is 0 and addItem works before any data arrives.
        datas = new ArrayList<MessageVO>();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public MessageVO getItem(int pos) {
        // Returns null only when the list is empty; any other position goes straight to List.get.
        return datas != null && datas.size() > 0 ? datas.get(pos) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void addItem(MessageVO item) {
        this.datas.add(item);
        this.notifyDataSetChanged();
    }
    @Override
    public void updateList(List<MessageVO> list) {
        // A null list leaves the current rows as they are, while an empty list clears them.
        if(list!=null){
            this.datas.clear();
            this.datas.addAll(list);
            this.notifyDataSetChanged();
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_message_system_item, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.message_title);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.message_desc);
            holder.tvDate = (TextView) convertView.findViewById(R.id.message_date);
            holder.ivIndictor = (ImageView) convertView.findViewById(R.id.message_indictor);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder as its tag, so the findViewById
            // lookups are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        MessageVO messageVO = getItem(position);
        // When getItem gives null, a recycled row keeps the texts of the message it showed before.
        if(messageVO!=null){
            holder.tvTitle.setText(messageVO.getTitle());
            holder.tvDate.setText(messageVO.getInsertTime());
            holder.tvDesc.setText(messageVO.getDesc());
        }
        return convertView;
    }
    @Override
    public void clearAll() {
        datas.clear();
        notifyDataSetChanged();
    }
    
    class ViewHolder {
        TextView tvTitle;
        TextView tvDesc;
        TextView tvDate;
        ImageView ivIndictor;
    }
}
