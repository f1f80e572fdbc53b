/*
 * A write-only route holder: every field has a setter and none has a getter here, so this class
 * never reads the values back.
 */
package com.calvaza.android.entity;

import com.zentatec.ngx.SKCoordinate;

import java.util.List;

/**
 * The walking route of a tour: its points, length and duration.
 */
public class Route {

	private int id;
	/**
	 * Whole ints; this class fixes no unit for distance or duration.
	 */
	private int distance;
	private int duration;
	/**
	 * The end points are kept as text, not as coordinates.
	 */
	private String startPoint;
	private String endPoint;
	/**
	 * The list passed in is kept as it is, by reference.
	 */
	private List<SKCoordinate> routePoints;

	public void setId(int id) {
		this.id = id;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public void setRoutePoints(List<SKCoordinate> routePoints) {
		this.routePoints = routePoints;
	}
}
