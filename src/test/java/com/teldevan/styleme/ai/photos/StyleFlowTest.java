/*
 * Drives the styling screens in Robolectric with real drawing: launched brings each test to
 * MainActivity with gallery and camera handlers registered, then the tests click views, hand
 * activity results back by hand and step the AppRun through TryStyle, Crop, SelectedImage,
 * Processing, Result and Save. The CommonMethods singleton carries paths and bitmaps between
 * screens, and the tests read or set it to check each hand-off. Static switches on the face
 * detector, the remote config and ApiHandler are changed inside try blocks and restored in
 * finally.
 */
package com.teldevan.styleme.ai.photos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.*;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.styleme.ai.photos.activities.*;
import com.teldevan.styleme.ai.photos.data.*;
import com.teldevan.styleme.ai.photos.methods.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.util.*;

/**
 * Styling a photo: a face photo goes from a style tap on MainActivity through Crop and Processing to
 * the image server's result in Result, which is zoomed, saved, shown in Save and shared; then the
 * rules those rest on. Dialogs are saved as PNGs beside the screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleFlowTest {
    /**
     * The app's CommonMethods singleton: the screens hand the chosen style path, the face and crop
     * paths and the result bitmap to one another through its fields, and the tests read and
     * sometimes set them directly.
     */
    static final CommonMethods cm = CommonMethods.INSTANCE;

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startImageServer();
    }

    @Test
    public void faceFromAStyleTapComesBackStyledInResult() throws Exception {
        AppRun run = launched("style-result");
        Result result = faceToResult(run, face(0));
        // The stand-in applies the sepia the tapped style's path names to the uploaded face.
        Bitmap face = BitmapFactory.decodeFile(cm.croppedImagePath), styled = cm.resultBitmap;
        assertEquals(face.getWidth(), styled.getWidth());
        // Samples four points, two of them at x or y 470, so the cropped face must be at least 471
        // pixels on each side or getPixel throws; the styled result must have the same width.
        for (int[] p : new int[][]{{40, 40}, {256, 256}, {470, 100}, {100, 470}}) {
            int f = face.getPixel(p[0], p[1]), s = styled.getPixel(p[0], p[1]);
            int r = Color.red(f), g = Color.green(f), b = Color.blue(f);
            // Expected red is 0.393r + 0.769g + 0.189b capped at 255, within 12: a pixel (200,
            // 100, 50) gives 78.6 + 76.9 + 9.45, so 164. Blue below uses 0.272, 0.534 and 0.131,
            // giving 114 for the same pixel; green is not checked.
            assertEquals(Math.min(255, (int) (0.393 * r + 0.769 * g + 0.189 * b)), Color.red(s), 12);
            assertEquals(Math.min(255, (int) (0.272 * r + 0.534 * g + 0.131 * b)), Color.blue(s), 12);
        }
        assertNotNull(result.touch_outputImage.getDrawable());
        result.edit_img_card.performClick();
        assertEquals(EditActivity.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultIsZoomedSavedShownInSaveAndShared() throws Exception {
        AppRun run = launched("result-save");
        Result result = faceToResult(run, face(0));
        pinch(result.touch_outputImage);
        assertTrue(result.touch_outputImage.getScaleX() > 1.2f);
        // Back on Result opens a dialog; its noBtn closes it and leaves Result running.
        result.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.noBtn).performClick();
        assertFalse(sheet.isShowing() || result.isFinishing());

        // With a file where the save folder belongs, nothing can be written: Result stays and says so.
        File folder = new File(Result.pathtoSave());
        // createNewFile returns true only if nothing was at that path, so this also proves the
        // save folder did not exist yet.
        assertTrue(folder.createNewFile());
        result.save_result.performClick();
        run.step(2000);
        assertEquals("Couldn't save photo, error", ShadowToast.getTextOfLatestToast());
        assertFalse(result.isFinishing());
        assertTrue(folder.delete());
        result.save_result.performClick();
        Save save = run.runUntil(Save.class, 10_000);
        File png = new File(save.savePath);
        assertTrue(png.getParent().endsWith("Pictures/mweditor") && png.getName().endsWith(".png"));
        assertNotNull(save.imageSaved.getDrawable());
        save.preview.performClick();
        assertEquals(View.VISIBLE, save.fullScreenLayout.getVisibility());
        save.onBackPressed();

        save.share.performClick();
        // Share sends a chooser wrapping an intent whose EXTRA_STREAM is a FileProvider URI under
        // the package name plus .provider; reading it back through the content resolver must
        // decode to a bitmap.
        Intent chooser = shadowOf(run.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(run.app.getPackageName() + ".provider", shared.getAuthority());
        try (InputStream in = run.app.getContentResolver().openInputStream(shared)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
        save.whatsapp.performClick();
        Intent whatsapp = shadowOf(run.app).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(shared, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        save.back.performClick();
        run.runUntil(MainActivity.class, 5_000);

        // The rating dialog comes on the visit the remote count names (2): the second save.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.rate_here));
        // Starting Save directly with a saved path and resultfrom SplashTo counts as the second
        // visit; saveDialog steps the app so the dialog can show before it is checked.
        run.start(new Intent(run.app, Save.class).putExtra("SAVED_IMG", png.getPath()).putExtra("resultfrom", "SplashTo"));
        saveDialog(run, ShadowDialog.getLatestDialog());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rate_here));
    }

    @Test
    public void faceCountComesFromTheStyleName() throws Exception {
        AppRun run = launched("face-count");
        String[] cases = {"cool/american_formal_dual_3.png 2", "s/three_123.png 3", "s/three_234.png 3", "s/three_13.png 2",
                "s/three_3.png 1", "s/four_1234.png 4", "s/four_134.png 3", "s/four_2.png 1", "s/two_dual.png 1", "sepia/a_1.png 1"};
        // Each case is a style path and the number of face slots it should open: for
        // s/four_134.png 3, cards one to three are visible and card four is hidden.
        for (String c : cases) {
            String style = c.split(" ")[0];
            int count = Integer.parseInt(c.split(" ")[1]);
            TryStyle tryStyle = openStyle(run, style);
            assertEquals(style, count, tryStyle.faceSwapFacesCount);
            View[] cards = {tryStyle.cardViewone, tryStyle.cardViewTwo, tryStyle.cardViewThree, tryStyle.cardViewFour};
            for (int i = 0; i < 4; i++) {
                assertEquals(style + " card " + (i + 1), i < count, cards[i].getVisibility() == View.VISIBLE);
            }
            // TryStyle was given the whole URL by openStyle, yet the stored path must equal just
            // the part after /images/.
            assertEquals(style, cm.selectedStylePath);
        }
    }

    @Test
    public void aFlatImageHoldsNoFaceAndSeveralFacesAreRefused() throws Exception {
        AppRun run = launched("face-check");
        TryStyle tryStyle = openStyle(run, "sepia/american_traditional_1.png");
        Bitmap flat = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        flat.eraseColor(Color.rgb(90, 140, 200));
        // facesPerImage is a static int on the FaceDetector class in use that sets how many faces
        // each detection reports; finally sets it back to 1, the count the face photo is meant to
        // give.
        Field faces = Class.forName("com.google.mlkit.vision.face.FaceDetector").getDeclaredField("facesPerImage");
        faces.setAccessible(true);
        try {
            // Each case is the image, the face count reported and the button that closes the
            // expected dialog; the flat image goes first, so its slot tap is the first one
            // (firstTap is c[0] == flat).
            for (Object[] c : new Object[][]{{flat, 1, R.id.ok_no_faces_in}, {face(0), 2, R.id.ok_more_faces}}) {
                faces.setInt(null, (Integer) c[1]);
                // Points the run back at TryStyle before each case, as finishCrop does after a
                // crop.
                run.current = tryStyle;
                Crop crop = cropIn(run, tryStyle, tryStyle.faceImageOne, (Bitmap) c[0], c[0] == flat);
                Dialog dialog = ShadowDialog.getLatestDialog();
                saveDialog(run, dialog);
                dialog.findViewById((Integer) c[2]).performClick();
                assertTrue(crop.isFinishing());
                assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
                assertEquals(0, tryStyle.imagesDirectory.list().length);
            }
        } finally {
            faces.setInt(null, 1);
        }
    }

    @Test
    public void facesReachTheirSlotsAndTheComposedPictureIsUploaded() throws Exception {
        AppRun run = launched("face-slots");
        TryStyle tryStyle = openStyle(run, "cool/american_formal_dual_3.png");
        // Slot 2 from the camera: the photo is written through the FileProvider URI with an EXIF
        // turn of 90 degrees, and Crop gets it upright.
        tryStyle.faceImageTwo.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_reference).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera).performClick();
        // The camera intent comes from TryStyle's started-for-result queue; its EXTRA_OUTPUT is a
        // FileProvider URI, and the test plays the camera app by writing a JPEG through it.
        Intent camera = shadowOf(tryStyle).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(run.app.getPackageName() + ".provider", output.getAuthority());
        try (OutputStream out = run.app.getContentResolver().openOutputStream(output)) {
            face(1).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // PhotoData's getUriPath gives the file behind that URI, so the EXIF orientation can be
        // set on the photo just written.
        ExifInterface exif = new ExifInterface(new PhotoData(run.app).getUriPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        shadowOf(tryStyle).receiveResult(camera, Activity.RESULT_OK, null);
        Crop crop = run.runUntil(Crop.class, 5_000);
        // face(1) is 300 wide and 400 tall; the 90 degree EXIF turn swaps these, so Crop holds a
        // 400 by 300 bitmap.
        assertEquals(400, crop.getResizedBitmap().getWidth());
        assertEquals(300, crop.getResizedBitmap().getHeight());
        crop.crop.performClick();
        run.step(1500);
        finishCrop(run, tryStyle, crop);
        String cameraFace = cm.faceTwoPath;
        assertEquals(cameraFace, tryStyle.imagePathTwo);

        // The only face moves to the empty slot 1 and shows there; slot 2 then takes a gallery face.
        tryStyle.swapChoices.performClick();
        run.step(500);
        assertEquals(cameraFace, cm.faceOnePath);
        assertEquals(cameraFace, tryStyle.imagePathOne);
        assertNull(cm.faceTwoPath);
        // The camera face has red at most 50 in its source (a / 5 with a up to 254), the gallery
        // face at least 200, so red below 100 shows the camera face now sits in slot 1.
        assertTrue(Color.red(drawn(tryStyle.faceImageOne).getPixel(40, 40)) < 100);
        finishCrop(run, tryStyle, cropIn(run, tryStyle, tryStyle.faceImageTwo, face(0), false));
        assertEquals(cm.faceTwoPath, tryStyle.imagePathTwo);
        assertEquals(cameraFace, cm.faceOnePath);

        tryStyle.generate_image.performClick();
        SelectedImage selected = run.runUntil(SelectedImage.class, 5_000);
        // Face 1 (green-blue camera photo) on the left, face 2 (red gallery photo) on the right.
        Bitmap one = drawn(selected.faceoneImg), two = drawn(selected.faceTwoImg);
        assertTrue(Color.red(one.getPixel(one.getWidth() / 2, one.getHeight() / 2)) < 100);
        assertTrue(Color.red(two.getPixel(two.getWidth() / 2, two.getHeight() / 2)) > 150);
        SelectedImage.generate.performClick();
        run.runUntil(Processing.class, 5_000);
        // With two faces the uploaded image is the composed one, whose path holds
        // MyAppImageFramed.
        assertTrue(cm.croppedImagePath.contains("MyAppImageFramed"));
        run.runUntil(Result.class, 20_000);
        assertEquals(BitmapFactory.decodeFile(cm.croppedImagePath).getWidth(), cm.resultBitmap.getWidth());
    }

    @Test
    public void serverFailuresShowTheirDialogs() throws Exception {
        AppRun run = launched("server-failures");
        RemoteConfigValues config = RemoteConfigValues.getOurRemote();
        String faceId = config.getFaceIdService(), avatar = config.getAvatarService();
        // Server stopped, wrong upload URL: dialog_no_server. Upload taken but no image yet: process_delay_wait.
        String[][] cases = {{"http://127.0.0.1:1/faceid/", avatar}, {"http://127.0.0.1:8765/wrong/", avatar},
                {faceId, "http://127.0.0.1:8765/avatar/none"}};
        try {
            for (String[] c : cases) {
                config.setFaceIdService(c[0]);
                config.setAvatarService(c[1]);
                // Clears the cached ApiHandler so the next request is not bound to the previous
                // case's URLs.
                ApiHandler.instance = null;
                while (shadowOf(run.app).getNextStartedActivity() != null) ;
                // Processing reads the style and the face to upload from cm, so they are set here
                // instead of coming through TryStyle.
                cm.selectedStylePath = "sepia/american_traditional_1.png";
                cm.croppedImagePath = write(face(0), new File(run.app.getCacheDir(), "face.jpg"));
                Processing processing = (Processing) run.start(new Intent(run.app, Processing.class));
                run.step(4000);
                Dialog dialog = ShadowDialog.getLatestDialog();
                saveDialog(run, dialog);
                // Reference comparison: the first two cases hold the very avatar String read
                // above, the third a different one.
                if (c[1] == avatar) {
                    dialog.findViewById(R.id.cancel_warning_dialog).performClick();
                    assertTrue(c[0], processing.isFinishing());
                } else {
                    dialog.findViewById(R.id.wait_card).performClick();
                    assertFalse(dialog.isShowing() || processing.isFinishing());
                }
                assertNull(shadowOf(run.app).peekNextStartedActivity());
            }
        } finally {
            config.setFaceIdService(faceId);
            config.setAvatarService(avatar);
            ApiHandler.instance = null;
        }
    }

    /** On MainActivity: a tap on the first free style card, the given gallery photo in slot 1, Generate. */
    static Result faceToResult(AppRun run, Bitmap photo) throws Exception {
        TryStyle tryStyle = tapFirstFreeStyle(run);
        // The first card that opens TryStyle must be a sepia style, which the colour check in the
        // first test depends on.
        assertTrue(cm.selectedStylePath.startsWith("sepia/"));
        finishCrop(run, tryStyle, cropIn(run, tryStyle, tryStyle.faceImageOne, photo, true));
        assertEquals(cm.faceOnePath, cm.croppedImagePath);
        tryStyle.generate_image.performClick();
        run.runUntil(Processing.class, 5_000);
        return run.runUntil(Result.class, 20_000);
    }

    /** On MainActivity: a tap on the first style card that opens TryStyle. */
    static TryStyle tapFirstFreeStyle(AppRun run) throws Exception {
        Intent style = null;
        for (RecyclerView grid : recyclers(run.current.getWindow().getDecorView(), new ArrayList<>())) {
            // Taps grid items in order until one starts TryStyle; peek leaves that intent queued,
            // while other starts are removed with get so the next peek sees only the next tap's.
            for (int i = 0; i < grid.getChildCount() && style == null; i++) {
                grid.getChildAt(i).performClick();
                Intent next = shadowOf(run.app).peekNextStartedActivity();
                if (next != null && TryStyle.class.getName().equals(next.getComponent().getClassName())) style = next;
                else if (next != null) shadowOf(run.app).getNextStartedActivity();
            }
        }
        return run.runUntil(TryStyle.class, 5_000);
    }

    static AppRun launched(String name) throws Exception {
        AppRun run = new AppRun(name);
        picturesOnExternalStorage();
        // With isFirstTime false in the launching preferences, the launch ends on MainActivity
        // instead of Language.
        run.app.getSharedPreferences("launching", 0).edit().putBoolean("isFirstTime", false).commit();
        shadowOf(run.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // Registers one resolving app for the gallery pick and one for the camera capture, so the
        // package manager finds a handler for each.
        for (Intent pick : new Intent[]{new Intent(Intent.ACTION_PICK).setType("image/*"), new Intent(MediaStore.ACTION_IMAGE_CAPTURE)}) {
            ResolveInfo app = new ResolveInfo(); // a gallery and a camera app
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = "com.example.pick";
            app.activityInfo.name = "Pick";
            shadowOf(run.app.getPackageManager()).addResolveInfoForIntent(pick, app);
        }
        run.launch();
        run.runUntil(MainActivity.class, 30_000);
        return run;
    }

    /** As on a device, public Pictures lies in the FileProvider's external-path; its roots are read afresh. */
    static void picturesOnExternalStorage() throws Exception {
        // Points external storage at the parent of public Pictures, so Pictures lies inside the
        // FileProvider's external root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // FileProvider caches each authority's path roots in the static sCache map; clearing it
        // makes the next URI build read the roots again against the new storage directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** TryStyle as a style card opens it. */
    static TryStyle openStyle(AppRun run, String style) {
        String url = "http://127.0.0.1:8765/images/" + style;
        return (TryStyle) run.start(new Intent(run.app, TryStyle.class).putExtra("selected_image_url", url).putExtra("selected_image_url_Filter", url));
    }

    /** Taps a face slot, picks the image from the gallery (photo_reference on the first tap only) and taps Crop. */
    static Crop cropIn(AppRun run, TryStyle tryStyle, View slot, Bitmap image, boolean firstTap) throws Exception {
        slot.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(firstTap, dialog.findViewById(R.id.ok_reference) != null);
        if (firstTap) {
            saveDialog(run, dialog);
            dialog.findViewById(R.id.ok_reference).performClick();
            dialog = ShadowDialog.getLatestDialog();
        }
        saveDialog(run, dialog);
        dialog.findViewById(R.id.dialog_gallery).performClick();
        Intent pick = shadowOf(tryStyle).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(write(image, new File(run.app.getCacheDir(), "picked" + System.nanoTime() + ".jpg")));
        shadowOf(tryStyle).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Crop crop = run.runUntil(Crop.class, 5_000);
        crop.crop.performClick();
        run.step(1500);
        return crop;
    }

    /** Hands Crop's result back to TryStyle, as the system does when Crop finishes. */
    static void finishCrop(AppRun run, TryStyle tryStyle, Crop crop) throws Exception {
        assertTrue(crop.isFinishing());
        // The request intent is the one Crop was started with, so Robolectric matches it to
        // TryStyle's pending request; the code and data are what Crop set before finishing.
        shadowOf(tryStyle).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        run.current = tryStyle;
        run.step(500);
        run.save();
    }

    /** A face stand-in: colours that vary over the picture (the detector stand-in sees one face). */
    static Bitmap face(int tone) {
        int[] pixels = new int[300 * 400];
        for (int i = 0; i < pixels.length; i++) {
            // a runs 0 to 254 across each row and b 0 to 254 down the picture: pixel (150, 200)
            // has a = b = 127, giving rgb(225, 127, 127) for tone 0 and rgb(25, 162, 128) for tone
            // 1.
            int a = i % 300 * 255 / 300, b = i / 300 * 255 / 400;
            pixels[i] = tone == 0 ? Color.rgb(200 + a / 5, b, a) : Color.rgb(a / 5, 120 + b / 3, 255 - a);
        }
        return Bitmap.createBitmap(pixels, 300, 400, Bitmap.Config.ARGB_8888);
    }

    static String write(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    static Bitmap drawn(View view) {
        // At least 1 on each side because createBitmap throws for a zero width or height, as a
        // view not yet laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void saveDialog(AppRun run, Dialog dialog) throws Exception {
        run.step(100);
        AppRun.SCREENS.mkdirs();
        // The index comes from the run's screens counter, incremented first, so each dialog gets
        // the next free number.
        try (FileOutputStream out = new FileOutputStream(new File(AppRun.SCREENS, run.name + "-" + (++run.screens) + "-dialog.png"))) {
            drawn(dialog.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Two fingers spreading apart over the view. */
    static void pinch(View view) {
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx - 20, cy, 0));
        for (int step = 0; step <= 5; step++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = cx - 20 - step * 12;
            at[1].x = cx + 20 + step * 12;
            at[0].y = at[1].y = cy;
            // Step 0 puts the second pointer down (index 1 in the action's pointer bits); steps 1
            // to 5 move both fingers 12 px further apart each, so their gap grows from 40 to 160.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 16, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    static List<RecyclerView> recyclers(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView) found.add((RecyclerView) view);
        // Depth first in child order, so RecyclerViews nested in other views are found too, in the
        // order they sit in the tree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) recyclers(((ViewGroup) view).getChildAt(i), found);
        return found;
    }
}
