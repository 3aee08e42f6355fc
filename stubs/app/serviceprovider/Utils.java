package app.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.util.AppUtils;

/**
 * Stand-in for the maker's share/rate helpers (not served by any registry): each action fires an
 * ordinary Android intent.
 */
public class Utils {

    public static boolean isNetworkConnected(Context context) {
        return AppUtils.isNetworkConnected(context);
    }

    public void shareUrl(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        start(activity, Intent.createChooser(share, "Share via"));
    }

    public void moreApps(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + activity.getPackageName())));
    }

    public void sendFeedback(Activity activity) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " feedback");
        start(activity, mail);
    }

    /** The terms line shows only on the first run. */
    public void showPrivacyPolicy(Activity activity, LinearLayout layout, boolean firstTime) {
        layout.setVisibility(firstTime ? View.VISIBLE : View.GONE);
    }

    private void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            System.out.println("Utils.start no app for " + intent + " " + e);
        }
    }
}
