/*
 * Fetches the formatted prices of subscription products from Google Play Billing and keeps them on
 * the shared static instance for other code to read. queryProductPrices builds a new BillingClient
 * with this object as its purchase listener and connects. Once setup reports OK, it sends one
 * subscription-details query for each product id. Each asynchronous reply takes the first offer's
 * first pricing phase and writes its formatted price into instance.weeklyPrice or
 * instance.yearlyPrice. The price fields start as null and are filled only when a reply comes
 * back, in whatever order the replies arrive.
 */
package com.teldevan.styleme.ai.photos.iap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public class ProductPrice implements PurchasesUpdatedListener {

    /**
     * Every price reply writes into this shared object, not into the object that ran the query, so
     * callers should read prices from here.
     */
    public static ProductPrice instance = new ProductPrice();
    public BillingClient billingClient;
    /**
     * These hold display strings as the billing library formats them, not numeric amounts, so they
     * are not suited to arithmetic.
     */
    public String weeklyPrice, yearlyPrice;

    public ProductPrice() {}

    /**
     * The argument is ignored, so this builds the same object as the no-argument constructor.
     */
    public ProductPrice(int i) {}

    /**
     * Each call replaces billingClient with a new client. productList is read only inside the
     * setup callback, so any change to the list before setup finishes changes which ids are
     * queried.
     */
    public final void queryProductPrices(Context activity, ArrayList<String> productList) {
        billingClient = BillingClient.newBuilder(activity).setListener(this)
                .enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                // The BillingClient is ready. You can query purchases here.

                if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.OK) {


                    // There is one query per id instead of a single batched query, so each reply
                    // knows its product through the captured productId, and replies may arrive in
                    // any order.
                    for (String productId : productList) {
                        QueryProductDetailsParams queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(
                                                ImmutableList.of(
                                                        QueryProductDetailsParams.Product
                                                                .newBuilder()
                                                                .setProductId(productId)
                                                                .setProductType(BillingClient.ProductType.SUBS)
                                                                .build()))
                                        .build();

                        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<ProductDetails> list) {
                                // A failed query or a null list returns early and leaves any
                                // previously stored price unchanged.
                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                                    return;
                                }
                                // Only these three ids are handled, and any other id is ignored.
                                // The monthly price is logged but never stored.
                                switch (productId) {
                                    case "monthly_subscription":
                                        // Pricing phases are ordered, so for an offer that starts
                                        // with an introductory phase, this phase holds the
                                        // introductory price rather than the recurring one.
                                        String monthlyPriceAmount = list.get(0)
                                                .getSubscriptionOfferDetails().get(0)
                                                .getPricingPhases().getPricingPhaseList().get(0)
                                                .getFormattedPrice();

                                        System.out.println("Price Splash " + productId + monthlyPriceAmount);
                                        break;
                                    case "yearly_subscription":
                                        String yearlyPriceAmount = list.get(0)
                                                .getSubscriptionOfferDetails().get(0)
                                                .getPricingPhases().getPricingPhaseList().get(0)
                                                .getFormattedPrice();

                                        System.out.println("Price Splash " + productId + yearlyPriceAmount);
                                        instance.yearlyPrice = yearlyPriceAmount;
                                        break;
                                    case "weekly_subscription":
                                        String weeklyPriceAmount = list.get(0)
                                                .getSubscriptionOfferDetails().get(0)
                                                .getPricingPhases().getPricingPhaseList().get(0)
                                                .getFormattedPrice();

                                        System.out.println("Price Splash " + productId + weeklyPriceAmount);
                                        instance.weeklyPrice = weeklyPriceAmount;
                                }
                            }
                        });
                    }
                }
            }

            // The client is ended rather than reconnected, so prices that have not arrived yet
            // need another call to queryProductPrices on a new client.
            @Override
            public void onBillingServiceDisconnected() {
                billingClient.endConnection();
            }
        });
    }

    /**
     * This object must be set as the client's purchase listener at build time, but purchase
     * updates are not acted on here.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

    }
}
