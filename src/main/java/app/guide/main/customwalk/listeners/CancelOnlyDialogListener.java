/*
 * Dialog button handler that cancels its dialog on any button. The activity given to the
 * constructor is accepted but not stored.
 */
package app.guide.main.customwalk.listeners;

import android.content.DialogInterface;

import com.calvaza.android.guide.main.custom_walk.CsLocViewActivity;

public class CancelOnlyDialogListener implements DialogInterface.OnClickListener {

    public CancelOnlyDialogListener(CsLocViewActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
