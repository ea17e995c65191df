/*
 * Describes a fragment entry that is both an ORMLite row of tbl_ouer_fragment and an Android
 * Parcelable. Stored columns hold the local key tid, a string id, name, description, showModel and
 * a foreign ProductVO, while localImgs is ORMLite's eager collection of image rows that point back
 * to this entry. The imgs list and the isChoose flag are not columns; they travel only through the
 * parcel, which writes and reads in one fixed order, including a count followed by four values per
 * image. getFirstImgUrl reads imgs, not localImgs, so it sees only images set directly or restored
 * from a parcel.
 */
package com.torbeno.android.hotshop.domain.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "tbl_ouer_fragment")
public class OuerFragment extends BaseVO implements Parcelable {

	/**
	 * Database key generated on insert, separate from the string id column, which may be null.
	 */
	@DatabaseField(generatedId = true, dataType = DataType.INTEGER, columnName = "_id")
	private int tid;
	@DatabaseField(columnName = "id", dataType = DataType.STRING, canBeNull = true)
	private String id;
	@DatabaseField(columnName = "name", dataType = DataType.STRING, canBeNull = true)
	private String name;
	@DatabaseField(columnName = "description", dataType = DataType.STRING, canBeNull = true)
	private String description;

	@DatabaseField(columnName = "showModel", dataType = DataType.BOOLEAN, canBeNull = true, defaultValue = "false")
	private boolean showModel;

	/**
	 * foreignAutoRefresh loads the whole ProductVO whenever this row is read, which costs an extra
	 * query per row.
	 */
	@DatabaseField(columnName = "product_id", foreign = true, foreignAutoRefresh = true)
	private ProductVO product;

	/**
	 * Being eager, the collection is filled as soon as the row loads, following nested foreign
	 * collections up to three levels deep.
	 */
	@ForeignCollectionField(columnName = "_id", eager = true, maxEagerLevel = 3)
	private ForeignCollection<OuerFragmentImageVO> localImgs;

	/**
	 * Has no DatabaseField annotation, so ORMLite never stores it; it stays null until setImgs or
	 * the parcel constructor fills it.
	 */
	private List<OuerFragmentImageVO> imgs;

	private boolean isChoose;

	public OuerFragment() {
		super();
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<OuerFragmentImageVO> getImgs() {
		return imgs;
	}

	public void setImgs(List<OuerFragmentImageVO> imgs) {
		this.imgs = imgs;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isShowModel() {
		return showModel;
	}

	public void setShowModel(boolean showModel) {
		this.showModel = showModel;
	}

	public ProductVO getProduct() {
		return product;
	}

	public void setProduct(ProductVO product) {
		this.product = product;
	}

	public ForeignCollection<OuerFragmentImageVO> getLocalImgs() {
		return localImgs;
	}

	public void setLocalImgs(ForeignCollection<OuerFragmentImageVO> localImgs) {
		this.localImgs = localImgs;
	}

	/**
	 * Returns an empty string rather than null when imgs is null or empty; otherwise it returns
	 * the first image's imgUrl, which may itself be null.
	 */
	public String getFirstImgUrl() {
		if (imgs == null || imgs.size() == 0) {
			return "";
		}
		return imgs.get(0).getImgUrl();
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	/**
	 * Reads values in exactly the order writeToParcel wrote them. product and localImgs are not in
	 * the parcel, so they stay null here, and a parcel written with imgs null carries count 0,
	 * which comes back as an empty list rather than null.
	 */
	private OuerFragment(Parcel in) {
		this.tid = in.readInt();
		this.id = in.readString();
		this.name = in.readString();
		this.description = in.readString();
		// Any stored value other than 1 reads back as false.
		this.showModel = in.readInt() == 1;
		this.isChoose = in.readInt() == 1;

		int size = in.readInt();
		imgs = new ArrayList<OuerFragmentImageVO>();
		for (int i = 0; i < size; i++) {
			// Each image is rebuilt field by field, including path, instead of through
			// OuerFragmentImageVO's own parcel form, which carries fewer fields, so this loop must
			// stay in step with the one in writeToParcel.
			OuerFragmentImageVO imageVO = new OuerFragmentImageVO();
			imageVO.setTid(in.readInt());
			imageVO.setImg(in.readString());
			imageVO.setImgUrl(in.readString());
			imageVO.setPath(in.readString());
			imgs.add(imageVO);
		}
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The order of writes is the parcel format, so adding or reordering a field here needs the
	 * same change in the Parcel constructor.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(tid);
		out.writeString(id);
		out.writeString(name);
		out.writeString(description);
		out.writeInt(showModel ? 1 : 0);
		out.writeInt(isChoose ? 1 : 0);

		// A null list is written as count 0, so the reader always finds a count.
		if (imgs == null) {
			out.writeInt(0);
		} else {
			out.writeInt(imgs.size());
			for (int i = 0; i < imgs.size(); i++) {
				OuerFragmentImageVO ouerFragmentImageVO = imgs.get(i);
				out.writeInt(ouerFragmentImageVO.getTid());
				out.writeString(ouerFragmentImageVO.getImg());
				out.writeString(ouerFragmentImageVO.getImgUrl());
				out.writeString(ouerFragmentImageVO.getPath());
			}
		}

	}

	/**
	 * Android calls this creator to rebuild instances and arrays from a parcel, and it forwards to
	 * the private Parcel constructor.
	 */
	public static final Parcelable.Creator<OuerFragment> CREATOR = new Parcelable.Creator<OuerFragment>() {
		public OuerFragment createFromParcel(Parcel in) {
			return new OuerFragment(in);
		}

		public OuerFragment[] newArray(int size) {
			return new OuerFragment[size];
		}
	};

}
