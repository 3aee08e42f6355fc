/*
 * Shows a list of downloads, both running and finished, lets the user start a new one by pasting a
 * URL, and lets them pause, resume, cancel, remove or open each row. Each time the fragment
 * resumes, a background task reads the saved list under "progress_key_pref", sorts it newest
 * first, and hands it back on the main thread to replace downloadList and rebind the adapter.
 * Between onStart and onStop the fragment is ClipBoardService's downloading listener, so progress
 * updates can change or prepend single rows, and onComplete can swap the whole list. Row callbacks
 * from the adapter arrive as positions into downloadList and reach PRDownloader through each
 * item's downloading id.
 */
package com.drasator.downloadmanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adshandler.AHandler;

import com.downloader.PRDownloader;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.AlertActivity;
import com.drasator.downloadmanager.activity.BrowserAlertActivity;
import com.drasator.downloadmanager.activity.TutorialActivity;
import com.drasator.downloadmanager.activity.VideoActivity;
import com.drasator.downloadmanager.adapter.DownloadFileListAdapter;
import com.drasator.downloadmanager.base.BaseFragment;
import com.drasator.downloadmanager.helper.DownloadingMediaInfo;
import com.drasator.downloadmanager.listener.ActionListener;
import com.drasator.downloadmanager.listener.DownloadingListener;
import com.drasator.downloadmanager.prefernce.AppPreference;
import com.drasator.downloadmanager.service.MediaListenerService;
import com.drasator.downloadmanager.service.ClipBoardService;
import com.drasator.downloadmanager.util.AppUtils;
import com.drasator.downloadmanager.util.FirebaseUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class ProgressFragment extends BaseFragment implements ActionListener, DownloadingListener, SwipeRefreshLayout.OnRefreshListener {

    private DownloadFileListAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter and for every position-based callback. It stays null until the
     * first progress update or a non-empty load arrives, so each reader checks for null first.
     */
    private List<DownloadingMediaInfo> downloadList;
    private TextView txt_nodata;
    private AppPreference preference;

    private Button go;
    private ImageView imageViewWhatsDelete;
    private EditText editTexturl;

    // Refresh layout
    private SwipeRefreshLayout swipeRefreshLayout;

    LinearLayout linearLayout;
    private TextView hint;

    TextView mTutorial;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.download_list, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The browser button reads its "do not ask" choice through this preference object.
        preference = new AppPreference(getActivity());

        recyclerView = view.findViewById(R.id.recyclerView);
        txt_nodata = view.findViewById(R.id.txt_nodata);

            // SwipeRefreshLayout
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Sets the colors used in the refresh animation
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Listener for refresh layout
        swipeRefreshLayout.setOnRefreshListener(this);

        //adshandler
        AHandler.getInstance().showFullAds(getActivity(), false);
        linearLayout = view.findViewById(R.id.adsbanner);


        mTutorial = view.findViewById(R.id.tutorial);


        // Opens the tutorial screen over the current activity.
        mTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TutorialActivity.class));

            }
        });

        ImageView imageViewBrowser = view.findViewById(R.id.ic_browser);
        imageViewBrowser.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FirebaseUtils.onClickButtonFirebaseAnalytics(getActivity(), "AN_Browser_open");



                        // Once the user has chosen not to be asked again, a Google search URL goes
                        // straight to whatever app handles ACTION_VIEW. Otherwise
                        // BrowserAlertActivity is shown first.
                        if (preference.getdonotask()) {
                            String url = "https://www.google.com/search?q=";
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } else {

                            startActivity(new Intent(getActivity(), BrowserAlertActivity.class));
                        }


                    }
                }
        );

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        preference = new AppPreference(getActivity());
        ImageView imageViewHome = view.findViewById(R.id.home_icon);
        imageViewHome.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The home icon closes the host activity, not just this fragment.
                        getActivity().finish();
                    }
                }
        );

        editTexturl = view.findViewById(R.id.pasteText1);
        editTexturl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Fires whenever the field becomes empty, including when dismissProgressDialog
                // clears it after a download starts, so the keyboard is put away at that point. If
                // nothing has focus, a new View is used so that the call still has a view to ask
                // for a window token.
                if (editTexturl.getText().toString().length() == 0) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View v = getActivity().getCurrentFocus();
                    if (v == null)
                        v = new View(getContext());
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        go = view.findViewById(R.id.go);
        go.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirebaseUtils.onClickButtonFirebaseAnalytics(getActivity(), "AN_Manual_Download_Click");


                        // Only a completely empty field is refused here. Text made only of spaces
                        // passes through to the service.
                        if (editTexturl.getText().toString().isEmpty()) {
                            Toast toast = Toast.makeText(getActivity(), "Empty URL", Toast.LENGTH_SHORT);
                            View view = toast.getView();

                            //To change the Background of Toast; from target SDK 30 a text toast has no view
                            if (view != null) {
                                // The toast is recoloured only when getView returns a view, so the
                                // toast still shows unstyled when there is none.
                                view.getBackground().setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                                TextView text = view.findViewById(android.R.id.message);
                                text.setTextColor(getActivity().getResources().getColor(R.color.white));
                            }
                            toast.show();
                        } else{


                            if (!AppUtils.isNetworkConnected(getActivity())) {
                                com.drasator.downloadmanager.fragment.ProgressFragment.super.showMessage("Please check your network");
                            } else {
                            // The dialog shown here is taken down by dismissProgressDialog, which
                            // also clears the URL field.
                            ProgressFragment.super.showProgressDialog();
                            // The pasted text goes to MediaListenerService exactly as typed, with
                            // no trimming or URL checks in this fragment.
                            MediaListenerService.startDownloadingLink(v.getContext(), editTexturl.getText().toString(), true);

                            }
                        }
                    }

                }
        );

        // downloadList is normally still null when the view is first built. Rows arrive later
        // through setDownloadList in updateAdapter.
        mAdapter = new DownloadFileListAdapter(downloadList, this);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Reloads the saved list every time the fragment comes back to the foreground, so downloads
     * that finished while it was hidden show up.
     */
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("ProgressFragment","Test onStart..");
        // Paired with the null registration in onStop, so progress callbacks reach this fragment
        // only while it is started.
        ClipBoardService.setDownloadingListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ClipBoardService.setDownloadingListener(null);
    }

    /**
     * Merges one progress update into downloadList. indexOf relies on DownloadingMediaInfo's
     * equality to find the row. If a matching row is still unfinished, only its progress is copied
     * and that single row is redrawn. If there is no match, or the match is already completed, the
     * update is inserted as a new top row and the whole list is rebound. Example: with [A done, B
     * 50%], an update for B at 70% changes row 1 in place. A further update for A adds a new row
     * at index 0.
     */
    private void prepareDownloadData(DownloadingMediaInfo mediaInfo) {
        if (Objects.isNull(downloadList)) downloadList = new ArrayList<>();
        int index = downloadList.indexOf(mediaInfo);
        DownloadingMediaInfo existingInfo = null;
        if(index!=-1)
         existingInfo = downloadList.get(index);
        System.out.println("ProgressFragment.prepareDownloadData.."+downloadList.size()+"   "+index);
        if (!Objects.isNull(existingInfo) && !existingInfo.isCompleted()) {
            System.out.println("ProgressFragment.prepareDownloadData.."+mediaInfo.getProgress());
            existingInfo.setProgress(mediaInfo.getProgress());
            existingInfo.setCompleted(false);
            updateNoDataVisibility();
                if (!Objects.isNull(mAdapter)) mAdapter.notifyItemChanged(index);

        } else {

            downloadList.add(0, mediaInfo);
            updateAdapter();

        }
    }

    /**
     * Called from the task's onPreExecute. post queues the change on the refresh view's message
     * queue, so the spinner starts on the UI thread.
     */
    private void onPreExecute() {
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }
        );
    }

    /**
     * Stops the spinner, then copies the loaded items into the existing list instance rather than
     * keeping the task's list. A null or empty result leaves the current rows as they are, but the
     * adapter is still rebound. So a load that returns null, for example because the context is
     * gone, does not wipe progress rows that are already shown.
     */
    private void onPostExecute(List<DownloadingMediaInfo> downloadList) {
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        if (!Objects.isNull(downloadList) && downloadList.size() > 0) {
            if (Objects.isNull(this.downloadList)) this.downloadList = new ArrayList<>();
            else this.downloadList.clear();
            this.downloadList.addAll(downloadList);
        }
        updateAdapter();
    }

    private void updateNoDataVisibility() {
        // The "no data" text is visible when the list is null or empty, and hidden otherwise.
        txt_nodata.setVisibility(!Objects.isNull(downloadList) && downloadList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Keeps the empty-state label and the adapter's data in step. Every change that adds or
     * removes rows goes through here.
     */
    private void updateAdapter() {
        updateNoDataVisibility();
        if (!Objects.isNull(mAdapter)) {
            mAdapter.setDownloadList(downloadList);
        }
    }

    @Override
    public void onProgress(DownloadingMediaInfo mediaInfo) {
        prepareDownloadData(mediaInfo);
    }

    /**
     * Keeps the reference to the list it is given instead of copying it. Later removals and merges
     * therefore change that same list object.
     */
    @Override
    public void onComplete(List<DownloadingMediaInfo> downloadList) {
        this.downloadList = downloadList;
        updateAdapter();
    }

    /**
     * THREAD_POOL_EXECUTOR lets this load run in parallel with other AsyncTasks instead of waiting
     * in the default serial queue. The "" argument is not read by doInBackground.
     */
    private void loadDownloadedList() {
        try {
            new FetchDownloadedListAsyncTask(
                    new WeakReference<>(this)
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } catch (Exception e) {
        }

    }

    /**
     * Besides hiding the dialog, clearing the field triggers the TextWatcher, which hides the
     * keyboard.
     */
    @Override
    public void dismissProgressDialog() {
        super.hideProgressDialog();
        if (!Objects.isNull(editTexturl))
            editTexturl.setText("");
    }

    @Override
    public void onRefresh() {
        loadDownloadedList();
    }

    /**
     * The position is checked against the list size before use. Pausing is done by PRDownloader
     * using the item's downloading id, not the row.
     */
    @Override
    public void onPauseDownload(int position) {
        if (!Objects.isNull(downloadList) && position < downloadList.size()) {
            DownloadingMediaInfo downloadingMediaInfo = downloadList.get(position);
            Log.d("ProgressFragment","Test onPauseDownload.."+downloadingMediaInfo.getDownloadingId());
            PRDownloader.pause(downloadingMediaInfo.getDownloadingId());
        }
    }

    /**
     * Mirrors onPauseDownload, resuming the same downloading id through PRDownloader.
     */
    @Override
    public void onResumeDownload(int position) {
        if (!Objects.isNull(downloadList) && position < downloadList.size()) {
            DownloadingMediaInfo downloadingMediaInfo = downloadList.get(position);
            Log.d("ProgressFragment","Test onPauseDownload resume.."+downloadingMediaInfo.getDownloadingId());
            PRDownloader.resume(downloadingMediaInfo.getDownloadingId());
        }
    }

    /**
     * A finished item is removed from the saved list under "progress_key_pref", the same key the
     * loader reads, so it does not return on the next refresh. A missing saved list is treated as
     * empty. An unfinished item is cancelled in PRDownloader instead. In both cases the row then
     * leaves the in-memory list. ClipBoardService is told, and the adapter is rebound, only if
     * that removal actually found the item.
     */
    @Override
    public void onRemoveDownload(int position) {
        if (!Objects.isNull(downloadList) && position < downloadList.size()) {
            DownloadingMediaInfo downloadingMediaInfo = downloadList.get(position);
            if (downloadingMediaInfo.isCompleted()) {
                List<DownloadingMediaInfo> mediaInfoList = AppPreference.getList(getContext(), "progress_key_pref", DownloadingMediaInfo.class);
                if (Objects.isNull(mediaInfoList)) mediaInfoList = new ArrayList<>();
                mediaInfoList.remove(downloadingMediaInfo);
                AppPreference.saveList(getContext(), "progress_key_pref", mediaInfoList);
            } else {
                PRDownloader.cancel(downloadingMediaInfo.getDownloadingId());
            }
            if (downloadList.remove(downloadingMediaInfo)) {
                ClipBoardService.removeDownloadingItem(getContext(), downloadingMediaInfo);
                updateAdapter();
            }
        }
    }

    @Override
    public void onPlayDownload(int position) {
        if (!Objects.isNull(downloadList) && position < downloadList.size()) {
            DownloadingMediaInfo downloadingMediaInfo = downloadList.get(position);
            // Only finished videos get the play button, so the player opens the file directly.
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            // The player reads the file location from the "filepath" extra.
            intent.putExtra("filepath", downloadingMediaInfo.getDownloadFilePath());
            startActivity(intent);
        }
    }

    @Override
    public void onViewDownload(int position) {
        if (!Objects.isNull(downloadList) && position < downloadList.size()) {
            DownloadingMediaInfo downloadingMediaInfo = downloadList.get(position);
            // Any other finished file opens the action sheet, which picks view, play, install or
            // open by its type.
            Intent intent = new Intent(getActivity(), AlertActivity.class);
            // AlertActivity receives the same "filepath" extra as the video player.
            intent.putExtra("filepath", downloadingMediaInfo.getDownloadFilePath());
            startActivity(intent);
        }
    }

    /**
     * Static and holding only a weak reference, so the background task does not keep the fragment
     * alive. doInBackground and onPostExecute check whether the reference has been cleared.
     */
    private static class FetchDownloadedListAsyncTask extends AsyncTask<String, Void, List<DownloadingMediaInfo>> {
        /**
         * The only link back to the fragment. get() returns null once the fragment has been
         * collected.
         */
        private final WeakReference<ProgressFragment> weakReference;

        private FetchDownloadedListAsyncTask(WeakReference<ProgressFragment> weakReference) {
            this.weakReference = weakReference;
        }

        /**
         * Runs on the main thread before the background work and turns the refresh spinner on
         * through the fragment.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            weakReference.get().onPreExecute();
        }

        @Override
        protected List<DownloadingMediaInfo> doInBackground(String... strings) {
            // A null context, as when the fragment is detached or collected, yields null, which
            // onPostExecute treats as nothing to replace.
            ProgressFragment fragment = weakReference.get();
            Context context = Objects.isNull(fragment) ? null : fragment.getContext();
            if (!Objects.isNull(context)) {
                // Reads the same saved list that onRemoveDownload edits for finished items.
                List<DownloadingMediaInfo> downloadedList = AppPreference.getList(context, "progress_key_pref", DownloadingMediaInfo.class);
                // Newest downloads first
                if (!Objects.isNull(downloadedList) && downloadedList.size() > 1)
                    Collections.sort(downloadedList, new Comparator<DownloadingMediaInfo>() {
                        @Override
                        public int compare(DownloadingMediaInfo lhs, DownloadingMediaInfo rhs) {
                            // Arguments are swapped to sort in descending order. With lhs dated
                            // 100 and rhs dated 200, Long.compare(200, 100) returns 1, so the item
                            // dated 200 comes first.
                            return Long.compare(rhs.getDate(), lhs.getDate());
                        }
                    });

                return downloadedList;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<DownloadingMediaInfo> fileList) {
            super.onPostExecute(fileList);
            // Back on the main thread, the result is delivered only if the fragment is still
            // reachable. Otherwise it is dropped.
            if (!Objects.isNull(weakReference.get()))
                weakReference.get().onPostExecute(fileList);
        }
    }


}
