/*
 * Shows information entries grouped by date: each row holds a date header and a vertical list of
 * child entries that is inflated afresh on every bind. getView formats the date, clears the row's
 * container, then adds one child layout per InfomationVO. Each child gets a background chosen by
 * its place in the group, and only the first shows the mask and video icons. Every child opens the
 * same local asset page in the web activity. The constructors and update fill the adapter's own
 * list by copying the caller's items.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.vo.InfomationVO;
import com.torbeno.android.hotshop.domain.vo.InfomationsVO;
import com.torbeno.android.hotshop.utils.DateUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class InfomationAdapter extends AbstractAdapter<InfomationsVO> {

	private final Context mContext;
	private final LayoutInflater mInflater;
	
	private String[] mNames = null;
	
	public InfomationAdapter(final Context context) {
		this(context, null, null);
	}

	public InfomationAdapter(final Context context, final String[] names) {
		this(context,null,names);
	}
	
	public InfomationAdapter(final Context context, List<InfomationsVO> datas) {
		this(context, datas, null);
	}
	
	/**
	 * The public constructors all end here; the given list's items are copied into a new list, and
	 * a null or empty list leaves it empty.
	 */
	private InfomationAdapter(final Context context, List<InfomationsVO> datas, final String[] names) {
		super(context);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.datas = new ArrayList<InfomationsVO>();
		this.mNames = names;
		
		if(datas != null && datas.size() > 0){
			this.datas.addAll(datas);
		}
	}
	
	@Override
	public InfomationsVO getItem(final int position) {
		// Positions at or past the end give null instead of throwing.
		return (position < datas.size()) ? datas.get(position) : null;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_infomation_item, null);

			holder = new ViewHolder();
			holder.mInfomationLy = (LinearLayout) convertView.findViewById(R.id.infomation_layout);
			holder.mInfomationDateTv = (TextView) convertView.findViewById(R.id.infomation_date);
			convertView.setTag(holder);

		} else {
			holder = (InfomationAdapter.ViewHolder) convertView.getTag();

		}

		try {
			// Binding errors are caught and logged, so a bad entry yields a partly bound row
			// rather than a crash.
			final InfomationsVO infomation = (InfomationsVO) datas.get(position);
			if(infomation != null){
                
                holder.mInfomationDateTv.setText(DateUtils.parseDate2(infomation.getInfomationDate()));
                
                holder.mInfomationLy.removeAllViews();// 清空历史加载的资讯项目
                // One-based index of the child within its group. With three children, index 1 gets
                // the top background, 2 the middle and 3 the bottom; a lone child gets the single
                // background.
                int index = 1;
                
                for(InfomationVO infomationsVO:infomation.getInfomation()){
                    LinearLayout componentLayout = (LinearLayout)mInflater.inflate(R.layout.layout_infomation_child_item, null);
                    componentLayout.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							IntentManager.goWebActivity(mContext,"file:///android_asset/information.html","资讯详情");
						}
                    });

                    // Children are found by position, not id, so the child layout must keep this
                    // order. Its first child is a container holding the icon, mask and video
                    // images at 0 to 2. At 3 sits a layout whose first child has the title at 0
                    // and the author at 1.
                    LinearLayout firstLayout = (LinearLayout)componentLayout.getChildAt(0);
                                        
                    if(infomation.getInfomation().size() == 1){
                        firstLayout.setBackgroundResource(R.drawable.tip_bg);
                    }else if(index == 1){
                        firstLayout.setBackgroundResource(R.drawable.tip_up_bg);
                    }else if(index == infomation.getInfomation().size()){
                        firstLayout.setBackgroundResource(R.drawable.tip3_down_bg);
                    }else{
                        firstLayout.setBackgroundResource(R.drawable.tip2_middle_bg);
                    }

                    RelativeLayout layout = (RelativeLayout)firstLayout.getChildAt(0);//图标，遮罩和视频，标题
                    ImageView producticonImg = (ImageView)layout.getChildAt(0);
                    ImageView productmaskImg = (ImageView)layout.getChildAt(1);
                    ImageView productvideoImg = (ImageView)layout.getChildAt(2);
                    
                    // Only the first child of each group shows the mask and video overlays.
                    if(index == 1){
                        productmaskImg.setVisibility(ImageView.VISIBLE);
                        productvideoImg.setVisibility(ImageView.VISIBLE);
                    }else{
                        productmaskImg.setVisibility(ImageView.GONE);
                        productvideoImg.setVisibility(ImageView.GONE);
                    }
                    
                    LinearLayout infomationrightLayout = (LinearLayout)layout.getChildAt(3);//标题和作者
                    RelativeLayout infomationTxtLayout = (RelativeLayout)infomationrightLayout.getChildAt(0);
                                        
                    TextView productTitleTv = (TextView)infomationTxtLayout.getChildAt(0);
                    TextView productAuthor = (TextView)infomationTxtLayout.getChildAt(1);
                    
                    productAuthor.setText(infomationsVO.getAuthor());
                    productTitleTv.setText(infomationsVO.getTitle());
                    
                    holder.mInfomationLy.addView(componentLayout);
                    index++;
                }
			}
		} catch (Exception e) {
			Log.e(TAG, "------> getView Exception ", e);
		}

		return convertView;
	}

	public void refresh(final String[] names){
		// Stores the names and redraws.
		this.mNames = names;
		this.notifyDataSetChanged();
	}
	
	public void update(List<InfomationsVO> list){
		// A null list empties the adapter rather than keeping the old data.
		this.datas.clear();
		if (list != null) {
			this.datas.addAll(list);
		}
		this.notifyDataSetChanged();
	}
	
	public void clear(){
		this.datas.clear();
		this.notifyDataSetChanged();
	}
	
	public List<InfomationsVO> getDatas(){
		// Returns the adapter's own list, not a copy.
		return this.datas;
	}
	
	class ViewHolder {
		public LinearLayout mInfomationLy;
		public TextView mInfomationDateTv;
	}
}
