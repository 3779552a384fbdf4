package com.teldevan.styleme.ai.photos.iap;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

class BillingSubscription$7 implements BillingClientStateListener
{
    // No billing client is held here, so both callbacks fail with a NullPointerException
    @Override
    public void onBillingServiceDisconnected() {
        throw null;
    }

    @Override
    public void onBillingSetupFinished(@NonNull final BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            QueryPurchasesParams.newBuilder().setProductType("subs").build();
            throw null;
        }
    }
}
