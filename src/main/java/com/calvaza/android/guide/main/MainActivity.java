package com.calvaza.android.guide.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calvaza.android.entity.CustomAnnotation;
import com.calvaza.android.entity.DiscoveryAnnotation;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Tour;
import com.calvaza.android.guide.main.custom_walk.CWActivity;
import com.calvaza.android.guide.main.custom_walk.CsLocManageActivity;
import com.calvaza.android.guide.main.helpers.BaseActivity;
import com.calvaza.android.guide.upgrade.UpgradeActivity;
import com.calvaza.android.u89.R;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.AnnotationMapView;
import com.zentatec.ngx.map.SKAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.database.BackupManager;
import app.guide.main.adapter.TourMenuAdapter;
import app.guide.main.adapter.TourMenuAdapter.TourMenuGroup;
import app.guide.main.menu.ChildClickListener;
import app.guide.main.menu.GroupCollapseListener;
import app.guide.main.menu.GroupExpandListener;

/**
 * The launcher: a map and the menu of tours, discovery walks, custom walks and tracks.
 */
public class MainActivity extends BaseActivity {

	public ExpandableListView menuListView;
	public TourMenuAdapter menuAdapter;
	public List<TourMenuGroup> menuGroups = new ArrayList<>();
	public Map<TourMenuGroup, List<Tour>> menuGroupTours = new HashMap<>();
	public AnnotationMapView mapView;
	public TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mapView = findViewById(R.id.mapView);
		titleTextView = findViewById(R.id.titleTextView);
		menuListView = findViewById(R.id.menuListView);
		menuAdapter = new TourMenuAdapter(this, menuGroups, menuGroupTours);
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnChildClickListener(new ChildClickListener(this));
		menuListView.setOnGroupExpandListener(new GroupExpandListener(this));
		menuListView.setOnGroupCollapseListener(new GroupCollapseListener(this));
	}

	/** The menu is read again on each return, so a walk saved meanwhile shows up. */
	@Override
	protected void onResume() {
		super.onResume();
		loadMenu();
	}

	/** Fills the four menu groups from BackupManager. */
	public void loadMenu() {
		BackupManager backupManager = BackupManager.getInstance(this);
		List<Tour> tours = new ArrayList<>();
		List<Tour> customTours = new ArrayList<>();
		Tour newWalk = new Tour();
		newWalk.setIsHeader(1);
		newWalk.setTourName(getString(R.string.menu_new_walk));
		customTours.add(newWalk);
		for (Tour tour : backupManager.getTours()) {
			if (tour.isCustomTour()) {
				customTours.add(tour);
			} else {
				tours.add(tour);
			}
		}
		menuGroups.clear();
		menuGroupTours.clear();
		addMenuGroup(0, R.string.menu_tours, tours);
		addMenuGroup(1, R.string.menu_discovery_walks, backupManager.getDiscoveryWalkTours());
		addMenuGroup(2, R.string.menu_custom_walks, customTours);
		addMenuGroup(3, R.string.menu_tracks, backupManager.getTracks());
		menuAdapter.notifyDataSetChanged();
	}

	private void addMenuGroup(int idx, int titleId, List<Tour> tours) {
		TourMenuGroup group = new TourMenuGroup(idx, getString(titleId));
		menuGroups.add(group);
		menuGroupTours.put(group, tours);
	}

	public static boolean isCustomWalkGroup(MainActivity mainActivity, int groupPosition) {
		return mainActivity.menuGroups.get(groupPosition).getIdx() == 2;
	}

	/** Shows the tour's sights on the map. */
	public void onTourSelected(int tourId) {
		Tour tour = BackupManager.getInstance(this).getTour(tourId);
		if (tour == null) {
			return;
		}
		mapView.clearAllAnnotations();
		for (Sight sight : tour.getUniqueTourSights()) {
			CustomAnnotation annotation = new CustomAnnotation(sight.getSightId());
			annotation.entity = sight;
			annotation.setLocation(new SKCoordinate(sight.getLocationLat(), sight.getLocationLon()));
			mapView.addAnnotation(annotation);
		}
		titleTextView.setText(tour.getTourName());
	}

	/** Shows the discovery walk's gallery points on the map. */
	public void onDiscoveryWalkSelected(int tourId) {
		Tour tour = BackupManager.getInstance(this).loadDiscoveryTour(tourId);
		if (tour == null) {
			return;
		}
		mapView.clearAllAnnotations();
		for (DiscoveryAnnotation annotation : BackupManager.getInstance(this).getDiscoveryWalkGallery(tourId)) {
			mapView.addAnnotation(annotation);
		}
		titleTextView.setText(tour.getTourName());
	}

	/** Opens the custom walk editor with the walk, or with a new walk for 0. */
	public void onCustomTourSelected(int tourId) {
		Intent intent = new Intent(this, CWActivity.class);
		intent.putExtra("tourId", tourId);
		startActivity(intent);
	}

	/** Shows the track's path on the map, a dot per point. */
	public void onTrackSelected(int trackId) {
		Tour track = BackupManager.getInstance(this).loadTrack(trackId);
		if (track == null) {
			return;
		}
		mapView.clearAllAnnotations();
		if (track.getPath() != null) {
			for (int i = 0; i < track.getPath().size(); i++) {
				SKAnnotation annotation = new SKAnnotation(i + 1);
				annotation.setLocation(track.getPath().get(i));
				mapView.addAnnotation(annotation);
			}
		}
		titleTextView.setText(track.getTourName());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuCustomLocations) {
			startActivity(new Intent(this, CsLocManageActivity.class));
			return true;
		}
		if (item.getItemId() == R.id.menuUpgrade) {
			startActivity(new Intent(this, UpgradeActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
