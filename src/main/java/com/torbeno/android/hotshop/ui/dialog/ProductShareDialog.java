/*
 * Bottom-styled share sheet for a product that shows its image, title and description and can copy
 * the share URL to the clipboard. It fills BaseShareDialog's hooks: initLayouts sets the content
 * view, and initViews and initListeners find and wire this layout's views and also call the base
 * versions. If the share content arrives with a blank description, a product-detail request fills
 * in description asynchronously. The views are bound in show from whatever the content holds at
 * that moment, and every click handled by onClick ends by dismissing the dialog.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.product.GetProductDetailReq;
import com.torbeno.android.hotshop.domain.product.GetProductDetailResp;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.NetworkClient;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;

import org.apache.http.Header;

public class ProductShareDialog extends BaseShareDialog implements View.OnClickListener {
	/**
	 * Taken from the activity's clipboard service in init; only copyUrl writes to it.
	 */
	ClipboardManager clipboard;
	protected NetworkClient client;
	private View mDialogClickDismissView;
	private Button mCopyUrlBtn;
	private Button mTurnToBtn;
	private ImageView mItemImage ;
    private TextView mItemName;
    private TextView mItemPrices;
    
    protected DisplayImageOptions options;
	protected ImageLoader mImageLoader;
	
	/**
	 * No content is set here; initData reads mShareContent, so content should be given with
	 * setShareContent before show.
	 */
	public ProductShareDialog(Activity context) {
		super(context,R.style.MyDialogStyleBottom);
		init(context);
	}
	
	public ProductShareDialog(Activity context,PoductShareContent shareContent){
		// setShareContent runs after init because a blank description starts the detail query,
		// which needs the network client that init obtains.
		super(context,R.style.MyDialogStyleBottom,shareContent);
		init(context);
		setShareContent(shareContent);
	}
	private void init(Activity atvy){
		mActivity = atvy;
		client = AppApplication.getInstance().getClient();
		clipboard = (ClipboardManager)mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
		// Images are cached in memory and on disc, and the fail drawable appears on error. The
		// view is reset before each load, so a reused dialog never keeps the previous image.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
		.considerExifParams(true).showImageOnFail(R.drawable.defult_img)
		.resetViewBeforeLoading(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public void initLayouts() {
		this.setContentView(R.layout.layout_dialog_product_share);
	}
	
	public void setShareContent(PoductShareContent shareContent){
		// A description that isBlank rejects is used as is; only a blank one triggers the network
		// lookup.
		mShareContent = shareContent;
		if(StringUtils.isBlank(mShareContent.description)){
			//查询
			getProdutContent();
		}
	}
	
	@Override
	public void initViews() {
		mDialogClickDismissView = findViewById(R.id.dialog_click_dismiss_view);
		mCopyUrlBtn = (Button) findViewById(R.id.dialog_copy_url_btn);
		mTurnToBtn = (Button) findViewById(R.id.dialog_turn_to_btn);
		mItemImage = (ImageView)findViewById(R.id.product_item_img);
        mItemName = (TextView)findViewById(R.id.product_item_desc);
        mItemPrices = (TextView)findViewById(R.id.product_item_price);
        
		// This layout's views are looked up before the base initViews runs.
		super.initViews();
	}
	
	public void show(){
		// Binding follows super.show, which creates the dialog and runs onCreate the first time,
		// so the views exist. Because it repeats on every show, a description that arrived since
		// the last show is picked up.
		super.show();
		initData();
	}
	
	private void initData(){
		String imgUrl = AustriaUtil.replaceQiNiuUrl(mShareContent.imageUrl, SizeCst.IMAGE_WIDTH_DOUBLE_HALF, -1L);
		mImageLoader.displayImage(imgUrl, mItemImage,options);
		
		mItemName.setText(mShareContent.title);
		
		DecimalFormat df = new DecimalFormat("#0.00");
		// The view named for price displays the description, the same field the detail request
		// fills in.
		mItemPrices.setText(mShareContent.description);
		
		// The cast requires the content to be a PoductShareContent; the turn-to button appears
		// only when showTurnTo is true, which defaults to false.
		if(((PoductShareContent)mShareContent).showTurnTo){
			mTurnToBtn.setVisibility(View.VISIBLE);
		}else{
			mTurnToBtn.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void initListeners() {
		super.initListeners();
		mDialogClickDismissView.setOnClickListener(this);
		mCopyUrlBtn.setOnClickListener(this);
		mTurnToBtn.setOnClickListener(this);
		// The cancel button has no field; its click falls to onClick's default branch and only
		// dismisses.
		findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Copy-url and turn-to run their action first; every other id, including the dismiss area
		// and cancel button, goes straight to the dismiss below.
		int id = v.getId();
		switch (id) {
		case R.id.dialog_copy_url_btn:
			copyUrl();
			break;
		case R.id.dialog_turn_to_btn:
			turnToMyShop();
			break;
		default:
			break;
		}
		this.dismiss();
	}
	
	private void copyUrl(){
		clipboard.setText(mShareContent.shareUrl);
		AustriaUtil.toast(mActivity, R.string.product_copy_url_success_tip);
	}
	
	private void turnToMyShop(){
		
	}

	/**
	 * Adds the product id for the detail request and the turn-to flag to the shared share-content
	 * fields.
	 */
	public static class PoductShareContent extends ShareManager.ShareContent{
		public String productId;
		public boolean showTurnTo=false;
	}
	
	private void getProdutContent(){
		final GetProductDetailReq req = new GetProductDetailReq();
		req.setProductId(((PoductShareContent)mShareContent).productId);
		// The callback changes only description, and only for a non-empty body whose error code is
		// 200 with non-null data; any other response leaves the content unchanged.
		client.getProductDetail(req, new AustriaAsynchResponseHandler(client) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				if (responseBody != null && responseBody.length > 0) {
					String json = new String(responseBody);
					Gson mGson = new Gson();
					GetProductDetailResp resp = mGson.fromJson(json, GetProductDetailResp.class);
					switch (resp.getErrorCode()) {
					case 200:
						ProductVO vo = resp.getData();
						if(vo!=null){
							mShareContent.description = vo.getDescription();
						}
						break;
					default:
						break;
					}
				}
			}
		});
	}
}
