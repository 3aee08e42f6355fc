/*
 * Shows the paste-link layout with a ProgressFragment placed in its container and a header banner
 * added to the adslayout view.
 */
package com.drasator.downloadmanager.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.fragment.ProgressFragment;

public class PasteLinkActivity extends BaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_paste_link;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ProgressFragment mfragment = new ProgressFragment();
        // replace removes any fragment already in R.id.container, and commit runs the change later
        // on the main thread, not at once.
        fragmentTransaction.replace(R.id.container, mfragment);
        fragmentTransaction.commit();

        ads_bannerHeader(findViewById(R.id.adslayout));
    }
}
