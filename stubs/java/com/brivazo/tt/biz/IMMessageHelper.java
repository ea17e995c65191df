// Stand-in for the TT IM library's IMMessageHelper: hands the open chat screen its new messages and
// the acknowledgements of the ones it sent.
package com.brivazo.tt.biz;

import android.content.Intent;

import com.brivazo.tt.bean.MessageInfo;
import com.brivazo.tt.imlib.service.IMServiceHelper;
import com.brivazo.tt.listener.OnMessageCallbackListener;

public class IMMessageHelper {

	private static final IMMessageHelper instance = new IMMessageHelper();

	private OnMessageCallbackListener listener;

	public static IMMessageHelper getInstance() {
		return instance;
	}

	public void setOnMessageCallbackListener(OnMessageCallbackListener listener) {
		this.listener = listener;
	}

	/** An "ack" broadcast: the message "msg_id" reached the server. */
	public void onReceiveMsgACK2(Intent intent) {
		if (listener != null) {
			listener.updateMessageState(intent.getStringExtra("msg_id"), 2);
		}
	}

	/** A message of the open session, as IMService stored it (already split for display). */
	public void onReceiveMessage2(MessageInfo msgInfo, IMServiceHelper imServiceHelper) {
		if (listener != null) {
			listener.addItem(msgInfo);
		}
	}
}
