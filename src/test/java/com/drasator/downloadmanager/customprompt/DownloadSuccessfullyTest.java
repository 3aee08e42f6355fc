/*
 * Robolectric tests that start the download-successful prompt with a file path and a fromVideoPage
 * flag. They click its play and back-to-list buttons, then read the activity the prompt started or
 * the result it set. Each case builds a new prompt through open, so every click acts on a prompt
 * that has not yet finished.
 */
package com.drasator.downloadmanager.customprompt;

import android.app.Activity;
import android.content.Intent;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.SocialMediaVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download-successful prompt. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSuccessfullyTest {

    /**
     * Passes the path under DownloadSuccessfully.KEY_FILE_PATH and the flag under the extra
     * fromVideoPage. setup() runs create, start and resume, so the buttons exist and take clicks.
     */
    private static DownloadSuccessfully open(String path, int fromVideoPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadSuccessfully.class)
                .putExtra(DownloadSuccessfully.KEY_FILE_PATH, path).putExtra("fromVideoPage", fromVideoPage);
        return Robolectric.buildActivity(DownloadSuccessfully.class, intent).setup().get();
    }

    @Test
    public void playOpensVideoOrImageByFromVideoPageAndBackToListReturnsOk() throws Exception {
        // The video is a real file in the app's files directory, so it has a modification time.
        // The prompt must pass that time on, as a decimal string, in the timedate extra.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        DownloadSuccessfully prompt = open(video.getPath(), 1);
        prompt.findViewById(R.id.rl_play).performClick();
        Intent player = shadowOf(prompt).getNextStartedActivity();
        assertEquals(SocialMediaVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), player.getStringExtra("video"));
        assertEquals(String.valueOf(video.lastModified()), player.getStringExtra("timedate"));

        // With fromVideoPage 0 the same play button opens ImagePreview instead, passing the path
        // through unchanged as fileuri. This path is never created, so the prompt does not require
        // the file to exist.
        prompt = open("/sdcard/Download/photo.jpg", 0);
        prompt.findViewById(R.id.rl_play).performClick();
        Intent preview = shadowOf(prompt).getNextStartedActivity();
        assertEquals(ImagePreview.class.getName(), preview.getComponent().getClassName());
        assertEquals("/sdcard/Download/photo.jpg", preview.getStringExtra("fileuri"));
        assertTrue(prompt.isFinishing());

        prompt = open("/sdcard/Download/photo.jpg", 0);
        prompt.findViewById(R.id.rl_back_to_list).performClick();
        // Back to list ends the prompt with RESULT_OK, which the screen that opened it can read.
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        assertTrue(prompt.isFinishing());
    }
}
