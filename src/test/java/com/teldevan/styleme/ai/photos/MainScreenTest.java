/*
 * Exercises MainActivity after a later launch. laterLaunch marks the first launch done, so the
 * launcher reaches MainActivity without the language screen. The tests then tap category cards,
 * style items, dialogs and sheets, and check which activity AppRun follows and what extras and
 * preferences it leaves. Several tests first change shared state, such as remote config flags, the
 * jsonStrings preference, Splash's interstitial or CommonMethods flags, so that the next
 * MainActivity built reflects it. The helpers read what a grid shows through the Ai fragment in
 * frameLayout_Frag and its ViewPagerAdapter's list of CommonFragment pages.
 */
package com.teldevan.styleme.ai.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.OtherStyles;
import com.teldevan.styleme.ai.photos.activities.Splash;
import com.teldevan.styleme.ai.photos.activities.TryStyle;
import com.teldevan.styleme.ai.photos.data.DataModel;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.fragments.Ai;
import com.teldevan.styleme.ai.photos.fragments.CommonFragment;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.smartedit.Gallery;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Browsing styles on MainActivity and changing the style set, from a later launch;
 * then the branches they rest on: the plain URL grid, the switch without a ready interstitial,
 * the drawer, the style tutorial, the exit sheet and the smart-edit card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class MainScreenTest {
    @BeforeClass
    public static void server() throws Exception {
        // Style images are fetched from the server on port 8765, so it must be up before any
        // activity starts.
        AppRun.startImageServer();
    }

    /** The category grid and the style tabs; a category tap opens its tab, a style tap TryStyle. */
    @Test
    public void mainShowsCategoriesAndStylesAndAStyleTapOpensTryStyle() throws Exception {
        AppRun run = new AppRun("main-browse");
        MainActivity main = laterLaunch(run);
        RecyclerView categories = main.findViewById(R.id.cat_list_cards_recyler);
        // The default set has three categories, and the Ai fragment shows one tab for each.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Casual", LanguageTest.categoryName(main, 1));
        assertEquals(3, ai(main).tabLayout.getTabCount());

        // Tapping the third card starts a new MainActivity, and its Ai fragment opens on tab 2 for
        // that category.
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        MainActivity formal = run.runUntil(MainActivity.class, 5_000);
        assertTrue(formal != main);
        assertEquals(2, ai(formal).tabLayout.getSelectedTabPosition());
        styleGrid(formal).findViewHolderForAdapterPosition(0).itemView.performClick();
        TryStyle tryStyle = run.runUntil(TryStyle.class, 10_000);
        // Both extras carry the same URL of the tapped style, served by the local image server.
        assertEquals("http://127.0.0.1:8765/images/gray/american_formal_1.png", tryStyle.getIntent().getStringExtra("selected_image_url"));
        assertEquals("http://127.0.0.1:8765/images/gray/american_formal_1.png", tryStyle.getIntent().getStringExtra("selected_image_url_Filter"));
    }

    /** With the pro-template flag off, the plain URL lists fill the tabs and a tap opens TryStyle. */
    @Test
    public void plainUrlStylesOpenTryStyle() throws Exception {
        AppRun run = new AppRun("main-plain");
        MainActivity main = laterLaunch(run);
        // Turns the flag off and replaces jsonStrings with the remote AmericanStyleJson; the
        // MainActivity started by the next tap builds its tabs from these.
        RemoteConfigValues.getOurRemote().setEnableProTempleteJsonFlag(false);
        MainActivity.sharedPreferencesJson.edit().putString("jsonStrings", FirebaseRemoteConfig.getInstance().getString("AmericanStyleJson")).commit();
        ((RecyclerView) main.findViewById(R.id.cat_list_cards_recyler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        MainActivity plain = run.runUntil(MainActivity.class, 5_000);
        // Without the flag the grid uses ImageAdapterView on plain URL lists.
        assertTrue(styleGrid(plain).getAdapter() instanceof ImageAdapterView);
        // Position 1 is the second URL of the first tab.
        styleGrid(plain).findViewHolderForAdapterPosition(1).itemView.performClick();
        TryStyle tryStyle = run.runUntil(TryStyle.class, 10_000);
        assertEquals("http://127.0.0.1:8765/images/invert/american_traditional_2.png", tryStyle.getIntent().getStringExtra("selected_image_url"));
    }

    /** An empty category has no tab; one missing the chosen language or an icon keeps its own tab, and the next one its own. */
    @Test
    public void tabsStayOnTheirCategoryWhenANameOrIconIsMissing() throws Exception {
        AppRun run = new AppRun("main-partial");
        MainActivity main = laterLaunch(run);
        // German is chosen, so a category with only an English name has to fall back.
        run.app.getSharedPreferences("my_shared_pref", 0).edit().putString("chosen_language", "de").commit();
        String styles = "\"styles\":[\"http://127.0.0.1:8765/images/gray/american_formal_1.png\"],";
        // Three categories: Empty has no styles, Casual only an English name, and Formal a German
        // name and an icon.
        MainActivity.sharedPreferencesJson.edit().putString("jsonStrings", "{\"Empty\":{},\"Casual\":{" + styles + "\"names\":{\"en\":\"Casual\"}},"
                + "\"Formal\":{" + styles + "\"names\":{\"en\":\"Formal\",\"de\":\"Förmlich\"},\"icon\":\"x\"}}").commit();
        ((RecyclerView) main.findViewById(R.id.cat_list_cards_recyler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Ai ai = ai(run.runUntil(MainActivity.class, 5_000));
        // Empty gets no tab, so Casual is at index 0 and Formal at index 1.
        assertEquals(2, ai.tabLayout.getTabCount());
        // Casual has no German name and shows its English one.
        assertEquals("Casual", ((TextView) ai.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabText)).getText());
        assertEquals("Förmlich", ((TextView) ai.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabText)).getText());
    }

    /** The styles dialog: German applied, the interstitial shown and dismissed, then the grids reload. */
    @Test
    public void styleDialogSwitchesTheSetAfterTheInterstitial() throws Exception {
        AppRun run = new AppRun("style-dialog");
        MainActivity main = laterLaunch(run);
        assertTrue(firstStyleUrl(main).contains("american_traditional"));
        // The switch waits on this interstitial only when one is loaded.
        assertNotNull("the interstitial is ready", Splash.oncreaLangInterstitialLoad);
        main.check_other_styles.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.german_lay).performClick();
        run.step(100);
        saveDialog(run, dialog, "styles-dialog");
        // Apply shows the interstitial and sets pendingRecreate; dismissing it within the next 200
        // ms runs the reload and clears the flag.
        dialog.findViewById(R.id.appy_style_change).performClick();
        assertTrue(CommonMethods.INSTANCE.pendingRecreate);
        run.step(200);
        assertFalse("the dismissed interstitial ran the reload", CommonMethods.INSTANCE.pendingRecreate);
        // The loading dialog stays up while the grids reload, which the 2.5 s below allows for.
        assertTrue(main.changingStylesDialog.isShowing());
        run.step(2500);
        run.save();
        assertEquals("GermanStyle", MainActivity.sharedPreferencesJson.getString("currentAppStyle", ""));
        assertTrue(firstStyleUrl(main).contains("german_traditional"));

        // Reopened, the dialog marks the set in use.
        main.other_styles.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Reopened, the dialog gives the German row a background and leaves the American one
        // without.
        assertNotNull(again.findViewById(R.id.german_lay).getBackground());
        assertEquals(null, again.findViewById(R.id.american_lay).getBackground());
    }

    /** Without a ready interstitial the set switches at once; OtherStyles sets a set for MainActivity too. */
    @Test
    public void setSwitchesWithoutInterstitialAndFromOtherStyles() throws Exception {
        AppRun run = new AppRun("style-other");
        MainActivity main = laterLaunch(run);
        // No interstitial is ready, so apply switches at once, with no pendingRecreate step.
        Splash.oncreaLangInterstitialLoad = null;
        main.showChangeStyleDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mexican_lay).performClick();
        dialog.findViewById(R.id.appy_style_change).performClick();
        run.step(2500);
        assertTrue(firstStyleUrl(main).contains("mexican_traditional"));

        // Starts OtherStyles directly with an explicit intent, as no tap is needed to reach it.
        OtherStyles other = (OtherStyles) run.start(new Intent(run.app, OtherStyles.class));
        other.findViewById(R.id.korean_lay).performClick();
        run.step(300);
        run.save();
        // Set starts a fresh MainActivity with the Korean set and finishes OtherStyles.
        other.findViewById(R.id.set_style).performClick();
        MainActivity korean = run.runUntil(MainActivity.class, 5_000);
        assertTrue(other.isFinishing());
        assertEquals("KoreanStyle", MainActivity.sharedPreferencesJson.getString("currentAppStyle", ""));
        assertTrue(firstStyleUrl(korean).contains("korean_traditional"));
    }

    /** The style tutorial closes for good; the exit sheet cancels or leaves; the smart-edit card opens Gallery. */
    @Test
    public void tutorialOverlayExitSheetAndSmartEditCard() throws Exception {
        AppRun run = new AppRun("main-sheets");
        MainActivity main = laterLaunch(run);
        // On a later launch the style tutorial still shows until it is closed.
        assertEquals(View.VISIBLE, main.style_tutorial_lay.getVisibility());
        main.close_style_tut.performClick();
        assertEquals(View.GONE, main.style_tutorial_lay.getVisibility());
        // Closing it stores styleTutorialShown, so it stays closed on the next launches.
        assertTrue(MainActivity.sharedPreferencesStyleUsed.getBoolean("styleTutorialShown", false));

        // Back shows the exit sheet instead of leaving; cancel closes the sheet and keeps the
        // activity.
        main.onBackPressed();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        run.step(300);
        saveDialog(run, sheet, "exit-sheet");
        sheet.findViewById(R.id.cancelBtn).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(main.isFinishing());

        main.vidView.performClick();
        // Taken from the application's started intents and so not followed by runUntil; only the
        // intent is checked.
        Intent gallery = shadowOf(run.app).getNextStartedActivity();
        assertEquals(Gallery.class.getName(), gallery.getComponent().getClassName());
        assertEquals("main", gallery.getStringExtra("from"));
        assertTrue(CommonMethods.INSTANCE.openedFromSmartEdit);

        main.onBackPressed();
        // From the exit sheet, exit finishes MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn).performClick();
        assertTrue(main.isFinishing());
    }

    /** Saves a dialog's window as target/screens/NAME-WHAT.png (AppRun.save draws the activity only). */
    static void saveDialog(AppRun run, Dialog dialog, String what) throws Exception {
        View root = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file name has no counter, so a second dialog saved under the same what replaces the
        // first.
        try (FileOutputStream out = new FileOutputStream(new File(AppRun.SCREENS, run.name + "-" + what + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static MainActivity laterLaunch(AppRun run) throws Exception {
        // Marks the first launch as done, so the launcher goes to MainActivity without the
        // language screen; committed before launch so that the first activity reads it.
        run.app.getSharedPreferences("launching", 0).edit().putBoolean("isFirstTime", false).commit();
        run.launch();
        return run.runUntil(MainActivity.class, 30_000);
    }

    static Ai ai(MainActivity main) {
        // The Ai fragment hosting the category tabs and their pages.
        return (Ai) main.getSupportFragmentManager().findFragmentById(R.id.frameLayout_Frag);
    }

    static CommonFragment currentPage(MainActivity main) {
        Ai ai = ai(main);
        // The fragment list is indexed by the pager's current item, giving the page of the
        // selected tab.
        return (CommonFragment) ((Ai.ViewPagerAdapter) ai.viewPager.getAdapter()).fragments.get(ai.viewPager.getCurrentItem());
    }

    static RecyclerView styleGrid(MainActivity main) {
        return currentPage(main).getView().findViewById(R.id.recyclerView_common);
    }

    /** The URL of the first style the current tab's grid shows. */
    static String firstStyleUrl(MainActivity main) {
        // mixedItems also holds entries that are not DataModel; the first DataModel found is the
        // first style, and null means the page has none.
        for (Object item : currentPage(main).mixedItems) {
            if (item instanceof DataModel) {
                return ((DataModel) item).getUrl();
            }
        }
        return null;
    }
}
