/*
 * Shows an action dialog for one downloaded file whose path arrives in the "filepath" extra. It
 * labels the main button Install, View, Play or Open by case-sensitive substrings anywhere in the
 * path. On click it sends the file to the package installer, to the in-app image or video screens,
 * or to an external viewer through a FileProvider content URI. Share, delete, file-info and cancel
 * act on the same path and close the screen. onCreate fills path, and every click handler builds
 * its File or URI from it.
 */
package com.drasator.downloadmanager.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.prefernce.AppPreference;
import com.drasator.downloadmanager.util.AppUtils;
import com.drasator.downloadmanager.util.FirebaseUtils;
import com.drasator.downloadmanager.util.Utility;

import java.io.File;
import java.util.Objects;

public class AlertActivity extends BaseActivity {
    @BindView(R.id.appInstall)
    TextView appInstall;
    @BindView(R.id.imageview)
    ImageView mImageView;
    @BindView(R.id.ads_layout)
    LinearLayout mAdsLayout;
    AppPreference appPreference;
    /**
     * Absolute path taken from the launching intent. The label logic and each click handler read
     * it.
     */
    public String path;
    private String extension;
    /**
     * Content URI handed to the installer. It is set only in the APK branch of setOkButton.
     */
    private Uri apkURI;
    private View webView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_alert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click methods. initalize writes to appInstall and
        // mImageView, so binding must come first.
        ButterKnife.bind(this);
        appPreference = new AppPreference(this);
        Intent intent = getIntent();
        // With no intent, path stays null and the button keeps whatever label and icon the layout
        // defines.
        if (intent != null) {
            path = intent.getStringExtra("filepath");
            initalize();
            System.out.println("AlertActivity.onCreate" + path);
        }
        // The banner is requested only while a connection exists. Offline, mAdsLayout is left as
        // inflated.
        if (AppUtils.isNetworkConnected(this)) {
            ads_banner_rect(mAdsLayout);
        }
    }

    /**
     * Picks the label and icon by ordered substring tests, with APK first, then images, then
     * media, then everything else. For example "/d/song.mp3" fails the image tests, matches ".mp3"
     * and becomes Play. "/d/a.PNG" matches no image or media test, because the tests are
     * case-sensitive and ".PNG" is not listed, so it becomes Open.
     */
    private void initalize() {
        if (path.contains(".apk") || path.contains(".xapk")) {

            PackageManager pm = getPackageManager();
            // Parses the archive without installing it. The result is null when the file cannot be
            // read as a package, and both branches then set the same Install label.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);
            if (packageInfo != null) {
                final ApplicationInfo appInfo = packageInfo.applicationInfo;
                // Pointing both source dirs at the archive lets loadIcon and loadLabel read
                // resources from a package that is not installed.
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
                appInfo.loadIcon(pm);
                final String appName = appInfo.loadLabel(pm).toString();
                System.out.println("AlertActivity.initalize" + appName);
                appInstall.setText("Install");
                mImageView.setImageResource(R.drawable.install);

            } else {
                appInstall.setText("Install");
                mImageView.setImageResource(R.drawable.install);
            }

        } else if (!path.contains(".jpg") && !path.contains(".png") && !path.contains(".JPG") && !path.contains(".JPEG") && !path.contains(".jpeg") && !path.contains("webp")) {
            if (!path.contains(".3gp") && !path.contains(".mpg") && !path.contains(".mpeg") && !path.contains(".mpe") && !path.contains(".mp4") && !path.contains(".avi") && !path.contains(".mp3") && !path.contains(".mkv") && !path.contains(".wav") && !path.contains(".gif") && !path.contains(".m4a")) {
                appInstall.setText("Open");
                mImageView.setImageResource(R.drawable.alert_view);
            } else {
                appInstall.setText("Play");
                mImageView.setImageResource(R.drawable.alert_play);
            }
        } else {
            appInstall.setText("View");
            mImageView.setImageResource(R.drawable.alert_view);
        }
    }

    /**
     * Routes with its own substring lists, testing in this order: APK goes to the installer; image
     * (including ".jpg.temp") goes to ImagePreview; video and ".gif" go to VideoActivity; audio
     * (".mp3", ".wav", ".raw", ".m4a") goes to a MIME-typed viewer; anything else goes to a
     * document viewer. Every successful branch finishes the activity.
     */
    @OnClick(R.id.install_layout)
    void setOkButton() {
        File file = new File(path);
        if (!path.contains(".apk") && !path.contains(".xapk")) {
            if (!path.contains(".jpg") && !path.contains(".png") && !path.contains(".JPG") && !path.contains(".JPEG")
                    && !path.contains(".jpeg") && !path.contains(".webp") && !path.contains(".jpg.temp")) {
                if (!path.contains(".3gp") && !path.contains(".mpg") && !path.contains(".mpeg") && !path.contains(".mpe") &&
                        !path.contains(".mp4") && !path.contains(".avi") && !path.contains(".mkv") && !path.contains(".gif")) {
                    if (!path.contains(".mp3") && !path.contains(".wav") && !path.contains(".raw") && !path.contains(".m4a")) {
                        FirebaseUtils.onClickButtonFirebaseAnalytics(getApplicationContext(), "AN_Doc_View");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // getUriForFile throws IllegalArgumentException when the file is outside
                        // the paths configured for this provider authority.
                        Uri fileUri = FileProvider.getUriForFile(AlertActivity.this, "com.drasator.downloadmanager.provider", new File(path));
                        System.out.println("AlertActivity.setOkButton pathfind " + fileUri);
                        // The first match wins, and matching is by substring, so "report.docx"
                        // stops at ".doc" and "deck.pptx" stops at ".ppt". Those land on the same
                        // types anyway.
                        if (path.contains(".doc") || path.contains(".docx")) {
                            // Word document
                            intent.setDataAndType(fileUri, "application/msword");

                        } else if (path.contains(".pdf")) {
                            // PDF file
                            intent.setDataAndType(fileUri, "application/pdf");

                        } else if (path.contains(".ppt") || path.contains(".pptx")) {
                            // Powerpoint file
                            System.out.println("AlertActivity.setOkButton powerpoint");
                            intent.setDataAndType(fileUri, "application/vnd.ms-powerpoint");

                        } else if (path.contains(".xls") || path.contains(".xlsx")) {
                            // Excel file
                            intent.setDataAndType(fileUri, "application/vnd.ms-excel");

                        } else if (path.contains(".zip")) {
                            intent.setDataAndType(fileUri, "application/zip");

                        } else if (path.contains(".rar")) {
                            intent.setDataAndType(fileUri, "application/vnd.rar");

                        } else if (path.contains(".rtf")) {
                            // RTF file
                            intent.setDataAndType(fileUri, "application/rtf");

                        } else if (path.contains(".wav") || path.contains(".mp3")) {
                            // WAV audio file
                            intent.setDataAndType(fileUri, "audio/x-wav");

                        } else if (path.contains(".gif")) {
                            // GIF file
                            intent.setDataAndType(fileUri, "image/gif");

                        } else if (path.contains(".txt")) {
                            // Text file
                            intent.setDataAndType(fileUri, "text/plain");

                        } else if (path.contains(".csv")) {
                            // CSV file
                            intent.setDataAndType(fileUri, "application/csv");

                        } else {
                            // Unknown type: let any application that handles files choose
                            intent.setDataAndType(fileUri, "application/*");
                        }
                        // The read grant lets the receiving app open the content URI. NEW_TASK
                        // starts that app in its own task.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(AlertActivity.this, "No handler for this type of file.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(AlertActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                        // finish runs after either toast too, so the dialog closes whether or not
                        // a viewer was found.
                        finish();

                    } else {
                        try {

                            System.out.println("AlertActivity.setOkButton mp3");
                            Uri uriForFile = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()),
                                    "com.drasator.downloadmanager.provider", file);
                            FirebaseUtils.onClickButtonFirebaseAnalytics(getApplicationContext(), "AN_Audio_View");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Takes the extension from the content URI string and maps it to a
                            // MIME type, for example "mp3" to "audio/mpeg". If the map has no
                            // entry, the type is null.
                            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uriForFile.toString());
                            intent.setDataAndType(uriForFile, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension));
                            startActivity(intent);
                            // finish sits inside the try, so on failure the dialog stays open
                            // behind the toast.
                            finish();
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(AlertActivity.this, "No handler for this type of file.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(AlertActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    FirebaseUtils.onClickButtonFirebaseAnalytics(getApplicationContext(), "AN_Video_View");
                    // Video and GIF files play in VideoActivity, which receives the same
                    // "filepath" extra.
                    Intent intent = new Intent(AlertActivity.this, VideoActivity.class);
                    intent.putExtra("filepath", path);
                    System.out.println("AlertActivity.setOkButton" + path);
                    startActivity(intent);
                    finish();
                }
            } else {
                FirebaseUtils.onClickButtonFirebaseAnalytics(getApplicationContext(), "AN_Image_View");
                // Image files open in ImagePreview with the path passed through unchanged.
                Intent intent = new Intent(AlertActivity.this, ImagePreview.class);
                intent.putExtra("filepath", path);
                System.out.println("AlertActivity.setOkButton" + path);
                startActivity(intent);
                finish();

            }
        } else {
            FirebaseUtils.onClickButtonFirebaseAnalytics(getApplicationContext(), "AN_APK_Install");
            apkURI = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), "com.drasator.downloadmanager.provider", file);
            System.out.println("AlertActivity.setOkButton apkuri003" + apkURI);
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(apkURI, "application/vnd.android.package-archive");
            // setFlags replaces any existing flags with just the read grant, which the installer
            // needs to open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
            finish();
        }
    }

    public void showToast(String msg) {
        // Concatenating with "" turns a null msg into the text "null" instead of throwing.
        Toast.makeText(AlertActivity.this, "" + msg, Toast.LENGTH_SHORT).show();

    }
    /**
     * Returns the lower-case extension of a URL-like string. It drops any query, takes the text
     * after the last dot, then cuts at the first "%" or "/". For example "a/b.PDF?x=1" gives "pdf"
     * and "dir.v2/file" gives "v2". A string with no dot gives null, and any exception, such as a
     * null url, gives "".
     */
    private String fileExt(String url) {

        try {
            if (url.indexOf("?") > -1)
                url = url.substring(0, url.indexOf("?"));
            if (url.lastIndexOf(".") == -1)
                return null;
            else {
                String ext = url.substring(url.lastIndexOf(".") + 1);
                if (ext.indexOf("%") > -1)
                    ext = ext.substring(0, ext.indexOf("%"));
                if (ext.indexOf("/") > -1)
                    ext = ext.substring(0, ext.indexOf("/"));
                return ext.toLowerCase();

            }
        } catch (Exception e) {
            return "";
        }
    }

    @OnClick(R.id.sharelayout)
    void setShare() {
        FirebaseUtils.onClickButtonFirebaseAnalytics(this, "AN_Share_Download_File");
        // Shares a content URI for the file through the chooser rather than a raw file path.
        shareImage(this, FileProvider.getUriForFile(this, "com.drasator.downloadmanager.provider", new File(path)));
    }

    @OnClick(R.id.delete_layout)
    void setDeleteLayout() {
        FirebaseUtils.onClickButtonFirebaseAnalytics(this, "AN_Delete_Download_File");
        deleteImage(path);
    }
    /**
     * Removes the file's media-store entry, deletes the file, returns RESULT_OK to the caller and
     * records the deletion in AppPreference. finish only schedules the close, so the toast and the
     * preference write after it still run.
     */
    private void deleteImage(String imagePath) {
        File fdelete = new File(imagePath);
        Utility.deleteFileFromMediaStore(this, getContentResolver(), new File(imagePath));
        fdelete.delete();
        setResult(RESULT_OK);
        finish();
        Toast.makeText(this, getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
        appPreference.setDeleteFile(true);
    }

    public static void shareImage(Activity context, Uri uri) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("*/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(sharingIntent, "Share..."));

    }

    @OnClick(R.id.cancel)
    void setCancelButton() {
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.file_info)
    void setFileInfo() {
        // Passes the same path to the information screen and closes this dialog.
        Intent intent = new Intent(AlertActivity.this, FileInformationActivity.class);
        intent.putExtra("filepath", path);
        startActivity(intent);
        finish();
    }
}
