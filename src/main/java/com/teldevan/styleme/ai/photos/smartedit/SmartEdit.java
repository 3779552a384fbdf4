/*
 * Turns a photo and a painted area into a smart-edit request. onCreate loads the photo named by
 * CommonMethods into DrawingView and wires the brush slider, undo, redo and upload buttons. undo
 * and redo move strokes between DrawingView's parallel paths and paints lists and its undo and
 * redo stacks, keeping hasDrawn in step with what is drawn. upload checks for a stroke and a
 * prompt and writes the mask through saveMask. It then fills CommonMethods' originalImagePath,
 * drawnImagePath and enteredPrompt before starting ProcessingSE, so those fields are in place when
 * that screen opens.
 */
package com.teldevan.styleme.ai.photos.smartedit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.activities.Splash;
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The smart-edit canvas: the cropped photo (CommonMethods' originalImagePath) in DrawingView, where
 * the user paints the area to change and types what to do with it. Upload saves the painted mask
 * and hands photo, mask and prompt to ProcessingSE through CommonMethods.
 */
public class SmartEdit extends AppCompatActivity {

    public DrawingView drawingLayer;
    public ImageView zoomPreview;
    public SeekBar brushSize;
    public TextView brushValue;
    public ImageView undo, redo;
    public EditText enterText;
    public View upload_text;
    public ImageView backSe;
    public View tip, gotIt;
    public ImageView info;
    /**
     * Copied from CommonMethods in onCreate and written back in upload; it stays null when
     * CommonMethods had no path, and then no image is loaded.
     */
    public String originalImagePath;
    public SharedPreferences sharedPreferences;

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with the saved language, so this screen's strings follow the
        // user's choice.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_edit);

        drawingLayer = findViewById(R.id.drawingLayer);
        zoomPreview = findViewById(R.id.zoomPreview);
        brushSize = findViewById(R.id.brushSize);
        brushValue = findViewById(R.id.brushValue);
        undo = findViewById(R.id.undo);
        redo = findViewById(R.id.redo);
        enterText = findViewById(R.id.enterText);
        upload_text = findViewById(R.id.upload_text);
        backSe = findViewById(R.id.backSe);
        tip = findViewById(R.id.tip);
        gotIt = findViewById(R.id.gotIt);
        info = findViewById(R.id.info);

        // The screen interstitial, as ResultSE shows its own: never for premium users.
        if (CommonMethods.INSTANCE != null && !CommonMethods.INSTANCE.premium && RemoteConfigValues.getOurRemote() != null
                && RemoteConfigValues.getOurRemote().isSmartEditScreenInterstitial() && Splash.splashInstance != null) {
            // Every condition above must hold, and Splash must also have an ad loaded; otherwise
            // the screen opens with no ad.
            if (Splash.onResultInterstitialLoad != null) {
                Splash.onResultInterstitialLoad.show(this);
            }
        }

        // The zoom preview shows only while a finger paints.
        zoomPreview.setVisibility(View.INVISIBLE);
        // DrawingView gets the preview view, which it drives while a finger paints.
        drawingLayer.setZoomPreview(zoomPreview);
        // decodeFile returns null when the file cannot be read as an image.
        if (CommonMethods.INSTANCE != null && CommonMethods.INSTANCE.originalImagePath != null) {
            originalImagePath = CommonMethods.INSTANCE.originalImagePath;
            drawingLayer.loadImage(this, BitmapFactory.decodeFile(originalImagePath));
        }

        // The slider runs from 0 to 100 and starts at the paint's current stroke width cut to an
        // int, e.g. a width of 12.5 shows as 12.
        brushSize.setMax(100);
        brushSize.setProgress((int) drawingLayer.brushPaint.getStrokeWidth());
        brushValue.setText(String.valueOf(brushSize.getProgress()));
        brushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A brush of 0 would draw nothing, so 1 is the smallest.
                int size = Math.max(1, progress);
                // Example: dragging to 0 sets the brush and the label to 1, while the slider
                // itself still reads 0.
                drawingLayer.setBrushSize(size);
                brushValue.setText(String.valueOf(size));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Each button calls one of the methods below; back goes through onBackPressed, so it acts
        // like the system back key.
        undo.setOnClickListener(v -> undo());
        redo.setOnClickListener(v -> redo());
        upload_text.setOnClickListener(v -> upload());
        backSe.setOnClickListener(v -> onBackPressed());
        info.setOnClickListener(v -> startActivity(new Intent(this, Tutorial.class)));

        // The tip shows on the first visit only.
        sharedPreferences = getSharedPreferences("SmartEdit_Pref", MODE_PRIVATE);
        // The default is false, so a fresh install shows the tip until gotIt stores true.
        if (sharedPreferences.getBoolean("tipShown", false)) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setVisibility(View.VISIBLE);
        }
        gotIt.setOnClickListener(v -> {
            tip.setVisibility(View.GONE);
            sharedPreferences.edit().putBoolean("tipShown", true).apply();
        });
    }

    /**
     * Takes the last stroke off the drawing and keeps it for redo.
     */
    public void undo() {
        // With no stroke on the undo stack the call does nothing.
        if (drawingLayer.undoPaths.isEmpty()) {
            return;
        }
        Path path = drawingLayer.undoPaths.pop();
        Paint paint = drawingLayer.undoPaints.pop();
        // paths and paints are parallel lists, so the stroke's index in paths also picks out its
        // paint; lastIndexOf finds its newest occurrence.
        int index = drawingLayer.paths.lastIndexOf(path);
        drawingLayer.paths.remove(index);
        drawingLayer.paints.remove(index);
        drawingLayer.redoPaths.push(path);
        drawingLayer.redoPaints.push(paint);
        // Once the last stroke is undone, hasDrawn becomes false and upload refuses to run until
        // something is painted again.
        drawingLayer.hasDrawn = !drawingLayer.paths.isEmpty();
        drawingLayer.invalidate();
    }

    /**
     * Puts the last undone stroke back.
     */
    public void redo() {
        // An empty redo stack leaves nothing to put back.
        if (drawingLayer.redoPaths.isEmpty()) {
            return;
        }
        Path path = drawingLayer.redoPaths.pop();
        Paint paint = drawingLayer.redoPaints.pop();
        drawingLayer.paths.add(path);
        // paints gets a copy of the paint while the undo stack keeps the popped object, so the
        // drawn list and the stack do not share one Paint.
        drawingLayer.paints.add(new Paint(paint));
        drawingLayer.undoPaths.push(path);
        drawingLayer.undoPaints.push(paint);
        drawingLayer.hasDrawn = true;
        drawingLayer.invalidate();
    }

    /**
     * Needs a painted area and a prompt. The mask goes beside the photo in SMImages; ProcessingSE
     * reads the photo path, mask path and prompt from CommonMethods.
     */
    public void upload() {
        // Trimmed, so a prompt of only spaces counts as empty.
        String prompt = enterText.getText().toString().trim();
        // The stroke check comes first, so with neither a stroke nor a prompt only the paint
        // message shows.
        if (!drawingLayer.hasDrawn) {
            Toast.makeText(this, "Paint over the area to change", Toast.LENGTH_SHORT).show();
            return;
        }
        if (prompt.isEmpty()) {
            Toast.makeText(this, "Type what to do with the painted area", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap mask = drawingLayer.getDrawingBitmap();
        if (mask == null) {
            // The photo has not loaded yet.
            return;
        }
        String maskPath = saveMask(mask);
        if (maskPath.equals("")) {
            Toast.makeText(this, "Couldn't save the mask, error", Toast.LENGTH_SHORT).show();
            return;
        }
        // These three fields are ProcessingSE's input, so they are set before startActivity.
        CommonMethods.INSTANCE.originalImagePath = originalImagePath;
        CommonMethods.INSTANCE.drawnImagePath = maskPath;
        CommonMethods.INSTANCE.enteredPrompt = prompt;
        startActivity(new Intent(this, ProcessingSE.class));
        // The new screen slides in from the right as this one slides out to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Writes the mask as a PNG and returns its path, or "" when writing fails.
     */
    public String saveMask(Bitmap mask) {
        // This is the app-specific pictures folder on external storage; mkdirs creates SMImages
        // and any missing parents.
        File folder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "SMImages");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The timestamp gives each upload its own file, so a second upload writes a new mask
        // instead of replacing the first.
        File file = new File(folder, "mask_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream both on success and on error.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on it.
            mask.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }
}
