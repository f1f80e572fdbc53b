/*
 * Checks the route screen for a walk of Castle, Abbey and Bridge, added to CWActivity's static
 * customTour after the editor is built. It expects one annotation per sight, the length on the
 * walk and in the text, and an OK result when done is pressed.
 */
package com.calvaza.android.guide.main.custom_walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.calvaza.android.u89.R;
import com.zentatec.ngx.map.AnnotationMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The route: the walk's sights on the map and its length (Castle, Abbey, Bridge: 1 km north twice, about 2 km). */
@RunWith(RobolectricTestRunner.class)
public class CWViewWalkRouteActivityTest {

	@Before
	public void setUp() {
		CustomWalkTestData.reset();
		CustomWalkTestData.addThreeSights();
	}

	@Test
	public void routeShowsSightsAndLength() {
		Robolectric.buildActivity(CWActivity.class).setup();
		CWActivity.customTour.addTourSight(CWActivity.sightList.get(2));
		CWActivity.customTour.addTourSight(CWActivity.sightList.get(0));
		CWActivity.customTour.addTourSight(CWActivity.sightList.get(1));
		CWViewWalkRouteActivity route = Robolectric.buildActivity(CWViewWalkRouteActivity.class).setup().get();

		assertEquals(3, ((AnnotationMapView) route.findViewById(R.id.routeMapView)).getAnnotations().size());
		// The length is read from customTour itself, and the 20 m delta allows for the distance
		// calculation.
		assertEquals(2000, CWActivity.customTour.getDistanceInMeters(), 20);
		// The text gives the length in kilometres with two decimals, so 2000 m shows as "2.00".
		assertEquals(route.getString(R.string.cw_route_length, "2.00"),
				((TextView) route.findViewById(R.id.routeLengthTextView)).getText().toString());

		route.findViewById(R.id.routeDoneButton).performClick();
		assertTrue(route.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(route).getResultCode());
	}
}
