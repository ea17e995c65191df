/*
 * Shows assistant messages page by page with a read indicator, fetching the pages over HTTP. Each
 * getView call hands the row position, the current page and a page size of 20 to the base class's
 * loader. That loader's onItemsLoadBegin callback, overridden here, issues the request with this
 * adapter as listener. onResponse marks each fetched message read or unread from IDs stored in
 * settingPreferences, appends the page, and ends paging when fewer than 20 arrive. A click opens
 * the message's URL, marks it read, stores its ID and hides the indicator.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.vo.AssistantMsgVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.bizInterface.GetAssistantMsgsReq;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAssistantAdapter extends AbstractAdapter<AssistantMsgVO> {

    /**
     * Page size for requests and the size of a full page; a response shorter than this ends
     * paging.
     */
    private static final int RESP_SIZE = 20;
    /**
     * Request code sent with every page request; the user data is always null.
     */
    private static final int REQ_CODE = 0;

    private final Context context;

    static class ViewHolder {
        TextView tvTitle;
        TextView tvDesc;
        TextView tvDate;
        ImageView ivImage;
        ImageView ivIndictor;
    } 

    public MessageAssistantAdapter(final Context context) {
        super(context);
        this.context = context;
        datas = new ArrayList<AssistantMsgVO>();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView,final ViewGroup group) {
        Log.i(TAG, "position=" + position);
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_message_assistant_item, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView)convertView.findViewById(R.id.message_title);
            holder.tvDesc = (TextView)convertView.findViewById(R.id.message_desc);
            holder.tvDate = (TextView)convertView.findViewById(R.id.message_date);
            holder.ivImage = (ImageView)convertView.findViewById(R.id.message_image);
            holder.ivIndictor = (ImageView)convertView.findViewById(R.id.message_indictor);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // A null item skips all binding, but the paging call below still runs.
        final AssistantMsgVO assistantMsgVO = (AssistantMsgVO) getItem(position);

        if (assistantMsgVO != null) {
            if(!StringUtils.isBlank(assistantMsgVO.getIcon())){
                final String imgUrl = AustriaUtil.replaceQiNiuUrl(assistantMsgVO.getIcon(), SizeCst.IMAGE_WIDTH_DOUBLE_HALF, -1L);
                //图片加载异步显示
                mImageLoader.displayImage(imgUrl, holder.ivImage, options);
            }else{
            	// Messages without an icon get the bundled default image instead of a network
            	// load.
            	holder.ivImage.setImageResource(R.drawable.defult_img);
            }

            if(assistantMsgVO.hasRead()){
            	// INVISIBLE keeps the indicator's space, so read and unread rows lay out alike.
            	holder.ivIndictor.setVisibility(View.INVISIBLE);
            }else{
            	holder.ivIndictor.setVisibility(View.VISIBLE);            	
            }

            holder.tvTitle.setText(assistantMsgVO.getTitle());
            holder.tvDesc.setText(assistantMsgVO.getIntro());
            // Captured for the listener so the indicator can be hidden at once without redrawing
            // the list.
            final ImageView ivIndictor = holder.ivIndictor;

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.goMsgAssistWebActivity(context, assistantMsgVO.getURL(),assistantMsgVO.getTitle());
                    assistantMsgVO.setHasRead(true);
                    // Recording the ID lets setAsUnRead mark this message read again when a later
                    // response fetches it.
                    settingPreferences.addMsgAssistantCount(assistantMsgVO.getId());
                    ivIndictor.setVisibility(View.INVISIBLE);
                }
            });
        }

        // Called on every bind, whether or not the row had an item.
        asynLoadItems(position, pageNo, RESP_SIZE);
        
        return convertView;
    }

    @Override
    protected void onItemsLoadBegin(int pageNo, int pageSize) {
        getAssistantMessages(pageNo, pageSize);
    }

    private void getAssistantMessages(final int page,final int size){
        GetAssistantMsgsReq req = new GetAssistantMsgsReq();
        req.setPage(page);
        req.setSize(size);
        httpLoader.getAssistantMsgs(req, REQ_CODE, this, null);
    }

    @Override
    public void onResponse(int code, Object jsonObject, int reqCode,Object userData) {
        Log.v(TAG, "onResponse() code=" + code);

        // Codes, as the case labels say: 0 start, 1 success, 2 done, 3 fail; every code is
        // afterwards passed on to the base class.
        switch (code) {

        case 0: { // start
            Log.v(TAG, "onResponse()::code=start, ...");
            break;
        }

        case 1: { // success
            Log.v(TAG, "onResponse()::code=success, jsonObject=" + jsonObject.toString() + ",reqCode="+ reqCode + ", userData=" + userData);
            final List<AssistantMsgVO> assistantMsgs = (List<AssistantMsgVO>)((BaseHttpResponse)jsonObject).getData();

            // a short page means there is nothing more to load
            if(assistantMsgs != null && assistantMsgs.size() >= RESP_SIZE){
                // Read flags are set before the items are added, so rows bind with the right
                // indicator.
                setAsUnRead(assistantMsgs);
                addItems(assistantMsgs);
            }else{
                // Example: a page of 7 messages takes this branch, is appended, and
                // setItemsLoadDone ends paging; a page of exactly 20 takes the branch above and
                // paging continues.
                setAsUnRead(assistantMsgs);
                addItems(assistantMsgs);
                setItemsLoadDone();
            }

            break;
        }

        case 2: { // done
            Log.v(TAG, "onResponse()::code=done, jsonObject=" + jsonObject.toString() + ",reqCode="+ reqCode + ", userData=" + userData);

            break;
        }
        case 3: { // fail
            Log.v(TAG, "onResponse()::code=fail, jsonObject=" + jsonObject.toString() + ",reqCode="+ reqCode + ", userData=" + userData);
            break;
        }
        };

        super.onResponse(code, jsonObject, reqCode,userData);
    }

    private void setAsUnRead(List<AssistantMsgVO> assistantMsgs){
        // Each fetched message is flagged read when its ID is in the stored list and unread
        // otherwise, overwriting any flag it arrived with; a null or empty list is left alone.
        List<String> msgIds = settingPreferences.getMsgAssistantIds();
        if(assistantMsgs != null && assistantMsgs.size() > 0){
            for(AssistantMsgVO msg :assistantMsgs){
                if(msgIds.contains(msg.getId())){
                    msg.setHasRead(true);
                }else{
                    msg.setHasRead(false);
                }
            }
        }
    }
}
