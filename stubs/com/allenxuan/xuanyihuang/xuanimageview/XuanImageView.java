/*
 * Stand-in for the XuanImageView library's zoomable ImageView, which no registry reachable here
 * serves. It holds only what the app uses: the layout constructor and
 * setDoubleTapScaleRunnableDelay.
 */
package com.allenxuan.xuanyihuang.xuanimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that zooms in twofold around a double tap. The next double tap zooms back out, and
 * so does the scale runnable once the double-tap scale delay has passed.
 */
public class XuanImageView extends ImageView {
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final GestureDetector gestureDetector;
    private int doubleTapScaleRunnableDelay = 3000;

    private final Runnable scaleBackRunnable = new Runnable() {
        @Override
        public void run() {
            setScaleX(1f);
            setScaleY(1f);
        }
    };

    public XuanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                removeCallbacks(scaleBackRunnable);
                if (getScaleX() > 1f) {
                    scaleBackRunnable.run();
                } else {
                    setPivotX(e.getX());
                    setPivotY(e.getY());
                    setScaleX(DOUBLE_TAP_SCALE);
                    setScaleY(DOUBLE_TAP_SCALE);
                    postDelayed(scaleBackRunnable, doubleTapScaleRunnableDelay);
                }
                return true;
            }
        });
    }

    /**
     * How long, in milliseconds, a double-tap zoom stays before the image scales back.
     */
    public void setDoubleTapScaleRunnableDelay(int delay) {
        doubleTapScaleRunnableDelay = delay;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
