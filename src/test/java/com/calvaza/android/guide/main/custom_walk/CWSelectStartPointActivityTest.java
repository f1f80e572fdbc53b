/*
 * Checks the start point screen over a walk of Abbey, Bridge and Castle, set on CWActivity's
 * static customTour after the editor is built. A tapped row's sight moves to the front. In edit
 * mode, a press on one row and a release on another moves the pressed sight to that place. The
 * start point text always names the first sight.
 */
package com.calvaza.android.guide.main.custom_walk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvaza.android.u89.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The start point and order: a tap moves a sight to the top, a drag in edit mode moves it anywhere. */
@RunWith(RobolectricTestRunner.class)
public class CWSelectStartPointActivityTest {

	@Before
	public void setUp() {
		CustomWalkTestData.reset();
		CustomWalkTestData.addThreeSights();
	}

	private static void touch(View view, int action, View row) {
		long now = SystemClock.uptimeMillis();
		// x is fixed at 10 and y is the row's vertical middle, in the list's coordinates. The
		// event's down and event times are the same.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, row.getTop() + row.getHeight() / 2f, 0));
	}

	@Test
	public void startPickedByTapAndByDrop() {
		Robolectric.buildActivity(CWActivity.class).setup();
		CWActivity.customTour.setTourSights(new ArrayList<>(CWActivity.sightList)); // Abbey, Bridge, Castle
		CWSelectStartPointActivity start = Robolectric.buildActivity(CWSelectStartPointActivity.class).setup().get();
		TextView startPoint = start.findViewById(R.id.startPointTextView);
		assertEquals(start.getString(R.string.cw_start_point, "Abbey"), startPoint.getText().toString());

		// Tapping position 1 moves Bridge to the front, giving Bridge, Abbey, Castle.
		start.sightListView.performItemClick(null, 1, 0);
		assertEquals(Arrays.asList("Bridge", "Abbey", "Castle"), CustomWalkTestData.names(CWActivity.customTour.getTourSights()));
		assertEquals(start.getString(R.string.cw_start_point, "Bridge"), startPoint.getText().toString());

		start.editButton.performClick();
		assertEquals("Done", start.editButton.getText().toString());
		// Lets the list lay out its rows, so that getChildAt and the row tops are valid.
		shadowOf(Looper.getMainLooper()).idle();
		// A press on row 2 (Castle) and a release on row 0 move Castle to the top and shift the
		// others down, giving Castle, Bridge, Abbey.
		touch(start.sightListView, MotionEvent.ACTION_DOWN, start.sightListView.getChildAt(2));
		touch(start.sightListView, MotionEvent.ACTION_UP, start.sightListView.getChildAt(0));
		assertEquals(Arrays.asList("Castle", "Bridge", "Abbey"), CustomWalkTestData.names(CWActivity.customTour.getTourSights()));
		assertEquals(start.getString(R.string.cw_start_point, "Castle"), startPoint.getText().toString());

		start.editButton.performClick();
		// Pressing the button again ends edit mode and turns its label back to "Edit".
		assertEquals("Edit", start.editButton.getText().toString());
		start.findViewById(R.id.viewRouteButton).performClick();
		assertEquals(CWViewWalkRouteActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
