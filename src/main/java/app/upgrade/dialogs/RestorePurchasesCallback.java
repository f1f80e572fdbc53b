/*
 * Handles the purchase list returned by a restore query. The upgrade is applied only if the list
 * is non-empty and BillingUtils reports the upgrade product. Failure toasts appear only when
 * showFailureToast is set, and billing is closed at the end.
 */
package app.upgrade.dialogs;

import com.android.billingclient.api.Purchase;
import com.calvaza.android.guide.upgrade.UpgradeActivity;
import com.calvaza.android.util.BillingUtils;
import com.calvaza.android.util.Utils;

import app.database.ProductIds;

import java.util.List;

public class RestorePurchasesCallback implements BillingUtils.inAppListResult
{
    /**
     * RestorePurchasesClickListener passes true; with false, both failure cases stay silent.
     */
    private final boolean showFailureToast;
    private final UpgradeActivity activity;

    public RestorePurchasesCallback(final UpgradeActivity activity, final boolean showFailureToast)
    {
        this.activity = activity;
        this.showFailureToast = showFailureToast;
    }

    @Override
    public void onResult(final List<Purchase> result)
    {
        // An empty list skips the product check entirely.
        if (result.size() > 0)
        {
            Utils.printMsg("BillingUtils.inAppListResult.size(): " + result.size());
            // The check asks BillingUtils rather than scanning result itself.
            if (BillingUtils.hasPurchase(ProductIds.upgradeProductId))
                UpgradeActivity.onUpgradePurchased(activity);
            else if (showFailureToast)
                Utils.showToast(Utils.getAppContext(), "Unable to restore.");
        }
        else
            if (showFailureToast)
                Utils.showToast(Utils.getAppContext(), "Purchases not found.");
        // Reached on every path, whether or not the upgrade was found.
        BillingUtils.close();
    }
}
