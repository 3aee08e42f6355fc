/*
 * Shows downloads in a RecyclerView, one row per DownloadingMediaInfo, and turns the row buttons
 * into ActionListener calls keyed by list position. The adapter holds the list reference, which
 * setDownloadList swaps before a full refresh. Each holder reads that same list through its
 * adapter reference when clicked, so adapter positions and list indexes must match. updateData
 * draws a row from the item's completed and paused flags and its file path. View and play clicks
 * first check that the file is on disk and otherwise ask whether to remove the entry; pause clicks
 * flip the item's paused flag in place before calling the listener.
 */
package com.drasator.downloadmanager.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.helper.DownloadingMediaInfo;
import com.drasator.downloadmanager.helper.VideoRequestHandler;
import com.drasator.downloadmanager.listener.ActionListener;
import com.drasator.downloadmanager.util.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class DownloadFileListAdapter extends RecyclerView.Adapter<DownloadFileListAdapter.MyViewHolder> {

    /**
     * The list is held by reference, not copied. A null list counts as empty in getItemCount, and
     * holders index into it by adapter position.
     */
    private List<DownloadingMediaInfo> downloadList;
    @NonNull
    private final ActionListener actionListener;
    private Context mContext;

    /**
     * Later edits the caller makes to the passed list are visible here, but rows redraw only after
     * a notify call such as the one in setDownloadList.
     */
    public DownloadFileListAdapter(List<DownloadingMediaInfo> list, @NonNull final ActionListener listener) {
        downloadList = list;
        actionListener = listener;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_list_adaptor, parent, false);
        return new MyViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Each bind redraws every view in the row, since a recycled holder still shows its
        // previous item.
        holder.updateData(downloadList.get(position));
    }

    @Override
    public int getItemCount() {
        return downloadList == null ? 0 : downloadList.size();
    }

    public void setDownloadList(List<DownloadingMediaInfo> list) {
        downloadList = list;
        // notifyDataSetChanged rebinds every visible row without item animations, because the
        // adapter is told nothing about which rows changed.
        notifyDataSetChanged();
    }


    /**
     * Holds one row's views and handles its three buttons; the pause button doubles as the play
     * button for completed video items.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView linkname, linksize;
        TextView downloadStatus;
        CircleImageView circleImageViewprofile_image;
        ImageButton cancel;
        Button pause, btnViewImage;
        ProgressBar progressBar;
        VideoRequestHandler videoRequestHandler;
        static Picasso picassoInstance;
        /**
         * Back-reference through which the click handlers read the adapter's current list and
         * reach its listener.
         */
        final DownloadFileListAdapter mAdapter;

        MyViewHolder(View itemView, DownloadFileListAdapter adapter) {
            super(itemView);
            mAdapter = adapter;
            linkname = itemView.findViewById(R.id.linkname);
            linksize = itemView.findViewById(R.id.linksize);
            downloadStatus = itemView.findViewById(R.id.downloadStatus);
            circleImageViewprofile_image = itemView.findViewById(R.id.profile_image);
            cancel = itemView.findViewById(R.id.cancel);
            pause = itemView.findViewById(R.id.imagepause);
            btnViewImage = itemView.findViewById(R.id.btn_view_image);
            progressBar = itemView.findViewById(R.id.progressBar);
            // One listener serves cancel, pause and view, and onClick tells them apart by view id.
            cancel.setOnClickListener(this);
            pause.setOnClickListener(this);
            btnViewImage.setOnClickListener(this);
            // The first holder builds one Picasso with the video handler, shared by all holders, so
            // "scheme:path" loads can make video thumbnails. Plain image loads use Picasso.get().
            videoRequestHandler = new VideoRequestHandler();
            if (picassoInstance == null)
                picassoInstance = new Picasso.Builder(itemView.getContext())
                        .addRequestHandler(videoRequestHandler)
                        .build();
        }

        @Override
        public void onClick(View view) {
            // Positions are read at click time, so they reflect moves since the row was bound. A row
            // being removed or rebound has no position, and its click is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (view.getId()) {
                case R.id.cancel:
                    // Cancel asks the listener to remove the entry directly, with no file check
                    // and no prompt.
                    mAdapter.actionListener.onRemoveDownload(getAdapterPosition());
                    break;
                case R.id.imagepause:
                    onClickPause(getAdapterPosition());
                    break;
                case R.id.btn_view_image:
                    onClickView(getAdapterPosition());
                    break;

            }
        }

        /**
         * Rechecks the position against the current list size before indexing. If the file is on
         * disk the listener opens it; otherwise the user is asked whether to drop the entry.
         */
        private void onClickView(int adapterPosition) {
            if (mAdapter != null && mAdapter.downloadList != null && adapterPosition < mAdapter.downloadList.size()) {
                DownloadingMediaInfo mediaInfo = mAdapter.downloadList.get(adapterPosition);
                boolean isExist = isFilePresent(itemView.getContext(), mediaInfo.getDownloadFilePath());
                if (isExist) {
                    mAdapter.actionListener.onViewDownload(getAdapterPosition());
                } else {
                    showFileMissingPrompt(itemView.getContext(), adapterPosition);
                }
            }
        }

        /**
         * For a completed item this acts as play: the listener gets onPlayDownload if the file
         * exists, else the missing-file prompt shows. Otherwise it toggles pausing. A paused item
         * gets the pause_download background, its flag set to false and onResumeDownload, and a
         * running item gets the reverse.
         */
        private void onClickPause(int adapterPosition) {
            if (mAdapter != null && mAdapter.downloadList != null && adapterPosition < mAdapter.downloadList.size()) {
                try {
                    DownloadingMediaInfo mediaInfo = mAdapter.downloadList.get(adapterPosition);
                    if (mediaInfo.isCompleted()) {
                        boolean isExist = isFilePresent(itemView.getContext(), mediaInfo.getDownloadFilePath());
                        if (isExist) {
                            mAdapter.actionListener.onPlayDownload(adapterPosition);
                        } else {
                            showFileMissingPrompt(itemView.getContext(), adapterPosition);
                        }
                    } else {
                        // The item's flag and the button background change here, before the
                        // listener is called, so the row shows the new state without waiting for a
                        // rebind.
                        if (mediaInfo.isIspause()) {
                            pause.setBackgroundResource(R.drawable.pause_download);
                            mediaInfo.setIspause(false);
                            mAdapter.actionListener.onResumeDownload(adapterPosition);
                        } else {
                            pause.setBackgroundResource(R.drawable.pause_download_active);
                            mediaInfo.setIspause(true);
                            mAdapter.actionListener.onPauseDownload(adapterPosition);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        /**
         * method to update the data as per download info.
         * @param downloadingMediaInfo {@link DownloadingMediaInfo } instances
         */
        void updateData(DownloadingMediaInfo downloadingMediaInfo) {
            // A recycled holder may still have its last item's thumbnail loading.
            Picasso.get().cancelRequest(circleImageViewprofile_image);
            // Both Picasso instances are cancelled, since the last load could have gone through
            // either the shared video-capable one or Picasso.get().
            picassoInstance.cancelRequest(circleImageViewprofile_image);
            linkname.setText(downloadingMediaInfo.getUrl());
            // Built from the service byte counts as current/total, each formatted by
            // AppUtils.getFileSize.
            String strLoadedSize = AppUtils.getFileSize(downloadingMediaInfo.getCurrentbitService()) +
                    "/" + AppUtils.getFileSize(downloadingMediaInfo.getTotalbitService());
            linksize.setText(strLoadedSize);
            Log.d("MyViewHolder", "Hello updateData progress " + downloadingMediaInfo.getTotalbitAfterDownload());
            if (downloadingMediaInfo.isCompleted()) {
                downloadStatus.setText("Download completed");
            } else {
                downloadStatus.setText("In-progress");
            }

            // For completed items, an ".mp4" path gets the play button and a video thumbnail. Any
            // other path gets the view button and an image thumbnail. A null path gets the app
            // icon and neither button.
            if (downloadingMediaInfo.isCompleted()) {
                if (downloadingMediaInfo.getDownloadFilePath() != null) {
                    // The existence check only picks between a real thumbnail and a default image;
                    // which button shows depends on the file extension alone.
                    boolean isExist = isFilePresent(itemView.getContext(), downloadingMediaInfo.getDownloadFilePath());
                    if (downloadingMediaInfo.getDownloadFilePath().endsWith(".mp4")) {
                        btnViewImage.setVisibility(View.GONE);
                        pause.setVisibility(View.VISIBLE);
                        pause.setBackgroundResource(R.drawable.play_download);
                        if (isExist) {
                            picassoInstance
                                    .load(VideoRequestHandler.SCHEME_VIDEO + ":" + downloadingMediaInfo.getDownloadFilePath())
                                    .into(circleImageViewprofile_image);
                        } else {
                            circleImageViewprofile_image.setImageResource(R.drawable.video_default);
                        }

                    } else {
                        pause.setVisibility(View.GONE);
                        btnViewImage.setVisibility(View.VISIBLE);
                        File f = new File(downloadingMediaInfo.getDownloadFilePath());
                        if (isExist) {
                            // fit() waits until the view is measured and scales to its size, and
                            // centerCrop fills the circular view without stretching.
                            Picasso.get().load(f).fit().centerCrop().into(circleImageViewprofile_image);
                        } else {
                            circleImageViewprofile_image.setImageResource(R.drawable.image_default);
                        }
                    }
                } else {
                    circleImageViewprofile_image.setImageResource(R.drawable.app_icon);
                    btnViewImage.setVisibility(View.GONE);
                    pause.setVisibility(View.GONE);
                }
                // A completed row always shows a full bar, whatever progress the item holds; 100
                // matches ProgressBar's default maximum.
                progressBar.setProgress(100);
                // When the current byte count is zero, the size text set above is replaced by the
                // after-download total on both sides of the slash. A total of 2048 bytes gives
                // getFileSize(2048) + "/" + getFileSize(2048).
                if (downloadingMediaInfo.getCurrentbitService() == 0) {
                    strLoadedSize = AppUtils.getFileSize(downloadingMediaInfo.getTotalbitAfterDownload()) +
                            "/" + AppUtils.getFileSize(downloadingMediaInfo.getTotalbitAfterDownload());
                    linksize.setText(strLoadedSize);
                }
            } else {
                Log.d("MyViewHolder", "Test onBindViewHolder.." + downloadingMediaInfo.isIspause() + "  " + circleImageViewprofile_image);
                // An unfinished row always shows the app icon and the pause button, whose
                // background marks whether the item is paused.
                if (downloadingMediaInfo.isIspause()) {
                    pause.setBackgroundResource(R.drawable.pause_download_active);
                } else {
                    pause.setBackgroundResource(R.drawable.pause_download);
                }
                circleImageViewprofile_image.setImageResource(R.drawable.app_icon);
                btnViewImage.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
                // Progress is passed straight to the bar, so it is read on the bar's scale, 0 to
                // 100 by default.
                progressBar.setProgress(downloadingMediaInfo.getProgress());
            }
        }

        /**
         * method to show pop up for not available or deleted file.
         * @param mContext {@link Context} instances
         */
        private void showFileMissingPrompt(Context mContext, int position) {
            // The dialog captures position when it opens. Yes removes that position even if the
            // list has changed since, and No only closes the dialog.
            AlertDialog.Builder promptBuilder = new AlertDialog.Builder(mContext)
                    .setTitle(mContext.getResources().getString(R.string.app_name))
                    .setMessage(mContext.getResources().getString(R.string.not_exists_files))
                    .setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAdapter.actionListener.onRemoveDownload(position);
                            dialog.dismiss();
                        }

                    })
                    .setNegativeButton(mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(R.drawable.app_icon)
                    .setCancelable(false);

            // This later setCancelable(true) overrides the false set in the chain, so back or an
            // outside tap also closes the dialog without removing anything.
            promptBuilder.setCancelable(true);
            promptBuilder.show();
        }

        /**
         * method to check if download file exists or not
         * @param mContext {@link Context} instances
         * @param filePath path of file
         * @return boolean
         */
        private boolean isFilePresent(Context mContext, String filePath) {
            Log.d("MyViewHolder", "Test isFilePresent my path " + filePath);
            Log.d("MyViewHolder", "Test isFilePresent my path exist " + filePath);
            // Only existence is tested, so a directory at the path also counts as present.
            File file = new File(filePath);
            return file.exists();
        }
    }
}
