/*
 * Tests the saved-status gallery, starting each run from an empty saved folder. The test checks
 * the empty state, then adds a video and resumes the activity so it is listed. Tapping the video
 * opens SocialMediaVideoActivity in delete mode. The delete question is answered twice through
 * ShowAdsDialog; the file is only removed once a RESULT_OK answer is delivered back to the player.
 */
package com.drasator.downloadmanager.whatsappstatus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.ShowAdsDialog;
import com.drasator.downloadmanager.activity.SocialMediaVideoActivity;
import com.drasator.downloadmanager.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.greenrobot.eventbus.EventBus;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved-status gallery, and deleting a saved video from it. */
@RunWith(RobolectricTestRunner.class)
public class OwnGallaryTest {

    /**
     * The folder the gallery lists, under the redirected storage root; it is rebuilt before each
     * test.
     */
    private File saved;

    @Before
    public void emptySavedFolder() {
        // Points external storage at a test-controlled directory before the saved path is derived
        // from it.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.DOWNLOADS_PATH).getParentFile().toPath());
        saved = new File(Environment.getExternalStorageDirectory(), "WhatsApp Video Story/Stories");
        Constants.deleteRecursive(saved);
    }

    @After
    public void dropStickyEvents() {
        // Sticky events stay in the default EventBus after a test ends; clearing them keeps one
        // test's events from reaching the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void savedVideoOpensWithDeleteWhichAsksThenDeletes() throws Exception {
        ActivityController<OwnGallary> controller = Robolectric.buildActivity(OwnGallary.class).setup();
        OwnGallary gallery = controller.get();
        RecyclerView list = gallery.findViewById(R.id.status_recycler);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.status_empty).getVisibility());

        // A video saved meanwhile is listed on return.
        assertTrue(saved.mkdirs());
        File video = new File(saved, "s.mp4");
        assertTrue(video.createNewFile());
        // The new file appears only after pause and resume, so the gallery rescans its folder on
        // resume rather than watching it.
        controller.pause().resume();
        assertEquals(View.GONE, gallery.findViewById(R.id.status_empty).getVisibility());
        // Without an explicit measure and layout, the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SocialMediaVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), open.getStringExtra("video"));

        SocialMediaVideoActivity player = Robolectric.buildActivity(SocialMediaVideoActivity.class, open).setup().get();
        // Opened from the gallery, the player offers delete and hides save, the reverse of the
        // status-player case.
        assertEquals(View.VISIBLE, player.findViewById(R.id.delete_video).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.saved_video).getVisibility());

        // No keeps the file.
        ShadowActivity.IntentForResult ask = deleteAndAnswer(player, R.id.dialog_no, Activity.RESULT_CANCELED);
        // The dialog's result does not reach the player by itself under Robolectric; it has to be
        // delivered by hand, as for the yes answer below.
        shadowOf(player).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(video.exists());
        assertFalse(player.isFinishing());

        ask = deleteAndAnswer(player, R.id.dialog_yes, Activity.RESULT_OK);
        // Answering yes alone deletes nothing; the deletion happens only when the player receives
        // RESULT_OK.
        assertTrue(video.exists());
        shadowOf(player).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertFalse(video.exists());
        assertTrue(player.isFinishing());
    }

    /** Taps delete on the player, checks the question is request 21, and answers it. */
    private static ShadowActivity.IntentForResult deleteAndAnswer(Activity player, int button, int expectedResult) {
        player.findViewById(R.id.delete_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult ask = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(21, ask.requestCode);
        assertEquals(ShowAdsDialog.class.getName(), ask.intent.getComponent().getClassName());
        ShowAdsDialog dialog = Robolectric.buildActivity(ShowAdsDialog.class, ask.intent).setup().get();
        assertEquals("Do you want to delete this file?", ((android.widget.TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(button).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(expectedResult, shadowOf(dialog).getResultCode());
        return ask;
    }
}
