/* Stand-in for the map, location and geocoding SDK (not served, a renderer and a device): see README. */
package com.baidu.mapapi.map;

/** Something drawn on a map. */
public class Overlay {
	BaiduMap map;
	int zIndex;

	/** Takes it off its map. */
	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
			map = null;
		}
	}
}
