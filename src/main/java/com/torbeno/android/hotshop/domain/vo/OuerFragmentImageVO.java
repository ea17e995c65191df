/*
 * Stores one image of an OuerFragment as an ORMLite row of tbl_fragment_image and lets it cross
 * Android parcels. It inherits img and imgUrl (and the path used by OuerFragment) from
 * BaseImageFileVO, and links back to its fragment through a foreign column. Its own parcel form
 * carries only tid, img and imgUrl.
 */
package com.torbeno.android.hotshop.domain.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_fragment_image")
public class OuerFragmentImageVO extends BaseImageFileVO implements
		Parcelable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true, dataType = DataType.INTEGER, columnName = "_id")
	private int tid;

	/**
	 * Foreign reference to the owning OuerFragment, which ORMLite uses to fill that fragment's
	 * localImgs collection.
	 */
	@DatabaseField(columnName = "product_id", foreign = true, foreignAutoRefresh = true)
	private OuerFragment fragment;

	public OuerFragmentImageVO() {
		super();
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public OuerFragment getFragment() {
		return fragment;
	}

	public void setFragment(OuerFragment fragment) {
		this.fragment = fragment;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves out path and fragment, so an image parceled on its own arrives with neither;
	 * fragment-level parcels write path separately.
	 */
	public void writeToParcel(Parcel out, int flags) {

		out.writeInt(tid);
		out.writeString(img);
		out.writeString(imgUrl);
	}
	
	/**
	 * Must read the same three values, in the same order, as writeToParcel writes them.
	 */
	private OuerFragmentImageVO(Parcel in) {
		this.tid = in.readInt();
		this.img = in.readString();
		this.imgUrl = in.readString();
	}

	public static final Parcelable.Creator<OuerFragmentImageVO> CREATOR = new Parcelable.Creator<OuerFragmentImageVO>() {

		public OuerFragmentImageVO createFromParcel(Parcel in) {
			return new OuerFragmentImageVO(in);
		}

		public OuerFragmentImageVO[] newArray(int size) {
			return new OuerFragmentImageVO[size];
		}
		
	};

}
