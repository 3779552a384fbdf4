package com.teldevan.styleme.ai.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.styleme.ai.photos.activities.Language;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.Tutorial;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Choosing the language and the onboarding tutorial, from the launcher; then the
 * rules they rest on: the saved code read back, the tutorial branch against the direct one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class LanguageTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startImageServer();
    }

    /** First launch: Language, Portuguese confirmed, the tutorial's three pages, MainActivity in Portuguese. */
    @Test
    public void firstLaunchChoosesLanguageThenTutorialThenMain() throws Exception {
        AppRun run = new AppRun("language-tutorial");
        run.launch();
        Language language = run.runUntil(Language.class, 30_000);
        language.findViewById(R.id.portgueseLinear).performClick();
        assertTrue(((RadioButton) language.findViewById(R.id.portuguese)).isChecked());
        run.save();
        language.findViewById(R.id.languageCheck).performClick();

        Tutorial tutorial = run.runUntil(Tutorial.class, 5_000);
        for (int page = 1; page <= 3; page++) {
            assertEquals(page - 1, tutorial.viewPagerTut.getCurrentItem());
            tutorial.findViewById(R.id.next_from_tut).performClick();
            run.step(300);
            run.save();
        }
        MainActivity main = run.runUntil(MainActivity.class, 10_000);
        assertEquals("pt", Language.getLanguage(run.app));
        assertEquals("pt", Locale.getDefault().getLanguage());
        assertEquals("Tradicional", categoryName(main, 0));
    }

    /** With the tutorial flag off, confirm goes straight to MainActivity, with the extras on that intent; Arabic lays it out right to left. */
    @Test
    public void withoutTutorialFlagConfirmOpensMainWithTheChoice() throws Exception {
        AppRun run = new AppRun("language-direct");
        run.launch();
        Language language = run.runUntil(Language.class, 30_000);
        RemoteConfigValues.getOurRemote().setEnableLangTutorialFlag(false);
        language.findViewById(R.id.arabic).performClick();
        language.findViewById(R.id.languageCheck).performClick();

        MainActivity main = run.runUntil(MainActivity.class, 10_000);
        assertEquals("ar", main.getIntent().getStringExtra("lang"));
        assertEquals("Splash", main.getIntent().getStringExtra("from"));
        assertEquals("تقليدي", categoryName(main, 0));
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
    }

    /**
     * A later visit from the drawer: the saved Portuguese is read back and checked; Taiwanese is
     * saved and names the categories; back leaves without saving.
     */
    @Test
    public void drawerLanguageReadsBackTheSavedCodeAndSavesANewOne() throws Exception {
        AppRun run = new AppRun("language-drawer");
        run.app.getSharedPreferences("launching", 0).edit().putBoolean("isFirstTime", false).commit();
        Language.saveChoosenLanguage(run.app, "pt");
        run.launch();
        MainActivity main = run.runUntil(MainActivity.class, 30_000);
        main.nav_lang_change.performClick();
        Language language = run.runUntil(Language.class, 5_000);
        assertTrue(((RadioButton) language.findViewById(R.id.portuguese)).isChecked());
        assertEquals("Language opened from the drawer confirms straight to MainActivity", "Main", language.from);

        language.findViewById(R.id.chineseTaiwanLinear).performClick();
        language.findViewById(R.id.languageCheck).performClick();
        MainActivity again = run.runUntil(MainActivity.class, 10_000);
        assertTrue(again != main);
        assertEquals("zht", Language.getLanguage(run.app));
        assertEquals("傳統", categoryName(again, 0));

        again.nav_lang_change.performClick();
        Language back = run.runUntil(Language.class, 5_000);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals("zht", Language.getLanguage(run.app));
    }

    /** The name shown on the category card at the given position of MainActivity's grid. */
    static String categoryName(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.cat_list_cards_recyler);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.catName)).getText().toString();
    }
}
