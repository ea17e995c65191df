/*
 * Publishes a product through a chain of asynchronous steps: pending local images are uploaded one
 * at a time, then the product is sent to the server, and after that its fragment ids are saved.
 * The constructor splits the product's images, skus, sku mappings, tags and fragments into lists
 * that every later step shares. startUploadImage drives the chain and is re-entered from each
 * upload's finish callback, moving a shared index forward until every pending image has been
 * handled. Each outcome goes to the IProductTask through progress, success, failure or next, and
 * state in between is stored with ProductBiz.save.
 */
package com.torbeno.android.hotshop.biz.transaction;

import android.util.Log;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.biz.ProductBiz;
import com.torbeno.android.hotshop.domain.ouerfragment.ProductFragmentSaveReq;
import com.torbeno.android.hotshop.domain.product.AddProductReq;
import com.torbeno.android.hotshop.domain.product.GetProductDetailResp;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageResp;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuMappingVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;
import com.torbeno.android.hotshop.http.IHttpRespCode;
import com.torbeno.android.hotshop.http.IHttpRespListener;
import com.torbeno.android.hotshop.http.bizInterface.HttpLoader;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.NetworkClient;
import com.torbeno.android.hotshop.network.parser.IResponseParser;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;
import com.torbeno.android.hotshop.task.IProductTask;
import com.torbeno.android.hotshop.utils.FileUtil;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 包名: com.torbeno.android.hotshop.biz.transaction
 * 描述: 发布商品事务
 */
public class ProductReleaseTransaction implements IHttpRespCode {

	private static final String TAG = ProductReleaseTransaction.class.getSimpleName();
	
	private HttpLoader httpLoader;
	
	private final IProductTask productTask;

	private final NetworkClient httpClient;
	
	private final ProductBiz productBiz;

	private final IResponseParser parser;
	
	private ProductVO productVO;
	
	/**
	 * imgIds and imgs hold the images that count as uploaded; initData seeds them and each
	 * successful upload appends to them, and saveProduct sends imgIds as the product's image ids.
	 */
	private final List<String> imgIds = new ArrayList<String>();
	private final List<ProductImageVO> imgs = new ArrayList<ProductImageVO>();
	private final List<ProductSkuVO> skus = new ArrayList<ProductSkuVO>();
	private final List<ProductSkuMappingVO> mappings = new ArrayList<ProductSkuMappingVO>();
	private final List<TagVO> tags = new ArrayList<TagVO>();
	private final List<OuerFragment> fragments = new ArrayList<OuerFragment>();
	
	/** 本地待上传的图片 */
	private final List<ProductImageVO> list = new ArrayList<ProductImageVO>();
	/**
	 * Index into the pending list of the next image to handle; mUploadImageSize is fixed to that
	 * list's size when the object is built and never changes.
	 */
	private int mCurrentUploadImageIndex = 0;
	private int mUploadImageSize = 0;
	
	/**
	 * 创建一个新的实例 ProductReleaseTransaction. 
	 *
	 */
	public ProductReleaseTransaction(final IProductTask task, final NetworkClient client, final ProductBiz biz, final ProductVO vo) {
		this.productTask = task;
		this.httpClient = client;
		this.productVO = vo;
		this.productBiz = biz;
		this.parser = new JsonResponseParser();
		
		// Runs in the constructor, so the pending list and its size are settled before any upload
		// starts.
		initData();
	}
	
	/**
	 * 初始化数据
	 *
	 * @return void
	 */
	private void initData() {
		if(productVO.getProductFragments() != null) {
			for(OuerFragment vo : productVO.getProductFragments()) {
				fragments.add(vo);
			}
			// productVO is pointed at this class's own list, so later changes to fragments are
			// seen through productVO too.
			productVO.setFragments(fragments);
		}
		
		if(productVO.getProductImages() != null) {
			for(ProductImageVO piv : productVO.getProductImages()) {
				//本地图片
				if(piv != null && !StringUtils.isBlank(piv.getPath()) && StringUtils.isBlank(piv.getImg())) {
					list.add(piv);
				}
				// An image can land in both lists: it is pending when it has a path but no img,
				// and it counts as uploaded when it has an img or status 200.
				if(!StringUtils.isBlank(piv.getImg()) || piv.getStatus() == 200) {//一张已上传成功的图片
					imgIds.add(piv.getImg());
					imgs.add(piv);
				}
			}
			mUploadImageSize = list.size();
			// productVO's images become the pending list here, until saveProduct swaps in the
			// uploaded list.
			productVO.setImgs(list);
		}
		
		if(productVO.getProductSkus() != null) {
			for(ProductSkuVO psv : productVO.getProductSkus()) {
				skus.add(psv);
			}
			productVO.setSkus(skus);
		}
		
		if(productVO.getProductSkuMappings() != null) {
			for(ProductSkuMappingVO psmv : productVO.getProductSkuMappings()) {
				mappings.add(psmv);
			}
			productVO.setSkuMappings(mappings);
		}
		
		if(productVO.getProductTags() != null) {
			for(TagVO tv : productVO.getProductTags()) {
				tags.add(tv);
			}
			productVO.setTags(tags);
		}
	}
	
	/**
	 * 发布商品成功之后,接着保存片段信息
	 *
	 * @return void
	 */
	private void saveProductFragment() {
		if(!checkArgs()) {
			return;
		}
		
		// Fragment ids are sent in the same order as the fragments in the product.
		List<String> fragmentIds = new ArrayList<String>();
		for(OuerFragment ouerFragment : fragments) {
			fragmentIds.add(ouerFragment.getId());
		}
		
		final ProductFragmentSaveReq req = new ProductFragmentSaveReq();
		req.setProductId(productVO.getId());
		req.setFragmentIds(fragmentIds);
		req.prepare();
		HttpLoader.getDefault(AppApplication.getInstance()).saveProductFragment(req, 0, new IHttpRespListener() {

			@Override
			public void onResponse(int resultCode, Object jsonObject, int totalSize, Object userData) {
				Log.v(TAG, "onResponse()::code=" + resultCode + " ,jsonObject=" + (jsonObject == null? "null" : jsonObject.toString()) + ",reqCode=" + totalSize + ", userData=" + userData);
				
				// Code 0 only reports progress with status 100 and 1 reports success. Codes 2 to 4
				// report failure but keep status 200, because the product itself was already
				// published. Any other code gets no callback.
				switch (resultCode) {
				case 0:
					productVO.setTaskStatusDetail("正在保存片段信息");
					productVO.setTaskStatus(100);
					productTask.progress(productVO);
					break;
				case 1:
					Log.d(TAG, "------> 发布商品成功");
					
					productVO.setTaskStatusDetail("商品发布成功");
					productVO.setTaskStatus(200);
					productTask.success(productVO);
					break;
				case 2:
				case 3:
				case 4:
					Log.d(TAG, "------> 商品发布成功,片段保存失败");
					
					productVO.setTaskStatusDetail("商品发布成功，片段保存失败!");
					productVO.setTaskStatus(200);
					productTask.failure(productVO);
					break;
				default:
					break;
				}
			}
		}, null);
	}
	
	/**
	 * 执行真正的发布商品
	 *
	 * @return void
	 */
	public void saveProduct() {
		if(!checkArgs()) {
			return;
		}
		
		// Publishing needs at least one sku and one uploaded image. Otherwise the task fails with
		// status 400 and no request is sent.
		if(skus == null || skus.size() <= 0 || imgs == null || imgs.size() <= 0) {
			productVO.setTaskStatus(400);
			productTask.failure(productVO);
			return;
		}
		
		// productVO may still hold the pending image list from initData, so the uploaded lists are
		// put back before the request is built.
		productVO.setSkus(skus);
		productVO.setImgs(imgs);
		if(tags != null) productVO.setTags(tags);
		
		AddProductReq req = new AddProductReq();
		req.setDescription(productVO.getDescription());
		req.setForsaleDate(productVO.getForsaleAt());
		if(!StringUtils.isBlank(productVO.getId())) req.setId(productVO.getId());
		req.setImgs(imgIds);
		if(!StringUtils.isBlank(productVO.getName())) req.setName(productVO.getName());
		// The boolean recommend flag is sent as 1 or 0.
		req.setRecommend(productVO.getRecommend() ? 1 : 0);
		req.setShopId(productVO.getShopId());
		req.setUserId(productVO.getUserId());
		req.setSkus(skus);
		req.setSkuMappings(mappings);
		req.setTags(tags);
		req.setStatus(productVO.getStatus());
		// The delay fields are sent only when delayed equals 1; any other value leaves them out of
		// the request.
		if(productVO.getDelayed() == 1) {
			req.setDelayed(productVO.getDelayed());
			req.setDelayAt(productVO.getDelayAt());
		}
		if(productVO.getCategory() != null) req.setCategory(productVO.getCategory().getId());
		req.prepare();
		httpClient.addProducts(req, new AustriaAsynchResponseHandler(httpClient) {
			
			// Set only in onSuccess and read in onFinish, so the next step is chosen in one place
			// whether the request succeeded or failed.
			private boolean isSuccess = false;
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				if(responseBody != null && responseBody.length > 0) { //发布成功，获得返回的商品详情信息
					String json = new String(responseBody);
					Log.d(TAG, "json=" + json);
					GetProductDetailResp resp = (GetProductDetailResp) parser.fromJson(json, GetProductDetailResp.class);
					if(resp != null && resp.getErrorCode() == 200) { //发布成功
						// Local files are deleted while productVO is still the local record, whose
						// images carry the file paths, before it is replaced by the server copy.
						deleteLocalImages(productVO);
						isSuccess = true;
						
						ProductVO product = resp.getData();
						// The local pid is copied onto the product returned by the server, so the
						// replaced productVO still links to its local record.
						int pid = productVO.getPid();
						product.setPid(pid);
						productVO = product;
						productVO.setId(product.getId());
						productVO.setTaskStatusDetail("商品发布成功");
						productVO.setTaskStatus(200);
					} else {
						//发布商品失败
						productVO.setTaskStatus(400);
					}
				} else {
					//发布商品失败
					productVO.setTaskStatus(400);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				
				//发布商品失败
				productVO.setTaskStatus(400);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				
				if(isSuccess) {
					Log.d(TAG, "------> 发布商品成功,需要保存片段信息");
					saveProductFragment();
				} else {
					Log.d(TAG, "------> 商品发布失败");
					productTask.failure(productVO);
				}
			}
		});
	}
	
	/**
	 * 开始依次上传图片
	 * 1.如果没有上传图片,则直接发布商品
	 * 2.如果有且图片没有全部上传成功,则先保存图片未上传信息,并执行照片上传
	 * 3.如果有且图片全部上传成功,则直接发布商品
	 *
	 * @return void
	 */
	public void startUploadImage() {
		Log.d(TAG, "------> startUploadImage");
		if(!checkArgs()) {
			productTask.next();
			return;
		}
		
		// For example, with 3 pending images, indexes 0 to 2 are uploaded first; once the index
		// reaches 3, which is greater than 2, the product is stored and published. If that local
		// save fails, the task gets next() and the product is not published.
		if(mUploadImageSize <= 0 || mCurrentUploadImageIndex > (mUploadImageSize - 1)) { //本地没有待上传的图片或者全部图片已经上传成功
			productVO.setTaskStatusDetail("正在保存商品信息");
			boolean saved = productBiz.save(productVO);
			if(saved) { //保存成功,直接发布商品
				saveProduct();
			} else {
				productTask.next();
			}
			return;
		}
		
		//图片需要上传
		productVO.setTaskStatusDetail("正在上传第" + (mCurrentUploadImageIndex + 1) + "张图片...");
		try {
			// The product is stored before each image so that edits to its text are kept even if
			// the upload chain stops.
			productBiz.save(productVO); //保存文字描述的更新信息
			
			ProductImageVO piv = list.get(mCurrentUploadImageIndex);
			// An image already at status 200 or 100 is skipped by a direct recursive call that
			// does not wait for any network reply.
			if (piv.getStatus() == 200 || piv.getStatus() == 100) {// 如果已经上传成功
				// 进行下一个图片上传
				mCurrentUploadImageIndex++;
				startUploadImage();
			} else {
				productTask.progress(productVO);
				upload(piv);
			}
		} catch (Exception e) {
			// Exceptions are only logged, so the task gets no callback and the chain stops here.
			Log.e(TAG, "------> startUploadImage exception", e);
		}
	}
	
	/**
	 * 上传图片
	 *
	 * @return void
	 */
	public void upload(final ProductImageVO piv) {
		// A blank path returns without moving the index or calling the task.
		if(StringUtils.isBlank(piv.getPath())) {
			return;
		}
		
		UploadImageReq req = new UploadImageReq();
		req.setFile(piv.getPath());
		// prepare reports whether a file parameter was added. If it was not, the image is marked
		// as failed and the chain moves on at once.
		boolean hasFileParams = req.prepare();
		if(hasFileParams) {
			httpClient.upoadImage(req, new AustriaAsynchResponseHandler(httpClient) {
				private boolean isSuccess = false;
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					
					if(responseBody != null) {
						String json = new String(responseBody);
						UploadImageResp resp = (UploadImageResp) parser.fromJson(json, UploadImageResp.class);
						if(resp != null && resp.getErrorCode() == 200) {
							List<UploadImageVO> list = (List<UploadImageVO>) resp.getData();
							// A non-200 error code marks the image 400, while a null body or an
							// empty data list leaves its status unchanged.
							if (list != null && list.size() > 0) {
								// Only the first returned entry is used, and its filename becomes
								// the image URL and the image id sent with the product.
								UploadImageVO uivo = list.get(0);
								piv.setImgUrl(uivo.getFilename());
								piv.setImg(uivo.getFilename());
								piv.setStatus(200);
								imgs.add(piv);
								imgIds.add(piv.getImg());
								isSuccess = true;
							}
						} else {
							piv.setStatus(400);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					
					//上传图片失败
					piv.setStatus(400);
				}

				@Override
				public void onFinish() {
					// The image's result is stored and the index moves forward whether or not the
					// upload worked. A failed image does not stop the chain, but it is never added
					// to imgIds.
					if(productBiz.save(piv)) {
						Log.d(TAG, "------> 保存图片上传结果成功");
					}
					
					if(isSuccess) {
						Log.d(TAG, "------> upload image success");
					} else {
						Log.d(TAG, "------> upload image failure");
					}
					
					mCurrentUploadImageIndex++;
					startUploadImage();
				}
			});
		} else {
			//图片文件不可用,按上传失败处理并继续下一张
			piv.setStatus(400);
			productBiz.save(piv);
			mCurrentUploadImageIndex++;
			startUploadImage();
		}
	}
	
	/**
	 * 参数是否有效性检查
	 *
	 * @return boolean
	 */
	public boolean checkArgs() {
		// The checks run in a fixed order and only the first missing dependency is logged; the
		// product task itself is not checked.
		boolean bRet = false;
		if(httpClient == null) {
			Log.d(TAG, "------> mHttpClient is null");
		} else if(productBiz == null) {
			Log.d(TAG, "------> productBiz is null");
		} else if(productVO == null) {
			Log.d(TAG, "------> productVO is null");
		} else {
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * 删除本地图片
	 *
	 * @return void
	 */
	private void deleteLocalImages(ProductVO product) {
		// Only images whose path points to an existing file are deleted; a failed delete is
		// silently skipped.
		if(product.getImgs() != null && product.getImgs().size() > 0) {
			for(ProductImageVO piv : product.getImgs()) { //删除本地文件
				if(!StringUtils.isBlank(piv.getPath())) {
					File file = new File(piv.getPath());
					if(file != null && file.exists()) { //本地文件
						if(FileUtil.deleteFile(file.getAbsolutePath())) {
							Log.d(TAG, "------> 删除本地图片成功,path=" + file.getAbsolutePath());
						}
					}
				}
			}
		}
	}
}
