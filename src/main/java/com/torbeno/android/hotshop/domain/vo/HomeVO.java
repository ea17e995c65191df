/*
 * Groups four lists of HPosterVO, HCategoryVO, HSortTypeVO and HProductVO items in one BaseVO,
 * each replaced and read whole through its accessors.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class HomeVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/**
	 * None of these lists has an initializer, so each getter returns null until its setter runs,
	 * and callers must check before iterating.
	 */
	private List<HPosterVO> posters;
	private List<HCategoryVO> categories;
	private List<HSortTypeVO> sortTypes;
	private List<HProductVO> products;

	public List<HPosterVO> getPosters() {
		return posters;
	}

	public void setPosters(List<HPosterVO> posters) {
		this.posters = posters;
	}

	public List<HCategoryVO> getCategories() {
		return categories;
	}

	public void setCategories(List<HCategoryVO> categories) {
		this.categories = categories;
	}

	public List<HSortTypeVO> getSortTypes() {
		return sortTypes;
	}

	public void setSortTypes(List<HSortTypeVO> sortTypes) {
		this.sortTypes = sortTypes;
	}

	public List<HProductVO> getProducts() {
		return products;
	}

	public void setProducts(List<HProductVO> products) {
		this.products = products;
	}

	
}
