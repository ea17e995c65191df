/*
 * Lets a seller create or edit a product: an image strip, title, description, space-separated
 * tags, a single price/stock pair or a list of SKUs, attached fragments, a recommend switch and a
 * release type. initPreData reads the intent extras and the current shop and user. initData loads
 * a stored ProductVO and asks the server for its detail, and both results go through
 * initDetailView to fill the form. Child screens report back through onActivityResult, which
 * updates currentSkus, mappings, currentFragments and the image strip. The release button runs
 * preSaveSKU, which checks the input and copies it into mProductVO, and then postSaveSKU saves it
 * and queues a ProductTask.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.biz.ProductBiz;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.product.GetProductDetailReq;
import com.torbeno.android.hotshop.domain.product.GetProductDetailResp;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuMappingVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.task.impl.ProductTask;
import com.torbeno.android.hotshop.task.service.TaskBind;
import com.torbeno.android.hotshop.task.service.TaskManager;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.help.ReleaseTypeHelper;
import com.torbeno.android.hotshop.ui.components.datetime.DatetimeMain;
import com.torbeno.android.hotshop.ui.components.datetime.ScreenInfo;
import com.torbeno.android.hotshop.ui.components.datetime.adapter.ArrayWheelAdapter;
import com.torbeno.android.hotshop.ui.components.datetime.listener.OnWheelChangedListener;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.ui.views.PriceEditText;
import com.torbeno.android.hotshop.ui.views.WheelView;
import com.torbeno.android.hotshop.ui.views.drag.DragHorizontalScrollView;
import com.torbeno.android.hotshop.ui.views.drag.DragObject;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.BitmapUtils;
import com.torbeno.android.hotshop.utils.DateUtils;
import com.torbeno.android.hotshop.utils.FileUtil;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * 商品添加/修改Activity
 * 
 */
public class ProductEditActivity extends BaseActivity implements
		BaseActivity.OnNavRightListener, BaseActivity.OnBackListener {

	/**
	 * Upper bound on product images: the add tile passes the picker the number of free slots (this
	 * minus the current count), and preSaveSKU refuses to save above it.
	 */
	private final int MAX_PICTURE_FILES = 50;

	/**
	 * preSaveSKU checks the title only for length, so an empty title still passes.
	 */
	public static final int MAX_TITLE_WORD_NUM = 60;
	/**
	 * A description longer than this blocks saving in preSaveSKU; an empty or blank description is
	 * rejected too.
	 */
	public static final int MAX_DESCRIPTION_WORD_NUM = 10000;

	/**
	 * Scrolled to the bottom after fragment rows are rebuilt, and focused when the image count
	 * check fails.
	 */
	private ScrollView mScrollView;
	/**
	 * Holds DragObjects whose payload is either a ProductImageVO or the String "default" for the
	 * add tile; getProductImageList reads images back from it in the order the user dragged them
	 * into.
	 */
	private DragHorizontalScrollView dragHorizontalScrollView;// 图片
	/**
	 * Server product ID from the "PID" extra; used as the fallback local lookup key in initData
	 * and required by getProductDetail, which does nothing while it is blank.
	 */
	private String mProductID;
	/*
	 * 商品添加/修改/或者草稿的数据库表ID主键
	 */
	private int mProductTID;

	/**
	 * Read from BizCoreDataManager in initPreData; preSaveSKU stops with a tip when the shop or
	 * the user is null.
	 */
	private ShopVO mShopVO;
	private UserInfoVO mUserInfoVO;

	/**
	 * Dialog IDs resolved by onCreateDialog; DIALOG_LOADING is removed by every callback of the
	 * detail request.
	 */
	private final int DIALOG_SAVE = 1001;
	private final int DIALOG_LOADING = 1002;
	private final int DIALOG_RECEIVE_POUNDAGE = 1003;

	/**
	 * Filled by initSkuGroupView when there are SKUs; hidden while the form is in single
	 * price/stock mode.
	 */
	private LinearLayout mProductSKUView;
	private TextView mProductSkuTipTv;// sku描述选项，showmoresku的前item
	
	/**
	 * One row per attached fragment, rebuilt by onProductFragmentsChanged.
	 */
	private LinearLayout mProductFragmentView;
	
	private EditText mProductTitle;
	/** 商品描述 */
	private EditText mProductDesc;
	/** 价格 */
	private PriceEditText mProductPrices;
	/** 库存 */
	private EditText mProductStock;

	/** 商品标签 */
	private EditText mProductTagET;
	/**
	 * Its checked state is copied into the product on save and set from the loaded product in
	 * initDetailView.
	 */
	private ToggleButton mRecommendTB;
	/**
	 * Shown only while currentSkus is empty; onProductSKUsChanged hides it as soon as a SKU list
	 * exists.
	 */
	private View mProductPriceStockView;
	private Button releaseBtn;
	
	/** 保存标签 */
	private final List<String> mTags = new ArrayList<String>();
	/**
	 * Comes from the loaded product or the tag picker result; it is sent back to the tag picker
	 * and stored on the product on save.
	 */
	private CategoryVO mCategoryVo;

	/**
	 * Banner for validation messages: tip() slides it in and a tap slides it out and hides it.
	 */
	private TextView mTipTV;

	/**
	 * Product being edited; initData creates or loads it, a successful detail request replaces it,
	 * and preSaveSKU fills it before postSaveSKU saves it.
	 */
	private ProductVO mProductVO;
	private ProductBiz mProductBiz;
	/**
	 * Read from the "MODE" extra with a default of true; decides whether initData loads a product
	 * and where postSaveSKU goes after a save.
	 */
	private boolean mAddmode = true;
	/**
	 * A ProductStatus string; defaults to ONSALE, set from the loaded status or the release menu,
	 * and written into the product status on save.
	 */
	private String mReleaseType;
	
	/**
	 * Working list for request 200 only: it holds the picked paths, then the compressed ones, and
	 * is cleared once they are appended to the strip.
	 */
	private List<String> mFileList = new ArrayList<String>();
	/** 是否需要验证 */
	private final boolean isNeedValiation = true;
	
	private LayoutInflater inflater;
	
	/**
	 * SKUs returned by the SKU editor; while it is empty the form uses the single price and stock
	 * fields instead.
	 */
	private final List<ProductSkuVO> currentSkus = new ArrayList<ProductSkuVO>();
	/**
	 * 当前的SKU 属性列表
	 */
	private List<ProductSkuMappingVO> mappings = null;

	/**
	 * The single SKU used in single mode: taken from a loaded product with exactly one SKU, or
	 * created in preSaveSKU with spec1 "无".
	 */
	private ProductSkuVO currentSkuVO;
	
	/**
	 * Fragments attached to the product; passed to the fragment list screen and stored on the
	 * product on save.
	 */
	private final List<OuerFragment> currentFragments = new ArrayList<OuerFragment>();
	
	/**
	 * onTagSelect refuses to open the tag picker once the field holds this many words, and
	 * preSaveSKU refuses to save with more than this many tags.
	 */
	private static final int TAG_LIMIT = 5;

	/**
	 * Makes sure mappings has a first (spec1, "尺寸") and second (spec2, "颜色") entry before the SKU
	 * editor opens. When either entry had to be created, both value lists are rebuilt from the
	 * distinct non-blank spec1/spec2 values in skus. Example: SKUs (S, red), (M, null), (S, red)
	 * give spec1 values {S, M} and spec2 values {red}, and the second SKU's spec2 becomes "". When
	 * mappings already has two or more entries, nothing is changed.
	 */
	private void checkAndGenerateMappings(List<ProductSkuVO> skus) {
		// 如果 mappings 为null的话，value需要格式化
		boolean isGenerated = false;
		// A null list is created and flagged, so the two checks below fill it with both entries in
		// one call.
		if (mappings == null) {
			mappings = new ArrayList<ProductSkuMappingVO>();
			isGenerated = true;
		}
		// The checks are sequential, so a list with no entries gets spec1 here and spec2 in the
		// next block.
		if (mappings.size() == 0) {// 如果 第一项为空
			isGenerated = true;
			ProductSkuMappingVO skuMappingVO = new ProductSkuMappingVO();
			skuMappingVO.setSpecKey("spec1");
			skuMappingVO.setSpecName("尺寸");
			mappings.add(skuMappingVO);
		}
		if (mappings.size() == 1) {// 如果 只有一项有值
			isGenerated = true;
			ProductSkuMappingVO skuMapping = new ProductSkuMappingVO();
			skuMapping.setSpecKey("spec2");
			skuMapping.setSpecName("颜色");
			mappings.add(skuMapping);
		}
		// Only a list that was created or padded here is rebuilt; an existing two-entry list keeps
		// its values as they are.
		if (isGenerated) {
			// 为了防止数据格式不同，这里清空并重新生成
			if (mappings.get(0).getMappingValues() == null) {
				mappings.get(0).setMappingValues(new ArrayList<String>());
			}
			if (mappings.get(1).getMappingValues() == null) {
				mappings.get(1).setMappingValues(new ArrayList<String>());
			}
			// The old values are dropped so that both lists hold exactly what the SKUs contain.
			mappings.get(0).getMappingValues().clear();
			mappings.get(1).getMappingValues().clear();
			// 获取已经存在的spec1和spec2值
			HashMap<String, Integer> spec2Map = new HashMap<String, Integer>();
			HashMap<String, Integer> spec1Map = new HashMap<String, Integer>();
			// Using the values as map keys removes duplicates, so each spec value appears once
			// however many SKUs share it.
			for (ProductSkuVO productSkuVO : skus) {
				String spec1 = productSkuVO.getSpec1();
				if (StringUtils.isNotBlank(spec1)) {
					spec1Map.put(spec1, 1);
				}
				String spec2 = productSkuVO.getSpec2();
				if (StringUtils.isNotBlank(spec2)) {
					spec2Map.put(spec2, 1);
				} else {
					// A blank spec2 is stored as "", which initSkuItemView treats as belonging to
					// every spec2 group.
					productSkuVO.setSpec2("");
				}
			}
			// 添加新值
			Set<Map.Entry<String, Integer>> spec1Set = spec1Map.entrySet();

			// HashMap iteration order is not insertion order, so the value order need not follow
			// the SKU order.
			for (Map.Entry<String, Integer> entry : spec1Set) {
				String mappingSpec1 = entry.getKey();
				mappings.get(0).getMappingValues().add(mappingSpec1);
			}
			Set<Map.Entry<String, Integer>> spec2Set = spec2Map.entrySet();
			for (Map.Entry<String, Integer> entry : spec2Set) {
				String mappingSpec2 = entry.getKey();
				mappings.get(1).getMappingValues().add(mappingSpec2);
			}
		}
	}

	/**
	 * Reads "MODE" (default true), "PID" and "PTID" (0 when absent), creates the ProductBiz and
	 * fetches shop, user and inflater; onRestoreInstanceState calls it again so these are reloaded
	 * after a restore.
	 */
	@Override
	protected void initPreData() {
		this.mProductBiz = new ProductBiz(this);
		if (getIntent() != null) {
			Bundle b = getIntent().getExtras();
			if (b != null) {
				mAddmode = b.getBoolean("MODE", true);
				mProductID = b.getString("PID");
				mProductTID = b.getInt("PTID");
			}

		}
		Log.d(TAG, "------> mAddmode=" + mAddmode);

		// 用户信息
		this.mShopVO = BizCoreDataManager.getInstance(this).getShop();
		this.mUserInfoVO = BizCoreDataManager.getInstance(this).getUserInfo();
		this.inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * The right nav gets a drawable and then the "release now" text; tapping it opens the release
	 * type menu through onNavRight.
	 */
	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableLeftNav(true, R.drawable.ic_bar_addproduct);
		enableNormalTitle(true, R.string.shop_product_public);
		setOnNavRightListener(this);
		setOnBackListener(this);
		enableRightNav(true, R.drawable.bg_spinner_unselected);
		enableRightNav(true, R.string.shop_product_release_type_now);
	}

	@Override
	protected void initLayout() {
		this.setContentView(R.layout.activity_product_add_edit);
	}

	/**
	 * Binds the form views; menuClickListener is a field initializer, so it already exists when
	 * ReleaseTypeHelper receives it here.
	 */
	@Override
	protected void initView() {
		this.releaseBtn = (Button) findViewById(R.id.release_btn);
		this.mScrollView = (ScrollView) findViewById(R.id.product_scroll);
		this.dragHorizontalScrollView = (DragHorizontalScrollView) findViewById(R.id.product_img_dhs);
		this.mProductSKUView = (LinearLayout) findViewById(R.id.product_sku_items);
		this.mProductFragmentView = (LinearLayout) findViewById(R.id.product_fragment_items);
		this.mProductSkuTipTv = (TextView) findViewById(R.id.product_sku_tip_tv);
		
		this.mProductTitle = (EditText) findViewById(R.id.product_item_title_et);
		this.mProductDesc = (EditText) findViewById(R.id.product_item_desc_et);

		this.mProductPrices = (PriceEditText) findViewById(R.id.product_item_prices_et);
		this.mProductStock = (EditText) findViewById(R.id.product_item_stock_et);
		this.mProductTagET = (EditText) findViewById(R.id.product_tag_et);
		this.mRecommendTB = (ToggleButton) findViewById(R.id.product_item_recommend_tb);

		this.mTipTV = (TextView) findViewById(R.id.tip_tv);
		this.mProductPriceStockView = this
				.findViewById(R.id.product_item_prices_stock_area);

		
		releaseTypeHelper = new ReleaseTypeHelper(this, menuClickListener);
		// Must follow the findViewById calls, because it configures the strip that was just bound.
		initDragHorizontalScrollView();
	}

	/**
	 * Registers the binder the strip calls for each item view and then calls updateItems(null), so
	 * the strip starts with only the add tile.
	 */
	private void initDragHorizontalScrollView() {
		// One listener shared by every image item; it fades an image in only the first time its
		// URI is displayed, so rebinding the same image later shows no animation.
		SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {

			public List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					if (imageView != null && !StringUtils.isBlank(imageUri)
							&& imageView.getTag() != null
							&& imageView.getTag().equals(imageUri)) {
						// The view tag must equal the loaded URI, so a view that was rebound to
						// another image in the meantime is not animated.
						boolean firstDisplay = !displayedImages
								.contains(imageUri);
						if (firstDisplay) {
							FadeInBitmapDisplayer.animate(imageView, 250);
							displayedImages.add(imageUri);
							System.out.println("===> loading " + imageUri);
						}
					}
				}
			}
		};
		dragHorizontalScrollView.initDatas(
				R.layout.layout_product_image_item,
				new DragHorizontalScrollView.OnViewInitListener() {
					@Override
					public void onViewInit(final View convertView,
							DragObject dObj) {
						final ImageView mItemImageView = (ImageView) convertView
								.findViewById(R.id.product_image_iv);
						final ImageButton mItemImageClose = (ImageButton) convertView
								.findViewById(R.id.product_image_close_ib);

						final Object obj = dObj.getObj();
						// An image item shows a placeholder first, then loads the local path if
						// that file exists, then falls back to the remote URL, and otherwise keeps
						// the placeholder.
						if (obj instanceof ProductImageVO) {// 普通图片
							final ProductImageVO image = (ProductImageVO) obj;
							mItemImageView.setImageResource(R.drawable.defult_img);
							mItemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

							if (!StringUtils.isBlank(image.getPath())) {
								mItemImageView.setTag(image.getPath());
							} else if (!StringUtils.isBlank(image.getImgUrl())) {
								mItemImageView.setTag(image.getImgUrl());
							}
							mItemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							if (!StringUtils.isBlank(image.getPath())) {
								String path = image.getPath();
								File f = new File(path);
								if (f.exists()) {
									if (!path.startsWith("file://")) {
										path = "file://" + image.getPath();
									}
									mImageLoader.displayImage(path,
											mItemImageView, mOptions, listener);
								} else if (!StringUtils.isBlank(image
										.getImgUrl())) {
									mImageLoader.displayImage(image.getImgUrl(),
											mItemImageView, mOptions, listener);
								} else {
									mItemImageView
											.setImageResource(R.drawable.defult_img);
								}
							} else {
								// A remote-only image is requested at twice the view's width: when
								// that width is known, every "480" in the URL is replaced with it,
								// e.g. a 150 px view asks with "300". An unmeasured view (width 0)
								// keeps the URL unchanged.
								String imgUrl = image.getImgUrl();
								if (!StringUtils.isBlank(image.getImgUrl())) {
									ImageViewAware iva = new ImageViewAware(
											mItemImageView);
									int w = iva.getWidth() * 2;
									Log.d(TAG, "------> width=" + w);
									if (w > 0) {
										imgUrl = imgUrl.replace("480",
												String.valueOf(w));
									}
									mImageLoader.displayImage(imgUrl,
											mItemImageView, mOptions,listener);
								} else {
									mItemImageView
											.setImageResource(R.drawable.defult_img);
								}
							}

							mItemImageClose.setVisibility(View.VISIBLE);
							mItemImageClose
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											dragHorizontalScrollView
													.removeViewAndData(convertView);
											if (image != null
													&& !StringUtils.isBlank(image
															.getPath())) {
												try {
													// 删除文件
													String path = image.getPath();
													if (image.getPath()
															.startsWith(
																	"file://")) {
														path = path.replace(
																"file://", "");
													}
													FileUtil.deleteFile(path);
												} catch (Exception e) {
													Log.e("ProductImageAdapter",
															"------> 删除文件失败:"
																	+ e.getMessage());
												}
											}
										}
									});
						} else if (obj instanceof String) {// 加载默认图片-> 添加

							// The add tile has no remove button and always shows the add icon: the
							// null load ends in one of these callbacks, and each of them sets the
							// icon.
							mItemImageClose.setVisibility(View.INVISIBLE);
							mItemImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
							mImageLoader.displayImage(null, mItemImageView,
									mOptions, new SimpleImageLoadingListener() {
										@Override
										public void onLoadingStarted(
												String imageUri, View view) {
											((ImageView) view)
													.setImageResource(R.drawable.add_image_icon);
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											((ImageView) view)
													.setImageResource(R.drawable.add_image_icon);
										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											((ImageView) view)
													.setImageResource(R.drawable.add_image_icon);
										}

									});

							// The "default" tag keeps the shared fade-in listener from matching
							// this view to any image URI.
							mItemImageView.setTag("default");
							mItemImageView
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											// Free slots are counted from the images in the strip,
											// e.g. 48 images let the picker return at most 2; the
											// result arrives as request 200.
											int maxSize = MAX_PICTURE_FILES
													- getProductImageList()
															.size();
											if (maxSize <= 0) {
												AustriaUtil
														.toast(ProductEditActivity.this,
																getString(R.string.common_upload_max_warning));
											} else {
												// 产生一个唯一的临时文件名
												getImageUri();
												IntentManager
														.goPictureActivityForResult(
																ProductEditActivity.this,
																maxSize, 200);
											}
										}
									});
						} else {
							mItemImageView
									.setImageResource(R.drawable.defult_img);
						}
					}
				});
		updateItems(null);
	}

	/**
	 * Adds images after the existing items, leaving the add tile and the current images in place;
	 * a null list appends nothing.
	 */
	private void appendItems(List<ProductImageVO> list) {
		List<DragObject> dList = new ArrayList<DragObject>();
		if (list != null) {
			for (ProductImageVO productImageVO : list) {
				DragObject dObj = new DragObject();
				dObj.setCanDrag(true);
				dObj.setObj(productImageVO);
				dList.add(dObj);
			}
		}
		dragHorizontalScrollView.appendDatas(dList);
	}

	/**
	 * Replaces the whole strip: the non-draggable add tile always comes first, followed by the
	 * given images, so a null list leaves just the tile.
	 */
	private void updateItems(List<ProductImageVO> list) {
		List<DragObject> dList = new ArrayList<DragObject>();
		DragObject defaultDobj = new DragObject();
		defaultDobj.setCanDrag(false);
		defaultDobj.setObj("default");
		dList.add(defaultDobj);
		if (list != null) {
			for (ProductImageVO productImageVO : list) {
				DragObject dObj = new DragObject();
				dObj.setCanDrag(true);
				dObj.setObj(productImageVO);
				dList.add(dObj);
			}
		}
		dragHorizontalScrollView.updateDatas(dList);
	}

	/**
	 * Closes this screen after the default back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Reads items in their order after any dragging and keeps only ProductImageVO payloads, so the
	 * add tile is never counted; the result is never null and its order is the order saved on the
	 * product.
	 */
	private List<ProductImageVO> getProductImageList() {
		List<DragObject> dList = dragHorizontalScrollView.getPostOperateDatas();
		List<ProductImageVO> list = new ArrayList<ProductImageVO>();
		for (DragObject dragObject : dList) {
			if (dragObject.getObj() instanceof ProductImageVO) {
				list.add((ProductImageVO) dragObject.getObj());
			}
		}
		return list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * showDialog creates each of these once per ID and reuses it until removeDialog, which
	 * getProductDetail calls for the loading dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id, final Bundle args) {
		Dialog dialog;
		switch (id) {
		case DIALOG_SAVE:
			// The saving dialog cannot be cancelled by the user.
			dialog = new TipDialog(this, getString(R.string.common_dialog_saveing));
			((TipDialog) dialog).setCancelable(false);
			break;
		case DIALOG_LOADING:
			dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
			break;
		// The fee notice appears when a SKU price exceeds 3000 (the check in preSaveSKU);
		// confirming continues with postSaveSKU and cancelling dismisses the dialog without
		// saving.
		case DIALOG_RECEIVE_POUNDAGE:// 手续费确认
			String tipStr = "您好，交易金额超过3000的部分，我们将收2%的手续费。比如当订单为￥3100时，将收取手续费\n100*2%=￥2。";
			ConfirmDialog confirmDialog = new ConfirmDialog(ProductEditActivity.this,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							postSaveSKU();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissDialog(DIALOG_RECEIVE_POUNDAGE);
						}
					}, tipStr);
			dialog = confirmDialog;
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	/**
	 * Reloads intent extras, ProductBiz, shop and user after state restore.
	 */
	@Override
	public void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);
		initPreData();
	}

	@Override
	protected void initListener() {

		// Release starts validation; nothing is saved unless every check in preSaveSKU passes.
		releaseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preSaveSKU();
			}
		});

		this.mProductTagET.addTextChangedListener(this.mTextWather);
		// 失去焦点时格式化价格
		this.mProductPrices.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View productPrices, boolean focused) {
				// When the price field loses focus its value is rewritten with two decimals and a
				// US '.' separator, e.g. "12.5" becomes "12.50" and an empty field becomes "0.00".
				if (!focused) {
					PriceEditText view = (PriceEditText) productPrices;
					BigDecimal bd = view.getValue();
					if (bd == null) {
						bd = new BigDecimal(0);
					}
					DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));// 格式化小数
					double d = bd.doubleValue();
					view.setText(df.format(d));
				}
			}
		});

		// Tapping the banner plays the slide-out animation and hides the banner only once the
		// animation ends.
		this.mTipTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Animation in = AnimationUtils.loadAnimation(
						ProductEditActivity.this, R.anim.anim_push_top_out2);
				in.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						mTipTV.setVisibility(View.GONE);
					}
				});
				mTipTV.startAnimation(in);
			}
		});

		// Opens the SKU editor (request 205) through the same listener as the SKU preview rows.
		findViewById(R.id.add_sku_tv).setOnClickListener(skuOnClickListener);

		findViewById(R.id.add_fragment_tv).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Hands the current fragments to the fragment list screen; the edited list
						// comes back as request 206.
						IntentManager.goProductFragmentListActivity(ProductEditActivity.this, currentFragments, 206);						
					}
				});
	}

	/**
	 * In edit mode the local primary key PTID is tried first and the PID second; a found product
	 * fills the form at once, and the server detail is then requested in any case. Add mode and a
	 * failed lookup both start from an empty ONSALE product.
	 */
	@Override
	protected void initData() {
		if (!mAddmode) {// 编辑模式
			if (!StringUtils.isBlank(mProductID) || mProductTID > 0) {
				if (mProductTID > 0) {// 获取主键ID获取，图片发布

					mProductVO = mProductBiz.findById(mProductTID);
				}
				if (mProductVO == null && !StringUtils.isBlank(mProductID)) {// 如果以前未获取，获取ID，草稿发布
					mProductVO = mProductBiz.findById(mProductID);
				}
			}
			if (mProductVO != null) {
				initDetailView(this.mProductVO);
			} else {
				this.mProductVO = new ProductVO();
				this.mReleaseType = ProductStatus.ONSALE.toString();
			}
			// The server detail, when it arrives, replaces whatever was loaded locally.
			getProductDetail();
		} else {// 新建商品
			this.mProductVO = new ProductVO();
			this.mReleaseType = ProductStatus.ONSALE.toString();
		}
	}

	/**
	 * Builds one group view per spec2 value, each listing its SKUs through initSkuItemView; a null
	 * or empty value list gives a single group titled "". Tapping a group opens the SKU editor.
	 */
	private void initSkuGroupView(List<String> spec2s, List<ProductSkuVO> skus,
			final ViewGroup layoutSkuTypes) {
		if (layoutSkuTypes != null) {
			if (spec2s == null) {
				spec2s = new ArrayList<String>();
			}
			if (spec2s.size() == 0) {
				spec2s.add("");
			}
			for (final String spec2 : spec2s) {
				View view = inflater.inflate(R.layout.layout_product_sku_type, null);
				TextView skuType = (TextView) view.findViewById(R.id.sku_type_title);
				LinearLayout layoutSkus = (LinearLayout) view.findViewById(R.id.layout_skus);
				LinearLayout addSkuType = (LinearLayout) view.findViewById(R.id.layout_add_sku_type);
				TextView addSku = (TextView) view.findViewById(R.id.add_sku_tv);
				// With a single group whose title is blank or the default type text, the add-type
				// row is hidden.
				if (spec2s.size() == 1	&& (StringUtils.isBlank(spec2) || spec2.equals(getString(R.string.shop_sku_type)) )) {
					addSkuType.setVisibility(View.GONE);
				}
				addSku.setVisibility(View.GONE);	
				skuType.setText(spec2);
				initSkuItemView(spec2,skus, layoutSkus);
				view.setOnClickListener(skuOnClickListener);
				layoutSkuTypes.addView(view);
			}
		}
	}

	/**
	 * Adds read-only preview rows for the SKUs of one spec2 group: a SKU matches when its spec2 is
	 * blank or equal to the group's. Example: for group "red", SKUs (S, red), (M, blue) and (L,
	 * "") give rows S and L, so a blank-spec2 SKU shows in every group.
	 */
	private void initSkuItemView(String spec2, List<ProductSkuVO> skus,
			LinearLayout layoutSkus) {
		for (ProductSkuVO sku : skus) {
			// Null SKUs are skipped.
			if (sku != null
					&& (!StringUtils.isNotBlank(sku.getSpec2()) || sku.getSpec2().equals(spec2))) {
				View view = inflater.inflate(R.layout.layout_product_sku_preview, null);
				ImageView deleteIv = (ImageView) view.findViewById(R.id.product_sku_del);
				TextView type = (TextView) view.findViewById(R.id.product_sku_type_et);
				TextView price = (TextView) view.findViewById(R.id.product_sku_price_et);
				TextView stock = (TextView) view.findViewById(R.id.product_sku_stock_et);
				deleteIv.setVisibility(View.INVISIBLE);
				type.setText(sku.getSpec1());
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));// 格式化小数
				// Prices are shown with two decimals and a US '.' separator, e.g. 9.9 as "9.90".
				price.setText(String.valueOf(df.format(sku.getPrice())));
				stock.setText(String.valueOf(sku.getAmount()));
				type.setOnClickListener(skuOnClickListener);
				price.setOnClickListener(skuOnClickListener);
				stock.setOnClickListener(skuOnClickListener);
				layoutSkus.addView(view);
			}
		}
	}
	/**
	 * Handles the results of the screens opened here; requests without RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Log.e("back", "-----onActivityResult");
		// Request codes match the ones passed when launching: 200 picture picker, 201 tag picker,
		// 205 SKU editor, 206 fragment list, 207 single fragment editor.
		switch (requestCode) {
		case 200:// 拍照
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<String> fileList = data
						.getStringArrayListExtra("FILE_LIST");
				if (fileList != null && fileList.size() > 0) {
					// The first path is taken out only to log its dimensions and is put back at
					// index 0, so the order of the picked paths is unchanged.
					mFileList = fileList;
					String imgPath = mFileList.remove(0);
					int[] infos = BitmapUtils.getImageInfo(imgPath);
					Log.d(TAG, ">>>>>> infos[0]=" + infos[0] + ",=infos[1]"
							+ infos[1]);
					mFileList.add(0, imgPath);

					Log.d(TAG, ">>>>>> 上传的图片数量=" + mFileList.size());
					ArrayList<String> comps = new ArrayList<String>();
					// Each picked image is re-encoded into a new JPEG in app storage named after
					// the current millisecond time; the original file is left in place.
					for (String s : mFileList) {
						int[] values = BitmapUtils.getImageInfo(s);
						Log.d(TAG, ">>>>>> 压缩前的图片宽=" + values[0]);
						Log.d(TAG, ">>>>>> 压缩前的图片高＝" + values[1]);
						Log.d(TAG, ">>>>>> 压缩前的图片大小=" + values[2]);
						try {
							int degree= BitmapUtils.getBitmapDegree(s);
							Log.d(TAG,"------> 图片旋转角度:" + s);
							// 宽和高任意一个超过800时缩放
							File outFile = new File(StorageUtil.getFilePath(
									this, System.currentTimeMillis() + ".jpg"));

							// Decodes at a sample size of the longer side divided by 800 (integer
							// division), e.g. 4000x3000 gives 5 and decodes at 800x600; sides
							// under 1600 give 0 or 1, which BitmapFactory treats as no
							// subsampling.
							BitmapFactory.Options opts = new BitmapFactory.Options();
							int width = values[0];
							int height = values[1];
							if(width>height){
								opts.inSampleSize = width/800;
							}else{
								opts.inSampleSize = height/800;
							}
							Bitmap bm = BitmapFactory.decodeFile(s, opts);
							// Rotates by the degree BitmapUtils reads for the file, so the stored
							// image is upright; the size used below is taken after rotation.
							if(degree>0){
								bm = BitmapUtils.rotateBitmapByDegree(bm, degree);//旋转图片
							}
							
							width = bm.getWidth();
							height = bm.getHeight();
							// When the width is over 800 it is set to 800 and the height follows
							// the same ratio; otherwise a height over 800 is set to 800 and the
							// width follows. Example: 1000x1500 becomes 800x1200, and 600x1200
							// becomes 400x800.
							double dstWidth = 800;
							double dstHeight = 800;
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							double rate = 1;
							if(width >dstWidth){
								Log.d(TAG,"------> width=" + width + ",height=" + height);
								rate = width/dstWidth;
								Log.d(TAG,"------> rate=" + rate);
								dstHeight = height/rate;
								Log.d(TAG,"------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
							}else{
								dstWidth = width;
							}
							if(height>dstHeight){
								Log.d(TAG,"------> width=" + width + ",height=" + height);
								rate = height/dstHeight;
								Log.d(TAG,"------> rate=" + rate);
								dstWidth = width/rate;
								Log.d(TAG,"------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
							}else{
								dstHeight = height;
							}
							Bitmap bmp = Bitmap
									.createScaledBitmap(bm,
											(int) dstWidth, (int) dstHeight, true);
							// Compresses at JPEG quality 90 into memory and writes the bytes over
							// the output file.
							bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
							FileOutputStream fos = new FileOutputStream(outFile,
									false);
							fos.write(stream.toByteArray());
							fos.flush();
							stream.close();
							fos.close();
							System.gc();
							// Only images that were compressed without an exception are added; a
							// failed image is logged and left out of the strip.
							comps.add(outFile.getAbsolutePath());
							values = BitmapUtils.getImageInfo(outFile
									.getAbsolutePath());
							Log.d(TAG, ">>>>>> 压缩后的图片宽=" + values[0]);
							Log.d(TAG, ">>>>>> 压缩后的图片高＝" + values[1]);
							Log.d(TAG, ">>>>>> 压缩后的图片大小=" + values[2]);
							// Both bitmaps are recycled before the next image is decoded to keep
							// memory use down.
							if (bm != null && !bm.isRecycled()) {
								bm.recycle();
							}
							
							if (bmp != null && !bmp.isRecycled()) {
								bmp.recycle();
							}
							System.gc();
						} catch (Exception e) {
							e.printStackTrace();
							Log.d(TAG," compress exception=" + e.getLocalizedMessage());
						}
					}
					// The compressed paths become new image items appended after the existing
					// ones.
					mFileList = comps;
					List<ProductImageVO> list = new ArrayList<ProductImageVO>();
					for (String s : mFileList) {
						ProductImageVO piv = new ProductImageVO();
						piv.setPath(s);
						list.add(piv);
					}
					appendItems(list);
					mFileList.clear();
				}
			}
			break;
		case 201:// 选择的商品标签
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					ArrayList<String> result = data
							.getStringArrayListExtra("RESULT");
					// 获取返回的商品标签
					if (result != null && result.size() > 0) {
						// Chosen tags are appended to the text already in the field, separated by
						// single spaces, e.g. "a" plus [b, c] gives "a b c", and the cursor moves
						// to the end.
						StringBuilder sb = new StringBuilder(this.mProductTagET
								.getText().toString());
						if (sb.length() > 0) {
							sb.append(" ");
						}
						for (int i = 0; i < result.size(); i++) {
							String s = result.get(i);
							Log.d(TAG, ">>>>>> choose tag:" + s);
							sb.append(s);
							if (i < result.size() - 1) {
								sb.append(" ");
							}
						}
						String value = sb.toString();
						this.mTags.addAll(result);// 保存结果
						this.mProductTagET.setText(value);
						this.mProductTagET.setSelection(value.length());
					}
					// The category is replaced on every OK result that has data, even when no tags
					// came back; a missing extra sets it to null.
					this.mCategoryVo = (CategoryVO) data.getSerializableExtra("category");
				}
			}
			break;
		case 205:
			// The SKU editor returns the "skus" and "skumappings" extras, which replace the
			// current SKU list and mappings together.
			if (resultCode == Activity.RESULT_OK) {
				List<ProductSkuMappingVO> mappings  = null;
				List<ProductSkuVO> skus =  null;
				
				Bundle b = data.getExtras();
				if (b != null) {
					skus = (List<ProductSkuVO>) b.get("skus");
					mappings = (List<ProductSkuMappingVO>) b.get("skumappings");
				}
				onProductSKUsChanged(skus,mappings);
			}
			break;
		case 206:
			// The fragment list screen returns the full new list, which replaces the current one.
			if(resultCode == Activity.RESULT_OK){
				List<OuerFragment> fragments = data.getParcelableArrayListExtra("fragments");
				onProductFragmentsChanged(fragments);
			}
			break;
		case 207:
			// The single fragment editor returns one fragment and a "state" (0 when absent),
			// handled by onOperateFragmentResult.
			if(resultCode == Activity.RESULT_OK){
				OuerFragment fragment = (OuerFragment) data.getSerializableExtra("fragment");
				int state = data.getIntExtra("state", 0);
				onOperateFragmentResult(fragment,state);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Works on a copy of the current fragments: the entry with the returned fragment's ID is
	 * removed, and with state 2 the returned fragment is put back at the same position. Example:
	 * [A, B, C] with B returned in state 2 gives [A, B', C], and with any other state gives [A,
	 * C]. An unknown ID leaves the list unchanged; the result is then shown again.
	 */
	private void onOperateFragmentResult(OuerFragment fragment,int state){
		List<OuerFragment>fragments = new ArrayList<OuerFragment>();
		fragments.addAll(currentFragments);
		int position = -1;
		// Only the first entry with a matching ID is handled.
		for (int i = 0; i < fragments.size(); i++) {
			if(fragments.get(i).getId().equals(fragment.getId())){
				position = i;
				fragments.remove(position);
				break;
			}
		}
		if(position!=-1){
			if(state == 2){
				fragments.add(position, fragment);
			}
		}
		onProductFragmentsChanged(fragments);
		
	}
	/**
	 * Replaces currentSkus and mappings and rebuilds the SKU views. A non-empty list shows the SKU
	 * groups and hides the price/stock area, and an empty list does the opposite.
	 */
	private void onProductSKUsChanged(List<ProductSkuVO> skus,List<ProductSkuMappingVO> mappings){
		currentSkus.clear();
		currentSkus.addAll(skus);
		this.mappings = mappings;
		mProductSKUView.removeAllViews();
		if (currentSkus != null && currentSkus.size() != 0) {
			mProductSKUView.setVisibility(View.VISIBLE);
			mProductSkuTipTv.setVisibility(View.VISIBLE);
			mProductPriceStockView.setVisibility(View.GONE);
			List<String> spec2s = null;
			// The spec2 groups come from the second mapping's values, so fewer than two mappings
			// gives a single untitled group.
			if (mappings != null && mappings.size() >= 2) {
				spec2s = mappings.get(1).getMappingValues();
			}
			initSkuGroupView(spec2s, skus,mProductSKUView);

		} else {
			mProductSKUView.setVisibility(View.GONE);
			mProductSkuTipTv.setVisibility(View.GONE);
			mProductPriceStockView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Replaces currentFragments and inflates one row per fragment with its name, description and
	 * first image; tapping a row opens that fragment's editor as request 207.
	 */
	private void onProductFragmentsChanged(List<OuerFragment> fragments){
		currentFragments.clear();
		currentFragments.addAll(fragments);
		mProductFragmentView.removeAllViews();
		if (currentFragments != null && currentFragments.size() != 0) {
			mProductFragmentView.setVisibility(View.VISIBLE);
			for (int i = 0; i < currentFragments.size(); i++) {
				final OuerFragment ouerFragment = currentFragments.get(i);
				View fragmentView = inflater.inflate(R.layout.layout_ouerfragment_item, null);
				ImageView fragmentIv = (ImageView)fragmentView.findViewById(R.id.fragment_iv);
				TextView nameTv = (TextView) fragmentView.findViewById(R.id.name_tv);
				TextView descriptionTv = (TextView) fragmentView.findViewById(R.id.description_tv);

				// The move handle is hidden because rows here cannot be reordered; reordering
				// happens on the fragment list screen.
				fragmentView.findViewById(R.id.move_iv).setVisibility(View.GONE);
				nameTv.setText(ouerFragment.getName());
				descriptionTv.setText(ouerFragment.getDescription());
				mImageLoader.displayImage(ouerFragment.getFirstImgUrl(), fragmentIv, mOptions);
				fragmentView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						IntentManager.goFragmentSaveActivity(ProductEditActivity.this, R.drawable.ic_bar_addproduct, ouerFragment, 207);
					}
				});
				mProductFragmentView.addView(fragmentView);
			}
			// Scrolling is posted so that it runs after the new rows have been laid out and
			// reaches the real bottom.
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		} else {
			mProductFragmentView.setVisibility(View.GONE);
		}
	}

	/**
	 * 选择商品标签
	 * 
	 * @param view
	 */
	public void onTagSelect(View view) {
		// Counts the space-separated words already in the tag field; at TAG_LIMIT or more it shows
		// a warning and focuses the field, otherwise it opens the tag picker with the current
		// category as request 201.
		String value = this.mProductTagET.getText().toString();
		if(!StringUtils.isBlank(value)){
			String[] tags = value.split(" ");
			if (tags.length >= TAG_LIMIT ) {
				AustriaUtil.toast(ProductEditActivity.this, getString(R.string.shop_product_tag_limit_tip,String.valueOf(TAG_LIMIT)));
				this.mProductTagET.requestFocus();
				return;
			}
		}
		IntentManager.goTagActivityForResult(ProductEditActivity.this, false, mCategoryVo ,201);// 获取热门tags
	}

	/**
	 * Opens the SKU editor as request 205, always after checkAndGenerateMappings has made sure
	 * there are two spec entries.
	 */
	private final View.OnClickListener skuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no SKU list yet but a price or stock typed in, the editor is seeded with one
			// SKU built from those fields, e.g. price 9.9 and an empty stock give price 9.9 and
			// amount 0.
			if (currentSkus.size() == 0 && (mProductPrices.getValue() != null || mProductStock.getText().toString().length() != 0)) {
				ProductSkuVO sku = null;
				// A copy of the single-mode SKU keeps its other fields, and its placeholder spec1
				// "无" is cleared so that it is not shown as a real spec value.
				if(currentSkuVO != null){
					sku = ProductSkuVO.copy(currentSkuVO);
					if("无".equals(currentSkuVO.getSpec1())){
						sku.setSpec1("");
					}
				}else{
					sku = new ProductSkuVO();
				}
				List<ProductSkuVO> skus = new ArrayList<ProductSkuVO>();
				skus.add(sku);
				sku.setPrice(mProductPrices.getValue() != null ? mProductPrices.getValue().doubleValue() : 0);
				if (mProductStock.getText().toString().length() != 0) {
					int amount = Integer.valueOf(mProductStock.getText().toString());
					sku.setAmount(amount);
				}else{
					sku.setAmount(0);
				}
				ProductEditActivity.this.checkAndGenerateMappings(skus);
				IntentManager.goProductEditSkuActivityForResult(ProductEditActivity.this, skus, 0
						, ProductEditActivity.this.mappings, 205);
			} else {
				// With an existing SKU list, or with both fields empty, the current list is passed
				// as it is.
				ProductEditActivity.this.checkAndGenerateMappings(currentSkus);
				IntentManager.goProductEditSkuActivityForResult(ProductEditActivity.this,currentSkus
						, null, mappings, 205);
			}
		}
	};

	/**
	 * Short toast with the given text.
	 */
	private void toast(String tip) {
		AustriaUtil.toast(ProductEditActivity.this, tip);
	}

	/**
	 * 提醒
	 * 
	 * @param txt
	 */
	private void tip(final String txt) {
		// Slides the banner in only when it is not already visible, so repeated tips just replace
		// the text.
		submit(new Runnable() {
			@Override
			public void run() {
				if (ProductEditActivity.this.mTipTV.getVisibility() != View.VISIBLE) {
					Animation out = AnimationUtils.loadAnimation(ProductEditActivity.this, R.anim.anim_push_top_in2);
					out.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
							mTipTV.setVisibility(View.VISIBLE);
						}
						@Override
						public void onAnimationRepeat(Animation arg0) {
						}
						@Override
						public void onAnimationEnd(Animation arg0) {
						}
					});
					mTipTV.startAnimation(out);
					mTipTV.setVisibility(View.VISIBLE);
				}
				mTipTV.setText(String.valueOf(txt));
			}
		});
	}

	/**
	 * 检查输入条件是否满足可以保存
	 */
	private void preSaveSKU() {
		// 检测网络
		if (mClient == null) {
			// The checks run in a fixed order and each failure shows a tip and stops: client,
			// images, title length, description, then the single-mode price and stock, tag count,
			// shop and user, and plan time. Fields already copied into mProductVO before a failed
			// check stay set.
			tip(getString(R.string.common_network_unavaiable));
		} else if (getProductImageList() == null
				|| getProductImageList().size() == 0) {// 检测商品图片
			tip(getString(R.string.shop_product_save_image_null));
		} else {
			// At least one image is required, and more than MAX_PICTURE_FILES blocks the save.
			List<ProductImageVO> images = getProductImageList();
			if (images.size() > MAX_PICTURE_FILES) {
				this.mScrollView.requestFocus();
				tip(getString(R.string.shop_product_save_image_over_max,MAX_PICTURE_FILES));
				return;
			}
			String productName = this.mProductTitle.getText().toString();
			if (!StringUtils.isBlank(productName)
					&& productName.length() > MAX_TITLE_WORD_NUM) {
				this.mProductTitle.requestFocus();
				tip(getString(R.string.shop_product_save_title_over_max,MAX_TITLE_WORD_NUM, productName.length()));
			} else {
				String productDesc = this.mProductDesc.getText().toString();
				if (StringUtils.isBlank(productDesc)) {
					this.mProductDesc.requestFocus();
					tip(getString(R.string.shop_product_save_description_null));
				} else if (!StringUtils.isBlank(productDesc) && productDesc.length() > MAX_DESCRIPTION_WORD_NUM) {
					this.mProductDesc.requestFocus();
					tip(getString(R.string.shop_product_save_description_over_max, MAX_DESCRIPTION_WORD_NUM));
				} else {
					List<ProductSkuVO> skus = currentSkus;
					// In single mode a placeholder SKU with spec1 "无" is created once and reused,
					// and the price field must hold a value above zero.
					if (currentSkus.size() == 0) {// 如果没有
						if (currentSkuVO == null) {
							currentSkuVO = new ProductSkuVO();
							currentSkuVO.setSpec1("无");
						}
						// 价格
						BigDecimal bp = this.mProductPrices.getValue();
						if (bp == null) {
							this.mProductPrices.requestFocus();
							tip(getString(R.string.shop_product_save_price_null));
							return;
						} else if (bp.doubleValue() < 0) {
							this.mProductPrices.requestFocus();
							tip(getString(R.string.shop_product_save_price_not_negative));
							return;
						} else if (bp.doubleValue() == 0) {
							this.mProductPrices.requestFocus();
							tip(getString(R.string.shop_product_save_price_not_zero));
							return;
						}
						currentSkuVO.setPrice(bp.doubleValue());

						// 库存
						String stock = this.mProductStock.getText().toString();
						if (StringUtils.isBlank(stock)) {
							this.mProductStock.requestFocus();
							tip(getString(R.string.shop_product_save_stock_null));
							return;
						}
						// Stock is parsed as a decimal, must not be negative and is stored
						// truncated to an int, e.g. "3.7" becomes 3.
						BigDecimal si = new BigDecimal(stock);
						if (si.doubleValue() < 0) {
							this.mProductStock.requestFocus();
							tip(getString(R.string.shop_product_save_stock_not_negative));
							return;
						}
						currentSkuVO.setAmount(si.intValue());
						skus = new ArrayList<ProductSkuVO>();
						skus.add(currentSkuVO);
					}
					// The first SKU's price and amount become the product-level price and amount,
					// e.g. SKUs 19.9/5 and 29.9/3 give price 19.9 and amount 5.
					this.mProductVO.setSkus(skus);
					this.mProductVO.setSkuMappings(this.mappings);
					if (skus != null && skus.size() > 0) {
						
						ProductSkuVO sku = skus.get(0);
						this.mProductVO.setPrice(sku.getPrice());
						this.mProductVO.setAmount(sku.getAmount());
					}
					this.mProductVO.setCategory(mCategoryVo);
					this.mProductVO.setFragments(currentFragments);
					// Tags are the non-blank space-separated words of the field; more than
					// TAG_LIMIT blocks the save.
					String tags = this.mProductTagET.getText().toString();
					List<TagVO> tls = new ArrayList<TagVO>();
					if(!StringUtils.isBlank(tags)){
						tags = tags.trim();
						String[] tagss = tags.split(" ");
						for (String s : tagss) {
							if(!StringUtils.isBlank(s)){
								TagVO tag = new TagVO();
								tag.setTag(s);
								tls.add(tag);
							}
						}
						if( tls.size() > TAG_LIMIT){
							this.mProductTagET.requestFocus();
							tip(getString(R.string.shop_product_tag_input_warning));
							return;
						}
					}
					this.mProductVO.setTags(tls);
					this.mProductVO.setImgs(getProductImageList());
					this.mProductVO.setRecommend(this.mRecommendTB.isChecked());
					if (mShopVO != null) {
						mProductVO.setShopId(mShopVO.getId());
						if (mUserInfoVO != null) {
							this.mProductVO.setUserId(mUserInfoVO.getId());
							this.mProductVO.setStatus(this.mReleaseType);
							// delayAt holds the delay in days from DelayDialog (7, 14, 21 or 30),
							// and the delayed flag is 1 whenever it is non-zero.
							this.mProductVO.setDelayed(delayAt == 0 ? 0 :1 );
							this.mProductVO.setDelayAt(this.delayAt);
							// A scheduled (FORSALE) release needs a plan time later than now;
							// every other status stores 0 as its for-sale time.
							if (this.mReleaseType != null && this.mReleaseType.equals(ProductStatus.FORSALE.toString())) {
								if(this.mReleasePlan <= System.currentTimeMillis()){
									this.tip("计划发布时间必须大于当前时间");
									return;
								}
								this.mProductVO.setForsaleAt(this.mReleasePlan);
							} else {
								this.mProductVO.setForsaleAt(0L);
							}
							String name = this.mProductTitle.getText().toString();
							this.mProductVO.setName(name);
							this.mProductVO.setDescription(productDesc);
							this.mProductVO.setTaskStatus(300);
							// A draft gets a null ID (the existing comment marks this as the
							// insert case), task status 200 instead of 300, and the current time
							// as its update time.
							if (mProductVO.getStatus().equals(ProductStatus.DRAFT.toString())) {
								this.mProductVO. setId(null);// id == null or '' then to insert
								this.mProductVO.setTaskStatus(200);
								this.mProductVO.setUpdatedAt(System.currentTimeMillis());
							}
							// Any SKU priced above 3000 triggers the fee notice; a price of
							// exactly 3000 does not.
							boolean tipReceivePoundage = false;
							for (ProductSkuVO sku : skus) {
								if ( sku.getPrice() > 3000) {
									tipReceivePoundage = true;
									break;
								}
							}
							// The flag is set before the dialog is shown, so the notice appears at
							// most once per activity and later saves go straight to postSaveSKU.
							if (tipReceivePoundage && !isTipReceivePoundaged ) {
								isTipReceivePoundaged = true;
								this.showDialog(DIALOG_RECEIVE_POUNDAGE);
							} else {
								postSaveSKU();
							}
						} else {
							tip("用户信息不能为空");
						}
					} else {
						tip("店铺信息不能为空");
					}
				}
			}
		}
	}

	/**
	 * Set once the fee notice has been shown on this screen.
	 */
	private boolean isTipReceivePoundaged = false;
	/**
	 * Saves mProductVO through ProductBiz and, if a task binding exists, queues a ProductTask. Add
	 * mode opens the product manager on the tab matching the status (draft, plan or online). Edit
	 * mode hands the product back to the caller with RESULT_OK. A failed save shows a toast and
	 * keeps the screen open.
	 */
	private void postSaveSKU() {
		if(this.mProductBiz.save(this.mProductVO)){
			Log.d(TAG, "------> should to start task");
			toast(getString(R.string.shop_product_save_success_title));
			// 提交任务,产品发布
			if (TaskManager.getInstance(this).getTaskBind() != null) {
				TaskBind taskBind = TaskManager.getInstance(this).getTaskBind();
				taskBind.add(new ProductTask(getAppApplication(), mClient));
			}
			if(this.mAddmode){
				AustriaUtil.trackCustomEvent(this,EStatEvent.STAT_EVENT_RELEASEPRODUCT);			

				String tag;
				if (mProductVO.getStatus().equals(ProductStatus.DRAFT.toString())) {// 草稿箱
					tag = "draft";
				} else if (mProductVO.getStatus().equals(ProductStatus.FORSALE.toString())) {// 计划,全部
					tag = "plan";
				} else {// 销售中
					tag = "online";
				}
				Intent intent = new Intent(this, ProductManagerActivity.class);
				intent.putExtra("current_tag", tag);
				startActivity(intent);
				finish();
			}else{
				Intent intent = new Intent(this, ProductDetailActivity.class);
				intent.putExtra("PRODUCT", mProductVO);
				setResult(Activity.RESULT_OK,  intent);
				finish();
			}		
		}else{	
			toast(getString(R.string.shop_product_publish_failure_title));
		}		
	}
	
	/**
	 * 获取商品详细
	 */
	private void getProductDetail() {
		// Runs only with a client, a non-blank product ID and a connection; the result is handled
		// in Runnables passed to submit, and every callback removes the loading dialog.
		if (mClient != null && !StringUtils.isBlank(mProductID) && isConnected) {
			this.showDialog(DIALOG_LOADING);
			GetProductDetailReq req = new GetProductDetailReq();
			req.setProductId(mProductID);
			mClient.getProductDetail(req,
					new AustriaAsynchResponseHandler(mClient) {
						@Override
						public void onSuccess(final int status, Header[] headers, final byte[] body) {
							super.onSuccess(status, headers, body);
							Runnable r = new Runnable() {
								@Override
								public void run() {
									removeDialog(DIALOG_LOADING);
									if (body != null && body.length > 0) {
										String json = new String(body);
										Log.d(TAG, ">>>>>> ProductEditActivity.getDetail.json="
												+ json);
										// Only error code 200 with data replaces the product;
										// other codes, an unparsable response or an empty body end
										// in a failure toast with the form left as it is.
										GetProductDetailResp resp = mGson.fromJson(json,GetProductDetailResp.class);
										if (resp != null) {
											switch (resp.getErrorCode()) {
											case 200:// ok
												if (resp.getData() != null) {																																			
													ProductVO pv = resp.getData();
													pv.setTaskStatus(200);// 同步成功
													// A positive local pid from the loaded product is
													// copied onto the server copy, so the save below
													// stays tied to the same local record.
													if(mProductVO.getPid()>0){
														pv.setPid(mProductVO.getPid());
													}
													mProductVO = pv;
													mProductBiz.save(mProductVO);
													initDetailView(mProductVO);
												} else {
													toast(getString(R.string.product_detail_get_failure,getString(R.string.common_error_info_tip,resp.getMoreInfo())));
												}
												break;
											default:// 错误提示对话框
												toast(getString(R.string.product_detail_get_failure,getString(R.string.common_error_info_tip,resp.getMoreInfo())));
												break;
											}
										} else {
											toast(getString(R.string.product_detail_get_failure,getString(R.string.common_error_info_tip, getString(R.string.server_no_response))));
										}
									} else {
										toast(getString(R.string.product_detail_get_failure,getString(R.string.common_error_info_tip, getString(R.string.server_no_response))));
									}
								}
							};
							submit(r);
						}
						@Override
						public void onFailure(final int status, Header[] headers, byte[] body, Throwable e) {
							super.onFailure(status, headers, body, e);
							Runnable r = new Runnable() {
								@Override
								public void run() {
									removeDialog(DIALOG_LOADING);																		
									// A failed request shows the status code and closes the
									// screen.
									toast(getString(R.string.product_detail_get_failure,getString(R.string.common_error_code_tip, status)));
									//结束这个Activity
									finish();
								}
							};
							submit(r);
						}

						@Override
						public void onFinish() {															
							Runnable r = new Runnable() {
								@Override
								public void run() {
									Log.d(TAG, "------> onFinish");
									removeDialog(DIALOG_LOADING);
								}
							};
							submit(r);
						}
					});
		}
	}
	
	/**
	 * 初始化商品信息
	 * 
	 * @param pv
	 *            商品信息
	 */
	private void initDetailView(ProductVO pv) {
		// Fills the form from pv. The server-side lists (product images, tags, SKUs, SKU mappings)
		// are preferred and copied into the fields that saving uses (imgs, skus, skuMappings), so
		// a later save carries them.
		this.delayAt = pv.getDelayAt();
		this.mCategoryVo = pv.getCategory();
		List<ProductImageVO> images = null;
		if (pv.getProductImages() != null) {
			images = new ArrayList<ProductImageVO>();
			for (ProductImageVO piv: pv.getProductImages()) {
				images.add(piv);
			}
			pv.setImgs(images);
		} else if (pv.getImgs() != null) {
			images = pv.getImgs();
		}
		// The strip is replaced only when there are images; otherwise its current items stay.
		if (images != null && images.size() > 0) {
			updateItems(images);
		}
		if (!StringUtils.isBlank(pv.getDescription())) {
			this.mProductDesc.setText(String.valueOf(pv.getDescription()));
		}
		if (!StringUtils.isBlank(pv.getName())) {
			this.mProductTitle.setText(pv.getName());
		}
		Log.d("发布类型", String.valueOf(pv.getStatus()));
		// A non-zero delay shows the delay label on the right nav; otherwise the label follows the
		// stored status, and a blank status falls back to ONSALE.
		if (!StringUtils.isBlank(pv.getStatus())) {
			this.mReleaseType = pv.getStatus();
			if(delayAt != 0){
				enableRightNav(true, R.string.shop_product_release_delay);
			}else{
				enableRightNav(true, releaseTypeHelper.getMenuText(mReleaseType));
			}
		} else {
			this.mReleaseType = ProductStatus.ONSALE.toString();
		}
		// A missing for-sale time becomes 0, which plan2Release reads as no plan and starts from
		// the current time plus one hour.
		if (pv.getForsaleAt() != null) {
			this.mReleasePlan = pv.getForsaleAt();
		} else {
			this.mReleasePlan = 0L;
		}
		List<TagVO> tags = new ArrayList<TagVO>();
		if (pv.getProductTags() != null) {
			for (TagVO tv : pv.getProductTags()) {
				tags.add(tv);
			}
		} else if (pv.getTags() != null) {
			tags = pv.getTags();
		}
		// Tags are joined with single spaces; a blank tag adds no text but still adds its
		// separator.
		if (tags != null && tags.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < tags.size(); i++) {
				TagVO tag = tags.get(i);
				if (tag != null && !StringUtils.isBlank(tag.getTag())) {
					sb.append(tag.getTag());
				}
				if (i < tags.size() - 1) {
					sb.append(" ");
				}
			}
			this.mProductTagET.setText(sb.toString());
		}
		if (pv.getRecommend()) {
			this.mRecommendTB.setChecked(pv.getRecommend());
		}else{
			this.mRecommendTB.setChecked(false);
		}
		
		if (pv.getProductSkuMappings() != null) {
			List<ProductSkuMappingVO> productMappings = new ArrayList<ProductSkuMappingVO>();
			for (ProductSkuMappingVO productSkuMappingVO : pv.getProductSkuMappings()) {
				productMappings.add(productSkuMappingVO);
			}
			pv.setSkuMappings(productMappings);
		}
		List<ProductSkuVO> skus = null;
		if (pv.getProductSkus() != null) {
			skus = new ArrayList<ProductSkuVO>();
			for (ProductSkuVO psv : pv.getProductSkus()) {
				skus.add(psv);
			}
			pv.setSkus(skus);
		} else {
			skus = pv.getSkus();
		}
		
		// Mappings are taken from the product and padded to two entries; a product with more than
		// two is refused with a toast and the screen is closed.
		this.mappings = pv.getSkuMappings();
		this.checkAndGenerateMappings(skus);
		if (mappings != null && mappings.size() > 2) {
			AustriaUtil.toast(this, "该商品不支持编辑,请在PC端处理或者升级客户端");
			finish();
		}
		// SKU views are cleared before onProductSKUChanged adds them, because this method runs
		// again when the server detail arrives.
		if (skus != null && skus.size() > 0) {
			if (this.mProductSKUView.getChildCount() > 0) {
				this.mProductSKUView.removeAllViews();
			}
			onProductSKUChanged(pv);
		}
		
		
		List<OuerFragment> fragments = pv.getFragments();
		// Fragment rows are rebuilt the same way, and only when the product has fragments.
		if(fragments != null && fragments.size() > 0){
			if (this.mProductFragmentView.getChildCount() > 0) {
				this.mProductFragmentView.removeAllViews();
			}
			onProductFragmentsChanged(fragments);
		}	
	}
	/**
	 * More than one SKU switches to the SKU list view. Exactly one SKU becomes currentSkuVO and
	 * fills the price and stock fields, with the price in two decimals above zero and "0"
	 * otherwise, and the stock as a whole number above zero and "0" otherwise. With no SKUs, any
	 * earlier currentSkuVO keeps filling the fields.
	 */
	private void onProductSKUChanged(ProductVO pv){
		if(pv != null ){
			List<ProductSkuVO> list = new ArrayList<ProductSkuVO>();
			if (pv.getProductSkus() != null) {
				for (ProductSkuVO psv : pv.getProductSkus()) {
					list.add(psv);
				}
			} else if (pv.getSkus() != null) {
				list = pv.getSkus();
			}
			if(list != null && list.size() > 1){
				
				onProductSKUsChanged(list,pv.getSkuMappings());
			}else{
				if(list != null && list.size() > 0 ){
					this.currentSkuVO = list.get(0);
				}
				if (this.currentSkuVO != null) {
					if(this.currentSkuVO.getPrice() > 0){
						DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));//格式化小数
						this.mProductPrices.setText(df.format(this.currentSkuVO.getPrice()));
					} else {
						this.mProductPrices.setText(String.valueOf("0"));			
					}
					if (this.currentSkuVO.getAmount() > 0) {
						DecimalFormat df = new DecimalFormat("#0");//格式化小数
						this.mProductStock.setText(df.format(this.currentSkuVO.getAmount()));
					} else {
						this.mProductStock.setText(String.valueOf(0));
					}
				}
			}
		}
	}
	/**
	 * Builds the path of the fixed temporary picture file in app storage and prepares its folder.
	 */
	private Uri getImageUri() {
		File file = new File(StorageUtil.getFilePath(this, PICTURE_TMP_NAME));
		StorageUtil.createFileDir(this, PICTURE_TMP_NAME);
		return Uri.fromFile(file);
	}

	@Override
	public void onBack() {
		finish();
	}

	private static final String PICTURE_TMP_NAME = "picture_temp_name.jpg";

	/**
	 * Shows the release type menu anchored to the right nav button.
	 */
	@Override
	public void onNavRight() {
		releaseTypeHelper.showMenu(getRightNav());
	}

	/**
	 * The tapped item's tag text becomes the right nav label. The delay option keeps the ONSALE
	 * status and opens DelayDialog; any other option clears the delay, maps the text to a release
	 * type and, for FORSALE, opens the date-time picker.
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			releaseTypeHelper.dismissMenu();//关闭菜单
			String menuStr = (String) v.getTag();
			enableRightNav(true, menuStr);
			if(releaseTypeHelper.isDelayRelease(menuStr)){//延时发货
				mReleaseType = ProductStatus.ONSALE.toString();
				delayRelease();
			}else{
				delayAt = 0;
				mReleaseType = releaseTypeHelper.getReleaseType(menuStr);
				if (!StringUtils.isBlank(mReleaseType) && mReleaseType.equals(ProductStatus.FORSALE.toString())) {
					plan2Release();
				}
			}
		}
	};
	/**
	 * Planned release time in epoch milliseconds; 0 means no plan has been picked.
	 */
	private long mReleasePlan = 0;

	/**
	 * Delay in days: 0 for none, otherwise 7, 14, 21 or 30 as set by DelayDialog.
	 */
	private int delayAt = 0;
	private ReleaseTypeHelper releaseTypeHelper;

	private void delayRelease() {
		DelayDialog dialog = new DelayDialog(this);
		dialog.show();
	}
	
	/**
	 * Wheel dialog for the delay: each of the four items maps to 7, 14, 21 or 30 days and is
	 * written to delayAt as soon as the wheel changes, with no separate confirm step.
	 */
	class DelayDialog extends Dialog implements DialogInterface.OnDismissListener{
		private final Context context;

		DatetimeMain dateTimeView;
		
		public DelayDialog(Context context) {
			super(context,R.style.MyDialogStyle);
			this.context = context;
			setOnDismissListener(this);
			initView();
		}
		private void initView(){
			View contentView = LayoutInflater.from(context).inflate(R.layout.layout_product_delay, null);
			WheelView dateTimeView = (WheelView) contentView.findViewById(R.id.delay_dv);
			String[] strs ={"一周内发货","二周内发货","三周内发货","一个月发货"};
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(strs);
			 
			dateTimeView.setAdapter(adapter);
			
			dateTimeView.setCyclic(false);
			// Opening the dialog with no delay sets 7 days at once, so closing it without touching
			// the wheel still leaves a 7-day delay.
			if(delayAt == 0){
				delayAt = 7;
			}
			switch (delayAt) {
			case 7:
				dateTimeView.setCurrentItem(0);
				break;
			case 14:
				dateTimeView.setCurrentItem(1);
				break;
			case 21:
				dateTimeView.setCurrentItem(2);
				break;
			case 30:
				dateTimeView.setCurrentItem(3);
				break;
			default:
				break;
			}
			dateTimeView.addChangingListener(new OnWheelChangedListener() {
				
				@Override
				public void onChanged(View wheel, int oldValue, int newValue) {
					switch (newValue) {
					case 0:
						delayAt = 7;
						break;
					case 1:
						delayAt = 14;
						break;
					case 2:
						delayAt = 21;
						break;
					case 3:
						delayAt = 30;
						break;
					default:
						break;
					}
				}
			});
			
			this.setContentView(contentView);
		}
		@Override
		public void onDismiss(DialogInterface dialog) {
		}
	}
	
	/**
	 * Opens a non-cancellable date-time picker that starts from the saved plan time, or from now
	 * plus one hour when there is none, with years from that year to ten years later. OK parses
	 * the picked "yyyy-MM-dd HH:mm" time into mReleasePlan and sets FORSALE; preSaveSKU later
	 * rejects a time that is not in the future.
	 */
	private void plan2Release() {
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.component_datetime, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final DatetimeMain mDatetimeMain = new DatetimeMain(timepickerview,true);
		mDatetimeMain.screenheight = screenInfo.getHeight();
		
		Calendar calendar = Calendar.getInstance();
		if (mReleasePlan > 0) {
			Date date = new Date(mReleasePlan);
			calendar.setTime(date);
		}
		int year = calendar.get(Calendar.YEAR);
		DatetimeMain.setSTART_YEAR(year);
		DatetimeMain.setEND_YEAR(year + 10);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		Log.d(TAG, ">>>>>> mReleasePlan=" + mReleasePlan);
		if (mReleasePlan == 0) {// 第一次进入获取当前系统时间+1小时
			hour = calendar.get(Calendar.HOUR_OF_DAY) + 1;
		} else {
			hour = calendar.get(Calendar.HOUR_OF_DAY);
		}
		mDatetimeMain.initDateTimePicker(year, month, day, hour, min);
		new AlertDialog.Builder(this)
				.setView(timepickerview)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.common_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								removeDialog(which);
								Date date = DateUtils.parseDate(mDatetimeMain
										.getTime(), "yyyy-MM-dd HH:mm");
								ProductEditActivity.this.mReleaseType = ProductStatus.FORSALE
										.toString();
								ProductEditActivity.this.mReleasePlan = date
										.getTime();
							}
						}).show();
	}

	/**
	 * Attached to the tag field in initListener; onTextChanged splits the text into non-blank
	 * words each time it changes.
	 */
	private final TextWatcher mTextWather = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence cs, int start, int before,
				int count) {
			String s = cs.toString();
			String[] ss = s.trim().split(" ");
			List<String> tags = new ArrayList<String>();
			for (String ts : ss) {
				if (!StringUtils.isBlank(ts)) {
					tags.add(ts);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence cs, int pos, int arg2,
				int arg3) {
		}

		@Override
		public void afterTextChanged(Editable edit) {
		}
	};

}
