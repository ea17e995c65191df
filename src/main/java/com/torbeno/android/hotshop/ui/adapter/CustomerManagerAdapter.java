/*
 * Lists customer records with code and model, state, order total, income and date. Tapping a row
 * opens the customer detail screen with those same fields. Items are added one at a time through
 * addItem or replaced in bulk through updateList, and each change triggers a redraw.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.vo.CustomerInfoVO;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 客户管理列表适配器
 */
public class CustomerManagerAdapter extends AbstractAdapter<CustomerInfoVO> {
	private final Context context;
	
	public CustomerManagerAdapter(final Context context) {
		super(context);
		this.context = context;
		// Starts with an empty list, so getCount is 0 until items arrive.
		this.datas = new ArrayList<CustomerInfoVO>();
	}

	@Override
	public int getCount() {
		return (datas != null) ? datas.size() : 0;
	}

	@Override
	public CustomerInfoVO getItem(int position) {
		// An empty list yields null. A non-empty list is indexed directly, so a position outside
		// its range throws.
		return (datas != null && datas.size() > 0) ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the item id cannot tell rows apart.
		return 0;
	}

	public void addItem(CustomerInfoVO item) {
		this.datas.add(item);
		notifyDataSetChanged();
	}
	
	public List<CustomerInfoVO> getDatas() {
		return datas;
	}
	
	public void updateList(List<CustomerInfoVO> list) {
		// A null list is ignored, and the current items stay shown without a redraw.
		if(list != null) {
			this.datas.clear();
			this.datas.addAll(list);
			notifyDataSetChanged();
		}
		
	}
	
	class Holder {
		TextView mItemModel;
		TextView mItemState;
		TextView mItemPrice;
		TextView mItemReward;
		TextView mItemDate;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		Holder holder = null;
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_customer_manager_item, null);
			holder = new Holder();
			holder.mItemModel = (TextView) convertView.findViewById(R.id.customer_model);
			holder.mItemState = (TextView) convertView.findViewById(R.id.customer_state);
			holder.mItemPrice = (TextView) convertView.findViewById(R.id.customer_price);
			holder.mItemReward = (TextView) convertView.findViewById(R.id.customer_reward);
			holder.mItemDate = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The item is read by position directly, so getView relies on the list view asking only
		// for positions below getCount.
		final CustomerInfoVO item = datas.get(position);
		if(item != null) {
			holder.mItemModel.setText(item.getCode() + "/" + item.getModel());
			holder.mItemState.setText(item.getState());
			holder.mItemPrice.setText(context.getString(R.string.customer_manager_total_order, item.getPrice()));
			holder.mItemReward.setText(context.getString(R.string.customer_manager_total_income, item.getReward()));
			holder.mItemDate.setText(item.getDate());
			
			// The listener is replaced on each bind, so a recycled row opens the detail screen for
			// its current item.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					IntentManager.goCustomerDetailActivity(context, item.getCode(), item.getModel(), item.getCompany(), item.getState(), item.getPrice(), item.getReward(), item.getDate());
				};
			});
		}
		return convertView;
	}

	@Override
	public void clearAll() {
		datas.clear();
		notifyDataSetChanged();
	}

}
