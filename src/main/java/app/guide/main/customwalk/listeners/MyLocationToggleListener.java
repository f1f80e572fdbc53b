/*
 * Turns the map's my-location display on or off with one button. The activity's myLocationEnabled
 * flag chooses the branch. This listener does not set the flag itself, so it depends on the
 * activity's enable and disable methods.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

/**
 * Toggle my location listener
 */
public final class MyLocationToggleListener implements View.OnClickListener {

    public final CWSelectAttractionsActivity activity;

    public MyLocationToggleListener(CWSelectAttractionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.myLocationEnabled) {
            activity.disableMyLocationOnMap();
        } else {
            activity.enableMyLocationOnMap();
        }
    }
}
