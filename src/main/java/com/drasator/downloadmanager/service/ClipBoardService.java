/*
 * onStartCommand trims the text and checks it with isWebLink. startDownload then names the file,
 * makes a DownloadingMediaInfo, starts PRDownloader and puts the item at the front of
 * downloadingList. Progress callbacks update that same object and pass it to the listener. On
 * completion or error the item leaves the running list; on completion it is also appended to the
 * stored preference list. Either way the listener receives the merged list from currentList. The
 * service stops itself whenever downloadingList is empty after a start or a finish. The list and
 * the listener are static, so the screen reaches them without binding, and they last as long as
 * the process.
 */
package com.drasator.downloadmanager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.drasator.downloadmanager.activity.TransparentActivityShowPrompt;
import com.drasator.downloadmanager.helper.DownloadingMediaInfo;
import com.drasator.downloadmanager.listener.DownloadingListener;
import com.drasator.downloadmanager.prefernce.AppPreference;
import com.drasator.downloadmanager.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Downloads a link into the Download folder. Started by MediaListenerService.startDownloadingLink
 * with "paste_media_url" (the text) and "go_button_click" (true from the paste screen, false from
 * the clipboard). Text that is no web link starts nothing. Running downloads are kept here and
 * reported to the listener; finished ones go to the stored "progress_key_pref" list. PRDownloader
 * calls back on the main thread, so the static state is only touched there.
 */
public class ClipBoardService extends Service {

    private static final String TAG = "ClipBoardService";

    /**
     * Holds whatever was last passed to setDownloadingListener, across service restarts within the
     * process.
     */
    private static DownloadingListener mDownloadingListener;
    /** Downloads started and not yet finished, newest first; onProgress hands out these objects. */
    private static final List<DownloadingMediaInfo> downloadingList = new ArrayList<>();

    /** The screen that shows the downloads, or null when none is showing. */
    public static void setDownloadingListener(DownloadingListener listener) {
        mDownloadingListener = listener;
    }

    /**
     * Forgets a download the user removed from the list. The service stops once no download is
     * left running or paused.
     */
    public static void removeDownloadingItem(Context context, DownloadingMediaInfo mediaInfo) {
        // remove matches on link, file and start time, so an equal copy of the item also removes
        // it.
        downloadingList.remove(mediaInfo);
        // While other downloads remain, the service keeps running.
        if (downloadingList.isEmpty()) {
            context.stopService(new Intent(context, ClipBoardService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // PRDownloader must be initialized before download is called. This happens on every
        // service creation.
        PRDownloader.initialize(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves link null. isWebLink then rejects it, and nothing starts.
        String link = intent == null ? null : intent.getStringExtra("paste_media_url");
        boolean goButtonClick = intent != null && intent.getBooleanExtra("go_button_click", false);
        if (link != null) link = link.trim();
        Log.d(TAG, "onStartCommand " + link + " go " + goButtonClick);

        if (isWebLink(link)) {
            startDownload(link);
        } else if (goButtonClick) {
            Toast.makeText(getApplicationContext(), "Please paste a valid link", Toast.LENGTH_SHORT).show();
        }
        // Only the paste screen waits with a progress dialog; a copied link leaves its field alone.
        if (goButtonClick && mDownloadingListener != null) {
            mDownloadingListener.dismissProgressDialog();
        }
        // For example, text that is not a link on the first start stops the service at once. Any
        // running download keeps it alive.
        if (downloadingList.isEmpty()) stopSelf();
        // A download lost with the process is not started again on its own.
        return START_NOT_STICKY;
    }

    /** Only an http or https link with a host and no spaces, e.g. "https://site.com/a.mp4". */
    private static boolean isWebLink(String text) {
        if (text == null || !text.matches("\\S+")) return false;
        Uri uri = Uri.parse(text);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && uri.getHost() != null && !uri.getHost().isEmpty();
    }

    private void startDownload(String link) {
        // One timestamp serves as both the name prefix and the stored date, so the two agree.
        long now = System.currentTimeMillis();
        String fileName = fileNameFor(link, now);
        final DownloadingMediaInfo mediaInfo = new DownloadingMediaInfo();
        mediaInfo.setUrl(link);
        // The three fields that equals uses are set before the item enters any list.
        mediaInfo.setDownloadFilePath(new File(Constants.DOWNLOADS_PATH, fileName).getAbsolutePath());
        mediaInfo.setDate(now);

        int downloadId = PRDownloader.download(link, Constants.DOWNLOADS_PATH, fileName)
                .build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        mediaInfo.setCurrentbitService(progress.currentBytes);
                        // -1 when the server does not send the size.
                        mediaInfo.setTotalbitService(Math.max(0, progress.totalBytes));
                        // This guards against division by zero. Example: 512 of 2048 bytes gives
                        // 51200 / 2048 = 25. Multiplying as long avoids int overflow on large
                        // files.
                        if (progress.totalBytes > 0) {
                            mediaInfo.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
                        }
                        // The same object is passed every time, so the screen sees one item change
                        // rather than new ones.
                        if (mDownloadingListener != null) mDownloadingListener.onProgress(mediaInfo);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        onDownloadFinished(mediaInfo);
                    }

                    @Override
                    public void onError(Error error) {
                        onDownloadFailed(mediaInfo, error);
                    }
                });
        // Callbacks arrive on the main thread, and this method also runs there. So no callback can
        // run before the id is set.
        mediaInfo.setDownloadingId(downloadId);
        // Index 0 keeps the running list newest first, which currentList relies on.
        downloadingList.add(0, mediaInfo);
        // The row shows at once, before the first bytes come.
        if (mDownloadingListener != null) mDownloadingListener.onProgress(mediaInfo);
    }

    /**
     * The name in the Download folder. An image from one of the social sites is named
     * "<millis><site>.jpg" (insta, fb, like, pin, tum), the names EditImageActivity saves copies
     * by; any other link keeps the last part of its path, with the time in front when that name is
     * already taken.
     */
    private static String fileNameFor(String link, long now) {
        Uri uri = Uri.parse(link);
        // A link with no path after the host gives no last segment, and the name then becomes the
        // timestamp. The segment is already decoded, so "%2F" shows up as "/" here.
        String name = uri.getLastPathSegment();
        if (name == null || name.trim().isEmpty()) name = String.valueOf(now);
        // Characters such as \ / : * ? " < > | become "_". Example: "a:b?.mp4" becomes "a_b_.mp4".
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_");

        // isWebLink has already ensured a host, so getHost is not null here. Lower-casing lets the
        // contains tests ignore case.
        String site = siteOf(uri.getHost().toLowerCase(Locale.ROOT));
        if (site != null && isImage(name.toLowerCase(Locale.ROOT))) {
            return now + site + ".jpg";
        }
        File file = new File(Constants.DOWNLOADS_PATH, name);
        // Both the disk and the running downloads are checked, so two downloads of the same link
        // at once never share a file. Example: if "a.mp4" exists, the name becomes "<now>_a.mp4".
        // That prefixed name is not checked again.
        if (file.exists() || isDownloading(file.getAbsolutePath())) {
            return now + "_" + name;
        }
        return name;
    }

    /** The sites MediaListenerService knows, by host. */
    private static String siteOf(String host) {
        if (host.contains("instagram.com")) return "insta";
        if (host.contains("facebook.com")) return "fb";
        if (host.contains("like.video") || host.contains("like-video")) return "like";
        if (host.contains("pin.it")) return "pin";
        if (host.contains("tumblr.com")) return "tum";
        return null;
    }

    private static boolean isDownloading(String path) {
        for (DownloadingMediaInfo info : downloadingList) {
            if (path.equals(info.getDownloadFilePath())) return true;
        }
        return false;
    }

    private static boolean isImage(String name) {
        // Callers pass names already in lower case, so ".JPG" must be lowered before this test.
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".webp");
    }

    private static boolean isVideo(String name) {
        // ".gif" is not treated as a video here, so the prompt below gives it the open mode.
        return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv")
                || name.endsWith(".avi") || name.endsWith(".mpg") || name.endsWith(".mpeg")
                || name.endsWith(".mpe");
    }

    /**
     * Marks the item finished, adds it to the stored list, hands the listener the whole list and,
     * while the setting is on, opens the after-download prompt.
     */
    private void onDownloadFinished(DownloadingMediaInfo mediaInfo) {
        Context context = getApplicationContext();
        File file = new File(mediaInfo.getDownloadFilePath());
        mediaInfo.setCompleted(true);
        mediaInfo.setIspause(false);
        mediaInfo.setProgress(100);
        // The real file length replaces the reported counts, including when the server sent no
        // size. A missing file gives 0.
        mediaInfo.setCurrentbitService(file.length());
        mediaInfo.setTotalbitService(file.length());
        mediaInfo.setTotalbitAfterDownload(file.length());
        // The item leaves the running list before it is stored, so currentList never shows it
        // twice.
        downloadingList.remove(mediaInfo);

        // This reads, changes and writes the stored list on the main thread. A null result is
        // treated as an empty list.
        List<DownloadingMediaInfo> stored = AppPreference.getList(context, AppPreference.PROGRESS_KEY_PREF, DownloadingMediaInfo.class);
        if (stored == null) stored = new ArrayList<>();
        stored.add(mediaInfo);
        AppPreference.saveList(context, AppPreference.PROGRESS_KEY_PREF, stored);
        Log.d(TAG, "download complete " + file);

        if (mDownloadingListener != null) mDownloadingListener.onComplete(currentList(context));
        // The prompt setting is read again on every completion.
        if (new AppPreference(context).getCompletePromptShow()) showCompletePrompt(context, file);
        if (downloadingList.isEmpty()) stopSelf();
    }

    private void onDownloadFailed(DownloadingMediaInfo mediaInfo, Error error) {
        Context context = getApplicationContext();
        // A failed item is not stored, so it drops out of the list the listener shows.
        downloadingList.remove(mediaInfo);
        Log.d(TAG, "download failed " + mediaInfo.getUrl() + " server " + error.isServerError()
                + " connection " + error.isConnectionError());
        // Server errors get one message, and every other error gets the network message.
        Toast.makeText(context, error.isServerError() ? "The link could not be downloaded"
                : "Download failed, please check your network", Toast.LENGTH_SHORT).show();
        if (mDownloadingListener != null) mDownloadingListener.onComplete(currentList(context));
        if (downloadingList.isEmpty()) stopSelf();
    }

    /**
     * A new list for the listener: the running downloads, then the stored ones, newest first.
     */
    private static List<DownloadingMediaInfo> currentList(Context context) {
        // The copy means changes the listener makes to the list do not touch downloadingList.
        // Running items come first and are already newest first.
        List<DownloadingMediaInfo> list = new ArrayList<>(downloadingList);
        List<DownloadingMediaInfo> stored = AppPreference.getList(context, AppPreference.PROGRESS_KEY_PREF, DownloadingMediaInfo.class);
        if (stored != null) {
            // Only the stored part is sorted, by start time, newest first. Long.compare avoids the
            // overflow a subtraction could cause.
            Collections.sort(stored, new Comparator<DownloadingMediaInfo>() {
                @Override
                public int compare(DownloadingMediaInfo lhs, DownloadingMediaInfo rhs) {
                    return Long.compare(rhs.getDate(), lhs.getDate());
                }
            });
            list.addAll(stored);
        }
        return list;
    }

    /**
     * Opens TransparentActivityShowPrompt in the mode of the file's type: play (video), install
     * (apk), view (image) or open (anything else). Its extra keys are its English messages.
     */
    private static void showCompletePrompt(Context context, File file) {
        String path = file.getAbsolutePath();
        String name = file.getName().toLowerCase(Locale.ROOT);
        // The modified time in milliseconds, as text.
        String date = String.valueOf(file.lastModified());
        Intent intent = new Intent(context, TransparentActivityShowPrompt.class);
        // A service is not an activity, so it needs FLAG_ACTIVITY_NEW_TASK to start one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This key ends in a space. It must match the receiving screen's key exactly as written.
        intent.putExtra("download complete prompt ", true);
        // The tests run video, apk, image, then everything else. The image branch is the only one
        // that adds no date extra.
        if (isVideo(name)) {
            intent.putExtra("Click on play to see downloaded file", "Click on play to see downloaded file");
            intent.putExtra("Play", "Play");
            intent.putExtra("mp4path", path);
            intent.putExtra("mp4path_date", date);
        } else if (name.endsWith(".apk")) {
            intent.putExtra("Click on install to see downloaded file", "Click on install to see downloaded file");
            intent.putExtra("Install", "Install");
            intent.putExtra("apkpath", path);
            intent.putExtra("apkpath_date", date);
        } else if (isImage(name)) {
            intent.putExtra("Click on view to see downloaded file", "Click on view to see downloaded file");
            intent.putExtra("View", "View");
            intent.putExtra("jpgpath", path);
        } else {
            intent.putExtra("Click on open to see downloaded file", "Click on open to see downloaded file");
            intent.putExtra("Open", "Open");
            intent.putExtra("pptpath", path);
            intent.putExtra("pptpath_date", date);
        }
        context.startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This is a started service only. Binding returns null, so no client can bind.
        return null;
    }
}
