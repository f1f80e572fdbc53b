/*
 * Stateless dialog button handler that cancels its dialog whichever button is pressed, so one
 * shared INSTANCE serves every dialog.
 */
package app.guide.main.customwalk.listeners;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface alert, int which) {
        alert.cancel();
    }

}
