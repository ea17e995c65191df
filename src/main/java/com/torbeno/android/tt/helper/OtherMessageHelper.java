/*
 * Builds the chat input bar in code and sends what the user types or picks as TT text messages,
 * adding each one to the shared BuyerMessageAdapter. Typed text goes straight to send. A picked
 * image path passed to handlePhotoChoosed is uploaded first, and its URL is sent between fixed
 * marker strings. setAdapter must be called before the first send, because send adds rows to the
 * adapter without a null check.
 */
package com.torbeno.android.tt.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivazo.tt.TTManager;
import com.brivazo.tt.bean.MessageInfo;
import com.brivazo.tt.imlib.service.IMServiceHelper;
import com.brivazo.tt.imlib.utils.IMUIHelper;
import com.brivazo.tt.listener.OnMessageCallbackListener;
import com.brivazo.tt.listener.ViewControlListener;
import com.brivazo.tt.upload.IImUploadImageResult;
import com.brivazo.tt.utils.MessageSplitHeler;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.torbeno.android.tt.adapter.BuyerMessageAdapter;

/**
 * 聊天底部工具栏: 发文字, 选图片(上传后发图片消息)
 */
public class OtherMessageHelper {

	private final Activity activity;
	private final IMUIHelper.SessionInfo session;
	private final IMServiceHelper imServiceHelper;
	private final ViewControlListener viewControlListener;
	private final EditText messageEt;
	private BuyerMessageAdapter adapter;

	public OtherMessageHelper(Activity activity, IMUIHelper.SessionInfo session, IMServiceHelper imServiceHelper,
			View toolRoot, OnMessageCallbackListener callbackListener, ViewControlListener viewControlListener) {
		this.activity = activity;
		this.session = session;
		this.imServiceHelper = imServiceHelper;
		this.viewControlListener = viewControlListener;
		// 工具栏: 图片, 输入框, 发送
		LinearLayout bar = new LinearLayout(activity);
		Button photoBtn = new Button(activity);
		photoBtn.setText("图片");
		bar.addView(photoBtn);
		messageEt = new EditText(activity);
		bar.addView(messageEt, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		Button sendBtn = new Button(activity);
		sendBtn.setText("发送");
		bar.addView(sendBtn);
		((ViewGroup) toolRoot).addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = messageEt.getText().toString();
				// Blank or whitespace-only input is ignored and stays in the field.
				if (StringUtils.isNotBlank(text)) {
					send(text);
					messageEt.setText("");
				}
			}
		});
		// 选图结果(FILE_LIST)回到Activity的onActivityResult(200)
		photoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentManager.goPictureActivityForResult(OtherMessageHelper.this.activity, 1, 200);
			}
		});
	}

	public void setAdapter(BuyerMessageAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 经TT配置的上传器上传图片, 成功后以图片消息发出
	 */
	public void handlePhotoChoosed(String path) {
		// The start and progress callbacks do nothing; only success and failure act.
		TTManager.getInstance().getImUploadImageGenerate().generateUploadImageExecute(new IImUploadImageResult() {
			@Override
			public void onUploadImageStart() {
			}

			@Override
			public void onUploadImageProgress(int percent) {
			}

			@Override
			public void onUploadImageSuccess(String urlPath) {
				// The URL is sent as ordinary text between fixed markers, and the splitter in send
				// separates them for display.
				send("&$#@~^@[{:" + urlPath + ":}]&$~@#@");
			}

			@Override
			public void onUploadImageFailure() {
				AustriaUtil.toast(activity, "图片上传失败");
			}
		}).startUploadImage(path);
	}

	/**
	 * 以文字消息发出, 显示时同收到的消息一样拆成文字、图片
	 */
	private void send(String content) {
		MessageInfo msg = new MessageInfo();
		msg.setMsgType((byte) 0x01);
		msg.setMsgContent(content);
		// Without a connected service nothing reaches the server, yet the message is still added
		// to the list below.
		if (imServiceHelper.getIMService() != null) {
			imServiceHelper.getIMService().getMessageManager().sendMessage(session, msg);
		}
		MessageSplitHeler splitter = new MessageSplitHeler();
		// The content is split again into display parts, and each part is added as its own row;
		// getBytes uses the platform default charset.
		splitter.decode(msg, content.getBytes());
		for (MessageInfo part : splitter.getMsgList()) {
			adapter.addItem(part);
		}
		adapter.notifyDataSetChanged();
		// Notifies once after all parts are added, then scrolls the list so the new rows are
		// visible.
		viewControlListener.scrollToBottomListItem();
	}
}
