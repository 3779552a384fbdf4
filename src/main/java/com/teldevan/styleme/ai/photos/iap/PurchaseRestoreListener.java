/*
 * Turns the reply to a purchases query into the app's premium flag when restoring a subscription.
 * On an OK response, it writes GO_PREMIUM through BillingSubscription's shared preferences editor:
 * true if any returned purchase is in the PURCHASED state, otherwise false. It then ends the
 * billing client held by the setup listener if that client is still connected, and tells
 * PremiumScreen when that is the subscription's context. A response other than OK changes nothing:
 * no flag, no connection, no screen callback.
 */
package com.teldevan.styleme.ai.photos.iap;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

    /**
     * Stores the premium flag from the restored purchases and closes the billing connection.
     */
    public final class PurchaseRestoreListener implements PurchasesResponseListener {
        /**
         * This is declared as a general state listener, but it must be a
         * BillingSubscription.SetupListener, because the cast in onQueryPurchasesResponse throws
         * ClassCastException for anything else.
         */
        public final BillingClientStateListener listener;

        public PurchaseRestoreListener(BillingClientStateListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onQueryPurchasesResponse(BillingResult billingResult, List purchasesList) {

            // The cast runs before the response code is checked, so a wrong listener type fails
            // even on an error response.
            BillingSubscription.SetupListener setupListener = (BillingSubscription.SetupListener) listener;

            // Process the result.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Pending purchases do not count, so a list holding only pending purchases writes
                // false.
                if (hasCompletedPurchase(purchasesList)) {
                    BillingSubscription.prefsEditor.putBoolean("GO_PREMIUM", true);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so readers in the same process see the new flag right away.
                    BillingSubscription.prefsEditor.apply();
                    System.out.println("Restore----Sucesss");
                    System.out.println("IAP:Restore" + purchasesList);
                    System.out.println("IAP:Restore" + purchasesList.size());
                    if (setupListener.subscription.billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
                        setupListener.subscription.billingClient.endConnection();
                    }

                } else {
                    // This branch also runs for an empty list, a null list or a list with only
                    // pending purchases, so a premium flag granted earlier is cleared here.
                    BillingSubscription.prefsEditor.putBoolean("GO_PREMIUM", false);
                    BillingSubscription.prefsEditor.apply();
                    System.out.println("Restore----Sucesss NO Record Found");
                    System.out.println("IAP:Restore" + purchasesList);
                    System.out.println("IAP:Restore" + purchasesList.size());
                    try {
                        if (setupListener.subscription.billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
                            setupListener.subscription.billingClient.endConnection();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // A restore asked for on PremiumScreen reports what was found.
                if (setupListener.subscription.context instanceof PremiumScreen) {
                    ((PremiumScreen) setupListener.subscription.context).restoreChecked();
                }
            }
        }

        /**
         * The check stops at the first element that is a Purchase in the PURCHASED state. Elements
         * that are not Purchase objects are skipped, and a null or empty list gives false.
         */
        private static boolean hasCompletedPurchase(List purchasesList) {
            if (purchasesList == null) {
                return false;
            }
            for (Object item : purchasesList) {
                if (item instanceof Purchase
                        && ((Purchase) item).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    return true;
                }
            }
            return false;
        }
    }
