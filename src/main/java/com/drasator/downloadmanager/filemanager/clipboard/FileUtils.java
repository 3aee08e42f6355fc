/*
 * All members are static helpers, and the private constructor prevents instances. The icon is
 * chosen by the lower-cased extension, so "A.JPG" and "a.jpg" get the same drawable. The storage
 * root is read fresh on each call.
 */
package com.drasator.downloadmanager.filemanager.clipboard;

import android.os.Environment;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.util.AppUtils;

import java.io.File;
import java.util.Locale;

/**
 * File helpers shared by the explorer, the favourite folders and the downloads list.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * The file's length as AppUtils writes sizes; a missing file has length 0.
     */
    public static String formatFileSize(File file) {
        // For a folder, File.length is not the size of the folder's contents.
        return AppUtils.getFileSize(file.length());
    }

    /**
     * The path with the external storage folder written as "sdcard", e.g.
     * "/storage/emulated/0/Download" gives "sdcard/Download". Other paths come back unchanged.
     */
    public static String getUserFriendlySdcardPath(File file) {
        String path = file.getAbsolutePath();
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The separator check stops "/storage/emulated/01" from matching "/storage/emulated/0".
        // The root itself gives just "sdcard", because the substring after it is empty.
        if (path.equals(sdcard) || path.startsWith(sdcard + File.separator))
            return "sdcard" + path.substring(sdcard.length());
        return path;
    }

    /**
     * The drawable for a folder, or for a file by its extension (any case); a file of an unknown
     * kind gets the document icon.
     */
    public static int getFileIconResource(File file) {
        // Folders are checked first, so a folder named "x.zip" still gets the folder icon.
        if (file.isDirectory())
            return R.drawable.explorer_folder;

        // getExtension never returns null, so this string switch cannot throw. A name with no dot
        // gives "" and reaches the default case.
        switch (getExtension(file)) {
            case "apk":
            case "xapk":
                return R.drawable.apk;
            case "jpg":
            case "jpeg":
            case "png":
            case "webp":
            case "bmp":
                return R.drawable.jpg;
            case "3gp":
            case "mpg":
            case "mpeg":
            case "mpe":
            case "mp4":
            case "avi":
            case "mkv":
            // GIF files share the video icon.
            case "gif":
                return R.drawable.mp4;
            case "mp3":
            case "wav":
            case "raw":
            case "m4a":
                return R.drawable.mp3;
            case "pdf":
                return R.drawable.pdf;
            case "xls":
            case "xlsx":
            case "xlsb":
                return R.drawable.xls;
            case "csv":
                return R.drawable.csv;
            case "ppt":
            case "pptx":
                return R.drawable.ppt;
            case "txt":
                return R.drawable.txt;
            case "zip":
                return R.drawable.zip;
            case "rar":
                return R.drawable.rar;
            default:
                return R.drawable.doc;
        }
    }

    /**
     * WhatsApp's folder on external storage. It may not exist.
     */
    public static String getWhatsAppPath() {
        // The path is built from the storage root on each call.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp";
    }

    /**
     * The lower-case text after the name's last dot, or "" when the name has none.
     */
    private static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Example: "a.tar.gz" gives "gz", ".nomedia" gives "nomedia", and "name." gives "".
        if (dot < 0)
            return "";
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
