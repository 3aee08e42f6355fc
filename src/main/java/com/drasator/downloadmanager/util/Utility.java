/*
 * Holds the read and write storage permissions as one array, and deletes a file's row from the
 * external MediaStore files table by matching its DATA path.
 */
package com.drasator.downloadmanager.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * The storage permissions the app asks for, and removal of a file's media-store entry.
 */
public class Utility {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Removes the media-store entry of the file, so galleries stop listing it. The file itself is
     * left for the caller to delete. Returns whether an entry was removed; false also when the
     * media store refuses the delete.
     */
    public static boolean deleteFileFromMediaStore(Context context, ContentResolver contentResolver, File file) {
        String path;
        try {
            // The canonical form resolves symlinks and "." or ".." parts; an IOException falls
            // back to the absolute path.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            path = file.getAbsolutePath();
        }
        try {
            String where = MediaStore.MediaColumns.DATA + "=?";
            // Matches on the DATA column, the stored file path, across every media type of
            // external storage.
            int rows = contentResolver.delete(MediaStore.Files.getContentUri("external"), where, new String[]{path});
            // The entry may be stored under the path as given rather than its canonical form.
            if (rows == 0 && !path.equals(file.getAbsolutePath())) {
                rows = contentResolver.delete(MediaStore.Files.getContentUri("external"), where, new String[]{file.getAbsolutePath()});
            }
            return rows > 0;
        } catch (SecurityException e) {
            return false;
        }
    }
}
