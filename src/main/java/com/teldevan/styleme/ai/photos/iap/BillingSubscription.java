/*
 * Records a Play Billing subscription purchase as a premium flag in shared preferences and then
 * moves the user on from the paywall. PremiumScreen builds a BillingClient with this object as its
 * purchase listener, so onPurchasesUpdated receives the result of the billing flow. That method
 * acknowledges new purchases, writes GO_PREMIUM, turns ads off through CommonMethods.INSTANCE and
 * calls navigateAfterPurchase. The static navigateAfterPurchase picks the next screen from the
 * proFrom tag and then closes the billing connection. The preference editor is static and every
 * constructor call replaces it, and context, proFrom and billingClient must all be set before a
 * purchase callback arrives.
 */
package com.teldevan.styleme.ai.photos.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldevan.styleme.ai.photos.activities.EditActivity;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.Result;
import com.teldevan.styleme.ai.photos.activities.SelectedImage;
import com.teldevan.styleme.ai.photos.activities.TryStyle;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.util.List;
import java.util.Objects;

public class BillingSubscription implements PurchasesUpdatedListener {
    /**
     * The screen that navigation acts on; navigateAfterPurchase casts it to Activity, so it must
     * be an Activity when a purchase completes.
     */
    public Context context;
    /**
     * Static, so all instances share the editor from whichever constructor ran last; writes go
     * through apply, which saves in the background.
     */
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Tag naming the screen that opened the paywall; navigateAfterPurchase switches on it, and
     * null sends the user to MainActivity.
     */
    public String proFrom;
    /**
     * Replaced by each call to startBillingConnection and by PremiumScreen.initiateBilling; the
     * listeners read this field when their callbacks fire, so they use whichever client is stored
     * at that moment.
     */
    public BillingClient billingClient;

    public BillingSubscription(Context context) {
        this.context = context;
        // Opens the same preferences file that PremiumScreen.restoreChecked reads GO_PREMIUM from,
        // so a flag written here is what the restore check sees.
        prefsEditor = context.getSharedPreferences("Photo_Suit_S_Pref", Context.MODE_PRIVATE).edit();

    }


    /**
     * Chooses the next screen from proFrom: some cases start a new activity, others return
     * RESULT_OK to the caller through setResult. For example "ResultScreen" sets RESULT_OK with an
     * Intent for Result and finishes, while an unlisted tag such as "Splash" falls to the default
     * case and opens MainActivity.
     */
    public static void navigateAfterPurchase(Context context, String proFrom, BillingClient billingClient) {
        if (proFrom != null) {
            switch (proFrom) {
                // Opens Result with from=Process, the same target PremiumScreen.onBackPressed uses
                // when the paywall was opened from fromFCMService.
                case "fromFCMService":
                    context.startActivity(new Intent(context, Result.class).putExtra("from", "Process"));
                    ((Activity) context).finish();
                    break;
                // Loads the image URL held by CommonMethods.INSTANCE as a Bitmap and hands it to
                // the open EditActivity before closing; if the instance or the URL is null,
                // nothing is loaded and the activity stays open.
                case "backgroundChanger":
                    if (CommonMethods.INSTANCE != null) {
                        String uri = CommonMethods.INSTANCE.selectedImageUrl;
                        if (uri != null) {
                            Glide.with(context).asBitmap()
                                    .load(uri)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            // The activity is finished in both branches; the
                                            // background is applied only when EditActivity still
                                            // returns an instance.
                                            if (resource != null) {
                                                if (EditActivity.getInstance() != null) {
                                                    EditActivity.getInstance().appyBackground(resource);
                                                    ((Activity) context).finish();
                                                } else {
                                                    ((Activity) context).finish();
                                                }

                                            }
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            // A failed load closes the activity without applying
                                            // any background.
                                            super.onLoadFailed(errorDrawable);
                                            ((Activity) context).finish();
                                            Objects.toString(errorDrawable);

                                        }
                                    });
                        }
                    }
                    break;
                case "ResultScreen":
                    Intent resultIntent = new Intent(context, Result.class);
                    ((Activity) context).setResult(Activity.RESULT_OK, resultIntent);
                    ((Activity) context).finish();
                    break;
                case "EditActivity":
                    Intent editIntent = new Intent(context, EditActivity.class);
                    ((Activity) context).setResult(Activity.RESULT_OK, editIntent);
                    break;
                // Passes the selected image URL on to TryStyle; with no URL the activity stays
                // open.
                case "AdapterClass":
                    if (CommonMethods.INSTANCE != null) {
                        if (CommonMethods.INSTANCE.selectedImageUrl != null) {
                            context.startActivity(new Intent(context, TryStyle.class).putExtra("from", "AdapterClass").putExtra("selected_image_url", CommonMethods.INSTANCE.selectedImageUrl));
                            ((Activity) context).finish();
                        }
                    }
                    break;
                case "PreviewScreen":
                    Intent intent = new Intent(context, SelectedImage.class);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                    break;
                case "TryStyle":
                    Intent tryStyle = new Intent(context, TryStyle.class);
                    ((Activity) context).setResult(Activity.RESULT_OK, tryStyle);
                    ((Activity) context).finish();
                    break;
                // Any tag not listed above lands on MainActivity.
                default:
                    context.startActivity(new Intent(context, MainActivity.class));
                    ((Activity) context).finish();
            }
            // Runs after the switch whichever case was taken, so the client is released once the
            // next screen has been chosen.
            if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
                billingClient.endConnection();
            }

        } else {
            // A null tag takes the same route as the default case, including ending the
            // connection.
            context.startActivity(new Intent(context, MainActivity.class));
            ((Activity) context).finish();
            if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
                billingClient.endConnection();
            }
        }
    }

    /**
     * Builds a fresh client for restoring purchases and connects it. The purchase listener here
     * has an empty body, so results from this client reach the app only through the purchase query
     * that SetupListener starts.
     */
    public void startBillingConnection(Context context) {
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                    }
                })
                .build();
        // SetupListener holds this object so it can read billingClient once setup finishes.
        billingClient.startConnection(new SetupListener(this));
    }

    /**
     * Once connected, queries the subscriptions already bought; PurchaseRestoreListener stores the
     * premium flag from them and reaches the client through subscription.
     */
    public static class SetupListener implements BillingClientStateListener {
        /**
         * Read when each callback fires, so the client used is whichever one the subscription
         * holds at that point.
         */
        public final BillingSubscription subscription;

        public SetupListener(BillingSubscription subscription) {
            this.subscription = subscription;
        }

        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            // Only a successful setup starts the subscriptions query; any other result ends here
            // without querying.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                subscription.billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build(),
                        new PurchaseRestoreListener(this)
                );
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Ends the current client on disconnect rather than retrying; another tap on restore
            // builds a new client.
            subscription.billingClient.endConnection();
        }
    }

    /**
     * Receives the result of the billing flow launched by PremiumScreen. For each purchase in
     * state PURCHASED it acknowledges the purchase if needed and then navigates; purchases that
     * are already acknowledged navigate straight away. Purchases in other states are skipped, and
     * a non-OK response or a null list changes nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (final Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Acknowledgement is asynchronous, so writing the premium flag and navigating
                    // wait for its callback.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                // Each success branch writes GO_PREMIUM=true, turns off ads and
                                // then navigates; a purchase that is PURCHASED, whether
                                // auto-renewing or not, is handled by the first two branches.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.isAutoRenewing()) {
                                        prefsEditor.putBoolean("GO_PREMIUM", true);
                                        prefsEditor.apply();
                                        CommonMethods.INSTANCE.disableAllAds();
                                        // navigateAfterPurchase may finish the activity and also
                                        // ends the billing connection if it is still connected.
                                        navigateAfterPurchase(context, proFrom, billingClient);
                                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAutoRenewing()) {
                                        prefsEditor.putBoolean("GO_PREMIUM", true);
                                        prefsEditor.apply();
                                        CommonMethods.INSTANCE.disableAllAds();
                                        navigateAfterPurchase(context, proFrom, billingClient);
                                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        prefsEditor.putBoolean("GO_PREMIUM", true);
                                        prefsEditor.apply();
                                        CommonMethods.INSTANCE.disableAllAds();
                                        navigateAfterPurchase(context, proFrom, billingClient);
                                        if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
                                            billingClient.endConnection();
                                        }
                                    }
                                } else {
                                    // A failed acknowledgement still navigates away, then stores
                                    // GO_PREMIUM=false so this purchase does not unlock premium.
                                    navigateAfterPurchase(context, proFrom, billingClient);
                                    prefsEditor.putBoolean("GO_PREMIUM", false);
                                    prefsEditor.apply();
                                    if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
                                        billingClient.endConnection();
                                    }
                                }
                            }
                        });
                    } else {
                        // An already acknowledged purchase navigates without rewriting the flag or
                        // the ad state.
                        navigateAfterPurchase(context, proFrom, billingClient);
                    }
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

        } else if (billingResult.getResponseCode() == 7) {

        } else if (billingResult.getResponseCode() == -2) {

        } else if (billingResult.getResponseCode() == 3) {

        } else if (billingResult.getResponseCode() == 12) {

        } else if (billingResult.getResponseCode() == 5) {

        } else if (billingResult.getResponseCode() == -1) {

        } else {
            billingResult.getResponseCode();
        }
    }

    static class UnacknowledgedPurchasesListener implements PurchasesResponseListener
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

    static class SubscriptionQuerySetupListener implements BillingClientStateListener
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
}
