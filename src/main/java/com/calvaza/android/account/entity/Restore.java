/*
 * Write-only holder for a restore item, set field by field; nothing here reads the values back.
 */
package com.calvaza.android.account.entity;

/**
 * A restore item kept in the catalog: its guide, JSON text and JSON type.
 */
public class Restore {

	private int pack_id;
	/**
	 * The JSON stays as unparsed text; type names the kind of JSON it holds.
	 */
	private String jsonObject;
	private String type;

	public void setPack_id(int pack_id) {
		this.pack_id = pack_id;
	}

	public void setJsonObject(String jsonObject) {
		this.jsonObject = jsonObject;
	}

	public void setType(String type) {
		this.type = type;
	}
}
