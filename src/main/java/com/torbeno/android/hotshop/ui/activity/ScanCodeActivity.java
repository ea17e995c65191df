/*
 * Shows a scanned product code with details from the server and lets the user submit either an
 * appeal or a reward claim for it, with price, remark, location and up to three photos. Setup
 * reads the session and the intent's code and method, binds the views, starts a one-shot location
 * fix, then fetches the scan details. The type in those details decides which rows are shown and
 * which inputs checkInput demands. Hidden text views hold state between these steps: loadView and
 * the model picker write them, and save reads them back into the request. Each photo slot goes
 * from the picker to onActivityResult, which shrinks the image to about 800 pixels and writes a
 * JPEG, and then to uploadImages, which stores the server filename in mPic1, mPic2 or mPic3 for
 * the final submit.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.domain.upload.UploadImage2Resp;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.usr.BaseResp;
import com.torbeno.android.hotshop.domain.usr.ScanReq;
import com.torbeno.android.hotshop.domain.usr.ScanResp;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.ModelVO;
import com.torbeno.android.hotshop.domain.vo.ScanVo;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.BitmapUtils;
import com.torbeno.android.hotshop.utils.LogUtil;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;

/**
 * Screen for one scanned code; it uses the inherited mClient, mGson, mImageLoader, isConnected,
 * submit and the init lifecycle hooks.
 */
public class ScanCodeActivity extends BaseActivity {

	protected static final String TAG = "CustomerDetailActivity";
	/**
	 * File name that getImageURI resolves inside app storage.
	 */
	private static final String HEAD_IMG_NAME = "my_head_image.jpg";

	/**
	 * Several of these views are never edited by the user: tvScanType, tvScanAppealType,
	 * tvIsMustPhoto, tvScanPnameId and the location labels hold values that loadView, the location
	 * listener or the model picker write, and that checkInput and save read back.
	 */
	private TextView tvScanInfo, tvScanImei, tvScanAddress, tvScanPname,
			tvScanPname2, tvScanPname2Id, tvScanLongitude, tvScanLatitude,
			tvScanPnameId, tvScanAppealType, tvIsMustPhoto, tvScanType,
			tvScanSim;
	private EditText tvScanPrice, tvScanRemark;

	private LinearLayout mScanRemarkRl, mScanPname2Rl;
	private View mScanRemarkV;
	private RelativeLayout mScanSimRl, mScanPnameRl;
	private View mScanSimV;
	private ToggleButton tbSim;
	private ImageView mScanPic1, mScanPic2, mScanPic3;

	/**
	 * Server filenames of the three uploaded photos (package, sales receipt, warranty card), set
	 * by uploadImages for flag 0, 1 or 2; they stay empty until an upload succeeds, and checkInput
	 * counts or requires them.
	 */
	private String mPic1 = "", mPic2 = "", mPic3 = "";

	private UserInfoVO mUserInfo;
	private LoginVO mLogin;
	/**
	 * Absolute path of the first file from the latest picker result; it is overwritten on each
	 * pick, so it only matters within one onActivityResult call.
	 */
	private String mImagePath; // 图片存储路径

	/**
	 * Ids passed to showDialog and removeDialog; onCreateDialog maps each one to a TipDialog with
	 * its own text.
	 */
	private static final int DIALOG_LOADING = 1001;
	private static final int DIALOG_SAVING = 1002;
	private static final int DIALOG_UPLOAD_PIC = 1003;

	/**
	 * Both come from the launching intent in initPreData; mScanImei seeds the code label, and
	 * method is sent with both the details request and the save request.
	 */
	private String mScanImei = "";
	private String method = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;

		// removeDialog discards the instance, so each later showDialog with the same id builds a
		// fresh TipDialog here.
		switch (id) {
		case DIALOG_LOADING:
			dialog = new TipDialog(this,
					getString(R.string.common_dialog_loading));
			break;
		case DIALOG_SAVING:
			dialog = new TipDialog(this,
					getString(R.string.common_dialog_saveing));
			break;
		case DIALOG_UPLOAD_PIC:
			dialog = new TipDialog(this,
					getString(R.string.common_dialog_uploading_images));
			break;

		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}

		return dialog;
	}

	@Override
	protected void initPreData() {
		// mUserInfo and mLogin are set only when user info exists. loadScanInfo closes the screen
		// when they are missing; save and the model picker read them directly.
		if (BizCoreDataManager.getInstance(this).getUserInfo() != null) {
			mUserInfo = BizCoreDataManager.getInstance(this).getUserInfo();
			mLogin = BizCoreDataManager.getInstance(this).getLogin();
		}

		// If an extra is absent, getStringExtra returns null and that null is what the field
		// holds.
		Intent intent = getIntent();
		mScanImei = intent.getStringExtra("mScanImei");
		method = intent.getStringExtra("method");
	}

	@Override
	protected void initTop() {
		enableBack(true);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_bar_code);
	}

	@Override
	protected void initView() {
		tvScanSim = ((TextView) findViewById(R.id.scan_sim_tv));
		tvScanInfo = ((TextView) findViewById(R.id.scan_info));
		tvScanImei = ((TextView) findViewById(R.id.scan_imei));
		tvScanPname = ((TextView) findViewById(R.id.scan_pname));
		tvScanPnameId = ((TextView) findViewById(R.id.scan_pname_id));
		tvScanPrice = ((EditText) findViewById(R.id.scan_price));
		tvScanAddress = ((TextView) findViewById(R.id.scan_address));
		tvScanLongitude = ((TextView) findViewById(R.id.scan_longitude));
		tvScanLatitude = ((TextView) findViewById(R.id.scan_latitude));
		tvScanAppealType = ((TextView) findViewById(R.id.scan_appeal_type));
		tvIsMustPhoto = ((TextView) findViewById(R.id.is_must_photo));
		tvScanType = ((TextView) findViewById(R.id.scan_type));
		tvScanRemark = ((EditText) findViewById(R.id.scan_remark));
		tbSim = ((ToggleButton) findViewById(R.id.scan_sim));
		mScanPic1 = ((ImageView) findViewById(R.id.scan_pc1));
		mScanPic2 = ((ImageView) findViewById(R.id.scan_pc2));
		mScanPic3 = ((ImageView) findViewById(R.id.scan_pc3));
		mScanRemarkV = findViewById(R.id.scan_remark_v);
		mScanRemarkRl = ((LinearLayout) findViewById(R.id.scan_remark_rl));
		// 产品型号（输入或固定）
		mScanPnameRl = ((RelativeLayout) findViewById(R.id.scan_pname_rl));
		// sim卡
		mScanSimRl = ((RelativeLayout) findViewById(R.id.scan_sim_rl));
		mScanSimV = findViewById(R.id.scan_sim_v);
		// 产品型号（固定不输入）
		tvScanPname2 = ((TextView) findViewById(R.id.scan_pname2));
		tvScanPname2Id = ((TextView) findViewById(R.id.scan_pname2_id));
		mScanPname2Rl = ((LinearLayout) findViewById(R.id.scan_pname2_rl));

		// Location starts before the details request so the address labels can fill in while the
		// user completes the form.
		setLoc();

		// Request code 100 returns the chosen model to onActivityResult; the currently chosen
		// model id is passed along to the picker.
		findViewById(R.id.scan_pname_rl).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentManager.goAdminiModelActivityForResult(
								ScanCodeActivity.this, 100, mLogin
										.getPromoters().getId(), tvScanPnameId
										.getText().toString());
					}
				});

		// Each photo slot opens the picker with request code 200, 300 or 400; onActivityResult
		// maps these to upload flags 0, 1 and 2, and so to mPic1, mPic2 and mPic3.
		findViewById(R.id.scan_pc1).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentManager.goPictureActivityForResult(
								ScanCodeActivity.this, 1, 200);
					}
				});

		findViewById(R.id.scan_pc2).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentManager.goPictureActivityForResult(
								ScanCodeActivity.this, 1, 300);
					}
				});

		findViewById(R.id.scan_pc3).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentManager.goPictureActivityForResult(
								ScanCodeActivity.this, 1, 400);
					}
				});

		findViewById(R.id.code_sub_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						save();
					}
				});
		// The code must be in the label before loadScanInfo runs, because that method reads the
		// code back from this label, not from mScanImei.
		tvScanImei.setText(mScanImei);
		loadScanInfo();
	}

	/**
	 * Starts a location client with address output enabled; the listener stops it after the first
	 * non-null fix, so one reading fills the labels for this screen.
	 */
	public void setLoc() {
		locClient = new LocationClient(this);
		locClient.setAccessKey("YOUR_BAIDU_LOCATION_KEY"); // 设置在百度开发者中心申请的密钥
		locClient.registerLocationListener(new LocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");// 返回的定位结果包含地址信息
		locClient.setLocOption(option); // 设置定位参数
		locClient.start();
	}

	/**
	 * Writes the fix into the address, longitude and latitude labels, which save later copies into
	 * the request; a null location is ignored and the client keeps running.
	 */
	public class LocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				String province = location.getProvince();
				String city = location.getCity();
				String addr = location.getAddrStr();
				String longitude = String.valueOf(location.getLongitude());
				String latitude = String.valueOf(location.getLatitude());

				LogUtil.i("province:" + province);
				LogUtil.i("city:" + city);
				LogUtil.i("addr:" + addr);
				LogUtil.i("longitude:" + longitude);
				LogUtil.i("latitude:" + latitude);

				tvScanAddress.setText(location.getAddrStr());
				tvScanLongitude.setText(longitude);
				tvScanLatitude.setText(latitude);

				// Stopping here limits the screen to one fix, so later movement does not update
				// the labels.
				if (locClient != null) {
					locClient.stop();
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Created in setLoc and stopped by the listener; it is null only before setLoc runs.
	 */
	private LocationClient locClient;

	/**
	 * Returns false at the first missing input, after focusing its field and showing a toast. The
	 * rules depend on the type label written by loadView: an appeal needs model, price, remark and
	 * all three photos, and any other type needs only a price, plus at least two photos when the
	 * must-photo flag is "1". For example, with mPic1 and mPic3 set and mPic2 empty, photoNum is 2
	 * and the check passes.
	 */
	private boolean checkInput() {
		if (tvScanType.getText().toString().equals("can_appeal")) {
			String pname = tvScanPname.getText().toString();
			if (StringUtils.isBlank(pname)) {
				tvScanPname.requestFocus();
				AustriaUtil.toast(this, "请选择产品型号");
				return false;
			}
			if (StringUtils.isBlank(tvScanPrice.getText().toString())) {
				tvScanPrice.requestFocus();
				AustriaUtil.toast(this, "请填写售价");
				return false;
			}
			if (StringUtils.isBlank(tvScanRemark.getText().toString())) {
				tvScanRemark.requestFocus();
				AustriaUtil.toast(this, "请填写备注");
				return false;
			}
			if (StringUtils.isBlank(mPic1)) {
				AustriaUtil.toast(this, "包装实物照片不能为空");
				mScanPic1.requestFocus();
				return false;
			}
			if (StringUtils.isBlank(mPic2)) {
				AustriaUtil.toast(this, "销售凭证不能为空");
				mScanPic2.requestFocus();
				return false;
			}
			if (StringUtils.isBlank(mPic3)) {
				AustriaUtil.toast(this, "保卡不能为空");
				mScanPic3.requestFocus();
				return false;
			}
		} else {
			String price = tvScanPrice.getText().toString();
			if (StringUtils.isBlank(price)) {
				tvScanPrice.requestFocus();
				AustriaUtil.toast(this, "请填写售价");
				return false;
			}
			// Any value other than "1", including an empty label, leaves the photos optional.
			String isMustPhoto = tvIsMustPhoto.getText().toString();
			if (isMustPhoto.equals("1")) {
				int photoNum = 0;
				if (StringUtils.isNotBlank(mPic1)) {
					photoNum++;
				}
				if (StringUtils.isNotBlank(mPic2)) {
					photoNum++;
				}
				if (StringUtils.isNotBlank(mPic3)) {
					photoNum++;
				}
				if (photoNum < 2) {
					AustriaUtil.toast(this, "必须上传至少2张照片");
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Builds the request from the form only when the network is up and checkInput passes; the save
	 * overload then checks the network again before sending.
	 */
	private void save() {
		// 检查网络
		if (!AustriaUtil.isNetworkAvailable(this)) {
			AustriaUtil.toast(this, R.string.common_network_unavaiable);
			return;
		} else {
			if (checkInput()) {
				ScanReq req = new ScanReq();
				req.setUid(mUserInfo.getId());
				req.setSessionId(mLogin.getSessionId());
				req.setClient(mLogin.getClient());

				// 条码
				req.setProductNo(tvScanImei.getText().toString());
				// 价格
				req.setPrice(tvScanPrice.getText().toString());
				// 是否检测sim卡
				String sim = "0";
				// The SIM flag is "1" only when loadView made the SIM row visible and the toggle
				// is on; a hidden row sends "0" whatever the toggle state.
				if (mScanSimRl.getVisibility() == View.VISIBLE) {
					if (tbSim.isChecked()) {
						sim = "1";
					} else {
						sim = "0";
					}
				} else {
					sim = "0";
				}
				req.setSim(sim);
				// 经纬度
				req.setLongitude(tvScanLongitude.getText().toString());
				// The location values are whatever the listener has written by the time of submit;
				// before any fix they are the labels' initial text.
				req.setLatitude(tvScanLatitude.getText().toString());
				// 地理位置
				req.setLocation(tvScanAddress.getText().toString());
				// 类型
				req.setAppealType(tvScanAppealType.getText().toString());
				// 是否申诉
				req.setType(tvScanType.getText().toString());
				// 产品id
				req.setProductId(tvScanPnameId.getText().toString());
				// 备注
				req.setRemark(tvScanRemark.getText().toString());
				// 包装实物照片名称
				req.setPhoto1(mPic1);
				// 销售凭证照片名称
				req.setPhoto2(mPic2);
				// 保卡照片名称
				req.setPhoto3(mPic3);
				// 申诉还是获取奖励
				req.setMethod(method);
				// Hands off to the overload that posts the request and handles the reply.
				save(req);
			}
		}
	}

	// 每次跳转此页面加载相关数据
	private void loadView(ScanVo mScan) {
		// Does nothing on null. Fills the labels that checkInput and save read back, then picks
		// the layout: a non-empty attached value shows the SIM row, and the type decides between
		// the appeal and reward layouts.
		if (mScan != null) {
			// 消息
			tvScanInfo.setText(mScan.getInfo());
			// 条码
			tvScanImei.setText(mScan.getImei());
			// 类型
			tvScanAppealType.setText(mScan.getAppealType());
			// 是否上传图片
			tvIsMustPhoto.setText(mScan.getIsMustPhoto());
			// 申诉类型
			tvScanType.setText(mScan.getType());

			// 判断是否是sim卡，如果是的话显示是否检测sim卡
			if (!mScan.getAttached().equals("")) {
				// Once shown, the SIM row stays visible; nothing in this class hides it again.
				mScanSimRl.setVisibility(View.VISIBLE);
				mScanSimV.setVisibility(View.VISIBLE);
				tvScanSim.setText(mScan.getAttached());
			}

			// 判断是申诉还是获取奖励
			if (mScan.getType().equals("can_appeal")) {
				// An appeal shows the remark row. When the server gives no product id, it shows
				// the selectable model row so the user picks a model through request code 100;
				// with an id, the model is fixed.
				enableNormalTitle(true, "提交申诉");

				mScanRemarkRl.setVisibility(View.VISIBLE);
				// 判断产品型号是否是未赋值的
				if (StringUtils.isBlank(mScan.getPid())) {
					mScanPname2Rl.setVisibility(View.GONE);
					mScanPnameRl.setVisibility(View.VISIBLE);
				} else {
					// 如果产品ID已经存在，产品固定
					mScanPnameRl.setVisibility(View.GONE);
					mScanPname2Rl.setVisibility(View.VISIBLE);
					tvScanPname2.setText(mScan.getPname());
					tvScanPname2Id.setText(mScan.getPid());

					// The hidden id and name labels are what checkInput and save read, so they are
					// filled even when only the fixed row is shown.
					tvScanPnameId.setText(mScan.getPid());
					tvScanPname.setText(mScan.getPname());
				}
			} else {
				// A reward claim shows the fixed model from the server and hides the remark
				// divider.
				enableNormalTitle(true, "获取奖励");
				// 产品型号
				mScanPname2Rl.setVisibility(View.VISIBLE);
				tvScanPname2.setText(mScan.getPname());
				tvScanPname2Id.setText(mScan.getPid());

				tvScanPnameId.setText(mScan.getPid());
				tvScanPname.setText(mScan.getPname());

				mScanRemarkV.setVisibility(View.GONE);
			}
		}
	}

	private void loadScanInfo() {
		// Without a session the screen closes before any request is made.
		if (mUserInfo == null || mLogin == null) {
			AustriaUtil.toast(this, "登陆用户已过期，请重新登陆");
			finish();
			return;
		}
		// Removed again in onFinish rather than in each outcome.
		showDialog(DIALOG_LOADING);
		String imei = tvScanImei.getText().toString();
		mClient.getScanInfoJson(mUserInfo.getId(), mLogin.getSessionId(),
				mLogin.getClient(), imei, method,
				new AustriaAsynchResponseHandler(mClient) {

					@Override
					public void onSuccess(int paramInt,
							Header[] paramArrayOfHeader, byte[] paramArrayOfByte) {
						super.onSuccess(paramInt, paramArrayOfHeader,
								paramArrayOfByte);
						// An empty body is ignored: nothing is shown and the screen stays as it
						// was, apart from the dialog cleared in onFinish.
						if (paramArrayOfByte != null
								&& paramArrayOfByte.length > 0) {
							String json = new String(paramArrayOfByte);
							ScanResp resp = mGson.fromJson(json,
									ScanResp.class);
							// Code 0 fills the view; 1 shows the server message and closes; 2
							// means the session expired, so cookies are cleared and the screen
							// closes. Any other code leaves the screen open with the labels
							// unchanged.
							switch (resp.getErrorCode()) {
							case 0:
								if (resp.getData() != null) {
									ScanVo mScan = resp.getData();
									loadView(mScan);
								}
								break;
							case 1:
								AustriaUtil.toast(getBaseContext(),
										resp.getMoreInfo());
								ScanCodeActivity.this.finish();
								break;
							case 2:
								AustriaUtil.toast(getBaseContext(),
										"登陆用户已过期，请重新登陆");
								ScanCodeActivity.this.getAppApplication()
										.clearCookie(ScanCodeActivity.this);
								ScanCodeActivity.this.finish();
								break;
							}
						}
					}

					@Override
					public void onFailure(int paramInt,
							Header[] paramArrayOfHeader,
							byte[] paramArrayOfByte, Throwable paramThrowable) {
						// Failure only defers to the base handler; no message is shown here and
						// the screen stays open.
						super.onFailure(paramInt, paramArrayOfHeader,
								paramArrayOfByte, paramThrowable);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						removeDialog(DIALOG_LOADING);
					}
				});
	}

	/**
	 * Posts the request with the saving dialog shown, and each callback removes the dialog before
	 * judging the reply. Code 0 toasts success and closes; 1 shows the server's reason and keeps
	 * the form open for correction; 2 clears cookies and closes. An empty body or a null parse
	 * result reports failure with the HTTP status code.
	 */
	private void save(final ScanReq req) {

		// 检查网络
		if (!AustriaUtil.isNetworkAvailable(this)) {
			AustriaUtil.toast(this, R.string.common_network_unavaiable);
			return;
		} else {
			showDialog(DIALOG_SAVING);
			if (mClient != null) {
				mClient.scanSaveJson(req, new AustriaAsynchResponseHandler(
						mClient) {

					@Override
					public void onFailure(int paramInt,
							Header[] paramArrayOfHeader,
							byte[] paramArrayOfByte, Throwable paramThrowable) {
						super.onFailure(paramInt, paramArrayOfHeader,
								paramArrayOfByte, paramThrowable);

						// Failure reports the status code through the modify-failure message and
						// keeps the form filled, so the user can submit again.
						removeDialog(DIALOG_SAVING);
						AustriaUtil.toast(getBaseContext(),
								getString(R.string.modify_failure_with_reason,
										getString(
												R.string.common_error_code_tip,
												paramInt)));
					}

					@Override
					public void onSuccess(int paramInt,
							Header[] paramArrayOfHeader, byte[] paramArrayOfByte) {
						super.onSuccess(paramInt, paramArrayOfHeader,
								paramArrayOfByte);

						removeDialog(DIALOG_SAVING);

						if (paramArrayOfByte != null
								&& paramArrayOfByte.length > 0) {
							String json = new String(paramArrayOfByte);
							BaseResp resp = mGson.fromJson(json,
									BaseResp.class);
							if (resp != null) {
								switch (resp.getErrorCode()) {
								case 0:
									AustriaUtil.toast(getBaseContext(),
											R.string.save_success);
									ScanCodeActivity.this.finish();
									break;
								case 1:
									AustriaUtil.toast(getBaseContext(),
											resp.getMoreInfo());
									break;
								case 2:
									AustriaUtil.toast(getBaseContext(),
											"登陆用户已过期，请重新登陆");
									ScanCodeActivity.this.getAppApplication()
											.clearCookie(ScanCodeActivity.this);
									ScanCodeActivity.this.finish();
									break;
								}
							} else {
								AustriaUtil.toast(
										getBaseContext(),
										getString(
												R.string.save_failure_with_reason,
												getString(
														R.string.common_error_code_tip,
														paramInt)));
							}
						} else {
							AustriaUtil.toast(getBaseContext(), getString(
									R.string.save_failure_with_reason,
									getString(R.string.common_error_code_tip,
											paramInt)));
						}
					}

				});
			}
		}
	}

	private Uri getImageURI() {
		// Returns a file URI for HEAD_IMG_NAME in app storage, after calling
		// StorageUtil.createFileDir for it.
		File file = new File(StorageUtil.getFilePath(this, HEAD_IMG_NAME));
		StorageUtil.createFileDir(this, HEAD_IMG_NAME);

		return Uri.fromFile(file);
	}

	/**
	 * Uploads one prepared JPEG to the appeal folder as a shop file, and only when isConnected is
	 * true; otherwise nothing happens and no message is shown. flag picks the slot: 0 for the
	 * package photo, 1 for the sales receipt, anything else for the warranty card.
	 */
	private void uploadImages(final String filePath, final int flag) {
		if (isConnected) {
			Log.d(TAG, ">>>>>>>>>> uploadImages");

			final UploadImageReq req = new UploadImageReq();

			req.setFile(filePath);
			req.setFolder("appeal"); // 上传到appeal文件夹
			req.setBelong(FileBelong.SHOP); // 上传的是shop图片
			// Called once file, folder and belong are all set on the request.
			req.prepare();

			Log.d(TAG, ">>>>>> req:" + req.toString());

			// Both Runnables remove this dialog, so a reply of either kind clears it.
			showDialog(DIALOG_UPLOAD_PIC);
			mClient.upoadImageJson(req, new AustriaAsynchResponseHandler(
					mClient) {

				@Override
				public void onSuccess(final int paramInt,
						final Header[] paramArrayOfHeader,
						final byte[] paramArrayOfByte) {
					super.onSuccess(paramInt, paramArrayOfHeader,
							paramArrayOfByte);

					// The reply is handled inside a Runnable given to submit, and the dialog
					// removal and view updates run from there.
					Runnable r = new Runnable() {

						@Override
						public void run() {
							removeDialog(DIALOG_UPLOAD_PIC);

							if (paramArrayOfByte != null
									&& paramArrayOfByte.length > 0) {
								String json = new String(paramArrayOfByte);
								Log.d(TAG, ">>>>>> upoadImageReq.onSuccess.json="
										+ json);

								UploadImage2Resp resp = mGson.fromJson(json,
										UploadImage2Resp.class);
								if (resp != null) {
									switch (resp.getErrorCode()) {
									case 0:
										UploadImageVO uivo = resp.getData();
										if (uivo != null) {
											Log.d(TAG, ">>>>>> url="
													+ uivo.getFilename());
											if (!StringUtils.isBlank(filePath)) {
												String path = filePath;
												if (!path.startsWith("file://")) {
													path = "file://" + path;
												}
												if(flag == 0){
													mPic1 = uivo.getFilename();
													mImageLoader.displayImage(
															path, mScanPic1);
												}else if(flag == 1){
													mPic2 = uivo.getFilename();
													mImageLoader.displayImage(
															path, mScanPic2);
												}else{
													mImageLoader.displayImage(
															path, mScanPic3);
													mPic3 = uivo.getFilename();
												}
												
												
											} else {
												// Reached only with a blank filePath: the preview
												// then loads from AConstants.PIC_URL plus the
												// returned name, and a blank name leaves the mPic
												// field unchanged and shows the launcher icon.
												if(flag == 0){
													if (!StringUtils.isBlank(uivo.getFilename())) {

														mPic1 = uivo.getFilename();
														mImageLoader
																.displayImage(
																		AConstants.PIC_URL
																				+ uivo.getFilename(),
																		mScanPic1);
													} else {
														mScanPic1
																.setImageResource(com.huewu.pla.sample.R.drawable.ic_launcher);
													}
												}else if(flag == 1){
													if (!StringUtils.isBlank(uivo.getFilename())) {

														mPic2 = uivo.getFilename();
														mImageLoader
																.displayImage(
																		AConstants.PIC_URL
																				+ uivo.getFilename(),
																		mScanPic2);
													} else {
														mScanPic2
																.setImageResource(com.huewu.pla.sample.R.drawable.ic_launcher);
													}
												}else{
													if (!StringUtils.isBlank(uivo.getFilename())) {

														mPic3 = uivo.getFilename();
														mImageLoader
																.displayImage(
																		AConstants.PIC_URL
																				+ uivo.getFilename(),
																		mScanPic3);
													} else {
														mScanPic3
																.setImageResource(com.huewu.pla.sample.R.drawable.ic_launcher);
													}
												}
												
												
											}

											// The success toast follows code 0 with non-null data,
											// whichever branch set the preview.
											toast(getString(R.string.common_upload_image_success));
										}
										break;
									// Any non-zero code reports the server's moreInfo and leaves
									// the slot's filename as it was.
									default:
										toast(getString(
												R.string.common_upload_image_failure_with_reason,
												getString(
														R.string.common_error_info_tip,
														resp.getMoreInfo())));
										break;
									}

								} else {
									// A reply that parses to null is reported as no server
									// response.
									toast(getString(
											R.string.common_upload_image_failure_with_reason,
											getString(
													R.string.common_error_info_tip,
													getString(R.string.server_no_response))));
								}
							} else {
								// An empty body is reported the same way as an unparsable one.
								toast(getString(
										R.string.common_upload_image_failure_with_reason,
										getString(
												R.string.common_error_info_tip,
												getString(R.string.server_no_response))));
							}
						}
					};
					submit(r);

				}

				@Override
				public void onFailure(final int paramInt,
						final Header[] paramArrayOfHeader,
						final byte[] paramArrayOfByte,
						final Throwable paramThrowable) {
					super.onFailure(paramInt, paramArrayOfHeader,
							paramArrayOfByte, paramThrowable);

					Runnable r = new Runnable() {

						@Override
						public void run() {
							// A failed upload leaves the slot's filename and preview as they were
							// and reports the HTTP status code.
							removeDialog(DIALOG_UPLOAD_PIC);
							toast(getString(
									R.string.common_upload_image_failure_with_reason,
									getString(
											R.string.common_error_code_tip,
											paramInt)));
						}
					};
					submit(r);

				}
			});

		}
	}

	private void toast(String tip) {
		AustriaUtil.toast(this, tip);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100: // 型号选择
			if (resultCode == RESULT_OK) {

				Log.d(TAG, "-----> 机型选择");

				// Only a non-null data intent is read; the extra is cast to ModelVO, and its name
				// and id go into the hidden labels that save uses.
				if (data != null) {
					ModelVO productVO = (ModelVO) data
							.getSerializableExtra("PRODUCT_VO");
					tvScanPname.setText(productVO.getPname());
					tvScanPnameId.setText(productVO.getPid());
				}
			}
			break;

		case 200: // 选择包装实物照片凭证
			if (resultCode == RESULT_OK && data != null) {
				List<String> images = data
						.getStringArrayListExtra("FILE_LIST");

				if (images != null && images.size() > 0) {

					// Only the first path is used: the loop breaks after recording it, so any
					// other picked files are ignored.
					for (String path : images) {
						Log.d(TAG, ">>>>>> path=" + path);

						File file = new File(path);
						if (file.exists()) {
							Log.d(TAG, ">>>>>> fileName=" + file.getName()
									+ ",size=" + file.length());
						}

						mImagePath = file.getAbsolutePath();
						break;
					}

					int[] imageInfo = BitmapUtils.getImageInfo(mImagePath);
					Log.d(TAG, ">>>>>> 宽:" + imageInfo[0] + ",高:"
							+ imageInfo[1]);

					// A new file named by the current time in milliseconds receives the shrunk
					// JPEG, so each pick writes a fresh file and the picked original is left as it
					// was.
					File file = new File(StorageUtil.createFilePath(this,
							System.currentTimeMillis() + ".jpg"));
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// inSampleSize is the longer side divided by 800 in integer math;
					// BitmapFactory treats values below 1 as 1 and rounds others down to a power
					// of two. For a 3264x2448 photo, 3264/800 = 4, so it decodes at 816x612.
					int[] info = BitmapUtils.getImageInfo(mImagePath);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					if (info[0] > info[1]) {
						opt.inSampleSize = info[0] / 800;
					} else {
						opt.inSampleSize = info[1] / 800;
					}
					Bitmap bm = BitmapFactory.decodeFile(mImagePath, opt);
					// An undecodable file ends this case: the slot stays unchanged and nothing is
					// uploaded.
					if (bm == null) {
						break;
					}
					int width = bm.getWidth();// 获取位图的宽
					int height = bm.getHeight();// 获取位图的高
					double rate;
					double dstWidth = 800;
					double dstHeight = 800;

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Scales so neither side exceeds 800 while keeping the aspect ratio.
					// Continuing the example, 816 > 800 gives rate 1.02 and dstHeight 612/1.02 =
					// 600; then 612 > 600 gives rate 1.02 and dstWidth 816/1.02 = 800, so the
					// result is 800x600. A 612x816 portrait keeps width 612, then 816 > 800 gives
					// dstWidth 600, for 600x800.
					if (width > dstWidth) {
						rate = width / dstWidth;
						Log.d(TAG, "------> rate=" + rate);
						dstHeight = height / rate;
						Log.d(TAG, "------> dstWidth=" + dstWidth
								+ ",dstHeight=" + dstHeight);
					} else {
						dstWidth = width;
					}

					if (height > dstHeight) {
						rate = height / dstHeight;
						Log.d(TAG, "------> rate=" + rate);
						dstWidth = width / rate;
						Log.d(TAG, "------> dstWidth=" + dstWidth
								+ ",dstHeight=" + dstHeight);
					} else {
						dstHeight = height;
					}

					Bitmap bmp = Bitmap.createScaledBitmap(bm, (int) dstWidth,
							(int) dstHeight, true);
					// JPEG quality 90 is written to the buffer, and the buffer then replaces the
					// target file's content.
					bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);

					FileOutputStream fos;
					try {
						// false means overwrite; write errors are only printed, and the upload
						// below still runs with whatever the file holds.
						fos = new FileOutputStream(file, false);
						fos.write(baos.toByteArray());
						fos.close();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Both bitmaps are recycled after the bytes are written, since only the file
					// is needed from here on.
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
					}

					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
					}

					System.gc();

					// Flag 0 routes the server name into mPic1 and the preview into mScanPic1.
					uploadImages(file.getAbsolutePath(), 0);
				}
			}
			break;

		// Same steps as request 200; only the final flag 1 differs, routing the result to mPic2
		// and mScanPic2.
		case 300: // 选择销售凭证
			if (resultCode == RESULT_OK && data != null) {
				List<String> images = data
						.getStringArrayListExtra("FILE_LIST");

				if (images != null && images.size() > 0) {

					for (String path : images) {
						Log.d(TAG, ">>>>>> path=" + path);

						File file = new File(path);
						if (file.exists()) {
							Log.d(TAG, ">>>>>> fileName=" + file.getName()
									+ ",size=" + file.length());
						}

						mImagePath = file.getAbsolutePath();
						break;
					}

					int[] imageInfo = BitmapUtils.getImageInfo(mImagePath);
					Log.d(TAG, ">>>>>> 宽:" + imageInfo[0] + ",高:"
							+ imageInfo[1]);

					File file = new File(StorageUtil.createFilePath(this,
							System.currentTimeMillis() + ".jpg"));
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					int[] info = BitmapUtils.getImageInfo(mImagePath);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					if (info[0] > info[1]) {
						opt.inSampleSize = info[0] / 800;
					} else {
						opt.inSampleSize = info[1] / 800;
					}
					Bitmap bm = BitmapFactory.decodeFile(mImagePath, opt);
					if (bm == null) {
						break;
					}
					int width = bm.getWidth();// 获取位图的宽
					int height = bm.getHeight();// 获取位图的高
					double rate;
					double dstWidth = 800;
					double dstHeight = 800;

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					if (width > dstWidth) {
						rate = width / dstWidth;
						Log.d(TAG, "------> rate=" + rate);
						dstHeight = height / rate;
						Log.d(TAG, "------> dstWidth=" + dstWidth
								+ ",dstHeight=" + dstHeight);
					} else {
						dstWidth = width;
					}

					if (height > dstHeight) {
						rate = height / dstHeight;
						Log.d(TAG, "------> rate=" + rate);
						dstWidth = width / rate;
						Log.d(TAG, "------> dstWidth=" + dstWidth
								+ ",dstHeight=" + dstHeight);
					} else {
						dstHeight = height;
					}

					Bitmap bmp = Bitmap.createScaledBitmap(bm, (int) dstWidth,
							(int) dstHeight, true);
					bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);

					FileOutputStream fos;
					try {
						fos = new FileOutputStream(file, false);
						fos.write(baos.toByteArray());
						fos.close();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
					}

					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
					}

					System.gc();

					// Flag 1 fills the sales-receipt slot checked second in checkInput.
					uploadImages(file.getAbsolutePath(), 1);
				}
			}
			break;

		// Same steps again with flag 2, which uploadImages treats as the warranty-card slot mPic3.
		case 400: // 选择保卡
			if (resultCode == RESULT_OK && data != null) {
				List<String> images = data
						.getStringArrayListExtra("FILE_LIST");

				if (images != null && images.size() > 0) {

					for (String path : images) {
						Log.d(TAG, ">>>>>> path=" + path);

						File file = new File(path);
						if (file.exists()) {
							Log.d(TAG, ">>>>>> fileName=" + file.getName()
									+ ",size=" + file.length());
						}

						mImagePath = file.getAbsolutePath();
						break;
					}

					int[] imageInfo = BitmapUtils.getImageInfo(mImagePath);
					Log.d(TAG, ">>>>>> 宽:" + imageInfo[0] + ",高:"
							+ imageInfo[1]);

					File file = new File(StorageUtil.createFilePath(this,
							System.currentTimeMillis() + ".jpg"));
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// Same sampling rule: a 1600x1200 image gives inSampleSize 2 and decodes at
					// 800x600, and since neither side exceeds 800, the scaling step keeps that
					// size.
					int[] info = BitmapUtils.getImageInfo(mImagePath);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					if (info[0] > info[1]) {
						opt.inSampleSize = info[0] / 800;
					} else {
						opt.inSampleSize = info[1] / 800;
					}
					Bitmap bm = BitmapFactory.decodeFile(mImagePath, opt);
					if (bm == null) {
						break;
					}
					int width = bm.getWidth();// 获取位图的宽
					int height = bm.getHeight();// 获取位图的高
					double rate;
					double dstWidth = 800;
					double dstHeight = 800;

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					if (width > dstWidth) {
						rate = width / dstWidth;
						Log.d(TAG, "------> rate=" + rate);
						dstHeight = height / rate;
						Log.d(TAG, "------> dstWidth=" + dstWidth
								+ ",dstHeight=" + dstHeight);
					} else {
						dstWidth = width;
					}

					if (height > dstHeight) {
						rate = height / dstHeight;
						Log.d(TAG, "------> rate=" + rate);
						dstWidth = width / rate;
						Log.d(TAG, "------> dstWidth=" + dstWidth
								+ ",dstHeight=" + dstHeight);
					} else {
						dstHeight = height;
					}

					Bitmap bmp = Bitmap.createScaledBitmap(bm, (int) dstWidth,
							(int) dstHeight, true);
					bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);

					FileOutputStream fos;
					try {
						fos = new FileOutputStream(file, false);
						fos.write(baos.toByteArray());
						fos.close();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
					}

					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
					}

					System.gc();

					// Flag 2 falls into uploadImages' final else branch, which fills mPic3 and
					// mScanPic3.
					uploadImages(file.getAbsolutePath(), 2);
				}
			}
			break;
		}
	}

}
