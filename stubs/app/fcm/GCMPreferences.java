package app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's push preferences (not served by any registry): only the first-run flag,
 * really stored in SharedPreferences.
 */
public class GCMPreferences {
    private static final String KEY_FIRST_TIME = "first_time";
    private final SharedPreferences preferences;

    public GCMPreferences(Context context) {
        preferences = context.getSharedPreferences("gcm_preferences", Context.MODE_PRIVATE);
    }

    public boolean isFirsttime() {
        return preferences.getBoolean(KEY_FIRST_TIME, true);
    }

    public void setFirstTime(boolean firstTime) {
        preferences.edit().putBoolean(KEY_FIRST_TIME, firstTime).apply();
    }
}
