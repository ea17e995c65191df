/*
 * Shows the avatar choices of a shop decoration screen, one row per AvatarVO, with a title and an
 * icon on top. Each item's select flag decides the row's look, so selection lives in the data and
 * not in the views. A tap runs an action picked by row position on the owning activity and reloads
 * the activity's shop web view with a script built from its default request. It then marks only
 * the tapped row as selected. updateAvatarState sets the flags from a stored style string, such as
 * a saved value.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.AvatarVO;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopDecorationActivity;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.List;

/**
 * 店铺Logo选择适配器.
 */
public class AvatarSelectAdapter extends AbstractAdapter<AvatarVO> {

    private final LayoutInflater mInflater;

    private final ShopDecorationActivity mAct;

    /**
     * datas refers to the caller's list itself, so flag changes are visible to the caller.
     */
    public AvatarSelectAdapter(ShopDecorationActivity act, List<AvatarVO> mAvatars) {
        super(act);
        mAct = act;
        mInflater = LayoutInflater.from(act);
        datas = mAvatars;
    }

    /**
     * Marks the avatar matching the given style as selected; a blank style selects the last one.
     */
    public void updateAvatarState(String avatarStyle) {
        // For a blank style the last item is selected and all others are cleared; an empty list
        // makes get(-1) throw.
        if (StringUtils.isBlank(avatarStyle)) {
            datas.get(datas.size() - 1).setSelectFlag(true);
            for (int i = 0; i < datas.size() - 1; i++) {
                datas.get(i).setSelectFlag(false);
            }
            notifyDataSetChanged();
        } else {
            // A style matches an item by avatarValue. With no match every item ends up unselected,
            // and if several items match, each of them is selected.
            for (int i = 0; i < datas.size(); i++) {
                if (avatarStyle.equals(datas.get(i).getAvatarValue())) {
                    datas.get(i).setSelectFlag(true);
                } else {
                    datas.get(i).setSelectFlag(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_shop_decoration_avatar_item, null);
            holder = new ViewHolder();
            holder.mTvAvatar = (TextView) convertView.findViewById(R.id.shop_decoration_id_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvAvatar.setText(datas.get(postion).getAvatarTitle());
        // A selected row shows its select image and the highlight color; any other row shows its
        // default image in white.
        if (datas.get(postion).isSelectFlag()) {
            holder.mTvAvatar.setCompoundDrawablesWithIntrinsicBounds(null, mAct.getResources().getDrawable(datas.get(postion).getAvatarSelectImg()), null, null);
            holder.mTvAvatar.setTextColor(mAct.getResources().getColor(R.color.font_shop_decoration_bottom_color));
        } else {
            holder.mTvAvatar.setCompoundDrawablesWithIntrinsicBounds(null, mAct.getResources().getDrawable(datas.get(postion).getAvatarDefaultImg()), null, null);
            holder.mTvAvatar.setTextColor(mAct.getResources().getColor(R.color.common_white));
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row position decides the action. Row 0 takes a photo and row 1 opens the
                // picture picker, each with its own request code. Rows 2 and 3 set a style on the
                // default request, and row 4 blanks it, which stands for the default avatar.
                switch (postion) {
                case 0:
                    mAct.takePhoto(ShopDecorationActivity.AVATAR_FROM_TAKEPICTURE_REQUEST_CODE);
                    break;
                case 1:
                    mAct.startPicturePicker(ShopDecorationActivity.AVATAR_FROM_ALBUM_REQUEST_CODE);
                    break;
                case 2:
                    mAct.mDefaultReq.setAvatarStyle("imagestyle2");
                    break;
                case 3:
                    mAct.mDefaultReq.setAvatarStyle("imagestyle1");
                    break;
                case 4:
                    mAct.mDefaultReq.setAvatarStyle("");
                    break;

                default:
                    break;
                }
                // The reload runs for every row, including rows 0 and 1, which leave the style as
                // it was. Afterwards the tapped row is the only one flagged as selected, whatever
                // its action did.
                mAct.mWvShop.loadUrl(mAct.getExecuteJsStr(mAct.mDefaultReq));
                datas.get(postion).setSelectFlag(true);
                for (int i = 0; i < datas.size(); i++) {
                    if (i != postion) {
                        datas.get(i).setSelectFlag(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView mTvAvatar;

    }
}
