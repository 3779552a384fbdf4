/*
 * Shows a confirm dialog as an activity that cannot be dismissed by a tap outside. Yes opens the
 * result screen that matches the current editing mode and closes the dialog. No only closes it.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.smartedit.ResultSE;

public class NotifyDialogActivity extends AppCompatActivity {
    public CardView yesButton;
    public ImageView noButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_dialog);

        // Makes the window full width but only as tall as its content, so it looks like a dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The user must pick Yes or No, because a tap outside the window no longer closes it.
        this.setFinishOnTouchOutside(false);

        yesButton = findViewById(R.id.yesBtn);
        noButton = findViewById(R.id.noBtn);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // openedFromSmartEdit is read at click time, choosing ResultSE or Result by the mode
                // current then.
                Intent intent = (CommonMethods.INSTANCE.openedFromSmartEdit
                        ? new Intent(getApplicationContext(), ResultSE.class)
                        : new Intent(getApplicationContext(), Result.class));
                startActivity(intent);
                // Finishing the dialog means Back from the result screen does not bring it up
                // again.
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
