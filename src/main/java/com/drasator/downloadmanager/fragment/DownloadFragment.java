/*
 * Shows the downloaded media in a list, filtered by a type picked from a sort dialog, and lets the
 * user long-press items to select several and send them to a delete prompt. A presenter loads the
 * media and calls back onMediaLoaded, which fills the adapter, shows or hides the empty-state text
 * and writes the file count. The chosen filter index is stored in AppPreference and read back in
 * onResume to set the filter label. Swipe refresh, first view creation and the deletion flags all
 * reset it to 0. Selection state lives in mSelectedMedia, isMultiSelect and actionMode, which a
 * long press sets and onDestroyActionMode clears together.
 */
package com.drasator.downloadmanager.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasator.downloadmanager.DashboardActivity;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.CustomLayoutManager;
import com.drasator.downloadmanager.activity.PasteLinkActivity;
import com.drasator.downloadmanager.adapter.DownloadAdapter;
import com.drasator.downloadmanager.base.BaseFragment;
import com.drasator.downloadmanager.contracts.MediaContracts;
import com.drasator.downloadmanager.customprompt.AttachmentDeletePrompt;
import com.drasator.downloadmanager.pojo.MediaData;
import com.drasator.downloadmanager.prefernce.AppPreference;
import com.drasator.downloadmanager.presenter.MediaPresenter;
import com.drasator.downloadmanager.util.FirebaseUtils;
import com.drasator.downloadmanager.util.RecyclerItemClickListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the presenter's view callback and as the callback for the contextual action bar
 * it starts on a long press.
 */
public class DownloadFragment extends BaseFragment implements MediaContracts.MediaView, ActionMode.Callback {
    /**
     * Non-null only while the contextual action bar is shown; onDestroyActionMode sets it back to
     * null, and onItemLongClick starts a new mode only when it is null.
     */
    public ActionMode actionMode=null;
    /**
     * Static, so it is shared by every instance; a long press sets it, and onBackPress and
     * onDestroyActionMode clear it.
     */
    public static boolean isLongClick=false;
    MediaContracts.Presenter mPresenter;
    AppPreference mPrefernce;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.file_size)
    TextView mFileSize;
    @BindView(R.id.download_status)
    ImageView mPaseLInkClick;
    @BindView(R.id.sort)
    TextView sort;
    @BindView(R.id.sort_layout)
    LinearLayout mSortLayout;
    @BindView(R.id.notext)
    TextView noTextDisplay;
    @BindView(R.id.filter_text)
    TextView mFilterText;
    /**
     * Labels for the sort dialog; the chosen index (0 to 5) matches the cases in setSort and the
     * label checks in onResume.
     */
    @BindArray(R.array.sort_list)
    String[] sorting_options;
    private DownloadAdapter mAdapter;
    private int sortPosition;
    private MediaData selectedItem;
    private int position;
    private List<MediaData> selectedItemList;
    private ActionBar bar;
    private ArrayList<String> mFileNames;
    String mRootPath;
    /**
     * Holds the names, not the positions, of the selected items; it is cast to ArrayList when
     * passed to the delete prompt, so it must stay an ArrayList.
     */
    private List<String> mSelectedMedia = new ArrayList<>();
    private boolean isMultiSelect = false;
    /**
     * Static flag; when true, the next onResume reloads all media, resets the stored filter to 0
     * and clears the flag.
     */
    public static boolean isDeleted=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, together with the presenter, adapter
        // and preference created below, so onViewCreated reuses the same mAdapter.
        setRetainInstance(true);
        mPresenter = new MediaPresenter(this);
        mAdapter = new DownloadAdapter(getActivity());
        mPrefernce=new AppPreference(getActivity());

    }

    /**
     * Leaves long-click mode and redraws every row; it does not finish the action mode.
     */
    public void onBackPress()
    {
        isLongClick=false;
        mAdapter.notifyDataSetChanged();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.apps_fragment, container, false);
    }

    /**
     * Opens a single-choice dialog preselected with the stored position; picking an entry stores
     * it, reloads media of that type and sets the label. Position 0 loads with no type argument. A
     * position outside 0 to 5 is stored but loads nothing. For example, picking 2 stores 2, asks
     * the presenter for TYPE_VIDEO and shows "Videos".
     */
    @OnClick(R.id.sort_layout)
    void setSort() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sort_app)
                .setSingleChoiceItems(sorting_options, mPrefernce.getSortPositionKey(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        sortPosition = position;
                        mPrefernce.setSortPositionKey(sortPosition);
                        switch (position) {
                            case 0:
                                mPresenter.loadMedia();
                                mFilterText.setText("All Downloads");
                                mAdapter.notifyDataSetChanged();
                                break;
                            case 1:
                                mPresenter.loadMedia(MediaContracts.MEDIATYPE.TYPE_IMAGE);
                                mFilterText.setText("Images");
                                mAdapter.notifyDataSetChanged();
                                break;
                            case 2:
                                mPresenter.loadMedia(MediaContracts.MEDIATYPE.TYPE_VIDEO);
                                mFilterText.setText("Videos");
                                mAdapter.notifyDataSetChanged();
                                break;
                            case 3:
                                mPresenter.loadMedia(MediaContracts.MEDIATYPE.TYPE_APK);
                                mFilterText.setText("Apks");
                                mAdapter.notifyDataSetChanged();
                                break;
                            case 4:
                                mPresenter.loadMedia(MediaContracts.MEDIATYPE.TYPE_VOICE);
                                mFilterText.setText("Voice");
                                mAdapter.notifyDataSetChanged();
                                break;
                            case 5:
                                mPresenter.loadMedia(MediaContracts.MEDIATYPE.TYPE_DOCS);
                                mFilterText.setText("Documents");
                                mAdapter.notifyDataSetChanged();
                                break;
                        }
                        // The dialog closes after any pick, matched or not.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .create()
                .show();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every view field used below is null until then.
        ButterKnife.bind(this, view);
        selectedItem = new MediaData();
        selectedItemList = new ArrayList<>();
        selectedItemList.clear();
        // Clears the existing presenter before creating a fresh one bound to this fragment and
        // starting it.
        mPresenter.clear();
        mPresenter = new MediaPresenter(this);
        mPresenter.start(getContext());
        // A swipe reloads all media and stores position 0 to match the "All Downloads" label;
        // onMediaLoaded stops the spinner.
        refreshLayout.setOnRefreshListener(() -> {
            mPresenter.start(getContext());
            mFilterText.setText("All Downloads");
            mPrefernce.setSortPositionKey(0);
        });
        bar=getActivity().getActionBar();

        mFilterText.setText("All Downloads");
        mPrefernce.setSortPositionKey(0);
        // Fills mFileNames and mRootPath from the Download folder on external storage.
        downloadList(Environment.getExternalStorageDirectory().toString()+"/Download/");
        CustomLayoutManager layoutManager = new CustomLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Turning off change animations stops the cross-fade on rows that refreshSelectedList
        // redraws during selection.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {

                // A plain tap toggles an item only while multi-select is on; otherwise it does
                // nothing here.
                if (isMultiSelect)
                    multiSelect(position);

            }

            @Override
            public void onItemLongClick(View view, int position) {

                isLongClick=true;
                // The first long press turns on multi-select and starts the action mode with this
                // fragment as its callback; later long presses only toggle the item.
                if (!isMultiSelect) {
                    isMultiSelect = true;
                    if (actionMode == null) {
                            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(DownloadFragment.this);

                        }
                    }

                // Runs after actionMode is set, because multiSelect ignores items while actionMode
                // is null.
                multiSelect(position);

            }

        }));

    }

    /**
     * Toggles the item's name in mSelectedMedia and puts the count in the action bar title.
     * Removing the last name finishes the mode, which runs onDestroyActionMode and resets all
     * selection state. Selection is keyed by name, so items with equal names toggle together.
     * Nothing happens for a null item or when no mode is active.
     */
    private void multiSelect(int position) {
        MediaData data = mAdapter.getItem(position);
        if (data != null) {
            if (actionMode != null) {
                if (mSelectedMedia.contains(data.getName()))
                    mSelectedMedia.remove(data.getName());
                else
                    mSelectedMedia.add(data.getName());

                if(mSelectedMedia.size()>0) {
                    // For example, with three names selected the title is the formatted string
                    // filled with 3.
                    actionMode.setTitle(getResources().getString(R.string.action_mode_item_selected,mSelectedMedia.size()));
                }
                else
                {
                    actionMode.setTitle("");
                    actionMode.finish();
                }
                mAdapter.refreshSelectedList(mSelectedMedia);
            }
        }
    }

    /**
     * Lists only the folder's direct entries; listFiles returns null for a missing path or one
     * that is not a directory, and mFileNames then stays empty.
     */
    private void downloadList(String aPath) {
        File folder = new File(aPath);
        File files[] = folder.listFiles();
        mRootPath=folder.getAbsoluteFile().getPath();
        mFileNames = new ArrayList<String>();
        if (files!=null)
            for (int i=0; i < files.length; i++)
            {
                mFileNames.add(files[i].getName());
                System.out.println("DownloadFragment.downloadList"+files[i].getPath());
            }
    }


    /**
     * Logs an analytics event, then opens the screen for pasting a link.
     */
    @OnClick(R.id.download_status)
    void setPasteLink() {
        FirebaseUtils.onClickButtonFirebaseAnalytics(getActivity(),"AN_Paste_Link_Click");
        startActivity(new Intent(getActivity(), PasteLinkActivity.class));
    }

    /**
     * Presenter callback: replaces the adapter's list, shows the empty text only when there are
     * zero items, and stops the refresh spinner.
     */
    @Override
    public void onMediaLoaded(List<MediaData> media) {
        System.out.println("DownloadFragment.onMediaLoaded"+media);
        refreshLayout.setRefreshing(false);
        if (media.size() == 0) {
            mAdapter.refreshList(media);
            noTextDisplay.setVisibility(View.VISIBLE);
        }
        else
        {
            mAdapter.refreshList(media);
            noTextDisplay.setVisibility(View.GONE);
        }
        System.out.println("DownloadFragment.onMediaLoaded"+media.size());
        // Subtracts adsCount from the list size to get the number shown; for example, 12 entries
        // with an adsCount of 2 show "TOTAL: 10 FILES".
        int fileCount=media.size()-mAdapter.adsCount();
        System.out.println("DownloadFragment.onMediaLoaded totalfilesize"+fileCount+" "+media.size()+" "+mAdapter.adsCount());
        mFileSize.setText("TOTAL: "+fileCount+" FILES");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference flag is consumed once and reset, so later resumes do not reload again.
        // Like a swipe, a reload lists everything and resets the stored position to 0.
        if (mPrefernce.getDeleteFile()) {
            mAdapter.refreshList();
            mPresenter.start(getContext());
            mPrefernce.setDeleteFile(false);
            mPrefernce.setSortPositionKey(0);
        }
        // Closing an open action mode on resume clears the selection through onDestroyActionMode.
        if(actionMode!=null)
        actionMode.finish();

        if (isDeleted) {
            mPresenter.start(getContext());
            isDeleted = false;
            mPrefernce.setSortPositionKey(0);
        }

        // Rebuilds the label from the stored position so it matches after returning from another
        // screen; any other value falls back to "All Downloads".
        if (mPrefernce.getSortPositionKey() == 0) {
            mFilterText.setText("All Downloads");
        } else if (mPrefernce.getSortPositionKey() == 1) {
            mFilterText.setText("Images");
        } else if (mPrefernce.getSortPositionKey() == 2) {
            mFilterText.setText("Videos");
        } else if (mPrefernce.getSortPositionKey() == 3) {
            mFilterText.setText("Apks");
        } else if (mPrefernce.getSortPositionKey() == 4) {
            mFilterText.setText("Audio");
        } else if (mPrefernce.getSortPositionKey() == 5) {
            mFilterText.setText("Documents");
        } else {
            mFilterText.setText("All Downloads");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // With retained instance this runs only on final destruction, not on rotation, and
        // releases the presenter then.
        if (mPresenter != null)
            mPresenter.clear();

    }

    /**
     * The cast requires the host activity to be a DashboardActivity. Makes its action bar visible
     * and fills the contextual bar with the delete menu; returning true lets the mode start.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        ((DashboardActivity)getActivity()).setActionbarVisible(true);
        MenuInflater menuInflater = mode.getMenuInflater();
        menuInflater.inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // On Lollipop and later, clears the translucent status flag and gives the status bar the
        // primary dark color while the mode is shown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Opens the delete prompt with the selected names, their count and the adapter's full item
        // list. The list is added as Serializable, so the adapter's list type must be
        // serializable. The mode stays open here, and onResume finishes it when this screen
        // returns.
        if (item.getItemId() == R.id.menu_delete) {
            FirebaseUtils.onClickButtonFirebaseAnalytics(getActivity(),"AN_Delete_longclick_download_file");

            Intent intent = new Intent(getActivity(), AttachmentDeletePrompt.class);
            intent.putExtra("classname", "MediaFragment");
            intent.putExtra("count", mSelectedMedia.size());
            List<MediaData> mediaDat_list=mAdapter.getItems();
            intent.putStringArrayListExtra("mSelectedMedia", (ArrayList<String>) mSelectedMedia);

            Bundle args = new Bundle();
            args.putSerializable("mediaDat_list", (Serializable) mediaDat_list);
            intent.putExtras(args);
            startActivity(intent);

            return true;
        }
       // Any other menu item is left unhandled.
       return false;
    }
    /**
     * Runs whenever the mode ends, whether through the back button or through finish() in
     * multiSelect or onResume. Resets every piece of selection state and clears the adapter's
     * selected list.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode=null;
        isMultiSelect=false;
        isLongClick=false;
        mSelectedMedia = new ArrayList<>();
        mAdapter.refreshSelectedList(new ArrayList<>());
    }

}
