/* Stand-in for the map, location and geocoding SDK (not served, a renderer and a device): see README. */
package com.baidu.location;

/** One location fix; Double.MIN_VALUE (4.9E-324) as latitude and longitude when there is none. */
public class BDLocation {
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private String time;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
