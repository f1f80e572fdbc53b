/*
 * Holds a list of cities through a setter only; the list is kept by reference.
 */
package com.calvaza.android.account.entity;

import com.calvaza.android.entity.City;

import java.util.List;

/**
 * The city guides that have items waiting for backup.
 */
public class BackUpItems {

	private List<City> cities;

	public void setCities(List<City> cities) {
		this.cities = cities;
	}
}
