/*
 * Robolectric tests that fill the fixed Download folder with files of chosen size and age, then
 * open DashboardActivity. They check the list DownloadFragment shows: its order, the ad row, the
 * sort dialog's type filters, pull to refresh, long-press selection with delete, and delete from
 * the action sheet. setUp points external storage at the folder's parent, empties the folder and
 * makes RxJava's io work run on the calling thread, so loads finish when the main looper is idled.
 * Row helpers lay the RecyclerView out at a fixed size first, because view holders exist only for
 * laid-out positions. tearDown undoes the RxJava hook and clears DownloadFragment's static flags.
 */
package com.drasator.downloadmanager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drasator.downloadmanager.DashboardActivity;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.AlertActivity;
import com.drasator.downloadmanager.customprompt.AttachmentDeletePrompt;
import com.drasator.downloadmanager.util.Constants;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The downloads list on the dashboard's first tab, its filters, and select-and-delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
    /**
     * Marks an ad row in the names lists; a row counts as an ad when its rl view is GONE.
     */
    private static final String AD = "(ad)";
    private File downloads;
    /**
     * One fixed moment, so every file's age in minutes is measured from the same clock value.
     */
    private long now = System.currentTimeMillis();
    private ActivityController<DashboardActivity> controller;

    @Before
    public void setUp() {
        // Constants.DOWNLOADS_PATH is fixed, so storage is redirected to its parent and leftover
        // files are deleted. listFiles gives null when the folder does not exist yet, and that
        // case is skipped.
        downloads = new File(Constants.DOWNLOADS_PATH);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        File[] old = downloads.listFiles();
        if (old != null) for (File f : old) f.delete();
        downloads.mkdirs();
        // Sets up PicassoProvider so Picasso has an application context when rows load their
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Every io scheduler is replaced by trampoline, so work the fragment subscribes on io runs
        // at once on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // These flags are static, so a test that ends in the middle of a selection would otherwise
        // leave them set for the next test.
        DownloadFragment.isLongClick = false;
        DownloadFragment.isDeleted = false;
    }

    @Test
    public void listShowsDownloadFolderWithIconSizeDateAndTotal() throws Exception {
        // song.mp3 is 2048 bytes and 1 minute old, so it is the newest listed file and shows as 2
        // KB. .hidden is 0 minutes old yet must not be listed, and neither may the folder.
        File song = file("song.mp3", 2048, 1);
        file("photo.jpg", 10, 2);
        file("clip.mp4", 10, 3);
        file("notes.txt", 10, 4);
        file(".hidden", 10, 0);
        assertTrue(new File(downloads, "folder").mkdir());
        RecyclerView list = openList();

        // Newest first; an ad row sits at index 2 and is not counted in the total.
        assertEquals(Arrays.asList("song.mp3", "photo.jpg", AD, "clip.mp4", "notes.txt"), names(list));
        // Five rows but four files counted: the hidden file and the folder are left out, and the
        // ad row is not part of the total.
        assertEquals("TOTAL: 4 FILES", text(R.id.file_size));
        View row = row(list, 0);
        assertEquals("2 KB", ((TextView) row.findViewById(R.id.file_size)).getText().toString());
        assertEquals(new SimpleDateFormat("HH:mm MM/dd/yyyy", Locale.getDefault()).format(song.lastModified()),
                ((TextView) row.findViewById(R.id.file_date)).getText().toString());
        // The mp3 icon is identified by the drawable resource it was created from.
        assertEquals(R.drawable.mp3, shadowOf(((ImageView) row.findViewById(R.id.file_image)).getDrawable()).getCreatedFromResId());

        // A tap opens the file's action sheet.
        row.performClick();
        // The tap starts AlertActivity from the dashboard, so the started intent is read from the
        // dashboard's shadow.
        Intent sheet = shadowOf(dashboard()).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), sheet.getStringExtra("filepath"));
    }

    @Test
    public void sortDialogFiltersByType() throws Exception {
        // Ages of 1 to 5 minutes give the order a, b, c, d, e, with one file for each filter the
        // dialog offers.
        file("a.jpg", 1, 1);
        file("b.mp4", 1, 2);
        file("c.apk", 1, 3);
        file("d.mp3", 1, 4);
        file("e.pdf", 1, 5);
        RecyclerView list = openList();

        // Dialog positions as the assertions pair them: 0 all, 1 images, 2 videos, 3 apk, 4 audio,
        // 5 documents.
        choose(1);
        assertEquals(Arrays.asList("a.jpg"), names(list));
        assertEquals("Images", text(R.id.filter_text));
        choose(2);
        assertEquals(Arrays.asList("b.mp4"), names(list));
        choose(3);
        assertEquals(Arrays.asList("c.apk"), names(list));
        choose(4);
        assertEquals(Arrays.asList("d.mp3"), names(list));
        choose(5);
        assertEquals(Arrays.asList("e.pdf"), names(list));
        assertEquals("Documents", text(R.id.filter_text));
        assertEquals("TOTAL: 1 FILES", text(R.id.file_size));
        choose(0);
        // Back on all files, the ad sits at index 2 again, giving six rows for five files.
        assertEquals(Arrays.asList("a.jpg", "b.mp4", AD, "c.apk", "d.mp3", "e.pdf"), names(list));
        assertEquals("All Downloads", text(R.id.filter_text));
    }

    @Test
    public void emptyFolderShowsEmptyTextAndPullToRefreshReloads() throws Exception {
        // Opening an empty folder shows the notext view and a total of 0.
        RecyclerView list = openList();
        assertEquals(View.VISIBLE, dashboard().findViewById(R.id.notext).getVisibility());
        assertEquals("TOTAL: 0 FILES", text(R.id.file_size));

        // Both files are added after the first load. Choosing Images still finds old.jpg, so a
        // filter reads the folder again rather than the earlier, empty list.
        file("new.pdf", 1, 1);
        file("old.jpg", 1, 2);
        choose(1);
        assertEquals(Arrays.asList("old.jpg"), names(list));
        // A pull lists every file again and drops the filter.
        pullToRefresh();
        // With only two files no ad row appears, and new.pdf, 1 minute old, comes before old.jpg.
        assertEquals(Arrays.asList("new.pdf", "old.jpg"), names(list));
        assertEquals("All Downloads", text(R.id.filter_text));
        assertEquals(View.GONE, dashboard().findViewById(R.id.notext).getVisibility());
        assertEquals("TOTAL: 2 FILES", text(R.id.file_size));
    }

    @Test
    public void longPressSelectsTapsToggleAndDeleteRemovesChosenFiles() throws Exception {
        File a = file("a.pdf", 1, 1);
        File b = file("b.pdf", 1, 2);
        File c = file("c.txt", 1, 3);
        RecyclerView list = openList();

        // A 1000 ms hold counts as a long press. It checks row 0 and starts no action sheet.
        touch(list, 0, 1000);
        assertNull(shadowOf(dashboard()).getNextStartedActivity());
        assertTrue(checked(list, 0));
        // Once selection is on, taps toggle rows: row 1 on, row 0 off, row 3 on. Row 2 is the ad,
        // so c.txt is at index 3.
        touch(list, 1, 50);
        touch(list, 0, 50);
        touch(list, 3, 50);
        assertFalse(checked(list, 0));
        assertTrue(checked(list, 1));
        assertTrue(checked(list, 3));
        DownloadFragment fragment = fragment();
        // The action mode title counts the checked rows, here b.pdf and c.txt.
        assertEquals("2 selected", fragment.actionMode.getTitle().toString());

        // Delete in the action mode does not remove anything yet; it first starts
        // AttachmentDeletePrompt.
        fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        Intent promptIntent = shadowOf(dashboard()).getNextStartedActivity();
        assertEquals(AttachmentDeletePrompt.class.getName(), promptIntent.getComponent().getClassName());
        // The dashboard is paused while the prompt is in front, so the later resume is what
        // reloads the list.
        controller.pause();
        AttachmentDeletePrompt prompt = Robolectric.buildActivity(AttachmentDeletePrompt.class, promptIntent).setup().get();
        assertEquals("Do you want to delete 2 selected item(s)?", ((TextView) prompt.findViewById(R.id.tv_attachment_delete)).getText().toString());
        // Yes removes the checked files and finishes the prompt; a.pdf, tapped off again, is kept.
        prompt.findViewById(R.id.attachment_yes_delete).performClick();
        assertTrue(prompt.isFinishing());
        assertTrue(a.exists());
        assertFalse(b.exists());
        assertFalse(c.exists());

        controller.resume();
        idle();
        assertEquals(Arrays.asList("a.pdf"), names(list));
        // After the reload the action mode is gone and the checkboxes are hidden again.
        assertNull(fragment.actionMode);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void deleteInTheActionSheetRemovesTheFileAndTheListReloads() throws Exception {
        file("keep.txt", 1, 2);
        File gone = file("gone.txt", 1, 1);
        RecyclerView list = openList();
        // gone.txt is 1 minute old against keep.txt's 2, so it is row 0.
        row(list, 0).performClick();
        Intent open = shadowOf(dashboard()).getNextStartedActivity();
        controller.pause();
        AlertActivity sheet = Robolectric.buildActivity(AlertActivity.class, open).setup().get();
        sheet.findViewById(R.id.delete_layout).performClick();
        // Runs the main-looper work queued by the delete click before the file and the sheet's
        // result are checked.
        idle();
        assertFalse(gone.exists());
        assertTrue(sheet.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());

        // Resuming the dashboard reloads the list without the deleted file.
        controller.resume();
        assertEquals(Arrays.asList("keep.txt"), names(list));
    }

    @Test
    public void rowsKeepTheirKindWhenTheNetworkComesBackAfterLoading() throws Exception {
        file("a.pdf", 1, 1);
        file("b.pdf", 1, 2);
        file("c.pdf", 1, 3);
        // The active network info is kept so it can be restored after loading with no network.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // The first load happens with no active network. After the network returns and the rows
        // rebind, all three rows must still be files, not ads.
        network.setActiveNetworkInfo(null);
        RecyclerView list = openList();
        network.setActiveNetworkInfo(online);
        list.getAdapter().notifyDataSetChanged();
        assertEquals(Arrays.asList("a.pdf", "b.pdf", "c.pdf"), names(list));
    }

    @Test
    public void afterADeleteUnderAFilterTheLabelNamesTheListShown() throws Exception {
        file("a.mp4", 1, 1);
        file("b.txt", 1, 2);
        RecyclerView list = openList();
        // Filter 2 shows only a.mp4. Deleting it from the sheet and resuming lists every file
        // again, so the label must read All Downloads.
        choose(2);
        row(list, 0).performClick();
        Intent open = shadowOf(dashboard()).getNextStartedActivity();
        controller.pause();
        Robolectric.buildActivity(AlertActivity.class, open).setup().get().findViewById(R.id.delete_layout).performClick();
        controller.resume();
        idle();
        assertEquals(Arrays.asList("b.txt"), names(list));
        assertEquals("All Downloads", text(R.id.filter_text));
    }

    /**
     * Writes size zero bytes and sets the modified time minutesAgo minutes before now; the list is
     * sorted on this time, newest first.
     */
    private File file(String name, int size, int minutesAgo) throws IOException {
        File file = new File(downloads, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // The multiplication is done in long, e.g. 3 minutes gives 180000 ms. setLastModified must
        // succeed or the order checks mean nothing.
        assertTrue(file.setLastModified(now - minutesAgo * 60_000L));
        return file;
    }

    private RecyclerView openList() {
        // setup runs create, start and resume, and idling then runs the posted load so rows exist.
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        idle();
        return dashboard().findViewById(R.id.recyclerView);
    }

    private DashboardActivity dashboard() {
        return controller.get();
    }

    private DownloadFragment fragment() {
        // Searches the dashboard's fragments, failing the test if none of them is a
        // DownloadFragment.
        for (Fragment f : dashboard().getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadFragment) return (DownloadFragment) f;
        }
        throw new AssertionError("no DownloadFragment");
    }

    private String text(int id) {
        return ((TextView) fragment().getView().findViewById(id)).getText().toString();
    }

    private void choose(int position) {
        // Clicking the sort layout shows an AlertDialog. The latest dialog's list item at position
        // is clicked, and each idle runs the resulting work.
        fragment().getView().findViewById(R.id.sort_layout).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        idle();
    }

    /** The swipe's own animation needs drawing, so the listener the fragment set is called as its end would. */
    private void pullToRefresh() throws Exception {
        // mListener is a private SwipeRefreshLayout field, read by reflection so the fragment's
        // refresh listener can be called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment().getView().findViewById(R.id.refreshLayout))).onRefresh();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        idle();
        // Measuring and laying out at exactly 480 by 2000 binds holders for the visible rows.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean checked(RecyclerView list, int position) {
        return ((CheckBox) row(list, position).findViewById(R.id.checkbox)).isChecked();
    }

    /** A finger held on the row for holdMillis: 1000 is a long press, 50 a tap. */
    private static void touch(RecyclerView list, int position, long holdMillis) {
        View row = row(list, position);
        // The touch lands at the row's centre in list coordinates, so the list sends it to that
        // row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock by holdMillis while the finger is down lets the long-press timeout
        // fire at 1000 ms but not at 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // A further 500 ms lets click handling posted after the up event run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The name on every row, laid out; an ad row reads as AD. */
    private static List<String> names(RecyclerView list) {
        idle();
        List<String> names = new ArrayList<>();
        // getItemCount includes the ad row, so every adapter position gets an entry.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            names.add(row.findViewById(R.id.rl).getVisibility() == View.GONE ? AD
                    : ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        }
        return names;
    }
}
