/*
 * Robolectric tests that build SQLiteHelper's database from scratch and read its FavouriteFolder
 * table back as "path | label" strings in insert order. Each test first creates the folders it
 * expects to see, because which rows exist depends on which folders are present when the database
 * is first opened.
 */
package com.drasator.downloadmanager.filemanager.clipboard.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.drasator.downloadmanager.filemanager.clipboard.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A new favourites database holds the WhatsApp and Downloads folders that exist.
 */
@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {

    @Test
    public void newDatabaseHoldsTheWhatsAppAndDownloadsFolders() {
        // mkdirs must return true, so the WhatsApp folder must not exist before this test starts.
        assertTrue(new File(FileUtils.getWhatsAppPath()).mkdirs());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(downloads.isDirectory() || downloads.mkdirs());

        assertEquals(Arrays.asList(FileUtils.getWhatsAppPath() + " | WhatsApp",
                downloads.getAbsolutePath() + " | Downloads"), favourites());
    }

    @Test
    public void aMissingWhatsAppFolderIsLeftOut() {
        // Only Downloads is created here, so the expected list has a single row and the WhatsApp
        // entry is left out.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(downloads.isDirectory() || downloads.mkdirs());

        assertEquals(Arrays.asList(downloads.getAbsolutePath() + " | Downloads"), favourites());
    }

    private static List<String> favourites() {
        // Opening the database here is the first open, so both folders must already exist before
        // this call.
        SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getReadableDatabase();
        List<String> rows = new ArrayList<>();
        // Ordering by rowid returns rows in the order they were inserted, which the expected lists
        // rely on: WhatsApp first, then Downloads.
        try (Cursor cursor = db.rawQuery("SELECT path, label FROM FavouriteFolder ORDER BY rowid", null)) {
            while (cursor.moveToNext())
                rows.add(cursor.getString(0) + " | " + cursor.getString(1));
        }
        helper.close();
        return rows;
    }
}
