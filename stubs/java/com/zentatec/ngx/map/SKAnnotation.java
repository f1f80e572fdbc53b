package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

/**
 * Stand-in for the map SDK's annotation (a marker of the map renderer, which is not rebuilt here):
 * a unique id and a location.
 */
public class SKAnnotation {

	private int uniqueID;
	private SKCoordinate location;

	public SKAnnotation(int uniqueId) {
		this.uniqueID = uniqueId;
	}

	public int getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(int uniqueID) {
		this.uniqueID = uniqueID;
	}

	public SKCoordinate getLocation() {
		return location;
	}

	public void setLocation(SKCoordinate location) {
		this.location = location;
	}
}
