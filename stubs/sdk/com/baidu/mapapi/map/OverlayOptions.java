/* Stand-in for the map, location and geocoding SDK (not served, a renderer and a device): see README. */
package com.baidu.mapapi.map;

/** What an overlay is made from. */
public abstract class OverlayOptions {
	abstract Overlay create(BaiduMap map);
}
