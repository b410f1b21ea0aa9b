/*
 * Static settings read across the app: the server base URL, the customer's identifiers, its
 * vehicle list and the preferences name. All can be reassigned, and tests point GetUrl at a local
 * server before a screen starts.
 */
package com.jaldevex.Parameter;

import java.util.ArrayList;
import java.util.List;

import com.jaldevex.Data.CarData;

/**
 * 全局参数
 */
public class Config {
	// 车辆服务器地址(以 / 结尾)
	public static String GetUrl = "http://127.0.0.1:8080/";
	// 登录的客户; 登录不属于本程序, 以下为该客户的值
	public static String cust_id = "1001";
	public static String auth_code = "demo";
	public static String tree_path = "1001";
	// 客户的所有车辆
	public static List<CarData> carDatas = new ArrayList<CarData>();
	public static String sharedPreferencesName = "unicom";
}
