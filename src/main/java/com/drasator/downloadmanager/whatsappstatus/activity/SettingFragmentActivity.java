/*
 * Sets its own layout, then places a new SettingAlarmManager in that layout's container in one
 * committed transaction.
 */
package com.drasator.downloadmanager.whatsappstatus.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.BaseActivity;
import com.drasator.downloadmanager.whatsappstatus.SettingAlarmManager;

/**
 * Hosts SettingAlarmManager in R.id.container. The fragment reads "isStaticNotification" from
 * this activity's intent.
 */
public class SettingFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold R.id.container before the transaction below, or the fragment has
        // nowhere to attach.
        setContentView(R.layout.activity_fragment_setting);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // Runs on every onCreate, like StatusLauncherActivity, so a fresh fragment replaces any
        // restored one.
        tx.replace(R.id.container, new SettingAlarmManager());
        // commit schedules the change; the fragment is added when the transaction runs, not on
        // this line.
        tx.commit();
    }
}
