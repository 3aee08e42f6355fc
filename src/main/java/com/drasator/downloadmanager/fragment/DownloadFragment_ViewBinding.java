/*
 * Links DownloadFragment's annotated fields to views found under the given root view, wires two
 * click handlers and reverses all of it in unbind. The constructor looks up each required view by
 * id and checks its type. For the paste-link image and the sort layout it also sets a debouncing
 * click listener that calls setPasteLink or setSort. The sort labels are read from the resource
 * array once, at bind time.
 */
package com.drasator.downloadmanager.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasator.downloadmanager.R;

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  /**
   * Kept so unbind can remove the listener set on this view.
   */
  private View pasteLinkView;

  private View sortLayoutView;

  @UiThread
  public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mFileSize = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'mFileSize'", TextView.class);
    View view;
    // Found as a plain view first so the same view gets both the typed field and the click
    // listener; the message names both uses in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.download_status, "field 'mPaseLInkClick' and method 'setPasteLink'");
    target.mPaseLInkClick = Utils.castView(view, R.id.download_status, "field 'mPaseLInkClick'", ImageView.class);
    pasteLinkView = view;
    // The debouncing listener ignores a repeat click that arrives before the first one is handled,
    // so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPasteLink();
      }
    });
    target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sort_layout, "field 'mSortLayout' and method 'setSort'");
    target.mSortLayout = Utils.castView(view, R.id.sort_layout, "field 'mSortLayout'", LinearLayout.class);
    sortLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSort();
      }
    });
    target.noTextDisplay = Utils.findRequiredViewAsType(source, R.id.notext, "field 'noTextDisplay'", TextView.class);
    target.mFilterText = Utils.findRequiredViewAsType(source, R.id.filter_text, "field 'mFilterText'", TextView.class);
    target.sorting_options = source.getContext().getResources().getStringArray(R.array.sort_list);
  }

  /**
   * Works once per binding: a second call throws IllegalStateException because target is already
   * null. Sets every view field to null and removes both click listeners; sorting_options keeps
   * its value.
   */
  @Override
  @CallSuper
  public void unbind() {
    DownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.mFileSize = null;
    target.mPaseLInkClick = null;
    target.sort = null;
    target.mSortLayout = null;
    target.noTextDisplay = null;
    target.mFilterText = null;

    pasteLinkView.setOnClickListener(null);
    pasteLinkView = null;
    sortLayoutView.setOnClickListener(null);
    sortLayoutView = null;
  }
}
