/*
 * Holds eight shop decoration settings as strings; the setters only store values, and prepare
 * copies all eight into the request parameters in one pass. Because the setters never touch the
 * parameters, prepare has to run after the last setter and before the request is used, or changes
 * made after the last prepare call are not in the parameters.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 店铺装修设置：既是保存请求，也是 ShopDecDefaultResp 返回的默认设置。
 */
public class ShopDecorationReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String backgroundColor;
	private String fontFamily;
	private String fontColor;
	private String avatarStyle;
	private String listView;
	private String avatar;
	private String bannerImg;
	/**
	 * bannerImg and bannerImgId are independent fields; nothing here keeps them consistent with
	 * each other.
	 */
	private String bannerImgId;

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getAvatarStyle() {
		return avatarStyle;
	}

	public void setAvatarStyle(String avatarStyle) {
		this.avatarStyle = avatarStyle;
	}

	public String getListView() {
		return listView;
	}

	public void setListView(String listView) {
		this.listView = listView;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBannerImg() {
		return bannerImg;
	}

	public void setBannerImg(String bannerImg) {
		this.bannerImg = bannerImg;
	}

	public String getBannerImgId() {
		return bannerImgId;
	}

	public void setBannerImgId(String bannerImgId) {
		this.bannerImgId = bannerImgId;
	}

	/**
	 * 把各项装修设置放入请求参数；为 null 的项不发送。用 put，重复调用不会重复参数。
	 */
	public void prepare() {
		// Each parameter key is spelled out to match its field name; renaming a field does not
		// change its key, so the two have to be kept in step by hand.
		put("backgroundColor", backgroundColor);
		put("fontFamily", fontFamily);
		put("fontColor", fontColor);
		put("avatarStyle", avatarStyle);
		put("listView", listView);
		put("avatar", avatar);
		put("bannerImg", bannerImg);
		put("bannerImgId", bannerImgId);
	}
}
