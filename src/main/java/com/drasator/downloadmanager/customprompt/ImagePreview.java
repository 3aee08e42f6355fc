/*
 * Full-screen viewer for one image file with share, delete and set-as-status actions. The path
 * arrives in the fileuri extra, Picasso loads it into a zoomable view, and ButterKnife wires the
 * buttons. Delete does not remove the file here: it opens ChatMessageDeleteActivity with the path.
 * The static previewDelete flag, checked in onResume, closes this screen when set. A
 * boolean_videogallery extra hides the delete option row.
 */
package com.drasator.downloadmanager.customprompt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.squareup.picasso.Picasso;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.BaseActivity;

import java.io.File;

public class ImagePreview extends BaseActivity {

    /**
     * Same key that DownloadSuccessfully uses when it opens this screen, so the two must stay
     * equal.
     */
    private static final String KEY_IMAGE_PATH = "fileuri";
    @BindView(R.id.image)
    XuanImageView image;
    @BindView(R.id.adsbanner)
    LinearLayout adsbanner;
    @BindView(R.id.del_option)
    RelativeLayout del_option;
    public static final int DELETE_REQUEST_CODE = 1990;
    private Unbinder unbinder;
    private String fileUriImage;
    private static final int SCALE_RUNNING_DELAY = 60000;
    private boolean  boolean_videogallery = false;
    public static void start(Activity activity, String fileUri) {
        Intent intent = new Intent(activity, ImagePreview.class);
        intent.putExtra(KEY_IMAGE_PATH, fileUri);
        activity.startActivity(intent);
    }

    public static void shareImage(Activity activity, Uri fileUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String appLink = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, "Download this cool app from " + appLink);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        activity.startActivity(Intent.createChooser(intent, "Share..."));
    }

    @OnClick(R.id.pri_back)
    public void onBackClick(View view){
        finish();
    }

    @OnClick(R.id.share)
    void onShareClick(View view) {
        Bundle mixPan = new Bundle();
        mixPan.putInt("StatusShareImage", view.getId());
        // The file must sit under a path that the FileProvider with this authority exposes, or
        // getUriForFile throws IllegalArgumentException.
        shareImage(this, FileProvider.getUriForFile(this, "com.drasator.downloadmanager.provider", new File(fileUriImage)));
    }

    @OnClick(R.id.delete)
    void onDelete(View view) {
        Bundle mixPan = new Bundle();
        mixPan.putInt("StatusDeleteImage", view.getId());
        deleteImage(fileUriImage);
    }

    @OnClick(R.id.set_as_status)
    void onSetAsStatus(View view) {
        Intent intent = new Intent(this, PostWA_Status.class);
        intent.putExtra(PostWA_Status.KEY_FILEPATH, fileUriImage);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        image.setDoubleTapScaleRunnableDelay(SCALE_RUNNING_DELAY);
        Intent intent = getIntent();
        if (intent != null) {
            fileUriImage = intent.getStringExtra(KEY_IMAGE_PATH);
            // A missing boolean_videogallery key reads as false, which keeps the delete row
            // visible.
            boolean_videogallery = intent.getExtras().getBoolean("boolean_videogallery");
        }
        if (boolean_videogallery){
            del_option.setVisibility(View.GONE);
        }else {
            del_option.setVisibility(View.VISIBLE);
        }
        if (fileUriImage != null) {
            Picasso.get().load(new File(fileUriImage)).into(image);
            if (fileUriImage != null) {
                Picasso.get()
                        .load(new File(fileUriImage))
                        .into(image);
            }
        }
    }

    /**
     * Public static switch read and cleared in onResume; if it was set while another screen such
     * as the delete prompt was on top, this preview closes as soon as it resumes.
     */
    public static boolean previewDelete;
    private void deleteImage(String imagePath) {
        // The confirmation screen gets file_type "preview" and the image path under the username
        // key.
        Intent intent = new Intent(this, ChatMessageDeleteActivity.class);
        intent.putExtra("file_type","preview");
        intent.putExtra("username",imagePath);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // unbinder is null if onCreate never reached ButterKnife.bind, so the check avoids a
        // NullPointerException.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(previewDelete){
            previewDelete = false;
            finish();

        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.image_preview;
    }
}
