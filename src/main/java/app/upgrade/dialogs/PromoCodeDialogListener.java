/*
 * Replaces the current dialog with a promo-code entry dialog. Its done button goes to
 * PromoCodeSubmitListener and its cancel button to DismissDialogListener.
 */
package app.upgrade.dialogs;

import android.app.Dialog;
import android.view.View;

import com.calvaza.android.guide.upgrade.UpgradeActivity;
import com.calvaza.android.u89.R;

public class PromoCodeDialogListener implements View.OnClickListener
{
    private final UpgradeActivity activity;
    private final Dialog dialog;

    public PromoCodeDialogListener(final UpgradeActivity activity, final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view)
    {
        dialog.dismiss();
        // This local shadows the field, so the listeners below get the new dialog, not the one
        // just dismissed.
        final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_promo_code);
        dialog.show();

        // The buttons can be looked up after show() because setContentView has already inflated
        // the layout.
        dialog.findViewById(R.id.doneButt). setOnClickListener(new PromoCodeSubmitListener(activity, dialog));
        dialog.findViewById(R.id.cancelButt). setOnClickListener(new DismissDialogListener(activity, dialog));
    }
}
