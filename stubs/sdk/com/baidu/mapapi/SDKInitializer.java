/* Stand-in for the map, location and geocoding SDK (not served, a renderer and a device): see README. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/** The stand-in has nothing to set up. */
	public static void initialize(Context context) {
	}
}
