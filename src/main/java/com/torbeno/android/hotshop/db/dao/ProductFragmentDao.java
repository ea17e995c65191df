/*
 * DAO for OuerFragment rows that adds a raw SQL delete of every row in tbl_ouer_fragment with a
 * given product_id.
 */
package com.torbeno.android.hotshop.db.dao;

import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;

import java.sql.SQLException;

public class ProductFragmentDao extends BaseDao<OuerFragment> {
    private final String TAG = ProductTagDao.class.getSimpleName();

    public ProductFragmentDao(ConnectionSource connectionSource, Class<OuerFragment> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 根据产品删除信息
     *
     * @param id
     */
    public boolean deleteByProductId(int id) {
        boolean result = true;
        // For id 42 this becomes delete from tbl_ouer_fragment where product_id=42; %d keeps the
        // value numeric.
        String sql = "delete from %s where %s=%d";
        sql = String.format(sql, "tbl_ouer_fragment",
                "product_id", id);
        try {
            int r = executeRawNoArgs(sql);
            // True only when at least one row was removed; no match and a SQL error both return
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
