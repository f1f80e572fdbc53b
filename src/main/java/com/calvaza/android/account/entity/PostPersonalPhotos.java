/*
 * Read-only photo record with getters only. It carries the image's file name and comment, not the
 * image data.
 */
package com.calvaza.android.account.entity;

/**
 * A backed-up user photo ("post_personal_photos" entry); the field names are the backup JSON keys.
 */
public class PostPersonalPhotos {

	private int pack_id;
	private int attr_cs_id;
	/**
	 * An int flag read alongside attr_cs_id to say what kind of item the photo belongs to.
	 */
	private int attr_cs_flag;
	private String img_fname;
	private String img_comment;
	/**
	 * Kept as the text given; a missing key leaves it null.
	 */
	private String unix_time;

	public int getPack_id() {
		return pack_id;
	}

	public int getAttr_cs_id() {
		return attr_cs_id;
	}

	public int getAttr_cs_flag() {
		return attr_cs_flag;
	}

	public String getImg_fname() {
		return img_fname;
	}

	public String getImg_comment() {
		return img_comment;
	}

	public String getUnix_time() {
		return unix_time;
	}
}
