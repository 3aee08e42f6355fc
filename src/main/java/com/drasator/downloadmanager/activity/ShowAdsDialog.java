/*
 * getLayoutID gives the dialog layout, so BaseActivity.onCreate sets it before the views below are
 * looked up. The rectangle ad goes into dialog_ads as soon as the screen is created. The starting
 * intent is read twice: "dialogtext" at creation, and "pathdel" only when Yes is tapped.
 */
package com.drasator.downloadmanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.util.Utility;
import com.drasator.downloadmanager.whatsappstatus.helper.SimpleEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Asks whether to delete, showing "dialogtext" above an ad. Yes deletes the file at "pathdel"
 * (when given) with its media-store entry, posts a sticky SimpleEvent(111111), on which
 * EditImageActivity closes, and returns RESULT_OK; No just closes.
 */
public class ShowAdsDialog extends BaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.show_ads_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView dialogText = findViewById(R.id.dialog_text);
        Button yes = findViewById(R.id.dialog_yes);
        Button no = findViewById(R.id.dialog_no);
        ads_banner_rect(findViewById(R.id.dialog_ads));

        // A missing "dialogtext" extra gives null, which leaves the text empty.
        dialogText.setText(getIntent().getStringExtra("dialogtext"));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pathdel = getIntent().getStringExtra("pathdel");
                // Without a path the caller deletes on RESULT_OK itself.
                if (pathdel != null) {
                    File file = new File(pathdel);
                    // The media-store entry is handed to Utility.deleteFileFromMediaStore while
                    // the file is still on disk. The result of file.delete is not checked, so the
                    // event and RESULT_OK below follow either way.
                    Utility.deleteFileFromMediaStore(ShowAdsDialog.this, getContentResolver(), file);
                    file.delete();
                }
                // The event is sticky, so a subscriber that registers after this post still
                // receives it.
                EventBus.getDefault().postSticky(new SimpleEvent(111111));
                // The result is set before finish, so the caller's onActivityResult sees
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller receives the default RESULT_CANCELED.
                finish();
            }
        });
    }
}
