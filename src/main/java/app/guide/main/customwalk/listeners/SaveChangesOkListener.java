/*
 * Positive button of the save-changes dialog: it cancels the dialog, then asks the custom walk
 * activity to save the walk.
 */
package app.guide.main.customwalk.listeners;

import android.content.DialogInterface;

import com.calvaza.android.guide.main.custom_walk.CWActivity;

import java.util.Objects;

public final class SaveChangesOkListener implements DialogInterface.OnClickListener {

    public final CWActivity activity;

    public SaveChangesOkListener(CWActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface alert, int id) {
        Objects.requireNonNull(activity);
        // Cancelling first dismisses the dialog before any work that saveWalk does.
        alert.cancel();
        activity.saveWalk();
    }
}
