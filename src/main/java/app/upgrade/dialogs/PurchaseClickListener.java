/*
 * Closes the upgrade dialog and starts a billing purchase of the upgrade product. A
 * PurchaseResultCallback receives the outcome.
 */
package app.upgrade.dialogs;

import android.app.Dialog;
import android.view.View;

import com.calvaza.android.guide.upgrade.UpgradeActivity;
import com.calvaza.android.util.BillingUtils;

import app.database.ProductIds;

public class PurchaseClickListener implements View.OnClickListener
{
    private final UpgradeActivity activity;
    private final Dialog dialog;

    public PurchaseClickListener(final UpgradeActivity activity, final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view)
    {
        dialog.dismiss();
        // A fresh callback is made for each click and bound to this activity, so a successful
        // result can apply the upgrade there.
        PurchaseResultCallback purchaseResultCallback = new PurchaseResultCallback(activity);
        BillingUtils.launchPurchase(activity.getActivity(), purchaseResultCallback, ProductIds.upgradeProductId, 2);
    }
}
