/*
 * Selectable layout option with the same shape as AvatarVO: unselected and selected image ints, a
 * title, a stored value and a selection flag. It has an empty constructor and a full constructor.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ComposingVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private int composingDefaultImg;
	private int composingSelectImg;
	private String composingTitle;
	/* 是否选中的标志 */
	private boolean selectFlag;
	/* 用于保存当前项的值 */
	private String composingValue;

	public String getComposingValue() {
		return composingValue;
	}

	public void setComposingValue(String composingValue) {
		this.composingValue = composingValue;
	}

	public ComposingVO() {
	}

	/**
	 * Arguments run default image, selected image, title, value, then flag, matching AvatarVO's
	 * order; the body sets every field.
	 */
	public ComposingVO(int composingDefaultImg, int composingSelectImg,
			String composingTitle, String composingValue, boolean selectFlag) {
		super();
		this.composingDefaultImg = composingDefaultImg;
		this.composingSelectImg = composingSelectImg;
		this.composingTitle = composingTitle;
		this.selectFlag = selectFlag;
		this.composingValue = composingValue;
	}

	public int getComposingDefaultImg() {
		return composingDefaultImg;
	}

	public void setComposingDefaultImg(int composingDefaultImg) {
		this.composingDefaultImg = composingDefaultImg;
	}

	public int getComposingSelectImg() {
		return composingSelectImg;
	}

	public void setComposingSelectImg(int composingSelectImg) {
		this.composingSelectImg = composingSelectImg;
	}

	public String getComposingTitle() {
		return composingTitle;
	}

	public void setComposingTitle(String composingTitle) {
		this.composingTitle = composingTitle;
	}

	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

}
