/*
 * Activity for creating or editing a fragment record: a title, a description and up to ten images
 * in a draggable horizontal strip. initPreData chooses add or edit mode from the "fragment" intent
 * extra, initView builds the strip, and initData fills it in edit mode. The finish button runs
 * checkInput, then upload posts local images one at a time, and saveFragment sends the record and
 * returns the result to the caller. Images picked through request code 200 are downscaled,
 * re-encoded to JPEG copies and appended to the strip. showModel decides which of the two
 * description containers holds the content editor.
 */
package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.ouerfragment.DeleteFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.SaveFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.SaveFragmentResp;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageResp;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;
import com.torbeno.android.hotshop.http.SimpleHttpRespListener;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.OuerFragmentShowMolderDialog;
import com.torbeno.android.hotshop.ui.views.drag.DragHorizontalScrollView;
import com.torbeno.android.hotshop.ui.views.drag.DragObject;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.BitmapUtils;
import com.torbeno.android.hotshop.utils.FileUtil;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

/**
 * Serves as its own finish-button listener and as the listener of the show-model dialog.
 */
public class FragmentSaveActivity extends BaseActivity implements BaseActivity.OnNavRightListener,
		OuerFragmentShowMolderDialog.OnShowModelChangedListener {
	/**
	 * True when no "fragment" extra arrived; it picks the title, hides the delete row, leaves the
	 * id out of the save request and makes the result state 0 instead of 2.
	 */
	private boolean isAdd = false;
	/**
	 * Null in add mode; after a successful save it is replaced by the server's copy.
	 */
	private OuerFragment fragment;
	/**
	 * True puts the content editor into description_pre_ll, false into description_post_ll; it
	 * defaults to true when adding.
	 */
	private boolean showModel;
	/**
	 * -1 means the caller sent no drawable, so the left nav stays disabled; the value is also
	 * forwarded to the preview screen.
	 */
	private int leftDrawable;
	/**
	 * The add tile subtracts the current image count from this cap to get how many more images the
	 * picker may return.
	 */
	public final static int MAX_IMAGE = 10;
	// view
	private EditText titleEt;
	private EditText contentEt;
	private RelativeLayout deleteRl;
	private RelativeLayout previewRl;
	private TextView sortTv;
	private LinearLayout descriptionPreLl;
	private LinearLayout descriptionPostLl;
	private OuerFragmentShowMolderDialog showMolderDialog;
	private DragHorizontalScrollView dragHorizontalScrollView;
	private RelativeLayout sortRl;

	@Override
	protected void initPreData() {
		fragment = getIntent().getParcelableExtra("fragment");
		if (fragment == null) {
			isAdd = true;
			showModel = true;
		} else {
			showModel = fragment.isShowModel();
		}
		// -1 is the sentinel tested in initTop.
		leftDrawable = getIntent().getIntExtra("leftDrawable", -1);
	}

	@Override
	protected void initTop() {
		enableBack(true);
		if (isAdd) {
			enableNormalTitle(true, R.string.ouerfragment_add);
		} else {
			enableNormalTitle(true, R.string.ouerfragment_update);
		}
		if (leftDrawable != -1) {
			enableLeftNav(true, leftDrawable);
		}
		// The right nav is the finish button; pressing it calls onNavRight.
		enableRightNav(true, R.string.common_finish);
		setOnNavRightListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_fragment_save);
	}

	@Override
	protected void initView() {
		showMolderDialog = new OuerFragmentShowMolderDialog(this, this);
		titleEt = (EditText)findViewById(R.id.title_et);
		contentEt = (EditText)findViewById(R.id.content_et);
		dragHorizontalScrollView=(DragHorizontalScrollView)findViewById(R.id.fragment_img_dhs);
		sortRl = (RelativeLayout)findViewById(R.id.sort_rl);
		deleteRl = (RelativeLayout)findViewById(R.id.delete_rl);
		previewRl = (RelativeLayout)findViewById(R.id.preview_rl);
		sortTv = (TextView)findViewById(R.id.sort_tv);
		descriptionPreLl = (LinearLayout)findViewById(R.id.description_pre_ll);
		descriptionPostLl = (LinearLayout)findViewById(R.id.description_post_ll);
		initDragHorizontalScrollView();
		// Runs after every findViewById because it moves contentEt between containers.
		refreshShowMolder(showModel);
	}

	private void refreshShowMolder(boolean showModel) {
		// The editor is detached from whichever container holds it, since addView throws if the
		// view already has a parent.
		descriptionPreLl.removeView(contentEt);
		descriptionPostLl.removeView(contentEt);
		if (showModel) {
			descriptionPreLl.addView(contentEt);
			sortTv.setText(R.string.ouerfragment_description_befor);
		} else {
			descriptionPostLl.addView(contentEt);
			sortTv.setText(R.string.ouerfragment_description_after);
		}
	}

	@Override
	protected void initData() {
		if (isAdd) {
			// Delete is offered only for an existing record, which deleteFragment needs for its
			// id.
			deleteRl.setVisibility(View.GONE);
		} else {
			titleEt.setText(fragment.getName());
			contentEt.setText(fragment.getDescription());
			// Replaces the strip with the add tile followed by the saved images.
			updateItems(fragment.getImgs());
		}
	}

	@Override
	protected void initListener() {
		sortRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMolderDialog.show();
			}
		});
		deleteRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteFragment();
			}
		});
		previewRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				previewFragment();
			}
		});

	}

	/**
	 * 初始化
	 */
	private void initDragHorizontalScrollView() {
		// Fades an image in only the first time its URI finishes loading; URIs are remembered in
		// displayedImages, so rebinding the same image shows it without animating again.
		SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
			public  List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(loadedImage == null){
					return;
				}

				ImageView imageView = (ImageView) view;
				if(imageView == null){
					return;
				}
				if(StringUtils.isBlank(imageUri)){
					return;
				}

				// The view may have been rebound to another image while this load ran; a tag
				// mismatch means the result is stale and gets no animation.
				if(imageView.getTag() == null 
						|| !imageView.getTag().equals(imageUri)){
					return;
				}


				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 250);
					displayedImages.add(imageUri);
					System.out.println("===> loading " + imageUri);
				}
			}
		};

		// The binder is called for each DragObject; its obj is either an OuerFragmentImageVO or
		// the "default" string placed by updateItems.
		dragHorizontalScrollView.initDatas(R.layout.layout_product_image_item, new DragHorizontalScrollView.OnViewInitListener() {
			@Override
			public void onViewInit(final View convertView, DragObject dObj) {
				ImageView mItemImageView=(ImageView)convertView.findViewById(R.id.product_image_iv);
				ImageButton mItemImageClose=(ImageButton) convertView.findViewById(R.id.product_image_close_ib);
				Object obj = dObj.getObj();
				if (obj instanceof OuerFragmentImageVO) {
					final OuerFragmentImageVO image=(OuerFragmentImageVO) obj;
					mItemImageView.setImageResource(R.drawable.defult_img);
					mItemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// The tag records the source this view was bound to, preferring the local path
					// over the URL.
					if(!StringUtils.isBlank(image.getPath())){
						mItemImageView.setTag(image.getPath());
					}else if(!StringUtils.isBlank(image.getImgUrl())){
						mItemImageView.setTag(image.getImgUrl());
					}

					mItemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// A local path is shown only if the file still exists; otherwise the URL is
					// used, and with neither the placeholder stays.
					if (!StringUtils.isBlank(image.getPath())) {
						String path = image.getPath();
						File f = new File(path);
						if (f.exists()) {
							if (!path.startsWith("file://")) {
								path = "file://" + image.getPath();
							}
							mImageLoader.displayImage(path, mItemImageView, mOptions, listener);
						} else if (!StringUtils.isBlank(image.getImgUrl())) {
							mImageLoader.displayImage(image.getImgUrl(), mItemImageView, mOptions, listener);
						} else {
							mItemImageView.setImageResource(R.drawable.defult_img);
						}
					} else {
						String imgUrl = image.getImgUrl();
						if (!StringUtils.isBlank(image.getImgUrl())) {
							// The load URL is sized from the view: its width is doubled and
							// replaces the text "480" in the URL, for example a 150 px view turns
							// "480" into "300"; while the width is still unknown (0) the URL is
							// left as is.
							ImageViewAware iva = new ImageViewAware(mItemImageView);
							int w = iva.getWidth() * 2;
							Log.d(TAG, "------> width=" + w);
							if (w > 0) {
								imgUrl = imgUrl.replace("480", String.valueOf(w));
							}

							mImageLoader.displayImage(imgUrl, mItemImageView, mOptions, listener);
						} else {
							mItemImageView.setImageResource(R.drawable.defult_img);
						}
					}
					mItemImageClose.setVisibility(View.VISIBLE);
					mItemImageClose.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Removes the tile and its data, then deletes the local file if one
							// exists, which for picked images is the compressed copy; a failed
							// delete is only logged.
							dragHorizontalScrollView.removeViewAndData(convertView);

							if (image != null && !StringUtils.isBlank(image.getPath())) {
								//删除文件
								try {
									String path = image.getPath();
									if (image.getPath().startsWith("file://")) {
										path = path.replace("file://", "");
									}
									FileUtil.deleteFile(path);
								} catch (Exception e) {
									Log.e("ProductImageAdapter", "------> 删除文件失败:" + e.getMessage());
								}
							}
						}
					});
				} else if (obj instanceof String) {
					// The add tile has no close button and is called with a null URI, so every
					// loader callback just sets the add icon.
					mItemImageClose.setVisibility(View.INVISIBLE);
					mItemImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					mImageLoader.displayImage(null, mItemImageView, mOptions, new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							((ImageView) view).setImageResource(R.drawable.add_image_icon);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							((ImageView) view).setImageResource(R.drawable.add_image_icon);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							((ImageView) view).setImageResource(R.drawable.add_image_icon);
						}
					});
					mItemImageView.setTag("default");
					mItemImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// With 7 images in the strip, 3 more may be picked; at 10 a warning is
							// shown instead. Request code 200 is the one onActivityResult accepts.
							int imageNum = MAX_IMAGE - getImageList().size();
							if (imageNum <= 0) {
								AustriaUtil.toast(FragmentSaveActivity.this, getString(R.string.common_upload_max_warning));
							} else {
								IntentManager.goPictureActivityForResult(FragmentSaveActivity.this, imageNum, 200);
							}
						}

					});

				} else {
					// Any other object type gets the placeholder.
					mItemImageView.setImageResource(R.drawable.defult_img);
				}
			}
		});

		// Starts with only the add tile; initData may replace it with saved images.
		updateItems(null);
	}

	/**
	 * Rebuilds the whole strip: the add tile always comes first and cannot be dragged, and each
	 * image after it can. A null list leaves only the add tile.
	 */
	private void updateItems(List<OuerFragmentImageVO> list) {
		List<DragObject> dList = new ArrayList<DragObject>();
		DragObject defaultDobj = new DragObject();
		defaultDobj.setCanDrag(false);
		defaultDobj.setObj("default");

		dList.add(defaultDobj);

		if (list != null) {
			for (OuerFragmentImageVO imageVO : list) {
				DragObject dObj = new DragObject();
				dObj.setCanDrag(true);
				dObj.setObj(imageVO);
				dList.add(dObj);
			}
		}

		dragHorizontalScrollView.updateDatas(dList);
	}

	/**
	 * Adds only draggable image entries after the existing ones; unlike updateItems it adds no add
	 * tile.
	 */
	private void appendItems(List<OuerFragmentImageVO> list) {
		List<DragObject> dList = new ArrayList<DragObject>();
		if (list != null) {
			for (OuerFragmentImageVO imageVO : list) {
				DragObject dObj = new DragObject();
				dObj.setCanDrag(true);
				dObj.setObj(imageVO);
				dList.add(dObj);
			}
		}

		dragHorizontalScrollView.appendDatas(dList);
	}

	/**
	 * Reads the strip in its order after dragging and drops the add tile, so this order is the
	 * upload, save and preview order.
	 */
	private List<OuerFragmentImageVO> getImageList() {
		List<DragObject> dList = dragHorizontalScrollView.getPostOperateDatas();
		List<OuerFragmentImageVO> list = new ArrayList<OuerFragmentImageVO>();
		for (DragObject dragObject : dList) {
			if (dragObject.getObj() instanceof OuerFragmentImageVO) {
				list.add((OuerFragmentImageVO) dragObject.getObj());
			}
		}
		return list;
	}

	@Override
	public void onNavRight() {
		if (checkInput()) {
			List<OuerFragmentImageVO> list = getImageList();
			upload(list, 0);
		}
	}

	/**
	 * Walks the list recursively, one image per step, so only one upload runs at a time. An image
	 * is posted only when it has a local path but no server name; the others are skipped, so
	 * pressing finish again does not post images that already uploaded. When position reaches the
	 * size, saveFragment runs. A null list does nothing.
	 */
	public void upload(final List<OuerFragmentImageVO> list, final int position) {
		if (list != null) {
			if (position >= list.size()) {
				saveFragment(list);
				return;
			}
			final OuerFragmentImageVO piv = list.get(position);
			if (!StringUtils.isNotBlank(piv.getImg()) && !StringUtils.isBlank(piv.getPath())) {
				showDialog(DIALOG_ID_LOADING);
				UploadImageReq req = new UploadImageReq();
				req.setFile(piv.getPath());

				// If prepare reports no file parameters, the image is skipped without a request.
				boolean hasFileParams = req.prepare();
				if (hasFileParams) {
					mClient.upoadImage(req, new AustriaAsynchResponseHandler(mClient) {
						private boolean isSuccess = false;

						@Override
						public void onSuccess(int status, Header[] headers,
								byte[] body) {
							super.onSuccess(status, headers, body);
							if (body != null) {
								String json = new String(body);
								UploadImageResp resp = mGson.fromJson(json, UploadImageResp.class);
								// Success means errorCode 200 and at least one entry; the first
								// entry's filename becomes the image's server name.
								if (resp != null && resp.getErrorCode() == 200) {
									List<UploadImageVO> list = resp.getData();
									if (list != null && list.size() > 0) {
										UploadImageVO uivo = list.get(0);
										piv.setImg(uivo.getFilename());
										isSuccess = true;
									}
								}
							}
						}

						@Override
						public void onFinish() {
							if (isSuccess) {
								Log.d(TAG, "------> upload image success");
							} else {
								Log.d(TAG, "------> upload image failure");
							}
							// onFinish runs after success and failure alike, so the chain always
							// goes on; a failed image keeps a blank name and is left out by
							// saveFragment.
							upload(list, position + 1);
						}
					});
				} else {
					upload(list, position + 1);
				}
			} else {
				upload(list, position + 1);
			}
		}
	}

	private void saveFragment(List<OuerFragmentImageVO> list) {
		// Only images with a server name are sent; if none uploaded, the user is asked to upload
		// again and the loading dialog shown by upload is removed.
		List<String> imgs = new ArrayList<String>();
		for (OuerFragmentImageVO imageVO : list) {
			if (StringUtils.isNotBlank(imageVO.getImg())) {
				imgs.add(imageVO.getImg());
			}
		}
		if(imgs.size() == 0) {
			AustriaUtil.toast(this, R.string.ouerfragment_please_reupload);
			removeDialog(DIALOG_ID_LOADING);
			return;
		}
		SaveFragmentReq req = new SaveFragmentReq();
		// The id is sent only when editing an existing record.
		if (!isAdd) {
			req.setId(fragment.getId());
		}
		req.setName(titleEt.getText().toString());
		req.setDescription(contentEt.getText().toString());
		req.setShowModel(showModel);
		req.setImgs(imgs);
		req.prepare();
		httpLoader.saveFragment(req, 0, new SimpleHttpRespListener(this) {
			@Override
			protected void onShowDialog(int reqCode, Object userData) {
				FragmentSaveActivity.this.showDialog(DIALOG_ID_LOADING);
			}

			@Override
			protected void onDismissDialog(int reqCode, Object userData) {
				FragmentSaveActivity.this.removeDialog(DIALOG_ID_LOADING);
			}

			@Override
			public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
				super.onResponse(code, jsonObject, reqCode, userData);
				// Code 1 is handled as success and closes the activity with state 0 for an add or
				// 2 for an update; other codes keep the screen open.
				switch (code) {
				case 1:
					SaveFragmentResp saveFragmentResp = (SaveFragmentResp) jsonObject;
					if (saveFragmentResp != null && saveFragmentResp.getData() != null) {
						fragment = saveFragmentResp.getData();
						saveAndExit(true, fragment, isAdd ? 0 : 2);
					}
					break;

				default:
					break;
				}
			}
		}, null);
	}

	private void deleteFragment() {
		DeleteFragmentReq req = new DeleteFragmentReq();
		// The delete row is hidden in add mode, so fragment is set here.
		req.setId(fragment.getId());
		httpLoader.deleteFragment(req, 0, new SimpleHttpRespListener(this) {
			@Override
			protected void onShowDialog(int reqCode, Object userData) {
				FragmentSaveActivity.this.showDialog(DIALOG_ID_LOADING);
			}

			@Override
			protected void onDismissDialog(int reqCode, Object userData) {
				FragmentSaveActivity.this.removeDialog(DIALOG_ID_LOADING);
			}

			@Override
			public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
				super.onResponse(code, jsonObject, reqCode, userData);
				switch (code) {
				case 1:
					// State 1 marks a deletion; the record as loaded is returned.
					saveAndExit(true, fragment, 1);
					break;

				default:
					break;
				}
			}
		}, null);
	}

	/**
	 * 保存结果并退出当前的Activity
	 * 
	 * @param save 是否保存
	 */
	protected void saveAndExit(boolean save, OuerFragment fragment, int state) {
		// A cancel returns no data; a save returns the record in "fragment" and the state code (0
		// added, 1 deleted, 2 updated by the callers here) in "state".
		if (!save) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			Intent data = new Intent();
			data.putExtra("fragment", (Serializable) fragment);
			data.putExtra("state", state);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * 判断是否输入正确
	 * @return true:输入正确； false:输入错误;
	 */
	private boolean checkInput() {
		// Valid input needs a non-blank title and at least one image; each failure shows its own
		// toast.
		if (StringUtils.isBlank(titleEt.getText().toString())) {
			AustriaUtil.toast(this, R.string.ouerfragment_title_null_tip);
			return false;
		} else {
			List<OuerFragmentImageVO> list = getImageList();
			if (list == null || list.size() == 0) {
				AustriaUtil.toast(this, R.string.ouerfragment_image_null_tip);
				return false;
			}
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("back", "-----onActivityResult");
		// Only picker results for request code 200 that carry data are handled.
		if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
			onImageSelectResult(data);
		}
	}

	private void onImageSelectResult(Intent data) {
		ArrayList<String> fileList = data.getStringArrayListExtra("FILE_LIST");
		if (fileList != null && fileList.size() > 0) {
			String imgPath = fileList.get(0);
			// These dimensions are only logged.
			int[] infos = BitmapUtils.getImageInfo(imgPath);
			Log.d(TAG, ">>>>>> infos[0]=" + infos[0] + ",=infos[1]" + infos[1]);
			Log.d(TAG, ">>>>>> 上传的图片数量=" + fileList.size());

			ArrayList<String> comps = new ArrayList<String>();
			for (String s : fileList) {
				int[] values = BitmapUtils.getImageInfo(s);
				Log.d(TAG, ">>>>>> 压缩前的图片宽=" + values[0]);
				Log.d(TAG, ">>>>>> 压缩前的图片高＝" + values[1]);
				Log.d(TAG, ">>>>>> 压缩前的图片大小=" + values[2]);

				try {
					int degree = BitmapUtils.getBitmapDegree(s);
					Log.d(TAG, "------> 图片旋转角度:"+ s);

					// Each compressed copy gets a file name from the current time in milliseconds.
					File outFile = new File(StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg"));

					BitmapFactory.Options opts = new BitmapFactory.Options();
					int width = values[0];
					int height = values[1];
					// The decode step divides the longer side by 800 with integer division:
					// 4000x3000 gives 5, which the decoder rounds down to a power of two, 4,
					// decoding at 1000x750. Images under 800 get 0, which decodes at full size.
					if (width > height) {
						opts.inSampleSize = width / 800;
					} else {
						opts.inSampleSize = height / 800;
					}
					Bitmap bm = BitmapFactory.decodeFile(s, opts);
					// Rotating before reading the size makes the limits below apply to the upright
					// image.
					if (degree > 0) {
						bm = BitmapUtils.rotateBitmapByDegree(bm, degree);
					}
					width = bm.getWidth();
					height = bm.getHeight();

					double dstWidth = 800.0;
					double dstHeight = 800.0;
					double rate = 0;
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// Fits the bitmap within 800x800 keeping its aspect ratio. For 1000x750: rate
					// 1.25 gives height 600, and 750 > 600 gives width 1000/1.25 = 800, so
					// 800x600. For 750x1000: width stays 750, then height 1000 > 800 gives rate
					// 1.25 and width 600, so 600x800.
					if (width > dstWidth) {
						Log.d(TAG, "------> width=" + width + ",height=" + height);
						rate = width / dstWidth;
						Log.d(TAG, "------> rate=" + rate);
						dstHeight = height / rate;
						Log.d(TAG, "------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
					} else {
						dstWidth = width;
					}

					if (height > dstHeight) {
						Log.d(TAG, "------> width=" + width + ",height=" + height);
						rate = height / dstHeight;
						Log.d(TAG, "------> rate=" + rate);
						dstWidth = width / rate;
						Log.d(TAG, "------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
					} else {
						dstHeight = height;
					}

					Bitmap bmp = Bitmap.createScaledBitmap(bm, (int) dstWidth, (int) dstHeight, true);
					// JPEG at quality 90, overwriting outFile.
					bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
					FileOutputStream fos = new FileOutputStream(outFile, false);
					fos.write(stream.toByteArray());
					fos.flush();

					stream.close();
					fos.close();
					System.gc();
					comps.add(outFile.getAbsolutePath());

					values = BitmapUtils.getImageInfo(outFile.getAbsolutePath());
					Log.d(TAG, ">>>>>> 压缩后的图片宽=" + values[0]);
					Log.d(TAG, ">>>>>> 压缩后的图片高＝" + values[1]);
					Log.d(TAG, ">>>>>> 压缩后的图片大小=" + values[2]);
					// Both bitmaps are recycled once the file is written.
					if (bm != null) {
						if (!bm.isRecycled()) {
							bm.recycle();
						}
					}
					if (bmp != null) {
						if (!bmp.isRecycled()) {
							bmp.recycle();
						}
					}
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG, " compress exception=" + e.getLocalizedMessage());
				}
			}
			// Only the compressed copies become strip entries; they have a path and no server
			// name, so upload will post them.
			fileList = comps;
			List<OuerFragmentImageVO> list = new ArrayList<OuerFragmentImageVO>();
			for (String s : fileList) {
				OuerFragmentImageVO piv = new OuerFragmentImageVO();
				piv.setPath(s);
				list.add(piv);
			}
			appendItems(list);
		}
	}

	@Override
	public void onShowModelChanged(boolean showModel) {
		this.showModel = showModel;
		refreshShowMolder(showModel);
	}

	/**
	 * 预览碎片
	 */
	private void previewFragment() {
		// Builds a temporary record from the current inputs without uploading, so images can still
		// carry only local paths; the stored fragment is changed only by reading its id.
		if (checkInput()) {
			OuerFragment fragment = new OuerFragment();
			if (!isAdd) {
				fragment.setId(this.fragment.getId());
			}
			fragment.setImgs(getImageList());
			fragment.setName(titleEt.getText().toString());
			fragment.setDescription(contentEt.getText().toString());
			fragment.setShowModel(showModel);
			IntentManager.goFragmentPreviewActivity(this, leftDrawable, fragment);
		}
	}
}
