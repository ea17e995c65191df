/*
 * Shows a list of express names with a check icon on one selected row, and reports the selection
 * to an optional Handler as the message's what value. The selected index lives in a static field
 * on ViewHolder. getView draws the check by comparing each row with that index. A click writes the
 * clicked row's index there, sends it and redraws, and unselect resets it. The first time row 0 is
 * bound with a non-blank name, it becomes the selection and the handler is told once.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressSelectionAdapter extends AbstractAdapter<String> {

	private final Context context;
	/**
	 * True until row 0 is first bound, so the automatic selection of row 0 and its handler message
	 * happen once per adapter.
	 */
	private boolean initvalue = true;
	private Handler handler;

	static class ViewHolder {
		/**
		 * Static, so one selection index is shared by every instance of this adapter;
		 * INVALID_POSITION (-1) matches no row.
		 */
		public static int selPosition = AdapterView.INVALID_POSITION;
		public TextView tvExpressName;
		public ImageView ivSelected;
		public int position = AdapterView.INVALID_POSITION;
	}

	public ExpressSelectionAdapter(Context context) {
		super(context);
		this.context = context;
		initvalue = true;
		datas = new ArrayList<String>();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public String getItem(int pos) {
		return datas != null && datas.size() > 0 ? datas.get(pos) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public void addItem(String item) {
		datas.add(item);
		notifyDataSetChanged();
	}

	@Override
	public void updateList(List<String> list) {
		// A null list leaves the current data unchanged.
		if (list != null) {
			datas.clear();
			datas.addAll(list);
			notifyDataSetChanged();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.layout_express_selection_item, null);
			holder = new ViewHolder();
			holder.tvExpressName = (TextView) convertView
					.findViewById(R.id.expressName);
			holder.ivSelected = (ImageView) convertView
					.findViewById(R.id.checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String expressName = getItem(position);

		// Blank or null names skip the selection check, the text and the click listener below.
		if (!StringUtils.isBlank(expressName)) {

			if (initvalue && position == 0) {
				ExpressSelectionAdapter.ViewHolder.selPosition = 0;
				initvalue = false;
				if (handler != null) {
					handler.sendEmptyMessage(ExpressSelectionAdapter.ViewHolder.selPosition);
				}
			}

			holder.tvExpressName.setText(expressName);
			// Stored on the holder because the click listener reads the row from the view's tag,
			// so a recycled view reports the row it now shows.
			holder.position = position;
			if (position == ExpressSelectionAdapter.ViewHolder.selPosition) {
				holder.ivSelected.setImageResource(R.drawable.btn_checked);

			} else {
				holder.ivSelected.setImageResource(R.color.common_transparent);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHolder vh = (ViewHolder) v.getTag();
					// Clicking the row that is already selected sends nothing and does not redraw.
					if (vh != null && (vh.position != ExpressSelectionAdapter.ViewHolder.selPosition)) {
						ExpressSelectionAdapter.ViewHolder.selPosition = vh.position;
						Log.d(TAG, "position=" + vh.position + ", Express="
								+ getItem(vh.position));
						if (handler != null) {
							handler.sendEmptyMessage(ExpressSelectionAdapter.ViewHolder.selPosition);
						}
						notifyDataSetChanged();
					}
				}
			});
		}

		return convertView;
	}

	@Override
	public void clearAll() {
		datas.clear();
		notifyDataSetChanged();
	}

	public void unselect(){
		// Setting -1 means no row draws the check; the handler is not messaged.
		ExpressSelectionAdapter.ViewHolder.selPosition =AdapterView.INVALID_POSITION;
		notifyDataSetChanged();
	}

}
