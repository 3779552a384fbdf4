package com.teldevan.styleme.ai.photos.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the file path of the photo the camera is asked to write. It is saved in a preference file
 * before the camera starts, so it can still be read in onActivityResult after the calling activity
 * was recreated.
 */
public class PhotoData {

    private static final String PREF_NAME = "photo_data_pref";
    private static final String KEY_URI_PATH = "uri_path";

    public SharedPreferences sharedPreferences;

    public PhotoData(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveUriPath(String path) {
        sharedPreferences.edit().putString(KEY_URI_PATH, path).apply();
    }

    // null when no path was saved yet.
    public String getUriPath() {
        return sharedPreferences.getString(KEY_URI_PATH, null);
    }
}
