/*
 * Shows a fixed notice explaining that disabling automatic downloads from social media stops them,
 * with a button that only closes the screen.
 */
package com.drasator.downloadmanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.service.ClipBoardService;

public class TransparentDangerPrompt extends Activity {

    private TextView textview_downloading_disable1, textview_downloading_disable2;
    private Button textview_downloading_btn;


    public ClipBoardService mclipBoardService;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.downloading_disable_prompt);



        textview_downloading_disable1 = findViewById(R.id.textview_downloading_disable1);
        textview_downloading_disable2 = findViewById(R.id.textview_downloading_disable2);
        textview_downloading_btn = findViewById(R.id.disable_download_btn);





        // The first message is a hard-coded string and the second comes from string resources;
        // setTextSize(15) sizes both in sp.
        textview_downloading_disable1.setText("Disabling this will stop you from downloading videos/images automatically from social media platforms.");
        textview_downloading_disable1.setTextSize(15);

        textview_downloading_disable2.setText(getResources().getString(R.string.downloading_disable_msg4));
        textview_downloading_disable2.setTextSize(15);
        // The button only finishes the activity and changes no setting here.
        textview_downloading_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
