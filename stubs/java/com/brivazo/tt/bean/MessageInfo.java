// Stand-in for the TT IM library's MessageInfo: one chat message as it is stored and shown.
package com.brivazo.tt.bean;

public class MessageInfo {

	/** 对方id (会话id) */
	public String talkerId;
	/** 发送者id */
	public String fromId;
	private int msgId;
	private int created;
	private byte msgType;
	/** 7 文字, 9 图片, 10 商品, 11 订单 */
	private int displayType;
	private String msgContent;
	private String url;
	/** 1 发送中, 2 成功, 3 失败 (图片: 0 加载中) */
	private int msgLoadState;
	private int msgReadStatus;
	private int msgParentId;

	public void copyFromOtherMsgInfo(MessageInfo o) {
		talkerId = o.talkerId;
		fromId = o.fromId;
		msgId = o.msgId;
		created = o.created;
		msgType = o.msgType;
		displayType = o.displayType;
		msgContent = o.msgContent;
		url = o.url;
		msgLoadState = o.msgLoadState;
		msgReadStatus = o.msgReadStatus;
		msgParentId = o.msgParentId;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	/** 创建时间, 秒 */
	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public byte getMsgType() {
		return msgType;
	}

	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}

	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMsgLoadState(int msgLoadState) {
		this.msgLoadState = msgLoadState;
	}

	public void setMsgReadStatus(int msgReadStatus) {
		this.msgReadStatus = msgReadStatus;
	}

	public void setMsgParentId(int msgParentId) {
		this.msgParentId = msgParentId;
	}
}
