/*
 * ORMLite row in tbl_product_sku for one SKU of a product: a local generated key, the SKU id, up
 * to five spec values, a price and a stock amount, tied to its owning ProductVO through the
 * product_id column. Reading a row fills product through foreignAutoRefresh. copy builds a
 * detached duplicate whose tid stays 0 and whose product stays null, so the copy gets a fresh key
 * and has no owner until setProduct is called.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_product_sku")
public class ProductSkuVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	/**
	 * SQLite assigns this key on insert; a value of 0 on an object being created is what lets
	 * ORMLite generate a new one.
	 */
	@DatabaseField(columnName = "_id", generatedId = true, dataType = DataType.INTEGER)
	private int tid;
	@DatabaseField(columnName = "sku_id")
	private String id;
	@DatabaseField(columnName = "spec1")
	private String spec1;
	@DatabaseField(columnName = "spec2")
	private String spec2;
	@DatabaseField(columnName = "spec3")
	private String spec3;
	@DatabaseField(columnName = "spec4")
	private String spec4;
	@DatabaseField(columnName = "spec5")
	private String spec5;
	@DatabaseField(columnName = "price")
	private double price;
	@DatabaseField(columnName = "amount")
	private int amount;
	/**
	 * The column holds the owner's pid, not its server id, and foreignAutoRefresh loads the whole
	 * ProductVO whenever this row is queried.
	 */
	@DatabaseField(columnName = "product_id", foreign = true, foreignAutoRefresh = true)
	private ProductVO product;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSpec1() {
		return spec1;
	}

	public void setSpec1(String spec1) {
		this.spec1 = spec1;
	}

	public String getSpec2() {
		return spec2;
	}

	public void setSpec2(String spec2) {
		this.spec2 = spec2;
	}

	public String getSpec3() {
		return spec3;
	}

	public String getSpec4() {
		return spec4;
	}

	public String getSpec5() {
		return spec5;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setProduct(ProductVO product) {
		this.product = product;
	}

	/**
	 * 复制规格、价格和库存，不带本地 tid 和所属商品。
	 */
	public static ProductSkuVO copy(ProductSkuVO sku) {
		// Fields are read directly from sku, so a null argument throws NullPointerException at the
		// first access.
		ProductSkuVO vo = new ProductSkuVO();
		vo.id = sku.id;
		vo.spec1 = sku.spec1;
		vo.spec2 = sku.spec2;
		vo.spec3 = sku.spec3;
		vo.spec4 = sku.spec4;
		vo.spec5 = sku.spec5;
		vo.price = sku.price;
		vo.amount = sku.amount;
		return vo;
	}
}
