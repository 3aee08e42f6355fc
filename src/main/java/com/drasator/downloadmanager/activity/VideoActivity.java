/*
 * Plays a video whose location comes from the filepath extra, shows the file's name, and loads a
 * banner into the ads container. The layout id is supplied through getLayoutID instead of a
 * setContentView call here. Results from other screens and the static watchagain flag of
 * VideoCompletedPrompt decide whether playback restarts or the screen closes.
 */
package com.drasator.downloadmanager.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.customprompt.VideoCompletedPrompt;
import com.drasator.downloadmanager.whatsappstatus.video.FullscreenVideoLayout;

import java.io.File;
import java.io.IOException;

public class VideoActivity extends BaseActivity {

    @BindView(R.id.videoview)
    FullscreenVideoLayout videoLayout ;

    @BindView(R.id.date)
    TextView date ;

    private FullscreenVideoLayout fullscreenVideoLayout;

    @BindView(R.id.adsbanner)
    LinearLayout linearLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind must run before videoLayout and linearLayout are used below, since those fields
        // stay null until it does.
        ButterKnife.bind( this );
        fullscreenVideoLayout = new FullscreenVideoLayout( this );
        videoLayout.setActivity(this);

        ads_bannerHeader(linearLayout);

        Intent intent = getIntent();
        if(intent != null)
        {
            String filepath =intent.getStringExtra("filepath");
            System.out.println("ImagePreview.onCreate"+filepath);
            if(filepath != null)
            {
                Uri uri = Uri.parse(filepath);
                try {
                    // setVideoURI can throw IOException; it is caught and printed, so the screen
                    // stays open without playback.
                    videoLayout.setVideoURI(uri);
                    videoLayout.setShouldAutoplay(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Keeps only the last path segment as the label, e.g. "/files/clip.mp4" shows
            // "clip.mp4".
            String  fileName  = new File(filepath).getName();
            date.setText(fileName);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_video;
    }

    @OnClick(R.id.pri_back)
    void setBackClick()
    {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 with OK closes the screen; a delete result with OK changes nothing here.
        if(requestCode == 11 && resultCode == RESULT_OK) {
            finish();
        }else if(requestCode == ShowAdsDialogDelete.REQUEST_DELETE&&resultCode == RESULT_OK)
        {
            

        }
        else if(requestCode == VideoCompletedPrompt.REQUEST_VIDEO_COMPLETED)
        {
            // From the completed-video prompt, OK restarts playback and any other result closes
            // the screen.
            if(resultCode == RESULT_OK){
                videoLayout.start();
            }
            else{
                finish();
            }

        }

    }
    @Override
    protected void onResume() {
        // The static flag is read once here and reset, so the replay happens only on this resume.
        if(VideoCompletedPrompt.watchagain)
        {
            videoLayout.start();
            VideoCompletedPrompt.watchagain = false;
        }
        super.onResume();
    }



}
