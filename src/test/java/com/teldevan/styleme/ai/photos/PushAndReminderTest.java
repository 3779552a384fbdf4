/*
 * Triggers push messages, the daily reminder alarm, connectivity changes and process foreground
 * events the way the system would, then checks which screen each one opens. A result image is
 * first posted to the local image server by upload, which returns the server's request_id. deliver
 * then hands the messaging service a body with a prefix such as READY and that id, and fetch
 * downloads the same image so it can be compared with the bitmap the app stored on
 * CommonMethods.INSTANCE. newProcess and processEnds clear the singleton's fields and stop the
 * process lifecycle, because Robolectric keeps both between tests. toMain and tap launch through
 * the launcher intent, optionally carrying the body that a tapped notification would carry.
 */
package com.teldevan.styleme.ai.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.teldevan.styleme.ai.photos.activities.AbortActivity;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.NotifyDialogActivity;
import com.teldevan.styleme.ai.photos.activities.Processing;
import com.teldevan.styleme.ai.photos.activities.Result;
import com.teldevan.styleme.ai.photos.activities.Splash;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.methods.MyAppApplication;
import com.teldevan.styleme.ai.photos.service.AboutAppReminderBroadcast;
import com.teldevan.styleme.ai.photos.service.MyFirebaseMessagingService;
import com.teldevan.styleme.ai.photos.smartedit.ProcessingSE;
import com.teldevan.styleme.ai.photos.smartedit.ResultSE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Push messages, the daily reminder, the offline sheet and the app-open ad, each triggered as the
 * system would; then the routing rules they rest on. A result comes
 * from the image-server stand-in: the test uploads first, then sends the message naming its id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushAndReminderTest {
    /**
     * SERVER is the loopback address of the image server. READY is the message prefix that
     * precedes a portrait's request id.
     */
    static final String SERVER = "http://127.0.0.1:" + AppRun.IMAGE_SERVER_PORT, READY = "Your portrait is ready !! Output_Image_Name : ";

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startImageServer();
    }

    /** A new process: Robolectric keeps the app's static state (and the process lifecycle) between tests. */
    @Before
    public void newProcess() {
        CommonMethods state = CommonMethods.INSTANCE;
        // Chained assignments set all three flags to false, and the next line sets all four paths
        // to null.
        state.waitingForResult = state.inappropriateContent = state.openedFromSmartEdit = false;
        state.croppedImagePath = state.originalImagePath = state.drawnImagePath = state.enteredPrompt = null;
    }

    @After
    public void processEnds() {
        newProcess();
        // ON_STOP only if the process lifecycle was left at STARTED or above, so the next test's
        // ON_STOP then ON_START is a real return to the foreground.
        if (process().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) process().handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Test
    public void eachMessageKindReachesItsScreenWithTheServersImage() throws Exception {
        AppRun run = toMain("push");
        // A styled result while Processing waits for it (it sends no request of its own here).
        String id = upload("/faceid/styles/sepia_portrait.jpg", "sourceImage");
        // With Processing on top, the READY message opens Result directly and finishes Processing.
        Activity waiting = run.start(new Intent(run.app, Processing.class));
        deliver(run, READY + id);
        assertNotNull(run.runUntil(Result.class, 5_000).touch_outputImage.getDrawable());
        assertTrue(waiting.isFinishing());
        // The bitmap the app downloaded matches the server's /avatar/<id> image pixel for pixel.
        assertTrue(CommonMethods.INSTANCE.resultBitmap.sameAs(fetch("/avatar/" + id)));

        // Smart edit is posted with a prompt query and two parts, the photo and its mask.
        String edit = upload("/smartedit?prompt=red", "user_img", "mask_img");
        waiting = run.start(new Intent(run.app, ProcessingSE.class));
        deliver(run, "hd_painter is completed successfully : " + edit);
        assertEquals(View.VISIBLE, run.runUntil(ResultSE.class, 5_000).saveimage.getVisibility());
        assertTrue(waiting.isFinishing());
        assertTrue(CommonMethods.INSTANCE.bitmap.sameAs(fetch("/smartedit/result/" + edit)));

        run.start(new Intent(run.app, ProcessingSE.class));
        // The same request id, now flagged: ResultSE hides the save button and shows the
        // inappropriatecontent drawable.
        deliver(run, "image contains inappropriate content : " + edit);
        ResultSE flagged = run.runUntil(ResultSE.class, 5_000);
        assertEquals(View.INVISIBLE, flagged.saveimage.getVisibility());
        assertEquals(R.drawable.inappropriatecontent, shadowOf(flagged.resultImage.getDrawable()).getCreatedFromResId());

        for (String failed : new String[]{"Aborted: no face found", "hd_painter is failed"}) {
            // "Aborted: no face found" starts with "A" and goes to Processing; "hd_painter is
            // failed" goes to ProcessingSE.
            waiting = run.start(new Intent(run.app, failed.startsWith("A") ? Processing.class : ProcessingSE.class));
            deliver(run, failed);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            saveView(run, dialog.getWindow().getDecorView(), waiting.getClass().getSimpleName() + "-face_issuedialog");
            dialog.findViewById(R.id.ok_no_faces_issue).performClick();
            // Pressing OK on the face-issue dialog finishes the screen that was waiting.
            assertTrue(waiting.isFinishing());
        }
    }

    @Test
    public void dailyReminderPostsNotificationWhoseTapOpensSplash() throws Exception {
        AppRun run = toMain("reminder");
        NotificationManager notifications = run.app.getSystemService(NotificationManager.class);
        // The notification channel exists once MainActivity has been reached.
        assertNotNull(notifications.getNotificationChannel("My Notification"));
        ShadowAlarmManager alarms = shadowOf(run.current.getSystemService(AlarmManager.class));
        // The next scheduled alarm repeats daily and its PendingIntent targets
        // AboutAppReminderBroadcast.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());
        assertEquals(AboutAppReminderBroadcast.class.getName(), shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        // The first day's alarm only arms the reminder; the next one posts it.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        run.step(100);
        assertEquals(0, shadowOf(notifications).size());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        run.step(1_500);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // bigContentView is a RemoteViews. It is inflated into a FrameLayout parent so that its
        // description text can be read and drawn.
        View big = notification.bigContentView.apply(run.app, new FrameLayout(run.app));
        saveView(run, big, "full_notification");
        String text = ((TextView) big.findViewById(R.id.disscription)).getText().toString();
        // The description must be one of the five notify_tag strings. The actual text is the
        // assertion message, so a mismatch shows it.
        assertTrue(text, Arrays.asList(run.app.getString(R.string.notify_tag1), run.app.getString(R.string.notify_tag2),
                run.app.getString(R.string.notify_tag3), run.app.getString(R.string.notify_tag4), run.app.getString(R.string.notify_tag5)).contains(text));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("NotificationDetails", tap.getStringExtra("Notification"));
        // Sending the content intent starts Splash, which goes on to MainActivity within 30 s.
        notification.contentIntent.send();
        assertEquals(Splash.class.getName(), shadowOf(run.app).peekNextStartedActivity().getComponent().getClassName());
        run.runUntil(MainActivity.class, 30_000);
    }

    @Test
    public void offlineSheetShowsUntilTheConnectionReturns() throws Exception {
        AppRun run = toMain("offline");
        // A disconnected Wi-Fi broadcast shows a bottom sheet with a turn-on button. The connected
        // broadcast below dismisses it.
        connection(run, NetworkInfo.State.DISCONNECTED);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.turnOnButton));
        saveView(run, sheet.getWindow().getDecorView(), "no_network_dialog");
        connection(run, NetworkInfo.State.CONNECTED);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void appOpenAdShowsWhenTheAppReturnsToTheForeground() throws Exception {
        AppRun run = toMain("app-open-ad");
        // The app-open ad is already loaded once MainActivity is reached.
        MyAppApplication.AppOpenAdManager ads = ((MyAppApplication) run.app).getAppOpenAd();
        AppOpenAd loaded = ads.appOpenAd;
        assertNotNull(loaded);
        // Home, then back to the app: ProcessLifecycleOwner reports it (Robolectric leaves it unattached).
        process().handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process().handleLifecycleEvent(Lifecycle.Event.ON_START);
        // ON_START sets showing at once. The 200 ms step then lets the ad be dismissed and a
        // different ad object load in its place.
        assertTrue(ads.showing);
        run.step(200);
        // Shown, dismissed, and the next one loaded.
        assertFalse(ads.showing);
        assertNotSame(loaded, ads.appOpenAd);
    }

    // --- the routing rules ---

    @Test
    public void notificationTapRoutesThroughSplashByBody() throws Exception {
        String id = upload("/faceid/styles/invert_portrait.jpg", "sourceImage");
        // Each tap uses a new AppRun and goes through Splash, which routes by the body's prefix:
        // READY to Result, the completed and inappropriate messages to ResultSE, "Aborted" to
        // AbortActivity, and any other text to MainActivity.
        tap(new AppRun("tap-result"), READY + id, Result.class);
        assertTrue(CommonMethods.INSTANCE.resultBitmap.sameAs(fetch("/avatar/" + id)));
        String edit = upload("/smartedit?prompt=blue", "user_img", "mask_img");
        assertEquals(View.VISIBLE, tap(new AppRun("tap-smart-edit"), "hd_painter is completed successfully : " + edit, ResultSE.class).saveimage.getVisibility());
        assertTrue(CommonMethods.INSTANCE.bitmap.sameAs(fetch("/smartedit/result/" + edit)));
        // A flagged body routes to ResultSE with saving hidden; the id "5" was not uploaded by
        // this test.
        assertEquals(View.INVISIBLE, tap(new AppRun("tap-inappropriate"), "image contains inappropriate content : 5", ResultSE.class).saveimage.getVisibility());
        tap(new AppRun("tap-other"), "A new style is waiting for you", MainActivity.class);

        AppRun run = new AppRun("tap-aborted");
        AbortActivity abort = tap(run, "Aborted", AbortActivity.class);
        // OK on AbortActivity's face-issue dialog leads back to MainActivity and finishes
        // AbortActivity.
        abort.faceIssueDialog.findViewById(R.id.ok_no_faces_issue).performClick();
        run.runUntil(MainActivity.class, 5_000);
        assertTrue(abort.isFinishing());
    }

    @Test
    public void resultOverAnotherScreenAsksFirstThenOpensTheResultOfItsKind() throws Exception {
        AppRun run = toMain("push-ask");
        MainActivity main = (MainActivity) run.current;
        String id = upload("/faceid/styles/gray_portrait.jpg", "sourceImage");
        deliver(run, READY + id);
        // With MainActivity on top, a READY message opens the NotifyDialogActivity prompt instead
        // of Result. The portrait is already downloaded by then.
        NotifyDialogActivity ask = run.runUntil(NotifyDialogActivity.class, 5_000);
        assertTrue(CommonMethods.INSTANCE.resultBitmap.sameAs(fetch("/avatar/" + id)));
        ask.noButton.performClick();
        assertTrue(ask.isFinishing());

        // The smart-edit card was used (then left): yes opens ResultSE with the edited photo.
        main.vidView.performClick();
        // Opening the smart-edit card queues a started intent; this call removes it from the
        // queue. run.current is reset to main so the next message reports MainActivity on top.
        shadowOf(run.app).getNextStartedActivity();
        run.current = main;
        String edit = upload("/smartedit?prompt=blue", "user_img", "mask_img");
        deliver(run, "hd_painter is completed successfully : " + edit);
        // Because smart edit was used, yes opens ResultSE with the edited photo, not Result.
        run.runUntil(NotifyDialogActivity.class, 5_000).yesButton.performClick();
        run.runUntil(ResultSE.class, 5_000);
        assertTrue(CommonMethods.INSTANCE.bitmap.sameAs(fetch("/smartedit/result/" + edit)));

        // With the premium-after-result flag, a free user's result on Processing opens PremiumScreen.
        RemoteConfigValues.getOurRemote().setEnableProScreenAfterResultFlag(true);
        run.start(new Intent(run.app, Processing.class));
        deliver(run, READY + upload("/faceid/styles/cool_portrait.jpg", "sourceImage"));
        run.runUntil(PremiumScreen.class, 5_000);
        RemoteConfigValues.getOurRemote().setEnableProScreenAfterResultFlag(false);
    }

    @Test
    public void flaggedPortraitOverAnotherScreenOpensResultWithThePlaceholder() throws Exception {
        AppRun run = toMain("push-ask-flagged");
        Activity main = run.current;
        deliver(run, READY + upload("/faceid/styles/gray_portrait.jpg", "sourceImage"));
        // The first prompt is answered no and MainActivity is made current again.
        run.runUntil(NotifyDialogActivity.class, 5_000).noButton.performClick();
        run.current = main;
        // The next portrait is flagged: Result shows the placeholder, not the earlier result.
        deliver(run, "image contains inappropriate content : 7");
        run.runUntil(NotifyDialogActivity.class, 5_000).yesButton.performClick();
        Result flagged = run.runUntil(Result.class, 5_000);
        // Result shows the placeholder drawable, not the portrait downloaded for the earlier
        // message.
        assertEquals(R.drawable.inappropriatecontent, shadowOf(flagged.touch_outputImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aResultShownByPushIsNotOpenedAgainByProcessingsOwnFetch() throws Exception {
        AppRun run = toMain("push-once");
        // A real cropped image and style path make Processing send its own request as well as
        // waiting for the push.
        CommonMethods.INSTANCE.croppedImagePath = image("sourceImage.jpg", false).getPath();
        CommonMethods.INSTANCE.selectedStylePath = "styles/sepia_portrait.jpg";
        Activity processing = run.start(new Intent(run.app, Processing.class));
        deliver(run, READY + upload("/faceid/styles/sepia_portrait.jpg", "sourceImage"));
        assertTrue(processing.isFinishing());
        // Processing's own fetch comes after apiDelayTimeOut.
        run.step(RemoteConfigValues.getOurRemote().getApiDelayTimeOut() + 2_000);
        int results = 0;
        // The loop empties the queue of started activities, skips intents with no component, and
        // counts those for Result; the expected count is exactly one.
        for (Intent next; (next = shadowOf(run.app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && Result.class.getName().equals(next.getComponent().getClassName())) results++;
        }
        assertEquals(1, results);
    }

    @Test
    public void portraitReadyAfterSmartEditWasOpenedOpensResult() throws Exception {
        AppRun run = toMain("push-portrait-after-smart-edit");
        MainActivity main = (MainActivity) run.current;
        // The smart-edit card was used (then left), then a style was tapped (then left).
        main.vidView.performClick();
        shadowOf(run.app).getNextStartedActivity();
        run.current = main;
        StyleFlowTest.tapFirstFreeStyle(run);
        run.current = main;
        deliver(run, READY + upload("/faceid/styles/gray_portrait.jpg", "sourceImage"));
        run.runUntil(NotifyDialogActivity.class, 5_000).yesButton.performClick();
        run.runUntil(Result.class, 5_000);
    }

    @Test
    public void generationTheUserStoppedWaitingOnOpensResultDirectly() throws Exception {
        AppRun run = toMain("push-waited");
        MainActivity main = (MainActivity) run.current;
        String avatarService = RemoteConfigValues.getOurRemote().getAvatarService();
        // The result is not ready when Processing asks for it: the user picks "Notify me".
        RemoteConfigValues.getOurRemote().setAvatarService(SERVER + "/avatar/pending-");
        CommonMethods.INSTANCE.croppedImagePath = image("sourceImage.jpg", false).getPath();
        CommonMethods.INSTANCE.selectedStylePath = "styles/warm_portrait.jpg";
        Activity processing = run.start(new Intent(run.app, Processing.class));
        // Polls up to 100 × 100 ms, about 10 s, for a dialog that contains notify_card.
        for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.notify_card) == null); i++) {
            run.step(100);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.notify_card).performClick();
        assertTrue(processing.isFinishing());
        // The original service URL is restored before any push, so later downloads go to the real
        // /avatar path.
        RemoteConfigValues.getOurRemote().setAvatarService(avatarService);

        run.current = main;
        // A result whose download fails opens nothing and leaves it to Processing's own fetch.
        shadowOf(run.app).clearNextStartedActivities();
        // "missing" was never uploaded, so the download fails. Nothing is started and resultReady
        // stays false.
        deliver(run, READY + "missing");
        assertNull(shadowOf(run.app).getNextStartedActivity());
        assertFalse(CommonMethods.INSTANCE.resultReady);
        String id = upload("/faceid/styles/warm_portrait.jpg", "sourceImage");
        // With a real id the result opens Result directly, without the NotifyDialogActivity prompt
        // that MainActivity on top gets in other tests.
        deliver(run, READY + id);
        run.runUntil(Result.class, 5_000);
        assertTrue(CommonMethods.INSTANCE.resultBitmap.sameAs(fetch("/avatar/" + id)));
    }

    @Test
    public void flaggedContentDoesNotCarryOverToTheNextGeneration() throws Exception {
        AppRun run = toMain("push-flag-cleared");
        run.start(new Intent(run.app, ProcessingSE.class));
        deliver(run, "image contains inappropriate content : 0");
        // The flagged smart edit hides saving.
        assertEquals(View.INVISIBLE, run.runUntil(ResultSE.class, 5_000).saveimage.getVisibility());
        // The next smart edit (ProcessingSE uploads and fetches it itself) can be saved.
        CommonMethods.INSTANCE.originalImagePath = image("user_img.png", false).getPath();
        CommonMethods.INSTANCE.drawnImagePath = image("mask_img.png", true).getPath();
        CommonMethods.INSTANCE.enteredPrompt = "green";
        run.start(new Intent(run.app, ProcessingSE.class));
        // This ProcessingSE run uploads the photo, mask and prompt itself and is allowed up to 20
        // s. A visible save button shows the earlier flag was cleared.
        assertEquals(View.VISIBLE, run.runUntil(ResultSE.class, 20_000).saveimage.getVisibility());

        CommonMethods.INSTANCE.originalImagePath = null;
        run.start(new Intent(run.app, ProcessingSE.class));
        deliver(run, "image contains inappropriate content : 0");
        run.runUntil(ResultSE.class, 5_000);
        // So can the next styled portrait (Processing uploads and fetches it itself).
        CommonMethods.INSTANCE.croppedImagePath = image("sourceImage.jpg", false).getPath();
        CommonMethods.INSTANCE.selectedStylePath = "styles/cool_portrait.jpg";
        run.start(new Intent(run.app, Processing.class));
        // After another flagged smart edit, Processing's own styled portrait still shows its save
        // button.
        assertEquals(View.VISIBLE, run.runUntil(Result.class, 20_000).save.getVisibility());
    }

    // --- helpers ---

    /** A later launch (past Language) up to MainActivity. */
    static AppRun toMain(String name) throws Exception {
        AppRun run = new AppRun(name);
        // A null body launches from the launcher with no push data.
        tap(run, null, MainActivity.class);
        return run;
    }

    /** A later launch from the launcher, or from a tapped push notification whose data carries the body. */
    static <T extends Activity> T tap(AppRun run, String body, Class<T> screen) throws Exception {
        // Mode 0 is MODE_PRIVATE. Clearing isFirstTime makes this a later launch.
        run.app.getSharedPreferences("launching", 0).edit().putBoolean("isFirstTime", false).commit();
        Intent intent = run.app.getPackageManager().getLaunchIntentForPackage(run.app.getPackageName());
        // The body goes into the launcher intent's "body" extra, as it would when the user taps a
        // push notification.
        run.start(body == null ? intent : intent.putExtra("body", body));
        return run.runUntil(screen, 30_000);
    }

    /** The system hands the message to the messaging service on a worker thread; the app is in front, run.current on top. */
    static void deliver(AppRun run, String body) throws Exception {
        // ActivityManager reports one task with run.current on top and the app's process at
        // foreground importance. The messaging service reads these to decide whether the app is in
        // front and which screen shows.
        ActivityManager manager = run.app.getSystemService(ActivityManager.class);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = run.current.getComponentName();
        shadowOf(manager).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(run.app.getPackageName(), Process.myPid(), null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(manager).setProcesses(Collections.singletonList(app));
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message is handled off the main thread. The main looper is stepped in 20 ms slices
        // while the worker lives, so work it posts to the main thread runs. A further 100 ms lets
        // any screens it started settle.
        Thread worker = new Thread(() -> service.onMessageReceived(new RemoteMessage(body, null)));
        worker.start();
        while (worker.isAlive()) run.step(20);
        run.step(100);
    }

    /** The Wi-Fi connection changes and the system broadcasts it. */
    static void connection(AppRun run, NetworkInfo.State state) throws Exception {
        // DetailedState.valueOf(state.name()) maps CONNECTED and DISCONNECTED to the matching
        // detailed states. The network is Wi-Fi, subtype 0, marked available.
        shadowOf(run.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
        run.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run.step(200);
    }

    /** A picture of varied colours (a face for the server), or a mask painted across its middle. */
    static File image(String name, boolean mask) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(270, 480, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 270; x++) {
                // The mask is white in rows 161–319 and transparent elsewhere. Otherwise red runs
                // from 100 to 234 across x (100 + 269/2), green from 60 to 219 down y (60 +
                // 479/3), and blue stays at 90.
                bitmap.setPixel(x, y, mask ? (y > 160 && y < 320 ? Color.WHITE : Color.TRANSPARENT) : Color.rgb(100 + x / 2, 60 + y / 3, 90));
            }
        }
        // Images are written beside the screens folder with a "push-" prefix. Each call overwrites
        // the file of the same name.
        File file = new File(AppRun.SCREENS.getAbsoluteFile().getParentFile(), "push-" + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Names ending in ".jpg" are saved as JPEG at quality 95, and all others as PNG, which
            // ignores the quality value.
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 95, out);
        }
        return file;
    }

    /** Uploads as the app does (a face for "sourceImage", a photo and its mask for smart edit); returns the request id. */
    static String upload(String path, String... parts) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String part : parts) {
            // "sourceImage" becomes a JPEG; other parts become PNGs, and only "mask_img" gets the
            // painted mask.
            File file = image(part + (part.equals("sourceImage") ? ".jpg" : ".png"), part.equals("mask_img"));
            body.addFormDataPart(part, file.getName(), RequestBody.create(file, MediaType.parse("image/*")));
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(SERVER + path).post(body.build()).build()).execute()) {
            // The server answers with JSON whose request_id is the id later put into message
            // bodies. try-with-resources closes the response.
            return new JSONObject(response.body().string()).getString("request_id");
        }
    }

    static Bitmap fetch(String path) throws Exception {
        try (InputStream in = new URL(SERVER + path).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static LifecycleRegistry process() {
        // ProcessLifecycleOwner's lifecycle is cast to LifecycleRegistry so the tests can push
        // ON_STOP and ON_START themselves.
        return (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
    }

    /** Saves a view outside the activity's window (a dialog, a notification) as a PNG beside the screens. */
    static void saveView(AppRun run, View view, String what) throws Exception {
        // A view with zero width has not been laid out, which is the case for an inflated
        // notification. It is measured at exactly 1080 px wide with unbounded height, then laid
        // out at that measured size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(AppRun.SCREENS, run.name + "-" + what + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
