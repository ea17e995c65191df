/*
 * Region entry with region_id, region_name and parent_id. The id and name can be set, but
 * parent_id has only a getter.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ZoneVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String region_id;
	private String region_name;
	private String parent_id;

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getParent_id() {
		return parent_id;
	}
}
