/* Stand-in for the map, location and geocoding SDK (not served, a renderer and a device): see README. */
package com.baidu.location;

public class LocationClientOption {
	String coorType;
	boolean openGps;
	int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
