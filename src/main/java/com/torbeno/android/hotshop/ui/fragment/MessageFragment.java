/*
 * Shows badges for the logged-in user's unread system messages and new policies, and opens the
 * matching message screen when a row is tapped. The receivers are registered once in
 * initPreDataForActivityCreate and removed in onDestroy. MessageReceiver calls back
 * refreshMessage, and onResume schedules refreshView half a second later; both paths redraw the
 * badges from the message database and the login held in BizCoreDataManager. Tapping a row clears
 * its unread state first, so the badge is gone on the next refresh.
 */
package com.torbeno.android.hotshop.ui.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.broadcasts.MessageReceiver;
import com.torbeno.android.hotshop.commons.aenum.EMessageStatus;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.garvetor.saleschampion.R;

import java.util.List;

public class MessageFragment extends BaseMainFragment implements MessageReceiver.OnMessageListener {

    private MessageReceiver mMsgReceiver;

    @Override
    protected View initLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_message, null);
    }

    private MessageDao messageDao;

    @Override
    protected void initPreDataForActivityCreate() {
        // The DAO must exist before any refresh runs, since refreshView reads it.
        messageDao = new MessageDao(getActivity());

        registerMessageReceiver();
    }

    private TextView msgSystemNumTv;
    private TextView newPolicyNumTv;

    @Override
    protected void initViews() {
        msgSystemNumTv = (TextView) findViewById(R.id.msg_system_num_tv);
        newPolicyNumTv = (TextView) findViewById(R.id.new_policy_num_tv);
    }

    protected void refreshView() {
        Log.i(TAG, "refreshView() begin...");
        // Returns early when detached, which can happen because the refresh is posted with a
        // delay.
        if (getActivity() == null) {
            return;
        }

        LoginVO mLogin = BizCoreDataManager.getInstance(getActivity()).getLogin();

        // With no login both layouts become GONE and no count is read.
        if (mLogin != null) {
            findViewById(R.id.layout_message_system).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_message_policy).setVisibility(View.VISIBLE);

            String userId = mLogin.getPromoters().getId();
            // Counts unread messages across four types at once, the same set the system row marks
            // as read.
            long count = messageDao.getUnreadMessageCount(userId, EMessageType.MESSAGE_TYPE_SYSTEM_ORDER, EMessageType.MESSAGE_TYPE_SYSTEM_INCOME, EMessageType.MESSAGE_TYPE_OPERATION, EMessageType.MESSAGE_TYPE_OPERATION_ACTIVITY);
            if (count > 0) {
                msgSystemNumTv.setVisibility(View.VISIBLE);
                // Counts above 99 are capped, e.g. 150 shows 99+ and 42 shows 42. A count of zero
                // makes the badge INVISIBLE, which keeps its space, unlike the policy badge, which
                // goes GONE.
                if (count > 99) {
                    msgSystemNumTv.setText("99+");
                } else {
                    msgSystemNumTv.setText(String.valueOf(count));
                }
            } else {
                msgSystemNumTv.setVisibility(View.INVISIBLE);
            }

            if (mLogin.getPromoters().getPolicyCount() > 0) {
                newPolicyNumTv.setVisibility(View.VISIBLE);
                newPolicyNumTv.setText(mLogin.getPromoters().getPolicyCount() + "");
            } else {
                newPolicyNumTv.setVisibility(View.GONE);
            }

        } else {
            findViewById(R.id.layout_message_system).setVisibility(View.GONE);
            findViewById(R.id.layout_message_policy).setVisibility(View.GONE);
        }

        Log.i(TAG, "refreshView() end...");
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.layout_message_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginVO login = BizCoreDataManager.getInstance(getActivity()).getLogin();
                // Moves the pending audit time into the audit time and zeroes the policy count,
                // then saves through setLoginState so the policy badge is hidden on the next
                // refresh.
                login.getPromoters().setAuditTime(login.getPromoters().getTmpAuditTime());
                login.getPromoters().setTmpAuditTime("");
                login.getPromoters().setPolicyCount(0);
                setLoginState(login);

                IntentManager.goMessagePolicyActivity(MessageFragment.this.getActivity());
            }
        });
        findViewById(R.id.layout_message_system).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<MessageVO> systemMsgs = messageDao.getMessagesByType(
                        BizCoreDataManager.getInstance(getActivity()).getUserInfo().getId(),
                        EMessageType.MESSAGE_TYPE_OPERATION,
                        EMessageType.MESSAGE_TYPE_OPERATION_ACTIVITY,
                        EMessageType.MESSAGE_TYPE_SYSTEM_ORDER,
                        EMessageType.MESSAGE_TYPE_SYSTEM_INCOME);
                if (systemMsgs != null) {
                    // Each message is flagged read both in memory and in the database. A null list
                    // skips the loop, and the screen still opens.
                    for (MessageVO messageVO : systemMsgs) {
                        messageVO.setStatus(EMessageStatus.MESSAGE_STATUS_READ);
                        messageDao.setMsgAsRead(BizCoreDataManager.getInstance(getActivity()).getUserInfo().getId(), messageVO.getId());
                    }
                }

                IntentManager.goMessageSystemActivity(MessageFragment.this.getActivity());
            }
        });
    }

    @TargetApi(14)
    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs 500 ms after resume through the handler, so refreshView checks
        // getActivity again in case the fragment was detached in the meantime.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshView();
            }
        }, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, which also unregisters the connectivity receiver.
        unRegisterMessageReceiver();
        super.onDestroy();
    }

    @Override
    public void refreshMessage() {
        refreshView();
    }

    private void registerMessageReceiver() {
        // This fragment is passed in as the OnMessageListener whose refreshMessage redraws the
        // badges.
        mMsgReceiver = new MessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_ACTION");
        getActivity().registerReceiver(mMsgReceiver, filter);

        //消息刷新
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.brivazo.tt.imlib.action.msg.recv");
        filter2.addAction("com.brivazo.tt.imlib.action.add_recent_contact_or_group");
        getActivity().registerReceiver(mMsgReceiver, filter);
        // imMessageReceiver is registered through LocalBroadcastManager, so it receives only
        // broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(imMessageReceiver, filter2);

    }

    private void unRegisterMessageReceiver() {
        if (mMsgReceiver != null) {
            // Clearing the field makes a second call skip the system unregister.
            getActivity().unregisterReceiver(mMsgReceiver);
            mMsgReceiver = null;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(imMessageReceiver);
    }

    private final BroadcastReceiver imMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MessageFragment.this.isResumed()) {
            }
        }
    };
}
