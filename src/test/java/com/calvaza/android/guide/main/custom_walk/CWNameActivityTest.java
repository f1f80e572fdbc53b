/*
 * Checks the naming screen within the new-walk chain. CWActivity starts it for a result, and it
 * starts the sight selection for a result. Only an OK result from the selection copies the typed
 * name and description into CWActivity.customTour and finishes naming with OK.
 */
package com.calvaza.android.guide.main.custom_walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calvaza.android.u89.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Naming a new walk: CWActivity opens the naming first; the texts go into the walk when the sights come back chosen. */
@RunWith(RobolectricTestRunner.class)
public class CWNameActivityTest {

	@Before
	public void setUp() {
		CustomWalkTestData.reset();
	}

	@Test
	public void newWalkIsNamed() {
		CWActivity editor = Robolectric.buildActivity(CWActivity.class).setup().get();
		ShadowActivity.IntentForResult naming = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(CWNameActivity.class.getName(), naming.intent.getComponent().getClassName());
		// Both screens start their next screen with request code 0.
		assertEquals(0, naming.requestCode);

		CWNameActivity activity = Robolectric.buildActivity(CWNameActivity.class, naming.intent).setup().get();
		((EditText) activity.findViewById(R.id.walkNameEditText)).setText("Harbour walk");
		((EditText) activity.findViewById(R.id.walkDescriptionEditText)).setText("Along the quay");
		activity.findViewById(R.id.chooseSightsButton).performClick();
		ShadowActivity.IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CWSelectAttractionsActivity.class.getName(), select.intent.getComponent().getClassName());
		assertEquals(0, select.requestCode);

		// A cancelled selection is ignored: the walk stays unnamed and the naming screen stays
		// open. The same intent is then answered with OK.
		shadowOf(activity).receiveResult(select.intent, Activity.RESULT_CANCELED, null);
		assertNull(CWActivity.customTour.getTourName());
		assertFalse(activity.isFinishing());
		shadowOf(activity).receiveResult(select.intent, Activity.RESULT_OK, null);
		assertEquals("Harbour walk", CWActivity.customTour.getTourName());
		assertEquals("Along the quay", CWActivity.customTour.getTourDescription());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
