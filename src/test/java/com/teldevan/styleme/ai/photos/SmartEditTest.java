/*
 * Robolectric tests walk smart edit from MainActivity's card through Gallery, Crop, SmartEdit,
 * ProcessingSE and ResultSE to Save, send the painted mask and a prompt to the smart-edit URL
 * served by the image server started for the class, and check the returned bitmap pixel by pixel
 * against the mask. Screens share state through CommonMethods.INSTANCE (original and drawn image
 * paths, the result bitmap, the push token, a delay flag) and through RemoteConfigValues; the
 * failure test changes both and restores them in a finally block so later tests see the originals.
 * Helpers build gradient photos, paint horizontal strokes with synthetic touch events, open
 * SmartEdit with a photo already loaded, and poll for dialogs while uploads run on real threads.
 * MediaProvider is an in-memory provider registered at MediaStore's authority so Gallery can find
 * the inserted photo.
 */
package com.teldevan.styleme.ai.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.teldevan.styleme.ai.photos.activities.Crop;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.Save;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.smartedit.Gallery;
import com.teldevan.styleme.ai.photos.smartedit.ImageUploader;
import com.teldevan.styleme.ai.photos.smartedit.ProcessingSE;
import com.teldevan.styleme.ai.photos.smartedit.ResultSE;
import com.teldevan.styleme.ai.photos.smartedit.SmartEdit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Smart edit: MainActivity's smart-edit card, Gallery, Crop, SmartEdit, ProcessingSE,
 * ResultSE, Save, against the image-server stand-in; then the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartEditTest {
    /**
     * Starts the shared image server once before any test in the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startImageServer();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    public void maskedAreaOfPickedPhotoComesBackEditedAndIsSaved() throws Exception {
        // Reaches MainActivity through a later launch so the remote config, which holds the
        // smart-edit URL, is loaded.
        AppRun run = toMain("smart-edit");
        // The device's gallery holds one photo, in its Pictures folder.
        File photo = photo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "portrait.jpg"), 540, 960);
        // Registers MediaProvider at MediaStore's authority, so the resolver's insert below and
        // Gallery's query both reach the in-memory rows.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        // The bucket name matters because MediaProvider returns only rows whose bucket is among
        // the query's selection arguments.
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Pictures");
        run.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Granting the permission up front lets Gallery list photos without a permission dialog.
        shadowOf(run.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        ((MainActivity) run.current).vidView.performClick();
        Gallery gallery = run.runUntil(Gallery.class, 5_000);
        assertEquals(1, gallery.galleryRecyclerview.getAdapter().getItemCount());
        gallery.galleryRecyclerview.getChildAt(0).findViewById(R.id.imageViews).performClick();
        Crop crop = run.runUntil(Crop.class, 5_000);
        crop.crop.performClick();
        SmartEdit edit = run.runUntil(SmartEdit.class, 10_000);
        edit.gotIt.performClick();
        while (edit.drawingLayer.sourceBitmap == null) run.step(50);

        edit.brushSize.setProgress(40);
        stroke(edit.drawingLayer, 40, 260, 120);
        edit.enterText.setText("make it blue");
        run.save();
        edit.upload_text.performClick();
        // The wait is long because the upload and processing run in real time against the local
        // server.
        ResultSE result = run.runUntil(ResultSE.class, 120_000);

        // Where the mask is painted the photo comes back blue; everywhere else it is unchanged.
        Bitmap sent = BitmapFactory.decodeFile(CommonMethods.INSTANCE.originalImagePath);
        Bitmap mask = BitmapFactory.decodeFile(CommonMethods.INSTANCE.drawnImagePath);
        Bitmap edited = CommonMethods.INSTANCE.bitmap;
        // Equal widths mean the photo, the mask and the result share pixel coordinates, so one (x,
        // y) indexes all three.
        assertEquals(sent.getWidth(), edited.getWidth());
        int painted = 0;
        // Every fourth pixel in each direction is sampled to keep the loop short.
        for (int y = 0; y < sent.getHeight(); y += 4) {
            for (int x = 0; x < sent.getWidth(); x += 4) {
                int before = sent.getPixel(x, y), after = edited.getPixel(x, y);
                // Pixels whose mask alpha is 128 or more count as painted and must come back
                // clearly blue; pixels with alpha 1 to 127 (soft stroke edges) are not checked.
                if (Color.alpha(mask.getPixel(x, y)) >= 128) {
                    painted++;
                    assertTrue("blue at " + x + "," + y, Color.blue(after) > Color.red(after) + 40 && Color.blue(after) > Color.green(after));
                } else if (Color.alpha(mask.getPixel(x, y)) == 0) {
                    // Fully unpainted pixels may differ by up to 8 per channel, allowing for image
                    // re-encoding.
                    assertTrue("unchanged at " + x + "," + y, near(before, after));
                }
            }
        }
        // More than 100 painted samples ensures the blue check actually ran over a real stroke.
        assertTrue(painted > 100);

        // While a file holds the save folder's name the photo can't be written: the screen says so.
        File folder = new File(ResultSE.pathtoSave());
        // A plain file at the save folder's path blocks creating the folder, which makes the save
        // fail.
        assertTrue(folder.createNewFile());
        result.saveimage.performClick();
        // Polls up to 200 times at 50 ms, about 10 s, until either a toast or a started activity
        // appears.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0 && shadowOf(run.app).peekNextStartedActivity() == null; i++) run.step(50);
        assertEquals("Couldn't save photo, error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(run.app).getNextStartedActivity());
        // Removing the blocking file lets the second save succeed.
        assertTrue(folder.delete());

        result.saveimage.performClick();
        Save save = run.runUntil(Save.class, 10_000);
        File saved = new File(save.getIntent().getStringExtra("SAVED_IMG"));
        // The saved file must be a PNG directly inside a folder named "mweditor".
        assertTrue(saved.getPath().endsWith(".png") && saved.getParentFile().getName().equals("mweditor"));
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
    }

    @Test
    public void maskHoldsFinishedStrokesOnlyEachAtItsOwnWidth() throws Exception {
        AppRun run = new AppRun("smart-edit-mask");
        SmartEdit edit = openSmartEdit(run);
        // Brush 30 for the first stroke and 10 for the second, to show that each stroke keeps the
        // width it was drawn with.
        edit.brushSize.setProgress(30);
        stroke(edit.drawingLayer, 20, 200, 60);
        edit.brushSize.setProgress(10);
        stroke(edit.drawingLayer, 20, 200, 200);
        // A stroke still under the finger is not part of the mask.
        long t = SystemClock.uptimeMillis();
        // DOWN and MOVE with no UP leave this stroke unfinished.
        edit.drawingLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 130, 0));
        edit.drawingLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 130, 0));
        // While the finger is down the zoom preview is shown.
        assertEquals(View.VISIBLE, edit.zoomPreview.getVisibility());

        Bitmap mask = edit.drawingLayer.getDrawingBitmap();
        // The mask is 720 wide, matching the 720x1280 photo openSmartEdit loads.
        assertEquals(720, mask.getWidth());
        assertEquals(Color.WHITE, mask.getPixel(100, 60));
        // 12 px from the wide stroke's line is still painted, so changing the brush to 10
        // afterwards did not narrow the finished stroke.
        assertEquals(Color.WHITE, mask.getPixel(100, 60 + 12));
        assertEquals(Color.WHITE, mask.getPixel(100, 200 + 3));
        // The narrow stroke covers 3 px from its line but not 12 px.
        assertEquals(0, Color.alpha(mask.getPixel(100, 200 + 12)));
        // The unfinished stroke at y 130 is absent from the mask.
        assertEquals(0, Color.alpha(mask.getPixel(100, 130)));
        assertEquals(0, Color.alpha(mask.getPixel(400, 60)));
    }

    @Test
    public void undoAndRedoFollowTheStrokesAndUploadNeedsPaintAndPrompt() throws Exception {
        AppRun run = new AppRun("smart-edit-undo");
        SmartEdit edit = openSmartEdit(run);
        stroke(edit.drawingLayer, 20, 200, 60);
        stroke(edit.drawingLayer, 20, 200, 120);
        edit.undo.performClick();
        // Undo removes the last stroke (y 120) and redo brings it back.
        assertEquals(0, Color.alpha(edit.drawingLayer.getDrawingBitmap().getPixel(100, 120)));
        edit.redo.performClick();
        assertEquals(Color.WHITE, edit.drawingLayer.getDrawingBitmap().getPixel(100, 120));
        // A new stroke drops what could be redone.
        edit.undo.performClick();
        // A new stroke after an undo clears the redo history, so the redo that follows must not
        // restore the y 120 stroke.
        stroke(edit.drawingLayer, 20, 200, 180);
        edit.redo.performClick();
        Bitmap mask = edit.drawingLayer.getDrawingBitmap();
        assertEquals(0, Color.alpha(mask.getPixel(100, 120)));
        assertEquals(Color.WHITE, mask.getPixel(100, 180));
        assertEquals(Color.WHITE, mask.getPixel(100, 60));

        edit.upload_text.performClick();
        // With paint but no prompt, upload asks for a prompt and starts nothing.
        assertEquals("Type what to do with the painted area", ShadowToast.getTextOfLatestToast());
        edit.undo.performClick();
        // Two undos remove the y 180 and y 60 strokes, leaving an empty mask, so the upload now
        // fails on missing paint instead.
        edit.undo.performClick();
        edit.enterText.setText("make it red");
        edit.upload_text.performClick();
        assertEquals("Paint over the area to change", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(run.app).getNextStartedActivity());
    }

    @Test
    public void noServerAndDelayDialogsCloseProcessing() throws Exception {
        AppRun run = toMain("smart-edit-failures");
        // The original URL and both tokens are saved first so the finally block can restore the
        // shared static state.
        String serverUrl = RemoteConfigValues.getOurRemote().getSmartEditMainUrl();
        String fcmToken = RemoteConfigValues.getOurRemote().getDefaultfcmToken(), deviceToken = CommonMethods.INSTANCE.fcmToken;
        try {
            // Nothing listens on port 1.
            RemoteConfigValues.getOurRemote().setSmartEditMainUrl("http://127.0.0.1:1/smartedit?prompt=");
            ProcessingSE processing = upload(run);
            // Each failure ends in a warning dialog whose cancel view closes ProcessingSE.
            dialogWith(run, R.id.cancel_warning_dialog).findViewById(R.id.cancel_warning_dialog).performClick();
            assertTrue(processing.isFinishing());

            // A first run (no URL kept from an earlier upload) whose remote config has no URL yet.
            RemoteConfigValues.getOurRemote().setSmartEditMainUrl(null);
            // ImageUploader.mainUrl is static and keeps the URL from an earlier upload, so it is
            // cleared to reach the no-URL case.
            ImageUploader.mainUrl = null;
            processing = upload(run);
            dialogWith(run, R.id.cancel_warning_dialog).findViewById(R.id.cancel_warning_dialog).performClick();
            assertTrue(processing.isFinishing());
            // The URL is restored before the token case so that only the token is missing.
            RemoteConfigValues.getOurRemote().setSmartEditMainUrl(serverUrl);

            // No push token on the device and no default one in remote config.
            CommonMethods.INSTANCE.fcmToken = null;
            RemoteConfigValues.getOurRemote().setDefaultfcmToken(null);
            processing = upload(run);
            dialogWith(run, R.id.cancel_warning_dialog).findViewById(R.id.cancel_warning_dialog).performClick();
            assertTrue(processing.isFinishing());
            RemoteConfigValues.getOurRemote().setDefaultfcmToken(fcmToken);
            CommonMethods.INSTANCE.fcmToken = deviceToken;

            // When the result is delayed, the wait dialog's notify card leaves processing.
            CommonMethods.INSTANCE.processDelayed = true;
            processing = upload(run);
            dialogWith(run, R.id.notify_card).findViewById(R.id.notify_card).performClick();
            assertTrue(processing.isFinishing());
        } finally {
            RemoteConfigValues.getOurRemote().setSmartEditMainUrl(serverUrl);
            RemoteConfigValues.getOurRemote().setDefaultfcmToken(fcmToken);
            CommonMethods.INSTANCE.fcmToken = deviceToken;
            CommonMethods.INSTANCE.processDelayed = false;
        }
    }

    @Test
    public void deniedPhotoAccessAsksForSettingsAndBackOnResultAsksBeforeLeaving() throws Exception {
        AppRun run = new AppRun("smart-edit-permission");
        // The "from" extra is set to "main", as when Gallery is opened from MainActivity; Gallery
        // requests the permission as soon as it starts.
        Gallery gallery = (Gallery) run.start(new Intent(run.app, Gallery.class).putExtra("from", "main"));
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered by hand with Gallery's own request code, since Robolectric does
        // not answer the request itself.
        gallery.onRequestPermissionsResult(Gallery.REQUEST_STORAGE_PERMISSION, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        run.save();
        assertTrue(gallery.filePermissionDialog.isShowing());
        gallery.filePermissionDialog.findViewById(R.id.fileGoToSetting).performClick();
        // The settings button starts the app-details settings page for a result.
        Intent settings = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(run.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The permission is granted before the result arrives, and the dialog closes even though
        // the result code is RESULT_CANCELED.
        shadowOf(gallery).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(gallery.filePermissionDialog.isShowing());

        // The result screen's back asks first: No stays, Yes leaves.
        CommonMethods.INSTANCE.bitmap = BitmapFactory.decodeFile(photo(new File(run.app.getCacheDir(), "result.jpg"), 540, 960).getPath());
        ResultSE result = (ResultSE) run.start(new Intent(run.app, ResultSE.class));
        result.backresultSe.performClick();
        run.save();
        result.goBack.findViewById(R.id.noBtn).performClick();
        // No closes the dialog and keeps the screen open.
        assertFalse(result.goBack.isShowing() || result.isFinishing());
        // The system back goes through the same confirmation as the on-screen back button, and Yes
        // finishes the screen.
        result.onBackPressed();
        result.goBack.findViewById(R.id.yesBtn).performClick();
        assertTrue(result.isFinishing());
    }

    /** SmartEdit as Crop opens it, with a photo of the device loaded into the canvas. */
    static SmartEdit openSmartEdit(AppRun run) throws Exception {
        // Sets the original image path as Crop would, so SmartEdit can be started directly without
        // Gallery and Crop.
        CommonMethods.INSTANCE.originalImagePath = photo(new File(run.app.getCacheDir(), "crop.jpg"), 720, 1280).getPath();
        SmartEdit edit = (SmartEdit) run.start(new Intent(run.app, SmartEdit.class));
        while (edit.drawingLayer.sourceBitmap == null) run.step(50);
        return edit;
    }

    /** Paints a stroke, types a prompt and uploads: ProcessingSE starts the upload. */
    static ProcessingSE upload(AppRun run) throws Exception {
        SmartEdit edit = openSmartEdit(run);
        stroke(edit.drawingLayer, 20, 200, 60);
        edit.enterText.setText("make it green");
        edit.upload_text.performClick();
        // Only 2 s is needed here because ProcessingSE is started as soon as upload is pressed,
        // before any server reply.
        return run.runUntil(ProcessingSE.class, 2_000);
    }

    /** Waits for a dialog holding the view with this id (the upload takes real time, up to a minute). */
    static Dialog dialogWith(AppRun run, int id) throws Exception {
        // The deadline uses wall-clock time, not the scheduler, because the upload runs on real
        // threads; each pass also advances the looper by 100 ms.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
            run.step(100);
        }
        // The failure message names the missing view by its resource entry name.
        throw new AssertionError("no dialog with " + run.app.getResources().getResourceEntryName(id));
    }

    /** A later launch (past Language) up to MainActivity, which loads the remote config. */
    static AppRun toMain(String name) throws Exception {
        AppRun run = new AppRun(name);
        // Marking the launch as not the first one skips the first-run path through Language.
        run.app.getSharedPreferences("launching", 0).edit().putBoolean("isFirstTime", false).commit();
        run.launch();
        run.runUntil(MainActivity.class, 30_000);
        return run;
    }

    /** A 9:16 photo of varied colours (a flat colour holds no face for Crop's face check). */
    static File photo(File file, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Red runs from 120 across to 254 and green from 80 down to 254 (for w 540: 120 +
                // 539 * 135 / 540 = 254 at the last column), with blue fixed at 60.
                bitmap.setPixel(x, y, Color.rgb(120 + x * 135 / w, 80 + y * 175 / h, 60));
            }
        }
        // Creates the parent folder, such as Pictures, which may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** A finger's horizontal stroke from (x1, y) to (x2, y). */
    static void stroke(View view, float x1, float x2, float y) {
        // Every event shares one timestamp; only the coordinates change.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        // MOVE events go every 20 px up to but not including x2, and UP lands exactly at x2; from
        // 20 to 200 that is nine moves (20 to 180) and then the UP.
        for (float x = x1; x < x2; x += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y, 0));
    }

    /** The device's media store: images inserted through the ContentResolver, listed by bucket. */
    public static class MediaProvider extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is set before the row is added, so rows are numbered 1, 2, 3 and the returned
            // Uri carries the same number.
            values.put(MediaStore.Images.Media._ID, rows.size() + 1);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the requested projection columns are copied; the selection string and sort
            // order are ignored, and null selection arguments return every row.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                if (selectionArgs == null || Arrays.asList(selectionArgs).contains(row.getAsString(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))) {
                    MatrixCursor.RowBuilder values = cursor.newRow();
                    for (String column : projection) values.add(row.get(column));
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Every row is reported as JPEG, whatever the Uri.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /**
     * True when every RGB channel differs by at most 8; alpha is not compared.
     */
    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) <= 8 && Math.abs(Color.green(a) - Color.green(b)) <= 8
                && Math.abs(Color.blue(a) - Color.blue(b)) <= 8;
    }
}
