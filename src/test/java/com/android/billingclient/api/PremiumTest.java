/*
 * Drives PremiumScreen end to end under Robolectric. Each test builds an AppRun, reaches the
 * paywall and clicks through it, then checks the stored GO_PREMIUM flag, CommonMethods' premium
 * state and the remote ad and watermark flags. Whether a purchase succeeds depends on
 * BillingClient.ownedPurchases, which a test fills before clicking and nothingOwned empties after
 * each test. The image server starts once for the whole class.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.teldevan.styleme.ai.photos.AppRun;
import com.teldevan.styleme.ai.photos.PremiumGatesTest;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.Result;
import com.teldevan.styleme.ai.photos.activities.Save;
import com.teldevan.styleme.ai.photos.activities.Splash;
import com.teldevan.styleme.ai.photos.activities.WebViewScreen;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.methods.MyAppApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Premium: PremiumScreen's plans, the billing flow, restore, close. In this package so a
 * test can give the stand-in store a purchase (BillingClient.ownedPurchases).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumTest {
    /**
     * Runs once before any test, so all four tests share one server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startImageServer();
    }

    /**
     * Without this step, a purchase added in one test would make the next test's user premium.
     */
    @After
    public void nothingOwned() {
        BillingClient.ownedPurchases.clear();
    }

    /** MainActivity, then the drawer's premium item. */
    static PremiumScreen openPremiumFromDrawer(AppRun run) throws Exception {
        // The drawer's premium item is clicked on the MainActivity that laterLaunch returns;
        // runUntil then waits up to 5000 for PremiumScreen.
        MainActivity main = PremiumGatesTest.laterLaunch(run);
        main.getPremium.performClick();
        return run.runUntil(PremiumScreen.class, 5_000);
    }

    static boolean storedPremium(AppRun run) {
        // Reads the flag that a purchase stores; it is false when the flag was never written.
        return run.app.getSharedPreferences("Photo_Suit_S_Pref", Context.MODE_PRIVATE).getBoolean("GO_PREMIUM", false);
    }

    @Test
    public void unpaidPurchaseLeavesUserFreeWithAds() throws Exception {
        AppRun run = new AppRun("premium-unpaid");
        PremiumScreen premium = openPremiumFromDrawer(run);
        // Prices queried at start-up.
        assertEquals("$2.99 /weekly", premium.perWeek.getText().toString());
        assertEquals("$29.99 /yearly", premium.perYear.getText().toString());

        // ownedPurchases is empty, so the yearly plan's billing flow ends with nothing bought.
        premium.yearly.performClick();
        premium.continueSUB.performClick();
        run.step(1000);
        run.save();

        // The screen stays open and nothing marks the user premium, so interstitials and the
        // watermark stay on.
        assertFalse(premium.isFinishing());
        assertFalse(storedPremium(run));
        assertFalse(CommonMethods.INSTANCE.premium);
        assertTrue(RemoteConfigValues.getOurRemote().isShowInterstitialAdFlag());
        assertTrue(RemoteConfigValues.getOurRemote().isShowWatermarkFlag());

        // Closed, it goes back to MainActivity, whose ads stay.
        premium.close.performClick();
        assertTrue(premium.isFinishing());
        assertEquals(View.VISIBLE, MainActivity.mainActivity.native_ad_home.getVisibility());
    }

    @Test
    public void purchaseFromTheWatermarkMakesUserPremiumWithoutAdsOrWatermark() throws Exception {
        AppRun run = new AppRun("premium-paid");
        PremiumGatesTest.laterLaunch(run);
        Result result = PremiumGatesTest.showResult(run);
        run.save();
        // Closing the watermark on Result opens a dialog whose go_premium button leads to the
        // paywall.
        result.watermark_close.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_premium).performClick();
        // The intent is kept so that receiveResult below can hand PremiumScreen's result to
        // Result; Robolectric does not pass results between activities on its own.
        Intent toPremium = shadowOf(result).peekNextStartedActivityForResult().intent;
        PremiumScreen premium = run.runUntil(PremiumScreen.class, 5_000);

        // With a purchased entry in ownedPurchases, the continueSUB flow completes as a paid
        // subscription.
        BillingClient.ownedPurchases.add(new Purchase(Purchase.PurchaseState.PURCHASED, "token-1", false, true));
        premium.continueSUB.performClick();
        run.step(1000);
        // pro_from "ResultScreen": back to Result with RESULT_OK.
        assertTrue(premium.isFinishing());
        shadowOf(result).receiveResult(toPremium, shadowOf(premium).getResultCode(), shadowOf(premium).getResultIntent());
        // After the paywall finishes, the run works with Result again.
        run.current = result;
        run.save();

        assertTrue(storedPremium(run));
        assertTrue(CommonMethods.INSTANCE.premium);
        assertTrue(CommonMethods.INSTANCE.watermarkRemoved);
        assertEquals(View.GONE, result.watermark_close.getVisibility());
        assertFalse(RemoteConfigValues.getOurRemote().isShowInterstitialAdFlag());
        assertFalse(RemoteConfigValues.getOurRemote().isShowBannerAdMain());

        // HD save, for premium at once: the styled bitmap itself, 64x64, goes to Save.
        result.enhance_img_card.performClick();
        Save save = run.runUntil(Save.class, 5_000);
        Bitmap saved = BitmapFactory.decodeFile(save.getIntent().getStringExtra("SAVED_IMG"));
        assertEquals(64, saved.getWidth());

        // The next launch finds the subscription: still premium, no ads.
        AppRun later = new AppRun("premium-paid-later");
        MainActivity main = PremiumGatesTest.laterLaunch(later);
        assertTrue(CommonMethods.INSTANCE.premium);
        assertTrue(storedPremium(later));
        assertEquals(View.GONE, main.native_ad_home.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.banner_ad_main).getVisibility());
        // Back to the foreground: no app-open ad for a premium user.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertFalse(((MyAppApplication) later.app).getAppOpenAd().showing);
        // Stopped again, so the process ends the test in the background.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Test
    public void restoreShowsRestoreDialogOnlyWhenNothingWasBought() throws Exception {
        AppRun run = new AppRun("premium-restore");
        PremiumScreen premium = openPremiumFromDrawer(run);

        // The first restore runs with ownedPurchases empty: the restore dialog appears and the
        // stored flag stays false.
        premium.restore.performClick();
        run.step(500);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(premium.restoreDialog, dialog);
        assertTrue(dialog.isShowing());
        PremiumGatesTest.saveDialog(run, dialog, "restore_dialog");
        assertFalse(storedPremium(run));
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());

        // Bought before (another install): restore finds it and stores it.
        BillingClient.ownedPurchases.add(new Purchase(Purchase.PurchaseState.PURCHASED, "token-2", true, true));
        // The second restore runs with a purchase present.
        premium.restore.performClick();
        run.step(500);
        // The latest dialog is still the first one, so this restore shows no new dialog; a toast
        // reports success instead.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("Successfully Restored", ShadowToast.getTextOfLatestToast());
        assertTrue(storedPremium(run));
    }

    @Test
    public void premiumAfterSplashLinksPrivacyAndClosesToMain() throws Exception {
        AppRun run = new AppRun("premium-after-splash");
        // commit writes at once, so Splash sees isFirstTime as false when it launches.
        run.app.getSharedPreferences("launching", Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", false).commit();
        Splash splash = (Splash) run.launch();
        // Steps in units of 50 until Splash has loaded its remote values; the after-splash flag is
        // set only after that.
        while (!splash.fireBaseValueLoaded) {
            run.step(50);
        }
        RemoteConfigValues.getOurRemote().setShowPremiumAfterSplashFlag(true);
        // The wait of up to 10000 is longer than the other waits, because Splash must first move
        // on to PremiumScreen.
        PremiumScreen premium = run.runUntil(PremiumScreen.class, 10_000);

        premium.privacyPolicy.performClick();
        // getNextStartedActivity takes each started intent off the queue, so each check sees only
        // the start made by the click just before it.
        assertEquals(WebViewScreen.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
        premium.terms_conditions.performClick();
        assertEquals(WebViewScreen.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());

        // from "Splash": closing opens MainActivity.
        premium.close.performClick();
        MainActivity main = run.runUntil(MainActivity.class, 5_000);
        // The from extra reaches MainActivity unchanged.
        assertEquals("Splash", main.getIntent().getStringExtra("from"));
    }
}
