/*
 * Click handler that closes the activity's list options dialog and does nothing else.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

/**
 * Cancel button of the list options dialog. It closes the dialog and leaves the list as it was.
 */
public class DismissListOptionsDialogListener implements View.OnClickListener {

    public final CWSelectAttractionsActivity activity;

    public DismissListOptionsDialogListener(CWSelectAttractionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only dismisses: no refresh runs, so the sight list keeps its current filter and sort.
        activity.listOptionsDialog.dismiss();
    }
}
