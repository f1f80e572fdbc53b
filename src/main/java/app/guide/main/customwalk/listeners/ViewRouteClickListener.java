/*
 * Opens the walk-route screen from the start-point screen and waits for its result with request
 * code 0. The click needs no checks or other state.
 */
package app.guide.main.customwalk.listeners;

import android.content.Intent;
import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectStartPointActivity;
import com.calvaza.android.guide.main.custom_walk.CWViewWalkRouteActivity;

/**
 * View route click listener
 */
public final class ViewRouteClickListener implements View.OnClickListener {

    public final CWSelectStartPointActivity activity;

    public ViewRouteClickListener(CWSelectStartPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, CWViewWalkRouteActivity.class), 0);
    }
}
