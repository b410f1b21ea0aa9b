package com.jaldevex.unicom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.baidu.mapapi.map.Marker;
import com.jaldevex.Parameter.Config;

/** The vehicle list, the chosen car and its status, the timed refresh, the badge. */
public class VehicleTest extends AppTestBase {

	private JSONArray threeCars() throws Exception {
		return new JSONArray().put(car("V1", "粤B0001", "22.5", "113.9"))
				.put(car("V2", "粤B0002", "22.6", "114.0"))
				.put(car("V3", "粤B0003", "22.7", "114.1"));
	}

	private boolean carAt(double lat) {
		return activity.cmark != null && activity.cmark.getPosition().latitude == lat;
	}

	@Test
	public void oneVehicleHidesTheBarAndIsShown() throws Exception {
		start(new JSONArray().put(car("V1", "粤B0001", "22.5", "113.9")), new JSONArray());
		waitFor(() -> carAt(22.5));
		assertEquals(View.GONE, activity.rl_car_top.getVisibility());
		assertEquals(1, activity.s_carid.getCount());
		assertEquals("V1", Config.carDatas.get(0).obj_id);
	}

	@Test
	public void severalVehiclesAreListedAndTheLastChoiceComesBack() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("SP", Context.MODE_PRIVATE).edit()
				.putInt("a", 2).commit();
		start(threeCars(), new JSONArray());
		waitFor(() -> activity.index == 2 && requests("GET /vehicle/V3/active_gps_data") > 0);
		assertEquals(View.VISIBLE, activity.rl_car_top.getVisibility());
		assertEquals(3, activity.s_carid.getCount());
		assertEquals("粤B0002", activity.s_carid.getItemAtPosition(1));
		assertEquals(2, activity.s_carid.getSelectedItemPosition());
	}

	@Test
	public void choosingAVehicleShowsItsPlaceAndStatus() throws Exception {
		JSONArray cars = threeCars();
		cars.getJSONObject(1).put("active_gps_data", gps("22.6", "114.0", utcAgo(2), 0, "35.6",
				new JSONArray().put("8193"), new JSONArray().put("12290")));
		cars.getJSONObject(2).put("active_gps_data", gps("22.7", "114.1",
				utcAgo(2 * 24 * 60 + 3), 0, "0", new JSONArray(), new JSONArray()));
		start(cars, new JSONArray());
		waitFor(() -> carAt(22.5));

		activity.s_carid.setSelection(1);
		waitFor(() -> carAt(22.6) && "22.600000,114.000000".equals(activity.address));
		assertEquals(1, activity.getSharedPreferences("SP", Context.MODE_PRIVATE).getInt("a", 0));
		assertEquals(1, activity.mBaiduMap.getOverlays().size());
		assertEquals(114.0, activity.mBaiduMap.getCenter().longitude, 0);
		assertEquals("行驶,设防,超速报警, 35公里/小时", activity.cstatus);
		assertEquals("22.600000,114.000000", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowToast.showedToast("车辆已离线"));

		activity.s_carid.setSelection(2);
		waitFor(() -> carAt(22.7));
		assertEquals("离线2天0小时3分钟", activity.cstatus);
		assertTrue(ShadowToast.showedToast("车辆已离线"));
	}

	/** What a vehicle answer with this GPS data makes of the status, and whether it toasts. */
	private String status(JSONObject gps) throws Exception {
		ShadowToast.reset();
		String answer = new JSONObject().put("obj_id", "V1").put("obj_name", "粤B0001")
				.put("active_gps_data", gps).toString();
		activity.handler.handleMessage(Message.obtain(activity.handler, 2, answer));
		return activity.cstatus + (ShadowToast.showedToast("车辆已离线") ? " 离线提示" : "");
	}

	@Test
	public void statusRules() throws Exception {
		start(new JSONArray(), new JSONArray());
		JSONArray none = new JSONArray();
		JSONArray codes = new JSONArray().put("8194").put("8195").put("9999");
		assertEquals("行驶,锁车,基站定位,紧急报警, 11公里/小时", status(gps("22.5", "113.9",
				utcAgo(0), 2, "11.2", codes, new JSONArray().put("12289"))));
		// speed 10.9 is stored as 10: not moving
		assertEquals("静止,锁车,基站定位", status(gps("22.5", "113.9", utcAgo(0), 0, "10.9",
				codes, none)));
		assertEquals("盲区", status(gps("22.5", "113.9", utcAgo(0), 1, "50", none, none)));
		assertEquals("静止", status(gps("22.5", "113.9", utcAgo(0), 1, "bad", none, none)));
		// online below 10 minutes, but the offline toast comes after 6
		assertEquals("静止 离线提示", status(gps("22.5", "113.9", utcAgo(7), 0, "0", none, none)));
		assertEquals("离线1小时5分钟 离线提示", status(gps("22.5", "113.9", utcAgo(65), 0, "0",
				none, none)));
		// no uni_alerts: the car moves, the status stays
		JSONObject noAlerts = gps("22.4", "113.8", utcAgo(0), 0, "0", none, none);
		noAlerts.remove("uni_alerts");
		assertEquals("离线1小时5分钟", status(noAlerts));
		assertEquals(22.4, ((Marker) activity.mBaiduMap.getOverlays().get(0)).getPosition().latitude, 0);
	}

	@Test
	public void timedRefreshStopsWhilePausedAndEndsWhenClosed() throws Exception {
		refreshMillis = 100;
		start(new JSONArray().put(car("V1", "粤B0001", "22.5", "113.9")), new JSONArray());
		String car = "GET /vehicle/V1/active_gps_data", unread = "GET /customer/1001/noti_unread";
		waitFor(() -> requests(car) >= 3 && requests(unread) >= 4);

		controller.pause();
		Thread.sleep(300);
		int paused = requests(car);
		Thread.sleep(500);
		assertEquals(paused, requests(car));

		controller.resume();
		waitFor(() -> requests(car) >= paused + 2);

		controller.pause().stop().destroy();
		controller = null;
		// the pause alone already holds the requests: the loop itself must have ended
		activity.isAppPause = false;
		Thread.sleep(300);
		int closed = requests(car);
		Thread.sleep(500);
		assertEquals(closed, requests(car));
	}

	@Test
	public void unreadBadgeFollowsTheCount() throws Exception {
		refreshMillis = 100;
		start(new JSONArray().put(car("V1", "粤B0001", "22.5", "113.9")),
				new JSONArray().put(message(101, utcAgo(5))));
		waitFor(() -> activity.iv_UnReadMsg.getVisibility() == View.VISIBLE);
		synchronized (data) {
			data.getJSONArray("customers").getJSONObject(0).getJSONArray("notifications")
					.getJSONObject(0).put("read", true);
		}
		waitFor(() -> activity.iv_UnReadMsg.getVisibility() == View.GONE);
	}
}
