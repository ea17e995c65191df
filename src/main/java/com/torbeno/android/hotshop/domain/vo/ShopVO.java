/*
 * Shop profile data: names, texts, images, postage settings, location ids, the commission rate and
 * per-partner commission entries. Several fields have only a setter (banner, postage, provinceId,
 * cityId), and others only a getter (imgUrl, shopUrl, commisionRate, countOfOrderPaid). Code here
 * either fills those fields or reads them, but not both.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;
import java.util.List;

public class ShopVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * 第三方佣金，auditSts 为 UNAUDIT、AUDITTING、PASS 或 DENY
	 */
	public static class ThirdCommission extends BaseVO {
		private static final long serialVersionUID = 1L;
		private String id;
		private String thirdPartner;
		private String auditSts;
		/**
		 * Plain double and the only field of the entry that has a setter.
		 */
		private double commissionRate;
		private String failedReason;

		public String getId() {
			return id;
		}

		public String getThirdPartner() {
			return thirdPartner;
		}

		public String getAuditSts() {
			return auditSts;
		}

		public double getCommissionRate() {
			return commissionRate;
		}

		public void setCommissionRate(double commissionRate) {
			this.commissionRate = commissionRate;
		}

		public String getFailedReason() {
			return failedReason;
		}
	}

	private String id;
	private String name;
	private String wechat;
	private String description;
	private String bulletin;
	/**
	 * img and imgUrl are separate fields, as are banner and bannerUrl. Only img can be both set
	 * and read here; imgUrl has only a getter.
	 */
	private String img;
	private String imgUrl;
	private String banner;
	private String bannerUrl;
	private String localName;
	private String shopUrl;
	/**
	 * danbao and postageStatus are Boolean objects, so null (unset) is distinct from false, and
	 * unboxing a null throws.
	 */
	private Boolean danbao;
	private Boolean postageStatus;
	private String freeZone;
	/**
	 * postage is a BigDecimal for exact money. This class has no getter for it, for provinceId or
	 * for cityId.
	 */
	private BigDecimal postage;
	private Long provinceId;
	private Long cityId;
	/**
	 * Shop-wide rate, spelled commisionRate, read-only here; per-partner rates are in
	 * thirdCommissions.
	 */
	private double commisionRate;
	/**
	 * Null until filled from outside.
	 */
	private List<ThirdCommission> thirdCommissions;
	private boolean fragmentStatus;
	/**
	 * A primitive int, so an absent count reads as 0.
	 */
	private int countOfOrderPaid;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBulletin() {
		return bulletin;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public Boolean getDanbao() {
		return danbao;
	}

	public void setDanbao(Boolean danbao) {
		this.danbao = danbao;
	}

	public Boolean getPostageStatus() {
		return postageStatus;
	}

	public void setPostageStatus(Boolean postageStatus) {
		this.postageStatus = postageStatus;
	}

	public String getFreeZone() {
		return freeZone;
	}

	public void setFreeZone(String freeZone) {
		this.freeZone = freeZone;
	}

	public void setPostage(BigDecimal postage) {
		this.postage = postage;
	}

	public void setProvinceId(Long provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public double getCommisionRate() {
		return commisionRate;
	}

	public List<ThirdCommission> getThirdCommissions() {
		return thirdCommissions;
	}

	public boolean isFragmentStatus() {
		return fragmentStatus;
	}

	public void setFragmentStatus(boolean fragmentStatus) {
		this.fragmentStatus = fragmentStatus;
	}

	public int getCountOfOrderPaid() {
		return countOfOrderPaid;
	}
}
