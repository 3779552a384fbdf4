/*
 * Lets the user pick one of ten regional style sets shown as tiles. Each tile's click handler
 * records a style name, reads that style's JSON from the "AppJson_Pref" preferences under a
 * per-style key, and hands it to setStyle. setStyle copies the JSON into the shared "jsonStrings"
 * and "currentAppStyle" entries and highlights the chosen tile. The confirm button logs an
 * analytics event named after the last picked style, then returns to MainActivity and closes this
 * screen.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.R;

import java.util.ArrayList;

public class OtherStyles extends AppCompatActivity {

    /**
     * Static, so the handle is shared across instances; it is reassigned on every onCreate.
     */
    public static SharedPreferences sharedPreferencesJson;

    public ImageView set_style, onback;
    public LinearLayout American, African, arabian, Chinese, German, Indian, Korean, Mexican, Russian, Thaiwan;
    public ConstraintLayout AmericanC, arabianC, AfricanC, ChineseC, GermanC, IndianC, KoreanC, MexicanC, RussianC, ThaiwanC;
    /**
     * Created once in onCreate and reused for every selection; each setStyle call writes through
     * apply().
     */
    public SharedPreferences.Editor editorJson;
    /**
     * JSON of the last clicked style as read from preferences; the setStyle parameter of the same
     * name shadows it.
     */
    public String style;
    /**
     * Name of the last clicked style, e.g. "KoreanStyle"; it is stored as currentAppStyle and
     * prefixes the analytics event name. It stays null until a tile is clicked.
     */
    public String styleApplied;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * One bundle for all events; the content_type set in onCreate is overwritten when the confirm
     * button logs.
     */
    public Bundle bundle = new Bundle();

    public ArrayList<String> styleTextList = new ArrayList<>();

    public ArrayList<String> styleimgList = new ArrayList<>();
    public ArrayList<String> styleJsonStrings = new ArrayList<>();
    public RecyclerView style_recyler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_styles);

        // Per-style JSON is read from this file under keys like "AmericanStyleJson", and the
        // chosen one is written back into the same file.
        sharedPreferencesJson = getSharedPreferences("AppJson_Pref", Context.MODE_PRIVATE);
        editorJson = sharedPreferencesJson.edit();

       firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle.putString("Screen", "OtherStyle");
        bundle.putString("content_type", "OtherStyle");

        AmericanC = findViewById(R.id.american_c);
        arabianC = findViewById(R.id.arabian_c);
        AfricanC = findViewById(R.id.african_c);
        ChineseC = findViewById(R.id.chinese_c);
        GermanC = findViewById(R.id.german_c);
        IndianC = findViewById(R.id.indian_c);
        KoreanC = findViewById(R.id.korean_c);
        MexicanC = findViewById(R.id.mexican_c);
        RussianC = findViewById(R.id.russian_c);
        ThaiwanC = findViewById(R.id.thaiwan_c);
        style_recyler = findViewById(R.id.style_recyler);

        American = findViewById(R.id.american_lay);
        African = findViewById(R.id.african_lay);
        arabian = findViewById(R.id.arabian_lay);
        Chinese = findViewById(R.id.chinese_lay);
        German = findViewById(R.id.german_lay);
        Indian = findViewById(R.id.indian_lay);
        Korean = findViewById(R.id.korean_lay);
        Mexican = findViewById(R.id.mexican_lay);
        Russian = findViewById(R.id.russian_lay);
        Thaiwan = findViewById(R.id.taiwan_lay);
        set_style = findViewById(R.id.set_style);
        onback = findViewById(R.id.onback_style);

            // Starts faint; setStyle raises it to full opacity and swaps its background once a
            // tile is picked. Only the look changes, since the listener below is attached
            // regardless.
            set_style.setAlpha(0.1f);
        set_style.setOnClickListener(view -> {
            if (firebaseAnalytics != null) {
                bundle.putString("content_type", "StyleChanged_in_stylesScreen");
                // The event name is the style name plus a suffix, e.g. "MexicanStyle" gives
                // "MexicanStylechanged_in_style_screen".
                firebaseAnalytics.logEvent(styleApplied + "changed_in_style_screen", bundle);
            }
            // Finishing after starting MainActivity drops this screen from the back stack.
            startActivity(new Intent(OtherStyles.this, MainActivity.class));
            finish();
        });
        onback.setOnClickListener(view -> {
            onBackPressed();
        });

        // Every tile handler keeps the same order: set styleApplied first, because setStyle stores
        // that field, then read the JSON and pass the tile to highlight.
        American.setOnClickListener(v -> {
            styleApplied="AmericanStyle";
            // A missing key yields "" rather than null.
            style = sharedPreferencesJson.getString("AmericanStyleJson", "");
            setStyle(style,American,AmericanC);
        });
        arabian.setOnClickListener(v -> {
            styleApplied="ArabianStyle";

            style = sharedPreferencesJson.getString("ArabianStyleJson", "");
            setStyle(style,arabian,arabianC);
        });
        African.setOnClickListener(v -> {
            styleApplied="AfricanStyle";

            style = sharedPreferencesJson.getString("AfricanStyleJson", "");
            setStyle(style,African,AfricanC);
        });
        Chinese.setOnClickListener(v -> {
            styleApplied="ChineseStyle";

            style = sharedPreferencesJson.getString("ChineseStyleJson", "");
            setStyle(style,Chinese,ChineseC);
        });
        German.setOnClickListener(v -> {
            styleApplied="GermanStyle";

            style = sharedPreferencesJson.getString("GermanStyleJson", "");
            setStyle(style,German,GermanC);
        });
        Indian.setOnClickListener(v -> {
            styleApplied="IndianStyle";

            style = sharedPreferencesJson.getString("IndianStyleJson", "");
            setStyle(style,Indian,IndianC);
        });
        Korean.setOnClickListener(v -> {
            styleApplied="KoreanStyle";

            style = sharedPreferencesJson.getString("KoreanStyleJson", "");
            setStyle(style,Korean,KoreanC);
        });
        Mexican.setOnClickListener(v -> {
            styleApplied="MexicanStyle";

            style = sharedPreferencesJson.getString("MexicanStyleJson", "");
            setStyle(style,Mexican,MexicanC);
        });
        Russian.setOnClickListener(v -> {
            styleApplied="RussianStyle";

            style = sharedPreferencesJson.getString("RussianStyleJson", "");
            setStyle(style,Russian,RussianC);
        });
        Thaiwan.setOnClickListener(v -> {
            styleApplied="ThaiwanStyle";

            style = sharedPreferencesJson.getString("ThaiwanStyleJson", "");
            setStyle(style,Thaiwan,ThaiwanC);
        });



    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setStyle(String style, LinearLayout view, ConstraintLayout viewC) {
        set_style.setAlpha(1.0f);
        set_style.setBackground(getDrawable(R.drawable.style_appiled));
        // Callers read with a "" default, so a style missing from preferences arrives as an empty
        // string and still passes this check.
        if (style != null) {


            // Overwrites the single slot holding the active style JSON; both puts are written
            // together by the apply() below, which saves to disk asynchronously.
            editorJson.putString("jsonStrings", style);
            // The same name MainActivity's style dialog stores, so it highlights this set.
            editorJson.putString("currentAppStyle", styleApplied);
            editorJson.apply();

            // Clears all ten tiles, including the one about to be selected, so the previous
            // highlight disappears.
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

            // The 3 pixel inset sets the chosen tile apart from the zero-padded others.
            view.setPadding(3, 3, 3, 3);
            view.setBackground(getDrawable(R.drawable.style_sel_bg));




        }
    }

}
