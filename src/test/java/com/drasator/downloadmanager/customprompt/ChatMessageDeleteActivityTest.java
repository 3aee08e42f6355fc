/*
 * Checks the delete confirmation screen. The "file_type" extra picks its question, and "count" and
 * "username" supply the number and a file path. For most types the yes button sends a local
 * "custom-event-name" broadcast whose "listenerEvent" is the type. For "videoActivity" it deletes
 * the file at the given path, sets RESULT_OK and raises SocialMediaVideoActivity.previewDelete.
 * Unknown types and the cancel button only close the screen.
 */
package com.drasator.downloadmanager.customprompt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.SocialMediaVideoActivity;
import com.drasator.downloadmanager.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The delete question by file_type; yes broadcasts or deletes, cancel closes. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageDeleteActivityTest {

    /**
     * The order matters: events are compared with this list in order, so each type must broadcast
     * exactly once, in the order opened.
     */
    private static final List<String> BROADCASTING = Arrays.asList("conversation_page", "mediafragment",
            "cleaner_whatsapp", "clean_image_preview", "gallerystorycase", "clean_video_preview", "videoactivity",
            "clean_display_single", "clean_display_grid", "conversation");

    @Before
    public void restoreStorage() {
        // External storage is reset to the parent of the downloads folder before each test.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.DOWNLOADS_PATH).getParentFile().toPath());
    }

    @After
    public void clearFlag() {
        // previewDelete is static, so it is reset to keep its value from leaking into later tests
        // in the same process.
        SocialMediaVideoActivity.previewDelete = false;
    }

    private static ChatMessageDeleteActivity open(String type, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessageDeleteActivity.class)
                .putExtra("file_type", type).putExtra("count", 3).putExtra("username", path);
        return Robolectric.buildActivity(ChatMessageDeleteActivity.class, intent).setup().get();
    }

    @Test
    public void eachFileTypeShowsItsQuestion() {
        String chats = "Delete 3 selected chat(s)?", files = "Delete 3 selected file(s)?";
        String permanently = "Do you want to delete permanently?", items = "Do you want to delete 3 selected item(s)?";
        String photo = "Do you want to delete this photo?", video = "Do you want to delete this video?";
        // The array alternates a type with its expected text. Matching is case-sensitive:
        // "videoActivity" asks the permanent-delete question, while "videoactivity" asks about a
        // video.
        String[] typeAndText = {"conversation_page", chats, "mediafragment", files, "videoActivity", permanently,
                "preview", permanently, "cleaner_whatsapp", "Do you want to delete this file permanently?",
                "gallerystorycase", photo, "clean_image_preview", photo, "clean_video_preview", video,
                "videoactivity", video, "clean_display_single", items, "clean_display_grid", items,
                "conversation", items, "other", "Do you want to delete this file?"};
        for (int i = 0; i < typeAndText.length; i += 2) {
            TextView text = open(typeAndText[i], null).findViewById(R.id.tv_chat_message_delete);
            // The type is the failure message, so a mismatch names the type that failed.
            assertEquals(typeAndText[i], typeAndText[i + 1], text.getText().toString());
        }
    }

    @Test
    public void yesBroadcastsOrDeletesByTypeAndCancelJustCloses() throws Exception {
        List<String> events = new ArrayList<>();
        // The receiver records the "listenerEvent" extra of every local broadcast on
        // "custom-event-name".
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("listenerEvent"));
            }
        }, new IntentFilter("custom-event-name"));

        for (String type : BROADCASTING) {
            ChatMessageDeleteActivity prompt = open(type, null);
            prompt.findViewById(R.id.chat_message_yes_delete).performClick();
            assertTrue(type, prompt.isFinishing());
        }
        // LocalBroadcastManager delivers sendBroadcast through the main looper, so the events
        // exist only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BROADCASTING, events);

        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        assertTrue(video.createNewFile());
        ChatMessageDeleteActivity prompt = open("videoActivity", video.getAbsolutePath());
        prompt.findViewById(R.id.chat_message_cancel).performClick();
        assertTrue(prompt.isFinishing());
        // Cancel closes the screen without touching the file at the given path.
        assertTrue(video.exists());

        prompt = open("videoActivity", video.getAbsolutePath());
        prompt.findViewById(R.id.chat_message_yes_delete).performClick();
        // Yes for videoActivity deletes the file, returns RESULT_OK, sets previewDelete and
        // finishes.
        assertFalse(video.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        assertTrue(SocialMediaVideoActivity.previewDelete);
        assertTrue(prompt.isFinishing());

        // An unknown type only closes.
        prompt = open("other", null);
        prompt.findViewById(R.id.chat_message_yes_delete).performClick();
        assertTrue(prompt.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // The list is the same as before after idling, which shows the unknown type sent no
        // broadcast.
        assertEquals(BROADCASTING, events);
    }
}
