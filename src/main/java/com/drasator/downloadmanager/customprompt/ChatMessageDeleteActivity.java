/*
 * Confirmation screen whose behaviour is chosen by the "file_type" intent extra: that string picks
 * the message in onCreate and decides what yes does. Most types only send their own name as a
 * local broadcast through listenerEvent and then finish. The "videoActivity" and "preview" types
 * delete the file named by the "username" extra themselves and report back with RESULT_OK and a
 * static flag. A full-screen ad is requested on open, and a banner is added only when hasPurchased
 * is false and the device is online.
 */
package com.drasator.downloadmanager.customprompt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adshandler.AHandler;
import app.server.v2.Slave;
import app.serviceprovider.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.BaseActivity;
import com.drasator.downloadmanager.activity.SocialMediaVideoActivity;
import com.drasator.downloadmanager.util.Utility;

import java.io.File;

public class ChatMessageDeleteActivity extends BaseActivity {
    @BindView(R.id.tv_chat_message_delete)
    TextView chatItemDelete;

    @BindView(R.id.ads_banner)
    LinearLayout ads_banner;

    @BindView(R.id.chat_message_yes_delete)
    RelativeLayout yesDelete;

    @BindView(R.id.chat_message_removeAds)
    RelativeLayout removeAds;

    @BindView(R.id.chat_message_cancel)
    RelativeLayout cancel;
    private Unbinder mButterUnbind;

    private String filePath;
    private String class_type;
    private int count;
    private String image_path;
    private File path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mButterUnbind = ButterKnife.bind(this);
        AHandler.getInstance().showFullAds(this, false);
        class_type = getIntent().getStringExtra("file_type");
        // file_type must be present, since a switch on a null String throws NullPointerException.
        // Matching is case-sensitive, so "videoActivity" and "videoactivity" are separate types
        // with separate messages and actions. An unknown type keeps the layout's text, and yes
        // then only finishes.
        switch (class_type) {
            case "conversation_page":
                count = getIntent().getIntExtra("count", 0);
                // The count goes in as a format argument, so with a count of 2 getString
                // substitutes 2 into the delete_selected_chats text.
                chatItemDelete.setText(getResources().getString(R.string.delete_selected_chats, count));
                break;

            case "mediafragment":
                count = getIntent().getIntExtra("count", 0);
                chatItemDelete.setText(getResources().getString(R.string.delete_selected_files, count));
                break;
            case "videoActivity":
                // For this type the "username" extra carries the path of the file that yes
                // deletes.
                filePath = getIntent().getStringExtra("username");
                chatItemDelete.setText(getResources().getString(R.string.chat_item_deleteprompt_msg)+" "+ getResources().getString(R.string.permanently));
                break;
            case "cleaner_whatsapp":
                chatItemDelete.setText(getResources().getString(R.string.permanently_delete));
                break;
            case "gallerystorycase":
                chatItemDelete.setText(getResources().getString(R.string.photo_delete_msg));
            case "clean_image_preview":
                chatItemDelete.setText(getResources().getString(R.string.photo_delete_msg));
                break;
            case "clean_video_preview":
                chatItemDelete.setText(getResources().getString(R.string.video_delete_msg));
                break;
            case "videoactivity":
                chatItemDelete.setText(getResources().getString(R.string.video_delete_msg));
                break;
            case "preview":
                filePath = getIntent().getStringExtra("username");
                chatItemDelete.setText(getResources().getString(R.string.chat_item_deleteprompt_msg)+" "+ getResources().getString(R.string.permanently));
                break;
            // Three types share one message: with a count of 4 it reads the prompt text, 4 and the
            // selected-item text, joined by spaces.
            case "clean_display_single":
                count = getIntent().getIntExtra("count", 0);
                chatItemDelete.setText(getResources().getString(R.string.chat_item_deleteprompt_msg) + " " + count + " " + getResources().getString(R.string.selected_item));
                break;
            case "clean_display_grid":
                count = getIntent().getIntExtra("count", 0);
                chatItemDelete.setText(getResources().getString(R.string.chat_item_deleteprompt_msg) + " " + count + " " + getResources().getString(R.string.selected_item));
                break;
            case "conversation":
                count = getIntent().getIntExtra("count", 0);
                chatItemDelete.setText(getResources().getString(R.string.chat_item_deleteprompt_msg) + " " + count + " " + getResources().getString(R.string.selected_item));
                break;

        }
        // When hasPurchased is false, the rectangle banner is added only with a network
        // connection, and otherwise its empty container is hidden. When it is true, both the
        // banner and the remove-ads row are hidden.
        if (!Slave.hasPurchased(this)) {
            if (Utils.isNetworkConnected(this)) {
                ads_banner.addView(AHandler.getInstance().getBannerRectangle(this));
            } else {
                ads_banner.setVisibility(View.GONE);
            }
        } else {
            ads_banner.setVisibility(View.GONE);
            removeAds.setVisibility(View.GONE);
        }

        yesDelete.setOnClickListener(view -> {


            // Whichever branch runs, the activity finishes afterwards, including for an unknown
            // type.
            switch (class_type) {
                case "conversation_page":
                    listenerEvent(this, "conversation_page");
                    break;

                case "mediafragment":
                    listenerEvent(this, "mediafragment");
                    break;
                case "cleaner_whatsapp":
                    listenerEvent(this, "cleaner_whatsapp");
                    break;
                case "clean_image_preview":
                    listenerEvent(this, "clean_image_preview");
                    break;
                case "gallerystorycase":
                    listenerEvent(this, "gallerystorycase");
                    break;
                case "clean_video_preview":
                    listenerEvent(this, "clean_video_preview");
                    break;
                case "videoactivity":
                    listenerEvent(this, "videoactivity");
                    break;
                // Removes the MediaStore entry as well as the file. RESULT_OK and the static
                // previewDelete flag tell the caller the delete happened; the file may already be
                // gone with its MediaStore entry.
                case "videoActivity":
                    image_path = filePath;
                    path = new File(image_path);
                    Utility.deleteFileFromMediaStore(this, getContentResolver(), path);
                    // If the file still exists after the attempt, no result or flag is set, and
                    // the caller sees the default cancelled result.
                    if (path.delete() || !path.exists()) {
                        setResult(RESULT_OK);
                        SocialMediaVideoActivity.previewDelete = true;
                    }
                    break;
                case "preview":
                    image_path = filePath;
                    path = new File(image_path);
                    // Same steps as the videoActivity case, but the success flag set is
                    // ImagePreview.previewDelete.
                    Utility.deleteFileFromMediaStore(this, getContentResolver(), new File(image_path));
                    if (path.delete() || !path.exists()) {
                        setResult(RESULT_OK);
                        ImagePreview.previewDelete = true;
                    }
                    break;
                case "clean_display_single":
                    listenerEvent(this, "clean_display_single");
                    break;
                case "clean_display_grid":
                    listenerEvent(this, "clean_display_grid");
                    break;
                case "conversation":
                    listenerEvent(this, "conversation");
                    break;
            }
            finish();
        });

        cancel.setOnClickListener(view -> {
            // Cancel finishes without setResult, so a caller waiting for a result gets
            // RESULT_CANCELED.
            finish();
        });
        removeAds.setOnClickListener(view -> {


        });

    }

    // unBind views from ButterKnife
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the ButterKnife-bound view fields of the destroyed activity.
        if (mButterUnbind != null) mButterUnbind.unbind();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_chat_message_delete;
    }


    /**
     * Sends an in-process broadcast with action "custom-event-name" and the type under the
     * "listenerEvent" extra. Only receivers registered with LocalBroadcastManager in this app see
     * it.
     */
    private void listenerEvent(Context context, String event) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("listenerEvent", event);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
