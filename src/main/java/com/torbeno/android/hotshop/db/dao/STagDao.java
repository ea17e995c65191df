/*
 * DAO for STagVO rows that saves tags one at a time or in a batch through createOrUpdate and finds
 * them with a LIKE match on the tag column.
 */
package com.torbeno.android.hotshop.db.dao;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.STagVO;

import java.sql.SQLException;
import java.util.List;

public class STagDao extends BaseDao<STagVO> {

    public STagDao(ConnectionSource connectionSource, Class<STagVO> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 存储标签
     *
     * @param stag
     */
    public boolean save(STagVO stag) {
        try {
            // Inserts or updates by id; success is judged by lines changed, so a call that changes
            // no row returns false, like an error.
            Dao.CreateOrUpdateStatus status = createOrUpdate(stag);
            /** 返回true说明存储成功了 */
            if (status.getNumLinesChanged() > 0) {
                return true;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 批量存储标签
     *
     * @param list
     */
    public void save4Bat(List<STagVO> list) {
        if (list != null && list.size() > 0) {
            for (STagVO vo : list) {
                // Each tag is saved on its own; a failed save is not reported and the loop goes
                // on.
                save(vo);
            }
        }
    }

    /**
     * 通过标签查询
     *
     * @param tag
     * @return
     */
    public List<STagVO> queryByTag(String tag) {
        List<STagVO> list = null;
        QueryBuilder<STagVO, Integer> qb = queryBuilder();
        try {
            // The tag is used as the LIKE pattern as given: any % or _ in it acts as a wildcard,
            // and with none only equal values match, under the database's LIKE case rules. Null
            // means the query failed.
            qb.where().like("tag", tag);
            list = qb.query();
        } catch (SQLException e) {
            Log.e(TAG, "------> queryByTag exception:", e);
        }
        return list;
    }

}
