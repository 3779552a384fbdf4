/*
 * Shows a full-screen waiting screen while a smart edit runs, and starts the upload that performs
 * the edit. onCreate registers two local broadcast receivers, plays a looping bundled video, shows
 * the original photo, and copies the original path, drawn path and prompt from the CommonMethods
 * singleton. When all three values are present, it resets the shared result flags and starts an
 * ImageUploader. Back presses are ignored. The screen closes on the finish broadcast, or after the
 * user confirms the abort dialog.
 */
package com.teldevan.styleme.ai.photos.smartedit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.io.File;

public class ProcessingSE extends AppCompatActivity {
    private int progress = 0;
    private Handler handler = new Handler();
    private CardView cardView;
    private FrameLayout frameLayout;
    /**
     * These fields are set only from CommonMethods in onCreate. Any value the singleton lacks
     * stays null, and the upload is then not started.
     */
    public String originalImagepath,drawnImagepath,promptEntered;
    public ImageView processingImage;
    public FirebaseAnalytics mFirebaseAnaytics;
    public FullScreenVideoView videoProcess;
    /**
     * The same bundle carries the "Screen" key and the content type into the analytics event and
     * into ImageUploader, so its events share these keys.
     */
    public Bundle processingSmarteditScreenBundle = new Bundle();
    /**
     * Closes this screen whenever a local broadcast with the finish action arrives. The receiver
     * is live only between onCreate and onDestroy.
     */
    private BroadcastReceiver finishProcessingSEReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    /**
     * Reacts to "aborted_notification" by showing the abort dialog. The image name extra is read
     * but not passed on.
     */
    private BroadcastReceiver abortedSEReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String imageName = intent.getStringExtra("image_name");
            aborted();
        }
    };

    @Override
    public void onDestroy() {
        // Unregister the BroadcastReceiver when the activity is destroyed
        LocalBroadcastManager.getInstance(this).unregisterReceiver(abortedSEReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishProcessingSEReceiver);
        super.onDestroy();
    }



    /**
     * Not calling super is what blocks back navigation. The only ways out are the finish broadcast
     * or the abort dialog's OK button.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Disable the back button
    }
    /**
     * The dialog is not cancelable, so only its OK button closes it, and that button also finishes
     * the activity. The isFinishing check avoids showing a dialog over an activity that is already
     * closing.
     */
    public void aborted(){
        final Dialog dialog = new Dialog(ProcessingSE.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.face_issuedialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.setCancelable(false);
        if (!(this).isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
        TextView ok = dialog.findViewById(R.id.ok_no_faces_issue);

        ok.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.dismiss();
            finish();
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing_se);

        // Both receivers are registered before the upload starts, so a broadcast sent while the
        // upload runs reaches this screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(abortedSEReceiver, new IntentFilter("aborted_notification"));

        // Register the BroadcastReceiver for the finish processing Smartedit action
        IntentFilter filter = new IntentFilter("com.example.ACTION_FINISH_PROCESSING");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishProcessingSEReceiver, filter);

        mFirebaseAnaytics = FirebaseAnalytics.getInstance(ProcessingSE.this);
        processingSmarteditScreenBundle.putString("Screen", "ProcessingSE");

        View decorView = getWindow().getDecorView();
        // These flags lay content out behind the status bar with stable insets and dim the system
        // bars. Together with the transparent status bar, the video fills the screen.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        decorView.setSystemUiVisibility(uiOptions);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        processingImage = findViewById(R.id.processingImage);
        cardView = findViewById(R.id.cardView);

        frameLayout = findViewById(R.id.frameLayout);

        videoProcess = findViewById(R.id.videoProcess);

        // An android.resource URI points at the raw video packaged in this app.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.processingvideo);
        videoProcess.setVideoURI(uri);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoProcess);
        // Looping is set in the prepared callback because the MediaPlayer is only handed over once
        // it is prepared. The video then repeats until the screen closes.
        videoProcess.setOnPreparedListener(mp -> mp.setLooping(true));
        videoProcess.start();

        // The original file is decoded in full and the bitmap is given to Glide. A null path or a
        // missing file skips this step without any error.
        if (CommonMethods.INSTANCE != null) {
            CommonMethods commonMethods = CommonMethods.INSTANCE;
            if(commonMethods != null && commonMethods.originalImagePath != null){
                File file = new File(commonMethods.originalImagePath);
                if(file.exists()){
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    Glide.with(ProcessingSE.this).load(bitmap).into(processingImage);
                }
            }
        }
        // Only non-null singleton values overwrite the fields, so a null value leaves the field as
        // it was.
        CommonMethods commonMethods = CommonMethods.INSTANCE;
        if(commonMethods != null){
            String originalPathValue = commonMethods.originalImagePath;
            if(originalPathValue != null){
                originalImagepath = originalPathValue;
            }
            String drawnPathValue = commonMethods.drawnImagePath;
            if(drawnPathValue != null){
                drawnImagepath = drawnPathValue;
            }

            String promptValue = commonMethods.enteredPrompt;
            if(promptValue != null){
                promptEntered = promptValue;
            }
        }

        // The upload starts only when all three values are set. Otherwise the video keeps playing
        // and no upload is started here.
        if(originalImagepath != null && drawnImagepath != null && promptEntered != null){
            // A smart edit starts: its result is awaited, and an earlier inappropriate flag and
            // shown result are cleared.
            commonMethods.waitingForResult = true;
            commonMethods.resultReady = false;
            commonMethods.inappropriateContent = false;
            if(mFirebaseAnaytics != null){
                processingSmarteditScreenBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"requested_processing_screen");
                mFirebaseAnaytics.logEvent("requested_processing_screen",processingSmarteditScreenBundle);
            }
            // The uploader receives both image files, the prompt, this activity, the analytics
            // instance and the shared bundle.
            new ImageUploader(new File(originalImagepath),new File(drawnImagepath), promptEntered,this,mFirebaseAnaytics,processingSmarteditScreenBundle).execute();
        }

    }
}
