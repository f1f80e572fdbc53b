/*
 * Switches the start-point screen between reordering mode and normal mode. Each click flips the
 * activity's editMode flag, sets the button label to match, turns dragging on the sight list on or
 * off, and asks the adapter to redraw its rows.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectStartPointActivity;

/**
 * Toggles the edit mode on and off.
 */
public final class EditModeToggleListener implements View.OnClickListener {

    public final CWSelectStartPointActivity activity;

    public EditModeToggleListener(CWSelectStartPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Leaving edit mode: the button offers "Edit" again and rows can no longer be dragged.
        if (activity.editMode) {
            activity.editMode = false;
            activity.editButton.setText("Edit");
            activity.sightListView.setDragEnabled(false);
            activity.sightAdapter.notifyDataSetChanged();
            return;
        }
        // Entering edit mode: the button reads "Done" and dragging is turned on.
        activity.editMode = true;
        activity.editButton.setText("Done");
        activity.sightListView.setDragEnabled(true);
        activity.sightAdapter.notifyDataSetChanged();
    }
}
