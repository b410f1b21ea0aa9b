/* Stand-in for the map, location and geocoding SDK (not served, a renderer and a device): see README. */
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Reads the device's last GPS fix from Android's LocationManager on start() and then every scan
 * span until stop(), and hands it to the listeners on the main thread.
 */
public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();

	private final Runnable scan = new Runnable() {
		public void run() {
			BDLocation location = lastFix();
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
			if (option.scanSpan > 0) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.removeCallbacks(scan);
		handler.post(scan);
	}

	public void stop() {
		handler.removeCallbacks(scan);
	}

	private BDLocation lastFix() {
		BDLocation location = new BDLocation();
		Location fix = null;
		try {
			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) {
			// no permission: no fix
		}
		if (fix != null) {
			location.setLatitude(fix.getLatitude());
			location.setLongitude(fix.getLongitude());
			location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(fix.getTime())));
		}
		return location;
	}
}
