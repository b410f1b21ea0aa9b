/* Stand-in for the map, location and geocoding SDK (not served, a renderer and a device): see README. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
