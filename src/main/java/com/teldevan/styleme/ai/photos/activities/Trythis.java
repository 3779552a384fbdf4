/*
 * Shows a chosen style image, caches its filter image as a static bitmap, and then walks the user
 * through picking a photo of their own, which it hands to Crop. A tap on tryThis shows a sample
 * dialog the first time (tracked by the "oneTime" preference) and the camera/gallery dialog after
 * that. Each choice in that dialog checks its runtime permission, asks for it if needed, and
 * reaches openCamera or openGallery either directly or through onRequestPermissionsResult.
 * onActivityResult then starts Crop with the extras "DATA" (a URI string) and "PERSON" ("CAM" or
 * "GAL"). The static fields and getters let other screens read the latest style URL and bitmap.
 */
package com.teldevan.styleme.ai.photos.activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;

import android.Manifest;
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
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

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
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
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
import java.util.Date;
import java.util.Objects;

import unnamed.StringHelper;

public class Trythis extends AppCompatActivity {

  public ImageView selectedImage;
  public CardView tryThis;
  public Dialog cameraAndGallery, samplePhotoDialog;

  /**
   * Set in onCreate to the newest instance, so a later instance replaces the earlier reference.
   */
  public static Trythis trythis;
  public Context context;
  public Bitmap galleryBitmap;
  public Bitmap cameraBitmap;
  public FirebaseAnalytics firebaseAnalytics;
  /**
   * Request codes passed to requestPermissions and matched in onRequestPermissionsResult: code 1
   * leads to openCamera and code 2 to openGallery.
   */
  private static final int REQUEST_CAMERA_PERMISSION = 1;
  private static final int REQUEST_STORAGE_PERMISSION = 2;
  private static final int STORAGE_PERMISSION_CREATIONS = 3;

  public Bundle trythisBundle = new Bundle();
  /**
   * Set to 1 by openCamera and to 2 by openGallery, so it records the last source launched.
   */
  public int finalFlag;
  /**
   * Holds the last two path segments of the filter URL, built in onCreate.
   */
  public String userSelectedImage;
  public ImageView back;
  public PhotoData photoData;
  /**
   * Filled asynchronously by the Glide target in onCreate, so it stays null (or keeps an older
   * bitmap) until that load finishes.
   */
  public static Bitmap userSelected;

  public SharedPreferences preferences2;
  public SharedPreferences.Editor editor2;
  public static boolean oneTime;
  /**
   * Both URLs are overwritten from the intent extras on every onCreate and read through the static
   * getters.
   */
  public static String imageUrl;
  public static String imageFilterUrl;

  public FrameLayout frameLayout;
  public static ActivityResultLauncher<String> mGetContent;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trythis);

    selectedImage = findViewById(R.id.imageselected);
    tryThis = findViewById(R.id.tryThisStyle);
    frameLayout = findViewById(R.id.banner_ad);
    back = findViewById(R.id.backTryThis);

    context = Trythis.this;
    trythis = this;

    firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    trythisBundle.putString("Screen", "Trythis");

    back.setOnClickListener(view -> onBackPressed());

    // The "oneTime" key is absent on first use, so the default of true makes the first tap show
    // the sample dialog.
    preferences2 = getSharedPreferences("example", MODE_PRIVATE);
    editor2 = preferences2.edit();
    oneTime = preferences2.getBoolean("oneTime", true);

    // The banner loads only when remote config exists, the global banner flag is false and the
    // try-this banner flag is true. Every other case hides it with INVISIBLE, which keeps its
    // layout space.
    if (RemoteConfigValues.getOurRemote() != null) {
      if (RemoteConfigValues.getOurRemote().isShowBannerAdFlag() ||
          !RemoteConfigValues.getOurRemote().isShowBannerAdTryThisFlag()) {
        frameLayout.setVisibility(View.INVISIBLE);
      } else {
        CommonMethods.INSTANCE.loadBannerAd(frameLayout, trythis);
      }
    } else {
      frameLayout.setVisibility(View.INVISIBLE);
    }

    photoData = new PhotoData(this);

    imageUrl = getIntent().getStringExtra("selected_image_url");
    imageFilterUrl = getIntent().getStringExtra("selected_image_url_Filter");

    Glide.with(context)
        .load(imageUrl)
        .into(selectedImage);


    if (imageFilterUrl != null) {
      String[] imageconcate = imageFilterUrl.split("/");
      String first = imageconcate[imageconcate.length - 2];
      String second = imageconcate[imageconcate.length - 1];
      userSelectedImage = first + "/" + second;
    }
    // When no filter URL was passed this stays null and selectedStylePath keeps whatever value it
    // already held.
    if (userSelectedImage != null) {
      CommonMethods.INSTANCE.selectedStylePath = userSelectedImage;
    }

    // Loads the filter image as a bitmap for getSelectedBitmap. onLoadCleared does nothing, so a
    // cleared load leaves the last bitmap in place.
    Glide.with(Trythis.this)
        .asBitmap()
        .load(imageFilterUrl)
        .into(new CustomTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            userSelected = resource;
          }

          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {
          }
        });

    // The gallery URI is sent to Crop with request code 101, the same code openGallery uses, so
    // Crop's result goes through the gallery branch of onActivityResult.
    mGetContent = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
      if (uri != null) {
        Intent intent = new Intent(Trythis.this, Crop.class);
        intent.putExtra("DATA", uri.toString());
        startActivityForResult(intent, 101);
      }
    });

    tryThis.setOnClickListener(view -> {
      // The preference is read again on every tap because the sample dialog also writes it. The
      // first tap stores false before showing the sample, so later taps go straight to the picker
      // dialog.
      oneTime = preferences2.getBoolean("oneTime", true);
      if (oneTime) {
        editor2.putBoolean("oneTime", false);
        editor2.apply();
        showPhotoPickSampleExample();
      } else {
        openCameraAndGalleryDialog();
      }
    });
  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * A new Dialog is built on each call and stored in cameraAndGallery. openCamera, openGallery and
   * the listeners below all dismiss the dialog through this field.
   */
  public void openCameraAndGalleryDialog() {
    cameraAndGallery = new Dialog(this);
    cameraAndGallery.requestWindowFeature(Window.FEATURE_NO_TITLE);
    cameraAndGallery.setContentView(R.layout.dialog_gallery);
    Objects.requireNonNull(cameraAndGallery.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    StringHelper.setWindowColor(Color.TRANSPARENT, cameraAndGallery.getWindow());
    Objects.requireNonNull(cameraAndGallery.getWindow()).setGravity(Gravity.CENTER);
    cameraAndGallery.setCancelable(true);

    LinearLayout dialog_camera = cameraAndGallery.findViewById(R.id.dialog_camera);
    LinearLayout dialog_gallery = cameraAndGallery.findViewById(R.id.dialog_gallery);
    ImageView cancel_dialog = cameraAndGallery.findViewById(R.id.cancel_dialog);
    FrameLayout frameLayout = cameraAndGallery.findViewById(R.id.native_ad_on_select_image);
    ImageView gal_adLoad = cameraAndGallery.findViewById(R.id.gal_adLoad);


    // The native ad is requested only when remote config exists and both native-ad flags are true.
    // Otherwise the container is set to GONE and takes no space.
    if (RemoteConfigValues.getOurRemote() != null) {
      if (RemoteConfigValues.getOurRemote().isShowNativeAdFlag() &&
          RemoteConfigValues.getOurRemote().isShowNativeAdOnGalDialogFlag()) {
        CommonMethods.INSTANCE.loadNativeAd(getApplicationContext(), frameLayout, gal_adLoad);
      } else {
        frameLayout.setVisibility(View.GONE);
      }
    } else {
      frameLayout.setVisibility(View.GONE);
    }
    dialog_gallery.setOnClickListener(v -> {

      if (CommonMethods.INSTANCE != null) {
        CommonMethods.logEvent(firebaseAnalytics, trythisBundle, "choosen_gallery", "choosen_gallery");
      }

      // Android 13 and above use READ_MEDIA_IMAGES, while older versions use
      // READ_EXTERNAL_STORAGE. Both ask with code 2, and the dialog stays open until a grant
      // reaches openGallery, which dismisses it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // 33
        if (ContextCompat.checkSelfPermission(Trythis.this, READ_MEDIA_IMAGES)
            != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(this,
              new String[]{READ_MEDIA_IMAGES},
              REQUEST_STORAGE_PERMISSION);
        } else {
          openGallery();

          if (cameraAndGallery != null) {
            if (cameraAndGallery.isShowing()) {
              cameraAndGallery.dismiss();
            }
          }
        }
      } else {

        if (ContextCompat.checkSelfPermission(Trythis.this, READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(this,
              new String[]{READ_EXTERNAL_STORAGE},
              REQUEST_STORAGE_PERMISSION);
        } else {
          openGallery();

          if (cameraAndGallery != null) {
            if (cameraAndGallery.isShowing()) {
              cameraAndGallery.dismiss();
            }
          }
        }
      }
    });

    // If the camera permission is missing, the dialog stays open while the system asks. A grant
    // then reaches openCamera through onRequestPermissionsResult, and openCamera dismisses the
    // dialog.
    dialog_camera.setOnClickListener(v -> {
      if (ContextCompat.checkSelfPermission(Trythis.this, Manifest.permission.CAMERA)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this,
            new String[]{Manifest.permission.CAMERA},
            REQUEST_CAMERA_PERMISSION);
      } else {
        openCamera();

        if (cameraAndGallery != null) {
          if (cameraAndGallery.isShowing()) {
            cameraAndGallery.dismiss();
          }
        }
      }
    });

    cancel_dialog.setOnClickListener(v -> {
      if (cameraAndGallery != null) {
        if (cameraAndGallery.isShowing()) {
          cameraAndGallery.dismiss();
        }
      }
    });


    cameraAndGallery.show();

  }

  /**
   * Only the first grant result is checked, because each request asks for a single permission. An
   * empty result array, as when the request is interrupted, counts as denied.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == REQUEST_CAMERA_PERMISSION) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        if (CommonMethods.INSTANCE != null) {
          CommonMethods.logEvent(firebaseAnalytics, trythisBundle, "camera_permission_granted", "camera_permission_granted");
        }
        openCamera();
      } else {
        if (CommonMethods.INSTANCE != null) {
          CommonMethods.logEvent(firebaseAnalytics, trythisBundle, "camera_permission_denied", "camera_permission_denied");
        }
        Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show();
      }
    }
    if (requestCode == REQUEST_STORAGE_PERMISSION) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        if (CommonMethods.INSTANCE != null) {
          CommonMethods.logEvent(firebaseAnalytics, trythisBundle, "storage_permission_granted", "storage_permission_granted");
        }

        openGallery();
      } else {
        if (CommonMethods.INSTANCE != null) {
          CommonMethods.logEvent(firebaseAnalytics, trythisBundle, "storage_permission_denied", "storage_permission_denied");
        }

        Toast.makeText(this, "Gallery permission denied", Toast.LENGTH_SHORT).show();
      }
    }
    if (requestCode == STORAGE_PERMISSION_CREATIONS) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

      } else {
        Toast.makeText(this, "Gallery permission denied", Toast.LENGTH_SHORT).show();
      }
    }
  }

  public void openGallery() {
    finalFlag = 2;
    // ACTION_PICK on MediaStore images returns the chosen content URI in data.getData() under
    // request code 101. If no app resolves the intent, nothing starts and the dialog stays as it
    // was.
    Intent i = new Intent(
        Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    i.setType("image/*");
    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    if (i.resolveActivity(getPackageManager()) != null) {
      try {
        if (cameraAndGallery != null) {
          if (cameraAndGallery.isShowing()) {
            cameraAndGallery.dismiss();
          }
        }
        startActivityForResult(i, 101);

      } catch (ActivityNotFoundException e) {
      }
    }
  }

  /**
   * Any IOException from creating the file is caught, and then no camera is launched.
   */
  private void openCamera() {
    finalFlag = 1;
    try {
      if (cameraAndGallery != null) {
        if (cameraAndGallery.isShowing()) {
          cameraAndGallery.dismiss();
        }
      }
      File photoFile = createImageFiles();
      // The authority is the package name plus ".provider", so it must match the FileProvider
      // declared for this app. The camera writes the full-size photo to this URI.
      Uri photoUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", photoFile);
      Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
      takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

      // The plain file path is stored before launching, and the request-code-11 branch of
      // onActivityResult reads it back with getUriPath to find the photo.
      photoData.saveUriPath(Uri.fromFile(photoFile).getPath());
      if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
        startActivityForResult(takePictureIntent, 11);
      }
    } catch (IOException ex) {
    }

  }

  private File createImageFiles() throws IOException {
    // Create an image file name
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String imageFileName = "JPEG_" + timeStamp + "_";
    // createTempFile adds random characters after the prefix, so two photos taken in the same
    // second still get distinct names in the app's own Pictures folder, which needs no storage
    // permission.
    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    return File.createTempFile(imageFileName, ".jpg", storageDir);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Camera result: the photo was written to the stored path rather than returned in data, so
    // data is not used here.
    if (resultCode == RESULT_OK && requestCode == 11) {
      Intent intent = new Intent(Trythis.this, Crop.class);
      String myPath = photoData.getUriPath();
      Bitmap bitmap = BitmapFactory.decodeFile(myPath);

      // An undecodable file is passed on unchanged.
      if (bitmap != null) {
        try {
          // The rotated pixels are written back to the same path as JPEG at quality 100.
          // Bitmap.compress writes no EXIF orientation tag, so later readers do not rotate the
          // image a second time.
          bitmap = rotateImageIfRequired(bitmap, myPath);
          FileOutputStream fos = new FileOutputStream(myPath);
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      File intentPath = new File(myPath);
      Uri my_uri_image = Uri.fromFile(intentPath);
      cameraBitmap = null;
      if (my_uri_image != null) {
        intent.putExtra("DATA", my_uri_image.toString());
        intent.putExtra("PERSON", "CAM");
        startActivity(intent);
        // Both branches finish this activity after starting Crop, so going back from Crop skips
        // this screen.
        finish();
      }
    }
    // Handles both the gallery pick and the Crop result started from mGetContent, since both use
    // code 101. A null URI leaves this screen open.
    if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
      Intent intent = new Intent(Trythis.this, Crop.class);
      Uri my_uri_image = data.getData();
      galleryBitmap = null;
      if (my_uri_image != null) {
        intent.putExtra("DATA", my_uri_image.toString());
        intent.putExtra("PERSON", "GAL");
        startActivity(intent);
        finish();
      }
    }

  }

  /**
   * Maps the EXIF orientation to clockwise degrees; for example, ORIENTATION_ROTATE_90 gives 90.
   * Normal, undefined, flipped and transposed orientations return the bitmap unchanged.
   */
  private Bitmap rotateImageIfRequired(Bitmap bitmap, String imagePath) {
    int orientation = getExifOrientation(imagePath);
    int rotationAngle = 0;

    switch (orientation) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        rotationAngle = 90;
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        rotationAngle = 180;
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        rotationAngle = 270;
        break;
      default:
        return bitmap;
    }


    return rotateImage(bitmap, rotationAngle);
  }

  /**
   * If the file cannot be opened, the result is ORIENTATION_UNDEFINED, which makes
   * rotateImageIfRequired skip rotation.
   */
  private int getExifOrientation(String imagePath) {
    ExifInterface exifInterface = null;
    try {
      exifInterface = new ExifInterface(imagePath);
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (exifInterface != null) {
      return exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    }

    return ExifInterface.ORIENTATION_UNDEFINED;
  }

  private Bitmap rotateImage(Bitmap bitmap, int degrees) {
    Matrix matrix = new Matrix();
    matrix.postRotate(degrees);

    // Filtering is enabled for smoother output. A 90 or 270 degree turn swaps the sides, so a
    // 4000x3000 bitmap becomes 3000x4000.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  /**
   * Each check re-posts itself after 200 ms on a Handler tied to the calling thread's looper, so
   * it must be called from a looper thread such as the main thread.
   */
  public void checkAppoenAdabdLoad(Uri uri, String person) {
    // Polls until the app-open ad has finished, then forwards the picked image to Crop
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (MyAppApplication.universalAppOpen) {
          // The flag is reset to false at once, so one finished ad is consumed by only one pending
          // navigation.
          MyAppApplication.universalAppOpen = false;
          // A null person, a value other than "GAL" or "CAM", or a null URI ends the polling
          // without navigating.
          if (person != null) {
            if (person.equals("GAL")) {
              if (uri == null) {
                return;
              }
              Intent intent = new Intent(Trythis.this, Crop.class);
              if (cameraAndGallery != null) {
                if (cameraAndGallery.isShowing()) {
                  cameraAndGallery.dismiss();
                }
              }
              intent.putExtra("DATA", uri.toString());
              intent.putExtra("PERSON", "GAL");

              startActivity(intent);
              finish();
            } else {
              if (person.equals("CAM")) {
                if (uri == null) {
                  return;
                }
                Intent intent = new Intent(Trythis.this, Crop.class);
                if (cameraAndGallery != null) {
                  if (cameraAndGallery.isShowing()) {
                    cameraAndGallery.dismiss();
                  }
                }
                intent.putExtra("DATA", uri.toString());
                intent.putExtra("PERSON", "CAM");

                startActivity(intent);
                finish();
              }
            }
          }
        } else {
          checkAppoenAdabdLoad(uri, person);
        }
      }
    }, 200);
  }

  /**
   * The dialog is not cancelable, so the backphotoex button is its only exit, and that button
   * always opens the camera/gallery dialog next.
   */
  public void showPhotoPickSampleExample() {
    samplePhotoDialog = new Dialog(Trythis.this);
    samplePhotoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    samplePhotoDialog.setContentView(R.layout.activity_photo_example);
    Objects.requireNonNull(samplePhotoDialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    StringHelper.setWindowColor(Color.TRANSPARENT, samplePhotoDialog.getWindow());
    Objects.requireNonNull(samplePhotoDialog.getWindow()).setGravity(Gravity.BOTTOM);
    samplePhotoDialog.setCancelable(false);

    ImageView backPhotoex = samplePhotoDialog.findViewById(R.id.backphotoex);

    backPhotoex.setOnClickListener(view -> {
      // Writes false again, in case the dialog was shown other than through the tryThis tap, which
      // already stores it.
      editor2.putBoolean("oneTime", false);
      editor2.apply();
      samplePhotoDialog.dismiss();

      if (samplePhotoDialog != null) {
        if (samplePhotoDialog.isShowing()) {
          samplePhotoDialog.dismiss();
        }
      }
      openCameraAndGalleryDialog();
    });
    samplePhotoDialog.show();

  }

  /**
   * Returns whatever the latest Glide load stored, which may be null.
   */
  public static Bitmap getSelectedBitmap() {
    return userSelected;
  }

  /**
   * Returns the "selected_image_url" extra from the most recent onCreate.
   */
  public static String getImageUrl() {
    return imageUrl;
  }

  /**
   * The dialog is not cancelable, so only the close button dismisses it.
   */
  public void dailyLimitdialog() {
    Dialog dailyDialog = new Dialog(Trythis.this);
    if (dailyDialog.isShowing()) {
      dailyDialog.dismiss();
    }
    dailyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dailyDialog.setContentView(R.layout.daily_limit_dialog);
    dailyDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    dailyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dailyDialog.getWindow().setGravity(Gravity.CENTER);

    dailyDialog.setCancelable(false);
    ImageView close = dailyDialog.findViewById(R.id.close_this);
    CardView pro = dailyDialog.findViewById(R.id.goPro);
    dailyDialog.show();
    close.setOnClickListener(view -> {
      if (dailyDialog.isShowing()) {
        dailyDialog.dismiss();
      }
    });
    pro.setOnClickListener(v -> {
      // Starts PremiumScreen with "from" and "pro_from" set to "MainScreen". The daily-limit
      // dialog stays open underneath.
      Intent intent1 = new Intent(Trythis.this, PremiumScreen.class);
      intent1.putExtra("from", "MainScreen");
      intent1.putExtra("pro_from", "MainScreen");
      startActivity(intent1);
    });
  }

  @Override
  public void attachBaseContext(Context newBase) {
    // The context returned by LocaleHelper.applySavedLanguage becomes this activity's base
    // context, so every resource lookup goes through it. The swap has to happen here because
    // attachBaseContext runs before onCreate.
    super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
  }
}
