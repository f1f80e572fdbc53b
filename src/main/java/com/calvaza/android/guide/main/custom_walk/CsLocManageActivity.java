/*
 * Lists the user's custom locations by name from BackupManager, sorted, so that each row index
 * matches the locations list. Row taps go to ManageLocationItemClickListener, which receives the
 * activity and so can read editMode and locations; the edit button only flips editMode and its
 * label. The static dataChanged flag, set by the edit screen, makes onResume reload the list once.
 */
package com.calvaza.android.guide.main.custom_walk;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.calvaza.android.entity.Sight;
import com.calvaza.android.guide.main.helpers.BaseActivity;
import com.calvaza.android.u89.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.BackupManager;
import app.guide.main.customwalk.listeners.ManageLocationItemClickListener;
import app.guide.main.customwalk.listeners.SightNameComparator;

/**
 * The user's custom locations by name: a tap views one, or edits it in edit mode; add makes a new one.
 */
public class CsLocManageActivity extends BaseActivity {

	/**
	 * Static so that CsLocEditActivity can set it without a reference to this screen; it is
	 * cleared when the reload happens.
	 */
	public static boolean dataChanged = false;

	public boolean editMode = false;
	/**
	 * Kept in the same order as the adapter's names, so a row position indexes straight into this
	 * list.
	 */
	public List<Sight> locations = new ArrayList<>();
	public ListView locationListView;
	public Button editButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cs_loc_manage);
		locationListView = findViewById(R.id.locationListView);
		locationListView.setOnItemClickListener(new ManageLocationItemClickListener(this));
		editButton = findViewById(R.id.editButton);
		editButton.setOnClickListener(v -> {
			editMode = !editMode;
			editButton.setText(editMode ? R.string.cs_loc_done : R.string.cs_loc_edit);
		});
		findViewById(R.id.addButton).setOnClickListener(v -> startActivity(new Intent(this, CsLocEditActivity.class)));
		// Loaded here, so onResume only reloads when dataChanged was raised in the meantime.
		loadLocations();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before reloading, so one change causes exactly one reload.
		if (dataChanged) {
			dataChanged = false;
			loadLocations();
		}
	}

	/** Reads the custom locations, sorted by name, into the list. */
	@SuppressWarnings("unchecked")
	public void loadLocations() {
		locations = BackupManager.getInstance(this).getCsSights();
		// Sorted before the names are built, so row i and locations.get(i) are always the same
		// sight.
		Collections.sort(locations, SightNameComparator.INSTANCE);
		List<String> names = new ArrayList<>();
		for (Sight sight : locations) {
			names.add(sight.getName());
		}
		// A new adapter on each load replaces all the old rows.
		locationListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
	}
}
