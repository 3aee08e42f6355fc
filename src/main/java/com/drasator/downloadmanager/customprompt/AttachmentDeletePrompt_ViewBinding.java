/*
 * Binds AttachmentDeletePrompt's five view fields to views found by id under the given root, and
 * clears them again on unbind.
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

public class AttachmentDeletePrompt_ViewBinding implements Unbinder {
    private AttachmentDeletePrompt target;

    @UiThread
    public AttachmentDeletePrompt_ViewBinding(AttachmentDeletePrompt target) {
        // The one-argument form searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AttachmentDeletePrompt_ViewBinding(AttachmentDeletePrompt target, View source) {
        this.target = target;

        // Each lookup requires a view with that id and of the named type; ButterKnife throws,
        // naming the field in its message, when it is absent or of another type.
        target.attachmentDelete = Utils.findRequiredViewAsType(source, R.id.tv_attachment_delete, "field 'attachmentDelete'", TextView.class);
        target.ads_banner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'ads_banner'", LinearLayout.class);
        target.yesDelete = Utils.findRequiredViewAsType(source, R.id.attachment_yes_delete, "field 'yesDelete'", RelativeLayout.class);
        target.removeAds = Utils.findRequiredViewAsType(source, R.id.attachment_removeAds, "field 'removeAds'", RelativeLayout.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.attachment_cancel, "field 'cancel'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttachmentDeletePrompt target = this.target;
        // A second unbind throws, because target is set to null on the first. The field nulling
        // that follows drops the activity's references to its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.attachmentDelete = null;
        target.ads_banner = null;
        target.yesDelete = null;
        target.removeAds = null;
        target.cancel = null;
    }
}
