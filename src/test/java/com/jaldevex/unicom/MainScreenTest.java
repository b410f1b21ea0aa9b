/*
 * Drives MainActivity2 against the local server and checks what the user sees. The tests cover the
 * flipper pages and tab icons, the car marker and its popup, and the traffic toggle. They also
 * cover the locate-me and locate-car buttons with their fallbacks and toasts, and the settings
 * rows that open the detail pages. Each test calls start with its own vehicles, then uses waitFor
 * for answers that arrive from other threads.
 */
package com.jaldevex.unicom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/** The main screen, the map's buttons and popup, the tabs and settings. */
public class MainScreenTest extends AppTestBase {

	private boolean shows(Drawable drawable, int resId) {
		// Drawables loaded from the same resource share a ConstantState, so equal states mean the
		// view shows that resource.
		return drawable.getConstantState() == activity.getResources().getDrawable(resId)
				.getConstantState();
	}

	private Marker onlyMarker() {
		// Fails unless exactly one overlay is on the map, so callers also prove that earlier
		// markers were removed.
		assertEquals(1, activity.mBaiduMap.getOverlays().size());
		return (Marker) activity.mBaiduMap.getOverlays().get(0);
	}

	private static void assertAt(double lat, double lon, LatLng point) {
		assertEquals(lat, point.latitude, 1e-9);
		assertEquals(lon, point.longitude, 1e-9);
	}

	@Test
	public void pagesAndTabs() throws Exception {
		start(new JSONArray(), new JSONArray());
		// Page 0 is the map, 1 the messages and 2 the settings. Each tab click selects its page
		// and its focused icon, and resets the other tabs' icons.
		assertEquals(3, activity.flipper.getChildCount());
		assertEquals(0, activity.flipper.getDisplayedChild());
		activity.iv_sms.performClick();
		assertEquals(1, activity.flipper.getDisplayedChild());
		assertTrue(shows(activity.iv_sms.getDrawable(), R.drawable.sms_pocuse));
		assertTrue(shows(activity.iv_map.getDrawable(), R.drawable.car_search));
		activity.iv_pref.performClick();
		assertEquals(2, activity.flipper.getDisplayedChild());
		assertTrue(shows(activity.iv_pref.getDrawable(), R.drawable.more_focuse));
		assertTrue(shows(activity.iv_sms.getDrawable(), R.drawable.sms));
		activity.iv_map.performClick();
		assertEquals(0, activity.flipper.getDisplayedChild());
		assertTrue(shows(activity.iv_map.getDrawable(), R.drawable.car_search_focuse));
		assertTrue(shows(activity.iv_pref.getDrawable(), R.drawable.more));
	}

	@Test
	public void carPopupOpensOnTheCarAndClosesOnATap() throws Exception {
		start(new JSONArray().put(car("V1", "粤B0001", "22.5", "113.9")), new JSONArray());
		// Waits for both the car marker and the position text, six decimals per coordinate, before
		// tapping.
		waitFor(() -> activity.cmark != null && "22.500000,113.900000".equals(activity.address));
		// The first click on the map opens the car's popup, and the second closes it.
		activity.mMapView.performClick();
		InfoWindow window = activity.mBaiduMap.getShownInfoWindow();
		assertNotNull(window);
		View pop = window.getView();
		assertEquals("粤B0001", ((TextView) pop.findViewById(R.id.pop_car_id)).getText());
		assertEquals(activity.cgpstime, ((TextView) pop.findViewById(R.id.pop_car_GpsTime)).getText());
		assertEquals("22.500000,113.900000",
				((TextView) pop.findViewById(R.id.pop_car_MSTStatus)).getText());
		// Speed 0 from car() is shown as the stationary text.
		assertEquals("静止", ((TextView) pop.findViewById(R.id.pop_car_Speed)).getText());
		activity.mMapView.performClick();
		assertNull(activity.mBaiduMap.getShownInfoWindow());
	}

	@Test
	public void trafficButtonTogglesLayerAndIcon() throws Exception {
		start(new JSONArray(), new JSONArray());
		// Each click flips both the traffic layer and the button background.
		activity.iv_aTraffic.performClick();
		assertTrue(activity.mBaiduMap.isTrafficEnabled());
		assertTrue(shows(activity.iv_aTraffic.getBackground(), R.drawable.traffic_control_enable));
		activity.iv_aTraffic.performClick();
		assertFalse(activity.mBaiduMap.isTrafficEnabled());
		assertTrue(shows(activity.iv_aTraffic.getBackground(), R.drawable.traffic_control));
	}

	@Test
	public void meButtonMarksTheFixTheDefaultPointOrToasts() throws Exception {
		start(new JSONArray(), new JSONArray());
		// no GPS fix: the default point
		activity.iv_Me.performClick();
		// With no location known, the marker goes to the screen's fixed fallback point.
		assertAt(22.567685, 113.867087, onlyMarker().getPosition());
		// a fix, read at the next scan
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.6);
		fix.setLongitude(114.1);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Advancing the clock 30 seconds lets the periodic location check read the fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		activity.iv_Me.performClick();
		assertAt(22.6, 114.1, onlyMarker().getPosition());
		assertAt(22.6, 114.1, activity.mBaiduMap.getCenter());
		// before the first fix arrives: a toast, and the marker stays
		activity.point = null;
		activity.iv_Me.performClick();
		assertEquals("正在定位，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertAt(22.6, 114.1, onlyMarker().getPosition());
		// once the screen is closed, location is no longer read
		controller.pause().stop().destroy();
		controller = null;
		// If location were still read after destroy, another 30 seconds would set point again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertNull(activity.point);
	}

	@Test
	public void carButtonMarksTheCarOrToastsWithoutCarData() throws Exception {
		start(new JSONArray(), new JSONArray());
		activity.iv_car.performClick();
		// With no vehicles served there is no car position, so the click only toasts.
		assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
		// Closes this screen and server before starting again with one vehicle; @After cleans up
		// the second run.
		tearDown();

		start(new JSONArray().put(car("V1", "粤B0001", "22.5", "113.9")), new JSONArray());
		waitFor(() -> activity.cmark != null);
		// The me marker goes down first, so the single-overlay check shows that the car click
		// replaced it.
		activity.iv_Me.performClick();
		activity.iv_car.performClick();
		assertSame(activity.cmark, onlyMarker());
		assertAt(22.5, 113.9, activity.cmark.getPosition());
		assertAt(22.5, 113.9, activity.mBaiduMap.getCenter());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("22.500000,113.900000", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsRowsOpenTheirPagesAndBackClosesThem() throws Exception {
		start(new JSONArray(), new JSONArray());
		activity.iv_pref.performClick();
		// Each row lists the settings row to click, the page title it should open and that page's
		// back button.
		int[][] rows = { { R.id.rl_pref_terminal, R.string.terminal_info, R.id.bt_car_back },
				{ R.id.rl_perf_person, R.string.person_info, R.id.bt_person_back },
				{ R.id.rl_perf_about, R.string.about_us, R.id.bt_about_back } };
		Class<?>[] pages = { CarActivity.class, PersonActivity.class, AboutActivity.class };
		for (int i = 0; i < 3; i++) {
			activity.findViewById(rows[i][0]).performClick();
			Intent intent;
			if (i == 0) {
				// the terminal page is started for a result
				ShadowActivity.IntentForResult started = shadowOf(activity)
						.getNextStartedActivityForResult();
				assertEquals(1, started.requestCode);
				intent = started.intent;
			} else {
				intent = shadowOf(activity).getNextStartedActivity();
			}
			assertEquals(pages[i].getName(), intent.getComponent().getClassName());
			// Building the page from the intent the screen started runs it as the app opens it;
			// its title and back button are then checked.
			Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), intent)
					.setup().get();
			assertEquals(page.getString(rows[i][1]),
					((TextView) page.findViewById(R.id.tv_toptitle)).getText());
			page.findViewById(rows[i][2]).performClick();
			assertTrue(page.isFinishing());
		}
	}
}
