/*
 * ClipBoardService creates one instance per download and updates it from the downloader callbacks.
 * When the download finishes, the same object moves into the stored list. equals and hashCode use
 * only url, downloadFilePath and date, which are all set before the item enters any list. Progress
 * can therefore change without moving the item in a hashed collection, but changing one of those
 * three afterwards would.
 */
package com.drasator.downloadmanager.helper;

import java.util.Objects;

/**
 * One download of a pasted or copied link, as shown in a row of the progress list. Finished items
 * are stored as JSON in the "progress_key_pref" list, so the fields are plain values.
 */
public class DownloadingMediaInfo {

    private String url;
    private String downloadFilePath;
    /**
     * The id returned by PRDownloader.download. It is not part of equality.
     */
    private int downloadingId;
    /**
     * A percentage from 0 to 100. It stays 0 while the size is unknown, and completion sets it to
     * 100.
     */
    private int progress;
    /**
     * Bytes received so far. On completion it becomes the file's length.
     */
    private long currentbitService;
    /**
     * The size the server reported, or 0 when the server sent none. On completion it becomes the
     * file's length.
     */
    private long totalbitService;
    /**
     * Set only on completion, from the length of the file on disk.
     */
    private long totalbitAfterDownload;
    private boolean completed;
    /**
     * Cleared when the download completes.
     */
    private boolean ispause;
    /** Start time of the download in milliseconds; with the link and the file it names the download. */
    private long date;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public int getDownloadingId() {
        return downloadingId;
    }

    public void setDownloadingId(int downloadingId) {
        this.downloadingId = downloadingId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getCurrentbitService() {
        return currentbitService;
    }

    public void setCurrentbitService(long currentbitService) {
        this.currentbitService = currentbitService;
    }

    public long getTotalbitService() {
        return totalbitService;
    }

    public void setTotalbitService(long totalbitService) {
        this.totalbitService = totalbitService;
    }

    public long getTotalbitAfterDownload() {
        return totalbitAfterDownload;
    }

    public void setTotalbitAfterDownload(long totalbitAfterDownload) {
        this.totalbitAfterDownload = totalbitAfterDownload;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isIspause() {
        return ispause;
    }

    public void setIspause(boolean ispause) {
        this.ispause = ispause;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Two items are the same download when link, file and start time match. Progress, byte counts,
     * the pause and completed flags and the downloader's id (which restarts with the process) are
     * left out, so a row still matches while it moves on and after a save/load through Gson.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A null argument gives false here. So does any object that is not a DownloadingMediaInfo.
        if (!(o instanceof DownloadingMediaInfo)) return false;
        DownloadingMediaInfo that = (DownloadingMediaInfo) o;
        // Example: two items with the same link and file but start times 1000 and 1001 count as
        // different downloads.
        return date == that.date
                && Objects.equals(url, that.url)
                && Objects.equals(downloadFilePath, that.downloadFilePath);
    }

    @Override
    public int hashCode() {
        // The hash uses the same three fields as equals, so equal items hash alike. List.remove
        // also matches items through equals.
        return Objects.hash(url, downloadFilePath, date);
    }
}
