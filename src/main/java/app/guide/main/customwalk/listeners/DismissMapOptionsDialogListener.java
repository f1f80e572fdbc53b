/*
 * Click handler that closes the activity's map options dialog and does nothing else.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

/**
 * Cancel button of the map options dialog. It closes the dialog and leaves the map filter as it
 * was.
 */
public class DismissMapOptionsDialogListener implements View.OnClickListener {

    public final CWSelectAttractionsActivity activity;

    public DismissMapOptionsDialogListener(CWSelectAttractionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing else runs, so this button does not redraw or refilter the map.
        activity.mapOptionsDialog.dismiss();
    }

}
