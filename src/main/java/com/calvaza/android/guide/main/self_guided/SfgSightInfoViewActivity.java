/*
 * Shows one guide sight from the "sightId" extra, with a pager over its built-in images followed
 * by the user's photos, and an "n / total" counter. loadSight fills pagerItems and then posts a
 * PagerSetupRunnable to the pager, so that work runs after the current message instead of inside
 * loadSight. PageChangeListener and the dialog listeners all receive the activity itself and work
 * on its public fields. The inherited static dataChanged flag makes onResume reload.
 */
package com.calvaza.android.guide.main.self_guided;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calvaza.android.entity.Photo;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.guide.main.helpers.WalkInfoViewBaseActivity;
import com.calvaza.android.u89.R;

import java.util.ArrayList;
import java.util.List;

import app.database.BackupManager;
import app.guide.sightinfo.listeners.DeletePhotoClickListener;
import app.guide.sightinfo.listeners.DialogCancelListener;
import app.guide.sightinfo.listeners.PageChangeListener;
import app.guide.sightinfo.listeners.PagerSetupRunnable;

/**
 * A guide sight (extra "sightId"): name, description and its images and the user's photos in a pager;
 * "flagHideMenu" hides the action bar.
 */
public class SfgSightInfoViewActivity extends WalkInfoViewBaseActivity {

	public ViewPager viewPager;
	public List<Object> pagerItems = new ArrayList<>();
	public List<Photo> photos = new ArrayList<>();
	public PhotoPagerAdapter photoPagerAdapter;
	public Sight sight;
	public TextView positionTextView;

	/** Pages of pagerItems: the sight's images (Uri) and the user's photos (Photo). */
	public class PhotoPagerAdapter extends PhotoPages {

		@Override
		protected List<Object> items() {
			return pagerItems;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sight_info);
		if (getIntent().getBooleanExtra("flagHideMenu", false) && getActionBar() != null) {
			getActionBar().hide();
		}
		viewPager = findViewById(R.id.viewPager);
		positionTextView = findViewById(R.id.positionTextView);
		viewPager.addOnPageChangeListener(new PageChangeListener(this));
		findViewById(R.id.deletePhotoButton).setOnClickListener(v -> showDeletePhotoDialog());
		loadSight();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (dataChanged) {
			dataChanged = false;
			loadSight();
		}
	}

	/** Reads the sight and its photos and sets up the pager. */
	public void loadSight() {
		// When no sight comes back for the id, the screen closes.
		sight = BackupManager.getInstance(this).getSight(getIntent().getIntExtra("sightId", 0));
		if (sight == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.sightNameTextView)).setText(sight.getName());
		((TextView) findViewById(R.id.sightDescTextView)).setText(sight.getSightDesc());
		photos = BackupManager.getInstance(this).loadPhotos(sight);
		// The order matters: image1, then image2, then the photos, so photo pages always follow
		// the at most two image pages. For example, two images and 3 photos give 5 pages, with the
		// photos at indices 2 to 4.
		pagerItems = new ArrayList<>();
		if (sight.getImage1() != null) {
			pagerItems.add(sight.getImage1());
		}
		if (sight.getImage2() != null) {
			pagerItems.add(sight.getImage2());
		}
		pagerItems.addAll(photos);
		// Posted to the pager's queue, so it runs only after this method, and onCreate when called
		// from there, have returned.
		viewPager.post(new PagerSetupRunnable(this));
	}

	/** Shows "n / total" for the current page. */
	public void togglePosition() {
		// Same counter rule as the custom location screen, counting image pages as well as photos.
		int total = pagerItems.size();
		positionTextView.setText(total == 0 ? "" : getString(R.string.photo_position, viewPager.getCurrentItem() + 1, total));
	}

	/** Asks before deleting the photo of the current page (none when it shows a sight image). */
	public void showDeletePhotoDialog() {
		Photo photo = null;
		// The bounds check covers an empty list, where index 0 is not below size 0. A sight-image
		// page leaves photo null, and the dialog still opens with null for its listener.
		if (viewPager.getCurrentItem() < pagerItems.size() && pagerItems.get(viewPager.getCurrentItem()) instanceof Photo) {
			photo = (Photo) pagerItems.get(viewPager.getCurrentItem());
		}
		new AlertDialog.Builder(this)
				.setMessage(R.string.photo_delete_question)
				.setPositiveButton(R.string.photo_delete_ok, new DeletePhotoClickListener(this, photo))
				.setNegativeButton(R.string.photo_delete_cancel, new DialogCancelListener(this))
				.show();
	}
}
