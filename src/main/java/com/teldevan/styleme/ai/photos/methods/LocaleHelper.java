/*
 * Saves a chosen language code in the default shared preferences and returns a context whose
 * configuration uses that locale. applySavedLanguage reads the stored code, falling back to the
 * device's current default language, and passes it through setAppLanguage, which stores it again
 * and rebuilds the configuration.
 */
package com.teldevan.styleme.ai.photos.methods;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {
    public static Context applySavedLanguage(Context context) {
        String defaultLanguage = Locale.getDefault().getLanguage();
        String savedLanguage = PreferenceManager.getDefaultSharedPreferences(context).getString("Locale.Helper.Selected.Language", defaultLanguage);

        return setAppLanguage(context, savedLanguage);
    }

    public static Context setAppLanguage(Context context, String language) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Locale.Helper.Selected.Language", language);
        editor.apply();

        // Locale.setDefault changes the process-wide default as well, so later lookups of
        // Locale.getDefault return this language even in code that never sees the returned
        // context.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        // Only the returned context carries the new locale and layout direction, so callers must
        // use it for resources to resolve in the chosen language.
        return context.createConfigurationContext(configuration);
    }

}
