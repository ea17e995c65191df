/*
 * Login request: setUsername and setPassword store their value and pass it to add under "username"
 * and "password"; there are no getters.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class LoginReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String username;
	private String password;

	public void setUsername(String username) {
		this.username = username;
		add("username", username);
	}

	public void setPassword(String password) {
		this.password = password;
		add("password", password);
	}
}
