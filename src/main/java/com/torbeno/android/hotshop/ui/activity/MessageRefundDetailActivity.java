/*
 * Shows one refund request and lets the seller act on it, using the refund id and order id taken
 * from the launching intent. The screen asks the server for the refund detail (reqCode 0). From
 * the returned RefundDetailVO it fills in the product, fee and status, the bottom action buttons
 * and the list of past operations. A SUBMITTED refund offers disagree and agree, and a RETURN_ING
 * refund offers two sign-confirmation buttons; each sends a request (reqCodes 1 and 2) or opens a
 * follow-up activity whose result comes back through onActivityResult. Every server reply reaches
 * onResponse, which branches on reqCode, and several paths fetch the detail again. The last loaded
 * detail is kept in refundDetailvo and returned to the caller when the user navigates back.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.product.ConfirmOrderRefundReq;
import com.torbeno.android.hotshop.domain.product.ConfirmOrderRefundSignReq;
import com.torbeno.android.hotshop.domain.product.GetOrderRefundDetailReq;
import com.torbeno.android.hotshop.domain.vo.RefundDetailVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.adapter.MessageRefundDetailAdapter;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

public class MessageRefundDetailActivity extends BaseActivity {
	/**
	 * Id of the agree-confirmation dialog; showDialog, removeDialog and onCreateDialog must all
	 * use this same value.
	 */
	private static final int	DIALOG_CONFIRM		= 1001;

	/**
	 * REFUND_DISAGREE and REFUND_AGREE are sent as the agree flag in requests and are also used as
	 * request codes when starting the agree and disagree activities; onActivityResult accepts
	 * either code.
	 */
	private static final int	REFUND_DISAGREE		= 0;
	private static final int	REFUND_AGREE		= 1;

	private MessageRefundDetailAdapter	adapter;

	private LinearLayout				layoutBottomBar;
	private RelativeLayout				layoutProductInfo;
	private TextView					tvProductName;
	private ImageView					ivProductImage;
	private TextView					tvRefundFee;
	private TextView					tvOrderStatus;
	private Button						btnLeft;
	private Button						btnRight;
	private TextView					noContentView;
	private ListView					listview;
	/**
	 * refundId drives every detail fetch, orderId only makes the product row clickable, and
	 * refundDetailvo stays null until a detail has been rendered.
	 */
	private String						refundId					= null;
	private	String						orderId						= null;
	private RefundDetailVO				refundDetailvo				= null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initPreData() {
		if (getIntent() != null) {
			// The extra keys differ in case ("REFUNDID" and "orderId") and must match the sender
			// exactly; a missing extra leaves the field null, so no fetch is made and the product
			// row does nothing.
			refundId = getIntent().getStringExtra("REFUNDID");
			orderId = getIntent().getStringExtra("orderId");
		}
	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.refund_request_title);
		enableLeftNav(true, R.drawable.ic_bar_msg_order_message);
		enableRightNav(true, R.string.refund_request_button_contact);

		// The toolbar back and the hardware back (onBackPressed) both call setRefundResult before
		// finishing, so the caller gets the result either way.
		setOnBackListener(new BaseActivity.OnBackListener() {
			@Override
			public void onBack() {
				Log.d(TAG, "onNavLeft");
				setRefundResult();
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		setRefundResult();
		super.onBackPressed();
	}

	/**
	 * A result is set only once a detail has loaded; otherwise the caller receives the default
	 * cancelled result with no data. MessageRefundListActivity reads these two extras.
	 */
	private void setRefundResult() {
		if (refundDetailvo != null) {
			Intent intent = new Intent();
			intent.putExtra("REFUNDID", refundDetailvo.getId());
			intent.putExtra("REFUNDSTATUS", refundDetailvo.getStatusName());
			setResult(RESULT_OK, intent);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_message_order_refund_detail);
	}

	@Override
	protected void initView() {
		layoutProductInfo = (RelativeLayout) findViewById(R.id.layout_product_info);
		layoutBottomBar = (LinearLayout) findViewById(R.id.layout_bottombar);
		tvProductName = (TextView) findViewById(R.id.product_name);
		ivProductImage = (ImageView) findViewById(R.id.product_image);
		tvRefundFee = (TextView) findViewById(R.id.refund_fee);
		tvOrderStatus = (TextView) findViewById(R.id.order_status);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnRight = (Button) findViewById(R.id.btnRight);

		noContentView = (TextView) findViewById(R.id.no_content);
		listview = (ListView) findViewById(R.id.listview);
		// The adapter stays empty until refreshView passes it the operation details.
		adapter = new MessageRefundDetailAdapter(this);
		listview.setAdapter(adapter);

	}

	@Override
	protected void initListener() {
		layoutProductInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(StringUtils.isNotBlank(orderId)) {
					IntentManager.goOrderDetailActivity(MessageRefundDetailActivity.this, orderId);
				}
			}
		});
	}

	@Override
	protected void initData() {
		getRefundDetailInfo(refundId);
	}

	@TargetApi(14)
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only DIALOG_CONFIRM builds a dialog; any other id returns null. Both buttons use
	 * removeDialog, so the dialog is created again the next time it is shown.
	 */
	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		ConfirmDialog dialog = null;

		switch (id) {
			case DIALOG_CONFIRM:
				String tip = "确定同意这笔退款?";
				dialog = new ConfirmDialog(this,
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													removeDialog(DIALOG_CONFIRM);
													// The agree request is sent only if a detail has
													// been loaded.
													if (refundDetailvo != null) {
														agreeOrderRefund(refundDetailvo);
													}
												}
											},
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													removeDialog(DIALOG_CONFIRM);
												}
											},
											tip);

				break;

			default:
				break;
		}

		return dialog;
	}

	/**
	 * Called after a successful sign confirmation: it hides the action bar so the buttons cannot
	 * be pressed again until the fetch that follows re-renders the screen.
	 */
	private void refreshView(boolean result) {
		AustriaUtil.toast(this, getString(R.string.common_request_success));
		layoutBottomBar.setVisibility(View.GONE);
	}
	
	/**
	 * The VO is stored before any check, so setRefundResult and the confirm dialog use it even
	 * when its id is blank. The listeners below capture the parameter, which is the detail as it
	 * was at render time.
	 */
	private void refreshView(final RefundDetailVO refundDetailvo) {
		this.refundDetailvo = refundDetailvo;
		
		// When the id is blank, the header, the buttons and the contact action are left as they
		// were.
		if (refundDetailvo != null && StringUtils.isNotBlank(refundDetailvo.getId())) {
			tvProductName.setText(refundDetailvo.getProductName());
			if (!StringUtils.isBlank(refundDetailvo.getImg())) {
				// The image URL is rewritten to width SizeCst.IMAGE_WIDTH_DOUBLE_HALF before
				// loading; a blank image falls back to the default drawable.
				String imgUrl = AustriaUtil.replaceQiNiuUrl(refundDetailvo.getImg(), SizeCst.IMAGE_WIDTH_DOUBLE_HALF, -1L);
				mImageLoader.displayImage(imgUrl, ivProductImage, mOptions);
			}
			else {
				ivProductImage.setImageResource(R.drawable.defult_img);
			}
			tvOrderStatus.setText("[" + refundDetailvo.getOrderStatusName() + "]");
			tvRefundFee.setText(getString(R.string.refund_request_refund_fee, AustriaUtil.formatPriceData(refundDetailvo.getRefundFee())));

			// The contact button opens the SMS composer addressed to the buyer's phone; it is
			// wired here only after a detail has loaded.
			setOnNavRightListener(new BaseActivity.OnNavRightListener() {
				@Override
				public void onNavRight() {
					gotoMessageActivity(refundDetailvo.getBuyerPhone());
				}
			});
			
			// In the SUBMITTED state the left button opens the disagree screen with request code
			// REFUND_AGREE (1), and the result is handled in onActivityResult.
			if (refundDetailvo.getStatus().equals("SUBMITTED")) {
				layoutBottomBar.setVisibility(View.VISIBLE);

				btnLeft.setVisibility(View.VISIBLE);
				btnLeft.setText(getString(R.string.refund_request_button_disagreerefund));
				btnLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentManager.goMessageOrderRefundDisagreeActivity(MessageRefundDetailActivity.this, refundDetailvo.getId(),
								refundDetailvo.getRequestData(), refundDetailvo.getBuyerReceived(), refundDetailvo.getBuyerRequire(),
								REFUND_AGREE);
					}
				});

				btnRight.setVisibility(View.VISIBLE);
				btnRight.setText(getString(R.string.refund_request_button_agreerefund));
				btnRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When buyerRequire is 1, agreeing only needs the confirm dialog followed
						// by a direct request (reqCode 1). Any other value opens the agree screen
						// with request code REFUND_DISAGREE (0).
						if (refundDetailvo.getBuyerRequire() == 1) {
							showDialog(DIALOG_CONFIRM);
						}
						else {
							IntentManager.goMessageOrderRefundAgreeActivity(MessageRefundDetailActivity.this, refundDetailvo.getId(),
									refundDetailvo.getRequestData(), REFUND_DISAGREE);
						}
					}
				});
			}
			else if (refundDetailvo.getStatus().equals("RETURN_ING")) {
				// In the RETURN_ING state both buttons send a sign confirmation (reqCode 2): the
				// left one with agree 0, the right one with agree 1.
				layoutBottomBar.setVisibility(View.VISIBLE);

				btnLeft.setVisibility(View.VISIBLE);
				btnLeft.setText(getString(R.string.refund_request_button_unconfirmSign));
				btnLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmSignOrderRefund(refundDetailvo, false);
					}
				});

				btnRight.setVisibility(View.VISIBLE);
				btnRight.setText(getString(R.string.refund_request_button_confirmSign));
				btnRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmSignOrderRefund(refundDetailvo, true);
					}
				});
			}
			else {
				// Any other status leaves no action, so the bar is hidden.
				layoutBottomBar.setVisibility(View.GONE);
			}
		}

		// The history list is shown only when there is at least one operation detail.
		// setListViewHeight runs after updateList so the height is measured from the new items.
		if (refundDetailvo != null && StringUtils.isNotBlank(refundDetailvo.getId()) && refundDetailvo.getOpDetails() != null
				&& refundDetailvo.getOpDetails().size() > 0) {
			noContentView.setVisibility(View.INVISIBLE);
			listview.setVisibility(View.VISIBLE);
			adapter.updateList(refundDetailvo.getOpDetails());
			AustriaUtil.setListViewHeight(listview);
		}
		else {
			noContentView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.INVISIBLE);
		}
	}

	private void showErrorView(String errorInfo) {
		AustriaUtil.toast(this, errorInfo);
	}

	/**
	 * A blank id sends nothing, so no loading dialog appears either.
	 */
	private void getRefundDetailInfo(String refundId) {
		if (StringUtils.isNotBlank(refundId)) {
			GetOrderRefundDetailReq req = new GetOrderRefundDetailReq();
			req.setId(refundId);
			// The number passed is the reqCode that onResponse uses to tell replies apart; this
			// activity receives the callback.
			httpLoader.getOrderRefundDetail(req, 0, this);
		}
	}

	private void agreeOrderRefund(RefundDetailVO refundDetailvo) {
		if (refundDetailvo != null) {
			ConfirmOrderRefundReq req = new ConfirmOrderRefundReq();
			req.setId(refundDetailvo.getId());
			req.setAgree(REFUND_AGREE);
			// The request reuses the requestData from the loaded detail; the reply carries an
			// updated detail and is handled like reqCode 0.
			req.setRequestData(refundDetailvo.getRequestData());
			httpLoader.confirmOrderRefund(req, 1, this);
		}

	}

	private void confirmSignOrderRefund(RefundDetailVO refundDetailvo, boolean signed) {
		Log.d(TAG, "signed=" + signed);
		if (refundDetailvo != null) {
			ConfirmOrderRefundSignReq req = new ConfirmOrderRefundSignReq();
			req.setId(refundDetailvo.getId());
			// signed true sends agree 1, false sends agree 0.
			req.setAgree(signed ? REFUND_AGREE : REFUND_DISAGREE);
			httpLoader.confirmSignOrderRefund(req, 2, this);
		}
	}

	// reqCode: 0 = refund detail, 1 = agree refund, 2 = confirm sign
	@Override
	public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
		// The code value selects the phase of the reply: 0 shows the loading dialog, 1 handles
		// success data, 2 and 3 show error text, 4 is left to the base class.
		Log.v(TAG, "onResponse() code=" + code);
		String errorInfo = "";
		Boolean result = null;
		switch (code) {
			case 1:
				removeDialog(DIALOG_ID_LOADING);

				Log.v(TAG, "onResponse()::code=success, jsonObject=" + jsonObject.toString() + ",reqCode=" + reqCode + ", userData="
						+ userData);
				// For reqCodes 0 and 1, a detail with no operation details counts as an error:
				// moreInfo is toasted and the screen is not re-rendered.
				if (reqCode == 0 || reqCode == 1) {
					RefundDetailVO refundDetailvo = (RefundDetailVO) ((BaseHttpResponse) jsonObject).getData();
					if (refundDetailvo != null && refundDetailvo.getOpDetails() != null && refundDetailvo.getOpDetails().size() != 0) {
						refreshView(refundDetailvo);
					}
					else {
						errorInfo = ((BaseHttpResponse) jsonObject).getMoreInfo();
						showErrorView(errorInfo);
					}
				}
				else if (reqCode == 2) {
					result = (Boolean) ((BaseHttpResponse) jsonObject).getData();
					// After a successful sign, the bar is hidden and the detail is fetched again,
					// which shows the loading dialog once more through code 0.
					if (result != null && result == true) {
						refreshView(result);
						getRefundDetailInfo(refundId);
					}
					else {
						errorInfo = ((BaseHttpResponse) jsonObject).getMoreInfo();
						showErrorView(errorInfo);
					}
				}
				break;

			case 0:
				Log.v(TAG, "onResponse()::code=start, ...");
				showDialog(DIALOG_ID_LOADING);
				break;

			case 2:
				removeDialog(DIALOG_ID_LOADING);
				Log.v(TAG, "onResponse()::code=done, jsonObject=" + jsonObject.toString() + ",reqCode=" + reqCode + ", userData="
								+ userData);
				super.onResponse(code, jsonObject, reqCode, userData);

				if (reqCode == 0 || reqCode == 1) {
					errorInfo = ((BaseHttpResponse) jsonObject).getMoreInfo();
					// Error code 11002 triggers a fresh detail fetch on top of the toast; any
					// other code only shows the toast.
					if (((BaseHttpResponse) jsonObject).getErrorCode() == 11002) {
						getRefundDetailInfo(refundId);
					}
				}
				else if (reqCode == 2) {
					errorInfo = ((BaseHttpResponse) jsonObject).getMoreInfo();
					if (((BaseHttpResponse) jsonObject).getErrorCode() == 11002) {
						getRefundDetailInfo(refundId);
					}
				}

				// For a reqCode other than 0, 1 or 2, errorInfo is still "" when it is toasted.
				showErrorView(errorInfo);
				break;

			case 4:
				// 断网：基类已提示网络不可用
				super.onResponse(code, jsonObject, reqCode, userData);
				break;

			case 3:
				removeDialog(DIALOG_ID_LOADING);
				// A null reply only closes the loading dialog and shows no message.
				if (jsonObject != null) {
					Log.v(TAG, "onResponse()::code=fail, jsonObject=" + jsonObject.toString() + ",reqCode=" + reqCode + ", userData="
							+ userData);
					super.onResponse(code, jsonObject, reqCode, userData);
					if (reqCode == 0 || reqCode == 1) {
						errorInfo = ((BaseHttpResponse) jsonObject).getMoreInfo();
					}
					else if (reqCode == 2) {
						errorInfo = ((BaseHttpResponse) jsonObject).getMoreInfo();
					}

					showErrorView(errorInfo);
				}
				break;

			default:
				super.onResponse(code, jsonObject, reqCode, userData);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes are handled alike. The updated detail is read from BizCoreDataManager
		// rather than from the returned intent: 11002 triggers a fetch, and 200 re-renders the
		// shared VO if it is present.
		if (requestCode == REFUND_DISAGREE || requestCode == REFUND_AGREE) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle b = data.getExtras();
				RefundDetailVO refundDetailvo = BizCoreDataManager.getInstance(this).getRefundDetailvo();
				int errorCode = b.getInt("ERRORCODE");
				if (errorCode == 11002) {
					getRefundDetailInfo(refundId);
				}
				else if (errorCode == 200) {
					if (refundDetailvo != null) {
						refreshView(refundDetailvo);
					}
				}
			}
		}
	}
	
	private void gotoMessageActivity(String phone) {
		// The phone number is appended as-is to an smsto: URI for ACTION_SENDTO.
		Uri smsToUri = Uri.parse("smsto:" + phone);
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		startActivity(mIntent);
	}    
}
