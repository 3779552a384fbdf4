/*
 * Robolectric tests drive the app's settings screen, navigation drawer and creations album through
 * real view clicks, then read back what the app started from the shadow application's queue of
 * started intents. The tests reach MainActivity through MainScreenTest.laterLaunch, click a view,
 * and pop the resulting intent with nextStarted, unwrapping chooser intents with chosen.
 * starAndCheck holds the rating-dialog check shared by the settings and drawer tests. saveCreation
 * writes PNGs with chosen modification times into Result's save folder, so the album's ordering,
 * deletion and reopening can be checked against known files.
 */
package com.teldevan.styleme.ai.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.teldevan.styleme.ai.photos.activities.CreationsAlbum;
import com.teldevan.styleme.ai.photos.activities.Language;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.Result;
import com.teldevan.styleme.ai.photos.activities.Save;
import com.teldevan.styleme.ai.photos.activities.Settings;
import com.teldevan.styleme.ai.photos.activities.WebViewScreen;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings with the privacy page, the drawer's matching items, and the creations album; then the
 * rules: rating without a star, the creations permission, no creations.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class SettingsAndCreationsTest {
    /**
     * The share text must end with this store page address, and a high rating must open exactly
     * this address as its view intent's data.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.teldevan.styleme.ai.photos";

    /**
     * Runs once, before any test in the class, because the image server is static and shared by
     * every AppRun.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startImageServer();
    }

    /** Settings from the drawer: version label, go pro, share, rate (3 stars mail, 4 store), language, privacy page. */
    @Test
    public void settingsActions() throws Exception {
        AppRun run = new AppRun("settings");
        MainActivity main = MainScreenTest.laterLaunch(run);
        main.settings.performClick();
        // The settings entry sits in the drawer's header view, so the drawer is opened first and
        // the header's item is clicked to start Settings.
        main.headerView.findViewById(R.id.setting_lay).performClick();
        Settings settings = run.runUntil(Settings.class, 5_000);
        // The settings screen's version label is checked on its own; the drawer's label is checked
        // separately and shows a different value.
        assertEquals("Version 12.0", settings.version_name.getText().toString());

        settings.goPro.performClick();
        // The pro_from extra records where the premium screen was opened from: "SettingScreen"
        // here and "HomeScreen" from the drawer.
        assertEquals("SettingScreen", nextStarted(run, PremiumScreen.class).getStringExtra("pro_from"));
        settings.share.performClick();
        assertTrue(chosen(nextStarted(run, null)).getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        settings.rateUs.performClick();
        // Three stars is expected to lead to mail and four to the store page, so the split between
        // the two routes lies between them.
        starAndCheck(run, R.id.review_star3, true);
        settings.rateUs.performClick();
        starAndCheck(run, R.id.review_star4, false);
        settings.changeLanguage.performClick();
        nextStarted(run, Language.class);

        settings.privacypolicy.performClick();
        WebViewScreen web = run.runUntil(WebViewScreen.class, 5_000);
        // The web view's last loaded URL must be the screen's own privacy constant, read through
        // the shadow web view.
        assertEquals(WebViewScreen.PRIVACY_POLICY_URL, shadowOf(web.webview).getLastLoadedUrl());
    }

    /** Rate with no star chosen only asks for one. */
    @Test
    public void rateWithoutAStarAsksForOne() throws Exception {
        AppRun run = new AppRun("settings-rate");
        MainScreenTest.laterLaunch(run);
        Settings settings = (Settings) run.start(new Intent(run.app, Settings.class));
        // Settings was started directly, so any queued start intents are cleared; otherwise the
        // null check below could see a leftover intent instead of proving that rating started
        // nothing.
        shadowOf(run.app).clearNextStartedActivities();
        settings.rateUs.performClick();
        // Gives the rating dialog time to appear before it is fetched as the latest dialog.
        run.step(100);
        MainScreenTest.saveDialog(run, ShadowDialog.getLatestDialog(), "rate-dialog");
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_here).performClick();
        // The expected text must match the app's string character for character.
        assertEquals("Selcet atleast one Star", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(run.app).getNextStartedActivity());
    }

    /** The drawer's items: premium, share, feedback, rating (2 stars mail, 5 store), privacy page. */
    @Test
    public void drawerItems() throws Exception {
        AppRun run = new AppRun("drawer");
        MainActivity main = MainScreenTest.laterLaunch(run);
        main.settings.performClick();
        // Lets the drawer's opening animation finish before the visibility check and the saved
        // snapshot.
        run.step(500);
        run.save();
        assertTrue(main.drawerLayout.isDrawerVisible(GravityCompat.START));
        assertEquals("Version 8.0", main.versionName.getText().toString());

        main.getPremium.performClick();
        assertEquals("HomeScreen", nextStarted(run, PremiumScreen.class).getStringExtra("pro_from"));
        main.nav_share_app.performClick();
        assertTrue(chosen(nextStarted(run, null)).getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        main.feedback_nav.performClick();
        assertEquals("com.google.android.gm", chosen(nextStarted(run, null)).getPackage());
        main.ratus_here.performClick();
        starAndCheck(run, R.id.review_star2, true);
        main.ratus_here.performClick();
        starAndCheck(run, R.id.review_star5, false);
        // After both ratings the "userRatedTheApp" flag in MainActivity's static preferences must
        // be true.
        assertTrue(MainActivity.sharedPreferencesStyleUsed.getBoolean("userRatedTheApp", false));

        main.privacy_policy.performClick();
        run.runUntil(WebViewScreen.class, 5_000);
    }

    /** Saved creations from the drawer (after the permission is granted): newest first, delete asks first, a tap reopens one in Save. */
    @Test
    public void creationsListNewestFirstAndDeleteAfterConfirming() throws Exception {
        AppRun run = new AppRun("creations");
        StyleFlowTest.picturesOnExternalStorage();
        // The files are written in the order older, newest, middle and their names sort
        // alphabetically as middle, newest, older, so only their modification times (1,000,000,
        // 3,000,000 and 2,000,000 ms) can give the expected newest-first order.
        File older = saveCreation("older.png", Color.RED, 1_000_000L);
        File newest = saveCreation("newest.png", Color.BLUE, 3_000_000L);
        File middle = saveCreation("middle.png", Color.GREEN, 2_000_000L);
        MainActivity main = MainScreenTest.laterLaunch(run);
        main.creations_nav.performClick();
        // Opening creations first requests READ_MEDIA_IMAGES instead of going straight to the
        // album.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(run.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Robolectric does not answer a permission request by itself, so the grant is made on the
        // shadow and the result is delivered to the activity by hand.
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        CreationsAlbum album = run.runUntil(CreationsAlbum.class, 5_000);

        CreationsAdapter adapter = (CreationsAdapter) album.mRecyclerView.getAdapter();
        assertEquals(newest.getPath(), adapter.images.get(0));
        assertEquals(middle.getPath(), adapter.images.get(1));
        assertEquals(older.getPath(), adapter.images.get(2));
        assertEquals(View.GONE, album.imageNotThereLay.getVisibility());

        album.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_galleryImage).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel in the confirm dialog must leave the file on disk.
        confirm.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(newest.exists());
        album.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_galleryImage).performClick();
        run.step(100);
        MainScreenTest.saveDialog(run, ShadowDialog.getLatestDialog(), "delete-dialog");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Gives the deletion and the adapter update time to run before the disk and the list are
        // checked.
        run.step(500);
        run.save();
        assertFalse(newest.exists());
        assertEquals(2, adapter.getItemCount());
        assertEquals(middle.getPath(), adapter.images.get(0));

        // The tapped creation opens in Save, without the "saved" toast, and is shared from there.
        ShadowToast.reset();
        // After the delete the list is middle, older, so position 1 is the oldest, red file.
        album.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Save save = run.runUntil(Save.class, 5_000);
        assertEquals(older.getPath(), save.savePath);
        // (30, 40) is sampled because (10, 10) holds the white marker pixel saveCreation adds.
        assertEquals(Color.RED, save.savedBitmap.getPixel(30, 40));
        assertNull(ShadowToast.getLatestToast());
        save.share.performClick();
        Uri shared = chosen(nextStarted(run, null)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri is read back through the content resolver to prove it points to the same
        // red picture.
        try (InputStream in = run.app.getContentResolver().openInputStream(shared)) {
            assertEquals(Color.RED, BitmapFactory.decodeStream(in).getPixel(30, 40));
        }
    }

    /** No creations: the creations card, shown once the top bar is scrolled away, opens the empty view. */
    @Test
    public void noCreationsShowsTheEmptyView() throws Exception {
        AppRun run = new AppRun("creations-empty");
        MainActivity main = MainScreenTest.laterLaunch(run);
        // The creations card is hidden while the app bar is expanded.
        assertEquals(View.GONE, main.creationscard.getVisibility());
        // Collapses the app bar without animation; the step afterwards lets the offset listeners
        // run and reveal the card.
        main.appBarLayout.setExpanded(false, false);
        run.step(300);
        assertEquals(View.VISIBLE, main.creationscard.getVisibility());
        main.creationscard.performClick();
        CreationsAlbum album = run.runUntil(CreationsAlbum.class, 5_000);
        assertEquals(View.VISIBLE, album.imageNotThereLay.getVisibility());
        // With no files the album shows the empty view and sets no adapter at all.
        assertNull(album.mRecyclerView.getAdapter());
    }

    /** Taps a star in the rating dialog; low ratings go to the mail app, high ones to the store page. */
    static void starAndCheck(AppRun run, int star, boolean mail) {
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(star).performClick();
        // A star tap closes the dialog at once, with no separate submit.
        assertFalse(rate.isShowing());
        Intent next = nextStarted(run, null);
        if (mail) {
            assertEquals(Intent.ACTION_SEND, chosen(next).getAction());
            assertEquals("com.google.android.gm", chosen(next).getPackage());
        } else {
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(STORE, next.getDataString());
        }
    }

    /** The next activity the app started; of the given class when one is named. */
    static Intent nextStarted(AppRun run, Class<?> type) {
        // Each call removes one intent from the queue, so consecutive calls see successive starts;
        // a null type skips the class check for chooser intents whose target the caller checks
        // itself.
        Intent next = shadowOf(run.app).getNextStartedActivity();
        if (type != null) {
            assertEquals(type.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    /** The intent inside a chooser. */
    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real intent travels as the chooser's EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Writes a PNG where Result saves its pictures, with the given modification time. */
    static File saveCreation(String name, int color, long modified) throws Exception {
        // Uses the same folder that Result saves into, so the album lists these files as
        // creations.
        File dir = new File(Result.pathtoSave());
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The single white pixel keeps the picture from being one flat colour; tests sample
        // elsewhere to read the fill colour.
        bitmap.setPixel(10, 10, Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The assertion makes sure the modification time actually took, since the ordering test
        // depends on it.
        assertTrue(file.setLastModified(modified));
        return file;
    }
}
