/*
 * Shows a list of brand logos, each loaded into a row's image through the inherited image loader
 * and display options. Tapping a brand opens the product screen for that brand's name. One entry,
 * named by the fixed text in getView, shows a local "more" drawable and cannot be tapped. The
 * names array can be passed in or refreshed, but getView does not read it.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.vo.BrandVO;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends AbstractAdapter<BrandVO> {

    private final LayoutInflater mInflater;

    private final Context        mContext;

    private String[]             mNames;

    public BrandAdapter(Context context) {
        this(context, null, null);
    }

    public BrandAdapter(Context context, String[] names) {
        this(context, null, names);
    }

    public BrandAdapter(Context context, List<BrandVO> datas) {
        this(context, datas, null);
    }

    /**
     * All public constructors lead here. The given list's entries are copied into a new list, and
     * a null or empty list leaves the adapter empty.
     */
    private BrandAdapter(Context context, List<BrandVO> datas, String[] names) {
        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.datas = new ArrayList<BrandVO>();
        this.mNames = names;
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
        }
    }

    /**
     * A negative position still throws from List.get.
     */
    @Override
    public BrandVO getItem(int position) {
        // Returns null past the last brand.
        return position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup group) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_brand_list_item, null);
            holder = new ViewHolder();
            holder.mItemImage = (ImageView) convertView.findViewById(R.id.brand_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception during binding is logged rather than thrown. For example, a null brand
        // name fails at equals and leaves the recycled row as it was.
        try {
            final BrandVO item = datas.get(pos);
            if (item != null) {
                if (item.getBrandName().equals("尽请期待")) {
                    holder.mItemImage.setImageResource(R.drawable.more_product);
                    convertView.setOnClickListener(null);
                } else {
                    mImageLoader.displayImage(item.getBrandLogo(), holder.mItemImage, options);
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            IntentManager.goProductActivity(context, item.getBrandName());
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "------> getView Exception ", e);
        }

        return convertView;
    }

    /**
     * Only stores the names and redraws; binding ignores them.
     */
    public void refresh(String[] names) {
        this.mNames = names;
        this.notifyDataSetChanged();
    }

    /**
     * Clears the list even when given null, which leaves the adapter empty.
     */
    public void update(List<BrandVO> list) {
        this.datas.clear();
        if (list != null) {
            this.datas.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.datas.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes by the caller are not redrawn until a notify.
     */
    public List<BrandVO> getDatas() {
        return this.datas;
    }

    class ViewHolder {
        ImageView mItemImage;
    }
}
