/*
 * One menu entry's data: a tour, a discovery walk, a custom walk or a track, told apart by
 * separate boolean flags rather than one type. The sights live in a list that starts empty, and
 * two views are built from it on each call: a copy without repeated sightIds and a mean centre
 * point. A track keeps its path as coordinates and writes it out as the JSON text of the
 * trackRoute column when asked. Its sights stay a JSON string, which PhotoFileHelper reads for
 * backups.
 */
package com.calvaza.android.entity;

import android.location.Location;
import android.net.Uri;

import com.zentatec.ngx.SKCoordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * A tour, discovery walk, custom walk or recorded track (isTrack) with its sights or path.
 */
public class Tour {

	private int id;
	private int tourId;
	private String tourName;
	private String tourDescription;
	private String tourImagePath;
	private String image1;
	private String image2;
	private Uri imageUri;
	private double distanceInMeters;
	private double durationInMinutes;
	private String dateTime;
	private String strGuideId;
	private int isBackedUp;
	private int isHeader;
	/**
	 * The kind flags are independent booleans, so nothing here stops two of them from being true
	 * at once.
	 */
	private boolean customTour;
	private boolean discovery;
	private boolean track;
	private boolean walked;
	private boolean voted;
	/**
	 * Starts empty, so addTourSight works without setup. setTourSights replaces the list; after a
	 * null set, addTourSight and getUniqueTourSights throw, while getCenterLocation treats it as
	 * having no sights.
	 */
	private List<Sight> tourSights = new ArrayList<>();
	/**
	 * Null until it is set, and getTrackRoute then returns null.
	 */
	private List<SKCoordinate> path;
	private int trackId;
	/**
	 * JSON text of the track's sights, passed as it is to PhotoFileHelper.backUpTrackImages.
	 */
	private String trackSights;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTourId() {
		return tourId;
	}

	public void setTourId(int tourId) {
		this.tourId = tourId;
	}

	public String getTourName() {
		return tourName;
	}

	public void setTourName(String tourName) {
		this.tourName = tourName;
	}

	public String getTourDescription() {
		return tourDescription;
	}

	public void setTourDescription(String tourDescription) {
		this.tourDescription = tourDescription;
	}

	public void setTourImagePath(String tourImagePath) {
		this.tourImagePath = tourImagePath;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	public double getDistanceInMeters() {
		return distanceInMeters;
	}

	public void setDistanceInMeters(double distanceInMeters) {
		this.distanceInMeters = distanceInMeters;
	}

	public double getDurationInMinutes() {
		return durationInMinutes;
	}

	public void setDurationInMinutes(double durationInMinutes) {
		this.durationInMinutes = durationInMinutes;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getStrGuideId() {
		return strGuideId;
	}

	public void setStrGuideId(String strGuideId) {
		this.strGuideId = strGuideId;
	}

	public int getIsBackedUp() {
		return isBackedUp;
	}

	public void setIsBackedUp(int isBackedUp) {
		this.isBackedUp = isBackedUp;
	}

	/** 1 marks a menu row that is not a tour (the "new custom walk" row). */
	public int getIsHeader() {
		return isHeader;
	}

	public void setIsHeader(int isHeader) {
		this.isHeader = isHeader;
	}

	public boolean isCustomTour() {
		return customTour;
	}

	public void setCustomTour(boolean customTour) {
		this.customTour = customTour;
	}

	public boolean isDiscovery() {
		return discovery;
	}

	public void setDiscovery(boolean discovery) {
		this.discovery = discovery;
	}

	public boolean isTrack() {
		return track;
	}

	public void setTrack(boolean track) {
		this.track = track;
	}

	public boolean isWalked() {
		return walked;
	}

	public void setWalked(boolean walked) {
		this.walked = walked;
	}

	public void setVoted(boolean voted) {
		this.voted = voted;
	}

	public List<Sight> getTourSights() {
		return tourSights;
	}

	public void setTourSights(List<Sight> tourSights) {
		this.tourSights = tourSights;
	}

	public void addTourSight(Sight sight) {
		// Appends to the current list, including one passed to setTourSights, so the caller's own
		// list changes too.
		tourSights.add(sight);
	}

	/**
	 * The tour's sights in order, each sightId once (its first place counts).
	 */
	public List<Sight> getUniqueTourSights() {
		List<Sight> unique = new ArrayList<>();
		// Ids seen so far. contains compares the boxed ids with equals, so ids above 127 match. It
		// is a linear scan, so the pass is quadratic in the number of sights.
		List<Integer> sightIds = new ArrayList<>();
		for (Sight sight : tourSights) {
			// The first occurrence wins: sightIds [3,5,3,7] give sights with ids [3,5,7], and the
			// first 3 keeps its place.
			if (!sightIds.contains(sight.getSightId())) {
				sightIds.add(sight.getSightId());
				unique.add(sight);
			}
		}
		return unique;
	}

	/**
	 * The mean of the sights' coordinates; 0,0 for a tour without sights.
	 */
	public Location getCenterLocation() {
		double lat = 0;
		double lon = 0;
		// Guards against null and empty; without it the division below would be 0.0/0 and give
		// NaN. Example: sights at (50.0, 10.0) and (52.0, 14.0) give the centre (51.0, 12.0).
		if (tourSights != null && tourSights.size() > 0) {
			for (Sight sight : tourSights) {
				lat += sight.getLocationLat();
				lon += sight.getLocationLon();
			}
			lat /= tourSights.size();
			lon /= tourSights.size();
		}
		// The provider string is only a label on the Location; only latitude and longitude are
		// set.
		Location location = new Location("Z");
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
	}

	public List<SKCoordinate> getPath() {
		return path;
	}

	public void setPath(List<SKCoordinate> path) {
		this.path = path;
	}

	public int getTrackId() {
		return trackId;
	}

	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}

	/** A track's name is kept as its tour name (the tracks loader sets it with setTourName). */
	public String getTrackName() {
		return tourName;
	}

	/**
	 * The path as the trackRoute column holds it, {"path":[[lon,lat],...]} (read back by
	 * BackupManager.parseTrackRoute); null when the track has no path.
	 */
	public String getTrackRoute() {
		if (path == null) {
			return null;
		}
		// Built by hand as JSON text; an empty path gives {"path":[]}. Points (lat 52.5, lon 13.4)
		// and (lat 52.6, lon 13.5) give {"path":[[13.4,52.5],[13.5,52.6]]}.
		StringBuilder route = new StringBuilder("{\"path\":[");
		for (int i = 0; i < path.size(); i++) {
			// A comma goes before every point but the first, so there is no trailing comma.
			if (i > 0) {
				route.append(',');
			}
			// Longitude goes first; swapping the two would move every point when the route is read
			// back.
			route.append('[').append(path.get(i).getLongitude()).append(',').append(path.get(i).getLatitude()).append(']');
		}
		return route.append("]}").toString();
	}

	public String getTrackSights() {
		return trackSights;
	}

	public void setTrackSights(String trackSights) {
		this.trackSights = trackSights;
	}
}
