/*
 * Shows a prompt with a checkbox and a button. Each toggle of the checkbox stores a do-not-ask
 * flag in AppPreference. The button opens a web search page in an external app chosen by
 * ACTION_VIEW, then closes the prompt.
 */
package com.drasator.downloadmanager.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.prefernce.AppPreference;

public class BrowserAlertActivity extends AppCompatActivity {
    @BindView(R.id.checked)
    CheckBox mCheckbox;
    AppPreference mPrefrence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_alert);

        ButterKnife.bind(this);
        mPrefrence = new AppPreference(this);
        // Writes on every change, checked or unchecked, so the stored flag follows the box's
        // current state.
        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    mPrefrence.setdonotask(true);
                } else {
                    mPrefrence.setdonotask(false);
                }
            }
        });
    }

    @OnClick(R.id.open_browser)
    void setOpen_broswer() {
        // The query parameter is empty, so the search opens with no terms.
        String url = "https://www.google.com/search?q=";
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        Uri searchUri = Uri.parse(url);
        browserIntent.setData(searchUri);
        startActivity(browserIntent);
        // The prompt closes right after the browser intent is sent.
        finish();
    }


}
