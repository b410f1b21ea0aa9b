/*
 * Runs a vehicle-tracking screen with three pages in a ViewFlipper: a Baidu map, a list of unread
 * notifications, and a settings page. Every server call runs on a NetThread.GetDataThread, which
 * posts its reply to handler under a what code; handleMessage then sends each reply to the parser
 * for that code. Once the vehicle list arrives, the spinner is filled and the saved choice
 * restored. GetAllDataThread then polls the chosen car's position and the unread count every
 * intervalTime until onDestroy. Each position reply is parsed into carData and a status text,
 * marked on the map and reverse-geocoded, and the marker's popup shows the result.
 */
package com.jaldevex.unicom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jaldevex.BaseClass.GetSystem;
import com.jaldevex.BaseClass.NetThread;
import com.jaldevex.Data.CarData;
import com.jaldevex.Data.NewAdapter;
import com.jaldevex.Data.SmsData;
import com.jaldevex.Parameter.Config;
import com.jaldevex.list.XListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity2 extends Activity implements XListView.IXListViewListener {
	private static String TAG = "MainActivity";

	/**
	 * Restored from the "SP" preferences under key "a" in bindSpinner. onItemSelected writes the
	 * current position back under the same key, so the last chosen car is selected again on the
	 * next launch.
	 */
	int savedCarIndex = 0;// 最后一次保存选中的车辆位置

	/**
	 * 获取所有车辆信息,刷新车辆信息
	 */
	private final int GET_CARINFO = 1;// 获取所有车辆信息

	/**
	 * Each code is passed as the what value to a network thread and picks the parser in handler.
	 * REFRESH_CARINFO replies go to getOneCarLocation, whether they come from the polling thread
	 * or from a spinner change.
	 */
	private final int REFRESH_CARINFO = 2;// 刷新车辆信息

	private final int GET_MESSAGE_COUNT = 3;// 获取未读消息数

	/**
	 * First page of unread notifications; getMessage replaces smsDataList with it.
	 */
	private final int GET_SMS = 4;

	/**
	 * Pull-down refresh; getPULL inserts the newer items at the top of smsDataList.
	 */
	private final int PULL = 5;

	private final int GET_BDLOCATION = 6;

	/**
	 * Load-more; getNextSms appends the older items to the end of smsDataList.
	 */
	private final int GET_NEXT_SMS = 7;

	// 百度地图
	MapView mMapView;
	BaiduMap mBaiduMap;
	/**
	 * Marker for the selected car. onMarkerClick opens the popup only for this marker, not for
	 * rmark.
	 */
	Marker cmark;
	InfoWindow mInfoWindow;
	View popView;
	/**
	 * carname, cgpstime and address are the popup's text. getOneCarLocation sets the first two,
	 * and the reverse-geocode listener sets address.
	 */
	String carname;
	String cgpstime;
	String address;
	String STRING_dian;
	// 定位
	LocationClient mLocClient;
	/**
	 * The phone's latest location, written by ListenerLocation. It stays null until the first
	 * callback, which is why the iv_Me tap checks it.
	 */
	LatLng point;
	// 车辆选中状态
	Marker rmark;
	/**
	 * One options object is rebuilt for every marker, car or phone, and both use the same bitmap
	 * icon.
	 */
	MarkerOptions option;
	BitmapDescriptor bitmap;
	// 缩放按钮
	Button bt_ZoomDown;
	Button bt_ZoomUp;
	// 顶部按钮
	ImageView iv_map, iv_sms, iv_pref, iv_Me, iv_car, iv_aTraffic,
			iv_UnReadMsg;
	// 底部状态栏
	Spinner s_carid;
	/**
	 * Spinner labels. bindSpinner appends one name per entry of Config.carDatas, so positions line
	 * up with indexes into that list.
	 */
	List<String> list = new ArrayList<String>();
	ArrayAdapter<String> carAdapter;
	/**
	 * Created in getMessage. getNextSms, getPULL and item clicks then call notifyDataSetChanged on
	 * it after changing smsDataList.
	 */
	NewAdapter newAdapter;
	// View
	ViewFlipper flipper;
	/**
	 * Only dismissed in getAllCar, and only if it is non-null.
	 */
	ProgressDialog Dialog;
	LinearLayout rl_car_top;
	XListView lv_sms;

	RelativeLayout rl_pref_terminal, rl_perf_person, rl_perf_about;
	// 数据
	boolean IsTraffic = false;
	/**
	 * Position of the selected car in Config.carDatas. The polling thread reads it to build each
	 * position URL.
	 */
	int index = 0;// 下来选项
	/**
	 * Latest parsed position of the selected car. It is replaced by a new CarData on every spinner
	 * selection and again for each non-empty position reply.
	 */
	CarData carData;
	/**
	 * Built by getMessage. onRefresh reads element 0 as the newest item, and onLoadMore reads the
	 * last element as the oldest.
	 */
	List<SmsData> smsDataList;
	/**
	 * Loop condition of GetAllDataThread, cleared in onDestroy. It is volatile because the polling
	 * thread reads it while the UI thread writes it.
	 */
	volatile boolean isGetData = true;
	String accessory = "0";
	int PicSize = 16;

	// 切换是是否暂停数据读取
	volatile boolean isAppPause = false;

	LocationListener mLocationListener = null;

	// 以下都是百度地图对象
	MapStatusUpdate mapStatusUpdate;// 地图状态更新
	// 搜索模块，也可去掉地图模块独立使用
	GeoCoder mSearch = null;

	/****************************************************************************************
	 * 功能: onCreate, 自动加载
	 * 
	 * @param savedInstanceState
	 * @return void
	 ***************************************************************************************/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialized before init inflates the layout that contains the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		init();
	}

	// 离开界面时暂停定时刷新, 返回时继续
	@Override
	protected void onResume() {
		super.onResume();
		// The polling thread sees this on its next wake-up and starts sending requests again.
		isAppPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While this is true, the polling thread keeps waking every intervalTime but sends no
		// requests.
		isAppPause = true;
	}

	// 关闭界面时结束定时刷新, 停止定位, 释放地址编码
	@Override
	protected void onDestroy() {
		// Ends the polling loop. The thread exits after its current sleep, so at most one more
		// interval passes.
		isGetData = false;
		// Stops the periodic fixes started in init, so ListenerLocation gets no more callbacks.
		mLocClient.stop();
		mSearch.destroy();
		super.onDestroy();
	}

	/****************************************************************************************
	 * 功能: 初始化类
	 * 
	 * @return void
	 ***************************************************************************************/
	private void init() {

		setContentView(R.layout.main);
		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		iv_map = (ImageView) findViewById(R.id.iv_map);
		iv_map.setOnClickListener(onClickListener);
		iv_pref = (ImageView) findViewById(R.id.iv_pref);
		iv_pref.setOnClickListener(onClickListener);
		iv_UnReadMsg = (ImageView) findViewById(R.id.iv_UnReadMsg);
		// 添加View
		// ======================================================================================
		View mapView = mLayoutInflater.inflate(R.layout.map, null);
		// The order of addView sets the child indexes: map 0, messages 1, settings 2.
		// onClickListener and bg_set rely on these numbers.
		flipper.addView(mapView);
		iv_aTraffic = (ImageView) mapView.findViewById(R.id.iv_aTraffic);
		iv_aTraffic.setOnClickListener(onClickListener);
		iv_Me = (ImageView) mapView.findViewById(R.id.iv_Me);
		iv_Me.setOnClickListener(onClickListener);
		iv_car = (ImageView) mapView.findViewById(R.id.iv_car);
		iv_car.setOnClickListener(onClickListener);
		rl_car_top = (LinearLayout) mapView.findViewById(R.id.rl_car_top);
		s_carid = (Spinner) mapView.findViewById(R.id.s_carid);

		View smsView = mLayoutInflater.inflate(R.layout.sms, null);
		flipper.addView(smsView);
		
		// This lookup goes through the activity, not smsView. It finds the list only because
		// smsView was attached to the flipper on the line above.
		lv_sms = (XListView) findViewById(R.id.lv_sms);
		// Shows the list's load-more footer, so pulling up calls onLoadMore as well as pull-down
		// calling onRefresh.
		lv_sms.setPullLoadEnable(true);
		lv_sms.setXListViewListener(this);
		iv_sms = (ImageView) findViewById(R.id.iv_sms);
		iv_sms.setOnClickListener(onClickListener);

		View prefreView = mLayoutInflater.inflate(R.layout.prefrenece, null);
		flipper.addView(prefreView);
		rl_pref_terminal = (RelativeLayout) prefreView
				.findViewById(R.id.rl_pref_terminal);
		rl_pref_terminal.setOnClickListener(onClickListener);
		rl_perf_person = (RelativeLayout) prefreView
				.findViewById(R.id.rl_perf_person);
		rl_perf_person.setOnClickListener(onClickListener);
		rl_perf_about = (RelativeLayout) prefreView
				.findViewById(R.id.rl_perf_about);
		rl_perf_about.setOnClickListener(onClickListener);
		// =======================================================================================

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new ListenerLocation());
		LocationClientOption op = new LocationClientOption();
		op.setCoorType("bd0911");
		op.setOpenGps(true);
		// A scan span of 30 * 1000 = 30000 ms asks the client for a new fix about every 30 s, the
		// same as intervalTime.
		op.setScanSpan(30 * 1000);
		mLocClient.setLocOption(op);
		// 开始定位
		mLocClient.start();
		// 初始化地图
		mMapView = (MapView) findViewById(R.id.MapView);
		mBaiduMap = mMapView.getMap();// 获取区域地图
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 设置位加载图片

		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// 给图标添加监听
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			// Builds a new popup on each tap from the current carname, cgpstime, address and
			// cstatus. A null value leaves that TextView's layout text.
			public boolean onMarkerClick(Marker mark) {
				View popview = LayoutInflater.from(MainActivity2.this).inflate(
						R.layout.pop, null);
				TextView pop_car_id = (TextView) popview
						.findViewById(R.id.pop_car_id);
				TextView pop_car_GpsTime = (TextView) popview
						.findViewById(R.id.pop_car_GpsTime);
				TextView pop_car_MSTStatus = (TextView) popview
						.findViewById(R.id.pop_car_MSTStatus);
				TextView pop_car_Speed = (TextView) popview
						.findViewById(R.id.pop_car_Speed);
				// 文字处理
				if (carname != null) {
					pop_car_id.setText(carname);
				}
				if (cgpstime != null) {
					pop_car_GpsTime.setText(cgpstime);
				}
				if (address != null) {
					pop_car_MSTStatus.setText(address);
				}
				if (cstatus != null) {
					pop_car_Speed.setText(cstatus);
				}
				// 配置
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {

						mBaiduMap.hideInfoWindow();
					}
				};
				// Only the car marker shows the popup. A tap on the phone marker is still
				// consumed, because the method returns true, but nothing opens.
				if (mark == cmark) {
					LatLng cpoint = mark.getPosition();
					// The popup sits at the marker's position with a y offset of -20. Tapping the
					// popup hides it.
					mInfoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(popview), cpoint,
							-20, listener);

					mBaiduMap.showInfoWindow(mInfoWindow);
				}

				return true;
			}
		});

		// 地址编码
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(listener);

		// Requests all vehicles of Config.cust_id, page 1, up to 200 entries. The GET_CARINFO
		// reply goes to getAllCar, which starts polling.
		String url = Config.GetUrl + "customer/" + Config.cust_id
				+ "/vehicle?auth_code=" + Config.auth_code + "&tree_path="
				+ Config.tree_path + "&mode=all&business_type="
				+ "0&page_no=1&page_count=200";
		new Thread(new NetThread.GetDataThread(handler, url, GET_CARINFO))
				.start();
		// 获取未读消息
		GetUnReadMessageNumber();
		// URLEncoder.encode declares a checked exception, hence the try. The request fetches the
		// first 10 unread notifications for a fixed update_time, and the reply goes to getMessage.
		try {
			String unReadUrl = Config.GetUrl + "customer/" + Config.cust_id
					+ "/notification?auth_code=" + Config.auth_code
					+ "&mode=unread&update_time="
					+ URLEncoder.encode("2013-01-04", "UTF-8")
					+ "&page_no=1&page_count=10";
			new Thread(new NetThread.GetDataThread(handler, unReadUrl, GET_SMS))
					.start();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Replaces whatever markers are on the map with one car marker at carData's coordinates and
	 * centres the map on it. It then asks for a reverse geocode, whose answer sets address in
	 * listener. Any exception is swallowed without a message.
	 */
	private void ShowCar() {
		try {
			// A missing or non-numeric coordinate throws here, before any marker is removed, so
			// the map keeps what it showed.
			double Rev_lat = Double.parseDouble(carData.getRev_lat());
			double Rev_lon = Double.parseDouble(carData.getRev_lon());
			// Removing the phone marker as well keeps at most one marker on the map.
			if (rmark != null) {
				rmark.remove();
			}
			if (cmark != null) {
				cmark.remove();
			}
			// An open popup would otherwise still show the previous position's text.
			mBaiduMap.hideInfoWindow();
			LatLng cpoint = new LatLng(Rev_lat, Rev_lon);
			// 指定位置
			option = new MarkerOptions().position(cpoint).icon(bitmap)
					.zIndex(9);
			// 聚焦于指定位置
			mapStatusUpdate = MapStatusUpdateFactory.newLatLng(cpoint);
			// Moves the map centre only; the zoom level is left as it is.
			mBaiduMap.setMapStatus(mapStatusUpdate);
			// 给地图加一个maker
			cmark = (Marker) (mBaiduMap.addOverlay(option));

			// 反地址编码
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(cpoint));
		} catch (Exception e) {
		}

	}

	// 监听========================================================================================
	/****************************************************************************************
	 * 功能: 创建一个onClickListener 类
	 ***************************************************************************************/
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The three tab icons switch the flipper page and highlight their own icon through
			// bg_set. The other ids handle map actions and open settings screens.
			switch (v.getId()) {
			case R.id.iv_map:
				flipper.setDisplayedChild(0);
				bg_set(0);
				break;
			case R.id.iv_sms:
				flipper.setDisplayedChild(1);
				bg_set(1);
				break;
			case R.id.iv_pref:
				flipper.setDisplayedChild(2);
				bg_set(2);
				break;
			case R.id.iv_aTraffic:
				// istraffic holds the state the next tap will apply. It starts true, so the first
				// tap turns traffic on, clears the flag and sets the traffic_control_enable icon.
				// The second tap turns traffic off and sets the flag back to true.
				if (istraffic) {
					setTraffic(istraffic);
					istraffic = false;
					iv_aTraffic
							.setBackgroundResource(R.drawable.traffic_control_enable);

				} else {
					setTraffic(istraffic);
					istraffic = true;
					iv_aTraffic
							.setBackgroundResource(R.drawable.traffic_control);
				}

				break;

			case R.id.iv_Me:
				// Draws the phone marker at point and removes the car marker, so popup clicks do
				// nothing until the car is shown again.
				try {
					// 尚未定位时不清除地图上的标记
					if (point == null) {
						Toast.makeText(MainActivity2.this, "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
						break;
					}
					mBaiduMap.hideInfoWindow();
					if (cmark != null) {
						cmark.remove();
					}
					if (rmark != null) {
						rmark.remove();
					}
					option = new MarkerOptions().position(point).icon(bitmap)
							.zIndex(9);
					// 聚焦于指定位置
					mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
					mBaiduMap.setMapStatus(mapStatusUpdate);
					// 给地图加一个marker
					rmark = (Marker) (mBaiduMap.addOverlay(option));

				} catch (Exception e) {
					// Any failure here, such as from the map calls, shows the same network toast.
					Toast.makeText(MainActivity2.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

				break;
			// Does what ShowCar does but runs on a tap. It shows a toast on failure instead of
			// failing silently.
			case R.id.iv_car:
				try {
					// A null carData or unparsable coordinates throw here, before the markers are
					// removed. Any exception shows the network toast.
					LatLng c_point = new LatLng(Double.parseDouble(carData
							.getRev_lat()), Double.parseDouble(carData
							.getRev_lon()));
					mBaiduMap.hideInfoWindow();
					if (cmark != null) {
						cmark.remove();
					}
					if (rmark != null) {
						rmark.remove();
					}
					option = new MarkerOptions().position(c_point)
							.icon(bitmap).zIndex(9);
					// 聚焦于指定位置
					mapStatusUpdate = MapStatusUpdateFactory.newLatLng(c_point);
					mBaiduMap.setMapStatus(mapStatusUpdate);
					// 给地图加一个marker
					cmark = (Marker) (mBaiduMap.addOverlay(option));
					// 反地址编码
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(c_point));
				} catch (Exception e) {
					Toast.makeText(MainActivity2.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

				break;
			case R.id.rl_pref_terminal:
				Intent intent1 = new Intent(getApplicationContext(),
						CarActivity.class);
				// Starts the terminal screen with request code 1.
				startActivityForResult(intent1, 1);
				break;
			case R.id.rl_perf_person:
				Intent intent2 = new Intent(getApplicationContext(),
						PersonActivity.class);
				startActivity(intent2);
				break;
			case R.id.rl_perf_about:
				Intent intent3 = new Intent(getApplicationContext(),
						AboutActivity.class);
				startActivity(intent3);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Sleep between polling cycles: 30000 ms, which is 30 s.
	 */
	int intervalTime = 30000;// 刷新间隔(毫秒)
	/**
	 * Status text for the popup. This initial value holds until the first position reply replaces
	 * it with getStatusDesc's result.
	 */
	String cstatus = "静止";

	/****************************************************************************************
	 * 功能: 设置底部按钮背景状态
	 * 
	 * @param i
	 *            选中的页面
	 * @return void
	 ***************************************************************************************/
	private void bg_set(int i) {
		// Resets all three icons to their plain images, then gives only the selected one its
		// focused image. Any i outside 0 to 2 leaves all three plain.
		iv_map.setImageDrawable(getResources().getDrawable(
				R.drawable.car_search));
		iv_sms.setImageDrawable(getResources().getDrawable(R.drawable.sms));
		iv_pref.setImageDrawable(getResources().getDrawable(R.drawable.more));

		switch (i) {
		case 0:
			iv_map.setImageDrawable(getResources().getDrawable(
					R.drawable.car_search_focuse));
			break;

		case 1:
			iv_sms.setImageDrawable(getResources().getDrawable(
					R.drawable.sms_pocuse));
			break;
		case 2:
			iv_pref.setImageDrawable(getResources().getDrawable(
					R.drawable.more_focuse));
			break;
		default:
			break;
		}
	}

	/**
	 * 百度地图监听事件=====================================================================
	 * 
	 */
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(MainActivity2.this, "抱歉，未能找到结果",
						Toast.LENGTH_LONG).show();
			}
		}

		// On failure address is set to empty, so the popup does not keep showing the previous
		// car's address.
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				address = "";
				Toast.makeText(MainActivity2.this, "抱歉，未能找到结果",
						Toast.LENGTH_LONG).show();
				return;
			}
			address = result.getAddress();
			// A non-empty address is also shown as a short toast; otherwise address stays empty.
			if (!address.equals("") && !address.equals(null)) {
				Toast.makeText(MainActivity2.this, address, Toast.LENGTH_SHORT)
						.show();
			} else {
				address = "";
			}

		}
	};
	/***************************************************************************************
	 * 百度地图监听事件结束=====================================================================
	 */

	/***************************************************************************************
	 * 消息列表 下拉刷新、上拉加载监听=====================================================================
	 */

	@Override
	public void onRefresh() {
		// Asks for notifications newer than the top item, using its rcv_time and its noti_id as
		// max_id. The PULL reply goes to getPULL. A list that is null or empty throws at get(0)
		// and ends in the catch.
		Log.d(TAG, "下拉刷新");
		try {
			String unReadUrl = Config.GetUrl + "customer/" + Config.cust_id
					+ "/notification?auth_code=" + Config.auth_code
					+ "&mode=unread&update_time="
					+ URLEncoder.encode(smsDataList.get(0).getRcv_time(), "UTF-8")
					+ "&page_no=1&page_count=10" + "&max_id="
					+ smsDataList.get(0).getNoti_id();
			new Thread(new NetThread.GetDataThread(handler, unReadUrl, PULL))
					.start();
		} catch (Exception e) {

			e.printStackTrace();
			// On any failure, StopLoadThread waits one second and then posts 999, which calls onLoad so
			// the list's refresh and load-more indicators stop.
			new Thread(new StopLoadThread()).start();
		}
	}

	@Override
	public void onLoadMore() {
		// Uses the last item's noti_id as an int, minus one, for min_id. For example, a last
		// noti_id of "120" sends min_id=119. A non-numeric id or an empty list ends in the catch.
		Log.d(TAG, "上拉加载");
		try {
			int last_noti_id = Integer.valueOf(smsDataList.get(
					smsDataList.size() - 1).getNoti_id());
			String unReadUrl = Config.GetUrl + "customer/" + Config.cust_id
					+ "/notification?auth_code=" + Config.auth_code
					+ "&mode=unread&update_time="
					+ URLEncoder.encode("2013-01-04", "UTF-8")
					+ "&page_no=1&page_count=10" + "&min_id=" + (last_noti_id - 1);
			new Thread(new NetThread.GetDataThread(handler, unReadUrl,
					GET_NEXT_SMS)).start();
		} catch (Exception e) {
			e.printStackTrace();
			new Thread(new StopLoadThread()).start();
		}
	}

	class StopLoadThread extends Thread {

		/**
		 * The one-second pause lets the pull or load gesture finish before the indicators are
		 * stopped.
		 */
		public void run() {
			super.run();
			try {
				Thread.sleep(1000);
				Message message = new Message();
				message.what = 999;
				handler.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called after every pull and load result, success or failure, so neither indicator stays
	 * spinning.
	 */
	private void onLoad() {
		lv_sms.stopRefresh();
		lv_sms.stopLoadMore();
		// 修改刷新时间
		lv_sms.setRefreshTime(GetSystem.GetNowTime());
	}

	/****************************************************************************************
	 * 功能: 定时刷新当前车辆位置和未读消息数
	 ***************************************************************************************/
	class GetAllDataThread extends Thread {
		int i = 0;

		@Override
		public void run() {
			super.run();
			while (isGetData) {
				while (!isAppPause) {
					try {
						// An empty vehicle list sends nothing, but the loop keeps sleeping and
						// checking.
						if (Config.carDatas.size() > 0) {
							Log.d(TAG, "读取位置");
							// 重新取一次车辆位置
							String url = Config.GetUrl
									+ "vehicle/"
									+ Config.carDatas.get(index).obj_id
									+ "/active_gps_data?auth_code="
									+ Config.auth_code;
							new Thread(new NetThread.GetDataThread(handler,
									url, REFRESH_CARINFO)).start();
							// The unread badge is refreshed in the same cycle as the position.
							GetUnReadMessageNumber();
						} else {
							Log.d(TAG, "没有车辆");
						}

					} catch (Exception e) {

						e.printStackTrace();
					}
					break;
				}

				try {
					Thread.sleep(intervalTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public void setTraffic(boolean is) {
		mBaiduMap.setTrafficEnabled(is);
	}

	/**
	 * Traffic layer state to apply on the next iv_aTraffic tap; see onClickListener.
	 */
	boolean istraffic = true;

	// handler处理
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// NetThread posts results to this handler, and the UI work for each request happens
			// here. 999 comes from StopLoadThread after a failed load.
			switch (msg.what) {
			case GET_CARINFO:
				Log.d(TAG, "全部=" + msg.obj.toString());
				getAllCar(msg);
				break;
			case REFRESH_CARINFO:
				System.out.println("刷新=" + msg.obj.toString());
				getOneCarLocation(msg);
				break;
			case GET_MESSAGE_COUNT:
				doUnReadMsg(msg.obj.toString());
				break;
			case GET_SMS:
				getMessage(msg);
				break;

			case GET_NEXT_SMS:
				getNextSms(msg);
				break;
			case PULL:
				getPULL(msg);
				break;

			// Posted by StopLoadThread. It only stops the list's indicators.
			case 999:
				onLoad();
			default:
				break;
			}
		}
	};

	// 获取处理消息
	/****************************************************************************************
	 * 功能: 获取所有的车辆信息
	 * 
	 * @param msg
	 * @return void
	 ***************************************************************************************/
	private void getAllCar(Message msg) {

		// Stores the parsed vehicles in the shared Config.carDatas, which the polling thread and
		// spinner listener read. It shows the car bar only when there are two or more vehicles,
		// then binds the spinner and starts one polling thread. Only init sends GET_CARINFO, so
		// this runs once per activity.
		Log.d(TAG, msg.obj.toString());
		if (Dialog != null) {
			Dialog.dismiss();
		}

		Config.carDatas = GetSystem.JsonCarData(this, msg.obj.toString());

		if (Config.carDatas.size() > 1) {
			rl_car_top.setVisibility(View.VISIBLE);
		} else {
			rl_car_top.setVisibility(View.GONE);
		}
		// Binding the spinner triggers onItemSelected, which fetches the first position before the
		// polling thread's first cycle.
		bindSpinner();
		// 读取位置
		new Thread(new GetAllDataThread()).start();

	}

	/****************************************************************************************
	 * 功能: 处理接受到的未读消息
	 * 
	 * @param str
	 * @return void
	 ***************************************************************************************/
	public void doUnReadMsg(String str) {
		// Reads "count" as a string and converts it to an int. For example, {"count":"3"} shows
		// the badge and "0" hides it. A reply without count is only logged.
		Log.d(TAG, "未读消息：" + str);
		try {
			JSONObject jsonObject = new JSONObject(str);
			int count = Integer.valueOf(jsonObject.getString("count"));
			if (count > 0) {
				iv_UnReadMsg.setVisibility(View.VISIBLE);
			} else {
				iv_UnReadMsg.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			Log.d(TAG, "未读消息为空");
		}

	}

	/****************************************************************************************
	 * 功能: 获取未读的消息数目
	 * 
	 * @return void
	 ***************************************************************************************/
	private void GetUnReadMessageNumber() {
		// Called once from init and again on every polling cycle, so the badge follows the server
		// count.
		String unReadUrl = Config.GetUrl + "customer/" + Config.cust_id
				+ "/noti_unread" + "?auth_code=" + Config.auth_code;
		Log.i(TAG, "获取未读消息数目");
		new Thread(new NetThread.GetDataThread(handler, unReadUrl,
				GET_MESSAGE_COUNT)).start();

	}

	/****************************************************************************************
	 * 功能: 设置顶部Spinner
	 * 
	 * @return void
	 ***************************************************************************************/
	private void bindSpinner() {

		for (int i = 0; i < Config.carDatas.size(); i++) {
			list.add(Config.carDatas.get(i).getObj_name());
		}
		carAdapter = new ArrayAdapter<String>(MainActivity2.this,
				android.R.layout.simple_spinner_item, list);
		carAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s_carid.setAdapter(carAdapter);
		s_carid.setOnItemSelectedListener(onItemSelectedListener);
		// 获取最后一次保存变量
		SharedPreferences sharedPreferences = getSharedPreferences("SP",
				MODE_PRIVATE);
		// Falls back to position 0 when nothing has been saved yet.
		savedCarIndex = sharedPreferences.getInt("a", 0);
		s_carid.setSelection(savedCarIndex);
	}

	/**
	 * 下拉选项
	 */
	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// 清空所有覆盖物
			mBaiduMap.clear();
			rmark = null;
			cmark = null;
			carData = new CarData();
			index = position;
			s_carid.setSelection(index);
			SharedPreferences sharedPreferences = getSharedPreferences("SP",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// commit writes synchronously, so the choice is saved before the request below starts.
			editor.putInt("a", index);
			editor.commit();
			Reset();// 先Reset
			// 获取一次数据
			String url = Config.GetUrl + "vehicle/"
					+ Config.carDatas.get(index).obj_id
					+ "/active_gps_data?auth_code=" + Config.auth_code;
			new Thread(new NetThread.GetDataThread(handler, url, REFRESH_CARINFO))
					.start();

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/****************************************************************************************
	 * 功能: 重置数据
	 * 
	 * @return void
	 ***************************************************************************************/
	private void Reset() {
		// Clears the previous car's address so its popup cannot show under the newly chosen car.
		address = "";
		accessory = "0";

	}

	/**
	 * 短信监听器
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			 try {
				 // The message index is position - 1, so the list position is offset by one from
				 // smsDataList. An out-of-range index lands in the catch. Only unread items send
				 // the PUT and are marked read locally, so tapping again does nothing.
				 if(!smsDataList.get(position-1).isRead){
					 // Sends a PUT for this vehicle and notification id. The what code 66 has no
					 // case in handler, so the reply is not acted on.
					 String url = Config.GetUrl + "vehicle/" +smsDataList.get(position-1).getObj_id()+"/notification/"+smsDataList.get(position-1).getNoti_id()+"?auth_code="+Config.auth_code;
					 new Thread(new NetThread.putDataThread(handler, url, null,66)).start();
					 smsDataList.get(position-1).setRead(true);
					 newAdapter.notifyDataSetChanged();
				 }
				} catch (Exception e) {
					e.printStackTrace();
				}
			
		}
	};

	/**
	 * 更多
	 * 
	 * @param msg
	 */
	private void getNextSms(Message msg) {

		// Every field is required. A missing key throws, ends the loop, and keeps the items added
		// before it, for example 3 of 10. onLoad below still runs.
		try {
			JSONObject jsonObject = new JSONObject(msg.obj.toString());
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				SmsData smsData = new SmsData();
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				smsData.set_id(jsonObject2.getString("_id"));
				smsData.setContent(jsonObject2.getString("content"));
				smsData.setLat(jsonObject2.getString("lat"));
				smsData.setLon(jsonObject2.getString("lon"));
				smsData.setMsg_type(jsonObject2.getString("msg_type"));
				smsData.setNoti_id(jsonObject2.getString("noti_id"));
				smsData.setObj_id(jsonObject2.getString("obj_id"));
				smsData.setObj_name(jsonObject2.getString("obj_name"));
				smsData.setRcv_time(GetSystem.ChangeTime(
						jsonObject2.getString("rcv_time"), 2));
				smsData.isRead = false;
				smsDataList.add(smsData);
			}
			newAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 成功或失败都停止刷新/加载提示
		onLoad();

	}

	/**
	 * 获取短信
	 * 
	 * @param msg
	 */
	private void getMessage(Message msg) {

		try {
			// Each GET_SMS reply starts a new list and a new adapter, and sets the item-click
			// listener that marks items read.
			smsDataList = new ArrayList<SmsData>();
			JSONObject jsonObject = new JSONObject(msg.obj.toString());
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				SmsData smsData = new SmsData();
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				smsData.set_id(jsonObject2.getString("_id"));
				smsData.setContent(jsonObject2.getString("content"));
				smsData.setLat(jsonObject2.getString("lat"));
				smsData.setLon(jsonObject2.getString("lon"));
				smsData.setMsg_type(jsonObject2.getString("msg_type"));
				smsData.setNoti_id(jsonObject2.getString("noti_id"));
				smsData.setObj_id(jsonObject2.getString("obj_id"));
				smsData.setObj_name(jsonObject2.getString("obj_name"));
				smsData.setRcv_time(GetSystem.ChangeTime(
						jsonObject2.getString("rcv_time"), 2));
				smsData.isRead = false;
				smsDataList.add(smsData);
				Log.d(TAG, smsData.toString());
			}
			newAdapter = new NewAdapter(this, smsDataList);
			lv_sms.setAdapter(newAdapter);
			lv_sms.setOnItemClickListener(onItemClickListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This reply is a top-level JSON array, unlike the GET_SMS and GET_NEXT_SMS replies, which
	 * wrap items in "data".
	 */
	private void getPULL(Message msg) {

		try {

			JSONArray jsonArray = new JSONArray(msg.obj.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				SmsData smsData = new SmsData();
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				smsData.set_id(jsonObject2.getString("_id"));
				smsData.setContent(jsonObject2.getString("content"));
				smsData.setLat(jsonObject2.getString("lat"));
				smsData.setLon(jsonObject2.getString("lon"));
				smsData.setMsg_type(jsonObject2.getString("msg_type"));
				smsData.setNoti_id(jsonObject2.getString("noti_id"));
				smsData.setObj_id(jsonObject2.getString("obj_id"));
				smsData.setObj_name(jsonObject2.getString("obj_name"));
				smsData.setRcv_time(GetSystem.ChangeTime(
						jsonObject2.getString("rcv_time"), 2));
				smsData.isRead = false;
				// Inserting at i keeps the server order at the top. For example, a reply [A, B]
				// turns [C, D] into [A, B, C, D].
				smsDataList.add(i, smsData);
				Log.d(TAG, smsData.toString());
			}
			newAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 成功或失败都停止刷新/加载提示
		onLoad();
	}

	/****************************************************************************************
	 * 功能: 获取单独车辆的位置
	 * 
	 * @param msg
	 * @return void
	 ***************************************************************************************/
	private void getOneCarLocation(Message msg) {

		try {
			// An empty reply is ignored and the map keeps its last marker.
			if (!msg.obj.toString().equals("")) {
				carData = new CarData();
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				JSONObject jsonData = jsonObject
						.getJSONObject("active_gps_data");
				// obj_id
				carData.setObj_id(jsonObject.getString("obj_id"));
				// obj_name
				carData.setObj_name(jsonObject.getString("obj_name"));
				// carname and cgpstime are set before ShowCar so the popup has them when the
				// marker appears.
				carname = jsonObject.getString("obj_name");
				// Rev_lat,
				carData.setRev_lat(jsonData.getString("rev_lat"));
				// Rev_lon,
				carData.setRev_lon(jsonData.getString("rev_lon"));
				cgpstime = GetSystem.ChangeTime(jsonData.getString("rcv_time"),
						0);
				// ShowCar reads the rev_lat and rev_lon stored just above, so this call must come
				// after them.
				ShowCar();
				carData.setRcv_time(GetSystem.ChangeTime(
						jsonData.getString("rcv_time"), 0));

				try {
					// direct, gps_flag, mileage and speed each fall back to 0 when missing or
					// non-numeric, so one bad field does not stop the update.
					int direct = Integer.valueOf(jsonData.getString("direct"));
					carData.setDirect(direct);
				} catch (Exception e) {
					carData.setDirect(0);
				}
				try {
					int gps_flag = Integer.valueOf(jsonData
							.getString("gps_flag"));
					carData.setGps_flag(gps_flag);
				} catch (Exception e) {
					carData.setGps_flag(0);
				}
				// mileage,
				try {

					carData.setMileage(jsonData.getString("mileage"));
				} catch (Exception e) {
					carData.setMileage("0");
				}
				try {
					// Parsed as a double, then truncated: "45.8" becomes 45.
					int speed = (int) Double.valueOf(jsonData
							.getString("speed")).doubleValue();
					carData.setSpeed(speed);
				} catch (Exception e) {
					e.printStackTrace();
					carData.setSpeed(0);
				}
				// Both arrays are required. If either is missing, the outer catch skips the status
				// update, so cstatus keeps its old text.
				JSONArray jsonArray = jsonData.getJSONArray("uni_status");
				JSONArray jsonArray2 = jsonData.getJSONArray("uni_alerts");
				String status = getStatusDesc(carData.getRcv_time(),
						carData.getGps_flag(), carData.getSpeed(),getUniStatusDesc(jsonArray), getUniAlertsDesc(jsonArray2));
				carData.setStatus(status);
				cstatus = status;

				// isOffine uses the rcv_time stored above.
				if (isOffine()) {
					Toast.makeText(getApplicationContext(), R.string.car_offine,
							Toast.LENGTH_SHORT).show();
				}

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Picks the status text from the age of the fix (GetTimeDiff), the parity of gps_flag and the
	 * speed. For example, diff 3, gps_flag 2, speed 5 and status "设防," give "静止,设防,", and the
	 * trailing comma is trimmed to "静止,设防". With an odd gps_flag and speed 30 the text starts with
	 * "盲区,". Any diff of 10 or more gives the offline text instead.
	 */
	private String getStatusDesc(String Rec_time, int gps_flag, int speed,
			String UniStatusDesc, String UniAlertsDesc) {
		System.out.println("speed=" + speed);
		String desc = "";

		long time = GetSystem.GetTimeDiff(Rec_time);

		if (time < 10) {
			if (gps_flag % 2 == 0) {

				if (speed > 10) {
					desc = "行驶," + UniStatusDesc + UniAlertsDesc + " " + speed
							+ "公里/小时";
				} else {
					desc = "静止," + UniStatusDesc + UniAlertsDesc;
				}
			} else {
				if (speed > 10) {
					desc = "盲区," + UniStatusDesc + UniAlertsDesc;
				} else {
					desc = "静止," + UniStatusDesc + UniAlertsDesc;
				}
			}
		} else {
			desc = "离线" + GetSystem.ShowOfflineTime(time);
		}
		// Each status and alert label ends with a comma, so a text that ends with labels has one
		// comma too many. The driving text ends with the speed, so it is left as it is.
		if (desc.endsWith(",")) {
			desc = desc.substring(0, desc.length() - 1);
		}
		return desc;
	}

	/**
	 * Codes compared as strings against the entries of the reply's uni_status array.
	 */
	String STATUS_FORTIFY = "8193";
	String STATUS_LOCK = "8194";
	String STATUS_NETLOC = "8195";
	String STATUS_SLEEP = "8197";

	/**
	 * Appends a label and a comma for each matching code, in array order, and ignores unknown
	 * codes. For example, ["8193", "8197"] gives "设防,省电状态,". An element that cannot be read is
	 * skipped.
	 */
	public String getUniStatusDesc(JSONArray array) {
		String uniStatusDesc = "";
		for (int i = 0; i < array.length(); i++) {
			try {
				String status = array.getString(i);
				if (status.equals(STATUS_FORTIFY)) {
					uniStatusDesc = uniStatusDesc + "设防,";
				} else if (status.equals(STATUS_LOCK)) {
					uniStatusDesc = uniStatusDesc + "锁车,";
				} else if (status.equals(STATUS_NETLOC)) {
					uniStatusDesc = uniStatusDesc + "基站定位,";
				} else if (status.equals(STATUS_SLEEP)) {
					uniStatusDesc = uniStatusDesc + "省电状态,";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return uniStatusDesc;
	}

	/**
	 * Codes compared as strings against the entries of the reply's uni_alerts array.
	 */
	String ALERT_SOS = "12289";
	String ALERT_OVERSPEED = "12290";
	String ALERT_VIRBRATE = "12291";
	String ALERT_MOVE = "12292";
	String ALERT_ALARM = "12293";
	String ALERT_INVALIDRUN = "12294";
	String ALERT_ENTERGEO = "12295";
	String ALERT_EXITGEO = "12296";
	String ALERT_CUTPOWER = "12297";
	String ALERT_LOWPOWER = "12298";
	String ALERT_GPSCUT = "12299";
	String ALERT_OVERDRIVE = "12300";
	String ALERT_INVALIDACC = "12301";
	String ALERT_INVALIDDOOR = "12302";

	/**
	 * Same scheme as getUniStatusDesc: one label and comma per matching alert code, in array
	 * order. Unknown codes add nothing, and an empty array gives "".
	 */
	public String getUniAlertsDesc(JSONArray array) {
		String uniAlertsDesc = "";
		for (int i = 0; i < array.length(); i++) {
			try {
				String status = array.getString(i);
				if (status.equals(ALERT_SOS)) {
					uniAlertsDesc = uniAlertsDesc + "紧急报警,";
				} else if (status.equals(ALERT_OVERSPEED)) {
					uniAlertsDesc = uniAlertsDesc + "超速报警,";
				} else if (status.equals(ALERT_VIRBRATE)) {
					uniAlertsDesc = uniAlertsDesc + "震动报警,";
				} else if (status.equals(ALERT_MOVE)) {
					uniAlertsDesc = uniAlertsDesc + "位移报警,";
				} else if (status.equals(ALERT_ALARM)) {
					uniAlertsDesc = uniAlertsDesc + "防盗器报警,";
				} else if (status.equals(ALERT_INVALIDRUN)) {
					uniAlertsDesc = uniAlertsDesc + "非法行驶报警,";
				} else if (status.equals(ALERT_ENTERGEO)) {
					uniAlertsDesc = uniAlertsDesc + "进围栏报警,";
				} else if (status.equals(ALERT_EXITGEO)) {
					uniAlertsDesc = uniAlertsDesc + "出围栏报警,";
				} else if (status.equals(ALERT_CUTPOWER)) {
					uniAlertsDesc = uniAlertsDesc + "剪线报警,";
				} else if (status.equals(ALERT_LOWPOWER)) {
					uniAlertsDesc = uniAlertsDesc + "低电压报警,";
				} else if (status.equals(ALERT_GPSCUT)) {
					uniAlertsDesc = uniAlertsDesc + "GPS断线报警,";
				} else if (status.equals(ALERT_OVERDRIVE)) {
					uniAlertsDesc = uniAlertsDesc + "疲劳驾驶报警,";
				} else if (status.equals(ALERT_INVALIDACC)) {
					uniAlertsDesc = uniAlertsDesc + "非法点火报警,";
				} else if (status.equals(ALERT_INVALIDDOOR)) {
					uniAlertsDesc = uniAlertsDesc + "非法开门报警,";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return uniAlertsDesc;
	}

	/***************************************************************************************
	 * 百度地图
	 */

	// 定位监听器
	class ListenerLocation implements BDLocationListener {

		/**
		 * A latitude of Double.MIN_VALUE is how this location client reports a failed fix. In that
		 * case point takes a fixed fallback coordinate, so the iv_Me button still has a position.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 定位失败时使用默认位置
			if (location.getLatitude() == Double.MIN_VALUE) {
				point = new LatLng(22.567685, 113.867087);

			} else {
				String rtime = location.getTime();
				Log.i("rtime", rtime);
				point = new LatLng(location.getLatitude(),
						location.getLongitude());
			}
		}

	}

	/**
	 * 转换GPS坐标为百度坐标
	 * 
	 */
	class GetBDLocation extends Thread {
		/**
		 * Holds the coordinates passed to the constructor until run converts them.
		 */
		String tLat = "";
		String tLon = "";

		public GetBDLocation(String Lat, String Lon) {
			tLat = Lat;
			tLon = Lon;
		}

		@Override
		public void run() {

			super.run();
			// chanGeoPoint's result is split on a comma: part 0 is decoded as the longitude and
			// part 1 as the latitude.
			String Location = GetSystem.chanGeoPoint(tLat, tLon);
			String bdLon = null, bdLat = null;
			try {

				// If the result is null or has fewer than two parts, the exception is swallowed
				// and both values stay null.
				String[] lonLat = Location.split(",");
				bdLon = GetSystem.basetoString(lonLat[0]);
				bdLat = GetSystem.basetoString(lonLat[1]);
			} catch (Exception e) {

			}
			// 记住本次位置

			SharedPreferences preferences = getSharedPreferences(
					Config.sharedPreferencesName, MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// The converted pair is saved under Config.sharedPreferencesName and also written into
			// carData before GET_BDLOCATION is posted.
			editor.putString("Rev_lat", bdLat);
			editor.putString("Rev_lon", bdLon);
			editor.commit();
			carData.setRev_lat(bdLat);
			carData.setRev_lon(bdLon);

			Message message = new Message();
			message.what = GET_BDLOCATION;
			handler.sendMessage(message);
		}

	}

	/**
	 * 判断车辆是否离线
	 * 
	 * @return
	 */

	private boolean isOffine() {
		// The offline threshold here is 6, while getStatusDesc switches to offline text at 10. A
		// diff of 8 therefore shows the offline toast while the status still reads as live. A
		// missing or empty time always counts as offline.
		if (carData.getRcv_time() == null || carData.getRcv_time().equals("")
				|| GetSystem.GetTimeDiff(carData.getRcv_time()) > 6) {
			return true;
		} else {
			return false;
		}
	}
}
