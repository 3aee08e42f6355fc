/*
 * Connects AlertActivity to its layout. It assigns three required views to the activity's fields
 * and attaches debounced click listeners to five views, which call setOkButton, setShare,
 * setDeleteLayout, setCancelButton and setFileInfo. Each clickable view is kept in a field so
 * unbind can detach its listener later. unbind clears everything and may run only once.
 */
package com.drasator.downloadmanager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasator.downloadmanager.R;

public class AlertActivity_ViewBinding implements Unbinder {
  private AlertActivity target;

  /**
   * Holds the install_layout view so unbind can remove its listener. The next four fields do the
   * same for sharelayout, delete_layout, cancel and file_info.
   */
  private View view2131362149;

  private View view2131362474;

  private View view2131362034;

  private View view2131361961;

  private View view2131362087;

  @UiThread
  public AlertActivity_ViewBinding(AlertActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlertActivity_ViewBinding(final AlertActivity target, View source) {
    this.target = target;

    View view;
    target.appInstall = Utils.findRequiredViewAsType(source, R.id.appInstall, "field 'appInstall'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'mImageView'", ImageView.class);
    target.mAdsLayout = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'mAdsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.install_layout, "method 'setOkButton'");
    view2131362149 = view;
    // DebouncingOnClickListener drops further clicks until its re-enable step, posted to the main
    // thread, has run. A quick double tap therefore starts setOkButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOkButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.sharelayout, "method 'setShare'");
    view2131362474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_layout, "method 'setDeleteLayout'");
    view2131362034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDeleteLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'setCancelButton'");
    view2131361961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCancelButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_info, "method 'setFileInfo'");
    view2131362087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFileInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind hit the exception above.
    this.target = null;

    target.appInstall = null;
    target.mImageView = null;
    target.mAdsLayout = null;

    // Detaching each listener releases the captured activity reference held by the view.
    view2131362149.setOnClickListener(null);
    view2131362149 = null;
    view2131362474.setOnClickListener(null);
    view2131362474 = null;
    view2131362034.setOnClickListener(null);
    view2131362034 = null;
    view2131361961.setOnClickListener(null);
    view2131361961 = null;
    view2131362087.setOnClickListener(null);
    view2131362087 = null;
  }
}
