package com.calvaza.android.guide;

import android.app.Application;

import app.database.BackupManager;

import com.calvaza.android.entity.City;
import com.calvaza.android.util.GeoUtils;
import com.calvaza.android.util.Utils;

/**
 * The app's start: hands its context to Utils and sets the current city and location.
 */
public class GuideApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Utils.setAppContext(this);
		City city = BackupManager.getInstance().loadCity();
		Utils.setCurrentCity(city);
		GeoUtils.setCurrentLocationByCity(city);
	}
}
