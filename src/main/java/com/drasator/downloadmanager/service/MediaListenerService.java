/*
 * Runs as a sticky foreground service that watches the clipboard and two storage folders.
 * onStartCommand creates a shared Timer, goes foreground and registers the service as a clipboard
 * listener. When the download-complete preference is on, it also starts FileObservers on the
 * Download folder and the WhatsApp Documents folder. Copied text is handed to ClipBoardService
 * through startDownloadingLink when the disable-download preference is set. File write events go
 * to scheduleSizeCheck, which keeps one TimerTask per full path in checks and calls
 * showAddMediaNotification once a later size reading matches the one taken at scheduling.
 */
package com.drasator.downloadmanager.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.downloader.PRDownloader;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.SplashActivtyV3;
import com.drasator.downloadmanager.listener.DownloadingListener;
import com.drasator.downloadmanager.mapper.MapperActivity;
import com.drasator.downloadmanager.prefernce.AppPreference;
import com.drasator.downloadmanager.reciever.CancelNotifyReciever;
import com.drasator.downloadmanager.util.Constants;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service is itself the clipboard listener, so the same instance is registered in
 * onStartCommand and removed in onDestroy.
 */
public class MediaListenerService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {
    /**
     * Static, so onStartCommand replaces them with new observers each time the preference is on,
     * and onDestroy stops whichever were assigned last.
     */
    private static FileObserver observer,observerDocument;
    private String fileSaved, paste;
    private NotificationManager mNotificationManager;
    private ClipboardManager mClipboardManager;
    private static DownloadingListener mDownloadingListener;
    private static int downloadingId;
    private DownloadManager downloadManager;
    private long timerfile,filesize;
    private Timer timer;
    /**
     * Maps a full file path to its pending size check, so at most one check per file is kept here.
     * FileObserver callbacks and Timer tasks run on their own threads, hence the concurrent map.
     */
    private final Map<String, TimerTask> checks = new ConcurrentHashMap<>();
    /**
     * Used as both the extra and the broadcast request code of the cancel intent in
     * showAddMediaNotification.
     */
    int type_id = 5;


    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("MediaListenerService.onCreate");
        PRDownloader.initialize(getApplicationContext());
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Lazily fetches and caches the system NotificationManager so later callers reuse the same
     * field.
     */
    private NotificationManager getManager() {
        if (mNotificationManager == null) {
            mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    @Override
    public void onPrimaryClipChanged() {
        AppPreference preference=new AppPreference(MediaListenerService.this);

        System.out.println("MediaListenerService.onPrimaryClipChanged"+preference.getdisableDownload());

        // The flag is read twice, first through the service context and then through the
        // application context. Both must report true before anything is forwarded.
        if(preference.getdisableDownload()) {
            try {
                AppPreference appContextPreference = new AppPreference(getApplicationContext());
                if (!appContextPreference.getdisableDownload()) {
                    return;
                }
                if (mClipboardManager == null) {
                    return;
                }
                ClipData primaryClip = mClipboardManager.getPrimaryClip();
                // A null clip, for example when background access is refused, forwards nothing,
                // not the previous clip's text.
                if (primaryClip == null) {
                    return;
                }
                // Only the first item is read. If it has no text, getText returns null and
                // toString throws; the catch below swallows that, so nothing is forwarded.
                paste = primaryClip.getItemAt(0).getText().toString();
                // Both branches forward the text with goButtonClick false, and the host list only
                // changes the log line. For example, a copied plain sentence is forwarded just
                // like an Instagram link.
                if (paste != null && (paste.contains("https://www.instagram.com")
                        || paste.contains("https://www.facebook.com")
                        || paste.contains("https://like.video")
                        || paste.contains("https://share.like.video")
                        || paste.contains("https://mobile.like-video")
                        || paste.contains("https://like-video") ||
                        paste.contains("https://pin.it") || paste.contains("tumblr.com/post"))) {

                    Log.d("BackgroundRService", "Test onPrimaryClipChanged..." + paste + "  ");
                    startDownloadingLink(getApplicationContext(), paste, false);
                    System.out.println("BackgroundRunningService.onPrimaryClipChanged 001");
                } else {
                    startDownloadingLink(getApplicationContext(), paste, false);
                    System.out.println("BackgroundRunningService.onPrimaryClipChanged 002");
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    /**
     * Static, so any caller with a Context can start ClipBoardService. The URL and the button flag
     * travel as the extras paste_media_url and go_button_click.
     */
    public static void startDownloadingLink(Context context, String url, boolean goButtonClick) {
        System.out.println("BackgroundRunningService.startDownloadingLink 003"+url);
        Intent intent = new Intent(context, ClipBoardService.class);
        intent.putExtra("paste_media_url", url).
                putExtra("go_button_click",goButtonClick);
        context.startService(intent);
    }

    /**
     * Builds a custom-view notification that opens SplashActivtyV3 when its layout's linear view
     * is tapped. It posts the notification under id 5001 and returns it.
     */
    private Notification newRunningNotification() {

        mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_app);
         Intent notifyIntent = new Intent(MediaListenerService.this, SplashActivtyV3.class);
      notifyIntent.addCategory(getPackageName());
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 5001, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Intent settingIntent = new Intent(MediaListenerService.this, SplashActivtyV3.class);
        settingIntent.putExtra("Notification_Seting", true);
        notifyIntent.addCategory(getPackageName());
        PendingIntent settingPendingIntent = PendingIntent.getActivity(this, 5001, settingIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.linear, notifyPendingIntent);
        Notification notification;
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O)
        {
            // On API 26 and later a channel is required; its id is the app_name string, and the
            // builder below must use the same id.
            NotificationChannel channel = new NotificationChannel(getResources().getString(R.string.app_name), "Video Downloader", NotificationManager.IMPORTANCE_DEFAULT);

            getManager().createNotificationChannel(channel);
            android.app.Notification.Builder builder = new android.app.Notification.Builder(this, getResources().getString(R.string.app_name));

            builder.setCustomContentView(remoteViews);
            builder.setSmallIcon(R.mipmap.notification_icon);
            notification = builder.build();
        }
        else
        {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getResources().getString(R.string.app_name));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.notification_icon);
            } else {
                builder.setSmallIcon(R.mipmap.notification_icon);
            }
            builder.setCustomContentView(remoteViews);

            notification = builder.build();
        }

        // FLAG_AUTO_CANCEL removes the notification when tapped. The defaults add the system sound
        // and vibration.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        mNotificationManager.notify(5001, notification);
        return notification;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The Timer is made on the first start command only, so later starts keep its pending
        // checks on the same thread.
        if (timer == null)
            timer = new Timer();
        // API 26 and later get a channel-backed notification with id 2. Older versions get an
        // empty Notification under id 1.
        if(Build.VERSION.SDK_INT >= 26) {
            startMyOwnForeground();
        } else {
            startForeground(1, new Notification());
        }

        AppPreference preference=new AppPreference(MediaListenerService.this);
        System.out.println("MediaListenerService.onStartCommand");
        // The folder watchers start only when the download-complete preference is true.
        if(preference.getDownloadComplete()) {
            startWatchingDownloads();
            startWatchingDocuments();
        }
        // The manager is cached on the first start, so later start commands do not register the
        // listener a second time.
        if (mClipboardManager == null) {
            mClipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            if(mClipboardManager!=null)
                mClipboardManager.addPrimaryClipChangedListener(this);
        }
        // START_STICKY asks the system to recreate the service after it is killed. The intent
        // argument is never read, so a restart with a null intent takes the same path.
        return START_STICKY;
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "Quantam4U";
        String channelName = "App Services Activated";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLightColor(Color.BLUE);
        chan.enableVibration(false);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        Intent dashboardIntent = new Intent(getApplicationContext(), MapperActivity.class);
        dashboardIntent.putExtra("click_type", "deeplink");
        dashboardIntent.putExtra("click_value", "download_manager_dashboard");
        Intent settingsIntent = new Intent(getApplicationContext(), MapperActivity.class);
        settingsIntent.putExtra("click_type", "deeplink");
        settingsIntent.putExtra("click_value", "settings");
        // Request codes 0 and 1 keep the two PendingIntents apart. The intents differ only in
        // extras, which PendingIntent matching ignores. With one shared code, FLAG_UPDATE_CURRENT
        // would make both buttons open settings.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0, dashboardIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent settingsPendingIntent = PendingIntent.getActivity(this, 1, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_app);
        remoteViews.setOnClickPendingIntent(R.id.setting,settingsPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.relative,notifyPendingIntent);
        // setAutoCancel(false) keeps the ongoing foreground notification from being cleared by a
        // tap on it.
        Notification.Builder notificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContent(remoteViews)
                .setAutoCancel(false);
        notificationBuilder.setVibrate(null);
        Notification notification = notificationBuilder.build();
        startForeground(2, notification);
    }

    private void startWatchingDocuments() {
        // Watches the WhatsApp Documents folder under external storage for every event type.
        String DOCUMENTS_PATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents/";
        observerDocument = new FileObserver(DOCUMENTS_PATH, FileObserver.ALL_EVENTS) {
            @SuppressLint("CheckResult")
            @Override
            public void onEvent(int event, String path) {
                // The event path is a name relative to the watched folder, so the full path is
                // rebuilt here.
                String filePath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents/"+path;
                if((event == FileObserver.DELETE)) {
                    System.out.println("MediaListenerService.onEvent delete file");
                }

                // Each of these events reschedules the check. A file written in many chunks
                // therefore gets a fresh check, with a fresh size reading, after every write.
                if((event == FileObserver.CREATE)||(event == FileObserver.CLOSE_WRITE)
                        ||(event == FileObserver.MODIFY) || (event == FileObserver.MOVED_TO)) {
                    scheduleSizeCheck(MediaListenerService.this,path,filePath);

                    // The extension runs from the last dot, dot included. For example, "a.b.apk"
                    // gives ".apk", and a name with no dot gives "".
                    String extension = filePath.lastIndexOf(".") < 0 ? "" : filePath.substring(filePath.lastIndexOf("."));
                    System.out.println("MediaListenerService.onEvent extension"+extension);
                    File desstatuses = new File(Constants.WHATSAPP_MEDIA_PATH_DOCUMENTS + path);
                    File mediaBackup = new File(Constants.MEDIA_BACKUP_PATH + path);

                    if (extension.equals(".apk")) {
                        System.out.println("MediaListenerService.onEvent apk file");
                        // This second call replaces the check scheduled just above through the
                        // checks map. It cancels that check and installs one with a new size
                        // reading.
                        scheduleSizeCheck(MediaListenerService.this,path,filePath);

                    }
                }

            }
        };
        observerDocument.startWatching();

    }

    private void startWatchingDownloads() {
        System.out.println("MediaListenerService.start001");
        String pathToWatch = Environment.getExternalStorageDirectory().toString() + "/Download/";
        System.out.println("MediaListenerService.start002 "+pathToWatch);
        // Watches the public Download folder; the path handed to onEvent is relative to
        // pathToWatch.
        observer = new FileObserver(pathToWatch, FileObserver.ALL_EVENTS) {
            @Override
            public void onEvent(int event, String path) {
                System.out.println("MediaListenerService.onEvent"+event+" "+path +" "+ pathToWatch);
                // Deletes are only logged; a pending check for the deleted file stays scheduled.
                if((event == FileObserver.DELETE))
                {

                    System.out.println("MediaListenerService.onEvent delete file");
                    String filePath = Environment.getExternalStorageDirectory().toString() + "/Download/" + path;
                    System.out.println("MediaListenerService.onEvent delete file path" + filePath);
                }

                // The same four write-related events as in the documents watcher lead to a size
                // check.
                if((event == FileObserver.CREATE)||(event == FileObserver.CLOSE_WRITE)
                        ||(event == FileObserver.MODIFY)||(event == FileObserver.MOVED_TO))
                {
                    File desstatuses = new File(Constants.DOWNLOADS_PATH + path);
                    File mediaBackup = new File(Constants.MEDIA_BACKUP_PATH + path);
                    System.out.println("MediaListenerService.onEventnssnsnsn"+path);

                    String filePath = Environment.getExternalStorageDirectory().toString() + "/Download/" + path;
                    System.out.println("MediaListenerService.onEvent fhfhfhfhfh"+filePath+path);
                    System.out.println("MediaListenerService.onEvent create file path"+getFileSize(filePath));
                    scheduleSizeCheck(MediaListenerService.this,path,filePath);
                }
            }
        };

        observer.startWatching();
    }

    /**
     * Needs timer, which onStartCommand creates before it starts either watcher. Example: an event
     * arrives at 1,000 bytes and the size is still 1,000 at 25 s, so the notification is shown and
     * the check ends. If the size is 1,500 instead, the task compares again at 75 s, 125 s and so
     * on, still against 1,000, until a newer event replaces it.
     */
    private void scheduleSizeCheck(MediaListenerService mediaListenerService, String path, String filePath) {

                    System.out.println("MediaListenerService.run filepath" + getFileSize(filePath));
                    System.out.println("MediaListenerService.alertdialog" + filePath);
                // Read once at scheduling time. getFileSize gives 0 for a file that does not
                // exist.
                long filesize = getFileSize(filePath);
                    // Shows the notification once the file size has stopped changing
                    TimerTask check = new TimerTask() {
                        @Override
                        public void run() {
                            long size = getFileSize(filePath);
                            System.out.println("MediaListenerService.runndjdjjd" + filePath);
                            // Only an exact match with the size captured at scheduling ends the
                            // check.
                            if (filesize == size) {

                               System.out.println("MediaListenerService.alertdialog001" + filesize + " " + size + filePath + path);
                                showAddMediaNotification(path,filePath);
                                // Only this file's check ends; checks queued for other files
                                // keep running on the same Timer.
                                cancel();
                                // The two-argument remove deletes the entry only while it still
                                // points to this task. A newer check put in for the same path
                                // stays registered.
                                checks.remove(filePath, this);
                            }
                            System.out.println("MediaListenerService.run" + filePath);
                            System.out.println("MediaListenerService.run filepathddkkdkfkf" + getFileSize(filePath));
                        }
                    };
                    // A newer event for the same file replaces its older check.
                    TimerTask previous = checks.put(filePath, check);
                    if (previous != null)
                        previous.cancel();
                    // First run after 25 s, then every 50 s. Timer runs all tasks one after
                    // another on its single thread, so showAddMediaNotification executes there.
                    timer.schedule(check, 25_000, 50_000);

    }
    /**
     * Builds and posts the "Download Complete" notification for one file. Tapping it opens
     * SplashActivtyV3 with the filepath extra, and the setting view opens the settings deeplink.
     */
    private void showAddMediaNotification(String path, String filePath) {

        Intent openFileIntent = new Intent(getApplicationContext(), SplashActivtyV3.class);
        System.out.println("MediaListenerService.showAddMediaNotification"+filePath+" "+path);
        openFileIntent.putExtra("filepath",filePath);
        openFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent settingsIntent = new Intent(getApplicationContext(), MapperActivity.class);
        System.out.println("MediaListenerService.showAddMediaNotification"+filePath);
        settingsIntent.putExtra("click_type", "deeplink");
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        settingsIntent.putExtra("click_value", "settings");

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Request code 0 with FLAG_UPDATE_CURRENT means each call rewrites the filepath extra of
        // the same PendingIntent to the newest file.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0, openFileIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 2 keeps it apart from the foreground notification's dashboard intent (0).
        PendingIntent settingsPendingIntent = PendingIntent.getActivity(this, 2, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Intent cancelintent = new Intent(this, CancelNotifyReciever.class);
        cancelintent.setAction("cancel_btn");
        cancelintent.putExtra("type_id", type_id);
        cancelintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent cancelpendingIntent = PendingIntent.getBroadcast(this, type_id,
                cancelintent, 0);

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_add_media);
        // The title is fixed; only contentTitle below changes with the file type.
        remoteViews.setTextViewText(R.id.title,"Download Complete");
        remoteViews.setOnClickPendingIntent(R.id.setting,settingsPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.relative, notifyPendingIntent);
        System.out.println("MediaListenerService.showAddMediaNotification extension"+filePath);

        // The first matching branch wins, and these checks match anywhere in the path. For
        // example, "backup.jpg.zip" is labelled an image because ".jpg" is checked before ".zip".
        // Likewise, "photo.webp" and "song.m4a" match even though those checks have no dot.
        if (filePath.contains(".jpg") || filePath.contains(".png")  || filePath.contains(".jpeg")
                || filePath.contains(".JPEG") || filePath.contains(".JPG")|| filePath.contains("webp"))
          {

            remoteViews.setTextViewText(R.id.contentTitle,"New Image Found,Tap to View");
        }

          else if (filePath.contains(".3gp")||filePath.contains(".mpg")||filePath.contains(".mpeg"
        )|| filePath.contains(".mpe")|| filePath.contains(".mp4")|| filePath.contains(".avi")
                || filePath.contains(".mkv")|| filePath.contains(".gif"))
        {
            remoteViews.setTextViewText(R.id.contentTitle,"New Video Found,Tap to View");
        }

         else if (filePath.contains(".mp3")||filePath.contains(".wav")||filePath.contains(".raw")
        || filePath.contains("m4a"))
        {
            remoteViews.setTextViewText(R.id.contentTitle, "New Audio Found,Tap to View");
        }

      else if ( (filePath.contains(".apk")||filePath.contains(".xapk")))
        {
            remoteViews.setTextViewText(R.id.contentTitle, "New Apk Found,Tap to View");
        }

        else if (filePath.contains(".zip") )
        {
         remoteViews.setTextViewText(R.id.contentTitle,"New Zip Found,Tap to View");
        }

        else if (filePath.contains(".xls")||filePath.contains(".xlsx") )
        {
            // ".xls" as a substring also covers ".xlsx", and ".ppt" below covers ".pptx".
            remoteViews.setTextViewText(R.id.contentTitle,"New Excel Found,Tap to View");
        }

        else if (filePath.contains(".ppt")||filePath.contains(".pptx") )
        {
            remoteViews.setTextViewText(R.id.contentTitle,"New PPT Found,Tap to View");
        }

        else if (filePath.endsWith(".csv"))
        {
           // From here on the checks use endsWith, so the extension must close the path, unlike
           // the substring checks above.
           remoteViews.setTextViewText(R.id.contentTitle,"New Csv Found,Tap to View");
        }

        else if (filePath.endsWith(".rar"))
        {
            remoteViews.setTextViewText(R.id.contentTitle,"New rar Found,Tap to View");
        }

        else if (filePath.endsWith(".txt"))
        {
         remoteViews.setTextViewText(R.id.contentTitle,"New Text file Found,Tap to View");
        }
        else if (filePath.endsWith(".doc")|filePath.endsWith(".docx"))
        {
            remoteViews.setTextViewText(R.id.contentTitle,"New Document Found,Tap to View");
        }
        else if(filePath.endsWith(".pdf"))
        {
            remoteViews.setTextViewText(R.id.contentTitle,"New Pdf Found,Tap to View");
        }

        // A path that matched none of the branches keeps whatever contentTitle text the layout
        // itself holds. The channel id is the fcm_defaultSenderId string, and the builder below
        // uses the same id. Creating a channel whose id already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channelOne = new NotificationChannel(
                    getResources().getString(R.string.fcm_defaultSenderId),
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);

            channelOne.setDescription(getString(R.string.app_name) + " Notification");
            channelOne.setVibrationPattern(new long[]{0});
            channelOne.enableVibration(false);
            notificationManager.createNotificationChannel(channelOne);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                getResources().getString(R.string.fcm_defaultSenderId))
                .setAutoCancel(true)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContent(remoteViews);

        // A single zero-length vibration pattern, together with the channel's disabled vibration,
        // leaves only the default sound.
        builder.setDefaults(Notification.DEFAULT_SOUND).
                setVibrate(new long[]{0});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.notification_icon);
        } else {
            builder.setSmallIcon(R.mipmap.notification_icon);
        }




        Notification notification = builder.build();
        // Setting contentIntent after build makes a tap anywhere on the notification open the
        // file, not only on the relative view.
        notification.contentIntent = notifyPendingIntent;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Every completion notification uses id 0. Two files finishing close together therefore
        // leave only the later notification visible.
        notificationManager.notify(0, notification);

    }

    @Override
    public void onDestroy() {
        // stopForeground(false) drops the foreground state but leaves the notification on screen.
        stopForeground(false);
        if (observer != null)
            observer.stopWatching();
        if (observerDocument != null)
            observerDocument.stopWatching();
        // Cancelling the Timer discards every pending size check, so files still being measured
        // get no notification.
        if(timer!=null)
            timer.cancel();
        if (mClipboardManager != null)
            mClipboardManager.removePrimaryClipChangedListener(this);
        // mNotificationManager is set only by getManager or newRunningNotification, so id 500 is
        // cancelled only after one of those has run.
        if (mClipboardManager != null && mNotificationManager!=null)
        {
            mNotificationManager.cancel(500);
        }

        super.onDestroy();
    }
    /**
     * Returns 0 for both a missing file and an empty one, so the size check cannot tell them
     * apart.
     */
    public long getFileSize(String filePath) {
        long size = 0;
        File file = new File(filePath);
        if (file.exists()) {
            size = file.length();
        }
        return size;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through startService.
        return null;
    }
}
