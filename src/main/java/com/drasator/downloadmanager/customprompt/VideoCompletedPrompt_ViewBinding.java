/*
 * Building the binding fills the target's fields from the view tree, and unbind sets them back to
 * null. findRequiredViewAsType throws when an id is missing or has another view type. The quoted
 * field description is used in that error message.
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

/**
 * Binds the five views VideoCompletedPrompt declares. The screen sets its click listeners itself,
 * so no listener is wired here.
 */
public class VideoCompletedPrompt_ViewBinding implements Unbinder {
  private VideoCompletedPrompt target;

  @UiThread
  public VideoCompletedPrompt_ViewBinding(VideoCompletedPrompt target) {
    // This looks in the target's whole window, so the content must be in place before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCompletedPrompt_ViewBinding(VideoCompletedPrompt target, View source) {
    this.target = target;

    // Each id is cast to the type of its field, for example tv_video_completed to TextView.
    target.video_completed_prompt = Utils.findRequiredViewAsType(source, R.id.tv_video_completed, "field 'video_completed_prompt'", TextView.class);
    target.back_to_list = Utils.findRequiredViewAsType(source, R.id.rl_back_to_list, "field 'back_to_list'", RelativeLayout.class);
    target.watch_again = Utils.findRequiredViewAsType(source, R.id.rl_watch_again, "field 'watch_again'", RelativeLayout.class);
    target.ads_banner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'ads_banner'", LinearLayout.class);
    target.removeAds = Utils.findRequiredViewAsType(source, R.id.rl_video_completed_removeAds, "field 'removeAds'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCompletedPrompt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw above instead of running twice.
    this.target = null;

    // Setting the fields to null means the target holds none of the views after unbind.
    target.video_completed_prompt = null;
    target.back_to_list = null;
    target.watch_again = null;
    target.ads_banner = null;
    target.removeAds = null;
  }
}
