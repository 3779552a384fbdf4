/*
 * Runs the launch screen. It checks connectivity, starts ad, Firebase and billing setup, asks for
 * ad consent, then fills the shared RemoteConfigValues holder from Firebase Remote Config and
 * preloads interstitial and native ads. Both consent success and consent error lead to
 * assignDefaultValues, which seeds defaults and calls loadRemotevalues; its activate callback sets
 * fireBaseValueLoaded and the two static interstitial-ready flags. Meanwhile checkData polls every
 * three seconds until those flags let isNeedToUpdate open Update or continue to goToMain. goToMain
 * sends a first launch to Language, and on later launches reads a notification body to open Abort,
 * Result, ResultSE, the main screen or the premium screen, leaving loaded ads, tokens and flags in
 * static fields and in CommonMethods.INSTANCE.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.BillingSubscription;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.iap.ProductPrice;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;
import com.teldevan.styleme.ai.photos.service.MyFirebaseMessagingService;
import com.teldevan.styleme.ai.photos.smartedit.ResultSE;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringHelper;

/**
 * Launch activity that keeps a static reference to itself in splashInstance, which getInstance
 * returns. The interstitial objects and ready flags are static, so they stay reachable after this
 * activity calls finish.
 */
public class Splash extends AppCompatActivity {
    /**
     * Set true when the language-on-launch interstitial has loaded or failed to load, when its id
     * is null, when checkSubcription finds a premium user, or in the premium branch of
     * loadRemotevalues. checkData will not move on until both this flag and InterstitialOnStyle
     * are true.
     */
    public static boolean InterstitialOnLaun;
    /**
     * Set true by loadInterstitial on load success, on load failure or on a null id, and by the
     * premium branch of loadRemotevalues. It is the second half of the gate that checkData waits
     * on.
     */
    public static boolean InterstitialOnStyle;
    /**
     * Filled by loadInterstitialForLanguageonlaunch and set to null when that ad fails to load or
     * fails to show. It is not reloaded after dismissal.
     */
    public static InterstitialAd onLaunchInterstitialLanguage;
    /**
     * Filled by loadInterstitial with the style-selection ad. It is cleared on a load failure or a
     * show failure, and refilled after each dismissal.
     */
    public static InterstitialAd onLaunchInterstitialLoad;
    /**
     * Filled by loadInterstitialForResult. It is cleared on a load or show failure, and refilled
     * after each dismissal.
     */
    public static InterstitialAd onResultInterstitialLoad;
    /**
     * Filled by loadInterstitialForApp. It is cleared on a load or show failure, and refilled
     * after each dismissal.
     */
    public static InterstitialAd oncreaLangInterstitialLoad;
    /**
     * Image ids taken from the last colon-separated segment of notification bodies in goToMain.
     * Entries are only appended here, so the same id can appear more than once.
     */
    public static List<String> successIds = new ArrayList<>();
    /**
     * Assigned at the start of every onCreate, so a newer Splash replaces an older one.
     */
    public static Splash splashInstance;
    /**
     * Reassigned to the "Photo_Suit_S_Pref" preferences on every call to checkSubcription or
     * checkIAP.
     */
    public static SharedPreferences sharedPrefer;

    /**
     * Remains null until loadRemotevalues runs. All values in the activate callback are read
     * through it.
     */
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Holds the three subscription product ids whose prices onCreate asks ProductPrice to query.
     */
    public ArrayList<String> productIdList = new ArrayList<>();
    /**
     * Minimum fetch interval in seconds passed to remoteConfig.fetch. 43200 s is 12 hours, so a
     * fetch within 12 hours of the last successful one may be served from the Remote Config cache.
     */
    public long cacheExpiration = 43200;
    /**
     * Holds the last GO_PREMIUM value read by checkSubcription.
     */
    public boolean subscribed = false;
    /**
     * False until the Remote Config activate callback runs. checkData keeps polling while it is
     * false.
     */
    public boolean fireBaseValueLoaded = false;
    /**
     * Created only on the online path of onCreate. checkSubcription and checkIAP start its
     * connection only when it is non-null.
     */
    public BillingSubscription billingSubscription;
    /**
     * Editor for the "launching" preferences. goToMain uses it to write isFirstTime=false on the
     * first launch.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    /**
     * Read in onCreate with a default of true, so a fresh install counts as a first launch until
     * goToMain stores false.
     */
    public static boolean isFirstTime;
    /**
     * One bundle shared by every analytics event. "Screen" is added once in onCreate, and
     * content_type is overwritten just before each logEvent, so each event sends whatever the
     * bundle holds at that moment.
     */
    public Bundle bundle = new Bundle();


    /**
     * Created with 0 in onCreate before the connectivity check, so it exists even when the device
     * is offline.
     */
    public ProductPrice productPrice;
    /**
     * Assigned only on the online path of onCreate. Every logging call checks it for null first.
     */
    public FirebaseAnalytics mFirebaseAnaytics;
    public static FirebaseAnalytics mFirebaseAnalytics;
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private List<NativeAd> mNativeAds = new ArrayList<>();


    @Override
    public void attachBaseContext(Context base) {
        // Wraps the incoming context with LocaleHelper.applySavedLanguage before the activity is
        // attached, so resources this activity resolves come from the returned context.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs every setup step only when checkInternetConnection reports a connection. When
        // offline, only a toast appears and nothing is scheduled, so the splash stays on screen
        // with no retry.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Set before anything else so that getInstance and the offline toast below can use it.
        splashInstance = this;
        productPrice = new ProductPrice(0);
        /*
         *  Block for checking internet connection
         */

        if (checkInternetConnection()) {

            // Billing is set up here, before any Remote Config callback can call checkSubcription
            // and start its connection.
            billingSubscription = new BillingSubscription(this);
            if (productIdList != null) {
                productIdList.clear();
                productIdList.add("weekly_subscription");
                productIdList.add("monthly_subscription");
                productIdList.add("yearly_subscription");
            }
            stringConverstion();

            // The analytics instance must exist before the ad loaders run from the Remote Config
            // callback; otherwise their events are skipped by the null checks.
            mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
            bundle.putString("Screen", "Splash");

            Window window = getWindow();
            // An optional "NotificationcallBack" extra is shown to the user as a long toast.
            String noti = getIntent().getStringExtra("NotificationcallBack");

            if (noti != null) {
                Toast.makeText(this, getIntent().getStringExtra("NotificationcallBack"), Toast.LENGTH_LONG).show();
            }

            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the splash layout draw behind the status
            // bar without shifting when bars appear. LOW_PROFILE dims the system bar icons, and
            // the status bar colour is made transparent below.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            // The private "launching" file holds only the isFirstTime flag used by goToMain.
            preferences = getSharedPreferences("launching", Context.MODE_PRIVATE);
            editor = preferences.edit();

            isFirstTime = preferences.getBoolean("isFirstTime", true);

            //Call   init SDK in background

            new Thread(() -> {
                // MobileAds and FirebaseApp are initialized on a separate thread so onCreate does
                // not block on them. The completion listener is empty, so nothing waits for
                // initialization to finish.
                MobileAds.initialize(Splash.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {


                    }
                });
                FirebaseApp.initializeApp(Splash.this);

            }).start();

            // The request uses default consent parameters.
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
            consentInformation = UserMessagingPlatform.getConsentInformation(this);

            // The consent update drives the rest of startup. Success goes to loadConsentForm and
            // failure to onConsentFormError, and both end in assignDefaultValues, which starts the
            // Remote Config fetch. checkData is first reached from that fetch path, so navigation
            // depends on one of these callbacks firing.
            consentInformation.requestConsentInfoUpdate(
                    this,
                    params,
                    () -> loadConsentForm(),
                    formError -> onConsentFormError(formError));


            /*
             *   Getting product price from google back end
             */
            if (productPrice != null && productIdList != null) {
                // The list always holds three ids at this point, so a price query is sent on every
                // online launch.
                if (productIdList.size() > 0) {
                    productPrice.queryProductPrices(this, productIdList);
                }
            }


            /*
             *      Initialize the Mobile Ads SDK on a background executor
             */
            Executors.newSingleThreadExecutor().execute(() -> initializeMobileAds());

        } else {
            // This is the only feedback on the offline path; no later check is scheduled.
            Toast.makeText(splashInstance, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the raw backgrounds resource into a String, 1024 chars at a time, through a UTF-8
     * reader, and closes the stream in finally. UTF-8 support is required on every Java platform,
     * so the encoding branch does not fail. loadRemotevalues stores the result under
     * backgroundsJsonData.
     */
    public String setJsonBackgroundString() {
        InputStream istrm = getResources().openRawResource(R.raw.backgrounds);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = null;
            try {
                reader = new BufferedReader(
                        new InputStreamReader(istrm, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int n = 0;
            while (true) {
                try {
                    // read returns the number of chars copied into the buffer, or -1 at end of
                    // stream. Only the first n chars are written, so a final partial chunk such as
                    // 300 of 1024 adds exactly 300.
                    n = reader.read(buffer);
                    if (n == -1) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the resource stream whether the read loop ends
                // normally or through an exception.
                istrm.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String jsonString = writer.toString();
        return jsonString;

    }

    /**
     * Same UTF-8 read loop as setJsonBackgroundString, applied to the raw stickers resource.
     * loadRemotevalues stores the result under stickersJsonData.
     */
    public String setJsonForStickers() {
        InputStream istrm = getResources().openRawResource(R.raw.stickers);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = null;
            try {
                reader = new BufferedReader(
                        new InputStreamReader(istrm, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int n = 0;
            while (true) {
                try {
                    n = reader.read(buffer);
                    if (n == -1) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                istrm.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String jsonString = writer.toString();
        return jsonString;

    }

    /**
     * Loads the style-selection interstitial into onLaunchInterstitialLoad. A load success or a
     * load failure both set InterstitialOnStyle, so the splash is never held for this ad, and a
     * null id sets the flag at once. After the ad is dismissed or fails to show, EditActivity's
     * startRemovingBackground runs if that activity exists, so the edit flow continues either way.
     */
    public void loadInterstitial(String adId) {
        if (mFirebaseAnaytics != null) {
            // Each event rewrites content_type on the shared bundle before logging.
            bundle.putString("content_type", "interstitial_style_selection_requested");
            mFirebaseAnaytics.logEvent("interstitial_style_selection_requested", bundle);
        }
        if (adId != null) {
            // A new AdRequest is built on every load, including the reloads started from the
            // dismissal callback.
            InterstitialAd.load(this, adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Handle the error

                    InterstitialOnStyle = true;
                    if (mFirebaseAnaytics != null) {
                        bundle.putString("content_type", "interstitial_style_selection_failed");
                        mFirebaseAnaytics.logEvent("interstitial_style_selection_failed", bundle);
                    }
                    // Cleared so the static field holds no earlier ad after a failed load.
                    onLaunchInterstitialLoad = null;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                    InterstitialOnStyle = true;
                    // Stored in a static field so the ad stays reachable after Splash finishes.
                    onLaunchInterstitialLoad = interstitialAd;
                    if (mFirebaseAnaytics != null) {
                        bundle.putString("content_type", "interstitial_style_selection_loaded");
                        mFirebaseAnaytics.logEvent("interstitial_style_selection_loaded", bundle);
                    }

                    // The callbacks are attached as soon as the ad loads, so they apply to
                    // whichever screen later shows it.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Handle ad dismissed

                            if (mFirebaseAnaytics != null) {
                                bundle.putString("content_type", "interstitial_style_selection_dismissed");
                                mFirebaseAnaytics.logEvent("interstitial_style_selection_dismissed", bundle);
                            }
                            // The dismissal resumes background removal only when an EditActivity
                            // instance exists; otherwise only the reload happens.
                            if (EditActivity.getInstance() != null) {
                                EditActivity.getInstance().startRemovingBackground();
                            }
                            // Reuses the same ad ID to preload the next interstitial.
                            loadInterstitial(adId);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Handle ad failed to show
                            // The failed ad is cleared so it is not offered again, and it is not
                            // reloaded here.
                            onLaunchInterstitialLoad = null;
                            if (EditActivity.getInstance() != null) {
                                EditActivity.getInstance().startRemovingBackground();
                            }

                            if (mFirebaseAnaytics != null) {
                                bundle.putString("content_type", "interstitial_style_to_selection_failed_to_show");
                                mFirebaseAnaytics.logEvent("interstitial_style_to_selection_failed_to_show", bundle);
                            }

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Handle ad shown

                            if (mFirebaseAnaytics != null) {
                                bundle.putString("content_type", "interstitial_style_selection_shown");
                                mFirebaseAnaytics.logEvent("interstitial_style_selection_shown", bundle);
                            }

                        }
                    });

                }
            });
        } else {
            // A null id marks the style gate as satisfied at once, so checkData does not wait on
            // an ad that cannot be requested.
            InterstitialOnStyle = true;
        }
    }

    /**
     * Loads the result interstitial into onResultInterstitialLoad. Unlike loadInterstitial it sets
     * no ready flag, so checkData never waits for it, and a null id does nothing beyond the
     * analytics event.
     */
    public void loadInterstitialForResult(String adId) {
        if (mFirebaseAnaytics != null) {
            bundle.putString("content_type", "interstitial_for_result_requested");
            mFirebaseAnaytics.logEvent("interstitial_for_result_requested", bundle);
        }
        if (adId != null) {
            InterstitialAd.load(this, adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Handle the error

                    if (mFirebaseAnaytics != null) {
                        bundle.putString("content_type", "interstitial_for_result_failed");
                        mFirebaseAnaytics.logEvent("interstitial_for_result_failed", bundle);
                    }
                    // A failed load leaves the field null and schedules no retry.
                    onResultInterstitialLoad = null;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                    if (mFirebaseAnaytics != null) {
                        bundle.putString("content_type", "interstitial_for_result_loaded");
                        mFirebaseAnaytics.logEvent("interstitial_for_result_loaded", bundle);
                    }

                    // Kept in a static field so it can be shown after Splash has finished.
                    onResultInterstitialLoad = interstitialAd;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Handle ad dismissed

                            if (mFirebaseAnaytics != null) {
                                bundle.putString("content_type", "interstitial_for_result_laod_dismissed");
                                mFirebaseAnaytics.logEvent("interstitial_for_result_laod_dismissed", bundle);
                            }
                            // Preloads the next result interstitial with the same ID as soon as
                            // this one closes.
                            loadInterstitialForResult(adId);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Handle ad failed to show
                            // The failed ad is dropped and not reloaded here.
                            onResultInterstitialLoad = null;

                            if (mFirebaseAnaytics != null) {
                                bundle.putString("content_type", "interstitial_for_result_failed_to_show");
                                mFirebaseAnaytics.logEvent("interstitial_for_result_failed_to_shshow", bundle);
                            }

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Handle ad shown

                            if (mFirebaseAnaytics != null) {
                                bundle.putString("content_type", "interstitial_for_result_shown");
                                mFirebaseAnaytics.logEvent("interstitial_for_result_shown", bundle);
                            }

                        }
                    });

                }
            });
        }
    }

    /**
     * Loads the language-on-launch interstitial into onLaunchInterstitialLanguage.
     * InterstitialOnLaun is set on load success, load failure or a null id. Dismissal only logs an
     * event and does not reload, so each loadRemotevalues run requests this ad at most once.
     */
    public void loadInterstitialForLanguageonlaunch(String adId) {
        if (mFirebaseAnaytics != null) {
            bundle.putString("content_type", "interstitial_on_launch_lang_requested");
            mFirebaseAnaytics.logEvent("interstitial_launch_lang_requested", bundle);
        }
        if (adId != null) {
            InterstitialAd.load(this, adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Handle the error
                    InterstitialOnLaun = true;
                    if (mFirebaseAnaytics != null) {
                        bundle.putString("content_type", "interstitial_on_launch_lang_failed");
                        mFirebaseAnaytics.logEvent("interstitial_on_launch_lang_failed", bundle);
                    }
                    // The failed load clears the field, but the ready flag is still set above, so
                    // startup continues.
                    onLaunchInterstitialLanguage = null;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                    InterstitialOnLaun = true;
                    // The flag is set before the ad is stored, but both happen in the same
                    // main-thread callback, so checkData cannot observe one without the other.
                    onLaunchInterstitialLanguage = interstitialAd;
                    if (mFirebaseAnaytics != null) {
                        bundle.putString("content_type", "interstitial_on_launch_lang_loaded");
                        mFirebaseAnaytics.logEvent("interstitial_on_launch_lang_loaded", bundle);
                    }
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Handle ad dismissed
                            if (mFirebaseAnaytics != null) {
                                bundle.putString("content_type", "interstitial_on_launch_lang_laod_dismissed");
                                mFirebaseAnaytics.logEvent("interstitial_on_launch_lang_laod_dismissed", bundle);
                            }

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Handle ad failed to show
                            // The failed ad is cleared so it is not offered again.
                            onLaunchInterstitialLanguage = null;
                            if (mFirebaseAnaytics != null) {
                                bundle.putString("content_type", "interstitial_on_launch_lang_failed_to_show");
                                mFirebaseAnaytics.logEvent("interstitial_on_launch_lang_failed_to_shshow", bundle);
                            }

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Handle ad shown
                            if (mFirebaseAnaytics != null) {
                                bundle.putString("content_type", "interstitial_on_launch_lang_shown");
                                mFirebaseAnaytics.logEvent("interstitial_on_launch_lang_shown", bundle);
                            }
                        }
                    });
                }
            });
        } else {
            // A null id marks this gate as satisfied at once.
            InterstitialOnLaun = true;
        }
    }

    /**
     * Loads the interstitial into oncreaLangInterstitialLoad. When the ad cannot be used (load
     * failure, show failure) or has been dismissed, a MainActivity recreate requested through
     * CommonMethods.INSTANCE.pendingRecreate is carried out here. No ready flag is set, and a null
     * id does nothing beyond the analytics event.
     */
    public void loadInterstitialForApp(String adId) {
        if (mFirebaseAnaytics != null) {
            bundle.putString("content_type", "interstitial_cre_lan_style_requested");
            mFirebaseAnaytics.logEvent("interstitial_cre_lan_style_requested", bundle);
        }
        if (adId != null) {
            InterstitialAd.load(this, adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Handle the error
                    if (mFirebaseAnaytics != null) {
                        bundle.putString("content_type", "interstitial_cre_lan_style_failed");
                        mFirebaseAnaytics.logEvent("interstitial_cre_lan_style_failed", bundle);
                    }
                    // Running the pending recreate on load failure keeps MainActivity from waiting
                    // for a dismissal that can no longer come.
                    if (CommonMethods.INSTANCE != null) {
                        if (CommonMethods.INSTANCE.pendingRecreate) {
                            if (MainActivity.getInstance() != null) {
                                // The flag is cleared before recreateTheActivity, so one request
                                // causes exactly one recreate even if more callbacks follow.
                                CommonMethods.INSTANCE.pendingRecreate = false;
                                MainActivity.getInstance().recreateTheActivity();
                            }
                        }

                    }

                    oncreaLangInterstitialLoad = null;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    if (mFirebaseAnaytics != null) {
                        bundle.putString("content_type", "interstitial_cre_lan_style_loaded");
                        mFirebaseAnaytics.logEvent("interstitial_cre_lan_style_loaded", bundle);
                    }
                    oncreaLangInterstitialLoad = interstitialAd;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Handle ad dismissed
                            Log.e("TAG", "The ad was dismissed.");

                            if (mFirebaseAnaytics != null) {
                                bundle.putString("content_type", "interstitial_cre_lan_style_dismissed");
                                mFirebaseAnaytics.logEvent("interstitial_cre_lan_style_dismissed", bundle);
                            }
                            // The next ad is requested with the same id before the pending
                            // recreate is handled.
                            loadInterstitialForApp(adId);
                            if (CommonMethods.INSTANCE != null && CommonMethods.INSTANCE.pendingRecreate) {
                                if (MainActivity.getInstance() != null) {
                                    CommonMethods.INSTANCE.pendingRecreate = false;
                                    MainActivity.getInstance().recreateTheActivity();
                                }
                            }

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Handle ad failed to show
                            Log.e("TAG", "The ad failed to show.");
                            // Cleared so the failed ad is not offered again; it is not reloaded on
                            // this path.
                            oncreaLangInterstitialLoad = null;
                            if (CommonMethods.INSTANCE != null && CommonMethods.INSTANCE.pendingRecreate) {
                                if (MainActivity.getInstance() != null) {
                                    CommonMethods.INSTANCE.pendingRecreate = false;
                                    MainActivity.getInstance().recreateTheActivity();
                                }
                            }
                            if (mFirebaseAnaytics != null) {
                                bundle.putString("content_type", "interstitial_cre_lan_style_failed_to_show");
                                mFirebaseAnaytics.logEvent("interstitial_cre_lan_style_failed_to_shshow", bundle);
                            }

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Handle ad shown
                            Log.e("TAG", "The ad was shown.");

                            if (mFirebaseAnaytics != null) {
                                bundle.putString("content_type", "interstitial_cre_lan_style_shown");
                                mFirebaseAnaytics.logEvent("interstitial_cre_lan_style_shown", bundle);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Reads the raw africanstyle_json_pro_templete resource into a String with the same UTF-8,
     * 1024-char loop as setJsonBackgroundString, closing the stream in finally.
     */
    public String loadTestJsonForAfrica() {
        InputStream inputStream = getResources().openRawResource(R.raw.africanstyle_json_pro_templete);
        Writer writer = null;
        writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = null;
            try {
                reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int n = 0;
            while (true) {
                try {
                    n = reader.read(buffer);
                    if (n == -1) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Appends only the n chars just read, so the last short chunk is not padded with
                // stale buffer contents.
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String jsonString = writer.toString();
        return jsonString;

    }

    /**
     * Same UTF-8 read loop and resource as loadTestJsonForAfrica, returning that resource's full
     * text.
     */
    public String loadTestJsonForAmerica() {

        InputStream inputStream = getResources().openRawResource(R.raw.africanstyle_json_pro_templete);
        Writer writer = null;
        writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = null;
            try {
                reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int n = 0;
            while (true) {
                try {
                    n = reader.read(buffer);
                    if (n == -1) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String jsonString = writer.toString();
        return jsonString;

    }

    /**
     * Same UTF-8 read loop and resource as loadTestJsonForAfrica, returning that resource's full
     * text.
     */
    public String loadTestJsonForChina() {

        InputStream inputStream = getResources().openRawResource(R.raw.africanstyle_json_pro_templete);
        Writer writer = null;
        writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = null;
            try {
                reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int n = 0;
            while (true) {
                try {
                    n = reader.read(buffer);
                    if (n == -1) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String jsonString = writer.toString();
        return jsonString;

    }

    /**
     * Same UTF-8 read loop and resource as loadTestJsonForAfrica, returning that resource's full
     * text.
     */
    public String loadTestJsonForArab() {
        InputStream inputStream = getResources().openRawResource(R.raw.africanstyle_json_pro_templete);
        Writer writer = null;
        writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = null;
            try {
                reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int n = 0;
            while (true) {
                try {
                    n = reader.read(buffer);
                    if (n == -1) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String jsonString = writer.toString();
        return jsonString;

    }

    /**
     * Same UTF-8 read loop and resource as loadTestJsonForAfrica, returning that resource's full
     * text.
     */
    public String loadTestJsonForRussia() {
        InputStream inputStream = getResources().openRawResource(R.raw.africanstyle_json_pro_templete);
        Writer writer = null;
        writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = null;
            try {
                reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int n = 0;
            while (true) {
                try {
                    n = reader.read(buffer);
                    if (n == -1) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String jsonString = writer.toString();
        return jsonString;

    }

    /**
     * Same UTF-8 read loop and resource as loadTestJsonForAfrica, returning that resource's full
     * text.
     */
    public String loadTestJsonForThailand() {
        InputStream inputStream = getResources().openRawResource(R.raw.africanstyle_json_pro_templete);
        Writer writer = null;
        writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = null;
            try {
                reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int n = 0;
            while (true) {
                try {
                    n = reader.read(buffer);
                    if (n == -1) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String jsonString = writer.toString();
        return jsonString;

    }

    /**
     * Same UTF-8 read loop and resource as loadTestJsonForAfrica, returning that resource's full
     * text.
     */
    public String loadTestJsonForKorean() {
        InputStream inputStream = getResources().openRawResource(R.raw.africanstyle_json_pro_templete);
        Writer writer = null;
        writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = null;
            try {
                reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int n = 0;
            while (true) {
                try {
                    n = reader.read(buffer);
                    if (n == -1) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String jsonString = writer.toString();
        return jsonString;

    }


    /**
     * Same UTF-8 read loop and resource as loadTestJsonForAfrica, returning that resource's full
     * text.
     */
    public String loadTestJsonForIndia() {
        InputStream inputStream = getResources().openRawResource(R.raw.africanstyle_json_pro_templete);
        Writer writer = null;

        writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = null;
            try {
                reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int n = 0;
            while (true) {
                try {
                    n = reader.read(buffer);
                    if (n == -1) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String jsonString = writer.toString();
        return jsonString;

    }

    /**
     * Same UTF-8 read loop and resource as loadTestJsonForAfrica, returning that resource's full
     * text.
     */
    public String loadTestJsonForMexican() {
        InputStream inputStream = getResources().openRawResource(R.raw.africanstyle_json_pro_templete);
        Writer writer = null;
        writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = null;
            try {
                reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int n = 0;
            while (true) {
                try {
                    n = reader.read(buffer);
                    if (n == -1) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String jsonString = writer.toString();
        return jsonString;

    }

    /**
     * Same UTF-8 read loop and resource as loadTestJsonForAfrica, returning that resource's full
     * text.
     */
    public String loadTestJsonForGerman() {
        InputStream inputStream = getResources().openRawResource(R.raw.africanstyle_json_pro_templete);
        Writer writer = null;
        writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = null;
            try {
                reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int n = 0;
            while (true) {
                try {
                    n = reader.read(buffer);
                    if (n == -1) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String jsonString = writer.toString();
        return jsonString;

    }

    public void stringConverstion(){

        String moneyString = "1125457,445454545"; // Example value with comma as the decimal separator
        moneyString.replace(",", ".");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns the most recently created Splash, which may already have finished. It is null until
     * the first onCreate.
     */
    public static Splash getInstance() {
        return splashInstance;
    }

    /**
     * Returns true only when an active network exists, reports itself available and is connected.
     * Any exception during the lookup, such as a SecurityException when network-state permission
     * is missing, is printed and yields false.
     */
    public boolean checkInternetConnection() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()) {
                connected = cm.getActiveNetworkInfo().isConnected();
            }
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
        }
        return connected;
    }

    /**
     * Polls the launch gate. Once Remote Config values are active and both InterstitialOnLaun and
     * InterstitialOnStyle are true, it calls isNeedToUpdate; otherwise holdTime re-runs it after 3
     * s. For example, with values active at 0.4 s and the style ad loaded at 4.2 s, the checks at
     * 0 s and 3 s wait and the check at 6 s proceeds. If the connection is gone, no further check
     * is scheduled.
     */
    private void checkData() {

        if (checkInternetConnection()) {
            if (fireBaseValueLoaded) {
                if (isFirstTime) {
                    if (InterstitialOnLaun && InterstitialOnStyle) {
                        isNeedToUpdate();
                    } else {
                        holdTime();
                    }
                } else {
                    if (InterstitialOnStyle && InterstitialOnLaun) {
                        isNeedToUpdate();
                    } else {
                        holdTime();
                    }

                }
            } else {
                holdTime();
            }
        }
    }

    // Re-checks the launch conditions after a short delay
    private void holdTime() {
        // The Handler binds to the calling thread's looper, which is the main thread here, so
        // checkData and the Remote Config callbacks never run at the same time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkData();


            }
        }, 3000);
    }

    /**
     * Compares the built-in version 12 with upgradeAppVersion from Remote Config. For example, a
     * remote value of "13" gives 12 >= 13 false and opens Update, while "12" or lower continues.
     * In both subscription outcomes goToMain runs after 1 s; checkSubcription is still called for
     * its effect on CommonMethods.INSTANCE.
     */
    private void isNeedToUpdate() {

        int version = 12;

        // Integer.parseInt throws NumberFormatException for a value that is not a plain integer.
        if (version >= Integer.parseInt(RemoteConfigValues.getOurRemote().getUpgradeAppVersion())) {
            if (checkSubcription()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        goToMain();

                    }
                }, 1000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        goToMain();

                    }
                }, 1000);

            }
        } else {
            // Finishing here keeps the back button from returning to the splash from Update.
            Intent intent = new Intent(Splash.this, Update.class);
            startActivity(intent);
            finish();
        }
    }

    // The installer package is looked up, but every source is accepted
    private boolean checkIsItInstallFromValidSource() {
        String myApp = getPackageName(); // get the current app
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        String installer = getPackageManager().getInstallerPackageName(myApp);

        return true;
    }

    /**
     * Shows the invalid_source_dowload layout as a centred, full-width dialog on a transparent
     * background, but only while the activity is not finishing. Its ok_close view dismisses the
     * dialog and finishes the splash.
     */
    private void openInvalidUserDialog() {
        if (!isFinishing()) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.invalid_source_dowload);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(true);
            // Checked again just before show, so a dialog is never shown on a finishing activity.
            if (!isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
            TextView okClose = dialog.findViewById(R.id.ok_close);
            okClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The splash finishes whether or not the dialog was still showing.
                    Splash.this.finish();
                }
            });
        }
    }

    /**
     * Decides where a launch goes. A first launch stores isFirstTime=false and opens Language.
     * Later launches read the "body" extra of a notification intent: abort texts open
     * AbortActivity; an " !! Output_Image_Name " body downloads the avatar result and opens
     * Result; an inappropriate-content body opens ResultSE; an "hd_painter is completed
     * successfully" body downloads the smart-edit result and opens ResultSE. Every other case, and
     * every failed lookup or download, falls back to goToMainScreen.
     */
    private void goToMain() {
        Intent intent;

        if (!isFirstTime) {
            Bundle bundle = getIntent().getExtras();
            Intent getIentDetails = getIntent();
            if (getIentDetails != null) {


                Bundle extraduetails = getIentDetails.getExtras();
                // A launch with no extras, such as one from the launcher icon, goes straight to
                // goToMainScreen.
                if (extraduetails != null) {

                    String body = getIentDetails.getStringExtra("body");


                    if (body != null) {

                        // The abort texts are checked first, so a body that also contains a
                        // success marker still opens AbortActivity.
                        if (body.contains("Aborted") || body.contains("hd_painter is failed")) {

                            intent = new Intent(Splash.this, AbortActivity.class);
                            startActivity(intent);
                            Splash.this.finish();


                        } else if (body.contains(" !! Output_Image_Name ")) {

                            // The image id is the trimmed text after the last colon. For example,
                            // "done !! Output_Image_Name : abc123" splits into "done !!
                            // Output_Image_Name " and " abc123", giving "abc123". A body with no
                            // colon yields the whole body.
                            String[] usrArray = body.split(":");
                            int usrArraySize = usrArray.length;
                            String imgNameSuccessId = usrArray[usrArraySize - 1].trim();
                            if (successIds != null) {
                                successIds.add(imgNameSuccessId);
                            }

                            // Each missing or empty avatarService level leads to goToMainScreen,
                            // so the download only starts with a usable prefix.
                            if (RemoteConfigValues.getOurRemote() != null) {

                                if (RemoteConfigValues.getOurRemote().getAvatarService() != null) {
                                    if (!RemoteConfigValues.getOurRemote().getAvatarService().equals("")) {
                                        // The id is appended directly to the avatarService prefix
                                        // with no separator, so the configured prefix must end
                                        // where the id begins.
                                        String avatarUrl = RemoteConfigValues.getOurRemote().getAvatarService() + imgNameSuccessId;



                                        // The download runs on its own thread because Android
                                        // rejects network calls on the main thread. Every outcome
                                        // posts back through runOnUiThread before starting an
                                        // activity.
                                        Thread thread = new Thread(new Runnable() {
                                            public void run() {
                                                URL url = null;
                                                try {
                                                    url = new URL(avatarUrl);
                                                    HttpURLConnection connection = null;
                                                    try {
                                                        connection = (HttpURLConnection) url.openConnection();
                                                        // Only the connect timeout is set, at 5000 ms.
                                                        connection.setConnectTimeout(5000);
                                                        int responseCode = connection.getResponseCode();

                                                        // Any response other than 200 goes to goToMainScreen
                                                        // without reading a body.
                                                        if (responseCode == HttpURLConnection.HTTP_OK) {
                                                            InputStream inputStream = connection.getInputStream();
                                                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                                                            Splash.this.runOnUiThread(new Runnable() {
                                                                public void run() {
                                                                    if (CommonMethods.INSTANCE != null) {
                                                                        // The messaging service is stopped before the result
                                                                        // screen opens.
                                                                        Intent svcIntentUploading = new Intent(Splash.this, MyFirebaseMessagingService.class);
                                                                        Splash.this.stopService(svcIntentUploading);
                                                                        // The decoded image is handed to Result through
                                                                        // CommonMethods.INSTANCE.resultBitmap, and
                                                                        // waitingForResult is cleared so other screens stop
                                                                        // waiting.
                                                                        CommonMethods.INSTANCE.resultBitmap = bitmap;
                                                                        CommonMethods.INSTANCE.waitingForResult = false;

                                                                        Intent intent = new Intent(getApplicationContext(), Result.class);
                                                                        // NEW_TASK is set because the intent is built with
                                                                        // the application context.
                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        intent.putExtra("from", "Splash");
                                                                        Splash.this.startActivity(intent);
                                                                        Splash.this.finish();
                                                                        // The slide transition is applied after
                                                                        // startActivity and finish, which is when
                                                                        // overridePendingTransition takes effect.
                                                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                                    } else {
                                                                        Splash.this.goToMainScreen();
                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            Splash.this.runOnUiThread(new Runnable() {
                                                                public void run() {
                                                                    Splash.this.goToMainScreen();

                                                                }
                                                            });


                                                        }
                                                    } catch (IOException e) {
                                                        // A network failure during connect or read leads to
                                                        // the main screen.
                                                        e.printStackTrace();
                                                        Splash.this.runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                Splash.this.goToMainScreen();
                                                            }
                                                        });
                                                    }
                                                } catch (MalformedURLException e) {
                                                    // A prefix that does not form a valid URL also leads
                                                    // to the main screen.
                                                    e.printStackTrace();
                                                    Splash.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Splash.this.goToMainScreen();
                                                        }
                                                    });
                                                }
                                            }

                                        });
                                        thread.start();


                                    } else {
                                        goToMainScreen();
                                    }

                                } else {
                                    goToMainScreen();

                                }

                            } else {

                                goToMainScreen();

                            }


                        } else {

                            // Reached only when the body has no abort text and no
                            // Output_Image_Name marker.
                            if (body.contains("image contains inappropriate content")) {

                                CommonMethods.INSTANCE.inappropriateContent = true;

                                // The id is taken the same way as in the Output_Image_Name branch:
                                // the trimmed text after the last colon.
                                String[] usrArray = body.split(":");
                                int usrArraySize = usrArray.length;
                                String imgNameSuccessId = usrArray[usrArraySize - 1].trim();
                                if (successIds != null) {
                                    successIds.add(imgNameSuccessId);
                                }

                                Splash.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (CommonMethods.INSTANCE != null) {
                                            Intent svcIntentUploading = new Intent(Splash.this, MyFirebaseMessagingService.class);
                                            Splash.this.stopService(svcIntentUploading);
                                            CommonMethods.INSTANCE.waitingForResult = false;
                                            // No image is downloaded for this case; ResultSE opens
                                            // with only the "resultfrom" extra and the
                                            // inappropriateContent flag set above.
                                            Intent intent = new Intent(getApplicationContext(), ResultSE.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("resultfrom", "Splash");
                                            Splash.this.startActivity(intent);
                                            Splash.this.finish();
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                        } else {
                                            Splash.this.goToMainScreen();
                                        }
                                    }
                                });

                            } else {

                                // The smart-edit success marker is tested last, so it only matches
                                // bodies without the earlier markers.
                                if (body.contains("hd_painter is completed successfully")) {

                                    String[] usrArray = body.split(":");
                                    int usrArraySize = usrArray.length;
                                    String imgNameSuccessId = usrArray[usrArraySize - 1].trim();
                                    if (successIds != null) {
                                        successIds.add(imgNameSuccessId);
                                    }

                                    if (RemoteConfigValues.getOurRemote() != null) {

                                        if (RemoteConfigValues.getOurRemote().getSmartEditResultUrl() != null) {
                                            if (!RemoteConfigValues.getOurRemote().getSmartEditResultUrl().equals("")) {
                                                // Built the same way as the avatar URL, from the
                                                // smartEditResultUrl prefix and the extracted id
                                                // with no separator.
                                                String resultUrl = RemoteConfigValues.getOurRemote().getSmartEditResultUrl() + imgNameSuccessId;


                                                Thread thread = new Thread(new Runnable() {
                                                    public void run() {
                                                        URL url = null;
                                                        try {
                                                            url = new URL(resultUrl);
                                                            HttpURLConnection connection = null;
                                                            try {
                                                                connection = (HttpURLConnection) url.openConnection();
                                                                connection.setConnectTimeout(5000);
                                                                int responseCode = connection.getResponseCode();

                                                                if (responseCode == HttpURLConnection.HTTP_OK) {
                                                                    InputStream inputStream = connection.getInputStream();
                                                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                                                                    Splash.this.runOnUiThread(new Runnable() {
                                                                        public void run() {
                                                                            if (CommonMethods.INSTANCE != null) {
                                                                                Intent svcIntentUploading = new Intent(Splash.this, MyFirebaseMessagingService.class);
                                                                                Splash.this.stopService(svcIntentUploading);
                                                                                // The smart-edit image goes into
                                                                                // CommonMethods.INSTANCE.bitmap, not resultBitmap,
                                                                                // which is the field the avatar branch fills for
                                                                                // Result.
                                                                                CommonMethods.INSTANCE.bitmap = bitmap;
                                                                                CommonMethods.INSTANCE.waitingForResult = false;
                                                                                Intent intent = new Intent(getApplicationContext(), ResultSE.class);
                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                intent.putExtra("resultfrom", "Splash");
                                                                                Splash.this.startActivity(intent);
                                                                                Splash.this.finish();
                                                                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                                                            } else {
                                                                                Splash.this.goToMainScreen();
                                                                            }
                                                                        }
                                                                    });
                                                                } else {
                                                                    Splash.this.runOnUiThread(new Runnable() {
                                                                        public void run() {
                                                                            Splash.this.goToMainScreen();
                                                                        }
                                                                    });


                                                                }
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                                Splash.this.runOnUiThread(new Runnable() {
                                                                    public void run() {
                                                                        Splash.this.goToMainScreen();
                                                                    }
                                                                });
                                                            }
                                                        } catch (MalformedURLException e) {
                                                            e.printStackTrace();
                                                            Splash.this.runOnUiThread(new Runnable() {
                                                                public void run() {
                                                                    Splash.this.goToMainScreen();
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                                thread.start();

                                            } else {

                                                goToMainScreen();
                                            }
                                        } else {

                                            goToMainScreen();
                                        }
                                    } else {

                                        goToMainScreen();
                                    }

                                } else {

                                    // Any other notification body opens the normal next screen.
                                    goToMainScreen();
                                }
                            }
                        }
                    } else {

                        goToMainScreen();
                    }
                } else {

                    goToMainScreen();

                }

            } else {

                goToMainScreen();

            }

        } else {
            // apply writes asynchronously, but the in-memory preferences already return false, so
            // a quick relaunch does not repeat the first-launch path.
            editor.putBoolean("isFirstTime", false);
            editor.apply();
            // The first launch goes to language selection with "from" set to "Splash".
            intent = new Intent(Splash.this, Language.class);
            intent.putExtra("from", "Splash");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Premium users go straight to MainActivity. Others go to PremiumScreen when
     * showPremiumAfterSplashFlag is set, and to MainActivity when it is not set or when
     * RemoteConfigValues.getOurRemote() is null.
     */
    private void goToMainScreen() {
        Intent intent;
        if (checkSubcription()) {
            intent = new Intent(Splash.this, MainActivity.class);
            intent.putExtra("from", "Splash");
            startActivity(intent);

        } else {
            if (RemoteConfigValues.getOurRemote() != null) {
                if (RemoteConfigValues.getOurRemote().isShowPremiumAfterSplashFlag()) {
                    Intent mIntent = new Intent(Splash.this, PremiumScreen.class);
                    mIntent.putExtra("from", "Splash");
                    mIntent.putExtra("pro_from", "Splash");
                    startActivity(mIntent);

                } else {

                    intent = new Intent(Splash.this, MainActivity.class);
                    intent.putExtra("from", "Splash");
                    startActivity(intent);

                }

            } else {
                intent = new Intent(Splash.this, MainActivity.class);
                intent.putExtra("from", "Splash");
                startActivity(intent);
            }


        }
        // Finishing in every branch keeps the back button from returning to the splash.
        finish();

    }

    /**
     * Starts the billing connection if one exists, then reads GO_PREMIUM from "Photo_Suit_S_Pref"
     * with a default of false. A premium result sets InterstitialOnLaun, calls disableAllAds and
     * records premium on CommonMethods.INSTANCE. The return value is whatever the preference holds
     * at the moment of the read.
     */
    public boolean checkSubcription() {

        if (billingSubscription != null) {
            billingSubscription.startBillingConnection(Splash.this);
        }

        sharedPrefer = getSharedPreferences("Photo_Suit_S_Pref", MODE_PRIVATE);
        subscribed = sharedPrefer.getBoolean("GO_PREMIUM", false);

        if (subscribed) {
            InterstitialOnLaun = true;
            // Ads are turned off for premium users before any screen after the splash runs.
            CommonMethods.INSTANCE.disableAllAds();
            CommonMethods.INSTANCE.premium = subscribed;
        } else {
            CommonMethods.INSTANCE.premium = subscribed;
        }

        return subscribed;
    }

    /**
     * Same billing start and GO_PREMIUM read as checkSubcription, but with no effect on ad flags
     * or CommonMethods.INSTANCE, which lets the Remote Config callback decide whether to request
     * ads.
     */
    public boolean checkIAP() {

        if (billingSubscription != null) {
            billingSubscription.startBillingConnection(Splash.this);
        }
        sharedPrefer = getSharedPreferences("Photo_Suit_S_Pref", MODE_PRIVATE);
        return sharedPrefer.getBoolean("GO_PREMIUM", false);
    }

    /**
     * Run from the single-thread executor started in onCreate. The empty completion callback means
     * nothing waits for it.
     */
    private void initializeMobileAds() {

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {

        });

    }

    /**
     * Fetches Remote Config and, in the activate callback, copies every value into
     * RemoteConfigValues, requests ads for non-premium users, stores style JSON in "AppJson_Pref"
     * and parses the service endpoints. checkData and checkSubcription run right after the fetch
     * is started, before the callbacks, so polling begins at once.
     */
    private void loadRemotevalues() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();

        remoteConfig.setConfigSettingsAsync(configSettings);

        //set default values via XML
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        //fetch remote Config

        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Activation runs whether or not the fetch succeeded: after a failed fetch (a
                // flaky network, a throttled fetch) the last activated values or the XML defaults
                // are copied, so fireBaseValueLoaded is set and the splash moves on.

                    remoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            // Play services Task listeners without an executor run on the main
                            // thread, as do checkData's Handler posts, so checkData cannot see
                            // this flag before the rest of this callback has finished.
                            fireBaseValueLoaded = true;

                            // Read by isNeedToUpdate, which parses it as an integer.
                            RemoteConfigValues.getOurRemote().setUpgradeAppVersion(remoteConfig.getString("upgradeAppVersion"));

                            RemoteConfigValues.getOurRemote().setEnableRewardAfter(remoteConfig.getString("enableRewardAfter"));

                            RemoteConfigValues.getOurRemote().setBannerADId(remoteConfig.getString("ad_banner"));
                            RemoteConfigValues.getOurRemote().setNativeAdId(remoteConfig.getString("ad_native"));
                            RemoteConfigValues.getOurRemote().setInterstitialAdId(remoteConfig.getString("ad_interstitial"));
                            RemoteConfigValues.getOurRemote().setRewardAdID(remoteConfig.getString("ad_reward"));
                            RemoteConfigValues.getOurRemote().setAppopenAdID(remoteConfig.getString("ad_appopen"));
                            RemoteConfigValues.getOurRemote().setStyleSelectionInterstitialAdId(remoteConfig.getString("ad_interstitial_onStyleSelection"));
                            RemoteConfigValues.getOurRemote().setOnResultInterstitialAdId(remoteConfig.getString("ad_interstitial_onResult"));
                            RemoteConfigValues.getOurRemote().setInterstitialADCLS(remoteConfig.getString("Interstitial_creations_lang"));

                            // Non-premium users request all four interstitials and the home native
                            // ad. Premium users request none, and both ready flags are set
                            // directly, so checkData does not wait for ads.
                            if (!checkIAP()) {
                                loadInterstitialForLanguageonlaunch(RemoteConfigValues.getOurRemote().getInterstitialAdId());
                                loadInterstitialForResult(RemoteConfigValues.getOurRemote().getOnResultInterstitialAdId());
                                loadInterstitial(RemoteConfigValues.getOurRemote().getStyleSelectionInterstitialAdId());
                                loadInterstitialForApp(RemoteConfigValues.getOurRemote().getInterstitialADCLS());
                                preLoadNativeAdForHome(Splash.this);
                            } else {

                                InterstitialOnLaun = true;
                                InterstitialOnStyle = true;
                            }

                            // Each flag comes from the activated values, or from the XML defaults
                            // when a key has no remote value, and replaces what
                            // assignDefaultValues set.
                            RemoteConfigValues.getOurRemote().setShowBannerAdFlag(remoteConfig.getBoolean("showBannerAdFlag"));
                            RemoteConfigValues.getOurRemote().setShowBannerAdTryThisFlag(remoteConfig.getBoolean("showBannerAdTryThisFlag"));
                            RemoteConfigValues.getOurRemote().setShowBannerAdPreviewFlag(remoteConfig.getBoolean("showBannerAdPreviewFlag"));

                            RemoteConfigValues.getOurRemote().setEnableGPUserverFlag(remoteConfig.getBoolean("enableGPUserverFlag"));

                            RemoteConfigValues.getOurRemote().setShowInterstitialAdFlag(remoteConfig.getBoolean("showInterstitialAdFlag"));
                            RemoteConfigValues.getOurRemote().setShowInterstitialOnLaunchFlag(remoteConfig.getBoolean("showInterstitialOnLaunchFlag"));
                            RemoteConfigValues.getOurRemote().setShowInterstitialOnSaveFlag(remoteConfig.getBoolean("showInterstitialOnSaveFlag"));
                            RemoteConfigValues.getOurRemote().setShowInterstitialOnSaveFromEditFlag(remoteConfig.getBoolean("showInterstitialOnSaveFromEditFlag"));
                            RemoteConfigValues.getOurRemote().setShowInterstitialSelctedImageFlag(remoteConfig.getBoolean("showInterstitialSelctedImageFlag"));
                            RemoteConfigValues.getOurRemote().setShowInterstitialOnResultFlag(remoteConfig.getBoolean("showInterstitialOnResultFlag"));
                            RemoteConfigValues.getOurRemote().setShowInterstitialOnSelectionFlag(remoteConfig.getBoolean("showInterstitialOnSelectionFlag"));
                            RemoteConfigValues.getOurRemote().setShowInterstitialLanguageOnLaunchFlag(remoteConfig.getBoolean("showInterstitialLanguageOnLaunchFlag"));
                            RemoteConfigValues.getOurRemote().setShowInterstitialOnRemoveBgFlag(remoteConfig.getBoolean("showInterstitialOnRemoveBgFlag"));
                            RemoteConfigValues.getOurRemote().setShowInterstitialOnApplyBgFlag(remoteConfig.getBoolean("showInterstitialOnApplyBgFlag"));
                            RemoteConfigValues.getOurRemote().setShowInterstitialMainToLangFlag(remoteConfig.getBoolean("showInterstitialMainToLangFlag"));
                            RemoteConfigValues.getOurRemote().setShowInterstitialOnCreationsFlag(remoteConfig.getBoolean("showInterstitialOnCreationsFlag"));
                            RemoteConfigValues.getOurRemote().setShowInterstitialOnClickOtherStylesFlag(remoteConfig.getBoolean("showInterstitialOnClickOtherStylesFlag"));

                            RemoteConfigValues.getOurRemote().setShowNativeAdOnLanguageFlag(remoteConfig.getBoolean("showNativeAdOnLanguageFlag"));
                            RemoteConfigValues.getOurRemote().setShowNativeAdInsideRecylerviewFlag(remoteConfig.getBoolean("showNativeAdInsideRecylerviewFlag"));
                            RemoteConfigValues.getOurRemote().setShowNativeAdFlag(remoteConfig.getBoolean("showNativeAdFlag"));
                            RemoteConfigValues.getOurRemote().setShowNativeAdOnMainScreenFlag(remoteConfig.getBoolean("showNativeAdOnMainScreenFlag"));
                            RemoteConfigValues.getOurRemote().setShowNativeAdOnSaveScreenFlag(remoteConfig.getBoolean("showNativeAdOnSaveScreenFlag"));
                            RemoteConfigValues.getOurRemote().setShowNativeAdOnDialogFlag(remoteConfig.getBoolean("showNativeAdOnDialogFlag"));
                            RemoteConfigValues.getOurRemote().setShowNativeAdOnHomeScreenTopFlag(remoteConfig.getBoolean("showNativeAdOnHomeScreenTopFlag"));

                            RemoteConfigValues.getOurRemote().setShowRewardAdFlag(remoteConfig.getBoolean("showRewardAdFlag"));

                            RemoteConfigValues.getOurRemote().setShowRewardAdApplyFilterFlag(remoteConfig.getBoolean("showRewardAdApplyFilterFlag"));
                            RemoteConfigValues.getOurRemote().setShowRewardAdWaterMarkFlag(remoteConfig.getBoolean("showRewardAdWaterMarkFlag"));

                            RemoteConfigValues.getOurRemote().setShowWatermarkFlag(remoteConfig.getBoolean("showWatermarkFlag"));
                            RemoteConfigValues.getOurRemote().setPremiumForNoWaterMarkFlag(remoteConfig.getBoolean("premiumForNoWaterMarkFlag"));
                            // goToMainScreen reads this flag to choose between PremiumScreen and
                            // MainActivity.
                            RemoteConfigValues.getOurRemote().setShowPremiumAfterSplashFlag(remoteConfig.getBoolean("showPremiumAfterSplashFag"));
                            RemoteConfigValues.getOurRemote().setEnableIAPFlag(remoteConfig.getBoolean("enableIAPFlag"));


                            RemoteConfigValues.getOurRemote().setShowNativeAdOnGalDialogFlag(remoteConfig.getBoolean("showNativeAdOnGalDialogFlag"));
                            RemoteConfigValues.getOurRemote().setShowNativeAdOnProcessingFlag(remoteConfig.getBoolean("showNativeAdOnProcessingFlag"));
                            RemoteConfigValues.getOurRemote().setShowNativeAdOnResultExitFlag(remoteConfig.getBoolean("showNativeAdOnResultExitFlag"));
                            RemoteConfigValues.getOurRemote().setShowNativeAdOnSelScreenFlag(remoteConfig.getBoolean("showNativeAdOnSelScreenFlag"));
                            RemoteConfigValues.getOurRemote().setCheckForAppcheckValidationFlag(remoteConfig.getBoolean("enableAppcheck"));
                            RemoteConfigValues.getOurRemote().setCheckForAppcheckValidationFlag(false);

                            RemoteConfigValues.getOurRemote().setEnableStylesFlag(remoteConfig.getBoolean("enableStylesFlag"));

                            RemoteConfigValues.getOurRemote().setEnableProScreenAfterResultFlag(remoteConfig.getBoolean("enableProScreenAfterResult"));

                            RemoteConfigValues.getOurRemote().setEnableLangTutorialFlag(remoteConfig.getBoolean("enableLangTutorialFlag"));

                            RemoteConfigValues.getOurRemote().setCheckWithFaceIDStringKeyFlag(remoteConfig.getBoolean("checkWithFaceIDStringKeyFlag"));
                            RemoteConfigValues.getOurRemote().setShowBannerAdMain(remoteConfig.getBoolean("showBannerAdMain"));
                            RemoteConfigValues.getOurRemote().setDefaultAppcheck(remoteConfig.getString("defaultAppcheck"));
                            RemoteConfigValues.getOurRemote().setDefaultfcmToken(remoteConfig.getString("defaultfcmToken"));
                            RemoteConfigValues.getOurRemote().setSmartEditEnable(remoteConfig.getBoolean("smartEditEnable"));
                            RemoteConfigValues.getOurRemote().setInAppGalleryInterstitial(remoteConfig.getBoolean("inAppGalleryInterstitial"));
                            RemoteConfigValues.getOurRemote().setSmartEditScreenInterstitial(remoteConfig.getBoolean("smartEditScreenInterstitial"));
                            RemoteConfigValues.getOurRemote().setSmartEditResultInterstitial(remoteConfig.getBoolean("smartEditResultInterstitial"));
                            RemoteConfigValues.getOurRemote().setSmartEditMainUrl(remoteConfig.getString("smartEditMainUrl"));
                            RemoteConfigValues.getOurRemote().setSmartEditResultUrl(remoteConfig.getString("smartEditResultUrl"));

                            // The long values are narrowed to int; a value such as 15000 keeps its
                            // value.
                            int limitCount = (int) remoteConfig.getLong("userDailyLimitCount");
                            RemoteConfigValues.getOurRemote().setUserDailyLimitCount(limitCount);

                            int stylesCount = (int) remoteConfig.getLong("stylesDialogShowCount");
                            RemoteConfigValues.getOurRemote().setStylesDialogShowCount(stylesCount);

                            int ratingCount = (int) remoteConfig.getLong("ratingDialogShowCount");
                            RemoteConfigValues.getOurRemote().setRatingDialogShowCount(ratingCount);

                            int apiDelayTime = (int) remoteConfig.getLong("apiDelayTimeOut");
                            RemoteConfigValues.getOurRemote().setApiDelayTimeOut(apiDelayTime);

                            int showAdonBGApplyCount = (int) remoteConfig.getLong("showAdonBGApplyCount");
                            RemoteConfigValues.getOurRemote().setShowAdonBGApplyCount(showAdonBGApplyCount);

                            // Set again after all values are copied; checkData reads the same
                            // field.
                            fireBaseValueLoaded = true;

                            // Called after defaultAppcheck and defaultfcmToken are stored above,
                            // because its fallback paths read those values.
                            getAPPCheckTokenHere();

                            RemoteConfigValues.getOurRemote().setEnableProTempleteJsonFlag(remoteConfig.getBoolean("activateProTempeleteJsonsFlag"));

                            // One editor is shared by both style branches; each apply writes what
                            // has been put so far.
                            SharedPreferences.Editor editorAppVer = getSharedPreferences("AppJson_Pref", Context.MODE_PRIVATE).edit();

                            String appJson = remoteConfig.getString("appJson");

                            // The style branch is chosen from the same flag stored above. Each
                            // branch first stores a style name, then looks up that name as a
                            // second Remote Config key to get the style JSON.
                            if (remoteConfig.getBoolean("activateProTempeleteJsonsFlag")) {
                                String defaultStyle = remoteConfig.getString("protempleteAppStyle");
                                editorAppVer.putString("currentAppStyle", defaultStyle);
                                editorAppVer.apply();

                                if (mFirebaseAnaytics != null) {
                                    bundle.putString("content_type", "Default_onlaunch_style");
                                    mFirebaseAnaytics.logEvent(StringHelper.concat("Default_onlaunch_style", defaultStyle), bundle);

                                }

                                // For example, if protempleteAppStyle is
                                // "africanstyle_json_pro_templete", the JSON is read from the key
                                // of that name.
                                String jsonStyle = remoteConfig.getString(defaultStyle);
                                // The stickers and backgrounds JSON are taken from raw resources,
                                // not from Remote Config, and are stored only in this branch.
                                editorAppVer.putString("stickersJsonData", setJsonForStickers());
                                editorAppVer.putString("backgroundsJsonData", setJsonBackgroundString());
                                editorAppVer.apply();

                                // The region JSON strings are written only when the chosen style
                                // JSON is non-empty; otherwise earlier stored values stay.
                                if (jsonStyle != null) {
                                    if (!jsonStyle.isEmpty()) {

                                        editorAppVer.putString("jsonStrings", jsonStyle);

                                        String mexicanStyleJson = remoteConfig.getString("mexicanstyle_json_pro_templete");
                                        editorAppVer.putString("MexicanStyleJson", mexicanStyleJson);

                                        String chineseStyleJson = remoteConfig.getString("chinesestyle_json_pro_templete");
                                        editorAppVer.putString("ChineseStyleJson", chineseStyleJson);

                                        String indianStyleJson = remoteConfig.getString("indianstyle_json_pro_templete");
                                        editorAppVer.putString("IndianStyleJson", indianStyleJson);

                                        String arabianStyleJson = remoteConfig.getString("arabianstyles_json_pro_templete");
                                        editorAppVer.putString("ArabianStyleJson", arabianStyleJson);

                                        String germanStyleJson = remoteConfig.getString("germanstyle_json_pro_templete");
                                        editorAppVer.putString("GermanStyleJson", germanStyleJson);

                                        String africanStyleJson = remoteConfig.getString("africanstyle_json_pro_templete");
                                        editorAppVer.putString("AfricanStyleJson", africanStyleJson);

                                        String russianStyleJson = remoteConfig.getString("russianstyle_json_pro_templete");
                                        editorAppVer.putString("RussianStyleJson", russianStyleJson);

                                        String thaiwanStyleJson = remoteConfig.getString("thailandstyle_json_pro_templete");
                                        editorAppVer.putString("ThaiwanStyleJson", thaiwanStyleJson);

                                        String koreanStyleJson = remoteConfig.getString("korenstyle_json_pro_templete");
                                        editorAppVer.putString("KoreanStyleJson", koreanStyleJson);

                                        String americanStyleJson = remoteConfig.getString("americanstyle_json_pro_templete");
                                        editorAppVer.putString("AmericanStyleJson", americanStyleJson);
                                        editorAppVer.apply();

                                    }
                                }


                            } else {
                                // Without pro templates, the style name comes from appStyle and
                                // the region JSON from keys such as MexicanStyleJson.
                                String defaultStyle = remoteConfig.getString("appStyle");
                                editorAppVer.putString("currentAppStyle", defaultStyle);
                                editorAppVer.apply();

                                if (mFirebaseAnaytics != null) {
                                    bundle.putString("content_type", "Default_onlaunch_style");
                                    mFirebaseAnaytics.logEvent(StringHelper.concat("Default_onlaunch_style", defaultStyle), bundle);

                                }

                                // The style name read just above is itself used as the Remote
                                // Config key for the style JSON.
                                String jsonStyle = remoteConfig.getString(defaultStyle);
                                if (jsonStyle != null) {


                                    if (!jsonStyle.isEmpty()) {

                                        editorAppVer.putString("jsonStrings", jsonStyle);

                                        String mexicanStyleJson = remoteConfig.getString("MexicanStyleJson");
                                        editorAppVer.putString("MexicanStyleJson", mexicanStyleJson);

                                        String chineseStyleJson = remoteConfig.getString("ChineseStyleJson");
                                        editorAppVer.putString("ChineseStyleJson", chineseStyleJson);

                                        String indianStyleJson = remoteConfig.getString("IndianJStyleson");
                                        editorAppVer.putString("IndianStyleJson", indianStyleJson);

                                        String arabianStyleJson = remoteConfig.getString("ArabianStyleJson");
                                        editorAppVer.putString("ArabianStyleJson", arabianStyleJson);

                                        String germanStyleJson = remoteConfig.getString("GermanStyleJson");
                                        editorAppVer.putString("GermanStyleJson", germanStyleJson);

                                        String africanStyleJson = remoteConfig.getString("AfricanStyleJson");
                                        editorAppVer.putString("AfricanStyleJson", africanStyleJson);

                                        String russianStyleJson = remoteConfig.getString("RussianStyleJson");
                                        editorAppVer.putString("RussianStyleJson", russianStyleJson);

                                        String thaiwanStyleJson = remoteConfig.getString("ThaiwanStyleJson");
                                        editorAppVer.putString("ThaiwanStyleJson", thaiwanStyleJson);

                                        String koreanStyleJson = remoteConfig.getString("KoreanStyleJson");
                                        editorAppVer.putString("KoreanStyleJson", koreanStyleJson);

                                        String americanStyleJson = remoteConfig.getString("AmericanStyleJson");
                                        editorAppVer.putString("AmericanStyleJson", americanStyleJson);

                                        editorAppVer.apply();
                                    }
                                }
                            }

                            // Both strings are parsed in one try block, so an invalid ServiceJson
                            // also skips GPUServices and neither endpoint set is assigned.
                            String serviceValues = remoteConfig.getString("ServiceJson");
                            String gpuService = remoteConfig.getString("GPUServices");

                            JSONObject jsonObject = null;
                            JSONObject gpuGson = null;
                            try {
                                jsonObject = new JSONObject(serviceValues);
                                gpuGson = new JSONObject(gpuService);
                                assignAPIsValuesRemote(jsonObject, "remote");
                                assignGPUAPIsValuesRemote(gpuGson, "remote");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });

            }
        });
        // The first check runs before the fetch can finish, so it normally falls to holdTime and
        // starts the 3-second polling.
        checkData();
        checkSubcription();
    }

    /**
     * Stores the Remote Config default App Check token first, so a token exists even before or
     * without a successful request. It then asks Play Integrity for a fresh App Check token and
     * requests the FCM registration token, each result replacing the value in
     * CommonMethods.INSTANCE when usable.
     */
    private void getAPPCheckTokenHere() {
        if (RemoteConfigValues.getOurRemote() != null) {
            if (RemoteConfigValues.getOurRemote().getDefaultAppcheck() != null) {
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.INSTANCE.appCheckToken = RemoteConfigValues.getOurRemote().getDefaultAppcheck();
                }
            }
        }

        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        // The Play Integrity provider must be installed before the token request, or the request
        // would use whatever provider was installed before.
        firebaseAppCheck.installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance());
        // forceRefresh=true asks for a new token instead of a cached one.
        firebaseAppCheck.getAppCheckToken(true).addOnCompleteListener(task -> onAppCheckTokenComplete(task));

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed FCM task leaves fcmToken unchanged; only a successful task with
                        // a null result falls back to defaultfcmToken.
                        if (task.isSuccessful()) {
                            // Get new FCM registration token

                            String token = task.getResult();

                            if (token != null) {

                                if (mFirebaseAnaytics != null) {
                                    bundle.putString("content_type", "fcmSuccessfull");
                                    mFirebaseAnaytics.logEvent("fcmSuccessfull", bundle);

                                }

                                if (CommonMethods.INSTANCE != null) {
                                    CommonMethods.INSTANCE.fcmToken = token;
                                }
                            } else {

                                if (mFirebaseAnaytics != null) {
                                    bundle.putString("content_type", "fcmFailed");
                                    mFirebaseAnaytics.logEvent("fcmFailed", bundle);

                                }

                                // The Remote Config default FCM token is used only when the task
                                // succeeded but returned no token.
                                if (RemoteConfigValues.getOurRemote() != null) {
                                    if (RemoteConfigValues.getOurRemote().getDefaultfcmToken() != null) {
                                        if (CommonMethods.INSTANCE != null) {
                                            CommonMethods.INSTANCE.fcmToken = RemoteConfigValues.getOurRemote().getDefaultfcmToken();
                                        }
                                    }
                                }


                            }
                        }
                    }
                });
    }

    /**
     * On success with a non-null token, replaces the default App Check token stored by
     * getAPPCheckTokenHere. On failure, logs appCheckFailed and re-applies defaultAppcheck.
     */
    private void onAppCheckTokenComplete(Task<AppCheckToken> task) {
        if (task.isSuccessful()) {
            String token = task.getResult().getToken();
            if (token != null) {
                if (CommonMethods.INSTANCE != null) {
                    if (mFirebaseAnaytics != null) {
                        bundle.putString("content_type", "appCheckSuccessfull");
                        mFirebaseAnaytics.logEvent("appCheckSuccessfull", bundle);
                    }
                    // The token is stored only when CommonMethods.INSTANCE exists; the success
                    // event is logged in that case too.
                    CommonMethods.INSTANCE.appCheckToken = token;
                }
            }
        } else {
            if (mFirebaseAnaytics != null) {
                bundle.putString("content_type", "appCheckFailed");
                mFirebaseAnaytics.logEvent("appCheckFailed", bundle);
            }
            Exception exception = task.getException();
            if (exception != null) {
                exception.getMessage();
            }
            // Fall back to the token configured in Remote Config
            if (RemoteConfigValues.getOurRemote() != null) {
                if (RemoteConfigValues.getOurRemote().getDefaultAppcheck() != null) {
                    if (CommonMethods.INSTANCE != null) {
                        CommonMethods.INSTANCE.appCheckToken = RemoteConfigValues.getOurRemote().getDefaultAppcheck();
                    }
                }
            }
        }
    }

    /**
     * JSONObject.getString throws when a key is missing, and both keys share one try block, so a
     * missing avatarService also leaves faceidService unset. The avatarService prefix is what
     * goToMain appends image ids to.
     */
    private void assignAPIsValuesRemote(JSONObject jsonObject, String from) {
        try {
            RemoteConfigValues.getOurRemote().setAvatarService(jsonObject.getString("avatarService"));
            RemoteConfigValues.getOurRemote().setFaceIdService(jsonObject.getString("faceidService"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as assignAPIsValuesRemote: a missing gpuIDServicepath also skips
     * gpuAvatharServicePath.
     */
    private void assignGPUAPIsValuesRemote(JSONObject jsonObject, String from) {
        try {

            RemoteConfigValues.getOurRemote().setGpuIDServicepath(jsonObject.getString("gpuIDServicepath"));
            RemoteConfigValues.getOurRemote().setGpuAvatharServicePath(jsonObject.getString("gpuAvatharServicePath"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds RemoteConfigValues with fixed defaults, then starts the Remote Config fetch. Values
     * that loadRemotevalues also reads are replaced when activation completes. Ones it never
     * reads, such as the clothing counts, ShowInterstitialOnExitFlag and UserIsPremium, keep these
     * defaults.
     */
    private void assignDefaultValues() {

        RemoteConfigValues.getOurRemote().setUpgradeAppVersion("1");

        RemoteConfigValues.getOurRemote().setShowBannerAdFlag(false);
        RemoteConfigValues.getOurRemote().setShowBannerAdMain(false);
        RemoteConfigValues.getOurRemote().setShowBannerAdTryThisFlag(true);
        RemoteConfigValues.getOurRemote().setShowBannerAdPreviewFlag(true);
        RemoteConfigValues.getOurRemote().setEnableGPUserverFlag(true);


        RemoteConfigValues.getOurRemote().setShowInterstitialAdFlag(false);
        RemoteConfigValues.getOurRemote().setShowInterstitialOnLaunchFlag(false);
        RemoteConfigValues.getOurRemote().setShowInterstitialOnSaveFlag(false);
        RemoteConfigValues.getOurRemote().setShowInterstitialOnExitFlag(false);
        RemoteConfigValues.getOurRemote().setShowInterstitialSelctedImageFlag(false);
        RemoteConfigValues.getOurRemote().setShowInterstitialOnResultFlag(false);
        RemoteConfigValues.getOurRemote().setShowInterstitialLanguageOnLaunchFlag(false);
        RemoteConfigValues.getOurRemote().setShowInterstitialOnSelectionFlag(false);
        RemoteConfigValues.getOurRemote().setShowInterstitialOnSaveFromEditFlag(false);

        RemoteConfigValues.getOurRemote().setShowInterstitialMainToLangFlag(false);
        RemoteConfigValues.getOurRemote().setShowInterstitialOnCreationsFlag(false);
        RemoteConfigValues.getOurRemote().setShowInterstitialOnClickOtherStylesFlag(false);
        RemoteConfigValues.getOurRemote().setShowInterstitialOnRemoveBgFlag(false);
        RemoteConfigValues.getOurRemote().setShowInterstitialOnApplyBgFlag(false);


        RemoteConfigValues.getOurRemote().setShowNativeAdFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnMainScreenFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnSaveScreenFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnDialogFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnGalDialogFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnProcessingFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnResultExitFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnSelScreenFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnLanguageFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnHomeScreenTopFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdInsideRecylerviewFlag(false);

        RemoteConfigValues.getOurRemote().setShowRewardAdFlag(false);
        RemoteConfigValues.getOurRemote().setShowRewardAdApplyFilterFlag(false);
        RemoteConfigValues.getOurRemote().setShowRewardAdWaterMarkFlag(false);

        RemoteConfigValues.getOurRemote().setShowWatermarkFlag(false);
        RemoteConfigValues.getOurRemote().setPremiumForNoWaterMarkFlag(false);

        RemoteConfigValues.getOurRemote().setShowPremiumAfterSplashFlag(false);

        RemoteConfigValues.getOurRemote().setEnableIAPFlag(false);


        RemoteConfigValues.getOurRemote().setEnableProScreenAfterResultFlag(false);

        RemoteConfigValues.getOurRemote().setUserIsPremium(false);


        RemoteConfigValues.getOurRemote().setEnableLangTutorialFlag(false);
        RemoteConfigValues.getOurRemote().setEnableProTempleteJsonFlag(false);
        RemoteConfigValues.getOurRemote().setCheckWithFaceIDStringKeyFlag(false);
        // A delay of 15000, replaced by apiDelayTimeOut once Remote Config activates.
        RemoteConfigValues.getOurRemote().setApiDelayTimeOut(15000);
        RemoteConfigValues.getOurRemote().setStylesDialogShowCount(5);

        RemoteConfigValues.getOurRemote().setRatingDialogShowCount(2);

        RemoteConfigValues.getOurRemote().setUserDailyLimitCount(5);

        RemoteConfigValues.getOurRemote().setTraditionalCount(20);
        RemoteConfigValues.getOurRemote().setCasualCount(20);
        RemoteConfigValues.getOurRemote().setFormalCount(20);
        RemoteConfigValues.getOurRemote().settShirtCount(20);
        RemoteConfigValues.getOurRemote().setJacketCount(20);

        RemoteConfigValues.getOurRemote().setShowAdonBGApplyCount(5);

        RemoteConfigValues.getOurRemote().setCheckForAppcheckValidationFlag(false);


        // The fetch starts only after the defaults are in place, so any screen reading
        // RemoteConfigValues during the fetch sees these values.
        loadRemotevalues();

    }

    /**
     * A consent update error still seeds defaults and starts the fetch, so startup continues
     * without consent information.
     */
    private void onConsentFormError(FormError formError) {
        assignDefaultValues();
    }

    /**
     * Assigned in onCreate before the consent update request and used only for that request.
     */
    private ConsentInformation consentInformation;

    /**
     * Shows the consent form only if the platform says one is required. The callback runs after
     * the form closes, or at once when none is needed, with formError null on success.
     */
    private void loadConsentForm() {

        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                this,
                formError -> {
                    if (formError != null) {
                        String.format("%s: %s", formError.getErrorCode(), formError.getMessage());
                    }
                    // Defaults and the fetch start whether or not the form produced an error.
                    assignDefaultValues();
                }
        );
    }

    /**
     * Loads one native ad for the home screen and stores it in
     * CommonMethods.INSTANCE.backupNativeAd with nativeAdLoaded=true. A failure clears both. It
     * returns early when Remote Config values or the native id are missing, and does nothing for a
     * null context.
     */
    public void preLoadNativeAdForHome(Context context) {

        if (RemoteConfigValues.getOurRemote() == null) {
            return;
        }
        if (RemoteConfigValues.getOurRemote().getNativeAdId() == null)
            return;

        if (context != null) {

            AdLoader.Builder builder = new AdLoader.Builder(context, RemoteConfigValues.getOurRemote().getNativeAdId());

            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {

                    if (mFirebaseAnaytics != null) {
                        bundle.putString("content_type", "nativeMainscreen_loaded");
                        mFirebaseAnaytics.logEvent("nativeMainscreen_loaded", bundle);
                    }
                    System.out.println(" pre Native Loaded Now   :YES");

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    if (CommonMethods.INSTANCE != null) {
                        // The flag and the ad are set together, so a true nativeAdLoaded always
                        // comes with the ad from this load.
                        CommonMethods.INSTANCE.nativeAdLoaded = true;
                        CommonMethods.INSTANCE.backupNativeAd = nativeAd;
                    }
                }
            });
            // Video in the native ad starts muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                    if (CommonMethods.INSTANCE != null) {
                        // A failed load clears any earlier backup ad, so nativeAdLoaded is never
                        // true with a stale ad.
                        CommonMethods.INSTANCE.nativeAdLoaded = false;
                        CommonMethods.INSTANCE.backupNativeAd = null;
                    }

                    if (mFirebaseAnaytics != null) {
                        bundle.putString("content_type", "nativeMainscreen_failed");
                        mFirebaseAnaytics.logEvent("nativeMainscreen_failed", bundle);
                    }
                    System.out.println("Pre Load Native Loaded Now   :NO");
                    System.out.println("Pre Load Native Loaded Now   :" + loadAdError);
                }
            }).build();

            // A single request is sent, so at most one native ad is delivered per call.
            adLoader.loadAd(new AdRequest.Builder().build());

        }


    }


}
