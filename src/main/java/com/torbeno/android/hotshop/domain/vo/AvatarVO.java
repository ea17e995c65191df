/*
 * Selectable avatar option for a picker. It holds two int image references, one for the unselected
 * state and one for the selected state, plus a title, a stored value and a selection flag. The
 * full constructor sets every field. The empty constructor leaves both ints at 0, the strings null
 * and selectFlag false.
 */
package com.torbeno.android.hotshop.domain.vo;

public class AvatarVO extends BaseVO {
    private static final long serialVersionUID = 1L;
    private int avatarDefaultImg;
    private int avatarSelectImg;
    private String avatarTitle;
	/* 用于保存当前项的值 */
	private String avatarValue;
	/* 是否是当前选中的项 */
	private boolean selectFlag = false;

	public AvatarVO() {

	}

	/**
	 * Arguments run default image, selected image, title, value, then flag. ColorVO's constructor
	 * instead takes the value first, so the two cannot be called with the same argument order.
	 */
	public AvatarVO(int avatarDefaultImg, int avatarSelectImg,
			String avatarTitle, String avatarValue, boolean selectFlag) {
		super();
		this.avatarDefaultImg = avatarDefaultImg;
		this.avatarSelectImg = avatarSelectImg;
		this.avatarTitle = avatarTitle;
		this.avatarValue = avatarValue;
		this.selectFlag = selectFlag;
	}

    public String getAvatarValue() {
        return avatarValue;
    }

    public void setAvatarValue(String avatarValue) {
        this.avatarValue = avatarValue;
    }

    public int getAvatarDefaultImg() {
        return avatarDefaultImg;
    }

    public void setAvatarDefaultImg(int avatarDefaultImg) {
        this.avatarDefaultImg = avatarDefaultImg;
    }

    public int getAvatarSelectImg() {
        return avatarSelectImg;
    }

    public void setAvatarSelectImg(int avatarSelectImg) {
        this.avatarSelectImg = avatarSelectImg;
    }

    public String getAvatarTitle() {
        return avatarTitle;
    }

    public void setAvatarTitle(String avatarTitle) {
        this.avatarTitle = avatarTitle;
    }

    /**
     * This per-item flag is the only selection state, and nothing in this class keeps a single
     * item selected across a list.
     */
    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }
    

}
