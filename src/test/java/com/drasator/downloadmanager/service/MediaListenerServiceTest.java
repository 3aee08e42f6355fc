/*
 * Robolectric tests that start MediaListenerService and exercise its two watchers. One is a
 * clipboard listener that hands copied links to ClipBoardService; the other is a pair of static
 * FileObserver fields on the Download folder, whose size checks run on the service's Timer. Before
 * each test storage is redirected, the WhatsApp folder is removed and the service is created and
 * started. After each test the service is destroyed and both observers stopped, because as static
 * fields they outlive the service. One test follows a finished PDF from the file event through the
 * notification and the splash to the action sheet the dashboard opens.
 */
package com.drasator.downloadmanager.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drasator.downloadmanager.DashboardActivity;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.AlertActivity;
import com.drasator.downloadmanager.activity.SplashActivtyV3;
import com.drasator.downloadmanager.mapper.MapperActivity;
import com.drasator.downloadmanager.prefernce.AppPreference;
import com.drasator.downloadmanager.util.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.fcm.GCMPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The background service's clipboard and Download-folder watchers. */
@RunWith(RobolectricTestRunner.class)
public class MediaListenerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file the download-event test grows; it is deleted before and after each test so every
     * test starts without it.
     */
    private final File pdf = new File(Constants.DOWNLOADS_PATH, "report.pdf");
    private ServiceController<MediaListenerService> controller;

    /** Keeps the size checks the service schedules, so the test runs each tick itself. */
    private static class ManualTimer extends Timer {
        /**
         * Holds every scheduled task in order, so the test can run tick 0 and tick 1 itself.
         */
        final List<TimerTask> ticks = new ArrayList<>();

        @Override
        public void schedule(TimerTask task, long delay, long period) {
            // delay and period are ignored and the task never runs on its own, so no check happens
            // on a background thread.
            ticks.add(task);
        }
    }

    @Before
    public void pointStorageAtConstants() {
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.DOWNLOADS_PATH).getParentFile().toPath());
        new File(Constants.DOWNLOADS_PATH).mkdirs();
        Constants.deleteRecursive(new File(new File(Constants.DOWNLOADS_PATH).getParentFile(), "WhatsApp")); // a phone without WhatsApp
        pdf.delete();
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        controller = Robolectric.buildService(MediaListenerService.class).create().startCommand(0, 1);
    }

    @After
    public void stopWatching() throws Exception {
        controller.destroy();
        // Both observers are static, so they are read with get(null) and stopped here.
        for (String name : new String[]{"observer", "observerDocument"}) {
            ((FileObserver) field(name).get(null)).stopWatching();
        }
        pdf.delete();
    }

    @Test
    public void copiedLinkIsDownloadedOnlyWhileAutoDownloadIsOn() throws Exception {
        // A local HTTP server on a free port answers every path with the five bytes hello.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("hello".getBytes());
            }
        });
        server.start();
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/copied.txt";
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
        // Setting the clip makes the service start ClipBoardService with the link and
        // go_button_click set to false.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ClipBoardService.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getStringExtra("paste_media_url"));
        assertFalse(started.getBooleanExtra("go_button_click", true));
        // Robolectric only records started services, so ClipBoardService is built and run by hand.
        Robolectric.buildService(ClipBoardService.class, started).create().startCommand(0, 1);
        File copied = new File(Constants.DOWNLOADS_PATH, "copied.txt");
        // The download finishes off the test thread, so the test polls every 20 ms, for up to 20
        // s, until all 5 bytes have arrived.
        for (long end = System.currentTimeMillis() + 20_000; copied.length() < 5 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        server.stop(0);
        assertEquals("hello", new String(Files.readAllBytes(copied.toPath())));
        copied.delete();

        // After setdisableDownload(false), the same kind of copy starts no ClipBoardService at
        // all.
        new AppPreference(app).setdisableDownload(false);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.facebook.com/watch/1"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void runsInForegroundAndAFinishedDownloadNotifiesAndOpensItsActionSheet() throws Exception {
        MediaListenerService service = controller.get();
        Notification running = shadowOf(service).getLastForegroundNotification();
        // The service runs in the foreground with id 2. Its custom view's setting button opens
        // MapperActivity for settings.
        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        running.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.setting).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(MapperActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("settings", settings.getStringExtra("click_value"));

        // The ManualTimer is cancelled at once, but its schedule override never touches Timer
        // state, so it still records tasks. The service's own timer is cancelled so it runs no
        // real thread.
        ManualTimer timer = new ManualTimer();
        timer.cancel();
        ((Timer) field("timer").get(service)).cancel();
        field("timer").set(service, timer);
        FileObserver observer = (FileObserver) field("observer").get(null);
        observer.stopWatching(); // the test gives the events itself
        // The file grows by 100 bytes before the MODIFY event and again before the first tick.
        // That tick therefore runs while the file is still growing, and it must post nothing under
        // id 0.
        append(pdf);
        observer.onEvent(FileObserver.MODIFY, "report.pdf");
        append(pdf);
        timer.ticks.get(0).run();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull("still growing", shadowOf(manager).getNotification(0));

        // CLOSE_WRITE schedules a second check; with no more writes it posts notification 0 for
        // the PDF.
        observer.onEvent(FileObserver.CLOSE_WRITE, "report.pdf");
        timer.ticks.get(1).run();
        Notification done = shadowOf(manager).getNotification(0);
        View shown = done.contentView.apply(app, new FrameLayout(app));
        assertEquals("Download Complete", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("New Pdf Found,Tap to View", ((TextView) shown.findViewById(R.id.contentTitle)).getText().toString());
        observer.onEvent(FileObserver.CLOSE_WRITE, "next.pdf"); // the next file is still checked
        // The MODIFY event, the CLOSE_WRITE for report.pdf and the one for next.pdf each scheduled
        // one task, giving three.
        assertEquals(3, timer.ticks.size());
        ((FileObserver) field("observerDocument").get(null)).onEvent(FileObserver.CREATE, "notes"); // no dot
        // The running notification's relative area opens the dashboard with click_value
        // download_manager_dashboard.
        running.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.relative).performClick();
        assertEquals("download_manager_dashboard", shadowOf(app).getNextStartedActivity().getStringExtra("click_value"));

        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(SplashActivtyV3.class.getName(), tap.getComponent().getClassName());
        // With first time set to false, the splash built from the notification tap starts
        // DashboardActivity once the clock advances 7 seconds.
        new GCMPreferences(app).setFirstTime(false);
        SplashActivtyV3 splash = Robolectric.buildActivity(SplashActivtyV3.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent toDashboard = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), toDashboard.getComponent().getClassName());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, toDashboard).setup().get();
        // Advancing 600 ms lets the dashboard's delayed step run, which opens AlertActivity for
        // report.pdf.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent sheet = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), sheet.getComponent().getClassName());
        // Both sides go through File.getPath, so repeated separators in the extra do not affect
        // the comparison.
        assertEquals(pdf.getPath(), new File(sheet.getStringExtra("filepath")).getPath());
    }

    @Test
    public void aStoppedServiceNoLongerForwardsCopiedLinks() {
        // Destroying the service stops it forwarding copied links, so the copy below must start
        // nothing.
        controller.destroy();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.facebook.com/watch/1"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Opens a private field of MediaListenerService by name; static fields are then read with
     * get(null).
     */
    private static Field field(String name) throws Exception {
        Field field = MediaListenerService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Appends 100 zero bytes on each call, so the file's size differs by 100 between checks.
     */
    private static void append(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(new byte[100]);
        }
    }
}
