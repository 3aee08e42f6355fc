/*
 * Tests the dashboard's status tab, the image preview and the status video player against a
 * freshly written status folder. The setup writes four files with increasing modification times,
 * and the list is expected to show only the image and the video, newest first. Follow-on
 * activities are checked through their launch intents and then built from those intents: share
 * choosers, the WhatsApp post prompt, the delete confirmation and the end-of-video prompt. Results
 * are delivered back by hand. Shares are expected as content URIs from the app's FileProvider, so
 * the files they use are written under the restored storage root.
 */
package com.drasator.downloadmanager.whatsappstatus.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasator.downloadmanager.DashboardActivity;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.SocialMediaVideoActivity;
import com.drasator.downloadmanager.activity.TutorialActivity;
import com.drasator.downloadmanager.customprompt.ChatMessageDeleteActivity;
import com.drasator.downloadmanager.customprompt.ImagePreview;
import com.drasator.downloadmanager.customprompt.PostWA_Status;
import com.drasator.downloadmanager.customprompt.VideoCompletedPrompt;
import com.drasator.downloadmanager.util.AppUtils;
import com.drasator.downloadmanager.util.Constants;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's status tab, the image preview and the status video player. */
@RunWith(RobolectricTestRunner.class)
public class StoryFragmentV2Test {

    /**
     * Status files written by setup; the later tests overwrite them with copies at the
     * FileProvider-visible path.
     */
    private File image;
    private File video;

    @Before
    public void makeStatuses() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.DOWNLOADS_PATH).getParentFile().toPath());
        // Registers Picasso's provider so Picasso can obtain a context while the status list is
        // shown.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The storage folder outlives a test: start from empty status and saved folders.
        File dir = new File(AppUtils.WHATSAPP_STATUS_DIR);
        Constants.deleteRecursive(dir);
        Constants.deleteRecursive(new File(Environment.getExternalStorageDirectory(), "WhatsApp Video Story"));
        assertTrue(dir.mkdirs());
        // Modification times are 100 s apart: a.jpg is oldest, then b.mp4, .nomedia and c.txt. The
        // list is expected to hold only the jpg and the mp4, even though the other two files are
        // newer.
        image = write(new File(dir, "a.jpg"), "jpeg", 1_600_000_000_000L);
        video = write(new File(dir, "b.mp4"), "mp4 bytes", 1_600_000_100_000L);
        write(new File(dir, ".nomedia"), "", 1_600_000_200_000L);
        write(new File(dir, "c.txt"), "text", 1_600_000_300_000L);
    }

    /**
     * Asserts that setLastModified succeeded, because the list order rests on these timestamps.
     */
    private static File write(File file, String text, long modified) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the activity that the click started, or null if it started none.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void thirdTabListsStatusesNewestFirstAndOpensThem() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra("click_value", "wa_status");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, launch).setup();
        DashboardActivity dashboard = controller.get();
        idle();
        RecyclerView list = dashboard.findViewById(R.id.status_recycler);
        // A 2000-pixel height leaves room to bind both rows, so both view holders exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(2, list.getAdapter().getItemCount());

        // Position 0 is the video because its timestamp is newer than the image's.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SocialMediaVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), player.getStringExtra("video"));
        // The "timedate" extra carries the file's modification time as a decimal string.
        assertEquals(String.valueOf(video.lastModified()), player.getStringExtra("timedate"));
        // The default of true proves that false was actually put in the intent, not just missing.
        assertFalse(player.getBooleanExtra("boolean_videogallery", true));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ImagePreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), preview.getStringExtra("fileuri"));

        // A status deleted elsewhere is gone when the tab comes back.
        assertTrue(video.delete());
        // The list rescans on resume, so one deleted file drops the count from 2 to 1.
        controller.pause().resume();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void imagePreviewSharesPostsAndDeletes() throws Exception {
        // Shared through FileProvider, so the image lies under the restored storage root.
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        image = write(new File(dir, "a.jpg"), "jpeg", 1_600_000_000_000L);
        // FileProvider URI: the app's authority, the "external_files" path name, and the file's
        // path relative to the storage root.
        String content = "content://com.drasator.downloadmanager.provider/external_files/WhatsApp/Media/.Statuses/a.jpg";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreview.class).putExtra("fileuri", image.getAbsolutePath());
        ActivityController<ImagePreview> controller = Robolectric.buildActivity(ImagePreview.class, intent).setup();
        ImagePreview preview = controller.get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.del_option).getVisibility());

        Intent share = click(preview, R.id.share);
        // Sharing wraps an ACTION_SEND in a chooser; the inner intent carries the stream URI.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(content, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        Intent post = click(preview, R.id.set_as_status);
        assertEquals(PostWA_Status.class.getName(), post.getComponent().getClassName());
        PostWA_Status prompt = Robolectric.buildActivity(PostWA_Status.class, post).setup().get();
        Intent whatsapp = click(prompt, R.id.rl_post_status);
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(content, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(prompt.isFinishing());
        // The tutorial is started after a delay posted on the main looper; idling 800 ms lets it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(TutorialActivity.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        // Without WhatsApp the prompt says so instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        prompt = Robolectric.buildActivity(PostWA_Status.class, post).setup().get();
        assertNull(click(prompt, R.id.rl_post_status));
        assertEquals("No App found to handle action", ShadowToast.getTextOfLatestToast());
        // Turned off again so later starts in this test are not checked for a matching activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        Intent ask = click(preview, R.id.delete);
        assertEquals(ChatMessageDeleteActivity.class.getName(), ask.getComponent().getClassName());
        // The "preview" file type tells the delete prompt which kind of file it is deleting.
        assertEquals("preview", ask.getStringExtra("file_type"));
        ChatMessageDeleteActivity delete = Robolectric.buildActivity(ChatMessageDeleteActivity.class, ask).setup().get();
        delete.findViewById(R.id.chat_message_yes_delete).performClick();
        // The delete prompt removes the file itself, before any result goes back to the preview.
        assertFalse(image.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        assertTrue(delete.isFinishing());
        // No result is delivered; the preview is expected to finish once it resumes after the file
        // is gone.
        controller.pause().resume();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void statusVideoPlaysSharesSavesAndAsksAtTheEnd() throws Exception {
        // The status folder's root is fixed by whichever test loaded AppUtils first; the share
        // needs the video under the storage root FileProvider knows, the restored one.
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        video = write(new File(dir, "b.mp4"), "mp4 bytes", 1_600_000_100_000L);
        // The arguments are the gallery flag (false), the timestamp string, the video path and
        // "status". Together they select the status mode, which shows save and hides delete.
        Intent intent = SocialMediaVideoActivity.getNewIntent(RuntimeEnvironment.getApplication(), false,
                String.valueOf(video.lastModified()), video.getAbsolutePath(), "status");
        SocialMediaVideoActivity player = Robolectric.buildActivity(SocialMediaVideoActivity.class, intent).setup().get();
        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.vcv_video));
        assertEquals(video.getAbsolutePath(), videoView.getVideoURIString());
        // START right after setup means playback begins as soon as the player opens.
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.saved_video).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.delete_video).getVisibility());

        Intent share = click(player, R.id.share_video);
        // Sharing pauses playback before the chooser opens.
        assertEquals(ShadowVideoView.PAUSE, videoView.getCurrentVideoState());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.drasator.downloadmanager.provider", stream.getAuthority());
        // Posted as a status through the video route, it goes as a video, through the provider.
        Intent post = new Intent(RuntimeEnvironment.getApplication(), PostWA_Status.class)
                .putStringArrayListExtra(PostWA_Status.KEY_FILEPATH_VIDEO, new ArrayList<>(Collections.singletonList(video.getPath())));
        // A path given under KEY_FILEPATH_VIDEO must produce the same provider URI and a video
        // MIME type as the player's own share.
        Intent whatsapp = click(Robolectric.buildActivity(PostWA_Status.class, post).setup().get(), R.id.rl_post_status);
        assertEquals("video/*", whatsapp.getType());
        assertEquals(stream, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        player.findViewById(R.id.saved_video).performClick();
        // The copy and its toast come from work posted on the main looper; 600 ms of idling lets
        // both finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        File saved = new File(Environment.getExternalStorageDirectory(), "WhatsApp Video Story/Stories/b.mp4");
        // Byte-for-byte equality shows the saved file is a full copy of the status video.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast());

        // At the end the prompt asks: watch again replays, back to the list closes the player.
        videoView.getOnCompletionListener().onCompletion(null);
        ShadowActivity.IntentForResult ended = shadowOf(player).getNextStartedActivityForResult();
        // The end-of-video prompt is started for a result with request code 13; the player reacts
        // only when that result is delivered.
        assertEquals(13, ended.requestCode);
        assertEquals(VideoCompletedPrompt.class.getName(), ended.intent.getComponent().getClassName());
        VideoCompletedPrompt prompt = Robolectric.buildActivity(VideoCompletedPrompt.class, ended.intent).setup().get();
        prompt.findViewById(R.id.rl_watch_again).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        shadowOf(player).receiveResult(ended.intent, Activity.RESULT_OK, null);
        // RESULT_OK (watch again) restarts playback and keeps the player open.
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
        assertFalse(player.isFinishing());

        // A second completion raises the prompt again, this time answered with back to the list.
        videoView.getOnCompletionListener().onCompletion(null);
        ended = shadowOf(player).getNextStartedActivityForResult();
        prompt = Robolectric.buildActivity(VideoCompletedPrompt.class, ended.intent).setup().get();
        prompt.findViewById(R.id.rl_back_to_list).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(prompt).getResultCode());
        shadowOf(player).receiveResult(ended.intent, Activity.RESULT_CANCELED, null);
        assertTrue(player.isFinishing());
    }
}
