/*
 * Provides one process-wide factory that opens the app's ORMLite database helper and hands out
 * DAOs for the product tables. Building the factory asks OpenHelperManager for a DataBaseHelper,
 * whose constructor calls init to set DB_VERSION from the app's versionCode. Each DAO getter
 * builds its DAO on first use from the helper's shared connection source and caches it in a field,
 * so later calls return the same object.
 */
package com.torbeno.android.hotshop.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbeno.android.hotshop.db.dao.FragmentImageDao;
import com.torbeno.android.hotshop.db.dao.ProductCategoryDao;
import com.torbeno.android.hotshop.db.dao.ProductDao;
import com.torbeno.android.hotshop.db.dao.ProductFragmentDao;
import com.torbeno.android.hotshop.db.dao.ProductImageDao;
import com.torbeno.android.hotshop.db.dao.ProductSkuDao;
import com.torbeno.android.hotshop.db.dao.ProductSkuMappingDao;
import com.torbeno.android.hotshop.db.dao.ProductTagDao;
import com.torbeno.android.hotshop.db.dao.STagDao;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuMappingVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.STagVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;

import java.sql.SQLException;

public class DaoFactory {
    private final static String TAG = DaoFactory.class.getSimpleName();
    /**
     * init() overwrites this with the app versionCode when DataBaseHelper is built.
     */
    public static int DB_VERSION = 2000;
    /**
     * Single shared factory; getInstance sets it once and nothing here clears it.
     */
    private static DaoFactory instance;
    private ProductDao productDao;
    private ProductSkuDao productSkuDao;
    private ProductSkuMappingDao productSkuMappingDao;
    private ProductImageDao imageFileDao;
    private ProductTagDao mProductTagDao;
    private ProductCategoryDao mProductCategoryDao;
    private ProductFragmentDao mProductFragmentDao;
    private FragmentImageDao mFragmentImageDao;
    private STagDao mSTagDao;
    private DataBaseHelper mHelper = null;
    private final Context ctx;

    /**
     * Private, so instances come only from getInstance. Every DAO getter draws its connection
     * source from the helper obtained here.
     */
    private DaoFactory(Context ctx) {
        this.ctx = ctx;
        mHelper = OpenHelperManager.getHelper(ctx, DataBaseHelper.class);
    }

    /**
     * Returns the version handed to the SQLite open helper. Example: versionCode 215 gives 215,
     * and versionCode 0 gives 2000. If the package lookup fails, the stack trace is printed and
     * DB_VERSION keeps its current value, which is still returned. Because the version follows
     * versionCode, each higher versionCode triggers DataBaseHelper.onUpgrade on the next open.
     */
    static int init(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            DB_VERSION = pinfo.versionCode;
            if (DB_VERSION == 0) {
                DB_VERSION = 2000;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DB_VERSION;
    }

    /**
     * Creates the factory on the first call only. Later calls ignore their ctx argument and return
     * the instance built with the first caller's context.
     */
    public static DaoFactory getInstance(Context ctx) {
        if (instance == null) {
            instance = new DaoFactory(ctx);
        }
        return instance;
    }

    /**
     * Builds the DAO lazily. If construction throws SQLException, the trace is printed, null is
     * returned and the field stays null, so the next call tries again; callers must handle null.
     * The getters below follow the same pattern.
     */
    public ProductDao getProductDao() {
        if (null == productDao) {
            try {

                productDao = new ProductDao(mHelper.getConnectionSource(), ProductVO.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return productDao;
    }

    public ProductSkuDao getProductSkuDao() {
        if (null == productSkuDao) {
            try {
                productSkuDao = new ProductSkuDao(mHelper.getConnectionSource(), ProductSkuVO.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return productSkuDao;
    }

    public ProductSkuMappingDao getProductSkuMappingDao() {
        if (null == productSkuMappingDao) {
            try {
                productSkuMappingDao = new ProductSkuMappingDao(mHelper.getConnectionSource(), ProductSkuMappingVO.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return productSkuMappingDao;
    }

    public ProductImageDao getProductImageDao() {
        if (null == imageFileDao) {
            try {
                imageFileDao = new ProductImageDao(mHelper.getConnectionSource(), ProductImageVO.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return imageFileDao;
    }

    /**
     * Builds the product tag DAO over TagVO entities, with the same lazy, null-on-failure
     * behaviour as getProductDao.
     */
    public ProductTagDao getProductTagDao() {
        if (null == mProductTagDao) {
            try {
                mProductTagDao = new ProductTagDao(mHelper.getConnectionSource(), TagVO.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mProductTagDao;
    }

    public ProductCategoryDao getProductCategoryDao() {
        if (null == mProductCategoryDao) {
            try {
                mProductCategoryDao = new ProductCategoryDao(mHelper.getConnectionSource(), CategoryVO.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mProductCategoryDao;
    }

    public ProductFragmentDao getProductFragmentDao() {
        if (null == mProductFragmentDao) {
            try {
                mProductFragmentDao = new ProductFragmentDao(mHelper.getConnectionSource(), OuerFragment.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mProductFragmentDao;
    }

    public FragmentImageDao getFragmentImageDao() {
        if (null == mFragmentImageDao) {
            try {
                mFragmentImageDao = new FragmentImageDao(mHelper.getConnectionSource(), OuerFragmentImageVO.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mFragmentImageDao;
    }

    /**
     * Unlike the other getters, this one catches any Exception, not just SQLException, and logs it
     * through Log.e under this class's tag. It still returns null on failure and retries on the
     * next call.
     */
    public STagDao getSTagDao() {
        if (null == mSTagDao) {
            try {
                mSTagDao = new STagDao(mHelper.getConnectionSource(), STagVO.class);
            } catch (Exception e) {
                Log.e(TAG, "------> getSTagDao exception ", e);
            }
        }
        return mSTagDao;
    }
}
