/*
 * Lets the user name and describe a custom location. With a nonzero "sightId" extra it loads that
 * sight and fills in the fields; otherwise a save creates a new sight at the last known location.
 * save checks the name, writes through BackupManager and raises the static flags that make the
 * manage list and the walk builder reload.
 */
package com.calvaza.android.guide.main.custom_walk;

import android.location.Location;
import android.os.Bundle;
import android.widget.EditText;

import com.calvaza.android.entity.Sight;
import com.calvaza.android.guide.main.helpers.BaseActivity;
import com.calvaza.android.u89.R;
import com.calvaza.android.util.Utils;

import app.database.BackupManager;

/**
 * Adds a custom location at the current location, or edits one (extra "sightId"): name and description.
 */
public class CsLocEditActivity extends BaseActivity {

	/**
	 * Null while adding; set only when the extra names a sight that the database returns.
	 */
	public Sight sight;
	public EditText nameEditText;
	public EditText descEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cs_loc_edit);
		nameEditText = findViewById(R.id.nameEditText);
		descEditText = findViewById(R.id.descEditText);
		// 0 means no id was passed, so the screen adds a new location.
		int sightId = getIntent().getIntExtra("sightId", 0);
		if (sightId != 0) {
			sight = BackupManager.getInstance(this).getSight(sightId);
		}
		// Also null when an id was given but no sight came back, and then the screen behaves as an
		// add.
		if (sight != null) {
			nameEditText.setText(sight.getName());
			descEditText.setText(sight.getSightDesc());
		}
		findViewById(R.id.saveButton).setOnClickListener(v -> save());
	}

	/** Saves unless the name is empty or another location has it; then back to the list. */
	public void save() {
		// Trimmed, so a name of only spaces counts as empty and stored names have no surrounding
		// spaces.
		String name = nameEditText.getText().toString().trim();
		if (name.isEmpty()) {
			Utils.showToast(this, R.string.cs_loc_name_empty);
			return;
		}
		BackupManager backupManager = BackupManager.getInstance(this);
		// Passing the location's own id lets an edited location keep its current name. While
		// adding, 0 is passed, so any location with the same name blocks the save.
		if (backupManager.locationExists(name, sight == null ? 0 : sight.getSightId())) {
			Utils.showToast(this, R.string.cs_loc_name_exists);
			return;
		}
		if (sight == null) {
			Sight newSight = new Sight();
			newSight.setName(name);
			newSight.setSightDesc(descEditText.getText().toString());
			// The position comes from whatever was last stored through Utils.setCurrentLocation,
			// not from a fresh fix.
			Location location = Utils.getCurrentLocation();
			newSight.setLocationLat((float) location.getLatitude());
			newSight.setLocationLon((float) location.getLongitude());
			newSight.setSoundFilePath("-1");
			backupManager.saveSight(newSight);
		} else {
			sight.setName(name);
			sight.setSightDesc(descEditText.getText().toString());
			backupManager.updateSight(sight);
		}
		// Both flags are static and are set before finish. The manage list reloads in its next
		// onResume, and reloadRequired is left for CWActivity to pick up.
		CsLocManageActivity.dataChanged = true;
		CWActivity.reloadRequired = true;
		finish();
	}
}
