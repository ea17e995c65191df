// Stand-in for the TT IM library's IMUser: a chat user, known by id.
package com.brivazo.tt.bean;

public class IMUser {

	private final String userId;

	public IMUser(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
