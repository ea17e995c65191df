/*
 * Shop picture entry that can be passed between Android components as a Parcelable, with a
 * selectFlag that code can toggle. writeToParcel writes the key, the url and the flag in that
 * order, and the private Parcel constructor reads them back in the same order. CREATOR is the hook
 * Android uses to rebuild instances and arrays.
 */
package com.torbeno.android.hotshop.domain.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopPicVO extends BaseVO implements Parcelable {
	private static final long serialVersionUID = 1L;
	private String imgKey;
	private String imgUrl;
	private boolean selectFlag;

	public ShopPicVO() {
		super();
	}

	public String getImgKey() {
		return imgKey;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(imgKey);
		out.writeString(imgUrl);
		// The boolean is written as an int, 1 or 0, and the reader maps exactly 1 back to true.
		out.writeInt(selectFlag ? 1 : 0);
	}

	/**
	 * Must read the same types in the same order as writeToParcel; adding a field means changing
	 * both, or every later value shifts.
	 */
	private ShopPicVO(Parcel in) {
		this.imgKey = in.readString();
		this.imgUrl = in.readString();
		this.selectFlag = in.readInt() == 1;
	}

	public static final Parcelable.Creator<ShopPicVO> CREATOR = new Parcelable.Creator<ShopPicVO>() {
		public ShopPicVO createFromParcel(Parcel in) {
			return new ShopPicVO(in);
		}

		public ShopPicVO[] newArray(int size) {
			return new ShopPicVO[size];
		}
	};
}
