/*
 * Stores and fetches login records keyed by a String id through the ORMLite Dao from the shared
 * DataBaseHelper. Every method uses mDao, which the constructor must have obtained, and SQL errors
 * are printed rather than thrown.
 */
package com.torbeno.android.hotshop.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.torbeno.android.hotshop.db.DataBaseHelper;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LoginDao {
    private DataBaseHelper mHelper = null;
    private Dao<LoginVO, String> mDao;

    public LoginDao(Context context) {
        mHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
        try {
            mDao = mHelper.getDao(LoginVO.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addLogin(LoginVO info) {
        if (info != null) {
            try {
                // Insert-or-update by id, so saving a login with an existing id replaces that row;
                // null is ignored.
                mDao.createOrUpdate(info);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public LoginVO getLogin(String uid) {
        LoginVO vo = null;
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

    public boolean delLogin(String uid) {
        try {
            // True only when at least one row was removed; a missing id and a database error both
            // give false.
            int r = mDao.deleteById(uid);
            if (r > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<LoginVO> getLogins() {
        List<LoginVO> logins = null;
        try {
            // Null means the query failed; an empty table yields an empty list.
            logins = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return logins;
    }

    public List<String> getLoginIds() {
        List<String> ids = new ArrayList<String>(5);
        List<LoginVO> logins = null;
        try {
            logins = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        for (LoginVO login : logins) {
            // Ids follow the order in which queryForAll returns rows.
            ids.add(login.getId());
        }
        return ids;
    }
}
