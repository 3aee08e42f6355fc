package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Part of the PRDownloader stand-in (see PRDownloader): one download. Each run (the start and
 * every resume) is a thread that copies the HTTP body into the file; a resume asks for the rest
 * with a Range header and starts over when the server sends the whole body instead. Status changes
 * are made under this object's lock; callbacks are posted to the main looper.
 */
public class DownloadRequest {

    private enum Status { RUNNING, PAUSED, CANCELLED, COMPLETED, FAILED }

    private static final int TIMEOUT_MS = 20_000;
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final File file;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private Handler mainHandler;
    private int downloadId;

    private volatile Status status;
    /** Number of the current run; a thread of an older run stops at its next chunk. */
    private volatile int run;
    private Thread worker;
    /** Threads not yet ended; the partial file of a cancelled download goes when none is left. */
    private int liveWorkers;

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        file = new File(builder.dirPath, builder.fileName);
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /**
     * Starts the download and returns its id, the one PRDownloader.pause/resume/cancel take.
     */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        mainHandler = new Handler(Looper.getMainLooper());
        downloadId = PRDownloader.add(this);
        startRun(false);
        return downloadId;
    }

    synchronized void pause() {
        if (status == Status.RUNNING) status = Status.PAUSED;
    }

    synchronized void resume() {
        if (status == Status.PAUSED) startRun(true);
    }

    /**
     * A running thread deletes the partial file on its way out; with none running it goes now. A
     * download that has already written its last byte is left to complete.
     */
    synchronized void cancel() {
        if (status == Status.COMPLETED || status == Status.FAILED) return;
        status = Status.CANCELLED;
        if (liveWorkers == 0) file.delete();
    }

    private synchronized void startRun(final boolean resuming) {
        final int myRun = ++run;
        status = Status.RUNNING;
        liveWorkers++;
        final Thread previous = worker;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The run before this one may still be writing its last chunk.
                    if (previous != null) previous.join();
                    if (isCurrent(myRun)) download(myRun, resuming);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } finally {
                    synchronized (DownloadRequest.this) {
                        liveWorkers--;
                        if (status == Status.CANCELLED && liveWorkers == 0) file.delete();
                    }
                }
            }
        }, "PRDownloader-" + downloadId);
        worker.start();
    }

    private boolean isCurrent(int myRun) {
        return status == Status.RUNNING && run == myRun;
    }

    private void download(int myRun, boolean resuming) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            long written = resuming && file.exists() ? file.length() : 0;

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (written > 0) connection.setRequestProperty("Range", "bytes=" + written + "-");
            int code = connection.getResponseCode();
            if (code >= 400) {
                fail(myRun, true, false);
                return;
            }
            // 206 carries the rest; any other success carries the whole file again.
            boolean append = written > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) written = 0;
            long length = contentLength(connection);
            long total = length < 0 ? -1 : written + length;

            in = connection.getInputStream();
            // Bytes go straight into the named file, so an unfinished download already sits under
            // its final name. The PRDownloader library instead writes to a .temp file beside it
            // and renames that file once the download completes.
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            long lastPost = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Paused, cancelled or overtaken by a resume: what is written stays for a resume.
                if (!isCurrent(myRun)) return;
                out.write(buffer, 0, n);
                written += n;
                long now = System.currentTimeMillis();
                if (lastPost < 0 || now - lastPost >= PROGRESS_INTERVAL_MS) {
                    lastPost = now;
                    postProgress(myRun, written, total);
                }
            }
            out.close();
            postProgress(myRun, written, total < 0 ? written : total);
            complete();
        } catch (IOException e) {
            fail(myRun, false, true);
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (connection != null) connection.disconnect();
        }
    }

    /** The body's length from Content-Length, or -1 when the server sends none. */
    private static long contentLength(HttpURLConnection connection) {
        String value = connection.getHeaderField("Content-Length");
        if (value == null) return -1;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void postProgress(final int myRun, final long current, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isCurrent(myRun) && onProgressListener != null) {
                    onProgressListener.onProgress(new Progress(current, total));
                }
            }
        });
    }

    /**
     * Every byte is written; a pause that came after the last chunk does not hold it back, only a
     * cancel does.
     */
    private void complete() {
        synchronized (this) {
            if (status == Status.CANCELLED) return;
            status = Status.COMPLETED;
        }
        PRDownloader.remove(downloadId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) onDownloadListener.onDownloadComplete();
            }
        });
    }

    /** Ends the download with an error; a failed download cannot be resumed, so its file goes. */
    private void fail(int myRun, boolean serverError, boolean connectionError) {
        synchronized (this) {
            if (!isCurrent(myRun)) return;
            status = Status.FAILED;
        }
        PRDownloader.remove(downloadId);
        file.delete();
        final Error error = new Error(serverError, connectionError);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) onDownloadListener.onError(error);
            }
        });
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
