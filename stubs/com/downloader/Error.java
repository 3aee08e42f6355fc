package com.downloader;

/**
 * Part of the PRDownloader stand-in (see PRDownloader): why a download failed, either the server
 * answered with an error status or the connection (or the file) failed.
 */
public class Error {
    private final boolean serverError;
    private final boolean connectionError;

    Error(boolean serverError, boolean connectionError) {
        this.serverError = serverError;
        this.connectionError = connectionError;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }
}
