/*
 * Confirmation screen that deletes selected media files when the user taps yes. onCreate reads the
 * count, caller name, selected names and a serialized list from the intent, and the caller name
 * picks the delete path. A "MediaFragment" caller deletes only the entries whose names were
 * selected, while any other caller deletes every file in its list. Yes and cancel both call
 * ads_showFullAds before finishing. When Slave.hasPurchased is true, neither the banner nor the
 * remove-ads row shows.
 */
package com.drasator.downloadmanager.customprompt;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.server.v2.Slave;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.BaseActivity;
import com.drasator.downloadmanager.fragment.DownloadFragment;
import com.drasator.downloadmanager.util.Constants;
import com.drasator.downloadmanager.pojo.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentDeletePrompt extends BaseActivity {

    @BindView(R.id.tv_attachment_delete)
    TextView attachmentDelete;
    @BindView(R.id.ads_banner)
    LinearLayout ads_banner;

    @BindView(R.id.attachment_yes_delete)
    RelativeLayout yesDelete;

    @BindView(R.id.attachment_removeAds)
    RelativeLayout removeAds;

    @BindView(R.id.attachment_cancel)
    RelativeLayout cancel;
    private String className;
    private ArrayList<String> mSelectedMedia;
    private List<MediaData> savedStatusList;
    private List<com.drasator.downloadmanager.pojo.MediaData> mediadata_list;
    private int count = 0;
    private Unbinder mButterUnbind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mButterUnbind = ButterKnife.bind(this);
        count = getIntent().getIntExtra("count", 0);
        className = getIntent().getStringExtra("classname");
        mSelectedMedia = getIntent().getStringArrayListExtra("mSelectedMedia");
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // className decides which field the same "mediaDat_list" extra fills, and later which
            // delete runs; the comparison ignores case.
            if (className.equalsIgnoreCase("MediaFragment")) {
                mediadata_list = (List<com.drasator.downloadmanager.pojo.MediaData>) bundle.getSerializable("mediaDat_list");
            } else {
                savedStatusList = (List<MediaData>) bundle.getSerializable("mediaDat_list");
            }
        }
        // With a count of 3 the message reads the delete prompt text, then 3, then the
        // selected-item text, joined by spaces.
        attachmentDelete.setText(getResources().getString(R.string.chat_item_deleteprompt_msg) + " " + count + " " + getResources().getString(R.string.selected_item));


        if (!Slave.hasPurchased(this)) {
            ads_banner_rect(ads_banner);
        } else {
            ads_banner.setVisibility(View.GONE);
            removeAds.setVisibility(View.GONE);
        }

        yesDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (className.equalsIgnoreCase("MediaFragment"))
                    deleteItem();
                else
                    deleteItemForSavedStatus();
                showToast("Deleted");
                // Any confirmed delete clears DownloadFragment's static isLongClick flag; only the
                // MediaFragment path also sets isDeleted.
                DownloadFragment.isLongClick = false;
                ads_showFullAds();
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ads_showFullAds();
                finish();
            }
        });
        removeAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ads_showRemoveAdsPrompt();
            }
        });
    }

    private void deleteItem() {
        // The loop walks a copy so entries can be removed from mediadata_list without a
        // ConcurrentModificationException. An item matches when its name is in the selected list,
        // and its path is passed to Constants.deleteRecursive.
        List<com.drasator.downloadmanager.pojo.MediaData> mediaDatas = new ArrayList<>(mediadata_list);
        for (com.drasator.downloadmanager.pojo.MediaData mediaData : mediaDatas) {
            if (mSelectedMedia.contains(mediaData.getName())) {
                Constants.deleteRecursive(new File(mediaData.getPath()));
                mediadata_list.remove(mediaData);
            }
        }
        DownloadFragment.isDeleted = true;
    }

    private void deleteItemForSavedStatus() {
        try {
            // Deletes the file at every path in savedStatusList; an exception ends the loop early
            // and is printed to standard output.
            for (int i = 0; i < savedStatusList.size(); i++) {
                File delete = new File(savedStatusList.get(i).getPath());
                delete.delete();
            }
        } catch (Exception e) {
            System.out.println("AttachmentDeletePrompt.deleteItemForSavedStatus Exception : "+e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the ButterKnife bindings nulls the view fields, so the destroyed activity's
        // views are not held.
        if (mButterUnbind != null) mButterUnbind.unbind();
    }

    public void showToast(String message) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_attachment_delete_prompt;
    }
}
