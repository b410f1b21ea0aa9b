/*
 * Base for Robolectric tests of the main screen. start puts the given vehicles and messages under
 * the customer whose cust_id is Config.cust_id, serves them from a local VehicleServer, points
 * Config.GetUrl at it and brings MainActivity2 up. waitFor lets background requests answer and the
 * main looper deliver their results. requests counts what the server received, and tearDown closes
 * the screen and the server.
 */
package com.jaldevex.unicom;

import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.os.Looper;

import com.jaldevex.Parameter.Config;

import vehicleserver.VehicleServer;

/** Starts the server stand-in with a test's data and the app's main screen against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected JSONObject data;
	protected VehicleServer server;
	protected ActivityController<MainActivity2> controller;
	protected MainActivity2 activity;
	/**
	 * Copied into the activity before setup, so change it before calling start.
	 */
	protected int refreshMillis = 30000;

	/** Serves the customer's vehicles and messages and starts the main screen. */
	protected void start(JSONArray vehicles, JSONArray messages) throws Exception {
		data = new JSONObject().put("customers", new JSONArray().put(new JSONObject()
				.put("cust_id", Config.cust_id).put("vehicles", vehicles)
				.put("notifications", messages)));
		server = VehicleServer.start(data);
		// Must come before the activity is built, so its first requests go to this server.
		Config.GetUrl = server.url();
		controller = Robolectric.buildActivity(MainActivity2.class);
		activity = controller.get();
		// get only creates the instance, so setting intervalTime here, before setup runs onCreate
		// and onResume, lets the first cycle use it.
		activity.intervalTime = refreshMillis;
		controller.setup();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// Also called in the middle of a test before a second start, so one run's screen and
			// server are gone before the next begins.
			controller.pause().stop().destroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	/** Lets the requests finish and their answers reach the screen, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 250 rounds of 20 ms, about five seconds. Each round idles the main looper so
		// messages posted by request threads are handled.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	protected int requests(String request) {
		// The server records requests from its own threads, so the list is read under its lock.
		// Matches are exact, for example PUT /vehicle/V1/notification/112.
		synchronized (server.requests) {
			int n = 0;
			for (String r : server.requests) {
				n += r.equals(request) ? 1 : 0;
			}
			return n;
		}
	}

	/** The server's UTC time of that many minutes ago. */
	protected static String utcAgo(long minutes) {
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		return utc.format(new Date(System.currentTimeMillis() - minutes * 60000));
	}

	protected static JSONObject gps(String lat, String lon, String rcvTime, int gpsFlag,
			String speed, JSONArray status, JSONArray alerts) throws Exception {
		return new JSONObject().put("rev_lat", lat).put("rev_lon", lon)
				.put("rcv_time", rcvTime).put("direct", "0").put("gps_flag", "" + gpsFlag)
				.put("mileage", "100").put("speed", speed).put("uni_status", status)
				.put("uni_alerts", alerts);
	}

	/** A vehicle still for a minute at that point. */
	protected static JSONObject car(String id, String name, String lat, String lon)
			throws Exception {
		// Received one minute ago, with speed 0, GPS flag 0 and empty status and alerts.
		return new JSONObject().put("obj_id", id).put("obj_name", name).put("active_gps_data",
				gps(lat, lon, utcAgo(1), 0, "0", new JSONArray(), new JSONArray()));
	}

	protected static JSONObject message(int notiId, String rcvTime) throws Exception {
		return new JSONObject().put("_id", "m" + notiId).put("content", "报警 " + notiId)
				.put("lat", "22.5").put("lon", "113.9").put("msg_type", "12290")
				.put("noti_id", "" + notiId).put("obj_id", "V1").put("obj_name", "粤B0001")
				.put("rcv_time", rcvTime);
	}
}
