/*
 * Application hub that tracks the activity most recently started, loads and shows an app-open ad
 * when the process comes back to the foreground, and puts up a non-cancelable bottom sheet when a
 * connectivity broadcast reports no network. onCreate registers this object for activity callbacks
 * and process lifecycle events and registers the connectivity receiver. onActivityStarted updates
 * the static currentActivity, which the foreground handler, the ad manager and the no-internet
 * sheet all read. The static universalAppOpen flag goes false while an ad may appear and back to
 * true once it is dismissed, fails or is unavailable. On the foreground path, the GO_PREMIUM
 * preference stops ads from being loaded or shown.
 */
package com.teldevan.styleme.ai.photos.methods;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.teldevan.styleme.ai.photos.R;

import java.util.Date;

public class MyAppApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {


    /**
     * The activity from the last onActivityStarted that ran while no ad was showing; it is never
     * cleared on stop or destroy, which is why noInternetDialog checks isFinishing.
     */
    public static Activity currentActivity;
    /**
     * sharedPrefer is reassigned on each use: checkIAP points it at Photo_Suit_S_Pref and
     * onMoveToForeground points it at daily_limit; sharedPreferences and editor are set once in
     * onCreate for daily_limit.
     */
    public static SharedPreferences sharedPrefer,sharedPreferences;
    public static SharedPreferences.Editor editor;
    /**
     * Compared with currentActivity's class name to tell a start through the splash screen from a
     * return to any other screen.
     */
    private static final String SPLASH_ACTIVITY_CLASS_NAME = "com.teldevan.styleme.ai.photos.activities.Splash";
    private static MyAppApplication mInstance;
    private static Context mContext;
    private AppOpenAdManager appOpenAdManager;
    /**
     * Set in onMoveToForeground: false when the MYAppoen_here preference was true (it is then
     * reset to false), true otherwise; it is read only through isChecktheAppoenAdload.
     */
    private boolean checktheAppoenAdload;
    /**
     * Static so that the ad manager's callbacks, which have no reference to the application, can
     * reset it to true after an ad ends, fails or is missing.
     */
    public static boolean universalAppOpen = true;
    /**
     * Shared by the receiver and noInternetDialog so a second sheet is not stacked on one that is
     * already showing.
     */
    static BottomSheetDialog noInternetBottomSheet;
    public boolean adspurchased;


    private MyReceiver myReceiver;


    public static synchronized MyAppApplication getInstance() {
        return mInstance;
    }

    /**
     * Builds a new sheet bound to currentActivity on each call and does nothing when there is no
     * activity or it is finishing; its turn-on button opens the data roaming settings screen.
     */
    private static void noInternetDialog() {

        if (currentActivity == null) return;
        if (currentActivity.isFinishing()) return;
        noInternetBottomSheet = new BottomSheetDialog(currentActivity);

        noInternetBottomSheet.setContentView(R.layout.no_network_dialog);

        noInternetBottomSheet.setCancelable(false);


        TextView turnOnButton = noInternetBottomSheet.findViewById(R.id.turnOnButton);

        if (turnOnButton != null) {
            turnOnButton.setOnClickListener(v -> {
                currentActivity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
            });
        }


        if (noInternetBottomSheet != null && !noInternetBottomSheet.isShowing()) {
            noInternetBottomSheet.show();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();


        registerActivityLifecycleCallbacks(this);
        mInstance = this;



        // editor must exist before the first ON_START reaches onMoveToForeground, which writes
        // through it, so it is created before the lifecycle observer is added below.
        sharedPreferences = getSharedPreferences("daily_limit", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        // From now on each ON_START of the whole process reaches onMoveToForeground through
        // MyAppApplication_LifecycleAdapter.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();



        registerConnectivityReceiver();

    }


    private void registerConnectivityReceiver() {
        myReceiver = new MyReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myReceiver, filter);
    }

    private void unregisterConnectivityReceiver() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }


    /**
     * On the splash screen this only consumes the MYAppoen_here flag and starts a load, so the
     * splash can show the ad itself. On any other screen it tries to show the ad at once; if none
     * is ready, showAdWithCallback puts universalAppOpen back to true and starts a load.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {

        if (currentActivity != null && currentActivity.getClass().getName().equals(SPLASH_ACTIVITY_CLASS_NAME)) {

            MyAppApplication.sharedPrefer = getSharedPreferences("daily_limit", Context.MODE_PRIVATE);
            boolean checkFirstime = MyAppApplication.sharedPrefer.getBoolean("MYAppoen_here", false);
            if (checkFirstime) {
                MyAppApplication.editor.putBoolean("MYAppoen_here", false);
                MyAppApplication.editor.apply();
                MyAppApplication.getInstance().setChecktheAppoenAdload(false);
            } else {
                MyAppApplication.getInstance().setChecktheAppoenAdload(true);
            }

            universalAppOpen = true;
            if (currentActivity != null) {
                if (!checkIAP()) {
                    appOpenAdManager.loadAd(currentActivity);
                }
            }

        } else {
            universalAppOpen = false;
            // Premium users, or the case with no tracked activity, take the else branch, which
            // only restores universalAppOpen.
            if (currentActivity != null && !checkIAP()) {
                System.out.println("My appopen  currentActivity");

                appOpenAdManager.showAdWithoutCallback(currentActivity);
            } else {

                System.out.println("My appopen  currentActivity null");
                universalAppOpen = true;
            }


        }

    }

    @Override
    public void onTerminate() {
        unregisterConnectivityReceiver();
        super.onTerminate();
    }

    /**
     * Reads GO_PREMIUM with a default of false, so a user with nothing stored counts as
     * non-premium; as a side effect it repoints the static sharedPrefer.
     */
    public boolean checkIAP() {
        sharedPrefer=getSharedPreferences("Photo_Suit_S_Pref",0);
        boolean status=sharedPrefer.getBoolean("GO_PREMIUM",false);
        return status;
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    /**
     * While an ad is showing, the ad's own activity also starts; skipping it keeps currentActivity
     * on the app screen the ad was shown over.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (!appOpenAdManager.showing) {
            universalAppOpen = false;
            System.out.println("My appopen  onActivityStarted");
            currentActivity = activity;
        }


    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }


    /**
     * Loads with the application context rather than an activity, so it can be called before any
     * screen exists.
     */
    public void loadAppOpenAd() {
        if (appOpenAdManager != null) appOpenAdManager.loadAd(this);

    }

    /**
     * Unlike AppOpenAdManager.showAdIfAvailable, this does not check premium status. The listener
     * runs at once when no fresh ad is held, otherwise after the ad is dismissed or fails to show.
     */
    public void showAdIfAvailable(
            @NonNull final Activity activity,
            @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {

        appOpenAdManager.showAdWithCallback(activity, onShowAdCompleteListener);
    }


    public AppOpenAdManager getAppOpenAd() {
        return appOpenAdManager;
    }

    public void setChecktheAppoenAdload(boolean checktheAppoenAdload) {
        this.checktheAppoenAdload = checktheAppoenAdload;
    }

    public boolean isChecktheAppoenAdload() {
        return checktheAppoenAdload;
    }


    public interface OnShowAdCompleteListener {
        void onAdComplete();
    }


    /**
     * Holds at most one loaded ad together with its load time. loading blocks a second request
     * while one is in flight, and showing blocks a second show.
     */
    public static class AppOpenAdManager {


        public boolean loading = false;

        public AppOpenAd appOpenAd = null;

        public boolean showing = false;
        /**
         * Milliseconds since the epoch of the last successful load; 0 until then, and appOpenAd is
         * null in that case anyway.
         */
        public long loadTime = 0;


        /**
         * An ad counts as fresh for 4 × 3,600,000 = 14,400,000 ms; for example, an ad loaded 3 h
         * 59 min ago can be shown, while one loaded 4 h ago is treated as absent.
         */
        public final boolean isAdAvailable() {
            boolean dateDifference =
                    (new Date().getTime() - loadTime)
                            < (4/*Hours*/ * 3600000);

            return appOpenAd != null && dateDifference;
        }


        /**
         * Returns early while a request is pending or a fresh ad is held; otherwise it requests a
         * portrait ad for the unit ID taken from the string resource.
         */
        public final void loadAd(Context context) {

            if (loading || isAdAvailable()) {
                System.out.println("My appopen  loaded");
                return;
            }

            loading = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context,
                    context.getString(R.string.new_apppopenAd_id),
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {

                            appOpenAd = ad;
                            loading = false;
                            loadTime = (new Date()).getTime();
                            System.out.println("My appopen  loaded now");

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            loading = false;
                            // Restores universalAppOpen because no ad will follow this failed
                            // load.
                            universalAppOpen=true;

                        }
                    });
        }


        /**
         * Shows a loaded app-open ad over the activity; premium users (checkIAP) get none.
         */
        public final void showAdIfAvailable(@NonNull final Activity activity) {
            if (MyAppApplication.getInstance() != null && MyAppApplication.getInstance().checkIAP()) {
                return;
            }
            showAdWithoutCallback(activity);
        }

        public final void showAdWithoutCallback(@NonNull final Activity activity) {
            showAdWithCallback(activity, () -> {
            });
        }

        /**
         * Returns at once if an ad is already on screen. With no fresh ad, it completes the
         * listener immediately and starts a load with the activity as context.
         */
        public final void showAdWithCallback(
                @NonNull final Activity activity,
                @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
            if (showing) {
                return;
            }

            if (!isAdAvailable()) {
                universalAppOpen = true;
                onShowAdCompleteListener.onAdComplete();
                loadAd(activity);
                return;
            }

            // The callback is attached before show so that dismissal and show failure are both
            // caught.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                            // Clearing the ad makes isAdAvailable false, so the loadAd below
                            // really requests the next ad instead of returning early.
                            appOpenAd = null;
                            showing = false;
                            universalAppOpen = true;
                            System.out.println("My appopen  setFullScreenContentCallback");

                            onShowAdCompleteListener.onAdComplete();
                            loadAd(activity);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            showing = false;
                            universalAppOpen = true;
                            onShowAdCompleteListener.onAdComplete();
                            loadAd(activity);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            System.out.println("My appopen  onAdShowedFullScreenContent");
                            loadAd(activity);
                        }
                    });
            // Set before show so that onActivityStarted, which runs for the ad's activity, leaves
            // currentActivity alone and repeated calls return early.
            showing = true;
            appOpenAd.show(activity);


        }
    }

    /**
     * Reacts to CONNECTIVITY_ACTION broadcasts by dismissing the no-internet sheet when a
     * connected network exists and showing it otherwise.
     */
    public static class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mContext = context;

            // Get connection manager object using getSystemService method

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when there is no default network, which the next
            // line treats as disconnected.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isConnected) {
                // Dismissal is posted to the main looper, and any exception from it, such as the
                // sheet's window already being gone, is printed and swallowed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (noInternetBottomSheet != null && noInternetBottomSheet.isShowing()) {
                                noInternetBottomSheet.dismiss();
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

            } else {
                // No internet connection
                if (noInternetBottomSheet == null || !noInternetBottomSheet.isShowing()) {

                    // A new sheet is built only when none is on screen, so repeated disconnect
                    // broadcasts do not stack sheets.
                    noInternetDialog();
                }


            }

        }
    }

}
