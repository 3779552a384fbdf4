/*
 * Fetches a generated image over HTTP on a background thread and hands it to the UI.
 * ApiSecondRequestTask builds its URL from the remote-config avatar service path plus its first
 * argument, decodes an HTTP 200 body into a Bitmap, and returns null on any other outcome. Its
 * onPostExecute stores a non-null bitmap in CommonMethods.INSTANCE, records a success in
 * Splash.successIds and builds an intent for either the premium screen or the result screen.
 * Failure paths post small runnables to the main-looper handler that log the notifydialogShown
 * event. State is shared through RemoteConfigValues, CommonMethods.INSTANCE and Splash.successIds.
 */
package com.teldevan.styleme.ai.photos.methods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.teldevan.styleme.ai.photos.activities.Splash;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CPUApiService {

    /**
     * Static and public, so any caller can reach it; the constructor does not assign it.
     */
    public static CPUApiService instance;
    /**
     * Bound to the main looper, so runnables posted from doInBackground on a worker thread run on
     * the UI thread; the nested task classes reach it through their enclosing instances.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // Constructor
    public CPUApiService() {
        String apiUrl;
        // Both the remote config and its GPU ID path are checked for null, so a missing config or
        // unset path yields null rather than an exception.
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getGpuIDServicepath() != null) {
            apiUrl = RemoteConfigValues.getOurRemote().getGpuIDServicepath();
        } else {
            apiUrl = null;
        }

    }

    private static class ProcessDelayDialogRunnable implements Runnable {
        ProcessDelayDialogRunnable() {
        }

        @Override
        public final void run() {
            new Dialog(null);
            throw null;
        }

        private static class NotifyClickListener implements View.OnClickListener {
            public NotifyClickListener() {
                throw null;
            }

            @Override
            public final void onClick(View view) {
                throw null;
            }
        }

        private static class WaitClickListener implements View.OnClickListener {
            public WaitClickListener() {
                throw null;
            }

            @Override
            public final void onClick(View view) {
                throw null;
            }
        }
    }


    // AsyncTask to make the API request
    public class ApiRequestTask extends AsyncTask<String, Void, String> {


        @Override
        public final void onPostExecute(String result) {
            result.length();
            RemoteConfigValues.getOurRemote().getApiDelayTimeOut();
            throw null;
        }

        /**
         * Non-static inner class: each instance holds its enclosing ApiRequestTask and, through
         * it, the CPUApiService whose handler it posts to, so it can only be created from such an
         * instance.
         */
        public class ApiSecondRequestTask extends AsyncTask<String, Void, Bitmap> {

            /**
             * AsyncTask calls this on the main thread with doInBackground's return value, so null
             * here covers every failure path of the download.
             */
            @Override
            public final void onPostExecute(Bitmap result) {
                if (result == null) {
                    // A null bitmap means the download or decode failed. The runnable posted here
                    // logs the notifydialogShown event when CommonMethods.INSTANCE exists.
                    handler.post(new NoBitmapRunnable(this));
                    return;

                } else {
                    // This branch does not check CommonMethods.INSTANCE the way the posted
                    // runnables do, so the instance must exist by the time a bitmap arrives.
                    CommonMethods.INSTANCE.resultBitmap = result;
                    // One entry is appended per delivered bitmap; when the list has not been
                    // created the count is skipped instead of failing.
                    if (Splash.successIds != null) {
                        Splash.successIds.add(null);
                    }
                    // The premium screen is chosen only when remote config is loaded, the
                    // pro-after-result flag is on and the user is not premium. For example flag
                    // true and premium false picks PremiumScreen; flag true and premium true, or
                    // no config at all, picks Result.
                    if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isEnableProScreenAfterResultFlag() && !RemoteConfigValues.getOurRemote().isUserIsPremium()) {
                        Intent intent = new Intent(null, PremiumScreen.class);
                        // NEW_TASK is required when starting an activity outside an activity
                        // context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The same source tag goes under two keys, "from" and "pro_from".
                        intent.putExtra("from", "fromFCMService");
                        intent.putExtra("pro_from", "fromFCMService");
                        throw null;

                    } else {
                        Intent intent = new Intent(null, com.teldevan.styleme.ai.photos.activities.Result.class);
                        throw null;

                    }

                }

            }

            /**
             * Runs on a worker thread. A null config, null path or empty path returns null before
             * any network work.
             */
            @Override
            public final Bitmap doInBackground(String... urls) {
                if (RemoteConfigValues.getOurRemote() == null || RemoteConfigValues.getOurRemote().getGpuAvatharServicePath() == null ||
                        RemoteConfigValues.getOurRemote().getGpuAvatharServicePath().equals("")) {
                    return null;
                }

                String path = RemoteConfigValues.getOurRemote().getGpuAvatharServicePath();
                if (path == null || (!path.contains("https") && !path.contains("http"))) return null;
                String url = path + urls[0];
                try {
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    // Bounds only the connection phase at 5000 ms; a slow response body is not
                    // limited here.
                    urlConnection.setConnectTimeout(5000);
                    // getResponseCode sends the request and waits for the status line, so this is
                    // where a connect timeout surfaces as an IOException.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream binaryStream = urlConnection.getInputStream();
                        // decodeStream returns null when the body is not a decodable image, which
                        // sends onPostExecute down its null branch.
                        return BitmapFactory.decodeStream(binaryStream);
                    } else {
                        // Any non-200 response posts the runnable that logs the notifydialogShown
                        // event.
                        handler.post(new ErrorResponseRunnable(this));
                        return null;
                    }

                } catch (IOException e) {
                    // Trace of event counts: an IOException posts nothing here, so onPostExecute's
                    // null path logs notifydialogShown once; a non-200 response posts
                    // ErrorResponseRunnable and then returns null, so the event is logged twice.
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Static nested class, so it captures no outer instance; the task it refers to is
             * passed in explicitly.
             */
            private static class ErrorResponseRunnable implements Runnable {
                public final CPUApiService.ApiRequestTask.ApiSecondRequestTask task;

                public ErrorResponseRunnable(CPUApiService.ApiRequestTask.ApiSecondRequestTask task) {
                    this.task = task;
                }

                @Override
                public final void run() {
                    // Logging is skipped, not failed, when CommonMethods has no instance yet.
                    if (CommonMethods.INSTANCE != null) {
                        CommonMethods.logEvent(null, null, "notifydialogShown", "notifydialogShown");
                    }

                }
            }

            /**
             * Posted from onPostExecute when the bitmap is null; its body matches
             * ErrorResponseRunnable's, including the CommonMethods.INSTANCE guard.
             */
            private static class NoBitmapRunnable implements Runnable {
                public final CPUApiService.ApiRequestTask.ApiSecondRequestTask task;

                public NoBitmapRunnable(CPUApiService.ApiRequestTask.ApiSecondRequestTask task) {
                    this.task = task;
                }

                @Override
                public final void run() {
                    if (CommonMethods.INSTANCE != null) {
                        CommonMethods.logEvent(null, null, "notifydialogShown", "notifydialogShown");
                    }
                }
            }

        }


        @Override
        public final String doInBackground(String... strings) {
            throw null;
        }

        private static class RequestFailedRunnable1 implements Runnable {
            public RequestFailedRunnable1() {
                throw null;
            }

            @Override
            public final void run() {
                throw null;
            }

            private static class OnUiThread implements Runnable {
                public OnUiThread() {
                    throw null;
                }

                @Override
                public final void run() {
                    if (CommonMethods.INSTANCE != null) {
                        throw null;
                    }
                    throw null;
                }
            }
        }

        private static class RequestFailedRunnable2 implements Runnable {
            public RequestFailedRunnable2() {
                throw null;
            }

            @Override
            public final void run() {
                throw null;
            }

            private static class OnUiThread implements Runnable {
                public OnUiThread() {
                    throw null;
                }

                @Override
                public final void run() {
                    if (CommonMethods.INSTANCE != null) {
                        throw null;
                    }
                    throw null;
                }
            }
        }

        private static class RequestFailedRunnable3 implements Runnable {
            public RequestFailedRunnable3() {
                throw null;
            }

            @Override
            public final void run() {
                throw null;
            }

            private static class OnUiThread implements Runnable {
                public OnUiThread() {
                    throw null;
                }

                @Override
                public final void run() {
                    if (CommonMethods.INSTANCE != null) {
                        throw null;
                    }
                    throw null;
                }
            }
        }

        private static class RequestFailedRunnable4 implements Runnable {
            public RequestFailedRunnable4() {
                throw null;
            }

            @Override
            public final void run() {
                throw null;
            }

            private static class OnUiThread implements Runnable {
                public OnUiThread() {
                    throw null;
                }

                @Override
                public final void run() {
                    if (CommonMethods.INSTANCE != null) {
                        throw null;
                    }
                    throw null;
                }
            }
        }

        private static class RequestFailedRunnable5 implements Runnable {
            public RequestFailedRunnable5() {
                throw null;
            }

            @Override
            public final void run() {
                throw null;
            }

            private static class OnUiThread implements Runnable {
                public OnUiThread() {
                    throw null;
                }

                @Override
                public final void run() {
                    if (CommonMethods.INSTANCE != null) {
                        throw null;
                    }
                    throw null;
                }
            }
        }

        private static class RequestFailedRunnable6 implements Runnable {
            public RequestFailedRunnable6() {
                throw null;
            }

            @Override
            public final void run() {
                throw null;
            }

            private static class OnUiThread implements Runnable {
                public OnUiThread() {
                    throw null;
                }

                @Override
                public final void run() {
                    if (CommonMethods.INSTANCE != null) {
                        throw null;
                    }
                    throw null;
                }
            }
        }

        private static class RequestFailedRunnable7 implements Runnable {
            public RequestFailedRunnable7() {
                throw null;
            }

            @Override
            public final void run() {
                throw null;
            }

            private static class OnUiThread implements Runnable {
                public OnUiThread() {
                    throw null;
                }

                @Override
                public final void run() {
                    if (CommonMethods.INSTANCE != null) {
                        throw null;
                    }
                    throw null;
                }
            }
        }

        private static class NoKeyDelayedRunnable implements Runnable {
            NoKeyDelayedRunnable() {
            }

            @Override
            public final void run() {
                // Does nothing when CommonMethods has no instance.
                if (CommonMethods.INSTANCE != null) {
                    throw null;
                }

            }

            private static class OnUiThread implements Runnable {
                public OnUiThread() {
                    throw null;
                }

                @Override
                public final void run() {
                    // INSTANCE is read once into a local so the null check and the write to
                    // waitingForResult act on the same object even if the static field changes
                    // between them.
                    CommonMethods methods = CommonMethods.INSTANCE;
                    if (methods != null) {
                        // Clears the shared waiting-for-result flag on the CommonMethods object.
                        methods.waitingForResult = false;
                        throw null;
                    }

                }
            }
        }

        private static class ResultKeyRunnable implements Runnable {
            public ResultKeyRunnable() {
                throw null;
            }

            @Override
            public final void run() {
                throw null;
            }

            private static class DelayedFetch implements Runnable {
                DelayedFetch() {
                }

                @Override
                public final void run() {
                    throw null;
                }
            }
        }

        private static class NoServerDialogRunnable implements Runnable {
            public NoServerDialogRunnable() {
                throw null;
            }

            @Override
            public final void run() {
                throw null;
            }

            private static class CancelClickListener implements View.OnClickListener {
                public CancelClickListener() {
                    throw null;
                }

                @Override
                public final void onClick(View view) {
                    throw null;
                }
            }
        }
    }
}
