/*
 * Renaming a constant changes its toString() text, so matches against ProductVO.status would stop
 * working.
 */
package com.torbeno.android.hotshop.commons.aenum;

/**
 * 商品状态，toString() 与 ProductVO.status 比较
 */
public enum ProductStatus
{
	DRAFT,		// 草稿
	FORSALE,	// 计划发布
	ONSALE,		// 出售中
	INSTOCK;	// 已下架
}
