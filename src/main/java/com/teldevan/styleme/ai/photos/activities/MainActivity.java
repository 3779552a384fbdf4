/*
 * Runs the home screen. It builds a two-column grid of style categories from a JSON string kept in
 * the "AppJson_Pref" preferences, hosts the Ai fragment, and wires a navigation drawer, a style
 * picker, a rating dialog, an exit sheet and several ad placements, all switched by
 * RemoteConfigValues flags. onCreate finds every view, applies those flags, restores the daily
 * click counter into CommonMethods.INSTANCE and then calls loadHomePage, which pairs the outputs
 * of loadLocalisedCatNameString and loadTabIconUrls by index. Picking a style stores new JSON
 * under "jsonStrings". setStyle then either shows a Splash interstitial or calls
 * recreateTheActivity, which rebuilds the grid and the fragment after a short wait. The activity
 * stores itself in a static field that getInstance returns.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.HomeAdapter;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.data.HomeData;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.fragments.Ai;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;
import com.teldevan.styleme.ai.photos.methods.MyAppApplication;
import com.teldevan.styleme.ai.photos.service.AboutAppReminderBroadcast;
import com.teldevan.styleme.ai.photos.smartedit.FullScreenVideoView;
import com.teldevan.styleme.ai.photos.smartedit.Gallery;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    public LinearLayout check_other_styles;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public RelativeLayout other_styles;
    /**
     * Copy of the "styleTutorialShown" flag from StyleUsed_Pref, read once in onCreate. Once it is
     * true, the tutorial banner stays hidden even when styles are enabled.
     */
    public boolean styleTutorialShown;
    public int styleUsedCount;
    public boolean styleDialogShown;
    /**
     * Editor over sharedPreferencesStyleUsed, shared by the tutorial, rating and style dialog
     * handlers. Each writer calls apply itself right after its put, so no handler depends on
     * another to flush.
     */
    public SharedPreferences.Editor stylesusedEditor;
    public RelativeLayout creations_nav;
    public RelativeLayout our_apps;
    public RelativeLayout ratus_here;
    public RelativeLayout privacy_policy;
    public RelativeLayout feedback_nav;
    public RelativeLayout getPremium;
    public RelativeLayout nav_share_app;
    public CardView tryNow;
    /**
     * Static, so it is reachable without an instance. Under "StyleUsed_Pref" it holds the tutorial
     * flag, the rated flag, the style dialog flag and the style use count.
     */
    public static SharedPreferences sharedPreferencesStyleUsed;
    public FullScreenVideoView vidView;
    public ConstraintLayout consLay;
    public TextView appy_style_change, versionName, close_style_tut;
    /**
     * Replaced with a new sheet on every back press by bottomDialog, so it always refers to the
     * latest exit sheet.
     */
    private Dialog bottomSheetDialog;
    public Dialog rateDialog;
    /**
     * Threshold for opening the style picker by itself. It is only assigned from remote config, so
     * it stays 0 when the config is missing, and any use count then passes the check.
     */
    public int count;
    public LinearLayout style_tutorial_lay;
    public ImageView reviewStar1, reviewStar2, reviewStar3, reviewStar4, reviewStar5, close_rating, image_gif, style_gif, native_ad_home_loading;
    /**
     * Star value last tapped in the rating dialog, from 1 to 5, or 0 before any tap. It is not
     * reset when the dialog is reopened, so the "rate here" button may act on a tap from an
     * earlier opening.
     */
    public int reviewCount;
    /**
     * JSON of the style row last tapped in the picker. It stays null until a row is tapped, and
     * setStyle does nothing with a null style.
     */
    public String style;
    /**
     * Rows of the style picker dialog. They are null until showChangeStyleDialog looks them up, so
     * both highlight helpers must only run after that lookup.
     */
    public LinearLayout American, Indian, German, Thaiwan, African, Chinese, Korean, Mexican, Russian, arabian;
    public Dialog styleDialog;
    /**
     * Short name of the row last tapped, such as "AmericanStyle". setStyle saves it as
     * "currentAppStyle", which is what the picker reads back to highlight the current choice.
     */
    public String styleSelected;
    public ImageView settings;
    public Dialog changingStylesDialog;
    /**
     * Daily click limit taken from remote config in onCreate. checkDailyLimit only resets the
     * counter once the count is strictly above this value.
     */
    public int maxCountValue;
    /**
     * The "daily_limit" store, holding "clickCount" and "lastClickTimestamp". Its editor is kept
     * in the field below and reused by checkDailyLimit.
     */
    public SharedPreferences sharedPreferences1;
    public SharedPreferences.Editor editor;
    public RelativeLayout native_ad_home;
    public FrameLayout native_ad_home_frame;
    public ImageView creationscard;
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public Fragment fragment;
    public FrameLayout fragmentFrameLayout;
    public Dialog dailyLimit;
    /**
     * One bundle reused for every analytics event on this screen. Each handler overwrites
     * CONTENT_TYPE before it logs, while the "Screen" entry set in onCreate stays "MainActivity"
     * for all of them.
     */
    public Bundle mainScreenBundle = new Bundle();
    public FirebaseAnalytics mFirebaseAnaytics;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Preferences file whose "chosen_language" entry picks which localised category names the grid
     * shows.
     */
    private static final String SHARED_PREF_NAME = "my_shared_pref";
    public AppBarLayout appBarLayout;
    public RelativeLayout appbar;
    public View headerView;
    /**
     * Time of the last counted click, restored from "daily_limit" and copied into
     * CommonMethods.INSTANCE.timestamp so that checkDailyLimit can measure the 24-hour window.
     */
    public long lastClickTimestamp;
    public RelativeLayout nav_lang_change;
    public String token;
    public boolean userRatedTheApp;
    /**
     * Set at the start of onCreate and returned by getInstance. It is null until the first
     * onCreate runs.
     */
    public static MainActivity mainActivity;
    /**
     * Rewarded ad kept from the last successful load, or null after a failed load. The same value
     * is mirrored into CommonMethods.INSTANCE.rewardedAdloaded.
     */
    public static RewardedAd rewardedAdloaded;
    public RecyclerView cat_list_cards_recyler;
    /**
     * The "AppJson_Pref" store. Its "jsonStrings" key holds the active style JSON that the three
     * loaders parse, and keys such as "AmericanStyleJson" hold the JSON for each style in the
     * picker.
     */
    public static SharedPreferences sharedPreferencesJson;
    /**
     * Premium flag copied from CommonMethods.INSTANCE in onCreate. While it is true, onCreate
     * skips checkDailyLimit.
     */
    public boolean iapUser = false;
    public String styleSelectedValue;
    /**
     * These four lists are cleared and refilled by every loadHomePage call. The grid is built from
     * homeData, whose entries pair icon URLs and names that share the same index.
     */
    public ArrayList<String> categoryNamesArrylist = new ArrayList<>();
    public ArrayList<String> categoryArrylist = new ArrayList<>();
    public ArrayList<String> tabiconUrls = new ArrayList<>();
    public HomeAdapter homeAdapter;
    public ArrayList<HomeData> homeData = new ArrayList<>();
    /**
     * Value of the "DAILY_COUNT" extra from the starting intent, or 0 when the extra is absent.
     */
    public int local_count;

    public FrameLayout adContainerView;
    public ArrayList<NativeAd> mNativeAds;
    private AdLoader adLoader;

    /**
     * Returns the instance most recently set by onCreate, or null when no MainActivity has been
     * created yet.
     */
    public static MainActivity getInstance(){
        return mainActivity;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before onCreate, makes every later resource lookup,
        // getString included, use the language that LocaleHelper has saved.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set before any other setup, so getInstance already returns this screen to code that runs
        // during the steps below.
        mainActivity = this;

        appBarLayout = findViewById(R.id.appBarLayout);
        coordinatorLayout = findViewById(R.id.coordinate_lay);
        creationscard = findViewById(R.id.creations_card);
        cat_list_cards_recyler = findViewById(R.id.cat_list_cards_recyler);
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
        mainScreenBundle.putString("Screen","MainActivity");

        tryNow = findViewById(R.id.tryNow);
        vidView = findViewById(R.id.vidView);
        consLay = findViewById(R.id.consLay);

        // The smart edit banner shows only when remote config exists and enables it. A missing
        // config hides the banner as well.
        if(RemoteConfigValues.getOurRemote() != null) {

            if(RemoteConfigValues.getOurRemote().isSmartEditEnable()) {
                consLay.setVisibility(View.VISIBLE);
            } else {
                consLay.setVisibility(View.GONE);
            }
        } else {
            consLay.setVisibility(View.GONE);
        }

        // An android.resource URI built from the package name and the raw resource id lets the
        // VideoView play the video bundled in res/raw.
        String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.smartedit;

        Uri uri = Uri.parse(videoPath);
        vidView.setVideoURI(uri);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(vidView);

        // Once the player is prepared, each change of video size re-anchors the controller to the
        // view, so the controller follows the resized view.
        vidView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                mediaController.setAnchorView(this.vidView);
            });
        });
        // Playback starts here. onResume starts it again if it has stopped, and onPause pauses it.
        vidView.start();
        // Starts the endless pulse on the "try now" card that startZoomAnimation sets up.
        startZoomAnimation();

        adContainerView = findViewById(R.id.banner_ad_main);
        // The banner loads only when remote config exists and asks for it. Otherwise its container
        // is removed from the layout.
        if(RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowBannerAdMain()) {
            CommonMethods.INSTANCE.loadBannerAd(adContainerView, MainActivity.this);
        }
        else {
            adContainerView.setVisibility(View.GONE);
        }

        check_other_styles = findViewById(R.id.check_other_styles);
        drawerLayout = findViewById(R.id.drawing_layout);
        navigationView = findViewById(R.id.navigation_view);
        style_gif = findViewById(R.id.style_gif);
        headerView = navigationView.findViewById(R.id.navigationview_lay);


        // The drawer rows are looked up inside the header view at index 0. This value replaces the
        // one found on the line above, and every row lookup below uses it.
        headerView = navigationView.getHeaderView(0);

        creations_nav = headerView.findViewById(R.id.creations_nav);
        our_apps = headerView.findViewById(R.id.our_apps);
        nav_lang_change = headerView.findViewById(R.id.nav_lang_change);

        ratus_here = headerView.findViewById(R.id.ratus_here);
        privacy_policy = headerView.findViewById(R.id.privacy_policy);
        feedback_nav = headerView.findViewById(R.id.feedback_nav);
        nav_share_app = headerView.findViewById(R.id.nav_share_app);
        getPremium = headerView.findViewById(R.id.get_premium);

        other_styles = headerView.findViewById(R.id.other_styles);
        native_ad_home_loading = findViewById(R.id.native_ad_home_loading);
        native_ad_home_frame = findViewById(R.id.native_ad_home_frame);
        native_ad_home = findViewById(R.id.native_ad_home);
        settings = findViewById(R.id.settings);
        // On the main thread, runOnUiThread runs the block at once. The isFinishing check keeps
        // Glide and ad work from starting for a screen that is already closing.
        runOnUiThread(() -> {
            if (!isFinishing()) {
                Glide.with(MainActivity.this).load(R.drawable.loading_ad).into(native_ad_home_loading);
                if(RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowNativeAdOnHomeScreenTopFlag()) {
                    // A native ad already held in CommonMethods.backupNativeAd is shown at once.
                    // Otherwise a new load starts, but only when nativeAdLoading is false, so a
                    // request already in flight is not started a second time.
                    if (CommonMethods.INSTANCE != null && CommonMethods.INSTANCE.backupNativeAd != null) {
                        native_ad_home_frame.removeAllViews();
                        NativeAd nativeAd = CommonMethods.INSTANCE.backupNativeAd;
                        native_ad_home_loading.setImageDrawable(null);
                        native_ad_home_loading.setVisibility(View.GONE);
                        // The ad layout is inflated with the frame as parent but not attached, so
                        // that populateNativeAdView can fill it before addView places it in the
                        // frame.
                        NativeAdView adView = (NativeAdView) LayoutInflater.from(MainActivity.this).inflate(R.layout.native_home, native_ad_home_frame, false);
                        CommonMethods.populateNativeAdView(nativeAd, adView);
                        native_ad_home_frame.addView(adView);
                    } else {
                        if (CommonMethods.INSTANCE != null && !CommonMethods.INSTANCE.nativeAdLoading)
                            CommonMethods.INSTANCE.loadNativeAdForHome(MainActivity.this, native_ad_home_frame, native_ad_home_loading, native_ad_home);
                    }
                } else {
                    // With the home native ad switched off, the loading image, the frame and its
                    // container are all hidden, so no empty space is left at the top.
                    native_ad_home_loading.setImageDrawable(null);
                    native_ad_home_loading.setVisibility(View.GONE);
                    native_ad_home_frame.setVisibility(View.GONE);
                    native_ad_home.setVisibility(View.GONE);
                }
            }
        });
        versionName = headerView.findViewById(R.id.version_code);
        // The drawer version label uses the fixed number 8.0, joined to the localised "version"
        // string with a space.
        versionName.setText(getString(R.string.version) + " " + 8.0);
        style_tutorial_lay = findViewById(R.id.style_tutorial_lay);
        close_style_tut = findViewById(R.id.close_style_tut);
        sharedPreferencesStyleUsed = getSharedPreferences("StyleUsed_Pref", MODE_PRIVATE);
        stylesusedEditor = sharedPreferencesStyleUsed.edit();
        styleTutorialShown = sharedPreferencesStyleUsed.getBoolean("styleTutorialShown", false);
        userRatedTheApp = sharedPreferencesStyleUsed.getBoolean("userRatedTheApp", false);
        // With styles enabled, the top button and the drawer row both appear. The tutorial banner
        // shows only until the user has dismissed it once. With styles off, all three are hidden.
        if(RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableStylesFlag()) {
            style_tutorial_lay.setVisibility(View.VISIBLE);
            check_other_styles.setVisibility(View.VISIBLE);
            other_styles.setVisibility(View.VISIBLE);
            if (!styleTutorialShown) {
                style_tutorial_lay.setVisibility(View.VISIBLE);
            } else {
                style_tutorial_lay.setVisibility(View.GONE);
            }
        } else {
            style_tutorial_lay.setVisibility(View.GONE);
            other_styles.setVisibility(View.GONE);
            check_other_styles.setVisibility(View.GONE);
        }
        // Tapping the banner or its close text both store "styleTutorialShown" as true, so the
        // banner stays hidden on later launches as well.
        style_tutorial_lay.setOnClickListener(view -> {
            stylesusedEditor.putBoolean("styleTutorialShown", true);
            stylesusedEditor.apply();
            style_tutorial_lay.setVisibility(View.GONE);
        });
        close_style_tut.setOnClickListener(view -> {
            stylesusedEditor.putBoolean("styleTutorialShown", true);
            stylesusedEditor.apply();
            style_tutorial_lay.setVisibility(View.GONE);
        });

        // The loaders read "jsonStrings" from this store. setStyle writes that key through an
        // editor opened on the same file in showChangeStyleDialog.
        sharedPreferencesJson = getSharedPreferences("AppJson_Pref", MODE_PRIVATE);

        getSharedPreferences("AppJson_Pref", MODE_PRIVATE).edit();

        if(RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableStylesFlag()) {
            checkStylesUsedAndShowDialog();
        }

        creations_nav.setOnClickListener(view -> {
            if (mFirebaseAnaytics != null) {
                mainScreenBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "clicked_on_creations_from_nav");
                mFirebaseAnaytics.logEvent("clicked_on_creations_from_nav", mainScreenBundle);
            }

            // Reading the user's images needs READ_MEDIA_IMAGES on Android 13 (TIRAMISU) and
            // newer, and READ_EXTERNAL_STORAGE on older versions. Both branches then do the same
            // work.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Request READ_MEDIA_IMAGES for Android 13 and above
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    // If the permission is missing, it is requested and the handler returns.
                    // onRequestPermissionsResult then opens CreationsAlbum when the user grants it
                    // under REQUEST_STORAGE_PERMISSION.
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_STORAGE_PERMISSION);
                    return;
                }
                if (mFirebaseAnaytics != null) {
                    mainScreenBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "clicked_on_creations_from_nav");
                    mFirebaseAnaytics.logEvent("clicked_on_creations_from_nav", mainScreenBundle);
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(MainActivity.this, CreationsAlbum.class);
                startActivity(intent);
            } else {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                    return;
                }
                if (mFirebaseAnaytics != null) {
                    mainScreenBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "clicked_on_creations_from_nav");
                    mFirebaseAnaytics.logEvent("clicked_on_creations_from_nav", mainScreenBundle);
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(MainActivity.this, CreationsAlbum.class);
                startActivity(intent);
            }
        });

        // Opens the premium screen with both "from" and "pro_from" set to "HomeScreen". The drawer
        // is closed first, so it is shut when the user comes back.
        getPremium.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(MainActivity.this, PremiumScreen.class).putExtra("from","HomeScreen").putExtra("pro_from","HomeScreen");
            startActivity(intent);
        });

        // openedFromSmartEdit is set on CommonMethods.INSTANCE before Gallery starts with
        // from=main, so the flag is already in place when that screen opens.
        vidView.setOnClickListener(v -> {
            if (mFirebaseAnaytics != null) {
                mainScreenBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "smartedit_clicked_main");
                mFirebaseAnaytics.logEvent("smartedit_clicked_main", mainScreenBundle);
            }
            CommonMethods.INSTANCE.openedFromSmartEdit = true ;
            Intent intent = new Intent(MainActivity.this, Gallery.class);
            intent.putExtra("from", "main");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });

        check_other_styles.setOnClickListener(view -> {
            if (mFirebaseAnaytics != null) {
                mainScreenBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "clicked_on_otherStyle_ontop");
                mFirebaseAnaytics.logEvent("clicked_on_otherStyle_ontop", mainScreenBundle);
            }
            showChangeStyleDialog();
        });

        // Shares a plain-text message that holds the store link built from this app's package
        // name. The app name goes in as the subject.
        nav_share_app.setOnClickListener(view -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(Intent.ACTION_SEND);
            String subject = "Check out the App at: https://play.google.com/store/apps/details?id=" + getPackageName();
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

            intent.putExtra(Intent.EXTRA_TEXT, subject);

            startActivity(Intent.createChooser(intent, "Share."));
        });

        // A view keeps only one click listener, so the feedback handler assigned further down,
        // which also sends mail, replaces this one.
        feedback_nav.setOnClickListener(view -> drawerLayout.closeDrawer(GravityCompat.START));

        privacy_policy.setOnClickListener(view -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(MainActivity.this, WebViewScreen.class);

            startActivity(intent);
        });
        feedback_nav.setOnClickListener(view -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            sendFeedBacktoMail();
        });

        // The "rate us" row shows until the user has tapped a star. Its visibility is only set
        // here in onCreate, so after rating mid-session the row stays visible until the screen is
        // created again.
        if (userRatedTheApp) {
            ratus_here.setVisibility(View.GONE);
        } else {
            ratus_here.setVisibility(View.VISIBLE);
        }

        ratus_here.setOnClickListener(v -> {
            if (mFirebaseAnaytics != null) {
                mainScreenBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Clicked_ratus_mainscreen");
                mFirebaseAnaytics.logEvent("Clicked_ratus_mainscreen", mainScreenBundle);
            }

            drawerLayout.closeDrawer(GravityCompat.START);
            openRatingDialog();
        });
        other_styles.setOnClickListener(view -> {
            if (mFirebaseAnaytics != null) {
                mainScreenBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "clicked_on_otherStyle_onNavigation");
                mFirebaseAnaytics.logEvent("clicked_on_otherStyle_onNavigation", mainScreenBundle);
            }
            drawerLayout.closeDrawer(GravityCompat.START);
            showChangeStyleDialog();
        });
        headerView.findViewById(R.id.setting_lay).setOnClickListener(view -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(MainActivity.this, Settings.class));
        });
        nav_lang_change.setOnClickListener(view -> {

            if (mFirebaseAnaytics != null) {
                mainScreenBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "clicked_on_languages_from_nav");
                mFirebaseAnaytics.logEvent("clicked_on_languages_from_nav", mainScreenBundle);
            }
            drawerLayout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(MainActivity.this, Language.class);
            intent.putExtra("from","Main");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });

        // Shows the floating creations card only while the app bar is fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar counts as collapsed when the offset's size equals the total scroll
                // range. With a range of 300, an offset of -300 gives 300 - 300 = 0 and the card
                // shows, while -120 gives -180 and the card is hidden.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {

                    // Collapsed
                    creationscard.setVisibility(View.VISIBLE);

                } else {
                    // Expanded
                    creationscard.setVisibility(View.GONE);
                }

            }
        });

        creationscard.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, CreationsAlbum.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });

        // iapUser stays false when CommonMethods.INSTANCE is null, so the daily limit check below
        // still runs in that case.
        if (CommonMethods.INSTANCE != null) {
            iapUser = CommonMethods.INSTANCE.premium;
        }

        // The notification permission request and channel setup come first, and then the daily
        // reminder alarm is scheduled.
        allowNotifications();
        setAlarm();

        // Puts a new Ai fragment into frameLayout_Frag. showChangingStylesDialog later replaces it
        // the same way after a style change.
        fragment = new Ai();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout_Frag,fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();

        // Only a start from Splash can show the app-open ad, and only when remote config exists
        // and its launch flag is set.
        String getIntentExtra = getIntent().getStringExtra("from");

        if (getIntentExtra != null) {
            if (getIntentExtra.equals("Splash")) {
                if (RemoteConfigValues.getOurRemote() != null) {
                    if (RemoteConfigValues.getOurRemote().isShowInterstitialOnLaunchFlag()) {
                        ((MyAppApplication) getApplication()).getAppOpenAd().showAdIfAvailable(this);
                    }
                }
            }

            getIntentExtra.equals("Recreation");
        }

        local_count = getIntent().getIntExtra("DAILY_COUNT",0);
        // The daily limit comes from remote config here without the null check used on the other
        // flags.
        maxCountValue = RemoteConfigValues.getOurRemote().getUserDailyLimitCount();

        sharedPreferences1 = getSharedPreferences("daily_limit",MODE_PRIVATE);
        editor = sharedPreferences1.edit();

        // The counter and its timestamp are restored into CommonMethods.INSTANCE before
        // checkDailyLimit runs. That method first writes those fields back to "daily_limit", so
        // without this step it would save whatever INSTANCE held before.
        CommonMethods.INSTANCE.clickCount = sharedPreferences1.getInt("clickCount", 0);
        lastClickTimestamp = sharedPreferences1.getLong("lastClickTimestamp", 0);

        CommonMethods.INSTANCE.timestamp = lastClickTimestamp;

        settings.setOnClickListener(view -> drawerLayout.openDrawer(GravityCompat.START));
        // The rewarded ad request starts first. loadHomePage then fills the category grid from the
        // saved style JSON.
        loadAndStoreTheRewardAd();
        loadHomePage();

        // Premium users skip the daily limit check, so their counter is neither written back nor
        // reset here.
        if (!iapUser)
            checkDailyLimit();

        if (RemoteConfigValues.getOurRemote() != null) {
            RemoteConfigValues.getOurRemote().isEnableIAPFlag();
        }
    }

    /**
     * Requests one native ad for the remote native ad id and collects it in a new mNativeAds list.
     * Nothing is requested when the config or the id is missing.
     */
    private void admobAdFragments() {
        mNativeAds = new ArrayList<>();
        mNativeAds.clear();
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getNativeAdId() != null) {
            adLoader = new AdLoader.Builder(this, RemoteConfigValues.getOurRemote().getNativeAdId())
                    .forNativeAd(nativeAd -> {
                        mNativeAds.add(nativeAd);
                        // isLoading turns false once the whole requested batch has finished, so
                        // these prints mark the end of the single-ad batch and not each ad.
                        if (!adLoader.isLoading()) {
                            System.out.println("XXX - c");
                            System.out.println("XXXloaded");
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            if (!adLoader.isLoading()) {
                                System.out.println("XXX - d");
                            }
                            System.out.println("XXXloaded");
                        }
                    }).build();
            // The second argument is the number of ads requested in this batch, here one.
            adLoader.loadAds(new AdRequest.Builder().build(), 1);
        }
    }

    /**
     * Logs the "change_style_dialogShown" event with the shared screen bundle. It does not open
     * any dialog itself.
     */
    private void openBottomSheet() {
        if (mFirebaseAnaytics != null) {
            mFirebaseAnaytics.logEvent("change_style_dialogShown", mainScreenBundle);
        }
        getSharedPreferences("AppJson_Pref", MODE_PRIVATE).edit();
    }

    /**
     * Clears all ten picker rows, then gives the background to the row whose name matches
     * currentStyle. A null name leaves the backgrounds unchanged, and a name that no case knows is
     * passed on to checkChangeStyle.
     */
    private void highlightTheCurrentStyle(String currentStyle) {
        if(currentStyle != null) {
            American.setBackground(null);
            African.setBackground(null);
            arabian.setBackground(null);
            Chinese.setBackground(null);
            German.setBackground(null);
            Indian.setBackground(null);
            Korean.setBackground(null);
            Mexican.setBackground(null);
            Russian.setBackground(null);
            Thaiwan.setBackground(null);

            if(RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableProTempleteJsonFlag()) {
                // The position in this array is the index each case below selects. For example,
                // "germanstyle_json_pro_templete" gives 5, which is the German row.
                LinearLayout[] styleLayouts = {Indian, Chinese, Mexican, Russian, Thaiwan, German, American, arabian, African, Korean};
                int index = -1;

                switch (currentStyle) {
                    case "indianstyle_json_pro_templete":
                        index = 0;
                        break;
                    case "chinesestyle_json_pro_templete":
                        index = 1;
                        break;
                    case "mexicanstyle_json_pro_templete":
                        index = 2;
                        break;
                    case "russianstyle_json_pro_templete":
                        index = 3;
                        break;
                    case "thailandstyle_json_pro_templete":
                        index = 4;
                        break;
                    case "germanstyle_json_pro_templete":
                        index = 5;
                        break;
                    case "americanstyle_json_pro_templete":
                        index = 6;
                        break;
                    case "arabianstyles_json_pro_templete":
                        index = 7;
                        break;
                    case "africanstyle_json_pro_templete":
                        index = 8;
                        break;
                    case "korenstyle_json_pro_templete":
                        index = 9;
                        break;
                }

                if (index >= 0 && index < styleLayouts.length) {
                    styleLayouts[index].setBackground(getDrawable(R.drawable.style_sel_bg));
                }
                else {
                    // Names that match no case here, such as the "AmericanStyle" value that
                    // setStyle saves as currentAppStyle, go to checkChangeStyle, which matches the
                    // short names.
                    checkChangeStyle(currentStyle);
                }
            } else {
                // Same array order as the branch above, used with the other set of key names when
                // the pro template flag is off or the config is missing.
                LinearLayout[] styleLayouts = {Indian, Chinese, Mexican, Russian, Thaiwan, German, American, arabian, African, Korean};
                int index = -1;

                switch (currentStyle) {
                    case "IndianJStyleson":
                        index = 0;
                        break;
                    case "ChineseStyleJson":
                        index = 1;
                        break;
                    case "MexicanStyleJson":
                        index = 2;
                        break;
                    case "RussianStyleJson":
                        index = 3;
                        break;
                    case "ThaiwanStyleJson":
                        index = 4;
                        break;
                    case "GermanStyleJson":
                        index = 5;
                        break;
                    case "AmericanStyleJson":
                        index = 6;
                        break;
                    case "ArabianStyleJson":
                        index = 7;
                        break;
                    case "AfricanStyleJson":
                        index = 8;
                        break;
                    case "KoreanStyleJson":
                        index = 9;
                        break;
                }

                if (index >= 0 && index < styleLayouts.length) {
                    styleLayouts[index].setBackground(getDrawable(R.drawable.style_sel_bg));
                }
                else {
                    checkChangeStyle(currentStyle);
                }
            }
        }

    }

    /**
     * Saves the shared click counter and timestamp to "daily_limit". It then resets the counter
     * once the limit has been passed and a full day has gone by. The stored timestamp itself is
     * never changed here.
     */
    public void checkDailyLimit() {
        editor.putInt("clickCount", CommonMethods.INSTANCE.clickCount);
        editor.putLong("lastClickTimestamp", CommonMethods.INSTANCE.timestamp);
        editor.apply();

        // Both conditions are needed. With a limit of 5, a count of 6 and a timestamp 25 hours
        // old, 25 h ≥ 24 h and the count is reset to 0. A count of exactly 5 is not above the
        // limit, so it is never reset here.
        if(CommonMethods.INSTANCE.clickCount > maxCountValue) {
            long time = System.currentTimeMillis() - CommonMethods.INSTANCE.timestamp;
            if (time >= 24 * 60 * 60 * 1000) {
                CommonMethods.INSTANCE.clickCount = 0;
                editor.putInt("clickCount", CommonMethods.INSTANCE.clickCount);
                editor.apply();
            }
        }
    }

    /**
     * Shows the daily limit notice. Any copy already showing is dismissed first, so only one is
     * ever on screen. The dialog cannot be cancelled, so only the close icon dismisses it. Going
     * pro opens the premium screen and leaves the dialog showing behind it.
     */
    public void dailyLimitdialog() {

        if (dailyLimit != null && dailyLimit.isShowing())
            dailyLimit.dismiss();

        dailyLimit = new Dialog(this);
        dailyLimit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailyLimit.setContentView(R.layout.daily_limit_dialog);
        dailyLimit.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dailyLimit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailyLimit.getWindow().setGravity(Gravity.CENTER);
        dailyLimit.setCancelable(false);

        ImageView close_this = dailyLimit.findViewById(R.id.close_this);
        CardView goPro = dailyLimit.findViewById(R.id.goPro);

        dailyLimit.show();

        close_this.setOnClickListener(v -> {
            if (dailyLimit.isShowing())
                dailyLimit.dismiss();
        });

        goPro.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, PremiumScreen.class).putExtra("from","MainScreen").putExtra("pro_from","MainScreen"));
        });
    }

    /**
     * A dialog still showing when its activity is destroyed leaks its window, so the style picker
     * is dismissed before super runs.
     */
    @Override
    public void onDestroy() {
        if (styleDialog != null && styleDialog.isShowing()) {
            styleDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Back never leaves this screen directly. It opens the exit sheet, and only that sheet's exit
     * button closes the app.
     */
    @Override
    public void onBackPressed() {
        bottomDialog();
    }

    /**
     * Builds a new exit sheet on each call. Exit closes every activity of the task with
     * finishAffinity, and cancel only dismisses the sheet.
     */
    private void bottomDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_exit);
        bottomSheetDialog.setCancelable(true);
        CardView exit_btn = bottomSheetDialog.findViewById(R.id.exitBtn);
        CardView cancel_btn = bottomSheetDialog.findViewById(R.id.cancelBtn);

        FrameLayout native_ad_exit = bottomSheetDialog.findViewById(R.id.native_ad_exit);
        ImageView native_ad_exit_loading = bottomSheetDialog.findViewById(R.id.loadingAd_exit);


        // The exit sheet's native ad needs remote config plus both the main screen native flag and
        // the general native flag. Otherwise the frame and its loading image are hidden.
        if(RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowNativeAdOnMainScreenFlag() && RemoteConfigValues.getOurRemote().isShowNativeAdFlag()) {
            CommonMethods.INSTANCE.loadNativeAd(this, native_ad_exit, native_ad_exit_loading);
        }  else {
            native_ad_exit.setVisibility(View.GONE);
            native_ad_exit_loading.setImageDrawable(null);
            native_ad_exit_loading.setVisibility(View.GONE);
        }

        exit_btn.setOnClickListener(view -> {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            finishAffinity();
        });

        cancel_btn.setOnClickListener(v -> bottomSheetDialog.dismiss());
        bottomSheetDialog.show();
    }

    private void setAlarm() {

        // Scheduling happens only while "STARTSERVICE" is true, which it is by default. The flag
        // is turned off at the end, so later launches do not schedule again.
        if (getSharedPreferences("Notifications_Frame", MODE_PRIVATE).getBoolean("STARTSERVICE", true)) {

            AlarmManager alarmManager;
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent intent = new Intent(getApplicationContext(), AboutAppReminderBroadcast.class);
                // A request code of 0 with the same broadcast intent refers to one PendingIntent,
                // so the alarm targets the same entry each time it is set. FLAG_IMMUTABLE keeps
                // the intent unchanged.
                pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);


                //loop reminder
                long interval = 24 * 60 * 60 * 1000;
                // The first reminder is set one interval after now. If the method runs at 09:00,
                // it is due at 09:00 the next day and then daily after that.
                long startTime = System.currentTimeMillis() + interval;


                if (alarmManager == null) {
                    return;
                }

                // RTC_WAKEUP counts wall-clock time and wakes the device. On recent Android
                // versions, repeating alarms set this way may be delivered inexactly.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, pendingIntent);

            } else {

                // Same schedule as the branch above. The only difference is that the alarm is set
                // when the service exists, instead of returning early when it does not.
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent intent = new Intent(getApplicationContext(), AboutAppReminderBroadcast.class);
                pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);


                //loop reminder
                long interval = 24 * 60 * 60 * 1000;
                long startTime = System.currentTimeMillis() + interval;

                if (alarmManager != null) {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, pendingIntent);
                }

            }


            // STARTSERVICE is cleared even if no alarm service was found in the newer-Android
            // branch, because that branch returns before this point.
            SharedPreferences.Editor editor = getSharedPreferences("Notifications_Frame", MODE_PRIVATE).edit();

            editor.putBoolean("STARTSERVICE", false);
            editor.apply();

        }

    }

    /**
     * Builds and shows the star rating dialog each time it is called. Each star dismisses the
     * dialog and stores "userRatedTheApp". One to three stars lead to the feedback mail, and four
     * or five open the store page.
     */
    private void openRatingDialog() {
        rateDialog = new Dialog(MainActivity.this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.rate_us);
        reviewStar1 = rateDialog.findViewById(R.id.review_star1);
        reviewStar2 = rateDialog.findViewById(R.id.review_star2);
        reviewStar3 = rateDialog.findViewById(R.id.review_star3);
        reviewStar4 = rateDialog.findViewById(R.id.review_star4);
        reviewStar5 = rateDialog.findViewById(R.id.review_star5);
        TextView rate_here = rateDialog.findViewById(R.id.rate_here);
        close_rating = rateDialog.findViewById(R.id.close_rating);
        image_gif = rateDialog.findViewById(R.id.image_gif);
        rateDialog.setCancelable(true);
        rateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.getWindow().setGravity(Gravity.CENTER);

        // The dialog is shown only while the activity is not finishing. The views are still wired
        // below even when it is not shown.
        if (!isFinishing() && rateDialog != null) {
            rateDialog.show();
        }

        Glide.with(this).load(R.drawable.rating_gif).into(image_gif);

        close_rating.setOnClickListener(v -> {
            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }
        });

        // Each star handler sets reviewCount, dismisses the dialog and marks the app as rated. It
        // fills the star images up to the tapped star and then routes low ratings to mail.
        reviewStar1.setOnClickListener(v -> {
            reviewCount = 1;

            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }

            stylesusedEditor.putBoolean("userRatedTheApp", true);
            stylesusedEditor.apply();

            reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star));
            reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star));
            reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star));
            reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star));

            sendFeedBacktoMail();

        });

        reviewStar2.setOnClickListener(v -> {
            reviewCount = 2;

            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }

            stylesusedEditor.putBoolean("userRatedTheApp", true);
            stylesusedEditor.apply();

            reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star));
            reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star));
            reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star));

            sendFeedBacktoMail();

        });

        reviewStar3.setOnClickListener(v -> {
            reviewCount = 3;

            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }

            stylesusedEditor.putBoolean("userRatedTheApp", true);
            stylesusedEditor.apply();

            reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star));
            reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star));

            sendFeedBacktoMail();

        });

        // From four stars up, the user is sent to the store listing instead of the mail form.
        reviewStar4.setOnClickListener(v -> {
            reviewCount = 4;

            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }

            stylesusedEditor.putBoolean("userRatedTheApp", true);
            stylesusedEditor.apply();

            reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star));

            ratingPlaystore();

        });

        reviewStar5.setOnClickListener(v -> {
            reviewCount = 5;

            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }

            stylesusedEditor.putBoolean("userRatedTheApp", true);
            stylesusedEditor.apply();

            reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star_full));

            ratingPlaystore();

        });

        rate_here.setOnClickListener(view -> {
            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }
            // Uses the last star tapped. With no star tapped, reviewCount is 0, and 0 ≤ 3 sends
            // the user to mail. A 4 left over from an earlier opening sends them to the store.
            if (reviewCount <= 3) {
                sendFeedBacktoMail();
            } else {
                ratingPlaystore();
            }
        });
    }

    /**
     * Opens this app's store page by package name with ACTION_VIEW, which hands the link to any
     * app that handles it.
     */
    private void ratingPlaystore() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Builds a plain-text mail whose subject is the app name followed by " Rating" and whose body
     * starts with a greeting. setPackage limits the send intent to the one mail app package named
     * there, and the chooser wraps it.
     */
    private void sendFeedBacktoMail() {

        String subject = getString(R.string.app_name) + " Rating";

        String body = "Dear StyleMe Team,\n\nI would like to provide the following feedback:\n\n";

        String mail = "feedback@mail.example";

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.google.android.gm");

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        startActivity(Intent.createChooser(intent, "Send Feedback"));
    }

    /**
     * Saves the picked style JSON and its short name to AppJson_Pref, then decides how the screen
     * reloads. A null style is ignored after the picker closes. The selection argument is not read
     * here.
     */
    public void setStyle(String style, LinearLayout selection, SharedPreferences.Editor editor) {

        if (styleDialog != null && styleDialog.isShowing()) {
            styleDialog.dismiss();
        }

        if (style != null) {
            // "jsonStrings" is the key that getCatList, loadTabIconUrls and
            // loadLocalisedCatNameString parse, so the next loadHomePage uses the new style.
            editor.putString("jsonStrings", style);
            editor.putString("currentAppStyle", styleSelected);
            editor.apply();

            if (mFirebaseAnaytics != null) {
                mainScreenBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "StyleChanged_on_Dialog");
                // The event name is the short style name followed by "changed_on_dialog", for
                // example "GermanStylechanged_on_dialog".
                mFirebaseAnaytics.logEvent(styleSelected + "changed_on_dialog", mainScreenBundle);
            }

            // An interstitial is tried only when both interstitial flags are on. Otherwise the
            // reload starts at once. With both flags on but no Splash instance, neither an ad nor
            // a reload starts here.
            if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowInterstitialAdFlag()) {

                if (RemoteConfigValues.getOurRemote().isShowInterstitialOnClickOtherStylesFlag()) {

                    if (Splash.splashInstance != null ) {

                        if (Splash.oncreaLangInterstitialLoad != null) {
                            // Sets pendingRecreate to true on the path where the preloaded Splash
                            // interstitial is shown, instead of calling recreateTheActivity here.
                            if(CommonMethods.INSTANCE!=null) CommonMethods.INSTANCE.pendingRecreate = true;
                            Splash.oncreaLangInterstitialLoad.show(MainActivity.this);
                        } else {
                            // pendingRecreate records which path was taken. The next
                            // interstitial is requested only after the reload has started.
                            if(CommonMethods.INSTANCE!=null) CommonMethods.INSTANCE.pendingRecreate = false;
                            recreateTheActivity();
                            if (RemoteConfigValues.getOurRemote().getInterstitialADCLS() != null)
                                Splash.splashInstance.loadInterstitialForApp( RemoteConfigValues.getOurRemote().getInterstitialADCLS());
                        }
                    }
                } else {
                    recreateTheActivity();
                }

            } else {
                recreateTheActivity();
            }
        }
    }

    /**
     * Opens the style picker, highlights the style saved as "currentAppStyle" and wires the ten
     * rows. Tapping a row only records and highlights the choice. The apply text hands it to
     * setStyle.
     */
    public void showChangeStyleDialog() {
        SharedPreferences appJson_pref1 = getSharedPreferences("AppJson_Pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = appJson_pref1.edit();
        stylesusedEditor.putBoolean("styledialogshown", true);
        stylesusedEditor.apply();


        // An empty name, the default before any style is saved, matches no row, so the picker
        // opens with nothing highlighted.
        String in_style = appJson_pref1.getString("currentAppStyle", "");


        styleDialog = new Dialog(MainActivity.this);
        styleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        styleDialog.setContentView(R.layout.styles_dialog);
        styleDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        styleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        styleDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog cannot be cancelled, so it only closes through the close icon, or through
        // apply via setStyle.
        styleDialog.setCancelable(false);

        if (!isFinishing() && styleDialog != null) {
            styleDialog.show();
        }
        // The row fields are assigned only here, after the dialog is shown.
        // highlightTheCurrentStyle and highightTheSelBG depend on them not being null.
        American = styleDialog.findViewById(R.id.american_lay);
        African = styleDialog.findViewById(R.id.african_lay);
        arabian = styleDialog.findViewById(R.id.arabian_lay);
        Chinese = styleDialog.findViewById(R.id.chinese_lay);
        German = styleDialog.findViewById(R.id.german_lay);
        Indian = styleDialog.findViewById(R.id.indian_lay);
        Korean = styleDialog.findViewById(R.id.korean_lay);
        Mexican = styleDialog.findViewById(R.id.mexican_lay);
        Russian = styleDialog.findViewById(R.id.russian_lay);
        Thaiwan = styleDialog.findViewById(R.id.taiwan_lay);
        appy_style_change = styleDialog.findViewById(R.id.appy_style_change);
        ImageView styleGif = styleDialog.findViewById(R.id.set_style);
        ImageView style_close_dialog = styleDialog.findViewById(R.id.close_dialog);
        style_close_dialog.setImageDrawable(getDrawable(R.drawable.close));

        if (in_style != null) {
            highlightTheCurrentStyle(in_style);
        }

        style_close_dialog.setOnClickListener(v -> {
            if (styleDialog != null && styleDialog.isShowing()) {
                styleDialog.dismiss();
            }

            if (mFirebaseAnaytics != null) {
                mainScreenBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Change_style_dialog_closed");
                mFirebaseAnaytics.logEvent("Change_style_dialog_closed", mainScreenBundle);
            }
        });

        // Each row stores its short name and the JSON saved under its own key. If that key is
        // absent, style becomes "" and applying it saves an empty "jsonStrings", for which the
        // loaders return empty lists.
        American.setOnClickListener(view -> {
            styleSelected = "AmericanStyle";
            style = appJson_pref1.getString("AmericanStyleJson", "");
            highightTheSelBG(American);
        });

        arabian.setOnClickListener(view -> {
            styleSelected = "ArabianStyle";
            style = appJson_pref1.getString("ArabianStyleJson", "");
            highightTheSelBG(arabian);
        });

        African.setOnClickListener(view -> {
            styleSelected = "AfricanStyle";
            style = appJson_pref1.getString("AfricanStyleJson", "");
            highightTheSelBG(African);
        });

        Chinese.setOnClickListener(view -> {
            styleSelected = "ChineseStyle";
            style = appJson_pref1.getString("ChineseStyleJson", "");
            highightTheSelBG(Chinese);
        });

        German.setOnClickListener(view -> {
            styleSelected = "GermanStyle";
            style = appJson_pref1.getString("GermanStyleJson", "");
            highightTheSelBG(German);
        });

        Indian.setOnClickListener(view -> {
            styleSelected = "IndianStyle";
            style = appJson_pref1.getString("IndianStyleJson", "");
            highightTheSelBG(Indian);
        });

        Korean.setOnClickListener(view -> {
            styleSelected = "KoreanStyle";
            style = appJson_pref1.getString("KoreanStyleJson", "");
            highightTheSelBG(Korean);
        });

        Mexican.setOnClickListener(view -> {
            styleSelected = "MexicanStyle";
            style = appJson_pref1.getString("MexicanStyleJson", "");
            highightTheSelBG(Mexican);
        });

        Russian.setOnClickListener(view -> {
            styleSelected = "RussianStyle";
            style = appJson_pref1.getString("RussianStyleJson", "");
            highightTheSelBG(Russian);
        });

        Thaiwan.setOnClickListener(view -> {
            styleSelected = "ThaiwanStyle";
            style = appJson_pref1.getString("ThaiwanStyleJson", "");
            highightTheSelBG(Thaiwan);
        });

        // Passes the picked JSON and the AppJson_Pref editor to setStyle. The style field keeps
        // its value across openings, so apply without a tap reuses the last choice, or does
        // nothing while style is still null.
        appy_style_change.setOnClickListener(view -> {
            setStyle(style, Thaiwan, editor);
        });
    }

    /**
     * Second highlight pass using short names. The two arrays are matched by position:
     * "KoreanStyle" is at index 7, so styleLayouts[7], the Korean row, is highlighted. An unknown
     * name leaves every row cleared.
     */
    private void checkChangeStyle(String in_style) {
        if(in_style != null) {
            LinearLayout[] styleLayouts = {
                    German, Indian, African, Chinese, arabian,
                    American, Russian, Korean, Mexican, Thaiwan
            };

            String[] styleValues = {
                    "GermanStyle", "IndianStyle", "AfricanStyle", "ChineseStyle", "ArabianStyle",
                    "AmericanStyle", "RussianStyle", "KoreanStyle", "MexicanStyle", "ThaiwanStyle"
            };

            int selectedIndex = -1;

            for (int i = 0; i < styleValues.length; i++) {
                if (styleValues[i].equals(in_style)) {
                    selectedIndex = i;
                    break;
                }
            }

            if (selectedIndex != -1) {
                styleLayouts[selectedIndex].setBackground(ContextCompat.getDrawable(this, R.drawable.style_sel_bg));
            }
        }

    }

    /**
     * Opens the picker by itself once, when the stored use count has reached the remote threshold.
     */
    private void checkStylesUsedAndShowDialog() {
        styleUsedCount = sharedPreferencesStyleUsed.getInt("styleUsedCountKey",1);
        styleDialogShown = sharedPreferencesStyleUsed.getBoolean("styledialogshown", false);

        if (!styleDialogShown) {
            if(RemoteConfigValues.getOurRemote() != null)
                count = RemoteConfigValues.getOurRemote().getStylesDialogShowCount();
            // For example, with a threshold of 3 and the default count of 1, 1 < 3 and nothing
            // opens. With a count of 3 it opens, and showChangeStyleDialog then sets
            // "styledialogshown" so this never repeats.
            if (styleUsedCount >= count) {
                showChangeStyleDialog();
            }
        }
    }

    /**
     * Clears all ten rows and gives the selected background to the given one, so exactly one row
     * stays highlighted after each tap.
     */
    private void highightTheSelBG (LinearLayout styleSelection) {
        American.setBackground(null);
        African.setBackground(null);
        arabian.setBackground(null);
        Chinese.setBackground(null);
        German.setBackground(null);
        Indian.setBackground(null);
        Korean.setBackground(null);
        Mexican.setBackground(null);
        Russian.setBackground(null);
        Thaiwan.setBackground(null);

        styleSelection.setBackground(getDrawable(R.drawable.style_sel_bg));

    }

    /**
     * Logs a standard SCREEN_VIEW event whose class entry is the activity's simple class name. It
     * needs mFirebaseAnaytics, which is only set in onCreate.
     */
    public void logScreenView(Activity activity, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        mFirebaseAnaytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Reloading a style only shows the "changing styles" dialog. The grid and fragment are rebuilt
     * by that dialog's delayed task.
     */
    public void recreateTheActivity() {
        showChangingStylesDialog();

    }

    /**
     * Shows a dialog that cannot be cancelled for two seconds, then dismisses it, rebuilds the
     * grid from the newly saved JSON and swaps in a new Ai fragment.
     */
    private void showChangingStylesDialog() {
        changingStylesDialog = new Dialog(MainActivity.this);
        changingStylesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changingStylesDialog.setContentView(R.layout.changing_styles);
        changingStylesDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        changingStylesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        changingStylesDialog.getWindow().setGravity(Gravity.CENTER);
        changingStylesDialog.setCancelable(false);

        if (!isFinishing() && changingStylesDialog != null) {
            changingStylesDialog.show();
        }

        int delayMillis = 2000;

        // The Handler is created on the main thread, so the delayed rebuild also runs there and
        // may touch the views directly.
        new Handler().postDelayed(() -> {
            if (changingStylesDialog != null && changingStylesDialog.isShowing()) {
                changingStylesDialog.dismiss();
            }
            loadHomePage();
            // The Ai fragment builds its style tabs from "jsonStrings" too, so a new one shows the
            // new set.
            fragment = new Ai();
            // commitAllowingStateLoss is used because this delayed commit can run after the
            // activity's state has been saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_Frag, fragment).commitAllowingStateLoss();
        }, delayMillis);
    }

    /**
     * Pulses the "try now" card: one second growing from 90% to full size, one second shrinking
     * back. The end listener restarts the set, so the two-second cycle repeats for as long as the
     * animator runs.
     */
    private void startZoomAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tryNow, "scaleX", 0.9f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tryNow, "scaleY", 0.9f, 1.0f);

        scaleX.setDuration(1000);
        scaleY.setDuration(1000);

        ObjectAnimator scaleXBack = ObjectAnimator.ofFloat(tryNow, "scaleX", 1.0f, 0.9f);
        ObjectAnimator scaleYBack = ObjectAnimator.ofFloat(tryNow, "scaleY", 1.0f, 0.9f);

        scaleXBack.setDuration(1000);
        scaleYBack.setDuration(1000);

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleX, scaleY);

        AnimatorSet scaleBackSet = new AnimatorSet();
        scaleBackSet.playTogether(scaleXBack, scaleYBack);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(scaleSet, scaleBackSet);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                animatorSet.start();
            }
        });

        animatorSet.start();
    }

    /**
     * Returns, for each non-empty category in "jsonStrings", the values of its plain properties
     * after the first, which are the icon URLs. For
     * {"Hair":{"items":[...],"icon":"u1","names":{"en":"Hair"}}} it returns ["u1"]. On a parse
     * error it returns what it has collected so far.
     */
    public ArrayList<String> loadTabIconUrls()
    {
        String jsonString = sharedPreferencesJson.getString("jsonStrings", "");
        ArrayList<String> otherProperties = new ArrayList<>();
        ArrayList<String> categories = new ArrayList<>();
        ArrayList<String> otherArray = new ArrayList<>();

        if (jsonString!=null && jsonString.length() > 0)
        {
            try
            {
                // Parse the JSON string into a JSONObject
                JSONObject rootObject = new JSONObject(jsonString);

                // Iterate over the keys in the rootObject
                Iterator<String> keys = rootObject.keys();
                while (keys.hasNext())
                {
                    String categoryName = keys.next();
                    // getJSONObject throws when a top-level value is not an object. The catch
                    // below then ends the loop, and the categories read before it are kept.
                    JSONObject categoryObject = rootObject.getJSONObject(categoryName);
                    // An empty category has no card, no icon and no page.
                    if (categoryObject.length() == 0)
                        continue;

                    // Get the first category name
                    String firstCategory = categoryObject.keys().next();
                    // On Android, org.json keeps keys in document order, so "first" means the
                    // first key written in the JSON. The getJSONArray call below throws if that
                    // first value is not an array.
                    categories.add(categoryName);

                    // Get the array of objects under the first category
                    JSONArray categoryArray = categoryObject.getJSONArray(firstCategory);

                    // Extract categories
                    ArrayList<String> _categories = new ArrayList<>();
                    System.out.println("Categories: " + _categories);

                    // Iterate over the properties inside each category object
                    Iterator<String> categoryProperties = categoryObject.keys();
                    while (categoryProperties.hasNext())
                    {
                        String propertyName = categoryProperties.next();
                        // The first key holds the category's items and is skipped, and object
                        // values such as a names map are skipped too. This way each category
                        // normally adds one string, keeping this list in step with the localised
                        // names.
                        if (!propertyName.equals(firstCategory))
                        {
                            if (!(categoryObject.get(propertyName) instanceof JSONObject))
                            {
                                String propertyValue = categoryObject.getString(propertyName);
                                otherArray.add(propertyValue);
                                System.out.println(propertyName + ": " + propertyValue);

                            }
                        }
                    }

                }

                System.out.println("Other Properties: " + otherArray);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // Stays empty when "jsonStrings" is missing or empty.
        return otherArray;
    }

    /**
     * Lists the top-level category keys of "jsonStrings" in document order, leaving out categories
     * whose object is empty. Any parse error ends the list early.
     */
    public ArrayList<String> getCatList()
    {
        String jsonString = sharedPreferencesJson.getString("jsonStrings", "");
        ArrayList<String> categoriesArray = new ArrayList<>();

        if (jsonString!=null && jsonString.length() > 0)
        {
            try
            {
                JSONObject rootObject = new JSONObject(jsonString);

                // Iterate over the keys in the rootObject
                Iterator<String> keys = rootObject.keys();
                while (keys.hasNext())
                {
                    String categoryName = keys.next();
                    JSONObject categoryObject = rootObject.getJSONObject(categoryName);
                    // An empty category has no card, no icon and no page.
                    if (categoryObject.length() == 0)
                        continue;

                    // Get the first category name
                    String firstCategory = categoryObject.keys().next();
                    categoriesArray.add(categoryName);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return categoriesArray;
    }

    /**
     * Returns one localised name per category, taken from the object-valued properties whose key
     * equals the chosen language. For {"names":{"en":"Hair","fr":"Cheveux"}} with "fr" chosen, it
     * adds "Cheveux". A category without that language adds nothing.
     */
    public ArrayList<String> loadLocalisedCatNameString(Context context) {
        String jsonString = sharedPreferencesJson.getString("jsonStrings", "");
        ArrayList<String> catNamesArray = new ArrayList<>();
        ArrayList<String> loclizedCatNamesArray = new ArrayList<>();


        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
        // The language defaults to "en" when none has been chosen, so with no setting the English
        // names are used.
        String currentLanguage = sharedPreferences.getString("chosen_language", "en");

        if (jsonString!=null && jsonString.length() > 0 && !jsonString.isEmpty()) {
           try {
               JSONObject rootObject = new JSONObject(jsonString);

               // Iterate over the keys in the rootObject
               Iterator<String> keys = rootObject.keys();
               while (keys.hasNext())
               {
                   String categoryName = keys.next();
                   JSONObject categoryObject = rootObject.getJSONObject(categoryName);

                   Iterator<String> categoryKeys = categoryObject.keys();

                   while (categoryKeys.hasNext())
                   {
                       String categoryKey = categoryKeys.next();
                       // Only object-valued properties are treated as name maps. Arrays and plain
                       // strings, such as the item list and the icon URL, are skipped.
                       if (categoryObject.get(categoryKey) instanceof JSONObject) {
                           JSONObject innerObject = categoryObject.getJSONObject(categoryKey);

                           // Iterate over the keys in the inner object
                           Iterator<String> innerKeys = innerObject.keys();
                           while (innerKeys.hasNext()) {
                               String innerKey = innerKeys.next();
                               String value   = innerObject.getString(innerKey);
                               catNamesArray.add(value);
                               System.out.println(value);
                               System.out.println(catNamesArray);

                               if (categoryObject.has(categoryKey)) {
                                   JSONObject languageObject = categoryObject.getJSONObject(categoryKey);
                                   // Only the key equal to the current language adds a name. With
                                   // several name maps in one category, each matching map adds one
                                   // entry.
                                   if (innerKey.equals(currentLanguage)) {
                                       String value1 = languageObject.getString(currentLanguage);
                                       loclizedCatNamesArray.add(value1);
                                       System.out.println(value1);
                                       System.out.println(value1);
                                   }
                               }

                           }
                       }
                   }
               }
               System.out.println("Acme Labs "+loclizedCatNamesArray);
           }
           catch (Exception e){
               // Any failure, including a top-level value that is not an object, is caught here.
               // The names collected before it are still returned.
               e.printStackTrace();
           }
        }

        return loclizedCatNamesArray;
    }

    /**
     * Rebuilds the category grid from the saved style JSON. It runs in onCreate and again after
     * each style change.
     */
    private void loadHomePage() {
        // Clearing first means repeated calls replace the lists instead of appending to them.
        categoryNamesArrylist.clear();
        categoryArrylist.clear();
        tabiconUrls.clear();
        homeData.clear();

        categoryArrylist.addAll(getCatList());
        categoryNamesArrylist.addAll(loadLocalisedCatNameString(this));

        tabiconUrls.addAll(loadTabIconUrls());

        // Names and icons are paired only when both lists are non-empty and the same size. Three
        // names with two icons give no cards at all, because index 2 would have no icon.
        if (categoryNamesArrylist!=null && tabiconUrls!=null && categoryNamesArrylist.size()>0 && tabiconUrls.size()>0) {
            if (categoryNamesArrylist.size() == tabiconUrls.size()) {

                for (int i = 0; i < categoryNamesArrylist.size(); i++) {
                    homeData.add(new HomeData(tabiconUrls.get(i),categoryNamesArrylist.get(i)));
                }

            }
        }

        // With no paired data, no new adapter is set, so the grid keeps whatever adapter it
        // already had.
        if (homeData!=null && homeData.size() > 0) {

            homeAdapter = new HomeAdapter(this, homeData);
            // Two vertical columns, with cards of different heights packed without row alignment.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            cat_list_cards_recyler.setLayoutManager(staggeredGridLayoutManager);
            cat_list_cards_recyler.setAdapter(homeAdapter);
        }
    }

    /**
     * Only delegates to the superclass. No view is rebuilt on a configuration change here.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Request codes for the image permission. The creations row in the drawer uses code 2.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 2;
    private static final int STORAGE_PERMISSION_CREATIONS = 3;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 is the code that allowNotifications uses. Its result is read here but changes
        // nothing else on the screen.
        if (requestCode == 1000 && grantResults.length > 0) {
            boolean pushNotificationEnable = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }

        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // An empty result array, which the system delivers when the request is interrupted,
            // counts as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (CommonMethods.INSTANCE != null) {

                    CommonMethods.logEvent(mFirebaseAnaytics, mainScreenBundle, "storage_permission_granted", "storage_permission_granted");
                }
                if (mFirebaseAnaytics != null) {
                    mainScreenBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "clicked_on_creations_from_nav");
                    mFirebaseAnaytics.logEvent("clicked_on_creations_from_nav", mainScreenBundle);
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(MainActivity.this, CreationsAlbum.class);
                startActivity(intent);
            } else {
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(mFirebaseAnaytics, mainScreenBundle, "storage_permission_denied", "storage_permission_denied");

                }
                Toast.makeText(this, "Gallery permission denied", Toast.LENGTH_SHORT).show();
            }
        }

        // Same grant handling as code 2, but without the permission analytics event.
        if (requestCode == STORAGE_PERMISSION_CREATIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mFirebaseAnaytics != null) {
                    mainScreenBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "clicked_on_creations_from_nav");
                    mFirebaseAnaytics.logEvent("clicked_on_creations_from_nav", mainScreenBundle);
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(MainActivity.this, CreationsAlbum.class);
                startActivity(intent);

            } else {
                Toast.makeText(this, "Gallery permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks for the notification permission when it is not granted, then registers the "My
     * Notification" channel. Creating a channel again with the same id keeps the settings it
     * already has.
     */
    private void allowNotifications() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            String[] manifestPermission = new String[]{Manifest.permission.POST_NOTIFICATIONS};
            ActivityCompat.requestPermissions(MainActivity.this, manifestPermission, 1000);
        }
        NotificationChannel notificationChannel = new NotificationChannel("My Notification", "My Notification", NotificationManager.IMPORTANCE_DEFAULT);
        getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
    }

    /**
     * Restarts the video if it has stopped. When remote config is missing, or its face id service
     * value is null, it then starts this app's launch activity with NEW_TASK and CLEAR_TOP and
     * finishes this screen. When that value is set, it returns early and stays.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!vidView.isPlaying()) {
            vidView.start();
        }

        if (RemoteConfigValues.getOurRemote() != null) {
            if (RemoteConfigValues.getOurRemote().getFaceIdService() != null) return;

            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent == null) return;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent == null) return;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Pauses the video whenever the screen leaves the foreground. onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        vidView.pause();
    }

    /**
     * Loads a rewarded ad for the remote reward ad id when one is configured. A success stores the
     * ad in the static field and in CommonMethods.INSTANCE. A failure sets both to null, so a
     * stale ad is not kept after a failed reload.
     */
    public void loadAndStoreTheRewardAd() {
        if(RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getRewardAdID() != null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(this, RemoteConfigValues.getOurRemote().getRewardAdID(),
                    adRequest, new RewardedAdLoadCallback(){
                        @Override
                        public void onAdLoaded(RewardedAd ad)
                        {
                            rewardedAdloaded = ad;
                            if (CommonMethods.INSTANCE!=null) CommonMethods.INSTANCE.rewardedAdloaded = rewardedAdloaded;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError)
                        {
                            rewardedAdloaded = null;
                            if (CommonMethods.INSTANCE!=null)  CommonMethods.INSTANCE.rewardedAdloaded = rewardedAdloaded;
                        }
                    });
        }
    }

    /**
     * Loads an interstitial for the given ad id. A null id does nothing. Once the ad has loaded, a
     * callback is attached so that dismissing it starts the style reload and asks Splash for the
     * next interstitial when remote config has an id for it.
     */
    public void loadInterstitialForResult(String adKEy) {
        if(adKEy != null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, adKEy,
                    adRequest, new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    recreateTheActivity();
                                    if (RemoteConfigValues.getOurRemote().getInterstitialADCLS() != null)
                                        Splash.splashInstance.loadInterstitialForApp( RemoteConfigValues.getOurRemote().getInterstitialADCLS());
                                }
                            });
                        }
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        }
                    });
        }

    }

}
