/*
 * Two read-only ints with no setters; id is read together with flag, which says what kind of sight
 * it names.
 */
package com.calvaza.android.account.entity;

/**
 * One sight of a backed-up custom walk ("attr_info" entry): its id and flag (1 sight, 2 custom sight).
 */
public class AttractionInfo {

	private int id;
	private int flag;

	public int getId() {
		return id;
	}

	public int getFlag() {
		return flag;
	}
}
