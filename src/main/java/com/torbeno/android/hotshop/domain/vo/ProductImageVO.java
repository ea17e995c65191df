/*
 * Maps one row of tbl_product_image through ORMLite and ties the image to its ProductVO by the
 * product_id foreign key.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_product_image")
public class ProductImageVO extends BaseImageFileVO {
	private static final long serialVersionUID = 1L;

	/**
	 * The database generates _id on insert, so tid stays 0 until the row is created.
	 */
	@DatabaseField(columnName = "_id", generatedId = true, dataType = DataType.INTEGER)
	private int tid;

	/**
	 * The column definition gives status a default of 0.
	 */
	@DatabaseField(columnName = "_status", canBeNull = true, dataType = DataType.INTEGER, defaultValue = "0")
	private int status;

	/**
	 * foreignAutoRefresh makes ORMLite load the whole ProductVO when this row is queried, not just
	 * its id.
	 */
	@DatabaseField(columnName = "product_id", foreign = true, foreignAutoRefresh = true)
	private ProductVO product;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ProductVO getProduct() {
		return product;
	}

	public void setProduct(ProductVO product) {
		this.product = product;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

}
