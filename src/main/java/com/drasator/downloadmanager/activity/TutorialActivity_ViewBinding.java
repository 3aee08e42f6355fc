/*
 * Performs the ButterKnife bindings for TutorialActivity. The constructor finds the two required
 * views, stores them in the activity's fields and attaches click listeners that call its handler
 * methods. unbind reverses all of this, and the views are kept in private fields so their
 * listeners can be detached.
 */
package com.drasator.downloadmanager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasator.downloadmanager.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View viewSupportedSites;

  private View viewBack;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // The single-argument form searches from the window's decor view, so it works only after the
    // activity's content is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method; it appears in the exception message if
    // the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.supportedsites, "field 'mSupoortedSites' and method 'setmSupoortedSites'");
    target.mSupoortedSites = Utils.castView(view, R.id.supportedsites, "field 'mSupoortedSites'", TextView.class);
    viewSupportedSites = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a fast double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setmSupoortedSites();
      }
    });
    view = Utils.findRequiredView(source, R.id.pri_back, "field 'mBack' and method 'setBack'");
    target.mBack = Utils.castView(view, R.id.pri_back, "field 'mBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    // unbind may run only once; a second call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSupoortedSites = null;
    target.mBack = null;

    viewSupportedSites.setOnClickListener(null);
    viewSupportedSites = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
