/*
 * Binds PostWA_Status's five view fields from its layout and clears them on unbind. Lookups run
 * under the window's decor view unless a root is passed, and a missing or wrongly typed view
 * throws during construction.
 */
package com.drasator.downloadmanager.customprompt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasator.downloadmanager.R;

public class PostWA_Status_ViewBinding implements Unbinder {
  private PostWA_Status target;

  @UiThread
  public PostWA_Status_ViewBinding(PostWA_Status target) {
    // Delegates to the two-argument constructor with the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostWA_Status_ViewBinding(PostWA_Status target, View source) {
    this.target = target;

    target.post_as_status_prompt = Utils.findRequiredViewAsType(source, R.id.tv_post_as_status_prompt, "field 'post_as_status_prompt'", TextView.class);
    target.ads_banner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'ads_banner'", LinearLayout.class);
    target.post_status = Utils.findRequiredViewAsType(source, R.id.rl_post_status, "field 'post_status'", RelativeLayout.class);
    target.removeAds = Utils.findRequiredViewAsType(source, R.id.rl_post_status_removeAds, "field 'removeAds'", RelativeLayout.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.rl_post_status_cancel, "field 'cancel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostWA_Status target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.post_as_status_prompt = null;
    target.ads_banner = null;
    target.post_status = null;
    target.removeAds = null;
    target.cancel = null;
  }
}
