/*
 * Prompt shown when video playback ends, offering to watch again or return to the list. It is
 * launched for a result via start. Watch again returns RESULT_OK and sets the static watchagain
 * flag, back returns RESULT_CANCELED, and both close the screen. onCreate shows a full-screen ad,
 * passing true only when Slave.ETC_2 is "1", and adds a banner unless the user has purchased.
 */
package com.drasator.downloadmanager.customprompt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.BaseActivity;

public class VideoCompletedPrompt extends BaseActivity {

    @BindView(R.id.tv_video_completed)
    TextView video_completed_prompt;

    @BindView(R.id.rl_back_to_list)
    RelativeLayout back_to_list;

    @BindView(R.id.rl_watch_again)
    RelativeLayout watch_again;

    @BindView(R.id.ads_banner)
    LinearLayout ads_banner;

    @BindView(R.id.rl_video_completed_removeAds)
    RelativeLayout removeAds;

    private Unbinder mButterUnbind;
    /**
     * Set to true by watch again and never reset in this class.
     */
    public static boolean watchagain = false;
    /**
     * The request the video player handles: RESULT_OK replays, any other result closes it.
     */
    public static final int REQUEST_VIDEO_COMPLETED = 13;

    /**
     * Shows the prompt over activity, which gets the answer in onActivityResult for request 13.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, VideoCompletedPrompt.class), REQUEST_VIDEO_COMPLETED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind, which needs these views to exist.
        setContentView(R.layout.activity_video_completed_prompt);

        mButterUnbind = ButterKnife.bind(this);

        // Example: ETC_2 "1" calls showFullAds with true, while any other value, such as "0",
        // passes false.
        if (Slave.ETC_2.equalsIgnoreCase("1")) {

            AHandler.getInstance().showFullAds(VideoCompletedPrompt.this, true);

        } else {
            AHandler.getInstance().showFullAds(VideoCompletedPrompt.this, false);
        }

        if (Slave.hasPurchased(this)) {
            ads_banner.setVisibility(View.GONE);
            removeAds.setVisibility(View.GONE);
        } else {
            // Unlike the other prompts, the banner is added without checking for a network
            // connection.
            ads_banner.addView(AHandler.getInstance().getBannerRectangle(this));
        }

        watch_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the result before finish makes it reach the opener's onActivityResult.
                setResult(RESULT_OK);
                watchagain = true;

                finish();

            }
        });

        back_to_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        removeAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
