/*
 * Shows the custom walk's sights as numbered map markers in tour order, measures the path through
 * them and stores that length on the shared CWActivity.customTour before showing it in kilometres.
 * Done returns RESULT_OK to the caller and closes the screen.
 */
package com.calvaza.android.guide.main.custom_walk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvaza.android.entity.CustomAnnotation;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.guide.main.helpers.BaseActivity;
import com.calvaza.android.u89.R;
import com.calvaza.android.util.MapUtils;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.AnnotationMapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The walk's sights in their order on the map, with the walk's length (kept in customTour); done
 * ends the walk making.
 */
public class CWViewWalkRouteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cw_view_walk_route);
		AnnotationMapView mapView = findViewById(R.id.routeMapView);
		List<SKCoordinate> path = new ArrayList<>();
		for (Sight sight : CWActivity.customTour.getTourSights()) {
			SKCoordinate coordinate = new SKCoordinate(sight.getLocationLat(), sight.getLocationLon());
			// Markers are numbered from 1 in tour order, because path.size() is read before this
			// sight's coordinate is added, so the third sight gets 3.
			CustomAnnotation annotation = new CustomAnnotation(path.size() + 1);
			annotation.entity = sight;
			annotation.setLocation(coordinate);
			mapView.addAnnotation(annotation);
			path.add(coordinate);
		}
		// The sum of air distances between consecutive sights, in metres, so a tour with zero or
		// one sight gives 0. For example, 1234.5 m is shown below as "1.23" km, and Locale.US
		// keeps the decimal point a dot in every language.
		double length = MapUtils.getTrackDistance(path);
		// Stored on the shared tour, so code that reads customTour after this screen sees the
		// measured length.
		CWActivity.customTour.setDistanceInMeters(length);
		((TextView) findViewById(R.id.routeLengthTextView)).setText(getString(R.string.cw_route_length,
				String.format(Locale.US, "%.2f", length / 1000d)));
		findViewById(R.id.routeDoneButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK lets the starting activity tell Done apart from a back press, which
				// leaves the default RESULT_CANCELED.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}
}
