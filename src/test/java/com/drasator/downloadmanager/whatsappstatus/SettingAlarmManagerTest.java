/*
 * Robolectric tests for the settings activity and the language helper. Toggling the status alert
 * reveals the interval radio buttons and stores a flag in MediaPreferences, and picking an
 * interval schedules a repeating ELAPSED_REALTIME alarm aimed at AlarmManagerBroadCastReceiver.
 * The three switches store their values in AppPreference and start or stop MediaListenerService.
 * Every helper drains the main looper after acting, so posted UI work is done before anything is
 * checked.
 */
package com.drasator.downloadmanager.whatsappstatus;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.TransparentDangerPrompt;
import com.drasator.downloadmanager.prefernce.AppPreference;
import com.drasator.downloadmanager.reciever.AlarmManagerBroadCastReceiver;
import com.drasator.downloadmanager.service.MediaListenerService;
import com.drasator.downloadmanager.whatsappstatus.activity.SettingFragmentActivity;
import com.drasator.downloadmanager.whatsappstatus.helper.MediaPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the language choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingAlarmManagerTest {

    /**
     * Shared by the helpers; its shadow records every service start and stop the activity makes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume. The idle drains work those callbacks posted, so views
     * already show stored state when the test reads them.
     */
    private static SettingFragmentActivity open() {
        SettingFragmentActivity activity = Robolectric.buildActivity(SettingFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void click(SettingFragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call removes one intent from the shadow's stopped or started queue, so back-to-back
     * calls see successive intents. It returns null once that queue is empty.
     */
    private String nextService(boolean stopped) {
        Intent intent = stopped ? shadowOf(app).getNextStoppedService() : shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void statusAlertToggleShowsIntervalsAndAnIntervalSchedulesTheAlarm() {
        SettingFragmentActivity activity = open();
        View intervals = activity.findViewById(R.id.notification_timing);
        assertEquals(View.GONE, intervals.getVisibility());
        click(activity, R.id.toggleButton);
        assertEquals(View.VISIBLE, intervals.getVisibility());
        assertTrue(new MediaPreferences(app).getSettingImage());

        // The next assertion reads the alarm's 12-hour interval, which belongs to the later
        // choice, so the second click must leave its alarm in place of the first one.
        click(activity, R.id.radioButton1_notificaton); // then a second choice on the same screen
        click(activity, R.id.radioButton3_notificaton);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        // 12 × 3600 × 1000 = 43,200,000 ms.
        assertEquals(12 * 3600 * 1000L, alarm.interval);
        // alarm.operation is the PendingIntent; its saved intent shows which receiver the alarm
        // fires.
        assertEquals(AlarmManagerBroadCastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Reopened, the screen shows what was stored.
        SettingFragmentActivity again = open();
        // The stored alert flag and interval survive into a freshly built activity, because both
        // are read back from preferences.
        assertEquals(View.VISIBLE, again.findViewById(R.id.notification_timing).getVisibility());
        assertTrue(((RadioButton) again.findViewById(R.id.radioButton3_notificaton)).isChecked());
        click(again, R.id.toggleButton);
        assertEquals(View.GONE, again.findViewById(R.id.notification_timing).getVisibility());
        assertFalse(new MediaPreferences(app).getSettingImage());
    }

    @Test
    public void switchesStoreTheirValueAndKeepTheServiceRunningWhileOneIsOn() {
        SettingFragmentActivity activity = open();
        AppPreference preference = new AppPreference(app);
        // The prompt switch starts in the on state, so the first click below turns it off.
        assertEquals("ON", ((TextView) activity.findViewById(R.id.file_size1)).getText().toString());
        // Discards starts made while opening the screen, so nextService only sees starts caused by
        // the clicks.
        shadowOf(app).clearStartedServices();

        click(activity, R.id.switch_layout1);
        assertFalse(preference.getCompletePromptShow());
        assertEquals("OFF", ((TextView) activity.findViewById(R.id.file_size1)).getText().toString());
        // With the prompt off but the other two switches on, the service is started again rather
        // than stopped.
        assertEquals(MediaListenerService.class.getName(), nextService(false));

        click(activity, R.id.disable_download_switch);
        // Turning this switch from its initial state opens a confirmation activity first; the
        // stored flag still reads false right after.
        Intent danger = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransparentDangerPrompt.class.getName(), danger.getComponent().getClassName());
        assertFalse(preference.getdisableDownload());
        assertEquals(MediaListenerService.class.getName(), nextService(false));
        TransparentDangerPrompt prompt = Robolectric.buildActivity(TransparentDangerPrompt.class, danger).setup().get();
        prompt.findViewById(R.id.disable_download_btn).performClick();
        assertTrue(prompt.isFinishing());

        click(activity, R.id.switch_layout3);
        assertFalse(preference.getDownloadComplete());
        // Here the prompt and download-complete are off and disable-download still reads false, so
        // nothing is started and a stop is queued instead.
        assertNull(nextService(false));
        assertEquals(MediaListenerService.class.getName(), nextService(true));

        click(activity, R.id.disable_download_switch);
        assertTrue(preference.getdisableDownload());
        assertEquals(MediaListenerService.class.getName(), nextService(false));
        // Once its value is stored as true, the switch changes without opening the danger prompt.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity, R.id.disable_download_switch); // all three off
        assertEquals(MediaListenerService.class.getName(), nextService(true));
        click(activity, R.id.switch_layout1); // the prompt alone
        assertTrue(preference.getCompletePromptShow());
        assertEquals(MediaListenerService.class.getName(), nextService(false));
    }

    @Test
    public void setLaunguageSwitchesTheLocale() {
        // Index 2 maps to Arabic; index 0 falls back to the JVM default locale's language.
        SettingAlarmManager.setLaunguage(app, 2);
        assertEquals("ar", app.getResources().getConfiguration().locale.getLanguage());
        SettingAlarmManager.setLaunguage(app, 0);
        assertEquals(Locale.getDefault().getLanguage(), app.getResources().getConfiguration().locale.getLanguage());
    }
}
