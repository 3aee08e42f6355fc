package com.downloader;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PRDownloader library (com.mindorks.android:prdownloader, not served by the
 * registries reached here). Each download runs an HttpURLConnection on a thread of its own and
 * writes into the given folder and file name; progress, completion and errors come on the main
 * thread. Only the members the app calls are here.
 */
public class PRDownloader {

    /** The downloads started and not yet finished, failed or cancelled, by id. */
    private static final Map<Integer, DownloadRequest> requests = new HashMap<>();
    private static int lastId;

    private PRDownloader() {
    }

    /**
     * Nothing to set up: a download needs only its own thread and the main looper. Kept because
     * the app calls it before its first download.
     */
    public static void initialize(Context context) {
    }

    /** Describes a download of url into dirPath/fileName; build().start(...) runs it. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops a running download and keeps what was written so far. */
    public static void pause(int downloadId) {
        DownloadRequest request = get(downloadId);
        if (request != null) request.pause();
    }

    /** Goes on with a paused download from the bytes already written. */
    public static void resume(int downloadId) {
        DownloadRequest request = get(downloadId);
        if (request != null) request.resume();
    }

    /** Stops a download for good and deletes its partial file. */
    public static void cancel(int downloadId) {
        DownloadRequest request;
        synchronized (requests) {
            request = requests.remove(downloadId);
        }
        if (request != null) request.cancel();
    }

    static int add(DownloadRequest request) {
        synchronized (requests) {
            // Ids here count up from 1 within the process, so two downloads of the same url into
            // the same folder and file name get different ids. The PRDownloader library derives
            // the id from the url, folder and file name, so such downloads share one id.
            int id = ++lastId;
            requests.put(id, request);
            return id;
        }
    }

    static void remove(int downloadId) {
        synchronized (requests) {
            requests.remove(downloadId);
        }
    }

    private static DownloadRequest get(int downloadId) {
        synchronized (requests) {
            return requests.get(downloadId);
        }
    }
}
