/*
 * Builds lists of MediaData from one folder. listFolder reads the visible files, sorts them newest
 * first, and fills in the name, path, formatted date and a key equal to the list index. The type
 * loaders filter that list by extension and renumber the keys, so each result runs 0, 1, 2 without
 * gaps. extension() decides the group, and fetchStoreDocs takes whatever no group claims, so every
 * visible file lands in exactly one type list. deleteRecursive stands apart and empties folders
 * depth first.
 */
package com.drasator.downloadmanager.util;

import android.content.Context;
import android.os.Environment;

import com.drasator.downloadmanager.pojo.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Folder paths, the loaders of the downloads list (all files or one type), and recursive delete.
 */
public class Constants {
    public static final String DOWNLOADS_PATH = Environment.getExternalStorageDirectory() + "/Download/";
    public static final String WHATSAPP_MEDIA_PATH_DOCUMENTS = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Documents/";
    public static final String MEDIA_BACKUP_PATH = Environment.getExternalStorageDirectory() + "/DownloadManager/Backup/";

    /**
     * The type groups of the list rows and the action sheet, as lower-case extensions. A file in
     * none of them counts as a document.
     */
    private static final Set<String> IMAGES = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "webp"));
    /**
     * gif counts as video here, so a GIF appears among the videos and never among the images.
     */
    private static final Set<String> VIDEOS = new HashSet<>(Arrays.asList("3gp", "mpg", "mpeg", "mpe", "mp4", "avi", "mkv", "gif"));
    private static final Set<String> VOICE = new HashSet<>(Arrays.asList("mp3", "wav", "raw", "m4a"));
    private static final Set<String> APKS = new HashSet<>(Arrays.asList("apk", "xapk"));

    /**
     * Every visible file directly inside path, newest first. Folders and names starting with "."
     * are left out; a missing or unreadable folder gives an empty list. The list is mutable, as
     * DownloadAdapter inserts into it.
     */
    public static List<MediaData> fetchStoredMedia(Context context, String path) {
        return listFolder(path);
    }

    public static List<MediaData> fetchStoreImages(String path) {
        return fetchOfType(path, IMAGES);
    }

    public static List<MediaData> fetchStoreVideo(String path) {
        return fetchOfType(path, VIDEOS);
    }

    public static List<MediaData> fetchStoreVoice(String path) {
        return fetchOfType(path, VOICE);
    }

    public static List<MediaData> fetchStoreAPK(String path) {
        return fetchOfType(path, APKS);
    }

    /**
     * Everything that is not an image, video, audio file or APK.
     */
    public static List<MediaData> fetchStoreDocs(String path) {
        List<MediaData> list = new ArrayList<>();
        for (MediaData data : listFolder(path)) {
            String ext = extension(data.getName());
            if (!IMAGES.contains(ext) && !VIDEOS.contains(ext) && !VOICE.contains(ext) && !APKS.contains(ext)) {
                // Keys are renumbered after filtering: with x.jpg, y.pdf and z.png newest first,
                // listFolder keys them 0, 1 and 2, and this loader gives y.pdf key 0.
                data.setKey(list.size());
                list.add(data);
            }
        }
        return list;
    }

    private static List<MediaData> fetchOfType(String path, Set<String> group) {
        List<MediaData> list = new ArrayList<>();
        for (MediaData data : listFolder(path)) {
            if (group.contains(extension(data.getName()))) {
                // Same renumbering: from that folder the image loader gives x.jpg key 0 and z.png
                // key 1.
                data.setKey(list.size());
                list.add(data);
            }
        }
        return list;
    }

    private static List<MediaData> listFolder(String path) {
        List<MediaData> list = new ArrayList<>();
        // listFiles returns null when the path is missing, is not a folder or cannot be read.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return list;
        }
        List<File> sorted = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && !file.getName().startsWith(".")) {
                sorted.add(file);
            }
        }
        // Newest modified time first; Collections.sort is stable, so files with equal times keep
        // their listFiles order.
        Collections.sort(sorted, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : sorted) {
            MediaData data = new MediaData();
            data.setName(file.getName());
            data.setPath(file.getAbsolutePath());
            data.setDate(AppUtils.getFileModifiedDate(file.lastModified()));
            // The key is the file's position in this newest-first list.
            data.setKey(list.size());
            list.add(data);
        }
        return list;
    }

    /**
     * Lower-case extension, read past a ".temp" suffix of an unfinished download: "a.MP4.temp"
     * gives "mp4", a name without a dot gives "".
     */
    private static String extension(String name) {
        // Locale.ROOT keeps the lower-casing the same whatever the device language.
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".temp")) {
            lower = lower.substring(0, lower.length() - ".temp".length());
        }
        int dot = lower.lastIndexOf('.');
        // A name like "photo." or "x.temp" yields "", so the file falls into documents.
        return dot == -1 ? "" : lower.substring(dot + 1);
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // A plain file has no children (listFiles gives null), so it goes straight to delete; a
        // folder is emptied first because delete does not remove a folder that still has contents.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
}
