/*
 * Closes the dialog and queries the user's existing purchases. The list is handed to a
 * RestorePurchasesCallback with failure toasts enabled.
 */
package app.upgrade.dialogs;

import android.app.Dialog;
import android.view.View;

import com.calvaza.android.guide.upgrade.UpgradeActivity;
import com.calvaza.android.util.BillingUtils;

public class RestorePurchasesClickListener implements View.OnClickListener
{
    private final UpgradeActivity activity;
    private final Dialog dialog;

    public RestorePurchasesClickListener(final UpgradeActivity activity, final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view)
    {
        dialog.dismiss();
        // true makes the "Purchases not found." and "Unable to restore." toasts visible for this
        // click.
        RestorePurchasesCallback restorePurchasesCallback = new RestorePurchasesCallback(activity, true);
        BillingUtils.queryPurchasesList(restorePurchasesCallback, 2);
    }
}
