/*
 * Moves a tapped sight to the top of the start-point list, then has the activity recompute the
 * start point.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.calvaza.android.entity.Sight;
import com.calvaza.android.guide.main.custom_walk.CWSelectStartPointActivity;

/**
 * Sight list item click listener
 */
public final class MoveToTopItemClickListener implements AdapterView.OnItemClickListener {

    public final CWSelectStartPointActivity activity;

    public MoveToTopItemClickListener(CWSelectStartPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The first row is already on top, so tapping it changes nothing and skips
        // updateStartPoint.
        if (position != 0) {
            Sight item = activity.sightAdapter.getItem(position);
            activity.sightAdapter.remove(item);
            // Example: tapping position 2 removes that sight and puts it at index 0, so the sights
            // that were at 0 and 1 move down to 1 and 2.
            activity.sightAdapter.insert(item, 0);
            activity.updateStartPoint();
        }
    }
}
