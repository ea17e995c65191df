/*
 * Shows income records in a list owned by an IncomeListActivity, one row per record with a name, a
 * date, a quantity and three prices. updateLits replaces the rows, addItems appends another batch
 * and clearAll empties the list, and each ends with notifyDataSetChanged so getView binds the
 * visible rows again. Rows reuse a cached Holder stored as the view's tag, and the prices are
 * formatted to two decimals on every bind.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.IncomeTotalVO;
import com.torbeno.android.hotshop.ui.activity.main.income.IncomeListActivity;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyIncomeAdapter extends AbstractAdapter<IncomeTotalVO> {

	/**
	 * The activity supplies the inflater service used in getView.
	 */
	IncomeListActivity mActivity;
	private final Context mContext;

	public MyIncomeAdapter(IncomeListActivity activity) {
		super(activity);
		mActivity = activity;
		// Copies the context field inherited from the base adapter, which the super call above
		// received; getView uses it to build the quantity string.
		mContext = context;
		datas = new ArrayList<IncomeTotalVO>();
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public IncomeTotalVO getItem(int pos) {
		return datas != null && datas.size() > 0 ? datas.get(pos) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void addItem(IncomeTotalVO item) {
		this.datas.add(item);
		this.notifyDataSetChanged();
	}

	/**
	 * 初始化列表
	 * 
	 * @params 列表
	 */
	public void updateLits(List<IncomeTotalVO> list) {
		// A null list is ignored, and an empty list clears every row.
		if (list != null) {
			datas.clear();
			datas.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加列表
	 * 
	 * @params 列表
	 */
	@Override
	public void addItems(List<IncomeTotalVO> list) {
		// New rows go after the existing ones, so batches keep the order in which they arrive; a
		// null list is ignored.
		if (list != null) {
			datas.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		Holder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_myshop_income_item, null);
			holder = new Holder();
			holder.mItemNameTV = (TextView) convertView.findViewById(R.id.myincome_item_desc);
			holder.mItemNumberTV = (TextView) convertView.findViewById(R.id.myincome_item_number);

			holder.mItemDateTV = (TextView) convertView.findViewById(R.id.myincome_item_date);
			holder.mItemFPriceTV = (TextView) convertView.findViewById(R.id.myincome_item_fprice);
			holder.mItemPriceTV = (TextView) convertView.findViewById(R.id.myincome_item_price);
			holder.mItemSPriceTV = (TextView) convertView.findViewById(R.id.myincome_item_sprice);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Reads the list directly instead of through getItem, so the position must lie inside the
		// list.
		IncomeTotalVO item = datas.get(position);
		
		// A blank name or date leaves the view's earlier text in place, which on a recycled row
		// belongs to the record shown before.
		if (!StringUtils.isBlank(item.getName())) {
			holder.mItemNameTV.setText(item.getName());
		}

		if (!StringUtils.isBlank(item.getUpdatedAt())) {
			holder.mItemDateTV.setText(item.getUpdatedAt());
		}

		// The quantity is turned into a string and passed as the format argument of the string
		// resource.
		holder.mItemNumberTV.setText(mContext.getString(R.string.myshop_product_num, String.valueOf(item.getNumber())));
		// The pattern "#0.00" keeps at least one integer digit and exactly two decimals, so 5
		// becomes "5.00" and 0.456 becomes "0.46".
		DecimalFormat df = new DecimalFormat("#0.00");
		holder.mItemFPriceTV.setText(String.valueOf(df.format(item.getFprice())));
		holder.mItemPriceTV.setText(String.valueOf(df.format(item.getPrice())));
		holder.mItemSPriceTV.setText(String.valueOf(df.format(item.getSprice())));

		return convertView;
	}

	class Holder {
		TextView mItemNameTV;
		TextView mItemNumberTV;
		TextView mItemDateTV;
		TextView mItemFPriceTV;
		TextView mItemPriceTV;
		TextView mItemSPriceTV;
	}

	@Override
	public void clearAll() {
		datas.clear();
		notifyDataSetChanged();
	}
}
