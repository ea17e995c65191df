// Stand-in for the TT IM library's OnMessageCallbackListener: a chat screen that IMMessageHelper hands messages and their states to.
package com.brivazo.tt.listener;

import com.brivazo.tt.bean.MessageInfo;

public interface OnMessageCallbackListener {

	void addItem(MessageInfo msg);

	void updateMessageState(String msgId, int state);

	void updateMessageState(MessageInfo msgInfo, int state);
}
