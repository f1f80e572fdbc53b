/*
 * Read-only bookmark record with getters only. Coordinates are doubles, and the time stays as
 * text.
 */
package com.calvaza.android.account.entity;

/**
 * A backed-up bookmark ("post_bookmarks" entry); the field names are the backup JSON keys.
 */
public class PostBookmark {

	private int attr_cs_id;
	/**
	 * An int flag read alongside attr_cs_id; no values are checked here.
	 */
	private int bk_flag;
	private String us_name;
	private String us_description;
	private double us_lat;
	private double us_lon;
	/**
	 * Kept as the text given, with no number parsing; a missing key leaves it null.
	 */
	private String unix_time;

	public int getAttr_cs_id() {
		return attr_cs_id;
	}

	public int getBk_flag() {
		return bk_flag;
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

	public String getUnix_time() {
		return unix_time;
	}
}
