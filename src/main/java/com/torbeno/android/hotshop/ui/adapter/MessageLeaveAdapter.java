/*
 * Binds an order's buyer-message and seller-reply pairs into list rows, one row per pair, for a
 * single buyer whose nickname and avatar are set on the adapter rather than read from each item.
 * Each bind fills in the buyer message, rebuilds the seller replies as extra TextViews inside the
 * row's message container, and appends a tappable reply view. Tapping that view posts a MsgBox
 * holding the container and the buyer message id to the Handler given through setHandler, so
 * setHandler must be called before any row can be tapped. The list changes only through addItem,
 * updateList and clearAll, and each of these refreshes the view.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.vo.OrderMessagePairVO;
import com.torbeno.android.hotshop.ui.activity.MessageLeaveActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.DateUtils;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class MessageLeaveAdapter extends AbstractAdapter<OrderMessagePairVO> {

	private final Context context;
	/**
	 * Receives the what=0 MsgBox messages posted by reply-view taps; it stays null until
	 * setHandler is called.
	 */
	private Handler handler;
	private String buyerNick;
	private String avatar;

	public MessageLeaveAdapter(Context context) {
		super(context);
		this.context = context;
		datas = new ArrayList<OrderMessagePairVO>();
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void setBuyerNick(String buyerNick) {
		this.buyerNick = buyerNick;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public OrderMessagePairVO getItem(int pos) {
		// Returns null for an empty list instead of throwing, and getView checks for that; a
		// non-empty list still needs pos to be in range.
		return (datas != null && datas.size() > 0) ? datas.get(pos) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public void addItem(OrderMessagePairVO item) {
		datas.add(item);
		notifyDataSetChanged();
	}
	
	@Override
	public void updateList(List<OrderMessagePairVO> list) {
		// A null list is ignored and leaves the current contents and view as they were; otherwise
		// the contents are replaced, not appended to.
		if(list != null) {
			datas.clear();
			datas.addAll(list);
			
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_message_order_leave_msg_item, null);
			holder = new ViewHolder();
			holder.tvBuyerName = (TextView) convertView.findViewById(R.id.buyer_name);
			holder.tvDate = (TextView) convertView.findViewById(R.id.message_time);
			holder.llMessage = (LinearLayout) convertView.findViewById(R.id.layout_message_content);
			holder.tvBuyerMessage = (TextView) convertView.findViewById(R.id.buyer_message);
			holder.vline = convertView.findViewById(R.id.message_line);
			holder.tvReplyMessage = (TextView) convertView.findViewById(R.id.reply_message);
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.buyer_header);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The avatar belongs to the adapter, so every row shows the same image; a blank value
		// falls back to the default header drawable.
		if (!StringUtils.isBlank(avatar)) {
			String imgUrl = AustriaUtil.replaceQiNiuUrl(avatar,SizeCst.IMAGE_WIDTH_DOUBLE_HALF,-1L);
			mImageLoader.displayImage(imgUrl, holder.ivAvatar, options);
		} else {
			holder.ivAvatar.setImageResource(R.drawable.default_header);
		}

		final OrderMessagePairVO orderMessagePairVO = getItem(position);
		if(orderMessagePairVO != null && orderMessagePairVO.getBuyerMsg() != null ) {
			if(StringUtils.isNotBlank(orderMessagePairVO.getBuyerMsg().getContent())) {
				holder.tvBuyerName.setText(buyerNick);
				holder.tvDate.setText(DateUtils.getTimeShowString(orderMessagePairVO.getBuyerMsg().getCreatedAt()));
				holder.tvBuyerMessage.setText(orderMessagePairVO.getBuyerMsg().getContent());
			
				// The inflated layout keeps its first two children, and anything after them was
				// added by an earlier bind of this recycled row. For example, a row last bound
				// with three seller replies holds 2 + 3 + 1 reply view = 6 children, and
				// removeViews(2, 4) brings it back to 2, so replies never pile up.
				if(holder.llMessage.getChildCount() > 2) {
					holder.llMessage.removeViews(2, holder.llMessage.getChildCount()-2);
				}
						
				if( orderMessagePairVO.getSellerMsg() != null && orderMessagePairVO.getSellerMsg().size() != 0 ) {
					holder.vline.setVisibility(View.VISIBLE);
					for(OrderMessagePairVO.OrderMessage msg : orderMessagePairVO.getSellerMsg()) {
						TextView tvSellerMsg = new TextView(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						// Margins are raw pixels here, while the text size below is 16 scaled
						// pixels.
						params.setMargins(0, 30, 0, 0);
						tvSellerMsg.setLayoutParams(params);
						tvSellerMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						// Each reply's content is inserted into the message_seller_leave string
						// and the whole result is parsed as HTML, so any markup in it is shown as
						// styled text.
						tvSellerMsg.setText(Html.fromHtml(context.getString(R.string.message_seller_leave, msg.getContent())));					
						holder.llMessage.addView(tvSellerMsg);
					}						
				}
					
				// A new reply view is inflated and added on every bind after the seller replies,
				// so it always sits last in the container.
				LayoutInflater mInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = mInflater.inflate(R.layout.layout_message_leave_msg, null);
				LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 30, 0, 0);
				view.setLayoutParams(params);
				holder.llMessage.addView(view);
				// The click listener captures this MsgBox, which ties the tap to this row's
				// container and passes the buyer message id on as groupId.
				final MessageLeaveActivity.MsgBox msgBox = new MessageLeaveActivity.MsgBox();
				msgBox.layout = holder.llMessage;
				msgBox.groupId = orderMessagePairVO.getBuyerMsg().getId();
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.obtainMessage(0,msgBox).sendToTarget();
					}
				});
			}
		}

		return convertView;
	}

	@Override
	public void clearAll() {
		datas.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tvBuyerName;
		TextView tvBuyerMessage;
		TextView tvDate;
		LinearLayout llMessage;
		View vline;
		TextView tvReplyMessage;
		ImageView ivAvatar;
	}
}
