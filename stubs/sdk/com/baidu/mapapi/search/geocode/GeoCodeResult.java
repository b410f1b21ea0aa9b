/* Stand-in for the map, location and geocoding SDK (not served, a renderer and a device): see README. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** An address looked up as a point; this stand-in never looks one up. */
public class GeoCodeResult extends SearchResult {
}
