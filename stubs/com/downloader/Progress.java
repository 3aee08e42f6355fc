package com.downloader;

/**
 * Part of the PRDownloader stand-in (see PRDownloader): bytes written and the whole size, which is
 * -1 when the server does not tell it.
 */
public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
