/*
 * Holds one font choice for display: its name, two int picture values for the normal and selected
 * states, and whether it is currently selected.
 */
package com.torbeno.android.hotshop.domain.vo;

public class FontVO {

	private String fontName;
	private int fontDefaultPic;//默认背景图
	private int fontSelectPic;//选中背景图
	/**
	 * Starts false, so the no-argument constructor gives an unselected entry, while the
	 * four-argument constructor sets the flag explicitly.
	 */
	private boolean selectFlag=false;
	
	public FontVO() {
		super();
	}
	
	
	public FontVO(String fontName, int fontDefaultPic,
			int fontSelectPic,boolean selectFlag) {
		super();
		this.fontName = fontName;
		this.fontDefaultPic = fontDefaultPic;
		this.fontSelectPic = fontSelectPic;
		this.selectFlag=selectFlag;
	}


	public int getFontDefaultPic() {
		return fontDefaultPic;
	}

	public void setFontDefaultPic(int fontDefaultPic) {
		this.fontDefaultPic = fontDefaultPic;
	}

	public int getFontSelectPic() {
		return fontSelectPic;
	}

	public void setFontSelectPic(int fontSelectPic) {
		this.fontSelectPic = fontSelectPic;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}


	public boolean isSelectFlag() {
		return selectFlag;
	}


	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}
	
	
}
