/*
 * Connects the row views of a DownloadAdapter.ViewHolder to its fields. The constructor looks each
 * view up by id in the row and assigns it, and unbind clears them again. A binding keeps its
 * target until unbind, which may run only once.
 */
package com.drasator.downloadmanager.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasator.downloadmanager.R;

public class DownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownloadAdapter.ViewHolder target;

  @UiThread
  public DownloadAdapter$ViewHolder_ViewBinding(DownloadAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field in its message, if the id is absent from the row
    // or the view there has another type, so the layout must hold all nine ids with these view
    // classes.
    target.filename = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'filename'", TextView.class);
    target.filedate = Utils.findRequiredViewAsType(source, R.id.file_date, "field 'filedate'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'fileSize'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.fileImage = Utils.findRequiredViewAsType(source, R.id.file_image, "field 'fileImage'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.ads_layout = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'ads_layout'", LinearLayout.class);
    target.layoutSelected = Utils.findRequiredViewAsType(source, R.id.layout_Selected, "field 'layoutSelected'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadAdapter.ViewHolder target = this.target;
    // Clearing target before the fields means a second unbind throws instead of clearing fields
    // that may belong to a rebound holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filename = null;
    target.filedate = null;
    target.fileSize = null;
    target.parent = null;
    target.fileImage = null;
    target.rl = null;
    target.ads_layout = null;
    target.layoutSelected = null;
    target.checkBox = null;
  }
}
