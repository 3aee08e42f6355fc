/*
 * Shows one image file, named by the "filepath" extra, in a XuanImageView under a header banner.
 * The pri_back view finishes the screen.
 */
package com.drasator.downloadmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.squareup.picasso.Picasso;
import com.drasator.downloadmanager.R;

import java.io.File;

public class ImagePreview extends BaseActivity {
    @BindView(R.id.image)
    XuanImageView image;
    @BindView(R.id.adsbanner)
    LinearLayout adsbanner;

    @Override
    public int getLayoutID() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The banner is added before the intent is read, so it appears even when no path is given.
        ads_bannerHeader(adsbanner);
        Intent intent = getIntent();
        if (intent != null) {
            String filepath = intent.getStringExtra("filepath");
            System.out.println("ImagePreview.onCreate" + filepath);
            if (filepath != null) {
                // Picasso loads the file off the main thread and sets it into the view when ready;
                // a null path leaves the view empty.
                Picasso.get().load(new File(filepath)).into(image);
            }
        }
    }

    @OnClick(R.id.pri_back)
    void setBackClick() {
        finish();
    }
}
