/*
 * Binds ImagePreview's three view fields and routes clicks on four buttons to its handler methods,
 * then undoes both on unbind. Each click listener is a DebouncingOnClickListener whose doClick
 * forwards to the matching target method. The views that carry listeners are kept in fields so
 * unbind can detach them.
 */
package com.drasator.downloadmanager.customprompt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
   * Buttons with listeners attached, held only so unbind can remove those listeners.
   */
  private View view2131362465;

  private View view2131362362;

  private View view2131362031;

  private View view2131362470;

  @UiThread
  public ImagePreview_ViewBinding(ImagePreview target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePreview_ViewBinding(final ImagePreview target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", XuanImageView.class);
    target.del_option = Utils.findRequiredViewAsType(source, R.id.del_option, "field 'del_option'", RelativeLayout.class);
    target.adsbanner = Utils.findRequiredViewAsType(source, R.id.adsbanner, "field 'adsbanner'", LinearLayout.class);
    // findRequiredView throws when the id is absent, and the quoted method name is used in that
    // error.
    view = Utils.findRequiredView(source, R.id.pri_back, "method 'onBackClick'");
    view2131362362 = view;
    // The debouncing listener drops a click that comes right after another, so a fast double tap
    // runs onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onShareClick'");
    view2131362470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onDelete'");
    view2131362031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_as_status, "method 'onSetAsStatus'");
    view2131362465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetAsStatus(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.del_option = null;
    target.adsbanner = null;

    // Clearing the listeners stops the anonymous classes, which reference the activity, from
    // keeping it reachable through the views.
    view2131362362.setOnClickListener(null);
    view2131362362 = null;
    view2131362470.setOnClickListener(null);
    view2131362470 = null;
    view2131362031.setOnClickListener(null);
    view2131362031 = null;
    view2131362465.setOnClickListener(null);
    view2131362465 = null;
  }
}
