/*
 * Shows the file_explore_activity layout and adds no behaviour of its own.
 */
package com.drasator.downloadmanager.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.drasator.downloadmanager.R;

public class FileExplorerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_explore_activity);
    }
}
