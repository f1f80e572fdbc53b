/*
 * Read-only custom walk record. Its name, description and sight list sit one level down, in the
 * nested CsInfo rather than on the walk itself.
 */
package com.calvaza.android.account.entity;

import java.util.List;

/**
 * A backed-up custom walk ("post_cs_tours" entry); the field names are the backup JSON keys.
 */
public class PostCustomSightTour {

	private int pack_id;
	private int cs_id;
	/**
	 * Stays null unless it is filled, so check it before reaching the name or the sights.
	 */
	private CsInfo cs_info;
	private String unix_time;

	public int getPack_id() {
		return pack_id;
	}

	public int getCs_id() {
		return cs_id;
	}

	public CsInfo getCs_info() {
		return cs_info;
	}

	public String getUnix_time() {
		return unix_time;
	}

	/**
	 * The walk's "cs_info" object: name, description and its sights.
	 */
	public static class CsInfo {

		private String cs_name;
		private String cs_description;
		/**
		 * Each entry pairs a sight id with its flag. The list is returned as held, so changes made
		 * through the getter show here.
		 */
		private List<AttractionInfo> attr_info;

		public String getCs_name() {
			return cs_name;
		}

		public String getCs_description() {
			return cs_description;
		}

		public List<AttractionInfo> getAttr_info() {
			return attr_info;
		}
	}
}
