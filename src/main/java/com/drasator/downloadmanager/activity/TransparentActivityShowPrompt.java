/*
 * Shows a prompt after downloads finish, picking its message and its single action button from
 * string extras in the launching Intent. onCreate reads every extra into fields, then runs five
 * independent checks in order: video, APK, document, image, then multi-file count. Each check that
 * matches overwrites the label text, the button text and the click listener, so the last matching
 * check decides what the button does. The isDownloadComplete flag from the same Intent chooses
 * between routing through SplashActivtyV3 and opening the file directly. onNewIntent stores the
 * new Intent and recreates the activity, so onCreate runs again with the new extras.
 */
package com.drasator.downloadmanager.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.drasator.downloadmanager.DashboardActivity;
import com.drasator.downloadmanager.R;

import java.io.File;
import java.util.Objects;

/**
 * A plain Activity that keeps the parsed extras in fields, so the anonymous click listeners built
 * in onCreate can read them when tapped.
 */
public class TransparentActivityShowPrompt extends Activity {
    private Button downloading_complete_click_btn;
    private String downloadedMedia;
    /**
     * Label texts read from extras; each content check compares its label against a fixed phrase
     * before using it.
     */
    private String downloadedMedia_mp4_txt;
    private String downloadedMedia_jpg_txt;

    private String downloadedMedia_ppt_txt;
    private String downloadedMedia_apk_txt;
    /**
     * Button captions for each content type; a content check is skipped when its caption is null.
     */
    private String downloadedMedia_btn;
    private String downloadedMedia_mp4_btn_txt;
    private String downloadedMedia_jpg_btn_txt;
    private String downloadedMedia_ppt_btn_txt;
    private String downloadedMedia_apk_btn_txt;
    /**
     * Paths of the downloaded items; on click, the APK and document paths become FileProvider
     * content URIs, while the video and image paths are passed on as strings.
     */
    private String open_url_mp4,open_url_ppt,open_url_apk,open_url_jpg;
    /**
     * Only the video date is forwarded to the next screen; the document and APK dates serve only
     * as non-null conditions for their checks.
     */
    private String createdDate,createdpptDate,createdapkDate;

    /**
     * When false, taps route through SplashActivtyV3 (with extras for video and image); when true,
     * the file is opened directly or the dashboard is opened.
     */
    private boolean isDownloadComplete;

    /**
     * Number of downloaded files, shown before the multi-file message; 0 keeps that case hidden.
     */
    private int size;
    private TextView txt_view_downloading_count;
    private TextView after_download_cancel;
    private ImageView setting_in_complete_prompt;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before recreate, so that getIntent in the rebuilt activity returns
        // this Intent rather than the one that first started it.
        setIntent(intent);
        recreate();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.after_downloading_prompt);
        downloading_complete_click_btn = findViewById(R.id.downloading_complete_click_btn);
        txt_view_downloading_count = findViewById(R.id.txt_view_downloading_count);
        after_download_cancel = findViewById(R.id.after_download_cancel);
        setting_in_complete_prompt = findViewById(R.id.setting_in_complete_prompt);

        // Each extra key is the display phrase itself, and the checks below compare the value
        // against that phrase; for example, an extra keyed "Click on play to see downloaded file"
        // must carry exactly that text for the video case to apply.
        Intent i = getIntent();
        if (i != null){
            downloadedMedia_mp4_txt = i.getStringExtra("Click on play to see downloaded file");
            downloadedMedia_apk_txt = i.getStringExtra("Click on install to see downloaded file");
            downloadedMedia_ppt_txt = i.getStringExtra("Click on open to see downloaded file");
            downloadedMedia_jpg_txt = i.getStringExtra("Click on view to see downloaded file");
            downloadedMedia = i.getStringExtra("Files successfully downloaded");

            downloadedMedia_mp4_btn_txt = i.getStringExtra("Play");
            downloadedMedia_apk_btn_txt = i.getStringExtra("Install");
            downloadedMedia_ppt_btn_txt = i.getStringExtra("Open");
            downloadedMedia_jpg_btn_txt = i.getStringExtra("View");
            downloadedMedia_btn = i.getStringExtra("View All");

            // The key ends with a space, so a sender must use exactly this key or the flag reads
            // as false.
            isDownloadComplete = i.getBooleanExtra("download complete prompt ",false);

            open_url_mp4 = i.getStringExtra("mp4path");
            open_url_jpg = i.getStringExtra("jpgpath");
            open_url_ppt = i.getStringExtra("pptpath");
            open_url_apk = i.getStringExtra("apkpath");

            createdDate = i.getStringExtra("mp4path_date");
            createdpptDate = i.getStringExtra("pptpath_date");
            createdapkDate = i.getStringExtra("apkpath_date");

            // Defaults to 0 when the extra is absent, which keeps the multi-file message hidden.
            size = i.getIntExtra("downloaded size",0);

            // Video case: needs the caption, path and date, and the label must equal the fixed
            // phrase before the prompt is set up.
            if (downloadedMedia_mp4_btn_txt != null && open_url_mp4!=null && createdDate!=null){
                if(downloadedMedia_mp4_txt.equals("Click on play to see downloaded file")){

                    txt_view_downloading_count.setText(downloadedMedia_mp4_txt);
                    downloading_complete_click_btn.setText(downloadedMedia_mp4_btn_txt);
                    downloading_complete_click_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // finish is called first; the startActivity calls below still run,
                            // because the instance stays usable until the system destroys it.
                            finish();
                            if (!isDownloadComplete){
                                // Not-complete path: hands the video path and date to
                                // SplashActivtyV3, with flags telling it to show the video
                                // gallery.
                                Intent intent = new Intent(TransparentActivityShowPrompt.this, SplashActivtyV3.class);
                                intent.putExtra("view video from download complete prompt", true);
                                intent.putExtra("video gallary", true);
                                intent.putExtra("date creation", createdDate);
                                intent.putExtra("file uri", open_url_mp4);
                                startActivity(intent);
                            }else {
                                System.out.println("TransparentActivityShowPrompt.onClick videoc lckick");
                                // Complete path: opens the video screen directly and tags the
                                // source as DOWNLOAD_PROMPT.
                                startActivity(SocialMediaVideoActivity.getNewIntent(TransparentActivityShowPrompt.this,true,createdDate,open_url_mp4,"DOWNLOAD_PROMPT"));
                            }
                        }
                    });
                }

            }
            // APK case; it runs after the video check, so if both sets of extras are present, its
            // text and listener replace the video ones.
            if (downloadedMedia_apk_btn_txt != null && open_url_apk!=null && createdapkDate!=null){
                if(downloadedMedia_apk_txt.equals("Click on install to see downloaded file")){

                    txt_view_downloading_count.setText(downloadedMedia_apk_txt);
                    downloading_complete_click_btn.setText(downloadedMedia_apk_btn_txt);
                    downloading_complete_click_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            if (!isDownloadComplete){
                                Intent intent = new Intent(TransparentActivityShowPrompt.this,SplashActivtyV3.class);
                                startActivity(intent);


                            }else {
                                System.out.println("TransparentActivityShowPrompt.onClick videoc lckick");

                                // Turns the file path into a content URI under the app's provider
                                // authority; getUriForFile throws IllegalArgumentException if the
                                // file lies outside the paths the provider shares.
                                Uri apkUri = FileProvider.getUriForFile(
                                        Objects.requireNonNull(getApplicationContext()),
                                        "com.drasator.downloadmanager.provider",
                                        new File(open_url_apk));
                                System.out.println("AlertActivity.setOkButton apkuri003"+ apkUri);
                                Intent install = new Intent(Intent.ACTION_VIEW);
                                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                // Read permission on the URI lets the installer open the package;
                                // setFlags replaces any other flags on this Intent.
                                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(install);

                                finish();
                            }
                        }
                    });
                }

            }
            // Document case: offers a chooser so the user picks the app that opens the file.
            if (downloadedMedia_ppt_btn_txt != null && open_url_ppt!=null && createdpptDate!=null){
                if(downloadedMedia_ppt_txt.equals("Click on open to see downloaded file")){

                    txt_view_downloading_count.setText(downloadedMedia_ppt_txt);
                    downloading_complete_click_btn.setText(downloadedMedia_ppt_btn_txt);
                    downloading_complete_click_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            if (!isDownloadComplete){
                                Intent intent = new Intent(TransparentActivityShowPrompt.this,SplashActivtyV3.class);
                                startActivity(intent);

                            }else {
                                System.out.println("TransparentActivityShowPrompt.onClick videoc lckick"+ open_url_ppt);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri pptUri = FileProvider.getUriForFile(
                                        getApplicationContext(),
                                        "com.drasator.downloadmanager.provider",
                                        new File(open_url_ppt));
                                System.out.println("AlertActivity.setOkButton pathfind "+pptUri);
                                // Only the URI is set, with no explicit MIME type.
                                intent.setData(pptUri);
                                // Flags are added rather than set, so the read grant and NEW_TASK
                                // both apply.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // ActivityNotFoundException is caught first so it gets its own
                                // message; any other failure shows a generic toast, and the prompt
                                // closes in both cases.
                                try {
                                    startActivity(Intent.createChooser(intent, "Choose an Application:"));
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(), "No handler for this type of file.", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                                }
                                finish();

                            }
                        }
                    });
                }

            }
            // Image case: unlike the other single-file cases, it needs no date extra.
            if (downloadedMedia_jpg_btn_txt != null && open_url_jpg != null){
                if(downloadedMedia_jpg_txt.equals("Click on view to see downloaded file")){

                    txt_view_downloading_count.setText(downloadedMedia_jpg_txt);
                    downloading_complete_click_btn.setText(downloadedMedia_jpg_btn_txt);
                    downloading_complete_click_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            finish();
                            if (!isDownloadComplete){
                                Intent intent = new Intent(TransparentActivityShowPrompt.this, SplashActivtyV3.class);
                                intent.putExtra("view image from download complete prompt", true);
                                intent.putExtra("video gallary", true);
                                intent.putExtra("file uri", open_url_jpg);
                                startActivity(intent);
                            }else {
                                // Complete path opens the image editor screen directly with the
                                // image path.
                                startActivity(EditImageActivity.getNewIntent(TransparentActivityShowPrompt.this,true,open_url_jpg,"DOWNLOAD_PROMPT"));
                            }
                        }
                    });
                }

            }
            // Multi-file case, checked last so it overrides any single-file setup; it shows only
            // with a positive count, e.g. size 3 with the phrase gives "3 Files successfully
            // downloaded".
            if (downloadedMedia_btn != null){
                if(downloadedMedia.equals("Files successfully downloaded")){
                    if (size>0){
                        txt_view_downloading_count.setText(size + " " + downloadedMedia);

                        downloading_complete_click_btn.setText(downloadedMedia_btn);
                        downloading_complete_click_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                // NEW_TASK | CLEAR_TASK clears the existing task so the dashboard
                                // starts fresh; boolean_auto_bg is passed for the dashboard to
                                // read.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("boolean_auto_bg",true);
                                startActivity(intent);
                                finish();
                                Log.d("AfterCompleteShowPrompt", "Hello onCreate 004 MULTIVDASV");
                            }
                        });
                    }

                }

            }

        }

        // The settings icon works whichever content case matched: not-complete goes through the
        // splash screen with a settings flag, and complete goes to a fresh dashboard task with its
        // own settings flag.
        setting_in_complete_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("SplashActivityV3", "Flow..333..."+isDownloadComplete);

                if (!isDownloadComplete) {
                    Intent splashRedirect = new Intent(TransparentActivityShowPrompt.this, SplashActivtyV3.class);
                    splashRedirect.putExtra("trans flow setting key",true);
                    startActivity(splashRedirect);
                } else {
                    Intent intent = new Intent(TransparentActivityShowPrompt.this, DashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("trans setting key",true);
                    startActivity(intent);
                }
                finish();
            }
        });

        // Cancel only closes the prompt and opens nothing.
        after_download_cancel.setOnClickListener(view -> finish());
    }
}
