/*
 * Hosts the app's main screen: a three-page tab pager, a side navigation drawer and a banner ad,
 * with in-app update checks. On creation it binds views, builds the pager and drawer, and acts on
 * launch extras. A "click_value" extra picks a page or opens another screen. A "filepath" extra
 * cancels a notification by broadcast and opens an alert for that file after a short delay. Back
 * presses close the drawer first, then return to page 0, and only then show the exit dialog. The
 * static hidden-files flag is reloaded from preferences on each creation.
 */
package com.drasator.downloadmanager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.adshandler.AHandler;
import app.adshandler.PromptHander;
import app.inapp.InAppUpdateManager;
import app.listener.InAppUpdateListener;
import app.serviceprovider.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.drasator.downloadmanager.activity.AlertActivity;
import com.drasator.downloadmanager.activity.BaseActivity;
import com.drasator.downloadmanager.activity.PasteLinkActivity;
import com.drasator.downloadmanager.prefernce.AppPreference;
import com.drasator.downloadmanager.reciever.CancelNotifyReciever;
import com.drasator.downloadmanager.service.MediaListenerService;
import com.drasator.downloadmanager.util.FirebaseUtils;
import com.drasator.downloadmanager.util.Pager;
import com.drasator.downloadmanager.whatsappstatus.activity.OwnGallary;
import com.drasator.downloadmanager.whatsappstatus.activity.SettingFragmentActivity;

public class DashboardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, InAppUpdateListener {
    /**
     * Resolved once, when the class loads, to the external storage root path.
     */
    public static final String EXTRA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Static, so one value is shared by every user of the class; onCreate overwrites it from
     * preferences each time the activity is created.
     */
    public static boolean showHidden = true;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.adsbanner)
    LinearLayout linearLayout;
    private Pager adapter;
    private AppPreference mPrefrence;
    private InAppUpdateManager inAppUpdateManager;

    private String value = " ";

    /**
     * Views are bound before initalizeUI touches them, and the update manager is created before
     * initalizeUI because initalizeUI calls checkForAppUpdate on it. The media listener service
     * runs if any of the three preference flags is set; otherwise it is stopped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setUpToolBar("Download Manager");

        inAppUpdateManager = new InAppUpdateManager(this);

        showHidden = AppPreference.getInstance(this).getFilesHiddenStatus();
        initalizeUI();
        notification();
        mPrefrence = new AppPreference(this);
        if (mPrefrence.getDownloadComplete() || mPrefrence.getdisableDownload() || mPrefrence.getCompletePromptShow()) {
            Intent mediaListenerIntent = new Intent(this, MediaListenerService.class);
            startService(mediaListenerIntent);
        } else {
            Intent mediaListenerIntent = new Intent(this, MediaListenerService.class);
            stopService(mediaListenerIntent);
        }
        ads_bannerHeader(linearLayout);
    }

    /**
     * On API 26 and above the service is started as a foreground service; on older versions a
     * plain start is used.
     */
    private void startServiceinapp(Context mContext, Class<?> mIntentService) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(new Intent(mContext, mIntentService));
        } else {
            mContext.startService(new Intent(mContext, mIntentService));
        }
    }

    private void initalizeUI() {

        // Three pages; setting the offscreen limit to the page count keeps all of them alive, so
        // switching tabs does not rebuild their fragments.
        adapter = new Pager(getSupportFragmentManager(), 3);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // Tabs are generated from the adapter's pages, so the adapter must be set on the pager
        // first.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Each tab selection shows a full-screen ad and logs an analytics event.
                ads_showFullAds();
                FirebaseUtils.onClickButtonFirebaseAnalytics(DashboardActivity.this, "AN_Tabs_selected");
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }
        });
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, getToolbar(), R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // Syncs the toggle icon with the drawer's current open or closed state after the listener
        // is attached.
        toggle.syncState();
        // Runs after the adapter is set, because setCurrentItem needs pages to exist.
        callLaunch();
        inAppUpdateManager.checkForAppUpdate(this);
    }

    /**
     * Maps the "click_value" extra case-insensitively: "file_explorer" gives page 1, "wa_status"
     * page 2, "download_manager_dashboard" page 0, and three other values open separate
     * activities. For example "WA_Status" selects page 2. Null or unknown values change nothing,
     * and any exception is swallowed.
     */
    private void callLaunch() {
        try {
            Intent appIntent = getIntent();
            if (appIntent != null) {
                String value = appIntent.getStringExtra("click_value");
                if (value != null) {
                    if (value.equalsIgnoreCase("file_explorer")) {
                        viewPager.setCurrentItem(1);
                    } else if (value.equalsIgnoreCase("wa_status")) {
                        viewPager.setCurrentItem(2);
                    } else if (value.equalsIgnoreCase("download_status")) {
                        startActivity(new Intent(this, OwnGallary.class));
                    } else if (value.equalsIgnoreCase("settings")) {
                        startActivity(new Intent(this,
                                SettingFragmentActivity.class));
                    } else if (value.equalsIgnoreCase("download_manager_dashboard")) {
                        viewPager.setCurrentItem(0);
                    } else if (value.equalsIgnoreCase("paste_link")) {
                        startActivity(new Intent(this,
                                PasteLinkActivity.class));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each entry logs an analytics event before acting. Returning true for every id, unknown ones
     * included, marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_share: {
                FirebaseUtils.onClickButtonFirebaseAnalytics(this, "AN_Share_App");
                closeMenuDrawer();
                Utils utils = new Utils();
                utils.shareUrl(this);
                ads_showFullAds();
                break;
            }
            case R.id.nav_more: {
                FirebaseUtils.onClickButtonFirebaseAnalytics(this, "AN_More_apps");
                closeMenuDrawer();
                new Utils().moreApps(this);
            }
            break;
            case R.id.nav_rate_us: {
                FirebaseUtils.onClickButtonFirebaseAnalytics(this, "AN_Rate_us");
                closeMenuDrawer();
                new PromptHander().rateUsDialog(this);
                ads_showFullAds();
                break;
            }
            case R.id.nav_feedback: {
                FirebaseUtils.onClickButtonFirebaseAnalytics(this, "AN_Feedback");
                closeMenuDrawer();
                new Utils().sendFeedback(this);
            }
            break;
            case R.id.nav_about: {
                FirebaseUtils.onClickButtonFirebaseAnalytics(this, "AN_About_us");
                closeMenuDrawer();
                engineHandler().showAboutUs(this);
            }
            break;
            case R.id.nav_settings: {
                FirebaseUtils.onClickButtonFirebaseAnalytics(this, "AN_Settings");
                startActivity(new Intent(this,
                        SettingFragmentActivity.class));
                ads_showFullAds();
            }
            break;
            default:
                break;
        }
        return true;
    }

    /**
     * Guards against a null drawer, so it is safe to call before views are bound.
     */
    private boolean isDrawerOpen() {
        return this.drawer != null && this.drawer.isDrawerOpen(GravityCompat.START);
    }

    private void closeMenuDrawer() {
        if (this.drawer != null && this.drawer.isDrawerOpen(GravityCompat.START)) {
            this.drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Reads the "filepath" extra; without it nothing happens. The local value shadows the field of
     * the same name.
     */
    private void notification() {
        try {
            Intent appIntent = getIntent();
            if (appIntent != null) {
                String value = appIntent.getStringExtra("filepath");
                System.out.println("DashboardActivity.notification" + value);
                if (value != null) {


                    // The cancel broadcast goes out before the alert is scheduled, tagged with
                    // type id 5 and the "cancel_btn" action.
                    Intent cancelIntent = new Intent(this, CancelNotifyReciever.class);
                    cancelIntent.putExtra("type_id", 5);
                    cancelIntent.setAction("cancel_btn");
                    sendBroadcast(cancelIntent);
                    String filePath = value;
                    // A path ending in a suffix after ".temp" is cut at its last dot, so
                    // "/d/a.mp4.temp" becomes "/d/a.mp4". This branch opens the alert itself, so
                    // the type checks below are skipped for it.
                    if (filePath.contains(".temp")) {
                        filePath = filePath.substring(0, filePath.lastIndexOf("."));
                        activityStart(filePath);
                    }
                    else if (filePath.contains(".apk") || filePath.contains(".xapk")) {
                        System.out.println("MediaListenerService.onEvent apk file" + filePath);
                        activityStart(filePath);

                    } else if (filePath.contains(".jpg") || filePath.contains(".jpeg")
                            || filePath.contains(".png") || filePath.contains("JPEG")
                            || filePath.contains(".webp")) {
                        System.out.println("MediaListenerService.onEvent Image file");
                        activityStart(filePath);
                    } else if (filePath.contains(".3gp") || filePath.contains(".mpg")
                            || filePath.contains(".mpeg") || filePath.contains(".mpe")
                            || filePath.contains(".mp4") || filePath.contains(".avi")
                            || filePath.contains(".mkv") || filePath.contains(".gif")) {
                        System.out.println("MediaListenerService.onEvent Video file");
                        activityStart(filePath);
                    } else if (filePath.contains(".mp3") || filePath.contains(".wav") ||
                            filePath.contains(".raw") || filePath.contains(".m4a")) {
                        System.out.println("MediaListenerService.onEvent mp3Video filePath");
                        activityStart(filePath);
                    } else {
                        activityStart(filePath);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The no-argument Handler posts to the calling thread's looper, here the main thread during
     * onCreate. The alert opens 500 ms later with the path passed on as the "filepath" extra.
     */
    private void activityStart(String filePath) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent alertIntent = new Intent(DashboardActivity.this, AlertActivity.class);
                alertIntent.putExtra("filepath", filePath);
                startActivity(alertIntent);
            }
        }, 500);


    }


    /**
     * Page 0 is treated as the dashboard.
     */
    private boolean isDashBoardFragment() {
        if (viewPager.getCurrentItem() == 0) {
            return true;
        }
        return false;
    }


    public void showDashBoardFragment() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Back handling runs in steps: an open drawer is closed, then any page other than 0 goes back
     * to page 0. Each of these returns without calling super, which skips the default back
     * handling. Only when on page 0 with the drawer closed is the exit dialog shown, the exit ad
     * called and the adapter told to go back, before the event reaches super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDrawerOpen()) {
                closeMenuDrawer();
                return false;
            }
            if (!isDashBoardFragment()) {
                showDashBoardFragment();
                return false;
            }
            showExitAppDialog();
            ads_callOnAppExit();
            adapter.backOnDownloadFrag();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * To change actionbar state(visibility, translucency)
     */
    public void setActionbarVisible(boolean isVisible) {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar == null)
            return;
        if (isVisible) {
            actionbar.show();
            setSystemBarTranslucency(false);
        } else {
            actionbar.hide();
            setSystemBarTranslucency(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setSystemBarTranslucency(boolean isTranslucency) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;
        if (isTranslucency) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setAttributes(winParams);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Set up action bar title
     */
    public void setAppActionBar(String title) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(title);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#16222E")));
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    public void onUpdateNotAvailable() {
        AHandler.getInstance().v2CallonAppLaunch(this);
    }

    @Override
    public void onUpdateAvailable() {

    }

    /**
     * Checks the update state on every resume, so an update started earlier can be picked up when
     * the user returns to the screen.
     */
    @Override
    protected void onResume() {
        inAppUpdateManager.checkNewAppVersionState();
        super.onResume();
    }
}
