/*
 * A compound view that inflates its own layout in the constructor and wires the VideoView's
 * callbacks to the control bar. start and pause drive the VideoView, swap the play icon, and start
 * or stop progressUpdater, which polls the position while the video plays. The prepared listener
 * sets the seek bar's maximum to the duration in milliseconds, so seek progress and video position
 * share one unit. A drag on the bar seeks the video directly. The full-screen button does nothing
 * until setActivity has been called.
 */
package com.drasator.downloadmanager.whatsappstatus.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.drasator.downloadmanager.R;

import java.io.IOException;
import java.util.Locale;

/**
 * A video player view: a VideoView with a control bar (play/pause, elapsed time, seek bar, total
 * time, full-screen). Full screen turns the activity given by setActivity to landscape and back;
 * the position is kept across the activity being rebuilt for it.
 */
public class FullscreenVideoLayout extends RelativeLayout {
    /**
     * Half a second between position polls, so the elapsed text trails the video by at most that
     * much.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;

    private final VideoView videoView;
    private final ImageButton playButton;
    private final SeekBar seekBar;
    private final TextView elapsedText;
    private final TextView totalText;
    private Activity activity;
    private boolean shouldAutoplay;
    /**
     * Set by setVideoURI and never cleared; it keeps setShouldAutoplay from starting a player that
     * has nothing loaded.
     */
    private boolean hasVideo;
    /**
     * Optional; while it is null, completion only resets the play button.
     */
    private MediaPlayer.OnCompletionListener completionListener;

    /**
     * Moves the seek bar and elapsed time along while the video plays.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            showPosition(videoView.getCurrentPosition());
            // The runnable reposts itself only while playing, so the loop ends by itself once the
            // video pauses or finishes.
            if (videoView.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public FullscreenVideoLayout(Context context) {
        this(context, null);
    }

    public FullscreenVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fullscreen_video_layout, this, true);
        videoView = findViewById(R.id.vcv_video);
        playButton = findViewById(R.id.vcv_img_play);
        seekBar = findViewById(R.id.vcv_seekbar);
        elapsedText = findViewById(R.id.vcv_txt_elapsed);
        totalText = findViewById(R.id.vcv_txt_total);
        ImageButton fullscreenButton = findViewById(R.id.vcv_img_fullscreen);

        videoView.setOnPreparedListener(mp -> {
            // The maximum is the duration in milliseconds, so a progress of 90000 stands 1:30 into
            // the video.
            seekBar.setMax(videoView.getDuration());
            totalText.setText(formatTime(videoView.getDuration()));
            // Refreshes the elapsed text now that the player can report a position.
            showPosition(videoView.getCurrentPosition());
        });
        videoView.setOnCompletionListener(mp -> {
            // The progress loop stops on its own once isPlaying is false, so only the icon needs
            // resetting here.
            showPlaying(false);
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        });
        playButton.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        fullscreenButton.setOnClickListener(v -> toggleFullscreen());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The fromUser check keeps showPosition's own setProgress calls from seeking the
                // video to where it already is.
                if (fromUser) {
                    videoView.seekTo(progress);
                    elapsedText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * The activity whose orientation the full-screen button turns.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads the video (a content or file URI, or a plain path) and starts it if autoplay is on.
     * The player opens it asynchronously; a video that cannot be played is reported by the
     * VideoView's own error dialog. IOException is part of the contract the callers handle.
     */
    public void setVideoURI(Uri uri) throws IOException {
        // Set before loading, so a later setShouldAutoplay(true) knows there is something to
        // start.
        hasVideo = true;
        videoView.setVideoURI(uri);
        // Resets the bar and elapsed text for the new video; the bar's range is set only once the
        // video is prepared.
        showPosition(0);
        if (shouldAutoplay) {
            start();
        }
    }

    /**
     * With autoplay on, a loaded video starts at once (the player begins as soon as it is
     * prepared), and so does one loaded later.
     */
    public void setShouldAutoplay(boolean shouldAutoplay) {
        this.shouldAutoplay = shouldAutoplay;
        // The isPlaying check avoids calling start again on a video that is already running.
        if (shouldAutoplay && hasVideo && !videoView.isPlaying()) {
            start();
        }
    }

    public void start() {
        videoView.start();
        showPlaying(true);
        // Removing any pending copy first means two calls to start in a row still leave a single
        // polling loop.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    public void pause() {
        videoView.pause();
        showPlaying(false);
        removeCallbacks(progressUpdater);
        // Shows the exact paused position, which the half-second poll may not have caught.
        showPosition(videoView.getCurrentPosition());
    }

    /**
     * Called when the video plays to its end, after the play button is reset.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    private void toggleFullscreen() {
        if (activity == null) {
            return;
        }
        // Reads the current orientation instead of a stored flag, so a user who turned the phone
        // by hand still gets the opposite orientation. Leaving landscape requests portrait
        // explicitly.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void showPlaying(boolean playing) {
        playButton.setImageResource(playing ? R.drawable.pause_download : R.drawable.play_download);
        playButton.setContentDescription(playing ? "Pause" : "Play");
    }

    private void showPosition(int position) {
        seekBar.setProgress(position);
        elapsedText.setText(formatTime(position));
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from an hour on.
     */
    private static String formatTime(int millis) {
        // Negative input counts as 0. For example, 3725000 ms is 3725 s, which is 1 hour, 2
        // minutes and 5 seconds and gives "1:02:05"; 65000 ms gives "1:05". Locale.US keeps ASCII
        // digits whatever the device language.
        int seconds = Math.max(millis, 0) / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds / 60) % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the polling so no queued callback keeps working on a view that has left the
        // window.
        removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }

    /**
     * Keeps the playing position when the activity is rebuilt, e.g. after the full-screen turn.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        // The parent's state is nested under its own key, so onRestoreInstanceState can unwrap it
        // before passing it to RelativeLayout. Only the position in milliseconds is added; whether
        // the video was playing is not saved.
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("position", videoView.getCurrentPosition());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle written by onSaveInstanceState; any other Parcelable would fail this
        // cast.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        // A missing key reads as 0, which seeks to the start.
        videoView.seekTo(bundle.getInt("position"));
    }
}
