/*
 * Runs the launch path on the host and saves what the user would see. It clears the first-time
 * flag, builds the splash, and advances the main looper past the splash delay. It then builds the
 * activity the splash started, from that very intent, and draws its window at 720 by 1280 into a
 * PNG. The next screen's class is read from the intent, so the picture follows wherever the splash
 * leads. Native graphics mode makes drawing produce real pixels.
 */
package com.drasator.downloadmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.drasator.downloadmanager.activity.SplashActivtyV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.fcm.GCMPreferences;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): does the host's part, launching the splash as a returning user, then the
 * activity it starts, and writes a picture of that screen. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        new GCMPreferences(RuntimeEnvironment.getApplication()).setFirstTime(false);
        Activity splash = Robolectric.buildActivity(SplashActivtyV3.class).setup().get();
        // Without this idle the splash has started nothing yet, and next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The started class is loaded by name and built with the same intent, so its extras apply.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // Exact measure specs fix a 720 by 1280 portrait size, and the view is laid out at the
        // origin before it is drawn into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so it resolves against the test's working directory.
        File picture = new File("target/dashboard.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen.getClass().getSimpleName() + "; picture: " + picture.getAbsolutePath());
    }
}
