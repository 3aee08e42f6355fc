/*
 * Connects ImagePreview to its layout. The constructor finds the image and banner views by id,
 * casts them into the activity fields, and sets a debouncing click listener that calls
 * setBackClick on the pri_back view. unbind clears the fields and detaches the listener.
 */
package com.drasator.downloadmanager.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.drasator.downloadmanager.R;

public class ImagePreview_ViewBinding implements Unbinder {
  private ImagePreview target;

  /**
   * Held so that unbind can detach the listener from the same back view.
   */
  private View view2131296497;

  @UiThread
  public ImagePreview_ViewBinding(ImagePreview target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePreview_ViewBinding(final ImagePreview target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", XuanImageView.class);
    target.adsbanner = Utils.findRequiredViewAsType(source, R.id.adsbanner, "field 'adsbanner'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pri_back, "method 'setBackClick'");
    view2131296497 = view;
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
    ImagePreview target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.adsbanner = null;

    view2131296497.setOnClickListener(null);
    view2131296497 = null;
  }
}
