/*
 * Company record mapped two ways. Gson fills companyId from the company_id JSON key. OrmLite
 * stores each object in table tbl_company, with columns id, name and pinyi. Because companyId is
 * that table's primary key, two records with the same id refer to one row.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_company")
public class CompanyVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	public static final String _ID = "id";
	/**
	 * The constant's value, not its spelling, is the column name, so this field is stored in the
	 * column name.
	 */
	public static final String NANE = "name";

	@SerializedName("company_id")
	@DatabaseField(columnName = _ID, id = true)
	private String companyId;

	@DatabaseField(columnName = NANE)
	private String company;
	
	public static final String PINYI = "pinyi";
	
	/**
	 * This column field is public and also has accessors; its column is named by the PINYI
	 * constant declared just above.
	 */
	@DatabaseField(columnName = PINYI)
	public String pinyi;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	
	public String getPinyi() {
		return pinyi;
	}

	public void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}

}
