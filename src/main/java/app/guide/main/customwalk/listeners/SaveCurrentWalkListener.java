/*
 * Saves the walk at once on click, with no confirmation dialog and, unlike the other walk
 * listeners, no null check on the activity.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWActivity;

public final class SaveCurrentWalkListener implements View.OnClickListener {

    public final CWActivity activity;

    public SaveCurrentWalkListener(CWActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.saveWalk();
    }
}
