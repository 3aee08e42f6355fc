package com.drasator.downloadmanager.filemanager.clipboard.nav_drawer;

import android.content.Context;
import android.widget.ImageView;

/**
 * Holds the contract of a navigation-drawer entry; NavDrawerShortcut implements it for folder
 * shortcuts.
 */
public class NavDrawerAdapter {

    /**
     * One entry of the drawer list.
     */
    public interface NavDrawerItem {

        /**
         * Which row layout shows the entry.
         */
        int getViewType();

        /**
         * The second line under the entry's title.
         */
        CharSequence getSubTitle(Context context);

        /**
         * Shows the entry's icon in the given view.
         */
        void setImageToView(ImageView view);
    }
}
