/*
 * ORMLite row in tbl_tags keyed by the string id itself (id = true), so two rows cannot share an
 * id. It carries no product link, unlike TagVO.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_tags")
public class STagVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	@DatabaseField(columnName = "id", id = true)
	private String id;
	@DatabaseField(columnName = "tag")
	private String tag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
