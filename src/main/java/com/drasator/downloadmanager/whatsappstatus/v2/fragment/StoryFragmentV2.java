/*
 * Shows the statuses in a three-column grid. onCreateView builds the grid and one StoryAdapter.
 * Each onResume lists the status folder through StoryAdapter.listMedia, hands that list to the
 * adapter, and sets the empty text's visibility from the same list.
 */
package com.drasator.downloadmanager.whatsappstatus.v2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.util.AppUtils;
import com.drasator.downloadmanager.whatsappstatus.v2.adapter.StoryAdapter;

import java.io.File;
import java.util.List;

/**
 * The WhatsApp statuses in AppUtils.WHATSAPP_STATUS_DIR as a grid, or a text when there are none.
 * The folder is read again on every resume, so a status deleted from its preview is gone on return.
 */
public class StoryFragmentV2 extends Fragment {

    /**
     * Created in onCreateView and refilled in each onResume; onResume can use it because a
     * fragment's view is created before it resumes.
     */
    private StoryAdapter adapter;
    private TextView emptyText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_v2, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.status_recycler);
        emptyText = view.findViewById(R.id.status_empty);
        // Three columns, so seven statuses fill two full rows and put one item on a third.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new StoryAdapter(requireActivity(), false);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<File> list = StoryAdapter.listMedia(new File(AppUtils.WHATSAPP_STATUS_DIR));
        adapter.setList(list);
        // An empty list shows the text and any file hides it, so the text follows the folder's
        // contents on every return.
        emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
