/*
 * Common base of the app's screens, built on ComponentActivity: both getters return the screen
 * itself, so listeners holding it can reach either type.
 */
package com.calvaza.android.guide.main.helpers;

import android.app.Activity;
import android.content.Context;
import androidx.activity.ComponentActivity;

/**
 * Base of all screens: hands the screen to its listeners as an Activity and as a Context.
 */
public class BaseActivity extends ComponentActivity {

	public Activity getActivity() {
		return this;
	}

	public Context getContext() {
		return this;
	}
}
