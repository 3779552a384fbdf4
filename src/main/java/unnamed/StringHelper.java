package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Small shared helpers for strings, dialog windows and text colours.
 */
public class StringHelper {

    // Joins two strings, for example an event prefix and a style name, or a base URL and a file name.
    public static String concat(String first, String second) {
        return first + second;
    }

    // A builder that already holds the given prefix; callers append the rest.
    public static StringBuilder builderOf(String prefix) {
        return new StringBuilder(prefix);
    }

    // Gives the dialog window a plain background of the given colour (0 is transparent), so only
    // the layout's own rounded card shows.
    public static void setWindowBackground(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static void setWindowColor(int color, Window window) {
        setWindowBackground(color, window);
    }

    public static void applyWindowFlag(int color, Window window) {
        setWindowBackground(color, window);
    }

    public static void configureWindow(int color, Window window) {
        setWindowBackground(color, window);
    }

    // Sets the text colour from a colour resource.
    public static void applyTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
