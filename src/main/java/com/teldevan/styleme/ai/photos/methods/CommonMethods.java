/*
 * Shared state and helpers for screens that edit photos and show ads. A single instance, INSTANCE,
 * holds the flags, image paths, bitmaps, tokens and preloaded native ad that screens hand to each
 * other. Static helpers switch off every ad and purchase flag in the remote config, size and load
 * adaptive or collapsible banners, parse JSON catalogs into lists, log analytics events, fill
 * native ad views, and show or reload the launch interstitial. The native ad loaders read the unit
 * ID from RemoteConfigValues, build an AdLoader, then fill a layout through populateNativeAdView
 * before putting it on screen or keeping the ad in INSTANCE.
 */
package com.teldevan.styleme.ai.photos.methods;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.activities.EditActivity;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.Splash;
import com.teldevan.styleme.ai.photos.data.DataModel;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonMethods {
    /**
     * The object that getInstance returns; preloadNativeAd writes its results here even when
     * called on another instance.
     */
    public static final CommonMethods INSTANCE = new CommonMethods();
    public Bitmap bitmap;
    public boolean pendingFlag;
    public boolean activeFlag;
    public boolean readyFlag;
    public String extraText;
    public String currentText;
    public String previousText;
    public boolean shownFlag;
    /**
     * Set by preloadNativeAd when a native ad arrives; a later failed preload leaves the earlier
     * ad in place.
     */
    public NativeAd nativeAd;
    public String pendingText;
    /**
     * Set to true by disableAllAds and read through isPremium.
     */
    public boolean premium;
    public String selectedText;
    public String savedText;
    public String defaultText;
    public String lastText;
    public String cachedText;
    public String tempText;
    public String sharedText;
    public int count;
    public NativeAd backupNativeAd;
    public boolean checkedFlag;
    public boolean visibleFlag;
    /**
     * True after a preload succeeds and false after one fails; it stays false until the first
     * preload finishes.
     */
    public boolean nativeAdLoaded;
    public int selectedIndex;
    public long timestamp;
    public Bitmap currentBitmap;
    public boolean updatedFlag;
    public boolean changedFlag;
    public boolean handledFlag;
    /**
     * The smart-edit photo path: Crop writes it, ProcessingSE uploads it.
     */
    public String originalImagePath;
    public String storedText;
    // The styled portrait fetched from the image server; Result shows and saves it. The
    // smart-edit result uses bitmap instead.
    public Bitmap resultBitmap;
    public boolean inappropriateContent;
    // True while a generation has been requested and its result has not been shown yet.
    public boolean waitingForResult;
    // Set when MainActivity shows an interstitial; the ad's dismissal then recreates MainActivity.
    public boolean pendingRecreate;
    // Set when the smart-edit card opened the flow, so a push result opens ResultSE.
    public boolean openedFromSmartEdit;
    // Results made today, kept with timestamp for MainActivity's daily limit.
    public int clickCount;
    public boolean watermarkRemoved;
    // The style or background picked before the premium screen, used again after purchase.
    public String selectedImageUrl;
    // The cropped faces for TryStyle's slots one to four.
    public String faceOnePath;
    public String faceTwoPath;
    public String faceThreePath;
    public String faceFourPath;
    // The image file Processing uploads: the one-face crop, or SelectedImage's 2-4 face picture.
    public String croppedImagePath;
    // The style path sent to the image server, e.g. "styles/dual_a.jpg".
    public String selectedStylePath;
    // The smart-edit mask and prompt.
    public String drawnImagePath;
    public String enteredPrompt;
    public String fcmToken;
    public String appCheckToken;
    public boolean serverAvailable;
    // When set, the smart-edit result is not fetched after the wait; a wait dialog is shown.
    public boolean processDelayed;
    // True while the home native ad is being loaded.
    public boolean nativeAdLoading;
    public RewardedAd rewardedAdloaded;
    // Lets the edited image shrink below and pan outside its original size.
    public boolean freeTransformEnabled;
    // When set, Crop keeps the crop's own size instead of 512x512.
    public boolean keepOriginalSize;
    // When set, a push result opens Result directly instead of the notify dialog.
    public boolean openResultDirectly;
    // Set when a push result has been received; the delayed fetches of ApiHandler and
    // ImageUploader then skip it. Cleared when a new generation starts.
    public boolean resultReady;
    public boolean resultShown;

    public CommonMethods() {
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Turns off each banner, interstitial, native, reward, watermark and purchase flag on the
     * remote config object, then marks the user premium both there and in INSTANCE.premium.
     * Screens that check these flags before showing an ad or the premium screen will then skip it.
     * RemoteConfigValues.getOurRemote() must be non-null here, because no check is made.
     */
    public static void disableAllAds() {
        RemoteConfigValues.getOurRemote().setShowBannerAdFlag(false);
        RemoteConfigValues.getOurRemote().setShowBannerAdMain(false);
        RemoteConfigValues.getOurRemote().setShowBannerAdTryThisFlag(false);
        RemoteConfigValues.getOurRemote().setShowBannerAdPreviewFlag(false);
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
        RemoteConfigValues.getOurRemote().setShowNativeAdFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnMainScreenFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnSaveScreenFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnSaveScreenFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnHomeScreenTopFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnDialogFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnGalDialogFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnProcessingFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnResultExitFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnSelScreenFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnLanguageFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdInsideRecylerviewFlag(false);
        RemoteConfigValues.getOurRemote().setShowRewardAdFlag(false);
        RemoteConfigValues.getOurRemote().setShowRewardAdApplyFilterFlag(false);
        RemoteConfigValues.getOurRemote().setShowRewardAdWaterMarkFlag(false);
        RemoteConfigValues.getOurRemote().setShowWatermarkFlag(false);
        RemoteConfigValues.getOurRemote().setPremiumForNoWaterMarkFlag(false);
        RemoteConfigValues.getOurRemote().setShowPremiumAfterSplashFlag(false);
        RemoteConfigValues.getOurRemote().setEnableIAPFlag(false);
        RemoteConfigValues.getOurRemote().setEnableProScreenAfterResultFlag(false);
        // The only setter in this method given true; all the rest switch features off.
        RemoteConfigValues.getOurRemote().setUserIsPremium(true);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnSelScreenFlag(false);
        RemoteConfigValues.getOurRemote().setShowNativeAdOnLanguageFlag(false);
        RemoteConfigValues.getOurRemote().setInAppGalleryInterstitial(false);
        RemoteConfigValues.getOurRemote().setSmartEditScreenInterstitial(false);
        RemoteConfigValues.getOurRemote().setSmartEditResultInterstitial(false);
        // Keeps the local premium flag in step with the remote config, so isPremium also reports
        // true.
        INSTANCE.premium = true;

    }

    /**
     * Works out an anchored adaptive banner size for the current orientation from the width of the
     * view that will hold the banner. The width is converted from pixels to dp, because the SDK
     * takes the width in dp.
     */
    public static AdSize getAdSize(Context context, View view) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;

        // getWidth returns 0 until the view has been laid out, for example when it is called from
        // onCreate.
        float adWidthPixels = view.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            // Falls back to the width of the whole display, so the banner still gets a usable size
            // before layout.
            adWidthPixels = displayMetrics.widthPixels;
        }

        // The cast drops the fraction: 1080 px at density 2.625 gives 411.43, which becomes 411
        // dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Reads {categoryKey: {anyKey: [{tag, user_type, content, watch_ad, url}, ...]}} into
     * DataModel objects. A null or empty string, or a missing category, gives an empty list. On a
     * JSONException, such as a missing field, the error is printed and the items parsed so far are
     * returned.
     */
    public static ArrayList<DataModel> parseDataModels(String json, String categoryKey) {
        ArrayList<DataModel> dataModels = new ArrayList<>();

        if (json != null && json.length() > 0 && !json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                if (jsonObject.has(categoryKey)) {
                    JSONObject categoryObject = jsonObject.getJSONObject(categoryKey);
                    // Only the first key of the category object is read, whatever its name. The
                    // object must hold at least one key: keys().next() throws
                    // NoSuchElementException otherwise, and only JSONException is caught.
                    String dynamicKey = categoryObject.keys().next();
                    JSONArray jsonArray = categoryObject.getJSONArray(dynamicKey);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        // Each of the five fields is required. If one is missing, getString
                        // throws, the loop stops and the list holds only the earlier items.
                        String tag = dataObject.getString("tag");
                        String userType = dataObject.getString("user_type");
                        String content = dataObject.getString("content");
                        String watchAd = dataObject.getString("watch_ad");
                        String url = dataObject.getString("url");

                        // Fields are passed in the same order they are read: tag, user type,
                        // content, watch-ad, URL.
                        DataModel dataModel = new DataModel(tag, userType, content, watchAd, url);
                        dataModels.add(dataModel);
                    }

                    System.out.println("DataModels: " + dataModels);
                } else {
                    System.out.println(categoryKey + " category not found in the JSON.");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return dataModels;
    }


    /**
     * Same shape as parseDataModels, except the inner array holds plain strings. For {"casual":
     * {"list": ["a.jpg", "b.jpg"]}} with key "casual", it returns [a.jpg, b.jpg].
     */
    public static ArrayList<String> parseCasualUrls(String json, String categoryKey) {
        ArrayList<String> casualUrls = new ArrayList<>();

        if (json != null && json.length() > 0 && !json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                if (jsonObject.has(categoryKey)) {
                    JSONObject categoryObject = jsonObject.getJSONObject(categoryKey);
                    String dynamicKey = categoryObject.keys().next();
                    JSONArray jsonArray = categoryObject.getJSONArray(dynamicKey);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString throws JSONException for a null entry, which ends the loop
                        // with a partial list.
                        casualUrls.add(jsonArray.getString(i));
                    }

                    System.out.println("Casual URLs: " + casualUrls);
                } else {
                    // The message names the casual category whatever categoryKey was passed.
                    System.out.println("Casual category not found in the JSON.");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return casualUrls;
    }

    public static CommonMethods getInstance() {
        return INSTANCE;
    }

    /**
     * Puts name under "content_type" in the given bundle, which changes the caller's bundle, then
     * logs the event under id. If analytics is null nothing is logged, and the bundle is then
     * allowed to be null.
     */
    public static void logEvent(FirebaseAnalytics firebaseAnalytics, Bundle bundle, String name, String id) {
        if (firebaseAnalytics != null) {
            bundle.putString("content_type", name);
            firebaseAnalytics.logEvent(id, bundle);
        }
    }

    /**
     * Populate views in the native ad.
     *
     * @param nativeAd     The native ad object.
     * @param adView       The native ad view.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Setting the views.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        // The layout passed in must contain every one of these IDs. Each view registered here is
        // one the SDK treats as part of the ad, and the casts below need the headline, body, price
        // and store views to be TextViews, the call to action a Button, the icon an ImageView and
        // the stars a RatingBar.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Populating the views.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // The headline and media are filled with no null check, so every ad is treated as having
        // both.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // A missing asset is hidden. GONE, used for the body, icon, price and store, gives up its
        // space. INVISIBLE, used for the call to action, stars and advertiser, keeps the space so
        // the layout does not shift.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is registered and filled, so the SDK binds the ad to a
        // complete view.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // For a video ad, the end callback only passes on to the default behaviour, so playback
        // finishing changes nothing in the layout.
        if (vc.hasVideoContent()) {
            // Pass a VideoLifecycleCallbacks object to the VideoController.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();

                }
            });
        }
    }

    /**
     * Adds a fresh AdView to the holder and loads an adaptive banner into it. If the remote config
     * or banner ID is missing, only the holder's background is cleared. If context is null,
     * nothing happens. holderAdLayout must not be null on either path.
     */
    public static void loadBannerAd(FrameLayout holderAdLayout, Context context) {
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getBannerADId() != null) {
            if (context != null) {
                AdView mAdView = new AdView(context);
                mAdView.setAdUnitId(RemoteConfigValues.getOurRemote().getBannerADId());
                // Clears any earlier banner, so calling this again replaces the ad instead of
                // stacking a second one.
                holderAdLayout.removeAllViews();
                holderAdLayout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                // Measured on the holder, which may not be laid out yet; getAdSize then uses the
                // screen width.
                AdSize adSize = getAdSize(context, holderAdLayout);
                mAdView.setAdSize(adSize);
                mAdView.loadAd(adRequest);
                {
                    // Both a load and a failure clear the holder's placeholder background. On
                    // failure the empty AdView stays inside the holder.
                    mAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            // Code to be executed when an ad request fails.
                            super.onAdFailedToLoad(adError);
                            holderAdLayout.setBackground(null);
                        }

                        @Override
                        public void onAdImpression() {
                            // Code to be executed when an impression is recorded
                            // for an ad.
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            super.onAdLoaded();
                            holderAdLayout.setBackground(null);
                        }
                    });
                }
            }
        } else {
            holderAdLayout.setBackground(null);
        }
    }

    /**
     * Works like loadBannerAd, but the request carries AdMob network extras that ask for a
     * collapsible banner anchored to the bottom.
     */
    public static void loadCollapsibleBannerAd(FrameLayout holderAdLayout, Context context) {
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getBannerADId() != null) {
            if (context != null) {
                AdView mAdView = new AdView(context);
                mAdView.setAdUnitId(RemoteConfigValues.getOurRemote().getBannerADId());
                holderAdLayout.removeAllViews();
                holderAdLayout.addView(mAdView);
                AdSize adSize = getAdSize(context, holderAdLayout);
                mAdView.setAdSize(adSize);


                // The "collapsible" extra with value "bottom" reaches the AdMob adapter through
                // addNetworkExtrasBundle below.
                Bundle extras = new Bundle();
                extras.putString("collapsible", "bottom");

                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

                mAdView.loadAd(adRequest);



                {
                    mAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            // Code to be executed when an ad request fails.
                            super.onAdFailedToLoad(adError);
                            // As with the plain banner, both outcomes only clear the placeholder
                            // background.
                            holderAdLayout.setBackground(null);
                        }

                        @Override
                        public void onAdImpression() {
                            // Code to be executed when an impression is recorded
                            // for an ad.
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            super.onAdLoaded();
                            holderAdLayout.setBackground(null);
                        }
                    });
                }
            }
        } else {
            holderAdLayout.setBackground(null);
        }
    }


    /**
     * Needs Splash.splashInstance; without it the call does nothing. If Splash already holds a
     * loaded launch interstitial, it is shown over the given activity. Otherwise editing carries
     * on at once and a new interstitial is requested for a later call.
     */
    public static void showLaunchInterstitial(Activity activity) {
        if (Splash.splashInstance != null) {
            if (Splash.onLaunchInterstitialLoad != null) {
                Splash.onLaunchInterstitialLoad.show(activity);
            } else {
                // With no ad to show, background removal starts right away if an EditActivity
                // instance exists.
                if (EditActivity.getInstance() != null) {
                    EditActivity.getInstance().startRemovingBackground();
                }
                if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getStyleSelectionInterstitialAdId() != null) {
                    // Uses the style-selection unit ID, and only when the remote config and that
                    // ID are both present.
                    Splash.splashInstance.loadInterstitial(RemoteConfigValues.getOurRemote().getStyleSelectionInterstitialAdId());
                }
            }
        }
    }


    public final String getOriginalImagePath() {
        return originalImagePath;
    }

    /**
     * True once disableAllAds has run or another screen has set premium.
     */
    public final boolean isPremium() {
        return premium;
    }

    /**
     * Loads one native ad with the remote config unit ID, fills the native_dummy layout, swaps it
     * into frameLayout and hides the thumbnail placeholder. If the load fails, both the frame and
     * the thumbnail are hidden. thumbView is used on both paths without a check. The ad is not
     * stored in INSTANCE. When the ID is missing, only the frame background is cleared.
     */
    public final void loadNativeAd(Context context, FrameLayout frameLayout, ImageView thumbView) {
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getNativeAdId() != null) {
            if (context != null && frameLayout != null) {
                AdLoader.Builder builder = new AdLoader.Builder(context, RemoteConfigValues.getOurRemote().getNativeAdId());
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    public final void onNativeAdLoaded(NativeAd nativeAd) {
                        CommonMethods.INSTANCE.getClass();
                        System.out.println("Native Loaded Now   :YES");
                        // Inflating with a null parent drops the layout root's own layout_
                        // attributes, so the frame's default layout params apply when the view is
                        // added.
                        NativeAdView adView = (NativeAdView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_dummy, null);
                        populateNativeAdView(nativeAd, adView);
                        // Replaces whatever the frame held, such as an earlier ad, with the new ad
                        // view.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        frameLayout.setBackground(null);
                        thumbView.setImageDrawable(null);
                        thumbView.setVisibility(View.GONE);
                    }
                });
                // Video ads start muted.
                VideoOptions videoOptions = (new VideoOptions.Builder()).setStartMuted(true).build();
                builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
                builder.withAdListener(new AdListener() {
                    public void onAdFailedToLoad(LoadAdError adError) {
                        System.out.println("Native Loaded Now   :NO");
                        System.out.println("Native Loaded Now   :" + adError);
                        Objects.toString(adError);
                        // On failure the whole slot is collapsed, instead of only its background
                        // being cleared as on the missing-ID path.
                        frameLayout.setVisibility(View.GONE);
                        thumbView.setVisibility(View.GONE);
                    }
                }).build().loadAd((new AdRequest.Builder()).build());
            }
        } else {
            frameLayout.setBackground(null);
        }
    }

    /**
     * This is the same flow as loadNativeAd but uses the home layout. On failure it also hides
     * homeAdLayout, so homeAdLayout must not be null.
     */
    public final void loadNativeAdForHome(MainActivity activity, FrameLayout frameLayout, ImageView thumbView, RelativeLayout homeAdLayout) {
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getNativeAdId() != null) {
            if (activity != null && frameLayout != null) {
                AdLoader.Builder builder = new AdLoader.Builder(activity, RemoteConfigValues.getOurRemote().getNativeAdId());
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    public final void onNativeAdLoaded(NativeAd nativeAd) {

                        CommonMethods.INSTANCE.getClass();
                        System.out.println("Native Loaded Now   :YES");
                        // Uses the home layout, native_home, in place of native_dummy; the rest of
                        // the success path matches loadNativeAd.
                        NativeAdView adView = (NativeAdView) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_home, null);
                        populateNativeAdView(nativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        frameLayout.setBackground(null);
                        thumbView.setImageDrawable(null);
                        thumbView.setVisibility(View.GONE);
                    }
                });
                VideoOptions videoOptions = (new VideoOptions.Builder()).setStartMuted(true).build();
                builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
                builder.withAdListener(new AdListener() {
                    public void onAdFailedToLoad(LoadAdError adError) {
                        System.out.println("Native Loaded Now loadNativeAdForHome  :NO");
                        System.out.println("Native Loaded Now  loadNativeAdForHome :" + adError);
                        Objects.toString(adError);
                        frameLayout.setVisibility(View.GONE);
                        thumbView.setVisibility(View.GONE);
                        // Also collapses the surrounding home section, so no empty card is left.
                        homeAdLayout.setVisibility(View.GONE);
                    }
                }).build().loadAd((new AdRequest.Builder()).build());
            }
        } else {
            // With no unit ID, homeAdLayout is left as it is and only the frame background is
            // cleared.
            frameLayout.setBackground(null);
        }
    }

    /**
     * Loads a native ad without showing it, so a screen can take it later from INSTANCE.nativeAd.
     * Nothing happens if the remote config, the ID or the context is missing, and nativeAdLoaded
     * then keeps its old value.
     */
    public final void preloadNativeAd(Context context) {
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getNativeAdId() != null && context != null) {
            AdLoader.Builder builder = new AdLoader.Builder(context, RemoteConfigValues.getOurRemote().getNativeAdId());
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {


                public final void onNativeAdLoaded(NativeAd nativeAd) {
                    // Results go to INSTANCE, not to the object preloadNativeAd was called on.
                    CommonMethods.this.getClass();
                    CommonMethods methods = CommonMethods.INSTANCE;
                    // Set before nativeAd is assigned below, in the same callback.
                    methods.nativeAdLoaded = true;
                    System.out.println(" pre Native Loaded Now   :YES");
                    // The filled view is not kept; screens take the ad through INSTANCE.nativeAd.
                    NativeAdView adView = (NativeAdView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_dummy, null);
                    populateNativeAdView(nativeAd, adView);
                    methods.nativeAd = nativeAd;
                }
            });
            VideoOptions videoOptions = (new VideoOptions.Builder()).setStartMuted(true).build();
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
            builder.withAdListener(new AdListener() {


                public void onAdFailedToLoad(LoadAdError adError) {

                    // Only the flag is reset; an ad stored by an earlier successful preload stays
                    // in nativeAd.
                    CommonMethods.INSTANCE.nativeAdLoaded = false;

                    System.out.println("Pre Load Native Loaded Now   :NO");
                    System.out.println("Pre Load Native Loaded Now   :" + adError);
                    Objects.toString(adError);
                }
            }).build().loadAd((new AdRequest.Builder()).build());
        }

    }
}
