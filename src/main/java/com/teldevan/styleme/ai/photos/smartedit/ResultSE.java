/*
 * Shows a finished smart-edit image taken from the shared CommonMethods instance, lets the user
 * pan and zoom it, and saves it as a PNG before handing the path to the Save screen. onCreate
 * reads the shared bitmap and the inappropriate-content flag, wires the save, watermark and back
 * controls, and may show a result interstitial that Splash preloaded. A save first calls
 * savingImage to put up a non-cancelable progress dialog, then runs the saveAndGoimag task, which
 * calls savePhoto and, on success, starts Save and finishes. The watermark can be removed through
 * a rewarded ad held by MainActivity or through a purchase on PremiumScreen, which reports back to
 * onActivityResult with request code 202.
 */
package com.teldevan.styleme.ai.photos.smartedit;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.Save;
import com.teldevan.styleme.ai.photos.activities.Splash;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.methods.myTouch.MultiTouchListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResultSE extends AppCompatActivity {

    /**
     * Path from the latest savePhoto call, or an empty string when that call failed; it is
     * overwritten on every call.
     */
    public String LASTSAVEIMAGE;

    public ImageView resultImage;
    /**
     * Attached to zoomImage as its touch listener in onCreate.
     */
    private MultiTouchListener2 multiTouchListener2view;
    public ImageView zoomImage;

    public CardView saveimage;

    /**
     * Holds the same Bitmap reference as CommonMethods.INSTANCE.bitmap once a result is shown; it
     * stays null when the content was flagged or no shared bitmap exists.
     */
    public Bitmap resultOutput;
    /**
     * waterMarkADWatched turns true only after a rewarded ad is dismissed with its reward earned,
     * and then watermark taps do nothing; saveHDImgChoosen makes savePhoto write the shared bitmap
     * instead of the layout snapshot.
     */
    public boolean waterMarkADWatched=false,saveHDImgChoosen=false;

    /**
     * savePhoto writes this layout's drawing cache by default, so what it renders at save time is
     * what ends up in the file.
     */
    public RelativeLayout complete_lay;

    /**
     * Replaced by a new dialog on each savingImage call and dismissed in onPostExecute on both the
     * success and the failure path.
     */
    public Dialog saving_image;

    public String imagePath;
    public String savePath;
    public BottomSheetDialog goBack;
    public LinearLayout watermark_close;
    public ImageView backresultSe;
    public ImageView watermark_close_icon;
    /**
     * When this intent extra equals "Splash", confirming exit opens MainActivity before this
     * screen finishes.
     */
    public String resultfrom;
    public FirebaseAnalytics mFirebaseAnaytics;
    /**
     * One Bundle is shared by every analytics event here: each event overwrites content_type,
     * while the Screen key set in onCreate is carried by all of them.
     */
    public Bundle resultSEScreenBundle;

    /**
     * The bundle is created at construction so it already exists when onCreate writes the Screen
     * key.
     */
    public ResultSE(){
        resultSEScreenBundle=new Bundle();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_se);

        mFirebaseAnaytics=FirebaseAnalytics.getInstance(this);

        resultSEScreenBundle.putString("Screen","ProcessingSE");

        resultImage = findViewById(R.id.resultImage);
        zoomImage = findViewById(R.id.zoomImage);
        saveimage = findViewById(R.id.saveimage);
        watermark_close = findViewById(R.id.watermark_close);

        watermark_close_icon = findViewById(R.id.watermark_close_icon);

        complete_lay = findViewById(R.id.complete_lay);

        backresultSe = findViewById(R.id.backresultSe);

        resultfrom = getIntent().getStringExtra("resultfrom");


        multiTouchListener2view = new MultiTouchListener2(zoomImage);

        zoomImage.setOnTouchListener(multiTouchListener2view);

        // The interstitial shows only for non-premium users, when remote config enables it, Splash
        // has been created and Splash's preloaded ad is not null.
        if (CommonMethods.INSTANCE != null && !CommonMethods.INSTANCE.premium && RemoteConfigValues.getOurRemote() != null &&
                RemoteConfigValues.getOurRemote().isSmartEditResultInterstitial()
                && Splash.splashInstance != null) {
            if (Splash.onResultInterstitialLoad != null) {
                Splash.onResultInterstitialLoad.show(this);
            }
        }

        if (CommonMethods.INSTANCE != null) {
            CommonMethods.INSTANCE.waitingForResult=false;
            // For flagged output the watermark control is removed and the save button is made
            // INVISIBLE, which keeps its layout space, so the user has no way to save.
            if(CommonMethods.INSTANCE.inappropriateContent){
                watermark_close.setVisibility(View.GONE);
                saveimage.setVisibility(View.INVISIBLE);
                // As on Result, a placeholder stands for the flagged output (no stale bitmap).
                resultImage.setImageDrawable(getDrawable(R.drawable.inappropriatecontent));
                zoomImage.setImageDrawable(getDrawable(R.drawable.inappropriatecontent));
                if (mFirebaseAnaytics != null) {
                    resultSEScreenBundle.putString("content_type", "inappropriate_image");
                    mFirebaseAnaytics.logEvent("inappropriate_image", resultSEScreenBundle);
                }
            }

            // The result is shown only when a bitmap exists and was not flagged; both views load
            // the same Bitmap through Glide, and with a null bitmap neither view gets an image
            // here.
            if (CommonMethods.INSTANCE.bitmap != null && !CommonMethods.INSTANCE.inappropriateContent) {
                resultOutput = CommonMethods.INSTANCE.bitmap;

                Glide.with(this).load(resultOutput).into(resultImage);
                Glide.with(this).load(resultOutput).into(zoomImage);

                if (mFirebaseAnaytics != null) {
                    resultSEScreenBundle.putString("content_type", "result_displayed");
                    mFirebaseAnaytics.logEvent("result_displayed", resultSEScreenBundle);
                }
            }

        }




        saveimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mFirebaseAnaytics != null) {
                    resultSEScreenBundle.putString("content_type", "save_clicked");
                    mFirebaseAnaytics.logEvent("save_clicked", resultSEScreenBundle);
                }
                // These are the same steps as saveImage: the dialog is shown before the task
                // starts, so it covers the screen for the whole background write.
                watermark_close_icon.setVisibility(View.GONE);
                zoomImage.setVisibility(View.GONE);
                savingImage();
                new saveAndGoimag().execute();
            }
        });


        watermark_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mFirebaseAnaytics != null) {
                    resultSEScreenBundle.putString("content_type", "watermark_clicked");
                    mFirebaseAnaytics.logEvent("watermark_clicked", resultSEScreenBundle);
                }
                // Passing false makes a completed ad remove the watermark rather than save; once
                // an ad has been watched, the tap is ignored.
                if (!waterMarkADWatched) {
                    openRemoveWaterMarkDialog(false);
                }
            }
        });



        backresultSe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFirebaseAnaytics != null) {
                    resultSEScreenBundle.putString("content_type", "back_clicked_resultSe");
                    mFirebaseAnaytics.logEvent("back_clicked_resultSe", resultSEScreenBundle);
                }
                // Goes through onBackPressed so that the on-screen back button and system back
                // follow the same flagged or confirm logic.
                ResultSE.this.onBackPressed();
            }
        });

    }

    /**
     * Adds a MediaStore row carrying only the file path and a MIME type; savePhoto calls it only
     * below API Q.
     */
    private void addImageGallery(String file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }



    /**
     * super is called only for flagged content, so for a normal result system back opens the
     * confirmation sheet and never leaves directly.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (CommonMethods.INSTANCE != null && CommonMethods.INSTANCE.inappropriateContent) {

            super.onBackPressed();
            finish();
        } else {
            homeDialog();
        }
    }

    /**
     * Builds a new sheet on each call and keeps it in goBack so onDestroy can dismiss it; a native
     * ad loads into the sheet only when both remote flags are on, otherwise every ad view is
     * hidden.
     */
    private void homeDialog() {
        goBack = new BottomSheetDialog(this);
        goBack.setContentView(R.layout.dialog_confirmation);
        goBack.setCancelable(true);
        CardView yesBtn = goBack.findViewById(R.id.yesBtn);
        CardView noBtn = goBack.findViewById(R.id.noBtn);

        RelativeLayout relativeLay=goBack.findViewById(R.id.relative_lay);
        ImageView loadAdNative=goBack.findViewById(R.id.loadAD_native);
        FrameLayout nativeAdLayout=  goBack.findViewById(R.id.native_ad_confirmation);

        Glide.with(this).load(R.drawable.loading_ad).into(loadAdNative);

        if (RemoteConfigValues.getOurRemote() != null
                && RemoteConfigValues.getOurRemote().isShowNativeAdFlag()
                && RemoteConfigValues.getOurRemote().isShowNativeAdOnResultExitFlag()) {
            CommonMethods.INSTANCE.loadNativeAd(this, nativeAdLayout,loadAdNative);
        } else {
            nativeAdLayout.setVisibility(View.GONE);
            loadAdNative.setImageDrawable(null);
            loadAdNative.setVisibility(View.GONE);
            relativeLay.setVisibility(View.GONE);
        }
        // Showing a dialog on an Activity that is finishing can fail on its window token, so the
        // sheet is skipped then.
        if (!isFinishing()) {
            if (goBack != null) {
                if (!goBack.isShowing()) {
                    goBack.show();
                }
            }
        }
        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (goBack != null && goBack.isShowing()) {
                    goBack.dismiss();
                }
                // Reached with resultfrom "Splash", the user is sent to MainActivity with
                // from=Result; otherwise finishing simply returns to the previous activity.
                if (resultfrom != null && resultfrom.equals("Splash")){
                    Intent intent = new Intent(ResultSE.this, MainActivity.class);
                    intent.putExtra("from", "Result");
                    startActivity(intent);
                }

                ResultSE.this.finish();
                ResultSE.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (goBack != null && goBack.isShowing()) {
                    goBack.dismiss();
                }

            }
        });
    }

    /**
     * proFlag decides what a completed rewarded ad does (true saves, false removes the watermark)
     * and which request code a purchase uses (404 or 202); the watermark control is the only
     * caller here and always passes false.
     */
    private void openRemoveWaterMarkDialog(boolean proFlag) {
        Dialog waterMarkDialog = new Dialog(this);

        waterMarkDialog.setContentView(R.layout.water_mark_remover);

        waterMarkDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        waterMarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        waterMarkDialog.getWindow().setGravity(Gravity.BOTTOM);
        waterMarkDialog.setCancelable(true);


        LinearLayout rewardLay = waterMarkDialog.findViewById(R.id.watch_reward_ad_lay);
        LinearLayout premiumLay = waterMarkDialog.findViewById(R.id.go_premium);
        TextView adText = waterMarkDialog.findViewById(R.id.ad_text);


        // The dialog is already showing when the reward row is toggled by the remote flag below.
        waterMarkDialog.show();

        if (RemoteConfigValues.getOurRemote() != null &&
                RemoteConfigValues.getOurRemote().isShowRewardAdWaterMarkFlag()) {
            rewardLay.setVisibility(View.VISIBLE);
            adText.setVisibility(View.VISIBLE);
        } else {
            rewardLay.setVisibility(View.GONE);
            adText.setVisibility(View.GONE);
        }

        rewardLay.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             if (waterMarkDialog != null && waterMarkDialog.isShowing()) {
                                                 waterMarkDialog.dismiss();
                                             }
                                             // The rewarded ad lives in MainActivity's static
                                             // field, so without a MainActivity instance the tap
                                             // only closes the dialog.
                                             if (MainActivity.mainActivity != null) {
                                                 showRewardAdonApplyBgFilter(proFlag, MainActivity.rewardedAdloaded, ResultSE.this);
                                             }
                                         }
                                     }
        );
        premiumLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waterMarkDialog != null && waterMarkDialog.isShowing()) {
                    waterMarkDialog.dismiss();
                }
                Intent initToPurchase;
                // Both branches build identical intents and differ only in the request code, and
                // onActivityResult acts only on 202.
                if (proFlag) {
                    initToPurchase = new Intent(ResultSE.this, PremiumScreen.class);
                    initToPurchase.putExtra("from", "ResultScreen");
                    initToPurchase.putExtra("pro_from", "ResultScreen");
                    startActivityForResult(initToPurchase, 404);
                } else {
                    initToPurchase = new Intent(ResultSE.this, PremiumScreen.class);
                    initToPurchase.putExtra("from", "ResultScreen");
                    initToPurchase.putExtra("pro_from", "ResultScreen");
                    startActivityForResult(initToPurchase, 202);
                }

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 202 is the watermark removal purchase: once bought, the watermark goes.
        if (resultCode == RESULT_OK && requestCode == 202) {
            if (CommonMethods.INSTANCE != null) {
                CommonMethods.INSTANCE.watermarkRemoved = true;
            }
            // Hides both watermark views after a purchase; waterMarkADWatched stays false on this
            // path.
            watermark_close.setVisibility(View.GONE);
            watermark_close_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {

        // Dismisses the sheet before the activity is torn down so the dialog does not outlive its
        // window.
        if (goBack != null && goBack.isShowing()) {
            goBack.dismiss();
        }
        super.onDestroy();
    }

    /**
     * doInBackground stores the result of savePhoto in the outer savePath field, and onPostExecute
     * reads that field on the main thread; the task's own return value is not used.
     */
    public class saveAndGoimag extends AsyncTask {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public final Object doInBackground(Object[] objects) {


            savePath = savePhoto();
            System.out.println(savePath);
            return "";
        }

        @SuppressLint("WrongConstant")
        @Override
        public final void onPostExecute(Object object) {
            resultImage.setVisibility(View.VISIBLE);
            saveimage.setClickable(true);


            // An empty path means savePhoto failed: the dialog closes, a toast appears and the
            // screen stays, with the save button clickable for another try.
            if (savePath.equals("")) {
                if (saving_image != null) {
                    if (saving_image.isShowing()) {
                        saving_image.dismiss();
                    }
                }
                Toast.makeText(ResultSE.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {

                saveimage.setClickable(true);
                if (saving_image != null) {
                    if (saving_image.isShowing()) {
                        saving_image.dismiss();
                    }
                }


                // Save receives the absolute PNG path together with two fixed marker extras, and
                // this screen then finishes with a slide transition.
                Intent intent = new Intent(ResultSE.this, Save.class);
                intent.putExtra("SAVED_IMG", savePath);
                intent.putExtra("resultfrom","SplashTo");
                intent.putExtra("fromEdit","yesFromEdit");
                startActivity(intent);


                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        }
    }






    /**
     * A fresh dialog is created and shown on each call; the GIF load is posted to the UI thread
     * and skipped once the activity is finishing.
     */
    public void savingImage() {

        //dialog related to saving image
        saving_image = new Dialog(this);
        saving_image.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saving_image.setContentView(R.layout.save_image_dialog);
        saving_image.setCancelable(false);
        saving_image.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        saving_image.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saving_image.getWindow().setGravity(Gravity.CENTER);
        saving_image.show();

        ImageView savingView = saving_image.findViewById(R.id.saving);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    Glide.with(ResultSE.this).load(R.drawable.saving_loding_gif).into(savingView);
                }
            }
        });

    }


    /**
     * Only requests a media scan of the file; nothing is copied or moved.
     */
    public static void saveImageToGallery(Context appContext, File saveFile)  {




        scanMediaFile(appContext, saveFile);


    }

    /**
     * With null MIME types the scanner infers the type from the file extension; the completion
     * callback is empty, so the scan is requested and not awaited.
     */
    private static void scanMediaFile(Context context, File photoFile) {
        MediaScannerConnection.scanFile(context,
                new String[]{photoFile.getAbsolutePath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }


    /**
     * Below API 30 (R) the base is the external storage root, from R on it is the public Pictures
     * directory; either way "/mweditor" is appended, for example ".../Pictures/mweditor". The
     * directory is not created here.
     */
    public static String pathtoSave() {
        String rootPath ;
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
            rootPath=Environment.getExternalStorageDirectory().toString();
        }else{
            rootPath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        }
        File dir = new File(rootPath + "/mweditor");
        return dir.getPath();
    }

    public void setImagePath(String imagePath) {

        // savePhoto sets this before writing, so imagePath holds the target path even when the
        // write then fails.
        this.imagePath = imagePath;

    }

    /**
     * Returns the absolute path of the saved PNG, or "" when an exception escapes. A failed write
     * is passed on to the outer catch, so it gives "" too.
     */
    public String savePhoto() {
        String image = "";
        try {
            // The drawing cache is turned on for the capture and turned off again only at the end
            // of the success path.
            complete_lay.setDrawingCacheEnabled(true);
            complete_lay.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            Bitmap bitmap;

            // Choosing HD writes the shared bitmap at its own size; otherwise, or when that bitmap
            // is missing, the snapshot of complete_lay at its on-screen size is written.
            if(saveHDImgChoosen){
                if(CommonMethods.INSTANCE!=null && CommonMethods.INSTANCE.bitmap!=null){
                    bitmap= CommonMethods.INSTANCE.bitmap;
                }else{
                    bitmap = complete_lay.getDrawingCache();
                }
            }else{
                bitmap = complete_lay.getDrawingCache();
            }

            // The name is "FS" plus the current epoch milliseconds and ".png", so two saves in the
            // same millisecond would give the same name and the second would overwrite the first.
            String imageName = "FS" + (System.currentTimeMillis()) + ".png";


            File pictureFileDir = new File(pathtoSave());

            setImagePath(pictureFileDir + "/" + imageName);

            // The result of mkdirs is not checked; if the directory is still missing, opening the
            // stream throws and savePhoto returns an empty string.
            if (!pictureFileDir.exists()) {
                pictureFileDir.mkdirs();
            }

            File photoFile = new File(pictureFileDir, imageName);


            try (FileOutputStream out = new FileOutputStream(photoFile)) {
                // A false return from compress is turned into an IOException so that no path is
                // returned for a file that was not written.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("PNG not written");
                }
                // PNG is a lossless format, the compression factor (100) is ignored
                String picPath = pictureFileDir.getAbsolutePath() + File.separator + imageName;

                // From Q on, no manual MediaStore row is added. Only the scan requested below
                // indexes the file.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    addImageGallery(picPath);
                }


            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

            // The scan is requested after try-with-resources has closed the stream, so the scanner
            // sees the finished file.
            saveImageToGallery(this,photoFile);

            complete_lay.setDrawingCacheEnabled(false);

            // The same absolute path as picPath; it is both returned and stored in LASTSAVEIMAGE.
            image = pictureFileDir.getAbsolutePath() + File.separator + imageName;


        } catch (Exception e) {

            e.printStackTrace();
        }

        LASTSAVEIMAGE=image;

        return image;

    }

    /**
     * Same sequence as the save button; the reward flow calls this when proFlag is true.
     */
    public void saveImage() {

        watermark_close_icon.setVisibility(View.GONE);
        zoomImage.setVisibility(View.GONE);
        savingImage();
        new saveAndGoimag().execute();

    }





    /**
     * The full-screen callback is attached before the ad shows, so every dismissal clears the used
     * ad and a failed show still saves or removes the watermark. After a dismissal the save or the
     * watermark removal applies only once a reward has been earned.
     */
    public void showRewardAdonApplyBgFilter(boolean proFlag, RewardedAd rewardedAdloaded, Activity context){
        if (rewardedAdloaded!= null){
            // A one-element array lets the reward lambda set a flag that the dismissal callback
            // later reads.
            final boolean[] earned = {false};
            rewardedAdloaded.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {

                    // A rewarded ad can be shown only once, so the used one is cleared and a new
                    // load starts whether or not the reward was earned.
                    if(MainActivity.mainActivity!=null){
                        MainActivity.rewardedAdloaded=null;
                        MainActivity.mainActivity.loadAndStoreTheRewardAd();
                    }

                    // Closing the ad before the reward is earned applies nothing.
                    if (!earned[0]) {
                        return;
                    }
                    if (proFlag) {
                        saveImage();
                    } else {
                        if(CommonMethods.INSTANCE!=null){
                            CommonMethods.INSTANCE.watermarkRemoved=true;
                        }

                        waterMarkADWatched = true;
                        complete_lay.setDrawingCacheEnabled(true);
                        watermark_close_icon.setVisibility(View.GONE);
                        watermark_close.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                    // A failed show applies the action without checking for a reward; unlike
                    // dismissal, it leaves waterMarkADWatched false and does not clear or reload
                    // MainActivity's ad.
                    if (proFlag) {
                        saveImage();
                    } else {
                        if(CommonMethods.INSTANCE!=null){
                            CommonMethods.INSTANCE.watermarkRemoved=true;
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
            // Shows the ad on the given activity; the reward listener records the grant in earned
            // for onAdDismissedFullScreenContent to check.
            rewardedAdloaded.show(context, rewardItem -> {
                double rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
                earned[0] = true;
            });
        }else {
            // With no ad loaded, a new one is requested; proFlag true still saves, while false
            // leaves the watermark in place.
            if(MainActivity.mainActivity!=null){
                MainActivity.mainActivity.loadAndStoreTheRewardAd();
            }
            if(proFlag){
                saveImage();
            }
        }

    }




}
