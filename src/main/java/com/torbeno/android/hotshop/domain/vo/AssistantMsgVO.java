/*
 * Message value whose only mutable state is the read flag: hasRead() and setHasRead let a caller
 * mark it read, while id, icon, title, intro and URL have getters only.
 */
package com.torbeno.android.hotshop.domain.vo;

public class AssistantMsgVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String id;
	private String icon;
	private String title;
	private String intro;
	private String URL;
	private boolean hasRead;

	public String getId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}

	public String getURL() {
		return URL;
	}

	public boolean hasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}
}
