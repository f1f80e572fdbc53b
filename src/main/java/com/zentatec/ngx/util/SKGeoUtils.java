/*
 * Computes the great-circle distance in metres between two SKCoordinates with the haversine
 * formula, on a sphere of mean Earth radius.
 */
package com.zentatec.ngx.util;

import com.zentatec.ngx.SKCoordinate;

/**
 * Distances between map coordinates.
 */
public class SKGeoUtils {

	/** Mean Earth radius in metres. */
	private static final double EARTH_RADIUS_M = 6371000d;

	/** Great-circle (haversine) distance in metres. */
	public static double calculateAirDistanceBetweenCoordinates(SKCoordinate c1, SKCoordinate c2) {
		double lat1 = Math.toRadians(c1.getLatitude());
		double lat2 = Math.toRadians(c2.getLatitude());
		double dLat = lat2 - lat1;
		// No wrapping is needed: 179 and -179 give a dLon of 358 degrees, and sin² of its half
		// equals that of 2 degrees.
		double dLon = Math.toRadians(c2.getLongitude() - c1.getLongitude());
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// Example: (50, 10) to (51, 10) gives a ≈ 7.615e-5, and the result is ≈ 111195 m, which is
		// the radius times one degree in radians.
		return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
