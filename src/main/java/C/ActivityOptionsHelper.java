package C;

import android.app.ActivityOptions;

/** Lets a widget's launch PendingIntent start the activity from the background on API 34 and 35. */
public final class ActivityOptionsHelper {
    private ActivityOptionsHelper() {
    }

    public static void configureApi35(ActivityOptions options) {
        options.setPendingIntentCreatorBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
    }

    public static void configureApi34(ActivityOptions options) {
        options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
    }
}
