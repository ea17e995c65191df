/*
 * Forwards a message broadcast to the one listener given at construction, ignoring every other
 * action.
 */
package com.torbeno.android.hotshop.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageReceiver extends BroadcastReceiver {

	public interface OnMessageListener {
		public void refreshMessage();
	}

	private OnMessageListener listener = null;

	public MessageReceiver(OnMessageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Comparing from the constant side means a null action fails the test instead of throwing.
		if ("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_ACTION".equals(action)) {
			listener.refreshMessage();
		}

	}

}
