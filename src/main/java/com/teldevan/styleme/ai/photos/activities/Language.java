/*
 * Lets the user pick one of seventeen app languages from a scrollable list, then moves on to the
 * tutorial or the main screen with that choice. onCreate binds each language's row and radio
 * button and shows interstitial and native ads as the remote config flags and the caller's "from"
 * extra allow. It then preselects the language stored under chosen_language and scrolls that row
 * toward the middle of the list. Every row or radio tap repaints all rows, resets all radios and
 * sets the pending code in chooseLan. Nothing is written until the confirm image is tapped, which
 * saves the code, logs an analytics event, starts the next activity and finishes this one.
 * onResume sends the app back to its launch activity when the remote config or its face id service
 * value is null.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;

import unnamed.StringHelper;

/**
 * The listeners that onCreate registers share state through this activity's fields. The row and
 * radio handlers write chooseLan and lang_selected, the confirm handler reads them, and the layout
 * listener from the startup switch reads selectedLanguageView and scrollView. The anonymous
 * listeners reach these fields through the activity, not through copies taken when they were
 * registered, so a handler sees whatever value a field holds at the moment it runs. Click and
 * global layout callbacks are delivered on the main thread, so the code here never touches these
 * fields from two threads at once.
 */
public class Language extends AppCompatActivity {

    /**
     * Static flag loaded in onCreate from the "langFirstTime" entry of the "language" preferences,
     * and true when that entry has never been written. The confirm handler writes false to the
     * entry but never assigns this field, so the field keeps the value read when the most recent
     * instance was created. Because it is static, a second instance's onCreate overwrites the
     * first instance's value. Example: on a fresh install it reads true; after one confirm and a
     * later reopening of this screen, onCreate reads false.
     */
    public static boolean isFirstTime;

    /**
     * Editor for the "language" preferences, created in onCreate right after preferences is
     * loaded. The confirm handler uses it only for the langFirstTime flag. Inside that handler's
     * branches a local variable also named editor shadows this field and writes to the separate
     * "Language" file, so the same name reaches two different files depending on scope.
     */
    public SharedPreferences.Editor editor;


    /**
     * Null until the startup switch runs its "ar" case, and null for any other stored code. It is
     * looked up with the same id as arabicLinear, so once set both fields name the same view.
     */
    public LinearLayout arabicRow ;

    /**
     * Container for the native ad. The Runnable in onCreate makes it visible when both native ad
     * flags in the remote config are true, and hands it to CommonMethods.INSTANCE.loadNativeAd
     * when that instance exists. It is set GONE in the three other outcomes: no remote config, the
     * global native flag false, or the language-screen flag false.
     */
    public FrameLayout frameLayout;
    // strings

    public String from;

    /**
     * Holds the row of the stored language once the startup switch has run. It is found with the
     * same ids as the *Linear fields, so it always names one of those views. In the default case
     * it points at the English row even though that row's background is left as the layout drew
     * it.
     */
    public LinearLayout linearLayout;




    /**
     * One tappable row per language, each holding the radio button of the same language. Every
     * selection handler paints exactly one of these with lang_selected_bg and the other sixteen
     * with lang_default_bg, so after any tap a single row stands out. All seventeen are looked up
     * in onCreate before any listener is attached, so no handler can run against an unassigned
     * row.
     */
    public LinearLayout

            englishLinear, arabicLinear, germanLinear,
            spanishLinear, filipinoLinear, frenchLinear, hindiLinear,
            indonesianLinear, italianLinear, japaneseLinear, koreanLinear,
            portgueseLinear, russianLinear, thaiLinear, vietnameseLinear, chineseLinear, chineseTaiwanLinear;

    /**
     * Radio buttons for the same seventeen languages, in the same order as the rows. Their checked
     * state is kept in step by hand: every handler sets all seventeen, true for its own language
     * and false for the rest. Clearing the previous choice does not depend on any grouping
     * container.
     */
    public RadioButton english, arabic , german ,spanish, filipino , french, hindi , indonesian , italian , japanese , korean , portuguese , russian,  thai,  vietnamese , chinese ,chineseTaiwan;


    // Custom CardView language

    public CardView arab_ln, hindi_ln , urdu_ln , english_ln;

    public ImageView backLanguage;
    /**
     * Back arrow. Its listener, registered at the end of onCreate, plays the slide transition and
     * finishes the screen without saving the pending choice.
     */
    public ImageView goBack;
    /**
     * Confirm control. Its click is the only place in this class that stores the pending code,
     * writes the first-run flag as false and leaves for Tutorial or MainActivity.
     */
    public ImageView languageCheck;
    /**
     * Placeholder image inside the ad area. Glide first loads the loading_ad drawable into it.
     * When ads are off for this screen the image is cleared and the view set GONE; otherwise it is
     * passed to loadNativeAd together with frameLayout.
     */
    public ImageView native_ad_load;

    /**
     * Analytics instance obtained in onCreate after FirebaseApp.initializeApp. The confirm handler
     * checks it for null before each logEvent call, so a missing instance only skips the event.
     */
    public FirebaseAnalytics mFirebaseAnaytics;

    /**
     * Scroll container of the language list. Only the global layout listener reads it, for its
     * measured height and for the final smoothScrollTo.
     */
    public ScrollView scrollView;
    /**
     * Row of the stored language, set by the startup switch before its layout listener is added.
     * The listener reads this field when layout completes, after onCreate has returned, so it sees
     * the row assigned by the one case that ran.
     */
    public View selectedLanguageView;
    /**
     * Observer obtained when the listener is registered. Inside the listener the code asks the
     * view for its observer again before removing itself, instead of reusing this one. An observer
     * handed out earlier can stop being alive once the view is attached to a window, and removing
     * a listener from a dead observer throws.
     */
    public ViewTreeObserver vto;
    /**
     * Two-element buffer that getLocationOnScreen fills with the row's x at index 0 and y at index
     * 1, both in screen pixels. A new array is allocated each time the listener runs.
     */
    public int[] location;
    /**
     * Half of the space the scroll view has left around the row, computed as (scroll view height −
     * row height) / 2 with integer division. Example: heights 1000 and 121 give 879 / 2 = 439.
     * Subtracting it from the row's y places the row near the vertical middle. If the row were
     * taller than the scroll view, the value would be negative and the target would land below the
     * row's top.
     */
    public int scrollOffset;
    /**
     * Screen y of the row's top edge, copied from location[1]. Example: a row whose top sits 1400
     * pixels down the screen gives 1400, and with an offset of 439 the scroll target is 961.
     */
    public int yPosition;


    /**
     * Name of the preferences file that holds the chosen language code. The static getLanguage and
     * saveChoosenLanguage both use this constant, so they always address the same file, and other
     * classes can read the code through getLanguage without an instance of this activity.
     */
    private static final String SHARED_PREF_NAME = "my_shared_pref";
    /**
     * Key of the language code inside that file. It is absent on first run, and getLanguage then
     * returns "en".
     */
    private static final String KEY_LANGUAGE = "chosen_language";
    /**
     * The "language" file, separate from "my_shared_pref" and from the "Language" file that the
     * confirm handler writes. The three names differ, so they are three separate stores. This
     * class writes only the langFirstTime flag to this one.
     */
    public SharedPreferences preferences;
    /**
     * Pending language code, and the value that confirm saves. It starts as "en", is replaced at
     * the end of onCreate by the stored code, and is then overwritten by whichever row or radio is
     * tapped last. Example: with "de" stored, the user taps Thai, then Korean, then confirm, and
     * "ko" is saved.
     */
    public String chooseLan = "en";

    /**
     * Readable label appended to the analytics event name on confirm. Only the row and radio
     * handlers set it; the startup switch does not, so it is still null if the user confirms the
     * preselected language without tapping anything. Labels are not codes: "philippines" goes with
     * "fil" and "Indonesia" with "in".
     */
    public String lang_selected;
    /**
     * Code read from chosen_language at the end of onCreate. It picks the startup switch case and
     * seeds chooseLan.
     */
    public String storedLanguage;

    // Parallel arrays: the entries at the same index belong to the same language
    public LinearLayout[] languageLinears = {englishLinear, arabicLinear, germanLinear, spanishLinear, filipinoLinear,
            frenchLinear, hindiLinear, indonesianLinear, italianLinear, japaneseLinear, koreanLinear, portgueseLinear,
            russianLinear, thaiLinear, vietnameseLinear, chineseLinear, chineseTaiwanLinear};
    public RadioButton[] languageCheckBoxes = {english, arabic, german, spanish, filipino, french, hindi, indonesian,
            italian, japanese, korean, portuguese, russian, thai, vietnamese, chinese, chineseTaiwan};
    public String[] languageCodes = {"en", "ar", "de", "es", "fil", "fr", "hi", "in", "it", "ja", "ko", "pt", "ru",
            "th", "vi", "zh", "zh-TW"};
    /**
     * Parameters sent with every language-change event. onCreate puts "Activity" = "Language" and
     * the content type "Language" into it, and the same instance is reused for each logEvent call
     * this activity makes.
     */
    public Bundle languageSelectionAnlyticsBundle = new Bundle();

    /**
     * Reads the stored code through the given Context, so any screen can call it, and returns "en"
     * when nothing was saved. Example: after saveChoosenLanguage(ctx, "ja") it returns "ja"; on a
     * fresh install it returns "en".
     */
    public static String getLanguage(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(KEY_LANGUAGE, "en");
    }

    /**
     * Stores a language code under chosen_language exactly as given, with no check. Whatever
     * string a handler put into chooseLan, including one the startup switch has no case for, is
     * what getLanguage returns later.
     */
    public static void saveChoosenLanguage(Context context, String lang) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(KEY_LANGUAGE, lang);
        // apply updates the in-memory preferences at once and writes the file in the background. A
        // getLanguage call right after this returns the new code even before the disk write
        // finishes.
        edit.apply();
    }

    /**
     * Runs before onCreate and hands the superclass the context that
     * LocaleHelper.applySavedLanguage builds from newBase. Because this happens before
     * setContentView, the layout and its strings are loaded through the returned context.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    /**
     * Leaves without saving: chooseLan, the radio states and the first-run flag are discarded, and
     * the stored code stays as it was. The slide animation pair is applied after finish().
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Only delegates to the superclass. Nothing here rebuilds rows, checks or ad state, so when a
     * configuration change reaches this method the screen keeps its current selection as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the screen in a fixed order: inflate the layout, set up analytics, look up every
     * view, decide on ads, register the confirm handler and the thirty-four selection handlers,
     * then apply the stored language. The stored-language step comes last, so its chooseLan
     * assignment is the value in effect when the first tap or confirm arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below. Without an inflated layout each lookup returns
        // null and the first setOnClickListener call throws.
        setContentView(R.layout.activity_language);

        // Initializes the default Firebase app with this context before getInstance is called on
        // the next line.
        FirebaseApp.initializeApp(Language.this);
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
        // First entry of the shared event bundle. The content type is added further down, before
        // the confirm listener is attached.
        languageSelectionAnlyticsBundle.putString("Activity", "Language");



        //Native Ad
        frameLayout = findViewById(R.id.native_ad_language_selection);



        // The lookups from here to native_ad_load bind the scroll view, the seventeen radios, the
        // confirm image, the seventeen rows and the ad placeholder. Every listener and the startup
        // switch depend on these fields being non-null.
        scrollView = findViewById(R.id.scrollViewLang);
        english = findViewById(R.id.english);
        arabic = findViewById(R.id.arabic);
        german = findViewById(R.id.german);
        spanish = findViewById(R.id.spanish);
        filipino = findViewById(R.id.filipino);
        french = findViewById(R.id.french);
        hindi = findViewById(R.id.hindi);
        indonesian = findViewById(R.id.indonesian);
        italian = findViewById(R.id.italian);
        japanese = findViewById(R.id.japanese);
        korean = findViewById(R.id.korean);
        portuguese = findViewById(R.id.portuguese);
        russian = findViewById(R.id.russian);
        thai = findViewById(R.id.thai);
        vietnamese = findViewById(R.id.vietnamese);
        chinese = findViewById(R.id.chinese);
        chineseTaiwan = findViewById(R.id.chineseTaiwan);
        languageCheck = findViewById(R.id.languageCheck);


        // Row ids follow the field names, including the portgueseLinear spelling.
        englishLinear = findViewById(R.id.englishLinear);
        arabicLinear = findViewById(R.id.arabicLinear);
        germanLinear = findViewById(R.id.germanLinear);
        spanishLinear = findViewById(R.id.spanishLinear);
        filipinoLinear = findViewById(R.id.filipinoLinear);
        frenchLinear = findViewById(R.id.frenchLinear);
        hindiLinear = findViewById(R.id.hindiLinear);
        indonesianLinear = findViewById(R.id.indonesianLinear);
        italianLinear = findViewById(R.id.italianLinear);
        japaneseLinear = findViewById(R.id.japaneseLinear);
        koreanLinear = findViewById(R.id.koreanLinear);
        portgueseLinear = findViewById(R.id.portgueseLinear);
        russianLinear = findViewById(R.id.russianLinear);
        thaiLinear = findViewById(R.id.thaiLinear);
        vietnameseLinear = findViewById(R.id.vietnameseLinear);
        chineseLinear = findViewById(R.id.chineseLinear);
        chineseTaiwanLinear = findViewById(R.id.chineseTaiwanLinear);
        native_ad_load = findViewById(R.id.native_ad_load);


        // Origin of this screen, supplied by the caller. When the extra is missing, none of the
        // interstitial code below runs. "Splash" selects the launch interstitial, and any other
        // value selects the main-to-language interstitial.
        from = getIntent().getStringExtra("from");
        if (from != null){
            // Launch path. The ad is shown only when the remote config exists, the global
            // interstitial flag and the language-on-launch flag are both true, the splash instance
            // is non-null and its preloaded on-launch ad is non-null. If any check fails, no ad is
            // shown and nothing is loaded for later on this path.
            if(from.equals("Splash")){
                if(RemoteConfigValues.getOurRemote() !=null){
                    if(RemoteConfigValues.getOurRemote().isShowInterstitialAdFlag()){
                        if(RemoteConfigValues.getOurRemote().isShowInterstitialLanguageOnLaunchFlag()){
                            if(Splash.splashInstance != null){
                                if(Splash.onLaunchInterstitialLanguage != null){
                                    // Shows the ad that Splash holds, over this activity.
                                    Splash.onLaunchInterstitialLanguage.show(Language.this);
                                }
                            }
                        }

                    }
                }

            }
            else {
                // Any origin other than "Splash": the same remote config checks, but with the
                // main-to-language flag in place of the on-launch flag.
                if(RemoteConfigValues.getOurRemote() !=null){
                    if(RemoteConfigValues.getOurRemote().isShowInterstitialAdFlag()){
                        if(RemoteConfigValues.getOurRemote().isShowInterstitialMainToLangFlag()){
                            if(Splash.splashInstance != null){
                                // When Splash holds a ready ad it is shown now. Otherwise the ad
                                // unit from the remote config, if there is one, is passed to
                                // loadInterstitialForApp, and the code here shows nothing after
                                // starting that load.
                                if(Splash.oncreaLangInterstitialLoad != null){
                                    Splash.oncreaLangInterstitialLoad.show(Language.this);
                                }
                                else {
                                    if(RemoteConfigValues.getOurRemote().getInterstitialADCLS() != null){
                                        Splash.splashInstance.loadInterstitialForApp(RemoteConfigValues.getOurRemote().getInterstitialADCLS());
                                    }
                                }
                            }
                        }

                    }
                }

            }
        }


        // Opens the "language" file, creates its editor and reads the first-run flag. The editor
        // must exist before the confirm listener is registered, because that listener writes
        // through this field.
        preferences = getSharedPreferences("language", MODE_PRIVATE);
        editor = preferences.edit();
        isFirstTime = preferences.getBoolean("langFirstTime", true);

        // onCreate already runs on the main thread, so runOnUiThread executes this Runnable at
        // once instead of posting it. The ad area is therefore settled before the confirm listener
        // is registered.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Puts the loading_ad drawable into the placeholder before the flags are checked,
                // so the ad area shows something while loadNativeAd works. The branches below
                // clear it again when ads are off.
                Glide.with(Language.this).load(R.drawable.loading_ad).into(native_ad_load);
                if(RemoteConfigValues.getOurRemote() !=null){
                    // The ad shows only when both flags are true: the global native ad flag and
                    // the language-screen flag. Example: global true and language false takes the
                    // inner else and hides the area.
                    if(RemoteConfigValues.getOurRemote().isShowNativeAdFlag()){
                        if(RemoteConfigValues.getOurRemote().isShowNativeAdOnLanguageFlag()){
                            frameLayout.setVisibility(View.VISIBLE);
                            // The frame is made visible before this check, so if
                            // CommonMethods.INSTANCE is null the frame stays visible with only the
                            // loading image in it.
                            if (CommonMethods.INSTANCE != null) {
                                CommonMethods.INSTANCE.loadNativeAd(Language.this, frameLayout, native_ad_load);
                            }
                        }
                        else {
                            // Ads off for this screen. The container is set GONE rather than
                            // INVISIBLE, so it takes no space, and the placeholder's drawable is
                            // dropped and the placeholder hidden.
                            frameLayout.setVisibility(View.GONE);
                            native_ad_load.setImageDrawable(null);
                            native_ad_load.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // Global native ad flag false: the area is hidden exactly as in the branch
                        // above.
                        frameLayout.setVisibility(View.GONE);
                        native_ad_load.setImageDrawable(null);
                        native_ad_load.setVisibility(View.GONE);
                    }
                }
                else {
                    // getOurRemote returned null, so the area is hidden the same way and no ad
                    // space is left in the list.
                    frameLayout.setVisibility(View.GONE);
                    native_ad_load.setImageDrawable(null);
                    native_ad_load.setVisibility(View.GONE);
                }



            }
        });

        // This reads the same extra as "from" above, into a local. The local is never reassigned,
        // so the confirm listener can capture it as effectively final.
        String direction = getIntent().getStringExtra("from");

        // Adds the content type to the shared bundle, so every event logged by the confirm handler
        // carries both this entry and the "Activity" entry.
        languageSelectionAnlyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Language");
        // Confirm handler. It first writes the first-run flag as false and saves chooseLan to
        // chosen_language, then branches on the origin extra to log an event and start the next
        // screen, and finishes this activity last. Saving comes before any branch, so the stored
        // code is updated on every path, the tutorial path included.
        languageCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written on every confirm, whatever the origin, so later reads of langFirstTime
                // from the "language" file return false.
                editor.putBoolean("langFirstTime", false);
                editor.apply();

                // Every code, Portuguese's "pt" included, is saved exactly as the row handler set
                // it, so the startup switch and the "lang" extras below see the same code.
                Language.saveChoosenLanguage(Language.this, chooseLan);
                // Three paths: "Splash", which may show a tutorial; any other non-null origin; and
                // no origin. The last two do the same work apart from the duplicated locale call
                // in the no-origin branch.
                if (direction != null) {
                    // Calling equals on the constant does not throw even when direction is null,
                    // though direction is already non-null here.
                    if ("Splash".equals(direction)) {
                        if(mFirebaseAnaytics != null){
                            // The event name is the on-launch prefix followed by lang_selected.
                            // Example: after a Korean tap, the name is
                            // "On-launch-Langauge-changed-to-" followed by "Korean". The prefix is
                            // kept exactly as written.
                            mFirebaseAnaytics.logEvent(StringHelper.builderOf("On-launch-Langauge-changed-to-")
                                    .append(lang_selected).toString(), languageSelectionAnlyticsBundle);
                        }

                        // The tutorial path needs a remote config with its tutorial flag set; if
                        // either is missing, control goes to the else branch and straight to
                        // MainActivity. This path neither writes the "Language" entry nor calls
                        // setAppLanguage; only chosen_language has been updated at this point.
                        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableLangTutorialFlag()) {
                            Intent intent = new Intent(Language.this, Tutorial.class);
                            // With CLEAR_TOP and SINGLE_TOP together, if a Tutorial instance
                            // already exists in this task, the activities above it are cleared and
                            // that instance receives the intent instead of a new one being
                            // created.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Tutorial receives the same chooseLan value that was saved.
                            intent.putExtra("lang", chooseLan);
                            // Passes on the launch origin that this screen itself received.
                            intent.putExtra("from", "Splash");
                            startActivity(intent);
                        } else {
                            // No tutorial: store the code under "selected" in the "Language" file,
                            // apply it across the app through LocaleHelper, then open MainActivity
                            // with both extras.
                            SharedPreferences sharedPreferencesLanguage =
                                    getSharedPreferences("Language", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferencesLanguage.edit();
                            editor.putString("selected", chooseLan);
                            editor.apply();
                            // Runs after the preference write, so chosen_language and "selected"
                            // both hold chooseLan before MainActivity starts.
                            LocaleHelper.setAppLanguage(Language.this, chooseLan);

                            // Same extras as the tutorial intent: the language code and the
                            // "Splash" origin.
                            Intent mainIntent = new Intent(Language.this, MainActivity.class);
                            mainIntent.putExtra("lang", chooseLan);
                            mainIntent.putExtra("from", "Splash");
                            startActivity(mainIntent);
                        }
                    } else {

                        // Non-launch origin. This uses the shorter event prefix, so a launch-time
                        // choice and a later change of the same language log under different
                        // names.
                        if(mFirebaseAnaytics != null){
                            mFirebaseAnaytics.logEvent(StringHelper.builderOf("Langauge-changed-to-")
                                    .append(lang_selected).toString(), languageSelectionAnlyticsBundle);
                        }

                        // Same "selected" write and locale switch as the launch branch.
                        SharedPreferences sharedPreferencesLanguage =
                                getSharedPreferences("Language", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferencesLanguage.edit();
                        editor.putString("selected", chooseLan);
                        editor.apply();
                        LocaleHelper.setAppLanguage(Language.this, chooseLan);

                        // Unlike the launch path, this intent carries no "from" extra.
                        Intent mainIntent = new Intent(Language.this, MainActivity.class);
                        mainIntent.putExtra("lang", chooseLan);
                        startActivity(mainIntent);
                    }
                } else {

                    // No origin extra at all. The event prefix and the MainActivity intent without
                    // "from" are the same as in the branch above.
                    if(mFirebaseAnaytics != null){
                        mFirebaseAnaytics.logEvent(StringHelper.builderOf("Langauge-changed-to-")
                                .append(lang_selected).toString(), languageSelectionAnlyticsBundle);
                    }


                    SharedPreferences sharedPreferencesLanguage =
                            getSharedPreferences("Language", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferencesLanguage.edit();
                    editor.putString("selected", chooseLan);
                    editor.apply();
                    LocaleHelper.setAppLanguage(Language.this, chooseLan);

                    LocaleHelper.setAppLanguage(Language.this, chooseLan);
                    Intent mainIntent = new Intent(Language.this, MainActivity.class);
                    mainIntent.putExtra("lang", chooseLan);
                    startActivity(mainIntent);
                }
                // Reached on every path after startActivity. This screen leaves the back stack, so
                // pressing back on the next screen does not come back here.
                finish();


            }
        });

        // English radio: label "English", code "en". The radio's own click has already checked it;
        // the handler checks it again together with the other sixteen so that the checks always
        // match the single highlighted row. Nothing is persisted until confirm.
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "English";
                englishLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(true);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "en";
            }
        });
        // Arabic radio: code "ar". The startup switch maps "ar" to the Arabic row, so after
        // confirm and a reopening this language is preselected. Example: with "en" stored, tapping
        // here and confirming leaves chosen_language at "ar".
        arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Arabic";
                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(true);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "ar";
            }
        });
        // German radio: code "de", label "German". The germanLinear row handler does the same
        // work; a change to one must be copied to the other, or radio taps and row taps stop
        // matching.
        german.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "German";
                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(true);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "de";

            }
        });
        // Spanish radio: code "es". Each call resets all seventeen backgrounds and all seventeen
        // checks, whatever was selected before, so tapping the same language twice leaves the
        // screen unchanged.
        spanish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Spanish";
                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));


                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(true);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "es";
            }
        });
        // Filipino radio. The analytics label is "philippines" while the stored code is "fil", and
        // the startup switch has a "fil" case, so this choice survives a save and a reopening.
        filipino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "philippines";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(true);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "fil";

            }
        });
        // French radio: code "fr". Example: with "fr" stored, tapping Hindi and then French moves
        // chooseLan from fr to hi and back to fr, and the French row ends up highlighted again.
        french.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "French";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));


                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(true);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "fr";
            }
        });
        // Hindi radio: code "hi". After this tap a confirm logs an event name ending in "Hindi"
        // and saves "hi".
        hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Hindi";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(true);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "hi";
            }
        });
        // Indonesian radio: code "in", label "Indonesia". The startup switch matches the same "in"
        // string, so a reopening preselects this row.
        indonesian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Indonesia";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(true);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "in";
            }
        });
        // Italian radio: code "it". Example: with "it" stored, the startup switch has already
        // highlighted this row, and tapping here only repeats that state while setting
        // lang_selected to "Italian".
        italian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Italian";


                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(true);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "it";
            }
        });
        // Japanese radio: code "ja". Example: with "de" stored, tapping here returns the German
        // row to lang_default_bg, and confirm saves "ja".
        japanese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Japanese";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(true);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "ja";
            }
        });
        // Korean radio: code "ko", label "Korean".
        korean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Korean";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(true);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "ko";
            }
        });
        // Portuguese radio. The row it highlights is the portgueseLinear field, whose name matches
        // its layout id.
        portuguese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lang_selected = "Portuguese";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(true);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                // Stays "pt" here, on save and in the startup switch.
                chooseLan = "pt";

            }
        });
        // Russian radio: code "ru". Thirty-four view updates run per tap, seventeen backgrounds
        // and seventeen checks, before the code is assigned.
        russian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Russian";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(true);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "ru";
            }
        });
        // Thai radio: code "th". The code is assigned last, after every view update, so chooseLan
        // changes only once the screen already shows Thai as selected.
        thai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Thai";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(true);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "th";
            }
        });
        // Vietnamese radio: code "vi", label "Vietnamese".
        vietnamese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Vietnamese";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(true);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "vi";
            }
        });
        // Chinese radio: code "zh". Chinese and Chinese Taiwan are separate entries: this one
        // stores "zh" and the next one stores "zht".
        chinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Chinese";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(true);
                chineseTaiwan.setChecked(false);
                chooseLan = "zh";

            }
        });
        // Chinese Taiwan radio: code "zht", label "chineseTaiwan". The last case of the startup
        // switch matches "zht", so this choice is restored like the others.
        chineseTaiwan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "chineseTaiwan";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(true);
                chooseLan = "zht";
            }
        });


        //linear Onclicks
        englishLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // English row tap: the same effect as the English radio, so tapping anywhere on
                // the row selects the language. Code "en", the same value getLanguage returns when
                // nothing was stored.
                lang_selected = "English";
                englishLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(true);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "en";
            }
        });
        // Arabic row: code "ar", label "Arabic", with the same background and check updates as the
        // Arabic radio handler.
        arabicLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Arabic";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(true);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "ar";
            }
        });
        // German row: matches the German radio handler. Example: with "en" stored, a tap here
        // followed by confirm saves "de", and the next opening highlights this row through the
        // "de" case.
        germanLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "German";
                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(true);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "de";

            }
        });
        // Spanish row: code "es", mirroring the Spanish radio.
        spanishLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Spanish";
                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(true);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "es";
            }
        });
        // Filipino row: code "fil" with the analytics label "philippines", the same pair as the
        // Filipino radio.
        filipinoLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "philippines";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(true);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "fil";

            }
        });
        // French row: code "fr". Row and radio handlers for French write identical state, so it
        // makes no difference which of the two the user taps.
        frenchLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "French";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));


                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(true);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "fr";
            }
        });
        // Hindi row: code "hi", mirroring the Hindi radio.
        hindiLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Hindi";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(true);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "hi";
            }
        });
        // Indonesian row: code "in", label "Indonesia", the same pair as the Indonesian radio.
        indonesianLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Indonesia";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(true);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "in";
            }
        });
        // Italian row: code "it", mirroring the Italian radio.
        italianLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Italian";


                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(true);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "it";
            }
        });
        // Japanese row: code "ja", mirroring the Japanese radio.
        japaneseLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Japanese";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(true);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "ja";
            }
        });
        // Korean row: code "ko". Example: tapping Thai and then this row leaves chooseLan at "ko"
        // and lang_selected at "Korean".
        koreanLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Korean";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(true);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "ko";
            }
        });
        // Portuguese row: highlights itself and checks the Portuguese radio, as the Portuguese
        // radio handler does.
        portgueseLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lang_selected = "Portuguese";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(true);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                // The same "pt" as the Portuguese radio handler, saved unchanged.
                chooseLan = "pt";

            }
        });
        // Russian row: code "ru", mirroring the Russian radio.
        russianLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Russian";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(true);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "ru";
            }
        });
        // Thai row: code "th", mirroring the Thai radio.
        thaiLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Thai";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(true);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "th";
            }
        });
        // Vietnamese row: code "vi", mirroring the Vietnamese radio.
        vietnameseLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Vietnamese";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(true);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(false);
                chooseLan = "vi";
            }
        });
        // Chinese row: code "zh". This highlights chineseLinear and leaves chineseTaiwanLinear at
        // the default background.
        chineseLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Chinese";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(true);
                chineseTaiwan.setChecked(false);
                chooseLan = "zh";

            }
        });
        // Chinese Taiwan row: code "zht", restored by the "zht" case of the startup switch. Here
        // lang_selected is set to "Chinese".
        chineseTaiwanLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_selected = "Chinese";

                englishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                arabicLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                germanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                spanishLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                filipinoLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                frenchLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                hindiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                indonesianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                italianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                japaneseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                koreanLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                portgueseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                russianLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                thaiLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                vietnameseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseLinear.setBackground(getDrawable(R.drawable.lang_default_bg));
                chineseTaiwanLinear.setBackground(getDrawable(R.drawable.lang_selected_bg));

                english.setChecked(false);
                arabic.setChecked(false);
                german.setChecked(false);
                spanish.setChecked(false);
                filipino.setChecked(false);
                french.setChecked(false);
                hindi.setChecked(false);
                indonesian.setChecked(false);
                italian.setChecked(false);
                japanese.setChecked(false);
                korean.setChecked(false);
                portuguese.setChecked(false);
                russian.setChecked(false);
                thai.setChecked(false);
                vietnamese.setChecked(false);
                chinese.setChecked(false);
                chineseTaiwan.setChecked(true);
                chooseLan = "zht";
            }
        });


        // Reads chosen_language through the static helper, getting "en" when it was never saved.
        // This runs after every handler is registered but before any of them can fire.
        storedLanguage = getLanguage(this);
        // Seeds the pending code with the stored one, so confirming without tapping a row saves
        // the same code again. Example: with "vi" stored, an immediate confirm writes "vi" back.
        chooseLan = storedLanguage;
        // Preselects the stored language: highlight its row, check its radio and scroll it into
        // view after layout. Only background and check are set here; the other rows keep their
        // layout backgrounds and lang_selected stays null.
        switch (storedLanguage) {
            case "en":
                linearLayout = findViewById(R.id.englishLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                english.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                // The row has no screen position until layout has run, so the scroll is deferred
                // to the first global layout pass.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        // Removes itself on the first call, so later layout passes do not scroll
                        // the list again.
                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Screen coordinates of the row, taken after the removal so the work
                        // happens exactly once.
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        // Centers the row. Example: scroll view 1000 pixels high and row 120 gives
                        // (1000 − 120) / 2 = 440; a row top at screen y 1400 gives a target of
                        // 960.
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        // Animates to the computed y. ScrollView keeps the target within its
                        // scrollable range, so a row near the top or bottom of the list scrolls
                        // only as far as the content allows.
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "ar": the Arabic row is highlighted and its radio checked, then it is
            // scrolled into view by the same one-shot layout listener as the English case.
            case "ar":
                arabicRow = findViewById(R.id.arabicLinear);
                // For "ar" only, the row goes through the arabicRow field; every other case
                // uses linearLayout.
                arabicRow.setBackgroundResource(R.drawable.lang_selected_bg);
                arabic.setChecked(true);
                selectedLanguageView = arabicRow;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "de": German row and radio, with the same deferred centering scroll.
            case "de":
                linearLayout = findViewById(R.id.germanLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                german.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "es": Spanish row and radio, with the same deferred centering scroll.
            case "es":
                linearLayout = findViewById(R.id.spanishLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                spanish.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "fil": Filipino row and radio. The same "fil" string is what the Filipino
            // handlers assign.
            case "fil":
                linearLayout = findViewById(R.id.filipinoLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                filipino.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "fr": French row and radio, with the same deferred centering scroll.
            case "fr":
                linearLayout = findViewById(R.id.frenchLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                french.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "hi": Hindi row and radio, with the same deferred centering scroll.
            case "hi":
                linearLayout = findViewById(R.id.hindiLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                hindi.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "in": Indonesian row and radio, matching the code the Indonesian handlers
            // assign.
            case "in":
                linearLayout = findViewById(R.id.indonesianLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                indonesian.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "it": Italian row and radio, with the same deferred centering scroll.
            case "it":
                linearLayout = findViewById(R.id.italianLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                italian.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "ja": Japanese row and radio, with the same deferred centering scroll.
            case "ja":
                linearLayout = findViewById(R.id.japaneseLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                japanese.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "ko": Korean row and radio, with the same deferred centering scroll.
            case "ko":
                linearLayout = findViewById(R.id.koreanLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                korean.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            case "pt":
                // The row id is portgueseLinear, spelled as in the layout. The case matches "pt",
                // the form used when saving.
                linearLayout = findViewById(R.id.portgueseLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                portuguese.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "ru": Russian row and radio. Example: a Russian row lower in the list than
            // the scroll view's height gets a positive target, and the list opens already scrolled
            // down.
            case "ru":
                linearLayout = findViewById(R.id.russianLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                russian.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "th": Thai row and radio, with the same deferred centering scroll.
            case "th":
                linearLayout = findViewById(R.id.thaiLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                thai.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "vi": Vietnamese row and radio, with the same deferred centering scroll.
            case "vi":
                linearLayout = findViewById(R.id.vietnameseLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                vietnamese.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "zh": Chinese row and radio, with the same deferred centering scroll.
            case "zh":
                linearLayout = findViewById(R.id.chineseLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                chinese.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Stored "zht": Chinese Taiwan row and radio. This is the value its handlers assign.
            case "zht":
                linearLayout = findViewById(R.id.chineseTaiwanLinear);
                linearLayout.setBackgroundResource(R.drawable.lang_selected_bg);
                chineseTaiwan.setChecked(true);
                selectedLanguageView = linearLayout;
                vto = selectedLanguageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        selectedLanguageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location = new int[2];
                        selectedLanguageView.getLocationOnScreen(location);
                        yPosition = location[1];
                        scrollOffset = (scrollView.getHeight() - selectedLanguageView.getHeight()) / 2;
                        scrollView.smoothScrollTo(0, yPosition - scrollOffset);
                    }
                });
                break;
            // Any stored code not listed above checks the English radio only. No row is
            // highlighted, no scroll is scheduled, and chooseLan keeps the unlisted code, so
            // confirming without a tap saves that same code again.
            default:
                linearLayout = findViewById(R.id.englishLinear);
                english.setChecked(true);
                break;
        }

        // The four card views are looked up here; goBack gets the only listener in this block.
        goBack = findViewById(R.id.goBack);
        english_ln = findViewById(R.id.english_ln);
        hindi_ln = findViewById(R.id.hindi_ln);
        urdu_ln = findViewById(R.id.urdu_ln);
        arab_ln = findViewById(R.id.arab_ln);
        // Back arrow: sets the slide pair and then finishes. The pending choice is discarded, just
        // as with the system back button.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });
    }


    /**
     * Runs on every resume, including the first one right after onCreate. If the remote config or
     * its face id service value is null, the app's launch activity is started in place of this
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (RemoteConfigValues.getOurRemote() != null) {

            // A remote config whose face id service value is null is treated the same as no remote
            // config at all.
            if (RemoteConfigValues.getOurRemote().getFaceIdService() == null) {
                Intent intent = getPackageManager()
                        .getLaunchIntentForPackage(getPackageName());
                // getLaunchIntentForPackage can return null. In that case nothing happens and this
                // screen stays open.
                if (intent != null) {

                    // NEW_TASK with CLEAR_TOP: if the launch activity is already in the task, the
                    // activities above it are cleared, and this screen is also finished explicitly
                    // on the next lines.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            // No remote config at all: the same relaunch as the branch above.
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            // The same null guard as the branch above: without a launch intent the screen stays.
            if (intent != null) {

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
}
