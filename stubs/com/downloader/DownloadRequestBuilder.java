package com.downloader;

/**
 * Part of the PRDownloader stand-in (see PRDownloader): holds where a download comes from and
 * goes to until build().
 */
public class DownloadRequestBuilder {
    final String url;
    final String dirPath;
    final String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
