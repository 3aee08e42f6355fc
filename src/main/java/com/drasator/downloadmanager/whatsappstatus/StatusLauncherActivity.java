/*
 * Activity that inflates activity_fragment_setting and puts a new StoryFragmentV2 into
 * R.id.container in one committed transaction.
 */
package com.drasator.downloadmanager.whatsappstatus;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.BaseActivity;
import com.drasator.downloadmanager.whatsappstatus.v2.fragment.StoryFragmentV2;

public class StatusLauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_setting);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding the new one, and
        // commit runs the transaction asynchronously.
        tx.replace(R.id.container, new StoryFragmentV2());
        tx.commit();
    }
}
