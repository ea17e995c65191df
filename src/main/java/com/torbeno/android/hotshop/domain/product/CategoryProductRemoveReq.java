/*
 * Request that removes products from a category. Products are collected with addProductId or
 * setProductIds, and prepare() turns them into indexed productIds[i] parameters plus categoryId.
 * The endpoint comes from getUrl, and the annotation names CategoryProductOperateResp as the
 * response class.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

import java.util.ArrayList;
import java.util.List;

@ResponseClazz(clazz = "CategoryProductOperateResp")
public class CategoryProductRemoveReq extends BaseHttpRequest {

	private static final long	 serialVersionUID	= 1L;

	private List<String>			productIds; 
	private String					categoryId;
	
	/**
	 * Starts with an empty list so addProductId can be called right away. An empty list sends only
	 * categoryId.
	 */
	public CategoryProductRemoveReq() {
		productIds = new ArrayList<String>();
	}
	
	public List<String> getProductIds() {
		return productIds;
	}
	public void setProductIds(List<String> productIds) {
		this.productIds = productIds;
	}
	public void addProductId(String productId) {
		this.productIds.add(productId);
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	/**
	 * Uses String.valueOf, so a null product id or category id is sent as the text "null" rather
	 * than being skipped.
	 */
	public void prepare() {
		for(int i = 0 ; i < productIds.size(); i++){
			String productId = productIds.get(i);
			add("productIds[" + i + "]", String.valueOf(productId));
		}
		add("categoryId", String.valueOf(categoryId));
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.CATEGORY_API.CATEGORY_PRODUCT_REMOVE;
	}

}
