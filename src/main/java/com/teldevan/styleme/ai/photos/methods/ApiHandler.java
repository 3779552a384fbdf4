/*
 * Sends a photo as a multipart POST to the remote-config face-id service, turns the JSON reply
 * into a request key, waits a remote-config delay, then downloads the finished image from the
 * avatar service and opens the next screen. startRequest launches ApiRequestTask, whose background
 * step does the upload and whose onPostExecute schedules ApiSecondRequestTask through the
 * main-thread mainHandler. That inner task decodes the image into a Bitmap and hands it over
 * through CommonMethods.INSTANCE. Upload problems end in the no-server dialog, and a download that
 * yields no image ends in the process-delay dialog. State shared across the steps lives in
 * CommonMethods.INSTANCE (tokens, resultReady, waitingForResult, resultBitmap) and in
 * RemoteConfigValues.getOurRemote().
 */
package com.teldevan.styleme.ai.photos.methods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.activities.Processing;
import com.teldevan.styleme.ai.photos.activities.Result;
import com.teldevan.styleme.ai.photos.activities.Splash;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringHelper;

/**
 * Posts an image to the face-id service and, after a delay, fetches the
 * processed result image from the avatar service.
 */
public class ApiHandler {
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread; background
     * code uses it to reach dialogs, and the delayed fetch uses it for timing.
     */
    public Handler mainHandler;
    /**
     * Holds the most recent process-delay dialog so its card listeners can dismiss it; each failed
     * download replaces the reference with a new dialog.
     */
    public Dialog processDelayDialog;
    public static ApiHandler instance;
    /**
     * Base URL read once in the constructor; it stays empty when remote config or its face-id
     * value is missing, which sends doInBackground straight to its outer failure branch.
     */
    public String serviceUrl = "";
    /**
     * Remote config is read here only for serviceUrl, so a config fetched later does not change
     * this instance's base URL, while the delay and avatar values are re-read each time they are
     * used.
     */
    public ApiHandler() {
        if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getFaceIdService() != null) {
            serviceUrl = RemoteConfigValues.getOurRemote().getFaceIdService();
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Argument order matters: the task reads urls[0] as the endpoint and urls[1] as the image
     * path, so swapping them would upload a file named after the endpoint.
     */
    public final void startRequest(String endpoint, String imagePath, Processing activity, FirebaseAnalytics analytics, Bundle params) {
        new ApiRequestTask(activity, analytics, params).execute(endpoint, imagePath);
    }

    /**
     * Runs one upload per instance; it keeps the Processing screen as a Context, casts it back to
     * Activity for UI work, and stores the key it receives in resultKey for the delayed fetch.
     */
    @SuppressLint("StaticFieldLeak")
    public class ApiRequestTask extends AsyncTask<String, Void, String> {
        public Context activity;
        public String resultKey;
        public Dialog noServerDialog;
        public FirebaseAnalytics analytics;
        public Bundle params;
        public static final int DEFAULT_CODE = 0;

        public ApiRequestTask(Processing activity, FirebaseAnalytics analytics, Bundle params) {
            this.activity = activity;
            this.analytics = analytics;
            this.params = params;
        }

        /**
         * Returns the request key on success and null on every failure path, and a null result
         * makes onPostExecute schedule the no-server dialog after the remote delay. Because this
         * runs off the main thread, each immediate failure reaches the UI by posting to
         * mainHandler.
         */
        @Override
        protected String doInBackground(String... urls) {
            // Any URL containing "http" passes this check; otherwise the outer else branch logs an
            // event and shows the no-server dialog.
            if (serviceUrl != null && ((serviceUrl.contains("https") || serviceUrl.contains("http")))) {
                String imagePath = urls[1];
                String endpoint = urls[0];
                File imageFile = new File(imagePath);

                // Create OkHttpClient with custom timeout values
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.MINUTES) // Set the connection timeout to 1 minutes
                        .readTimeout(1, TimeUnit.MINUTES)    // Set the read timeout to 1 minutes
                        .build();
                // Tokens are copied only when both are non-null; if either is missing, both
                // headers go out as empty strings rather than one token alone.
                CommonMethods objCommon = CommonMethods.INSTANCE;
                String appCheckToken="";
                String fcmToken="";
                if (objCommon != null) {
                    if(objCommon.appCheckToken!=null && objCommon.fcmToken!=null){
                        appCheckToken=objCommon.appCheckToken;
                        fcmToken=objCommon.fcmToken;
                    }
                } else {
                    // Without a CommonMethods instance there are no tokens, so the task gives up
                    // before building the request. The runOnUiThread inside the posted Runnable
                    // runs at once, since that code is already on the UI thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) activity).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (CommonMethods.INSTANCE != null) {
                                        CommonMethods.logEvent(analytics, params, "apcheck_fcm_nnull", "api_id_failed");
                                    }
                                    showNoServerDialog();
                                }
                            });
                        }
                    });
                    return null;
                }
                // The endpoint is checked after the tokens, so when both are missing, the
                // missing-instance event is the one logged.
                if(endpoint==null){
                    // no endpoint
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) activity).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (CommonMethods.INSTANCE != null) {
                                        CommonMethods.logEvent(analytics, params, "Api url null", "API_ID_Failed");
                                    }
                                    showNoServerDialog();
                                }

                            });
                        }
                    });
                    return null;
            }
                // Build the request body with the image file
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("sourceImage", imageFile.getName(),
                                RequestBody.create(MediaType.parse("image/jpeg"), imageFile))
                        .build();

                // Errors from the call, from reading the reply or from parsing JSON are caught
                // below, printed, and end as a null result.
                try {
            // Build the request URL
            String requestUrl = serviceUrl + endpoint+"?app_name=StyleMe";
            // The URL is plain concatenation: service S and endpoint E give SE?app_name=StyleMe,
            // so any slash between them must already be part of one of the two values.
            Request request = new Request.Builder()
                    .url(requestUrl)
                    .post(requestBody)
                    .addHeader("accept", "application/json")
                    .addHeader("fcmtoken", fcmToken)
                    .addHeader("X-Firebase-AppCheck", appCheckToken)
                    .build();

            // execute() blocks this background thread until a reply arrives or the one-minute
            // connect or read timeout expires.
            okhttp3.Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                // The body is read once as a string and parsed; a body that is not JSON throws
                // JSONException, which the catch below absorbs.
                String responseBody = response.body() != null ? response.body().string() : null;
                JSONObject responseJson = responseBody != null ? new JSONObject(responseBody) : null;
                if (responseJson != null) {
                    // string key flag set, or no numeric id: return request_key
                    if ((RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().isCheckWithFaceIDStringKeyFlag()) || responseJson.isNull("request_id")) {
                        // getString throws when request_key is absent, which also ends in the
                        // catch and a null result.
                        return responseJson.getString("request_key");
                    } else {
                        // The numeric id is read as a double and printed without exponent or
                        // trailing zeros, so 12345678.0 becomes 12345678 and 1.25 stays 1.25,
                        // where Double.toString would give 1.2345678E7.
                        double doubleRequestId = responseJson.getDouble("request_id");
                        // Locale.US pins the decimal separator to '.', whatever the device locale.
                        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                        DecimalFormat formatter = new DecimalFormat("0.###############", symbols);
                        // Format the double value
                        return formatter.format(doubleRequestId);
                    }
                } else {
                    // No dialog is shown here; the null return at the end leaves it to
                    // onPostExecute's delayed path.
                    CommonMethods.logEvent(analytics, params, "responseJson null", "API_ID_Failed");
                }

            } else {
                // server response unsuccessful: log and show dialog
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) activity).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CommonMethods.INSTANCE != null) {
                                    // A non-2xx status shows the dialog now, and the null return
                                    // at the end also schedules the delayed one.
                                    CommonMethods.logEvent(analytics, params, "response Unsucess", "API_ID_Failed");
                                }
                                showNoServerDialog();
                            }
                        });
                    }
                });
            }

            } catch (Exception | Error e) {
                // Catching Error as well as Exception means even an OutOfMemoryError while sending
                // or reading turns into a null result instead of ending the worker.
                e.printStackTrace();
            }


            } else {
                // Reached when serviceUrl is empty or lacks http; its event label differs by one
                // letter from the missing-instance case, which is what separates the two in
                // analytics.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) activity).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CommonMethods.INSTANCE != null) {
                                    CommonMethods.logEvent(analytics, params, "apcheck_fcm_null", "api_id_failed");
                                }
                                showNoServerDialog();
                            }
                        });
                    }
                });
            }
            // Also reached after an unsuccessful status, an empty parsed reply, or a caught
            // exception.
            return null;
        }

        /**
         * Runs on the UI thread. With a key it schedules the image fetch, and without one it
         * schedules the no-server dialog. Both wait getApiDelayTimeOut() milliseconds, and a value
         * of -1 or missing remote config schedules nothing, leaving the screen as it is.
         */
        @Override
        protected void onPostExecute(String requestKey) {
            if (requestKey != null) {
                // Kept on the task so the delayed Runnable reads the key when it fires.
                this.resultKey = requestKey;
                ((Activity) activity).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (RemoteConfigValues.getOurRemote() != null) {
                            if (RemoteConfigValues.getOurRemote().getApiDelayTimeOut() != -1L) {
                                long time = RemoteConfigValues.getOurRemote().getApiDelayTimeOut();
                                if (time != -1L) {
                                    // The outer post has zero delay and re-reads the timeout, so
                                    // the wait uses the config value at that moment; with a
                                    // timeout of 30000 the fetch starts about 30 seconds after the
                                    // key arrives.
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (RemoteConfigValues.getOurRemote() != null) {
                                                if (RemoteConfigValues.getOurRemote().getApiDelayTimeOut() != -1L) {
                                                    long time = RemoteConfigValues.getOurRemote().getApiDelayTimeOut();
                                                    if (time != -1L) {
                                                        mainHandler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // after the delay, fetch the result image
                                                                CommonMethods objCommon = CommonMethods.INSTANCE;
                                                                if (objCommon != null) {
                                                                    // A result a push has already shown skips the fetch
                                                                    // silently, and nothing further happens for this request.
                                                                    if (objCommon.resultReady) {
                                                                        return;
                                                                    }
                                                                    // The fetch starts only while the context is a
                                                                    // Processing screen and a key was stored.
                                                                    if (activity instanceof Processing) {
                                                                        if (resultKey != null) {
                                                                            // Created and executed from a main-handler Runnable,
                                                                            // so the AsyncTask starts on the UI thread.
                                                                            new ApiSecondRequestTask(resultKey).execute();
                                                                        } else {
                                                                            // error show dialog
                                                                            ((Activity) activity).runOnUiThread(new Runnable() {
                                                                                public void run() {
                                                                                    showNoServerDialog();
                                                                                }
                                                                            });
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }, time);
                                                    }
                                                }
                                            }
                                    }}, 0L);

                                }
                            }
                        }

                    }

                });
            } else {
                // no request key: show the no-server dialog after the delay
                if (RemoteConfigValues.getOurRemote() != null) {
                    // Unlike the success path, the timeout is read once here with no zero-delay
                    // hop.
                    if (RemoteConfigValues.getOurRemote().getApiDelayTimeOut() != -1L) {
                        long time = RemoteConfigValues.getOurRemote().getApiDelayTimeOut();
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (CommonMethods.INSTANCE != null) {
                                    ((Activity) activity).runOnUiThread(new Runnable() {
                                        public void run() {
                                            CommonMethods objCommon = CommonMethods.INSTANCE;
                                            if (objCommon != null) {
                                                // waitingForResult is cleared before the dialog, and
                                                // only while a CommonMethods instance exists.
                                                objCommon.waitingForResult = false;
                                                showNoServerDialog();
                                            }
                                        }
                                    });

                                }

                            }
                        }, time);
                    }
                }
            }
        }

        /**
         * This can be called from any thread because it posts to the main handler. It does nothing
         * once the activity is finishing or while the dialog is showing, so a second call (the
         * delayed one after a failure) doesn't stack a dialog over the first.
         */
        public final void showNoServerDialog() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && activity instanceof Activity && !((Activity) activity).isFinishing() && (noServerDialog == null || !noServerDialog.isShowing())) {
                        noServerDialog = new Dialog(activity);
                        noServerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        noServerDialog.setContentView(R.layout.dialog_no_server);
                        noServerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        StringHelper.applyWindowFlag(0, noServerDialog.getWindow());
                        noServerDialog.getWindow().setGravity(Gravity.CENTER);
                        // Back presses and outside taps do nothing, so the cancel view wired below
                        // is the only way out.
                        noServerDialog.setCancelable(false);
                        noServerDialog.show();
                        TextView cancel = noServerDialog.findViewById(R.id.cancel_warning_dialog);

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (noServerDialog != null && noServerDialog.isShowing()) {
                                    noServerDialog.dismiss();
                                }
                                // Closing the dialog also finishes the Processing screen,
                                // returning the user to the screen beneath it in the back stack.
                                if (activity != null && activity instanceof Processing) {
                                    ((Processing) activity).finish();
                                }
                            }
                        });


                    }
                }

            });
        }


        /**
         * Downloads the finished image for one key; as an inner class of ApiRequestTask it shares
         * that task's activity, analytics and params, as well as ApiHandler's processDelayDialog.
         */
        public class ApiSecondRequestTask extends AsyncTask<String, String, Bitmap> {
            public String imageId;

            public ApiSecondRequestTask(String image) {
                // The key is taken as given and appended to the avatar service URL.
                imageId = image;
            }

            /**
             * Returns null when remote config or the avatar URL is missing, the URL lacks http,
             * the status is not 200, the stream cannot be decoded, or an IOException occurs; each
             * of these leads to the process-delay dialog.
             */
            @Override
            protected Bitmap doInBackground(String... strings) {
                Bitmap bitmap = null;

                if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getAvatarService() != null && !RemoteConfigValues.getOurRemote().getAvatarService().equals("")) {
                    StringBuilder urlBuilder = new StringBuilder();
                    String serviceurl = RemoteConfigValues.getOurRemote().getAvatarService();
                    if (serviceurl != null && ((serviceurl.contains("https") || serviceurl.contains("http")))) {
                        urlBuilder.append(serviceurl);
                        // Plain concatenation again: avatar service A and key K give the URL AK.
                        urlBuilder.append(imageId);
                        String url = urlBuilder.toString();

                        try {
                            // Open a connection to the URL
                            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                            // Only the connect timeout is set; getResponseCode() is what actually
                            // sends the request.
                            connection.setConnectTimeout(5000); // Set a connection timeout in milliseconds

                            // Check if the response is successful (HTTP status code 200)
                            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                // Read the image data from the response stream
                                InputStream inputStream = connection.getInputStream();
                                // decodeStream returns null for data that is not a decodable
                                // image, which is then handled like a failed download.
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    // The bitmap is handed to the next screen through the shared CommonMethods
                    // instance, not through the intent.
                    CommonMethods.INSTANCE.resultBitmap = bitmap;
                    // The key is recorded in Splash.successIds only when that collection exists.
                    if (Splash.successIds != null)
                        Splash.successIds.add(imageId);
                    if (RemoteConfigValues.getOurRemote() != null) {
                        // When the flag is on, users who are not premium go to the premium screen,
                        // tagged "fromFCMService" under both from and pro_from; Result is not
                        // started on that path, hence the early return.
                        if (RemoteConfigValues.getOurRemote().isEnableProScreenAfterResultFlag()) {
                            if (!RemoteConfigValues.getOurRemote().isUserIsPremium()) {
                                Intent intent = new Intent(activity, PremiumScreen.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("from", "fromFCMService");
                                intent.putExtra("pro_from", "fromFCMService");
                                activity.startActivity(intent);
                                ((Activity) activity).finish();
                                return;
                            }
                        }
                    }

                    // Default route: open Result, close Processing, and slide the new screen in
                    // from the right.
                    Intent intent = new Intent(activity, Result.class);
                    activity.startActivity(intent);
                    ((Activity) activity).finish();
                    ((Activity) activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    // no result image: show the process delay dialog
                    ((Activity) activity).runOnUiThread(new Runnable() {

                        public void run() {

                            // The event is logged on every failed download, even when the activity
                            // is finishing and no dialog appears.
                            if (CommonMethods.INSTANCE != null) {
                                CommonMethods.logEvent(analytics, params, "notifydialogShown", "notifydialogShown");
                            }
                            if (activity != null && activity instanceof Activity && !((Activity) activity).isFinishing()) {

                                // Activity is in a valid state, show the dialog
                                ((Activity) activity).runOnUiThread(() -> {

                                    // A fresh dialog is built for each failure and stored in
                                    // processDelayDialog, so the listeners below act on the latest
                                    // one.
                                    processDelayDialog = new Dialog(activity);
                                    processDelayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    processDelayDialog.setContentView(R.layout.process_delay_wait);
                                    processDelayDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    StringHelper.applyWindowFlag(0, processDelayDialog.getWindow());
                                    processDelayDialog.getWindow().setGravity(Gravity.CENTER);
                                    processDelayDialog.setCancelable(false);
                                    processDelayDialog.show();
                                    CardView notify = processDelayDialog.findViewById(R.id.notify_card);
                                    CardView wait = processDelayDialog.findViewById(R.id.wait_card);
                                    // Notify dismisses the dialog and finishes the Processing
                                    // screen.
                                    notify.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (processDelayDialog != null && processDelayDialog.isShowing()) {
                                                processDelayDialog.dismiss();
                                            }
                                            if (activity != null && activity instanceof Processing) {
                                                ((Processing) activity).finish();
                                            }
                                        }
                                    });
                                    // Wait only dismisses the dialog and leaves the screen open;
                                    // no further fetch is scheduled from here.
                                    wait.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (!((Activity) activity).isFinishing()) {
                                                if (processDelayDialog != null && processDelayDialog.isShowing()) {
                                                    processDelayDialog.dismiss();
                                                }
                                            }
                                        }
                                    });

                                });

                            }

                            return;


                        }
                    });


                }

            }
        }
    }

}
