/*
 * Path measurements on map coordinates, built on SKGeoUtils.
 */
package com.calvaza.android.util;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.util.SKGeoUtils;

import java.util.List;

/**
 * Measures on map paths.
 */
public class MapUtils {

	/** Length of the path in metres: the sum of the air distances between its consecutive points. */
	public static double getTrackDistance(List<SKCoordinate> path) {
		double distance = 0;
		// Starts at 1 to pair each point with the one before it, so three points add two legs and
		// an empty or one-point path gives 0; the last point is not joined back to the first.
		for (int i = 1; i < path.size(); i++) {
			distance += SKGeoUtils.calculateAirDistanceBetweenCoordinates(path.get(i - 1), path.get(i));
		}
		return distance;
	}
}
