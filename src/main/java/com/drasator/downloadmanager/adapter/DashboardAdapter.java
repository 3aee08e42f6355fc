/*
 * Backs a tabbed pager with three fragments: downloads at position 0, the file explorer at 1 and
 * the story screen at 2. Each is built once in the constructor and handed back unchanged on every
 * getItem call. Tab count and titles both come from the title array, so its order must match those
 * positions.
 */
package com.drasator.downloadmanager.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.drasator.downloadmanager.fragment.DownloadFragment;
import com.drasator.downloadmanager.fragment.ExplorerFragment;
import com.drasator.downloadmanager.whatsappstatus.v2.fragment.StoryFragmentV2;

public class DashboardAdapter extends FragmentPagerAdapter {

    private String[] tabTitles;
    private ExplorerFragment explorerFragment;
    private DownloadFragment downloadFragment;
    private StoryFragmentV2 waStatusFragment;

    public DashboardAdapter(FragmentManager fm, String[] tabTitles) {
        super(fm);
        this.tabTitles = tabTitles;

        // Creating the fragments here means getItem returns the same instances for the adapter's
        // whole life instead of building new ones.
        downloadFragment = new DownloadFragment();
        explorerFragment = new ExplorerFragment();
        waStatusFragment = new StoryFragmentV2();



        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 0: {
                    return downloadFragment;
                }
                case 1: {
                    return explorerFragment;
                }
                case 2: {
                    return waStatusFragment;
                }

                default:
                    return null;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the array directly, so a position must lie within tabTitles.
            return tabTitles[position];
        }
    }
