/*
 * Shows a grid of color swatches for shop decoration and keeps exactly one of them marked as
 * selected. The list passed in is used directly, not copied. Tapping a swatch writes its color
 * value into the activity's decoration request, either as background or as font color depending on
 * the two flags, and then reloads the shop web view with the script built from that request.
 * updateColorSelectState restores the selection from a saved color value.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbeno.android.hotshop.domain.vo.ColorVO;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDecorationActivity;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.List;

public class ColorSelectAdapter extends AbstractAdapter<ColorVO> {
	private final ShopDecorationActivity mAct;
	private final LayoutInflater mInflater;
	/**
	 * The two flags choose the target: word true and background false means font color, and the
	 * reverse means background color. Any other combination stores nothing but still reloads the
	 * page.
	 */
	private boolean wordColorFlag = false;
	private boolean bgColorFlag = false; // true 背景颜色

	public ColorSelectAdapter(final ShopDecorationActivity act, List<ColorVO> mColorList, boolean wordColorFlag, boolean bgColorFlag) {
		super(act);
		this.datas = mColorList;
		this.mAct = act;
		this.mInflater = LayoutInflater.from(mAct);
		this.wordColorFlag = wordColorFlag;
		this.bgColorFlag = bgColorFlag;
	}
	
	public void updateColorSelectState(String colorValue) {
		// A blank value selects the last swatch and clears all others, so the list must not be
		// empty here.
		if(StringUtils.isBlank(colorValue)) {
			datas.get(datas.size() - 1).setSelectFlag(true);
			for(int i = 0; i < datas.size() - 1; i++){
				datas.get(i).setSelectFlag(false);
			}
			notifyDataSetChanged();
			return;
		}
		
		for(ColorVO colorVO : datas){
			// A swatch matches by reference or by equals, so a value equal to none of the swatches
			// leaves every swatch unselected.
			if(colorValue == colorVO.getColorValue() || colorValue.equals(colorVO.getColorValue())){
				colorVO.setSelectFlag(true);
			} else {
				colorVO.setSelectFlag(false);
			}
		}
		notifyDataSetChanged();
	}
	
	class ViewHolder {
        public ImageView mIvColorView;
    }

	@Override
	public View getView(final int postion, View convertView, ViewGroup root) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_shop_decoration_color_item, null);
			holder.mIvColorView = (ImageView)convertView.findViewById(R.id.shop_decoration_id_common_color);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each swatch carries its own drawables for the selected and default states.
		if(datas.get(postion).isSelectFlag()){
			holder.mIvColorView.setImageResource(datas.get(postion).getSelectPic());
		} else {
			holder.mIvColorView.setImageResource(datas.get(postion).getDefaultPic());
		}
		
		holder.mIvColorView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				datas.get(postion).setSelectFlag(true);
				if(!wordColorFlag && bgColorFlag){
					mAct.mDefaultReq.setBackgroundColor(datas.get(postion).getColorValue());
				}
				if(wordColorFlag && !bgColorFlag){
					mAct.mDefaultReq.setFontColor(datas.get(postion).getColorValue());
				}
				// Only the tapped position stays selected.
				for(int i = 0; i < datas.size(); i++){
					if(i != postion){
						datas.get(i).setSelectFlag(false);
					} else {
						datas.get(i).setSelectFlag(true);
					}
				}
				// The request is applied to the page by loading the script text that
				// getExecuteJsStr builds from it.
				mAct.mWvShop.loadUrl(mAct.getExecuteJsStr(mAct.mDefaultReq));
				notifyDataSetChanged();
			}
			
		});
		return convertView;
	}

}
