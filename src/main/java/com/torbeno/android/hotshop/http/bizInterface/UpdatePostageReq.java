/*
 * Builds the request that updates a shop's postage settings. Each setter stores its value in a
 * field and also registers it as a named parameter through the inherited add method, so only
 * values whose setters were called are sent. The list setters flatten their elements into indexed
 * keys such as freeShippingGoods[0] and customizedPostage[1].areas[0].id. getUrl names the shop
 * endpoint the request goes to.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.domain.vo.PostageAreaDescVO;
import com.torbeno.android.hotshop.domain.BaseRequest;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.util.List;

/**
 * 更新邮费设置
 */
public class UpdatePostageReq extends BaseRequest {
	private static final long serialVersionUID = 1L;

	private String shopId;// 商户ID
	private boolean enable;// 是否使用customizedPostage邮费配置
	private String postageFreeArea;// 包邮地区
	private String postage;// 邮费
	private String freeShippingPrice;// 满多少元包邮
	private List<String> freeShippingGoods;// 可免邮的商品
	private List<PostageAreaDescVO> customizedPostage;// 自定义邮费

	public UpdatePostageReq() {}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
		// The field is shopId, but the parameter key is "id".
		add("id", shopId);
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
		// The boolean is sent as the text "true" or "false" under the key postageStatus.
		add("postageStatus", String.valueOf(enable));
	}

	public String getPostageFreeArea() {
		return postageFreeArea;
	}

	public void setPostageFreeArea(String postageFreeArea) {
		this.postageFreeArea = postageFreeArea;
		// String.valueOf turns a null argument into the text "null", so passing null still adds a
		// parameter instead of skipping it; the same holds for postage and freeShippingPrice.
		add("freeZone", String.valueOf(postageFreeArea));
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
		add("postage", String.valueOf(postage));
	}

	public String getFreeShippingPrice() {
		return freeShippingPrice;
	}

	public void setFreeShippingPrice(String freeShippingPrice) {
		this.freeShippingPrice = freeShippingPrice;
		add("freeShippingPrice", String.valueOf(freeShippingPrice));
	}

	public List<String> getFreeShippingGoods() {
		return freeShippingGoods;
	}

	public void setFreeShippingGoods(List<String> freeShippingGoods) {
		this.freeShippingGoods = freeShippingGoods;
		// A null or empty list adds no parameters, but the field is still replaced.
		if (freeShippingGoods != null && freeShippingGoods.size() > 0) {
			for (int i = 0, len = freeShippingGoods.size(); i < len; i++) {
				String productId = freeShippingGoods.get(i);
				// Blank ids are skipped but keep their index, so keys can have gaps: ["a", "",
				// "b"] yields freeShippingGoods[0]=a and freeShippingGoods[2]=b.
				if (StringUtils.isNotBlank(productId)) {
					add("freeShippingGoods[" + i + "]", productId);	
				}
			}
		}
	}

	public List<PostageAreaDescVO> getCustomizedPostage() {
		return customizedPostage;
	}

	public void setCustomizedPostage(List<PostageAreaDescVO> customizedPostage) {
		this.customizedPostage = customizedPostage;
		if (customizedPostage != null && customizedPostage.size() > 0) {
			for (int i = 0, length = customizedPostage.size(); i < length; i++) {
				PostageAreaDescVO postageArea = customizedPostage.get(i);
				// Null groups are skipped and keep their index, as with freeShippingGoods.
				if (postageArea != null) {
					add("customizedPostage[" + i + "].poatage", String.valueOf(postageArea.getPostage()));
					if (postageArea.getAreas() != null && postageArea.getAreas().size() > 0) {
						for (int j = 0, len = postageArea.getAreas().size(); j < len; j++) {
							// Area entries nest under both indices; for example, the second area
							// of the first group gives customizedPostage[0].areas[1].id and
							// customizedPostage[0].areas[1].name.
							add("customizedPostage[" + i + "].areas[" + j + "].id", String.valueOf(postageArea.getAreas().get(j).getId()));
							add("customizedPostage[" + i + "].areas[" + j + "].name", String.valueOf(postageArea.getAreas().get(j).getName()));
						}
					}
				}
			}
		}
	}

	public String getUrl() {
		return AConstants.REQUEST_API.SHOP_API.SHOP_UPDATE_POSTAGE;
	}

}
