/*
 * Shows a two-column grid of the files saved under the folder from Result.pathtoSave(), newest
 * first. onCreate checks that the folder exists and has entries, builds the path list with
 * getImagesFromDevice, and hands it to CreationsAdapter through setImageAdapter. When the folder
 * is missing, empty or unreadable, the imageNotThereLay placeholder is shown instead.
 * attachBaseContext wraps the context with the saved language so that the screen's strings follow
 * the chosen locale, and Back slides the screen out to the right.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.styleme.ai.photos.CreationsAdapter;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class CreationsAlbum extends AppCompatActivity {

    private ArrayList<String> imagesList;
    public RecyclerView mRecyclerView;
    public LinearLayout imageNotThereLay;
    private static final String subFolderName2 = "/mweditor";

    public ImageView back_cre;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creations_album);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        imageNotThereLay = findViewById(R.id.imageNotThereLay);
        back_cre = findViewById(R.id.back_cre);

        back_cre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The folder is checked before listing so that a missing or empty folder shows the
        // placeholder without calling getImagesFromDevice, which would return null in that case.
        if (isDirectoryNotEmpty(Result.pathtoSave())) {

            imagesList = getImagesFromDevice(Result.pathtoSave());

            if (imagesList != null && imagesList.size() > 0)
                imageNotThereLay.setVisibility(View.GONE);
            else
                imageNotThereLay.setVisibility(View.VISIBLE);
            if (imagesList != null && imagesList.size() > 0) {
                setImageAdapter(imagesList);
            }else{
                imageNotThereLay.setVisibility(View.VISIBLE);
            }

        }else{
            imageNotThereLay.setVisibility(View.VISIBLE);
        }
    }

    private void setImageAdapter(ArrayList<String> images) {

        // imageNotThereLay is passed along so the adapter can reach the placeholder after the grid
        // is shown.
        CreationsAdapter imageAdapter = new CreationsAdapter(this, images, imageNotThereLay);
        GridLayoutManager mLayoutManager;
        mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(imageAdapter);
    }

    /**
     * Returns the absolute paths of every entry in the folder, sorted by last modified time with
     * the newest first, or null when the folder is missing or empty. For example, files modified
     * at 300, 100 and 200 ms come out in the order 300, 200, 100. No filter is applied, so
     * non-image files and subfolders are listed too.
     */
    public ArrayList<String> getImagesFromDevice(String path) {
        ArrayList<String> imageUriList = new ArrayList<String>();
        File dir = new File(path);
        File[] fList = dir.listFiles();
        if (fList != null)
            Arrays.sort(fList, new Comparator<File>() {
                public int compare(File first, File second) {
                    // Newest files first, by last modified time
                    if (first.lastModified() > second.lastModified()) {
                        // Comparing with > and < rather than subtracting avoids the overflow that
                        // casting a long difference to int could cause.
                        return -1;
                    } else if (first.lastModified() < second.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        // The loop runs only after this check passes, because a failed listing leaves fList null;
        // in that case the method returns null rather than an empty list.
        if (isDirectoryNotEmpty(path)) {
            for (int i = 0; i < fList.length; i++) {
                imageUriList.add(fList[i].getAbsolutePath());
            }
            return imageUriList;
        }
        return null;
    }

    /**
     * Returns true only for an existing directory with at least one entry. A null path throws in
     * new File, and list() returns null on an I/O error, which throws on .length. Both cases land
     * in the catch and give false.
     */
    public boolean isDirectoryNotEmpty(String directoryPath) {
        try {
            File directory = new File(directoryPath);
            if (!directory.exists() || !directory.isDirectory()) {
                System.out.println("This is not a directory");
                return false;
            }
            if (directory.exists() && directory.list().length > 0) {
                System.out.println("Directory is not empty!");
                return true;
            } else {
                System.out.println("Directory is empty!");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called after super so that the slide animation replaces the default transition
        // for this finish.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
