/*
 * Read-only custom location record with getters only. The coordinates are doubles and the time is
 * text.
 */
package com.calvaza.android.account.entity;

/**
 * A backed-up custom location ("post_cs_locations" entry); the field names are the backup JSON keys.
 */
public class PostCustomSightLocation {

	private int cs_id;
	private String cs_name;
	private String cs_description;
	private double cs_lat;
	private double cs_lon;
	/**
	 * An int flag; when the JSON does not fill it, it keeps its default of 0.
	 */
	private int stamp_flag;
	/**
	 * Kept as the text given, with no number parsing; a missing key leaves it null.
	 */
	private String unix_time;

	public int getCs_id() {
		return cs_id;
	}

	public String getCs_name() {
		return cs_name;
	}

	public String getCs_description() {
		return cs_description;
	}

	public double getCs_lat() {
		return cs_lat;
	}

	public double getCs_lon() {
		return cs_lon;
	}

	public int getStamp_flag() {
		return stamp_flag;
	}

	public String getUnix_time() {
		return unix_time;
	}
}
