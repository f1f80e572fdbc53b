/*
 * Negative button of the save-changes dialog. It closes the dialog and sets static flags asking
 * the walk screen to reload and refresh and the walk info screens to treat data as changed. It
 * then finishes the activity without saving.
 */
package app.guide.main.customwalk.listeners;

import android.content.DialogInterface;

import com.calvaza.android.guide.main.custom_walk.CWActivity;
import com.calvaza.android.guide.main.helpers.WalkInfoViewBaseActivity;

import java.util.Objects;

public final class DiscardChangesOkListener implements DialogInterface.OnClickListener {

    public final CWActivity activity;

    public DiscardChangesOkListener(CWActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface alert, int id) {
        // Throws NullPointerException before any flag changes if the activity is null.
        Objects.requireNonNull(activity);

        alert.cancel();
        CWActivity.reloadRequired = true;
        CWActivity.refreshRequired = true;
        WalkInfoViewBaseActivity.dataChanged = true;
        activity.finish();
    }
}
