package com.calvaza.android.guide.main.custom_walk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.database.BackupManager;
import app.guide.main.customwalk.listeners.ExitWithoutSavingListener;
import app.guide.main.customwalk.listeners.OpenWalkHelpListener;
import app.guide.main.customwalk.listeners.SaveCurrentWalkListener;
import app.guide.main.customwalk.listeners.ShowSaveChangesDialogListener;

import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Tour;
import com.calvaza.android.guide.main.helpers.BaseActivity;
import com.calvaza.android.u89.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom walk editor (extra "tourId", 0 or none for a new walk): shows the walk's name and sights,
 * saves it or leaves it. The screens after it (naming, sights, start point, route) work on customTour.
 */
public class CWActivity extends BaseActivity {

	/** The walk being edited; its sights are objects of sightList. */
	public static Tour customTour;
	/** The sights that can be chosen: the guide's sights and the custom locations. */
	public static List<Sight> sightList;
	/** sightList is loaded again on the next open. */
	public static boolean reloadRequired;
	/** Set when the walk's changes were discarded. */
	public static boolean refreshRequired;

	private TextView walkNameTextView;
	private TextView walkSightsTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cw);
		walkNameTextView = findViewById(R.id.walkNameTextView);
		walkSightsTextView = findViewById(R.id.walkSightsTextView);
		findViewById(R.id.editWalkButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(CWActivity.this, CWNameActivity.class), 0);
			}
		});
		findViewById(R.id.saveWalkButton).setOnClickListener(new SaveCurrentWalkListener(this));
		findViewById(R.id.closeWalkButton).setOnClickListener(new ShowSaveChangesDialogListener(this));
		findViewById(R.id.exitWalkButton).setOnClickListener(new ExitWithoutSavingListener(this));
		findViewById(R.id.walkHelpButton).setOnClickListener(new OpenWalkHelpListener(this));

		if (sightList == null || reloadRequired) {
			loadSights();
		}
		int tourId = getIntent().getIntExtra("tourId", 0);
		Tour tour = tourId != 0 ? BackupManager.getInstance(this).getTour(tourId) : null;
		customTour = tour != null ? tour : new Tour();
		selectTourSights();
		showWalk();
		if (tour == null) {
			startActivityForResult(new Intent(this, CWNameActivity.class), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		showWalk();
	}

	/** Saves the walk with BackupManager.saveTour and closes the editor. */
	public void saveWalk() {
		BackupManager.getInstance(this).saveTour(customTour);
		finish();
	}

	/** Loads sightList; custom locations, which have no type, get the custom location type. */
	private void loadSights() {
		BackupManager backupManager = BackupManager.getInstance(this);
		sightList = new ArrayList<>(backupManager.getSights());
		for (Sight sight : backupManager.getCsSights()) {
			sight.setType(getString(R.string.cw_custom_location_type));
			sightList.add(sight);
		}
		reloadRequired = false;
	}

	/** Puts sightList's objects in place of the walk's sights (by sightId) and marks them selected. */
	private void selectTourSights() {
		for (Sight sight : sightList) {
			sight.setSelected(false);
		}
		List<Sight> tourSights = new ArrayList<>();
		for (Sight tourSight : customTour.getTourSights()) {
			for (Sight sight : sightList) {
				if (sight.getSightId() == tourSight.getSightId() && !sight.getSelected()) {
					sight.setSelected(true);
					tourSights.add(sight);
					break;
				}
			}
		}
		customTour.setTourSights(tourSights);
	}

	private void showWalk() {
		walkNameTextView.setText(customTour.getTourName());
		StringBuilder sights = new StringBuilder();
		for (int i = 0; i < customTour.getTourSights().size(); i++) {
			sights.append(i + 1).append(". ").append(customTour.getTourSights().get(i).getName()).append('\n');
		}
		walkSightsTextView.setText(sights.toString().trim());
	}
}
