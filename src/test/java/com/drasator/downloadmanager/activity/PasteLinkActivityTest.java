/*
 * Drives the paste-link screen end to end against a local HTTP server: downloads started from the
 * link field, rows that pause, resume, cancel and open files, refused input, the browser prompt
 * and tutorial, and the prompt shown after a download finishes. The server runs for the whole
 * class and streams a fixed random body in 10,000-byte chunks, with an optional delay so a
 * download can be caught while still running. ClipBoardService starts are popped and run by hand,
 * and waitFor keeps idling the main looper until the download state saved under
 * "progress_key_pref" or the row list reaches the expected value. Every test starts with an empty
 * downloads folder and no chunk delay.
 */
package com.drasator.downloadmanager.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasator.downloadmanager.DashboardActivity;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.helper.DownloadingMediaInfo;
import com.drasator.downloadmanager.prefernce.AppPreference;
import com.drasator.downloadmanager.service.ClipBoardService;
import com.drasator.downloadmanager.service.MediaListenerService;
import com.drasator.downloadmanager.util.Constants;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Link downloads (from 127.0.0.1), browser prompt, tutorial, after-download prompt. */
@RunWith(RobolectricTestRunner.class)
public class PasteLinkActivityTest {

    /**
     * 300,000 bytes is 292.97 KB at 1024 bytes per KB, which is the size text a finished row must
     * show.
     */
    private static final byte[] BODY = new byte[300_000];
    private static HttpServer server;
    /**
     * The test thread writes this value and the server's handler threads read it, so it is
     * volatile to make each write visible to them.
     */
    private static volatile int chunkDelayMs;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Every path serves BODY (a Range request gets the rest), paths under /missing answer 404. */
    @BeforeClass
    public static void startServer() throws IOException {
        // A fixed seed gives the same bytes on every run, and the saved file is compared with them
        // byte for byte.
        new Random(5).nextBytes(BODY);
        // Port 0 lets the system pick a free port, and url() reads the port that was actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // All non-digits are removed from the header, which reads an open-ended range
            // correctly: "bytes=120000-" gives 120000. No header means the body is served from 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
            if (exchange.getRequestURI().getPath().startsWith("/missing")) {
                // A length of -1 tells HttpServer that the response has no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // For example, a resume from 120000 announces "bytes 120000-299999/300000".
                if (range != null) exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (BODY.length - 1) + "/" + BODY.length);
                // With a range the status is 206 and the length is the rest of the body, 180,000
                // in that example; otherwise the status is 200 and the length is the full 300,000.
                exchange.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    // A full body is 30 chunks, each flushed separately. At 100 ms per chunk a
                    // download takes about 3 s, long enough to pause it midway.
                    for (int i = from; i < BODY.length; i += 10_000) {
                        out.write(BODY, i, Math.min(10_000, BODY.length - i));
                        out.flush();
                        Thread.sleep(chunkDelayMs);
                    }
                } catch (IOException | InterruptedException pausedOrCancelled) {
                }
            }
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges still streaming.
        server.stop(0);
    }

    @Before
    public void setUp() {
        File downloads = new File(Constants.DOWNLOADS_PATH);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        downloads.mkdirs();
        // Leftover files from an earlier test are removed, so files and their lengths always
        // belong to the current test.
        for (File f : downloads.listFiles()) f.delete();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Each test begins with the server streaming at full speed; only the pause test slows it
        // down.
        chunkDelayMs = 0;
    }

    private static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Idles the main looper, where downloads report, until the condition holds (20 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 20 s limit is in wall-clock time because downloads run on real threads.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Download progress is posted to the main looper, so it reaches views and preferences
            // only when idled. The sleep gives the network threads time to move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the ClipBoardService start the app asked for, as the system would. */
    private void runStartedService() {
        // Robolectric records service starts without running them. The intent is popped here,
        // which also lets a later check for no started service work, and it must name
        // ClipBoardService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ClipBoardService.class.getName(), started.getComponent().getClassName());
        // The service is created and handed the intent with flags 0 and start id 1, the way the
        // system would deliver it.
        Robolectric.buildService(ClipBoardService.class, started).create().startCommand(0, 1);
    }

    private int stored() {
        List<DownloadingMediaInfo> list = AppPreference.getList(app, "progress_key_pref", DownloadingMediaInfo.class);
        // Before anything is saved the list can be null, which counts as zero downloads.
        return list == null ? 0 : list.size();
    }

    private static PasteLinkActivity open() {
        PasteLinkActivity activity = Robolectric.buildActivity(PasteLinkActivity.class).setup().get();
        // Idling lets the work posted while the screen was being set up run before any view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void go(PasteLinkActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.pasteText1)).setText(text);
        activity.findViewById(R.id.go).performClick();
    }

    private static View row(PasteLinkActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A RecyclerView makes no child views until it is measured and laid out. Without these two
        // calls getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    private static int rows(PasteLinkActivity activity) {
        // The adapter's count does not depend on layout, so rows can be counted without measuring
        // the list.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertStarts(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void goDownloadsTheLinkWhoseRowOpensTheFileAndComesBackFromStorage() throws Exception {
        // With the completion prompt off, finishing a download starts no activity, so the next
        // started activity is the one the row's button opens.
        new AppPreference(app).setCompletePromptShow(false); // the prompt is tested below
        PasteLinkActivity activity = open();
        go(activity, url("/clip.mp4"));
        runStartedService();
        // The field is emptied as soon as the link is handed to the service.
        assertEquals("", text(activity.findViewById(R.id.container), R.id.pasteText1));
        waitFor(() -> stored() == 1);
        View row = row(activity);
        assertEquals(url("/clip.mp4"), text(row, R.id.linkname));
        // Both sides of the slash are 300,000 / 1024 = 292.97 KB: the bytes downloaded so far and
        // the total, equal once the download is complete.
        assertEquals("292.97 KB/292.97 KB", text(row, R.id.linksize));
        assertEquals("Download completed", text(row, R.id.downloadStatus));
        File file = new File(Constants.DOWNLOADS_PATH, "clip.mp4");
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
        // On a finished video row this button opens VideoActivity with the file path, instead of
        // pausing.
        row.findViewById(R.id.imagepause).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertStarts(VideoActivity.class, play);
        assertEquals(file.getAbsolutePath(), play.getStringExtra("filepath"));

        go(activity, url("/notes.pdf"));
        runStartedService();
        waitFor(() -> stored() == 2);
        // A fresh screen is opened to show that rows are rebuilt from the saved list, not kept
        // only in memory.
        PasteLinkActivity again = open();
        waitFor(() -> rows(again) == 2);
        // The first row is notes.pdf, the newer download, as the path asserted below confirms. Its
        // view button starts AlertActivity.
        row(again).findViewById(R.id.btn_view_image).performClick();
        Intent view = shadowOf(again).getNextStartedActivity();
        assertStarts(AlertActivity.class, view);
        assertEquals(new File(Constants.DOWNLOADS_PATH, "notes.pdf").getAbsolutePath(), view.getStringExtra("filepath"));
        // Cancel on a finished row removes its saved entry and its row, and leaves the older
        // download.
        row(again).findViewById(R.id.cancel).performClick();
        assertEquals(1, stored());
        assertEquals(1, rows(again));
    }

    @Test
    public void pauseResumeAndCancelActOnTheRunningDownload() throws Exception {
        // At 100 ms per 10,000-byte chunk the 300,000-byte body takes about 3 s, so the download
        // is still running while the test acts on it.
        chunkDelayMs = 100;
        PasteLinkActivity activity = open();
        go(activity, url("/big.zip"));
        runStartedService();
        File file = new File(Constants.DOWNLOADS_PATH, "big.zip");
        // More than 30,000 bytes means at least three chunks have been written, well short of the
        // end.
        waitFor(() -> file.length() > 30_000);
        // One more idle delivers the latest progress report to the row before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = row(activity);
        assertEquals("In-progress", text(row, R.id.downloadStatus));
        int progress = ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress();
        // The progress must be strictly between 0 and 100, which shows the bar is updated during
        // the download and not only at its end.
        assertTrue(progress > 0 && progress < 100);

        row.findViewById(R.id.imagepause).performClick();
        // The first sleep lets a chunk already in flight land. The length is then read twice, 300
        // ms apart, and must not change while paused.
        Thread.sleep(300);
        long paused = file.length();
        Thread.sleep(300);
        assertEquals(paused, file.length());

        // The row is looked up again instead of reusing the earlier view. The same button now
        // resumes the download.
        row(activity).findViewById(R.id.imagepause).performClick();
        // Growth past the paused length shows the download went on, which uses the server's Range
        // support.
        waitFor(() -> file.length() > paused);

        row(activity).findViewById(R.id.cancel).performClick();
        // Cancel deletes the partial file and removes the row.
        waitFor(() -> !file.exists());
        assertEquals(0, rows(activity));
    }

    @Test
    public void emptyFieldNonLinksServerErrorsAndNoNetworkAreRefused() throws Exception {
        go(open(), "");
        assertEquals("Empty URL", ShadowToast.getTextOfLatestToast());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        // 0xFFFFFFFF is opaque white in ARGB, the colour of the toast's message text.
        assertEquals(0xFFFFFFFF, message.getCurrentTextColor());
        assertNull(shadowOf(app).getNextStartedService());

        PasteLinkActivity activity = open();
        go(activity, "not a link");
        // Text that is not a link is still passed to the service; the service shows the toast and
        // clears the field.
        runStartedService();
        assertEquals("Please paste a valid link", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity.findViewById(R.id.container), R.id.pasteText1));

        go(activity, url("/missing/report.pdf"));
        runStartedService();
        // A 404 must end with a toast, no row and no file left in the downloads folder.
        waitFor(() -> "The link could not be downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(activity));
        assertEquals(0, new File(Constants.DOWNLOADS_PATH).list().length);

        // Without an active network the screen refuses the link itself, so no service start is
        // recorded.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        go(activity, url("/a.mp4"));
        assertEquals("Please check your network", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void browserIconAsksUntilDoNotAskThenOpensBrowserAndTutorialShowsSites() {
        PasteLinkActivity activity = open();
        activity.findViewById(R.id.ic_browser).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertStarts(BrowserAlertActivity.class, ask);
        BrowserAlertActivity alert = Robolectric.buildActivity(BrowserAlertActivity.class, ask).setup().get();
        // Ticking "checked" before opening the browser saves the choice, so the next icon tap
        // skips this prompt.
        alert.findViewById(R.id.checked).performClick();
        alert.findViewById(R.id.open_browser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(alert).getNextStartedActivity().getAction());
        assertTrue(alert.isFinishing());

        activity.findViewById(R.id.ic_browser).performClick();
        // Because of the saved choice, the second tap opens the search URL directly.
        assertEquals("https://www.google.com/search?q=", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.tutorial).performClick();
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertStarts(TutorialActivity.class, tutorial);
        Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get().findViewById(R.id.supportedsites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The supported-sites list is read from the text of the latest dialog's whole view tree.
        String sites = shadowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).innerText();
        assertTrue(sites, sites.contains("Instagram") && sites.contains("Tumblr"));
    }

    /**
     * Writes finished entries straight to the saved list, each with the url "link " plus its path.
     * A null path is accepted, which the last row test relies on.
     */
    private void storeFinished(String... paths) {
        List<DownloadingMediaInfo> list = new ArrayList<>();
        for (String path : paths) {
            DownloadingMediaInfo info = new DownloadingMediaInfo();
            info.setUrl("link " + path);
            info.setDownloadFilePath(path);
            info.setCompleted(true);
            list.add(info);
        }
        AppPreference.saveList(app, "progress_key_pref", list);
    }

    private static long picassoThreads() {
        // Counts the live threads named "Picasso-Dispatcher", the thread each Picasso instance
        // runs.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    @Test
    public void rowsShareOnePicassoAndAViewTapOnARowBeingRemovedDoesNothing() throws Exception {
        storeFinished("/a.pdf", "/b.pdf");
        // The shared Picasso instance is created before counting, so its thread is already in the
        // baseline.
        Picasso.get();
        long before = picassoThreads();
        PasteLinkActivity activity = open();
        waitFor(() -> rows(activity) == 2);
        View row = row(activity);
        // Two rows add at most one dispatcher thread, so they cannot each have built their own
        // Picasso.
        assertTrue(picassoThreads() - before <= 1);
        row.findViewById(R.id.cancel).performClick();
        // Tapping view on the row that was just cancelled must start nothing and leave one row.
        row.findViewById(R.id.btn_view_image).performClick();
        assertEquals(1, rows(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFinishedRowWithoutAFileShowsNeitherViewNorPlay() throws Exception {
        storeFinished("/a.pdf");
        // The controller is kept so the same screen can be paused and resumed after the saved list
        // changes.
        ActivityController<PasteLinkActivity> controller = Robolectric.buildActivity(PasteLinkActivity.class).setup();
        waitFor(() -> rows(controller.get()) == 1);
        assertEquals(View.VISIBLE, row(controller.get()).findViewById(R.id.btn_view_image).getVisibility());
        storeFinished((String) null);
        // The resume makes the screen reload the saved list, and the wait below confirms the row
        // now shows the entry whose path is null.
        controller.pause().resume();
        waitFor(() -> text(row(controller.get()), R.id.linkname).equals("link null"));
        // With no file path neither the view button nor the play button is shown.
        assertEquals(View.GONE, row(controller.get()).findViewById(R.id.btn_view_image).getVisibility());
        assertEquals(View.GONE, row(controller.get()).findViewById(R.id.imagepause).getVisibility());
    }

    /** A copied link downloads through ClipBoardService; returns the screen it opened at the end. */
    private Intent download(String name) throws Exception {
        int before = stored();
        // The link goes in through MediaListenerService, which asks for a ClipBoardService start
        // that runStartedService then runs.
        MediaListenerService.startDownloadingLink(app, url("/" + name), false);
        runStartedService();
        waitFor(() -> stored() == before + 1);
        // The next started activity is the completion prompt, or null when the prompt is turned
        // off.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the prompt, checks its text and button, clicks it and returns what it started. */
    private static Intent clickPrompt(Intent intent, String text, String button) {
        // The prompt is built from the intent the download started, so its text and button depend
        // on the file type that intent carries.
        TransparentActivityShowPrompt prompt = Robolectric.buildActivity(TransparentActivityShowPrompt.class, intent).setup().get();
        View root = prompt.getWindow().getDecorView();
        assertEquals(text, text(root, R.id.txt_view_downloading_count));
        assertEquals(button, text(root, R.id.downloading_complete_click_btn));
        prompt.findViewById(R.id.downloading_complete_click_btn).performClick();
        assertTrue(prompt.isFinishing());
        return shadowOf(prompt).getNextStartedActivity();
    }

    @Test
    public void eachFinishedDownloadOpensItsPromptWhoseButtonsAct() throws Exception {
        Intent video = download("clip.mp4");
        TransparentActivityShowPrompt prompt = Robolectric.buildActivity(TransparentActivityShowPrompt.class, video).setup().get();
        // Cancel only closes the prompt and starts nothing.
        prompt.findViewById(R.id.after_download_cancel).performClick();
        assertTrue(prompt.isFinishing());
        assertNull(shadowOf(prompt).getNextStartedActivity());
        // A new prompt is built from the same intent because the first one has already finished.
        prompt = Robolectric.buildActivity(TransparentActivityShowPrompt.class, video).setup().get();
        prompt.findViewById(R.id.setting_in_complete_prompt).performClick();
        Intent settings = shadowOf(prompt).getNextStartedActivity();
        assertStarts(DashboardActivity.class, settings);
        // The settings button opens the dashboard with the "trans setting key" extra set to true
        // and closes the prompt.
        assertTrue(settings.getBooleanExtra("trans setting key", false) && prompt.isFinishing());

        // Each file type gets its own text and button: mp4 plays in SocialMediaVideoActivity, with
        // the path in the "video" extra.
        Intent player = clickPrompt(video, "Click on play to see downloaded file", "Play");
        assertStarts(SocialMediaVideoActivity.class, player);
        assertEquals(new File(Constants.DOWNLOADS_PATH, "clip.mp4").getAbsolutePath(), player.getStringExtra("video"));

        Intent install = clickPrompt(download("tool.apk"), "Click on install to see downloaded file", "Install");
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is offered with the package-archive MIME type through a content URI of the app's
        // provider, not as a raw file path.
        assertTrue(install.getDataString().startsWith("content://com.drasator.downloadmanager.provider/"));

        // For a pdf the started intent carries the actual open intent in EXTRA_INTENT, and that
        // inner intent's data points at the downloaded file.
        Intent open = clickPrompt(download("notes.pdf"), "Click on open to see downloaded file", "Open").getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(open.getDataString().endsWith("/Download/notes.pdf"));

        Intent edit = clickPrompt(download("photo.jpg"), "Click on view to see downloaded file", "View");
        assertStarts(EditImageActivity.class, edit);
        assertEquals(new File(Constants.DOWNLOADS_PATH, "photo.jpg").getAbsolutePath(), edit.getStringExtra("edit_image"));

        // A summary prompt built by hand with a count of 3 shows "3 Files successfully
        // downloaded", and its View All button opens the dashboard.
        Intent all = new Intent(app, TransparentActivityShowPrompt.class).putExtra("View All", "View All")
                .putExtra("Files successfully downloaded", "Files successfully downloaded").putExtra("downloaded size", 3);
        assertStarts(DashboardActivity.class, clickPrompt(all, "3 Files successfully downloaded", "View All"));

        new AppPreference(app).setCompletePromptShow(false);
        // With the prompt turned off, a finished download starts no activity.
        assertNull(download("second.mp4"));
    }
}
