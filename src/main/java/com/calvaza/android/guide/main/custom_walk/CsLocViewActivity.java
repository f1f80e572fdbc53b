/*
 * Shows one custom location from the "sightId" extra, with its photos in a ViewPager and an "n /
 * total" counter. loadLocation reads the sight and its photos from BackupManager, copies the
 * photos into pageItems and gives the pager an inherited PhotoPages adapter over that list, while
 * the page listener keeps the counter current. Deleting goes through a confirm dialog whose
 * listener gets the current Photo, and the inherited static dataChanged flag makes onResume
 * rebuild everything.
 */
package com.calvaza.android.guide.main.custom_walk;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvaza.android.entity.Photo;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.guide.main.helpers.WalkInfoViewBaseActivity;
import com.calvaza.android.u89.R;

import java.util.ArrayList;
import java.util.List;

import app.database.BackupManager;
import app.guide.main.customwalk.listeners.CancelOnlyDialogListener;
import app.guide.main.customwalk.listeners.DeletePhotoDialogListener;

/**
 * A custom location (extra "sightId"): name, description and its photos in a pager, with photo delete;
 * "flagHideMenu" hides the action bar.
 */
public class CsLocViewActivity extends WalkInfoViewBaseActivity {

	public ViewPager viewPager;
	/**
	 * Holds only Photo objects here; the Object type fits the shared PhotoPages adapter, which
	 * also accepts Uri items.
	 */
	public List<Object> pageItems = new ArrayList<>();
	public List<Photo> photos = new ArrayList<>();
	public PagerAdapter pagerAdapter;
	public Sight sight;
	public TextView positionTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cs_loc_view);
		// The null check keeps themes without an action bar from failing here.
		if (getIntent().getBooleanExtra("flagHideMenu", false) && getActionBar() != null) {
			getActionBar().hide();
		}
		viewPager = findViewById(R.id.viewPager);
		positionTextView = findViewById(R.id.positionTextView);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				togglePosition();
			}
		});
		findViewById(R.id.deletePhotoButton).setOnClickListener(v -> showDeletePhotoDialog());
		loadLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// dataChanged is a static field shared with the sight info screen, so whichever info
		// screen resumes first clears it and reloads.
		if (dataChanged) {
			dataChanged = false;
			loadLocation();
		}
	}

	/** Reads the location and its photos into the pager. */
	public void loadLocation() {
		// When no sight comes back for the id, the screen closes instead of showing empty fields.
		sight = BackupManager.getInstance(this).getSight(getIntent().getIntExtra("sightId", 0));
		if (sight == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.locationNameTextView)).setText(sight.getName());
		((TextView) findViewById(R.id.locationDescTextView)).setText(sight.getSightDesc());
		photos = BackupManager.getInstance(this).loadPhotos(sight);
		// A fresh list that the new adapter reads through items().
		pageItems = new ArrayList<>(photos);
		pagerAdapter = new PhotoPages() {
			@Override
			protected List<Object> items() {
				return pageItems;
			}
		};
		viewPager.setAdapter(pagerAdapter);
		// Returns to the first page after a reload, because after a delete the old position can
		// lie past the end.
		viewPager.setCurrentItem(0);
		// Called directly because the page listener reacts only to page changes, not to a new
		// adapter.
		togglePosition();
	}

	/** Shows "n / total" for the current page. */
	public void togglePosition() {
		int total = pageItems.size();
		// The text is empty when there are no photos. Otherwise, for example, page index 1 of 3
		// passes the values 2 and 3 to the format string.
		positionTextView.setText(total == 0 ? "" : getString(R.string.photo_position, viewPager.getCurrentItem() + 1, total));
	}

	/** Asks before deleting the photo of the current page. */
	public void showDeletePhotoDialog() {
		// With no pages the dialog still opens and its listener gets null; every item here is a
		// Photo, so the cast holds.
		Photo photo = pageItems.isEmpty() ? null : (Photo) pageItems.get(viewPager.getCurrentItem());
		new AlertDialog.Builder(this)
				.setMessage(R.string.photo_delete_question)
				.setPositiveButton(R.string.photo_delete_ok, new DeletePhotoDialogListener(this, photo))
				.setNegativeButton(R.string.photo_delete_cancel, new CancelOnlyDialogListener(this))
				.show();
	}
}
