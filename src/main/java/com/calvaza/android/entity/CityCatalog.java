/*
 * A catalog entry with setters for all four values but a getter only for appLocation, so only that
 * field can be read back.
 */
package com.calvaza.android.entity;

/**
 * A city guide app listed in the catalog.
 */
public class CityCatalog {

	private String appName;
	private String appLocation;
	private String gplayUrl;
	/**
	 * An int id, kept apart from the text fields.
	 */
	private int guideId;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppLocation() {
		return appLocation;
	}

	public void setAppLocation(String appLocation) {
		this.appLocation = appLocation;
	}

	public void setGplayUrl(String gplayUrl) {
		this.gplayUrl = gplayUrl;
	}

	public void setGuideId(int guideId) {
		this.guideId = guideId;
	}
}
