/*
 * Checks GeoUtils and MapUtils distances against a 6371 km sphere, and the 20 m threshold of
 * GeoUtils.isLocationMoved, starting from the location 50.0, 10.0 that the app sets at start.
 */
package com.calvaza.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.zentatec.ngx.SKCoordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** GeoUtils and MapUtils distances, and the location the app starts with. */
@RunWith(RobolectricTestRunner.class)
public class GeoUtilsTest {

	/** One degree of latitude on the 6371 km sphere, in metres. */
	private static final double DEGREE_M = 6371000 * Math.PI / 180;

	private static Location north(double metres) {
		Location location = new Location("test");
		// metres / DEGREE_M turns a distance into degrees of latitude: 30 m is about 0.00027°.
		location.setLatitude(50.0 + metres / DEGREE_M);
		location.setLongitude(10.0);
		return location;
	}

	@Test
	public void distancesOnTheSphere() {
		SKCoordinate a = new SKCoordinate(50.0, 10.0);
		SKCoordinate b = new SKCoordinate(51.0, 10.0);
		SKCoordinate c = new SKCoordinate(51.0, 11.0);

		assertEquals(DEGREE_M, GeoUtils.distanceMt(a, b), 0.01);
		assertEquals(DEGREE_M / 1000, GeoUtils.distanceKm(a, b), 1e-5);
		assertEquals(DEGREE_M / 1000, GeoUtils.distanceKm(50.0, 10.0, 51.0, 10.0), 1e-5);
		assertEquals(0, GeoUtils.distanceKm(41.1, 10.0, 41.1, 10.0), 0);
		double bc = GeoUtils.distanceMt(b, c);
		// Along latitude 51, one degree of longitude shrinks by cos 51° ≈ 0.629, to about 69.98
		// km. The 50 m tolerance covers the great-circle path being slightly shorter than the
		// parallel.
		assertEquals(DEGREE_M * Math.cos(Math.toRadians(51)), bc, 50);
		assertEquals(DEGREE_M + bc, MapUtils.getTrackDistance(List.of(a, b, c)), 1e-6);
		assertEquals(0, MapUtils.getTrackDistance(List.of(a)), 0);
	}

	@Test
	public void locationCountsAsMovedBeyond20MetresFromTheLastAcceptedOne() {
		// GuideApplication put the current location at the city centre
		assertEquals(50.0, GeoUtils.getCurrentSKCoordinate().getLatitude(), 0);
		assertEquals(10.0, GeoUtils.getCurrentSKCoordinate().getLongitude(), 0);
		GeoUtils geo = new GeoUtils();

		assertFalse(geo.isLocationMoved(null));
		// Each call compares against the last accepted location. 15 m is not a move. 30 m is a
		// move and becomes the new reference. So 45 m is only 15 m from that reference and is not
		// a move.
		assertFalse(geo.isLocationMoved(north(15)));
		assertTrue(geo.isLocationMoved(north(30)));
		assertFalse(geo.isLocationMoved(north(45)));

		Utils.setCurrentLocation(null);
		assertNull(GeoUtils.makeSKCoordinate(null));
	}
}
