/*
 * Connects DownloadSuccessfully's seven view fields to the views in its layout and releases them.
 * Construction looks each id up under the given root, the window's decor view by default, and
 * fails on a missing or mistyped view; unbind nulls every field.
 */
package com.drasator.downloadmanager.customprompt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasator.downloadmanager.R;

public class DownloadSuccessfully_ViewBinding implements Unbinder {
  private DownloadSuccessfully target;

  @UiThread
  public DownloadSuccessfully_ViewBinding(DownloadSuccessfully target) {
    // The decor view is the root of the whole window, so the content view must already be in place
    // or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadSuccessfully_ViewBinding(DownloadSuccessfully target, View source) {
    this.target = target;

    // The quoted string names the field in the exception thrown when the view is absent or of the
    // wrong type.
    target.download_completed_prompt = Utils.findRequiredViewAsType(source, R.id.tv_download_completed, "field 'download_completed_prompt'", TextView.class);
    target.ads_banner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'ads_banner'", LinearLayout.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'play'", RelativeLayout.class);
    target.iv_filetype_img = Utils.findRequiredViewAsType(source, R.id.iv_filetype_img, "field 'iv_filetype_img'", ImageView.class);
    target.tv_filetype_text = Utils.findRequiredViewAsType(source, R.id.tv_filetype_text, "field 'tv_filetype_text'", TextView.class);
    target.removeAds = Utils.findRequiredViewAsType(source, R.id.rl_download_completed_removeAds, "field 'removeAds'", RelativeLayout.class);
    target.back_to_list = Utils.findRequiredViewAsType(source, R.id.rl_back_to_list, "field 'back_to_list'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadSuccessfully target = this.target;
    // Guards against a double unbind, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.download_completed_prompt = null;
    target.ads_banner = null;
    target.play = null;
    target.iv_filetype_img = null;
    target.tv_filetype_text = null;
    target.removeAds = null;
    target.back_to_list = null;
  }
}
