/*
 * Posts a localized promotional notification each time the broadcast arrives, except on the first
 * delivery, which only sets a flag in preferences. onReceive reads the chosen app language, makes
 * it the process default and builds a localized Context, so the tag strings come out in that
 * language. A random index then pairs one of five tag strings with the drawable at the same
 * position and a text color. These fill a custom expanded layout, and the notification it posts
 * opens Splash when tapped. Instance fields carry the picked values from the selection loop to the
 * builder.
 */
package com.teldevan.styleme.ai.photos.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.activities.Splash;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AboutAppReminderBroadcast extends BroadcastReceiver {

    private Context mContex;
    private SharedPreferences sharedPreferences;
    private String shuffle;
    public static SharedPreferences.Editor editors;
    /**
     * Set once when the class loads by truncating the millisecond clock to an int, so every
     * notification posted later in the same process reuses this id and replaces the one before it.
     */
    public static int number = (int) System.currentTimeMillis();
    public static int NOTIFICATION_ID;
    public static String NOTIFICATION_NAME ="";
    public static String FROMNOTIFICATION="NOTIFICATON";
    public  SpannableString spannableString;
    public int textColor;
    public int randomImages;
    public String defaultlangCode;
    public int i;
    public static SharedPreferences sharedPrefs;

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {

        // STARTSERVICE stays false until the else branch below sets it, so the first broadcast
        // ever received posts nothing.
        SharedPreferences prefs = context.getSharedPreferences("Nature_Notifications_Cal_check", Context.MODE_PRIVATE);
        boolean startedService = prefs.getBoolean("STARTSERVICE", false);
        if (startedService) {

            sharedPrefs = context.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE);
            // Falls back to "en" when no language is stored, and the code is also copied into the
            // default preferences under the Locale.Helper key.
            defaultlangCode = sharedPrefs.getString("chosen_language", "en");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("Locale.Helper.Selected.Language", defaultlangCode);
            editor.apply();
            Locale locale = new Locale(defaultlangCode);
            Locale.setDefault(locale);
            Configuration configuration = context.getResources().getConfiguration();
            configuration.setLocale(locale);
            // Only the tag strings come from this localized context; the title and layout below
            // use the original context.
            Context localizedContext = context.createConfigurationContext(configuration);

            List<String> tags = Arrays.asList(localizedContext.getString(R.string.notify_tag1), localizedContext.getString(R.string.notify_tag2),
                    localizedContext.getString(R.string.notify_tag3), localizedContext.getString(R.string.notify_tag4),
                    localizedContext.getString(R.string.notify_tag5));

            // Kept in the same order as the tags, so position k pairs tag k with image k.
            Integer[] images = {R.drawable.traditional_notify,
                    R.drawable.casual_notify,
                    R.drawable.formal_notify,
                    R.drawable.jacket_notify,
                    R.drawable.tshirts_notify};


            System.out.println(tags);
            List<Integer> array = Arrays.asList(images);

            int len = tags.size();
            int tolenImages = array.size();

            System.out.println("Shuffled array...");

            // Each of the five passes overwrites the last, so only the final draw reaches the
            // notification. For example, a final index of 2 gives a black text color,
            // NOTIFICATION_NAME NOTIFY_DESCRATCH, the third tag, and R.drawable.formal_notify.
            for (i = 0; i < 5; i++) {
                //The random method in Random class generates a positive integer smaller than the specified bound.
                int index = new Random().nextInt(len);
                randomImages = new Random().nextInt(tolenImages);
            switch (index) {

                case 0:
                    textColor = Color.WHITE;
                    NOTIFICATION_NAME ="NOTIFY_ENHANCE";
                    break;
                case 1:
                    textColor = Color.WHITE;
                    NOTIFICATION_NAME ="NOTIFY_CARTOON";
                    break;
                case 2:
                    textColor = Color.BLACK;
                    NOTIFICATION_NAME ="NOTIFY_DESCRATCH";
                    break;
                case 3:
                    textColor = Color.WHITE;
                    NOTIFICATION_NAME ="NOTIFY_COLORIZE";
                    break;
                case 4:
                    textColor = Color.BLACK;
                    NOTIFICATION_NAME ="NOTIFY_CHANGE_BG";
                    break;
                default:
                    break;
            }
                System.out.println(array);
                System.out.println(NOTIFICATION_NAME);
                // the image follows the chosen tag
                randomImages = index;

                shuffle = tags.get(index);
                System.out.println(shuffle);

                // Turns the position into a drawable resource id, used both in the expanded view
                // and as the large icon.
                randomImages = array.get(randomImages);

            }

            String deepLink = "NotificationDetails";

            Intent splashIntent = new Intent(context, Splash.class);
            splashIntent.putExtra("Notification", deepLink);

            // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent across posts and
            // refreshes its extras each time.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            RemoteViews expanView = new RemoteViews(context.getPackageName(), R.layout.full_notification);
            expanView.setTextViewText(R.id.disscription, shuffle);
            expanView.setTextColor(R.id.content_notify, textColor);
            expanView.setImageViewResource(R.id.notify_image, randomImages);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "My Notification");
                builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setCustomBigContentView(expanView);
            builder.setSmallIcon(R.drawable.notify_launcher_round);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), randomImages));
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(number, builder.build());

            try {
                // Pauses onReceive for one second after posting before it returns.
                TimeUnit.MILLISECONDS.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } else {
            // First delivery only sets the flag that lets later broadcasts post a notification.
            SharedPreferences.Editor editor = context.getSharedPreferences("Nature_Notifications_Cal_check", Context.MODE_PRIVATE).edit();
            editor.putBoolean("STARTSERVICE", true);
            editor.apply();
        }
    }

}
