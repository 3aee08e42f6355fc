/*
 * Checks that the video screen, given a file path in "filepath", shows the file's name, hands the
 * path to its VideoView and starts playback, and that the play button toggles between pause and
 * start. An empty file is enough, because the shadow VideoView only records the URI and the play
 * state and never decodes anything.
 */
package com.drasator.downloadmanager.activity;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video screen plays the file it is given and shows its name. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void playsTheVideoAndShowsItsName() throws Exception {
        File downloads = new File(Constants.DOWNLOADS_PATH);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        downloads.mkdirs();
        File file = new File(downloads, "clip.mp4");
        file.createNewFile();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("filepath", file.getAbsolutePath());
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // Only the file's name is shown, not its full path, and it appears in the view with id
        // date.
        assertEquals("clip.mp4", ((TextView) player.findViewById(R.id.date)).getText().toString());
        VideoView video = player.findViewById(R.id.vcv_video);
        // The path is passed unchanged as the video URI.
        assertEquals(file.getAbsolutePath(), shadowOf(video).getVideoURIString());
        // Playback is already started when the screen opens.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // The play button pauses and starts again.
        ImageButton play = player.findViewById(R.id.vcv_img_play);
        // Each click on the same button flips the state, so two clicks must return it to START.
        play.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        play.performClick();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
