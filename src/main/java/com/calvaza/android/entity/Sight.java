/*
 * One sights row as a bean, used both for guide sights and for custom locations. A custom location
 * is marked only by soundFilePath being "-1". stamped and bookMarked are ints that read as true
 * when above zero.
 */
package com.calvaza.android.entity;

import android.net.Uri;

/**
 * A sight of a guide, or a user's custom location (stored with soundFilePath "-1").
 */
public class Sight {

	private int id;
	/**
	 * Separate from id. Tour.getUniqueTourSights removes repeats by sightId, so two rows with
	 * different ids but the same sightId count as one sight.
	 */
	private int sightId;
	private String name;
	private String sightDesc;
	private String type;
	/**
	 * Floats: near latitude 50 one float step is about 3.8e-6 degrees, under half a metre.
	 * Tour.getCenterLocation adds these into doubles.
	 */
	private float locationLat;
	private float locationLon;
	private Uri image1;
	private Uri image2;
	private String imageCopyright;
	/**
	 * Holds a path for guide sights but "-1" for custom locations, so it doubles as the kind
	 * marker.
	 */
	private String soundFilePath;
	private int mustSee;
	private int stamped;
	private int bookMarked;
	private int liked;
	private int isBackedUp;
	private String dateTime;
	private String tourName;
	/**
	 * Set only, with no getter here.
	 */
	private int localIndex;
	/**
	 * A plain boolean whose getter is named getSelected, not isSelected.
	 */
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSightId() {
		return sightId;
	}

	public void setSightId(int sightId) {
		this.sightId = sightId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSightDesc() {
		return sightDesc;
	}

	public void setSightDesc(String sightDesc) {
		this.sightDesc = sightDesc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public float getLocationLat() {
		return locationLat;
	}

	public void setLocationLat(float locationLat) {
		this.locationLat = locationLat;
	}

	public float getLocationLon() {
		return locationLon;
	}

	public void setLocationLon(float locationLon) {
		this.locationLon = locationLon;
	}

	public Uri getImage1() {
		return image1;
	}

	public void setImage1(Uri image1) {
		this.image1 = image1;
	}

	public Uri getImage2() {
		return image2;
	}

	public void setImage2(Uri image2) {
		this.image2 = image2;
	}

	public void setImageCopyright(String imageCopyright) {
		this.imageCopyright = imageCopyright;
	}

	public String getSoundFilePath() {
		return soundFilePath;
	}

	public void setSoundFilePath(String soundFilePath) {
		this.soundFilePath = soundFilePath;
	}

	/**
	 * Custom locations are the sights rows whose soundFilePath is "-1" (see saveSight).
	 */
	public boolean isCustomSight() {
		// The constant goes first, so a null soundFilePath gives false instead of a
		// NullPointerException.
		return "-1".equals(soundFilePath);
	}

	public void setMustSee(int mustSee) {
		this.mustSee = mustSee;
	}

	public int getStamped() {
		return stamped;
	}

	public void setStamped(int stamped) {
		this.stamped = stamped;
	}

	public boolean isStamped() {
		// Any positive value counts: 2 is stamped, while 0 and negative values are not.
		return stamped > 0;
	}

	public int getBookMarked() {
		return bookMarked;
	}

	public void setBookMarked(int bookMarked) {
		this.bookMarked = bookMarked;
	}

	public boolean isBookMarked() {
		// Same rule as isStamped: only values above zero count, so -1 reads as not bookmarked.
		return bookMarked > 0;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public int getIsBackedUp() {
		// The raw int, unlike the boolean checks above.
		return isBackedUp;
	}

	public void setIsBackedUp(int isBackedUp) {
		this.isBackedUp = isBackedUp;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setTourName(String tourName) {
		this.tourName = tourName;
	}

	public void setLocalIndex(int localIndex) {
		this.localIndex = localIndex;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
