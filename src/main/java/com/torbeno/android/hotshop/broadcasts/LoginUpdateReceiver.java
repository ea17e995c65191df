/*
 * Process-wide receiver that passes a login-update broadcast on to registered listeners. Callers
 * take the shared instance, call register with a Context, add listeners, and later unregister with
 * the same Context. The listener list belongs to the singleton, so it survives re-registration.
 */
package com.torbeno.android.hotshop.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LoginUpdateReceiver extends BroadcastReceiver {

	private static LoginUpdateReceiver instance = null;

	/**
	 * Creates the instance lazily; the second null check inside the lock keeps two threads that
	 * both saw null from creating two instances.
	 */
	public static LoginUpdateReceiver getInstance() {
		if (instance == null) {
			synchronized (LoginUpdateReceiver.class) {
				if (instance == null) {
					instance = new LoginUpdateReceiver();
				}
			}
		}
		return instance;
	}

	public void register(Context context) {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter
				.addAction("com.vdlm.android.BROADCAST_ACTIONS.LOGIN_UPDATE_ACTION");

		context.registerReceiver(this, myIntentFilter);
	}

	public void unregister(Context context) {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("LoginUpdateReceiver", "=========action:" + intent.getAction());
		if (null == listeners || listeners.size() <= 0)
			return;

		// Listeners run in the order they were added. The list is iterated directly, so adding or
		// removing a listener from inside onLoginUpdate throws ConcurrentModificationException.
		for (LoginUpdateListener listener : listeners) {
			Log.d("LoginUpdateReceiver", "listener = " + listener);
			listener.onLoginUpdate();
		}

	}

	public interface LoginUpdateListener {
		public void onLoginUpdate();
	}

	public void addListener(LoginUpdateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(LoginUpdateListener listener) {
		listeners.remove(listener);
	}

	private final List<LoginUpdateListener> listeners = new ArrayList<LoginUpdateListener>();

}
