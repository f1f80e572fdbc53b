/*
 * Reorders the start-point list when a dragged sight is dropped, moving the item from its old
 * index to its new one.
 */
package app.guide.main.customwalk.listeners;

import com.calvaza.android.entity.Sight;
import com.calvaza.android.guide.main.custom_walk.CWSelectStartPointActivity;
import com.calvaza.android.ui.DragSortListView;

/**
 * Sight drop listener
 */
public final class SightDropListener implements DragSortListView.DropListener {

    public final CWSelectStartPointActivity activity;

    public SightDropListener(CWSelectStartPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        // Dropping an item where it started changes nothing.
        if (from != to) {
            Sight item = activity.sightAdapter.getItem(from);
            activity.sightAdapter.remove(item);
            // The index is applied after removal. Example: dragging from 1 to 3 takes the item out
            // and inserts it so that it ends at index 3.
            activity.sightAdapter.insert(item, to);
        }
    }
}
