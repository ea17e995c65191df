/*
 * Binds a list of MessageVO items to rows showing a round icon, title, insert time and
 * description. AustriaUtil rewrites the icon URL with a fixed width before the inherited image
 * loader fetches it asynchronously. The default message drawable is shown while loading, for an
 * empty URL and on failure. refresh swaps in a new list and redraws.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.ui.views.CircleImageView;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.util.List;

public class MessageAdapter extends AbstractAdapter<MessageVO>{

	private final Context context;

	public MessageAdapter(final Context context, List<MessageVO> msgs) {
		super(context);
		this.context = context;
		// The caller's list is used directly, not copied; the display options below cache icons
		// both in memory and on disk.
		this.datas = msgs;
		// 消息中的icon
		this.options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.showStubImage(R.drawable.message_default_icon)
		.showImageForEmptyUri(R.drawable.message_default_icon)
		.showImageOnLoading(R.drawable.message_default_icon)
		.showImageOnFail(R.drawable.message_default_icon)
		.build();
	}

	class ViewHolder{
		public CircleImageView mImgType;
		public TextView mTxtTitle;
		public TextView mTxtTime;
		public TextView mTxtDesc;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_message_list_item, parent,false);
			holder = new ViewHolder();
			holder.mImgType = (CircleImageView) convertView.findViewById(R.id.message_list_id_type);
			holder.mTxtTitle = (TextView) convertView.findViewById(R.id.message_list_id_title);
			holder.mTxtTime = (TextView) convertView.findViewById(R.id.message_list_id_time);
			holder.mTxtDesc = (TextView) convertView.findViewById(R.id.message_list_id_desc);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// Reads the list directly, so position must be within its size.
		MessageVO msg = datas.get(position);
		
		String imgUrl = AustriaUtil.replaceQiNiuUrl(msg.getImageUrl(), SizeCst.IMAGE_WIDTH_DOUBLE_HALF,
				-1L);
		// 图片加载异步显示
		mImageLoader.displayImage(imgUrl, holder.mImgType, options);
		// 标题
		holder.mTxtTitle.setText(msg.getTitle());
		// 时间
		String timeFormat = context.getString(R.string.common_time_format);
		
		// The time is shown as the value's own toString text.
		String time = msg.getInsertTime().toString();
		holder.mTxtTime.setText(time);
		// 内容
		holder.mTxtDesc.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
		holder.mTxtDesc.setText(msg.getDesc());
		return convertView;
	}

	public void refresh(List<MessageVO> messages) {
		// Replaces the list reference rather than copying, so the adapter then shares the passed
		// list.
		this.datas = messages;
		this.notifyDataSetChanged();
	}
	
	public List<MessageVO> getMessages() {
		return this.datas;
	}
}
