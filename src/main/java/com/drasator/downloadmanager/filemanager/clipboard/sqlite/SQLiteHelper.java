/*
 * Opens file_manager.db through MSQLiteOpenHelper with FavouriteFolder as its mapped class, and
 * seeds default favourite folders when the database is first created. onCreate builds a list of
 * candidate folders, choosing them by whether external storage is a directory. It then inserts
 * only the candidates that exist.
 */
package com.drasator.downloadmanager.filemanager.clipboard.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.michaldabski.msqlite.MSQLiteOpenHelper;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.filemanager.clipboard.FavouriteFolder;
import com.drasator.downloadmanager.filemanager.clipboard.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SQLiteHelper  extends MSQLiteOpenHelper {

    private final Context context;

    private static final String DB_NAME = "file_manager.db";
    private static final int DB_VERSION = 1;

    public SQLiteHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION, FavouriteFolder.class);
        this.context = context;
    }

    protected String getString(int resId)
    {
        return context.getString(resId);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs the base helper's creation for FavouriteFolder before the rows below are inserted.
        super.onCreate(db);

        List<FavouriteFolder> folders = new ArrayList<>();

        if (Environment.getExternalStorageDirectory().isDirectory())
        {
            String whatsAppPath = FileUtils.getWhatsAppPath();
            // The WhatsApp folder is offered only when its path exists and is a directory.
            if(new File(whatsAppPath).exists() && new File(whatsAppPath).isDirectory())
                folders.add(new FavouriteFolder(whatsAppPath, "WhatsApp"));

            if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).isDirectory()) {
                folders.add(new FavouriteFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.downloads)));
            }

        }
        else
        {
            // Without an external storage directory, the only candidate is the public directory
            // resolved for "/", labelled with the root string.
            folders.add(new FavouriteFolder(Environment.getExternalStoragePublicDirectory("/"), getString(R.string.root)));
        }

        for(FavouriteFolder folder : folders)
        {
            // Each candidate is checked again with exists(), so a missing folder is skipped rather
            // than stored as a favourite.
            if (folder.exists())
                insert(db, folder);
        }

    }

}
