/*
 * Reports an aborted run to analytics and shows a blocking dialog whose OK button sends the user
 * to MainActivity. onCreate sets up the FirebaseAnalytics instance and the bundle before it calls
 * aborted(). aborted() logs the event, then builds and shows the dialog, then wires its button.
 * Pressing OK starts MainActivity and finishes this activity.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.util.Objects;

public class AbortActivity extends AppCompatActivity {

    public FirebaseAnalytics firebaseAnalytics;
    /**
     * onCreate adds the Screen entry here before aborted() passes the bundle to logEvent, so those
     * two calls have to stay in that order.
     */
    public Bundle bundle = new Bundle();
    public Dialog faceIssueDialog;

    public void aborted() {
        // The event is logged only when CommonMethods.INSTANCE is set, but the dialog is shown
        // either way.
        if (CommonMethods.INSTANCE != null) {
            CommonMethods.logEvent(firebaseAnalytics, bundle, "Face_not_found_aborted", "API_face_swap_failed");
        }
        faceIssueDialog = new Dialog(this);
        faceIssueDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        faceIssueDialog.setContentView(R.layout.face_issuedialog);
        // The dialog takes full width and content height, and the transparent background set next
        // lets the layout's own shape show in place of the default dialog frame.
        Objects.requireNonNull(faceIssueDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Objects.requireNonNull(faceIssueDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Objects.requireNonNull(faceIssueDialog.getWindow()).setGravity(Gravity.CENTER);
        // Back presses and outside touches cannot close the dialog, which leaves the OK button as
        // the only way out.
        faceIssueDialog.setCancelable(false);

        // Showing a dialog for an activity that is finishing can fail with a window token error,
        // so the dialog is shown only while the activity is still alive.
        if (!isFinishing()) {
            if (faceIssueDialog != null) {
                if (!faceIssueDialog.isShowing()) {
                    faceIssueDialog.show();
                }
            }
        }

        TextView okfaceIssue = faceIssueDialog.findViewById(R.id.ok_no_faces_issue);
        okfaceIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (faceIssueDialog.isShowing()) {
                    faceIssueDialog.dismiss();
                }
                faceIssueDialog.dismiss();
                // Finishing after starting MainActivity removes this screen from the back stack,
                // so Back from MainActivity does not return here.
                Intent intent = new Intent(AbortActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abort);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle.putString("Screen", "Abort");
        aborted();
    }
}
