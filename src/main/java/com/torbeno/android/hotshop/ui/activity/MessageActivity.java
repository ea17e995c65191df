/*
 * Shows the messages stored locally for the current user from MessageDao, or a no-content label
 * when the DAO returns nothing.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.ui.adapter.MessageAdapter;
import com.garvetor.saleschampion.R;

import java.util.List;

/**
 * 本地保存的全部消息, 新的在前
 */
public class MessageActivity extends BaseActivity {

	private TextView noContentView;
	private ListView listview;

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, "消息");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_message);
	}

	@Override
	protected void initView() {
		noContentView = (TextView) findViewById(R.id.no_content);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initData() {
		// getUserInfo() must be non-null here, or this line throws before any view is set up.
		String userId = BizCoreDataManager.getInstance(this).getUserInfo().getId();
		// 无消息时返回null
		List<MessageVO> msgs = new MessageDao(this).getMessagesByType(userId);
		// Only null switches to the no-content label; an empty list is still handed to the
		// adapter.
		if (msgs != null) {
			noContentView.setVisibility(View.INVISIBLE);
			listview.setAdapter(new MessageAdapter(this, msgs));
		} else {
			noContentView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.INVISIBLE);
		}
	}
}
