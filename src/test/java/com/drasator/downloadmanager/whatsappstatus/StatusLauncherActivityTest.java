/*
 * Checks that StatusLauncherActivity is declared as a launcher entry of this package. It then
 * fills the status folder with one image and one video and expects the opened activity to list
 * exactly two items, with the empty-state view hidden.
 */
package com.drasator.downloadmanager.whatsappstatus;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** StatusLauncherActivity shows the status list. */
@RunWith(RobolectricTestRunner.class)
public class StatusLauncherActivityTest {

    @Test
    public void theLauncherOpensTheStatusesOfTheStatusFolder() throws Exception {
        // Naming the package limits the launcher query to this app's own entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.drasator.downloadmanager");
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertTrue(entries.stream().anyMatch(entry -> entry.activityInfo.name.equals(StatusLauncherActivity.class.getName())));
        // Moves the external storage root to the parent of DOWNLOADS_PATH, so
        // AppUtils.WHATSAPP_STATUS_DIR resolves under a folder the test controls.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.DOWNLOADS_PATH).getParentFile().toPath());
        File dir = new File(AppUtils.WHATSAPP_STATUS_DIR);
        // Removes files left by other tests; otherwise the count of exactly two would not hold.
        Constants.deleteRecursive(dir);
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, "one.jpg").createNewFile());
        assertTrue(new File(dir, "two.mp4").createNewFile());

        StatusLauncherActivity activity = Robolectric.buildActivity(StatusLauncherActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.status_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.status_empty).getVisibility());
    }
}
