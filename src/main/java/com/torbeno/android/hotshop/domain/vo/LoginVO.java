/*
 * Login row persisted by ORMLite in tbl_login, keyed by the text id, with a session id, a client
 * and a link to the user record.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 登录信息，promoters 存在用户表中（须先存用户），读出时自动刷新。
 */
@DatabaseTable(tableName = "tbl_login")
public class LoginVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String sessionId;
	@DatabaseField
	private String client;
	/**
	 * As a foreign field, the column holds the user's id only, and auto-refresh fills in the rest
	 * on read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private UserInfoVO promoters;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getClient() {
		return client;
	}

	public UserInfoVO getPromoters() {
		return promoters;
	}
}
