/*
 * Plain holder for one city guide's values; several fields have a setter but no getter. The centre
 * is kept as two strings, while the box corners lat1/lon1 and lat2/lon2 are floats. cityId and
 * locationId are separate ints, each with its own setter and getter.
 */
package com.calvaza.android.entity;

/**
 * A city guide: its ids, name, centre and bounding box, and its backup state.
 */
public class City {

	private int cityId;
	/**
	 * A second id kept apart from cityId; the two are never compared here.
	 */
	private int locationId;
	private String cityName;
	private String locationName;
	private String appTitle;
	private String image;
	/**
	 * Strings, unlike the float box corners, so callers parse them before use; for example,
	 * Double.parseDouble("52.52") gives 52.52.
	 */
	private String centerLat;
	private String centerLon;
	/**
	 * The zoom paired with the centre; it can be set but not read back here.
	 */
	private int centerZoom;
	/**
	 * The first corner of the bounding box; lat2/lon2 is the other. Nothing here checks which
	 * corner is which.
	 */
	private float lat1;
	private float lon1;
	private float lat2;
	private float lon2;
	/**
	 * The size is kept as text, not as a number.
	 */
	private String data_size;
	/**
	 * An int flag rather than a boolean; it defaults to 0 until it is set.
	 */
	private int isBackedUp;
	/**
	 * The backup time is kept as text, exactly as it is set.
	 */
	private String bk_unix_date;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getLocationId() {
		return locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCenterLat() {
		return centerLat;
	}

	public void setCenterLat(String centerLat) {
		this.centerLat = centerLat;
	}

	public String getCenterLon() {
		return centerLon;
	}

	public void setCenterLon(String centerLon) {
		this.centerLon = centerLon;
	}

	public void setCenterZoom(int centerZoom) {
		this.centerZoom = centerZoom;
	}

	public void setLat1(float lat1) {
		this.lat1 = lat1;
	}

	public void setLon1(float lon1) {
		this.lon1 = lon1;
	}

	public void setLat2(float lat2) {
		this.lat2 = lat2;
	}

	public void setLon2(float lon2) {
		this.lon2 = lon2;
	}

	public void setData_size(String data_size) {
		this.data_size = data_size;
	}

	public void setIsBackedUp(int isBackedUp) {
		this.isBackedUp = isBackedUp;
	}

	public String getBk_unix_date() {
		return bk_unix_date;
	}

	public void setBk_unix_date(String bk_unix_date) {
		this.bk_unix_date = bk_unix_date;
	}
}
