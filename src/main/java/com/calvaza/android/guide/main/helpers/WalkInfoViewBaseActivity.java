package com.calvaza.android.guide.main.helpers;

/**
 * Base of the info screens (sight info, custom location): dataChanged tells a screen to reload its data.
 */
public class WalkInfoViewBaseActivity extends BaseActivity {

	public static boolean dataChanged = false;
}
