/*
 * Activity that lets the user choose a photo from a grid of device images, the system picker or
 * the camera, and forwards it to Crop. onCreate may show an interstitial, fills a folder spinner
 * from DCIM subfolder names, attaches the grid adapter and, once storage permission is held, lists
 * recent images from the Camera, Download and Pictures buckets. Choosing a folder re-queries the
 * grid for that folder alone. Picker results (code 101) and camera results (code 11) both start
 * Crop with DATA, PERSON and from extras; the camera file path is kept in PhotoData between launch
 * and result. A denied storage permission opens a non-cancelable dialog that sends the user to the
 * app settings, and the permission is rechecked when they return.
 */
package com.teldevan.styleme.ai.photos.smartedit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.activities.Crop;
import com.teldevan.styleme.ai.photos.activities.Splash;
import com.teldevan.styleme.ai.photos.data.PhotoData;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Gallery extends AppCompatActivity {

    /**
     * Permission request codes are matched in onRequestPermissionsResult; the activity request
     * codes 11, 101, 121 and 123 are a separate numbering used with startActivityForResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    public static final int REQUEST_STORAGE_PERMISSION = 2;

    private GalleryImageAdapter galleryImageAdapter ;
    private List<String> imageUris = new ArrayList<>();
    /**
     * Folder names, not full paths, from scanFolderNames; spinner positions index into this list
     * directly.
     */
    private List<String> folderPaths;
    private PhotoData photoData;
    private static final int SETTINGS_REQUEST_CODE = 123;
    /**
     * The from extra of the launching intent; it decides what onBackPressed does.
     */
    public String value;
    public CardView gallery, camera;
    public RecyclerView galleryRecyclerview;
    public ImageView backGallery;
    public Spinner spinner;
    public Dialog filePermissionDialog;
    private ArrayAdapter<String> adapter;
    private static final int STORAGE_PERMISSION_CREATIONS = 3;




    /**
     * createTempFile puts a generated number between the prefix and the .jpg suffix, so two
     * captures in the same second still get separate files. The file is created empty in the
     * public Pictures directory for the camera app to write into.
     */
    private File createImageFiles() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }
    /**
     * Checked and requested only below Android 13; from 13 on READ_MEDIA_IMAGES is used instead.
     */
    private String[] appPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Adds matches to imageUris without clearing it first; updateGallery is the path that clears.
     */
    private void fetchLatestImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String[] selectionArgs = {"Camera", "Download", "Pictures"}; // Filter by selected folders

        // Three placeholders for the three selectionArgs; the two counts have to match for the
        // query to run.
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " IN (?, ?, ?)";
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";

        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
        );

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String imagePath = cursor.getString(columnIndex);

                Uri fullUri = Uri.parse("file://" + imagePath);
                imageUris.add(fullUri.toString());
            }
            cursor.close();
        }
        // Update adapter
        galleryRecyclerview.getAdapter().notifyDataSetChanged();
    }
    private void openCamera() {

        try {
            File imageFile = createImageFiles();
            // FileProvider needs an authority matching a provider declared by the app, here the
            // package name plus .provider.
            Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile);
            Intent intentToTakeP = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentToTakeP.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intentToTakeP.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The plain file path is saved because the request-code-11 branch of onActivityResult
            // rebuilds the URI from photoData, not from the result intent.
            photoData.saveUriPath(Uri.fromFile(imageFile).getPath());
            // If no camera app resolves, nothing starts, though the empty file already exists and
            // its path is saved.
            if (intentToTakeP.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intentToTakeP, 11);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Lists only the direct subdirectories of the fixed DCIM path, in whatever order listFiles
     * returns them. A missing directory or a null listing gives an empty list and so an empty
     * spinner.
     */
    private List<String> scanFolderNames() {
        List<String> folderNames = new ArrayList<>();
        File baseDir = new File("/storage/emulated/0/DCIM"); // DCIM directory on the device

        if (baseDir.exists() && baseDir.isDirectory()) {
            File[] files = baseDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        folderNames.add(file.getName()); // Add folder names to the list
                    }
                }
            }
        }
        return folderNames;
    }
    /**
     * Three-column grid. The attached adapter receives imageUris, while the galleryImageAdapter
     * field holds a separate instance built with no arguments.
     */
    private void setGalleryAdapter() {
        galleryImageAdapter = new GalleryImageAdapter();
        galleryRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        galleryRecyclerview.setAdapter(new GalleryImageAdapter(Gallery.this,  Gallery.this , imageUris));
    }
    /**
     * Replaces the grid contents with one folder's images: it clears imageUris, queries the
     * MediaStore bucket whose display name equals selectedFolder, newest first, and attaches a new
     * adapter.
     */
    private void updateGallery(String selectedFolder) {
        imageUris.clear();

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String[] selectionArgs = {selectedFolder}; // Filter by the selected folder
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";

        // Query images from the selected folder
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
        );

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String imagePath = cursor.getString(columnIndex);

                // Prepare the image URI for the gallery
                Uri fullUri = Uri.parse("file://" + imagePath);
                imageUris.add(fullUri.toString());
            }
            cursor.close();
        }

        // Notify the adapter about data changes
        galleryImageAdapter = new GalleryImageAdapter();
        galleryRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        galleryRecyclerview.setAdapter(new GalleryImageAdapter(Gallery.this,  Gallery.this , imageUris));
        galleryImageAdapter.imageUris = imageUris;
        galleryImageAdapter.notifyDataSetChanged();
    }
    /**
     * Returns true only when access is already granted. Otherwise it requests it and returns
     * false, and the answer arrives in onRequestPermissionsResult under
     * REQUEST_STORAGE_PERMISSION.
     */
    public boolean checkAndRequestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_STORAGE_PERMISSION);
                return false;
            } else {
                return true;
            }
        } else {
            // Code for versions without READ_MEDIA_IMAGES
            boolean allPermissionsGranted = true;
            List<String> permissionsToRequest = new ArrayList<>();

            // Only missing permissions are requested. For example, with read granted and write
            // not, the request holds write alone and the method still returns false.
            for (String permission : appPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    permissionsToRequest.add(permission);
                }
            }

            if (allPermissionsGranted) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[0]), REQUEST_STORAGE_PERMISSION);
                return false;
            }
        }
    }
    /**
     * Builds a new dialog on each call and stores it in filePermissionDialog, which
     * onActivityResult dismisses once access is granted.
     */
    public void giveGalleryPermissionManually() {
        filePermissionDialog = new Dialog(Gallery.this);
        filePermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filePermissionDialog.setContentView(R.layout.permission_dialog);
        Objects.requireNonNull(filePermissionDialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own shape show.
        filePermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filePermissionDialog.getWindow().setGravity(Gravity.CENTER);
        // Not cancelable, so the dialog closes only when onActivityResult finds the permission
        // granted after the settings screen.
        filePermissionDialog.setCancelable(false);
        CardView closeCustom = filePermissionDialog.findViewById(R.id.fileGoToSetting);
        closeCustom.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package URI with this app's name opens its own details page in settings.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, SETTINGS_REQUEST_CODE);
        });
        filePermissionDialog.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is ignored here; the permission itself is read again, and the dialog is shown
        // anew while it is still missing.
        if (requestCode == SETTINGS_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    giveGalleryPermissionManually();
                } else {
                    if (filePermissionDialog != null) {
                        if (filePermissionDialog.isShowing()) {
                            filePermissionDialog.dismiss();
                        }
                    }
                    fetchLatestImages();
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    giveGalleryPermissionManually();
                } else {
                    if (filePermissionDialog != null) {
                        if (filePermissionDialog.isShowing()) {
                            filePermissionDialog.dismiss();
                        }
                    }
                    fetchLatestImages();
                }
            }
        }

        // Picker result: the returned URI is forwarded as a string under DATA with PERSON set to
        // GAL; a null intent or URI starts nothing.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                Intent intent = new Intent(Gallery.this, Crop.class);
                Uri image = data.getData();
                if (image != null) {
                    CommonMethods.INSTANCE.getClass();
                    intent.putExtra("DATA", image.toString());
                    intent.putExtra("PERSON", "GAL");
                    intent.putExtra("from","gallery");
                    startActivityForResult(intent, 121);
                }
            }
        }

        // Camera result: the image location comes from the path saved in openCamera rather than
        // from data, and is sent with PERSON set to CAM.
        if (resultCode == RESULT_OK && requestCode == 11) {
            Intent intent = new Intent(Gallery.this , Crop.class);
            Uri imageUriToSend = Uri.fromFile(new File(photoData.getUriPath()));
            if (imageUriToSend != null) {
                CommonMethods.INSTANCE.getClass();
                intent.putExtra("DATA",imageUriToSend.toString() );
                intent.putExtra("PERSON","CAM" );
                intent.putExtra("from","gallery");
                startActivityForResult(intent,121 );
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Only the value main finishes without setting a result; any other value, or none, sets
        // RESULT_OK with an empty intent.
        if (value!=null){
            if ("main".equals(value)) {
                finish();  // Finish the activity
            } else {
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
            }
        }else {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
        }

        // The transition is set before super.onBackPressed, which runs on every path.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        backGallery = findViewById(R.id.backGallery);

        camera = findViewById(R.id.camera);
        gallery = findViewById(R.id.gallery);
        spinner = findViewById(R.id.spinner);
        galleryRecyclerview = findViewById(R.id.galleryRecyclerview);
        photoData = new PhotoData(this);
        folderPaths = scanFolderNames();
        Intent intent = getIntent();
        value = intent.getStringExtra("from");
        // The interstitial shows only when every object in this chain is non-null, the user is not
        // premium and remote config enables it for this screen.
        if (CommonMethods.INSTANCE != null){
            if (!CommonMethods.INSTANCE.premium){
                if (RemoteConfigValues.getOurRemote() != null){
                    if (RemoteConfigValues.getOurRemote().isInAppGalleryInterstitial()){
                        if (Splash.splashInstance!=null){
                            if (Splash.onResultInterstitialLoad != null){
                                Splash.onResultInterstitialLoad.show(Gallery.this);
                            }
                        }
                    }
                }
            }
        }
        // getView and getDropDownView share one binder, so the closed spinner and its list look
        // alike; spinner_item_layout must contain a TextView with id android.R.id.text1.
        adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_layout, folderPaths) {
            private View bindItemView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.spinner_item_layout, parent, false);
                }
                TextView textView = convertView.findViewById(android.R.id.text1);
                Typeface customFont = Typeface.create("your_font_family", Typeface.NORMAL);
                textView.setTypeface(customFont);
                textView.setText(folderPaths.get(position));
                return convertView;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return bindItemView(position, convertView, parent);
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return bindItemView(position, convertView, parent);
            }
        };
        spinner.setAdapter(adapter);
        // Choosing a folder replaces the grid with that folder's images through updateGallery.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedFolder = folderPaths.get(position);
                updateGallery(selectedFolder);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The adapter has to be attached before fetchLatestImages notifies it. Without permission,
        // the first fetch comes later from onRequestPermissionsResult or from the return from
        // settings.
        setGalleryAdapter();
        if (checkAndRequestPermission()){
            fetchLatestImages();
        }

        // After a permission request the click does nothing more: a grant loads the grid through
        // onRequestPermissionsResult, and the picker opens only on the next tap.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(Gallery.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Gallery.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_STORAGE_PERMISSION);
                        return;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(Gallery.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Gallery.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                        return;
                    }
                }
                openGallery();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(Gallery.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // A grant for request code 1 opens the camera from onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(Gallery.this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                } else {
                    openCamera();
                }
            }
        });
        backGallery.setOnClickListener(v -> onBackPressed());
    }
    /**
     * For the camera only the first grant result is checked. For storage, read access decides
     * (write access is never granted from Android 10 on); without it the settings dialog opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
        if (requestCode == 1000) {
            if (grantResults.length > 0) {
                int cameraResult = grantResults[0];
            }
        }
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // The permission is read again rather than taken from grantResults, because below
            // Android 13 the array may hold write, read or both. An empty array, from an
            // interrupted request, leads to the settings dialog.
            if (grantResults.length > 0 && ContextCompat.checkSelfPermission(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted, fetch images
                fetchLatestImages();
            } else {
                // Permission denied, show the dialog to guide user to settings
                giveGalleryPermissionManually();
            }
        }
    }

    /**
     * Opens the system picker for any image type with request code 101; if no activity resolves,
     * or starting it throws ActivityNotFoundException, nothing happens.
     */
    public void openGallery() {
        Intent intentToTake = new Intent(Intent.ACTION_PICK);
        intentToTake.setType("image/*");
        intentToTake.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intentToTake.resolveActivity(getPackageManager()) != null) {
            try {
                startActivityForResult(intentToTake, 101);
            } catch (ActivityNotFoundException e) {
                // No app can handle the pick request; ignore
            }
        }
    }
}
