/*
 * Shows the settings screen: it applies the saved language before resources load, then wires rows
 * to the premium screen, a share chooser, the privacy-policy web view and the language picker.
 * Remote config decides whether the banner ad and the pro badge appear, and on every resume a
 * missing face-id service sends the user back to the launcher activity. The rate row opens a
 * five-star dialog whose taps record a count in reviewCount. Scores 1 to 3 go to an email draft
 * and scores 4 and 5 go to the store listing.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;

public class Settings extends AppCompatActivity {
    public ImageView back;
    public CardView goPro;
    public RelativeLayout share, privacypolicy, version, changeLanguage, rateUs;
    public RelativeLayout setting_lay;
    /**
     * Rebuilt on every openRatingDialog call; the star listeners dismiss it before redirecting.
     */
    public Dialog rateDialog;
    /**
     * Star count last tapped, 1 to 5; stays 0 until a star is picked and is not reset when the
     * dialog is opened again.
     */
    public int reviewCount = 0;
    /**
     * Star views of the current rating dialog, reassigned each time the dialog is built.
     */
    public ImageView reviewStar1, reviewStar2, reviewStar3, reviewStar4, reviewStar5;
    /**
     * Holds the banner ad; hidden when remote config is absent or disables banners.
     */
    public FrameLayout adContainerView;

    public TextView version_name;
    public ConstraintLayout proImage;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the incoming context with the stored language before the superclass keeps it, so
        // every string and layout this activity inflates resolves in that locale.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        adContainerView = findViewById(R.id.banner_ad_settings);
        goPro = findViewById(R.id.goPro);
        back = findViewById(R.id.backSettings);
        rateUs = findViewById(R.id.rateUs);
        share = findViewById(R.id.share);
        privacypolicy = findViewById(R.id.privacypolicy);
        version = findViewById(R.id.version);
        changeLanguage = findViewById(R.id.change_language);
        setting_lay = findViewById(R.id.setting_lay);
        proImage = findViewById(R.id.proImage);
        version_name = findViewById(R.id.version_name);

        // A null remote config counts as banners disabled, so the container is set to GONE and
        // takes no space instead of leaving an empty gap.
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowBannerAdFlag()) {
            CommonMethods.INSTANCE.loadBannerAd(adContainerView, Settings.this);
        } else {
            adContainerView.setVisibility(View.GONE);
        }

        back.setOnClickListener(view -> onBackPressed());
        // Both extras are set to the same settings tag before the premium screen starts.
        goPro.setOnClickListener(view -> {
            Intent intent = new Intent(Settings.this, PremiumScreen.class);
            intent.putExtra("from", "SettingScreen");
            intent.putExtra("pro_from", "SettingScreen");
            startActivity(intent);
        });

        // Appends a fixed version string to the localized label rather than reading it from the
        // installed package.
        version_name.setText(getString(R.string.version) + " 12.0");

        rateUs.setOnClickListener(view -> {
            openRatingDialog();
        });

        share.setOnClickListener(v -> {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // Builds the store link from the runtime package name, so each build variant shares
            // its own listing.
            String shareBody = "Check out the App at: https://play.google.com/store/apps/details?id=" + getPackageName();
            String shareSub = getString(R.string.app_name);

            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // The chooser lets the user pick any app that accepts plain text.
            startActivity(Intent.createChooser(sendIntent, "Share."));
        });

        privacypolicy.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.this, WebViewScreen.class);
            startActivity(intent);
        });

        version.setOnClickListener(v -> {

        });

        changeLanguage.setOnClickListener(v -> {
            startActivity(new Intent(Settings.this, Language.class));
        });

        // The pro badge follows the in-app purchase flag; a null config hides it.
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableIAPFlag()) {
            proImage.setVisibility(View.VISIBLE);
        } else {
            proImage.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the face-id service config, restart the app from its launcher activity
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getFaceIdService() != null) {
            return;
        } else {
            // The launch intent is null when the package has no launcher entry; in that case this
            // screen simply stays open.
            Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (i == null) {
                return;
            }
            // NEW_TASK plus CLEAR_TOP starts the launcher activity and clears activities above it,
            // and finish then removes this screen as well.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    private void openRatingDialog() {
        // A fresh dialog is created per tap, so the listeners below bind to this instance's stars.
        rateDialog = new Dialog(Settings.this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.rate_us);
        reviewStar1 = rateDialog.findViewById(R.id.review_star1);
        reviewStar2 = rateDialog.findViewById(R.id.review_star2);
        reviewStar3 = rateDialog.findViewById(R.id.review_star3);
        reviewStar4 = rateDialog.findViewById(R.id.review_star4);
        reviewStar5 = rateDialog.findViewById(R.id.review_star5);
        TextView rateHere = rateDialog.findViewById(R.id.rate_here);
        rateDialog.setCancelable(true);

        // Sizes the dialog window to full width and content height, centered on screen.
        rateDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rateDialog.getWindow().setGravity(Gravity.CENTER);
        if (rateDialog != null) {
            rateDialog.show();
        }

        // Each star listener stores its count, closes the dialog, fills that many stars and
        // empties the rest, then redirects: stars 1 to 3 open an email draft, and stars 4 and 5
        // open the store.
        reviewStar1.setOnClickListener(view -> {
            reviewCount = 1;
            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }
            reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star));
            reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star));
            reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star));
            reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star));
            sendFeedBacktoMail();
        });

        reviewStar2.setOnClickListener(view -> {
            reviewCount = 2;
            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }
            reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star));
            reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star));
            reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star));
            sendFeedBacktoMail();
        });

        // For example, tapping star 3 sets reviewCount to 3, fills stars 1 to 3, empties stars 4
        // and 5, and calls sendFeedBacktoMail.
        reviewStar3.setOnClickListener(view -> {
            reviewCount = 3;
            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }
            reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star));
            reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star));
            sendFeedBacktoMail();
        });

        // From four stars up, the user is sent to the store listing instead of the email draft.
        reviewStar4.setOnClickListener(view -> {
            reviewCount = 4;
            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }
            reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star));
            ratingPlaystore();
        });

        reviewStar5.setOnClickListener(view -> {
            reviewCount = 5;
            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }
            reviewStar1.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar2.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar3.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar4.setImageDrawable(getDrawable(R.drawable.rate_star_full));
            reviewStar5.setImageDrawable(getDrawable(R.drawable.rate_star_full));

            ratingPlaystore();
        });

        // Only warns while no star has been picked; once reviewCount is nonzero, the tap does
        // nothing.
        rateHere.setOnClickListener(view -> {
            if (reviewCount == 0) {
                Toast.makeText(Settings.this, "Selcet atleast one Star", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ratingPlaystore() {
        // Opens the store page for this package through ACTION_VIEW, so whichever app handles the
        // URL shows it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Pre-fills an email addressed to the feedback inbox, with the app name in the subject and a
     * greeting body, and restricts the intent to one mail app package.
     */
    private void sendFeedBacktoMail() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.google.android.gm");
        intent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Rating");
        intent.putExtra(Intent.EXTRA_TEXT, "Dear " + "StyleMe" + " Team,\n\nI would " +
                "like to provide the following feedback:\n\n");

        // Wrapping the intent in a chooser shows a picker even when only one app matches.
        startActivity(Intent.createChooser(intent, "Send Feedback"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
