/*
 * Robolectric test that fills the WhatsApp status folder with JPEG files of known width and
 * modified time, then fires AlarmManagerBroadCastReceiver by broadcast. It checks the notification
 * the receiver posts, or that it posts none. Storage is pointed at the parent of
 * Constants.DOWNLOADS_PATH before the folder is made. Every status file is removed before and
 * after each test, so counts start from zero.
 */
package com.drasator.downloadmanager.reciever;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.drasator.downloadmanager.mapper.MapperActivity;
import com.drasator.downloadmanager.util.AppUtils;
import com.drasator.downloadmanager.util.Constants;
import com.drasator.downloadmanager.whatsappstatus.helper.MediaPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status alarm counts the recent status images and tells about them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmManagerBroadCastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File statuses = new File(AppUtils.WHATSAPP_STATUS_DIR);

    @Before
    public void pointStorageAtConstants() {
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.DOWNLOADS_PATH).getParentFile().toPath());
        statuses.mkdirs();
        // Calls the @After cleanup here too, so files left by earlier tests do not count.
        removeStatuses();
    }

    @After
    public void removeStatuses() {
        // listFiles is non-null because the folder was created first. Any status file that cannot
        // be deleted fails the test.
        for (File status : statuses.listFiles()) {
            assertTrue(status.delete());
        }
    }

    @Test
    public void alarmPostsNewStatusesWithTheNewestImageAndNothingWithoutThem() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new MediaPreferences(app).setSelectedRadioPosition(0);
        long now = System.currentTimeMillis();
        // An hour-old image plus a new video post nothing, so the receiver counts only recent
        // images.
        image("old.jpg", now - 60 * 60 * 1000);
        image("clip.mp4", now);
        fireAlarm();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // a.jpg, 1 minute old, and b.jpg, 1 second old, are both recent, so the count is 2. b.jpg
        // is the newest, and the 3-pixel picture width confirms it was the one chosen.
        image("a.jpg", now - 60 * 1000);
        image("b.jpg", now - 1000);
        fireAlarm();
        Notification alert = shadowOf(manager).getNotification(7001);
        assertEquals("status_alert", alert.getChannelId());
        assertEquals("2 new statuses found, tap to view", alert.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());
        Bitmap picture = alert.extras.getParcelable(NotificationCompat.EXTRA_PICTURE);
        assertEquals(3, picture.getWidth());
        Intent tap = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(MapperActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("wa_status", tap.getStringExtra("click_value"));
    }

    private void fireAlarm() {
        // The explicit component routes the broadcast to the receiver, and idling the main looper
        // delivers it.
        app.sendBroadcast(new Intent(app, AlarmManagerBroadCastReceiver.class).setAction(Intent.ACTION_MAIN));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A status image whose width tells which one the notification shows. */
    private void image(String name, long modified) throws Exception {
        File file = new File(statuses, name);
        // b.jpg is 3 pixels wide and every other image 5, so a width of 3 singles out b.jpg.
        int width = name.equals("b.jpg") ? 3 : 5;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real JPEG, 2 pixels high, so it decodes to a bitmap of the chosen width.
            Bitmap.createBitmap(width, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(file.setLastModified(modified));
    }
}
