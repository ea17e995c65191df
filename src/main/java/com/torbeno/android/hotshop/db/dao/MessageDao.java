/*
 * Manages per-user messages keyed by an Integer id, building ORMLite statements on the _uid,
 * _type, _status, _insertTime and _data0 columns. Most methods take an optional varargs list of
 * EMessageType values that, when non-empty, adds an IN clause on _type; passing none applies to
 * every type. Unread counting and the mark-as-read updates both match _status against
 * EMessageStatus values. SQL errors are printed and swallowed.
 */
package com.torbeno.android.hotshop.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.torbeno.android.hotshop.commons.aenum.EMessageStatus;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;
import com.torbeno.android.hotshop.db.DataBaseHelper;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;

public class MessageDao {
	private DataBaseHelper mHelper = null;
	private Dao<MessageVO, Integer> mDao;

	public MessageDao(Context context) {
		mHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
		try {
			mDao = mHelper.getDao(MessageVO.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void addMessage(MessageVO msg) {
		if (msg != null) {
			try {
				// create inserts a new row rather than updating an existing one.
				mDao.create(msg);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据id删除MSG
	 * 
	 * @param id
	 *            要删除的消息的id
	 * @param types
	 *            消息类型，可以为空不带此参数
	 */
	public void deleteMessage(int id, EMessageType... types) {
		try {
			DeleteBuilder<MessageVO, Integer> builder = mDao.deleteBuilder();
			Where<MessageVO, Integer> where = builder.where();
			where.eq("_id", id);
			// With types, e.g. (5, A, B), the delete becomes _id = 5 AND _type IN (A, B); with
			// none it deletes by id alone.
			if (types != null && types.length > 0) {
				where.and().in("_type", (Object[]) types);
			}
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取未读消息数量
	 * 
	 * @param uid
	 * @param types
	 * @return
	 */
	public long getUnreadMessageCount(String uid, EMessageType... types) {
		long count = 0L;
		// A blank uid gives 0 without a query.
		if (StringUtils.isBlank(uid)) {
			return count;
		}
		try {
			QueryBuilder<MessageVO, Integer> builder = mDao.queryBuilder();
			Where<MessageVO, Integer> where = builder.where();
			where.eq("_uid", uid)
					.and()
					.eq("_status",
							EMessageStatus.MESSAGE_STATUS_UNREAD);
			if (types != null && types.length > 0) {
				where.and().in("_type", (Object[]) types);
			}
			// countOf runs a COUNT over this user's unread rows, narrowed by type if given,
			// without loading them; a failure leaves 0.
			count = builder.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 根据类型来获取消息
	 * 
	 * @param uid
	 * @param types
	 * @return
	 */
	public List<MessageVO> getMessagesByType(String uid, EMessageType... types) {
		List<MessageVO> msgs = null;
		if (StringUtils.isBlank(uid)) {
			return msgs;
		}
		try {
			// Ascending false sorts by _insertTime descending, so the newest messages come first.
			QueryBuilder<MessageVO, Integer> builder = mDao.queryBuilder()
					.orderBy("_insertTime", false);
			Where<MessageVO, Integer> where = builder.where();
			where.eq("_uid", uid);
			if (types != null && types.length > 0) {
				where.and().in("_type", (Object[]) types);
			}
			msgs = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// No matching rows is returned as null rather than an empty list, so callers must
		// null-check.
		if (msgs == null || msgs.size() == 0) {
			msgs = null;
		}
		return msgs;
	}

	public void setMsgsAsRead(String uid, EMessageType... types) {
		if (StringUtils.isBlank(uid)) {
			return;
		}
		try {
			UpdateBuilder<MessageVO, Integer> builder = mDao.updateBuilder();
			// Sets _status to read on this user's unread rows, narrowed by type when types are
			// given; rows already read are excluded by the where clause.
			builder.updateColumnValue("_status",
					EMessageStatus.MESSAGE_STATUS_READ);
			Where<MessageVO, Integer> where = builder.where();
			where.eq("_uid", uid).and()
					.eq("_status",
							EMessageStatus.MESSAGE_STATUS_UNREAD);
			if (types != null && types.length > 0) {
				where.and().in("_type", (Object[]) types);
			}
			builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setMsgAsRead(String uid, int msgId) {
		if (StringUtils.isBlank(uid)) {
			return;
		}
		try {
			UpdateBuilder<MessageVO, Integer> builder = mDao.updateBuilder();
			builder.updateColumnValue("_status",
					EMessageStatus.MESSAGE_STATUS_READ);
			Where<MessageVO, Integer> where = builder.where();
			where.eq("_uid", uid).and().eq("_id", msgId);
			builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setMsgsAsReadByOrderId(String uid, String orderId) {
		if (StringUtils.isBlank(uid)) {
			return;
		}
		try {
			UpdateBuilder<MessageVO, Integer> builder = mDao.updateBuilder();
			builder.updateColumnValue("_status",
					EMessageStatus.MESSAGE_STATUS_READ);
			Where<MessageVO, Integer> where = builder.where();
			where.eq("_uid", uid).and()
					.eq("_data0", orderId);
			builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
