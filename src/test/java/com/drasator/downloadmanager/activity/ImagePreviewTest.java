/*
 * Checks that the image preview screen loads the image file named in its "filepath" extra into its
 * ImageView and that the back button closes it. A 40 by 30 PNG is written under the downloads
 * folder first. The image arrives through Picasso, so the test waits and moves the simulated clock
 * on until a bitmap is shown, then compares its width with the written one.
 */
package com.drasator.downloadmanager.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.util.Constants;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image preview shows the image the action sheet hands on. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {

    @Test
    public void showsTheImage() throws Exception {
        File downloads = new File(Constants.DOWNLOADS_PATH);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        downloads.mkdirs();
        File file = new File(downloads, "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 40-pixel width is asserted later, which proves the shown bitmap was decoded from
            // this file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric does not create content providers by itself, and Picasso gets its context
        // from this provider, so it must be set up before the screen asks Picasso to load.
        Robolectric.setupContentProvider(PicassoProvider.class);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreview.class)
                .putExtra("filepath", file.getAbsolutePath());
        ImagePreview preview = Robolectric.buildActivity(ImagePreview.class, intent).setup().get();
        ImageView image = preview.findViewById(R.id.image);
        // The deadline is in real time from System.nanoTime, 10 s ahead, because the loop advances
        // the simulated clock, which cannot bound the wait.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!(image.getDrawable() instanceof BitmapDrawable) && System.nanoTime() < end) {
            // Picasso decodes on its own threads and batches the result on a delay of the
            // simulated clock, so the clock is moved on while waiting.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Drawable shown = image.getDrawable();
        // The drawable's string is the failure message, so a failed run shows what was displayed
        // instead of a bitmap.
        assertTrue(String.valueOf(shown), shown instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) shown).getBitmap().getWidth());

        preview.findViewById(R.id.pri_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
    }
}
