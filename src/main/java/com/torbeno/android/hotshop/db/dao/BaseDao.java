/*
 * Generic base for the ORMLite DAOs whose entities use an Integer id. Subclasses pass their
 * connection source and entity class straight to BaseDaoImpl and inherit its query and update
 * methods plus a whole-table delete.
 */
package com.torbeno.android.hotshop.db.dao;

import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public abstract class BaseDao<T> extends BaseDaoImpl<T, Integer> {
    /**
     * Resolved from the runtime class, so an inherited TAG logs under the subclass name, e.g.
     * ProductSkuDao.
     */
    protected final String TAG = getClass().getSimpleName();

    public BaseDao(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 清空表中数据
     */
    public void emtpyTable() {
        // With no where clause the delete removes every row; a failure is only logged.
        DeleteBuilder<T, Integer> deleteBuilder = deleteBuilder();
        try {
            deleteBuilder.delete();
        } catch (Exception e) {
            Log.e(TAG, "------> mProductDB emptyTable exception", e);
        }
    }

}
