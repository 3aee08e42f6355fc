/*
 * Holds a path and a label. The File constructor stores the absolute path, so both constructors
 * give the same path for the same folder. exists checks the disk on every call and caches nothing.
 */
package com.drasator.downloadmanager.filemanager.clipboard;

import java.io.File;

/**
 * A folder kept in the favourites database: SQLiteHelper stores one row per instance, with a
 * column for each field below.
 */
public class FavouriteFolder {

    private String path;
    private String label;

    public FavouriteFolder(String path, String label) {
        this.path = path;
        this.label = label;
    }

    public FavouriteFolder(File folder, String label) {
        this(folder.getAbsolutePath(), label);
    }

    /**
     * Whether the folder is on disk now.
     */
    public boolean exists() {
        // A plain file at this path also makes this return true.
        return new File(path).exists();
    }
}
