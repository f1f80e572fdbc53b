/*
 * Shows the fixed help layout on how a custom walk is made; the screen has no logic of its own.
 */
package com.calvaza.android.guide.main.custom_walk;

import android.os.Bundle;

import com.calvaza.android.guide.main.helpers.BaseActivity;
import com.calvaza.android.u89.R;

/**
 * How a custom walk is made.
 */
public class WalkHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walk_help);
	}
}
