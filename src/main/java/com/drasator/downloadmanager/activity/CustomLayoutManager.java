/*
 * A linear layout manager whose smooth scrolls end with the target item centred in the
 * RecyclerView, at a fixed scroll speed.
 */
package com.drasator.downloadmanager.activity;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLayoutManager extends LinearLayoutManager {
    public CustomLayoutManager(Context context, int Orientation, boolean Reverse) {
        super(context, Orientation, Reverse);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns box centre minus view centre. For a box of 0 to 1000 and a view of 100 to
            // 300, that is 500 minus 200, so the view moves 300 px to sit centred. snapPreference
            // is ignored.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // A constant 0.5 ms per pixel regardless of screen density, so a 300 px scroll takes
            // about 150 ms.
            return 0.5f;
        }
    }
}
