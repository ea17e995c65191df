/*
 * Wrapper whose getter hands out its ArticleVO list itself, not a copy.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class ArticleLstVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private List<ArticleVO> list;

	public List<ArticleVO> getList() {
		return list;
	}
}
