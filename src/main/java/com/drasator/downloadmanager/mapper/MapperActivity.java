/*
 * Acts as an invisible entry point that reads the click_type and click_value extras of its
 * launching intent. It either forwards them to SplashActivtyV3 or opens SplashActivtyV3 or
 * DashboardActivity without extras, and it finishes itself on every path.
 * AHandler.getInstance().v2CallOnBGLaunch runs before any extra is read.
 */
package com.drasator.downloadmanager.mapper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import app.adshandler.AHandler;

import com.drasator.downloadmanager.DashboardActivity;
import com.drasator.downloadmanager.activity.SplashActivtyV3;

public class MapperActivity extends Activity {
    /**
     * Holds the launching intent; it is read only in onCreate.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent background keeps this short-lived activity from drawing a window of its
        // own while it redirects.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AHandler.getInstance().v2CallOnBGLaunch(this);

        intent = getIntent();
        String clickType = intent.getStringExtra("click_type");
        String clickValue = intent.getStringExtra("click_value");

        System.out.println("0643 key value " + clickValue);

        // If either extra is missing, the type is neither "url" nor "deeplink"
        // (case-insensitive), or a deeplink value is not listed, the activity finishes and
        // launches nothing.
        if (clickType != null && clickValue != null) {

            // A "url" value is forwarded without any check. For example, click_type "URL" with
            // click_value "x" reaches SplashActivtyV3 with those exact two strings.
            if (clickType.equalsIgnoreCase("url")) {

                launchAppWithMapper(clickType, clickValue);

            } else if (clickType.equalsIgnoreCase("deeplink")) {
                handleValue(clickType, clickValue);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Maps a deeplink value to a launch. The click_type passed on keeps the casing it arrived
     * with, so "DeepLink" plus "settings" reaches SplashActivtyV3 as "DeepLink" and "settings".
     */
    private void handleValue(String clickType, String clickValue) {
        try {
            // clickValue is non-null here, so the string switch cannot throw. Only
            // "_splash_launch" and "gcm_applaunch" start an activity without extras; every other
            // listed case forwards its own value with click_type "deeplink".
            switch (clickValue) {
                case "_splash_launch":
                    // finish() only marks the activity to close, so the startActivity call that
                    // follows still runs. In the forwarding cases, launchAppWithMapper calls
                    // finish() a second time.
                    finish();
                    startActivity(new Intent(MapperActivity.this, SplashActivtyV3.class));
                    break;

                case "gcm_applaunch":
                    finish();
                    startActivity(new Intent(MapperActivity.this, DashboardActivity.class));
                    break;

                case "gcm_moreapp":
                    finish();
                    launchAppWithMapper(clickType, "gcm_moreapp");
                    break;

                case "gcm_feedback":
                    finish();
                    launchAppWithMapper(clickType, "gcm_feedback");
                    break;

                case "gcm_rateapp":
                    finish();
                    launchAppWithMapper(clickType, "gcm_rateapp");
                    break;

                case "gcm_shareapp":
                    finish();
                    launchAppWithMapper(clickType, "gcm_shareapp");
                    break;

                case "gcm_removeads":
                    finish();
                    launchAppWithMapper(clickType, "gcm_removeads");
                    break;

                case "gcm_force_appUpdate":
                    finish();
                    launchAppWithMapper(clickType, "gcm_force_appUpdate");
                    break;

                case "download_manager_dashboard":
                    finish();
                    launchAppWithMapper(clickType, "download_manager_dashboard");
                    break;

                case "paste_link":
                    finish();
                    launchAppWithMapper(clickType, "paste_link");
                    break;

                case "file_explorer":
                    finish();
                    launchAppWithMapper(clickType, "file_explorer");
                    break;

                case "wa_status":
                    finish();
                    launchAppWithMapper(clickType, "wa_status");
                    break;

                case "download_status":
                    finish();
                    launchAppWithMapper(clickType, "download_status");
                    break;

                case "settings":
                    finish();
                    launchAppWithMapper(clickType, "settings");
                    break;

                default:
                    finish();
                    break;
            }
        } catch (Exception e) {
            finish();
            startActivity(new Intent(MapperActivity.this, SplashActivtyV3.class));

        }


    }

    /**
     * Used by the "url" path and by most deeplink cases. It starts SplashActivtyV3 with both
     * extras as given, then closes this activity.
     */
    private void launchAppWithMapper(String clickType, String clickValue) {
        startActivity(new Intent(MapperActivity.this, SplashActivtyV3.class)
                .putExtra("click_type", clickType).putExtra("click_value", clickValue)
        );
        finish();
    }

}
