/*
 * Mirrors a whole backup, with one list for each section key. Each getter returns the list itself,
 * so changes a caller makes show in this object. A missing section stays null rather than empty,
 * so check each list before looping over it.
 */
package com.calvaza.android.account.entity;

import java.util.ArrayList;

/**
 * A whole backup as BackupManager.prepareBackupData writes it; a section left out of the JSON is null.
 */
public class RetrieveBackupEntity {

	/**
	 * ArrayList fields, one per section; their names match the section keys.
	 */
	private ArrayList<PostTakenVisit> post_taken_visits;
	private ArrayList<PostCustomSightLocation> post_cs_locations;
	private ArrayList<PostCustomSightTour> post_cs_tours;
	private ArrayList<PostStampVisit> post_stamp_visits;
	private ArrayList<PostBookmark> post_bookmarks;
	/**
	 * Each track entry nests its path and images under tr_info.
	 */
	private ArrayList<PostUserTrack> post_user_tracks;
	/**
	 * Entries carry file names and comments only.
	 */
	private ArrayList<PostPersonalPhotos> post_personal_photos;

	public ArrayList<PostTakenVisit> getPost_taken_visits() {
		return post_taken_visits;
	}

	public ArrayList<PostCustomSightLocation> getPost_cs_locations() {
		return post_cs_locations;
	}

	public ArrayList<PostCustomSightTour> getPost_cs_tours() {
		return post_cs_tours;
	}

	public ArrayList<PostStampVisit> getPost_stamp_visits() {
		return post_stamp_visits;
	}

	public ArrayList<PostBookmark> getPost_bookmarks() {
		return post_bookmarks;
	}

	public ArrayList<PostUserTrack> getPost_user_tracks() {
		return post_user_tracks;
	}

	public ArrayList<PostPersonalPhotos> getPost_personal_photos() {
		return post_personal_photos;
	}
}
