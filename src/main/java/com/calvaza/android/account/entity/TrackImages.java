/*
 * coord[0] is longitude and coord[1] latitude, the reverse of the usual lat,lon order.
 */
package com.calvaza.android.account.entity;

/**
 * One image of a backed-up track ("images" entry): coordinate [lon,lat] and file name.
 */
public class TrackImages {

	private double[] coord;
	private String dev_fname;

	public double[] getCoord() {
		return coord;
	}

	public String getDev_fname() {
		return dev_fname;
	}
}
