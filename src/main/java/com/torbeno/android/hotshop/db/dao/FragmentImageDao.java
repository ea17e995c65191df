/*
 * DAO for OuerFragmentImageVO rows that adds a raw SQL delete of rows in tbl_fragment_image by
 * product_id.
 */
package com.torbeno.android.hotshop.db.dao;

import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;

import java.sql.SQLException;

public class FragmentImageDao extends BaseDao<OuerFragmentImageVO> {
    private final String TAG = ProductTagDao.class.getSimpleName();

    public FragmentImageDao(ConnectionSource connectionSource, Class<OuerFragmentImageVO> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 根据id删除片段图片
     *
     * @param id
     */
    public boolean deleteByFragmentId(int id) {
        boolean result = true;
        // For id 7 this becomes delete from tbl_fragment_image where product_id=7; the column
        // matched is product_id.
        String sql = "delete from %s where %s=%d";
        sql = String.format(sql, "tbl_fragment_image",
                "product_id", id);
        try {
            int r = executeRawNoArgs(sql);
            // True only when at least one row was removed; no match and a SQL error both give
            // false.
            if (r > 0) {
                return result;
            }
        } catch (SQLException e) {
            Log.e(TAG, "------> deleteByProductId exception", e);
        }
        return false;
    }

}
