/*
 * Persists and reads company records keyed by a String id through an ORMLite Dao taken from the
 * shared DataBaseHelper. Every method calls mDao directly, so the constructor must have obtained
 * it first. Most methods catch SQLException and print it, so callers see a default such as null,
 * false, zero or an empty list instead of an exception.
 */
package com.torbeno.android.hotshop.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.torbeno.android.hotshop.db.DataBaseHelper;
import com.torbeno.android.hotshop.domain.vo.CompanyVO;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CompanyDao {
    private DataBaseHelper mHelper = null;
    private Dao<CompanyVO, String> mDao;

    public CompanyDao(Context context) {
        // OpenHelperManager returns the shared helper; getDao gives the CompanyVO Dao with String
        // ids, and if it throws, mDao stays null.
        mHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
        try {
            mDao = mHelper.getDao(CompanyVO.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCompany(CompanyVO info) {
        if (info != null) {
            try {
                // Inserts when no row has this id and updates the existing row otherwise, so
                // adding the same company twice leaves one row; a null argument is ignored.
                mDao.createOrUpdate(info);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public CompanyVO getCompany(String uid) {
        CompanyVO vo = null;
        // A blank uid returns null without a query.
        if (StringUtils.isBlank(uid)) {
            return vo;
        }
        try {
            // queryForId yields null when no row has this id.
            vo = mDao.queryForId(uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vo;
    }

    public boolean delCompany(String uid) {
        try {
            int r = mDao.deleteById(uid);
            // deleteById reports rows removed; zero means no company had this id and returns
            // false, the same as an error.
            if (r > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<CompanyVO> getCompanys() {
        List<CompanyVO> companys = null;
        try {
            // Null here means the query failed; an empty table gives an empty list.
            companys = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return companys;
    }

    public List<String> getCompanyIds() {
        List<String> ids = new ArrayList<String>(5);
        List<CompanyVO> companys = null;
        try {
            companys = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Ids are collected in the order queryForAll returns the rows.
        for (CompanyVO company : companys) {
            ids.add(company.getCompanyId());
        }
        return ids;
    }

    public List<CompanyVO> queryCompanyBySearch(String keyword) {
        List<CompanyVO> msgs = null;
        try {
            QueryBuilder<CompanyVO, String> builder = mDao.queryBuilder();
            // Matches rows whose name or pinyi contains the keyword anywhere: keyword "ab" gives
            // name LIKE '%ab%' OR pinyi LIKE '%ab%'.
            Where<CompanyVO, String> where = builder.where();
            where.like("name", "%" + keyword + "%");
            where.or();
            where.like("pinyi", "%" + keyword + "%");
            msgs = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // No match or a failed query returns a new empty list, never null.
        if (msgs == null || msgs.size() == 0) {
            msgs = new ArrayList<CompanyVO>();
        }
        return msgs;
    }

    public int deleteAll() {
        int delete = 0;
        try {
            // No where clause, so every company row is removed; the row count is returned, or 0 if
            // the delete fails.
            DeleteBuilder<CompanyVO, String> deleteBuilder = mDao.deleteBuilder();
            delete = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return delete;
    }
}
