/*
 * Wraps Google Play Billing behind static calls that share one client and one purchase cache.
 * launchPurchase builds a fresh client whose update listener refills the cache and acknowledges
 * new purchases, then connects, looks up one SKU and opens the purchase screen. queryPurchasesList
 * and querySkusList reuse the client when it is ready, otherwise build one that only logs updates
 * and run their query once setup finishes. hasPurchase reads whatever the last purchase update or
 * purchase query left in the cache, so one of those must run first. Results go back through the
 * three callback interfaces.
 */
package com.calvaza.android.util;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingUtils {

    /**
     * queryPurchasesList depends on the order of these values: listType < SUBS selects ALL and
     * INAPP for the in-app query, and listType != INAPP selects ALL and SUBS for the subscription
     * query, so ALL (1) runs both.
     */
    public interface LIST_TYPE {
        int ALL = 1;
        int INAPP = 2;
        int SUBS = 3;
    }

    /**
     * Replaced on every launchPurchase call, and by either query method whenever isReady is false,
     * so later calls use whichever client was built last.
     */
    private static BillingClient billingClient;

    /**
     * This same list instance is handed to every callback, so a later clear and refill also
     * changes the list a caller already holds.
     */
    private static List<Purchase> pList = new ArrayList(); // cache response Purchase(s)

    /**
     * Search purchased SKU (queryPurchasesList() MUST HAVE BEEN CALLED BEFORE)
     */
    public static boolean hasPurchase(String skuToFind) {
        Utils.printMsg("BillingUtils.hasPurchase(sku)@" + skuToFind);
        // An empty cache gives false. The SKU match ignores case and stops at the first hit.
        if (pList != null && pList.size() > 0 ) {
            for (Purchase p : pList) {
                if (p.getSku().equalsIgnoreCase(skuToFind)) {
                    Utils.printMsg("BillingUtils.hasPurchase(sku): TRUE");
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isReady() {
        // The query methods use this to choose between running at once and building and connecting
        // a new client first.
        return (billingClient != null && billingClient.isReady());
    }

    public static void launchPurchase(final Activity ctx, final inAppPurchaseResult iListener,
                                      final String skuToSell, final int type) {

        // ALL or any other value returns without connecting or calling the listener.
        if (type != LIST_TYPE.INAPP && type != LIST_TYPE.SUBS) {
            return;
        }
        final String skuType;
        if (type == LIST_TYPE.INAPP) {
            skuType = BillingClient.SkuType.INAPP;
        } else {
            skuType = BillingClient.SkuType.SUBS;
        }
        // A null or empty SKU also ends here silently, before any client is built.
        if (skuToSell == null || skuToSell.isEmpty()) {
            return;
        }

        // Receive updates on changes to the user's purchases.
        PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                Utils.printMsg("onPurchasesUpdated()" + ".getResponseCode()"
                        + billingResult.getResponseCode());

                // Cleared on every update, error results included, so a null or empty purchases
                // list leaves the cache empty and hasPurchase false until the next refill.
                pList.clear();
                if (purchases != null && purchases.size() > 0) {
                    pList.addAll(purchases);

                    // if item newly purchased
                    for (Purchase purchase : purchases) {
                        // Purchases in any other state are cached but not acknowledged. The
                        // acknowledgement result below is only logged.
                        if (purchase != null && purchase.getPurchaseState() == 1 // 1: purchased
                                && !purchase.isAcknowledged()) {
                            AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    Utils.printMsg("onAcknowledgePurchaseResponse()"
                                            + ".getResponseCode()"
                                            + billingResult.getResponseCode());
                                }
                            };
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken()).build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                        }
                    }
                }
                // Called with the raw result even on error, and before any acknowledgement started
                // above has answered.
                if(iListener != null) {
                    iListener.onResult(billingResult, pList);
                }
            }
        };

        // Initialize a BillingClient with appContext and a PurchasesUpdatedListener.
        billingClient = BillingClient.newBuilder(Utils.getAppContext())
                .setListener(purchaseUpdateListener).enablePendingPurchases().build();

        // Start the setup. This is asynchronous.
        // Establish a connection to Google Play.
        BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Utils.printMsg("onBillingSetupFinished()"
                        + ".getResponseCode()" + billingResult.getResponseCode());
                // The setup response code is only logged; the details query below runs whatever it
                // is.
                final SkuDetailsParams.Builder l =
                        SkuDetailsParams.newBuilder();
                final List<String> skuList = new ArrayList<>();
                skuList.add(skuToSell);
                l.setSkusList(skuList).setType(skuType);
                // Query the SKU details async
                billingClient.querySkuDetailsAsync(l.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // only one SKU returned
                        if (skuDetailsList != null && skuDetailsList.size() == 1) {
                            // Reached only when exactly one detail comes back; a null list, no
                            // match or several matches end the chain with no callback.
                            Utils.printMsg("onSkuDetailsResponse()" + ".getResponseCode()"
                                    + billingResult.getResponseCode());
                            SkuDetails skuDetails = skuDetailsList.get(0);
                            Utils.printMsg("skuDetails@" + skuDetails.getSku());
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();
                            // Opens the purchase screen on ctx; the outcome arrives later through
                            // purchaseUpdateListener above.
                            billingClient.launchBillingFlow(ctx, billingFlowParams);
                        }
                    }
                });
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; no reconnect is attempted here.
                Utils.printMsg("onBillingServiceDisconnected()");
            }
        };
        // Returns at once; the SKU lookup and purchase flow run from the listener callbacks.
        billingClient.startConnection(billingClientStateListener);
    }

    public static void queryPurchasesList(final inAppListResult iListener,
                                          final int listType) {

        // Clears the cache and refills it with synchronous queries. listType 1 (ALL) queries both
        // kinds, 2 (INAPP) only in-app, 3 (SUBS) only subscriptions; 0 passes both tests and
        // queries both, while 4 fails the first test and queries subscriptions only.
        final Runnable exec = new Runnable() {
            @Override
            public void run() {
                pList.clear();
                // Query IN APP
                if (listType < LIST_TYPE.SUBS) {
                    final Purchase.PurchasesResult purchasesInAppResult = billingClient
                            .queryPurchases(BillingClient.SkuType.INAPP);
                    final List<Purchase> purchasesInApp = purchasesInAppResult.getPurchasesList();
                    // Process the result.
                    if (purchasesInApp != null) {
                        pList.addAll(purchasesInApp);
                    }
                }
                // Query SUBS
                if (listType != LIST_TYPE.INAPP) {
                    final Purchase.PurchasesResult purchasesSUBSResult = billingClient
                            .queryPurchases(BillingClient.SkuType.SUBS);
                    final List<Purchase> purchasesInAppSUBS = purchasesSUBSResult.getPurchasesList();
                    // Process the result.
                    if (purchasesInAppSUBS != null) {
                        pList.addAll(purchasesInAppSUBS);
                    }
                }
                if(iListener != null) {
                    iListener.onResult(pList);
                }
            }
        };

        // A new client built here has an update listener that only logs, so purchases reported
        // through it never reach pList.
        if (!isReady()) {
            PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    Utils.printMsg("onPurchasesUpdated()" + ".getResponseCode()"
                            + billingResult.getResponseCode());
                }
            };

            // Set up the billing client
            billingClient = BillingClient.newBuilder(Utils.getAppContext())
                    .setListener(purchasesUpdatedListener).enablePendingPurchases().build();

            // Start the setup. This is asynchronous.
            BillingClientStateListener clientStateListener = new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    Utils.printMsg("onBillingServiceDisconnected()");
                }
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Utils.printMsg("onBillingSetupFinished()"
                            + ".getResponseCode()" + billingResult.getResponseCode());
                    // Runs after any setup result, since the response code is only logged.
                    exec.run();
                }
            };
            // Establish a connection to Google Play.
            billingClient.startConnection(clientStateListener);
        } else {
            // With a ready client the queries and the callback run on the caller's thread.
            exec.run();
        }
    }

    public static void querySkusList(final skuListResult iListener,
                                     final List<String> skuList, final int type) {

        // Same type filter as launchPurchase; ALL or any other value returns with no callback.
        if (type != LIST_TYPE.INAPP && type != LIST_TYPE.SUBS) {
            return;
        }
        final String skuType;
        if (type == LIST_TYPE.INAPP) {
            skuType = BillingClient.SkuType.INAPP;
        } else {
            skuType = BillingClient.SkuType.SUBS;
        }

        final Runnable exec = new Runnable() {
            @Override
            public void run() {
                final SkuDetailsParams.Builder l =
                        SkuDetailsParams.newBuilder();
                l.setSkusList(skuList).setType(skuType);

                // Query the SKU details async
                billingClient.querySkuDetailsAsync(l.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        Utils.printMsg("onSkuDetailsResponse()" + ".getResponseCode()"
                                + billingResult.getResponseCode());
                        // A null list becomes an empty one so the listener never gets null; the
                        // response code is not passed on, so an error reaches the caller as an
                        // empty result.
                        if (skuDetailsList == null) {
                            skuDetailsList = new ArrayList<>();
                        }
                        if(iListener != null) {
                            iListener.onResult(skuDetailsList);
                        }
                    }
                });
            }
        };

        // Same connect-then-run pattern as queryPurchasesList, again replacing the shared client
        // with one whose update listener only logs.
        if (!isReady()) {
            PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    Utils.printMsg("onPurchasesUpdated()" + ".getResponseCode()"
                            + billingResult.getResponseCode());
                }
            };

            // Initialize a BillingClient with appContext and a PurchasesUpdatedListener.
            billingClient = BillingClient.newBuilder(Utils.getAppContext())
                    .setListener(purchasesUpdatedListener).enablePendingPurchases().build();
            // Establish a connection to Google Play.

            BillingClientStateListener clientStateListener = new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    Utils.printMsg("onBillingServiceDisconnected()");
                }
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Utils.printMsg("onBillingSetupFinished()"
                            + ".getResponseCode()" + billingResult.getResponseCode());
                    // Runs after any setup result, since the response code is only logged.
                    exec.run();
                }
            };
            billingClient.startConnection(clientStateListener);
        } else {
            // With a ready client the details query starts at once; the callback still arrives
            // asynchronously.
            exec.run();
        }
    }

    public static void close() {
    }

    public interface inAppPurchaseResult {
        /**
         * Gets the update's BillingResult and the shared cache, which is empty when the update
         * carried no purchases.
         */
        void onResult(BillingResult billingResult, List<Purchase> iList);
    }

    public interface inAppListResult {
        /**
         * Gets the shared cache after its refill, not a copy.
         */
        void onResult(List<Purchase> iList);
    }

    public interface skuListResult {
        /**
         * Gets the details list, never null.
         */
        void onResult(List<SkuDetails> iList);
    }
}
