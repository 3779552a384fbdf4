/*
 * Checks which screen a cold launch reaches: Splash first, then Language on a first launch (even
 * when the remote-config fetch fails), MainActivity on a later launch, and Update when the remote
 * config names a newer version. Each test drives its own named AppRun, launching it and then
 * calling runUntil with the activity class expected next and a time limit; the image server is
 * started once for the whole class.
 */
package com.teldevan.styleme.ai.photos;

import static org.junit.Assert.assertTrue;

import com.teldevan.styleme.ai.photos.activities.Language;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.Splash;
import com.teldevan.styleme.ai.photos.activities.Update;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start-up from the manifest's launcher. The first test is also the README's start
 * command: it saves a PNG of each screen reached under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startImageServer();
    }

    @Test
    public void firstLaunchOpensLanguageAndLaterLaunchOpensMain() throws Exception {
        AppRun first = new AppRun("first-launch");
        assertTrue(first.launch() instanceof Splash);
        first.runUntil(Language.class, 30_000);

        AppRun later = new AppRun("later-launch");
        later.launch();
        later.runUntil(MainActivity.class, 30_000);
    }

    @Test
    public void failedConfigFetchStillLeavesSplash() throws Exception {
        // fetchFails is a static flag on the FirebaseRemoteConfig class in use, set by reflection
        // before launch so the fetch fails; the finally block clears it so other tests fetch
        // normally.
        Field fetchFails = Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig").getDeclaredField("fetchFails");
        fetchFails.setAccessible(true);
        fetchFails.set(null, true);
        try {
            AppRun run = new AppRun("config-fetch-failed");
            run.launch();
            run.runUntil(Language.class, 30_000);
        } finally {
            fetchFails.set(null, false);
        }
    }

    @Test
    public void newerAppVersionOpensUpdate() throws Exception {
        AppRun run = new AppRun("update");
        Splash splash = (Splash) run.launch();
        // Steps the app until Splash has loaded its remote values, so the version set below is not
        // then replaced by them.
        while (!splash.fireBaseValueLoaded) {
            run.step(50);
        }
        // The remote config answers an upgradeAppVersion above this build's 12.
        RemoteConfigValues.getOurRemote().setUpgradeAppVersion("13");
        run.runUntil(Update.class, 10_000);
    }
}
