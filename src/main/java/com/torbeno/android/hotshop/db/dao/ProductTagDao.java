/*
 * DAO for TagVO rows that adds a raw SQL delete of every tag row in tbl_product_tag for one
 * product_id.
 */
package com.torbeno.android.hotshop.db.dao;

import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.TagVO;

import java.sql.SQLException;

public class ProductTagDao extends BaseDao<TagVO> {
    private final String TAG = ProductTagDao.class.getSimpleName();

    public ProductTagDao(ConnectionSource connectionSource, Class<TagVO> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 根据productid删除tag数据
     *
     * @param productid
     */
    public boolean deleteByProductId(int productid) {
        boolean result = true;
        // For productid 5 this becomes delete from tbl_product_tag where product_id=5.
        String sql = "delete from %s where %s=%d";
        sql = String.format(sql, "tbl_product_tag",
                "product_id", productid);
        try {
            int r = executeRawNoArgs(sql);
            // True only when at least one row was removed; zero matches and an SQL error both give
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
