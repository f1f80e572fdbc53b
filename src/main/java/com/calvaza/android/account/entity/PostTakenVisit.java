/*
 * Read-only walked-tour record with getters only. It pairs a tour id and flag with a name, a
 * description and an int taken_flag.
 */
package com.calvaza.android.account.entity;

/**
 * A backed-up walked tour ("post_taken_visits" entry); the field names are the backup JSON keys.
 */
public class PostTakenVisit {

	private int pack_id;
	private int tour_cs_id;
	/**
	 * Read alongside tour_cs_id to say what kind of tour the id names.
	 */
	private int tour_cs_flag;
	private String ut_name;
	private String ut_description;
	/**
	 * An int, not a boolean; it stays 0 when the JSON does not fill it.
	 */
	private int taken_flag;
	private String unix_time;

	public int getPack_id() {
		return pack_id;
	}

	public int getTour_cs_id() {
		return tour_cs_id;
	}

	public int getTour_cs_flag() {
		return tour_cs_flag;
	}

	public String getUt_name() {
		return ut_name;
	}

	public String getUt_description() {
		return ut_description;
	}

	public int getTaken_flag() {
		return taken_flag;
	}

	public String getUnix_time() {
		return unix_time;
	}
}
