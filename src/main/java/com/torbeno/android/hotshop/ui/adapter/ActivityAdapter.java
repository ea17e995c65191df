/*
 * Shows each activity as a row with name, owner, time range, offer description, two images and an
 * operation badge. The badge text and colour follow the activity's type, sign-up flag and time
 * state. replace lets a caller swap or drop one row, matched by id, after an edit or delete. Rows
 * reuse inflated views through a ViewHolder kept in the view tag, so each bind must reset every
 * field an earlier row may have changed.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.commons.aenum.EActivityCheckFlag;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.ui.views.CircleImageView;
import com.garvetor.saleschampion.R;

public class ActivityAdapter extends BaseListAdapter<ActivityVO> {
	
	public ActivityAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Matches by id and stops at the first match. When found, the old entry is removed and, unless
	 * isDelete, the new one goes back at the same index so the row keeps its place. When no id
	 * matches, nothing changes and the view is not refreshed. Example: ids [a, b, c] with
	 * replace(b', false) give [a, b', c]; replace(b, true) gives [a, c].
	 */
	public void replace(ActivityVO vo, boolean isDelete) {
		if(null != datas && null != vo) {
			int index = -1;
			for(int i = 0, j = datas.size(); i < j; i++) {
				ActivityVO _vo = datas.get(i);
				if(_vo.getId().equals(vo.getId())) {
					index = i;
					break;
				}
			}
			if(-1 !=index) {
				datas.remove(index);
				if(!isDelete) {
					datas.add(index, vo);					
				}
				notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate and look up children only for a new row; recycled rows get their holder back
		// from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_activity, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView)convertView.findViewById(R.id.name_tv);
			holder.ownerNameTv = (TextView)convertView.findViewById(R.id.owner_name_tv);
			holder.timeTv = (TextView)convertView.findViewById(R.id.time_tv);
			holder.timeLl = (LinearLayout)convertView.findViewById(R.id.time_ll);
			holder.descriptionTv = (TextView)convertView.findViewById(R.id.description_tv);
			holder.avatraCiv = (CircleImageView)convertView.findViewById(R.id.avatra_civ);
			holder.bannerIv = (ImageView)convertView.findViewById(R.id.banner_iv);
			holder.operationTv = (TextView)convertView.findViewById(R.id.operation_tv);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Reset because a recycled row may have been hidden by the PUBLIC_FOREVER branch below.
		holder.timeLl.setVisibility(View.VISIBLE);
		ActivityVO activityVo = (ActivityVO)getDatas().get(position);
		holder.nameTv.setText(activityVo.getName());
		holder.ownerNameTv.setText(activityVo.getOwnerName());
		holder.timeTv.setText(activityVo.getStartTimeString() + " ~ " + activityVo.getEndTimeString());
		
		//优惠
		if(activityVo.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value) {
			holder.descriptionTv.setText(R.string.activity_shop_discount);
		} 
		else if(activityVo.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value) {
		    holder.descriptionTv.setText(R.string.activity_activity_product_discount);
		}
		else if(activityVo.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value) {
		    holder.descriptionTv.setText(R.string.activity_reduction_price);
		}
		
		// Private activities show edit before the start, then started or ended, each with its own
		// colour.
		if(activityVo.getType().equals(EActivityType.PRIVATE.toString())) {
			if(activityVo.isNotStart()) {
				holder.operationTv.setText(R.string.common_edit);
				holder.operationTv.setBackgroundResource(R.drawable.bg_activity_btn_red);
			}
			else if(activityVo.isStarting()) {
				holder.operationTv.setText(R.string.activity_time_state_start);
				holder.operationTv.setBackgroundResource(R.drawable.bg_activity_btn_green);
			}
			else if(activityVo.isEnd()) {
				holder.operationTv.setText(R.string.activity_time_state_end);
				holder.operationTv.setBackgroundResource(R.drawable.bg_activity_btn_gray);
			}
		}
		else if(activityVo.getType().equals(EActivityType.PUBLIC_FOREVER.toString())) {
			// Permanent public activities have no time range, so the row is hidden. The badge
			// stays red and only its text shows whether the shop has signed up.
			holder.timeLl.setVisibility(View.GONE);
			
			if(activityVo.getCheckFlag() == EActivityCheckFlag.NONE.value) {
				holder.operationTv.setBackgroundResource(R.drawable.bg_activity_btn_red);
				holder.operationTv.setText(R.string.activity_sigin_up);
			}
			else {
				holder.operationTv.setBackgroundResource(R.drawable.bg_activity_btn_red);
				holder.operationTv.setText(R.string.activity_state_is_sign);
			}
		}
		else if(activityVo.getType().equals(EActivityType.PUBLIC.toString())
				&& activityVo.getCheckFlag() == EActivityCheckFlag.NONE.value) {
			if(activityVo.isApplyNotStart()) {
				//报名未开始
				holder.operationTv.setBackgroundResource(R.drawable.bg_activity_btn_gray);
				holder.operationTv.setText(R.string.activity_sigin_up_not_start);
			}
			else if(activityVo.isApplyStarting()) {	
			    holder.operationTv.setBackgroundResource(R.drawable.bg_activity_btn_red);
				holder.operationTv.setText(R.string.activity_sigin_up);
			}
			else if(activityVo.isApplyEnd()) {
				if(activityVo.isNotStart()) {
					holder.operationTv.setBackgroundResource(R.drawable.bg_activity_btn_gray);
					holder.operationTv.setText(R.string.activity_sigin_up_is_end);
				}
				else if(activityVo.isStarting()) {
					holder.operationTv.setBackgroundResource(R.drawable.bg_activity_btn_green);
					holder.operationTv.setText(R.string.activity_time_state_start);
				}
				else if(activityVo.isEnd()) {
					holder.operationTv.setBackgroundResource(R.drawable.bg_activity_btn_gray);
					holder.operationTv.setText(R.string.activity_time_state_end);
				}
			}
		}
		else {
			// A signed-up public activity, and any other type, shows the signed-up text. Only the
			// colour follows the sign-up window.
			holder.operationTv.setText(R.string.activity_state_is_sign);
			if(activityVo.isApplyNotStart()) {
				holder.operationTv.setBackgroundResource(R.drawable.bg_activity_btn_red);
			}
			else if(activityVo.isApplyStarting()) {
				holder.operationTv.setBackgroundResource(R.drawable.bg_activity_btn_green);
			}
			else if(activityVo.isApplyEnd()) {
				holder.operationTv.setBackgroundResource(R.drawable.bg_activity_btn_gray);
			}
		}
		
		// Both images use options, which blanks the view before loading so a recycled row does not
		// show the previous activity's pictures.
		mImageLoader.displayImage(activityVo.getBannerUrl(), holder.bannerIv, options);
		mImageLoader.displayImage(activityVo.getImgUrl(), holder.avatraCiv, options);
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so getView skips findViewById on reuse.
	 */
	class ViewHolder {
		private TextView nameTv;
		private TextView ownerNameTv;
		private TextView timeTv;
		private LinearLayout timeLl;
		private TextView descriptionTv;
		private CircleImageView avatraCiv;
		private ImageView bannerIv;
		private TextView operationTv;
	}
}
