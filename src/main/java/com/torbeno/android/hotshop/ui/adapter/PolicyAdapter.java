/*
 * Shows policy rows with a name, a date range, a store name, a styled reward line and a remark,
 * and appends pages of PolicyVO items through update. getView binds a recycled row, builds the
 * reward text with spans, and then calls the base class's asynLoadItems. formatDate shortens each
 * end of the date range.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.PolicyVO;
import com.torbeno.android.hotshop.ui.activity.custom.DisplayUtil;
import com.garvetor.saleschampion.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PolicyAdapter extends AbstractAdapter<PolicyVO>  {
    private final Context context;

    public PolicyAdapter(Context context) {
        super(context);
        this.context = context;
        this.datas = new ArrayList<PolicyVO>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Log.i(TAG, "position=" + position);
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_policy_list_item, null);
            holder = new ViewHolder();
            holder.mItemModel = (TextView) convertView.findViewById(R.id.policy_model);
            holder.mItemDate = (TextView) convertView.findViewById(R.id.policy_date);
            holder.mItemStoreName = (TextView) convertView.findViewById(R.id.policy_store_name);
            holder.mItemReward = (TextView) convertView.findViewById(R.id.policy_reward);
            holder.mItemRemark = (TextView) convertView.findViewById(R.id.policy_remark);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        PolicyVO policyVo = getItem(position);
        // A null item leaves the row's text as it was, but the load call below still runs.
        if(policyVo != null) {
            holder.mItemModel.setText(policyVo.getPname());
            holder.mItemDate.setText(formatDate(policyVo.getStartDate()) + "-" + formatDate(policyVo.getEndDate()));
            holder.mItemStoreName.setText(policyVo.getStoreName());
            // Spans are placed at fixed offsets. The first four characters and the last three get
            // the first colour, and everything between gets the second colour, bold and 18sp. For
            // a 12-character string the middle spans indices 4 to 9. The formatted string
            // therefore needs at least seven characters for these ranges to hold.
            final String fullContent = context.getString(R.string.policy_reward, policyVo.getMoney());
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(fullContent);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#c0cdc0"));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#f26c4f"));
            ssBuilder.setSpan(foregroundColorSpan1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssBuilder.setSpan(foregroundColorSpan2, 4, fullContent.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssBuilder.setSpan(new StyleSpan(Typeface.BOLD), 4, fullContent.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // AbsoluteSizeSpan with an int takes pixels, so sp2px converts 18sp for this context's
            // display.
            ssBuilder.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(context, 18f)), 4, fullContent.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssBuilder.setSpan(foregroundColorSpan1, fullContent.length()-3, fullContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.mItemReward.setText(ssBuilder);
            holder.mItemRemark.setText(policyVo.getRemark());
        }

        // Called on every bind with the row position, the base class's pageNo and a page size of
        // 20.
        asynLoadItems(position, pageNo, 20);
        return convertView;
    }

    /**
     * Appends rather than replaces, so each call adds a page. A null or empty list adds nothing
     * but still triggers a redraw.
     */
    public void update(List<PolicyVO> list) {
        if(list != null && list.size() > 0) {
            this.datas.addAll(list);
        }

        this.notifyDataSetChanged();
    }

    @SuppressLint("SimpleDateFormat")
    public String formatDate(final String dateStr) {
        // Turns yyyy-MM-dd input into yy/MM/dd, which drops the first two digits of the year.
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newFormat = new SimpleDateFormat("yy/MM/dd");
        Date date = null;

        try {
            // parse reads from the start of the string and does not need to consume all of it, so
            // a date followed by extra text still converts.
            date = oldFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Unparseable input is shown as it came
        if (date == null) {
            return dateStr;
        }

        String newDateStr = newFormat.format(date);
        return newDateStr;
    }

    class ViewHolder{
        TextView mItemModel;
        TextView mItemDate;
        TextView mItemStoreName;
        TextView mItemReward;
        TextView mItemRemark;
    }
}
