/*
 * Base for navigation-drawer entries backed by a file: subclasses supply getFile(), and both the
 * subtitle and the icon are derived from that file through FileUtils, with view type 0 for every
 * entry.
 */
package com.drasator.downloadmanager.filemanager.clipboard.nav_drawer;

import android.content.Context;
import android.widget.ImageView;

import com.drasator.downloadmanager.filemanager.clipboard.FileUtils;

import java.io.File;

public abstract class NavDrawerShortcut implements NavDrawerAdapter.NavDrawerItem {

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        return FileUtils.getUserFriendlySdcardPath(getFile());
    }

    @Override
    public void setImageToView(ImageView view) {
        view.setImageResource(FileUtils.getFileIconResource(getFile()));
    }

    /**
     * Called on each subtitle and icon request, so it must not return null.
     */
    public abstract File getFile();
}
