// Stand-in for the TT IM library's MessageNotifyCenter: handlers registered for an event type each get
// their message "what" when that event is notified (1: a message came in, 2: unread counts changed).
package com.brivazo.tt.biz;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageNotifyCenter {

	private static final MessageNotifyCenter instance = new MessageNotifyCenter();

	/** per event type: a message to each registered handler */
	private final Map<Integer, List<Message>> registered = new HashMap<Integer, List<Message>>();

	public static MessageNotifyCenter getInstance() {
		return instance;
	}

	public synchronized void register(int eventType, Handler handler, int what) {
		List<Message> list = registered.get(eventType);
		if (list == null) {
			list = new ArrayList<Message>();
			registered.put(eventType, list);
		}
		list.add(Message.obtain(handler, what));
	}

	public synchronized void unregister(int eventType, Handler handler, int what) {
		List<Message> list = registered.get(eventType);
		if (list != null) {
			for (Iterator<Message> it = list.iterator(); it.hasNext();) {
				Message m = it.next();
				if (m.getTarget() == handler && m.what == what) {
					it.remove();
				}
			}
		}
	}

	public synchronized void doNotify(int eventType) {
		List<Message> list = registered.get(eventType);
		if (list != null) {
			for (Message m : list) {
				Message.obtain(m).sendToTarget();
			}
		}
	}
}
