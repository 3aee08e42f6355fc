/*
 * Lists downloaded files in a RecyclerView, one row per MediaData, with an icon, name, size and
 * modified time chosen by the file's extension. refreshList(List) takes the caller's list and, for
 * users without a purchase and with a network connection, inserts placeholder entries at fixed
 * positions, which getItemViewType then turns into native ad rows. Both row kinds use one layout:
 * file rows fill its text and image views, ad rows hide the file part and show an ad view. A
 * static flag on DownloadFragment switches rows between opening the file and selection mode, and
 * refreshSelectedList supplies the names shown as checked.
 */
package com.drasator.downloadmanager.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.Picasso;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.AlertActivity;
import com.drasator.downloadmanager.filemanager.clipboard.FileUtils;
import com.drasator.downloadmanager.fragment.DownloadFragment;
import com.drasator.downloadmanager.helper.VideoRequestHandler;
import com.drasator.downloadmanager.pojo.MediaData;
import com.drasator.downloadmanager.util.AppUtils;
import com.drasator.downloadmanager.util.FirebaseUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    private boolean longstatus;
    private List<MediaData> mList;
    /**
     * Names of selected files; starting empty lets binding run before refreshSelectedList is ever
     * called.
     */
    private List<String> mSelectedList = new ArrayList<>();
    private Activity mActivity;
    private Drawable APKicon;
    /**
     * One entry per placeholder inserted by the last refreshList(List); it stays null until that
     * first call, so adsCount depends on that call having happened.
     */
    private ArrayList<String> adsList;
    /**
     * View type codes returned by getItemViewType and compared again in onBindViewHolder.
     */
    private int TYPE_FILE = 1;
    private int TYPE_ADS = 2;
    private boolean clickValue = false;

    public DownloadAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Placeholder stored at an ad position so list indices stay equal to row positions; the ad
     * branch of onBindViewHolder does not read it.
     */
    private MediaData getDummyApp() {
        MediaData dummyApp = new MediaData();
        dummyApp.setName("demo");
        dummyApp.setKey(0);
        dummyApp.setDate("demo");
        dummyApp.setPath("demo");

        return dummyApp;
    }

    /**
     * Replaces the data with the given list and inserts placeholders into that same list, so the
     * caller's list grows too. The loop re-reads the size after each insert. With 20 files: a
     * placeholder goes in at 2 (size 21), then at 18 (size 22); 9 fails the i > 9 test and 27 lies
     * past the end, giving two ad rows. A list of two files gets none, as index 2 is never
     * reached.
     */
    public void refreshList(List<MediaData> list) {
        mList = list;
        adsList = new ArrayList<>();
        // For purchasers or when offline no placeholders are added, but adsList has still been
        // reset, so every row of this list binds as a file.
        if(!Slave.hasPurchased(mActivity)) {
            if (AppUtils.isNetworkConnected(mActivity)) {
                for (int i = 0; i < mList.size(); i++) {
                    // This must stay the same rule as getItemViewType. That method asks whether
                    // this refresh put in placeholders, not the purchase and network state now, so
                    // ad rows match the placeholders until the next refresh.
                    if (i == 2 || (i % 9 == 0 && i > 9)) {
                        mList.add(i, getDummyApp());
                        adsList.add("ads");
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Redraws rows without touching the list or the ad placeholders.
     */
    public void refreshList() {

        notifyDataSetChanged();
    }

    public int adsCount(){
        return adsList.size();
    }

    /**
     * Replaces the selection by reference; binding compares it with file names, not paths, so two
     * files with the same name in different folders show as checked together.
     */
    public void refreshSelectedList(List<String> list) {
        mSelectedList = list;
        notifyDataSetChanged();
    }

    VideoRequestHandler videoRequestHandler;

    @Override
    public int getItemViewType(int position) {
        // With placeholders present the type depends on position alone; after refreshing 20 files,
        // positions 2 and 18 are ads and all others are files.
        if (adsCount() > 0) {
            if (position == 2 || (position % 9 == 0 && position > 9))
                return TYPE_ADS;
            else return TYPE_FILE;
        }
        return TYPE_FILE;
    }

    @NotNull
    @Override
    public DownloadAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Both view types inflate the same row layout, so viewType is not used here and the ad or
        // file look is applied while binding.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apk_file_list, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        // File rows read the MediaData at this position; the ad branch never reads the list.
        if (getItemViewType(position) == TYPE_FILE) {

            String mPath = mList.get(position).getPath();
            String mFileName = mList.get(position).getName();
            System.out.println("DownloadAdapter.onBindViewHolder listSize" + mList.size() + mPath);

            System.out.println("DownloadAdapter.onBindViewHolder" + mPath);
            // The static flag picks the mode at bind time, and both helpers replace the row's
            // earlier click listener, so a change of the flag takes effect once rows are rebound,
            // for example through refreshList().
            if (DownloadFragment.isLongClick == true) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.setOnLongClickListener(mPath);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.setOnClickListener(mPath);
            }

            // The checkbox is set in both cases because a recycled holder still carries the
            // previous row's checked state.
            if (mSelectedList.contains(mFileName)) {
                System.out.println("DownloadAdapter.onBindViewHolder selectedList" + mSelectedList);
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            File mFile = new File(mPath);
            // Branches are tried in order and the first match wins. Image suffixes must end the
            // path and are matched case by case, so a .PNG file falls through every branch to the
            // default doc icon.
            if (mPath.endsWith(".jpg") || mPath.endsWith(".png") || mPath.endsWith(".JPG") || mPath.endsWith(".JPEG") || mPath.endsWith(".jpeg") || mPath.endsWith(".webp")) {
                // Picasso decodes the image at 50x50 for the icon and shows the jpg drawable if
                // loading fails.
                Picasso.get()
                        .load(new File(mList.get(position).getPath()))
                        .resize(50, 50)
                        .error(R.drawable.jpg)
                        .into(holder.fileImage);
                System.out.println("DownloadAdapter.onBindViewHolder images" + mList.get(position).getPath() + " " + mList.size());
                holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));
                holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                holder.filename.setText(mList.get(position).getName());
            } else if (mPath.contains(".3gp") || mPath.contains(".mpg") || mPath.contains(".mpeg") || mPath.contains(".mpe") || mPath.contains(".mp4") || mPath.contains(".avi")
                    || mPath.contains(".mkv") || mPath.contains(".gif") || mPath.contains(".mp4.temp")) {
                // This branch uses contains, which matches a suffix anywhere in the path, so
                // /x/a.mp4/b.pdf lands here as a video. Glide first shows a half-size thumbnail
                // and falls back to the mp4 drawable on error.
                Glide.with(mActivity).load(new File(mList.get(position).getPath())).thumbnail(0.5f).error(R.drawable.mp4).into(holder.fileImage);
                holder.filename.setText(mList.get(position).getName());
                holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));
                holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                System.out.println("DownloadAdapter.onBindViewHolder videos" + mList.get(position).getPath() + " " + mList.size());


            } else if (mPath.endsWith(".mp3") || mPath.contains(".wav") || mPath.contains(".raw") || mPath.contains(".m4a")) {
                // Only .mp3 must end the path; the other audio suffixes may appear anywhere. A
                // fixed icon is used and the file is not decoded.
                holder.filename.setText(mList.get(position).getName());
                holder.fileImage.setImageResource(R.drawable.mp3);
                holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));

            } else if (mPath.endsWith(".apk") || mPath.endsWith(".apk.temp") || mPath.endsWith(".xapk")) {

                // getPackageArchiveInfo parses the archive file itself and returns null when it
                // cannot be read as a package.
                PackageManager pm = mActivity.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(mList.get(position).getPath(), 0);
                System.out.println("DownloadAdapter.onBindViewHolder path" + mPath + " " + info);
                System.out.println("DownloadAdapter.onBindViewHolder apk" + mList.get(position).getPath() + " " + mList.size());
                if (info != null) {
                    // Pointing the ApplicationInfo at the archive lets loadIcon and loadLabel read
                    // the icon and label from that file rather than from an installed app.
                    info.applicationInfo.sourceDir = mPath;
                    info.applicationInfo.publicSourceDir = mPath;
                    Drawable icon = info.applicationInfo.loadIcon(pm);
                    String name = info.applicationInfo.loadLabel(pm).toString();
                    holder.fileImage.setImageDrawable(icon);
                    holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                    // The archive's label replaces the stored file name, with .apk appended, so a
                    // label Notes shows as Notes.apk.
                    holder.filename.setText(name + ".apk");
                    holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));

                } else {
                    // An archive that cannot be parsed keeps its stored name and gets the generic
                    // apk icon.
                    holder.fileImage.setImageResource(R.drawable.apk);
                    holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                    holder.filename.setText(mList.get(position).getName());
                    holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));
                }

            } else if (mPath.endsWith(".pdf") || mPath.endsWith(".pdf.temp")) {
                // This branch and each one after it set the same size, date and name, and differ
                // only in the fixed icon drawable.
                holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));
                holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                holder.filename.setText(mList.get(position).getName());
                System.out.println("DownloadAdapter.onBindViewHolder pdf" + mList.get(position).getPath() + " " + mList.size());
                holder.fileImage.setImageResource(R.drawable.pdf);
            } else if (mPath.endsWith(".xls") || mPath.endsWith(".xlsx") || mPath.endsWith(".xlsb") || mPath.endsWith(".xls.temp")) {
                holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));
                holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                holder.filename.setText(mList.get(position).getName());
                holder.fileImage.setImageResource(R.drawable.xls);
                System.out.println("DownloadAdapter.onBindViewHolder excel" + mList.get(position).getPath() + " " + mList.size());
            } else if (mPath.endsWith(".csv") || mPath.endsWith(".csv.temp")) {
                holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));
                holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                holder.filename.setText(mList.get(position).getName());
                holder.fileImage.setImageResource(R.drawable.csv);
                System.out.println("DownloadAdapter.onBindViewHolder csv" + mList.get(position).getPath() + " " + mList.size());
            } else if (mPath.endsWith(".ppt") || mPath.endsWith(".pptx")) {
                holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));
                holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                holder.filename.setText(mList.get(position).getName());
                holder.fileImage.setImageResource(R.drawable.ppt);
                System.out.println("DownloadAdapter.onBindViewHolder ppt" + mList.get(position).getPath() + " " + mList.size());
            } else if (mPath.endsWith(".doc") || mPath.endsWith(".docx")) {
                holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));
                holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                holder.filename.setText(mList.get(position).getName());
                holder.fileImage.setImageResource(R.drawable.doc);
                System.out.println("DownloadAdapter.onBindViewHolder ppt" + mList.get(position).getPath() + " " + mList.size());

            } else if (mPath.endsWith(".zip")) {
                holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));
                holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                holder.filename.setText(mList.get(position).getName());
                System.out.println("DownloadAdapter.onBindViewHolder zip" + mList.get(position).getPath() + " " + mList.size());
                holder.fileImage.setImageResource(R.drawable.zip);
            } else if (mPath.endsWith(".txt")) {
                holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));
                holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                holder.filename.setText(mList.get(position).getName());
                holder.fileImage.setImageResource(R.drawable.txt);
                System.out.println("DownloadAdapter.onBindViewHolder ppt" + mList.get(position).getPath() + " " + mList.size());
            } else if (mPath.endsWith(".rar")) {
                holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));
                holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                holder.filename.setText(mList.get(position).getName());
                holder.fileImage.setImageResource(R.drawable.rar);
                System.out.println("DownloadAdapter.onBindViewHolder rar" + mList.get(position).getPath() + " " + mList.size());
            } else {
                // Any path left unmatched, such as a .json file, gets the doc icon.
                holder.fileSize.setText(FileUtils.formatFileSize(new File(mPath)));
                holder.filedate.setText(getFileModifiedDate(mFile.lastModified()));
                holder.filename.setText(mList.get(position).getName());
                holder.fileImage.setImageResource(R.drawable.doc);
                System.out.println("DownloadAdapter.onBindViewHolder Document" + mList.get(position).getPath() + " " + mList.size());
            }
        } else {
            // Ad row: the file part is hidden, and the container is emptied before a fresh native
            // ad view from AHandler is added, so a recycled holder never shows two ads.
            holder.rl.setVisibility(View.GONE);
            holder.ads_layout.setVisibility(View.VISIBLE);
            holder.ads_layout.removeAllViews();
            holder.ads_layout.addView(AHandler.getInstance().getNativeMedium(mActivity));
        }

    }

    private String getFileModifiedDate(long lastModified) {
        // Formats epoch milliseconds as 24-hour time, then month/day/year, in the default locale.
        // File.lastModified returns 0 for a missing file, which shows the epoch instant. A new
        // formatter is built on each call, so none is shared between calls.
        return new SimpleDateFormat("HH:mm MM/dd/yyyy", Locale.getDefault()).format(lastModified);
    }

    @Override
    public int getItemCount() {
        // After refreshList(List) the count includes placeholders, so it equals the number of
        // files plus adsCount().
        return mList != null ? mList.size() : 0;
    }

    public MediaData getItem(int position) {
        // Positions index the merged list, so an ad position returns a placeholder rather than a
        // file.
        return mList.get(position);
    }

    public List<MediaData> getItems() {
        // Returns the adapter's own list, placeholders included.
        return mList;
    }

    /**
     * Holds the views of one row. ButterKnife.bind fills the annotated fields from the row by id,
     * so each id must exist in apk_file_list.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.file_name)
        TextView filename;
        @BindView(R.id.file_date)
        TextView filedate;
        @BindView(R.id.file_size)
        TextView fileSize;
        @BindView(R.id.parent)
        RelativeLayout parent;
        @BindView(R.id.file_image)
        ImageView fileImage;
        @BindView(R.id.rl)
        RelativeLayout rl;
        @BindView(R.id.ads_layout)
        LinearLayout ads_layout;
        @BindView(R.id.layout_Selected)
        LinearLayout layoutSelected;
        @BindView(R.id.checkbox)
        CheckBox checkBox;
        private String btnName;
        private DownloadAdapter mAdapter;

        ViewHolder(View itemView, DownloadAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mAdapter = adapter;
        }

        /**
         * Normal mode: a tap on the row logs an analytics event and opens AlertActivity with the
         * file path under the filepath extra.
         */
        void setOnClickListener(final String path) {
            parent.setOnClickListener(view -> {
                FirebaseUtils.onClickButtonFirebaseAnalytics(view.getContext(),"AN_Download_Item_Click");
                view.getContext().startActivity(new Intent(view.getContext(), AlertActivity.class).putExtra("filepath", path));
            });

        }

        /**
         * Selection mode replaces the normal tap. A tap on the row only attaches a checked-change
         * listener to the checkbox and does not toggle the checkbox itself.
         */
        void setOnLongClickListener(final String path) {
            parent.setOnClickListener(view -> checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            }));
        }
    }
}
