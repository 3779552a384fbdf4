package com.teldevan.styleme.ai.photos.iap;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

class BillingSubscription$6 implements PurchasesResponseListener
{
    @Override
    public void onQueryPurchasesResponse(@NonNull final BillingResult billingResult, @NonNull final List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0) {
            for (final Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    // No billing client is held here, so this always fails with a NullPointerException
                    throw null;
                }
            }
        }
    }
}
