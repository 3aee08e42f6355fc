package app.adshandler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import app.inapp.InAppUpdateManager;
import app.listener.OnCacheFullAdLoaded;
import app.serviceprovider.Utils;

/**
 * Stand-in for the maker's ad engine (not served by any registry). It serves no ads: banners are
 * empty views, full-screen ads never load, so the cached-ad callback never fires. On app launch it acts
 * on a push's click_type / click_value extras with the other stand-ins' plain actions: a url opens in
 * the browser; more apps, feedback, share, rate, remove ads (nothing is bought) and force update (no
 * update is found) go to Utils, PromptHander, showRemoveAdsPrompt and InAppUpdateManager.
 */
public class AHandler {
    private static final AHandler INSTANCE = new AHandler();

    public static AHandler getInstance() {
        return INSTANCE;
    }

    public void v2CallOnSplash(Activity activity, OnCacheFullAdLoaded listener) {
    }

    public void v2CallonAppLaunch(Activity activity) {
        String type = activity.getIntent().getStringExtra("click_type");
        String value = activity.getIntent().getStringExtra("click_value");
        if (type == null || value == null) {
            return;
        }
        if (type.equalsIgnoreCase("url")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
            } catch (ActivityNotFoundException e) {
                System.out.println("AHandler.v2CallonAppLaunch no browser " + e);
            }
        } else if (value.equals("gcm_moreapp")) {
            new Utils().moreApps(activity);
        } else if (value.equals("gcm_feedback")) {
            new Utils().sendFeedback(activity);
        } else if (value.equals("gcm_shareapp")) {
            new Utils().shareUrl(activity);
        } else if (value.equals("gcm_rateapp")) {
            new PromptHander().rateUsDialog(activity);
        } else if (value.equals("gcm_removeads")) {
            showRemoveAdsPrompt(activity);
        } else if (value.equals("gcm_force_appUpdate")) {
            new InAppUpdateManager(activity).checkNewAppVersionState();
        }
    }

    public void v2CallOnBGLaunch(Activity activity) {
    }

    public View getBannerHeader(Activity activity) {
        return new LinearLayout(activity);
    }

    public View getBannerFooter(Activity activity) {
        return new LinearLayout(activity);
    }

    public View getBannerRectangle(Context context) {
        return new LinearLayout(context);
    }

    public View getNativeMedium(Activity activity) {
        return new LinearLayout(activity);
    }

    public void showFullAds(Activity activity, boolean forceShow) {
    }

    public void v2CallOnExitPrompt(Activity activity) {
    }

    public void showRemoveAdsPrompt(Context context) {
    }
}
