/*
 * Accepts the broadcasts it is registered for and does nothing with them.
 */
package com.drasator.downloadmanager.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadCompleteReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
