/*
 * Read-only access to account values in the "<package>_preferences" SharedPreferences file, the
 * name Android gives default preferences. Each getter returns "" for a missing key, except the
 * logged-in flag.
 */
package com.calvaza.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the user account kept by earlier versions in the app's default SharedPreferences.
 */
public class PreferenceUtils {

	private final SharedPreferences preferences;

	public PreferenceUtils(Context context) {
		// Built from the package name, so this is the same file that PreferenceManager's default
		// preferences use.
		preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public String getUserName() {
		return preferences.getString("userName", "");
	}

	public String getUserPassword() {
		return preferences.getString("userPassword", "");
	}

	public String getUserPremium() {
		return preferences.getString("userPremium", "");
	}

	public String getUserPremiumExpDate() {
		return preferences.getString("userPremiumExpDate", "");
	}

	/** "true" or "false". */
	public String getUserLoggedIn() {
		// A missing key reads as logged out.
		return preferences.getString("userLoggedIn", "false");
	}
}
