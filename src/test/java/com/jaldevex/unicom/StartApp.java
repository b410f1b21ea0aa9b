package com.jaldevex.unicom;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaldevex.Parameter.Config;

import vehicleserver.VehicleServer;

/**
 * The start, not a test (surefire's name patterns leave it out of mvn test): mvn -q test
 * -Dtest=StartApp. Serves stubs/sample.json from the server stand-in, launches the manifest's
 * launcher activity against it and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		VehicleServer server = VehicleServer.start(new JSONObject(new String(
				Files.readAllBytes(Paths.get("stubs/sample.json")), StandardCharsets.UTF_8)));
		Config.GetUrl = server.url();
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
				launcher).setup();
		MainActivity2 screen = (MainActivity2) controller.get();
		AppTestBase.waitFor(() -> screen.cmark != null && screen.newAdapter != null
				&& screen.address != null && !screen.address.isEmpty());

		System.out.println("Vehicle server stand-in: " + server.url());
		System.out.println("Vehicles:");
		for (int i = 0; i < screen.s_carid.getCount(); i++) {
			System.out.println((i == screen.s_carid.getSelectedItemPosition() ? "  * " : "    ")
					+ screen.s_carid.getItemAtPosition(i));
		}
		// a tap on the car marker opens its window
		screen.mMapView.performClick();
		View pop = screen.mBaiduMap.getShownInfoWindow().getView();
		System.out.println("Chosen car: " + text(pop, R.id.pop_car_id) + " | GPS "
				+ text(pop, R.id.pop_car_GpsTime) + " | " + text(pop, R.id.pop_car_MSTStatus)
				+ " | " + text(pop, R.id.pop_car_Speed));
		System.out.println("Unread badge: "
				+ (screen.iv_UnReadMsg.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		System.out.println("Unread messages:");
		for (int i = 0; i < screen.newAdapter.getCount(); i++) {
			View row = screen.newAdapter.getView(i, null, screen.lv_sms);
			System.out.println("    " + text(row, R.id.tv_new_time) + "  "
					+ text(row, R.id.tv_new_Regnum) + "  " + text(row, R.id.tv_new_content));
		}
		controller.pause().stop().destroy();
		server.stop();
	}

	private static CharSequence text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText();
	}
}
