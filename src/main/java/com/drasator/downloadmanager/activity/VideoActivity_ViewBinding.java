/*
 * Performs the ButterKnife bindings for VideoActivity. The constructor assigns the video layout,
 * date text and ads container fields, and attaches a click listener on the back view that calls
 * setBackClick. unbind clears those fields and removes the listener; the back view is kept only in
 * this class so its listener can be detached.
 */
package com.drasator.downloadmanager.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.whatsappstatus.video.FullscreenVideoLayout;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View viewBack;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is absent or of another type, naming the field in
    // the message.
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoLayout'", FullscreenVideoLayout.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.adsbanner, "field 'linearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pri_back, "method 'setBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // A second unbind throws because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoLayout = null;
    target.date = null;
    target.linearLayout = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
