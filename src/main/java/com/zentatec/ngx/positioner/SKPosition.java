/*
 * Holds a fixed latitude and longitude, given as two numbers or read from an android Location, and
 * builds a new SKCoordinate from them on every getCoordinate call.
 */
package com.zentatec.ngx.positioner;

import android.location.Location;

import com.zentatec.ngx.SKCoordinate;

/**
 * A position given by latitude and longitude or by an android Location.
 */
public class SKPosition {

	private final double latitude;
	private final double longitude;

	public SKPosition(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public SKPosition(Location location) {
		// The Location is read only here, so later changes to it do not move this position, and a
		// null Location throws NullPointerException.
		this(location.getLatitude(), location.getLongitude());
	}

	public SKCoordinate getCoordinate() {
		return new SKCoordinate(latitude, longitude);
	}
}
