/*
 * A single static boolean, false at start, shared by every caller for the life of the process.
 */
package com.drasator.downloadmanager.whatsappstatus.activity;

/**
 * Holds the flag the status prompts set when they close (PostWA_Status, DownloadSuccessfully).
 * It is not a screen; nothing else of it is used.
 */
public class StoryShowCaseActivity {

    public static boolean onImagePreView = false;
}
