package com.calvaza.android.guide.main.custom_walk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.database.BackupManager;
import app.guide.main.customwalk.listeners.AnnotationCheckedChangeListener;
import app.guide.main.customwalk.listeners.CompareByDistanceComparator;
import app.guide.main.customwalk.listeners.CompareByNameComparator;
import app.guide.main.customwalk.listeners.CompareByTypeComparator;
import app.guide.main.customwalk.listeners.MyLocationToggleListener;
import app.guide.main.customwalk.listeners.ShowSightsDialogListener;
import app.guide.main.customwalk.listeners.SightCheckedChangeListener;
import app.guide.main.customwalk.listeners.SightClickListener;
import app.guide.main.customwalk.listeners.StartWalkClickListener;

import com.calvaza.android.entity.CustomAnnotation;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.guide.main.helpers.BaseActivity;
import com.calvaza.android.u89.R;
import com.calvaza.android.util.GeoUtils;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.AnnotationMapView;
import com.zentatec.ngx.map.SKAnnotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import de.halfbit.pinnedsection.PinnedSectionListView;

/**
 * Choosing the sights of CWActivity.customTour (at most 15) from CWActivity.sightList, in a list
 * or on the map; goes on to the start point with at least 2.
 */
public class CWSelectAttractionsActivity extends BaseActivity {

	/** The shown view of the flipper: 0 the list, 1 the map. */
	public static int viewMode;
	/** The list's filter: 0 all sights, 1 the chosen ones. */
	public int filterMode;
	public boolean myLocationEnabled;

	public SearchView searchView;
	public ViewFlipper viewFlipper;
	public AnnotationMapView mapView;
	public SightListAdapter sightListAdapter;

	public Dialog listOptionsDialog;
	public View showAllButton;
	public View showSelectedButton;
	public View sortByNameButton;
	public View sortByDistanceButton;
	public View sortByTypeButton;
	public View listCancelButton;

	public Dialog mapOptionsDialog;
	public View filterByNameButton;
	public View filterByTypeButton;
	public View filterByCategoryButton;
	public View searchQueryButton;
	public View mapCancelButton;

	/** One annotation a sight of CWActivity.sightList (unique ids 1..n). */
	private final List<CustomAnnotation> sightAnnotations = new ArrayList<>();
	private View annotationPanel;
	private TextView annotationNameTextView;
	private CheckBox annotationCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cw_select_attractions);
		for (Sight sight : CWActivity.sightList) {
			CustomAnnotation annotation = new CustomAnnotation(sightAnnotations.size() + 1);
			annotation.entity = sight;
			annotation.setLocation(new SKCoordinate(sight.getLocationLat(), sight.getLocationLon()));
			sightAnnotations.add(annotation);
		}

		searchView = findViewById(R.id.sightSearchView);
		viewFlipper = findViewById(R.id.sightViewFlipper);
		mapView = findViewById(R.id.sightMapView);
		annotationPanel = findViewById(R.id.annotationPanel);
		annotationNameTextView = findViewById(R.id.annotationNameTextView);
		annotationCheckBox = findViewById(R.id.annotationCheckBox);
		sightListAdapter = new SightListAdapter(this);
		((PinnedSectionListView) findViewById(R.id.sightListView)).setAdapter(sightListAdapter);
		mapView.setOnAnnotationTapListener(new AnnotationMapView.OnAnnotationTapListener() {
			@Override
			public void onAnnotationTap(SKAnnotation annotation) {
				showAnnotation((CustomAnnotation) annotation);
			}
		});
		findViewById(R.id.flipViewButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewFlipper.showNext();
				viewMode = viewFlipper.getDisplayedChild();
			}
		});
		findViewById(R.id.sightOptionsButton).setOnClickListener(new ShowSightsDialogListener(this));
		findViewById(R.id.myLocationButton).setOnClickListener(new MyLocationToggleListener(this));
		findViewById(R.id.startWalkButton).setOnClickListener(new StartWalkClickListener(this));

		listOptionsDialog = new Dialog(this, R.style.DialogTheme);
		listOptionsDialog.setContentView(R.layout.dialog_cw_list_options);
		showAllButton = listOptionsDialog.findViewById(R.id.showAllButton);
		showSelectedButton = listOptionsDialog.findViewById(R.id.showSelectedButton);
		sortByNameButton = listOptionsDialog.findViewById(R.id.sortByNameButton);
		sortByDistanceButton = listOptionsDialog.findViewById(R.id.sortByDistanceButton);
		sortByTypeButton = listOptionsDialog.findViewById(R.id.sortByTypeButton);
		listCancelButton = listOptionsDialog.findViewById(R.id.listCancelButton);

		mapOptionsDialog = new Dialog(this, R.style.DialogTheme);
		mapOptionsDialog.setContentView(R.layout.dialog_cw_map_options);
		filterByNameButton = mapOptionsDialog.findViewById(R.id.filterByNameButton);
		filterByTypeButton = mapOptionsDialog.findViewById(R.id.filterByTypeButton);
		filterByCategoryButton = mapOptionsDialog.findViewById(R.id.filterByCategoryButton);
		searchQueryButton = mapOptionsDialog.findViewById(R.id.searchQueryButton);
		mapCancelButton = mapOptionsDialog.findViewById(R.id.mapCancelButton);

		viewMode = 0;
		SightListAdapter.refresh(sightListAdapter, "", 0, 4);
		applyMapFilter(this, 0, "");
		updateSelection(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/** After a sight was chosen or dropped: the list rows show it. */
	public void updateSelection(CustomAnnotation annotation) {
		sightListAdapter.notifyDataSetChanged();
	}

	/** Redraws the list rows and the map (closing a shown annotation). */
	public void refreshViews(boolean refreshList, boolean refreshMap) {
		if (refreshList) {
			sightListAdapter.notifyDataSetChanged();
		}
		if (refreshMap) {
			annotationPanel.setVisibility(View.GONE);
			mapView.invalidate();
		}
	}

	public void enableMyLocationOnMap() {
		mapView.setMyLocation(GeoUtils.getCurrentSKCoordinate());
		mapView.showMyLocation(true);
		myLocationEnabled = true;
	}

	public void disableMyLocationOnMap() {
		mapView.showMyLocation(false);
		myLocationEnabled = false;
	}

	/**
	 * The map's annotations: filterMode 0 the sights whose name holds query, 1 those whose type holds
	 * it, 2 all sights and the nearby places of category (or type) query, 3 all sights and the nearby
	 * places whose name holds query. query is lower case.
	 */
	public static void applyMapFilter(CWSelectAttractionsActivity activity, int filterMode, String query) {
		activity.mapView.clearAllAnnotations();
		activity.annotationPanel.setVisibility(View.GONE);
		for (CustomAnnotation annotation : activity.sightAnnotations) {
			String text = filterMode == 1 ? annotation.entity.getType() : annotation.entity.getName();
			if (filterMode > 1 || (text != null && text.toLowerCase().contains(query))) {
				activity.mapView.addAnnotation(annotation);
			}
		}
		if (filterMode > 1) {
			BackupManager backupManager = BackupManager.getInstance(activity);
			SKCoordinate center = GeoUtils.getCurrentSKCoordinate();
			List<CustomAnnotation> places = filterMode == 2
					? backupManager.getLocationsByType(query, center)
					: backupManager.getLocationsBySearch(query, center);
			int uniqueId = activity.sightAnnotations.size();
			for (CustomAnnotation place : places) {
				place.setUniqueID(++uniqueId);
				activity.mapView.addAnnotation(place);
			}
		}
	}

	/** A tapped annotation: its name, and for a sight the check box that chooses it. */
	private void showAnnotation(CustomAnnotation annotation) {
		annotationPanel.setVisibility(View.VISIBLE);
		annotationCheckBox.setOnCheckedChangeListener(null);
		if (annotation.entity == null) {
			annotationNameTextView.setText(annotation.mName);
			annotationCheckBox.setVisibility(View.GONE);
		} else {
			annotationNameTextView.setText(annotation.entity.getName());
			annotationCheckBox.setVisibility(View.VISIBLE);
			annotationCheckBox.setChecked(annotation.entity.getSelected());
			annotationCheckBox.setOnCheckedChangeListener(new AnnotationCheckedChangeListener(this, annotation));
		}
	}

	/** Rows of the sight list: name, type, distance and the check box that chooses the sight. */
	public static class SightListAdapter extends ArrayAdapter<CustomAnnotation>
			implements PinnedSectionListView.PinnedSectionListAdapter {

		/** The list's order: 4 by name, 5 by distance, 6 by type. */
		public static int sortMode = 4;
		public final CWSelectAttractionsActivity activity;

		public SightListAdapter(CWSelectAttractionsActivity activity) {
			super(activity, R.layout.cw_sight_list_item);
			this.activity = activity;
		}

		/** Shows the sights whose name holds query (filterMode 0 all, 1 the chosen ones) in sortMode's order. */
		@SuppressWarnings("unchecked")
		public static void refresh(SightListAdapter adapter, String query, int filterMode, int sortMode) {
			CWSelectAttractionsActivity activity = adapter.activity;
			activity.filterMode = filterMode;
			SightListAdapter.sortMode = sortMode;
			String text = query.toLowerCase();
			List<CustomAnnotation> annotations = new ArrayList<>();
			for (CustomAnnotation annotation : activity.sightAnnotations) {
				if ((filterMode == 0 || annotation.entity.getSelected())
						&& annotation.entity.getName().toLowerCase().contains(text)) {
					annotations.add(annotation);
				}
			}
			Comparator comparator = CompareByNameComparator.INSTANCE;
			if (sortMode == 5) {
				comparator = CompareByDistanceComparator.INSTANCE;
			} else if (sortMode == 6) {
				comparator = CompareByTypeComparator.INSTANCE;
			}
			Collections.sort(annotations, comparator);
			adapter.setNotifyOnChange(false);
			adapter.clear();
			adapter.addAll(annotations);
			adapter.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView
					: LayoutInflater.from(getContext()).inflate(R.layout.cw_sight_list_item, parent, false);
			CustomAnnotation annotation = getItem(position);
			Sight sight = annotation.entity;
			((TextView) row.findViewById(R.id.sightNameTextView)).setText(sight.getName());
			((TextView) row.findViewById(R.id.sightTypeTextView)).setText(sight.getType());
			((TextView) row.findViewById(R.id.sightDistanceTextView)).setText(String.format(Locale.US, "%.1f km",
					annotation.getDistanceToCurrentLocationDouble() / 1000d));
			CheckBox checkBox = row.findViewById(R.id.sightCheckBox);
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(sight.getSelected());
			checkBox.setOnCheckedChangeListener(new SightCheckedChangeListener(this, sight, position));
			row.setOnClickListener(new SightClickListener(this, sight));
			return row;
		}

		/** PinnedSectionListView wants two view types (rows and sections); all rows are of type 0. */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return false;
		}
	}
}
