/*
 * On device boot, starts MediaListenerService and schedules a repeating broadcast to
 * AlarmManagerBroadCastReceiver. The interval comes from the stored radio position. The first
 * alarm fires one minute after scheduling, and then the alarm repeats at the chosen interval.
 */
package com.drasator.downloadmanager.reciever;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.drasator.downloadmanager.service.MediaListenerService;
import com.drasator.downloadmanager.whatsappstatus.helper.MediaPreferences;

public class BootReciever extends BroadcastReceiver {
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    MediaPreferences mediaPreferences;

    private Context mContext;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Only the boot-completed action is handled, compared without regard to case. Any other
        // broadcast is ignored.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            Intent pushIntent = new Intent(context, MediaListenerService.class);
            context.startService(pushIntent);
            mContext = context;
            // The context and preferences must be set before startAlert, which reads both.
            mediaPreferences = new MediaPreferences(context);
            Log.d("BootReciver", "Hello onReceive 0002 above ");

            startAlert();
        }

    }

    public void startAlert() {

        // Positions 0 to 3 map to 3, 6, 12 and 24 hours. For example, 180*2*60*1000 = 21,600,000
        // ms, which is 6 hours. Any other position schedules nothing.
        if (mediaPreferences.getSelectedRadionPosition()==0){

            getAlarmNotificationTime(180*60*1000L);

        }else if (mediaPreferences.getSelectedRadionPosition()==1){

            getAlarmNotificationTime(180*2*60*1000L);

        }else if (mediaPreferences.getSelectedRadionPosition()==2){

            getAlarmNotificationTime(180*4*60*1000L);

        }else if (mediaPreferences.getSelectedRadionPosition()==3){

            getAlarmNotificationTime(180*8*60*1000L);

        }
    }

    private void getAlarmNotificationTime(long intervalMillis) {

        // Within one receiver instance, only the first call creates the PendingIntent and
        // schedules the alarm.
        if (alarmManager == null && pendingIntent == null) {

            Intent intent = new Intent(mContext,
                    AlarmManagerBroadCastReceiver.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Uses request code 0 and no flags for this broadcast PendingIntent.
            pendingIntent = PendingIntent.getBroadcast(mContext, 0,
                    intent, 0);

            alarmManager = (AlarmManager) mContext
                    .getSystemService(Context.ALARM_SERVICE);


            // give repeating time in milli seconds

            alarmManager.setRepeating(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime()
                            + 60 * 1000, intervalMillis, pendingIntent);

        }

    }

    private void startServiceinapp(Context context, Class<?> mclass) {
        // On API 26 and later, this uses startForegroundService; on earlier versions, it uses the
        // plain startService.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(new Intent(context, mclass));
        } else {
            context.startService(new Intent(context, mclass));
        }
    }
}
