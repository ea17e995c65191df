/*
 * Turns one received chat message into a list of display messages. decode records the original
 * MessageInfo and raw bytes, and for text message types split breaks the content into segments
 * that addMessage classifies as image, product, order or plain text. Each segment becomes a new
 * MessageInfo copied from the stored original and appended to msgList, which getMsgList exposes.
 * decode must run before addMessage, since addMessage copies from that original.
 */
package com.brivazo.tt.utils;

import com.brivazo.tt.bean.MessageInfo;
import com.brivazo.tt.log.Logger;

import java.util.LinkedList;
import java.util.List;

public class MessageSplitHeler {
	private final Logger logger = Logger.getLogger(MessageSplitHeler.class);
	
	private MessageInfo originMsgInfo;
	/**
	 * Created once in the constructor and only appended to here, so segments from successive
	 * decode calls pile up unless setMsgList swaps the list.
	 */
	private List<MessageInfo> msgList;
	private byte[] originContent;
	
	private final int nMsgParentId = -1;
	
	public MessageSplitHeler() {
		originMsgInfo = null;
		msgList = new LinkedList<MessageInfo>();
		originContent = null;
	}
	
	private boolean isTextMsgType(byte nMsgType) {
		return (nMsgType == 0x11 || nMsgType == 0x01 || nMsgType == 0x03);
	}
	
	private boolean isAudioMsgType(byte nMsgType) {
		return (nMsgType == 0x12 || nMsgType == 0x02);
	}
	
	/**
	 * Only the types accepted by isTextMsgType lead to split; audio and any other type leave
	 * msgList unchanged.
	 */
	public void decode(MessageInfo msgInfo, byte[] byOriginContent) {
		originMsgInfo = msgInfo;
		originContent = byOriginContent;
		
		byte nMsgType = originMsgInfo.getMsgType();
		if (isAudioMsgType(nMsgType)) {
			
		} else if (isTextMsgType(nMsgType ) ) {
			split();
		}
	}
	
	private void split() {
		if (originMsgInfo == null || originContent == null) {
			return;
		}
		
		// Decodes the bytes with the platform default charset.
		String strOriginContent = new String(originContent);
		if (strOriginContent == null || strOriginContent.equals("")) {
			return;
		}
		logger.d("chat#originContent:%s", strOriginContent);
		
		String productStart = "&$#@product~^@[{:";
		String productEnd = ":}]&$product~@#@";
		
		// product message
		int productStartIndex = strOriginContent.indexOf(productStart);
		int productEndIndex = strOriginContent.indexOf(productEnd);
		// A product message must start at index 0 and its first end marker must finish exactly at
		// the string's end; then the whole content stays one message.
		if (productStartIndex == 0 && 
				(productEndIndex + productEnd.length() == strOriginContent.length())) {
			this.addMessage(strOriginContent);
			return;
		}
		
		String orderStart = "&$#@order~^@[{:";
		String orderEnd = ":}]&$order~@#@";
		// order message
		int orderStartIndex = strOriginContent.indexOf(orderStart);
		int orderEndIndex = strOriginContent.indexOf(orderEnd);
		if (orderStartIndex == 0 && 
				(orderEndIndex + orderEnd.length() == strOriginContent.length())) {
			this.addMessage(strOriginContent);
			return;
		}
		
		// image mixture with text message
		String imageStart = "&$#@~^@[{:";
		String imageEnd = ":}]&$~@#@";
		// Each pass emits the text before the next image start marker, then the marked span, then
		// continues on the rest; for "hi" followed by a marked URL and "bye" that yields three
		// messages: "hi", the image span, "bye".
		while (!strOriginContent.isEmpty()) {
			int imageStartIndex = strOriginContent.indexOf(imageStart);
			if (imageStartIndex < 0) {
				String strSplitString = strOriginContent;
				addMessage(strSplitString);
				strOriginContent = "";
				continue;
			}
			
			// The end marker is searched only from the start marker on, so an end marker earlier
			// in the text is ignored.
			String subContentString = strOriginContent.substring(imageStartIndex);
			int imageEndIndex = subContentString.indexOf(imageEnd);
			// With a start marker but no end marker after it, the whole remainder goes to
			// addMessage as a single segment.
			if (imageEndIndex < 0) {
				String strSplitString = strOriginContent;
				addMessage(strSplitString);
				strOriginContent = "";
				continue;
			}
			
			String pre = strOriginContent.substring(0, imageStartIndex);
			addMessage(pre);
			
			String matchString = subContentString.substring(0, imageEndIndex + imageEnd.length());
			addMessage(matchString);
			
			strOriginContent = subContentString.substring(imageEndIndex + imageEnd.length());
		}
		return;
	}
	
	public void addMessage(String strContent) {
		if (strContent == null) {
			return;
		}
		
		// Trimming drops whitespace-only segments, such as the empty text before a marker found at
		// index 0.
		strContent = strContent.trim();
		if (strContent.equals("")) {
			return;
		}
		
		MessageInfo msgInfo = new MessageInfo();
		msgInfo.copyFromOtherMsgInfo(originMsgInfo);
		if (strContent.startsWith("&$#@~^@[{:")
				&& strContent.endsWith(":}]&$~@#@")) {
			msgInfo.setDisplayType(9);
			// image message
			// strcontent is url for Image
			String imageUrl = strContent.substring("&$#@~^@[{:".length());
			// The URL is the text between the start marker and the first end marker after it; an
			// empty URL is stored as null.
			imageUrl = imageUrl.substring(0, imageUrl.indexOf(":}]&$~@#@"));
			logger.d("recv an image message: image url = " + imageUrl);
			if (imageUrl.isEmpty()) {
				imageUrl = null;
			}
			msgInfo.setUrl(imageUrl);
			
			msgInfo.setDisplayType(9);
			msgInfo.setMsgContent("");
			msgInfo.setMsgLoadState(0); 
			msgInfo.setMsgReadStatus(0);
			msgInfo.setMsgParentId(nMsgParentId);
			
			// Without an available SD card the load state becomes 3 instead of 0.
			if (!FileUtil.isSdCardAvailuable()) {
				msgInfo.setMsgLoadState(3);
			}
			
			msgList.add(msgInfo);
		} else if (strContent.startsWith("&$#@product~^@[{:")
				&& strContent.endsWith(":}]&$product~@#@")) {

			// product message
			msgInfo.setDisplayType(10);
			msgInfo.setMsgContent(strContent);
			msgInfo.setMsgLoadState(2); 
			msgInfo.setMsgReadStatus(0);
			msgInfo.setMsgParentId(nMsgParentId);
			
			logger.d( "recv a product message, content = %s", strContent );
			msgList.add(msgInfo);
		} else if (strContent.startsWith("&$#@order~^@[{:")
				&& strContent.endsWith(":}]&$order~@#@")) {
			// order message
			msgInfo.setDisplayType(11);
			msgInfo.setMsgContent(strContent);
			msgInfo.setMsgLoadState(2); 
			msgInfo.setMsgReadStatus(0);
			msgInfo.setMsgParentId(nMsgParentId);
			
			logger.d( "recv a product message, content = %s", strContent );
			msgList.add(msgInfo);
		} else {
			// text message
			msgInfo.setDisplayType(7);
			msgInfo.setMsgContent(strContent);
			msgInfo.setMsgLoadState(2); 
			msgInfo.setMsgReadStatus(0);
			msgInfo.setMsgParentId(nMsgParentId);
			
			logger.d( "recv a text message, content = %s", strContent );
			msgList.add(msgInfo);
		}
		
		return;
	}
	
	public byte[] getOriginContent() {
		return originContent;
	}
	public void setOriginContent(byte[] originContent) {
		this.originContent = originContent;
	}
	public List<MessageInfo> getMsgList() {
		return msgList;
	}
	public void setMsgList(List<MessageInfo> msgList) {
		this.msgList = msgList;
	}
}
