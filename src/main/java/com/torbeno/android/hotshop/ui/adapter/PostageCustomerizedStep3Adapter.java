/*
 * Presents PostageAreaVO entries that mix category headers and selectable areas, counting and
 * showing only entries whose isVisable flag is set. Positions seen by the list are positions among
 * visible entries. getItem maps them back to the stored list, and getView hands each entry to the
 * shared header renderer or the shared content renderer.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.torbeno.android.hotshop.domain.vo.PostageAreaVO;

import java.util.ArrayList;
import java.util.List;

public class PostageCustomerizedStep3Adapter extends AbstractAdapter<PostageAreaVO> {

    private final PostageCategoryItem categoryItem = new PostageCategoryItem();
    private final PostageContentItem contentItem = new PostageContentItem();
    private final Context context;

    public PostageCustomerizedStep3Adapter(Context context) {
        super(context);
        this.context = context;
        this.datas = new ArrayList<PostageAreaVO>();
    }

    public void setHandler(Handler handler) {
        // Passed to the single content renderer, so every area row reports taps to this one
        // Handler.
        this.contentItem.setHandler(handler);
    }

    @Override
    public int getCount() {
        if(datas != null) {
            int count = 0;
            for(int i=0; i<datas.size(); i++) {
                if(datas.get(i).isVisable()) {
                    count++;
                }
            }
            return count;
        }
        return 0;
    }

    @Override
    public PostageAreaVO getItem(int position) {
        if(datas != null && datas.size() > 0) {
            int count = 0;
            // Linear scan that counts only visible entries. With stored entries A visible, B
            // hidden, C visible, position 1 returns C. A position past the last visible entry
            // returns null.
            for(int i=0; i<datas.size(); i++) {
                if(datas.get(i).isVisable()) {
                    if(count == position) {
                        return datas.get(i);
                    }
                    count++;
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are visible positions, so an entry's id changes when entries before it are shown or
        // hidden.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for headers and 1 for areas, matching getViewTypeCount. The list then recycles a view
        // only into the same kind of row, so each renderer's ViewHolder cast holds.
        return getItem(position).isCategory()?0:1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void addItem(PostageAreaVO item) {
        this.datas.add(item);
        this.notifyDataSetChanged();
    }

    @Override
    public void updateList(List<PostageAreaVO> list) {
        // A null list is ignored and the current entries stay.
        if(list != null) {
            this.datas.clear();
            this.datas.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PostageAreaVO item = this.getItem(position);
        return item.isCategory()?categoryItem.getView(context, convertView, item):contentItem.getView(context, convertView, item);
    }

    @Override
    public void clearAll() {
        this.datas.clear();
        this.notifyDataSetChanged();
    }
}
