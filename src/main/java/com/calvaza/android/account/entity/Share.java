/*
 * Three read-only values with no setters or logic: share_id names the entry and pack_id its guide.
 */
package com.calvaza.android.account.entity;

/**
 * An item shared with the user: its id, guide and location name.
 */
public class Share {

	private int share_id;
	private int pack_id;
	private String location_name;

	public int getShare_id() {
		return share_id;
	}

	public int getPack_id() {
		return pack_id;
	}

	public String getLocation_name() {
		return location_name;
	}
}
