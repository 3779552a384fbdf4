/*
 * Shows the chosen style image next to the user's cropped photo and up to four face thumbnails,
 * then starts generation. Tapping Generate captures the face container as a JPEG in app-specific
 * storage, stores its path on CommonMethods.INSTANCE and runs processTheImage. That method checks
 * remote config, app-check and FCM tokens, premium status and the click count before opening
 * Processing or showing a server-busy or daily-limit dialog. State comes from shared statics:
 * TryStyle.getImageUrl, Crop.getSelectedBitmap, CommonMethods.INSTANCE and
 * MainActivity.mainActivity. onResume restarts the app from its launcher entry when the remote
 * config or its face service is missing.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelectedImage extends AppCompatActivity {
    /**
     * Rows one to four hold one face thumbnail each. facesCompleteLayout is the container whose
     * rendered pixels become the image sent on to Processing.
     */
    public LinearLayout faceOneLay, faceTwoLay, faceThreeLay, faceFourLay, facesCompleteLayout;

     public  Dialog serverBusyDialog;
    public  ImageView faceoneImg, faceTwoImg, faceThreeImg, faceFourImg;
    /**
     * One Bundle is reused for every analytics event from this screen; onCreate puts the "Screen"
     * key into it once.
     */
    public Bundle bundle = new Bundle();
    private Dialog rewardAd;
    public FirebaseAnalytics firebaseAnalytics;
    public static CardView generate;
    public CardView replace;
    public  ImageView userImage;
    public  ImageView back;
    public Bitmap userSelectedImage;
    public  ImageView selectedImage;
    /**
     * Read from the "facesSwapCount" intent extra. It decides how many face rows
     * checkFaceSwapFaceCount shows.
     */
    public  int faceSwapFacesCount;

    public  FrameLayout frameLayout;
    public  FrameLayout banner_ad_preview;
    public String imageUrl;
    /**
     * Only stops a repeated "dailyLimitreached" event; the daily-limit dialog itself is built and
     * shown on every call.
     */
    public boolean dailyLimitDialogShown = false;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language, so the resources inflated by this
        // activity resolve in that locale.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_image);
        selectedImage = findViewById(R.id.selectedImage);
        userImage = findViewById(R.id.userImage);
        generate = findViewById(R.id.generate);
        replace = findViewById(R.id.replaceImage);
        frameLayout = findViewById(R.id.native_ad_selected_image);
        banner_ad_preview=findViewById(R.id.banner_ad_preview);
        back = findViewById(R.id.backSi);
        context = this;
        // A missing extra gives 0, which checkFaceSwapFaceCount handles the same way as a count of
        // 1.
        faceSwapFacesCount = getIntent().getIntExtra("facesSwapCount", 0);
        faceoneImg = findViewById(R.id.face_one_img);
        faceTwoImg = findViewById(R.id.face_two_img);
        faceThreeImg = findViewById(R.id.face_three_img);
        faceFourImg = findViewById(R.id.face_four_img);
        faceOneLay = findViewById(R.id.faceOne_img_lay);
        faceTwoLay = findViewById(R.id.facetwo_imag_lay);
        faceThreeLay = findViewById(R.id.faceThree_img_lay);
        faceFourLay = findViewById(R.id.faceFour_img_lay);
        facesCompleteLayout = findViewById(R.id.faces_complete_layout);
        checkFaceSwapFaceCount(faceSwapFacesCount);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle.putString("Screen", "slectedImage");
        // The preview banner loads only when the config exists, the general banner flag is off and
        // the preview flag is on. For example, false and true load it; every other combination
        // hides the container.
        if (RemoteConfigValues.getOurRemote() != null
                && !RemoteConfigValues.getOurRemote().isShowBannerAdFlag()
                && RemoteConfigValues.getOurRemote().isShowBannerAdPreviewFlag()) {
            CommonMethods.INSTANCE.loadBannerAd(banner_ad_preview, SelectedImage.this);
        } else {
            banner_ad_preview.setVisibility(View.GONE);
        }
        // The native ad container is hidden when the config is null or either native flag is off.
        // Nothing in this method fills it when it stays visible.
        if ((RemoteConfigValues.getOurRemote() == null ||
                (!RemoteConfigValues.getOurRemote().isShowNativeAdFlag() ||
                        !RemoteConfigValues.getOurRemote().isShowNativeAdOnSelScreenFlag()))){
            frameLayout.setVisibility(View.GONE);
        }
        // The interstitial is shown on entry only when the config is non-null and both
        // interstitial flags are true.
        if ((RemoteConfigValues.getOurRemote() != null &&
                RemoteConfigValues.getOurRemote().isShowInterstitialAdFlag() &&
                RemoteConfigValues.getOurRemote().isShowInterstitialSelctedImageFlag())) {
            CommonMethods.INSTANCE.showLaunchInterstitial(this);
        }
        // imageUrl stays null when TryStyle has none, and Glide is still called with it.
        if (TryStyle.getImageUrl() != null) {
            imageUrl = TryStyle.getImageUrl();
        }
        Glide.with(context).load(imageUrl).into(selectedImage);
        // Crop's bitmap is both displayed and kept in userSelectedImage. When it is null,
        // userImage keeps its layout default and the field stays null.
        if (Crop.getSelectedBitmap() != null) {
            Glide.with(this).load(Crop.getSelectedBitmap()).into(userImage);
            userSelectedImage=Crop.getSelectedBitmap();
        }

        back.setOnClickListener(view -> {
            onBackPressed();
        });
        // Replace only shows a toast; it changes neither image.
        replace.setOnClickListener(view -> {
            Toast.makeText(SelectedImage.this, "Clicked on Replace", Toast.LENGTH_SHORT).show();

        });

        generate.setClickable(true);
        generate.setOnClickListener(view -> {
            // Setting the card as selected only changes its visual state. The click handler stays
            // attached, so later taps run the capture again.
            generate.setSelected(true);

            // Capture the face layout as a bitmap and save it for processing
            facesCompleteLayout.setDrawingCacheEnabled(true);
            facesCompleteLayout.buildDrawingCache();
            // The bitmap is taken while drawing cache is still enabled, because the cache is
            // turned off on the next line.
            Bitmap bitmap = Bitmap.createBitmap(facesCompleteLayout.getDrawingCache());
            facesCompleteLayout.setDrawingCacheEnabled(false);
            if (bitmap != null) {
                String savedImagePath = bitmapToUri(bitmap);
                // A null path means the JPEG write failed. In that case nothing more happens and
                // the user gets no message.
                if (savedImagePath != null) {
                    // The saved path is put on the shared CommonMethods instance before
                    // processTheImage runs, so any screen that starts afterwards can read it.
                    CommonMethods.INSTANCE.croppedImagePath = savedImagePath;
                    processTheImage();

                }
            }

        });

    }

    @Override
    public void onResume() {

        super.onResume();
        // Relaunch the app when the remote config or its face service is missing
        Intent intent;
        // When the config and its face service both exist, onResume returns early. Otherwise the
        // launcher intent is started with NEW_TASK and CLEAR_TOP and this activity finishes. If
        // the package has no launch intent, the screen stays as it is.
        if (RemoteConfigValues.getOurRemote() != null) {
            if (RemoteConfigValues.getOurRemote().getFaceIdService() != null) {
                return;
            } else {
                intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

        } else {
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }

    }

    /**
     * Logs a failure event, then builds a non-cancelable dialog whose OK button dismisses it and
     * navigates back. Each call replaces the serverBusyDialog field with a new Dialog.
     */
    private void serverBusyDialog() {
        if (CommonMethods.INSTANCE != null){
            CommonMethods.INSTANCE.logEvent(firebaseAnalytics, bundle, "appcheckgenterated_failed", "appcheckgenterated_failed");
        }
        serverBusyDialog = new Dialog(this);
        serverBusyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        serverBusyDialog.setContentView(R.layout.server_busy);
        serverBusyDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        serverBusyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        serverBusyDialog.getWindow().setGravity(Gravity.CENTER);
        serverBusyDialog.setCancelable(false);
        TextView serverOk = serverBusyDialog.findViewById(R.id.ok_server_high);
        serverOk.setOnClickListener(v -> {
            if (serverBusyDialog != null && serverBusyDialog.isShowing()) {
                serverBusyDialog.dismiss();
                onBackPressed();
            }
        });
        // The dialog is shown only while the activity is not finishing, which keeps a dialog from
        // being attached to a window that is going away.
        if (!isFinishing()) {
            if (serverBusyDialog != null && !serverBusyDialog.isShowing()) {
                serverBusyDialog.show();
            }
        }

    }

    /**
     * Two gates before Processing starts. When the config exists and app-check validation is off,
     * no token is needed. Otherwise, including when the config is null, both appCheckToken and
     * fcmToken must be non-null, or the server-busy dialog is shown instead.
     */
    private void processTheImage() {
        // Starts as an empty string, so the analytics event name is "" when no style path has been
        // chosen.
        String effect_name = "";
        if (CommonMethods.INSTANCE != null) {
            if (CommonMethods.INSTANCE.selectedStylePath != null) {
                effect_name = CommonMethods.INSTANCE.selectedStylePath;
            }
        }
        if (RemoteConfigValues.getOurRemote() != null
                && !RemoteConfigValues.getOurRemote().isCheckForAppcheckValidationFlag()) {
            // In the no-validation branch, a missing CommonMethods instance ends the method
            // without any dialog. The validation branch shows the server-busy dialog instead.
            if (CommonMethods.INSTANCE == null) return;
            // Premium users skip the click-count check and go straight to Processing.
            if (CommonMethods.INSTANCE.premium) {
                CommonMethods.INSTANCE.logEvent(firebaseAnalytics, bundle, effect_name, "userselected_image");
                Intent intent = new Intent(SelectedImage.this, Processing.class);
                startActivity(intent);
                finish();
            } else {
                // Without a live MainActivity there is no maxCountValue to compare against, so the
                // limit is not enforced.
                if (MainActivity.mainActivity == null) {
                    CommonMethods.INSTANCE.logEvent(firebaseAnalytics, bundle, effect_name, "userselected_image");
                    Intent intent = new Intent(SelectedImage.this, Processing.class);
                    startActivity(intent);
                    finish();
                } else {
                        System.out.println("Click Count mainActivity.maxCountValue    :" + MainActivity.mainActivity.maxCountValue);
                        System.out.println("Click Count mainActivity.clickCount    :" + CommonMethods.INSTANCE.clickCount);

                        // The comparison is strict. With maxCountValue 5, a clickCount of 5 still
                        // proceeds, and 6 opens the daily-limit dialog.
                        if (CommonMethods.INSTANCE.clickCount > MainActivity.mainActivity.maxCountValue) {
                            dailyLimitdialog();
                        } else {
                            CommonMethods.INSTANCE.logEvent(firebaseAnalytics, bundle, effect_name, "userselected_image");
                            Intent intent = new Intent(SelectedImage.this, Processing.class);
                            startActivity(intent);
                            finish();
                        }

                }

            }

        } else {
            if (CommonMethods.INSTANCE != null) {

                // Both tokens must be present. If either is null, the server-busy dialog appears
                // and Processing is not started.
                if (CommonMethods.INSTANCE.appCheckToken != null && CommonMethods.INSTANCE.fcmToken != null) {

                    if (CommonMethods.INSTANCE.premium) {
                        CommonMethods.INSTANCE.logEvent(firebaseAnalytics, bundle, effect_name, "userselected_image");
                        Intent intent = new Intent(SelectedImage.this, Processing.class);
                        startActivity(intent);
                        finish();
                    } else {
                        if (MainActivity.mainActivity == null) {
                            CommonMethods.INSTANCE.logEvent(firebaseAnalytics, bundle, effect_name, "userselected_image");
                            Intent intent = new Intent(SelectedImage.this, Processing.class);
                            startActivity(intent);
                            finish();
                        } else {
                                System.out.println("Click Count mainActivity.maxCountValue    :" + MainActivity.mainActivity.maxCountValue);
                                System.out.println("Click Count mainActivity.clickCount    :" + CommonMethods.INSTANCE.clickCount);

                                // Same strict comparison as the no-validation branch: a count
                                // equal to the maximum is still allowed.
                                if (CommonMethods.INSTANCE.clickCount > MainActivity.mainActivity.maxCountValue) {

                                    dailyLimitdialog();

                                } else {
                                    CommonMethods.INSTANCE.logEvent(firebaseAnalytics, bundle, effect_name, "userselected_image");
                                    Intent intent = new Intent(SelectedImage.this, Processing.class);
                                    startActivity(intent);
                                    finish();
                                }

                        }

                    }

                } else {
                    serverBusyDialog();
                }

            } else {
                serverBusyDialog();
            }

        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Set to this in onCreate and used as the Glide context for the style image.
     */
    public Context context;


    /**
     * The content callback is attached before the ad shows. Dismissing or failing clears the
     * stored rewarded ad and asks MainActivity to load a new one; a failure, or a dismissal after
     * the reward is earned, opens Processing. This activity is not finished.
     */
    public void showRewardAdHere(RewardedAd rewardedAds, Activity context) {
        if (rewardedAds != null) {
            // A one-element array lets the reward listener and the dismissal callback share one
            // flag from inside anonymous classes.
            final boolean[] earned = {false};
            rewardedAds.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    MainActivity.rewardedAdloaded = null;
                    MainActivity.mainActivity.loadAndStoreTheRewardAd();
                    if (earned[0]) {
                        Intent intent = new Intent(SelectedImage.this, Processing.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    MainActivity.rewardedAdloaded = null;
                    MainActivity.mainActivity.loadAndStoreTheRewardAd();
                    Intent intent = new Intent(SelectedImage.this, Processing.class);
                    startActivity(intent);
                }

                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdImpression() {

                }

                @Override
                public void onAdClicked() {

                }
            });
            // The ad is shown on the Activity that is passed in, which need not be this screen.
            // Processing is still started from this activity.
            rewardedAds.show(context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    earned[0] = true;
                }
            });
        }

    }

    /**
     * Opens a cancelable bottom sheet with two choices. "Watch ad" opens Processing directly and
     * does not call showRewardAdHere. "Go premium" opens PremiumScreen tagged with
     * "PreviewScreen". Neither button dismisses the sheet.
     */
    public void rewardAdDialog() {
        rewardAd = new BottomSheetDialog(this);
        rewardAd.setContentView(R.layout.bottom_reward_ad_dialog);
        rewardAd.setCancelable(true);

        LinearLayout watchAdStart = rewardAd.findViewById(R.id.watch_reward_ad);
        LinearLayout goPro = rewardAd.findViewById(R.id.go_premium);
        rewardAd.show();
        watchAdStart.setOnClickListener(view -> {
            Intent intent = new Intent(SelectedImage.this, Processing.class);
            startActivity(intent);
        });
        goPro.setOnClickListener(view -> {
            startActivity(new Intent(SelectedImage.this, PremiumScreen.class).putExtra("from", "PreviewScreen").putExtra("pro_from", "PreviewScreen"));
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Counts 1 to 4 show that many face rows. Any other value, such as 0 or 5, is treated like 1.
     * Each thumbnail loads only when its path on CommonMethods is non-null; otherwise the image
     * view keeps whatever it already shows.
     */
    private void checkFaceSwapFaceCount(int faceSwapCount) {
        if (faceSwapCount == 1) {
            if (CommonMethods.INSTANCE != null) {
                if (CommonMethods.INSTANCE.faceOnePath != null) {
                    Glide.with(this).load(CommonMethods.INSTANCE.faceOnePath).into(faceoneImg);
                }
            }

            faceOneLay.setVisibility(View.VISIBLE);
            faceTwoLay.setVisibility(View.GONE);
            faceThreeLay.setVisibility(View.GONE);
        } else if (faceSwapCount == 2) {
            if (CommonMethods.INSTANCE != null) {
                if (CommonMethods.INSTANCE.faceOnePath != null) {
                    Glide.with(this).load(CommonMethods.INSTANCE.faceOnePath).into(faceoneImg);
                }

                if (CommonMethods.INSTANCE.faceTwoPath != null) {
                    Glide.with(this).load(CommonMethods.INSTANCE.faceTwoPath).into(faceTwoImg);

                }

            }

            faceOneLay.setVisibility(View.VISIBLE);
            faceTwoLay.setVisibility(View.VISIBLE);
            faceThreeLay.setVisibility(View.GONE);
        } else if (faceSwapCount == 3) {
            if (CommonMethods.INSTANCE != null) {
                if (CommonMethods.INSTANCE.faceOnePath != null) {
                    Glide.with(this).load(CommonMethods.INSTANCE.faceOnePath).into(faceoneImg);
                }
                if (CommonMethods.INSTANCE.faceTwoPath != null) {
                    Glide.with(this).load(CommonMethods.INSTANCE.faceTwoPath).into(faceTwoImg);
                }
                if (CommonMethods.INSTANCE.faceThreePath != null) {
                    Glide.with(this).load(CommonMethods.INSTANCE.faceThreePath).into(faceThreeImg);
                }

            }

            faceOneLay.setVisibility(View.VISIBLE);
            faceTwoLay.setVisibility(View.VISIBLE);
            faceThreeLay.setVisibility(View.VISIBLE);
        } else if (faceSwapCount == 4) {
            if (CommonMethods.INSTANCE != null) {
                if (CommonMethods.INSTANCE.faceOnePath != null) {
                    Glide.with(this).load(CommonMethods.INSTANCE.faceOnePath).into(faceoneImg);
                }

                if (CommonMethods.INSTANCE.faceTwoPath != null) {
                    Glide.with(this).load(CommonMethods.INSTANCE.faceTwoPath).into(faceTwoImg);
                }
                if (CommonMethods.INSTANCE.faceThreePath != null) {
                    Glide.with(this).load(CommonMethods.INSTANCE.faceThreePath).into(faceThreeImg);
                }

                if (CommonMethods.INSTANCE.faceFourPath != null) {
                    Glide.with(this).load(CommonMethods.INSTANCE.faceFourPath).into(faceFourImg);
                }
            }
            faceOneLay.setVisibility(View.VISIBLE);
            faceTwoLay.setVisibility(View.VISIBLE);
            faceThreeLay.setVisibility(View.VISIBLE);
            faceFourLay.setVisibility(View.VISIBLE);
            // Count 4 returns here so that the final line, which hides row four for every other
            // count, does not run.
            return;

        } else {
            if (CommonMethods.INSTANCE != null) {
                if (CommonMethods.INSTANCE.faceOnePath != null) {
                    Glide.with(this).load(CommonMethods.INSTANCE.faceOnePath).into(faceoneImg);
                }
            }
            faceOneLay.setVisibility(View.VISIBLE);
            faceTwoLay.setVisibility(View.GONE);
            faceThreeLay.setVisibility(View.GONE);
        }
        // Reached for every count except 4, so row four is hidden in all of those cases.
        faceFourLay.setVisibility(View.GONE);
    }

    /**
     * Returns an absolute file path, not a URI, or null when the write throws IOException.
     */
    public String bitmapToUri(Bitmap bitmap) {
        // The subfolder sits under the app-specific external Pictures directory. The result of
        // mkdirs is not checked; a failed create shows up later as an IOException from the stream.
        File imagesFolder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyAppImageFramed");
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs();
        }
        // The name uses the current time in milliseconds. Two saves in the same millisecond would
        // write to the same file.
        String imageFileName = "image_" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(imagesFolder, imageFileName);
        // try-with-resources closes the stream on success and on failure.
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            // JPEG at quality 100. JPEG stores no alpha channel, so any transparent pixels in the
            // capture are flattened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return imageFile.getAbsolutePath();
    }

/**
 * Logs the limit event only the first time on this activity instance, then builds and shows a new
 * non-cancelable dialog.
 */
public void dailyLimitdialog() {
        if (!dailyLimitDialogShown) {
            if (CommonMethods.INSTANCE != null) {
                CommonMethods.INSTANCE.logEvent(firebaseAnalytics, bundle, "dailyLimitreached", "dailyLimit");
            }
        }
        dailyLimitDialogShown = true;
        Dialog dailyDialog = new Dialog(this);
        if (dailyDialog != null && dailyDialog.isShowing()) {
            dailyDialog.dismiss();
        }
        dailyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailyDialog.setContentView(R.layout.daily_limit_dialog);
        dailyDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dailyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailyDialog.getWindow().setGravity(Gravity.CENTER);
        // Because the dialog cannot be cancelled, the close icon is the only way to dismiss it;
        // the premium button leaves it open.
        dailyDialog.setCancelable(false);
        ImageView cancelTheDialog = dailyDialog.findViewById(R.id.close_this);
        CardView goProForDailyLimit = dailyDialog.findViewById(R.id.goPro);
        dailyDialog.show();
        cancelTheDialog.setOnClickListener(view -> {
            if (dailyDialog != null && dailyDialog.isShowing()) {
                dailyDialog.dismiss();
            }
        });
        // Logs a "clicked_settings" event, then opens PremiumScreen with "SelectedImage" as both
        // the from and pro_from extras. The dialog stays open underneath.
        goProForDailyLimit.setOnClickListener(view -> {
            if (CommonMethods.INSTANCE != null) {
            CommonMethods.INSTANCE.logEvent(firebaseAnalytics, bundle, "clicked_settings", "clicked_settings");}
            Intent intent = new Intent(SelectedImage.this, PremiumScreen.class).putExtra("from", "SelectedImage").putExtra("pro_from", "SelectedImage");
            startActivity(intent);
        });


    }


}
