/*
 * Defines the ORMLite mapping of the tbl_message table, one stored message per instance. The
 * public string constants name each column and are reused in the DatabaseField annotations, so the
 * same names can be used when building queries. Type and status are stored as enum values, the
 * database generates the id on insert, and the reserved string columns data0 to data7 hold extra
 * per-message values. Instances are filled either by ORMLite through the no-argument constructor
 * and direct field access, or in one step through the full constructor.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torbeno.android.hotshop.commons.aenum.EMessageStatus;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;

@DatabaseTable(tableName = "tbl_message")
public class MessageVO {

	/**
	 * Every column name starts with an underscore; changing a value changes the column ORMLite
	 * maps the field to, so it must still match the existing table.
	 */
	public static final String _ID = "_id";
	public static final String TYPE = "_type";
	public static final String INSERTTIME = "_insertTime";
	public static final String TITLE = "_title";
	public static final String DESC = "_desc";
	public static final String STATUS = "_status";
	public static final String IMAGE_URL = "_imageUrl";
	public static final String DETAIL_URL = "_detailUrl";
	public static final String UID = "_uid";
	public static final String DATA0 = "_data0";
	public static final String DATA1 = "_data1";
	public static final String DATA2 = "_data2";
	public static final String DATA3 = "_data3";
	public static final String DATA4 = "_data4";
	public static final String DATA5 = "_data5";
	public static final String DATA6 = "_data6";
	public static final String DATA7 = "_data7";

	/**
	 * With generatedId the database assigns the key when the row is created, and ORMLite writes
	 * the assigned value back into mId.
	 */
	@DatabaseField(columnName = _ID, generatedId = true)
	private int mId;
	/**
	 * 列名:消息类型
	 */
	@DatabaseField(columnName = TYPE)
	private EMessageType mType;
	/**
	 * 列名:插入时间
	 */
	@DatabaseField(columnName = INSERTTIME)
	private String mInsertTime;
	/**
	 * 列名:消息标题
	 */
	@DatabaseField(columnName = TITLE)
	private String mTitle;
	/**
	 * 列名:消息描述
	 */
	@DatabaseField(columnName = DESC)
	private String mDesc;
	/**
	 * 列名:是否已读标志
	 */
	@DatabaseField(columnName = STATUS)
	private EMessageStatus mStatus;
	/**
	 * 列名:图片地址
	 */
	@DatabaseField(columnName = IMAGE_URL)
	private String mImageUrl;
	/**
	 * 列名:信息明细地址
	 */
	@DatabaseField(columnName = DETAIL_URL)
	private String mDetailUrl;
	/**
	 * 列名:用户编号
	 */
	@DatabaseField(columnName = UID)
	private String mUserId;
	/**
	 * 列名:消息预留字段
	 */
	@DatabaseField(columnName = DATA0)
	public String mData0;
	/**
	 * 列名:消息预留字段
	 */
	@DatabaseField(columnName = DATA1)
	public String mData1;
	/**
	 * 列名:消息预留字段
	 */
	@DatabaseField(columnName = DATA2)
	public String mData2;
	/**
	 * 列名:消息预留字段
	 */
	@DatabaseField(columnName = DATA3)
	public String mData3;
	/**
	 * 列名:消息预留字段
	 */
	@DatabaseField(columnName = DATA4)
	public String mData4;
	/**
	 * 列名:消息预留字段
	 */
	@DatabaseField(columnName = DATA5)
	public String mData5;
	/**
	 * 列名:消息预留字段
	 */
	@DatabaseField(columnName = DATA6)
	public String mData6;
	/**
	 * 列名:消息预留字段
	 */
	@DatabaseField(columnName = DATA7)
	public String mData7;

	/**
	 * Needed by ORMLite, which creates an empty instance through this constructor and then sets
	 * the annotated fields directly.
	 */
	public MessageVO() {
	}

	/**
	 * Sets every stored field in one call, id included, in the same order as the column constants.
	 * Most parameters are positional strings, so swapping two of them still compiles and silently
	 * stores values in the wrong columns.
	 */
	public MessageVO(int id, EMessageType type, String insertTime,
			String title, String desc, EMessageStatus status, String imageUrl,
			String detailUrl, String userId, String data0, String data1,
			String data2, String data3, String data4, String data5,
			String data6, String data7) {
		super();
		this.mId = id;
		this.mType = type;
		this.mInsertTime = insertTime;
		this.mTitle = title;
		this.mDesc = desc;
		this.mStatus = status;
		this.mImageUrl = imageUrl;
		this.mDetailUrl = detailUrl;
		this.mUserId = userId;
		this.mData0 = data0;
		this.mData1 = data1;
		this.mData2 = data2;
		this.mData3 = data3;
		this.mData4 = data4;
		this.mData5 = data5;
		this.mData6 = data6;
		this.mData7 = data7;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	/**
	 * mType goes through ORMLite's default enum handling, which stores the constant's name, so
	 * renaming an EMessageType constant leaves older rows holding the old name unable to map back.
	 */
	public EMessageType getType() {
		return mType;
	}

	public void setType(EMessageType type) {
		this.mType = type;
	}

	/**
	 * Insert time is stored as text, so sorting on this column orders strings rather than dates
	 * unless the stored format sorts the same way.
	 */
	public String getInsertTime() {
		return mInsertTime;
	}

	public void setInsertTime(String insertTime) {
		this.mInsertTime = insertTime;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String desc) {
		this.mDesc = desc;
	}

	public EMessageStatus getStatus() {
		return mStatus;
	}

	/**
	 * Replaces the status only in memory; the row keeps its old value until the object is updated
	 * through ORMLite.
	 */
	public void setStatus(EMessageStatus status) {
		this.mStatus = status;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	public String getDetailUrl() {
		return mDetailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.mDetailUrl = detailUrl;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	/**
	 * The data accessors mirror public fields, so reading or writing mData0 to mData7 directly has
	 * the same effect as going through these methods.
	 */
	public String getData0() {
		return mData0;
	}

	public void setData0(String data0) {
		this.mData0 = data0;
	}

	public String getData1() {
		return mData1;
	}

	public void setData1(String data1) {
		this.mData1 = data1;
	}

	public String getData2() {
		return mData2;
	}

	public void setData2(String data2) {
		this.mData2 = data2;
	}

	public String getData3() {
		return mData3;
	}

	public void setData3(String data3) {
		this.mData3 = data3;
	}

	public String getData4() {
		return mData4;
	}

	public void setData4(String data4) {
		this.mData4 = data4;
	}

	public String getData5() {
		return mData5;
	}

	public void setData5(String data5) {
		this.mData5 = data5;
	}

	public String getData6() {
		return mData6;
	}

	public void setData6(String data6) {
		this.mData6 = data6;
	}

	public String getData7() {
		return mData7;
	}

	public void setData7(String data7) {
		this.mData7 = data7;
	}

}
