/*
 * Holds no state, and any other action is ignored. A missing "type_id" extra gives 0, so
 * notification id 0 is cancelled.
 */
package com.drasator.downloadmanager.reciever;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The "cancel_btn" action cancels the notification whose id is the "type_id" extra.
 */
public class CancelNotifyReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cancel_btn".equals(intent.getAction())) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling an id that is not showing has no effect.
            manager.cancel(intent.getIntExtra("type_id", 0));
        }
    }
}
