/*
 * Tests the one-file action sheet. setUp points external storage at the parent of
 * Constants.DOWNLOADS_PATH and empties the downloads folder. Each test creates real files there,
 * opens AlertActivity on one of them through a filepath extra, clicks a button, lets the main
 * looper run and reads the intent the sheet started. The file's name suffix decides the main
 * button's word and target: apk, audio, pdf and other files go out as the app provider's content
 * URIs, while images and videos go to in-app screens by absolute path.
 */
package com.drasator.downloadmanager.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The action sheet of one file (AlertActivity); its delete, reloading the list, is in DownloadFragmentTest. */
@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {
    /**
     * The content URI prefix the sheet gives a file in the downloads folder; the file's name is
     * appended to it.
     */
    private static final String PROVIDER = "content://com.drasator.downloadmanager.provider/external_files/Download/";
    private File downloads;

    @Before
    public void setUp() {
        downloads = new File(Constants.DOWNLOADS_PATH);
        // Storage is rooted at the downloads folder's parent, so the provider's
        // external_files/Download/ path leads to that folder.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        File[] old = downloads.listFiles();
        // Files left by an earlier test are removed, so file() can assert that createNewFile made
        // a new one.
        if (old != null) for (File f : old) f.delete();
        downloads.mkdirs();
    }

    @Test
    public void buttonReadsByTypeAndHandsTheFileOn() throws Exception {
        Intent apk = press("app.apk", "Install");
        assertEquals(Uri.parse(PROVIDER + "app.apk"), apk.getData());
        assertEquals("application/vnd.android.package-archive", apk.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((apk.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        Intent image = press("photo.jpg", "View");
        assertEquals(ImagePreview.class.getName(), image.getComponent().getClassName());
        // In-app screens get the absolute path, not a content URI.
        assertEquals(new File(downloads, "photo.jpg").getAbsolutePath(), image.getStringExtra("filepath"));

        Intent video = press("clip.mp4", "Play");
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(new File(downloads, "clip.mp4").getAbsolutePath(), video.getStringExtra("filepath"));

        Intent audio = press("song.mp3", "Play");
        assertEquals(Intent.ACTION_VIEW, audio.getAction());
        assertEquals(Uri.parse(PROVIDER + "song.mp3"), audio.getData());

        Intent pdf = press("book.pdf", "Open");
        assertEquals(Uri.parse(PROVIDER + "book.pdf"), pdf.getData());
        assertEquals("application/pdf", pdf.getType());
        assertEquals("application/*", press("data.bin", "Open").getType());
    }

    @Test
    public void shareInfoAndCancel() throws Exception {
        File file = file("book.pdf");
        AlertActivity sheet = sheet(file);
        sheet.findViewById(R.id.sharelayout).performClick();
        idle();
        Intent chooser = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(PROVIDER + "book.pdf"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Share leaves the sheet open, unlike the info and main buttons, which finish it.
        assertFalse(sheet.isFinishing());

        sheet.findViewById(R.id.file_info).performClick();
        idle();
        Intent info = shadowOf(sheet).getNextStartedActivity();
        assertEquals(FileInformationActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), info.getStringExtra("filepath"));
        assertTrue(sheet.isFinishing());

        AlertActivity other = sheet(file);
        other.findViewById(R.id.cancel).performClick();
        idle();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
        // Cancel only closes the sheet; the file stays.
        assertTrue(file.exists());
    }

    /** Opens the sheet for a new file of that name, checks the button's word, presses it. */
    private Intent press(String name, String word) throws IOException {
        AlertActivity sheet = sheet(file(name));
        assertEquals(word, ((TextView) sheet.findViewById(R.id.appInstall)).getText().toString());
        sheet.findViewById(R.id.install_layout).performClick();
        idle();
        // The file name is the assertion message, so a failure says which file type broke.
        assertTrue(name, sheet.isFinishing());
        return shadowOf(sheet).getNextStartedActivity();
    }

    private AlertActivity sheet(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertActivity.class)
                .putExtra("filepath", file.getAbsolutePath());
        return Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
    }

    private File file(String name) throws IOException {
        File file = new File(downloads, name);
        // createNewFile returns false for a file that already exists, which would mean setUp left
        // it behind.
        assertTrue(file.createNewFile());
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
