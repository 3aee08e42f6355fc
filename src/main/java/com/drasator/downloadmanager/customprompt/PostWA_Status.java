/*
 * Confirm screen for posting a downloaded image or video as a status through the com.whatsapp
 * package. The launching intent carries either a single path under KEY_FILEPATH or a list under
 * KEY_FILEPATH_VIDEO, and a non-null list selects the video route. After the share intent starts,
 * a Handler opens TutorialActivity 800 ms later, and the screen finishes right after the post tap.
 * Purchasers see no banner or remove-ads row, and onDestroy sets
 * StoryShowCaseActivity.onImagePreView.
 */
package com.drasator.downloadmanager.customprompt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.adshandler.AHandler;
import app.server.v2.Slave;
import app.serviceprovider.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.BaseActivity;
import com.drasator.downloadmanager.activity.TutorialActivity;
import com.drasator.downloadmanager.whatsappstatus.activity.StoryShowCaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PostWA_Status extends BaseActivity {

    /**
     * Extra key for a single image path; ImagePreview sends it for set-as-status.
     */
    public static String KEY_FILEPATH = "_key_filepath";
    /**
     * Extra key for a string list of video paths; only the first entry is posted.
     */
    public static String KEY_FILEPATH_VIDEO = "_key_filepath_video";

    @BindView(R.id.tv_post_as_status_prompt)
    TextView post_as_status_prompt;

    @BindView(R.id.ads_banner)
    LinearLayout ads_banner;

    @BindView(R.id.rl_post_status)
    RelativeLayout post_status;

    @BindView(R.id.rl_post_status_removeAds)
    RelativeLayout removeAds;

    @BindView(R.id.rl_post_status_cancel)
    RelativeLayout cancel;

    private Unbinder mButterUnbind;
    private String filepath;
    /**
     * Stays null when the launching intent has no video list, which makes the post tap take the
     * image route.
     */
    private ArrayList<String> filepath_video = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mButterUnbind = ButterKnife.bind(this);

        filepath = getIntent().getStringExtra(KEY_FILEPATH);

        filepath_video = getIntent().getStringArrayListExtra(KEY_FILEPATH_VIDEO);

        if (Slave.hasPurchased(this)) {
            ads_banner.setVisibility(View.GONE);
            removeAds.setVisibility(View.GONE);
        } else {
            if (Utils.isNetworkConnected(this)) {
                ads_banner.addView(AHandler.getInstance().getBannerRectangle(this));
            } else {
                ads_banner.setVisibility(View.GONE);
            }
        }

        post_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: an intent with only KEY_FILEPATH leaves filepath_video null and posts
                // the image, while one with a list of two paths posts just the first video.
                if (filepath_video == null) {
                    postImgStatus();
                } else {
                    postVideoStatus(filepath_video);
                }
                // finish runs right after the share intent is started, without waiting for any
                // result.
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        removeAds.setOnClickListener(new View.OnClickListener() {
            // Tapping the remove-ads row only closes this screen.
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_post_wa__status;
    }

    /**
     * Sends the file at filepath through the app's FileProvider. If no app accepts the intent, a
     * toast is shown instead of a crash.
     */
    private void postImgStatus() {
        Uri mediaUri = null;
        try {
            // If the path is null or outside the provider's exposed paths, the exception is
            // printed and mediaUri stays null, so the intent is still sent, with a null stream.
            mediaUri = FileProvider.getUriForFile(this, "com.drasator.downloadmanager.provider", new File(filepath));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // setPackage limits delivery to that one package; if it is not installed,
            // startActivity throws ActivityNotFoundException, which the catch below turns into a
            // toast.
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM, mediaUri);
            share.setType("image/jpeg");
            // The read grant lets the receiving app open the content URI without holding storage
            // permission.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(share);
        } catch (Exception e) {
            Toast.makeText(this, "No App found to handle action", Toast.LENGTH_SHORT).show();
        }
        try {
            // TutorialActivity is posted on the current thread's Handler to start 800 ms after the
            // share intent was launched.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PostWA_Status.this, TutorialActivity.class);
                    startActivity(intent);

                }
            }, 800);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please Install WhatsApp",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void postVideoStatus(ArrayList<String> videoPath) {

        // A null list posts nothing and shows no message.
        if (videoPath != null) {
            Log.d("VideoActivity", "Hello onClick  " + videoPath.size());
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setType("text/plain");
            // Only index 0 is shared; an empty list would throw here, before the try below.
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.drasator.downloadmanager.provider", new File(videoPath.get(0))));
            whatsappIntent.setType("video/*");
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(whatsappIntent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(PostWA_Status.this, TutorialActivity.class);
                        startActivity(intent);

                    }
                }, 800);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Please Install WhatsApp",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set on every destroy, whether the user posted, cancelled or tapped remove ads.
        StoryShowCaseActivity.onImagePreView = true;
    }
}
