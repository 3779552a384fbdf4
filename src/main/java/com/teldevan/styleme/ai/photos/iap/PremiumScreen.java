/*
 * Shows the subscription paywall, lets the user pick a weekly or yearly plan and starts the Play
 * Billing purchase flow for it. onCreate reads the from and pro_from extras, fills prices from
 * ProductPrice.instance and wires the buttons. The continue button calls initiateBilling, which
 * connects a new BillingClient whose purchase listener is the BillingSubscription, queries the
 * chosen product's details and launches the flow. Purchase handling and the screen that follows it
 * live in BillingSubscription, keyed by proFrom, while from decides where back navigation goes.
 * Restore goes through BillingSubscription.startBillingConnection, and restoreChecked reports the
 * GO_PREMIUM flag that it leaves behind.
 */
package com.teldevan.styleme.ai.photos.iap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableList;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.Result;
import com.teldevan.styleme.ai.photos.activities.WebViewScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;

import java.util.List;

public class PremiumScreen extends AppCompatActivity {
    public ImageView iap_image;
    public Bitmap resultBitmap, resizedBitmap;
    public TextView terms_conditions, privacyPolicy, restore, continueSUB, perWeek, perYear;
    public ImageView close;
    public RelativeLayout weekly, yearly;
    public String from, proFrom;
    /**
     * Created in onCreate with this activity; its constructor also replaces the shared preference
     * editor.
     */
    public BillingSubscription billingSubscription;
    public ConstraintLayout resImagLay;
    /**
     * Plan label that the two plan click handlers keep in step with produtID; it is WEEKLY before
     * any tap.
     */
    public String planChoosen;
    /**
     * Product ID sent to the store; it starts as the weekly ID, so continue works without a tap on
     * a plan.
     */
    private String produtID;
    private final String PRODUCT_ID_WEEKLY = "weekly_subscription";
    private final String PRODUCT_ID_MONTHLY = "monthly_subscription";
    private final String PRODUCT_ID_YEARLY = "yearly_subscription";
    /**
     * Set again on each restoreChecked call.
     */
    private SharedPreferences sharedPrefer;
    /**
     * Kept in a field so the OK button's listener can dismiss it.
     */
    public Dialog restoreDialog;

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with the saved language before any views are created, so
        // resources load in that locale.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_screen);
        // Passing this activity makes the paywall itself the context that navigateAfterPurchase
        // later finishes or sets a result on.
        billingSubscription = new BillingSubscription(PremiumScreen.this);

        from = getIntent().getStringExtra("from");
        // pro_from decides the screen after a purchase, while from decides back navigation and
        // whether the result image is shown.
        proFrom = getIntent().getStringExtra("pro_from");
        close = findViewById(R.id.close);
        weekly = findViewById(R.id.premium_weekly_sel_lay);
        yearly = findViewById(R.id.premium_yearly_sel_lay);
        perWeek = findViewById(R.id.perWeek);
        perYear = findViewById(R.id.perYear);
        continueSUB = findViewById(R.id.continue_subcription);
        restore = findViewById(R.id.pro_restore);
        terms_conditions = findViewById(R.id.terms_conditions);
        privacyPolicy = findViewById(R.id.privacy_policy);
        iap_image = findViewById(R.id.iap_image);
        resImagLay = findViewById(R.id.resultImage_lay);

        // Prices come from ProductPrice.instance once it has loaded; otherwise the layout's own
        // text stays.
        if (ProductPrice.instance != null) {
            if (ProductPrice.instance.weeklyPrice != null) {
                perWeek.setText(ProductPrice.instance.weeklyPrice + " /weekly");
            }
        }

        if (from != null) {
            // Shows the result bitmap held by CommonMethods.INSTANCE at half size; a missing or
            // recycled bitmap leaves the image empty.
            if (from.equals("fromFCMService")) {
                resImagLay.setVisibility(View.VISIBLE);
                Bitmap bitmap = CommonMethods.INSTANCE.resultBitmap;
                if (bitmap != null) {
                    resultBitmap = bitmap;
                    if (!resultBitmap.isRecycled()) {
                        // Integer halving of both sides, so a 1025x768 result becomes 512x384.
                        resizedBitmap = Bitmap.createScaledBitmap(resultBitmap, resultBitmap.getWidth() / 2, resultBitmap.getHeight() / 2, true);
                        if (resizedBitmap != null) {
                            Glide.with(this).load(resizedBitmap).into(iap_image);
                        }
                    }
                }
            }
        }

        if (ProductPrice.instance != null) {
            if (ProductPrice.instance.yearlyPrice != null) {
                perYear.setText(ProductPrice.instance.yearlyPrice + " /yearly");
            }
        }
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Privacy policy and terms both open the same WebViewScreen with no extras.
                Intent intent = new Intent(PremiumScreen.this, WebViewScreen.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        terms_conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PremiumScreen.this, WebViewScreen.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        planChoosen = "WEEKLY";
        produtID = PRODUCT_ID_WEEKLY;
        weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planChoosen = "WEEKLY";
                produtID = PRODUCT_ID_WEEKLY;
                // The chosen plan gets premium_gradient and the other gets premium_gradient_month,
                // so the highlight follows the selection.
                weekly.setBackgroundResource(R.drawable.premium_gradient);
                yearly.setBackgroundResource(R.drawable.premium_gradient_month);
            }
        });

        yearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planChoosen = "YEARLY";
                produtID = PRODUCT_ID_YEARLY;
                yearly.setBackgroundResource(R.drawable.premium_gradient);
                weekly.setBackgroundResource(R.drawable.premium_gradient_month);
            }
        });

        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PurchaseRestoreListener stores what the store holds, then calls restoreChecked.
                if (billingSubscription != null) {
                    // Results arrive through BillingSubscription's SetupListener, not through this
                    // screen's purchase listener.
                    billingSubscription.startBillingConnection(PremiumScreen.this);
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close uses the same routing as the system back button.
                onBackPressed();
            }
        });

        continueSUB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (produtID != null) {
                    initiateBilling(planChoosen, produtID);
                } else {
                    Toast.makeText(PremiumScreen.this, "Select Any one of the plan", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Stores this activity, proFrom and a new client on the BillingSubscription before connecting,
     * because onPurchasesUpdated reads those fields when the flow returns. Once connected, it
     * queries details for the single subscription productId and launches the billing flow for each
     * detail returned.
     */
    private void initiateBilling(final String choosenPlan, final String productId) {
        if (billingSubscription != null) {
            billingSubscription.context = PremiumScreen.this;
            billingSubscription.proFrom = proFrom;
            // A new client is built on every tap and replaces the previous one in the field.
            billingSubscription.billingClient = BillingClient.newBuilder(PremiumScreen.this)
                    .setListener(billingSubscription)
                    .enablePendingPurchases()
                    .build();
            final BillingClient billingClient = billingSubscription.billingClient;
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(final BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        System.out.println("PhotoSuitIAP :" + productId);
                        System.out.println("produtID :" + productId);
                        if (billingResult.getResponseCode() == 0) {
                            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                                    .setProductList(
                                            ImmutableList.of(
                                                    QueryProductDetailsParams.Product.newBuilder()
                                                            .setProductId(productId)
                                                            .setProductType(BillingClient.ProductType.SUBS)
                                                            .build()))
                                    .build();
                            billingSubscription.billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(BillingResult billingResult, final List<ProductDetails> productDetailsList) {

                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                                        for (final ProductDetails productDetail : productDetailsList) {
                                            productDetail.getProductId();
                                            // Takes the token of the first subscription offer; a
                                            // subscription product needs an offer token in its
                                            // flow params.
                                            String token = productDetail.getSubscriptionOfferDetails().get(0).getOfferToken();

                                            ImmutableList<BillingFlowParams.ProductDetailsParams> paramsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(productDetail)
                                                    .setOfferToken(token)
                                                    .build());

                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setProductDetailsParamsList(paramsList)
                                                    .build();
                                            // launchBillingFlow needs an Activity, and the context
                                            // was set to this activity above.
                                            billingSubscription.billingClient.launchBillingFlow((Activity) billingSubscription.context, billingFlowParams);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Ends the client on disconnect without retrying; another tap on continue
                    // starts over with a new client.
                    billingSubscription.billingClient.endConnection();
                }
            });

        }
    }

    /**
     * Reads the GO_PREMIUM flag that BillingSubscription writes: true shows a success toast, false
     * or unset shows the restore dialog.
     */
    public void restoreChecked() {
        sharedPrefer = getSharedPreferences("Photo_Suit_S_Pref", Context.MODE_PRIVATE);
        boolean check = sharedPrefer.getBoolean("GO_PREMIUM", false);
        if (check) {
            Toast.makeText(PremiumScreen.this, "Successfully Restored", Toast.LENGTH_SHORT).show();
        } else {
            restoreDialog();
        }
    }

    private void restoreDialog() {
        // Returns early while the activity is finishing, so no dialog is attached to a window that
        // is going away.
        if (isFinishing()) {
            return;
        }
        restoreDialog = new Dialog(this);
        restoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        restoreDialog.setContentView(R.layout.restore_dialog);
        // Full width and content height, with a transparent background so the layout's own shape
        // shows, centred on screen.
        restoreDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        restoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        restoreDialog.getWindow().setGravity(Gravity.CENTER);
        // Not cancelable, so only the OK button closes it.
        restoreDialog.setCancelable(false);
        restoreDialog.show();
        restoreDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreDialog.dismiss();
            }
        });
    }

    /**
     * Routes back by from: Splash opens MainActivity with from=Splash and fromFCMService opens
     * Result with from=Process, each finishing this screen; any other value, or null, uses the
     * default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (from != null) {
            if (from.equals("Splash")) {
                Intent intent = new Intent(PremiumScreen.this, MainActivity.class);
                intent.putExtra("from", "Splash");
                startActivity(intent);
                finish();
            } else if (from.equals("fromFCMService")) {
                Intent intent = new Intent(PremiumScreen.this, Result.class);
                intent.putExtra("from", "Process");
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
