/*
 * Mirrors download progress in a single ongoing status-bar notification with a custom layout.
 * Every listener callback only posts a message to a Handler on the main looper, so notification
 * changes run on the main thread in the order the callbacks arrived. setFileSize stores the total
 * and creates the notification, setCurrentSize turns bytes into a whole percentage for the bar,
 * and finish or error cancels it. The update step needs the create step to have run first, since
 * it edits the stored notification.
 */
package com.torbeno.android.hotshop.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.huewu.pla.sample.R;
import com.torbeno.android.hotshop.ui.activity.MainActivity;

public class DownloadNotification implements IDownloadListener {

	public static final int NOTIFICATION_CREATE = 0;
	public static final int NOTIFICATION_UPDATE = 1;
	public static final int NOTIFICATION_CANCEL = 2;
	
	/**
	 * All states share one id, so create, update and cancel always act on the same notification.
	 */
	private static final int NOTIFY_ID = 0;
	
	private final Context context;
	
	private final NotificationManager notificationManager;
	private Notification notification;
	
	private int fileSize;
	
	public DownloadNotification(Context context) {
		super();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.context = context;
	}

	/**
	 * msg.arg1 carries the percentage for updates; unknown codes are ignored.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTIFICATION_CREATE:
				createNotification();
				break;
			case NOTIFICATION_UPDATE:
				updateNotification(msg.arg1);
				break;
			case NOTIFICATION_CANCEL:
				cancelNotification();
				break;

			default:
				break;
			}
		}
	};
	
	private void createNotification() {
		int resId = R.drawable.ic_launcher;
		CharSequence tickerText = context.getString(com.garvetor.saleschampion.R.string.update_download_tip);
		long when = System.currentTimeMillis();
		notification = new Notification(resId, tickerText, when);
		// Ongoing so the user cannot swipe it away while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// set custom notification layout
		RemoteViews contentview = new RemoteViews(context.getPackageName(),
				com.garvetor.saleschampion.R.layout.layout_notification_download);
		contentview.setTextViewText(com.garvetor.saleschampion.R.id.appname, tickerText);
		notification.contentView = contentview;
		
		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notificationManager.notify(NOTIFY_ID, notification);
	}
	
	private void updateNotification(int rate) {
		// Below 100 a fresh RemoteViews replaces the content with the percentage and a 0 to 100
		// bar. At 100 or more the custom layout is dropped for plain success text and the
		// notification becomes auto-cancel.
		if(rate < 100) {
			RemoteViews contentview = new RemoteViews(context.getPackageName(),
					com.garvetor.saleschampion.R.layout.layout_notification_download);
			contentview.setTextViewText(com.garvetor.saleschampion.R.id.tv_progress, rate + "%");
			contentview.setProgressBar(com.garvetor.saleschampion.R.id.progressbar, 100, rate, false);
			notification.contentView = contentview;
		} else {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentView = null;
			String title = context.getString(com.garvetor.saleschampion.R.string.update_success_tip);
			String content = context.getString(com.garvetor.saleschampion.R.string.update_success_contecnt_tip);
			Intent intent = new Intent(context, MainActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, title, content, contentIntent);
		}
		notificationManager.notify(NOTIFY_ID, notification);
	}
	
	private void cancelNotification() {
		notificationManager.cancel(NOTIFY_ID);
	}
	
	@Override
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
		handler.sendEmptyMessage(NOTIFICATION_CREATE);
	}

	@Override
	public void setCurrentSize(int currentSize) {
		// The long cast keeps currentSize * 100 from overflowing: 30,000,000 bytes of 50,000,000
		// gives 3,000,000,000 / 50,000,000 = 60. A zero or negative total reports 0.
		int rate = fileSize > 0 ? (int) ((long) currentSize * 100 / fileSize) : 0;
		handler.obtainMessage(NOTIFICATION_UPDATE, rate, 0).sendToTarget();
	}

	@Override
	public void onFinish() {
		handler.sendEmptyMessage(NOTIFICATION_CANCEL);
	}

	@Override
	public void onError() {
		handler.sendEmptyMessage(NOTIFICATION_CANCEL);
	}

	@Override
	public void onInstall() {
		
	}

}
