/*
 * Mutable holder for one notification: its server ids, content, position, type, vehicle and
 * receive time, plus the local isRead flag that NewAdapter uses to pick the row colour.
 */
package com.jaldevex.Data;

/**
 * 消息(通知)
 */
public class SmsData {
	String _id;
	String content;
	String lat;
	String lon;
	String msg_type;
	String noti_id;
	String obj_id;
	String obj_name;
	String rcv_time;
	// 是否已读
	public boolean isRead;

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public String getNoti_id() {
		return noti_id;
	}

	public void setNoti_id(String noti_id) {
		this.noti_id = noti_id;
	}

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public String getObj_name() {
		return obj_name;
	}

	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}

	public String getRcv_time() {
		return rcv_time;
	}

	public void setRcv_time(String rcv_time) {
		this.rcv_time = rcv_time;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	@Override
	public String toString() {
		// Joins id, vehicle name, time and content with spaces; a field that was never set prints
		// as null.
		return noti_id + " " + obj_name + " " + rcv_time + " " + content;
	}
}
