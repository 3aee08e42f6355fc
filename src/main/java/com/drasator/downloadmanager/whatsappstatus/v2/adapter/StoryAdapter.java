/*
 * Lists a folder's images and videos with the static listMedia, then binds each file to a cell
 * that loads a Glide thumbnail, shows a play mark on videos and opens the file on tap. setList
 * swaps the backing list and redraws everything, so callers rebuild the list whenever the folder
 * may have changed. isImage and isVideo decide by file-name suffix alone, and the filter, the
 * binder and the tap handler all reuse them.
 */
package com.drasator.downloadmanager.whatsappstatus.v2.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.SocialMediaVideoActivity;
import com.drasator.downloadmanager.customprompt.ImagePreview;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Grid of status files (images and videos) shared by StoryFragmentV2 and OwnGallary. A tap opens
 * an image in ImagePreview and a video in SocialMediaVideoActivity; savedGallery tells the player
 * whether the video is a saved one (delete offered) or a status (save offered).
 */
public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.ViewHolder> {

    private final Activity mActivity;
    private final boolean savedGallery;
    /**
     * Starts empty, so getItemCount is 0 before the first setList.
     */
    private List<File> mList = new ArrayList<>();

    public StoryAdapter(Activity activity, boolean savedGallery) {
        this.mActivity = activity;
        this.savedGallery = savedGallery;
    }

    /**
     * The images and videos directly inside dir, newest first. Hidden files such as ".nomedia"
     * and other types are left out; a missing folder gives an empty list.
     */
    public static List<File> listMedia(File dir) {
        List<File> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only regular, non-hidden files with a known image or video suffix pass; GIF
                // files are not among them.
                if (file.isFile() && !file.getName().startsWith(".") && (isImage(file) || isVideo(file))) {
                    list.add(file);
                }
            }
        }
        // Newest modified time first; an empty or missing folder still reaches here and returns
        // the empty list.
        Collections.sort(list, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return list;
    }

    public static boolean isImage(File file) {
        // Locale.US lower-casing lets "A.JPG" match ".jpg" whatever the device language.
        String name = file.getName().toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp");
    }

    public static boolean isVideo(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".avi");
    }

    public void setList(List<File> list) {
        // Keeps the caller's list itself and refreshes every cell, since no changed positions are
        // known.
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_v2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final File file = mList.get(position);
        boolean video = isVideo(file);
        // Set on every bind, because a recycled cell may still show the mark of a video it held
        // before.
        holder.play.setVisibility(video ? View.VISIBLE : View.GONE);
        // Glide takes a frame of a video file as its thumbnail.
        Glide.with(mActivity)
                .load(file)
                .centerCrop()
                .error(video ? R.drawable.video_default : R.drawable.image_default)
                .into(holder.thumb);
        // The lambda captures this file, so a tap opens the file bound to the cell at bind time.
        holder.itemView.setOnClickListener(view -> open(file));
    }

    private void open(File file) {
        if (isVideo(file)) {
            // savedGallery picks both the player mode and the source tag, "own_gallary" for saved
            // files and "status" otherwise; the modified time is passed as a string.
            mActivity.startActivity(SocialMediaVideoActivity.getNewIntent(mActivity, savedGallery,
                    String.valueOf(file.lastModified()), file.getAbsolutePath(),
                    savedGallery ? "own_gallary" : "status"));
        } else {
            ImagePreview.start(mActivity, file.getAbsolutePath());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView play;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.status_thumb);
            play = itemView.findViewById(R.id.status_play);
        }
    }
}
