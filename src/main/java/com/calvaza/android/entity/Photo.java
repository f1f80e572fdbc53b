/*
 * One user photo: its file name, description and time text, plus ids linking it to a sight or a
 * custom location and to a guide. locationId and sightId both start at 0 and are set separately,
 * so callers decide which one applies.
 */
package com.calvaza.android.entity;

/**
 * A user's photo of a sight (sightId) or of a custom location (locationId).
 */
public class Photo {

	/**
	 * A long, while the other ids are ints.
	 */
	private long id;
	/**
	 * A file name, not a path; PhotoFileHelper resolves it under Utils.BaseImagesPath when backing
	 * up.
	 */
	private String photo_file;
	private String description;
	/**
	 * The time is kept as text exactly as it is set.
	 */
	private String date_time;
	private int locationId;
	private int sightId;
	private int guideId;
	/**
	 * An int flag with a setter only; it is 0 until it is set.
	 */
	private int isBackedUp;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPhoto_file() {
		return photo_file;
	}

	public void setPhoto_file(String photo_file) {
		this.photo_file = photo_file;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public int getLocationId() {
		return locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public int getSightId() {
		return sightId;
	}

	public void setSightId(int sightId) {
		this.sightId = sightId;
	}

	public void setGuideId(int guideId) {
		this.guideId = guideId;
	}

	public void setIsBackedUp(int isBackedUp) {
		this.isBackedUp = isBackedUp;
	}
}
