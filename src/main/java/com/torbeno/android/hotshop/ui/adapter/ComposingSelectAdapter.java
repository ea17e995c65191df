/*
 * Shows layout styles for shop decoration as labelled icons and keeps one style selected. The
 * caller's list is used as is. Tapping a row selects it, stores its style value in the activity's
 * decoration request, and reloads the shop web view with the script built from that request.
 * updateComposingState restores the selection from a saved style value.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.ComposingVO;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDecorationActivity;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.List;

public class ComposingSelectAdapter extends AbstractAdapter<ComposingVO> {
	private final ShopDecorationActivity mAct;
	private final LayoutInflater mInflater;
	

	public ComposingSelectAdapter(final ShopDecorationActivity act, List<ComposingVO> mComposings) {
		super(act);
		this.mAct = act;
		// The adapter shares the caller's list, so selection flags set here are visible to the
		// caller.
		this.datas = mComposings;
		this.mInflater = LayoutInflater.from(mAct);
	}
	
	public void updateComposingState(String composingStyle) {
		// A blank style selects the first entry and clears the rest, so the list needs at least
		// one entry.
		if(StringUtils.isBlank(composingStyle)) {
			datas.get(0).setSelectFlag(true);
			for(int i = 1; i < datas.size(); i++){
				datas.get(i).setSelectFlag(false);
			}
			notifyDataSetChanged();
			return;
		}
		
		for(int i = 0; i < datas.size(); i++){
			// The saved value is compared with each entry's value through equals, so an entry with
			// a null value throws here. If nothing matches, no entry stays selected.
			if(datas.get(i).getComposingValue().equals(composingStyle)){
				datas.get(i).setSelectFlag(true);
			}else{
				datas.get(i).setSelectFlag(false);
			}
		}
		notifyDataSetChanged();
	}
	
	class ViewHolder {
        public TextView mTvComposing;
    }

	@Override
	public View getView(final int postion, View convertView, ViewGroup root) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_shop_decoration_composing_item, null);
			holder.mTvComposing = (TextView)convertView.findViewById(R.id.shop_decoration_id_composing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.mTvComposing.setText(datas.get(postion).getComposingTitle());
		// A selected row shows its selected icon above the text in the highlight color, and other
		// rows show their default icon in white.
		if(datas.get(postion).isSelectFlag()){
			holder.mTvComposing.setCompoundDrawablesWithIntrinsicBounds(null, mAct.getResources().getDrawable(datas.get(postion).getComposingSelectImg()), null, null);
			holder.mTvComposing.setTextColor(mAct.getResources().getColor(R.color.font_shop_decoration_bottom_color));
		} else {
			holder.mTvComposing.setCompoundDrawablesWithIntrinsicBounds(null, mAct.getResources().getDrawable(datas.get(postion).getComposingDefaultImg()), null, null);
			holder.mTvComposing.setTextColor(mAct.getResources().getColor(R.color.common_white));
		}
		
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The tapped row is marked first, and the loop then clears every other row.
				datas.get(postion).setSelectFlag(true);
				for(int i = 0; i < datas.size(); i++){
					if(i != postion){
						datas.get(i).setSelectFlag(false);
					}
				}
				// The chosen value goes into the request's list view setting before the page is
				// reloaded, so the reload uses the new layout.
				mAct.mDefaultReq.setListView(datas.get(postion).getComposingValue());
				mAct.mWvShop.loadUrl(mAct.getExecuteJsStr(mAct.mDefaultReq));
				notifyDataSetChanged();
			}
			
		});
		return convertView;
	}

}
