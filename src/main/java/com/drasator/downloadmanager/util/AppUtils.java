/*
 * Static helpers with no shared state: a connectivity check, formatting of a file's modified time
 * and byte size for list rows, and a restart that relaunches the launch activity in a cleared
 * task.
 */
package com.drasator.downloadmanager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: the WhatsApp status folder, network state, file dates and sizes, and a restart
 * of the app.
 */
public class AppUtils {
    /**
     * Built once when the class loads, from the external storage root, and ends with a slash so a
     * file name can be appended directly.
     */
    public static final String WHATSAPP_STATUS_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getFileModifiedDate(long time) {
        // Twelve-hour clock with AM/PM, with month names in the device's current language.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(time));
    }

    /** Bytes as B, KB, MB or GB with up to two decimals. */
    public static String getFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is the base-1024 logarithm, rounded down and capped at TB: 1536 gives
        // 1.058, so group 1 and 1536 / 1024 = "1.5 KB"; 1023 gives group 0 and "1,023 B".
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /** Starts the app again from its launcher screen, so a new language applies everywhere. */
    public static void restartPackage(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // Clearing the task closes every open screen, so the launch activity starts fresh;
            // finish runs even without a launch intent, so this activity always closes.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
