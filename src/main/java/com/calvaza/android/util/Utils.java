/*
 * Static holder for app-wide state (the application context, the current city and the last known
 * location) together with stateless helpers. setAppContext must run first: it also derives
 * BaseImagesPath, which stays null until then, and showToastDebug skips its toast while no context
 * is set. The city and location are whatever the last setter call stored, possibly null.
 */
package com.calvaza.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.calvaza.android.entity.City;
import com.calvaza.android.entity.TrackSight;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App-wide state (context, current city and location) and small helpers: log, time, streams, sizes, toasts and dialogs.
 */
public class Utils {

	private static final String TAG = "Utils";

	/** Folder of the user's photos and track images (set with the app context). */
	public static String BaseImagesPath;

	private static Context appContext;
	private static City currentCity;
	private static Location currentLocation;

	public static Context getAppContext() {
		return appContext;
	}

	/** Called by the Application class at start; also fixes BaseImagesPath under the app's files dir. */
	public static void setAppContext(Context context) {
		appContext = context;
		// Placed under getFilesDir(), which is the app's private storage; the folder itself is not
		// created here.
		BaseImagesPath = new File(context.getFilesDir(), "images").getPath();
	}

	public static City getCurrentCity() {
		return currentCity;
	}

	public static void setCurrentCity(City city) {
		currentCity = city;
	}

	public static Location getCurrentLocation() {
		return currentLocation;
	}

	public static void setCurrentLocation(Location location) {
		currentLocation = location;
	}

	public static void printMsg(String msg) {
		// String.valueOf lets a null message log as "null" instead of failing.
		Log.d(TAG, String.valueOf(msg));
	}

	/** Current time in seconds since 1970. */
	public static long getUnixTime() {
		// Integer division drops the milliseconds, so 12999 ms gives 12.
		return System.currentTimeMillis() / 1000L;
	}

	/** Copies in to out, then closes both. */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		try {
			// Copies in 8 KB chunks. read returns -1 only at end of stream, and a short read
			// writes just the bytes it received.
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
		} finally {
			// The nested finally still closes out when closing in throws.
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}

	/** A size in bytes as text, e.g. "512 B", "50 KB", "1.2 MB". */
	public static String getFileSize(double size) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		int unit = 0;
		// Divides by 1024 per step and stops at TB. For example, 1258291 bytes becomes 1228.8,
		// then 1.2, shown as "1.2 MB", while 1536 shows as "1.5 KB".
		while (size >= 1024 && unit < units.length - 1) {
			size = size / 1024;
			unit++;
		}
		// Locale.US keeps a dot as the separator, and Math.max shows a negative size as "0 B".
		return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(Math.max(size, 0)) + " " + units[unit];
	}

	/** Reads the trackSights JSON (a list of TrackSight as Gson writes it); null when absent or malformed. */
	public static List<TrackSight> parseTrackSights(String trackSights) {
		// Blank text returns null before Gson runs, the same result as malformed JSON.
		if (trackSights == null || trackSights.trim().isEmpty()) {
			return null;
		}
		try {
			// The anonymous TypeToken subclass keeps the element type, so Gson builds TrackSight
			// objects instead of generic maps.
			return new Gson().fromJson(trackSights, new TypeToken<ArrayList<TrackSight>>() {}.getType());
		} catch (JsonParseException e) {
			printMsg("parseTrackSights() failed: " + e.getMessage());
			return null;
		}
	}

	/** A toast shown only in development (LogUtils.isInDevelopment); always logged. */
	public static void showToastDebug(String msg) {
		printMsg(msg);
		// Also skipped while no app context is set, because Toast needs one.
		if (LogUtils.isInDevelopment && appContext != null) {
			Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showBasicOkDialog(String title, String message, Activity activity) {
		// A null listener just closes the dialog when OK is pressed.
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
