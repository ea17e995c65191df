/*
 * Selectable area entry with an id, a name and three settable flags, whose equality rests on id
 * alone.
 */
package com.torbeno.android.hotshop.domain.vo;

public class PostageAreaVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private boolean category;
	private boolean checked;
	private boolean visable;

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

	public boolean isCategory() {
		return category;
	}

	public void setCategory(boolean category) {
		this.category = category;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isVisable() {
		return visable;
	}

	public void setVisable(boolean visable) {
		this.visable = visable;
	}

	/**
	 * 同一地区（id 相同）即相等，用于标记已选和隐藏已设置的地区。
	 */
	@Override
	public boolean equals(Object o) {
		// For example, two entries with id "12" are equal whatever their names or flags, while an
		// entry with a null id equals only itself.
		return o == this || (o instanceof PostageAreaVO && id != null && id.equals(((PostageAreaVO) o).id));
	}

	@Override
	public int hashCode() {
		// Equal entries share an id, so their hashes match; changing the id while the entry sits
		// in a hash set breaks lookups.
		return id == null ? 0 : id.hashCode();
	}
}
