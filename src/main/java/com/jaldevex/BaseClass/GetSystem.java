/*
 * Static helpers for server timestamps, offline durations, vehicle-list JSON and map coordinates.
 * ChangeTime turns a server UTC timestamp into local text, and GetTimeDiff reads that text back as
 * an age in minutes. ShowOfflineTime turns a minute count into day, hour and minute text.
 * JsonCarData turns the vehicle list into CarData objects, and chanGeoPoint shifts a WGS-84 point
 * to BD-09 and returns two Base64 fields that basetoString decodes. No state is kept between
 * calls, and each call builds its own SimpleDateFormat, so calls from different threads never
 * share one.
 */
package com.jaldevex.BaseClass;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.util.Base64;

import com.jaldevex.Data.CarData;

/**
 * 时间、车辆列表和坐标的公共方法
 */
public class GetSystem {
	/**
	 * Local timestamp pattern: ChangeTime writes it for any type but 2, and GetTimeDiff parses it.
	 */
	private static final String LOCAL_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 服务器的 UTC 时间(2026-12-15T08:30:00.000Z)转为本地时间; type 0: yyyy-MM-dd HH:mm:ss,
	 * type 2: yyyy-MM-dd HH:mm
	 */
	public static String ChangeTime(String utcTime, int type) {
		// The input is parsed as UTC and formatted in the device's default zone, so 08:30 UTC
		// shows as 16:30 in a UTC+8 zone. Text that does not match the pattern, such as a time
		// without milliseconds, becomes an IllegalArgumentException.
		SimpleDateFormat utc = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			Date date = utc.parse(utcTime);
			return new SimpleDateFormat(type == 2 ? "yyyy-MM-dd HH:mm"
					: LOCAL_TIME, Locale.US).format(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a server time: " + utcTime, e);
		}
	}

	/** 本地时间(yyyy-MM-dd HH:mm:ss)到现在的分钟数 */
	public static long GetTimeDiff(String localTime) {
		try {
			// Parses in the default zone, the same zone ChangeTime writes in. Long division
			// truncates, so a time 119 seconds ago gives 1, and a time in the future gives a
			// negative count.
			Date date = new SimpleDateFormat(LOCAL_TIME, Locale.US).parse(localTime);
			return (System.currentTimeMillis() - date.getTime()) / 60000;
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a local time: " + localTime, e);
		}
	}

	/** 离线时长(分钟), 如 "1天2小时5分钟" */
	public static String ShowOfflineTime(long minutes) {
		// For 1565 minutes: day = 1, hour = (1565 % 1440) / 60 = 2, and 1565 % 60 = 5, giving
		// 1天2小时5分钟. Hours are written whenever days are, so 1440 gives 1天0小时0分钟, while 5 gives
		// just 5分钟.
		long day = minutes / (24 * 60);
		long hour = minutes % (24 * 60) / 60;
		String text = "";
		if (day > 0) {
			text = day + "天";
		}
		if (day > 0 || hour > 0) {
			text = text + hour + "小时";
		}
		return text + minutes % 60 + "分钟";
	}

	/** 现在的本地时间 */
	public static String GetNowTime() {
		return new SimpleDateFormat(LOCAL_TIME, Locale.US).format(new Date());
	}

	/** 车辆列表 {"total", "data": [{"obj_id", "obj_name"}]}; 不是列表时为空 */
	public static List<CarData> JsonCarData(Context context, String json) {
		// Any JSON fault, such as no data array or a vehicle lacking obj_id or obj_name, clears
		// the list, so the caller gets every vehicle or none. Only id and name are filled, and the
		// order follows the array.
		List<CarData> carDatas = new ArrayList<CarData>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject car = data.getJSONObject(i);
				CarData carData = new CarData();
				carData.setObj_id(car.getString("obj_id"));
				carData.setObj_name(car.getString("obj_name"));
				carDatas.add(carData);
			}
		} catch (JSONException e) {
			carDatas.clear();
		}
		return carDatas;
	}

	/**
	 * Constants of the GCJ-02 offset below: A scales both offsets into degrees, and EE enters the
	 * curvature term magic.
	 */
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	/**
	 * GPS(WGS-84)坐标转为百度(BD-09)坐标, 经度和纬度各为 Base64 文本: "x,y"
	 */
	public static String chanGeoPoint(String lat, String lon) {
		// Both inputs must be decimal text; parseDouble throws NumberFormatException on anything
		// else.
		double wgsLat = Double.parseDouble(lat);
		double wgsLon = Double.parseDouble(lon);
		// WGS-84 -> GCJ-02 (中国境外不偏移)
		double gcjLat = wgsLat, gcjLon = wgsLon;
		// The box edges are exclusive, so a point exactly on one of these bounds keeps its WGS-84
		// value.
		if (wgsLon > 72.004 && wgsLon < 137.8347 && wgsLat > 0.8293
				&& wgsLat < 55.8271) {
			double dLat = transformLat(wgsLon - 105.0, wgsLat - 35.0);
			double dLon = transformLon(wgsLon - 105.0, wgsLat - 35.0);
			double radLat = wgsLat / 180.0 * Math.PI;
			double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
			double sqrtMagic = Math.sqrt(magic);
			gcjLat += (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
			gcjLon += (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		}
		// GCJ-02 -> BD-09
		double xPi = Math.PI * 3000.0 / 180.0;
		// z and theta are the GCJ point's polar radius and angle, each with a small sine or cosine
		// term; the fixed 0.0065 and 0.006 then shift the result to BD-09.
		double z = Math.sqrt(gcjLon * gcjLon + gcjLat * gcjLat) + 0.00002
				* Math.sin(gcjLat * xPi);
		double theta = Math.atan2(gcjLat, gcjLon) + 0.000003 * Math.cos(gcjLon * xPi);
		double bdLon = z * Math.cos(theta) + 0.0065;
		double bdLat = z * Math.sin(theta) + 0.006;
		// Longitude comes first, the reverse of the parameter order. NO_WRAP keeps line breaks out
		// of each part, so the comma is the only separator.
		return toBase64(String.valueOf(bdLon)) + "," + toBase64(String.valueOf(bdLat));
	}

	/** Base64 文本解码 */
	public static String basetoString(String base64) {
		// Decodes one field of chanGeoPoint's result as UTF-8 text, so split the pair on the comma
		// first.
		return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	private static String toBase64(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/**
	 * A polynomial-plus-sine series in the offsets from 105°E and 35°N; transformLon has the same
	 * shape with different terms.
	 */
	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
