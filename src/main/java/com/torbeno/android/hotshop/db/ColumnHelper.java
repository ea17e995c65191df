/*
 * Holds the SQLite table and column name constants for the product data, grouped by table in
 * nested classes. Each nested class implements BaseColumns, so it also exposes _ID and _COUNT. The
 * image tables reuse columns through inheritance: FileColumn supplies path and size,
 * ImageFileColumn adds image id and url, and the two image tables extend it with their own table
 * names. Several tables share the product_id column name, which ties SKUs, images, tags and
 * fragments to a product.
 */
package com.torbeno.android.hotshop.db;

import android.provider.BaseColumns;

public class ColumnHelper {
    /**
     * Columns of the product table. Constant names and column strings differ in places, for
     * example UID is user_id and CREATE_DT is create_time, so queries must use the constants
     * rather than guess the column text.
     */
    public static class ProductColumn implements BaseColumns {
        public static final String TABLE_NAME = "tbl_product";
        public static final String PRODUCT_ID = "product_id";
        public static final String UID = "user_id";
        public static final String SHOP_ID = "shop_id";
        public static final String NAME = "name";
        public static final String AMOUNT = "amount";// 总库存量
        public static final String PRICE = "price";// 价格
        public static final String URL = "url";// 外链超链接
        public static final String DESCRIPTION = "description";// 描述
        public static final String IMGID = "image_id";// 主图
        public static final String IMAGE_URL = "image_url";
        public static final String CREATE_DT = "create_time";
        public static final String UPDATE_DT = "update_time";
        public static final String CATEGORY = "category_id";
        public static final String STATUS = "_status";// 上下架状态 0:下架，1:在售
        public static final String SALES = "sales";// 商品销量
        public static final String ARCHIVE = "archive";// 1:已归档
                                                       // 0:未归档
        public static final String RECOMMEND = "recommend";// 1:推荐 0:不推荐
        public static final String DELAYAT = "delayAt";// 延时发布时间，如果不是0的话，就说明需要延时
        public static final String ISDELAY = "isDelay";// 是否需要延时发布
        public static final String TASK_STATUS = "task_status";// 异步任务状态，0：添加，1：更新，2：删除，3:添加删除
        public static final String TASK_STATUS_MSG = "task_status_msg";

        // 临时列
        public static final String ONSALE_AT = "onsale_at";// 商品上架时间
        public static final String FORSALE_AT = "forsale_at";// 商品下架时间
        public static final String INSTOCK_AT = "instock_at";// 商品入库时间（这里是指实时库存小于0的时间）
    }

    public static class ProductSKUColumn implements BaseColumns {
        public static final String TABLE_NAME = "tbl_product_sku";
        public static final String PRODUCT_ID = "product_id";
        public static final String SKU_ID = "sku_id";// 商品规格ID
        public static final String AMOUNT = "amount";// 商品规格库存
        /**
         * The constant is PRICES but the column is price, the same string that ProductColumn.PRICE
         * uses.
         */
        public static final String PRICES = "price";// 商品规格价格
        public static final String SPEC = "spec";// 规格
        public static final String SPEC1 = "spec1";// 规格1
        public static final String SPEC2 = "spec2";// 规格2
        public static final String SPEC3 = "spec3";// 规格3
        public static final String SPEC4 = "spec4";// 规格4
        public static final String SPEC5 = "spec5";// 规格5
    }

    public static class ProductSKUMappingColumn implements BaseColumns {
        public static final String TABLE_NAME = "tbl_product_sku_mapping";
        public static final String ID = "id";// 数据库自增id
        public static final String PRODUCT_ID = "product_id";
        public static final String SPEC_NAME = "spec_name";
        public static final String SPEC_KEY = "spec_key";
        public static final String MAPPING_VALUES_STRING = "mapping_values_string";
    }

    /**
     * Has no TABLE_NAME of its own and serves only as a base, so its PATH and SIZE reach the image
     * tables through subclassing.
     */
    public static class FileColumn implements BaseColumns {
        public static final String PATH = "_path";
        public static final String SIZE = "_size";
    }

    public static class ImageFileColumn extends FileColumn {
        public static final String IMAGE_ID = "image_id";
        public static final String IMAGE_URL = "image_url";
    }

    /**
     * Through its parents this table's columns are _path, _size, image_id and image_url, plus its
     * own product_id and _status.
     */
    public static class ProductImageColumn extends ImageFileColumn {
        public static final String TABLE_NAME = "tbl_product_image";
        public static final String PRODUCT_ID = "product_id";
        public static final String STATUS = "_status";
    }

    /**
     * ProductTagColumn and TagColumn both name a tag column; only the product tag table adds
     * product_id, which links a tag to a product.
     */
    public static class ProductTagColumn implements BaseColumns {
        public static final String TABLE_NAME = "tbl_product_tag";
        public static final String ID = "id";
        public static final String PRODUCT_ID = "product_id";
        public static final String TAG = "tag";
    }

    public static class TagColumn implements BaseColumns {
        public static final String TABLE_NAME = "tbl_tags";
        public static final String ID = "id";
        public static final String TAG = "tag";
    }

    public static class ProductCategoryColumn implements BaseColumns {
        public static final String TABLE_NAME = "tbl_product_category";
        public static final String ID = "id";// 表中自增id
        public static final String PRODUCT_COUNT = "productCount";
        public static final String NAME = "name";
    }

    public static class OuerFragmentColumn implements BaseColumns {
        public static final String TABLE_NAME = "tbl_ouer_fragment";
        public static final String ID = "id";// 表中自增id
        public static final String PRODUCT_ID = "product_id";// 商品id
        public static final String NAME = "name";// 名称
        public static final String DESCRIPTION = "description";
        public static final String SHOWMODEL = "showModel";
    }

    /**
     * Inherits the same image columns as ProductImageColumn but has no PRODUCT_ID or STATUS, so
     * these constants do not key fragment images by product.
     */
    public static class FragmentImageColumn extends ImageFileColumn {
        public static final String TABLE_NAME = "tbl_fragment_image";
    }
}
