package com.drasator.downloadmanager.filemanager.clipboard;

import android.os.Environment;

import com.drasator.downloadmanager.R;

import java.io.File;
import java.util.Locale;

/**
 * File helpers shared by the explorer, the favourite folders and the downloads list.
 */
public class FileUtils {

    private static final String[] SIZE_UNITS = {"KB", "MB", "GB", "TB"};

    private FileUtils() {
    }

    /**
     * The file's length in bytes, or in the largest unit that keeps the number at 1 or more, e.g.
     * "512 B", "1.5 KB", "20.0 MB". A missing file has length 0 and gives "0 B".
     */
    public static String formatFileSize(File file) {
        long bytes = file.length();
        if (bytes < 1024)
            return bytes + " B";
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < SIZE_UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, SIZE_UNITS[unit]);
    }

    /**
     * The path with the external storage folder written as "sdcard", e.g.
     * "/storage/emulated/0/Download" gives "sdcard/Download". Other paths come back unchanged.
     */
    public static String getUserFriendlySdcardPath(File file) {
        String path = file.getAbsolutePath();
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path.equals(sdcard) || path.startsWith(sdcard + File.separator))
            return "sdcard" + path.substring(sdcard.length());
        return path;
    }

    /**
     * The drawable for a folder, or for a file by its extension (any case); a file of an unknown
     * kind gets the document icon.
     */
    public static int getFileIconResource(File file) {
        if (file.isDirectory())
            return R.drawable.explorer_folder;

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
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp";
    }

    /**
     * The lower-case text after the name's last dot, or "" when the name has none.
     */
    private static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0)
            return "";
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
