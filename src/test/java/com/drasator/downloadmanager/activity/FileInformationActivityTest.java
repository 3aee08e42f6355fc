/*
 * Checks that the file information screen, opened with a file path in the "filepath" extra, shows
 * that file's path, modified date, extension and size, and that its back button closes the screen.
 * The test makes a real file of known size and timestamp under the downloads folder first, so
 * every shown value can be checked against a fixed expectation.
 */
package com.drasator.downloadmanager.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.util.AppUtils;
import com.drasator.downloadmanager.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The file information screen. */
@RunWith(RobolectricTestRunner.class)
public class FileInformationActivityTest {

    @Test
    public void showsPathDateExtensionAndSize() throws Exception {
        File downloads = new File(Constants.DOWNLOADS_PATH);
        // External storage is pointed at the parent of the downloads folder, so the app's storage
        // lookups resolve to where the test puts the file.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        downloads.mkdirs();
        File file = new File(downloads, "report.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 3 * 1024 * 1024 / 2 = 1,572,864 bytes, exactly 1.5 times 1024 * 1024, which is why
            // the size field must read "1.5 MB".
            out.write(new byte[3 * 1024 * 1024 / 2]);
        }
        // The call returns false if the timestamp could not be set; asserting it keeps the date
        // check from failing for the wrong reason.
        assertTrue(file.setLastModified(1_600_000_000_000L));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileInformationActivity.class)
                .putExtra("filepath", file.getAbsolutePath());
        FileInformationActivity info = Robolectric.buildActivity(FileInformationActivity.class, intent).setup().get();
        assertEquals(file.getAbsolutePath(), text(info, R.id.filepath));
        // The expected text comes from the same AppUtils formatter with the same millisecond
        // value, so the check holds in any time zone or locale.
        assertEquals(AppUtils.getFileModifiedDate(1_600_000_000_000L), text(info, R.id.created_date));
        assertEquals("pdf", text(info, R.id.file_extension));
        assertEquals("1.5 MB", text(info, R.id.file_size));

        info.findViewById(R.id.pri_back).performClick();
        // Idling runs anything the click posted to the main looper before the finishing state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isFinishing());
    }

    private static String text(FileInformationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
