package com.downloader;

/**
 * Part of the PRDownloader stand-in (see PRDownloader): the end of a download, on the main thread.
 * A paused or cancelled download calls neither.
 */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
