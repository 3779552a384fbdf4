/*
 * Handles push messages about server-side photo jobs by downloading the finished image and opening
 * the right screen. onMessageReceived passes the notification body to handleNotification. That
 * method takes the image name after the last colon and routes on phrases in the body: failure,
 * smart-edit success, inappropriate content, and anything else as an avatar result. Most routes
 * check which activity is in front and download from a remote-config base URL into
 * CommonMethods.INSTANCE, setting resultReady. They then start a result screen, the premium screen
 * or NotifyDialogActivity. Splash.successIds is checked so that image names already listed open
 * nothing.
 */
package com.teldevan.styleme.ai.photos.service;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.activities.NotifyDialogActivity;
import com.teldevan.styleme.ai.photos.activities.Processing;
import com.teldevan.styleme.ai.photos.activities.Result;
import com.teldevan.styleme.ai.photos.activities.Save;
import com.teldevan.styleme.ai.photos.activities.Splash;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.smartedit.ProcessingSE;
import com.teldevan.styleme.ai.photos.smartedit.ResultSE;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import unnamed.StringHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private boolean notificationReceived = false;

    /**
     * The phrase checks run in order, so a body containing both "Aborted" and a success phrase
     * takes the failure route. A body matching none of the phrases is treated as an avatar result.
     */
    private void handleNotification(String messageBody) {
        // Example: "result ready: photo_42.png" splits in two and imageName becomes
        // "photo_42.png"; a body without a colon yields the whole body, trimmed.
        String[] parts = messageBody.split(":");
        String imageName = parts[parts.length - 1].trim();
        if(messageBody.contains("Aborted") || messageBody.contains("hd_painter is failed"))
        {
            // Failure goes out as a local broadcast carrying the image name. waitingForResult is
            // cleared, so the avatar route below won't open Result for a later message on that
            // basis.
            Intent intent = new Intent("aborted_notification");
            intent.putExtra("image_name", imageName);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            if(CommonMethods.INSTANCE!=null)
            {
                CommonMethods.INSTANCE.waitingForResult = false;
            }

        }
        else if (messageBody.contains("hd_painter is completed successfully"))
        {
            // With the smart-edit processing screen in front, launchResultScreenSe does the
            // download and opens ResultSE.
            if(isActivityRunning(ProcessingSE.class))
            {
                launchResultScreenSe(imageName);

            }
            else if(!isActivityRunning(Save.class) && !isActivityRunning(ResultSE.class)){
                if(Splash.successIds!=null  && !Splash.successIds.contains(imageName)){
                    String downloadImg = "";
                    if(RemoteConfigValues.getOurRemote()!=null)
                        if(RemoteConfigValues.getOurRemote().getSmartEditResultUrl()!=null)
                            downloadImg = RemoteConfigValues.getOurRemote().getSmartEditResultUrl();

                    String imageUrl = StringHelper.concat(downloadImg, imageName);
                    try {
                        URL url = new URL(imageUrl);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setConnectTimeout(5000);

                        int responseCode = urlConnection.getResponseCode();
                        // Only HTTP 200 stores a bitmap. Other codes or an IOException return
                        // without the dialog.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            InputStream inputStream = urlConnection.getInputStream();
                            if(CommonMethods.INSTANCE!=null)
                            {
                                // Smart-edit images are stored in CommonMethods.bitmap; the avatar
                                // routes use resultBitmap instead.
                                CommonMethods.INSTANCE.bitmap = BitmapFactory.decodeStream(inputStream);
                                CommonMethods.INSTANCE.resultReady = true;
                            }

                        } else return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    Intent intent = new Intent(getApplicationContext(), NotifyDialogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        } else if (messageBody.contains("image contains inappropriate content")) {
            // The flag is set before the screen checks, so it stays true even when Save or
            // ResultSE is in front and the method returns.
            if (CommonMethods.INSTANCE != null) CommonMethods.INSTANCE.inappropriateContent = true;
            if(isActivityRunning(ProcessingSE.class))
            {
                // Here the processing screen is replaced without any download.
                inappropriate(imageName);

            }
            else if(isActivityRunning(Save.class) || isActivityRunning(ResultSE.class))
            {
                return;
            }
            else
            {
                if(Splash.successIds!=null  && !Splash.successIds.contains(imageName)){

                    Intent intent = new Intent(getApplicationContext(), NotifyDialogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }


        } else {
            // Avatar route: with Processing in front, launchResultScreen handles both download and
            // navigation.
            if (isActivityRunning(Processing.class)) {
                launchResultScreen(imageName);
            }
            else {
                // When Save or Result is already in front, this message is dropped without a
                // download.
                if(isActivityRunning(Save.class) || isActivityRunning(Result.class))
                {
                    return;
                }

                if(Splash.successIds!=null  && !Splash.successIds.contains(imageName)){

                    String downloadImg = "";
                    if(RemoteConfigValues.getOurRemote()!=null)
                        if(RemoteConfigValues.getOurRemote().getAvatarService()!=null)
                            downloadImg = RemoteConfigValues.getOurRemote().getAvatarService();

                    String imageUrl = StringHelper.concat(downloadImg, imageName);
                    try {
                        URL url = new URL(imageUrl);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setConnectTimeout(5000);

                        int responseCode = urlConnection.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            InputStream inputStream = urlConnection.getInputStream();
                            if(CommonMethods.INSTANCE!=null){
                                CommonMethods.INSTANCE.resultBitmap= BitmapFactory.decodeStream(inputStream);
                                CommonMethods.INSTANCE.resultReady = true;
                            }

                        } else return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed download opens nothing and leaves resultReady unset.
                        return;
                    }
                    // Without CommonMethods.INSTANCE the fetched state cannot be read, so nothing
                    // is launched.
                    if(CommonMethods.INSTANCE== null)return;
                    else if (CommonMethods.INSTANCE.waitingForResult) {
                        CommonMethods.INSTANCE.waitingForResult = false;
                        // The name is recorded only when Splash.splashInstance is set; only this
                        // record makes later messages for the same image skip the download and
                        // screens.
                        if(Splash.splashInstance!=null && Splash.successIds!=null)Splash.successIds.add(imageName);
                        try {
                            // If sending is refused with a SecurityException, the catch lets
                            // Result still open below.
                            sendBroadcast(new Intent("finish_activity"));
                        }catch (SecurityException e) {

                        }

                        Intent intent = new Intent(this, Result.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Result opens with the slide_in_right and slide_out_left animation
                        // resources.
                        Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left).toBundle();
                        startActivity(intent, bundle);
                    }
                    else if(CommonMethods.INSTANCE.openResultDirectly)
                    {
                        // Unlike the branch above, waitingForResult is left unchanged here.
                        if(Splash.splashInstance!=null && Splash.successIds!=null)Splash.successIds.add(imageName);
                        try {
                            sendBroadcast(new Intent("finish_activity"));
                        }catch (SecurityException e) {

                        }
                        Intent intent = new Intent(this, Result.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left).toBundle();
                        startActivity(intent, bundle);

                    }
                    else if(Splash.splashInstance!=null && Splash.successIds!=null  && !Splash.successIds.contains(imageName)){

                        Intent intent = new Intent(getApplicationContext(), NotifyDialogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Opens ResultSE without downloading, after the caller has set inappropriateContent, then
     * sends the local ACTION_FINISH_PROCESSING broadcast. Images already in successIds open
     * nothing.
     */
    private void inappropriate(String imageName) {
        if(Splash.successIds!=null  && !Splash.successIds.contains(imageName)){
            Intent intent = new Intent(getApplicationContext(), ResultSE.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Intent finishIntent = new Intent("com.example.ACTION_FINISH_PROCESSING");
            LocalBroadcastManager.getInstance(this).sendBroadcast(finishIntent);
        }
    }

    /**
     * Compares the class name of the top activity of the most recent task, so "running" here means
     * currently in front. A null ActivityManager, an empty task list or a missing top activity all
     * give false.
     */
    private boolean isActivityRunning(Class<?> activityClass) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (topActivity != null && topActivity.getClassName() != null) {
                    return topActivity.getClassName().equals(activityClass.getName());
                }
            }
        }
        return false;
    }

    /**
     * True only when a process whose name equals the package name reports IMPORTANCE_FOREGROUND. A
     * null process list gives false.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses != null) {
                String packageName = getPackageName();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Downloads the avatar result into resultBitmap before checking successIds, so an image
     * already listed is still fetched but opens nothing. A non-200 response or an IOException
     * returns before any screen starts.
     */
    private void launchResultScreen(String imageName) {
        String downloadImg = "";
        if(RemoteConfigValues.getOurRemote()!=null)
            if(RemoteConfigValues.getOurRemote().getAvatarService()!=null)
                downloadImg = RemoteConfigValues.getOurRemote().getAvatarService();

        String imageUrl = StringHelper.concat(downloadImg, imageName);
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Only the connect phase is bounded, at 5 seconds.
            urlConnection.setConnectTimeout(5000);

            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                if(CommonMethods.INSTANCE!=null)
                {
                    CommonMethods.INSTANCE.resultBitmap= BitmapFactory.decodeStream(inputStream);
                    CommonMethods.INSTANCE.resultReady = true;
                }

            } else return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        if(!(Splash.successIds!=null  && !Splash.successIds.contains(imageName))){
            return;
        }

        Intent intent;

        // When the remote flag is on and the user is not premium, PremiumScreen opens in place of
        // Result. With no remote config object, Result opens.
        if(RemoteConfigValues.getOurRemote()!=null)
            if (RemoteConfigValues.getOurRemote().isEnableProScreenAfterResultFlag())
                if (!RemoteConfigValues.getOurRemote().isUserIsPremium())
                {
                    Intent intentPremium = new Intent(getApplicationContext(), PremiumScreen.class);
                    intentPremium.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentPremium.putExtra("from","fromFCMService");
                    intentPremium.putExtra("pro_from","fromFCMService");
                    startActivity(intentPremium);

                    // Both endings send the local ACTION_FINISH_PROCESSING broadcast after
                    // starting the next screen.
                    intent = new Intent("com.example.ACTION_FINISH_PROCESSING");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    return;
                }

        intent = new Intent(getApplicationContext(), Result.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        intent = new Intent("com.example.ACTION_FINISH_PROCESSING");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Smart-edit counterpart of launchResultScreen. It downloads from the smart-edit URL into
     * bitmap, has ResultSE as its only target and makes no premium check.
     */
    private void launchResultScreenSe(String imageName) {
        String downloadImg = "";
        if(RemoteConfigValues.getOurRemote()!=null)
            if(RemoteConfigValues.getOurRemote().getSmartEditResultUrl()!=null)
                downloadImg = RemoteConfigValues.getOurRemote().getSmartEditResultUrl();

        String imageUrl = StringHelper.concat(downloadImg, imageName);
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5000);

            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                if(CommonMethods.INSTANCE!=null)
                {
                    CommonMethods.INSTANCE.bitmap = BitmapFactory.decodeStream(inputStream);
                    CommonMethods.INSTANCE.resultReady = true;
                }

            } else return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        if(Splash.successIds!=null  && !Splash.successIds.contains(imageName)){
            Intent intent = new Intent(getApplicationContext(), ResultSE.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Intent finishIntent = new Intent("com.example.ACTION_FINISH_PROCESSING");
            LocalBroadcastManager.getInstance(this).sendBroadcast(finishIntent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Checked once when the service is created: with no foreground process for this package,
        // the service stops itself.
        if (!isAppInForeground()) {
            stopSelf();
        }
    }


    /**
     * Firebase calls this on a background thread, which is why the blocking HTTP downloads inside
     * handleNotification can run here.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with no notification part, or with no body, are never passed to
        // handleNotification.
        if (remoteMessage.getNotification() != null)
            if (remoteMessage.getNotification().getBody() != null) {
                handleNotification(remoteMessage.getNotification().getBody());
            }

        if (remoteMessage.getData() != null) {
            remoteMessage.getData().toString();
        }

    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

    }
}
