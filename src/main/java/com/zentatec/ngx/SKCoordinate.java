/*
 * Immutable map point in degrees; toString gives the longitude-first array form.
 */
package com.zentatec.ngx;

/**
 * A point on the map: latitude and longitude in degrees.
 */
public class SKCoordinate {

	private double latitude;
	private double longitude;

	public SKCoordinate(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The JSON array [longitude,latitude] (BackupManager parses this text and writes it into backup JSON). */
	@Override
	public String toString() {
		// Longitude comes first, in GeoJSON order, so lat 48.2 and lon 16.4 give "[16.4,48.2]".
		return "[" + longitude + "," + latitude + "]";
	}
}
