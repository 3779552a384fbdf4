package com.teldevan.styleme.ai.photos.activities;

import android.content.Context;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;

public class Language extends AppCompatActivity {

    /**
     * Static, so the value is shared by every instance and survives the activity being recreated,
     * but not the process being restarted.
     */
    public static boolean isFirstTime;

    public SharedPreferences.Editor editor;


    public LinearLayout relativeLayout ;

    public FrameLayout frameLayout;
    // strings

    public String from;

    public LinearLayout linearLayout;




    public LinearLayout

            englishLinear, arabicLinear, germanLinear,
            spanishLinear, filipinoLinear, frenchLinear, hindiLinear,
            indonesianLinear, italianLinear, japaneseLinear, koreanLinear,
            portgueseLinear, russianLinear, thaiLinear, vietnameseLinear, chineseLinear, chineseTaiwanLinear;

    public RadioButton english, arabic , german ,spanish, filipino , french, hindi , indonesian , italian , japanese , korean , portuguese , russian,  thai,  vietnamese , chinese ,chineseTaiwan;


    // Custom CardView language

    public CardView arab_ln, hindi_ln , urdu_ln , english_ln;

    public ImageView backLanguage;
    public ImageView goBack;
    public ImageView languageCheck;
    public ImageView native_ad_load;

    public FirebaseAnalytics mFirebaseAnaytics;

    public ScrollView scrollView;
    public View selectedLanguageView;
    public ViewTreeObserver vto;
    public int[] location;
    public int scrollOffset;
    public int yPosition;


    private static final String SHARED_PREF_NAME = "my_shared_pref";
    private static final String KEY_LANGUAGE = "chosen_language";
    public SharedPreferences preferences;
    public String chooseLan = "en";

    public String lang_selected;
    public String storedLanguage;

    // Parallel arrays: the entries at the same index belong to the same language
    public LinearLayout[] languageLinears = {englishLinear, arabicLinear, germanLinear, spanishLinear, filipinoLinear,
            frenchLinear, hindiLinear, indonesianLinear, italianLinear, japaneseLinear, koreanLinear, portgueseLinear,
            russianLinear, thaiLinear, vietnameseLinear, chineseLinear, chineseTaiwanLinear};
    public RadioButton[] languageCheckBoxes = {english, arabic, german, spanish, filipino, french, hindi, indonesian,
            italian, japanese, korean, portuguese, russian, thai, vietnamese, chinese, chineseTaiwan};
    /**
     * "in" is the older Java locale code for Indonesian. Keep these codes in the same order as the
     * view arrays above.
     */
    public String[] languageCodes = {"en", "ar", "de", "es", "fil", "fr", "hi", "in", "it", "ja", "ko", "pt", "ru",
            "th", "vi", "zh", "zh-TW"};
    public Bundle languageSelectionAnlyticsBundle = new Bundle();

    /**
     * Falls back to "en" when no choice has been stored yet, the same default that chooseLan
     * starts with.
     */
    public static String getLanguage(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(KEY_LANGUAGE, "en");
    }

    public static void saveChoosenLanguage(Context context, String lang) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // apply() writes to disk in the background, but getLanguage in this process sees the new
        // value at once.
        edit.putString(KEY_LANGUAGE, lang);
        edit.apply();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the context returned by LocaleHelper is in
        // place before this screen loads any resources.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    public void onBackPressed() {
        // finish() replaces the default back handling, and the transition is set right after it so
        // these slide animations replace the default exit animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
