/*
 * Splash screen with two paths chosen by GCMPreferences' first-time flag. On first run the image
 * fades in, storage permissions are requested when the fade ends, and the start button launches
 * the app and clears the flag. On later runs the logo fades in and launchRunnable fires after 6 s,
 * unless a cached full ad loads first and launches sooner, cancelling the runnable. Every route
 * goes through launchApp, whose appLaunch flag lets only the first call start DashboardActivity,
 * with notification extras forwarded.
 */
package com.drasator.downloadmanager.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.adshandler.AHandler;
import app.campaign.CampaignHandler;
import app.fcm.GCMPreferences;
import app.listener.OnCacheFullAdLoaded;
import app.serviceprovider.Utils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasator.downloadmanager.DashboardActivity;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.prefernce.AppPreference;
import com.drasator.downloadmanager.util.FirebaseUtils;
import com.drasator.downloadmanager.util.Utility;

import org.jetbrains.annotations.NotNull;

public class SplashActivtyV3 extends BaseActivity {
    private Animation animation;
    private ImageView imageView;
    /**
     * Guard read by launchApp; reset here so a recreated splash can launch again.
     */
    private boolean appLaunch = false;
    private String filePath;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created only on the returning-user path, so it stays null on first run and every
     * removeCallbacks call checks for that.
     */
    private Handler handler;
    private GCMPreferences mPreference;
    AppPreference appPreference;
    RelativeLayout layoutStart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreference = new AppPreference(this);
        appLaunch = false;
        imageView = findViewById(R.id.imageView);
        AHandler.getInstance().v2CallOnSplash(this, new OnCacheFullAdLoaded() {
            @Override
            public void onCacheFullAd() {
                // For returning users a loaded ad launches at once and cancels the 6 s fallback;
                // on first run it does nothing and the user must tap start.
                if (!mPreference.isFirsttime()) {
                    launchApp();
                    try {
                        if (handler != null)
                            handler.removeCallbacks(launchRunnable);
                    } catch (Exception e) {
                        System.out.println("exception splash 1 " + e);
                    }
                }
            }
        });
        CampaignHandler.getInstance().initCampaign(this, null);

        mPreference = new GCMPreferences(this);
        Animation animationFade = AnimationUtils.loadAnimation(this, R.anim.fade_in_splash);

        layoutStart = findViewById(R.id.layoutStart);

        animationFade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                // Permissions are asked and the start button shown only after the fade ends, and
                // only on first run.
                if (mPreference.isFirsttime()) {
                    checkPermission();
                    layoutStart.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        layoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // launchApp runs before the flag is cleared; its finish only schedules closing, so
                // setFirstTime still runs.
                launchApp();
                mPreference.setFirstTime(false);
            }
        });


        if (mPreference.isFirsttime()) {
            imageView.setAnimation(animationFade);
        } else {
            findViewById(R.id.imageView).setVisibility(View.GONE);
            ImageView image = findViewById(R.id.Logo);
            image.setVisibility(View.VISIBLE);
            image.setAnimation(animationFade);
            layoutStart.setVisibility(View.GONE);
            handler = new Handler();
            // 6000 ms fallback launch for returning users, cancelled by an ad load or onDestroy.
            handler.postDelayed(launchRunnable, 6000);
        }
        LinearLayout layout_tnc = findViewById(R.id.layout_tnc);
        new Utils().showPrivacyPolicy(this, layout_tnc, mPreference.isFirsttime());

        final LinearLayout adsbanner = findViewById(R.id.adsbanner);
        ads_bannerHeader(adsbanner);
    }

    /**
     * Stops at the first permission not yet granted and requests the whole Utility.PERMISSIONS
     * array under code 10. When all are granted nothing is requested and launch waits for the
     * start tap.
     */
    private void checkPermission() {
        for (String permission : Utility.PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, Utility.PERMISSIONS, 10);
                return;
                /* if permission not granted */
            }


        }
    }

    private void requestPermission() {
        // Uses the same request code 10, so its answer is handled by the same case in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(SplashActivtyV3.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        System.out.println("SplashActivtyV3.requestPermission");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String permissions[], @NotNull int[] grantResults) {
        System.out.println("SplashActivtyV3.onRequestPermissionsResult" + requestCode);
        switch (requestCode) {
            case 10: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    launchApp();
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The explanation dialog appears only when Android wants a rationale for
                        // both storage permissions; otherwise nothing happens and the start button
                        // stays as it is.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                                shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showMessageOKCancel("You need to allow access to both the permissions",
                                    (dialog, which) -> {
                                        checkPermission();
                                    });
                        }
                    }
                }
                return;
            }

        }
    }


    /**
     * Cancel has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(SplashActivtyV3.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Held in a field so that the same instance can be removed from the handler.
     */
    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            launchApp();
        }
    };

    private void launchApp() {
        System.out.println("1241 app launch logs " + appLaunch);
        // The first call wins: the ad callback, the timer, the start tap and a permission grant
        // can each reach here.
        if (appLaunch == false) {
            appLaunch = true;
            FirebaseUtils.onClickButtonFirebaseAnalytics(this, "AN_Splash_Launch");
            appLaunch(DashboardActivity.class);
            finish();
        }

    }


    @Override
    public int getLayoutID() {
        return R.layout.activity_splash_activty_v3;
    }

    /**
     * DashboardActivity.class names the imported type; the parameter activityClass is used only in
     * the catch and by the mapper. Both click extras must be present to be forwarded. Otherwise
     * "filepath" is passed on when it is set.
     */
    private void appLaunch(Class<?> activityClass) {
        Intent intent = getIntent();
        String click_type = intent.getStringExtra("click_type");
        String click_value = intent.getStringExtra("click_value");
        System.out.println("SplashActivtyV3.appLaunch" + click_type + " " + click_value);
        try {
            if (click_type != null && click_value != null) {
                // Both extras go to activityClass; this path does not finish here, but launchApp
                // finishes right after.
                launchAppWithMapper(activityClass, click_type, click_value);
                System.out.println("SplashActivityV3.appLaunch" + click_type + " " + click_value + " " + activityClass);
            } else {
                Intent splashIntent = getIntent();
                if (splashIntent != null) {
                    filePath = splashIntent.getStringExtra("filepath");
                    System.out.println("DashboardActivity.notification" + filePath);

                    // A notification's "filepath" extra is passed on to the dashboard when
                    // present.
                    if (filePath != null) {
                        Intent dashboardIntent = new Intent(this, DashboardActivity.class);
                        dashboardIntent.putExtra("filepath", filePath);
                        startActivity(dashboardIntent);
                        finish();
                    } else {
                        startActivity(new Intent(this, DashboardActivity.class));
                        finish();
                    }

                } else {
                    startActivity(new Intent(this, DashboardActivity.class));
                    finish();
                }

            }
        } catch (Exception e) {
            // Fallback starts activityClass without any extras.
            startActivity(new Intent(this, activityClass));

        }
    }

    /**
     * Forwards both click extras unchanged to the given activity.
     */
    private void launchAppWithMapper(Class<?> activityClass, String click_type, String click_value) {
        System.out.println("SplashActivityV3.launchAppWithMapperclick_type click_value");
        startActivity(new Intent(this, activityClass)
                .putExtra("click_type", click_type)
                .putExtra("click_value", click_value));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending launch so that the timer cannot start the dashboard after the splash
        // is destroyed.
        if (handler != null)
            handler.removeCallbacks(launchRunnable);
    }

}
