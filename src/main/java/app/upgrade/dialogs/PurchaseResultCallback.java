/*
 * Receives the billing outcome of an upgrade purchase. Both a successful result and an
 * already-owned result call UpgradeActivity.onUpgradePurchased; any other code is only logged.
 */
package app.upgrade.dialogs;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.calvaza.android.guide.upgrade.UpgradeActivity;
import com.calvaza.android.util.BillingUtils;
import com.calvaza.android.util.Utils;

import java.util.List;

public class PurchaseResultCallback implements BillingUtils.inAppPurchaseResult
{
    private final UpgradeActivity activity;

    public PurchaseResultCallback(final UpgradeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(final BillingResult billingResult, final List<Purchase> purchases)
    {
        // The purchases list is never inspected; only the response code decides the branch.
        Utils.printMsg("billingResult.getResponseCode()@" + billingResult.getResponseCode());
        //OK
        if(billingResult.getResponseCode()==0)
        {
            Utils.showToast(activity.getContext(), "Purchase successful.");
            UpgradeActivity.onUpgradePurchased(activity);
        }
        else if(billingResult.getResponseCode()==7)//ITEM_ALREADY_OWNED
        {
            Utils.showToast(activity.getContext(), "Already purchased.");
            UpgradeActivity.onUpgradePurchased(activity);
        }
        // This runs for every response code, including failures, which get no toast.
        BillingUtils.close();
    }
}
