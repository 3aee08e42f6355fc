/*
 * Tests EditImageActivity as opened from a download prompt. setUp writes a small file into the
 * downloads folder, grants storage reading, registers Picasso's provider and builds the activity
 * with getNewIntent. tearDown destroys the activity and clears sticky EventBus events so none
 * carry into the next test. Buttons act only after their press animation, which is why press
 * advances the looper by a second. The tests follow sharing before and after a rotation, back
 * saving the rotated copy, the permission request when reading is denied, and deletion through a
 * ShowAdsDialog confirmation.
 */
package com.drasator.downloadmanager.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.prefernce.AppPreference;
import com.drasator.downloadmanager.util.Constants;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image a download prompt opens, rotated, shared, saved on back and deleted. */
@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {

    private File image;
    private ActivityController<EditImageActivity> controller;
    private EditImageActivity activity;

    @Before
    public void setUp() throws Exception {
        // Storage is rooted at the downloads folder's parent, so the folder for rotated copies
        // lies beside Download.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.DOWNLOADS_PATH).getParentFile().toPath());
        new File(Constants.DOWNLOADS_PATH).mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registering the provider gives Picasso the context it needs when the activity loads the
        // image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // an image from a site without a name suffix of its own
        image = new File(Constants.DOWNLOADS_PATH, "photo.jpg");
        // The tests only check that files exist and are non-empty, so three bytes are enough.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        controller = Robolectric.buildActivity(EditImageActivity.class,
                EditImageActivity.getNewIntent(RuntimeEnvironment.getApplication(), true, image.getPath(), "DOWNLOAD_PROMPT")).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Clicks a button and lets its press animation run out; its action runs at the end. */
    private void press(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Uri nextSharedImage() {
        // The started intent is a chooser; the send intent is its EXTRA_INTENT, and the image is
        // that intent's stream.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void rotateTurnsShareSendsTheRotatedCopyAndBackSavesIt() {
        press(R.id.share_button);
        // Before any rotation, the original file is shared as it is.
        assertTrue(nextSharedImage().getPath().endsWith("/Download/" + image.getName()));

        press(R.id.rotate_button);
        // One rotate press turns the image view by 90 degrees.
        assertEquals(90f, activity.findViewById(R.id.edit_image).getRotation(), 0f);
        press(R.id.share_button);
        File folder = new File(Environment.getExternalStorageDirectory(), "Video Downloader");
        String shared = nextSharedImage().getLastPathSegment();
        // After a rotation, share sends a new non-empty copy in folder, whose name ends with the
        // original's.
        assertTrue(shared, shared.endsWith("photo.jpg") && new File(folder, shared).length() > 0);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back saves the rotated image into folder, records its path in AppPreference
        // and keeps the screen open; the second back closes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        File saved = new File(new AppPreference(activity).getSharepathname());
        assertTrue(saved.getParentFile().equals(folder) && saved.length() > 0);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotatedShareWithoutStoragePermissionAsksAndSharesNothing() {
        // The permission is denied after the activity was built with it granted, so only the
        // share's own check sees the denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        press(R.id.rotate_button);
        press(R.id.share_button);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // Only the permission request is started; no share chooser follows it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteAsksThenDeletesTheImageAndClosesTheScreen() {
        press(R.id.delete_button);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowAdsDialog.class.getName(), ask.getComponent().getClassName());
        // The editor is paused and stopped as if the dialog covered it, so the later restart and
        // resume play out its return.
        controller.pause().stop();

        // Two dialogs are built from the same intent, one to refuse and one to accept.
        ShowAdsDialog no = Robolectric.buildActivity(ShowAdsDialog.class, ask).setup().get();
        no.findViewById(R.id.dialog_no).performClick();
        // No closes the dialog and leaves the file in place.
        assertTrue(no.isFinishing() && image.exists());

        ShowAdsDialog yes = Robolectric.buildActivity(ShowAdsDialog.class, ask).setup().get();
        assertEquals("Do you want to delete this file?", ((TextView) yes.findViewById(R.id.dialog_text)).getText().toString());
        yes.findViewById(R.id.dialog_yes).performClick();
        assertFalse(image.exists());
        // Yes deletes the file itself and reports RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        assertTrue(yes.isFinishing());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the editor is back in front after the deletion, it closes itself.
        assertTrue(activity.isFinishing());
    }
}
