package com.torbeno.android.tt.ui.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivazo.tt.bean.IMUser;
import com.brivazo.tt.bean.MessageInfo;
import com.brivazo.tt.biz.IMMessageHelper;
import com.brivazo.tt.biz.MessageNotifyCenter;
import com.brivazo.tt.cache.biz.CacheHub;
import com.brivazo.tt.imlib.utils.IMUIHelper;
import com.brivazo.tt.listener.OnMessageCallbackListener;
import com.brivazo.tt.listener.ViewControlListener;
import com.brivazo.tt.log.Logger;
import com.brivazo.tt.utils.CommonUtil;
import com.torbeno.android.hotshop.utils.BitmapUtils;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.tt.adapter.BuyerMessageAdapter;
import com.torbeno.android.tt.helper.OtherMessageHelper;
import com.garvetor.saleschampion.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BuyerMessageActivity extends BaseIMActivity implements OnMessageCallbackListener, ViewControlListener {

	private View toolRootView;
	private PullToRefreshListView listview;
	private BuyerMessageAdapter adapter;
	private OtherMessageHelper otherMessageHelper;
	
	public IMMessageHelper	messageHelper = IMMessageHelper.getInstance();

	@Override
	protected void initTop() {
		enableNormalTitle(true, "聊天记录");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.tt_activity_message);
	}

	@Override
	protected void initView() {
		toolRootView = findViewById(R.id.bottom_layout);
		initDatas();
		initHanlders();
		otherMessageHelper = new OtherMessageHelper(this, session, imServiceHelper, toolRootView, this, this);
		
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new BuyerMessageAdapter(this, messageHelper, session, imServiceHelper);
		listview.setAdapter(adapter);
		
		otherMessageHelper.setAdapter(adapter);
	}

	private void initDatas() {
		ArrayList<String> actions = new ArrayList<String>();
		actions.add("com.brivazo.tt.imlib.action.msg.ack");
		actions.add("com.brivazo.tt.imlib.action.msg.recv");
		actions.add("com.brivazo.tt.imlib.action.msg.unack_timeout");
		actions.add("com.brivazo.tt.imlib.action.msg.resent");
		actions.add("com.brivazo.tt.imlib.action.msg.status");
		imServiceHelper.connect(this, actions, Integer.MAX_VALUE, this);
		logger.d("MainActivity#register im service");
		
		/**获取会话参数*/
		int sessionType = getIntent().getIntExtra("session_type", 0);
		String sessionId = getIntent().getStringExtra("session_id");
		session.setType(sessionType);
		session.setSessionId(sessionId);
	}

	private Handler uiHandler = null;
	
	private void initHanlders() {
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 104: // 消息通知变化
					if(CommonUtil.isTopActivy(BuyerMessageActivity.this, getClass().getName())) { setMessageState(); MessageNotifyCenter.getInstance().doNotify(2);}
					break;

				default:
					break;
				}
			}
		};
	}
	
	@Override
	protected void initListener() {
		messageHelper.setOnMessageCallbackListener(this);
		registEvents();
		listview.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				if (state != PullToRefreshBase.State.REFRESHING) return;
				refreshView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(firstHistoryMsgTime <= 0 && adapter.getCount() > 0) {
							adapter.clearItem();
						}
						List<MessageInfo> historyMsgInfo = loadHistory();
						adapter.addItem(true, historyMsgInfo);
						adapter.notifyDataSetChanged();
						if(!((ListView)listview.getRefreshableView()).isStackFromBottom()){
							((ListView)listview.getRefreshableView()).setStackFromBottom(true);
				        }  
						((ListView)listview.getRefreshableView()).setStackFromBottom(false);  
						
						listview.onRefreshComplete();
					}
				}, 200);
				
			}
		});
	}
	
	private void registEvents() {
		MessageNotifyCenter.getInstance().register(1, uiHandler, 104);
	}
	private void unregistEvents() {
		MessageNotifyCenter.getInstance().unregister(1, uiHandler, 104);
	}
	
	@Override
	public void onIMServiceConnected() {
		super.onIMServiceConnected();
		int sessionType = session.getSessionType();
		String sessionId = session.getSessionId();
		logger.d("MainActivity#sessionType:%d, sessionId:%s", sessionType, sessionId);
		handleOnResume(true);
		cancelSessionNotifications();
	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {
		super.onAction(action, intent, broadcastReceiver);
		if (!checkIMService()) {
			logger.d("messageactivity#imServiceConnection Disabled, do nothing");
			return;
		}else if (action.equals("com.brivazo.tt.imlib.action.msg.ack")) {
			onMsgAck(intent);
		} 
		else if (action.equals("com.brivazo.tt.imlib.action.msg.unack_timeout")) {
			onMsgUnAckTimeout(intent);
		} 
		else if (action.equals("com.brivazo.tt.imlib.action.msg.recv")) {
			onMsgRecv(intent, broadcastReceiver);
		} else if (action.equals("com.brivazo.tt.imlib.action.msg.resent")) {
			onMessageResent(intent);
		} else if (action.equals("com.brivazo.tt.imlib.action.msg.status")) {
			onMessageNewStatus(intent);
		}
	}

	private void handleOnResume(boolean firstStart) {
		logger.d("MainActivity#handleOnResume firstStart:%s", firstStart);
		int sessionType = session.getSessionType();
		String sessionId = session.getSessionId();
		// 需要展示当前未读的消息
		if (checkIMService()) {
			handleUnreadMsgs(sessionId, sessionType);
			if (firstStart) {
				loadHistoryMessage(sessionId, false);
			}
		}
	}

	private void onMsgAck(Intent intent) {
		logger.d("messageactivity#onMsgAck");
		messageHelper.onReceiveMsgACK2(intent);
		adapter.notifyDataSetChanged();
	}

	private void onMsgUnAckTimeout(Intent intent) {
		String msgId = intent.getStringExtra("msg_id");
		logger.d("chat#onMsgUnAckTimeout, msgId:%s", msgId);
		updateMessageState(msgId, 3);
	}

	private void onMsgRecv(Intent intent, BroadcastReceiver broadcastReceiver) {

		logger.d("messageactivity#onMsgRecv");
		String sessionId = intent.getStringExtra("session_id");
		if (sessionId == null || !sessionId.equals(session.getSessionId())) {
			logger.d("messageactivity#not this session msg -> id:%s", sessionId);
			return;
		}
		if (checkIMService()) {
			imService.getRecentSessionManager().resetUnreadMsgCnt(sessionId);
			List<MessageInfo> msgList = imService.getMessageManager().readUnreadMsgList(sessionId, session.getSessionType());
			if (msgList == null) {
				logger.e("messageactivity#no any unread MessageInfo list");
				return;
			}
			for (MessageInfo msgInfo : msgList) {
				messageHelper.onReceiveMessage2(msgInfo, imServiceHelper);
			}
		}
	}

	private void onMessageNewStatus(Intent intent) {
		logger.d("chat#onMessageNewStatus");
		if (intent == null) {
			return;
		}
		adapter.notifyDataSetChanged();
	}

	private void onMessageResent(Intent intent) {
		logger.d("chat#resend#onMessageResent");
		if (intent == null) {
			return;
		}
		IMUIHelper.SessionInfo sessionInfo = IMUIHelper.getSessionInfoFromIntent(intent);
		if (sessionInfo == null) {
			return;
		}
		if (IMUIHelper.isSameSession(sessionInfo, session)) {
			logger.d("chat#resend#same session, reloading messages");
			loadHistoryMessage(session.getSessionId(), true);
		}
	}

	private int firstHistoryMsgTime = -1;
	private final int MSG_CNT_PER_PAGE = 20;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 200:
				if (resultCode == RESULT_OK && data != null) {
					ArrayList<String> compFileList = new ArrayList<String>();
					ArrayList<String> fileList = data.getStringArrayListExtra("FILE_LIST");
					if (fileList != null && fileList.size() > 0) {
						for (String file : fileList) {
							// 图片压缩
							int[] values = BitmapUtils.getImageInfo(file);
							Log.d(TAG, ">>>>>> 压缩前的图片宽=" + values[0]);
							Log.d(TAG, ">>>>>> 压缩前的图片高＝" + values[1]);
							Log.d(TAG, ">>>>>> 压缩前的图片大小=" + values[2]);
							try {
								int degree = BitmapUtils.getBitmapDegree(file);
								Log.d(TAG, "------> 图片旋转角度:" + file);
								File outFile 				= new File(StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg"));
								BitmapFactory.Options opts 	= new BitmapFactory.Options();
								int[] infos 				= BitmapUtils.getImageInfo(file);
								int width					= infos[0]; 
								int height					= infos[1];
								
								if (width > height) {
									opts.inSampleSize = width / 800;
								} else {
									opts.inSampleSize = height / 800;
								}
								Bitmap bm 			= BitmapFactory.decodeFile(file, opts);
								if (degree > 0) {
									bm	= BitmapUtils.rotateBitmapByDegree(bm, degree);
								}
								width				= bm.getWidth();
								height				= bm.getHeight();
								double targetWidth 	= 800;
								double targetHeight = 800;
								
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								double rate = 0;
								if (width > targetWidth) {
									Log.d(TAG, "------> width=" + width + ",height=" + height);
									rate = width / targetWidth;
									Log.d(TAG, "------> rate=" + rate);
									targetHeight = height / rate;
									Log.d(TAG, "------> dstWidth=" + targetWidth + ",dstHeight=" + targetHeight);
								} else {
									targetWidth = width;
								}
								if (height > targetHeight) {
									Log.d(TAG, "------> width=" + width + ",height=" + height);
									rate = height / targetHeight;
									Log.d(TAG, "------> rate=" + rate);
									targetWidth = width / rate;
									Log.d(TAG, "------> dstWidth=" + targetWidth + ",dstHeight=" + targetHeight);
								} else {
									targetHeight = height;
								}
								Bitmap bmp = Bitmap.createScaledBitmap(bm, (int) targetWidth, (int) targetHeight, true);
								bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);

								FileOutputStream fos = new FileOutputStream(outFile, false);
								fos.write(baos.toByteArray());
								fos.flush();
								baos.close();
								fos.close();
								System.gc();
								compFileList.add(outFile.getAbsolutePath());

								values = BitmapUtils.getImageInfo(outFile.getAbsolutePath());
								Log.d(TAG, ">>>>>> 压缩后的图片宽=" + values[0]);
								Log.d(TAG, ">>>>>> 压缩后的图片高＝" + values[1]);
								Log.d(TAG, ">>>>>> 压缩后的图片大小=" + values[2]);
								// 回收bitmap空间
								if (bm != null && !bm.isRecycled()) {
									bm.recycle();
								}
								if (bmp != null && !bmp.isRecycled()) {
									bmp.recycle();
								}
								System.gc();
							} catch (Exception e) {
								e.printStackTrace();
								Log.d(TAG, " compress exception=" + e.getLocalizedMessage());
							}
						}
					}
					if (compFileList != null && compFileList.size() > 0) {
						otherMessageHelper.handlePhotoChoosed(compFileList.get(0));
					}
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void loadHistoryMessage(String sessionId, boolean reset) {
		logger.d("chat#MainActivity#loadHistoryMessage sessionId:%s, reset:%s",
				sessionId,
				reset);
		if (imServiceHelper.getIMService() == null) {
			logger.d("MainActivity#still not connected im");
			return;
		}

		adapter.clearItem();
		adapter.clearMsgIndexMap();
		if (reset) {
			firstHistoryMsgTime = 0;
		}
		List<MessageInfo> historyMsgInfo = loadHistory();
		if (historyMsgInfo == null || historyMsgInfo.isEmpty()) {
			return;
		}
		logger.d("MainActivity#got historyMessage");
		adapter.addItem(true, historyMsgInfo);
		adapter.notifyDataSetChanged();
	}

	private List<MessageInfo> loadHistory() {
		logger.d("MainActivity#loadHistory");
		List<MessageInfo> historyMsgInfo = imServiceHelper.getIMService().getDbManager()
				.getHistoryMsg(session.getSessionId(),
						session.getSessionType(),
						0, MSG_CNT_PER_PAGE, firstHistoryMsgTime);
		if (historyMsgInfo != null && !historyMsgInfo.isEmpty()) {
			firstHistoryMsgTime = historyMsgInfo.get(0).getCreated();
			logger.d("MainActivity#db#got the fristHistoryMsgTime:%d",
					firstHistoryMsgTime);
		}
		return historyMsgInfo;
	}

	private void handleUnreadMsgs(String sessionId, int sessionType) {

		logger.d("messageacitivity#handleUnreadMsgs sessionId:%s", sessionId);

		if (!checkIMService()) {
			return;
		}
		imService.getRecentSessionManager().resetUnreadMsgCnt(sessionId);
		List<MessageInfo> unreadMsgList = imService.getMessageManager().readUnreadMsgList(sessionId, sessionType);
		if (unreadMsgList == null || unreadMsgList.isEmpty()) {
			logger.d("MainActivity#no unread msg");
			return;
		}

		logger.d("MainActivity#got cnt:%d unread msgs", unreadMsgList.size());
		for (MessageInfo msg : unreadMsgList) {
			adapter.addItem(msg);
		}
		adapter.notifyDataSetChanged();

		scrollToBottomListItem();
	}

	private void cancelSessionNotifications() {
		logger.d("chat#notification#cancelSessionNotifications");
		if (session.getSessionId().isEmpty()) {
			logger.e("chat#notification#sessionId is still empty");
			return;
		}
		if (!checkIMService()) {
			return;
		}

		NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notifyMgr != null) {
			int notificationId = imService.getNotificationManager().getSessionNotificationId(session.getSessionId(), session.getSessionType());
			notifyMgr.cancel(notificationId);
		}
	}
	
	@Override
	public boolean isAudioPlaying() {
		return false;
	}

	@Override
	public void updateMessageState(String msgId, int state) {
		adapter.updateItemState(msgId, state);
	}

	@Override
	public void updateMessageState(MessageInfo msgInfo, int state) {
		adapter.updateMessageState(msgInfo, state);
	}

	@Override
	public void addItem(MessageInfo msg) {
		Logger logger = Logger.getLogger(BuyerMessageActivity.class);
		logger.d("chat#addItem msgInfo:%s", msg);
		if (TextUtils.isEmpty(msg.talkerId)) {
			logger.e("talkerid#empty talkerid");
			msg.talkerId = msg.fromId;
		}
		adapter.addItem(msg);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void scrollToBottomListItem() {
		logger.d("messageactivity#scrollToBottomListItem");
		listview.getRefreshableView().setSelection(adapter.getCount());
	}
	
	@Override
	protected void onResume() {
		logger.d("MainActivity#onresume:%s", this);
		super.onResume();
		
		firstHistoryMsgTime = 0;
		
		/**设置最新的会话状态*/
		CacheHub.getInstance().setSessionInfo(new IMUIHelper.SessionInfo(session.getSessionId(), session.getSessionType()));
		if (imServiceHelper.getIMService() != null) {
			cancelSessionNotifications();
			handleOnResume(false);
		}
		
		/**更新会话信息*/
		setMessageState();
		
		/**更新消息中心,提示消息状态变化*/
		MessageNotifyCenter.getInstance().doNotify(2);
	}
	
	@Override
	protected void onDestroy() {
		unregistEvents();
		super.onDestroy();
	}
	
	/**
	 * 更新消息状态
	 */
	private void setMessageState() {
		final IMUser loginUser = CacheHub.getInstance().getLoginUser();
		final IMUser chatUser = CacheHub.getInstance().getChatUser();
		
		if(loginUser != null && chatUser != null) {
			CacheHub.getInstance().clearUnreadCount(chatUser.getUserId());
		}
		
		CacheHub.getInstance().getUnreadCount();
	}
}
