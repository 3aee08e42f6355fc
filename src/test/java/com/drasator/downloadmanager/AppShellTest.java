/*
 * Robolectric tests of the entry path. The first-time flag in GCMPreferences decides what
 * SplashActivtyV3 does: a returning user is sent to DashboardActivity with the launch extras after
 * a timer, and a first run asks for permissions and waits for a tap. DashboardActivity opens a
 * tab, a settings screen or an action sheet from those extras, and MapperActivity turns click_type
 * and click_value pairs into launches. Each test builds activities from an Intent and advances the
 * main looper to fire posted delays. It then pops started intents one at a time with
 * getNextStartedActivity, so a following null proves nothing else was started.
 */
package com.drasator.downloadmanager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.drasator.downloadmanager.activity.AlertActivity;
import com.drasator.downloadmanager.activity.SplashActivtyV3;
import com.drasator.downloadmanager.mapper.MapperActivity;
import com.drasator.downloadmanager.whatsappstatus.activity.SettingFragmentActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.fcm.GCMPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher, the dashboard and the deep links. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    /**
     * Runs the tasks already due on the main looper without moving its clock, so delayed posts
     * stay pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started intent and returns its target class name, or null when nothing was
     * started; each call uses up one intent.
     */
    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void returningUserReachesDashboardWithExtrasAfterTimer() {
        // Clearing the first-time flag selects the returning-user path, with no permission request
        // and no start button.
        new GCMPreferences(RuntimeEnvironment.getApplication()).setFirstTime(false);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivtyV3.class)
                .putExtra("click_type", "deeplink").putExtra("click_value", "wa_status");
        SplashActivtyV3 splash = Robolectric.buildActivity(SplashActivtyV3.class, launch).setup().get();
        // Nothing is started before the timer fires.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Seven seconds of looper time covers the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The deep-link extra passes through the splash to the dashboard unchanged.
        assertEquals("wa_status", next.getStringExtra("click_value"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningUserLeavingBeforeTimerIsNotTakenToDashboard() {
        new GCMPreferences(RuntimeEnvironment.getApplication()).setFirstTime(false);
        ActivityController<SplashActivtyV3> controller = Robolectric.buildActivity(SplashActivtyV3.class).setup();
        // Destroying the splash before its timer fires must drop the pending start, so idling
        // afterwards starts nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void returningUserFilepathIsPassedOn() {
        new GCMPreferences(RuntimeEnvironment.getApplication()).setFirstTime(false);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivtyV3.class).putExtra("filepath", "/sdcard/Download/a.mp3");
        SplashActivtyV3 splash = Robolectric.buildActivity(SplashActivtyV3.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("/sdcard/Download/a.mp3", shadowOf(splash).getNextStartedActivity().getStringExtra("filepath"));
    }

    @Test
    public void firstRunShowsStartAndTapOpensDashboard() {
        // No preference has been set in this test, so this is a first run.
        SplashActivtyV3 splash = Robolectric.buildActivity(SplashActivtyV3.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The first started intent is the permission request; the next null shows the timer did
        // not start the dashboard on a first run.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layoutStart).getVisibility());
        // Tapping start opens the dashboard and clears the first-time flag, so the next launch
        // takes the timer path.
        splash.findViewById(R.id.layoutStart).performClick();
        assertEquals(DashboardActivity.class.getName(), nextStarted(splash));
        assertFalse(new GCMPreferences(splash).isFirsttime());
    }

    @Test
    public void dashboardHasThreeTabsAndClickValueChoosesPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra("click_value", "file_explorer");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        idle();
        assertEquals(3, ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabCount());
        // file_explorer selects the second page, index 1, of the three tabs.
        assertEquals(1, ((ViewPager) dashboard.findViewById(R.id.viewpager)).getCurrentItem());

        intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra("click_value", "settings");
        dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // settings starts the settings screen during setup, with no idle needed.
        assertEquals(SettingFragmentActivity.class.getName(), nextStarted(dashboard));
    }

    @Test
    public void drawerItemsDoTheirActions() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // The handler is called directly, as the drawer would on a tap; each item's intent is
        // popped before the next item is tried.
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_settings));
        assertEquals(SettingFragmentActivity.class.getName(), nextStarted(dashboard));
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivity().getAction());
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_feedback));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(dashboard).getNextStartedActivity().getAction());
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_about));
        // About shows a dialog instead of starting an activity, so its text is read from the
        // dialog window's decor view.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).innerText().contains("Version 1.0"));
    }

    @Test
    public void filepathOpensActionSheetAndCancelsItsNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification with id 5 is posted so the test can check that the dashboard cancels it
        // when opened with a file path.
        manager.notify(5, new Notification());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra("filepath", "/sdcard/Download/b.pdf");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // The dashboard opens the sheet after a delay that falls within these 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/Download/b.pdf", next.getStringExtra("filepath"));
        assertNull(shadowOf(manager).getNotification(5));

        // A download's temp name opens one sheet, for the file without its temp suffix.
        intent.putExtra("filepath", "/sdcard/Download/c.mp4.temp");
        // The same intent is reused with only its filepath replaced.
        dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("/sdcard/Download/c.mp4", shadowOf(dashboard).getNextStartedActivity().getStringExtra("filepath"));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void backClosesDrawerThenReturnsToFirstTabThenLeaves() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        idle();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        ViewPager pager = dashboard.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        // Opens the drawer with no animation while on the third tab, so back has two states it
        // could undo.
        drawer.openDrawer(GravityCompat.START, false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A false return means the dashboard handled the press itself and did not pass it on to
        // the default back handling.
        assertFalse(dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // The drawer's closing slide needs drawing; the press was taken by the drawer, not the pager.
        assertEquals(2, pager.getCurrentItem());
        // The drawer is closed without animation to reach the next state: drawer shut, still on
        // tab 2.
        drawer.closeDrawer(GravityCompat.START, false);
        assertFalse(dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // With the drawer shut, back returns to the first tab instead of leaving.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(dashboard.isFinishing());
        // On the first tab the press goes on to the default handling, whose key-up is onBackPressed.
        assertTrue(dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Called by hand in place of the key-up, since the test sends only key-downs.
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void mapperForwardsKnownPairsAndClosesOnOthers() {
        // A known deeplink pair forwards to the splash with click_value intact and closes the
        // mapper.
        MapperActivity mapper = mapper("deeplink", "paste_link");
        Intent next = shadowOf(mapper).getNextStartedActivity();
        assertEquals(SplashActivtyV3.class.getName(), next.getComponent().getClassName());
        assertEquals("paste_link", next.getStringExtra("click_value"));
        assertTrue(mapper.isFinishing());

        // gcm_applaunch goes straight to the dashboard without the splash.
        assertEquals(DashboardActivity.class.getName(), nextStarted(mapper("deeplink", "gcm_applaunch")));
        // A url type forwards its value unchanged as click_value.
        assertEquals("http://x", shadowOf(mapper("url", "http://x")).getNextStartedActivity().getStringExtra("click_value"));

        new GCMPreferences(RuntimeEnvironment.getApplication()).setFirstTime(false);
        // gcm_shareapp is followed through the whole path: the returning-user splash passes it on,
        // and the dashboard answers with a share chooser.
        Intent toSplash = shadowOf(mapper("deeplink", "gcm_shareapp")).getNextStartedActivity();
        SplashActivtyV3 splash = Robolectric.buildActivity(SplashActivtyV3.class, toSplash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivity().getAction());

        // An unknown value, an unknown type or no extras at all start nothing, yet the mapper
        // still finishes.
        MapperActivity unmatched = mapper("deeplink", "other");
        assertNull(shadowOf(unmatched).getNextStartedActivity());
        assertTrue(unmatched.isFinishing());
        MapperActivity unknown = mapper("other", "wa_status");
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertTrue(unknown.isFinishing());
        MapperActivity missing = Robolectric.buildActivity(MapperActivity.class).setup().get();
        assertNull(shadowOf(missing).getNextStartedActivity());
        assertTrue(missing.isFinishing());
    }

    /**
     * Builds a MapperActivity launched with one click_type and click_value pair. The forwarding
     * happens during setup, so the result can be inspected immediately.
     */
    private static MapperActivity mapper(String type, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapperActivity.class)
                .putExtra("click_type", type).putExtra("click_value", value);
        return Robolectric.buildActivity(MapperActivity.class, intent).setup().get();
    }
}
