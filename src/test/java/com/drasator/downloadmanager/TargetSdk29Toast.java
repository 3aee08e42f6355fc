/*
 * Replaces Toast.makeText. ShadowToast's makeText builds and records the toast, then the
 * platform's ToastPresenter supplies the standard text view, so code that reads or restyles
 * toast.getView() finds a view there.
 */
package com.drasator.downloadmanager;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host shadow, registered in robolectric.properties: Robolectric's text toast has no view, while a
 * target-29 app's text toast gets the platform's text view (the code colours it). ShadowToast keeps
 * the text and records the toast.
 */
@Implements(Toast.class)
public class TargetSdk29Toast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        // The same text is passed to the view, so the view shows the message the shadow recorded.
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
