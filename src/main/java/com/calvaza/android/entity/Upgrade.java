package com.calvaza.android.entity;

/**
 * The app upgrade record (one row of upgrade.sqlite).
 */
public class Upgrade {

	private int id;
	private int version;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
