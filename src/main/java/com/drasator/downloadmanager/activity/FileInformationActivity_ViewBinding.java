/*
 * Connects FileInformationActivity to its layout. The constructor looks up each required view by
 * id, casts it into the matching activity field, and attaches a debouncing click listener that
 * calls setBack on the pri_back view. unbind nulls those fields and detaches that listener; a
 * second call throws IllegalStateException because target is already null.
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

public class FileInformationActivity_ViewBinding implements Unbinder {
  private FileInformationActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View view2131296497;

  @UiThread
  public FileInformationActivity_ViewBinding(FileInformationActivity target) {
    // The one-argument form searches the window's decor view, that is, the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileInformationActivity_ViewBinding(final FileInformationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mFilePath = Utils.findRequiredViewAsType(source, R.id.filepath, "field 'mFilePath'", TextView.class);
    target.mFileDate = Utils.findRequiredViewAsType(source, R.id.created_date, "field 'mFileDate'", TextView.class);
    target.mFileExtension = Utils.findRequiredViewAsType(source, R.id.file_extension, "field 'mFileExtension'", TextView.class);
    target.mFileSize = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'mFileSize'", TextView.class);
    target.mAdsLayout = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'mAdsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pri_back, "method 'setBack'");
    view2131296497 = view;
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
    FileInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilePath = null;
    target.mFileDate = null;
    target.mFileExtension = null;
    target.mFileSize = null;
    target.mAdsLayout = null;

    view2131296497.setOnClickListener(null);
    view2131296497 = null;
  }
}
