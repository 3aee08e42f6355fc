/*
 * Robolectric test that sends ACTION_BOOT_COMPLETED twice and checks what the boot receiver does
 * each time. It always starts MediaListenerService. It schedules a repeating alarm aimed at
 * AlarmManagerBroadCastReceiver only once MediaPreferences holds a chosen radio position.
 */
package com.drasator.downloadmanager.reciever;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.drasator.downloadmanager.service.MediaListenerService;
import com.drasator.downloadmanager.whatsappstatus.helper.MediaPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** After a reboot the watcher service and the status alarm come back. */
@RunWith(RobolectricTestRunner.class)
public class BootRecieverTest {

    @Test
    public void bootStartsTheServiceAndSchedulesTheStoredInterval() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast before the started-service and alarm
        // queues are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull("no interval chosen yet", alarms.getNextScheduledAlarm());

        // Radio position 1 maps to a six-hour repeat: 6 * 3600 * 1000 = 21600000 ms.
        new MediaPreferences(app).setSelectedRadioPosition(1);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(6 * 3600 * 1000L, alarm.interval);
        // The alarm's PendingIntent targets the status receiver, which then runs on each six-hour
        // tick.
        assertEquals(AlarmManagerBroadCastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
