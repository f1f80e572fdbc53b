/*
 * Builds and shows a three-button dialog asking whether to save. Yes saves via
 * SaveChangesOkListener, No discards and finishes via DiscardChangesOkListener, and Cancel only
 * closes the dialog via the shared CancelDialogListener.
 */
package app.guide.main.customwalk.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWActivity;
import com.calvaza.android.u89.R;

public final class ShowSaveChangesDialogListener implements View.OnClickListener {

    public final CWActivity activity;

    public ShowSaveChangesDialogListener(CWActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog uses DialogTheme and the activity returned by getActivity() as its context.
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity(), R.style.DialogTheme);

        // setCancelable(false) blocks the back key and outside touches, so the user has to pick a
        // button.
        builder.setTitle(null)
                .setMessage("Do you want to save your changes ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new SaveChangesOkListener(activity))
                .setNegativeButton("No", new DiscardChangesOkListener(activity))
                .setNeutralButton("Cancel", CancelDialogListener.INSTANCE);

        AlertDialog alert = builder.create();

        alert.show();
    }
}
