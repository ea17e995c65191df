/*
 * One selectable color option: the color value, image resources for the unselected and selected
 * states, and a flag marking the current choice. The empty constructor leaves the images 0 and the
 * value null.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ColorVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	/* 用来保存当前项未选择状态的图片资源 */
	private int defaultPic;
	/* 用来保存当前项选择状态的图片资源 */
	private int selectPic;
	/* 用于保存当前项的值 */
	private String colorValue;
	/* 是否是当前选中的颜色 */
	private boolean selectFlag = false;

	/**
	 * Takes the value first, then the unselected and selected images. The parameters picDefault
	 * and picSelect fill defaultPic and selectPic.
	 */
	public ColorVO(String colorValue, int picDefault, int picSelect,
			boolean selectFlag) {
		super();
		this.colorValue = colorValue;
		this.defaultPic = picDefault;
		this.selectPic = picSelect;
		this.selectFlag = selectFlag;
	}

	public ColorVO() {
	}

	public int getDefaultPic() {
		return defaultPic;
	}

	public void setDefaultPic(int defaultPic) {
		this.defaultPic = defaultPic;
	}

	public int getSelectPic() {
		return selectPic;
	}

	public void setSelectPic(int selectPic) {
		this.selectPic = selectPic;
	}

	public String getColorValue() {
		return colorValue;
	}

	public void setColorValue(String colorValue) {
		this.colorValue = colorValue;
	}

	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

}
