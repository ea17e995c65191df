// Stand-in for the TT IM library's IMServiceHelper: connects a screen to the in-memory IMService and
// passes it the IM broadcasts it listens for.
package com.brivazo.tt.imlib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

public class IMServiceHelper {

	public interface OnIMServiceListner {
		void onIMServiceConnected();

		void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver);
	}

	private IMService service;
	private IMService imService;
	private BroadcastReceiver receiver;

	/** The service is there once onIMServiceConnected is called, after it fetched what the IM server holds. */
	public void connect(final Context context, ArrayList<String> actions, int priority, final OnIMServiceListner listener) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				listener.onAction(intent.getAction(), intent, this);
			}
		};
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
		service = IMService.getInstance(context);
		service.connect(new Runnable() {
			@Override
			public void run() {
				if (receiver != null) {
					imService = service;
					listener.onIMServiceConnected();
				}
			}
		});
	}

	public IMService getIMService() {
		return imService;
	}

	public void disconnect(Context context) {
		if (receiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
			receiver = null;
			service.disconnect();
		}
		imService = null;
	}
}
