// Stand-in for the Baidu location SDK's LocationClientOption: what LocationClient asks Android for.
package com.baidu.location;

public class LocationClientOption {

	String addrType;
	boolean openGps;

	/** "all": the fix also carries its address. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** true: the fix comes from GPS, else from the network provider. */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Fixes are reported in the device's own coordinates. */
	public void setCoorType(String coorType) {
	}
}
