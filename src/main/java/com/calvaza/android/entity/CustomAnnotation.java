/*
 * A map annotation that carries either a linked Sight in entity or the loose id, name, type and
 * category fields. All of these are public and set directly by callers.
 */
package com.calvaza.android.entity;

import com.calvaza.android.util.GeoUtils;
import com.zentatec.ngx.map.SKAnnotation;

/**
 * A map annotation for a sight (entity) or a nearby place (mId, mName, mType, mCategory).
 */
public class CustomAnnotation extends SKAnnotation {

	public Sight entity;
	public int mId;
	public String mName;
	public String mType;
	public String mCategory;

	public CustomAnnotation(int uniqueId) {
		super(uniqueId);
	}

	/**
	 * Distance in metres from the current location to this annotation's location.
	 */
	public double getDistanceToCurrentLocationDouble() {
		// Worked out fresh from the current coordinate on every call, so the value follows the
		// user; nothing is cached.
		return GeoUtils.distanceMt(GeoUtils.getCurrentSKCoordinate(), getLocation());
	}
}
