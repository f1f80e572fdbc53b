/*
 * Click handler that only dismisses its dialog; the promo-code dialog uses it for its cancel
 * button.
 */
package app.upgrade.dialogs;

import android.app.Dialog;
import android.view.View;

import com.calvaza.android.guide.upgrade.UpgradeActivity;

public class DismissDialogListener implements View.OnClickListener
{
    private final Dialog dialog;

    public DismissDialogListener(final UpgradeActivity activity, final Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view)
    {
        dialog.dismiss();
    }
}
