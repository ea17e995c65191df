/*
 * Shows font choices as images, drawing each FontVO with its selected or default picture, and
 * tracks the choice through each item's select flag. A click flags the clicked font and clears the
 * rest. It then writes the font's name into the activity's request and loads the script string
 * built from that request into the activity's web view. updateFontState sets the flags from a
 * given family name, and getSelectFontName reads the first flagged name back.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbeno.android.hotshop.domain.vo.FontVO;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDecorationActivity;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.List;

public class FontAdapter extends AbstractAdapter<FontVO>{
	private final Context context;
	private final ShopDecorationActivity mWebViewAct;

	class ViewHolder {
		public ImageView fontStyleView;
		public ImageView fontSelectPic;
	}

	public FontAdapter(ShopDecorationActivity context,List<FontVO> mFontList) {
		super(context);
		this.mWebViewAct = context;
		this.context = context;
		// The caller's list is kept, not copied, so flag changes made here are seen through that
		// list too.
		this.datas = mFontList;
	}
	
	/**
	 * 返回被选中的字体的name
	 * @return
	 */
	public String getSelectFontName(){
		// Returns the first flagged font's name, or null when no font is flagged.
		for (int i = 0; i<datas.size(); i++) {
			if (datas.get(i).isSelectFlag()) {
				return datas.get(i).getFontName();
			}
		}
		return null;
	}
	
    /**
     * 根据首页构建所选的font更新选中状态位
     * @param fontFamily
     */
    public void updateFontState(String fontFamily){
        // A blank family selects the last font in the list and clears all the others.
        if(StringUtils.isBlank(fontFamily)){
            datas.get(datas.size()-1).setSelectFlag(true);
            for(int i = 0;i<datas.size()-1; i++){
                datas.get(i).setSelectFlag(false);
            }
            this.notifyDataSetChanged();
            return;
        }
        // A name that matches no font leaves every flag cleared; if two entries share the name,
        // both are flagged.
        for(int i = 0;i<datas.size(); i++){
            if(fontFamily.equals(datas.get(i).getFontName())){
                datas.get(i).setSelectFlag(true);
            }else{
                datas.get(i).setSelectFlag(false);
            }
        }
        this.notifyDataSetChanged();
    }
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int postion, View convertView, ViewGroup root) {
		FontAdapter.ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_font_item, null);
			holder = new ViewHolder();
			holder.fontStyleView = (ImageView) convertView.findViewById(R.id.shop_decoration_font_style);
			holder.fontSelectPic = (ImageView) convertView.findViewById(R.id.shop_decoration_font_select_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(datas.get(postion).isSelectFlag()){
			holder.fontStyleView.setImageResource(datas.get(postion).getFontSelectPic());
			holder.fontSelectPic.setVisibility(View.VISIBLE);
		}else{
			holder.fontStyleView.setImageResource(datas.get(postion).getFontDefaultPic());
			holder.fontSelectPic.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String fontName = datas.get(postion).getFontName();
				// The request is updated before the script string is built from it, so the page
				// receives the new font family.
				mWebViewAct.mDefaultReq.setFontFamily(fontName);
				mWebViewAct.mWvShop.loadUrl(mWebViewAct.getExecuteJsStr(mWebViewAct.mDefaultReq));
				datas.get(postion).setSelectFlag(true);
				for(int i = 0;i<datas.size(); i++){
					if(i != postion){
						datas.get(i).setSelectFlag(false);
					}
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
