/*
 * Shows the screen after a download finishes and lets the user open the file or go back. onCreate
 * reads the file path and a fromVideoPage flag from the launching intent and asks AHandler for a
 * full-screen ad. It then either hides the banner and remove-ads row for purchasers or fills the
 * banner when online. The play button sends the path to the video player when the flag is 1 and to
 * ImagePreview otherwise. Both the image route and the back button set
 * StoryShowCaseActivity.onImagePreView.
 */
package com.drasator.downloadmanager.customprompt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adshandler.AHandler;
import app.server.v2.Slave;
import app.serviceprovider.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.BaseActivity;
import com.drasator.downloadmanager.activity.SocialMediaVideoActivity;
import com.drasator.downloadmanager.whatsappstatus.activity.StoryShowCaseActivity;
import com.drasator.downloadmanager.whatsappstatus.helper.MediaPreferences;

import java.io.File;

public class DownloadSuccessfully extends BaseActivity {

    /**
     * Intent extra key under which callers pass the downloaded file's absolute path; onCreate
     * reads it into filePath.
     */
    public static final String KEY_FILE_PATH = "_file_path";

    @BindView(R.id.tv_download_completed)
    TextView download_completed_prompt;

    @BindView(R.id.rl_back_to_list)
    RelativeLayout back_to_list;

    @BindView(R.id.rl_play)
    RelativeLayout play;

    @BindView(R.id.rl_download_completed_removeAds)
    RelativeLayout removeAds;

    @BindView(R.id.iv_filetype_img)
    ImageView iv_filetype_img;

    @BindView(R.id.tv_filetype_text)
    TextView tv_filetype_text;

    @BindView(R.id.ads_banner)
    LinearLayout ads_banner;

    private Unbinder mButterUnbind;
    private MediaPreferences mediaPreferences;
    private String filePath;
    private String getpathstr;
    /**
     * Read from the fromVideoPage extra, defaulting to 0; only the value 1 routes play to the
     * video player.
     */
    private int fromVideoPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mButterUnbind = ButterKnife.bind(this);

        mediaPreferences = new MediaPreferences(this);

        filePath = getIntent().getStringExtra(KEY_FILE_PATH);
        fromVideoPage = getIntent().getIntExtra("fromVideoPage",0);


        AHandler.getInstance().showFullAds(DownloadSuccessfully.this,false);
        if (Slave.hasPurchased(DownloadSuccessfully.this)) {
            ads_banner.setVisibility(View.GONE);
            removeAds.setVisibility(View.GONE);
        } else {
            if (Utils.isNetworkConnected(DownloadSuccessfully.this)) {
                ads_banner.addView(AHandler.getInstance().getBannerRectangle(DownloadSuccessfully.this));
            } else {
                ads_banner.setVisibility(View.GONE);
            }
        }

        removeAds.setOnClickListener(v -> AHandler.getInstance().showRemoveAdsPrompt(DownloadSuccessfully.this));

        play.setOnClickListener(v -> {
            // Example: an intent with fromVideoPage=1 opens SocialMediaVideoActivity and leaves
            // this screen open, while 0 or a missing extra opens ImagePreview and finishes this
            // screen.
            if (fromVideoPage == 1) {
                viewVideo(new File(filePath));
            } else {
                viewImage();
                finish();
                StoryShowCaseActivity.onImagePreView = true;
            }
        });

        back_to_list.setOnClickListener(v -> {
            // RESULT_OK tells a caller that used startActivityForResult that the user chose to
            // return to the list.
            setResult(RESULT_OK);
            StoryShowCaseActivity.onImagePreView = true;
            finish();
        });
    }

    private void viewImage() {
        startActivity(new Intent(this, ImagePreview.class).putExtra("fileuri", filePath));
    }

    private void viewVideo(File videoFile) {
        Intent intent = new Intent(this, SocialMediaVideoActivity.class);
        // The video extra is the absolute path as a string, and timedate is the file's
        // last-modified time in milliseconds; lastModified gives 0 if the file does not exist.
        intent.putExtra("video", Uri.parse(videoFile.getAbsolutePath()).toString());
        intent.putExtra("timedate", String.valueOf(videoFile.getAbsoluteFile().lastModified()));
        startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_download_successfully;
    }
}
