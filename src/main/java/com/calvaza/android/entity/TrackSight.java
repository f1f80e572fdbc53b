package com.calvaza.android.entity;

import com.zentatec.ngx.SKCoordinate;

/**
 * An image taken on a track and where it was taken. Stored as Gson JSON in the trackSights column,
 * so the field names are the JSON keys.
 */
public class TrackSight {

	private String imgName;
	private SKCoordinate skCoordinate;

	public TrackSight(String imgName, SKCoordinate skCoordinate) {
		this.imgName = imgName;
		this.skCoordinate = skCoordinate;
	}

	public String getImgName() {
		return imgName;
	}

	public SKCoordinate getSkCoordinate() {
		return skCoordinate;
	}
}
