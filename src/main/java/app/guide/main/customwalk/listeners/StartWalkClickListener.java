/*
 * Moves from choosing attractions to choosing a start point, but only when the custom tour has
 * enough sights. The sight count comes from the static CWActivity.customTour. With fewer than two
 * sights, the user gets an OK dialog with the minimum-count message. Otherwise the start-point
 * screen opens for a result.
 */
package app.guide.main.customwalk.listeners;

import android.content.Intent;
import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWActivity;
import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;
import com.calvaza.android.guide.main.custom_walk.CWSelectStartPointActivity;
import com.calvaza.android.u89.R;
import com.calvaza.android.util.Utils;

/**
 * Handles the start walk click listener
 */
public final class StartWalkClickListener implements View.OnClickListener {

    public final CWSelectAttractionsActivity activity;

    public StartWalkClickListener(CWSelectAttractionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Zero or one sight is refused here; two or more proceed.
        if (CWActivity.customTour.getTourSights().size() < 2) {
            Utils.showBasicOkDialog(null, activity.getString(R.string.cs_minimum_num_sights), activity);
        } else {
            // Started with request code 0, so the result returns to this activity's
            // onActivityResult.
            activity.startActivityForResult(new Intent(activity, CWSelectStartPointActivity.class), 0);
        }
    }
}
