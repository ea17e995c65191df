/*
 * Shows a paged list of orders. Each row is styled by whether the order is shared or self-sourced
 * and lists order number, first item, price, a highlighted quantity, status, commission and date.
 * A GetOrder2ListReq must be given through setReq before anything is fetched. onItemsLoadBegin
 * writes page and size into it and requests the order list, and onResponse appends each page,
 * treating fewer than 20 orders as the last page. getView reads rows straight from datas and calls
 * asynLoadItems with size 20 on every bind.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.usr.GetOrder2ListReq;
import com.torbeno.android.hotshop.domain.vo.ProductOrderLstVo;
import com.torbeno.android.hotshop.domain.vo.ProductOrderVo;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.custom.DisplayUtil;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class ProductOrderAdapter extends AbstractAdapter<ProductOrderVo> {

	private Context context;
	private GetOrder2ListReq req;

	public ProductOrderAdapter(Context context) {
		super(context);
		this.context = context;
		datas = new ArrayList<ProductOrderVo>();
	}

	public void setReq(GetOrder2ListReq req) {
		this.req = req;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (convertView == null) {
			LayoutInflater localInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			convertView = localInflater.inflate(R.layout.layout_product_order_item, null);

			holder.mItemRl = (RelativeLayout) convertView.findViewById(R.id.order_bg);
			holder.mItemNum = (TextView) convertView.findViewById(R.id.order_num);
			holder.mItemCode = (TextView) convertView.findViewById(R.id.order_code);
			holder.mItemModel = (TextView) convertView.findViewById(R.id.order_model);
			holder.mItemDate = (TextView) convertView.findViewById(R.id.date);

			holder.mItemState = (TextView) convertView.findViewById(R.id.order_state);
			holder.mItemShareStateName = (TextView) convertView.findViewById(R.id.share_state_name);
			holder.mItemShareStateNameTitle = (TextView) convertView.findViewById(R.id.share_state_name_title);

			holder.mItemPrice = (TextView) convertView.findViewById(R.id.order_price);
			holder.mItemReward = (TextView) convertView.findViewById(R.id.order_reward);
			holder.mItemRewardTitle = (TextView) convertView.findViewById(R.id.order_reward_title);

			holder.mItemImg = (ImageView) convertView.findViewById(R.id.order_img);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads the backing list directly, so position must lie within datas.
		final ProductOrderVo item = datas.get(position);

		if (item != null) {

			// isShare is compared as the string "1" and must not be null. Both branches set all
			// four visibilities, because a recycled row may have shown the other kind of order.
			if (item.getIsShare().equals("1")) {
				holder.mItemRl.setBackgroundResource(R.drawable.share_item_bg);
				holder.mItemImg.setImageResource(R.drawable.share_item_share_img);

				holder.mItemRewardTitle.setVisibility(View.VISIBLE);
				holder.mItemReward.setVisibility(View.VISIBLE);
				holder.mItemShareStateNameTitle.setVisibility(View.VISIBLE);
				holder.mItemShareStateName.setVisibility(View.VISIBLE);

			} else {
				holder.mItemRl.setBackgroundResource(R.drawable.zi_item_bg);
				holder.mItemImg.setImageResource(R.drawable.share_item_zicai_img);

				holder.mItemRewardTitle.setVisibility(View.GONE);
				holder.mItemReward.setVisibility(View.GONE);
				holder.mItemShareStateNameTitle.setVisibility(View.GONE);
				holder.mItemShareStateName.setVisibility(View.GONE);
			}

			holder.mItemCode.setText(item.getOrderSn());
			// Only the first goods entry is shown. With an empty array, the model, price and
			// quantity views are not updated.
			if (item.getGoods().length > 0) {
				holder.mItemModel.setText(item.getGoods()[0].getGoodsName());
				holder.mItemPrice.setText(item.getGoods()[0].getGoodsPrice());
				String num = context.getString(R.string.myshop_product_num, item.getGoods()[0].getGoodsNumber());
				// The spans below are placed by character index. The first 3 and last 3 characters
				// take the first colour, and the ones in between are coloured, bold and 18 sp. For
				// a 9-character string that is indexes 0–2, 3–5 and 6–8. The text must be at least
				// 6 characters long, or the middle range ends before it starts.
				SpannableStringBuilder style=new SpannableStringBuilder(num);
				ForegroundColorSpan color1 = new ForegroundColorSpan(Color.parseColor("#c0cdc0"));
				ForegroundColorSpan color2 = new ForegroundColorSpan(Color.parseColor("#f26c4f"));
				// grey prefix and suffix, highlighted bold number in between
				style.setSpan(color1,0 , 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(color2,3 , num.length()-3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new StyleSpan(Typeface.BOLD), 3, num.length()-3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(context, 18)), 3, num.length()-3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#c0cdc0")), num.length()-3, num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				holder.mItemNum.setText(style);
			}

			holder.mItemState.setText(item.getOrderStatus());
			holder.mItemShareStateName.setText(item.getShareCommissionStatusName());
			holder.mItemReward.setText(item.getShareCommission());
			// addTime is turned into display text by the inherited getDate and formatDate helpers.
			holder.mItemDate.setText(formatDate(getDate(item.getAddTime())));
		}
		asynLoadItems(position, pageNo, 20);

		return convertView;
	}

	@Override
	protected void onItemsLoadBegin(int pageNo, int pageSize) {
		// Without a request set through setReq, the page is not fetched.
		if (req != null) {
			getScans(req, pageNo, pageSize);
		}
	}

	/**
	 * Writes page and size into the caller's request object and sends it with request code 0 and
	 * userData 0.
	 */
	private void getScans(GetOrder2ListReq req, int page, int size) {
		req.setPage(page);
		req.setSize(size);

		httpLoader.getOrderList(req, 0, this, new Integer(0));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
		Log.v(TAG, "onResponse() code=" + code);
		switch (code) {
		case 0:
			Log.v(TAG, "onResponse()::code=start, ...");
			break;
		case 1:
			Log.v(TAG, "onResponse()::code=success, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData=" + userData);

			// The success body is cast to a BaseHttpResponse whose data is a ProductOrderLstVo,
			// and vo itself is not null-checked.
			ProductOrderLstVo vo = (ProductOrderLstVo) ((BaseHttpResponse) jsonObject).getData();
			List<ProductOrderVo> scans = vo.getList();

			// A page of 20 or more orders is only appended. A shorter or null list is appended as
			// is and then setItemsLoadDone is called, e.g. for 4 orders.
			if (scans != null && scans.size() >= 20) {

				addItems(scans);

			} else {

				addItems(scans);

				setItemsLoadDone();

			}

			break;
		case 2:
			Log.v(TAG, "onResponse()::code=done, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData=" + userData);
			break;
		case 3:
			Log.v(TAG, "onResponse()::code=fail, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData=" + userData);
			break;
		default:
			break;
		}
		super.onResponse(code, jsonObject, reqCode, userData);
	}

	class ViewHolder {
		ImageView mItemImg;
		TextView mItemCode;
		TextView mItemModel;
		TextView mItemDate;
		TextView mItemPrice; // 单价

		TextView mItemShareStateNameTitle;
		TextView mItemShareStateName;
		TextView mItemState;// 订单状态

		RelativeLayout mItemRl;

		TextView mItemRewardTitle;
		TextView mItemReward;

		TextView mItemNum;
	}

}
