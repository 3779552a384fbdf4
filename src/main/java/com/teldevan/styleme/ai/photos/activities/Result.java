/*
 * Shows a generated result image that the user can move and scale, and saves it either as a render
 * of the result layout or, for the HD path, as the raw shared result bitmap. onCreate reads shared
 * state from CommonMethods.INSTANCE (result bitmap, flags, counters) and RemoteConfigValues to
 * decide which ads, watermark controls and placeholders appear. Every save goes through
 * savingImage, which shows a non-cancelable progress dialog, and then the saveAndGoimag task,
 * which calls savePhoto off the main thread and, on success, opens Save with the written path. The
 * HD save and the watermark removal are unlocked by premium status, by an OK result from
 * PremiumScreen (request codes 404 and 202), or by a rewarded ad.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.teldevan.styleme.ai.photos.methods.myTouch.MultiTouchListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Result extends AppCompatActivity {
    /**
     * Value of the "from" intent extra, possibly null; only the value "Splash" changes behaviour,
     * in homeDialog's confirm button.
     */
    public String resultfrom;
    /**
     * Static, so it outlives this activity; every savePhoto call overwrites it with the new file
     * path, or with "" when the save failed.
     */
    public static String LASTSAVEIMAGE;

    /**
     * Kept invisible while the result is on screen; it is made visible when the save card is
     * pressed and again when each save task finishes.
     */
    public ImageView outputImage;
    public ImageView touch_outputImage;
    private MultiTouchListener2 multiTouchListener2view;
    /**
     * Written by saveAndGoimag on its worker thread and read in onPostExecute; "" marks a failed
     * save.
     */
    public String savePath;
    /**
     * resizedBitmap is assigned the same object as resultBitmap, with no resizing, and is also
     * used as the preview in showSaveOrEditDialog.
     */
    public Bitmap resultBitmap, resizedBitmap;
    public ImageView back;
    public CardView save;
    public CardView save_result;
    public CardView edit_img_card, enhance_img_card;
    public String imagePath;
    /**
     * Shared analytics bundle carrying Screen=Result; it is reused by every logEvent call on this
     * screen.
     */
    public Bundle bundle = new Bundle();
    /**
     * goBack is the exit confirmation, saving_image the progress dialog shown during a save, and
     * saveorEditDialog the save-or-edit sheet; each is rebuilt every time it is opened.
     */
    public Dialog goBack, saving_image, saveorEditDialog;
    public FrameLayout adContainerView;
    public RelativeLayout complete_lay;

    public FirebaseAnalytics firebaseAnalytics;
    public ImageView watermark_close_icon, d_watermark_close_icon, d_watermark;
    public LinearLayout watermark_close, d_watermark_close;
    /**
     * Once either HD card sets this, it stays true for the activity's life and makes savePhoto
     * write the raw result bitmap instead of the layout render.
     */
    public boolean saveHDImgChoosen = false;
    /**
     * Set only after a rewarded ad has been earned and then dismissed; from then on, taps on the
     * watermark are ignored.
     */
    public boolean waterMarkADWatched = false;
    public SharedPreferences sharedPreferencesStyleUsed;
    public SharedPreferences.Editor stylesusedEditor;
    public int styleUsedCount;
    public boolean styleDialogShown;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);


        outputImage = findViewById(R.id.outputImage);
        touch_outputImage = findViewById(R.id.touch_outputImage);
        complete_lay = findViewById(R.id.complete_lay);
        back = findViewById(R.id.backresult);
        save = findViewById(R.id.saveImage);
        save_result = findViewById(R.id.save_result);
        edit_img_card = findViewById(R.id.edit_img_card);
        enhance_img_card = findViewById(R.id.enhance_img_card);
        // May be null when the starting intent carries no "from" extra.
        resultfrom = getIntent().getStringExtra("from");

        adContainerView = findViewById(R.id.banner_ad_result);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle.putString("Screen", "Result");

        // The banner is hidden both when remote config has not loaded and when its banner flag is
        // off.
        if (RemoteConfigValues.getOurRemote() == null || !RemoteConfigValues.getOurRemote().isShowBannerAdFlag()) {
            adContainerView.setVisibility(View.GONE);
        } else {
            CommonMethods.loadCollapsibleBannerAd(adContainerView, this);
        }


        // Each of these shared-state updates is skipped when CommonMethods.INSTANCE is null.
        if (CommonMethods.INSTANCE != null) {
            CommonMethods.INSTANCE.waitingForResult = false;
            CommonMethods.logEvent(firebaseAnalytics, bundle, "bitmap_generated", "faceswap_api_success");
        }

        if (CommonMethods.INSTANCE != null) {
            // Reset on every new result, so a watermark removal from an earlier result does not
            // carry over.
            CommonMethods.INSTANCE.watermarkRemoved = false;
            if (MainActivity.mainActivity != null) {
                // The count is raised and time-stamped only while MainActivity is alive, so
                // checkDailyLimit sees the new value; for example, 2 becomes 3 before the check
                // runs.
                CommonMethods.INSTANCE.clickCount = CommonMethods.INSTANCE.clickCount + 1;
                CommonMethods.INSTANCE.timestamp = System.currentTimeMillis();
                System.out.println("Click Count getFinalValueCount    :" + CommonMethods.INSTANCE.clickCount);
                MainActivity.mainActivity.checkDailyLimit();
            }

            CommonMethods.INSTANCE.resultShown = true;

        }

        watermark_close_icon = findViewById(R.id.watermark_close_icon);
        watermark_close = findViewById(R.id.watermark_close);

        // Flagged content hides the watermark control and makes the save card INVISIBLE, which
        // keeps its space in the layout, and both image views show the placeholder drawable.
        if (CommonMethods.INSTANCE != null && CommonMethods.INSTANCE.inappropriateContent) {
            watermark_close.setVisibility(View.GONE);
            save.setVisibility(View.INVISIBLE);
            outputImage.setImageDrawable(getDrawable(R.drawable.inappropriatecontent));
            touch_outputImage.setImageDrawable(getDrawable(R.drawable.inappropriatecontent));
        }


        // Called from onCreate on the main thread, so this runs immediately. The same bitmap goes
        // into both views: touch_outputImage is the pannable copy, and outputImage is the one
        // shown while saving. Flagged content keeps its placeholder (no stale bitmap).
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CommonMethods.INSTANCE != null) {
                    if (CommonMethods.INSTANCE.resultBitmap != null && !CommonMethods.INSTANCE.inappropriateContent) {
                        resultBitmap = CommonMethods.INSTANCE.resultBitmap;

                        // A recycled bitmap cannot be drawn, so both views then keep whatever they
                        // showed before.
                        if (resultBitmap != null && !resultBitmap.isRecycled()) {
                            resizedBitmap = resultBitmap;
                            if (resizedBitmap != null) {
                                Glide.with(Result.this).load(resizedBitmap).into(outputImage);
                                Glide.with(Result.this).load(resizedBitmap).into(touch_outputImage);
                            } else {
                                Glide.with(Result.this).load(resultBitmap).into(outputImage);
                                Glide.with(Result.this).load(resultBitmap).into(touch_outputImage);
                            }
                        }
                    }
                }
            }
        });

        // Glide has already been asked to load into this view; hiding it only affects what is on
        // screen, and touch_outputImage stays the visible copy.
        outputImage.setVisibility(View.INVISIBLE);


        sharedPreferencesStyleUsed = getSharedPreferences("StyleUsed_Pref", MODE_PRIVATE);
        stylesusedEditor = sharedPreferencesStyleUsed.edit();
        // Read from private preferences so the count survives restarts; both keys default to 0 and
        // false on first run.
        styleUsedCount = sharedPreferencesStyleUsed.getInt("styleUsedCountKey", 0);
        styleDialogShown = sharedPreferencesStyleUsed.getBoolean("styledialogshown", false);

        // With styles enabled and the style dialog not yet shown, each opened result raises the
        // stored count by one, for example 4 to 5; apply() writes it asynchronously.
        if (RemoteConfigValues.getOurRemote() != null) {
            if (RemoteConfigValues.getOurRemote().isEnableStylesFlag()) {
                if (!styleDialogShown) {
                    styleUsedCount++;
                    stylesusedEditor.putInt("styleUsedCountKey", styleUsedCount);
                    stylesusedEditor.apply();
                }
            }
        }


        // The result interstitial shows only when both interstitial flags are on, Splash still has
        // an instance, and its preloaded ad exists.
        if (RemoteConfigValues.getOurRemote() != null) {
            if (RemoteConfigValues.getOurRemote().isShowInterstitialAdFlag()) {
                if (RemoteConfigValues.getOurRemote().isShowInterstitialOnResultFlag()) {
                    if (Splash.splashInstance != null) {
                        if (Splash.onResultInterstitialLoad != null) {
                            Splash.onResultInterstitialLoad.show(this);
                        }
                    }

                }
            }
        }


        // Drag and pinch gestures act only on touch_outputImage; outputImage keeps its original
        // placement.
        multiTouchListener2view = new MultiTouchListener2(touch_outputImage);
        touch_outputImage.setOnTouchListener(multiTouchListener2view);

        // Routed through onBackPressed, so the toolbar back button and the system back key both
        // lead to the same confirmation sheet.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Opens the unlock dialog in watermark mode (saveHd false); after an earned reward ad the
        // tap does nothing.
        watermark_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!waterMarkADWatched) {
                    openRemoveWaterMarkDialog(false);
                }
            }
        });


        save.setClickable(true);
        // Swaps the movable view for the static one, hides the close icon and disables the save
        // card until onPostExecute re-enables it, then starts the progress dialog and the
        // background save.
        save_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outputImage.setVisibility(View.VISIBLE);
                save.setClickable(false);
                save.setClickable(false);
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "result_save_clicked", "result_save_clicked");
                }

                // Only the close icon is hidden; watermark_close itself keeps its visibility for
                // the rendered image.
                watermark_close_icon.setVisibility(View.GONE);
                touch_outputImage.setVisibility(View.GONE);

                savingImage();
                saveAndGoimag task = new saveAndGoimag();
                task.execute();
            }
        });



        // Leaves for EditActivity and finishes this screen, so back from the editor does not
        // return here.
        edit_img_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveorEditDialog != null) {
                    if (saveorEditDialog.isShowing()) {
                        saveorEditDialog.dismiss();
                    }
                }
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "result_editoption_clicked", "result_editoption_clicked");
                }
                startActivity(new Intent(Result.this, EditActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });


        // Premium users save in HD right away; everyone else, including when
        // CommonMethods.INSTANCE is null, gets the unlock dialog in HD mode.
        enhance_img_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveorEditDialog != null) {
                    if (saveorEditDialog.isShowing()) {
                        saveorEditDialog.dismiss();
                    }
                }

                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "result_save_HD_clicked", "result_save_HD_clicked");
                }

                saveHDImgChoosen = true;
                if (CommonMethods.INSTANCE != null) {
                    if (CommonMethods.INSTANCE.premium) {
                        saveImage();
                    } else {
                        openRemoveWaterMarkDialog(true);
                    }
                } else {
                    openRemoveWaterMarkDialog(true);
                }

            }
        });


        // Watermark visibility follows the remote config
        if (RemoteConfigValues.getOurRemote() != null) {
            if (RemoteConfigValues.getOurRemote().isShowWatermarkFlag()) {
                watermark_close.setVisibility(View.VISIBLE);
                watermark_close_icon.setVisibility(View.VISIBLE);
            } else {
                watermark_close.setVisibility(View.GONE);
                watermark_close_icon.setVisibility(View.GONE);
            }
        } else {
            // With no remote config loaded, the watermark controls start hidden.
            watermark_close.setVisibility(View.GONE);
            watermark_close_icon.setVisibility(View.GONE);
        }
    }


    /**
     * Bottom-anchored, cancelable sheet that offers a rewarded ad or the premium screen; saveHd
     * decides what success unlocks, either an HD save (request 404) or watermark removal (request
     * 202).
     */
    private void openRemoveWaterMarkDialog(boolean saveHd) {
        Dialog watermark_dialog = new Dialog(this);
        watermark_dialog.setContentView(R.layout.water_mark_remover);
        watermark_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        watermark_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        watermark_dialog.getWindow().setGravity(Gravity.BOTTOM);
        watermark_dialog.setCancelable(true);

        LinearLayout watch_reward_ad_lay = watermark_dialog.findViewById(R.id.watch_reward_ad_lay);
        LinearLayout go_premium = watermark_dialog.findViewById(R.id.go_premium);

        TextView adtext = watermark_dialog.findViewById(R.id.ad_text);

        watermark_dialog.show();

        // The rewarded-ad option and its caption are shown only when the config flag is on; a
        // missing config keeps them GONE.
        int visibility = View.GONE;

        if (RemoteConfigValues.getOurRemote() != null) {
            if (RemoteConfigValues.getOurRemote().isShowRewardAdWaterMarkFlag()) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
        } else {
            visibility = View.GONE;
        }

        watch_reward_ad_lay.setVisibility(visibility);
        adtext.setVisibility(visibility);

        watch_reward_ad_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (watermark_dialog != null) {
                    if (watermark_dialog.isShowing()) {
                        watermark_dialog.dismiss();
                    }
                }

                // The ad comes from MainActivity's static field; if MainActivity is gone, nothing
                // happens after the dialog closes.
                if (MainActivity.mainActivity != null) {
                    showRewardAdonApplyBgFilter(saveHd, MainActivity.rewardedAdloaded, Result.this);
                }
            }
        });


        go_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (watermark_dialog != null) {
                    if (watermark_dialog.isShowing()) {
                        watermark_dialog.dismiss();
                    }
                }

                Intent intent;
                // Both branches send the same extras; only the request code differs, and
                // onActivityResult uses it to decide what to unlock.
                if (saveHd) {
                    intent = new Intent(Result.this, PremiumScreen.class);
                    intent.putExtra("from", "ResultScreen");
                    intent.putExtra("pro_from", "ResultScreen");
                    startActivityForResult(intent, 404);
                } else {
                    intent = new Intent(Result.this, PremiumScreen.class);
                    intent.putExtra("from", "ResultScreen");
                    intent.putExtra("pro_from", "ResultScreen");
                    startActivityForResult(intent, 202);
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any outcome other than an OK result for 202 makes the watermark controls visible again;
        // for example, an OK result for 404 shows them and then saves.
        if (resultCode == RESULT_OK && requestCode == 202) {
            if (CommonMethods.INSTANCE != null) {
                CommonMethods.INSTANCE.watermarkRemoved = true;
            }
            watermark_close.setVisibility(View.GONE);
            watermark_close_icon.setVisibility(View.GONE);
        } else {
            watermark_close.setVisibility(View.VISIBLE);
            watermark_close_icon.setVisibility(View.VISIBLE);
        }

        // A successful purchase from the HD path goes straight into saving.
        if (resultCode == RESULT_OK && requestCode == 404) {
            saveImage();
        }
    }


    /**
     * super is not called, so back never finishes the activity directly; only the confirm button
     * in homeDialog does.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        homeDialog();
    }

    @Override
    public void onDestroy() {
        // A dialog still showing at destroy time would leak its window, so it is dismissed first.
        if (goBack != null) {
            if (goBack.isShowing()) {
                goBack.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restart the app from its launcher when no face service is configured
        if (RemoteConfigValues.getOurRemote() != null) {
            // A configured face service keeps this screen; with no config or no service, the app
            // restarts from its launcher activity.
            if (RemoteConfigValues.getOurRemote().getFaceIdService() != null) {
                return;
            }
        }
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // If the package has no launch intent, the screen simply stays.
        if (launchIntent == null) {
            return;
        }
        // CLEAR_TOP removes activities above the launcher entry in the task, and finish() closes
        // this one as well.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
        finish();
    }

    /**
     * Each call builds a fresh bottom sheet and replaces goBack, so onDestroy dismisses only the
     * latest one.
     */
    private void homeDialog() {
        goBack = new BottomSheetDialog(this);
        goBack.setContentView(R.layout.dialog_confirmation);
        goBack.setCancelable(true);
        CardView yesBtn = goBack.findViewById(R.id.yesBtn);
        CardView noBtn = goBack.findViewById(R.id.noBtn);
        RelativeLayout relative_lay = goBack.findViewById(R.id.relative_lay);
        ImageView loadADNative = goBack.findViewById(R.id.loadAD_native);
        FrameLayout nativeAdConatiner = goBack.findViewById(R.id.native_ad_confirmation);
        // A loading animation fills the ad slot until the native ad arrives.
        Glide.with(this).load(R.drawable.loading_ad).into(loadADNative);
        if (RemoteConfigValues.getOurRemote() != null) {
            // The native ad needs both flags; otherwise the ad container, the placeholder and
            // their wrapper are all removed from the layout.
            if (RemoteConfigValues.getOurRemote().isShowNativeAdFlag() && RemoteConfigValues.getOurRemote().isShowNativeAdOnResultExitFlag()) {
                CommonMethods.INSTANCE.loadNativeAd(this, nativeAdConatiner, loadADNative);
            } else {
                nativeAdConatiner.setVisibility(View.GONE);
                loadADNative.setImageDrawable(null);
                loadADNative.setVisibility(View.GONE);
                relative_lay.setVisibility(View.GONE);
            }
        } else {
            nativeAdConatiner.setVisibility(View.GONE);
            loadADNative.setImageDrawable(null);
            loadADNative.setVisibility(View.GONE);
            relative_lay.setVisibility(View.GONE);
        }

        // Showing a dialog on a finishing activity would fail, so it is skipped.
        if (!isFinishing()) {
            if (goBack != null) {
                if (!goBack.isShowing()) {
                    goBack.show();
                }
            }
        }

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goBack != null) {
                    if (goBack.isShowing()) {
                        goBack.dismiss();
                    }
                }

                // Only a result opened from Splash starts MainActivity, with from=Result, before
                // finishing; in every other case finish() just returns to the screen below.
                if (resultfrom != null) {
                    if (resultfrom.equals("Splash")) {
                        Intent intent = new Intent(Result.this, MainActivity.class);
                        intent.putExtra("from", "Result");
                        startActivity(intent);
                    }
                }

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goBack != null) {
                    if (goBack.isShowing()) {
                        goBack.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Inserts a MediaStore row that points at the file path through the DATA column; savePhoto
     * calls this only below Android Q.
     */
    private void addImageGallery(String filePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    /**
     * Same save path as the save card, but it leaves outputImage's visibility and the save card's
     * clickability unchanged; the HD, premium and reward flows use it.
     */
    public void saveImage() {
        watermark_close_icon.setVisibility(View.GONE);
        touch_outputImage.setVisibility(View.GONE);
        savingImage();
        saveAndGoimag task = new saveAndGoimag();
        task.execute();
    }

    /**
     * The returned string is always "" and is ignored; the outcome travels through the savePath
     * field instead.
     */
    public class saveAndGoimag extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // savePhoto never throws; it returns "" on any failure.
            savePath = savePhoto();
            System.out.println(savePath);

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread for both outcomes, restoring the static image and the save
            // card.
            outputImage.setVisibility(View.VISIBLE);
            save.setClickable(true);
            // "" is the failure marker set by savePhoto's catch block.
            if (savePath.equals("")) {
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "result_failed_to_save", "result_failed_to_save");
                }

                if (!isFinishing()) {
                    if (saving_image != null) {
                        if (saving_image.isShowing()) {
                            saving_image.dismiss();
                        }
                    }
                }
                Toast.makeText(Result.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "result_saved_success", "result_saved_success");
                }


                save.setClickable(true);
                if (!isFinishing()) {
                    if (saving_image != null) {
                        if (saving_image.isShowing()) {
                            saving_image.dismiss();
                        }
                    }
                }
                // Save receives the absolute file path along with fixed extras, and this activity
                // finishes.
                Intent intent = new Intent(Result.this, Save.class);
                intent.putExtra("SAVED_IMG", savePath);
                intent.putExtra("resultfrom", "SplashTo");
                intent.putExtra("fromEdit", "yesFromEdit");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }


    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Chooses a bitmap, writes it as FS<millis>.png into pathtoSave's folder, asks the media
     * scanner to index it, and returns the absolute path; any exception yields "". For example,
     * millis 123456 gives <folder>/FS123456.png.
     */
    public String savePhoto() {
        String fileUri = "";
        try {
            // Turning the drawing cache on lets getDrawingCache return a bitmap render of
            // complete_lay as it currently looks.
            complete_lay.setDrawingCacheEnabled(true);
            complete_lay.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            Bitmap bitmap;

            // The HD choice uses the raw shared result bitmap, falling back to the layout render
            // when it is missing; a normal save always uses the render, including any visible
            // watermark.
            if (saveHDImgChoosen) {
                if (CommonMethods.INSTANCE != null) {
                    if (CommonMethods.INSTANCE.resultBitmap != null) {
                        bitmap = CommonMethods.INSTANCE.resultBitmap;
                    } else {
                        bitmap = complete_lay.getDrawingCache();
                    }
                } else {
                    bitmap = complete_lay.getDrawingCache();
                }
            } else {
                bitmap = complete_lay.getDrawingCache();
            }

            String fileName = "FS" + System.currentTimeMillis() + ".png";
            File file = new File(pathtoSave());
            // imagePath records the same full path that is returned below.
            setImagePath(file + "/" + fileName);

            // Creates the mweditor folder on first use; if it cannot be created, opening the
            // stream throws and the save fails with "".
            if (!file.exists()) {
                file.mkdirs();
            }

            File image_file = new File(file, fileName);

            // Try-with-resources closes the stream whether the write succeeds or fails.
            try (FileOutputStream fileOutputStream = new FileOutputStream(image_file)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                String galleryPath = file.getAbsolutePath() + File.separator + fileName;
                // Below Android Q the path is registered with MediaStore through the DATA column.
                // From Q on, only the media scan requested below makes the file visible in the
                // gallery.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    addImageGallery(galleryPath);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A file that could not be written is a failed save ("").
                throw e;
            }

            // The media scan is requested on every Android version, not only from Q on.
            saveImageToGallery(this, image_file);


            // The cache is switched off once the file is written.
            complete_lay.setDrawingCacheEnabled(false);
            fileUri = file.getAbsolutePath() + File.separator + fileName;

        } catch (Exception e) {
            e.printStackTrace();
            fileUri = "";
        }
        LASTSAVEIMAGE = fileUri;
        return fileUri;
    }

    /**
     * On Android R and above the path is <public Pictures>/mweditor; below R it is <external
     * storage root>/mweditor. The folder is not created here.
     */
    public static String pathtoSave() {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            path = Environment.getExternalStorageDirectory().toString();
        }
        File file = new File(path + "/mweditor");
        return file.getPath();
    }

    /**
     * Returns the same path as pathtoSave and also creates nothing.
     */
    public static String saveCartoonPhoto() {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            path = Environment.getExternalStorageDirectory().toString();
        }
        File file = new File(path + "/mweditor");
        return file.getPath();
    }


    public static void saveImageToGallery(Context context, File imageFile) {
        // Media scanner adds the image to the gallery.
        scanMediaFile(context, imageFile);
    }

    /**
     * The scan runs asynchronously and its callback is empty, so the save never waits for
     * indexing.
     */
    private static void scanMediaFile(Context context, File imageFile) {
        // Scan the media file to make it visible in the gallery.
        MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, null, (path, uri) -> {
            // File has been scanned and indexed.
        });
    }


    /**
     * A new non-cancelable dialog replaces saving_image on each call, so only onPostExecute can
     * close it, by dismissing the latest one.
     */
    public void savingImage() {
        saving_image = new Dialog(this);
        saving_image.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saving_image.setContentView(R.layout.save_image_dialog);
        saving_image.setCancelable(false);
        saving_image.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        saving_image.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saving_image.getWindow().setGravity(Gravity.CENTER);
        saving_image.show();

        ImageView savingView = saving_image.findViewById(R.id.saving);

        // Already on the main thread, so this runs immediately; the GIF is loaded only while the
        // activity is not finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {

                    //---Gif
                    Glide.with(Result.this).load(R.drawable.saving_loding_gif).into(savingView);
                }
            }
        });
    }


    /**
     * With an ad, the dismiss and failure callbacks are attached before it shows, so every
     * dismissal clears the used ad and a failed show still saves or removes the watermark. After a
     * dismissal the HD save or the watermark removal runs only once a reward has been earned.
     * Closing early does neither.
     */
    public void showRewardAdonApplyBgFilter(boolean saveHd, RewardedAd rewardedAd, Activity activity) {

        if (rewardedAd != null) {

            // A one-element array lets the reward listener set a flag that the separately created
            // dismiss callback reads, since anonymous classes can capture only effectively final
            // locals.
            final boolean[] earned = {false};
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.

                }


                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.

                    if (MainActivity.mainActivity != null) {
                        // The used ad is cleared from MainActivity's static field and a new one is
                        // requested.
                        MainActivity.rewardedAdloaded = null;
                        MainActivity.mainActivity.loadAndStoreTheRewardAd();
                    }

                    // Closing the ad before the reward is earned applies nothing.
                    if (!earned[0]) {
                        return;
                    }
                    if (saveHd) {
                        saveImage();
                    } else {
                        if(CommonMethods.INSTANCE != null){
                            CommonMethods.INSTANCE.watermarkRemoved = true;
                        }
                        // From here on, watermark taps are ignored.
                        waterMarkADWatched = true;
                        complete_lay.setDrawingCacheEnabled(true);
                        watermark_close_icon.setVisibility(View.GONE);
                        watermark_close.setVisibility(View.GONE);
                    }

                }


                // A failed show unlocks the same outcome as an earned reward, but it does not set
                // waterMarkADWatched.
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    if (saveHd) {
                        saveImage();
                    } else {
                        if(CommonMethods.INSTANCE != null){
                            CommonMethods.INSTANCE.watermarkRemoved = true;
                        }
                        complete_lay.setDrawingCacheEnabled(true);
                        watermark_close_icon.setVisibility(View.GONE);
                        watermark_close.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.

                }
            });
            // The reward callback only records that the reward was earned; the unlock itself waits
            // for dismissal.
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    earned[0] = true;
                }
            });
        } else {
            // With no loaded ad, a new one is requested; an HD save still goes ahead, while the
            // watermark stays in place.
            if (MainActivity.mainActivity != null) {
                MainActivity.mainActivity.loadAndStoreTheRewardAd();
            }
            if (saveHd) {
                saveImage();
            }
        }
    }

    /**
     * Non-cancelable bottom sheet offering edit, HD save or plain save; only its close button or
     * one of the options dismisses it.
     */
    public void showSaveOrEditDialog() {
        saveorEditDialog = new Dialog(this);
        saveorEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveorEditDialog.setContentView(R.layout.edit_before_save);
        saveorEditDialog.setCancelable(false);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The height is the screen height divided by 1.5, plus 100 pixels; for example, 2400 px
        // becomes 1700 px.
        int height = (int) (dm.heightPixels / 1.5 + 100.0);

        saveorEditDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        saveorEditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saveorEditDialog.getWindow().setGravity(Gravity.BOTTOM);
        if (!isFinishing()) {
            saveorEditDialog.show();
        }

        save.setClickable(true);
        CardView edit_img_card = saveorEditDialog.findViewById(R.id.edit_img_card);
        CardView enhance_img_card = saveorEditDialog.findViewById(R.id.enhance_img_card);
        CardView save_without_edit = saveorEditDialog.findViewById(R.id.save_without_edit);
        ImageView close = saveorEditDialog.findViewById(R.id.close_edit_dialog);

        ImageView outputIm = saveorEditDialog.findViewById(R.id.outputImageon_dialog);
        // These fields are reassigned from each newly built dialog.
        d_watermark_close_icon = saveorEditDialog.findViewById(R.id.d_watermark_close_icon);
        d_watermark = saveorEditDialog.findViewById(R.id.d_watermark);
        d_watermark_close = saveorEditDialog.findViewById(R.id.d_watermark_close);

        // The preview's watermark control is hidden when the watermark was already removed, when
        // INSTANCE or the config is missing, or when the watermark flag is off.
        if (CommonMethods.INSTANCE != null) {
            if(CommonMethods.INSTANCE.watermarkRemoved){
                d_watermark_close.setVisibility(View.GONE);
            }else{
                if (RemoteConfigValues.getOurRemote() != null) {
                    if (RemoteConfigValues.getOurRemote().isShowWatermarkFlag()) {
                        d_watermark_close.setVisibility(View.VISIBLE);
                    } else {
                        d_watermark_close.setVisibility(View.GONE);
                    }
                } else {
                    d_watermark_close.setVisibility(View.GONE);
                }
            }
        }else{
            d_watermark_close.setVisibility(View.GONE);
        }

        d_watermark_close_icon.setVisibility(View.GONE);

        // Without a loaded result bitmap, the preview stays empty.
        if(resizedBitmap != null){
            Glide.with(this).load(resizedBitmap).into(outputIm);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveorEditDialog != null) {
                    if (saveorEditDialog.isShowing()) {
                        saveorEditDialog.dismiss();
                    }
                }
            }
        });
        // Same behaviour as the edit card on the main screen.
        edit_img_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveorEditDialog != null) {
                    if (saveorEditDialog.isShowing()) {
                        saveorEditDialog.dismiss();
                    }
                }
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "result_editoption_clicked", "result_editoption_clicked");
                }
                startActivity(new Intent(Result.this, EditActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        // Same flow as the main screen's HD card; only the analytics event name differs, using a
        // hyphen, so it is reported separately.
        enhance_img_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveorEditDialog != null) {
                    if (saveorEditDialog.isShowing()) {
                        saveorEditDialog.dismiss();
                    }
                }

                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "result_save-HD_clicked", "result_save-HD_clicked");
                }

                saveHDImgChoosen = true;
                if (CommonMethods.INSTANCE != null) {
                    if (CommonMethods.INSTANCE.premium) {
                        saveImage();
                    } else {
                        openRemoveWaterMarkDialog(true);
                    }
                } else {
                    openRemoveWaterMarkDialog(true);
                }

            }
        });

        // Same as the main save card, except that it neither shows outputImage first nor disables
        // the save card.
        save_without_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveorEditDialog != null) {
                    if (saveorEditDialog.isShowing()) {
                        saveorEditDialog.dismiss();
                    }
                }


                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "result_save_clicked", "result_save_clicked");
                }

                watermark_close_icon.setVisibility(View.GONE);
                touch_outputImage.setVisibility(View.GONE);


                savingImage();
                saveAndGoimag task = new saveAndGoimag();
                task.execute();
            }
        });

    }

}
