/*
 * Uploads a user image and a mask image as a multipart POST in the background, then waits a
 * configured delay and fetches the result bitmap, shows a wait dialog or shows a no-server dialog.
 * doInBackground collects the main URL and the fcm and App Check tokens from RemoteConfigValues
 * and CommonMethods, falling back to remote-config defaults, and returns the request_id from the
 * JSON reply or null. onPostExecute runs on the main thread and schedules the next step on a
 * main-looper handler. The static context, mainUrl and resultUrl fields are shared by every
 * instance, and the CommonMethods singleton's processDelayed, resultReady, bitmap and
 * serverAvailable fields choose the branch and carry the result to ResultSE.
 */
package com.teldevan.styleme.ai.photos.smartedit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringHelper;

/**
 * The String result is the server's request id, or null on any failure.
 */
public class ImageUploader extends AsyncTask<Void, Void, String> {

    /**
     * Sent as the user_img and mask_img form parts, both typed image/jpeg whatever their actual
     * content.
     */
    public final File image, mask;
    /**
     * Passed with params to each CommonMethods.logEvent call, and every such call is guarded by a
     * non-null CommonMethods.getInstance().
     */
    public FirebaseAnalytics mFAnalytics;
    public Bundle params;
    /**
     * Static, so each pending callback of any instance uses the context of the most recently
     * constructed uploader.
     */
    public static Context context;

    /**
     * Bound to the main looper, so delayed steps and dialogs run on the UI thread whichever thread
     * built the uploader.
     */
    public Handler handler;

    /**
     * Appended to mainUrl before the literal "&app_name=StyleMe", so mainUrl plus urlSuffix must
     * already end inside a query string.
     */
    public String urlSuffix;

    /**
     * Refreshed from remote config just before each result fetch; the request id is appended to it
     * directly.
     */
    public static String resultUrl;

    /**
     * Set only in onPostExecute and read later by the delayed fetch.
     */
    public String requestId;
    /**
     * Only overwritten with a non-null remote value, so a value from an earlier upload survives a
     * later missing config.
     */
    public static String mainUrl;
    public String fcmToken;
    /**
     * Sent as the X-Firebase-AppCheck header, while fcmToken goes in the fcmtoken header.
     */
    public String appCheckToken;

    /**
     * Built inside delayed callbacks and read again by their own click listeners.
     */
    public Dialog waitDialog,noServerDialog;

    public ImageUploader(File userImage, File maskImage, String urlSuffix, Context context, FirebaseAnalytics fAnalytics, Bundle bundle) {
        this.image = userImage;
        this.mask = maskImage;
        this.urlSuffix = urlSuffix;
        OkHttpClient client = new OkHttpClient();
        this.context = context;
        this.mFAnalytics = fAnalytics;
        params = bundle;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final String doInBackground(Void... voids) {
        // This local shadows the field and stays null unless a successful JSON reply carries
        // request_id.
        String requestId = null;

        if (RemoteConfigValues.getOurRemote() != null) {
            if (RemoteConfigValues.getOurRemote().getSmartEditMainUrl() != null) {
                mainUrl = RemoteConfigValues.getOurRemote().getSmartEditMainUrl();
            }
        }

        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().fcmToken != null) {
            fcmToken = CommonMethods.getInstance().fcmToken;
        }

        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().appCheckToken != null) {
            appCheckToken = CommonMethods.getInstance().appCheckToken;
        }
        // If either token is missing, each non-null default replaces its token, even one already
        // set. For example, with fcm present, App Check absent and both defaults set, both fields
        // take the defaults.
        if (fcmToken == null || appCheckToken == null) {
            if (RemoteConfigValues.getOurRemote() != null) {
                if (RemoteConfigValues.getOurRemote().getDefaultAppcheck() != null) {
                    if (CommonMethods.getInstance() != null) {
                        CommonMethods.logEvent(mFAnalytics, params, "appCheckDefault_sent", "appCheckDefault_sent");
                    }
                    appCheckToken = RemoteConfigValues.getOurRemote().getDefaultAppcheck();
                }
                if (RemoteConfigValues.getOurRemote().getDefaultfcmToken() != null) {
                    if (CommonMethods.getInstance() != null) {
                        CommonMethods.logEvent(mFAnalytics, params, "fcmDefault_sent", "fcmDefault_sent");
                    }
                    fcmToken = RemoteConfigValues.getOurRemote().getDefaultfcmToken();
                }
            }
        }
        // Only the read timeout is raised to 15 seconds; connect and write timeouts keep OkHttp's
        // defaults.
        final OkHttpClient client = new OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS).build();
        // Define MediaType for image files
        MediaType imageMediaType = MediaType.parse("image/jpeg");

        // Build the request body using MultipartBody
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_img", image.getName(), RequestBody.create(image, imageMediaType))
                .addFormDataPart("mask_img", mask.getName(), RequestBody.create(mask, imageMediaType))
                .build();
        // With no main URL or a token missing no request can be built; null takes the no-server
        // path below like any failed request.
        if (mainUrl == null || fcmToken == null || appCheckToken == null) {
            // The multipart body above is already built from the files, so a failure to read
            // either file surfaces there, before this check.
            return null;
        }
        // Build the request
        Request request = new Request.Builder()
                .url(mainUrl + urlSuffix + "&app_name=StyleMe")
                .addHeader("accept", "application/json")
                .addHeader("fcmtoken", fcmToken)
                .addHeader("X-Firebase-AppCheck", appCheckToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(requestBody)
                .build();

        // The call is synchronous, which is allowed here because doInBackground runs off the main
        // thread.
        try {
            // Execute the request and get the response
            Response response = client.newCall(request).execute();

            // A non-2xx status only logs responseFailed and leaves requestId null.
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                // A missing body throws an IOException, which the catch below turns into a
                // requestFailed event and a null result.
                if (responseBody != null) {
                    String responseData = responseBody.string();

                    // Parse the response data as a JSON object
                    JSONObject jsonResponse = null;
                    if (responseData != null) {
                        // Text that is not JSON throws JSONException, and getString also throws
                        // when request_id is absent, so either case ends in the catch with null.
                        jsonResponse = new JSONObject(responseData);
                    }

                    if (jsonResponse != null) {
                        requestId = jsonResponse.getString("request_id");
                        if (CommonMethods.getInstance() != null) {
                            CommonMethods.logEvent(mFAnalytics, params, "returningResponse", "returningResponse");
                        }
                    }
                } else {
                    throw new IOException("response is not successful:::" + response);
                }
            } else {
                if (CommonMethods.getInstance() != null) {
                    CommonMethods.logEvent(mFAnalytics, params, "responseFailed", "responseFailed");
                }
            }
        } catch (IOException | JSONException e) {
            if (CommonMethods.getInstance() != null) {
                CommonMethods.logEvent(mFAnalytics, params, "requestFailed", "requestFailed");
            }
            String errorLogMessage = (e.getMessage() != null) ? e.getMessage() : "Exception";
        }
        // Non-null only after a 2xx reply with a body whose JSON holds request_id.
        return requestId;
    }

    @Override
    public final void onPostExecute(String reqId) {
        if (reqId != null) {
            if (CommonMethods.getInstance() != null) {
                CommonMethods.logEvent(mFAnalytics, params, "responseSuccessfull", "responseSuccessfull");
            }
            // Stored in the field so the delayed runnable reads it when it fires.
            requestId = reqId;
            if (CommonMethods.getInstance() != null) {
                // The delay is configured in milliseconds, as ApiHandler reads it. A value of -1
                // skips the delayed step entirely.
                if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getApiDelayTimeOut() != -1) {
                    // For example, a configured 8000 runs the step eight seconds after the upload
                    // returns.
                    long waitingTime = RemoteConfigValues.getOurRemote().getApiDelayTimeOut();

                    if (handler != null) {
                        // The flags are read when the runnable fires, not when it is posted, so
                        // changes made during the wait decide the branch.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (CommonMethods.getInstance() != null) {
                                    // When processDelayed is false the result is fetched; when it
                                    // is true the wait dialog is shown instead.
                                    if (!CommonMethods.getInstance().processDelayed) {
                                        // Only a ProcessingSE screen fetches and opens the result,
                                        // unless a push has shown it already. Any other context
                                        // gets nothing on this path.
                                        if (context instanceof ProcessingSE && !CommonMethods.getInstance().resultReady) {
                                            CommonMethods.logEvent(mFAnalytics, params, "hittingRequestAfterWaitTime", "hittingRequestAfterWaitTime");
                                            // Copied into a local so the anonymous task can
                                            // capture it.
                                            String imageId = requestId;

                                            if (RemoteConfigValues.getOurRemote() != null) {
                                                if (RemoteConfigValues.getOurRemote().getSmartEditResultUrl() != null) {
                                                    // Only replaced by a non-null remote value;
                                                    // otherwise the previous static value is used.
                                                    resultUrl = RemoteConfigValues.getOurRemote().getSmartEditResultUrl();
                                                }
                                            }

                                            // Fetch the edited image for the request id
                                            new AsyncTask<String, Void, Bitmap>() {
                                                @Override
                                                protected Bitmap doInBackground(String... requestIds) {
                                                    OkHttpClient client = new OkHttpClient();
                                                    String url = resultUrl + imageId;
                                                    Request request = new Request.Builder()
                                                            .url(url)
                                                            .get()
                                                            .addHeader("accept", "application/json")
                                                            .build();
                                                    try {
                                                        Response response = client.newCall(request).execute();
                                                        if (!response.isSuccessful()) {
                                                            // A non-2xx reply yields no bitmap.
                                                            String errorLogMessage = (response.message() != null) ? response.message() : "Exception";
                                                            return null;
                                                        }

                                                        ResponseBody responseBody = response.body();
                                                        if (responseBody != null) {
                                                            // try-with-resources closes the stream; decodeStream
                                                            // returns null when the bytes are not a decodable
                                                            // image.
                                                            try (InputStream isr = responseBody.byteStream()) {
                                                                return BitmapFactory.decodeStream(isr);
                                                            } catch (IOException e) {
                                                                return null;
                                                            }
                                                        } else {
                                                            return null;
                                                        }
                                                    } catch (Exception e) {
                                                        // This broad catch also covers runtime errors such
                                                        // as a URL that OkHttp rejects, so every failure
                                                        // ends as null.
                                                        String errorLogMessage = (e.getMessage() != null) ? e.getMessage() : "Exception";
                                                        return null;
                                                    }
                                                }

                                                @Override
                                                protected void onPostExecute(Bitmap resultBitmap) {
                                                    super.onPostExecute(resultBitmap);
                                                    // A null bitmap leaves the current screen as it is,
                                                    // with no dialog and no event.
                                                    if (resultBitmap != null) {

                                                        Intent resultIntent = new Intent(context, ResultSE.class);
                                                        // The bitmap goes into the singleton before the
                                                        // intent starts and is not put in the intent.
                                                        CommonMethods.getInstance().bitmap = resultBitmap;

                                                        // With an Activity, the processing screen is
                                                        // finished after starting ResultSE, so back does not
                                                        // return to it; the transition is applied after both
                                                        // calls.
                                                        if (context instanceof Activity) {
                                                            // Cast the context to Activity and call finish
                                                            ((Activity) context).startActivity(resultIntent);
                                                            ((Activity) context).finish();
                                                            ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                        }else
                                                        {context.startActivity(resultIntent);}
                                                    }
                                                }
                                            }.execute(imageId);

                                        }
                                    }else
                                    {

                                        // Each nested hop runs on the main thread, and the dialog
                                        // is built only when the context is an Activity that is
                                        // not finishing.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((Activity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (context != null) {
                                                            if (context instanceof Activity) {  // Check if the instance is of type Activity and not finishing
                                                                Activity activity = (Activity) context;
                                                                if (!activity.isFinishing()) {
                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            // Not cancelable, so back or an outside touch cannot
                                                                            // close it; only the two cards dismiss it.
                                                                            waitDialog = new Dialog(context);
                                                                            waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                            waitDialog.setContentView(R.layout.process_delay_wait);
                                                                            // The full-width, wrap-height layout and the
                                                                            // transparent background take effect only after
                                                                            // setContentView has attached the layout.
                                                                            waitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                                                            StringHelper.setWindowBackground(Color.TRANSPARENT,waitDialog.getWindow());
                                                                            waitDialog.getWindow().setGravity(Gravity.CENTER);
                                                                            waitDialog.setCancelable(false);
                                                                            waitDialog.show();
                                                                            if(CommonMethods.getInstance()!=null)
                                                                            {CommonMethods.logEvent(mFAnalytics,params,"notifyDisplayed","notifyDisplayed");}

                                                                            // Both cards come from the process_delay_wait
                                                                            // layout, and lookups work only after
                                                                            // setContentView.
                                                                            CardView notifyCard = waitDialog.findViewById(R.id.notify_card);
                                                                            CardView waitCard = waitDialog.findViewById(R.id.wait_card);
                                                                            // The notify card closes the dialog and finishes the
                                                                            // screen only when the context is a ProcessingSE.
                                                                            notifyCard.setOnClickListener(new View.OnClickListener()
                                                                            {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    if(waitDialog!=null && waitDialog.isShowing())
                                                                                    {waitDialog.dismiss();}
                                                                                    if(context!=null && context instanceof ProcessingSE)
                                                                                    {((ProcessingSE)context).finish();}
                                                                                }
                                                                            });

                                                                            waitCard.setOnClickListener(new View.OnClickListener()
                                                                            {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    // The wait card only closes the dialog and leaves
                                                                                    // the screen open, unlike the notify card.
                                                                                    if (!((Activity) context).isFinishing()) {
                                                                                        if(waitDialog!=null && waitDialog.isShowing())
                                                                                        {waitDialog.dismiss();}
                                                                                    }
                                                                                }
                                                                            });

                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        }

                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                            }
                        }, waitingTime);
                    }
                }
            }
        } else {
            // When the request id is null the same delay is used before the no-server dialog; a
            // delay of -1 schedules nothing and only waitingForResponse is logged.
            if (RemoteConfigValues.getOurRemote() != null && RemoteConfigValues.getOurRemote().getApiDelayTimeOut() != -1) {
                long nullWaitingTime = RemoteConfigValues.getOurRemote().getApiDelayTimeOut();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (CommonMethods.getInstance() != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (CommonMethods.getInstance() != null) {
                                        // serverAvailable is cleared here, so the check on the
                                        // next line always passes and the dialog step is always
                                        // posted.
                                        CommonMethods.getInstance().serverAvailable = false;
                                        if (!(CommonMethods.getInstance().serverAvailable )) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (context != null) {
                                                        if (context instanceof Activity) {  // Check if the instance is of type Activity and not finishing
                                                            Activity activity = (Activity) context;
                                                            if (!activity.isFinishing()) {

                                                                // Built with the same untitled, full-width, centred,
                                                                // non-cancelable style as the wait dialog.
                                                                noServerDialog = new Dialog(context);
                                                                noServerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                noServerDialog.setContentView(R.layout.dialog_no_server);
                                                                noServerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                                                StringHelper.setWindowBackground(Color.TRANSPARENT,noServerDialog.getWindow());
                                                                noServerDialog.getWindow().setGravity(Gravity.CENTER);
                                                                noServerDialog.setCancelable(false);
                                                                noServerDialog.show();

                                                                if(CommonMethods.getInstance()!=null)
                                                                {CommonMethods.logEvent(mFAnalytics,params,"noServerDisplayed","noServerDisplayed");}

                                                                // This TextView from dialog_no_server is the only
                                                                // way out of the dialog; it dismisses the dialog and
                                                                // finishes a ProcessingSE screen.
                                                                TextView OK = noServerDialog.findViewById(R.id.cancel_warning_dialog);

                                                                OK.setOnClickListener(new View.OnClickListener()
                                                                {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if(noServerDialog!=null && noServerDialog.isShowing())
                                                                        {noServerDialog.dismiss(); }
                                                                        if (context != null && context instanceof ProcessingSE)
                                                                        {((ProcessingSE) context).finish();}
                                                                    }
                                                                });


                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                    }

                                }
                            });
                        }
                    }
                }, nullWaitingTime);
            }
            // Logged at once, before the delayed dialog fires, and also when no delay is
            // configured.
            if(CommonMethods.getInstance()!=null)
            {CommonMethods.logEvent(mFAnalytics,params,"waitingForResponse","waitingForResponse");}
        }
    }

}
