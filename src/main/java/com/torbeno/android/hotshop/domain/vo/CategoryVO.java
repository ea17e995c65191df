/*
 * Category row persisted by ORMLite in tbl_product_category, where id is the primary key. Of its
 * three columns, only productCount can be changed through a setter.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_product_category")
public class CategoryVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	/**
	 * As the id column, it holds a value that no two rows share.
	 */
	@DatabaseField(columnName = "id", id = true)
	private int id;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "productCount")
	private int productCount;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}
}
