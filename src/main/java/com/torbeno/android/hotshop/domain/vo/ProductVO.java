/*
 * ORMLite row for a product in tbl_product, also used as the in-memory product object. The child
 * tables (images, SKUs, SKU mappings, tags, fragments) point back to it through their own
 * product_id column. The eager ForeignCollection fields are loaded from those tables whenever a
 * product row is read. The plain List fields and the flags after them have no @DatabaseField, so
 * they are never written to tbl_product and only travel with the object in memory. Two category
 * references exist: category is stored, tempCategory is not.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 商品：pid 为本地自增键，id 为服务端商品id。productXxx 为库中关联的子表；
 * imgs/skus/tags 等列表不入库，保存时逐条写入子表。
 */
@DatabaseTable(tableName = "tbl_product")
public class ProductVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	/**
	 * SQLite-generated local key; the product_id column of the child tables stores this value.
	 */
	@DatabaseField(columnName = "_id", generatedId = true, dataType = DataType.INTEGER)
	private int pid;
	/**
	 * The server id lives in a column that is also named product_id, but in the child tables that
	 * name holds pid instead, so the two columns must not be mixed up in queries.
	 */
	@DatabaseField(columnName = "product_id")
	private String id;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "description")
	private String description;
	@DatabaseField(columnName = "price")
	private double price;
	/**
	 * amount and sales are Integer, not int, so they can be null, and unboxing them without a
	 * check throws NullPointerException.
	 */
	@DatabaseField(columnName = "amount")
	private Integer amount;
	@DatabaseField(columnName = "sales")
	private Integer sales;
	@DatabaseField(columnName = "image_url")
	private String imgUrl;
	@DatabaseField(columnName = "url")
	private String productUrl;
	@DatabaseField(columnName = "shop_id")
	private String shopId;
	@DatabaseField(columnName = "user_id")
	private String userId;
	@DatabaseField(columnName = "_status")
	private String status;
	@DatabaseField(columnName = "task_status")
	private int taskStatus;
	@DatabaseField(columnName = "task_status_msg")
	private String taskStatusDetail;
	/**
	 * foreignAutoRefresh fetches the full CategoryVO on every product read, so category is fully
	 * filled in rather than carrying only its id.
	 */
	@DatabaseField(columnName = "category_id", foreign = true, foreignAutoRefresh = true)
	private CategoryVO category;
	@DatabaseField(columnName = "recommend")
	private boolean recommend;
	@DatabaseField(columnName = "isDelay")
	private int delayed;
	@DatabaseField(columnName = "delayAt")
	private int delayAt;
	@DatabaseField(columnName = "forsale_at")
	private Long forsaleAt;
	@DatabaseField(columnName = "update_time")
	private Long updatedAt;
	/**
	 * eager = true loads every image, SKU, mapping, tag and fragment row as soon as a product row
	 * is read. Each product query therefore also queries each child table. On an instance created
	 * with new, these collections stay null until the product is read back through ORMLite.
	 */
	@ForeignCollectionField(eager = true)
	private ForeignCollection<ProductImageVO> productImages;
	@ForeignCollectionField(eager = true)
	private ForeignCollection<ProductSkuVO> productSkus;
	@ForeignCollectionField(eager = true)
	private ForeignCollection<ProductSkuMappingVO> productSkuMappings;
	@ForeignCollectionField(eager = true)
	private ForeignCollection<TagVO> productTags;
	@ForeignCollectionField(eager = true)
	private ForeignCollection<OuerFragment> productFragments;
	/**
	 * Working lists with no column. The child types link back through setProduct on each element,
	 * for example ProductSkuVO and TagVO.
	 */
	private List<ProductImageVO> imgs;
	private List<ProductSkuVO> skus;
	private List<ProductSkuMappingVO> skuMappings;
	private List<TagVO> tags;
	private List<OuerFragment> fragments;
	/**
	 * Category held only in memory; unlike category it is not stored and is lost on a reload from
	 * tbl_product.
	 */
	private CategoryVO tempCategory;
	/**
	 * These flags have no column, so they do not survive a save and reload through tbl_product.
	 */
	private boolean localInstock;
	private boolean freePostage;
	private String synchronousFlag;
	private boolean shareToXiangqu;
	private boolean updateLock;
	private boolean violations;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public Integer getSales() {
		return sales;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getTaskStatusDetail() {
		return taskStatusDetail;
	}

	public void setTaskStatusDetail(String taskStatusDetail) {
		this.taskStatusDetail = taskStatusDetail;
	}

	public CategoryVO getCategory() {
		return category;
	}

	public void setCategory(CategoryVO category) {
		this.category = category;
	}

	public boolean getRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	public int getDelayed() {
		return delayed;
	}

	public void setDelayed(int delayed) {
		this.delayed = delayed;
	}

	public int getDelayAt() {
		return delayAt;
	}

	public void setDelayAt(int delayAt) {
		this.delayAt = delayAt;
	}

	public Long getForsaleAt() {
		return forsaleAt;
	}

	public void setForsaleAt(Long forsaleAt) {
		this.forsaleAt = forsaleAt;
	}

	public Long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Long updatedAt) {
		this.updatedAt = updatedAt;
	}

	/**
	 * Returns null unless this object came from an ORMLite query, even when imgs has entries.
	 */
	public ForeignCollection<ProductImageVO> getProductImages() {
		return productImages;
	}

	public ForeignCollection<ProductSkuVO> getProductSkus() {
		return productSkus;
	}

	public ForeignCollection<ProductSkuMappingVO> getProductSkuMappings() {
		return productSkuMappings;
	}

	public ForeignCollection<TagVO> getProductTags() {
		return productTags;
	}

	public ForeignCollection<OuerFragment> getProductFragments() {
		return productFragments;
	}

	public List<ProductImageVO> getImgs() {
		return imgs;
	}

	public void setImgs(List<ProductImageVO> imgs) {
		this.imgs = imgs;
	}

	public List<ProductSkuVO> getSkus() {
		return skus;
	}

	public void setSkus(List<ProductSkuVO> skus) {
		this.skus = skus;
	}

	public List<ProductSkuMappingVO> getSkuMappings() {
		return skuMappings;
	}

	public void setSkuMappings(List<ProductSkuMappingVO> skuMappings) {
		this.skuMappings = skuMappings;
	}

	public List<TagVO> getTags() {
		return tags;
	}

	public void setTags(List<TagVO> tags) {
		this.tags = tags;
	}

	public List<OuerFragment> getFragments() {
		return fragments;
	}

	public void setFragments(List<OuerFragment> fragments) {
		this.fragments = fragments;
	}

	public CategoryVO getTempCategory() {
		return tempCategory;
	}

	public void setTempCategory(CategoryVO tempCategory) {
		this.tempCategory = tempCategory;
	}

	public boolean isLocalInstock() {
		return localInstock;
	}

	public void setLocalInstock(boolean localInstock) {
		this.localInstock = localInstock;
	}

	public boolean isFreePostage() {
		return freePostage;
	}

	public void setFreePostage(boolean freePostage) {
		this.freePostage = freePostage;
	}

	public String getSynchronousFlag() {
		return synchronousFlag;
	}

	public boolean isShareToXiangqu() {
		return shareToXiangqu;
	}

	public boolean isUpdateLock() {
		return updateLock;
	}

	public boolean isViolations() {
		return violations;
	}
}
