/*
 * onCreate fixes topDir and the starting folder, and registers the back callback. Every folder
 * change goes through showFolder: on resume, on a folder tap and on going up. showFolder rebuilds
 * the shared files list, the adapter, the path label and the empty text. updateUpState keeps the
 * Up button and the back callback in step with canGoUp. It runs after each folder change and each
 * change of menu visibility. currentDir lives on the fragment instance, so it survives the view
 * being rebuilt.
 */
package com.drasator.downloadmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasator.downloadmanager.DashboardActivity;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.AlertActivity;
import com.drasator.downloadmanager.filemanager.clipboard.FileUtils;
import com.drasator.downloadmanager.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists one folder: its folders first, then its files, each group by name. A folder opens in
 * place and a file opens its action sheet (AlertActivity). The folder comes in the "directory"
 * argument, else it is external storage; hidden files show only while
 * DashboardActivity.showHidden is set. Going up (the Up button, or back where the host lets back
 * through) stops at external storage, or at the first folder when that lies outside it.
 */
public class ExplorerFragment extends Fragment {

    private static final String ARG_DIRECTORY = "directory";

    /**
     * The upper limit for going up. It is set once in onCreate.
     */
    private File topDir;
    private File currentDir;
    /**
     * Folders first, then files. The adapter reads this list by position. It is refilled in place
     * and never replaced.
     */
    private final List<File> files = new ArrayList<>();
    private final FileAdapter adapter = new FileAdapter();

    private TextView pathView;
    private View upView;
    private TextView emptyView;

    /**
     * Takes back presses only while this page is the one shown and the folder has a parent to go
     * up to. Inside the dashboard the activity keeps back for its own steps on this page, and the
     * pager hides this page's menu on the other pages, so back is left alone there.
     */
    private final OnBackPressedCallback upCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            goUp();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String directory = getArguments() != null ? getArguments().getString(ARG_DIRECTORY) : null;
        File startDir = directory != null ? new File(directory) : Environment.getExternalStorageDirectory();
        File storage = Environment.getExternalStorageDirectory();
        // Example: a start of "/storage/emulated/0/Download" gives topDir "/storage/emulated/0",
        // so Up can reach the storage root. A start of "/mnt/usb" gives topDir "/mnt/usb", so Up
        // never goes above it.
        topDir = isInside(startDir, storage) ? storage : startDir;

        // Only the folder is set here. The list first fills in onResume, once the views exist.
        currentDir = startDir;

        // The callback is tied to this fragment's lifecycle, so it is removed when the fragment is
        // destroyed. Only updateUpState turns it on.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, upCallback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explorer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pathView = view.findViewById(R.id.explorer_path);
        upView = view.findViewById(R.id.explorer_up);
        emptyView = view.findViewById(R.id.explorer_empty);
        RecyclerView recyclerView = view.findViewById(R.id.explorer_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        upView.setOnClickListener(v -> goUp());
        // The font is set before the first rows are made, and each row gets it again in
        // onCreateViewHolder.
        applyHostFont(view);
    }

    /**
     * Lists the folder again on each return, so files changed meanwhile (e.g. deleted from the
     * action sheet) and the hidden-files setting show.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first showing, and that is where the list first fills.
        showFolder(currentDir);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // This can run before the view exists. updateUpState allows for that by checking upView.
        updateUpState();
    }

    private void showFolder(File folder) {
        // currentDir is set first, so canGoUp and updateUpState below use the new folder.
        currentDir = folder;
        files.clear();
        List<File> folders = new ArrayList<>();
        List<File> plainFiles = new ArrayList<>();
        // listFiles gives null for a folder that is missing or cannot be read: it shows empty.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                // The hidden test comes before the folder/file split, so hidden folders are
                // skipped as well. The flag is read on every listing, so a change shows on the
                // next resume.
                if (child.isHidden() && !DashboardActivity.showHidden)
                    continue;
                if (child.isDirectory())
                    folders.add(child);
                else
                    plainFiles.add(child);
            }
        }
        // Names are compared ignoring case, so "apple" comes before "Banana". Folders and files
        // are sorted separately and then joined.
        Collections.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        Collections.sort(plainFiles, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        files.addAll(folders);
        files.addAll(plainFiles);
        adapter.notifyDataSetChanged();

        pathView.setText(FileUtils.getUserFriendlySdcardPath(folder));
        emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        updateUpState();

        // The folder picker returns the folder shown when its button is tapped.
        if (getActivity() instanceof ChangeStorage)
            ((ChangeStorage) getActivity()).path = folder.getAbsolutePath();
    }

    private void goUp() {
        // canGoUp ensures currentDir lies strictly below topDir, so the parent is not null and
        // stays within topDir. Example: "/storage/emulated/0/Download" goes to
        // "/storage/emulated/0", and then canGoUp is false.
        if (canGoUp())
            showFolder(currentDir.getParentFile());
    }

    private boolean canGoUp() {
        // True only when currentDir lies strictly below topDir. At topDir itself, the Up button is
        // hidden and back is left to the host.
        return currentDir != null && !currentDir.equals(topDir) && isInside(currentDir, topDir);
    }

    private void updateUpState() {
        // Back is taken only while this page's menu is visible and there is a parent to go to.
        // Otherwise back goes to the host.
        upCallback.setEnabled(isMenuVisible() && canGoUp());
        // upView is null until onViewCreated, and setMenuVisibility can come before that.
        if (upView != null)
            upView.setVisibility(canGoUp() ? View.VISIBLE : View.INVISIBLE);
    }

    private void openFile(File file) {
        Intent intent = new Intent(getActivity(), AlertActivity.class);
        // The action sheet gets the absolute path in the "filepath" extra.
        intent.putExtra("filepath", file.getAbsolutePath());
        startActivity(intent);
    }

    /**
     * The folder picker has a font of its own; its rows get it too.
     */
    private void applyHostFont(View view) {
        // Any other host leaves the layout's own font in place.
        if (getActivity() instanceof ChangeStorage)
            ((ChangeStorage) getActivity()).getFontApplicator().applyFont(view);
    }

    /**
     * Whether the file is the folder itself or lies somewhere below it.
     */
    private static boolean isInside(File file, File folder) {
        String path = file.getAbsolutePath();
        String folderPath = folder.getAbsolutePath();
        // The comparison is on the path text only, and links are not resolved. The separator stops
        // "/sdcard2" from counting as inside "/sdcard".
        return path.equals(folderPath) || path.startsWith(folderPath + File.separator);
    }

    private class FileAdapter extends RecyclerView.Adapter<FileHolder> {

        @NonNull
        @Override
        public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.explorer_item, parent, false);
            // Each row is styled once, when it is made. Recycled rows keep their font.
            applyHostFont(row);
            return new FileHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull FileHolder holder, int position) {
            File file = files.get(position);
            holder.icon.setImageResource(FileUtils.getFileIconResource(file));
            holder.name.setText(file.getName());
            // A folder shows only its modified date. A file shows its size, two spaces, then the
            // date.
            if (file.isDirectory())
                holder.details.setText(AppUtils.getFileModifiedDate(file.lastModified()));
            else
                holder.details.setText(FileUtils.formatFileSize(file) + "  " + AppUtils.getFileModifiedDate(file.lastModified()));
            // The listener is replaced on every bind, so a recycled row always acts on the file it
            // shows now.
            holder.itemView.setOnClickListener(v -> {
                if (file.isDirectory())
                    showFolder(file);
                else
                    openFile(file);
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }

    private static class FileHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView details;

        /**
         * The three views are looked up once per row, not on every bind.
         */
        FileHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.explorer_icon);
            name = itemView.findViewById(R.id.explorer_name);
            details = itemView.findViewById(R.id.explorer_details);
        }
    }
}
