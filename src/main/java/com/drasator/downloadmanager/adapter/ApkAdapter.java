/*
 * Supplies RecyclerView rows for a list of strings: each row inflates the apk_file_list layout,
 * and binding only prints the string at that position to standard output without filling any view.
 * The list given to the constructor is kept by reference, so later changes to it appear after a
 * notify call.
 */
package com.drasator.downloadmanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drasator.downloadmanager.R;

import java.io.File;
import java.util.ArrayList;

public class ApkAdapter extends RecyclerView.Adapter<ApkAdapter.MyViewHolder> {

    FragmentActivity context;
    ArrayList<String> mDataList;
    private LayoutInflater inflater;
    private File[] list;

    public ApkAdapter(FragmentActivity context, ArrayList<String> mApkData)
    {
        this.context = context;
        this.mDataList = mApkData;
        // The inflater is taken once from the activity and reused for every row.
        this.inflater = LayoutInflater.from(this.context);
    }

    @NonNull
    @Override
    public ApkAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.apk_file_list, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ApkAdapter.MyViewHolder holder, int position) {

        System.out.println("ApkAdapter.onBindViewHolder"+mDataList.get(position));

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so no rows are requested and onBindViewHolder is never
        // reached.
        return mDataList!=null? mDataList.size():0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mApkText;
        public MyViewHolder( View v) {
            super(v);
        }
    }
}
