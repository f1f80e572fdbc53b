/*
 * Stores account fields, each under its own key, in one private preferences file. Every setter
 * saves its value at once with a synchronous commit.
 */
package app.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user account settings, kept in their own SharedPreferences file. (Not in upgrade.sqlite: they are
 * written while that database is being upgraded, see TourDatabaseHelper.onUpgrade.)
 */
public class UserSettings {

	/**
	 * The file name passed to getSharedPreferences; every setter writes into this one file under a
	 * fixed key.
	 */
	private static final String PREFS_NAME = "user_settings";

	private final SharedPreferences preferences;

	public UserSettings(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setUserName(String userName) {
		// commit writes the value before it returns, so it is stored even if the process ends
		// right afterwards; the cost is that the calling thread waits for the write.
		preferences.edit().putString("userName", userName).commit();
	}

	public void setUserPassword(String userPassword) {
		preferences.edit().putString("userPassword", userPassword).commit();
	}

	public void setUserPremium(String userPremium) {
		preferences.edit().putString("userPremium", userPremium).commit();
	}

	public void setUserPremiumExpDate(String userPremiumExpDate) {
		preferences.edit().putString("userPremiumExpDate", userPremiumExpDate).commit();
	}

	/**
	 * Kept as an int, unlike the other account fields, which are strings.
	 */
	public void setUserLoggedIn(int userLoggedIn) {
		preferences.edit().putInt("userLoggedIn", userLoggedIn).commit();
	}
}
