/*
 * No "pathdel" extra is put, so ShowAdsDialog deletes nothing itself. The caller's
 * onActivityResult must check for REQUEST_DELETE together with RESULT_OK.
 */
package com.drasator.downloadmanager.activity;

import android.app.Activity;
import android.content.Intent;

import com.drasator.downloadmanager.R;

/**
 * Starts the delete question (ShowAdsDialog) for a caller that deletes its file itself when the
 * answer, request 21, comes back RESULT_OK.
 */
public class ShowAdsDialogDelete {

    public static final int REQUEST_DELETE = 21;

    public static void startForDelete(Activity activity) {
        Intent intent = new Intent(activity, ShowAdsDialog.class);
        intent.putExtra("dialogtext", activity.getString(R.string.delete_prompt));
        // The prompt text comes from the calling activity's resources.
        activity.startActivityForResult(intent, REQUEST_DELETE);
    }
}
