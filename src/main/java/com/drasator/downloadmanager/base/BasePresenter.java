/*
 * Declares the presenter contract: one start method that is handed an Android Context.
 */
package com.drasator.downloadmanager.base;

import android.content.Context;

public interface BasePresenter {
    void start(Context context);
}
