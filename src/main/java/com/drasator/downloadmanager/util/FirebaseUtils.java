/*
 * Sends one analytics event named by the given string, with that same string repeated under the
 * "click" parameter.
 */
package com.drasator.downloadmanager.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs a button click as an analytics event.
 */
public class FirebaseUtils {

    public static void onClickButtonFirebaseAnalytics(Context context, String event) {
        Bundle bundle = new Bundle();
        bundle.putString("click", event);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }
}
