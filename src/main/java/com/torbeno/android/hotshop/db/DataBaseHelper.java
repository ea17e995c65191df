/*
 * Creates and rebuilds the app's SQLite schema through ORMLite, one table per VO class. onCreate
 * builds four standalone tables and then each class in PRODUCT_TABLES; onUpgrade drops the same
 * set and calls onCreate again. The schema version comes from DaoFactory.init, so opening this
 * helper is what fixes DB_VERSION.
 */
package com.torbeno.android.hotshop.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.CompanyVO;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuMappingVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.STagVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.utils.LogUtil;

import java.sql.SQLException;

/**
 * sqlite 数据库操作：<br/>
 * 1
 * onCreate方法中进行数据库表格的创建，每一个vo对应一张表，而不是VO乘以2，有他的表和继承表。<br/>
 * 2 表格的删除，修改在onUpgrade方法中。
 * */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = DataBaseHelper.class.getCanonicalName();
    /**
     * File name of the database; changing it opens a fresh empty database rather than upgrading
     * the old one.
     */
    private static final String DB_NAME = "hotshop.db";
    /** 商品、SKU、图片、标签、分类、片段及其图片的表 */
    private static final Class<?>[] PRODUCT_TABLES = { ProductVO.class, ProductSkuVO.class,
            ProductSkuMappingVO.class, ProductImageVO.class, TagVO.class, CategoryVO.class,
            OuerFragment.class, OuerFragmentImageVO.class, STagVO.class };

    /**
     * The version is the app versionCode, read here whichever DAO opens the database first.
     */
    public DataBaseHelper(Context context) {
        // DaoFactory.init runs before the superclass stores the version, so DB_VERSION is set by
        // the time any table is created.
        super(context, DB_NAME, null, DaoFactory.init(context));
    }

    /**
     * On SQLException the error is logged and rethrown, so the database is not marked created.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource conn) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so a failure on any table also
        // rolls back the tables created before it.
        try {
            LogUtil.e("create user table");
            TableUtils.createTable(conn, UserInfoVO.class);
            LogUtil.e("create login table");
            TableUtils.createTable(conn, LoginVO.class);

            LogUtil.e("create company table");
            TableUtils.createTable(conn, CompanyVO.class);
            
            LogUtil.e("create message table");
            TableUtils.createTable(conn, MessageVO.class);

            // Adding a VO class to PRODUCT_TABLES is enough to have it created here and dropped in
            // onUpgrade. The four tables above are listed separately in both methods and must be
            // kept in step by hand.
            for (Class<?> table : PRODUCT_TABLES) {
                TableUtils.createTable(conn, table);
            }
        } catch (SQLException e) {
            LogUtil.e("create database error");
            // Wrapping in Android's unchecked SQLException is needed because onCreate cannot
            // declare the checked java.sql.SQLException.
            throw new android.database.SQLException("create database error", e);
        }
    }

    /**
     * Every upgrade drops all tables, losing their rows, then rebuilds them through onCreate.
     * oldVer and newVer are not consulted. The true argument makes dropTable ignore errors such as
     * a missing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource conn, int oldVer, int newVer) {
        try {
            LogUtil.e("drop user table");
            TableUtils.dropTable(conn, UserInfoVO.class, true);
            LogUtil.e("drop login table");
            TableUtils.dropTable(conn, LoginVO.class, true);
            
            LogUtil.e("drop company table");
            TableUtils.dropTable(conn, CompanyVO.class, true);
            
            LogUtil.e("drop mesage table");
            TableUtils.dropTable(conn, MessageVO.class, true);            
            for (Class<?> table : PRODUCT_TABLES) {
                TableUtils.dropTable(conn, table, true);
            }
            // Rebuilds every table after the drops. The android.database.SQLException that
            // onCreate throws is unchecked and is not the java.sql type caught below, so it passes
            // out of onUpgrade unchanged.
            onCreate(db, conn);
        } catch (SQLException e) {
            LogUtil.e("update database error");
            throw new android.database.SQLException("update database error", e);
        }
    }

    @Override
    public void close() {
        super.close();
    }
}
