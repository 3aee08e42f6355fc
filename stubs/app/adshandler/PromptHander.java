package app.adshandler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the maker's prompt helper (not served by any registry): "rate us" opens the app's
 * store page through an ordinary Android intent; "about us" shows the app's name and version.
 */
public class PromptHander {

    public void showAboutUs(Activity activity) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            System.out.println("PromptHander.showAboutUs " + e);
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage("Version " + version)
                .setPositiveButton("OK", null)
                .show();
    }

    public void rateUsDialog(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            System.out.println("PromptHander.rateUsDialog no store app " + e);
        }
    }
}
