/*
 * Drives the app under Robolectric as a returning free user and checks each premium gate: tapping
 * a pro style card, TryStyle's watch-ad sheet, the daily generation limit, and the watermark on
 * Result. The static helpers are shared by the tests: laterLaunch clears the first-time flag and
 * reaches MainActivity, tapStyle taps a grid card, showResult opens Result, and saveDialog writes
 * a dialog to a PNG. The tests work through the CommonMethods.INSTANCE singleton and the
 * "launching", "STYLE_ME" and "daily_limit" preference files. Each test builds its own AppRun
 * after the image server has started once for the class.
 */
package com.teldevan.styleme.ai.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.Processing;
import com.teldevan.styleme.ai.photos.activities.Result;
import com.teldevan.styleme.ai.photos.activities.SelectedImage;
import com.teldevan.styleme.ai.photos.activities.TryStyle;
import com.teldevan.styleme.ai.photos.data.DataModel;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The checks that gate on premium for a free user: pro styles, TryStyle's watch-ad sheet, the
 * daily limit, the watermark removed by a rewarded ad.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumGatesTest {
    /**
     * JUnit runs this once before any test in the class, so the image server is up before the
     * first launch.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startImageServer();
    }

    public static MainActivity laterLaunch(AppRun run) throws Exception {
        // commit() writes synchronously, so isFirstTime is already false when the launch reads it
        // and the app starts as a later launch.
        run.app.getSharedPreferences("launching", Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", false).commit();
        run.launch();
        return run.runUntil(MainActivity.class, 30_000);
    }

    /** Scrolls MainActivity's style grid to the first card of the kind asked for and taps it. */
    static DataModel tapStyle(AppRun run, MainActivity main, Predicate<DataModel> kind) throws Exception {
        // The grid's items list mixes DataModel cards with other entries, so loop indices are
        // adapter positions and the instanceof check skips the entries that are not cards.
        RecyclerView grid = main.findViewById(R.id.recyclerView_common);
        ProImageAdapterNativeAdView adapter = (ProImageAdapterNativeAdView) grid.getAdapter();
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i) instanceof DataModel && kind.test((DataModel) adapter.items.get(i))) {
                // Scrolling and then stepping 300 ms lets the RecyclerView lay out and bind the
                // card; findViewHolderForAdapterPosition returns null for a position that has not
                // been laid out.
                grid.scrollToPosition(i);
                run.step(300);
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                return (DataModel) adapter.items.get(i);
            }
        }
        throw new AssertionError("no such style card");
    }

    /** Saves a dialog's window as a PNG beside the screens. */
    public static void saveDialog(AppRun run, Dialog dialog, String what) throws Exception {
        run.step(100);
        View root = dialog.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so a window that has not been laid out
        // still gets a 1×1 bitmap. The 100 ms step just before gives it a chance to lay out first.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, run "gate-watch-ad" with what "watch_ad" is written to AppRun.SCREENS as
        // "gate-watch-ad-watch_ad.png".
        try (FileOutputStream out = new FileOutputStream(new File(AppRun.SCREENS, run.name + "-" + what + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void proStyleOpensPremiumScreen() throws Exception {
        AppRun run = new AppRun("gate-pro-style");
        MainActivity main = laterLaunch(run);
        DataModel pro = tapStyle(run, main, d -> "pro".equals(d.getUser_type()));
        PremiumScreen premium = run.runUntil(PremiumScreen.class, 5_000);
        // The premium screen records where it was opened from, and the grid's adapter passes
        // "AdapterClass". The tapped card's URL is also kept on the singleton.
        assertEquals("AdapterClass", premium.proFrom);
        assertEquals(pro.getUrl(), CommonMethods.INSTANCE.selectedImageUrl);
    }

    @Test
    public void watchAdSheetOpensAfterEnableRewardAfterUses() throws Exception {
        AppRun run = new AppRun("gate-watch-ad");
        MainActivity main = laterLaunch(run);
        // A free card that needs no ad, so the only thing gating generation is the use counter.
        tapStyle(run, main, d -> "free".equals(d.getUser_type()) && "no".equals(d.getWatch_ad()));
        TryStyle tryStyle = run.runUntil(TryStyle.class, 5_000);
        // enableRewardAfter is 5: the first five generations go straight on.
        for (int i = 0; i < 5; i++) {
            tryStyle.generate_image.performClick();
            run.step(100);
            assertFalse(tryStyle.noTryStyleDialog.isShowing());
        }
        // The sixth click is past enableRewardAfter, so the sheet shows instead of the generation
        // going on.
        tryStyle.generate_image.performClick();
        run.step(100);
        assertTrue(tryStyle.noTryStyleDialog.isShowing());
        saveDialog(run, tryStyle.noTryStyleDialog, "watch_ad");
        assertEquals(View.VISIBLE, tryStyle.noTryStyleDialog.findViewById(R.id.watch_reward_ad_lay).getVisibility());

        // Watching the rewarded ad lets this generation go on (and counts it).
        tryStyle.noTryStyleDialog.findViewById(R.id.watch_reward_ad_lay).performClick();
        run.step(500);
        // The counter in "STYLE_ME" under ENABLE_SHEET_AFTER reads 6: the five free generations
        // plus the one the ad let through.
        assertEquals(6, run.app.getSharedPreferences("STYLE_ME", Context.MODE_PRIVATE).getInt("ENABLE_SHEET_AFTER", 0));
    }

    /** A styled result as ApiHandler hands it over: the bitmap on CommonMethods, then Result. */
    public static Result showResult(AppRun run) throws Exception {
        Bitmap styled = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        styled.eraseColor(0xFF8844AA);
        // The bitmap is placed on the singleton before Result starts, so it is there when Result
        // is created.
        CommonMethods.INSTANCE.resultBitmap = styled;
        run.start(new Intent(run.current, Result.class));
        run.step(300);
        // The returned activity is whatever run.current is once start and a 300 ms step have run.
        return (Result) run.current;
    }

    /** SelectedImage as TryStyle opens it for a two-face style, then Generate. */
    static SelectedImage generateTwoFaces(AppRun run) throws Exception {
        // facesSwapCount 2 asks for a two-face style. generate is read as a static field of
        // SelectedImage, not from the returned instance.
        SelectedImage selected = (SelectedImage) run.start(new Intent(run.current, SelectedImage.class).putExtra("facesSwapCount", 2));
        run.step(300);
        SelectedImage.generate.performClick();
        run.step(300);
        return selected;
    }

    @Test
    public void dailyLimitStopsGenerationOnceResultsPassItUntilADayHasPassed() throws Exception {
        // Five results made an hour ago; the limit (userDailyLimitCount) is 5.
        AppRun run = new AppRun("gate-daily-limit");
        // 3,600,000 ms is one hour, so the stored count of 5 falls inside the current day.
        run.app.getSharedPreferences("daily_limit", Context.MODE_PRIVATE).edit().putInt("clickCount", 5)
                .putLong("lastClickTimestamp", System.currentTimeMillis() - 3_600_000L).commit();
        laterLaunch(run);
        showResult(run);
        // Showing a result raises the count from 5 to 6, past the limit of 5.
        assertEquals(6, run.app.getSharedPreferences("daily_limit", Context.MODE_PRIVATE).getInt("clickCount", 0));

        SelectedImage selected = generateTwoFaces(run);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertNotNull(limit.findViewById(R.id.goPro));
        saveDialog(run, limit, "daily_limit_dialog");
        // The limit dialog shows over SelectedImage, and SelectedImage stays open rather than
        // finishing.
        assertFalse(selected.isFinishing());
        limit.findViewById(R.id.goPro).performClick();
        // The goPro button's intent is read from SelectedImage's shadow queue of started
        // activities.
        assertEquals(PremiumScreen.class.getName(), shadowOf(selected).getNextStartedActivity().getComponent().getClassName());

        // A day after the last result the count starts again.
        AppRun nextDay = new AppRun("gate-daily-limit-next-day");
        // Only the timestamp is written here: 25 × 3,600,000 ms is 25 hours back, more than a day,
        // so generation goes on to Processing.
        nextDay.app.getSharedPreferences("daily_limit", Context.MODE_PRIVATE).edit()
                .putLong("lastClickTimestamp", System.currentTimeMillis() - 25 * 3_600_000L).commit();
        laterLaunch(nextDay);
        generateTwoFaces(nextDay);
        nextDay.runUntil(Processing.class, 2_000);
    }

    @Test
    public void rewardedAdRemovesTheWatermark() throws Exception {
        AppRun run = new AppRun("gate-watermark");
        laterLaunch(run);
        Result result = showResult(run);
        // The watermark close control shows before any ad has been watched.
        assertEquals(View.VISIBLE, result.watermark_close.getVisibility());
        run.save();

        result.watermark_close.performClick();
        Dialog remover = ShadowDialog.getLatestDialog();
        saveDialog(run, remover, "water_mark_remover");
        // Watching the rewarded ad in the remover dialog sets watermarkRemoved. After the 500 ms
        // step, both watermark views are GONE.
        remover.findViewById(R.id.watch_reward_ad_lay).performClick();
        run.step(500);
        run.save();

        assertTrue(CommonMethods.INSTANCE.watermarkRemoved);
        assertEquals(View.GONE, result.watermark_close.getVisibility());
        assertEquals(View.GONE, result.watermark_close_icon.getVisibility());
    }
}
