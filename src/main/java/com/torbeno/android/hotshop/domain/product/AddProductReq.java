/*
 * Holds a product being created or edited: name, images, SKUs, spec mappings and tags, plus shop,
 * user and scheduling fields. Nothing is sent while the setters run. prepare() flattens the whole
 * object into indexed parameters through add, such as imgs[0], skus[1].price and tags[0].tag.
 * prepare() also trims the caller's skuMappings list in place, so it should run after all fields
 * are set.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;
import com.torbeno.android.hotshop.domain.vo.ProductSkuMappingVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddProductReq extends BaseRequest {

	private static final long		serialVersionUID	= 1L;

	/**
	 * Placeholder value for the second spec. A mapping or SKU whose second spec equals this string
	 * is treated as having no second spec and is left out of the parameters.
	 */
	private final String			INVALID_SPEC2_TYPE	= "型号类型";

	private List<String>			imgs				= new ArrayList<String>();
	private List<ProductSkuVO>		skus				= new ArrayList<ProductSkuVO>();
	/**
	 * Unlike the other lists, this one starts as null. prepare() skips the whole mapping block in
	 * that case.
	 */
	private List<ProductSkuMappingVO> skuMappings;

	private String					name;
	private String					id;
	private String					description;
	private String					userId;
	private String					shopId;
	private Long					forsaleDate;
	private Integer					category;
	private String					status;
	/**
	 * Defaults to 0, so prepare() sends recommend=0 unless it is set. If it is set to null, it is
	 * sent as the text "null".
	 */
	private Integer					recommend			= 0;
	private Integer					delayed;
	private Integer					delayAt;

	private List<TagVO>				tags				= new ArrayList<TagVO>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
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

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public Long getForsaleDate() {
		return forsaleDate;
	}

	public void setForsaleDate(Long forsaleDate) {
		this.forsaleDate = forsaleDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getRecommend() {
		return recommend;
	}

	public void setRecommend(Integer recommend) {
		this.recommend = recommend;
	}

	public List<TagVO> getTags() {
		return tags;
	}

	public void setTags(List<TagVO> tags) {
		this.tags = tags;
	}

	/**
	 * A category that was never set reads as 0 here, but prepare() omits it entirely rather than
	 * sending 0.
	 */
	public int getCategory() {
		return null == category ? 0 : category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	/**
	 * Unlike getCategory and getDelayAt, this returns the raw Integer, so it is null until
	 * setDelayed is called.
	 */
	public Integer getDelayed() {
		return delayed;
	}

	public void setDelayed(int delayed) {
		this.delayed = delayed;
	}

	/**
	 * A delayAt that was never set reads as 0 here, while prepare() omits the parameter.
	 */
	public int getDelayAt() {
		return null == delayAt ? 0 : delayAt;
	}

	public void setDelayAt(int delayAt) {
		this.delayAt = delayAt;
	}

	/**
	 * Builds every parameter in one pass. Optional scalars are sent only when non-null, while
	 * name, shopId, userId, description, id and status are always added even if null.
	 */
	public void prepare() {

		add("recommend", String
				.valueOf(recommend));
		add("status", status);
		// 上架时间
		if (null != forsaleDate) {
			add("forsaleDate", String
					.valueOf(forsaleDate));
		}

		if (null != category) {
			add("category", String
					.valueOf(category));
		}
		if (null != delayed) {
			add("delayed", String
					.valueOf(delayed));
		}

		if (null != delayAt) {
			add("delayAt", String
					.valueOf(delayAt));
		}
		// One counter is reused for the imgs, skus and tags indexes and reset before each block,
		// so each list starts at index 0.
		int i;
		i = 0;
		for (String img : imgs) {
			add("imgs[" + i + "]",
					img);
			i++;
		}

		add("name", name);
		add("shopId", shopId);
		add("userId", userId);
		add("description", description);
		add("id", id);

		// begin: sku
		i = 0;

		// Two trims run in order and the first can enable the second. For example, with [A with
		// values {"无"}, B with values {placeholder}], B is dropped because its first value is the
		// placeholder. A is then the only mapping, holding exactly the single value "无", so it is
		// dropped too, and no skuMappings parameters are sent.
		if (null != skuMappings) {
			/*
			 * 有「型号类型」规格，但是选择了「通用」的情况
			 */
			if (skuMappings.size() == 2
					&& (null == skuMappings.get(1).getMappingValues()
							|| skuMappings.get(1).getMappingValues().size() == 0 || skuMappings
							.get(1).getMappingValues().get(0)
							.equals(INVALID_SPEC2_TYPE) || StringUtils
							.isBlank((String) skuMappings.get(1).getMappingValues()
									.get(0)))) {
				// This removes from the caller's own list, so getSkuMappings() shows the trimmed
				// list after prepare().
				skuMappings.remove(1);
			}
			/*
			 * 通用
			 */
			if (skuMappings.size() == 1
					&& (null == skuMappings.get(0).getMappingValues() || (skuMappings
							.get(0).getMappingValues().size() == 1 && skuMappings
							.get(0).getMappingValues().get(0).equals("无")))) {
				skuMappings.remove(0);
			}

			// Uses its own index j, so mapping indexes stay contiguous after trimming. specKey and
			// specName go through String.valueOf, so a null is sent as "null".
			for (int j = 0; j < skuMappings.size(); j++) {
				ProductSkuMappingVO mapping = skuMappings.get(j);
				if (StringUtils.isNotBlank(mapping.getId())) {
					add("skuMappings[" + j + "].id",
							String.valueOf(mapping.getId()));
				}
				add("skuMappings[" + j + "].specKey",
						String.valueOf(mapping.getSpecKey()));
				add("skuMappings[" + j + "].specName",
						String.valueOf(mapping.getSpecName()));
			}
		}

		// Each SKU always sends amount and price. The id and spec1 to spec5 are sent only when not
		// blank, and spec2 is also skipped when it holds the placeholder.
		for (ProductSkuVO sku : skus) {
			if (!StringUtils.isBlank(sku.getId())) {
				add("skus[" + i + "].id",
						sku.getId());
			}
			add("skus[" + i + "].amount",
					String.valueOf(sku.getAmount()));
			add("skus[" + i + "].price",
					String.valueOf(sku.getPrice()));
			if (StringUtils.isNotBlank(sku.getSpec1())) {
				add("skus[" + i + "].spec1",
						sku.getSpec1());
			}
			if (StringUtils.isNotBlank(sku.getSpec2())
					&& !sku.getSpec2().equals(INVALID_SPEC2_TYPE)) {
				add("skus[" + i + "].spec2",
						sku.getSpec2());
			}

			if (StringUtils.isNotBlank(sku.getSpec3())) {
				add("skus[" + i + "].spec3",
						sku.getSpec3());
			}

			if (StringUtils.isNotBlank(sku.getSpec4())) {
				add("skus[" + i + "].spec4",
						sku.getSpec4());
			}

			if (StringUtils.isNotBlank(sku.getSpec5())) {
				add("skus[" + i + "].spec5",
						sku.getSpec5());
			}

			i++;
		}
		// end: sku

		// begin: tag
		i = 0;
		// A tag with both id and text blank sends nothing, but the index still advances. So [t0,
		// blank, t2] yields tags[0] and tags[2] with no tags[1].
		for (TagVO tag : tags) {
			if (!StringUtils.isBlank(tag.getId())) {
				add("tags[" + i + "].id",
						tag.getId());
			}
			if (!StringUtils.isBlank(tag.getTag())) {
				add("tags[" + i + "].tag",
						tag.getTag());
			}
			i++;
		}
		// end: tag
	}
}
