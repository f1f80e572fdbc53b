/*
 * Read-only track record. Its name, path and images are nested in TrInfo.
 */
package com.calvaza.android.account.entity;

/**
 * A backed-up track ("post_user_tracks" entry); the field names are the backup JSON keys.
 */
public class PostUserTrack {

	private int pack_id;
	private int tr_id;
	/**
	 * Stays null unless it is filled; check it before reading the path or the images.
	 */
	private TrInfo tr_info;
	private String unix_time;

	public int getPack_id() {
		return pack_id;
	}

	public int getTr_id() {
		return tr_id;
	}

	public TrInfo getTr_info() {
		return tr_info;
	}

	public String getUnix_time() {
		return unix_time;
	}

	/**
	 * The track's "tr_info" object: name, path points [lon,lat] and images.
	 */
	public static class TrInfo {

		private String tr_name;
		/**
		 * Each inner array is one point: path[i][0] is longitude and path[i][1] latitude. For
		 * example, [13.4, 52.5] is longitude 13.4, latitude 52.5.
		 */
		private float[][] path;
		/**
		 * Kept as an array, unlike the list-based sections; null when absent.
		 */
		private TrackImages[] images;

		public String getTr_name() {
			return tr_name;
		}

		public float[][] getPath() {
			return path;
		}

		public TrackImages[] getImages() {
			return images;
		}
	}
}
