/*
 * Feeds every touch event of the list into one GestureDetector. Its listener answers true on a
 * tap's finger-up and calls onItemLongClick itself when a press is held. onInterceptTouchEvent
 * turns that true into onItemClick for the row under the finger. Both paths skip a touch that
 * lands between rows or on a row with no adapter position.
 */
package com.drasator.downloadmanager.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the rows of a RecyclerView, with the row's view and adapter
 * position. It only watches the touches, so the rows' own click listeners still run.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true is what marks the finished tap for onInterceptTouchEvent; the
                // other gesture callbacks keep the default false.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press is reported from inside the detector, not through the intercept's
                // return value.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // NO_POSITION comes back for a row the adapter cannot place, such as one being
                    // removed, so no callback gets a stale index.
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onItemLongClick(child, position);
                    }
                }
            }
        });
        // Quick taps on two rows are two taps, not a double tap.
        mGestureDetector.setOnDoubleTapListener(null);
    }

    /**
     * Every event goes to the gesture detector, which needs the whole sequence to see a long
     * press; a finished tap is reported here. Returns false, so the touch goes on to the rows.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        boolean tapped = mGestureDetector.onTouchEvent(e);
        if (tapped) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                int position = recyclerView.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(child, position);
                }
            }
        }
        // false keeps the RecyclerView from taking the touch, so scrolling and the rows' own
        // listeners work as they would without this listener.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
