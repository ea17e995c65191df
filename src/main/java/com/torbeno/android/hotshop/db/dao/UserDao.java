/*
 * Stores and reads user info records keyed by a String id through the ORMLite Dao from the shared
 * DataBaseHelper. Methods that use mDao rely on the constructor having obtained it, print SQL
 * errors and return a default such as null or false.
 */
package com.torbeno.android.hotshop.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.torbeno.android.hotshop.db.DataBaseHelper;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserDao {
    private DataBaseHelper mHelper = null;
    private Dao<UserInfoVO, String> mDao;

    public UserDao(Context context) {
        // Gets the shared helper; if getDao throws, mDao remains null.
        mHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
        try {
            mDao = mHelper.getDao(UserInfoVO.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addUser(UserInfoVO info) {
        if (info != null) {
            try {
                // Insert-or-update by id, so one row per user id; a null argument is ignored.
                mDao.createOrUpdate(info);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public UserInfoVO getUser(String uid) {
        UserInfoVO vo = null;
        // A blank uid returns null without a query; otherwise queryForId gives the row or null.
        if (StringUtils.isBlank(uid)) {
            return vo;
        }
        try {
            vo = mDao.queryForId(uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vo;
    }

    public boolean delUser(String uid) {
        try {
            int r = mDao.deleteById(uid);
            // True only when at least one row was removed; a missing id and a database error both
            // give false.
            if (r > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<UserInfoVO> getUsers() {
        List<UserInfoVO> users = null;
        try {
            // Null means the query failed; an empty table gives an empty list.
            users = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return users;
    }

    public List<String> getUserIds() {
        List<String> ids = new ArrayList<String>(5);
        List<UserInfoVO> users = null;
        try {
            users = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Ids are collected in the order queryForAll returns users.
        for (UserInfoVO user : users) {
            ids.add(user.getId());
        }
        return ids;
    }

    public void addBaiduId(String uid, String baiduUserId, String baiduChannelId) {
        if (StringUtils.isBlank(uid)) {

        }

    }

    public void addUserTag(String uid, String userTag) {

    }

    public void addAddr(String uid, String province, String city, String addr, String longitude, String latitude) {

    }
}
