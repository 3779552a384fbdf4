package com.teldevan.styleme.ai.photos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app as the system would under Robolectric: an activity is created from the intent that
 * started it, every activity it starts is followed the same way, and each screen reached is saved
 * as a PNG under target/screens/.
 */
public class AppRun {
    public static final File SCREENS = new File("target/screens");
    public static final int IMAGE_SERVER_PORT = 8765;

    public final Application app = RuntimeEnvironment.getApplication();
    public final String name;
    public Activity current;
    public int screens;

    public AppRun(String name) {
        this.name = name;
        // Frames come with the clock, as on a device, so endless animations (MainActivity's pulse)
        // run while time passes instead of keeping the looper busy for ever.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Starts the image-server stand-in (stubs/server) unless one already listens on its port. */
    public static void startImageServer() throws Exception {
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", IMAGE_SERVER_PORT)) {
                return;
            } catch (Exception notYet) {
                if (i == 0) {
                    String java = System.getProperty("java.home") + "/bin/java";
                    Process server = new ProcessBuilder(java, "stubs/server/ImageServer.java", "" + IMAGE_SERVER_PORT)
                            .redirectErrorStream(true).redirectOutput(new File("target/image-server.log")).start();
                    Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                }
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the image server did not start");
    }

    /** Starts the app from the manifest's MAIN/LAUNCHER activity. */
    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup().get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the main looper run (with real time for background work) for up to maxMillis of app
     * time, following each activity that is started, until an activity of the given type is on top.
     * Each screen left and the one reached are saved as PNGs. Fails when it isn't reached.
     */
    public <T extends Activity> T runUntil(Class<T> target, long maxMillis) throws Exception {
        for (long time = 0; time <= maxMillis; time += 50) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                save();
                start(next);
            }
            if (target.isInstance(current)) {
                step(500);
                save();
                return target.cast(current);
            }
            step(50);
        }
        save();
        throw new AssertionError("did not reach " + target.getSimpleName() + "; on " + current.getClass().getSimpleName());
    }

    /** Runs the main looper for the given app time, letting background threads work meanwhile. */
    public void step(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 10) {
            Thread.sleep(2);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /** Saves the current activity's window as target/screens/NAME-N-Activity.png. */
    public File save() throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File out = new File(SCREENS, name + "-" + (++screens) + "-" + current.getClass().getSimpleName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
