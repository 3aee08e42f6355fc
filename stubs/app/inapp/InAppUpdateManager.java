package app.inapp;

import android.app.Activity;

import app.listener.InAppUpdateListener;

/**
 * Stand-in for the maker's in-app update engine (not served by any registry): no update is ever
 * available, so every check reports onUpdateNotAvailable.
 */
public class InAppUpdateManager {

    public InAppUpdateManager(Activity activity) {
    }

    public void checkForAppUpdate(InAppUpdateListener listener) {
        listener.onUpdateNotAvailable();
    }

    public void checkNewAppVersionState() {
    }
}
