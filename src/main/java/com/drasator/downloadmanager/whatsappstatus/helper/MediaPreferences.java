/*
 * Wraps one private SharedPreferences file with one key per setting. Each getter supplies the
 * default given in its comment when nothing is stored yet, and each setter writes one key. Any
 * number of instances can exist, since all of them read the same file.
 */
package com.drasator.downloadmanager.whatsappstatus.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Status-alert settings, kept in their own shared preferences file "media_preferences". Every
 * setter commits at once, so a new instance reads the value straight away.
 */
public class MediaPreferences {

    private static final String PREF = "media_preferences";

    /**
     * These key strings are the stored names; renaming one makes values saved earlier unreadable.
     */
    private static final String KEY_SETTING_IMAGE = "setting_image";
    private static final String KEY_RADIO_SELECTED = "radio_selected";
    private static final String KEY_RADIO_ALERT_POST = "radio_alert_post";
    private static final String KEY_NOTIFICATION_TIMING = "notification_timing";
    private static final String KEY_SERVICE_TIME = "service_time";
    private static final String KEY_SELECTED_RADIO_POSITION = "selected_radio_position";

    private SharedPreferences preferences;

    public MediaPreferences(Context context) {
        preferences = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    /**
     * Whether the status alert is on. Off until the user turns it on.
     */
    public boolean getSettingImage() {
        return preferences.getBoolean(KEY_SETTING_IMAGE, false);
    }

    public void setSettingImage(boolean value) {
        // commit writes to disk before it returns, blocking the calling thread until then, unlike
        // apply.
        preferences.edit().putBoolean(KEY_SETTING_IMAGE, value).commit();
    }

    /**
     * Index of the chosen check interval (0 = 3 s, 1 = 5 s, 2 = 10 s); 0 when none was chosen.
     */
    public int getRadioSelected() {
        // The default 0 means the 3 s interval is preselected on first use.
        return preferences.getInt(KEY_RADIO_SELECTED, 0);
    }

    public void setRadioSelected(int position) {
        preferences.edit().putInt(KEY_RADIO_SELECTED, position).commit();
    }

    /**
     * Index of the chosen alert interval radio (0 to 3); -1 when none was chosen, so no radio is
     * checked.
     */
    public int getRadioAleartpost() {
        return preferences.getInt(KEY_RADIO_ALERT_POST, -1);
    }

    public void setRadioAleartpost(int position) {
        preferences.edit().putInt(KEY_RADIO_ALERT_POST, position).commit();
    }

    /**
     * The alert interval in milliseconds.
     */
    public void setNotificationtiming(int millis) {
        // Stored as an int: 24 hours is 86,400,000 ms, well within the int range.
        preferences.edit().putInt(KEY_NOTIFICATION_TIMING, millis).commit();
    }

    /**
     * The check interval in milliseconds.
     */
    public void setServiceTime(int millis) {
        // Uses the same millisecond unit as the alert interval, under a different key.
        preferences.edit().putInt(KEY_SERVICE_TIME, millis).commit();
    }

    /**
     * Alert interval position (0 to 3 for 3, 6, 12 and 24 hours) that the alarm is scheduled
     * with; -1 when none was chosen, so nothing is scheduled.
     */
    public int getSelectedRadionPosition() {
        // Separate from the radio_alert_post key; both start at -1 and each is set only by its own
        // setter.
        return preferences.getInt(KEY_SELECTED_RADIO_POSITION, -1);
    }

    public void setSelectedRadioPosition(int position) {
        preferences.edit().putInt(KEY_SELECTED_RADIO_POSITION, position).commit();
    }
}
