/*
 * Activity that hosts an ExplorerFragment for browsing storage and returns a chosen directory to
 * its caller. onCreate starts the fragment at the directory passed in the launching intent. The
 * set-path button then finishes with the public path field as the result. Because this class never
 * assigns path, other code must set it before the click, or the result carries null.
 */
package com.drasator.downloadmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.drasator.downloadmanager.DashboardActivity;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.filemanager.clipboard.FontApplicator;

public class ChangeStorage extends AppCompatActivity {

    private FontApplicator fontApplicator;
    /**
     * Public and read only when the button is clicked; its value at that moment becomes the
     * returned "path" extra.
     */
    public String path;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);


        fontApplicator = new FontApplicator(getApplicationContext(), "Roboto_Light.ttf")
                .applyFont(getWindow().getDecorView());


        final ExplorerFragment fragment = new ExplorerFragment();

        Bundle bundle = new Bundle();
        // Forwards the caller's EXTRA_DIR under the "directory" key; if the extra is absent, the
        // value is null.
        bundle.putString("directory", getIntent().getStringExtra(DashboardActivity.EXTRA_DIR));
        fragment.setArguments(bundle);

        // Using replace rather than add leaves only this fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();

        findViewById(R.id.btn_setpath).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("<<<checking ChangeStorage.onClick "+path);

                Intent intent = new Intent();
                // The caller reads the chosen directory from the "path" extra once RESULT_OK is
                // set.
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        });




    }


    /**
     * Returns the applicator created in onCreate; it is null before onCreate runs.
     */
    public FontApplicator getFontApplicator() {
        return fontApplicator;
    }
}
