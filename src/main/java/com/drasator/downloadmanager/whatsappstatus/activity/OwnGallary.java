/*
 * Shows a three-column grid of the saved status files, built once in onCreate. onResume refills it
 * from StoryAdapter.listMedia over the saved folder and shows an empty-state text when nothing is
 * found. The adapter is made with savedGallery true, so tapping a video opens it in saved mode.
 */
package com.drasator.downloadmanager.whatsappstatus.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.BaseActivity;
import com.drasator.downloadmanager.whatsappstatus.v2.adapter.StoryAdapter;

import java.io.File;
import java.util.List;

/**
 * The saved statuses: the files SocialMediaVideoActivity copies into "WhatsApp Video Story/Stories".
 * A video opens with delete offered; the list is read again on every resume, so a deleted one is
 * gone on return.
 */
public class OwnGallary extends BaseActivity {

    private StoryAdapter adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpToolBar("Saved Statuses");
        RecyclerView recyclerView = findViewById(R.id.status_recycler);
        emptyText = findViewById(R.id.status_empty);
        emptyText.setText("No saved statuses yet. Open a video status and tap Save.");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new StoryAdapter(this, true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on the main thread at each resume; listMedia gives an empty list when the folder
        // does not exist yet.
        List<File> list = StoryAdapter.listMedia(savedFolder());
        adapter.setList(list);
        // Shown only when the folder has no image or video files.
        emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The folder SocialMediaVideoActivity saves into (its savedpath()).
     */
    private static File savedFolder() {
        // A child with a leading slash is still joined under the parent, giving <external
        // storage>/WhatsApp Video Story/Stories.
        return new File(new File(Environment.getExternalStorageDirectory(), "/WhatsApp Video Story/"), "Stories");
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_own_gallary;
    }
}
