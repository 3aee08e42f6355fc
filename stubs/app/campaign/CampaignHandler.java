package app.campaign;

import android.app.Activity;

/**
 * Stand-in for the maker's campaign engine (not served by any registry): there are no campaigns.
 */
public class CampaignHandler {
    private static final CampaignHandler INSTANCE = new CampaignHandler();

    public static CampaignHandler getInstance() {
        return INSTANCE;
    }

    public void initCampaign(Activity activity, Object listener) {
    }
}
