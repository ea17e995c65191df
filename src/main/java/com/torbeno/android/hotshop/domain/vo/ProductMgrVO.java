/*
 * Carries four product counters, each starting at 0, together with a list of ProductVO items. The
 * fields are only stored and returned; nothing ties the counts to the list size.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;
import java.util.List;

public class ProductMgrVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	
	private int draft = 0;
	private int forsale = 0;
	private int outofstock = 0;
	private int onsale = 0;
	
	/**
	 * Starts as an empty list rather than null, and getProducts returns this same object, so a
	 * caller that edits the returned list edits this instance.
	 */
	private List<ProductVO> products = new ArrayList<ProductVO>();
	
	public int getDraft() {
		return draft;
	}
	public void setDraft(int draft) {
		this.draft = draft;
	}
	public int getForsale() {
		return forsale;
	}
	public void setForsale(int forsale) {
		this.forsale = forsale;
	}
	public int getOutofstock() {
		return outofstock;
	}
	public void setOutofstock(int outofstock) {
		this.outofstock = outofstock;
	}
	public int getOnsale() {
		return onsale;
	}
	public void setOnsale(int onsale) {
		this.onsale = onsale;
	}
	public List<ProductVO> getProducts() {
		return products;
	}
	public void setProducts(List<ProductVO> products) {
		this.products = products;
	}
	
	
}
