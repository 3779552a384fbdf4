/*
 * Shows a waiting screen while a style request runs, and leads to the next screen when it ends.
 * onCreate binds the views, registers two local broadcast receivers, fills the native ad slot and
 * loads the user's image. It then starts NetworkTask, which lazily creates the shared ApiHandler
 * and CPUApiService and passes style data from CommonMethods.INSTANCE to apiHandler.startRequest.
 * Outcomes arrive from outside: an "aborted_notification" broadcast shows the face-issue dialog,
 * ACTION_FINISH_PROCESSING closes the screen, and continueTheProcess moves on after a 3 second
 * delay. The receivers are unregistered in onDestroy, and back presses are ignored.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.ApiHandler;
import com.teldevan.styleme.ai.photos.methods.CPUApiService;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.StringHelper;

public class Processing extends AppCompatActivity {
    private ApiHandler apiHandler;
    private CPUApiService cpuApiService;
    public ImageView processing, userImageProcess, native_process_load;
    public TextView loading_text;
    public Bitmap userSelectedimage,userBitmap;
    public FrameLayout frameLayout;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Shared extras for every analytics event from this screen; onCreate adds "Screen" =
     * "Processing" before any event is logged.
     */
    public Bundle bundle=new Bundle();
    public static final String ACTION_FINISH_PROCESSING = "com.example.ACTION_FINISH_PROCESSING";
    /**
     * Static, so it holds the dialog built by the latest aborted() call, even after this activity
     * is gone.
     */
    public static Dialog faceIssueDialog;
    /**
     * Registered in onCreate for ACTION_FINISH_PROCESSING and unregistered in onDestroy, so
     * another component can close this screen through LocalBroadcastManager.
     */
    private BroadcastReceiver finishProcessingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish(); // Finish the Processing activity
        }
    };
    /**
     * Reacts to the "aborted_notification" local broadcast by calling aborted();
     * LocalBroadcastManager delivers on the main thread, so the dialog can be built directly.
     */
    private BroadcastReceiver abortedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String uniqueIdentifier = intent.getStringExtra("image_name");
            aborted();
        }
    };
    /**
     * Returns true only when the package manager reports an installer and it is one of the two
     * listed package names; a null installer gives false.
     */
    private boolean checkIsItInstallFromValidSource() {
        // Get the package name of the app's installer
        String validInstallerPackageName1 = "com.android.vending"; // Google Play Store
        String validInstallerPackageName2 = "com.google.android.feedback"; // Google Play Feedback
        ArrayList<String> validInstallers = new ArrayList<>(Arrays.asList(validInstallerPackageName1, validInstallerPackageName2));
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());

        // Check if the installer package name matches any of the valid installers
        return installerPackageName != null && validInstallers.contains(installerPackageName);
    }

    /**
     * Left empty, so the system back button does nothing here; the screen closes through the
     * result flow, the dialog button or a broadcast.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing);
        userImageProcess = findViewById(R.id.userImageProcess);
        frameLayout=findViewById(R.id.native_ad_processing);
        loading_text=findViewById(R.id.loading_text);
        processing = findViewById(R.id.processing);
        native_process_load=findViewById(R.id.native_process_load);
        firebaseAnalytics=FirebaseAnalytics.getInstance(this);
        bundle.putString("Screen","Processing");
        LocalBroadcastManager.getInstance(this).
                registerReceiver(abortedReceiver, new IntentFilter("aborted_notification"));
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(finishProcessingReceiver, new IntentFilter(ACTION_FINISH_PROCESSING));
        
        // onCreate already runs on the UI thread, so this runs at once; the isFinishing guard
        // keeps Glide and ad work from starting for a closing activity.
        runOnUiThread(() -> {
            if (!isFinishing()) {
                Glide.with(Processing.this).load(R.drawable.loading_ad).into(native_process_load);
                
                // Check if native ads should be shown
                if (RemoteConfigValues.getOurRemote() != null && 
                    RemoteConfigValues.getOurRemote().isShowNativeAdFlag() && 
                    RemoteConfigValues.getOurRemote().isShowNativeAdOnProcessingFlag()) {
                    
                    // An ad already cached in CommonMethods replaces the loading animation at
                    // once. If none is cached and none has loaded yet, loadNativeAd fills the slot
                    // later. If nativeAdLoaded is true but nativeAd is null, neither branch runs
                    // and the placeholder stays.
                    CommonMethods commonMethods = CommonMethods.INSTANCE;
                    if (commonMethods != null && commonMethods.nativeAd != null) {
                        frameLayout.removeAllViews();
                        NativeAd nativeAd = commonMethods.nativeAd;
                        native_process_load.setImageDrawable(null);
                        native_process_load.setVisibility(View.GONE);
                        
                        NativeAdView adView = (NativeAdView) LayoutInflater.from(this).inflate(R.layout.native_dummy, frameLayout, false);
                        CommonMethods.populateNativeAdView(nativeAd, adView);
                        frameLayout.addView(adView);
                    } else if (commonMethods != null && !commonMethods.nativeAdLoaded) {
                        commonMethods.loadNativeAd(this, frameLayout, native_process_load);
                    }
                } else {
                    // Ads disabled or remote config missing: the placeholder and the whole ad slot
                    // are hidden.
                    native_process_load.setImageDrawable(null);
                    native_process_load.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                }
            }
        });
        // userBitmap is taken from Crop only when TryStyle has an image URL to preview.
        if (TryStyle.getImageUrl() != null) {
            Glide.with(this).load(TryStyle.getImageUrl()).into(userImageProcess);
            userBitmap=Crop.getSelectedBitmap();
        }
        if (Trythis.getSelectedBitmap()!=null){
            userSelectedimage=Trythis.getSelectedBitmap();
        }
        if (!isFinishing()) {
            Glide.with(Processing.this).load(R.drawable.processing_image_loading).into(processing);
        }
		// NetworkTask starts in both branches; an install from an unlisted installer only adds an
		// analytics event first.
		if(checkIsItInstallFromValidSource()){
            new NetworkTask().execute();
        }
        else {
            if (CommonMethods.INSTANCE!=null)
            CommonMethods.logEvent(firebaseAnalytics,bundle,"Installed_from_Invalid_Source","Invalid_Source");
            new NetworkTask().execute();
        }


    }
     @Override
    public void onDestroy() {
        // Pairs with the registrations in onCreate, so a later broadcast cannot reach a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(abortedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishProcessingReceiver);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a configured face service, restart the app from its launcher activity
        if((RemoteConfigValues.getOurRemote()!=null && RemoteConfigValues.getOurRemote().getFaceIdService()!=null)) {

        }else {
            // CLEAR_TOP with NEW_TASK brings the launcher activity forward and drops the
            // activities above it, and this one also finishes. With no launch intent, the screen
            // stays open.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launchIntent != null){
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
                finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Runs the request off the UI thread. onPreExecute and onPostExecute do nothing, so the
     * outcome comes back through broadcasts or calls into this activity.
     */
    public class NetworkTask extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(Void... params) {
            if(RemoteConfigValues.getOurRemote()!=null && RemoteConfigValues.getOurRemote().getFaceIdService()!=null){
                RemoteConfigValues.getOurRemote().getFaceIdService();
            }

            // Lazily create the shared API handler
            synchronized (ApiHandler.class) {
                // Locking on the class object means two tasks racing here still create only one
                // instance.
                if (ApiHandler.instance == null) {
                    ApiHandler.instance = new ApiHandler();
                }
                apiHandler = ApiHandler.instance;
            }
            RemoteConfigValues.getOurRemote().getGpuIDServicepath();
            // Lazily create the shared CPU API service
            synchronized (CPUApiService.class) {
                if (CPUApiService.instance == null) {
                    CPUApiService.instance = new CPUApiService();
                }
                cpuApiService = CPUApiService.instance;
            }
            // Both default to empty, so the check below skips the request when CommonMethods is
            // absent or either path is null. prompt takes selectedStylePath and styleName takes
            // croppedImagePath.
            String prompt = "";
            String styleName = "";
            CommonMethods commonMethods = CommonMethods.INSTANCE;
            if (commonMethods != null) {

                if (commonMethods.selectedStylePath != null) {
                    prompt = commonMethods.selectedStylePath;
                }
                if (commonMethods.croppedImagePath != null) {
                    styleName = commonMethods.croppedImagePath;
                }
            }

            if (!prompt.isEmpty() && !styleName.isEmpty()) {
                if (commonMethods != null) {
                    // A style generation starts: its result is awaited (a push opens Result), and
                    // an earlier inappropriate flag and shown result are cleared.
                    commonMethods.waitingForResult = true;
                    commonMethods.resultReady = false;
                    commonMethods.inappropriateContent = false;
                    // Counts every request under one event name, then logs a second event keyed by
                    // styleName to count requests per style.
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "numberofApiRequest",
                            "Apirequestsent");
                    CommonMethods.logEvent(firebaseAnalytics,bundle,styleName,styleName);
                }
                // Called on the background thread and given this activity together with the
                // analytics objects.
                apiHandler.startRequest(prompt,styleName,Processing.this,firebaseAnalytics,bundle);
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {
        }
    }

    /**
     * Logs "invalidUserLogin", then waits 3000 ms on a Handler bound to the calling thread's
     * Looper. After that it opens PremiumScreen when the pro-after-result flag is on and the user
     * is not premium, and otherwise opens Result. The activity finishes in both cases.
     */
    public void continueTheProcess() {
        if (CommonMethods.INSTANCE!=null)
            CommonMethods.logEvent(firebaseAnalytics,bundle,"invalidUserLogin","invaliduser");
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableProScreenAfterResultFlag() && !RemoteConfigValues.getOurRemote().isUserIsPremium()) {
                    Intent iab = new Intent(Processing.this, PremiumScreen.class);
                    // NEW_TASK is set only on the premium route; the Result route starts normally
                    // with a slide transition.
                    iab.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    iab.putExtra("from", "fromFCMService");
                    iab.putExtra("pro_from", "fromFCMService");
                    startActivity(iab);
                }
                else {
                    Intent iab = new Intent(Processing.this, Result.class);
                    iab.putExtra("from","Process");
                    startActivity(iab);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                finish();
            }
        }, 3000);

    }
    /**
     * Builds a fresh dialog on each call and replaces the static reference. It is shown only while
     * the activity is not finishing.
     */
    public void aborted() {
        if (CommonMethods.INSTANCE!=null)
            CommonMethods.logEvent(firebaseAnalytics,bundle,"Face_not_found","API_face_swap_failed");
       faceIssueDialog = new Dialog(Processing.this);
        faceIssueDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        faceIssueDialog.setContentView(R.layout.face_issuedialog);
        faceIssueDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        StringHelper.configureWindow(0, faceIssueDialog.getWindow());
        faceIssueDialog.getWindow().setGravity(Gravity.CENTER);
        // Not cancelable, so neither back nor an outside tap closes it; only the ok button closes
        // it, and the button also finishes this screen.
        faceIssueDialog.setCancelable(false);
        if (!isFinishing()) {
            if (faceIssueDialog != null && !faceIssueDialog.isShowing()) {
                faceIssueDialog.show();
            }
        }
        TextView ok=faceIssueDialog.findViewById(R.id.ok_no_faces_issue);
        ok.setOnClickListener(v -> {
            if(faceIssueDialog.isShowing()) {
                faceIssueDialog.dismiss();
            }
            faceIssueDialog.dismiss();
                finish();
        });


    }

    /**
     * Replaces the loading message with a fixed English line; the null check allows a call before
     * onCreate has bound the view.
     */
    public void setLoadingText() {
        if(loading_text!=null){
            loading_text.setText("It is taking the time please wait");
        }
    }

    /**
     * Encodes the bitmap as PNG, where Android ignores the quality value of 100, then as
     * single-line Base64 because of NO_WRAP. A null bitmap returns the literal "Hello".
     */
    public static String convertBitmapToBase64(Bitmap bitmap) {
        String base64String ="Hello";
        if(bitmap!=null){
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArrayImage = byteArrayOutputStream.toByteArray();

            base64String = Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
        }
        return base64String;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Wraps the base context with the saved language, so resources in this activity resolve in
     * that locale.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }
}
