/*
 * Lists scan-code records for one of three tabs, picked by the status string: "SCAN1", "SCAN2", or
 * any other value. The status chooses both the row layout that getView inflates and the request
 * that getScans builds, so setStatus and setReq must be called before rows are drawn or pages
 * load. Paging runs through base-class hooks. Each getView hands the current page and a page size
 * of 20 to asynLoadItems, onItemsLoadBegin turns a page request into an HTTP call, and onResponse
 * appends the returned rows and ends paging when a page comes back short.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.usr.GetScanListReq;
import com.torbeno.android.hotshop.domain.vo.ScanResultLstVo;
import com.torbeno.android.hotshop.domain.vo.ScanResultVo;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.fragment.ScanManagerFragment;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class ScanManagerAdapter extends AbstractAdapter<ScanResultVo> {
	/**
	 * Tab selector, compared with equals in getView, so it must be non-null before any row is
	 * drawn.
	 */
	private String status;
	/**
	 * One request object is reused for every page, and getScans overwrites its status, page and
	 * size before each send.
	 */
	private GetScanListReq req;
	private Context context;
	/**
	 * Receives the pay action from the pay icon on "SCAN2" rows.
	 */
	private ScanManagerFragment fragment;
	
	public ScanManagerAdapter(Context context, ScanManagerFragment fragment) {
		super(context);
		this.context=context;
		this.fragment=fragment;
		// Starts empty so that pages can be appended as they arrive.
		this.datas = new ArrayList<ScanResultVo>();
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public void setReq(GetScanListReq req) {
		this.req = req;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		Log.i(TAG, "position="+position);
		ViewHolder holder=null;
		// Views are built only on first use. Each layout has its own id set, so which holder
		// fields get filled depends on the status at inflation time.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			if(status.equals("SCAN1")){
				convertView = inflater.inflate(R.layout.layout_scan_item1, null);
				holder.mItemCode = (TextView) convertView.findViewById(R.id.scan_code);
				holder.mItemModel = (TextView) convertView.findViewById(R.id.scan_model);
				holder.mItemDate = (TextView) convertView.findViewById(R.id.date);
				holder.mItemState = (TextView) convertView.findViewById(R.id.scan_state);
				holder.mItemPrice = (TextView) convertView.findViewById(R.id.scan_price);
				holder.mItemReward = (TextView) convertView.findViewById(R.id.scan_reward);
				holder.mItemSim = (TextView) convertView.findViewById(R.id.scan_sim);
				holder.mItemReminded = (ImageView) convertView.findViewById(R.id.remindedIv);
			}else if(status.equals("SCAN2")){
				convertView = inflater.inflate(R.layout.layout_scan_item2, null);
				holder.mItemCode = (TextView) convertView.findViewById(R.id.scan_code);
				holder.mItemModel = (TextView) convertView.findViewById(R.id.scan_model);
				holder.mItemDate = (TextView) convertView.findViewById(R.id.date);
				holder.mItemState = (TextView) convertView.findViewById(R.id.scan_state);
				holder.mItemReward = (TextView) convertView.findViewById(R.id.scan_reward);
				holder.mItemPriceIv=(ImageView) convertView.findViewById(R.id.scan_price_iv);
				holder.mItemPriceTv = (TextView) convertView.findViewById(R.id.scan_price_tv);
			}else{
				convertView = inflater.inflate(R.layout.layout_scan_item3, null);
				holder.mItemCode = (TextView) convertView.findViewById(R.id.scan_code);
				holder.mItemModel = (TextView) convertView.findViewById(R.id.scan_model);
				holder.mItemDate = (TextView) convertView.findViewById(R.id.date);
				holder.mItemState = (TextView) convertView.findViewById(R.id.scan_state);
				holder.mItemAppealState = (TextView) convertView.findViewById(R.id.scan_appeal_state);
				holder.mItemMore = (TextView) convertView.findViewById(R.id.scan_more);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ScanResultVo scanrVo = getItem(position);
		if(scanrVo!=null){
			if(status.equals("SCAN1")){
				holder.mItemCode.setText(scanrVo.getProductNoForShow());
				holder.mItemModel.setText(scanrVo.getPname());
				holder.mItemState.setText(scanrVo.getStatus_name());
				holder.mItemPrice.setText(scanrVo.getPrice());
				holder.mItemReward.setText(scanrVo.getMoney());
				holder.mItemDate.setText(formatDate(getDate(scanrVo.getAdd_time())));
				// An empty attached value hides both the note text and the reminder icon.
				if(scanrVo.getAttached().equals("")){
					holder.mItemReminded.setVisibility(View.GONE);
					holder.mItemSim.setVisibility(View.GONE);
				}else{
					// recycled rows may have been hidden by an earlier item
					holder.mItemReminded.setVisibility(View.VISIBLE);
					holder.mItemSim.setVisibility(View.VISIBLE);
					holder.mItemSim.setText(scanrVo.getAttached());
				}
			}else if(status.equals("SCAN2")){
				holder.mItemCode.setText(scanrVo.getProductNoForShow());
				holder.mItemModel.setText(scanrVo.getPname());
				holder.mItemState.setText(scanrVo.getStatus_name());
				holder.mItemReward.setText(scanrVo.getMoney());
				if(!scanrVo.getAdd_time().equals("")){
					holder.mItemDate.setText(formatDate(getDate(scanrVo.getAdd_time())));
				}
				// Only a can_payed of "1" shows the pay icon, and comparing through the literal
				// tolerates a null value. The listener captures this row's record, so a tap passes
				// its order id to the fragment's scanPay.
				if("1".equals(scanrVo.getCan_payed())){
					holder.mItemPriceIv.setVisibility(View.VISIBLE);
					holder.mItemPriceTv.setVisibility(View.GONE);
					holder.mItemPriceIv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							fragment.scanPay(scanrVo.getOrder_id());
						}
					});
				}else{
					holder.mItemPriceIv.setVisibility(View.GONE);
					holder.mItemPriceTv.setVisibility(View.VISIBLE);
					// Otherwise the text shows the formatted income time, or is cleared so a
					// reused row shows no old time.
					if(!scanrVo.getIncome_time().equals("")){
						holder.mItemPriceTv.setText("收款时间:"+formatDate(getDate(scanrVo.getIncome_time())));
					}else{
						holder.mItemPriceTv.setText("");
					}
				}
			}else{
				holder.mItemCode.setText(scanrVo.getProductNoForShow());
				holder.mItemModel.setText(scanrVo.getPname());
				holder.mItemState.setText(scanrVo.getAppeal_status());
				holder.mItemAppealState.setText(scanrVo.getAppeal_type());
				holder.mItemDate.setText(formatDate(getDate(scanrVo.getAdd_time())));
				// The "more" text opens the detail screen for this row's record.
				holder.mItemMore.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentManager.goScanDetailActivity(context, scanrVo);
					}
				});
			}
		}
		// Runs for every row drawn, passing the position, the current pageNo and a page size of 20
		// to the base paging logic.
		asynLoadItems(position, pageNo, 20);
		return convertView;
	}
	
	@Override
	protected void onItemsLoadBegin(int pageNo, int pageSize) {
		// No request is sent until both the status and the request object have been set.
		if(!StringUtils.isBlank(status) && req!=null){
			getScans(status,req, pageNo, pageSize);
		}
	}
	
	/**获取商品扫码申请列表*/
	private void getScans(String status,GetScanListReq req,int page,int size){
		req.setStatus(status);
		req.setPage(page);
		req.setSize(size);
		// "SCAN1" sends type "orders" and "SCAN2" sends "pay" through getScanList. Any other
		// status goes through getScanList2 and leaves type as it was. The Integer 0, 1 or 2
		// travels as userData and shows up in the response logs.
		if(status.equals("SCAN1")){
			req.setType("orders");
			httpLoader.getScanList(req, 0, this, new Integer(0));
		}else if(status.equals("SCAN2")){
			req.setType("pay");
			httpLoader.getScanList(req, 0, this, new Integer(1));
		}else{
			httpLoader.getScanList2(req, 0, this, new Integer(2));
		}
	}
	
	/**
	 * Union of the views used by all three layouts. Only the fields of the layout a row was
	 * inflated with are set.
	 */
	class ViewHolder {
		TextView mItemCode;    				//二维码
		TextView mItemModel;				//型号
		TextView mItemDate;				//申请日期
		TextView mItemState;				//申请状态
		TextView mItemPrice;				//成本价
		TextView mItemReward;  			//奖励金额
		TextView mItemSim;   			//备注
		ImageView mItemReminded;  		//提醒已邮寄
		
		ImageView mItemPriceIv;          //收款金额图标
		TextView  mItemPriceTv;          //已收款
		
		TextView mItemAppealState;		//申诉状态
		TextView mItemMore;				//更多
	}
	
	/**
	 * Only code 1 touches data: it casts the response to BaseHttpResponse and reads the list from
	 * its data. Codes 0, 2 and 3 are only logged, and every code is then passed on to the
	 * superclass.
	 */
	@Override
	public void onResponse(int code, Object jsonObject, int reqCode,
			Object userData) {
		Log.v(TAG, "onResponse() code="+code);
		switch(code){
			case 0:	
				Log.v(TAG, "onResponse()::code=start, ...");
				break;
			case 1:	
				Log.v(TAG, "onResponse()::code=success, jsonObject="+(jsonObject == null ? "null" : jsonObject.toString())+",reqCode="+reqCode+", userData="+userData);
				ScanResultLstVo vo=(ScanResultLstVo) ((BaseHttpResponse)jsonObject).getData();
				List<ScanResultVo> scans=vo.getList();
				// A full page keeps paging open, while a shorter or null list is appended and
				// marks loading done. For example, 20 items may be followed by another page, but 7
				// items end it.
				if(scans!=null && scans.size()>=20){
					addItems(scans);
				}else{
					addItems(scans);
					setItemsLoadDone();
				}
				break;
			case 2:
				Log.v(TAG, "onResponse()::code=done, jsonObject="+(jsonObject == null ? "null" : jsonObject.toString())+",reqCode="+reqCode+", userData="+userData);
				break;
			case 3:
				Log.v(TAG, "onResponse()::code=fail, jsonObject="+(jsonObject == null ? "null" : jsonObject.toString())+",reqCode="+reqCode+", userData="+userData);
				break;
			default:
				break;
		}
		super.onResponse(code, jsonObject, reqCode, userData);
	}
}
