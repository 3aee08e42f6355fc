/*
 * Wraps ShadowFileObserver.startWatching so that a missing watched folder is logged and swallowed
 * instead of thrown. Any other IOException still propagates. The observer then simply never
 * reports an event.
 */
package com.drasator.downloadmanager;

import android.os.FileObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFileObserver;

import java.io.IOException;
import java.nio.file.NoSuchFileException;

/**
 * Host shadow, registered in robolectric.properties: Robolectric's FileObserver throws when its
 * folder does not exist, where a phone's just reports no events.
 */
@Implements(FileObserver.class)
public class MissingFolderFileObserver extends ShadowFileObserver {

    @Implementation
    @Override
    protected synchronized void startWatching() throws IOException {
        try {
            super.startWatching();
        } catch (NoSuchFileException missingFolder) {
            System.out.println("FileObserver: no folder " + missingFolder.getFile());
        }
    }
}
