/*
 * Shows a paged list of share records inside a ProductShareActivity, one row per record with goods
 * name, share price, expiry, share limit, an optional article title and the time the share was
 * added. Each bind sets up the row's buttons for the current record. Share passes the record to
 * the activity only while its status is 1; otherwise it shows a toast. View opens the share URL in
 * a web page. Every bind also asks the base class to load page pageNo in pages of 20. Loading
 * sends the request stored by setReq through httpLoader, and onResponse appends the returned
 * records, marking loading done on a short page.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.usr.GetProductShareListReq;
import com.torbeno.android.hotshop.domain.vo.ProductShareLstVO;
import com.torbeno.android.hotshop.domain.vo.ProductShareVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.ProductShareActivity;
import com.torbeno.android.hotshop.ui.activity.custom.DisplayUtil;
import com.torbeno.android.hotshop.ui.dialog.ProductShareDialog;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductShareAdapter extends AbstractAdapter<ProductShareVO>
{
	/**
	 * The same object as context, cast once so the click handlers can call the activity's share
	 * method and current id.
	 */
	private ProductShareActivity activity;
	private Context	context;
	protected ProductShareDialog shareDialog;
	/**
	 * Set through setReq; its page and size are overwritten on each load, so one request object
	 * serves every page.
	 */
	private GetProductShareListReq req;
	
	/**
	 * The context must be a ProductShareActivity, or the cast throws ClassCastException.
	 */
	public ProductShareAdapter(Context context) {
		super(context);
		this.context = context;
		this.activity = (ProductShareActivity) context;
		datas = new ArrayList<ProductShareVO>();
		shareDialog = new ProductShareDialog(activity);
	}
	public void setReq(GetProductShareListReq req){
		this.req = req;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_product_share_item, null);
			holder.mShareLl = (LinearLayout) convertView.findViewById(R.id.share_bg);
			holder.mItemName = (TextView) convertView.findViewById(R.id.product_item_desc);
			holder.mItemFPrices = (TextView) convertView.findViewById(R.id.product_item_fprice);
			holder.mItemExpiryDate = (TextView) convertView.findViewById(R.id.product_item_expiryDate);
			holder.mItemNumber = (TextView) convertView.findViewById(R.id.product_item_number);
			holder.mItemArticle = (TextView) convertView.findViewById(R.id.product_item_article);
			holder.mItemArticleIv = (ImageView) convertView.findViewById(R.id.product_item_article_iv);
			holder.mItemDate = (TextView) convertView.findViewById(R.id.product_item_date);
			holder.viewBtn = (Button) convertView.findViewById(R.id.view_btn);
			holder.shareBtn = (Button) convertView.findViewById(R.id.share_btn);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductShareVO item = (ProductShareVO) datas.get(position);
		if (item != null)
		{
			if(item.getStatus() == 1){
				holder.mShareLl.setBackgroundResource(R.drawable.product_list_share_bg);
				// Listeners are set again on every bind because a recycled row keeps the listener
				// of whatever record it showed before.
				holder.shareBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						activity.share(item);
					}
				});
			}else{
				holder.mShareLl.setBackgroundResource(R.drawable.product_list_share2_bg);
				holder.shareBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Toast.makeText(context, "分享链接已失效", Toast.LENGTH_LONG).show();
					}
				});
			}
			holder.viewBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String shareDesc;
					if(item.getShareType() == 1){
						shareDesc = "商品";
					}else{
						shareDesc = "文章";
					}
					IntentManager.goWebActivity(activity, item.getShareUrl(), shareDesc+"详情", R.drawable.ic_bar_setting);
				}
			});
			holder.mItemName.setText(item.getGoodsName());
			// The pattern always gives two decimals with at least one integer digit, so 5 becomes
			// "5.00" and 0.5 becomes "0.50".
			DecimalFormat df = new DecimalFormat("#0.00");  
			String fPrices = context.getString(R.string.myshop_product_fprice, "￥" + df.format(item.getSharePrice()));
			SpannableStringBuilder builder = new SpannableStringBuilder(fPrices);
			// The first four characters of the formatted price text are drawn at 12sp. The
			// formatted string must be at least four characters long, or setSpan throws.
			builder.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(context, 12)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
			holder.mItemFPrices.setText(builder);
			// An end time of "0" shows the same permanent label used for a zero share limit below.
			// The end time must not be null, since equals is called on it.
			if(item.getShareEndTime().equals("0")){
				holder.mItemExpiryDate.setText(context.getString(R.string.myshop_product_expiryDate, "永久"));
			}else{
				holder.mItemExpiryDate.setText(context.getString(R.string.myshop_product_expiryDate, String.valueOf(item.getShareEndTime())));
			}
			if(item.getShareLimitNum() == 0){
				holder.mItemNumber.setText(context.getString(R.string.myshop_product_number, "永久"));
			}else{
				holder.mItemNumber.setText(context.getString(R.string.myshop_product_number, String.valueOf(item.getShareLimitNum())));
			}
			// Share type 1 hides both article views; any other type shows them, and the view
			// button uses the same test to choose the page title.
			if(item.getShareType() == 1){
				holder.mItemArticle.setVisibility(View.GONE);
				holder.mItemArticleIv.setVisibility(View.GONE);
			}else{
				holder.mItemArticle.setVisibility(View.VISIBLE);
				holder.mItemArticleIv.setVisibility(View.VISIBLE);
				holder.mItemArticle.setText(context.getString(R.string.myshop_product_article, String.valueOf(item.getArticleTitle())));
			}
			holder.mItemDate.setText(item.getShareAddTime());
		}
		// Runs for every bound row with the inherited pageNo and a fixed page size of 20, which
		// matches the 20 used in onResponse to decide whether more pages remain.
		asynLoadItems(position, pageNo, 20);
		return convertView;
	}
	@Override
	protected void onItemsLoadBegin(int pageNo, int pageSize) {

		// Without a request from setReq nothing is sent, so setReq has to be called before rows
		// start binding.
		if (null != req){
			getScans(req,pageNo, pageSize);
		}
	
	}
	private void getScans(GetProductShareListReq  req,int page, int size){
		req.setPage(page);
		req.setSize(size);
		// Request code 0 and this adapter as listener route the reply to onResponse; the
		// activity's current id rides along as userData.
		httpLoader.getProductShareList(req, 0, this, new Integer(((ProductShareActivity)context).getCurrentId()));
	}
	@Override
	public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {

		Log.v(TAG, "onResponse() code=" + code);

		switch (code)
		{
			case 0:
			{
				Log.v(TAG, "onResponse()::code=start, ...");
				break;
			}
			case 1:
			{
				Log.v(TAG, "onResponse()::code=success, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData=" + userData);  

				// On success the payload is unwrapped from the response into its list of share
				// records.
				ProductShareLstVO vo = (ProductShareLstVO)((BaseHttpResponse) jsonObject).getData();
				List<ProductShareVO> scans = (List<ProductShareVO>)vo.getList();
				// A page of 20 or more leaves loading open for the next page. A shorter page, such
				// as 7 records, is appended and then ends loading, and so does a null list.
				if (scans != null && scans.size() >=20)
				{
					addItems(scans);
				}
				else
				{
					addItems(scans);
					setItemsLoadDone();
				}
				break;
			}
			case 3:
			{
				Log.v(TAG, "onResponse()::code=fail, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData=" + userData);
				break;
			}
			case 2:
			{
				Log.v(TAG, "onResponse()::code=done, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData=" + userData);
				break;
			}
		}

		// The base class sees every code after the local handling, including the start, fail and
		// done codes, which are only logged here.
		super.onResponse(code, jsonObject, reqCode, userData);
	}

	class ViewHolder {
		LinearLayout mShareLl;
		TextView mItemName;
		TextView mItemFPrices;
		TextView mItemExpiryDate;
		TextView mItemNumber;
		TextView mItemState;
		TextView mItemArticle;
		ImageView mItemArticleIv;
		TextView mItemDate;
		Button shareBtn; 
		Button viewBtn;
	}
}
