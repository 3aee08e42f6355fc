package app.adshandler;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.listener.OnCacheFullAdLoaded;

/**
 * Stand-in for the maker's ad engine (not served by any registry). It serves no ads: banners are
 * empty views, full-screen ads never load, so the cached-ad callback never fires.
 */
public class AHandler {
    private static final AHandler INSTANCE = new AHandler();

    public static AHandler getInstance() {
        return INSTANCE;
    }

    public void v2CallOnSplash(Activity activity, OnCacheFullAdLoaded listener) {
    }

    public void v2CallonAppLaunch(Activity activity) {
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
