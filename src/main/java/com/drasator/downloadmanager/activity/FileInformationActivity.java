/*
 * Shows the path, extension, last-modified date and size of the one file named by the "filepath"
 * extra, with a rectangular banner below them. The pri_back view finishes the screen.
 */
package com.drasator.downloadmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.filemanager.clipboard.FileUtils;
import com.drasator.downloadmanager.util.AppUtils;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class FileInformationActivity extends BaseActivity {
    String filepath;
    @BindView(R.id.filepath)
    TextView mFilePath;
    @BindView(R.id.created_date)
    TextView mFileDate;
    @BindView(R.id.file_extension)
    TextView mFileExtension;
    @BindView(R.id.file_size)
    TextView mFileSize;
    @BindView(R.id.ads_layout)
    LinearLayout mAdsLayout;

    @Override
    public int getLayoutID() {
        return R.layout.activity_file_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            filepath = intent.getStringExtra("filepath");
            // Without a path, the four text views keep whatever their layout sets.
            if (filepath != null) {
                mFilePath.setText(filepath);

                // Commons IO returns an empty string, not null, for a name without a dot, so such
                // files show "No Extension Found".
                String ext = FilenameUtils.getExtension(filepath);
                if (ext != null && !ext.isEmpty())
                    mFileExtension.setText(ext);
                else
                    mFileExtension.setText("No Extension Found");

                // File.lastModified returns 0 for a missing file, so an invalid path shows the
                // epoch date in AppUtils' format, not an error.
                mFileDate.setText(AppUtils.getFileModifiedDate(new File(filepath).lastModified()));
                mFileSize.setText(FileUtils.formatFileSize(new File(filepath)));
            }
        }

        ads_banner_rect(mAdsLayout);//ads banner outer rectangular
    }

    @OnClick(R.id.pri_back)
    void setBack() {
        finish();
    }

}
