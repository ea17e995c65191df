/*
 * Read-only group of ZoneVO entries under one zoneTag string, with the list returned as stored.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class PostageZoneVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String zoneTag;
	private List<ZoneVO> zones;

	public String getZoneTag() {
		return zoneTag;
	}

	public List<ZoneVO> getZones() {
		return zones;
	}
}
