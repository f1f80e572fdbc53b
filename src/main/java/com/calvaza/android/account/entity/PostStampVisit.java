/*
 * Read-only stamped-sight record with getters only. The coordinates are doubles and the time is
 * text.
 */
package com.calvaza.android.account.entity;

/**
 * A backed-up stamped sight ("post_stamp_visits" entry); the field names are the backup JSON keys.
 */
public class PostStampVisit {

	private int attr_cs_id;
	private String us_name;
	private String us_description;
	private double us_lat;
	private double us_lon;
	/**
	 * An int flag; it stays 0 when the JSON does not fill it.
	 */
	private int stamp_flag;
	/**
	 * Kept as the text given; a missing key leaves it null.
	 */
	private String unix_time;

	public int getAttr_cs_id() {
		return attr_cs_id;
	}

	public String getUs_name() {
		return us_name;
	}

	public String getUs_description() {
		return us_description;
	}

	public double getUs_lat() {
		return us_lat;
	}

	public double getUs_lon() {
		return us_lon;
	}

	public int getStamp_flag() {
		return stamp_flag;
	}

	public String getUnix_time() {
		return unix_time;
	}
}
