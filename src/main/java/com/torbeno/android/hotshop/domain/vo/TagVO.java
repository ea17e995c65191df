/*
 * ORMLite row in tbl_product_tag linking one tag to one product. _id is a local generated key, id
 * holds the tag's own id, and product_id stores the owner's pid. Unlike STagVO, the same tag id
 * can appear in many rows, once per product.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_product_tag")
public class TagVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	@DatabaseField(columnName = "_id", generatedId = true, dataType = DataType.INTEGER)
	private int tid;
	@DatabaseField(columnName = "id")
	private String id;
	@DatabaseField(columnName = "tag")
	private String tag;
	/**
	 * foreignAutoRefresh loads the owning product each time a tag row is read.
	 */
	@DatabaseField(columnName = "product_id", foreign = true, foreignAutoRefresh = true)
	private ProductVO product;

	public String getId() {
		return id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setProduct(ProductVO product) {
		this.product = product;
	}
}
