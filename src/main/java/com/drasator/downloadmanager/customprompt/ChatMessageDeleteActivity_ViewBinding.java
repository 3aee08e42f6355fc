/*
 * Binds the delete-confirmation screen's views into ChatMessageDeleteActivity fields and clears
 * them again. The one-argument constructor searches the window's decor view, while the
 * two-argument one looks each id up under the given root. unbind nulls the fields so the activity
 * no longer holds its views.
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

public class ChatMessageDeleteActivity_ViewBinding implements Unbinder {
  private ChatMessageDeleteActivity target;

  @UiThread
  public ChatMessageDeleteActivity_ViewBinding(ChatMessageDeleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatMessageDeleteActivity_ViewBinding(ChatMessageDeleteActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.chatItemDelete = Utils.findRequiredViewAsType(source, R.id.tv_chat_message_delete, "field 'chatItemDelete'", TextView.class);
    target.ads_banner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'ads_banner'", LinearLayout.class);
    target.yesDelete = Utils.findRequiredViewAsType(source, R.id.chat_message_yes_delete, "field 'yesDelete'", RelativeLayout.class);
    target.removeAds = Utils.findRequiredViewAsType(source, R.id.chat_message_removeAds, "field 'removeAds'", RelativeLayout.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.chat_message_cancel, "field 'cancel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessageDeleteActivity target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatItemDelete = null;
    target.ads_banner = null;
    target.yesDelete = null;
    target.removeAds = null;
    target.cancel = null;
  }
}
