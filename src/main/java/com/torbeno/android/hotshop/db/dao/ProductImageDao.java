/*
 * DAO for ProductImageVO rows that adds a raw SQL delete of every image row in tbl_product_image
 * for one product_id.
 */
package com.torbeno.android.hotshop.db.dao;

import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;

import java.sql.SQLException;

public class ProductImageDao extends BaseDao<ProductImageVO> {

    public ProductImageDao(ConnectionSource connectionSource, Class<ProductImageVO> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 根据产品ID删除产品图片
     *
     * @param id
     */
    public boolean deleteByProductId(int id) {
        boolean result = true;
        // For id 3 this becomes delete from tbl_product_image where product_id=3.
        String sql = "delete from %s where %s=%d";
        sql = String.format(sql, "tbl_product_image",
                "product_id", id);
        try {
            int r = executeRawNoArgs(sql);
            // True only if rows were removed; zero matches and a logged SQL error both return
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
