/*
 * Plays one video named by a path string extra, shows its timestamp, and offers share, save-a-copy
 * and delete actions. onCreate reads the extras, builds the screen and wires the buttons. Save
 * sends a local broadcast, then copies the file 500 ms later into the folder from savedpath.
 * Delete and end-of-playback each open a prompt activity, and onActivityResult acts on its answer:
 * it deletes the file, replays the video or closes the screen. onNewIntent recreates the activity
 * so that onCreate reads the new extras.
 */
package com.drasator.downloadmanager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.customprompt.VideoCompletedPrompt;
import com.drasator.downloadmanager.util.Utility;
import com.drasator.downloadmanager.whatsappstatus.helper.SimpleEvent;
import com.drasator.downloadmanager.whatsappstatus.video.FullscreenVideoLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

public class SocialMediaVideoActivity extends BaseActivity {

    private RelativeLayout videoControlsView;
    private ImageButton imgfullscreen, imgplay;
    private SeekBar seekBar;
    private TextView textTotal, textElapsed, date;
    FullscreenVideoLayout videoLayout;
    private Uri myUri;
    private FullscreenVideoLayout fullscreenVideoLayout;
    private File srcfile, path;
    private LinearLayout bannerads, share_video, set_videostory, save_video, delete_video;
    private File file;
    /**
     * Static and shared by every instance: abbreviated month, day and year, two spaces, then
     * 12-hour time with an AM/PM marker.
     */
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    boolean boolean_videogallery = false, boolean_auto = false, notification_video = false;
    private String from_page, savedFolderPath, copypath;
    private String timedate;
    private File disfile;
    /**
     * Set by ChatMessageDeleteActivity once it has deleted a video for file_type "videoActivity".
     */
    public static boolean previewDelete;

    /**
     * Sets only four extras, so "boolean_auto" and "isVideoNotificaton" read as false in onCreate
     * unless another caller adds them. The "video" value is a file path string that onCreate
     * parses as a Uri.
     */
    public static Intent getNewIntent(Context context, boolean boolean_videogallery, String timedate, String use_video, String from_page) {
        Intent i = new Intent(context, SocialMediaVideoActivity.class);
        i.putExtra("boolean_videogallery", boolean_videogallery)
                .putExtra("timedate", timedate)
                .putExtra("video", use_video)
                .putExtra("from_page", from_page)
        ;
        return i;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before recreate so that getIntent in the re-run onCreate returns
        // this new intent and not the one the activity first started with.
        setIntent(intent);
        recreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The "video" extra is required; every button handler below derives its file from this
        // Uri.
        myUri = Uri.parse(intent.getStringExtra("video"));
        boolean_videogallery = intent.getExtras().getBoolean("boolean_videogallery");
        boolean_auto = intent.getExtras().getBoolean("boolean_auto");
        from_page = intent.getStringExtra("from_page");
        if (from_page == null) {
            from_page = "from_page_null";
        }
        timedate = intent.getStringExtra("timedate");
        System.out.println("my date and time " + timedate);
        try {
            // getBoolean yields false when the key is absent.
            notification_video = intent.getExtras().getBoolean("isVideoNotificaton");
        } catch (Exception e) {

        }

        System.out.println("VideoActivity.onCreate " + myUri + " " + timedate);
        // A "video" value of "0" closes the screen, but finish only schedules that, so the rest of
        // onCreate still runs and builds the views.
        if (String.valueOf(myUri).equalsIgnoreCase("0")) {
            System.out.println("VideoActivity.onCreate gabDNb" + myUri + " " + timedate);
            finish();
        }


        setContentView(R.layout.video_layout_new);
        Toolbar toolbar = findViewById(R.id.toolbar_main_video);
        toolbar.setTitle("Video Stroy");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        date = findViewById(R.id.date);
        videoLayout = findViewById(R.id.videoview);
        fullscreenVideoLayout = new FullscreenVideoLayout(this);

        seekBar = findViewById(R.id.vcv_seekbar);
        bannerads = findViewById(R.id.video_banner_ads);
        imgfullscreen = findViewById(R.id.vcv_img_fullscreen);
        imgplay = findViewById(R.id.vcv_img_play);
        textTotal = findViewById(R.id.vcv_txt_total);
        textElapsed = findViewById(R.id.vcv_txt_elapsed);
        share_video = findViewById(R.id.share_video);
        set_videostory = findViewById(R.id.set_status_video);
        save_video = findViewById(R.id.saved_video);
        delete_video = findViewById(R.id.delete_video);

        // A value of "1" places the footer banner and any other value the header banner, in the
        // same container.
        if (Slave.ETC_1.equalsIgnoreCase("1")) {
            bannerads.addView(AHandler.getInstance().getBannerFooter(this));
        } else {
            bannerads.addView(AHandler.getInstance().getBannerHeader(this));

        }

        videoLayout.setActivity(SocialMediaVideoActivity.this);
        // Computed once per creation; the save button is inert if this comes back null.
        copypath = savedpath();

        // Gallery videos are already saved, so only delete is offered; other videos offer only
        // save. INVISIBLE keeps each button's space in the layout.
        if (boolean_videogallery) {
            save_video.setVisibility(View.INVISIBLE);
            delete_video.setVisibility(View.VISIBLE);
        } else {
            save_video.setVisibility(View.VISIBLE);
            delete_video.setVisibility(View.INVISIBLE);
        }

        try {
            videoLayout.setVideoURI(myUri);
            videoLayout.setShouldAutoplay(true);
        } catch (IOException e) {
            Log.d("VideoActivity", "Hello onCreate catch " + e.getMessage());
            e.printStackTrace();
        }

        share_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoLayout.pause();
                // The string form of myUri is used as a plain file path here, and the authority
                // must match a FileProvider declared in the manifest or getUriForFile throws.
                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.drasator.downloadmanager.provider", new File(myUri.toString()));
                shareImage(SocialMediaVideoActivity.this, contentUri);
                AHandler.getInstance().showFullAds(SocialMediaVideoActivity.this, false);

            }
        });

        save_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myUri != null && copypath != null) {
                    // The broadcast goes out first; the copy runs on the main thread 500 ms later
                    // and reports its result by toast.
                    sendMessage(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            copyFileOrDirectory(myUri.getPath(), copypath);
                        }
                    }, 500);
                }
            }
        });

        // The timestamp string is parsed as a double and formatted as epoch milliseconds, so a
        // non-numeric value throws here. A double holds every millisecond timestamp exactly.
        if (timedate != null) {
            double millis = Double.parseDouble(timedate);
            date.setText(DATEFORMAT.format(millis));
        }

        videoLayout.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                System.out.println("on completion done");
                // The prompt's answer returns through onActivityResult under
                // REQUEST_VIDEO_COMPLETED.
                VideoCompletedPrompt.start(SocialMediaVideoActivity.this);
                if (Slave.ETC_1.equals("1")) {
                    AHandler.getInstance().showFullAds(SocialMediaVideoActivity.this, true);
                } else {
                    AHandler.getInstance().showFullAds(SocialMediaVideoActivity.this, false);
                }
            }
        });

        delete_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoLayout.pause();
                // Deletion happens only when this prompt returns RESULT_OK under REQUEST_DELETE;
                // any other result leaves the file and the paused player as they are.
                ShowAdsDialogDelete.startForDelete(SocialMediaVideoActivity.this);
                AHandler.getInstance().showFullAds(SocialMediaVideoActivity.this, false);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 11 with RESULT_OK just closes the screen.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == ShowAdsDialogDelete.REQUEST_DELETE && resultCode == RESULT_OK) {
            deleteImage();
        } else if (requestCode == VideoCompletedPrompt.REQUEST_VIDEO_COMPLETED) {
            // OK restarts playback; any other result, cancel included, closes the screen.
            if (resultCode == RESULT_OK) {
                videoLayout.start();
            } else {
                finish();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("on resume video player");

    }

    /**
     * Copies srcDir into dstDir under its own name, recursing into directories. The toast runs
     * once per call, recursive calls included, so a folder holding three files shows four toasts.
     * Any exception is printed and a not-saved toast appears instead. Each copied file is scanned
     * so that it shows in the gallery.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            // The destination keeps the source's name inside dstDir, so for a folder each
            // recursive call nests its children one level deeper under the same names.
            File dst = new File(dstDir, src.getName());
            System.out.println("my video dir " + src + " " + dst);
            if (src.isDirectory()) {

                // File.list returns null when the folder cannot be read; the exception this causes
                // is caught below and shows the not-saved toast.
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String childPath = (new File(src, files[i]).getPath());
                    String dstPath = dst.getPath();
                    copyFileOrDirectory(childPath, dstPath);
                    System.out.println("my video dir if " + childPath + " " + dstPath);
                }

            } else {
                copyFile(src, dst);
                // Only files are scanned, never the folders created for them.
                MediaScannerConnection.scanFile(this, new String[]{dst.getPath()}, null, null);
                System.out.println("my video dir else " + src.getPath() + " " + dst.getPath());

            }

            Toast.makeText(this, getResources().getString(R.string.saved_video_toast), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.not_saved_video_toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates the parent folders and the file when missing, then copies the whole source from
     * position 0. FileOutputStream truncates an existing target, so a file already saved under the
     * same name is overwritten. Failures propagate to the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }


    /**
     * Returns <external storage>/WhatsApp Video Story/Stories and stores it in file and
     * savedFolderPath. Only the base folder is made here; Stories itself is made by copyFile's
     * mkdirs when the first video is saved.
     */
    private String savedpath() {
        File path = new File(Environment.getExternalStorageDirectory(), "/WhatsApp Video Story/");
        if (path.exists()) {
            file = new File(path, "Stories" + "/");
            savedFolderPath = file.getAbsolutePath();

            file.getParentFile().mkdirs();
            scanSavedFolder();

        } else {
            path.mkdir();
            file = new File(path, "Stories" + "/");
            savedFolderPath = file.getAbsolutePath();
            System.out.println("my file saved path " + savedFolderPath);

            scanSavedFolder();


        }
        return savedFolderPath;
    }

    /**
     * Scans the saved folder as video/mp4 and, on completion, rebroadcasts a media-scan intent for
     * the Uri the scanner returns.
     */
    private void scanSavedFolder() {
        MediaScannerConnection.scanFile(SocialMediaVideoActivity.this, new String[]{savedFolderPath}, new String[]{"video/mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                System.out.println("completed");
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(uri);
                sendBroadcast(mediaScanIntent);

            }

        });

    }

    /**
     * Writes a copy of file into dir under the same name and leaves the source in place; an
     * existing copy is truncated and replaced.
     */
    private void moveFile(File file, File dir) throws IOException {
        File newFile = new File(dir, file.getName());
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;
        try {
            outputChannel = new FileOutputStream(newFile).getChannel();


            inputChannel = new FileInputStream(file).getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();
        } finally {
            if (inputChannel != null) inputChannel.close();
            if (outputChannel != null) outputChannel.close();

        }

    }

    /**
     * Errors are printed and never thrown. A missing source only logs a message; opening it then
     * throws FileNotFoundException, which is caught below, so nothing is copied.
     */
    public void copyfile(File sourceLocation, File targetLocation) {
        if (!sourceLocation.exists()) {
            System.out.println("Source File Not Found!");
        }
        if (!targetLocation.exists()) {
            try {
                targetLocation.createNewFile();
                System.out.println("Destination file doesn't exist. Creating one!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(sourceLocation).getChannel();
            outputChannel = new FileOutputStream(targetLocation).getChannel();

            if (outputChannel != null && inputChannel != null) {
                outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputChannel != null) {
                try {
                    inputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputChannel != null) {
                try {
                    outputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only receivers registered for "custom-event-name" through LocalBroadcastManager in this
     * process receive the boolean under "message".
     */
    private void sendMessage(Boolean msg) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        System.out.println("12345 send the message ");

    }


    private void getpath(Uri uri) throws IOException {


        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

        final File dir = new File(path + "WhatsApp story" + " M24" + File.separator);
        if (!dir.exists()) dir.mkdir();

        File file = new File(path + "WhatsApp story" + " M24" + File.separator);
        file.createNewFile();
        OutputStream out = new FileOutputStream(file);
        out.write(uri.toString().getBytes());
        out.close();


    }

    public static void shareImage(Activity activity, Uri value) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String sharingBody = "Download this cool app from " + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingBody);

        sharingIntent.setType("video/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, value);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share Image"));
    }

    private void deleteImage() {
        videoLayout.pause();
        this.path = new File(myUri.getPath());
        // The MediaStore entry goes first so the gallery drops the video, then the file itself.
        // The boolean result is only logged.
        boolean removedFromMediaStore = Utility.deleteFileFromMediaStore(SocialMediaVideoActivity.this, getContentResolver(), new File(myUri.getPath()));
        // path was assigned just above, so the toast, the sticky event and finish run after every
        // delete attempt, whatever its outcome.
        if (this.path != null) {
            System.out.println("delete here on fun " + removedFromMediaStore);
            this.path.delete();

            Toast.makeText(this, getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
            // A sticky post reaches subscribers that register later as well as current ones.
            EventBus.getDefault().postSticky(new SimpleEvent(123123));
            finish();
        }
    }

    @Override
    public int getLayoutID() {
        // onCreate calls setContentView with video_layout_new after super.onCreate, and the last
        // setContentView decides what is shown.
        return R.layout.socialmediavideo_activity;
    }


}
