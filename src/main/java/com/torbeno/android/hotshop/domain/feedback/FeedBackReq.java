/*
 * Feedback request built on BaseRequest, carrying name, contact and content. Each value is stored
 * and added as a parameter the moment its setter runs, so fields never set are never sent.
 */
package com.torbeno.android.hotshop.domain.feedback;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class FeedBackReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String name;
	private String contact;
	private String content;

	public void setName(String name) {
		this.name = name;
		add("name", name);
	}

	public void setContact(String contact) {
		this.contact = contact;
		add("contact", contact);
	}

	public void setContent(String content) {
		this.content = content;
		add("content", content);
	}
}
