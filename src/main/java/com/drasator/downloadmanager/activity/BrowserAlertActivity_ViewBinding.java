/*
 * Assigns the required checkbox to BrowserAlertActivity and attaches a debounced click listener on
 * open_browser that calls setOpen_broswer. unbind clears the field and detaches the listener, and
 * may run only once.
 */
package com.drasator.downloadmanager.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasator.downloadmanager.R;

public class BrowserAlertActivity_ViewBinding implements Unbinder {
  private BrowserAlertActivity target;

  /**
   * Kept so unbind can remove the listener from the open_browser view.
   */
  private View view2131362328;

  @UiThread
  public BrowserAlertActivity_ViewBinding(BrowserAlertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowserAlertActivity_ViewBinding(final BrowserAlertActivity target, View source) {
    this.target = target;

    View view;
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checked, "field 'mCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.open_browser, "method 'setOpen_broswer'");
    view2131362328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOpen_broswer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserAlertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of touching null fields.
    this.target = null;

    target.mCheckbox = null;

    view2131362328.setOnClickListener(null);
    view2131362328 = null;
  }
}
