/*
 * Result screen that shows an image saved to a file path passed in the launching intent, lets the
 * user share it through a chooser or straight to a chosen app by content URIs from FileProvider,
 * and opens an animated full-screen preview of it. onCreate reads counters from the
 * "StyleUsed_Pref" preferences, may open a rating dialog when the stored use count equals a
 * remotely configured threshold, may show or preload interstitial ads depending on remote flags,
 * hosts the Ai fragment, wires the buttons and finally calls init to decode and show the image.
 * The previewOpen flag is shared by showFullScreenImage, its close button and onBackPressed, so
 * back leaves the preview first and only then finishes. onResume relaunches the app's launch
 * activity and finishes this one unless remote config exists and has a face id service value.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.fragments.Ai;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.io.File;
import java.util.Objects;

/**
 * Many view fields are bound lazily: the rating views only once openRatingDialog builds its
 * dialog, the style layouts only once showChangeStyleDialog builds its dialog, so they are null
 * before that.
 */
public class Save extends AppCompatActivity {

    /**
     * Last style JSON string read from "AppJson_Pref" in the style dialog; getString falls back to
     * an empty string when the key is absent.
     */
    public String style;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * One bundle is shared by every analytics event logged here; onCreate adds "Screen" and
     * "content_type" to it, so each event carries both keys.
     */
    public Bundle bundle = new Bundle();
    /**
     * True while the full-screen preview is visible; set by showFullScreenImage, cleared by its
     * close button and by onBackPressed.
     */
    public boolean previewOpen = false;
    public RelativeLayout fullScreenLayout, header;
    public LinearLayout shareLayout;
    public ImageView closeButton;
    public TextView shareText;
    public ImageView reviewStar1, reviewStar2, reviewStar3, reviewStar4, reviewStar5, close_rating, image_gif;
    public FrameLayout frameLayoutSave, frameLayout;
    /**
     * Bound in showChangeStyleDialog; setStyle dereferences all ten, so it may only run after that
     * dialog has been built.
     */
    public LinearLayout American, African, arabian, Chinese, German, Indian, Korean, Mexican, Russian, Thaiwan;
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public Fragment fragment;
    public ImageView share, facebook, instagram, back, whatsapp, fullScreenImage, preview, imageSaved, set_style, onback;
    /**
     * savePath comes from the "SAVED_IMG" extra in init and is the file every share method turns
     * into a content URI.
     */
    public String savePath, fromEdit;
    /**
     * Never set in the code shown, so it holds its default 0 and the share methods take their
     * savePath-checked branch.
     */
    public int fileValue;
    /**
     * Last content URI built; when savePath is null it is not rebuilt and keeps its previous
     * value, null on a fresh activity.
     */
    public Uri imgUri = null;
    public Dialog styleDialog;
    public Bitmap bitmapSaved;
    private BottomSheetDialog noInternetBottomSheet;
    /**
     * Star count picked in the rating dialog; 0 until a star is tapped.
     */
    public int reviewCount;
    public String resultfrom;
    public boolean styleDialogShown;
    public int styleUsedCount;
    public static SharedPreferences sharedPreferencesStyleUsed;
    public SharedPreferences.Editor stylesusedEditor;
    /**
     * Persisted under "count" with default 1; it is only ever incremented or reset to 1, so stored
     * values start at 1.
     */
    public int useCount;
    /**
     * Stays 0 when remote config is null; since the stored count starts at 1 and only grows or
     * resets to 1, a 0 threshold never matches and the rating dialog never opens.
     */
    public int remoteratingCount;
    /**
     * Decoded in init and reused by showFullScreenImage, so both views show the same RGB_565
     * bitmap.
     */
    public Bitmap savedBitmap;
    public boolean userRatedTheApp;
    public Dialog rateDialog;
    public String savefrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // "Creations" skips the rating logic and enables the result interstitial; "SplashTo" makes
        // back open MainActivity; null skips both the rating and result-ad blocks.
        resultfrom = getIntent().getStringExtra("resultfrom");

        // The static field is reassigned on every onCreate, so all instances share the last opened
        // preferences object.
        sharedPreferencesStyleUsed = getSharedPreferences("StyleUsed_Pref", MODE_PRIVATE);
        stylesusedEditor = sharedPreferencesStyleUsed.edit();

        styleUsedCount = sharedPreferencesStyleUsed.getInt("styleUsedCountKey", 0);
        styleDialogShown = sharedPreferencesStyleUsed.getBoolean("styledialogshown", false);
        userRatedTheApp = sharedPreferencesStyleUsed.getBoolean("userRatedTheApp", false);
        // Default 1 means a first-ever visit counts as one use.
        useCount = sharedPreferencesStyleUsed.getInt("count", 1);

        fromEdit = getIntent().getStringExtra("fromEdit");

        if (RemoteConfigValues.getOurRemote() != null) {
            remoteratingCount = RemoteConfigValues.getOurRemote().getRatingDialogShowCount();
        }

        // Example with threshold 3 and stored count 1: the first visit writes 2, the second writes
        // 3, the third finds equality and opens the dialog, which resets the count to 1. If the
        // user already rated, equality holds forever and neither branch runs, so the count stops
        // advancing.
        if(resultfrom != null && !resultfrom.equals("Creations")) {

            if (useCount == remoteratingCount) {
                if (!userRatedTheApp) {
                    openRatingDialog();
                }
            }else{
                useCount = useCount + 1;
                stylesusedEditor.putInt("count", useCount);
                stylesusedEditor.apply();

            }
        }

        // Entering from Creations with both interstitial flags on, a cached result ad is shown,
        // or, if none is cached, Splash is asked to load one using the remote ad id; both need the
        // Splash instance to still exist.
        if(resultfrom != null && resultfrom.equals("Creations")) { if ((RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowInterstitialAdFlag() && RemoteConfigValues.getOurRemote().isShowInterstitialOnSaveFlag()) && Splash.splashInstance != null) {
            InterstitialAd resultInterstitialAd = Splash.onResultInterstitialLoad;
                    if (resultInterstitialAd != null) {
                        resultInterstitialAd.show(this);
                    } else {
                        Splash.splashInstance.loadInterstitialForResult(RemoteConfigValues.getOurRemote().getOnResultInterstitialAdId());
            }
        }}

        imageSaved = findViewById(R.id.imageSaved);
        back = findViewById(R.id.back_save);
        facebook = findViewById(R.id.facebook);
        share = findViewById(R.id.shareSave);
        instagram = findViewById(R.id.instagram);
        whatsapp = findViewById(R.id.whatsapp);
        frameLayout = findViewById(R.id.native_ad_save);
        preview = findViewById(R.id.preview);
        frameLayoutSave = findViewById(R.id.frameLayoutSave);
        header = findViewById(R.id.header);
        shareText = findViewById(R.id.shareText);
        shareLayout = findViewById(R.id.shareLayout);
        fullScreenLayout = findViewById(R.id.fullScreenLayout);
        fullScreenImage = findViewById(R.id.fullScreenImage);
        closeButton = findViewById(R.id.closeButtonFullScreen);

        firebaseAnalytics = FirebaseAnalytics.getInstance(Save.this);
        bundle.putString("Screen", "Result");
        // replace removes any fragment already in frameLayoutSave before adding the Ai fragment.
        fragment = new Ai();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutSave, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
        bundle.putString("content_type", "SaveScreen");

        // This check ignores resultfrom, so an entry from Creations can reach both this launch
        // interstitial and the result interstitial above.
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowInterstitialAdFlag() && RemoteConfigValues.getOurRemote().isShowInterstitialOnSaveFlag()){
            CommonMethods.showLaunchInterstitial(Save.this);
        }

        if(fromEdit != null && fromEdit.equals("yesFromEdit")){
            if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowInterstitialAdFlag()) {
                RemoteConfigValues.getOurRemote().isShowInterstitialOnSaveFromEditFlag();
            }
        }

        preview.setOnClickListener(v -> {
            showFullScreenImage();
        });

        // Back routes through onBackPressed so an open preview is closed instead of finishing the
        // activity.
        back.setOnClickListener(view -> {
            onBackPressed();
        });

        // Each share button logs its own event name with the shared bundle before building its
        // share intent.
        facebook.setOnClickListener(view -> {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("share_facebook", bundle);
            }
            shareImageOnfacebook();
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("shareAll", bundle);
                }
                shareImageAnyWhere();
            }
        });

        instagram.setOnClickListener(view -> {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("share_insta", bundle);
            }
            shareImageOnInstagram();
        });

        whatsapp.setOnClickListener(view -> {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("share_whatsApp", bundle);
            }
            shareImageOnWhatsapp();
        });
        // Called last because it loads the decoded image into imageSaved, which must already be
        // bound.
        init();
    }

    /**
     * Builds a content URI under the "<package>.provider" authority, which must match a
     * FileProvider declared in the app manifest, and offers it through a system chooser with a
     * promo text; the read-URI grant lets the receiving app open the file.
     */
    public void shareImageAnyWhere(){

        if (fileValue == 0) {

            if (savePath != null) {
                imgUri = FileProvider.getUriForFile(Save.this, getApplicationContext().getPackageName() + ".provider", new File(savePath));

            }
        } else {

            imgUri = FileProvider.getUriForFile(Save.this, getApplicationContext().getPackageName() + ".provider", new File(savePath));

        }
        // Writes the URI to standard output; it can be null when savePath was never set.
        System.out.println(imgUri);

        Intent share = new Intent("android.intent.action.SEND");
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, String.valueOf(getResources().getString(R.string.app_name)));
        // Putting EXTRA_TEXT a second time overwrites the app-name-only text set just above, so
        // only this promo sentence is sent.
        share.putExtra(Intent.EXTRA_TEXT,
                "I'm using " + getResources().getString(R.string.app_name) + " Install from playstore :- " +
                        " : https://play.google.com/store/apps/details?id=" +
                        getApplicationContext().getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, imgUri);
        // This second setType replaces "text/plain", so the intent goes out with the
        // "image/images" MIME type.
        share.setType("image/images");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // When no app can handle the chooser intent, ActivityNotFoundException is caught and a
            // short toast is shown instead.
            startActivity(Intent.createChooser(share, "Share Image"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Not Supported", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the image and promo text to one target app by setting its package on the intent; the
     * install check runs first so a missing app gets a toast rather than an exception.
     */
    private void shareImageOnInstagram() {

        if (savePath != null) {

            imgUri = FileProvider.getUriForFile(Save.this, getApplicationContext().getPackageName() + ".provider", new File(savePath));

        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_TEXT, "I'm using " + getResources().getString(R.string.app_name) +
                ". Install from Play Store: https://play.google.com/store/apps/details?id=" +
                getApplicationContext().getPackageName());

        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (isInstagramInstalled()) {
            shareIntent.setPackage("com.instagram.android");
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Instagram is not installed", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Instagram is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which is
     * turned into false.
     */
    private boolean isInstagramInstalled() {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Same URI and text as the general share, but the package is fixed on the intent and there is
     * no install pre-check: a missing app surfaces as ActivityNotFoundException and a toast.
     */
    private void shareImageOnWhatsapp() {
        if (fileValue == 0) {
            if (savePath != null) {
                imgUri = FileProvider.getUriForFile(Save.this, getApplicationContext().getPackageName() + ".provider", new File(savePath));
            }
        } else {
            imgUri = FileProvider.getUriForFile(Save.this, getApplicationContext().getPackageName() + ".provider", new File(savePath));
        }

        String defaultText = "I am using " + getResources().getString(R.string.app_name) +
                " Install from playstore :- ";
        String appLinkText = " : https://play.google.com/store/apps/details?id=" +
                getApplicationContext().getPackageName();
        String shareText = defaultText + appLinkText;

        Intent share = new Intent("android.intent.action.SEND");
        share.setType("text/plain");
        share.setPackage("com.whatsapp");
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.putExtra(Intent.EXTRA_STREAM, imgUri);
        // Replaces the "text/plain" type set above; the package restriction is unaffected.
        share.setType("image/images");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Targets one app by package and launches only when isFacebookInstalled reports it present;
     * when it is absent the method returns without any message.
     */
    private void shareImageOnfacebook() {

        if (fileValue == 0) {

            if (savePath != null) {
                imgUri = FileProvider.getUriForFile(Save.this, getApplicationContext().getPackageName() + ".provider", new File(savePath));

            }
        } else {

            imgUri = FileProvider.getUriForFile(Save.this, getApplicationContext().getPackageName() + ".provider", new File(savePath));

        }


        String defaultText = "I'm using " + getResources().getString(R.string.app_name) +
                " Install from playstore :- ";
        String appLinkText = " : https://play.google.com/store/apps/details?id=" +
                getApplicationContext().getPackageName();
        String shareText = defaultText + appLinkText;


        final Intent share = new Intent("android.intent.action.SEND");
        share.setType("image/images");
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.putExtra(Intent.EXTRA_STREAM, imgUri);

        share.setPackage("com.facebook.katana");
        if (isFacebookInstalled()) {
            try {
                startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Facebook have not been installed", Toast.LENGTH_SHORT).show();

            }
        }
    }

    private boolean isFacebookInstalled() {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the saved-to-gallery toast only when resultfrom is present and not "Creations", then
     * decodes the image at savePath and hands it to Glide.
     */
    public void init() {

        if(resultfrom != null && !resultfrom.equals("Creations")) {
            Toast.makeText(this, getString(R.string.saved_to_gall), Toast.LENGTH_SHORT).show();
        }

        savePath = getIntent().getStringExtra("SAVED_IMG");


        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1080x1920 image takes 4,147,200 bytes
        // rather than 8,294,400; transparency is lost.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // decodeFile returns null for a missing, unreadable or undecodable file, in which case
        // imageSaved is left empty.
        savedBitmap = BitmapFactory.decodeFile(savePath, options);
        if (savedBitmap != null) {
            // init runs on the main thread from onCreate, so this runnable executes right away;
            // the isFinishing check keeps Glide from starting a load on an activity that is
            // already closing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        Glide.with(Save.this)
                                .load(savedBitmap)
                                .into(imageSaved);
                    }
                }
            });
        }
    }

    /**
     * Marks one style tile as selected: every tile is first reset to the unselected background
     * with no padding, then only selectedLayout gets the selected background and a 3-pixel inset.
     * set_style is made fully opaque even when style is null.
     */
    public void setStyle(String style, LinearLayout selectedLayout, SharedPreferences.Editor editor) {

        set_style.setAlpha(1.0f);

        if (style != null) {

            American.setBackground(getDrawable(R.drawable.style_un_sel_bg));
            African.setBackground(getDrawable(R.drawable.style_un_sel_bg));
            arabian.setBackground(getDrawable(R.drawable.style_un_sel_bg));
            Chinese.setBackground(getDrawable(R.drawable.style_un_sel_bg));
            German.setBackground(getDrawable(R.drawable.style_un_sel_bg));
            Indian.setBackground(getDrawable(R.drawable.style_un_sel_bg));
            Korean.setBackground(getDrawable(R.drawable.style_un_sel_bg));
            Mexican.setBackground(getDrawable(R.drawable.style_un_sel_bg));
            Russian.setBackground(getDrawable(R.drawable.style_un_sel_bg));
            Thaiwan.setBackground(getDrawable(R.drawable.style_un_sel_bg));

            American.setPadding(0, 0, 0, 0);
            African.setPadding(0, 0, 0, 0);
            arabian.setPadding(0, 0, 0, 0);
            Chinese.setPadding(0, 0, 0, 0);
            German.setPadding(0, 0, 0, 0);
            Indian.setPadding(0, 0, 0, 0);
            Korean.setPadding(0, 0, 0, 0);
            Mexican.setPadding(0, 0, 0, 0);
            Russian.setPadding(0, 0, 0, 0);
            Thaiwan.setPadding(0, 0, 0, 0);

            // setPadding takes raw pixels, so the inset is 3 pixels at any screen density.
            selectedLayout.setPadding(3, 3, 3, 3);
            selectedLayout.setBackground(getDrawable(R.drawable.style_sel_bg));

        }
    }

    /**
     * Two-stage back: with the preview open it restores the normal layout, mirroring the preview
     * close button without animation; otherwise it finishes with a slide animation.
     */
    @Override
    public void onBackPressed() {
        if (previewOpen) {
            previewOpen = false;
            fullScreenLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            frameLayoutSave.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
            imageSaved.setVisibility(View.VISIBLE);
            shareText.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            // When launched from "SplashTo", MainActivity is opened with "from"="Result" before
            // finishing, so the user lands on the main screen.
            if (resultfrom != null && resultfrom.equals("SplashTo")) {
                Intent mainIntent = new Intent(Save.this, MainActivity.class);
                mainIntent.putExtra("from", "Result");
                startActivity(mainIntent);
            }
            finish();
            // overridePendingTransition has to follow finish immediately to replace the default
            // exit animation.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Runs on every resume, including the first one right after onCreate. Unless remote config
     * exists and getFaceIdService is non-null, it restarts the launch activity with CLEAR_TOP and
     * NEW_TASK and finishes this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (RemoteConfigValues.getOurRemote() != null) {
            if (RemoteConfigValues.getOurRemote().getFaceIdService() != null) {
                return;
            }
            // getLaunchIntentForPackage returns null when the app has no launcher entry; then
            // nothing is started and this activity stays open.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }


    /**
     * Records in "StyleUsed_Pref" that the style dialog was shown, then builds a bottom-anchored
     * dialog of ten style tiles. Each tile reads its own JSON string from "AppJson_Pref" into
     * style and highlights itself through setStyle; the apply button opens MainActivity and
     * finishes this screen.
     */
    private void showChangeStyleDialog() {

        SharedPreferences jsonPref = getSharedPreferences("AppJson_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor styleEditor = jsonPref.edit();

        stylesusedEditor.putBoolean("styledialogshown", true);
        stylesusedEditor.apply();

        styleDialog = new Dialog(Save.this);
        styleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        styleDialog.setContentView(R.layout.activity_other_styles);
        // requireNonNull throws a NullPointerException if the dialog has no window, before any
        // layout is applied.
        Objects.requireNonNull(styleDialog.getWindow()).
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        styleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        styleDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Not cancelable, so back and outside taps do nothing; only the close icon or the apply
        // button dismiss it.
        styleDialog.setCancelable(false);
        styleDialog.show();

        // Tile views exist only after setContentView and show, so they are looked up after the
        // dialog is displayed.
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
        set_style = styleDialog.findViewById(R.id.set_style);

        onback = styleDialog.findViewById(R.id.onback_style);
        onback.setImageDrawable(getDrawable(R.drawable.close));
        onback.setOnClickListener(view -> {
            if (styleDialog != null && styleDialog.isShowing()) {
                styleDialog.dismiss();
            }
        });

        // Dismisses the dialog before finishing so it is not left attached to a finishing
        // activity.
        set_style.setOnClickListener(view -> {

            if (styleDialog != null && styleDialog.isShowing()) {
                styleDialog.dismiss();
            }

            Intent dashboardClicked = new Intent(Save.this, MainActivity.class);
            startActivity(dashboardClicked);
            finish();
        });

        American.setOnClickListener(v -> {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("AmericanStyleClikced", bundle);
            }

            // An empty string from a missing key is still non-null, so the tile is still
            // highlighted.
            style = jsonPref.getString("AmericanStyleJson", "");
            setStyle(style, American, styleEditor);
        });

        arabian.setOnClickListener(v -> {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("AmericanStyleClikced", bundle);
            }

            style = jsonPref.getString("ArabianStyleJson", "");
            setStyle(style, arabian, styleEditor);
        });

        African.setOnClickListener(v -> {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("AmericanStyleClikced", bundle);
            }

            style = jsonPref.getString("AfricanStyleJson", "");
            setStyle(style, African, styleEditor);
        });

        Chinese.setOnClickListener(v -> {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("AmericanStyleClikced", bundle);
            }

            style = jsonPref.getString("ChineseStyleJson", "");
            setStyle(style, Chinese, styleEditor);
        });

        German.setOnClickListener(v -> {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("AmericanStyleClikced", bundle);
            }

            style = jsonPref.getString("GermanStyleJson", "");
            setStyle(style, German, styleEditor);
        });

        Indian.setOnClickListener(v -> {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("AmericanStyleClikced", bundle);
            }

            style = jsonPref.getString("IndianStyleJson", "");
            setStyle(style, Indian, styleEditor);
        });

        Korean.setOnClickListener(v -> {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("KoreanStyleClicked", bundle);
            }

            style = jsonPref.getString("KoreanStyleJson", "");
            setStyle(style, Korean, styleEditor);
        });

        Mexican.setOnClickListener(v -> {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("MexicanStyle_clicked", bundle);
            }

            style = jsonPref.getString("MexicanStyleJson", "");
            setStyle(style, Mexican, styleEditor);
        });

        Russian.setOnClickListener(v -> {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("RussianStyle_clicked", bundle);
            }

            style = jsonPref.getString("RussianStyleJson", "");
            setStyle(style, Russian, styleEditor);
        });

        Thaiwan.setOnClickListener(v -> {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("ThaiwanStyle_clicked", bundle);
            }

            style = jsonPref.getString("ThaiwanStyleJson", "");
            setStyle(style, Thaiwan, styleEditor);
        });
    }

    /**
     * Resets the stored count to 1 as soon as the dialog opens, so a new threshold cycle starts
     * even if the user dismisses it with back or an outside tap. Stars 1 to 3 lead to the feedback
     * mail, stars 4 and 5 to the store listing.
     */
    private void openRatingDialog() {

        stylesusedEditor.putInt("count", 1);
        stylesusedEditor.apply();

        rateDialog = new Dialog(Save.this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.rate_us);

        reviewStar1 = rateDialog.findViewById(R.id.review_star1);
        reviewStar2 = rateDialog.findViewById(R.id.review_star2);
        reviewStar3 = rateDialog.findViewById(R.id.review_star3);
        reviewStar4 = rateDialog.findViewById(R.id.review_star4);
        reviewStar5 = rateDialog.findViewById(R.id.review_star5);
        close_rating = rateDialog.findViewById(R.id.close_rating);
        image_gif = rateDialog.findViewById(R.id.image_gif);
        TextView submitreview = rateDialog.findViewById(R.id.rate_here);

        // Cancelable, unlike the style dialog, so back or an outside tap dismisses it without
        // marking the app as rated.
        rateDialog.setCancelable(true);
        Objects.requireNonNull(rateDialog.getWindow()).
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.getWindow().setGravity(Gravity.CENTER);

        if (rateDialog != null) {
            rateDialog.show();
        }

        // Called from onCreate on the main thread, so the animated image starts loading
        // immediately.
        runOnUiThread(() -> {
            Glide.with(Save.this)
                    .load(R.drawable.rating_gif)
                    .into(image_gif);
        });

        // Each star handler dismisses the dialog, marks the app rated and writes useCount + 1 from
        // the in-memory value. With threshold 3, opening writes 1 and a star then writes 4, so
        // later visits never match 3 again.
        reviewStar1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View view) {

                reviewCount = 1;

                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }

                useCount = useCount + 1;
                stylesusedEditor.putInt("count", useCount);
                stylesusedEditor.putBoolean("userRatedTheApp", true);
                stylesusedEditor.apply();

                reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star));
                reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star));
                reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star));
                reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star));

                sendFeedBacktoMail();
            }
        });

        // Closing without a star resets the count to 1 in memory and in preferences and leaves the
        // rated flag false, so the dialog returns after another full threshold cycle.
        close_rating.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View view) {

                useCount = 1;
                stylesusedEditor.putInt("count", 1);
                stylesusedEditor.apply();

                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }
            }
        });

        // Two stars: same flow as one star, with two filled icons and the feedback mail.
        reviewStar2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View view) {

                reviewCount = 2;

                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }

                useCount = useCount + 1;
                stylesusedEditor.putBoolean("userRatedTheApp", true);
                stylesusedEditor.putInt("count", useCount);
                stylesusedEditor.apply();

                reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star));
                reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star));
                reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star));

                sendFeedBacktoMail();
            }
        });

        // Three stars: preferences are written before the dialog is dismissed, then the feedback
        // mail opens.
        reviewStar3.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View view) {
                reviewCount = 3;

                useCount = useCount + 1;
                stylesusedEditor.putBoolean("userRatedTheApp", true);
                stylesusedEditor.putInt("count", useCount);
                stylesusedEditor.apply();

                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }

                reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star));
                reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star));

                sendFeedBacktoMail();
            }
        });

        // Four stars: same as three but sends the user to the store listing instead of the mail.
        reviewStar4.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View view) {
                reviewCount = 4;

                useCount = useCount + 1;
                stylesusedEditor.putBoolean("userRatedTheApp", true);
                stylesusedEditor.putInt("count", useCount);
                stylesusedEditor.apply();

                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }

                reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star));

                ratingPlaystore();

            }
        });

        // Five stars: every icon filled, then the store listing.
        reviewStar5.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View view) {

                reviewCount = 5;

                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }

                useCount = useCount + 1;
                stylesusedEditor.putBoolean("userRatedTheApp", true);
                stylesusedEditor.putInt("count", useCount);
                stylesusedEditor.apply();

                reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star_full));
                reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star_full));

                ratingPlaystore();

            }
        });

        // Star taps dismiss the dialog themselves, and this dialog opens only once per activity,
        // so this runs with reviewCount still 0 and takes the mail branch; it does not mark the
        // app as rated.
        submitreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }

                if(reviewCount <= 3){
                    sendFeedBacktoMail();
                }else{
                    ratingPlaystore();
                }
            }
        });
    }

    /**
     * Opens the app's store listing URL with ACTION_VIEW; only SecurityException is caught, and it
     * produces a toast.
     */
    private void ratingPlaystore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));

        try {
            startActivity(intent);

        } catch (SecurityException e) {
            Toast.makeText(this, "Cannot open Play Store: Permission denied", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a plain-text mail intent limited to the Gmail app package, with a fixed recipient, a
     * "<app name> Rating" subject and a prefilled opening, and shows it through a chooser.
     */
    private void sendFeedBacktoMail() {

        String feedbackEmail = "feedback@mail.example";
        String subject = getString(R.string.app_name) + " Rating";
        String body = "Dear StyleMe Team,\n\n" +
                "I would like to provide the following feedback:\n\n"; // Pre-populated body text

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.setPackage("com.google.android.gm");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackEmail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        startActivity(Intent.createChooser(emailIntent, "Send Feedback"));
    }

    /**
     * Sets previewOpen, loads the same decoded bitmap into the full-screen view, then swaps the
     * layout under an animated transition; a null savedBitmap leaves the full-screen image empty.
     */
    private void showFullScreenImage() {

        previewOpen = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(Save.this)
                        .load(savedBitmap)
                        .into(fullScreenImage);
            }
        });

        final TransitionSet transitionSet = new TransitionSet();
        final ChangeBounds changeBounds = new ChangeBounds();
        final ChangeImageTransform changeImageTransform = new ChangeImageTransform();
        transitionSet.addTransition(changeBounds);
        transitionSet.addTransition(changeImageTransform);
        // Bounds and image-matrix changes run together over 500 ms.
        transitionSet.setDuration(500);

        // These window transitions apply only to shared-element activity transitions; the
        // in-layout swap below is animated by beginDelayedTransition.
        getWindow().setSharedElementEnterTransition(transitionSet);
        getWindow().setSharedElementReturnTransition(transitionSet);

        // beginDelayedTransition must come before the visibility changes so that they are captured
        // and animated on the next frame.
        TransitionManager.beginDelayedTransition(fullScreenLayout, transitionSet);
        fullScreenLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        frameLayoutSave.setVisibility(View.GONE);
        header.setVisibility(View.GONE);
        imageSaved.setVisibility(View.GONE);
        shareText.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);

        // The listener is replaced on each open; it clears previewOpen and reverses the swap with
        // the same transition set, so onBackPressed and this button leave the same views visible.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                previewOpen = false;
                TransitionManager.beginDelayedTransition(fullScreenLayout, transitionSet);
                fullScreenLayout.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);

                frameLayoutSave.setVisibility(View.VISIBLE);
                header.setVisibility(View.VISIBLE);
                imageSaved.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Only delegates to the superclass; the dialogs and bitmap are not released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
