/*
 * Passes the fixed tab titles, cut to tabCount, to DashboardAdapter, and reaches the downloads
 * page as page 0.
 */
package com.drasator.downloadmanager.util;

import androidx.fragment.app.FragmentManager;

import com.drasator.downloadmanager.adapter.DashboardAdapter;
import com.drasator.downloadmanager.fragment.DownloadFragment;

import java.util.Arrays;

/**
 * The dashboard's pages: downloads, files and statuses, as indices 0, 1 and 2.
 */
public class Pager extends DashboardAdapter {
    private static final String[] TITLES = {"Downloads", "Files", "Status"};

    public Pager(FragmentManager fm, int tabCount) {
        // Arrays.copyOf keeps the first tabCount titles: 2 gives Downloads and Files.
        super(fm, Arrays.copyOf(TITLES, tabCount));
    }

    /** Leaves selection mode on the downloads page. */
    public void backOnDownloadFrag() {
        ((DownloadFragment) getItem(0)).onBackPress();
    }
}
