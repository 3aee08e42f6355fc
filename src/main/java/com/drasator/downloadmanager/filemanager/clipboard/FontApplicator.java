/*
 * The typeface is created once and reused for every view. applyFont walks the tree recursively,
 * depth first, and touches only the views present at that moment. ExplorerFragment uses it through
 * ChangeStorage on each new row.
 */
package com.drasator.downloadmanager.filemanager.clipboard;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets one font from the app's assets on every TextView of a view tree.
 */
public class FontApplicator {

    private final Typeface typeface;

    /**
     * Loads the font at once; a missing asset fails here.
     */
    public FontApplicator(Context context, String assetPath) {
        typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
    }

    /**
     * Applies the font to the view if it is a TextView (buttons too), else to every view inside
     * it. Returns this, so it can be chained onto the constructor.
     */
    public FontApplicator applyFont(View view) {
        // TextView subclasses such as Button and EditText match this branch. A view that is
        // neither a TextView nor a ViewGroup is left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Only the children present now are covered. Rows added later need their own call.
            for (int i = 0; i < group.getChildCount(); i++)
                applyFont(group.getChildAt(i));
        }
        return this;
    }
}
