/*
 * DAO for ProductVO rows that saves a list of products, choosing per product between update and
 * insert by looking up its product_id first.
 */
package com.torbeno.android.hotshop.db.dao;

import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.ProductVO;

import java.sql.SQLException;
import java.util.List;

public class ProductDao extends BaseDao<ProductVO> {
    /**
     * Template with %s slots for table and column and a ? bind parameter for the value.
     */
    protected final String COUNT_SQL = "select _count from %s where %s=?";

    public ProductDao(ConnectionSource connectionSource, Class<ProductVO> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public void save4bat(List<ProductVO> list) {
        if (list != null && list.size() > 0) {
            for (ProductVO vo : list) {
                Log.d(TAG, "------> pname=" + vo.getName() + ",pid=" + vo.getId());
                // An SQLException on one product is dropped and the loop moves on, so one bad row
                // does not stop the batch.
                try {
                    if (isExists(vo.getId())) {
                        // update writes by the entity's ORMLite id; a result of 0 means no row was
                        // changed.
                        int r = update(vo);
                        if (r > 0) {
                            Log.d(TAG, "-------> 更新记录成功:" + r);
                        } else {
                            Log.d(TAG, "-------> 更新记录失败:" + r);
                        }
                    } else {
                        int r = create(vo);
                        Log.d(TAG, "-------> 保存结果" + r);
                    }
                } catch (SQLException sqle) {
                }
            }
        }
    }

    public boolean isExists(String pid) throws SQLException {
        boolean result = false;
        try {
            // Any row whose product_id equals pid counts as existing; a query error is logged and
            // treated as absent, which sends the product down the create path.
            List<ProductVO> list = queryForEq("product_id", pid);
            if (list != null && list.size() > 0) {
                result = true;
            }
        } catch (SQLException e) {
            Log.d(TAG, "------> isExists exception", e);
        }
        return result;
    }

}
