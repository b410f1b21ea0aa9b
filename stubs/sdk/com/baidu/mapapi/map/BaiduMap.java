/* Stand-in for the map, location and geocoding SDK (not served, a renderer and a device): see README. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

/** The state of one map: overlays, centre, layers and the shown window. Nothing is drawn. */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	final List<Overlay> overlays = new ArrayList<Overlay>();
	private LatLng center;
	private boolean trafficEnabled;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private OnMarkerClickListener markerClickListener;
	private InfoWindow infoWindow;

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create(this);
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	/** Removes every overlay and the shown window. */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		infoWindow = null;
	}

	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
	}

	public LatLng getCenter() {
		return center;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public InfoWindow getShownInfoWindow() {
		return infoWindow;
	}

	/**
	 * A tap on the map: the shown window's listener while a window shows, else the topmost
	 * marker goes to the marker listener. Returns whether anything took the tap.
	 */
	boolean tap() {
		if (infoWindow != null) {
			if (infoWindow.listener != null) {
				infoWindow.listener.onInfoWindowClick();
			}
			return true;
		}
		Marker top = null;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker && (top == null || overlay.zIndex >= top.zIndex)) {
				top = (Marker) overlay;
			}
		}
		return top != null && markerClickListener != null
				&& markerClickListener.onMarkerClick(top);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
