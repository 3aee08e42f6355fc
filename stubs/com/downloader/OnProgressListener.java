package com.downloader;

/**
 * Part of the PRDownloader stand-in (see PRDownloader): bytes written so far, on the main thread.
 */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
