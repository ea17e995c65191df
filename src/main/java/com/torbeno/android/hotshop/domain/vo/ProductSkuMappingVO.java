/*
 * Maps one row of tbl_product_sku_mapping through ORMLite, holding a spec key, a spec name and a
 * list of mapping values for a ProductVO linked by product_id. The list is not a column.
 * compositeMappingValues joins it into mappingValuesString with ",,," before the row is stored,
 * and splitMappingValues rebuilds it from that string after loading; getMappingValues runs the
 * split on first access. Callers that change mappingValues must call compositeMappingValues before
 * saving, or the stored string keeps its old content.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "tbl_product_sku_mapping")
public class ProductSkuMappingVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	/**
	 * String.split reads this as a regular expression, in which commas are literal characters.
	 */
	private static final String SPLIT_KEY = ",,,";

	@DatabaseField(columnName = "_id", generatedId = true, dataType = DataType.INTEGER)
	private int tid;

	@DatabaseField(columnName = "id", dataType = DataType.STRING)
	private String id;

	@DatabaseField(columnName = "spec_key", dataType = DataType.STRING)
	private String specKey;

	@DatabaseField(columnName = "spec_name", dataType = DataType.STRING)
	private String specName;

	@DatabaseField(columnName = "mapping_values_string", dataType = DataType.STRING)
	private String mappingValuesString;

	private List<String> mappingValues;

	@DatabaseField(columnName = "product_id", foreign = true, foreignAutoRefresh = true)
	private ProductVO product;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSpecKey() {
		return specKey;
	}

	public void setSpecKey(String specKey) {
		this.specKey = specKey;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public List<String> getMappingValues() {
		// Splits only when the list is unset and a string exists; a list set directly is returned
		// as it is, even if the string says otherwise.
		if (mappingValues == null && mappingValuesString != null) {
			splitMappingValues();
		}
		return mappingValues;
	}

	public void setMappingValues(List<String> mappingValues) {
		this.mappingValues = mappingValues;
	}

	public ProductVO getProduct() {
		return product;
	}

	public void setProduct(ProductVO product) {
		this.product = product;
	}

	public String getMappingValuesString() {
		return mappingValuesString;
	}

	public void setMappingValuesString(String mappingValuesString) {
		this.mappingValuesString = mappingValuesString;
	}

	/**
	 * Example: ["red","blue"] becomes "red,,,blue". An empty list sets the string to "", and a
	 * null list leaves it unchanged.
	 */
	public void compositeMappingValues() {
		StringBuilder sb = new StringBuilder();
		if (mappingValues != null) {
			for (int i = 0; i < mappingValues.size(); i++) {
				sb.append(mappingValues.get(i));
				if (i != mappingValues.size() - 1) {
					sb.append(ProductSkuMappingVO.SPLIT_KEY);
				}
			}
			this.mappingValuesString = sb.toString();
		}
	}

	public void splitMappingValues() {
		// The literal text "null" counts as missing and leaves the list as it was. split drops
		// trailing empty entries, so "a,,," yields ["a"], and a value that itself contains ",,,"
		// comes back as extra entries.
		if (mappingValuesString != null && !mappingValuesString.equals("null")) {
			mappingValues = new ArrayList<String>();
			String[] strs = mappingValuesString.split(SPLIT_KEY);
			for (String str : strs) {
				mappingValues.add(str);
			}
		}
	}
	
	@Override
	public String toString() {
	  return "key:" + specKey + ", value:" + specName + ", mappings:" + mappingValues;
	}
}
