/*
 * Runs the face-upload step for one chosen style. It shows the style image and works out from the
 * style's path how many face slots to show. The user fills each slot by camera or gallery through
 * the Crop screen, and the screen then hands off to generation. Face paths travel through shared
 * fields on CommonMethods.INSTANCE, which this screen both seeds and reads back after each crop
 * result, while the local imagePath fields mirror them for the checks made here. Tapping a slot
 * sets faceChoice first, so the later result with request code 406 lands in that slot. The
 * generate button may first send non-premium users through a rewarded-ad or premium sheet;
 * continueStyle then counts the use in shared preferences and starts Processing for one face or
 * SelectedImage for more, passing only the face count as an extra.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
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

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.data.PhotoData;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;
import com.teldevan.styleme.ai.photos.methods.MyAppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Slot state lives in instance fields, but imageUrl, mGetContent and oneTime are static, so they
 * outlive the instance and each new onCreate overwrites them.
 */
public class TryStyle extends AppCompatActivity {
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_STORAGE_PERMISSION = 2;
    public static Bitmap userSelected;
    public ImageView imageselected, faceImageOne,backIconHere, faceImageTwo,faceImagethree, faceImageFour, swapChoices, edit_user_image, cancel_dialog;
    public CardView cardViewone, cardViewTwo, cardViewThree, cardViewFour;
    public TextView generate_image;
    public String dummaypath;
    public String imagePathOne, imagePathTwo, imagePathThree, imagePathFour;
    public PhotoData photoData;
    public Dialog cameraAndGallery, samplePhotoDialog, noTryStyleDialog;
    public LinearLayout dialog_gallery, dialog_camera, doubleFaceLay;
    /**
     * faceChoice is the slot, 1 to 4, whose tap opened the current picker, and it stays 0 until a
     * slot is tapped. faceSwapFacesCount is the number of faces the style needs, set by the name
     * checks, and it stays 0 when no style path is known.
     */
    public int faceChoice, faceSwapFacesCount;
    public String userSelectedImage;
    public String frameType;
    public String adUnit;
    /**
     * Corner radius given to a face card once it holds a face; a card emptied by the swap button
     * goes back to 0.
     */
    public float radiusApply = 120.0f;
    public static ActivityResultLauncher<String> mGetContent;
    public Bundle bundle = new Bundle();
    public FirebaseAnalytics firebaseAnalytics;
    public File imagesDirectory;
    public LinearLayout userDoublePathImage;
    /**
     * Absolute paths of the files found in the MyAppImages folder at start; only the first entry
     * is used, as the preloaded face for slot one.
     */
    public List<String> imagePaths = new ArrayList<>();
    private static final int STORAGE_PERMISSION_CREATIONS = 3;
    public static String imageUrl;
    public SharedPreferences preferences2;
    public SharedPreferences.Editor editor2;
    /**
     * Mirror of the "oneTime" preference; each slot tap reads it fresh from preferences2 before
     * deciding whether to show the sample-photo guide.
     */
    public static boolean oneTime;


    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language before any resources load, so strings and
        // layouts on this screen resolve in that locale.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_style);

        imageselected = findViewById(R.id.image_selected);
        backIconHere = findViewById(R.id.bacK_icon_here);

        //declared Objects...
        photoData = new PhotoData(this);
        faceImageOne = findViewById(R.id.face_image);
        faceImageTwo = findViewById(R.id.face_image2);
        faceImagethree = findViewById(R.id.face_image3);
        faceImageFour = findViewById(R.id.face_image4);
        swapChoices = findViewById(R.id.swap_choices);
        generate_image = findViewById(R.id.generate_image);
        // Generate starts dimmed at 0.1 alpha as a cue that faces are missing. The alpha is only
        // visual: the click handler never reads it, and the check methods test the filled slots
        // themselves.
        generate_image.setAlpha(0.1f);
        doubleFaceLay = findViewById(R.id.double_face_lay);
        cardViewone = findViewById(R.id.card_one);
        cardViewTwo = findViewById(R.id.card_two);
        cardViewThree = findViewById(R.id.card_three);
        cardViewFour = findViewById(R.id.card_four);
        edit_user_image = findViewById(R.id.edit_user_image);

        //To check If its One Time
        noTryStyleDialog = new Dialog(this);
        // Preferences file "example" holds the "oneTime" flag that decides whether the first slot
        // tap shows the sample-photo guide.
        preferences2 = getSharedPreferences("example", MODE_PRIVATE);
        editor2 = preferences2.edit();
        oneTime = preferences2.getBoolean("oneTime", true);

        // The style URL arrives under "selected_image_url_Filter" and is replaced further down
        // when a "selected_image_url" extra is also present.
        imageUrl = getIntent().getStringExtra("selected_image_url_Filter");
        frameType = getIntent().getStringExtra("frameType");

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Every analytics event logged from this screen reuses this bundle, tagged with
        // Screen=Trythis.
        bundle.putString("Screen", "Trythis");
        // A styled portrait starts here, so a result push now opens Result, not ResultSE.
        CommonMethods.INSTANCE.openedFromSmartEdit = false;

        // Shows the launch interstitial only when remote config exists and both the global
        // interstitial flag and the on-selection flag are set; with no remote config, no ad is
        // shown.
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowInterstitialAdFlag() && RemoteConfigValues.getOurRemote().isShowInterstitialOnSelectionFlag()) {
            CommonMethods.showLaunchInterstitial(this);
        }
        // Preloads a native ad for the processing step under the same kind of remote gating.
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowNativeAdFlag() && RemoteConfigValues.getOurRemote().isShowNativeAdOnProcessingFlag()) {
            CommonMethods.INSTANCE.preloadNativeAd(this);
        }

        // Folder under the app's external Pictures directory whose files are taken as previously
        // uploaded faces. mkdirs can fail, so the folder is checked again before it is scanned.
        imagesDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyAppImages");
        if (!imagesDirectory.exists()) {
            imagesDirectory.mkdirs();
        }

        if (imagesDirectory != null && imagesDirectory.exists()) {
            userUploadedImagePaths(imagesDirectory);
        }
        // Swaps the faces in slots one and two. Both the local paths and the CommonMethods paths
        // are updated, so anything reading the shared paths sees the new order.
        swapChoices.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String imagePathOneOrg = imagePathOne;
                String imagePathTwoOrg = imagePathTwo;
                // Both slots filled: the paths are exchanged through dummaypath, e.g. one=A, two=B
                // becomes one=B, two=A, and both thumbnails reload. runOnUiThread runs at once
                // here because click handlers already run on the UI thread, and the isFinishing
                // check avoids Glide loads into a closing activity.
                if (imagePathOneOrg != null && imagePathTwoOrg != null) {
                    dummaypath = imagePathOneOrg;
                    imagePathOne = imagePathTwoOrg;
                    imagePathTwo = dummaypath;
                    CommonMethods.INSTANCE.faceOnePath = imagePathTwoOrg;
                    CommonMethods.INSTANCE.faceTwoPath = dummaypath;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TryStyle.this.isFinishing()) {
                                Glide.with(TryStyle.this).load(imagePathOne).into(faceImageOne);
                                Glide.with(TryStyle.this).load(imagePathTwo).into(faceImageTwo);
                            }
                        }
                    });
                } else if (imagePathOneOrg != null && imagePathTwoOrg == null) {
                    // Only slot one filled: the face moves to slot two. Slot one then shows the
                    // upload icon with square corners, and slot two gets the rounded radius.
                    imagePathTwo = imagePathOneOrg;
                    imagePathOne = null;
                    CommonMethods.INSTANCE.faceOnePath = null;
                    CommonMethods.INSTANCE.faceTwoPath = imagePathOneOrg;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TryStyle.this.isFinishing()) {
                                Glide.with(TryStyle.this).load(imagePathTwo).into(faceImageTwo);
                            }
                        }
                    });

                    faceImageOne.setImageDrawable(getDrawable(R.drawable.user_upload_icon));
                    cardViewone.setRadius(0.0f);
                    cardViewTwo.setRadius(radiusApply);

                } else if (imagePathOneOrg == null && imagePathTwoOrg != null) {
                    // Only slot two filled: the mirror case, moving the face into slot one and
                    // resetting slot two to the upload icon.
                    imagePathOne = imagePathTwoOrg;
                    imagePathTwo = null;
                    CommonMethods.INSTANCE.faceOnePath = imagePathTwoOrg;
                    CommonMethods.INSTANCE.faceTwoPath = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TryStyle.this.isFinishing()) {
                                Glide.with(TryStyle.this).load(imagePathOne).into(faceImageOne);
                            }
                        }
                    });
                    faceImageTwo.setImageDrawable(getDrawable(R.drawable.user_upload_icon));
                    cardViewTwo.setRadius(0.0f);
                    cardViewone.setRadius(radiusApply);
                } else if (imagePathOneOrg != null) {
                    Toast.makeText(TryStyle.this, getString(R.string.upload_photo2), Toast.LENGTH_SHORT).show();
                } else if (imagePathTwoOrg != null) {
                    Toast.makeText(TryStyle.this, getString(R.string.upload_photo2), Toast.LENGTH_SHORT).show();
                } else {
                    // With both slots empty nothing is swapped, and the user is asked to upload a
                    // photo.
                    Toast.makeText(TryStyle.this, getString(R.string.upload_photo2), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Asks the splash screen to load the on-result interstitial only when all of these hold:
        // the splash instance exists, no such ad is loaded yet, and remote config enables it and
        // supplies an ad id. An ad already held is therefore not loaded again.
        if (Splash.splashInstance != null) {
            if (Splash.onResultInterstitialLoad == null) {
                if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowInterstitialAdFlag() && RemoteConfigValues.getOurRemote().isShowInterstitialOnResultFlag() && RemoteConfigValues.getOurRemote().getOnResultInterstitialAdId() != null) {
                    Splash.splashInstance.loadInterstitialForResult(RemoteConfigValues.getOurRemote().getOnResultInterstitialAdId());
                }
            }
        }
        if (getIntent().getStringExtra("selected_image_url") != null) {
            imageUrl = getIntent().getStringExtra("selected_image_url");
        }

        backIconHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The style image is shown and parsed only when a URL arrived; otherwise userSelectedImage
        // stays null and no face cards are configured.
        if (imageUrl != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(TryStyle.this).load(imageUrl).into(imageselected);
                }
            });
            // Keeps the last two path segments as the style key: "a/b/three_12.png" splits into
            // [a, b, three_12.png] and gives "b/three_12.png". The face-count checks match
            // substrings of this whole key, so the folder segment takes part in the matching too.
            String result[] = imageUrl.split("/");
            userSelectedImage = result[result.length - 2] + "/" + result[result.length - 1];

        }
        if (userSelectedImage != null) {
            CommonMethods.INSTANCE.selectedStylePath = userSelectedImage;
        }
        // Sets faceSwapFacesCount and the visible face cards from the style key. A null key leaves
        // the count at 0 and the cards as the layout defines them.
        checkTheFileNameContains(userSelectedImage);

        // Registered in onCreate because the Activity Result API needs registration before the
        // activity starts. A picked uri is sent to Crop under request code 101; a cancelled pick
        // delivers null and does nothing.
        mGetContent = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri uri) {
                if (uri != null) {
                    Intent intent = new Intent(TryStyle.this, Crop.class);
                    intent.putExtra("DATA", uri.toString());
                    startActivityForResult(intent, 101);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        //First Face clicked
        faceImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot number is stored before any dialog opens, because the crop result
                // arrives later in onActivityResult and uses faceChoice to choose the slot to
                // fill. Slots two to four repeat this pattern with their own numbers.
                faceChoice = 1;
                oneTime = preferences2.getBoolean("oneTime", true);
                // The first slot tap on this install shows the sample-photo guide and clears the
                // flag at once, so the guide is not shown on later taps.
                if (oneTime) {
                    editor2.putBoolean("oneTime", false);
                    editor2.apply();
                    showPhotoPickSampleExample();
                } else {
                    openCameraAndGalleryDialog();
                }
            }
        });
        //Second Face Clicked
        faceImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceChoice = 2;
                oneTime = preferences2.getBoolean("oneTime", true);
                if (oneTime) {
                    editor2.putBoolean("oneTime", false);
                    editor2.apply();
                    showPhotoPickSampleExample();
                } else {
                    openCameraAndGalleryDialog();
                }
            }
        });
        faceImagethree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceChoice = 3;
                oneTime = preferences2.getBoolean("oneTime", true);
                if (oneTime) {
                    editor2.putBoolean("oneTime", false);
                    editor2.apply();
                    showPhotoPickSampleExample();
                } else {
                    openCameraAndGalleryDialog();
                }
            }
        });
        faceImageFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceChoice = 4;
                oneTime = preferences2.getBoolean("oneTime", true);
                if (oneTime) {
                    editor2.putBoolean("oneTime", false);
                    editor2.apply();
                    showPhotoPickSampleExample();
                } else {
                    openCameraAndGalleryDialog();
                }
            }
        });
        generate_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users not marked premium go through the usage gate, and so does everyone when
                // CommonMethods.INSTANCE is null; premium users continue straight away.
                if (CommonMethods.INSTANCE == null || !CommonMethods.INSTANCE.premium) {
                    SharedPreferences enableAdPref = getSharedPreferences("STYLE_ME", MODE_PRIVATE);
                    int countAd = enableAdPref.getInt("ENABLE_SHEET_AFTER", 0);
                    // The threshold comes from remote config as a string and is parsed, so a
                    // non-numeric value throws NumberFormatException; with no remote value it is
                    // 0. With threshold "3", a stored count of 2 continues free and a count of 3
                    // or more opens the ad/premium sheet. With threshold 0, every non-premium tap
                    // opens the sheet.
                    int enabledPremiumCount = RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getEnableRewardAfter() != null ? Integer.parseInt(RemoteConfigValues.getOurRemote().getEnableRewardAfter()) : 0;
                    if (enabledPremiumCount <= countAd) {
                        openRemoveTryStyleDialog(true);
                    } else {
                        continueStyle();
                    }
                } else {
                    continueStyle();
                }
            }
        });
    }

    /**
     * Counts every continue in "ENABLE_SHEET_AFTER", premium or not, before routing by face count.
     * The count is written even when the slot check that follows refuses to go on because a face
     * is missing. Counts 2, 3 and 4 have their own checks; 1 and any other value, including 0 from
     * an unknown style, use the one-face check.
     */
    final void continueStyle() {
        SharedPreferences enableAdPref = getSharedPreferences("STYLE_ME", MODE_PRIVATE);
        int countAd = enableAdPref.getInt("ENABLE_SHEET_AFTER", 0);
        countAd++;
        SharedPreferences.Editor editor = enableAdPref.edit();
        editor.putInt("ENABLE_SHEET_AFTER", countAd);
        editor.apply();
        if (faceSwapFacesCount == 1) {
            checkImagepathAndContinue();
        } else if (faceSwapFacesCount == 2) {
            checkImagePathsTwoAndContinue();
        } else if (faceSwapFacesCount == 3) {
            checkImagePathThreeAndContinue();
        } else if (faceSwapFacesCount == 4) {
            checkImageApthsAllAndContinue();
        } else {
            checkImagepathAndContinue();
        }
    }

    /**
     * Picks the face layout from the style key by substring, in this order: "two" gives a single
     * card; "three" and "four" hand off to their own checks; "dual" gives two cards with the swap
     * button; anything else gives one card. Because "two" is tested first, a key such as
     * "b/dual_two.png" is handled as single-face.
     */
    private void checkTheFileNameContains(String fileRecivedTheName) {
        if (fileRecivedTheName != null) {
            if (!fileRecivedTheName.contains("two")) {
                if (fileRecivedTheName.contains("three")) {
                    checkThreeImageConditions(fileRecivedTheName);
                } else {
                    if (fileRecivedTheName.contains("four")) {
                        checkFourImageConditions(fileRecivedTheName);
                    } else {
                        if (fileRecivedTheName.contains("dual")) {
                            faceSwapFacesCount = 2;
                            swapChoices.setVisibility(View.VISIBLE);
                            cardViewone.setVisibility(View.VISIBLE);
                            cardViewTwo.setVisibility(View.VISIBLE);
                        } else {
                            faceSwapFacesCount = 1;
                            cardViewone.setVisibility(View.VISIBLE);
                            cardViewTwo.setVisibility(View.GONE);
                        }
                        cardViewThree.setVisibility(View.GONE);
                        cardViewFour.setVisibility(View.GONE);
                    }
                }
            } else {
                faceSwapFacesCount = 1;
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.GONE);
                cardViewThree.setVisibility(View.GONE);
                cardViewFour.setVisibility(View.GONE);
            }
        }
    }

    private void checkTwoImageConditions(String fileReceivedName) {

    }

    /**
     * Handles style names containing "three". The first matching name decides, so "three_123" is
     * not read again as "three_12". Card four always ends hidden here.
     */
    private void checkThreeImageConditions(String fileReceivedName) {
        if (fileReceivedName != null) {
            // Every three-face variant shows cards one to three, whatever its digits. The digits
            // only separate three-, two- and one-face names.
            if (fileReceivedName.contains("three_123")) {
                faceSwapFacesCount = 3;
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.VISIBLE);
                cardViewThree.setVisibility(View.VISIBLE);
                cardViewFour.setVisibility(View.GONE);
            } else if (fileReceivedName.contains("three_124")) {
                faceSwapFacesCount = 3;
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.VISIBLE);
                cardViewThree.setVisibility(View.VISIBLE);
                cardViewFour.setVisibility(View.GONE);
            } else if (fileReceivedName.contains("three_234")) {
                faceSwapFacesCount = 3;
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.VISIBLE);
                cardViewThree.setVisibility(View.VISIBLE);
                cardViewFour.setVisibility(View.GONE);
            } else if (fileReceivedName.contains("three_12")) {
                faceSwapFacesCount = 2;
                swapChoices.setVisibility(View.VISIBLE);
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.VISIBLE);
            } else if (fileReceivedName.contains("three_13")) {
                faceSwapFacesCount = 2;
                swapChoices.setVisibility(View.VISIBLE);
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.VISIBLE);
            } else if (fileReceivedName.contains("three_14")) {
                faceSwapFacesCount = 2;
                swapChoices.setVisibility(View.VISIBLE);
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.VISIBLE);
            } else if (fileReceivedName.contains("three_23")) {
                faceSwapFacesCount = 2;
                swapChoices.setVisibility(View.VISIBLE);
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.VISIBLE);
            } else if (fileReceivedName.contains("three_24")) {
                faceSwapFacesCount = 2;
                swapChoices.setVisibility(View.VISIBLE);
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.VISIBLE);
            } else if (fileReceivedName.contains("three_34")) {
                faceSwapFacesCount = 2;
                swapChoices.setVisibility(View.VISIBLE);
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.VISIBLE);
            } else if (fileReceivedName.contains("three_1")) {
                faceSwapFacesCount = 1;
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.GONE);

            } else if (fileReceivedName.contains("three_2")) {
                faceSwapFacesCount = 1;
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.GONE);

            } else if (fileReceivedName.contains("three_3")) {
                faceSwapFacesCount = 1;
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.GONE);
            } else {
                faceSwapFacesCount = 1;
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.GONE);
            }
            // Three-face names keep the third card their branch showed.
            if (faceSwapFacesCount < 3) cardViewThree.setVisibility(View.GONE);
            cardViewFour.setVisibility(View.GONE);
        }
    }

    /**
     * Same scheme as the three-face check, for names containing "four", with patterns grouped by
     * ||. Each longer pattern is tested before the shorter ones it contains, so "four_134" matches
     * the three-face group and never reaches "four_13". Unlike the three-face check, every branch
     * here sets all four cards.
     */
    private void checkFourImageConditions(String fileReceivedName) {
        if (fileReceivedName != null) {
            if (fileReceivedName.contains("four_1234")) {
                faceSwapFacesCount = 4;
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.VISIBLE);
                cardViewThree.setVisibility(View.VISIBLE);
                cardViewFour.setVisibility(View.VISIBLE);
            } else if (fileReceivedName.contains("four_123") || fileReceivedName.contains("four_124") ||
                    fileReceivedName.contains("four_134") || fileReceivedName.contains("four_234")) {
                faceSwapFacesCount = 3;
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.VISIBLE);
                cardViewThree.setVisibility(View.VISIBLE);
                cardViewFour.setVisibility(View.GONE);
            } else if (fileReceivedName.contains("four_12") || fileReceivedName.contains("four_13") ||
                    fileReceivedName.contains("four_14") || fileReceivedName.contains("four_23") ||
                    fileReceivedName.contains("four_24") || fileReceivedName.contains("four_34")) {
                faceSwapFacesCount = 2;
                swapChoices.setVisibility(View.VISIBLE);
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.VISIBLE);
                cardViewThree.setVisibility(View.GONE);
                cardViewFour.setVisibility(View.GONE);
            } else if (fileReceivedName.contains("four_1") || fileReceivedName.contains("four_3") ||
                    fileReceivedName.contains("four_2") || fileReceivedName.contains("four_4")) {
                faceSwapFacesCount = 1;
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.GONE);
                cardViewThree.setVisibility(View.GONE);
                cardViewFour.setVisibility(View.GONE);
            } else {
                faceSwapFacesCount = 1;
                cardViewone.setVisibility(View.VISIBLE);
                cardViewTwo.setVisibility(View.GONE);
                cardViewThree.setVisibility(View.GONE);
                cardViewFour.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One-face route: slot one must be filled, then Processing starts with the face count, and
     * finish removes this screen so back does not return here. The intent carries only the count,
     * not the face path.
     */
    private void checkImagepathAndContinue() {
        if (imagePathOne != null) {
            Intent oneFaceIntent = new Intent(TryStyle.this, Processing.class);
            oneFaceIntent.putExtra("facesSwapCount", faceSwapFacesCount);
            startActivity(oneFaceIntent);
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            Toast.makeText(TryStyle.this, getString(R.string.upload_photo2), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The two-, three- and four-face routes all go to SelectedImage and differ only in how many
     * leading slots must be filled. A missing slot shows a toast and leaves the user here.
     */
    private void checkImagePathsTwoAndContinue() {
        if (imagePathOne != null && imagePathTwo != null) {
            Intent twoFaceIntent = new Intent(TryStyle.this, SelectedImage.class);
            twoFaceIntent.putExtra("facesSwapCount", faceSwapFacesCount);
            startActivity(twoFaceIntent);
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            Toast.makeText(TryStyle.this, getString(R.string.another_photo), Toast.LENGTH_SHORT).show();
        }
    }

    private void checkImagePathThreeAndContinue() {
        if (imagePathOne != null && imagePathTwo != null && imagePathThree != null) {
            Intent threeFaceIntent = new Intent(TryStyle.this, SelectedImage.class);
            threeFaceIntent.putExtra("facesSwapCount", faceSwapFacesCount);
            startActivity(threeFaceIntent);
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            Toast.makeText(TryStyle.this, "Upload all Images", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkImageApthsAllAndContinue() {
        if (imagePathOne != null && imagePathTwo != null && imagePathThree != null && imagePathFour != null) {
            Intent fourFaceIntent = new Intent(TryStyle.this, SelectedImage.class);
            fourFaceIntent.putExtra("facesSwapCount", faceSwapFacesCount);
            startActivity(fourFaceIntent);
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            Toast.makeText(TryStyle.this, "Upload all images", Toast.LENGTH_SHORT).show();
        }
    }

    public static Bitmap getSelectedBitmap() {
        return userSelected;
    }

    /**
     * Static accessor, so other screens can read the style URL without a reference to this
     * activity. It returns whatever the latest onCreate stored, which may be null.
     */
    public static String getImageUrl() {
        return imageUrl;
    }

    /**
     * Dismisses the picker dialog, creates an empty JPEG file, and asks a camera app to write into
     * it through a FileProvider content uri. The authority is the package name plus ".provider"
     * and must match a provider the app declares, or getUriForFile throws
     * IllegalArgumentException. If the file cannot be created, the IOException is swallowed and no
     * camera opens.
     */
    private void openCamera() {
        try {
            if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                cameraAndGallery.dismiss();
            }
            File photoFile = createImageFiles();
            Uri photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The plain file path is saved in photoData before launching. The camera writes to the
            // EXTRA_OUTPUT uri, and the request-11 handler reads the path back from photoData
            // rather than from the result intent.
            photoData.saveUriPath(Uri.fromFile(photoFile).getPath());
            // When no app handles ACTION_IMAGE_CAPTURE, no camera starts and the empty file just
            // created stays on disk.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, 11);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * createTempFile adds a generated suffix to the prefix, so two photos taken in the same second
     * still get distinct names. The file goes in the Pictures folder itself, not in MyAppImages.
     */
    private File createImageFiles() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Scans only the top level of the folder, keeps files but not subfolders, and appends their
     * absolute paths to imagePaths. When CommonMethods.INSTANCE exists, the first path becomes the
     * preloaded face for slot one, both locally and in CommonMethods, and turns the generate cue
     * on. File.listFiles gives no order guarantee, so with several files the one chosen depends on
     * the file system.
     */
    private void userUploadedImagePaths(File fromMyAppFolderList) {
        // Check if the file exists
        if (fromMyAppFolderList != null && fromMyAppFolderList.exists()) {
            // List all files inside the directory
            File[] files = fromMyAppFolderList.listFiles();
            if (imagePaths != null) {
                // If there are files, iterate through the images and store the paths in the list
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            // Get the absolute path of the image file
                            imagePaths.add(file.getAbsolutePath()); // Store the image path in the list
                        }
                    }
                }
                // The edit icon shows whenever at least one stored file was found, even if
                // CommonMethods.INSTANCE is null and nothing is preloaded.
                int imagesCount = imagePaths != null ? imagePaths.size() : 0;
                if (imagesCount > 0) {
                    edit_user_image.setVisibility(View.VISIBLE);
                } else {
                    edit_user_image.setVisibility(View.GONE);
                }
                // Show the first stored image in the first face slot
                if (imagePaths != null && imagePaths.size() > 0) {
                    if (CommonMethods.INSTANCE != null) {
                        // croppedImagePath starts as the stored face too; the else branch of
                        // the 406 handler reads it back after a crop.
                        CommonMethods.INSTANCE.faceOnePath = imagePaths.get(0);
                        CommonMethods.INSTANCE.croppedImagePath = imagePaths.get(0);
                        imagePathOne = CommonMethods.INSTANCE.faceOnePath;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TryStyle.this.isFinishing()) {
                                    Glide.with(TryStyle.this).load(imagePaths.get(0)).into(faceImageOne);
                                }
                            }
                        });
                        // Rounded corners mark slot one as filled.
                        cardViewone.setRadius(radiusApply);
                        generate_image.setAlpha(1.0f);
                    }
                }
            }
        }
    }

    /**
     * Handles results by request code: 11 is camera capture, 101 a gallery pick, 404 the premium
     * screen, and 406 a crop. Codes 11 and 101 both lead to Crop under 406, and the 406 branch
     * copies the cropped path from CommonMethods into the slot named by faceChoice. Each block
     * tests its own code, so only one of them acts per call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 11) {
            if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                cameraAndGallery.dismiss();
            }
            if (CommonMethods.INSTANCE != null) {
                CommonMethods.logEvent(firebaseAnalytics, bundle, "image_picked_FromCamera", "image_picked_FromCamera");
            }
            Intent intent = new Intent(TryStyle.this, Crop.class);
            // The path saved in openCamera is read back here; the result intent is not used for
            // the image.
            String imagePath = photoData.getUriPath();
            // The full-size file is decoded into memory so it can be rotated. If decoding fails,
            // the file goes to Crop unchanged.
            Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);

            if (imageBitmap != null) {
                // Rotate the image if required based on EXIF data
                try {
                    // The rotated pixels overwrite the same file as a quality-100 JPEG, so Crop
                    // receives an upright image. An IOException is only printed, and the crop
                    // still starts.
                    Bitmap rotatedBitmap = rotateImageIfRequired(imageBitmap, imagePath);

                    // Save the rotated bitmap back to the file
                    FileOutputStream fos = new FileOutputStream(imagePath);
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Convert imagePath to URI and pass it to the intent
            File imgFile = new File(imagePath);
            // Uri.fromFile returns a non-null uri for a file, so a successful capture always
            // reaches Crop, with PERSON=CAM, the frame type and the slot number.
            Uri dataUri = Uri.fromFile(imgFile);

            if (dataUri != null) {
                intent.putExtra("DATA", dataUri.toString());
                intent.putExtra("PERSON", "CAM");
                intent.putExtra("frameType", frameType);
                intent.putExtra("faceChoice", faceChoice);
                startActivityForResult(intent, 406);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
        // Gallery result: the picked content uri goes to Crop as PERSON=GAL with the same extras
        // as the camera path. With no data, or data without a uri, no crop starts.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(TryStyle.this, Crop.class);
            Uri dataUri = data.getData();
            if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                cameraAndGallery.dismiss();
            }
            if (CommonMethods.INSTANCE != null) {
                CommonMethods.logEvent(firebaseAnalytics, bundle, "image_picked_FromGallery", "image_picked_FromGallery");
            }
            if (dataUri != null) {
                intent.putExtra("DATA", dataUri.toString());
                intent.putExtra("PERSON", "GAL");
                intent.putExtra("frameType", frameType);
                intent.putExtra("faceChoice", faceChoice);
                startActivityForResult(intent, 406);
            }
        }
        // RESULT_OK from the premium screen opened by the ad sheet counts as unlocked and
        // continues straight to the style.
        if (resultCode == RESULT_OK && requestCode == 404) {
            continueStyle();
        }
        // Crop result: nothing is copied when CommonMethods.INSTANCE is null, but the generate cue
        // below is still updated from the local paths.
        if (resultCode == RESULT_OK && requestCode == 406) {
            if (CommonMethods.INSTANCE != null) {
                if (faceChoice == 1) {
                    if (imagePaths != null && imagePaths.size() > 0) {
                        // Before a new slot-one face is taken, the file of the first stored face
                        // found at start is deleted. The exists check skips the delete once that
                        // file is gone.
                        File fdelete = new File(imagePaths.get(0));
                        if (fdelete.exists()) {
                            fdelete.delete();
                        }
                    }
                    edit_user_image.setVisibility(View.VISIBLE);
                    // Each slot reads its matching CommonMethods path and, if it is non-null,
                    // stores it locally, rounds the card and loads the thumbnail. A null path
                    // leaves the slot as it was.
                    String imageFirst = CommonMethods.INSTANCE.faceOnePath;
                    if (imageFirst != null) {
                        imagePathOne = imageFirst;
                        cardViewone.setRadius(radiusApply);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TryStyle.this.isFinishing()) {
                                    Glide.with(TryStyle.this).load(CommonMethods.INSTANCE.faceOnePath).into(faceImageOne);
                                }
                            }
                        });
                    }
                } else if (faceChoice == 2) {
                    String imageSecond = CommonMethods.INSTANCE.faceTwoPath;
                    if (imageSecond != null) {
                        imagePathTwo = imageSecond;
                        cardViewTwo.setRadius(radiusApply);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TryStyle.this.isFinishing()) {
                                    Glide.with(TryStyle.this).load(CommonMethods.INSTANCE.faceTwoPath).into(faceImageTwo);
                                }
                            }
                        });
                    }
                } else if (faceChoice == 3) {
                    String imageThird = CommonMethods.INSTANCE.faceThreePath;
                    if (imageThird != null) {
                        imagePathThree = imageThird;
                        cardViewThree.setRadius(radiusApply);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TryStyle.this.isFinishing()) {
                                    Glide.with(TryStyle.this).load(CommonMethods.INSTANCE.faceThreePath).into(faceImagethree);
                                }
                            }
                        });
                    }
                } else if (faceChoice == 4) {
                    String imageFourth = CommonMethods.INSTANCE.faceFourPath;
                    if (imageFourth != null) {
                        imagePathFour = imageFourth;
                        cardViewFour.setRadius(radiusApply);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TryStyle.this.isFinishing()) {
                                    Glide.with(TryStyle.this).load(CommonMethods.INSTANCE.faceFourPath).into(faceImageFour);
                                }
                            }
                        });
                    }
                } else {
                    // Any faceChoice outside 1 to 4, such as the initial 0, fills slot one from
                    // croppedImagePath instead.
                    String imageSaved = CommonMethods.INSTANCE.croppedImagePath;
                    if (imageSaved != null) {
                        imagePathOne = imageSaved;
                        cardViewone.setRadius(radiusApply);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TryStyle.this.isFinishing()) {
                                    Glide.with(TryStyle.this).load(CommonMethods.INSTANCE.croppedImagePath).into(faceImageOne);
                                }
                            }
                        });
                    }
                }
            }
            // Lights the generate cue once every slot from one up to the chosen slot is filled:
            // choosing slot 2 needs one and two, and slot 3 needs one to three. Once lit, the cue
            // is not dimmed again here.
            if (faceChoice == 1) {
                if (imagePathOne != null) {
                    generate_image.setAlpha(1f);
                }
            } else if (faceChoice == 2) {
                if (imagePathOne != null && imagePathTwo != null) {
                    generate_image.setAlpha(1f);
                }
            } else if (faceChoice == 3) {
                if (imagePathOne != null && imagePathTwo != null && imagePathThree != null) {
                    generate_image.setAlpha(1f);
                }
            } else {
                // Slot 4 needs all four paths; any faceChoice outside 1 to 4 lights the cue
                // without checking paths.
                if (faceChoice != 4 || (imagePathOne != null && imagePathTwo != null && imagePathThree != null && imagePathFour != null)) {
                    generate_image.setAlpha(1f);
                }
            }
        }
    }

    /**
     * Returns ORIENTATION_UNDEFINED when the file's EXIF cannot be read, which
     * rotateImageIfRequired treats as no rotation.
     */
    private int getExifOrientation(String imagePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            // Get EXIF orientation tag
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        }
        return ExifInterface.ORIENTATION_UNDEFINED;
    }

    /**
     * Rotates clockwise by degree. createBitmap sizes the result to the rotated bounds, so 90
     * turns a 4000x3000 bitmap into 3000x4000; the true argument enables filtering.
     */
    private Bitmap rotateImage(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Maps the three pure rotation tags to 90, 180 or 270 degrees. Normal, undefined and the
     * mirrored or transposed tags return the input bitmap itself.
     */
    private Bitmap rotateImageIfRequired(Bitmap bitmap, String imagePath) {
        int orientation = getExifOrientation(imagePath);
        int rotationDegree;

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationDegree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationDegree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationDegree = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return bitmap;
        }
        return rotateImage(bitmap, rotationDegree);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Checks each request code separately, and only grantResults[0] decides. A granted camera or
     * storage request resumes the action that asked for it, and a denied one shows a toast. Both
     * outcomes are logged to analytics when CommonMethods.INSTANCE exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission granted, call the openCamera() method here
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "camera_permission_granted", "camera_permission_granted");
                }
                openCamera();
            } else {
                // Camera permission denied, show an error message
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "camera_permission_denied", "camera_permission_denied");
                }
                Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Storage permission granted, open the gallery
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "storage_permission_granted", "storage_permission_granted");
                }
                openGallery();
            } else {
                // Storage permission denied, show an error message
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "storage_permission_denied", "storage_permission_denied");
                }
                Toast.makeText(this, "Gallery permission denied", Toast.LENGTH_SHORT).show();
            }
        }
        // For STORAGE_PERMISSION_CREATIONS only a denial has an effect here, and an empty result
        // array counts as denied: either shows a toast. A grant does nothing.
        if (requestCode == STORAGE_PERMISSION_CREATIONS) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(TryStyle.this, "Gallery permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When remote config exists and names a face id service, onResume returns with no effect.
     * Otherwise, including when no remote config is loaded, it fetches the app's launch intent
     * and, if there is one, starts it with CLEAR_TOP and NEW_TASK and finishes this screen.
     * onResume also runs on every return from the camera, gallery, crop, ads and premium screens,
     * so this test applies each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        Intent intent = null;
        if (RemoteConfigValues.getOurRemote() != null) {
            if (RemoteConfigValues.getOurRemote().getFaceIdService() != null) {
                return;
            } else {
                intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (intent == null) {
                    return;
                }
            }
        } else {
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent == null) {
                return;
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish(); // Finish the current activity
    }

    /**
     * Builds a new dialog on every call and keeps it in cameraAndGallery, which the pickers and
     * result handlers dismiss. The native ad area is filled only when remote config enables native
     * ads on this dialog; otherwise the ad frame and the loading image are hidden.
     */
    public void openCameraAndGalleryDialog() {
        cameraAndGallery = new Dialog(this);
        cameraAndGallery.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cameraAndGallery.setContentView(R.layout.dialog_gallery);
        cameraAndGallery.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        cameraAndGallery.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cameraAndGallery.getWindow().setGravity(Gravity.CENTER);
        cameraAndGallery.setCancelable(true);

        dialog_camera = cameraAndGallery.findViewById(R.id.dialog_camera);
        dialog_gallery = cameraAndGallery.findViewById(R.id.dialog_gallery);
        cancel_dialog = cameraAndGallery.findViewById(R.id.cancel_dialog);
        ImageView galleryLoadAd = cameraAndGallery.findViewById(R.id.gal_adLoad);
        FrameLayout galNativeAd = cameraAndGallery.findViewById(R.id.native_ad_on_select_image);
        if (!isFinishing()) {
            Glide.with(this).load(R.drawable.loading_ad).into(galleryLoadAd);
        }
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowNativeAdFlag() && RemoteConfigValues.getOurRemote().isShowNativeAdOnGalDialogFlag()) {
            CommonMethods.INSTANCE.loadNativeAd(getApplicationContext(), galNativeAd, galleryLoadAd);
        } else {
            galNativeAd.setVisibility(View.GONE);
            galleryLoadAd.setImageDrawable(null);
            galleryLoadAd.setVisibility(View.GONE);
        }

        //Gallery image picker
        dialog_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API level TIRAMISU onward the handler checks READ_MEDIA_IMAGES; older
                // levels check READ_EXTERNAL_STORAGE and request it together with
                // WRITE_EXTERNAL_STORAGE. When a request is needed, the handler returns with the
                // dialog still open, and a grant in onRequestPermissionsResult then opens the
                // gallery.
                dialog_gallery.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(TryStyle.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(TryStyle.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_STORAGE_PERMISSION);
                        return;
                    }
                    openGallery();
                    if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                        cameraAndGallery.dismiss();
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(TryStyle.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(TryStyle.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                        return;
                    }
                    openGallery();
                    if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                        cameraAndGallery.dismiss();
                    }
                }


            }
        });

        //Camera image picker
        dialog_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_camera.setSelected(true);
                // Without camera permission this only asks for it, and the grant handler opens the
                // camera. With permission already granted, it opens the camera and dismisses the
                // dialog.
                if (ContextCompat.checkSelfPermission(TryStyle.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TryStyle.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                } else {
                    openCamera();
                    if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                        cameraAndGallery.dismiss();
                    }
                }

            }
        });

        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                    cameraAndGallery.dismiss();
                }
            }
        });
        cameraAndGallery.show();
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                    cameraAndGallery.dismiss();
                }
                startActivityForResult(intent, 101);
            } catch (ActivityNotFoundException ee) {
            }
        }
    }

    /**
     * Sample-photo guide. It cannot be cancelled, so OK is the only way on, and OK leads straight
     * into the camera/gallery dialog for the slot already stored in faceChoice.
     */
    public void showPhotoPickSampleExample() {
        samplePhotoDialog = new Dialog(this);
        samplePhotoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        samplePhotoDialog.setContentView(R.layout.photo_reference);
        samplePhotoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        samplePhotoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        samplePhotoDialog.getWindow().setGravity(Gravity.CENTER);
        samplePhotoDialog.setCancelable(false);
        TextView okey = samplePhotoDialog.findViewById(R.id.ok_reference);
        okey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing the flag here keeps it cleared even when the guide is opened by a caller
                // that has not written it.
                editor2.putBoolean("oneTime", false);
                editor2.apply();
                samplePhotoDialog.dismiss();
                if (samplePhotoDialog != null && samplePhotoDialog.isShowing()) {
                    samplePhotoDialog.dismiss();
                }
                openCameraAndGalleryDialog();

            }
        });
        samplePhotoDialog.show();
    }

    /**
     * Reuses the single noTryStyleDialog made in onCreate and replaces its content on each call,
     * so the listeners below bind to fresh views. The sheet sits at the bottom of the screen and
     * can be cancelled; cancelling it neither counts a use nor continues.
     */
    private void openRemoveTryStyleDialog(boolean isTryStyleClicked) {
        noTryStyleDialog.setContentView(R.layout.watch_ad);
        noTryStyleDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        noTryStyleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noTryStyleDialog.getWindow().setGravity(Gravity.BOTTOM);
        noTryStyleDialog.setCancelable(true);

        RelativeLayout relativeLay = noTryStyleDialog.findViewById(R.id.relative_lay);
        TextView loadingAd = noTryStyleDialog.findViewById(R.id.loading_ad);
        LinearLayout watchRewardedAd = noTryStyleDialog.findViewById(R.id.watch_reward_ad_lay);
        LinearLayout goPremium = noTryStyleDialog.findViewById(R.id.go_premium);
        TextView adText = noTryStyleDialog.findViewById(R.id.ad_text);

        noTryStyleDialog.show();

        int visiblity = View.GONE;
        // The rewarded-ad option and its caption show only when remote config enables them;
        // otherwise only the premium option remains.
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isShowRewardAdWaterMarkFlag()) {
            visiblity = View.VISIBLE;
        }
        watchRewardedAd.setVisibility(visiblity);
        adText.setVisibility(visiblity);

        watchRewardedAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the sheet's contents with the loading text while the ad is looked up.
                // INVISIBLE keeps the layout's size, so the sheet does not jump.
                loadingAd.setVisibility(View.VISIBLE);
                relativeLay.setVisibility(View.INVISIBLE);
                showRewardAd(isTryStyleClicked);
            }
        });
        // Going premium closes the sheet and, when the sheet came from the generate button, opens
        // the premium screen under request 404, whose RESULT_OK continues the style.
        goPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the dialog
                if (noTryStyleDialog != null && noTryStyleDialog.isShowing()) {
                    noTryStyleDialog.dismiss();
                }
                if (isTryStyleClicked) {
                    Intent premiumIntent = new Intent(TryStyle.this, PremiumScreen.class);
                    premiumIntent.putExtra("from", "TryStyle");
                    premiumIntent.putExtra("pro_from", "TryStyle");
                    startActivityForResult(premiumIntent, 404);
                }
            }
        });
    }

    /**
     * Uses the rewarded ad held statically by MainActivity. When MainActivity.mainActivity is
     * null, the call does nothing and the sheet keeps showing its loading text.
     */
    private void showRewardAd(boolean isApply) {
        if (MainActivity.mainActivity != null) {
            showRewardAdonApplyBgFilter(isApply, MainActivity.rewardedAdloaded, this);
        }
    }

    /**
     * The content callback is attached before the ad shows, so every dismissal clears the used ad
     * and a failed show continues the style. continueStyle runs after dismissal only for users who
     * earned the reward. If no ad is loaded, a reload is requested and the style continues without
     * an ad.
     */
    public void showRewardAdonApplyBgFilter(boolean isApply, RewardedAd rewardedAd, Activity activity) {
        if (rewardedAd != null) {
            if (noTryStyleDialog != null && noTryStyleDialog.isShowing()) {
                noTryStyleDialog.dismiss();
            }
            // A one-element array lets the anonymous callbacks set and read the flag, because Java
            // inner classes can only capture effectively final locals.
            final boolean[] earned = {false};
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    if (MainActivity.mainActivity != null) {
                        MainActivity.rewardedAdloaded = null;
                        MainActivity.mainActivity.loadAndStoreTheRewardAd();
                    }
                    if (isApply && earned[0]) {
                        continueStyle();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    if (isApply) {
                        continueStyle();
                    }
                }

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }
            });
            // The reward listener marks the reward, so the dismissal callback can tell a completed
            // view from an early close.
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    earned[0] = true;
                }
            });
        } else {
            if (MainActivity.mainActivity != null) {
                MainActivity.mainActivity.loadAndStoreTheRewardAd();
            }
            if (isApply) {
                // Reward ad not available, continue with applying the filter
                continueStyle();
            }
        }
    }

    /**
     * Reverses the slide animation used when this screen opens others.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Waits for MyAppApplication.universalAppOpen, checking it every 200 ms and calling itself
     * again while it is false, with no limit on retries. Once it is true, the flag is reset to
     * false, which consumes it, and the given uri goes to Crop under request 406 as GAL or CAM,
     * with the current frameType and faceChoice.
     */
    public void checkAppoenAdabdLoad(Uri uri, String person) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // new Handler() binds to the looper of the thread that creates it. It is made
                // inside runOnUiThread, so the delayed check runs on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MyAppApplication.universalAppOpen) {
                            MyAppApplication.universalAppOpen = false;
                            // With a null or unknown person, or a null uri, the flag is still
                            // consumed but no crop starts.
                            if (person != null) {
                                if (person.equals("GAL")) {
                                    if (uri == null) {
                                        return;
                                    }
                                    Intent cropIntent = new Intent(TryStyle.this, Crop.class);
                                    if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                                        cameraAndGallery.dismiss();
                                    }
                                    cropIntent.putExtra("DATA", uri.toString());
                                    cropIntent.putExtra("PERSON", "GAL");
                                    cropIntent.putExtra("frameType", frameType);
                                    cropIntent.putExtra("faceChoice", faceChoice);
                                    startActivityForResult(cropIntent, 406);
                                    TryStyle.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                } else if (person.equals("CAM")) {
                                    if (uri == null) {
                                        return;
                                    }
                                    Intent cropIntent = new Intent(TryStyle.this, Crop.class);
                                    if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                                        cameraAndGallery.dismiss();
                                    }
                                    cropIntent.putExtra("DATA", uri.toString());
                                    cropIntent.putExtra("PERSON", "CAM");
                                    cropIntent.putExtra("frameType", frameType);
                                    cropIntent.putExtra("faceChoice", faceChoice);
                                    startActivityForResult(cropIntent, 406);
                                    TryStyle.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                            }
                        } else {
                            checkAppoenAdabdLoad(uri, person);
                        }
                    }
                }, 200);
            }
        });
    }
}
