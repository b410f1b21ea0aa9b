/*
 * Mutable holder for one vehicle's identity and latest GPS report. GetSystem.JsonCarData fills
 * only the id and name, so the report fields stay null or 0 until their setters run.
 */
package com.jaldevex.Data;

/**
 * 车辆信息
 */
public class CarData {
	/**
	 * There is no getter for obj_id, so readers use this field directly.
	 */
	public String obj_id;
	public String obj_name;
	String Rev_lat;
	String Rev_lon;
	String Rcv_time;
	int direct;
	int gps_flag;
	String mileage;
	int speed;
	String status;

	public String getObj_name() {
		return obj_name;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}

	public String getRev_lat() {
		return Rev_lat;
	}

	public void setRev_lat(String rev_lat) {
		Rev_lat = rev_lat;
	}

	public String getRev_lon() {
		return Rev_lon;
	}

	public void setRev_lon(String rev_lon) {
		Rev_lon = rev_lon;
	}

	public String getRcv_time() {
		return Rcv_time;
	}

	public void setRcv_time(String rcv_time) {
		Rcv_time = rcv_time;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	public int getGps_flag() {
		return gps_flag;
	}

	public void setGps_flag(int gps_flag) {
		this.gps_flag = gps_flag;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
