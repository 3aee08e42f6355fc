/*
 * Robolectric tests that drive ExplorerFragment's list through FileExplorerActivity on external
 * storage, and through ChangeStorage on a folder passed in its intent. They create real folders
 * and files, read row names after a fixed-size layout, click rows to enter folders, and use up and
 * back to climb. Both tests set the static DashboardActivity.showHidden flag, and
 * restoreHiddenSetting sets it back to true after each test.
 */
package com.drasator.downloadmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasator.downloadmanager.DashboardActivity;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.AlertActivity;
import com.drasator.downloadmanager.activity.FileExplorerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The file explorer screen and the folder picker (ChangeStorage), both through
 * ExplorerFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerFragmentTest {

    @After
    public void restoreHiddenSetting() {
        DashboardActivity.showHidden = true;
    }

    @Test
    public void explorerListsStorageOpensAFolderAndGoesBackUp() throws Exception {
        // Files go straight into the shadow external storage, which FileExplorerActivity lists
        // when it starts.
        File storage = Environment.getExternalStorageDirectory();
        File docs = new File(storage, "Docs");
        assertTrue(docs.mkdirs());
        assertTrue(new File(docs, "notes.txt").createNewFile());
        assertTrue(new File(storage, "b.mp3").createNewFile());
        assertTrue(new File(storage, ".hidden").createNewFile());
        DashboardActivity.showHidden = true;

        FileExplorerActivity activity = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.explorer_list);
        // Folders are listed before files. .hidden appears because showHidden is true, and it
        // sorts before b.mp3.
        assertEquals(Arrays.asList("Docs", ".hidden", "b.mp3"), names(list));

        // Clicking a folder row replaces the list with that folder's contents.
        click(list, 0);
        assertEquals(Arrays.asList("notes.txt"), names(list));
        activity.findViewById(R.id.explorer_up).performClick();
        assertEquals(Arrays.asList("Docs", ".hidden", "b.mp3"), names(list));

        // Back goes up one folder first, and leaves the screen only at the top.
        click(list, 0);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("Docs", ".hidden", "b.mp3"), names(list));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void folderPickerHidesHiddenFilesOpensFilesAndReturnsTheShownFolder() throws Exception {
        // A folder in the app cache serves as the picker's start, passed in through
        // DashboardActivity.EXTRA_DIR.
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked");
        File music = new File(root, "Music");
        assertTrue(music.mkdirs());
        assertTrue(new File(root, "b.txt").createNewFile());
        assertTrue(new File(root, "A.pdf").createNewFile());
        assertTrue(new File(root, ".nomedia").createNewFile());
        File song = new File(music, "song.mp3");
        assertTrue(song.createNewFile());
        // With showHidden false, .nomedia must not be listed.
        DashboardActivity.showHidden = false;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeStorage.class)
                .putExtra(DashboardActivity.EXTRA_DIR, root.getAbsolutePath());
        ChangeStorage activity = Robolectric.buildActivity(ChangeStorage.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.explorer_list);
        assertEquals(Arrays.asList("Music", "A.pdf", "b.txt"), names(list));
        // path holds the folder currently shown, starting at the folder from the intent.
        assertEquals(root.getAbsolutePath(), activity.path);

        click(list, 0);
        assertEquals(Arrays.asList("song.mp3"), names(list));

        // Clicking a file, not a folder, starts AlertActivity with that file's path and leaves the
        // shown folder as it is.
        click(list, 0);
        Intent sheet = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), sheet.getStringExtra("filepath"));

        // Set path finishes with RESULT_OK and returns the folder shown now, Music, rather than
        // the start folder.
        activity.findViewById(R.id.btn_setpath).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(music.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
    }

    /** Lays the list out and reads the name of every row. */
    private static List<String> names(RecyclerView list) {
        layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.explorer_name)).getText().toString());
        }
        return names;
    }

    /**
     * Lays out first so a holder exists for the clicked position.
     */
    private static void click(RecyclerView list, int position) {
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void layOut(RecyclerView list) {
        // An exact 480 by 2000 measure and layout binds holders for the visible rows; a row that
        // is not laid out has no holder to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }
}
