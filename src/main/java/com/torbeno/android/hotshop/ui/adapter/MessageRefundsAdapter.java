/*
 * Lists refund requests in pages of 20, each row showing the product image, name, status text,
 * update time and refund fee, and opens the refund detail screen on tap. Paging runs through the
 * base class: every getView calls asynLoadItems, onItemsLoadBegin sends a GetOrderRefundsReq, and
 * onResponse appends each page and ends loading on a short page. The page number is also sent as
 * the request code, so the loading dialog is shown and dismissed only around the request for page
 * 0. A Handler exposed through getHandler lets other code push a new status name for a refund id,
 * which updates the matching items in place and refreshes the list. The context must be a
 * BaseActivity, since dialogs and navigation cast it.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.product.GetOrderRefundsReq;
import com.torbeno.android.hotshop.domain.vo.RefundVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class MessageRefundsAdapter extends AbstractAdapter<RefundVO> {
	// Receives {refundId, statusName} and updates the matching refund's status
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler is bound to the Looper of the thread that constructs the
			// adapter, so status changes run on that thread. A null obj is ignored, and senders
			// must put the id at index 0 and the status at index 1.
			if(msg.obj != null && ((String[])msg.obj).length > 0 ){
				String refundId = ((String[])msg.obj)[0];
				String statusName = ((String[])msg.obj)[1];
				
				changeStatus(refundId,statusName);
			}
		}
	};
	private final Context context;
	
    public MessageRefundsAdapter(Context context) {
        super(context);
        this.context = context;
        datas = new ArrayList<RefundVO>();
    }
    
    public Handler getHandler(){
    	return handler;
    }
    
    /**
     * Every item whose id equals refundId is updated, so duplicates all change; the list refreshes
     * once afterwards even when nothing matched.
     */
    private void changeStatus(String refundId,String statusName){
    	for(RefundVO refundvo : datas){
    		if(refundvo.getId().equals(refundId)){
    			refundvo.setStatusName(statusName);
    		}
    	}
    	
    	notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        Log.i(TAG, "position=" + position);
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_message_order_refund_list_item, null);
            holder = new ViewHolder();
            holder.tvStatus = (TextView) convertView.findViewById(R.id.status);
            holder.tvUpdateAt = (TextView) convertView.findViewById(R.id.updateat);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.product_image);
            holder.ivIndictor = (ImageView) convertView.findViewById(R.id.product_indictor);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.product_name);
            holder.tvRefundFee = (TextView) convertView.findViewById(R.id.refund_fee);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RefundVO refundVo = getItem(position);
        if (refundVo != null) {
            if (!StringUtils.isBlank(refundVo.getImg())) {
                String imgUrl = AustriaUtil.replaceQiNiuUrl(refundVo.getImg(),SizeCst.IMAGE_WIDTH_DOUBLE_HALF,-1L);
                mImageLoader.displayImage(imgUrl, holder.ivImage, options);
            } else {
                holder.ivImage.setImageResource(R.drawable.defult_img);
            }

            holder.tvStatus.setText(refundVo.getStatusName());
            holder.tvUpdateAt.setText(AustriaUtil.formatYMDHMDate(refundVo.getUpdatedAt()));
            holder.tvTitle.setText(refundVo.getProductName());
            holder.tvRefundFee.setText(AustriaUtil.formatPriceData(refundVo.getRefundFee()));

            // The listener is set again on each bind, so a recycled row opens the refund it
            // currently shows, passing both the refund id and the order id.
            convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentManager.goMessageOrderRefundDetailActivity((BaseActivity) context, refundVo.getId(), refundVo.getOrderId());
				}
			});
        }

        // Runs on every bind with a page size of 20, the same size onResponse compares against to
        // tell whether more pages exist.
        asynLoadItems(position, pageNo, 20);

        return convertView;
    }

    @Override
    protected void onItemsLoadBegin(int pageNo, int pageSize) {
        getOrderRefundList(pageNo, pageSize);
    }

    private void getOrderRefundList(int page, int size) {
        GetOrderRefundsReq req = new GetOrderRefundsReq();
        req.setPage(page);
        req.setSize(size);
        // The page number doubles as the request code. Page 0 gives reqCode 0 and gets the loading
        // dialog, while page 1 gives reqCode 1 and loads without it.
        httpLoader.getOrderRefundList(req, page, this);
    }

    @Override
    public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
        Log.v(TAG, "onResponse() code=" + code);

        switch (code) {
            case 0: {
                Log.v(TAG, "onResponse()::code=start, ...");

                // An IllegalStateException from showing the dialog is logged, and the load goes on
                // without it.
                if (reqCode == 0) {
	                try {
	                	((BaseActivity) context).showDialog(BaseActivity.DIALOG_ID_LOADING);
	                } catch (IllegalStateException e) {
	                    Log.e(TAG, "IllegalStateException " + e.getMessage());
	                }
                }

                break;
            }
            case 1: {
                // For reqCode 0, dialog 1 is dismissed here and under each later code, so it
                // closes whether the request succeeds, fails or ends.
                if (reqCode == 0) {
	                try {
	                	((BaseActivity) context).dismissDialog(1);
	                } catch (IllegalStateException e) {
	                    Log.e(TAG, "IllegalStateException " + e.getMessage());
	                }
                }
                Log.v(TAG, "onResponse()::code=success, jsonObject="
                        + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData="
                        + userData);
                List<RefundVO> refundReqs = (List) ((BaseHttpResponse) jsonObject).getData();

                // Twenty or more refunds means another page may exist; a shorter, empty or null
                // page is appended and ends paging through setItemsLoadDone.
                if ((refundReqs != null) && (refundReqs.size() >= 20)) {
                    addItems(refundReqs);
                } else {
                    addItems(refundReqs);
                    setItemsLoadDone();
                }
                break;
            }
            case 2: {
                if (reqCode == 0) {
	                try {
	                	((BaseActivity) context).dismissDialog(1);
	                } catch (IllegalStateException e) {
	                    Log.e(TAG, "IllegalStateException " + e.getMessage());
	                }
                }
                Log.v(TAG, "onResponse()::code=done, jsonObject="
                        + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData="
                        + userData);
                break;
            }
            case 3: {
                if (reqCode == 0) {
	                try {
	                	((BaseActivity) context).dismissDialog(1);
	                } catch (IllegalStateException e) {
	                    Log.e(TAG, "IllegalStateException " + e.getMessage());
	                }
                }
                Log.v(TAG, "onResponse()::code=fail, jsonObject="
                        + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData="
                        + userData);
                break;
            }
            case 4:
                if (reqCode == 0) {
	                try {
	                	((BaseActivity) context).dismissDialog(1);
	                } catch (IllegalStateException e) {
	                    Log.e(TAG, "IllegalStateException " + e.getMessage());
	                }
                }
                break;
            default:
                break;
        }

        // Every code is passed on to the base class after the local handling.
        super.onResponse(code, jsonObject, reqCode, userData);
    }

    class ViewHolder {
        TextView tvTitle;
        ImageView ivImage;
        ImageView ivIndictor;
        TextView tvStatus;
        TextView tvUpdateAt;
        TextView tvRefundFee;
    }

}
